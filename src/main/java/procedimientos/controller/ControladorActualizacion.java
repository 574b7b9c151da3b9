package procedimientos.controller;

import ensamblador.Procedimiento;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import libreria.Funciones;

import org.jdesktop.application.Action;

import procedimientos.view.Boton;
import procedimientos.view.VistaActualizacion;

/**
 * The parent constructor runs inicializar, which builds this controller's VistaActualizacion
 * through crearVista.
 */
public class ControladorActualizacion extends ControladorImportacion {
    /**
     * This field hides the inherited vista; crearVista sets it and hands it to getVista().
     */
    private VistaActualizacion vista;

    public ControladorActualizacion (Procedimiento parent) {
        super (parent);
    }

    @Override
    public void crearVista() {
        vista = new VistaActualizacion(this);
        super.setVista(vista);
    }

    @Override
    @Action
    public JPanel crearPanelBotones () {
        JButton btnActualizar = Boton.getButton("/Importar.gif", "Actualizar", "Actualizar Registros.", null, null);
        btnActualizar.setMnemonic('A');

        btnActualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnActualizarActionPerformed(evt);
            }
        });

        JPanel panelBotones = new JPanel ();
        panelBotones.add(btnActualizar);

        return panelBotones;
    }

    protected void btnActualizarActionPerformed (java.awt.event.ActionEvent evt) {
        // Obteniendo libro excel de donde se actualizaran los datos
        java.io.File file = Funciones.chooseExcelFile(getProcedimiento().getFrame(), getMetadatos().get("ENTIDAD").toString());

        // A null file means no workbook was chosen, so nothing is read and the cursor stays as it
        // was.
        if (file == null) return;

        getProcedimiento().getFrame().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));

        jxl.Sheet sheet = readExcelSheet (file);

        if (sheet != null) {
            this.displaySheet (sheet, vista.getTabla());

            // Row 0 is skipped as the header; sheet cells are addressed as (column j, row i).
            for (int i = 1; i < vista.getTabla().getModel().getRowCount(); i++) {
                // por cada registro:
                for (int j = 0; j < vista.getTabla().getModel().getColumnCount(); j++) {
                    // cargo cada atributo de la entidad
                    jxl.Cell celda = sheet.getCell(j, i);
                    String valor = celda.getContents().toString();
                    // falta validar si el valor es correcto
                    String nombre = modelo.getEntidad().getNombreAtributo(j);

                    // Attributes are matched by column index, so the sheet's column order must
                    // follow the entity's attribute order.
                    modelo.getEntidad().setValorAtributo(nombre, valor.trim());
                }

                // Runs once per row after all its attributes are loaded; an exception is printed
                // and the next row continues.
                try {
                    String query = "select " + ensamblador.Main.conexion.getEsquema() + "."
                                    + "actualizar_" + modelo.getEntidad().getTipoEntidad() +
                                    "(array[" + this.getValores() + "])";

                    System.out.println(query);
                    ensamblador.Main.conexion.getStatement().executeQuery(query);
                }
                catch (Exception e) {
                    System.err.println(e.getMessage());
                }
            }
        }
        getProcedimiento().getFrame().setCursor(java.awt.Cursor.getDefaultCursor());
    }

    /**
     * The row's values as sql literals, the Id first, as agregar_registro receives them.
     */
    private String getValores () {
        return modelo.getEntidad().getValoresAtributos("Id");
    }
}
