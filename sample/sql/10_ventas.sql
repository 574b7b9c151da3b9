-- Ventas: tablas en minuscula con clave id<tabla>; vistas v_<entidad> con columnas "Id", "Nombre", ...
-- "_Id<X>" lleva detras ".<X>" (el Nombre de X); las vistas debiles empiezan con "#Id<Entidad>".
SET datestyle = 'ISO, DMY';

CREATE TABLE public.categoriaiva (
  idcategoriaiva serial PRIMARY KEY,
  nombre varchar(40) NOT NULL DEFAULT ''
);
CREATE VIEW public.v_categoriaiva AS
  SELECT idcategoriaiva AS "Id", nombre AS "Nombre" FROM public.categoriaiva;

CREATE TABLE public.comprobante (
  idcomprobante serial PRIMARY KEY,
  nombre varchar(40) NOT NULL DEFAULT ''
);
CREATE VIEW public.v_comprobante AS
  SELECT idcomprobante AS "Id", nombre AS "Nombre" FROM public.comprobante;

CREATE TABLE public.iva (
  idiva serial PRIMARY KEY,
  nombre varchar(20) NOT NULL DEFAULT '',
  coeficiente numeric(6,2) NOT NULL DEFAULT 0
);
CREATE VIEW public.v_iva AS
  SELECT idiva AS "Id", nombre AS "Nombre", coeficiente AS "Coeficiente" FROM public.iva;

CREATE TABLE public.cliente (
  idcliente serial PRIMARY KEY,
  nombre varchar(50) NOT NULL DEFAULT '',
  cuit varchar(13) NOT NULL DEFAULT '',
  domicilio varchar(60) NOT NULL DEFAULT '',
  idcategoriaiva integer NOT NULL DEFAULT 1 REFERENCES public.categoriaiva,
  estado char(1) NOT NULL DEFAULT 'V'
);
CREATE VIEW public.v_cliente AS
  SELECT c.idcliente AS "Id", c.nombre AS "Nombre", c.cuit AS "Cuit", c.domicilio AS "Domicilio",
         c.idcategoriaiva AS "_IdCategoriaIva", ci.nombre AS ".CategoriaIva", c.estado AS "Estado"
  FROM public.cliente c JOIN public.categoriaiva ci USING (idcategoriaiva);

CREATE TABLE public.producto (
  idproducto serial PRIMARY KEY,
  nombre varchar(50) NOT NULL DEFAULT '',
  precio numeric(12,2) NOT NULL DEFAULT 0,
  idiva integer NOT NULL DEFAULT 1 REFERENCES public.iva
);
CREATE VIEW public.v_producto AS
  SELECT p.idproducto AS "Id", p.nombre AS "Nombre", p.precio AS "Precio",
         p.idiva AS "_IdIva", i.nombre AS ".Iva"
  FROM public.producto p JOIN public.iva i USING (idiva);

-- Factura: cabecera con los datos copiados del cliente (lorneria.PreCondicion) y los totales del detalle
CREATE TABLE public.factura (
  idfactura serial PRIMARY KEY,
  numero integer NOT NULL DEFAULT 0,
  fecha date NOT NULL DEFAULT current_date,
  idcliente integer NOT NULL REFERENCES public.cliente,
  nombre varchar(50) NOT NULL DEFAULT '',
  domicilio varchar(60) NOT NULL DEFAULT '',
  cuit varchar(13) NOT NULL DEFAULT '',
  idcategoriaiva integer NOT NULL REFERENCES public.categoriaiva,
  idcomprobante integer NOT NULL REFERENCES public.comprobante,
  neto numeric(12,2) NOT NULL DEFAULT 0,
  iva numeric(12,2) NOT NULL DEFAULT 0,
  total numeric(12,2) NOT NULL DEFAULT 0,
  estado char(1) NOT NULL DEFAULT 'V'
);
CREATE VIEW public.v_factura AS
  SELECT f.idfactura AS "Id", f.numero AS "Numero", f.fecha AS "Fecha",
         f.idcliente AS "_IdCliente", c.nombre AS ".Cliente", f.nombre AS "Nombre",
         f.domicilio AS "Domicilio", f.cuit AS "Cuit",
         f.idcategoriaiva AS "_IdCategoriaIva", ci.nombre AS ".CategoriaIva",
         f.idcomprobante AS "_IdComprobante", co.nombre AS ".Comprobante",
         f.neto AS "Neto", f.iva AS "Iva", f.total AS "Total", f.estado AS "Estado"
  FROM public.factura f JOIN public.cliente c USING (idcliente)
       JOIN public.categoriaiva ci ON ci.idcategoriaiva = f.idcategoriaiva
       JOIN public.comprobante co ON co.idcomprobante = f.idcomprobante;

CREATE TABLE public.detallefactura (
  iddetallefactura serial PRIMARY KEY,
  idfactura integer NOT NULL REFERENCES public.factura ON DELETE CASCADE,
  idproducto integer NOT NULL REFERENCES public.producto,
  cantidad numeric(12,2) NOT NULL DEFAULT 0,
  importe numeric(12,2) NOT NULL DEFAULT 0,
  neto numeric(12,2) NOT NULL DEFAULT 0,
  iva numeric(12,2) NOT NULL DEFAULT 0,
  total numeric(12,2) NOT NULL DEFAULT 0,
  nombre varchar(60) NOT NULL DEFAULT ''
);
CREATE VIEW public.v_detallefactura AS
  SELECT d.iddetallefactura AS "Id", d.idfactura AS "#IdFactura",
         d.idproducto AS "_IdProducto", p.nombre AS ".Producto",
         d.cantidad AS "Cantidad", d.importe AS "Importe", d.neto AS "Neto", d.iva AS "Iva",
         d.total AS "Total", d.nombre AS "Nombre"
  FROM public.detallefactura d JOIN public.producto p USING (idproducto);

-- Venta: al anularla (lorneria.Procesador) se agrega la nota de credito con Numero y Asociado cruzados
CREATE TABLE public.venta (
  idventa serial PRIMARY KEY,
  numero integer NOT NULL DEFAULT 0,
  fecha date NOT NULL DEFAULT current_date,
  idcliente integer NOT NULL REFERENCES public.cliente,
  idcategoriaiva integer NOT NULL REFERENCES public.categoriaiva,
  idcomprobante integer NOT NULL REFERENCES public.comprobante,
  asociado integer NOT NULL DEFAULT 0,
  nombre varchar(60) NOT NULL DEFAULT '',
  total numeric(12,2) NOT NULL DEFAULT 0,
  estado char(1) NOT NULL DEFAULT 'V'
);
CREATE VIEW public.v_venta AS
  SELECT v.idventa AS "Id", v.numero AS "Numero", v.fecha AS "Fecha",
         v.idcliente AS "_IdCliente", c.nombre AS ".Cliente",
         v.idcategoriaiva AS "_IdCategoriaIva", ci.nombre AS ".CategoriaIva",
         v.idcomprobante AS "_IdComprobante", co.nombre AS ".Comprobante",
         v.asociado AS "Asociado", v.nombre AS "Nombre", v.total AS "Total", v.estado AS "Estado"
  FROM public.venta v JOIN public.cliente c USING (idcliente)
       JOIN public.categoriaiva ci ON ci.idcategoriaiva = v.idcategoriaiva
       JOIN public.comprobante co ON co.idcomprobante = v.idcomprobante;

-- Numeradores: public.procesar_numerador(entidad, numerador) da el proximo numero
CREATE TABLE public.numerador (
  entidad text NOT NULL,
  nombre text NOT NULL,
  ultimo integer NOT NULL DEFAULT 0,
  PRIMARY KEY (entidad, nombre)
);
CREATE FUNCTION public.procesar_numerador(p_entidad text, p_numerador text) RETURNS integer
LANGUAGE sql AS $$
  INSERT INTO public.numerador VALUES (p_entidad, p_numerador, 1)
  ON CONFLICT (entidad, nombre) DO UPDATE SET ultimo = public.numerador.ultimo + 1
  RETURNING ultimo
$$;

INSERT INTO public.categoriaiva (nombre) VALUES ('Responsable Inscripto'), ('Consumidor Final'), ('Monotributo');
INSERT INTO public.comprobante (nombre) VALUES ('Factura A'), ('Factura B'), ('Ticket'), ('Remito'),
  ('Nota de Credito A'), ('Nota de Credito B');
INSERT INTO public.iva (nombre, coeficiente) VALUES ('General 21%', 21), ('Reducido 10,5%', 10.5);
INSERT INTO public.cliente (nombre, cuit, domicilio, idcategoriaiva) VALUES
  ('Almacen Don Jose', '20-12345678-3', 'San Martin 120', 1),
  ('Ferreteria El Tornillo', '30-70707070-1', 'Belgrano 455', 1),
  ('Kiosco La Esquina', '27-23456789-4', 'Mitre 12', 2);
INSERT INTO public.producto (nombre, precio, idiva) VALUES
  ('Yerba 1kg', 121.00, 1), ('Harina 1kg', 55.25, 2), ('Tornillos x100', 242.00, 1);
INSERT INTO public.numerador VALUES ('Factura', 'Factura', 100);
INSERT INTO public.factura (numero, fecha, idcliente, nombre, domicilio, cuit, idcategoriaiva, idcomprobante, neto, iva, total)
  VALUES (100, '01/12/2026', 1, 'Almacen Don Jose', 'San Martin 120', '20-12345678-3', 1, 1, 200.00, 42.00, 242.00);
INSERT INTO public.detallefactura (idfactura, idproducto, cantidad, importe, neto, iva, total, nombre)
  VALUES (1, 1, 2, 121.00, 200.00, 42.00, 242.00, 'Yerba 1kg');
INSERT INTO public.venta (numero, fecha, idcliente, idcategoriaiva, idcomprobante, nombre, total) VALUES
  (1, '02/12/2026', 1, 1, 1, 'Almacen Don Jose', 121.00),
  (2, '03/12/2026', 3, 2, 2, 'Kiosco La Esquina', 55.25);
