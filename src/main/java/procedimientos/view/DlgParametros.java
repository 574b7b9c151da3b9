/*
 * Modal dialog that asks for the parameters named in the PARAMETROS metadata entry and collects
 * them into a map. Each comma-separated name gets a field chosen by its prefix: names starting
 * with F get a date chooser, names starting with E get a code field, a lookup button and a
 * read-only description field, and all others get a text field. referencias maps each name to its
 * field's index in campos, and procesar and the lookup methods use it to read and fill values.
 * Procesar stores the values and closes with status 1, while closing the window or pressing Salir
 * gives status 0.
 */
package procedimientos.view;

import com.toedter.calendar.JDateChooser;

import database.Conexion;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import libreria.Funciones;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.application.Application;

import procedimientos.Seleccion;
import procedimientos.model.Entidad;

public class DlgParametros extends javax.swing.JDialog
{
   protected Application aplicacion;
   protected Conexion conexion;
   /**
    * The value 9 means the dialog has not been ended yet by a button or by closing the window.
    */
   protected int returnStatus = 9;
   final int RET_CANCEL = 0;
   final int RET_OK = 1;
   protected JComponent[] campos;
   /**
    * Keyed by the full E-prefixed name, each entry holding its prepared Seleccion dialog.
    */
   protected HashMap selectores = new HashMap();
   protected HashMap parametros = new HashMap();
   /**
    * Maps each name to its index in campos; for E names the description field sits at index + 1.
    */
   private HashMap referencias = new HashMap();
   protected HashMap metadatos;
   private String[] rotulos;
   private boolean hasRotulos;

   public DlgParametros(Application aplicacion, HashMap metadatos)
   {
      super((JFrame) null, true);
      // TITULO must be present, or this throws before any component is built.
      setTitle(metadatos.get("TITULO").toString());
      this.aplicacion = aplicacion;
      this.metadatos = metadatos;
      initComponents();
   }

   private void initComponents()
   {
      addWindowListener(new java.awt.event.WindowAdapter()
      {
         public void windowClosing(java.awt.event.WindowEvent evt)
         {
            formWindowClosing(evt);
         }
      });
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(crearPanelDatos(), BorderLayout.CENTER);
      getContentPane().add(crearPanelBotones(), BorderLayout.SOUTH);
      pack();
      setLocationRelativeTo(null);
   }


   private JPanel crearPanelDatos()
   {
      JPanel panelDatos = new JPanel(new GridLayout(0, 1));
      panelDatos.setBorder(BorderFactory.createTitledBorder("Parametros"));
      try
      {
         // A missing PARAMETROS entry throws here, leaving hasRotulos false and the panel empty,
         // so Procesar then stores nothing.
         rotulos = metadatos.get("PARAMETROS").toString().split(",");
         hasRotulos = true;
         populate(panelDatos);
      }
      catch (Exception ex)
      {
         hasRotulos = false;
      }
      return panelDatos;
   }


   // Crea objetos efectivos para ingresar un listado de atributos.
   protected int populate(JPanel panel)
   {
      int j = 0, k = 0;
      // Each E name uses two slots, so the ten extra slots cover at most ten E names.
      campos = new JComponent[rotulos.length + 10];

      for (int i = 0; i < rotulos.length; i++)
      {
         // Empty names, such as those produced by ",," in the list, are skipped and get no field
         // or reference.
         if (rotulos[i].length() == 0)
            continue;
         String rotulo;
         // The label is derived from the name: "F#Fecha" gives "Fecha", a second character "_"
         // gives "Desde" plus the rest ("F_Fecha" becomes "Desde Fecha"), "|" gives "Hasta", and
         // other E names drop their first two characters.
         if (rotulos[i].startsWith("F#"))
            rotulo = rotulos[i].substring(2);
         else if (rotulos[i].substring(1, 2).compareTo("_") == 0)
            rotulo = "Desde " + rotulos[i].substring(2);
         else if (rotulos[i].substring(1, 2).compareTo("|") == 0)
            rotulo = "Hasta " + rotulos[i].substring(2);
         else if (rotulos[i].startsWith("E"))
            rotulo = rotulos[i].substring(2);
         else
            rotulo = rotulos[i];

         int ancho = 200;
         // Every name starting with F, including the Desde and Hasta forms, gets a date chooser
         // set to the first day of the current month.
         if (rotulos[i].startsWith("F"))
         {
            Date hoy = new Date();
            hoy.setDate(1);
            campos[j] = new JDateChooser(hoy, "dd/MM/yyyy");
            ancho = 100;
         }
         else
         {
            // Pressing Enter moves focus onward, which fires focusLost and so runs the lookup for
            // E fields.
            campos[j] = new JTextField(ancho);
            ((JTextField) campos[j]).addActionListener(new java.awt.event.ActionListener()
            {
               public void actionPerformed(java.awt.event.ActionEvent evt)
               {
                  ((Component) evt.getSource()).transferFocus();
               }
            });
         }
         // The field is named with the full parameter name, and ejecutarFocusLost relies on its E
         // prefix.
         campos[j].setName(rotulos[i]);
         campos[j].addFocusListener(new java.awt.event.FocusAdapter()
         {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
               ejecutarFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt)
            {
               ejecutarFocusLost(evt);
            }
         });
         // Stored before j advances, so for E names the index points at the code field.
         referencias.put(rotulos[i], j);
         if (rotulos[i].startsWith("E"))
         { //Atributo Asociado
            JButton btnSeleccionAsociada = new JButton();
            btnSeleccionAsociada.setIcon(new ImageIcon(getClass().getResource("/Sqbe.gif")));
            btnSeleccionAsociada.setName(rotulos[i]);
            btnSeleccionAsociada.addActionListener(new ActionListener()
            {
               public void actionPerformed(ActionEvent evt)
               {
                  btnSeleccionAsociadaActionPerformed(evt);
               }
            });
            // Builds the Seleccion dialog once per E name, with the FILTRO value of the metadata.
            preparaSeleccion(rotulos[i]);
            JPanel panelAsociada = new JPanel(new MigLayout());
            campos[j].setBounds(1, 1, 80, 18);
            panelAsociada.add(campos[j], "id ext, external");
            // The description field takes the next slot, so referencias index + 1 reaches it.
            j++;
            campos[j] = new JTextField();
            campos[j].setName(rotulo);
            campos[j].setEnabled(false);
            btnSeleccionAsociada.setBounds(90, 1, 20, 18);
            campos[j].setBounds(120, 1, 250, 18);
            panelAsociada.add(btnSeleccionAsociada, "id ext, external");
            panelAsociada.add(campos[j], "id ext, external");
            ancho = 400;
            addEntry(panel, rotulo, panelAsociada, ancho);
         }
         else
         {
            // These short fixed names get a narrow 30-pixel field.
            if (rotulo.compareTo("Codigo") == 0 || rotulo.compareTo("Estado") == 0
                  || rotulo.compareTo("Formato") == 0 || rotulo.compareTo("Tipo") == 0)
               ancho = 30;
            addEntry(panel, rotulo, campos[j], ancho);
         }
         // For E names j has now advanced twice in this pass, while k counts each non-empty name
         // once.
         j++;
         k++;
      }
      return k;
   }


   private void addEntry(JPanel panel, String text, JComponent component, int ancho)
   {
      JPanel linea = new JPanel(new MigLayout());
      JLabel label = new JLabel(text + ": ", null,
            SwingConstants.LEFT);
      // Positions are fixed: the label sits at x 1 with width 100, and the field starts at x 110
      // with the given width.
      label.setBounds(1, 1, 100, 18);
      component.setBounds(110, 1, ancho, 18);
      linea.add(label, "id ext, external");
      linea.add(component, "id ext, external");
      panel.add(linea);
   }


   private void btnSeleccionAsociadaActionPerformed(ActionEvent evt)
   {
      seleccionarEntidad(((JButton) evt.getSource()).getName());
   }


   private void preparaSeleccion(String tipoAsociada)
   {
      HashMap paramet = new HashMap();
      paramet.put("APLICACION", aplicacion);
      // The entity name is the parameter name without its first two characters.
      paramet.put("ENTIDAD", tipoAsociada.substring(2));
      try
      {
         // The key is FILTRO plus the uppercased entity name, taken from the procedure's metadata;
         // without such a key null is stored.
         paramet.put("FILTRO" + tipoAsociada.substring(2).toUpperCase(), metadatos.get("FILTRO" + tipoAsociada.substring(2).toUpperCase()));
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      selectores.put(tipoAsociada,
            new Seleccion(
                  null,
                  paramet));
   }


   private void seleccionarEntidad(String tipoAsociada)
   {
      // Reads the index stored by populate; the button carries the full E name as its name.
      int indiceAsociada = ((Integer) referencias.get(tipoAsociada)).intValue();
      Seleccion seleccion = (Seleccion) selectores.get(tipoAsociada);
      seleccion.setVisible(true);
      // Any nonzero status from Seleccion counts as a choice, so Id fills the code field and
      // Nombre fills the description field.
      if (seleccion.getReturnStatus() != Seleccion.RET_CANCEL)
      {
         ((JTextField) campos[indiceAsociada]).setText(seleccion.getValorAtributo("Id"));
         ((JTextField) campos[indiceAsociada + 1]).setText(seleccion.getValorAtributo("Nombre"));
      }
   }


   private JPanel crearPanelBotones()
   {
      JPanel panelBotones = new JPanel();
      JButton btnProcesar = Boton.getButton("/Procesar.gif", "Procesar",
            "Procesar.", null, null);
      btnProcesar.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            btnProcesarActionPerformed(evt);
         }
      });
      panelBotones.add(btnProcesar);
      JButton btnSalir = Boton.getButton("/Salir.png", " Salir  ",
            "Salir.", null, null);
      btnSalir.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            btnSalirActionPerformed(evt);
         }
      });
      panelBotones.add(btnSalir);
      return panelBotones;
   }


   private void ejecutarFocusGained(java.awt.event.FocusEvent evt)
   {
      ((JTextField) evt.getComponent()).selectAll();
   }


   public void ejecutarFocusLost(FocusEvent evt)
   {
      // Only fields whose name starts with E trigger a lookup when they lose focus.
      if (((JComponent) evt.getComponent()).getName().startsWith("E"))
         buscarEntidad(evt.getComponent().getName());
   }


   private void buscarEntidad(String tipoAsociada)
   {
      // Builds a new Entidad for each lookup and asks buscar for the Nombre of the row whose id
      // was typed.
      int indiceAsociada = ((Integer) referencias.get(tipoAsociada)).intValue();
      Entidad asociada = new Entidad(tipoAsociada.substring(2), metadatos);
      String indice = ((JTextField) campos[indiceAsociada]).getText();
      // An empty code is looked up as id 0; non-numeric text makes parseInt throw
      // NumberFormatException.
      if (indice.compareTo("") == 0)
         indice = "0";
      ((JTextField) campos[indiceAsociada + 1]).setText(asociada.buscar(tipoAsociada.substring(2), Integer.parseInt(indice), "Nombre"));
   }


   private void formWindowClosing(java.awt.event.WindowEvent evt)
   {
      doClose(RET_CANCEL);
   }


   private void btnSalirActionPerformed(java.awt.event.ActionEvent evt)
   {
      doClose(RET_CANCEL);
   }


   private void btnProcesarActionPerformed(java.awt.event.ActionEvent evt)
   {
      // When there are no parameter names nothing is read, yet the dialog still closes with
      // RET_OK.
      if (hasRotulos)
         procesar();
      doClose(RET_OK);
   }


   // ------------------- Metodos publicos ----------------- //

   public void doClose(int retStatus)
   {
      // Hiding the modal dialog returns control to the caller of setVisible(true), which then
      // reads getReturnStatus and getParametros.
      returnStatus = retStatus;
      setVisible(false);
   }


   public HashMap getParametros()
   {
      // An empty map is returned as null, so callers must check for null when nothing was
      // collected.
      if (parametros.size() == 0)
         return null;
      else
         return parametros;
   }


   public int getReturnStatus()
   {
      return returnStatus;
   }


   /**
    * Stores each value under its own name. Date fields are formatted with the chooser's pattern
    * dd/MM/yyyy and then passed through Funciones.invertir_fecha. E names also store their
    * description text under the same name with the first letter replaced by D.
    */
   public void procesar()
   {
      String valor;
      String rotulo;
      for (int i = 0; i < rotulos.length; i++)
      {
         if (rotulos[i].length() == 0)
            continue;
         int indice = ((Integer) referencias.get(rotulos[i])).intValue();
         if (rotulos[i].startsWith("F"))
         {
            Date fecha = ((JDateChooser) campos[indice]).getDate();
            valor = ((JDateChooser) campos[indice]).getDateFormatString();
            SimpleDateFormat formatter = new SimpleDateFormat(valor);
            // A cleared chooser holds no date: the value is left empty.
            valor = fecha == null ? "" : Funciones.invertir_fecha(formatter.format(fecha));
         }
         else
            valor = ((JTextField) campos[indice]).getText();
         parametros.put(rotulos[i], valor);
         if (rotulos[i].startsWith("E"))
         { //Atributo Asociado
            // For example, a name starting with "E#" yields a key starting with "D#" that holds
            // the description.
            rotulo = "D".concat(rotulos[i].substring(1));
            valor = ((JTextField) campos[indice + 1]).getText();
            parametros.put(rotulo, valor);
         }
      }
   }
}
