/*
 * Turns a schema description file into PostgreSQL DDL text. ejecutar reads the file, joins its
 * non-comment lines and hands the text to codificarEsquema. codificarEsquema splits the text into
 * entities and, for each one, appends a CREATE TABLE with an audit trigger from crearTabla and a
 * CREATE VIEW from crearVista. Those two read labels and values with getRotulo and getValor and
 * pass column, key, constraint and join fragments to the smaller builders. Every builder reads the
 * esquema field, so it must be set before any fragment is built.
 */
package database.esquema;

import database.Conexion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class Postgresql {

  Conexion conexion;
  /**
   * Schema prefix put before every table, view and referenced name; ejecutar sets it and
   * subclasses may replace it.
   */
  String esquema;
  /**
   * Collects the joined file text, then holds the generated SQL that ejecutar returns.
   */
  String query = "";

  public Postgresql() {
  }

  /**
   * Lines are joined with no separator, so text split across lines must carry its own spacing, and
   * lines starting with ## are dropped. If the file cannot be opened, the stack trace is printed
   * and the query field is returned unconverted.
   */
  public String ejecutar(final File selectedFile) {
    this.esquema = "public";
    query = "";
    try {
      final BufferedReader in = new BufferedReader(new FileReader(selectedFile.getAbsolutePath()));
      int i = 0;
      do {
        i++;
        try {
          // at end of file readLine returns null and the exception ends the loop
          final String linea = in.readLine().toString();
          if (!linea.startsWith("##")) {
            query = query + linea;
          }
        } catch (final Exception ex) {
          try {
            in.close();
          } catch (final IOException e) {
            e.printStackTrace();
          }
          // Conversion runs only on this exception path, that is, after the last line has been
          // read.
          query = codificarEsquema(query);
          break;
        }
      } while (true);
    } catch (final FileNotFoundException ex) {
      ex.printStackTrace();
    }
    return query;
  }

  /**
   * Each piece before a } is one entity, and trimming it and dropping its first character removes
   * the opening delimiter. The table is built from a lower-cased copy and the view from the
   * original text, so table code compares labels in lower case and view code in capitalised form.
   * String.split drops trailing empty pieces, so a final } adds no extra entity.
   */
  public String codificarEsquema(final String esquemadatos) {
    String query = "";
    final String[] entidades = esquemadatos.split("}");
    for (int i = 0; i < entidades.length; i++) {
      final String vista = entidades[i].trim()
          .substring(1);
      final String entidad = vista.toLowerCase();
      query = query + "\n" + crearTabla(entidad);
      query = query + " \n" + crearVista(vista);
    }
    return query;
  }

  /**
   * The header before the first comma gives the entity type as its label and the table name as its
   * value; the rest is split on ] into labelled items. Each label overwrites its earlier value, so
   * only the last atributo, restriccion or relacion item counts. Example: header "debil = detalle"
   * gives tipo debil and table detalle, and relacion value "pedido, producto" adds idpedido and
   * idproducto integer columns plus their foreign keys.
   */
  public String crearTabla(final String entidad) {
    String tabla = entidad.substring(0, entidad.indexOf(','));
    final String tipo = getRotulo(" " + tabla)
        .trim();
    tabla = getValor(tabla)
        .trim();
    final String[] items = entidad.substring(entidad.indexOf(',') + 1)
        .split("]");
    String identidades = "";
    String atributos = "";
    String relaciones = "";
    String restricciones = "";
    for (int i = 0; i < items.length; i++) {
      if (getRotulo(items[i])
          .equals("atributo")) {
        atributos = getValor(items[i])
            .trim();
        // The attribute text goes in verbatim as column definitions, and the leading comma
        // separates it from the columns before it.
        if (atributos.length() > 0) {
          atributos = ",\n " + atributos;
        }
      } else if (getRotulo(items[i])
          .equals("restriccion")) {
        restricciones = getValor(items[i]);
        if (restricciones.length() > 0) {
          restricciones = crearRestricciones(tabla, restricciones);
        }
      } else if (getRotulo(items[i])
          .equals("relacion")) {
        boolean debil = false;
        // Only a weak entity cascades its first relation.
        if (tipo.equals("debil")) {
          debil = true;
        }
        relaciones = getValor(items[i]);
        if (relaciones.length() > 0) {
          identidades = crearColumnas(tabla, getValor(items[i]));
          relaciones = crearForeignKey(tabla, relaciones, debil);
        }
      }
    }
    // Columns come in this order: the serial id, the relation id columns, then the attributes. The
    // primary key, foreign keys and extra constraints follow inside the same parentheses.
    String consulta = "CREATE TABLE " + esquema + "." + tabla + " (" + "id" + tabla + " serial NOT NULL " + identidades + atributos + ",\n" + "   CONSTRAINT "
        + tabla + "_pkey PRIMARY KEY (id" + tabla + ")" + relaciones + restricciones + ") WITH OIDS; \n\n";
    // Every table gets an audit trigger that calls auditoria.auditar_entidad after each row
    // change.
    consulta = consulta + "CREATE TRIGGER auditar_" + tabla + "\n" + "   AFTER INSERT OR UPDATE OR DELETE ON " + esquema + "." + tabla + "\n"
        + "   FOR EACH ROW EXECUTE PROCEDURE auditoria.auditar_entidad();\n";
    return consulta;
  }

  /**
   * Example: "cliente, producto" yields an idcliente and an idproducto integer column, each name
   * trimmed and each column preceded by its own comma and line break.
   */
  public String crearColumnas(final String tabla, final String relaciones) {
    final String[] items = relaciones.split(",");
    String columnas = "";
    for (int i = 0; i < items.length; i++) {
      columnas = columnas + ",\n      id" + items[i].trim() + " integer";
    }
    return columnas;
  }

  /**
   * Constraint names follow esquema_tabla_relacion_fkey, for example public_detalle_pedido_fkey,
   * and each one references id<relacion> in the related table. The first relation of a weak entity
   * cascades on update and delete, and every other relation restricts both.
   */
  public String crearForeignKey(final String tabla, final String relaciones, final boolean debil) {
    final String[] items = relaciones.split(",");
    String restriccion = "";
    for (int i = 0; i < items.length; i++) {
      items[i] = items[i].trim();
      restriccion = restriccion + ",\n   CONSTRAINT " + esquema + "_" + tabla + "_" + items[i] + "_fkey FOREIGN KEY (id" + items[i] + ")" + " REFERENCES "
          + esquema + "." + items[i] + "(id" + items[i] + ") MATCH SIMPLE ON UPDATE";
      if (i == 0 && debil) {
        restriccion = restriccion + " CASCADE ON DELETE CASCADE ";
      } else {
        restriccion = restriccion + " RESTRICT ON DELETE RESTRICT ";
      }
    }
    return restriccion;
  }

  /**
   * Each ) ends a piece, which is trimmed, loses its first character and is split at its first two
   * commas. The three parts become the constraint name, the constraint kind, and the rest in
   * parentheses: "(a_ck, check, x > 0) (b_uq, unique, y, z)" gives CONSTRAINT a_ck check(x > 0) and
   * CONSTRAINT b_uq unique(y, z). A piece with fewer than three parts throws
   * ArrayIndexOutOfBoundsException.
   */
  public String crearRestricciones(final String tabla, final String restricciones) {
    final String[] items = restricciones.replace(")", "@").split("@");
    String restriccion = "";
    for (int i = 0; i < items.length; i++) {
      final String elementos[] = items[i].trim()
          .substring(1)
          .split(",", 3);
      restriccion = restriccion + ",\n   CONSTRAINT " + elementos[0].trim() + " " + elementos[1].trim() + "(" + elementos[2].trim() + ")";
    }
    return restriccion;
  }

  /**
   * Builds view v_<tabla>, which selects the id as "Id", the relation columns and the attribute
   * columns, and joins the related tables. Labels here must be capitalised (Atributo, Relacion,
   * Debil) because this text is not lower-cased. As in crearTabla, a repeated label overwrites the
   * earlier one.
   */
  public String crearVista(String vista) {
    String tabla = vista.substring(0, vista.indexOf(','));
    final String tipo = getRotulo(tabla)
        .trim();
    tabla = getValor(tabla)
        .trim();
    final String[] items = vista.substring(vista.indexOf(',') + 1)
        .split("]");
    String atributos = "";
    String relaciones = "";
    String restricciones = "";
    for (int i = 0; i < items.length; i++) {
      if (getRotulo(items[i])
          .equals("Atributo")) {
        atributos = crearColumnasVista(tabla, getValor(items[i]));
      } else if (getRotulo(items[i])
          .equals("Relacion")) {
        if (getValor(items[i])
            .length() > 0) {
          boolean debil = false;
          if (tipo.equals("Debil")) {
            debil = true;
          }
          // Joins and relation columns use the same weak flag, so a relation left without a join
          // only ever gets a column that needs no joined table.
          restricciones = crearJoinRelacion(tabla, getValor(items[i]), debil);
          relaciones = crearColumnasRelacion(tabla, getValor(items[i]), debil);
        }
      }
    }
    vista = "CREATE VIEW " + esquema + ".v_" + tabla + " AS\n" + "   SELECT " + esquema + "." + tabla + ".id" + tabla + " AS  \"Id\" " + relaciones + atributos
        + "\n" + "   FROM " + esquema + "." + tabla + restricciones + ";\n";
    return vista;
  }

  /**
   * Keeps only the first word of each comma-separated definition as the column name: "nombre
   * varchar(50), edad integer" gives nombre and edad, each aliased to itself. A definition with no
   * space throws StringIndexOutOfBoundsException.
   */
  public String crearColumnasVista(final String tabla, final String atributos) {
    final String[] items = atributos.split(",");
    String columnas = "";
    for (int i = 0; i < items.length; i++) {
      String item = items[i].trim();
      item = item.substring(0, item.indexOf(" "));
      columnas = columnas + ",\n      " + esquema + "." + tabla + "." + item + " AS \"" + item + "\"";
    }
    return columnas;
  }

  /**
   * Emits one inner JOIN per related table on matching id<relacion> columns; the first relation of
   * a weak entity is left out.
   */
  public String crearJoinRelacion(final String tabla, final String relaciones, final boolean debil) {
    final String[] items = relaciones.split(",");
    String consulta = "";
    for (int i = 0; i < items.length; i++) {
      items[i] = items[i].trim();
      if (!debil || i > 0) {
        consulta = consulta + "\n" + "   JOIN " + esquema + "." + items[i] + " ON " + esquema + "." + tabla + ".id" + items[i] + " = " + esquema + "."
            + items[i] + ".id" + items[i];
      }
    }
    return consulta;
  }

  /**
   * For a weak entity's first relation, only its id is shown, as #Id<relacion>. Every other
   * relation shows its id as _Id<relacion> plus the related table's nombre column, so those tables
   * need a nombre column for the view to be created.
   */
  public String crearColumnasRelacion(final String tabla, final String relaciones, final boolean debil) {
    final String[] items = relaciones.split(",");
    String columnas = "";
    for (int i = 0; i < items.length; i++) {
      items[i] = items[i].trim();
      if (i == 0 && debil) {
        columnas = columnas + ",\n      " + esquema + "." + tabla + ".id" + items[i] + " AS \"#Id" + items[i] + "\" ";
      } else {
        columnas = columnas + ",\n      " + esquema + "." + tabla + ".id" + items[i] + " AS \"_Id" + items[i] + "\" ," + "\n      " + esquema + "." + items[i]
            + ".nombre AS \"." + items[i] + "\" ";
      }
    }
    return columnas;
  }

  /**
   * The '=' position is found in the untrimmed item but applied to the trimmed one, and one more
   * character is cut. Example: in "atributo = x" the '=' is at 9, so substring(0, 8) gives
   * atributo.
   */
  public String getRotulo(final String item) {
    return item.trim()
        .substring(0, item.indexOf('=') - 1)
        .trim();
  }

  /**
   * Example: in "atributo = nombre varchar" the '=' is at 9. substring(9) starts at '=', the trim
   * changes nothing and substring(1) drops the '=', leaving " nombre varchar", which callers trim.
   */
  public String getValor(final String item) {
    return item.trim()
        .substring(item.indexOf('='))
        .trim()
        .substring(1);
  }
}
