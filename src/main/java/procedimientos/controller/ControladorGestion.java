/*
 * Drives the add, copy, edit, annul and delete actions of a record-management screen, on top of
 * the query controller it extends. Each action takes the selected table row, maps its view index
 * through the sorter to the base row, loads that row into the shared entity and shows a dialog.
 * Most actions then check the panel with ValidadorEntidad and write through the entity together
 * with the matching Procesador step before refreshing the views. The bulk actions reuse one
 * EditorMultiple dialog for all selected rows and keep the ticked values in the inherited
 * atributos map. Parameter and metadata keys switch on repeated adds, reports, restricted buttons
 * and the Anular and Imprimir buttons.
 */
package procedimientos.controller;

import ensamblador.Procedimiento;

import java.sql.Types;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import libreria.Funciones;

import org.jdesktop.application.Action;

import procedimientos.Gestion;
import procedimientos.view.Boton;
import procedimientos.view.EdicionEntidad;
import procedimientos.view.EditorMultiple;
import procedimientos.view.panel.PanelGestion;

import lorneria.Formula;
import lorneria.Procesador;
import lorneria.ValidadorEntidad;

/**
 * The raw HashMap types used throughout produce unchecked warnings, which are silenced for the
 * whole class.
 */
@SuppressWarnings("unchecked")
public class ControladorGestion extends ControladorConsulta
{    
    public ControladorGestion(Procedimiento parent) 
    {        
        super(parent);                
    }
    
    /**
     * Evento Edicion en Bloque, Recorre Todas las
     * Lineas Seleccionadas ejecutando una edicion
     * de una de ellas
     */
    @Override
    @Action
    public void goEditarRegistros() 
    {                      
                
        int indice;
        int[] filas;

        // indice is assigned here only to test for a selection; the loop below reuses it for each
        // row's base index.
        if( (indice=getVista().getTabla().getSelectedRow()) != -1 ){

            // getSelectedRows returns view indexes in ascending order, and cant is their count;
            // the last of them is reselected after the loop.
            filas=getVista().getTabla().getSelectedRows();
            int cant=getVista().getTabla().getSelectedRowCount();
            // One dialog instance serves every selected row, so its ticked flags and factors carry
            // over from row to row.
            EditorMultiple editor=new EditorMultiple(getEntidad(),this,true);
            editor.setTitle("Edicion Multiple "+getEntidad().getTipoEntidad());
            Formula formula=new Formula();
            // indicador stays true while each row still needs the dialog; accepting with
            // RET_PROCESAR clears it, and the remaining rows are then changed without showing the
            // editor.
            boolean indicador=true;


            for(int i=0;i<cant;i++){                   
                // A selected view row is mapped through the sorter to the model index, and then to
                // the base-model row that cargarEntidad expects.
                indice = getVista().getTabla().convertRowIndexToModel(filas[i]);                                
                indice = getVista().getTabla().getBaseRow(indice);
                cargarEntidad(indice);
                if(indicador){
                    
                    // Refreshes the dialog for the newly loaded row once, before the retry loop
                    // below.
                    editor.visualizar();

                    // Estados del editor: 0 cancelar, 2 cancelar todo, 3 aplicar al resto
                    do{
                        
                        editor.setVisible(true);
                        
                        //Evitar la Edicion Multiple si Cancela OperacionMultiple
                        if(editor.getReturnStatus()==EditorMultiple.RET_SALIR){                            
                            // Returning here leaves the rows already modified as written, but
                            // skips the refresh and reselection at the end of the method.
                            return;
                        }
                        
                        // Any status other than cancel counts as accept; RET_CANCEL only skips
                        // this row and moves on to the next one.
                        if(editor.getReturnStatus()!=EditorMultiple.RET_CANCEL){
                            
                            if(ValidadorEntidad.ejecutar(getVista().getPanel())){
                                // Procesador sees the panel first. guardarAtributos then scales
                                // the ticked numeric fields and records the choices, Formula
                                // recalculates on panel, and only after that is the row written.
                                Procesador.modificar((PanelGestion)getVista().getPanel());
                                guardarAtributos(editor);
                                formula.ejecutar(panel);
                                getEntidad().modificar();
                                if(editor.getReturnStatus()==EditorMultiple.RET_PROCESAR){
                                    indicador=false;
                                }
                                // A successful write ends the retry loop and moves on to the next
                                // selected row.
                                break;
                            }
                        
                            // Validation failed, so a warning is shown and the loop reopens the
                            // editor for the same row.
                            JOptionPane.showMessageDialog(((Gestion)getProcedimiento()).getFrame(),"Error en Modificar "+getEntidad().getTipoEntidad(),"ADVERTENCIA",JOptionPane.ERROR_MESSAGE);
                        }else{
                            
                            break;
                        }
                    }while(true);

                }else{
                    // Rows after a RET_PROCESAR answer reuse the ticked choices through
                    // recuperarAtributos and are written without ValidadorEntidad or Procesador.
                    recuperarAtributos(editor);
                    formula.ejecutar(panel);
                    getEntidad().modificar();
                }
            }

            // After the refresh, the selected row furthest down the table is reselected by its
            // view index.
            actualizarVistas();
            getVista().getTabla().setRowSelectionInterval(filas[cant - 1], filas[cant - 1]);
            getVista().getTabla().requestFocusInWindow();
            procesarSelector();
        }
    }        
    
    /**
     * Evento Edicion en Bloque, Recorre Todas las
     * Lineas Seleccionadas ejecutando una creacion
     * a partir de la primera de ellas
     */
    @Override
    @Action
    public void goCopiarRegistros() 
    {                      
                
        int indice;
        int[] filas;

        if( (indice=getVista().getTabla().getSelectedRow()) != -1 ){

            // Each selected row is loaded as a template and, once accepted, is written with
            // agregar instead of modificar.
            filas=getVista().getTabla().getSelectedRows();
            int cant=getVista().getTabla().getSelectedRowCount();
            EditorMultiple editor=new EditorMultiple(getEntidad(),this,true);
            editor.setTitle("Copia Multiple "+getEntidad().getTipoEntidad());
            Formula formula=new Formula();
            boolean indicador=true;

            for(int i=0;i<cant;i++){                   
                indice = getVista().getTabla().convertRowIndexToModel(filas[i]);                                
                indice = getVista().getTabla().getBaseRow(indice);
                cargarEntidad(indice);
                if(indicador){
                    
                    editor.visualizar();

                    // Estados del editor: 0 cancelar, 2 cancelar todo, 3 aplicar al resto
                    do{
                        
                        editor.setVisible(true);
                        
                        //Evitar la Edicion Multiple si Cancela OperacionMultiple
                        if(editor.getReturnStatus()==EditorMultiple.RET_SALIR){                            
                            // Returning here keeps the records already added but skips the refresh
                            // and reselection below.
                            return;
                        }
                        
                        if(editor.getReturnStatus()!=EditorMultiple.RET_CANCEL){
                            
                            if(ValidadorEntidad.ejecutar(getVista().getPanel())){
                                // Same order of steps as in goEditarRegistros, but through
                                // Procesador.agregar and the entity's agregar.
                                Procesador.agregar((PanelGestion)getVista().getPanel());
                                guardarAtributos(editor);
                                formula.ejecutar(panel);
                                getEntidad().agregar();
                                if(editor.getReturnStatus()==EditorMultiple.RET_PROCESAR){
                                    indicador=false;
                                }
                                break;
                            }
                        
                            // Unlike the edit variant, this warning is parented to the panel
                            // rather than the frame; the editor then reopens for the same row.
                            JOptionPane.showMessageDialog(getVista().getPanel(),"Error en Agregar "+getEntidad().getTipoEntidad(),"ADVERTENCIA",JOptionPane.ERROR_MESSAGE);
                        }else{
                            
                            break;
                        }
                    }while(true);

                }else{
                    // Later rows reuse the ticked choices and are added without validation or
                    // Procesador.
                    recuperarAtributos(editor);
                    formula.ejecutar(panel);
                    getEntidad().agregar();
                }
            }

            actualizarVistas();
            getVista().getTabla().setRowSelectionInterval(filas[cant - 1], filas[cant - 1]);
            getVista().getTabla().requestFocusInWindow();
            procesarSelector();
        }
    }        
    
    /**
     * The inner loop reshows the edit dialog until the user cancels or agregar returns an id above
     * zero; invalid input simply reopens it. The outer loop starts a fresh entity after each
     * success only while AGREGARMULTIPLE plus the type is set, and a cancel always ends it.
     */
    @Override
    @Action
    public void agregarEntidad(HashMap parametros) 
    {                
        String inicializador="";   
        // Keys are built from the upper-cased entity type, e.g. type cliente gives
        // INICIALIZADORCLIENTE. A missing key makes toString throw, which is caught and leaves the
        // empty string, meaning off.
        try{inicializador=parametros.get("INICIALIZADOR"+getEntidad().getTipoEntidad().toUpperCase()).toString();}catch(Exception e){}
        
        String agregarmultiple="";
        try{agregarmultiple=parametros.get("AGREGARMULTIPLE"+getEntidad().getTipoEntidad().toUpperCase()).toString();}catch(Exception e){}
        
        setModo(Funciones.MODO_AGREGAR);        
        controlEdicion.getEdicion().setTitle("Agregar " + getEntidad().getTipoEntidad());
        // id stays null until agregar runs; it is then passed to agregarDebil and imprimirEntidad.
        Integer id = null;        
                
        do{
                        
            // The entity and its attributes are reset on every pass, so each added record starts
            // empty.
            getEntidad().inicializar();
            inicializarAtributos();
            
            // The prefill runs only when an initializer key was given and the mode is still add.
            if(getModo()==Funciones.MODO_AGREGAR && inicializador.length()>0)
                Inicializador.ejecutar((PanelGestion)getVista().getPanel());

            controlEdicion.inicializarEdicion();
            controlEdicion.visualizar();

            // Se repite la edicion hasta cancelar o agregar con exito
            do{
            
                controlEdicion.getEdicion().setVisible(true);            
                if(controlEdicion.getEdicion().getReturnStatus() == EdicionEntidad.RET_CANCEL) break;
            
                // Invalid data reopens the dialog with no message, unlike a failed agregar below.
                if(!ValidadorEntidad.ejecutar((PanelGestion)getVista().getPanel())){
                    continue;
                }

                Procesador.agregar((PanelGestion)getVista().getPanel());                    

                // agregar returns the new id; zero or less counts as failure and is warned about
                // before the dialog reopens.
                if( (id=getEntidad().agregar()).intValue()>0 ){
                    break;
                }

                JOptionPane.showMessageDialog(getVista().getPanel(),"Error en Agregar "+getEntidad().getTipoEntidad(),"ADVERTENCIA",JOptionPane.ERROR_MESSAGE);

            }while(true);

            // The status is checked again because the inner break covers both cancel and success.
            if(controlEdicion.getEdicion().getReturnStatus() == EdicionEntidad.RET_CANCEL) break;        

            // debil holds a comma-separated list; when it is non-empty, each listed item receives
            // the new id.
            if(debil.length()>0) {
                agregarDebil(id);
            }
            
            try{
                // Only the presence of REPORTE matters: when it is absent, toString on null throws
                // and printing is skipped.
                parametros.get("REPORTE").toString();
                imprimirEntidad(id);
            }catch (Exception e) {}
            
            actualizarVistas();
            // After the refresh, the last row of the base model is selected; nothing is selected
            // when the table is empty.
            int idx=getVista().getTabla().getBaseModel().getRowCount()-1;
            if(idx >= 0) seleccionarLinea(idx);            

            // Without AGREGARMULTIPLE, one successful add ends the action.
            if(agregarmultiple.length()==0) break;        
            
        }while(true);

        getVista().getTabla().requestFocusInWindow();        
        
    }

    
    @Override
    public void agregarDebil(Integer id) {
        
        // Only the number of comma-separated entries is used. Entry i selects the i-th weak
        // controller, so "a,b" calls indices 0 and 1 with the same id.
        String[] debiles = debil.split(",");
        for (int i=0; i<debiles.length; i++) {                
            controlEdicion.getControladorDebil(i).agregarDebil(id);
        }
    }
    
            
    /**
     * Annuls the selected record after showing it in the edit dialog. Unlike modify, a failed
     * validation just returns and a failed anular shows one warning, with no retry.
     */
    @Override
    @Action
    public void anularEntidad(HashMap parametros) 
    {
        int indice, indiceVista;
        // indiceVista keeps the view index, used to reselect a row after the refresh.
        indice=indiceVista=getVista().getTabla().getSelectedRow();
        if(indice==-1) return;
        
        indice=getVista().getTabla().convertRowIndexToModel(indice);
        indice=getVista().getTabla().getBaseRow(indice);
       
            
        // En procedimientos debiles la edicion se abre en modo consulta
        setModo(Funciones.MODO_ANULAR);
        // Any DEBIL parameter switches to mode 0; the annulment still proceeds once the dialog is
        // accepted.
        try{parametros.get("DEBIL").toString(); setModo(0);}catch (Exception e) {}  

        controlEdicion.getEdicion().setTitle("Anular " + getEntidad().getTipoEntidad());

        cargarEntidad(indice);
        controlEdicion.visualizar();
        
        controlEdicion.getEdicion().setVisible(true);            

        if(controlEdicion.getEdicion().getReturnStatus() == EdicionEntidad.RET_CANCEL) return;        

        if(!ValidadorEntidad.ejecutar(getVista().getPanel())) return;
                
        // The entity is annulled first, and Procesador runs only if that succeeds.
        if(getEntidad().anular()){

            Procesador.anular((PanelGestion)getVista().getPanel());
            
            actualizarVistas();
            // The selection moves to the row above: view row 5 becomes 4, while for rows 0 and 1
            // nothing is reselected.
            indiceVista--;
            if(indiceVista > 0) {
                getVista().getTabla().setRowSelectionInterval(indiceVista, indiceVista);
                getVista().getTabla().requestFocusInWindow();
                procesarSelector();
            }
        }else{
            JOptionPane.showMessageDialog(getVista().getPanel(),"Error en Anular "+getEntidad().getTipoEntidad(),"ADVERTENCIA",JOptionPane.ERROR_MESSAGE);
        }
    } 
    
        
    /**
     * Repeats the edit dialog until the user cancels, which returns without any refresh, or until
     * modificar succeeds.
     */
    @Override
    @Action
    public void modificarEntidad(HashMap parametros) 
    {
        Integer id;
        int indiceVista=getVista().getTabla().getSelectedRow();        
        
        if(indiceVista == -1) return;
        int indice = getVista().getTabla().convertRowIndexToModel(indiceVista);        
        indice=getVista().getTabla().getBaseRow(indice);
        
        setModo(Funciones.MODO_MODIFICAR);
        controlEdicion.getEdicion().setTitle("Modificar " + getEntidad().getTipoEntidad());
        
        cargarEntidad(indice);
        controlEdicion.visualizar();

        // Se repite la edicion hasta cancelar o modificar con exito
        do{
            
            controlEdicion.getEdicion().setVisible(true);            
            if(controlEdicion.getEdicion().getReturnStatus() == EdicionEntidad.RET_CANCEL) return;

            // Invalid data shows the warning; a failed modificar with valid data reopens the
            // dialog without a message.
            if(ValidadorEntidad.ejecutar(getVista().getPanel())){
                Procesador.modificar((PanelGestion)getVista().getPanel());        
                if(getEntidad().modificar()) {
                    break;
                }
            }else{
                JOptionPane.showMessageDialog(getVista().getPanel(),"Error en Modificar "+getEntidad().getTipoEntidad(),"ADVERTENCIA",JOptionPane.ERROR_MESSAGE);
            }

        }while(true); 
                        
        try{
            // Id is read back from the entity for the optional report; a missing or non-numeric Id
            // skips the report through the outer catch.
            id=Integer.parseInt(getEntidad().getValorAtributo("Id"));
            try{
                parametros.get("REPORTE").toString();
                imprimirEntidad(id);
            }catch (Exception e) {}
        }catch (Exception e) {}


        actualizarVistas();
        // The row at the same view position is reselected after the refresh.
        getVista().getTabla().setRowSelectionInterval(indiceVista, indiceVista);            
        getVista().getTabla().requestFocusInWindow();
        procesarSelector();
    } 
    
    
    /**
     * Recuperar los valores del Hashmap a la entidad
     *
     * @return void 
     */        
    @Action               
    private void recuperarAtributos(EditorMultiple editor){

        // Flags and factors are parallel arrays: index i of getBanderas pairs with index i of
        // getFactores, and a flag's name is the attribute name.
        for(int i=0;i<editor.getBanderas().length;i++){

            // getSelectedObjects is non-null only for a ticked checkbox, so only ticked attributes
            // are changed.
            if(((JCheckBox)editor.getBanderas()[i]).getSelectedObjects() != null){
                String nombre=editor.getBanderas()[i].getName();
                String type=getEntidad().getTipoAtributo(getEntidad().getNroAtributo(nombre));
                // Los tipos numericos 2 y 3 escalan el valor de cada linea por el factor
                if( Integer.parseInt(type)==Types.NUMERIC || Integer.parseInt(type)==Types.DECIMAL ){
                    Double factor=Double.parseDouble(((JTextField)editor.getFactores()[i]).getText());
                    // Each row's own value is scaled and rounded to two decimals, e.g. 10.333 with
                    // factor 1 gives round(1033.3)/100 = 10.33, and 40 with factor 1.5 gives 60.0.
                    Double dato=Math.round(getEntidad().calcularValor(nombre)*factor*100)/100.0;
                    getEntidad().setValorAtributo(nombre, Funciones.formatearNumero(nombre, Funciones.eliminarComa(dato.toString())));
                }else{
                    // Other types copy the value that guardarAtributos saved from the last
                    // accepted row.
                    getEntidad().setValorAtributo(nombre, atributos.get(nombre).toString());
                }
            }
        }        
    }


    /**
     * Guarda los valores de la entidad en un HashMap
     *
     * @return void 
     */        
    @Action               
    private void guardarAtributos(EditorMultiple editor){

        // The map is rebuilt on each call, so it holds only the choices from the latest row
        // accepted in the dialog.
        atributos=new HashMap();

        for(int i=0;i<editor.getBanderas().length;i++){

            if(((JCheckBox)editor.getBanderas()[i]).getSelectedObjects() != null){
                String nombre=editor.getBanderas()[i].getName();
                String type=getEntidad().getTipoAtributo(getEntidad().getNroAtributo(nombre));
                // Los tipos numericos 2 y 3 se escalan por el factor indicado
                if( Integer.parseInt(type)==Types.NUMERIC || Integer.parseInt(type)==Types.DECIMAL ){
                    Double factor=Double.parseDouble(((JTextField)editor.getFactores()[i]).getText());
                    Double dato=getEntidad().calcularValor(nombre);
                    dato=Math.round(dato*factor*100)/100.0;
                    // The scaled value goes to both the map and the entity; recuperarAtributos
                    // rescales each later row from its own value rather than reading this number
                    // back.
                    atributos.put(nombre,Funciones.formatearNumero(nombre, Funciones.eliminarComa(dato.toString())));
                    getEntidad().setValorAtributo(nombre, Funciones.formatearNumero(nombre, Funciones.eliminarComa(dato.toString())));
                }else{
                    // Non-numeric values are stored as they stand on this row, for
                    // recuperarAtributos to copy onto later rows.
                    atributos.put(nombre,getEntidad().getValorAtributo(nombre));
                }
            }
        }        
    }     
    
    
    /**
     * Deletes the selected record after it is confirmed in the edit dialog; no ValidadorEntidad
     * check runs, and Procesador.eliminar follows only a successful eliminar.
     */
    @Override
    @Action
    public void eliminarEntidad(HashMap parametros) 
    {
        int indice,indiceVista;
        indice=indiceVista=getVista().getTabla().getSelectedRow();

        if(indice==-1) return;
        
        indice=getVista().getTabla().convertRowIndexToModel(indice);        
        indice=getVista().getTabla().getBaseRow(indice);
                
        setModo(Funciones.MODO_ELIMINAR);
        controlEdicion.getEdicion().setTitle("Eliminar " + getEntidad().getTipoEntidad());
        
        cargarEntidad(indice);
        controlEdicion.visualizar();
        
        controlEdicion.getEdicion().setVisible(true);            

        if(controlEdicion.getEdicion().getReturnStatus() == EdicionEntidad.RET_CANCEL) return;        

        if(getEntidad().eliminar()){

            Procesador.eliminar((PanelGestion)getVista().getPanel());
            
            actualizarVistas();
            // As in anularEntidad, the row above is reselected only when its index is greater than
            // 0.
            indiceVista--;
            if(indiceVista > 0) {
                getVista().getTabla().setRowSelectionInterval(indiceVista, indiceVista);
                getVista().getTabla().requestFocusInWindow();
                procesarSelector();
            }
        }else{
            JOptionPane.showMessageDialog(getVista().getPanel(),"Error en Eliminar "+getEntidad().getTipoEntidad(),"ADVERTENCIA",JOptionPane.ERROR_MESSAGE);
        }
    }
    
    
    /**
     * Builds the Agregar, Modificar, Eliminar and Visualizar buttons, has controlarRestringe
     * adjust each one against the RESTRINGE list for the entity type, then lets controlarOperacion
     * append optional buttons.
     */
    @Override
    @Action
    public JPanel crearPanelBotones(){        
        
        String restringe="";
        String[] operaciones=new String[0];
        System.out.println("crearPanelBotones"+getMetadatos());
        // The metadata value is a comma-separated list of operations; with no entry, the empty
        // array is passed to controlarRestringe.
        try{restringe=getMetadatos().get("RESTRINGE"+getEntidad().getTipoEntidad().toUpperCase()).toString(); operaciones=restringe.split(",");}catch (Exception e) {}
        
        JButton btnAgregar=Boton.getButton("/Agregar.gif","Agregar","Agregar Registro.",null,null);
        btnAgregar.setMnemonic('A');
        btnAgregar.setText("Agregar");
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {        
                btnAgregarActionPerformed(evt);
	    }
        });
        
        controlarRestringe(operaciones,btnAgregar);        
        
        JButton btnModificar=Boton.getButton("/Modificar.gif", "Modificar","Modificar Registro.",null,null);
        btnModificar.setMnemonic('M');
        btnModificar.addActionListener(new java.awt.event.ActionListener() {
            @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
            	btnModificarActionPerformed(evt);
	    }
        });           
        
        controlarRestringe(operaciones,btnModificar);
        
        JButton btnEliminar=Boton.getButton("/Eliminar.gif", "Eliminar","Eliminar Registro.",null,null);
        btnEliminar.setMnemonic('E');
        btnEliminar.addActionListener(new java.awt.event.ActionListener() {
            @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
            	btnEliminarActionPerformed(evt);
	    }
        });
        
        controlarRestringe(operaciones,btnEliminar);
        
        JButton btnVisualizar=Boton.getButton("/Visualizar.png", "Visualizar", "Visualizar Registro.",null,null);
        btnVisualizar.setMnemonic('V');
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        
        controlarRestringe(operaciones,btnVisualizar);
        
        JPanel panelBotones=new JPanel();
        panelBotones.add(btnAgregar);
        panelBotones.add(btnModificar);
        panelBotones.add(btnEliminar);
        panelBotones.add(btnVisualizar);
        
        // Anular and Imprimir are appended after the four fixed buttons and are not passed through
        // controlarRestringe.
        controlarOperacion(getMetadatos(),panelBotones);
                
        return panelBotones;
        
    }
    
    
    /**
     * Buttons here depend only on key presence: OPERACION adds Anular and REPORTE adds Imprimir,
     * while a missing key throws on toString and skips that button.
     */
    @Override
    @Action
    protected void controlarOperacion (HashMap parametros, JPanel panelBotones)
    {    
        try{
            parametros.get("OPERACION").toString();
            JButton btnAnular=Boton.getButton("/Anular.png","Anular","Anular Registro.",null,null);
            btnAnular.setMnemonic('N');
            btnAnular.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    btnAnularActionPerformed(evt);
                }
            });
            panelBotones.add(btnAnular);        
        }catch (Exception e) {}        
        
        try{
            parametros.get("REPORTE").toString();
            JButton btnImprimir=Boton.getButton("/Imprimir.png","Imprimir","Imprimir Registro.",null,null);
            btnImprimir.setMnemonic('I');
            btnImprimir.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    btnImprimirActionPerformed(evt);
                }
            });
            
            panelBotones.add(btnImprimir);
        }catch (Exception e) {}
        
    }  
    
}
