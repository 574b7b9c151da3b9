/*
 * Produces SQL Server DDL by reusing the PostgreSQL parsing and replacing the table, foreign-key
 * and view builders. crearTabla and crearVista set esquema to dbo before building anything.
 * codificarEsquema calls crearTabla first for every entity, so the inherited helpers also see dbo
 * even though ejecutar sets public.
 */
package database.esquema;

public class Sqlserver extends Postgresql {

  @Override
  public String crearTabla(final String entidad) {
    // Set on every call because ejecutar resets esquema to public before conversion starts.
    this.esquema = "dbo";
    String tabla = entidad.substring(0, entidad.indexOf(','));
    final String tipo = getRotulo(tabla)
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
        // entidad arrives in lower case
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
    // The id is an IDENTITY(1,1) integer instead of serial, and GO ends the statement batch.
    String consulta = "CREATE TABLE " + esquema + "." + tabla + " (" + "id" + tabla + " integer IDENTITY(1,1) NOT NULL " + identidades + atributos + ",\n"
        + "   CONSTRAINT " + tabla + "_pkey PRIMARY KEY (id" + tabla + ")" + relaciones + restricciones + ") ;\n" + "GO\n";
    // Here the trigger names the bare table and calls auditar_entidad with no schema prefix.
    consulta = consulta + "CREATE TRIGGER auditar_" + tabla + "\n" + "   AFTER INSERT OR UPDATE OR DELETE ON " + tabla + "\n" + "   FOR EACH ROW EXECUTE PROCEDURE auditar_entidad();\n";
    return consulta;
  }

  @Override
  public String crearForeignKey(final String tabla, final String relaciones, final boolean debil) {
    final String[] items = relaciones.split(",");
    String restriccion = "";
    for (int i = 0; i < items.length; i++) {
      items[i] = items[i].trim();
      restriccion = restriccion + ",\n   CONSTRAINT " + esquema + "_" + tabla + "_" + items[i] + "_fkey FOREIGN KEY (id" + items[i] + ")" + " REFERENCES " + esquema
          + "." + items[i] + "(id" + items[i] + ")";
      if (i == 0 && debil) {
        restriccion = restriccion + " ON UPDATE CASCADE ON DELETE CASCADE ";
      } else {
        restriccion = restriccion + " ON UPDATE NO ACTION ON DELETE NO ACTION ";
      }
    }
    return restriccion;
  }

  @Override
  public String crearVista(String vista) {
    this.esquema = "dbo";
    String tabla = vista.substring(0, vista.indexOf(','));
    final String tipo = getRotulo(" " + tabla)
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
          restricciones = crearJoinRelacion(tabla, getValor(items[i]), debil);
          relaciones = crearColumnasRelacion(tabla, getValor(items[i]), debil);
        }
      }
    }
    vista = "CREATE VIEW " + esquema + ".v_" + tabla + " AS\n" + "   SELECT " + esquema + "." + tabla + ".id" + tabla + " AS  \"Id\" " + relaciones + atributos
        + "\n" + "   FROM " + esquema + "." + tabla + restricciones + ";\n" + "GO\n";
    return vista;
  }
}
