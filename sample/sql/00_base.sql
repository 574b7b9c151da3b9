-- Base de ejemplo de SAI: ajustes de la base, control de acceso (auditoria) y crear_esquema.
-- Las fechas llegan como 'dd/MM/yyyy' y algunas consultas no nombran el esquema.
ALTER DATABASE sai SET datestyle = 'ISO, DMY';
ALTER DATABASE sai SET search_path = public, auditoria;
SET datestyle = 'ISO, DMY';

-- Control de acceso (libreria.ControlAcceso)
CREATE SCHEMA auditoria;
CREATE TABLE auditoria.acceso_procedimiento (
  tipo text NOT NULL,
  nombre text NOT NULL,
  usuario text NOT NULL,
  acl text NOT NULL,
  PRIMARY KEY (tipo, nombre, usuario)
);
CREATE TABLE auditoria.acceso_menu (
  nombre text NOT NULL,
  usuario text NOT NULL,
  PRIMARY KEY (nombre, usuario)
);
CREATE FUNCTION auditoria.control_acceso_procedimiento(p_tipo text, p_nombre text, p_usuario text)
RETURNS text LANGUAGE sql STABLE AS $$
  SELECT coalesce((SELECT acl FROM auditoria.acceso_procedimiento
                   WHERE tipo = p_tipo AND nombre = p_nombre AND usuario = p_usuario), '----')
$$;
CREATE FUNCTION auditoria.control_acceso_menu(p_nombre text, p_usuario text)
RETURNS text LANGUAGE sql STABLE AS $$
  SELECT CASE WHEN EXISTS (SELECT 1 FROM auditoria.acceso_menu
                           WHERE nombre = p_nombre AND usuario = p_usuario) THEN 't' ELSE 'f' END
$$;
INSERT INTO auditoria.acceso_procedimiento VALUES ('Gestion', 'Cliente', 'sai', 'ABMC');
INSERT INTO auditoria.acceso_menu VALUES ('auditoria.Ventas', 'sai');

-- database.esquema.Generador: select crear_esquema(<texto del archivo>), el archivo nombra el esquema
CREATE FUNCTION public.crear_esquema(p_nombre text) RETURNS text LANGUAGE plpgsql AS $$
BEGIN
  EXECUTE format('CREATE SCHEMA IF NOT EXISTS %I', p_nombre);
  RETURN p_nombre;
END
$$;
