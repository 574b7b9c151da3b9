/*
 * Lets the user pick an Excel file, shows its sheet in the view's table, and walks that table row
 * by row, copying each cell into the entity's attributes before composing an update query text for
 * that row. The constructor runs the parent constructor and then the inherited inicializar. The
 * vista field is set only in crearVista, so the button handler works only after crearVista has
 * run. crearPanelBotones supplies the single Actualizar button that starts the whole process.
 */
package wizard.controller;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;

import jxl.Cell;
import jxl.Sheet;

import libreria.Funciones;

import org.jdesktop.application.Action;

import wizard.view.Boton;
import wizard.view.VistaActualizacion;

public class ControladorActualizacion extends ControladorImportacion {

    /**
     * Update view created in crearVista; the handler reads its table, so it must be set before the
     * button is used.
     */
    private VistaActualizacion vista;

    public ControladorActualizacion(Procedimiento parent) {
        super(parent);
        inicializar();
    }

    @Override
    public void crearVista() {
        vista = new VistaActualizacion(this);
        setVista(vista);
    }

    @Override
    @Action
    public JPanel crearPanelBotones() {
        JButton btnActualizar = Boton.getButton("/Importar.gif", "Actualizar", "Actualizar Registros.", null, null);
        btnActualizar.setMnemonic('A');
        btnActualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnActualizarActionPerformed(evt);
            }
        });
        JPanel p = new JPanel();
        p.add(btnActualizar);
        return p;

    }

    protected void btnActualizarActionPerformed(ActionEvent evt) {
        // The chooser receives the frame and the metadata value under "ENTIDAD"; a null file (no
        // choice made) ends the handler before anything changes.
        final File file = Funciones.chooseExcelFile(getProcedimiento().getFrame(), getMetadatos().get("ENTIDAD").toString());
        if (file == null) {
            return;
        }
        getProcedimiento().getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        final Sheet sh = readExcelSheet(file);
        if (sh != null) {
            displaySheet(sh, vista.getTabla());
            // Starts at model row 1, so row 0 of the table is never copied. Column j feeds the
            // entity attribute at index j; jxl's getCell takes the column first and then the row.
            for (int i = 1; i < vista.getTabla().getModel().getRowCount(); i++) {
                for (int j = 0; j < vista.getTabla().getModel().getColumnCount(); j++) {
                    Cell cell = sh.getCell(j, i);
                    String valor = cell.getContents().toString();
                    String campo = modelo.getEntidad().getNombreAtributo(j);
                    modelo.getEntidad().setValorAtributo(campo, valor.trim());
                }
                // Any exception while building the query is printed to stderr and the loop goes on
                // with the next row, so one bad row does not stop the rest.
                try {
                    String query = "select " + Main.conexion.getEsquema() + "." + "actualizar_" + modelo.getEntidad().getNombre() + "(',array[" + getValores() + "])";
                    System.out.println(query);
                } catch (Exception ex) {
                    System.err.println(ex.getMessage());
                }
            }
        }
    }

    private String getValores() {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
