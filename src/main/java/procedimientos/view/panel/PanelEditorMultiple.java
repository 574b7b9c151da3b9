/*
 * Edits several records at once from one panel. It builds one row for each attribute listed in the
 * "MULTIPLES" metadata, holding a field that stays disabled until its checkbox is ticked. NUMERIC
 * and DECIMAL attributes also get a factor field preset to 1.00. crearPanelAtributos fills the
 * inherited grid panel and sets the height. campos, banderas and factores share the same index, so
 * a caller can tell which attributes were ticked and with what factor. Focus events on the fields
 * go through PanelEdicion's handlers.
 */
package procedimientos.view.panel;

import com.toedter.calendar.WJDateChooser;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import procedimientos.model.Entidad;

public class PanelEditorMultiple extends PanelEdicion {
    /**
     * One checkbox for each entry in multiples, at the same index as its field in campos.
     */
    private JComponent []  banderas;
    /**
     * The factor field for each entry; it stays null unless the type is NUMERIC or DECIMAL.
     */
    private JComponent []  factores;

    public PanelEditorMultiple(Entidad entidad, HashMap metadatos) {
        this.entidad    = entidad;
        this.metadatos  = metadatos;
        this.setName(entidad.getTipoEntidad());
        this.setLayout(new BorderLayout());
        try {
            // Without the key, multiples stays empty, so populate builds no rows and the height is
            // 0.
            multiples = metadatos.get("MULTIPLES").toString().split(",");
        } catch (Exception e) { }
    }

    public void crearPanelAtributos(){
        // Each row is counted as 22 pixels high, so three multiples give 66.
        altoPanel=populate(panel)*22;
        add(panel,BorderLayout.NORTH);
    }

    /* Carga los campos con sus etiquetas */
   public int populate(JPanel panelDatos) {
       int    k=0;
       int    type;
       int    ancho;
       String rotulo;

       // Sized to multiples, not to the entity's attributes; getBanderas, getFactores and
       // refrescarEntidad return or use null arrays until this has run.
       this.campos  =new JComponent[multiples.length];
       this.banderas=new JComponent[multiples.length];
       this.factores=new JComponent[multiples.length];

       for (int i=0;i<multiples.length;i++) {
           factores[i]=null;
           // Each name in multiples must be an attribute of the entity whose type parses as a
           // java.sql.Types code.
           type  = Integer.parseInt(entidad.getTipoAtributo(multiples[i]));
           ancho = getAnchoCampo(type);
           rotulo=multiples[i];

           if (type==Types.DATE) {
               campos[i]=new WJDateChooser(new Date());
           } else {
               campos[i]=new JTextField(ancho);
           }

           if (type==Types.NUMERIC || type==Types.DECIMAL ) {
               // Created only for numeric types, so factores[i] stays null for the other types.
               factores[i]=new JTextField(80);
               factores[i].setBounds(280, 1, 80, 18);
               ((JTextField)factores[i]).setText("1.00");
           }
           campos[i].setName(multiples[i]);
           campos[i].addFocusListener(new FocusAdapter() {
               @Override
               public void focusGained(FocusEvent evt) {
                   ejecutarFocusGained(evt);
               }
               @Override
               public void focusLost(FocusEvent evt) {
                   ejecutarFocusLost(evt);
               }
           });
            // Checks, enabling and layout are set up in addEntry.
            addEntry(panel,rotulo,campos[i],factores[i],ancho,i);
            k++;
       }
       return k;
   }

    /**
     * Add a label-field pair to the panel with a checkbox that enables the field
     * and the optional factor field. The checkbox is registered in banderas.
     */

    private void addEntry(JPanel panel, String text, JComponent component, JComponent factor, int ancho, int i) {
        // The "external" constraint below makes MigLayout keep the setBounds positions.
        JPanel   linea=new JPanel(new MigLayout());
        JLabel   label    =new JLabel(text + ": ", null, SwingConstants.LEFT);
        JCheckBox checkbox= new JCheckBox(" ", false);
        checkbox.setName(text);
        // The field starts disabled; its checkbox is the only thing that enables it.
        component.setEnabled(false);
        checkbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                chkAceptarActionPerformed(evt,component,checkbox,factor);
            }

            // Field and factor are toggled together, so the factor is only editable while the
            // attribute is ticked.
            private void chkAceptarActionPerformed(ActionEvent evt, JComponent component, JCheckBox checkbox,JComponent factor) {
                if (checkbox.isSelected()) {
                    component.setEnabled(true);
                    if (factor!=null) factor.setEnabled(true);
                } else {
                    component.setEnabled(false);
                    if (factor!=null) factor.setEnabled(false);
                }
            }
        });
        banderas[i]=checkbox;
        label.setBounds(1, 1, 100, 18);
        component.setBounds(110,1, ancho, 18);
        // The checkbox is placed after the field: for a VARCHAR of width 300 it sits at x 425. For
        // a numeric field of width 80 it sits at 205, clear of the factor at 280.
        checkbox.setBounds(125+ancho, 1, 30, 18);
        linea.add(label, "id ext, external");
        linea.add(component, "id ext, external");
        linea.add(checkbox, "id ext, external");
        if (factor!=null) {
            factor.setEnabled(false);
            linea.add(factor, "id ext, external");
        }
        panel.add(linea);
    }

    public JComponent [] getBanderas() {
        return banderas;
    }

    public JComponent [] getFactores() {
        return factores;
    }

    /**
     * Numeric types and unknown types get 80, dates 100, and character types 300.
     */
    private int getAnchoCampo(int type) {
        int ancho;
        switch (type) {
            case Types.INTEGER:     ancho=80; break;
            case Types.SMALLINT:    ancho=80; break;
            case Types.TINYINT:     ancho=80; break;
            case Types.BIGINT:      ancho=80; break;
            case Types.FLOAT:       ancho=80; break;
            case Types.DOUBLE:      ancho=80; break;
            case Types.DECIMAL:     ancho=80; break;
            case Types.NUMERIC:     ancho=80; break;
            case Types.LONGVARCHAR: ancho=300; break;
            case Types.DATE:        ancho=100; break;
            case Types.VARCHAR:     ancho=300; break;
            case Types.CHAR:        ancho=300; break;
            default:                ancho=80; break;
        }
        return ancho;
    }

   @Override
    public void refrescarEntidad() {
        for (int i = 0; i<multiples.length;i++ ) {
            int    col=entidad.getNroAtributo(multiples[i]);
            int    type=Integer.parseInt(entidad.getTipoAtributo(col));
            if (type==Types.DATE) {
                 ((WJDateChooser)campos[i]).setJDateChooser(this,entidad,multiples[i]);
            } else {
                ((JTextField)campos[i]).setText(entidad.getValorAtributo(multiples[i]));
            }
        }
    }
}
