-- Asistente (CATEGORIA=Wizard): Prospecto con su BASE Rubro, su DEBIL Visita, la busqueda
-- _IdAsesor y los pasos WIZARD1 (Rubro) y WIZARD2 (Asesor).
SET datestyle = 'ISO, DMY';

CREATE TABLE public.rubro (
  idrubro serial PRIMARY KEY,
  nombre varchar(40) NOT NULL DEFAULT '',
  estado char(1) NOT NULL DEFAULT 'V'
);
CREATE VIEW public.v_rubro AS
  SELECT idrubro AS "Id", nombre AS "Nombre", estado AS "Estado" FROM public.rubro;

CREATE TABLE public.asesor (
  idasesor serial PRIMARY KEY,
  nombre varchar(40) NOT NULL DEFAULT '',
  telefono varchar(20) NOT NULL DEFAULT '',
  estado char(1) NOT NULL DEFAULT 'V'
);
CREATE VIEW public.v_asesor AS
  SELECT idasesor AS "Id", nombre AS "Nombre", telefono AS "Telefono", estado AS "Estado" FROM public.asesor;

CREATE TABLE public.prospecto (
  idprospecto serial PRIMARY KEY,
  nombre varchar(50) NOT NULL DEFAULT '',
  idrubro integer NOT NULL REFERENCES public.rubro,
  idasesor integer NOT NULL REFERENCES public.asesor,
  presupuesto numeric(12,2) NOT NULL DEFAULT 0,
  alta date NOT NULL DEFAULT current_date,
  estado char(1) NOT NULL DEFAULT 'V'
);
CREATE VIEW public.v_prospecto AS
  SELECT p.idprospecto AS "Id", p.nombre AS "Nombre", p.idrubro AS "_IdRubro", r.nombre AS ".Rubro",
         p.idasesor AS "_IdAsesor", a.nombre AS ".Asesor", p.presupuesto AS "Presupuesto",
         p.alta AS "Alta", p.estado AS "Estado"
  FROM public.prospecto p JOIN public.rubro r ON r.idrubro = p.idrubro
       JOIN public.asesor a ON a.idasesor = p.idasesor;

CREATE TABLE public.visita (
  idvisita serial PRIMARY KEY,
  idprospecto integer NOT NULL REFERENCES public.prospecto ON DELETE CASCADE,
  nombre varchar(60) NOT NULL DEFAULT '',
  fecha date NOT NULL DEFAULT current_date,
  estado char(1) NOT NULL DEFAULT 'V'
);
CREATE VIEW public.v_visita AS
  SELECT idvisita AS "Id", idprospecto AS "#IdProspecto", nombre AS "Nombre", fecha AS "Fecha",
         estado AS "Estado"
  FROM public.visita;

INSERT INTO public.rubro (nombre) VALUES ('Almacenes'), ('Ferreterias'), ('Kioscos');
INSERT INTO public.asesor (nombre, telefono) VALUES ('Ana Perez', '4411-2233'), ('Bruno Diaz', '4455-6677');
INSERT INTO public.prospecto (nombre, idrubro, idasesor, presupuesto, alta) VALUES
  ('Almacen Santa Rita', 1, 1, 1500.00, '02/03/2026'),
  ('Ferreteria Central', 2, 2, 3200.50, '15/04/2026'),
  ('Kiosco El Sol', 3, 1, 800.00, '20/05/2026');
INSERT INTO public.visita (idprospecto, nombre, fecha) VALUES
  (1, 'Primera visita', '10/03/2026'), (1, 'Entrega de catalogo', '24/03/2026'), (2, 'Presentacion', '20/04/2026');
