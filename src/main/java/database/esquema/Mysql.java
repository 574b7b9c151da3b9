/*
 * Turns a schema description file into DDL text. For each entity it emits a CREATE TABLE, an audit
 * trigger and a CREATE VIEW. ejecutar joins the non-## lines and passes them to codificarEsquema,
 * which splits the text on } into entities. crearTabla and crearVista then each parse the same
 * entity chunk using the inherited getRotulo and getValor. The inherited esquema and query fields
 * are reset on every ejecutar call, and esquema feeds the foreign key constraint names.
 */
package database.esquema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Every method here overrides the Postgresql version, so callers holding a Postgresql reference
 * get this DDL.
 */
public class Mysql extends Postgresql{

    @Override
    public String ejecutar(File selectedFile) {

        esquema = "";
        query = "";
        try {
            BufferedReader in = new BufferedReader(new FileReader(selectedFile.getAbsolutePath()));
            String linea = "";
            int i = 0;
            // Lee hasta el final del archivo (readLine devuelve null y se sale por la excepcion)
            while (true) {
                i++;
                try {
                    // The null from readLine at end of file raises the exception that ends the
                    // loop.
                    linea = in.readLine().toString();
                    if (!linea.startsWith("##")) {
                        query = query + linea;
                    }
                } catch (Exception ex) {
                    try {
                        in.close();
                    } catch (IOException ex1) {
                        ex1.printStackTrace();
                    }
                    break;
                }
            }
            // If the file is missing, the exception is printed and the empty query is returned.
            query = codificarEsquema(query);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        return query;
    }

    @Override
    public String codificarEsquema(String esquemadatos) {
        String query = "";
        String vista = "";
        String entidad = "";
        // split drops trailing empty strings, so one chunk is produced per } in the text, plus any
        // non-empty text after the last one.
        String[] entidades = esquemadatos.split("}");
        for (int i = 0; i < entidades.length; i++) {
            // The first character of each trimmed chunk is dropped before parsing.
            vista = entidades[i].trim().substring(1);
            // The table gets the lowercased chunk and the view the original one. This fits their
            // comparisons: crearTabla checks lowercase labels and crearVista checks capitalized
            // ones.
            entidad = vista.toLowerCase();

            query = query + "\n" + crearTabla(entidad);
            query = query + " \n" + crearVista(vista);
        }
        return query;
    }

    @Override
    public String crearTabla(String entidad) {
        // Text before the first comma is the header holding the type and table name. The rest is
        // split on ] into labeled items.
        String tabla = entidad.substring(0, entidad.indexOf(','));
        String tipo = getRotulo(" " + tabla).trim();
        tabla = getValor(tabla).trim();
        String[] items = entidad.substring(entidad.indexOf(',') + 1).split("]");
        String identidades = "";
        String atributos = "";
        String relaciones = "";
        String restricciones = "";
        for (int i = 0; i < items.length; i++) {
            System.out.println("--> " + getRotulo(items[i]) + " " + items[i]);
            // Each branch assigns rather than appends, so when a label appears twice only its last
            // item counts.
            if (getRotulo(items[i]).equals("atributo")) {
                // The attribute text is copied as-is as column definitions and gets a leading
                // comma only when it is non-empty.
                atributos = getValor(items[i]).trim();
                if (atributos.length() > 0) {
                    atributos = ",\n " + atributos;
                }
            } else if (getRotulo(items[i]).equals("restriccion")) {
                restricciones = getValor(items[i]);
                if (restricciones.length() > 0) {
                    restricciones = crearRestricciones(tabla, restricciones);
                }
            } else if (getRotulo(items[i]).equals("relacion")) {
                boolean debil = false;
                if (tipo.equals("debil")) {
                    debil = true;
                }
                relaciones = getValor(items[i]);
                if (relaciones.length() > 0) {
                    // One integer column per related name; for example, "ciudad, pais" adds
                    // idciudad integer and idpais integer.
                    identidades = crearColumnas(tabla, getValor(items[i]));
                    relaciones = crearForeignKey(tabla, relaciones, debil);
                }
            }
        }
        // For example, table persona gets the primary key idpersona AUTOINCREMENT NOT NULL and the
        // constraint persona_pkey, followed by foreign keys and restrictions.
        String consulta = "CREATE TABLE " + tabla
                + " (id" + tabla + " AUTOINCREMENT NOT NULL " + identidades + atributos + ",\n"
                + "   CONSTRAINT " + tabla + "_pkey PRIMARY KEY (id" + tabla + ")" + relaciones + restricciones
                + ") WITH OIDS; \n\n";

        // Every table gets a trigger that calls auditar_entidad after each row insert, update or
        // delete.
        consulta += "CREATE TRIGGER auditar_" + tabla + "\n"
                + "   AFTER INSERT OR UPDATE OR DELETE ON " + tabla + "\n"
                + "   FOR EACH ROW EXECUTE PROCEDURE auditar_entidad();\n";

        return consulta;
    }

    @Override
    public String crearColumnas(String tabla, String relaciones) {
        String[] items = relaciones.split(",");
        String columnas = "";
        for (int i = 0; i < items.length; i++) {
            columnas = columnas + ",\n"
                    + "      id" + items[i].trim() + " integer";
        }
        return columnas;
    }

    @Override
    public String crearForeignKey(String tabla, String relaciones, boolean debil) {
        String[] items = relaciones.split(",");
        String restriccion = "";
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
            // For example, esquema s, table persona and target ciudad give the constraint
            // s_persona_ciudad_fkey on column idciudad, referencing ciudad(idciudad).
            restriccion = restriccion + ",\n"
                    + "   CONSTRAINT " + esquema + "_" + tabla + "_" + items[i] + "_fkey"
                    + " FOREIGN KEY (id" + items[i] + ")"
                    + " REFERENCES " + items[i] + "(id" + items[i] + ") MATCH SIMPLE"
                    + " ON UPDATE";
            // Only the first relation of a weak entity cascades on update and delete; all others
            // restrict.
            if (i == 0 && debil) {
                restriccion = restriccion + " CASCADE ON DELETE CASCADE ";
            } else {
                restriccion = restriccion + " RESTRICT ON DELETE RESTRICT ";
            }
        }
        return restriccion;
    }

    @Override
    public String crearRestricciones(String tabla, String restricciones) {
        // Each restriction ends in ), which becomes @ before splitting. The limit of three parts
        // keeps commas in the column list: "(uq, UNIQUE, a, b)" becomes CONSTRAINT uq UNIQUE(a,
        // b).
        String[] items = restricciones.replace(")", "@").split("@");
        String restriccion = "";
        for (int i = 0; i < items.length; i++) {
            String[] elementos = items[i].trim().substring(1).split(",", 3);
            restriccion = restriccion + ",\n"
                    + "   CONSTRAINT " + elementos[0].trim()
                    + " " + elementos[1].trim() + "(" + elementos[2].trim() + ")";
        }
        return restriccion;
    }

    @Override
    public String crearVista(String vista) {
        String tabla = vista.substring(0, vista.indexOf(','));
        String tipo = getRotulo(tabla).trim();
        tabla = getValor(tabla).trim();
        String[] items = vista.substring(vista.indexOf(',') + 1).split("]");
        String atributos = "";
        String relaciones = "";
        String restricciones = "";

        for (int i = 0; i < items.length; i++) {
            // These capitalized labels only match because crearVista receives the chunk in its
            // original case.
            if (getRotulo(items[i]).equals("Atributo")) {
                atributos = crearColumnasVista(tabla, getValor(items[i]));
            } else if (getRotulo(items[i]).equals("Relacion")) {
                if (getValor(items[i]).length() > 0) {
                    boolean debil = false;
                    if (tipo.equals("Debil")) {
                        debil = true;
                    }
                    restricciones = crearJoinRelacion(tabla, getValor(items[i]), debil);
                    relaciones = crearColumnasRelacion(tabla, getValor(items[i]), debil);
                }
            }
        }
        // The view selects the table id as "Id", then the relation columns, then the attribute
        // columns.
        vista = "CREATE VIEW .v_" + tabla + " AS\n"
                + "   SELECT " + tabla + ".id" + tabla + " AS  \"Id\" " + relaciones + atributos + "\n"
                + "   FROM " + tabla + restricciones + ";\n";
        return vista;
    }

    @Override
    public String crearColumnasVista(String tabla, String atributos) {
        String[] items = atributos.split(",");
        String columnas = "";
        for (int i = 0; i < items.length; i++) {
            String item = items[i].trim();
            // Keeps the first word of each definition, so "nombre varchar(50)" gives tabla.nombre
            // AS "nombre". Each attribute must therefore have a space after its name.
            item = item.substring(0, item.indexOf(" "));
            columnas = columnas + ",\n"
                    + "      " + tabla + "." + item + " AS \"" + item + "\"";
        }
        return columnas;
    }

    @Override
    public String crearJoinRelacion(String tabla, String relaciones, boolean debil) {
        String[] items = relaciones.split(",");
        String consulta = "";
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
            // The first relation of a weak entity gets no JOIN; every other related table is
            // joined on its id column.
            if (!(debil && i == 0)) {
                consulta = consulta + "\n"
                        + "   JOIN " + items[i]
                        + " ON " + tabla + ".id" + items[i] + " = " + items[i] + ".id" + items[i];
            }
        }
        return consulta;
    }

    @Override
    public String crearColumnasRelacion(String tabla, String relaciones, boolean debil) {
        String[] items = relaciones.split(",");
        String columnas = "";
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
            // The first relation of a weak entity shows only its id, as "#Id" plus its name. Every
            // other relation shows "_Id" plus its name and the related table's nombre column, so
            // those tables need a nombre column.
            if (i == 0 && debil) {
                columnas = columnas
                        + ",\n "
                        + "     " + tabla + ".id" + items[i]
                        + " AS \"#Id" + items[i] + "\" ";
            } else {
                columnas = columnas
                        + ",\n "
                        + "     " + tabla + ".id" + items[i]
                        + " AS \"_Id" + items[i] + "\" ,\n"
                        + "      " + items[i] + ".nombre AS \"." + items[i] + "\" ";
            }
        }
        return columnas;
    }
}
