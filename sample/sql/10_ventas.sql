-- Ventas: tablas en minuscula con clave id<tabla>; vistas v_<entidad> con columnas "Id", "Nombre", ...
SET datestyle = 'ISO, DMY';

CREATE TABLE public.cliente (
  idcliente serial PRIMARY KEY,
  nombre varchar(50) NOT NULL DEFAULT '',
  cuit varchar(13) NOT NULL DEFAULT '',
  direccion varchar(60) NOT NULL DEFAULT '',
  estado char(1) NOT NULL DEFAULT 'V'
);
CREATE VIEW public.v_cliente AS
  SELECT idcliente AS "Id", nombre AS "Nombre", cuit AS "Cuit", direccion AS "Direccion", estado AS "Estado"
  FROM public.cliente;

INSERT INTO public.cliente (nombre, cuit, direccion) VALUES
  ('Almacen Don Jose', '20-12345678-3', 'San Martin 120'),
  ('Ferreteria El Tornillo', '30-70707070-1', 'Belgrano 455'),
  ('Kiosco La Esquina', '27-23456789-4', 'Mitre 12');
