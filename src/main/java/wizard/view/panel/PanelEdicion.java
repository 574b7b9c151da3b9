/*
 * Base for entity edit forms. The input components in campos line up index for index with the
 * entity's attributes; subclasses build them in crearPanelAtributos and place them in populate.
 * Focus events drive validation: gaining focus runs the precondition and selects the text. Losing
 * focus runs the postcondition on text fields, copies the component's value into the entity and
 * redraws every field from the entity. The semaforo flag, together with anterior, suspends
 * validation after a failed postcondition until focus returns to the rejected component.
 */
package wizard.view.panel;

import com.toedter.calendar.WJDateChooser;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Robot;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.sql.Types;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import wizard.controller.validador.PosCondicion;
import wizard.controller.validador.PreCondicion;
import wizard.model.Entidad;

public abstract class PanelEdicion extends PanelWizard {

  protected Entidad entidad;
  protected HashMap metadatos;
  /**
   * Maps an associated type name to the index in campos of its Id field; the field right after it
   * shows that entity's name.
   */
  protected HashMap referencias = new HashMap();
  protected HashMap archivos = new HashMap();
  protected JComponent[] campos;
  protected int anchoPanel = 600, anchoMaximo = 1000, altoPanel;
  protected String[] multiples = new String[0]; //atributos que son multivaluados
  protected String[] labels = new String[0];//cadenas de la forma atributo_etiqueta
  protected boolean semaforo = true;
  protected Component anterior = null;
  protected HashMap selectores = new HashMap();
  protected JPanel panel = new JPanel(new java.awt.GridLayout(0, 1));

  public Entidad getEntidad() {
    return entidad;
  }

  public HashMap getMetadatos() {
    return metadatos;
  }

  public abstract void crearPanelAtributos();

  public void inicializar() {
    setSemaforo(true);
  }

  public abstract int populate(JPanel panelDestino);

  protected void ejecutarFocusGained(FocusEvent evt) {
    if (evt.isTemporary()) return;
    // Regaining focus on the component that last lost it sets semaforo again. This is how a field
    // rejected by its postcondition re-enables validation once focus is pulled back to it.
    if (evt.getComponent().equals(anterior)) semaforo = true;
    // Components whose name starts with "." are skipped by focus traversal, except one whose text
    // is exactly "CONCEPTOS". The cast assumes such components are text components.
    if (evt.getComponent().getName().startsWith(".")) {
      if ((((JTextComponent) evt.getComponent()).getText()).compareTo("CONCEPTOS") == 0) return;
      evt.getComponent().transferFocus();
    } else {
      ejecutarPreCondicion(evt.getComponent());
      String clase = evt.getComponent().getClass().toString();
      // Class names are compared exactly, so subclasses of JTextField or of the date chooser get
      // no select-all.
      if (clase.equals("class javax.swing.JTextField")) {
        ((JTextComponent) evt.getComponent()).selectAll();
      } else if (clase.equals("class com.toedter.calendar.WJDateChooser")) {
        ((JTextComponent) ((WJDateChooser) evt.getComponent()).getDateEditor().getUiComponent()).selectAll();
      }
    }
  }

  protected void ejecutarPreCondicion(Component componente) {
    PreCondicion.inicializar(componente, this);
    PreCondicion.ejecutar();
  }

  protected void ejecutarFocusLost(FocusEvent evt) {
    if (evt.isTemporary()) return;//para evitar cuando se pierde el foco debido a la creacion de una ventana de dialogo
    try {
      Thread.sleep(200);
    } catch (Exception ex) {
    }
    anterior = evt.getComponent();
    // A failed postcondition on a plain JTextField pulls focus back and clears semaforo, so the
    // next focus loss elsewhere skips validation. A passing field named like "_IdCliente" triggers
    // buscarEntidad("Cliente").
    if (semaforo) {
      if (evt.getComponent().getClass().toString().equals("class javax.swing.JTextField")) {
        if (!ejecutarPosCondicion((JComponent) evt.getComponent())) {
          evt.getComponent().requestFocus();
          setSemaforo(false);
        } else if (evt.getComponent().getName().startsWith("_Id")) {
          buscarEntidad(evt.getComponent().getName().substring(3));
        }
      }
    }
    // The value is written and all fields are refreshed even when validation failed.
    asignarValorAtributo(evt.getComponent());
    refrescarEntidad();
  }

  protected void asignarValorAtributo(Component componente) {
    // Type 91 is java.sql.Types.DATE and is handled through the date chooser and its own format
    // string; a cleared chooser stores an empty value.
    int type = Integer.parseInt(entidad.getTipoAtributo(componente.getName()));
    if (type == Types.DATE) {
      java.util.Date fecha = ((WJDateChooser) componente).getDate();
      String valor = ((WJDateChooser) componente).getDateFormatString();
      java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(valor);
      entidad.setValorAtributo(componente.getName(), fecha == null ? "" : formatter.format(fecha));
    } else {
      // Every non-date component must be a JTextComponent, or this cast throws.
      entidad.setValorAtributo(componente.getName(), ((JTextComponent) componente).getText());
    }
  }

  protected boolean ejecutarPosCondicion(JComponent componente) {
    return new PosCondicion(componente, this).ejecutar(true);
  }

  protected void buscarEntidad(String tipoAsociada) {
    // referencias must hold the type, or unboxing null throws. An empty field counts as "0", and
    // "0" leaves the name field untouched. For example, with "Cliente" mapped to 3 and campos[3]
    // holding "12", campos[4] receives entidad.buscarEntidad("Cliente", 12, "Nombre"), which is
    // also stored as the attribute ".Cliente".
    int indiceAsociada = (Integer) referencias.get(tipoAsociada);
    String indice = ((JTextComponent) campos[indiceAsociada]).getText();
    if (indice.compareTo("") == 0) indice = "0";
    if (indice.compareTo("0") != 0) {
      ((JTextComponent) campos[indiceAsociada + 1]).setText(entidad.buscarEntidad(tipoAsociada,
              Integer.parseInt(indice), "Nombre"));
      entidad.setValorAtributo("." + tipoAsociada, ((JTextComponent) campos[indiceAsociada + 1]).getText());
    }
  }

  public JComponent[] getCampos() {
    return campos;
  }

  public int getAnchoPanel() {
    return anchoPanel;
  }

  public int getAltoPanel() {
    return altoPanel;
  }

  public void setAltoPanel(int alto) {
    this.altoPanel = alto;
  }

  public void setAnchoPanel(int ancho) {
    this.anchoPanel = ancho;
  }

  public boolean getSemaforo() {
    return semaforo;
  }

  public void setSemaforo(boolean semaforo) {
    this.semaforo = semaforo;
  }

  /**
   * On Escape a Robot presses and releases Alt+C; a Robot creation failure is only printed.
   */
  public static void keyPressedSalir(KeyEvent evt) {
    if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
      try {
        Robot robot = new Robot();
        robot.keyPress(KeyEvent.VK_ALT);
        robot.keyPress(KeyEvent.VK_C);
        robot.keyRelease(KeyEvent.VK_C);
        robot.keyRelease(KeyEvent.VK_ALT);
      } catch (AWTException ex) {
        ex.printStackTrace();
      }
    }
  }

  public void refrescarEntidad() {
    // Date attributes hand the chooser this panel, the entity and the attribute name so it sets
    // itself. Other fields show the attribute's value, so campos must hold one component per
    // attribute, in attribute order.
    for (int i = 0; i < entidad.getCantidadAtributos(); i++) {
      int type = Integer.parseInt(entidad.getTipoAtributo(i));
      String rotulo = entidad.getNombreAtributo(i);
      if (type == Types.DATE) {
        ((WJDateChooser) campos[i]).setJDateChooser(this, entidad, rotulo);
      } else {
        ((JTextComponent) campos[i]).setText(entidad.getValorAtributo(rotulo));
      }
    }
  }
}
