/*
 * Imports rows from the first sheet of an Excel workbook, read with the jxl library, into the
 * entity of a ModeloConsulta, and shows them in a VistaImportacion table. The constructor reads
 * the MODOIMPORTACION metadata and then builds the model and the view. The Importar button picks a
 * file, swaps the table model for the sheet and writes each row, either through the entity's
 * agregar or, in Id mode, through a database function call. actualizarVistas reloads the table
 * from the entity's v_ view.
 */
package procedimientos.controller;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import libreria.Funciones;

import org.jdesktop.application.Action;

import procedimientos.model.ModeloConsulta;
import procedimientos.model.SheetTableModel;
import procedimientos.view.Boton;
import procedimientos.view.VistaImportacion;

public class ControladorImportacion extends ControladorVista
{    
    
    protected ModeloConsulta modelo;        
    protected VistaImportacion vista;
    /**
     * Import mode from metadata; the exact value Id selects the database-function path, and any
     * other value uses agregar.
     */
    private String modo="";
    
    public ControladorImportacion(Procedimiento parent) 
    {   
        super(parent);
        // A missing MODOIMPORTACION entry throws on toString and leaves the mode empty.
        try{modo=getMetadatos().get("MODOIMPORTACION").toString();}catch(Exception e){}
        inicializar();
    }


    @Override
    public void inicializar(){
        // The model is created before the view; a failure in either is only printed.
        crearModelo();
        crearVista();        
    }

    @Override
    public void crearModelo(){
        try{            
            modelo = new ModeloConsulta(this);
            super.setModelo(modelo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public ModeloConsulta getModelo(){
        return modelo;
    }

    @Override
    public void crearVista() {
        try{
            vista = new VistaImportacion(this);
            super.setVista(vista);
        }catch (Exception e){
            e.printStackTrace();
        }    
    }
    
     
    @Action
    public void actualizarVistas() {
   
        // Rows come from the view named v_ plus the entity type, sorted by the quoted Id column.
        String query="SELECT * FROM v_"+modelo.getEntidad().getTipoEntidad()+" order by \"Id\"";

        vista.getTabla().getBaseModel().executeQuery(query,Main.conexion.getStatement());
        
        // Each column's preferred width is taken from the width the base model stores for it,
        // matched by column name.
        for (int column = 0; column < vista.getTabla().getBaseModel().getColumnCount(); column++) {
            int ancho=vista.getTabla().getBaseModel().getAnchoColumna(column);
            vista.getTabla().getColumn(vista.getTabla().getBaseModel().getColumnNames()[column]).setPreferredWidth(ancho);
        }
    }   
    
    
    /**
     * Does nothing, so requests to select a line have no effect on this screen.
     */
    @Override
    public void seleccionarLinea(int idx){                
       
    }
    
    
    @Action
    public JPanel crearPanelBotones(){        
        
        JButton btnImportar=Boton.getButton("/Importar.gif","Importar", "Importar Registros.",null,null);
        btnImportar.setMnemonic('I');
        btnImportar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImportarActionPerformed(evt);
	    }
        });
        
        JPanel panelBotones=new JPanel();
        panelBotones.add(btnImportar);
        
        return panelBotones;

    }
    
    
     
    @Action
    protected void formFocusGained(FocusEvent evt) {}
    @Action
    protected void formFocusLost(FocusEvent evt) {}
     
    
    protected void btnImportarActionPerformed(ActionEvent evt){
        
        // Returns when the chooser yields no file; the ENTIDAD metadata is passed to the chooser.
        File file = Funciones.chooseExcelFile(getProcedimiento().getFrame(),getMetadatos().get("ENTIDAD").toString());   
        if (file == null) {
            return;
        }        
        // The wait cursor is reset to the default after all rows are processed.
        getProcedimiento().getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));            

        Sheet sheet = readExcelSheet(file);
        int errores = 0;
        if (sheet != null) {
            // The loops below take their bounds from this new table model and read the matching
            // cells from the sheet.
            displaySheet(sheet, vista.getTabla());
                 
            for(int i=0;i<vista.getTabla().getModel().getRowCount();i++){

                for(int j=0;j<vista.getTabla().getModel().getColumnCount();j++){
                    // jxl's getCell takes the column, then the row; column j is written to the
                    // j-th entity attribute, so sheet columns must follow attribute order.
                    Cell celda=sheet.getCell(j,i);
                    String valor=celda.getContents().toString();
                    String nombre=modelo.getEntidad().getNombreAtributo(j);
                    // Empty cells are stored as x; other values are trimmed.
                    if(valor.length()==0){
                        modelo.getEntidad().setValorAtributo(nombre, "x");
                    }else{
                        modelo.getEntidad().setValorAtributo(nombre, valor.trim());
                    }
                }
                
                if(modo.compareTo("Id")==0){
                    try{                
                        // In Id mode the row goes to the agregar_registro database function, with
                        // the schema, the entity type and getValoresAtributos as an array; an SQL
                        // error counts as one failed row.
                        String query="select agregar_registro('"+Main.conexion.getEsquema()+"','"+modelo.getEntidad().getTipoEntidad()+"',array["+modelo.getEntidad().getValoresAtributos(modo)+"])";
                        System.out.println(query);
                        ResultSet  resultSet=Main.conexion.getStatement().executeQuery(query);
                        resultSet.next();                    
                    }catch(SQLException e) {System.err.println(e.getMessage()); errores++;}    
                }else{
                    // Otherwise agregar returning 0 counts as one failed row.
                    if(modelo.getEntidad().agregar() == 0) errores++;                    
                }
            }
        }
        
        getProcedimiento().getFrame().setCursor(Cursor.getDefaultCursor());        
        // One summary dialog reports the count, e.g. 3 failed rows gives "3 registros no
        // importados".
        if (errores > 0) {
            JOptionPane.showMessageDialog(getProcedimiento().getFrame(),errores + " registros no importados","Error en Importacion",  JOptionPane.ERROR_MESSAGE);
        }
    }
        
    
    
    /**
     * Returns the first sheet, or null after an error dialog when the workbook has no sheets or
     * cannot be read.
     */
    protected Sheet readExcelSheet(File file) {
        
        Workbook wbk;

        try {
            wbk = Workbook.getWorkbook(file);
            if (wbk.getNumberOfSheets() <= 0) {
                JOptionPane.showMessageDialog(getProcedimiento().getFrame(),file.getPath() + "No posse hojas ","Error en Importacion",  JOptionPane.ERROR_MESSAGE);
                return null;
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(getProcedimiento().getFrame(),"No puede leer archivo excel "+file.getPath(),"Error en Importacion",  JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return wbk.getSheet(0);
    }
    
    
    protected void displaySheet(Sheet sheet, JTable table) {
        table.setModel(new SheetTableModel(sheet));        
    }    
    
}
