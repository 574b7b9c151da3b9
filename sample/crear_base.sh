#!/bin/sh
# Crea la base de ejemplo de SAI en el PostgreSQL local: el usuario sai (clave sai), la base sai
# y su esquema, cargado desde sql/*.sql en orden. Se corre como root.
set -e
cd "$(dirname "$0")"
for orden in "DROP DATABASE IF EXISTS sai" "DROP ROLE IF EXISTS sai" \
    "CREATE ROLE sai LOGIN PASSWORD 'sai'" "CREATE DATABASE sai OWNER sai"; do
  runuser -u postgres -- psql -q -c "$orden"
done
for f in sql/*.sql; do
  PGPASSWORD=sai psql -q -v ON_ERROR_STOP=1 -h localhost -U sai -d sai -f "$f"
done
