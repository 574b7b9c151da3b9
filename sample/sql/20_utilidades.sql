-- Utilidades: entidades y funciones de los procedimientos con parametros del menu Utilidades
-- (Importacion, Actualizacion, Reporte y Proceso sobre Contacto y Localidad).
SET datestyle = 'ISO, DMY';

CREATE TABLE public.localidad (
  idlocalidad serial PRIMARY KEY,
  nombre varchar(50) NOT NULL DEFAULT '',
  estado char(1) NOT NULL DEFAULT 'V'
);
CREATE VIEW public.v_localidad AS
  SELECT idlocalidad AS "Id", nombre AS "Nombre", estado AS "Estado" FROM public.localidad;

-- Las columnas de la tabla siguen el orden de las de la vista sin ".Localidad" (agregar_registro).
CREATE TABLE public.contacto (
  idcontacto serial PRIMARY KEY,
  nombre varchar(50) NOT NULL DEFAULT '',
  idlocalidad integer NOT NULL REFERENCES public.localidad,
  alta date NOT NULL DEFAULT current_date,
  saldo numeric(12,2) NOT NULL DEFAULT 0,
  estado char(1) NOT NULL DEFAULT 'V'
);
CREATE VIEW public.v_contacto AS
  SELECT c.idcontacto AS "Id", c.nombre AS "Nombre", c.idlocalidad AS "_IdLocalidad", l.nombre AS ".Localidad",
         c.alta AS "Alta", c.saldo AS "Saldo", c.estado AS "Estado"
  FROM public.contacto c JOIN public.localidad l ON l.idlocalidad = c.idlocalidad;

INSERT INTO public.localidad (nombre, estado) VALUES
  ('Rosario', 'V'), ('Cordoba', 'V'), ('Mendoza', 'V'), ('Pueblo Viejo', 'A');
INSERT INTO public.contacto (nombre, idlocalidad, alta, saldo) VALUES
  ('Ana Gomez', 1, '10/01/2026', 1000),
  ('Bruno Diaz', 1, '15/02/2026', 250.50),
  ('Carla Paz', 2, '20/02/2026', 0),
  ('Dario Sosa', 3, '05/03/2026', 400);

-- Importacion con MODOIMPORTACION=Id: cada valor llega como literal sql, el primero es el Id.
CREATE OR REPLACE FUNCTION public.agregar_registro(p_esquema text, p_entidad text, p_valores text[])
RETURNS integer LANGUAGE plpgsql AS $$
BEGIN
  EXECUTE format('INSERT INTO %I.%I VALUES (%s)', p_esquema, lower(p_entidad), array_to_string(p_valores, ','));
  RETURN 1;
END
$$;

-- Actualizacion: una fila de la planilla ("Id", "Nombre", "_IdLocalidad", "Alta", "Saldo", "Estado"),
-- cada valor como literal sql.
CREATE FUNCTION public.actualizar_contacto(p_valores text[]) RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
  filas integer;
BEGIN
  EXECUTE format('UPDATE public.contacto SET nombre = %s, idlocalidad = %s, alta = %s, saldo = %s, estado = %s'
                 ' WHERE idcontacto = %s', p_valores[2], p_valores[3], p_valores[4], p_valores[5], p_valores[6],
                 p_valores[1]);
  GET DIAGNOSTICS filas = ROW_COUNT;
  RETURN filas;
END
$$;

-- Proceso "Ajustar Saldos" (PARAMETROS=E#Localidad,Porcentaje,F#Alta). Los argumentos llegan en el
-- orden de las claves del HashMap: D#Localidad, F#Alta (yyyy-MM-dd), Porcentaje, E#Localidad.
CREATE FUNCTION public.procesar_ajustar_saldos(p_localidad text, p_alta text, p_porcentaje text, p_idlocalidad integer)
RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
  filas integer;
BEGIN
  UPDATE public.contacto SET saldo = round(saldo * (100 + coalesce(nullif(trim(p_porcentaje), ''), '0')::numeric) / 100, 2)
  WHERE idlocalidad = p_idlocalidad AND alta <= p_alta::date AND estado = 'V';
  GET DIAGNOSTICS filas = ROW_COUNT;
  RETURN filas;
END
$$;

-- Proceso "Anular Contactos" (sin parametros): anula los contactos sin saldo.
CREATE FUNCTION public.procesar_anular_sin_saldo() RETURNS integer LANGUAGE plpgsql AS $$
DECLARE
  filas integer;
BEGIN
  UPDATE public.contacto SET estado = 'A' WHERE saldo = 0 AND estado = 'V';
  GET DIAGNOSTICS filas = ROW_COUNT;
  RETURN filas;
END
$$;
