package wizard.controller.validador;

import java.sql.Types;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import libreria.Funciones;
import libreria.Validaciones;

import wizard.model.Entidad;
import wizard.view.panel.PanelEdicion;

/**
 * Validacion que aplica a un componente de entrada de la forma.
 */
public class PosCondicion {

    // Especifica si el componente dejar seguir ejecutando el evento seleccionado.
    private static boolean resultado;

    // Componente o campo de entrada asociado a validar.
    private static JComponent componente;

    // Panel de Edicion en curso.
    private static PanelEdicion panel;
    private static Entidad entidad;
    private static HashMap metadatos;

    // Campos que son opcionales.
    private static String[] opcionales;

    public PosCondicion() {
    }

    /**
     * Inicializando del foco en un componente de entrada.
     * @param componente Componente seleccionado.
     * @param panel Panel de edicion en curso.
     */
    public PosCondicion(JComponent componente, PanelEdicion panel) {

        // The fields are static, so the most recent construction replaces the state for every
        // instance.
        this.componente = componente;
        this.panel = panel;
        this.entidad = panel.getEntidad();
        this.metadatos = panel.getMetadatos();

    }

    /**
     * Returns false when the field fails type validation; otherwise returns the flag, which any
     * reflected processing method can change.
     */
    public boolean ejecutar(boolean cambioDato) {

        if (!validarCampo()) {
            return false;
        }

        // The flag is reset before each run so a previous false does not carry over.
        resultado = true;

        // Ejecuta el método sólo cuando se a cambidado el dato.
        if (cambioDato==true) {
            // Se actualiza el valor de atributo.
            entidad.setValorAtributo(componente.getName(), ((JTextComponent)componente).getText());

            // Invocando metodo de proceso del atributo
            String atributo = componente.getName()+entidad.getNombre();
            // Names that start with a dot drop it, so ".Articulo" with entity Foo calls
            // procesarArticuloFoo.
            if (atributo.startsWith(".")) {
                atributo = atributo.substring(1);
            }
            String metodo = "procesar"+atributo;
            // Parameters are stored before the hook is invoked, so the hook can read the new value
            // from the metadata.
            procesarParametros();
            try {
                PosCondicion.class.getMethod(metodo).invoke(this);
            } catch (Exception ex) {
               // No todos los paneles lo soportan.
               System.out.println("Error Metodo "+metodo);
            }
        }

        // Resultado
        return resultado;
    }



    public void procesarFormula() {
        Formula formula = new Formula();
        formula.ejecutar(panel);
        panel.refrescarEntidad();
    }


    public void procesarParametros() {
        try {
            // The key is PARAM, the upper-cased field name, an underscore and the upper-cased
            // entity name, for example PARAMCANTIDAD_PEDIDO.
            metadatos.put("PARAM"+componente.getName().toUpperCase()+"_"+entidad.getNombre().toUpperCase(), entidad.getValorAtributo(componente.getName()));
        } catch (Exception e) {
            e.getMessage();
        }
    }

      /**
       * Valida si el campo en cuestion contiene datos validos segun el tipo del atributo.
       */
      private boolean validarCampo() {

          if (verificarOpcional(metadatos, entidad.getNombre(), componente.getName())) {
              return true;
          }

          // The type codes match java.sql.Types constants; a type that is not numeric fails
          // parseInt and throws.
          int type = Integer.parseInt(entidad.getTipoAtributo(componente.getName()));

          switch (type) {
          case Types.TINYINT: // TINYINT
          case Types.BIGINT: // BIGINT
          case Types.INTEGER: // INT
          case Types.SMALLINT: // SMALLINT
        	  // An empty integer field is filled with "0" before validation, so it always passes
        	  // as zero.
        	  if (((JTextComponent)componente).getText().length()==0) {
        	      ((JTextComponent)componente).setText("0");
        	  }
              return validarEntero(((JTextComponent)componente).getText());
          case Types.LONGVARCHAR: // TEXT
          case Types.CHAR: // CHAR
          case Types.VARCHAR: // VARCHAR
              return validarString(((JTextComponent)componente).getText());
          case Types.NUMERIC: // NUMERIC
          case Types.FLOAT: // FLOAT
          case Types.DOUBLE: // DOUBLE
        	  if (((JTextComponent)componente).getText().length()==0) {
        	      ((JTextComponent)componente).setText("0");
        	  }

              // Commas are removed before validation; the field is then rewritten with the number
              // format for that field.
              if (validarNumerico(Funciones.eliminarComa(((JTextComponent)componente).getText()).trim())) {
                  // Se aplica formato numerico.
                  ((JTextComponent)componente).setText(Funciones.formatearNumero(componente.getName(),Funciones.eliminarComa(((JTextComponent)componente).getText())));
                  return true;
              } else {
                  return false;
              }
          case Types.DATE: // DATE
              return validarFecha(((JTextComponent)componente).getText());
          default:
              return validarString(((JTextComponent)componente).getText()); // Para otro tipo de dato, sólo se realizan la pruebas mas genericas.
          }
      }

      public static boolean verificarOpcional(HashMap metadatos, String tipoEntidad, String atributo) {
          try {
              System.out.println("OPCIONALES"+tipoEntidad.toUpperCase());
              // Reads the comma-separated list under OPCIONALES plus the upper-cased entity name;
              // if the key is missing, the field is treated as required.
              opcionales = metadatos.get("OPCIONALES"+tipoEntidad.toUpperCase()).toString().split(",");

              if (opcionales.length>0) {
                  for (String item:opcionales) {
                      // The match is exact and case-sensitive against the field name.
                      if (item.equals(atributo)) {
                          return true;
                      }
                  }
                  return false;
              } else {
                  return false;
              }
          } catch (Exception e) {
              return false;
          }
      }

     /**
      * Verificando tipo de dato string.
      */
      public static boolean validarString(String valor) {
        return Validaciones.validarString(valor);
     }

     /**
      * Verificando tipo de dato entero.
      */
      public static boolean validarEntero(String valor) {
          return Validaciones.validarEntero(valor);
     }


     /**
      * Verificando tipo de dato numérico.
      */
      public static boolean validarNumerico(String valor) {
        return Validaciones.validarNumerico(valor);
     }


     /**
      * Verificando tipo de dato fecha.
      */
      public static boolean validarFecha(String valor) {
        return Validaciones.validarFecha(valor);
      }

}
