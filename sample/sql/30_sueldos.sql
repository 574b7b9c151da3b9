-- Sueldos: lo que leen y escriben los procedimientos de lorneria (ProcJava). Tablas en minuscula
-- con clave id<tabla>; vistas v_<entidad> con columnas "Id", "Nombre", ... Los periodos son fechas
-- (el primer dia del mes). El periodo 01/11/2026 esta cerrado (Candado).
SET datestyle = 'ISO, DMY';

CREATE TABLE public.categoria (
  idcategoria serial PRIMARY KEY,
  nombre varchar(50) NOT NULL DEFAULT '',
  importe numeric(14,2) NOT NULL DEFAULT 0
);
CREATE VIEW public.v_categoria AS
  SELECT idcategoria AS "Id", nombre AS "Nombre", importe AS "Importe" FROM public.categoria;

-- Personal activo: FechaEgreso igual a FechaIngreso (asi lo eligen los procedimientos).
CREATE TABLE public.personal (
  idpersonal serial PRIMARY KEY,
  nombre varchar(50) NOT NULL DEFAULT '',
  cuit varchar(13) NOT NULL DEFAULT '',
  idcategoria integer NOT NULL REFERENCES public.categoria,
  fechaingreso date NOT NULL,
  fechaegreso date NOT NULL,
  antiguedad integer NOT NULL DEFAULT 0
);
CREATE VIEW public.v_personal AS
  SELECT idpersonal AS "Id", nombre AS "Nombre", cuit AS "Cuit", idcategoria AS "_IdCategoria",
         fechaingreso AS "FechaIngreso", fechaegreso AS "FechaEgreso", antiguedad AS "Antiguedad"
  FROM public.personal;

-- Meses de antiguedad reconocidos a partir de una fecha de ingreso (ActualizaAntiguedad).
CREATE TABLE public.controlingreso (
  idcontrolingreso serial PRIMARY KEY,
  idpersonal integer NOT NULL REFERENCES public.personal,
  fechaingreso date NOT NULL,
  meses integer NOT NULL DEFAULT 0
);

-- Orden < 99 suma a los acumuladores, el resto resta; Aplica elige el acumulador (0: Importe);
-- Acumula marca con '1' los acumuladores 1 a 8; Variable '3' es obra social, 'S' vence;
-- Signo 'N' resta. IncorporaLiquidacion lee Variable por posicion (columna 9).
CREATE TABLE public.concepto (
  idconcepto serial PRIMARY KEY,
  nombre varchar(50) NOT NULL DEFAULT '',
  orden integer NOT NULL DEFAULT 0,
  aplica integer NOT NULL DEFAULT 0,
  importe numeric(14,2) NOT NULL DEFAULT 0,
  factor numeric(10,4) NOT NULL DEFAULT 1,
  signo char(1) NOT NULL DEFAULT 'P',
  acumula varchar(8) NOT NULL DEFAULT '0',
  estado char(1) NOT NULL DEFAULT 'V',
  variable char(1) NOT NULL DEFAULT 'N'
);
CREATE VIEW public.v_concepto AS
  SELECT idconcepto AS "Id", nombre AS "Nombre", orden AS "Orden", aplica AS "Aplica", importe AS "Importe",
         factor AS "Factor", signo AS "Signo", acumula AS "Acumula", estado AS "Estado", variable AS "Variable"
  FROM public.concepto;

CREATE TABLE public.tipoliquidacion (
  idtipoliquidacion serial PRIMARY KEY,
  nombre varchar(50) NOT NULL DEFAULT ''
);
CREATE VIEW public.v_tipoliquidacion AS
  SELECT idtipoliquidacion AS "Id", nombre AS "Nombre" FROM public.tipoliquidacion;

CREATE TABLE public.liquidacion (
  idliquidacion serial PRIMARY KEY,
  idtipoliquidacion integer NOT NULL REFERENCES public.tipoliquidacion,
  periodo date NOT NULL,
  idpersonal integer NOT NULL REFERENCES public.personal,
  idconcepto integer NOT NULL REFERENCES public.concepto,
  item integer NOT NULL DEFAULT 0,
  cantidad numeric(14,2) NOT NULL DEFAULT 1,
  importe numeric(14,2) NOT NULL DEFAULT 0,
  calculo numeric(14,2) NOT NULL DEFAULT 0,
  nombre varchar(50) NOT NULL DEFAULT '',
  vencimiento date NOT NULL
);
CREATE VIEW public.v_liquidacion AS
  SELECT l.idliquidacion AS "Id", l.idtipoliquidacion AS "_IdTipoLiquidacion", l.periodo AS "Periodo",
         l.idpersonal AS "_IdPersonal", l.idconcepto AS "_IdConcepto", c.orden AS ".Orden", l.item AS "Item",
         l.cantidad AS "Cantidad", l.importe AS "Importe", l.calculo AS "Calculo", l.nombre AS "Nombre",
         l.vencimiento AS "Vencimiento"
  FROM public.liquidacion l JOIN public.concepto c ON c.idconcepto = l.idconcepto;

CREATE TABLE public.tope (
  idtope serial PRIMARY KEY,
  periodo date NOT NULL,
  topeaportes numeric(14,2) NOT NULL DEFAULT 0,
  topeobrasocial numeric(14,2) NOT NULL DEFAULT 0
);
CREATE VIEW public.v_tope AS
  SELECT idtope AS "Id", periodo AS "Periodo", topeaportes AS "TopeAportes", topeobrasocial AS "TopeObraSocial"
  FROM public.tope;

-- Periodos cerrados; unos procedimientos lo buscan por "Periodo" y otros por "Fecha".
CREATE TABLE public.candado (
  idcandado serial PRIMARY KEY,
  periodo date NOT NULL UNIQUE
);
CREATE VIEW public.v_candado AS
  SELECT idcandado AS "Id", periodo AS "Periodo", periodo AS "Fecha" FROM public.candado;

CREATE TABLE public.analisis (
  idanalisis serial PRIMARY KEY,
  periodo date NOT NULL,
  idpersonal integer NOT NULL REFERENCES public.personal,
  importe numeric(14,2) NOT NULL DEFAULT 0
);
CREATE VIEW public.v_analisis AS
  SELECT idanalisis AS "Id", periodo AS "Periodo", idpersonal AS "_IdPersonal", importe AS "Importe"
  FROM public.analisis;

-- ActualizaAntiguedad y ActualizaCuit nombran dbo.v_Personal y dbo.v_ControlIngreso con columnas
-- sin comillas (que PostgreSQL lee en minuscula) y despues leen "Id", "FechaIngreso", "Meses",
-- "Cuit": estas vistas dan ambas formas.
CREATE SCHEMA dbo;
CREATE VIEW dbo.v_personal AS
  SELECT p.*, p."FechaIngreso" AS fechaingreso, p."FechaEgreso" AS fechaegreso FROM public.v_personal p;
CREATE VIEW dbo.v_controlingreso AS
  SELECT idcontrolingreso AS "Id", idpersonal AS "_IdPersonal", fechaingreso AS "FechaIngreso", meses AS "Meses",
         idpersonal AS _idpersonal, fechaingreso
  FROM public.controlingreso;

INSERT INTO public.categoria (nombre, importe) VALUES ('Administrativo', 500000), ('Operario', 400000);
INSERT INTO public.personal (nombre, cuit, idcategoria, fechaingreso, fechaegreso, antiguedad) VALUES
  ('Garcia Ana', '27-22333444-5', 1, '2019-03-15', '2019-03-15', 6),
  ('Lopez Luis', '20-30111222-3', 2, '2022-08-01', '2022-08-01', 5),
  ('Perez Pedro', '20-25999888-1', 2, '2020-05-10', '2025-06-30', 3);
INSERT INTO public.controlingreso (idpersonal, fechaingreso, meses) VALUES (2, '2022-08-01', 30);
INSERT INTO public.concepto (nombre, orden, aplica, importe, factor, signo, acumula, variable) VALUES
  ('Sueldo Basico', 1, 0, 0, 1, 'P', '11100010', 'N'),
  ('Antiguedad', 2, 0, 0, 0.01, 'P', '111', 'N'),
  ('Presentismo', 3, 1, 0, 0.10, 'P', '111', 'N'),
  ('Adicional Titulo', 4, 7, 0, 0.05, 'P', '111', 'N'),
  ('Jubilacion', 100, 3, 0, 0.11, 'N', '0001', 'N'),
  ('Obra Social', 101, 0, 0, 0.03, 'N', '0001', '3'),
  ('Prestamo', 102, 0, 20000, 1, 'N', '0001', 'S');
INSERT INTO public.tipoliquidacion (nombre) VALUES ('Mensual'), ('Aguinaldo');
INSERT INTO public.tope (periodo, topeaportes, topeobrasocial) VALUES ('2026-12-01', 2500000, 1800000);
INSERT INTO public.candado (periodo) VALUES ('2026-11-01');
INSERT INTO public.analisis (periodo, idpersonal, importe) VALUES ('2026-12-01', 1, 5000), ('2026-12-01', 2, 5000);
-- Noviembre (cerrado) ya calculado; diciembre mensual por calcular, con un prestamo por empleado.
INSERT INTO public.liquidacion (idtipoliquidacion, periodo, idpersonal, idconcepto, cantidad, importe, calculo, nombre, vencimiento) VALUES
  (1, '2026-11-01', 1, 1, 1, 500000, 500000, 'Sueldo Basico', '2026-11-01'),
  (1, '2026-11-01', 1, 3, 1, 0, 50000, 'Presentismo', '2026-11-01'),
  (1, '2026-11-01', 2, 1, 1, 400000, 400000, 'Sueldo Basico', '2026-11-01'),
  (1, '2026-11-01', 2, 3, 1, 0, 40000, 'Presentismo', '2026-11-01'),
  (1, '2026-12-01', 1, 1, 1, 500000, 0, 'Sueldo Basico', '2026-12-01'),
  (1, '2026-12-01', 1, 2, 0, 0, 0, 'Antiguedad', '2026-12-01'),
  (1, '2026-12-01', 1, 3, 1, 0, 0, 'Presentismo', '2026-12-01'),
  (1, '2026-12-01', 1, 4, 1, 0, 0, 'Adicional Titulo', '2026-12-01'),
  (1, '2026-12-01', 1, 5, 1, 0, 0, 'Jubilacion', '2026-12-01'),
  (1, '2026-12-01', 1, 6, 1, 0, 0, 'Obra Social', '2026-12-01'),
  (1, '2026-12-01', 1, 7, 1, 0, 0, 'Prestamo', '2027-06-01'),
  (1, '2026-12-01', 2, 1, 1, 400000, 0, 'Sueldo Basico', '2026-12-01'),
  (1, '2026-12-01', 2, 2, 0, 0, 0, 'Antiguedad', '2026-12-01'),
  (1, '2026-12-01', 2, 3, 1, 0, 0, 'Presentismo', '2026-12-01'),
  (1, '2026-12-01', 2, 4, 1, 0, 0, 'Adicional Titulo', '2026-12-01'),
  (1, '2026-12-01', 2, 5, 1, 0, 0, 'Jubilacion', '2026-12-01'),
  (1, '2026-12-01', 2, 6, 1, 0, 0, 'Obra Social', '2026-12-01'),
  (1, '2026-12-01', 2, 7, 1, 0, 0, 'Prestamo', '2027-01-01'),
  (2, '2026-12-01', 1, 1, 1, 250000, 0, 'Sueldo Basico', '2026-12-01'),
  (2, '2026-12-01', 2, 1, 1, 200000, 0, 'Sueldo Basico', '2026-12-01');
