#!/bin/sh
# Respaldo (procedimiento Comando del menu Utilidades, corre en la carpeta de trabajo): copia la base
# que nombra el archivo servidor (linea 2 servidor[:puerto], linea 3 base) a respaldo_<base>.sql.
servidor=$(sed -n 2p servidor)
base=$(sed -n 3p servidor)
case "$servidor" in
  *:*) puerto=${servidor##*:} ;;
  *) puerto=5432 ;;
esac
PGPASSWORD=sai pg_dump -h "${servidor%%:*}" -p "$puerto" -U sai -f "respaldo_$base.sql" "$base"
