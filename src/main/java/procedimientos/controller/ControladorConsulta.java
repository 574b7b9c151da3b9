/*
 * Drives a browse screen for one entity type: it builds the ModeloGestion model, the VistaGestion
 * view and a ControladorEdicion, then loads the main table from a SQL query over the entity's
 * view. When a row of the base table is selected, cargarBase copies it into the model's reference,
 * and actualizarVistas narrows the query to rows linked to that reference. Most behaviour is
 * switched by metadata keys (BASE, FILTRO, ORDERBY, RESTRINGE, REPORTE, SELECTOR,
 * PARAMETROSCONSULTA, DEBIL); a missing key makes its lookup fail, and the catch turns the feature
 * off. Row actions map the selected view row to a base-model row, copy it into the entity with
 * cargarEntidad, then show or print it.
 */
package procedimientos.controller;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import libreria.Funciones;
import libreria.PreImpresion;

import org.jdesktop.application.Action;

import procedimientos.model.Entidad;
import procedimientos.model.ModeloGestion;
import procedimientos.view.Boton;
import procedimientos.view.VistaGestion;
import procedimientos.view.panel.PanelDatos;
import procedimientos.view.panel.PanelEntidad;
import procedimientos.view.panel.PanelRegistro;

import lorneria.Selector;

/**
 * Every lookup of getMetadatos() sits inside a try, so calling toString on an absent entry lands
 * in the catch instead of stopping the screen.
 */
public class ControladorConsulta extends ControladorVista{
    // Controlador de Edicion
    protected ControladorEdicion controlEdicion;
    /**
     * The edition view's panel, taken in inicializar once controlEdicion exists.
     */
    protected PanelEntidad panel;
    protected PanelRegistro panelRegistro;
    /**
     * Values kept by guardarAtributos and keyed by attribute name; recuperarAtributos reads them
     * back, so it expects guardarAtributos to have run with the same flags checked.
     */
    protected HashMap atributos;
    /**
     * Comma-separated DEBIL metadata; setModo uses the position of each item as the index of a
     * weak controller, and an empty string means there are none.
     */
    protected String debil = "";
    
    public ControladorConsulta(Procedimiento parent){    
        super(parent);
        inicializar();
    }

    @Override
    public void inicializar() {
        // Order matters: model and view must exist before ControladorEdicion is built with this
        // controller, and the panel can only be read from its view afterwards.
        crearModelo();
        crearVista();
        controlEdicion = new ControladorEdicion(getProcedimiento(),this,false);
        panel = (PanelEntidad) controlEdicion.getVista().getPanel();
        try{
           // A missing DEBIL entry fails here, and debil keeps its empty default.
           debil = getMetadatos().get("DEBIL").toString();
        }
        catch (Exception e){
            System.err.println(e.getMessage());
        }                 
    }
    
    @Override
    public void crearModelo(){
        try{
           // A failure is only printed, and the superclass keeps whatever model it had.
           setModelo(new ModeloGestion(this));
        }
        catch (Exception e){
            System.err.println(e.getMessage());
        }               
    }

    @Override
    public void crearVista(){
        try{
           setVista(new VistaGestion(this));
        }
        catch (Exception e){
            System.err.println(e.getMessage());
        }               
        // Inicializar Lineas Filtrada
        ((PanelRegistro)getVista().getToolBar().getComponentAtIndex(3)).getLblRegistros().setText(getVista().getTabla().getRowCount() + "");        
    }
    
    @Override
    public ModeloGestion getModelo(){
        // The cast holds because crearModelo stores a ModeloGestion.
        return (ModeloGestion) super.getModelo();
    }

    public PanelEntidad getPanel() {
        return panel;
    }

    @Override
    public VistaGestion getVista(){
        return (VistaGestion) super.getVista();
    }

    @Override    
    public Entidad getEntidad(){
        return getModelo().getEntidad();
    }
    
    @Action
    public void goCalculador(){
       try{
           Runtime.getRuntime().exec("cmd.exe /c calc");
       }
       catch (java.io.IOException ex){
         System.err.println("Error ejecucion comando calucladorea...");
        }      
    }

    @Action
    public void goExportar(){
       // Temp directory plus the ENTIDAD name plus ".xls"; for example tmpdir "/tmp" and ENTIDAD
       // "Cliente" give "/tmp/Cliente.xls".
       String fileName = System.getProperty("java.io.tmpdir") + File.separator + getMetadatos().get("ENTIDAD").toString().concat(".xls");
       try{  
          new ExportadorExcel().exportar(getVista().getTabla().getBaseModel(),new File(fileName));
      } catch (java.io.IOException ex){
         System.err.println("Error ejecucion exportacion ...");
      }    
       try{  
           // This runs even when the export above failed, and opens the file name through the
           // command shell.
           Runtime.getRuntime().exec("cmd.exe /c excel " + fileName);         
       } catch (java.io.IOException ex){
         System.err.println("Error ejecucion comando excel ...");
       }             
    }

    @Action
    public void goFiltrar(){    
        // Toggles the filter header, and the button icon is then set to match the new state.
        getVista().getTabla().setFilterHeaderVisible(!getVista().getTabla().isFilterHeaderVisible());
        JButton boton = (JButton) getVista().getToolBar().getComponent(11);
        if (getVista().getTabla().isFilterHeaderVisible()){
            boton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Buscar.gif"))); 
        }
        else{
            boton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Filtro.gif"))); 
        }
    }

    @Action
    public void goSeleccionarTodo(){
        seleccionarTodo();   
    }

    @Action
    public void goAnularFiltroBase(){
        try{
           // Only acts while a reference row is chosen; that column is the one actualizarVistas
           // hid with zero width.
           if (getModelo().getReferencia().getValorAtributo("Id").length()>0){
               // The linking column is named "." plus the reference's entity type, for example
               // ".Cliente".
               int column = getEntidad().getNroAtributo("." + getModelo().getReferencia().getTipoEntidad());
               int ancho = getVista().getTabla().getBaseModel().getAnchoColumna(column);
               getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[column]).setMinWidth(0);
               getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[column]).setMaxWidth(300);
               // Restores the width the base model stores for the column, so it becomes visible
               // again.
               getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[column]).setPreferredWidth(ancho);
               // Clearing the Id before requerying makes actualizarVistas drop the WHERE on the
               // reference and load every row.
               getModelo().getReferencia().setValorAtributo("Id","");
               actualizarVistas();   
           }    
        }
        catch (Exception e){
        }
    }    

    @Action
    public void goEditarRegistros() {
 
    }   

    @Action
    public void goCopiarRegistros() {
 
    }       
    
    @Action
    public void agregarEntidad(HashMap metadatos){
    }

    public void inicializarAtributos(){    
        try {
            // Presets the link to the chosen reference: with reference type "Cliente", Id "7" and
            // Nombre "Ana", the entity gets "_IdCliente"="7" and ".Cliente"="Ana".
            if (getModelo().getReferencia()!=null && getModelo().getReferencia().getValorAtributo("Id").length()>0){
               getEntidad().setValorAtributo("_Id" + getModelo().getReferencia().getTipoEntidad() , getModelo().getReferencia().getValorAtributo("Id"));
               getEntidad().setValorAtributo("." + getModelo().getReferencia().getTipoEntidad() , getModelo().getReferencia().getValorAtributo("Nombre"));               
            }
        }
        catch (Exception e){    
        }   
        try {
           HashMap parametros = (HashMap) getMetadatos().get("PARAMETROSCONSULTA");
           // An absent PARAMETROSCONSULTA, or any key that fails, ends the loop silently through
           // the catch.
           Iterator iterator = parametros.keySet().iterator();
           while (iterator.hasNext()) {
                String control = iterator.next().toString();         
                // Only single-value keys (second character '#') preset a value; range keys are
                // left to generarFiltro. For example "E#Cliente"="7" sets "_IdCliente", while
                // "F#Fecha" sets "Fecha".
                if (control.substring(1,2).compareTo("#")==0){
                    String atributo = control.substring(2);
                    String valor = parametros.get(control).toString();
                    if (control.startsWith("E")){
                       atributo = "_Id" + atributo;
                    }
                    getEntidad().setValorAtributo(atributo , valor);
                }
           }            
        }
        catch (Exception e){    
        }   
    }
    
    public void agregarDebil(Integer id){
        
    }

    @Action
    public void imprimirEntidad(Integer id){
      try {
           String reporte = getVista().getMetadatos().get("REPORTE").toString();
           HashMap parametrosReporte = new HashMap();
           // The report gets one parameter: "E#" plus the entity type, bound to the row id.
           parametrosReporte.put("E#" + getEntidad().getTipoEntidad(), id.toString());            
           // REPORTE can list several report names separated by commas; the entity's 1-based
           // "Formato" attribute picks one of them.
           String[] formatos = reporte.split(",");
           int indice = 0;
           if (formatos.length>1){
               try {
                   // With REPORTE "factura,remito" and Formato "2", indice is 1 and "remito" is
                   // used; an out-of-range value falls back to 0, and a non-number leaves indice
                   // at 0.
                   indice = Integer.parseInt(getEntidad().getValorAtributo("Formato")) -1;
                   if (indice >= formatos.length || indice < 0)
                       indice = 0;
               }
               catch (Exception e){    
               }                 
           }
           // Relative to the working directory, for example "./reportes/remito.jasper".
           String reportFile = "./reportes/" + formatos[indice] + ".jasper";
           PreImpresion preimpresion = new PreImpresion(reportFile,parametrosReporte);            
           preimpresion.mostrar();
       }
       catch (Exception e){
       }
    }   
     
    @Action
    public void anularEntidad(HashMap metadatos) {
        
    }
    
    @Action
    public void modificarEntidad(HashMap metadatos) {
        
    }         

    @Action
    private void recuperarAtributos(procedimientos.view.EditorMultiple editor) {                    
       for (int i=0;i<editor.getBanderas().length;i++){
           // JCheckBox.getSelectedObjects returns null when the box is unchecked, so only checked
           // flags are restored.
           if (((JCheckBox) editor.getBanderas()[i]).getSelectedObjects()!=null ){
               String nombre = editor.getBanderas()[i].getName();
               // The flag component's name is the attribute name; it must have been stored by
               // guardarAtributos, or get returns null here.
               getEntidad().setValorAtributo(nombre, atributos.get(nombre).toString());
           }
       }
    }      
         
    @Action
    private void guardarAtributos(procedimientos.view.EditorMultiple editor) {                    
        // Rebuilt on every call, so only the flags checked this time are kept.
        atributos = new HashMap();
        for (int i=0;i<editor.getBanderas().length;i++){
           if (((JCheckBox) editor.getBanderas()[i]).getSelectedObjects()!=null ){
               String nombre = editor.getBanderas()[i].getName();
               // The entity stores the SQL type code as text, and it is compared with
               // java.sql.Types.
               int type = Integer.parseInt(getEntidad().getTipoAtributo(getEntidad().getNroAtributo(nombre)));
               if (type == Types.NUMERIC || type == Types.DECIMAL){
                   // The factor comes from the text field at the same index as the flag.
                   Double factor = Double.parseDouble(((JTextField) editor.getFactores()[i]).getText());
                   Double dato = getEntidad().calcularValor(nombre);
                   // Scales the value and rounds it to two decimals: a value of 3.333 with factor
                   // 3 gives 9.999, then 999.9, rounded to 1000, which gives 10.0.
                   dato = Math.round((dato * factor) * 100) / 100.0;                    
                   // The same formatted text goes into both atributos and the entity, so
                   // recuperarAtributos restores exactly what was shown.
                   atributos.put(nombre, Funciones.formatearNumero(nombre,Funciones.eliminarComa(dato.toString())));
                   getEntidad().setValorAtributo(nombre, Funciones.formatearNumero(nombre,Funciones.eliminarComa(dato.toString())));
               }
               else{
                   // Non-numeric attributes are saved unchanged.
                   atributos.put(nombre, getEntidad().getValorAtributo(nombre));
               }
           }
       }
    }      

    @Action
    public void eliminarEntidad(HashMap metadatos){
    }  
    
    @Action
    public void visualizarEntidad(){
        // -1 means no row is selected, and then nothing happens.
        int indice = getVista().getTabla().getSelectedRow();
        // Preguntar si existe un registro seleccionado
        if (indice!=-1){
            // The view index is turned into a model index, which undoes sorting and filtering, and
            // then into the base-model row that cargarEntidad reads.
            indice = getVista().getTabla().convertRowIndexToModel(indice);
            indice = getVista().getTabla().getBaseRow(indice);
            // The mode is set before loading, so that setModo also resets the weak controllers.
            setModo(Funciones.MODO_VISUALIZAR);
            controlEdicion.getEdicion().setTitle("Visualizar " + getEntidad().getTipoEntidad());                       
            cargarEntidad(indice);
            // Visualizar
            controlEdicion.visualizar();
            controlEdicion.getEdicion().setVisible(true);
        }
    }
    
    @Action
    public void actualizarVistas() {
        // Generar Query segun Metadatos y SQL
        String query = "select * from v_" + getEntidad().getTipoEntidad();
        String base = "";
        try {
           // A missing BASE fails here, before the reference check, so the query stays unfiltered
           // and base stays empty.
           base = getMetadatos().get("BASE").toString();
           String esquema = Main.conexion.getEsquema();
           if (getModelo().getReferencia().getValorAtributo("Id").length()>0){
               // With schema "ventas", type "Factura", reference type "Cliente" and Id "7", this
               // gives: SELECT * FROM ventas.v_Factura WHERE "_IdCliente" = 7.
               query = "SELECT * FROM " + esquema + ".v_" + getEntidad().getTipoEntidad() + " WHERE \"_Id" + getModelo().getReferencia().getTipoEntidad()  + "\" = " + getModelo().getReferencia().getValorAtributo("Id");
           }
        }
        catch (Exception e){    
        }               
        query = generarQuery(query);
        Logger.getLogger(ControladorConsulta.class.getName()).log(Level.INFO,query);
        // Results are loaded into the base model through the shared connection's statement.
        getVista().getTabla().getBaseModel().executeQuery(query,Main.conexion.getStatement());
        // Modificar consulta Atributos de Vistas
        PanelDatos.modificarVistas(getMetadatos(),getVista().getTabla().getBaseModel(),getEntidad());
        // Ocultar Columna Asociada si es Vista Base
        for (int column=0;column<getVista().getTabla().getBaseModel().getColumnCount();column++){
            int ancho = getVista().getTabla().getBaseModel().getAnchoColumna(column);
            // Hides the linking column only when it is visible, BASE is set, its name matches "."
            // plus the reference type, and a reference Id is chosen; goAnularFiltroBase shows it
            // again.
            if (ancho>0 && base.length() > 0 && getVista().getTabla().getBaseModel().getColumnName(column).compareTo("." + getModelo().getReferencia().getTipoEntidad())==0 && getModelo().getReferencia().getValorAtributo("Id").length()>0) {
                getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[column]).setMinWidth(0);
                getVista().getTabla().getColumn(getVista().getTabla().getBaseModel().getColumnNames()[column]).setMaxWidth(0);
            }           
        }
        // Inicializar Lineas Filtrada
        ((PanelRegistro)getVista().getToolBar().getComponentAtIndex(3)).getLblRegistros().setText(getVista().getTabla().getRowCount() + "");    
    }
    
    private String generarQuery(String query){
        // Generar Query segun Metadatos y SQL
        String consulta = query;
        // A query that already holds the reference WHERE gets the metadata filter joined with AND.
        String conector = consulta.contains("WHERE") ? " AND ":  " WHERE ";
           // Agregar Filtro definido en los Metadatos
           try {
               // The key is upper-cased, for example "FILTROFACTURA"; when it is missing, no
               // filter is added.
               String filtro = getMetadatos().get("FILTRO" + getEntidad().getTipoEntidad().toUpperCase()).toString();
               consulta = consulta + conector + filtro;
            }
            catch (Exception e){    
            } 

        try {
           // For example "ORDERBYFACTURA"; when it is missing, the catch orders by "Nombre".
           String orden = getMetadatos().get("ORDERBY" + getEntidad().getTipoEntidad().toUpperCase()).toString();
           consulta = consulta + " ORDER BY " + orden;
        }
        catch (Exception e){
           consulta = consulta + " ORDER BY \"Nombre\"";
        }       
        return consulta;
    }

    /**
     * Builds a where-clause text from PARAMETROSCONSULTA. Each key is a two-character prefix
     * followed by a column name: the letter gives the kind, and the second character is '#' for
     * equal, '_' for the lower bound and '|' for the upper bound.
     */
    public String generarFiltro(){
        String filtro = "";
        HashMap atributo = new HashMap();
        HashMap valor = new HashMap();
        HashMap desde = new HashMap();
        HashMap hasta = new HashMap();
        try {
           HashMap parametros = (HashMap) getMetadatos().get("PARAMETROSCONSULTA");
           if (parametros!=null){
               Iterator iterator = parametros.keySet().iterator();
               while (iterator.hasNext()) {
                    String control = iterator.next().toString();         
                    // D<op><X> es la descripcion de E<op><X>, no una columna
                    if (control.startsWith("D")) continue;
                    // Maps each column to its prefix; the two range keys of a column both lead to
                    // the between branch, so keeping either prefix is enough.
                    atributo.put(control.substring(2),control.substring(0,2));
                    if (control.substring(1,2).compareTo("#")==0){
                        valor.put(control.substring(2), parametros.get(control));
                    }
                    else if (control.substring(1,2).compareTo("_")==0){
                        desde.put(control.substring(2), parametros.get(control));
                    }
                    else if (control.substring(1,2).compareTo("|")==0){
                        hasta.put(control.substring(2), parametros.get(control));
                    }
               }
               // The clause order follows the HashMap's iteration order.
               iterator = atributo.keySet().iterator();
               while (iterator.hasNext()) {
                    String columna = iterator.next().toString();         
                    String control = atributo.get(columna).toString();        
                    if (filtro.length() > 0){
                       filtro = filtro + " and ";
                    }
                    filtro = filtro + "\"";
                    // 'E' columns are compared on their "_Id" column, for example "E#Cliente"
                    // gives "_IdCliente".
                    if (control.startsWith("E")){
                       filtro = filtro  + "_Id";
                    }                
                    filtro = filtro + columna + "\" ";
                    if (control.substring(1,2).compareTo("#")==0){
                        // 'F' and 'P' values are quoted with their single quotes doubled:
                        // "P#Nombre"="O'Neil" gives "Nombre"  = 'O''Neil'; other kinds go through
                        // valorNumerico.
                        if (control.startsWith("F") || control.startsWith("P")){
                           filtro = filtro + " = '" + valor.get(columna).toString().replace("'", "''") + "'"; 
                        }
                        else{
                           filtro = filtro + " = " + valorNumerico(valor.get(columna));
                        }
                    }
                    else if (control.substring(1,2).compareTo("_")==0 || control.substring(1,2).compareTo("|") == 0){
                        if (control.startsWith("F") || control.startsWith("P")){
                           filtro = filtro + " between '" + desde.get(columna).toString().replace("'", "''") + "' and '" + hasta.get(columna).toString().replace("'", "''") + "'";
                        }
                        else{
                           // For example "N_Importe"="10" and "N|Importe"="20" give "Importe"
                           // between 10 and 20.
                           filtro = filtro + " between " + valorNumerico(desde.get(columna)) + " and " + valorNumerico(hasta.get(columna));
                        }
                    }
               }
           }
        }
        catch (Exception e){
            System.err.println("Error Parametros Consulta");
            e.printStackTrace();
        }
        // The text is logged and returned; it is empty when no parameters are defined.
        Logger.getLogger(ControladorConsulta.class.getName()).log(Level.INFO,filtro);
        return filtro;
    }    

    // El filtro queda como texto en FILTRO<X>: los textos van con sus comillas duplicadas y los
    // numeros como numero; un valor que no es numero no deja filas que cumplan la condicion
    private String valorNumerico(Object valor) {
        try {
            // Surrounding spaces are trimmed, and toPlainString avoids exponent notation, so "
            // 1E+3 " gives "1000".
            return new BigDecimal(valor.toString().trim()).toPlainString();
        } catch (NumberFormatException e) {
            return "null";
        }
    }
    
    
    @Action
    public void cargarEntidad(int indice){
        // Cells are copied by position, so entity attribute i must match base-model column i.
        for (int i=0;i<getVista().getTabla().getBaseModel().getColumnCount();i++){
            try{
               getEntidad().setValorAtributo(getEntidad().getNombreAtributo(i),getVista().getTabla().getBaseModel().getRow(indice).get(i).toString());    
            }
            catch (Exception e){
               // A cell that can't be read, such as a null, stores a single space instead.
               getEntidad().setValorAtributo(getEntidad().getNombreAtributo(i)," ");    
            }
        }
    }    
    
    @Action
    public JPanel crearPanelBotones(){
       // Obtener Restricciones
       String restringe = "";
       String[] operaciones = {};
       try {
           // RESTRINGE holds button texts, comma-separated, to disable; with the key missing,
           // operaciones stays empty and nothing is disabled.
           restringe = getMetadatos().get("RESTRINGE" + getEntidad().getTipoEntidad().toUpperCase()).toString(); 
           operaciones = restringe.split(",");           
       }
       catch (Exception e){         
       }
       JButton btnVisualizar = Boton.getButton("/Visualizar.png","Visualizar","Visualizar Registro.",null,null);
       btnVisualizar.setMnemonic('V');
       btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
       public void actionPerformed(java.awt.event.ActionEvent evt) {
       btnVisualizarActionPerformed(evt);
       }
       });
       // Recorrer restricciones con los boton
       controlarRestringe(operaciones,btnVisualizar);
       // Agregar botones
       JPanel panelBotones = new JPanel();
       panelBotones.add(btnVisualizar);
       controlarOperacion(getMetadatos(),panelBotones);        
       return  panelBotones; 
    } 

    @Action
    protected void controlarOperacion(HashMap metadatos,JPanel panelBotones){
        try{
               // Solo se agrega si hay reporte definido
               metadatos.get("REPORTE").toString();
               JButton btnImprimir = Boton.getButton("/Imprimir.png","Imprimir","Imprimir Registro.",null,null);
               btnImprimir.setMnemonic('I');
               btnImprimir.addActionListener(new java.awt.event.ActionListener() {
               public void actionPerformed(java.awt.event.ActionEvent evt) {
               btnImprimirActionPerformed(evt);
               }
               });
               panelBotones.add(btnImprimir);
        }
        catch (Exception e){
        }               
    }
    
    @Action
    protected void controlarRestringe(String[] operaciones,JButton boton){
        // Aplicar restricciones
        boton.setEnabled(true);
        String operacion = boton.getText();
        for (int i=0;i<operaciones.length;i++){
            // Matching is exact and case-sensitive, on the whole text.
            if (operaciones[i].equals(operacion)){
                boton.setEnabled(false);
                break;
            }
        }
    }


    @Action
    protected void formFocusGained(java.awt.event.FocusEvent evt) {
        
    }

    @Action
    protected void formFocusLost(java.awt.event.FocusEvent evt) {
        
    }
    
    @Action
    protected void tblBaseMouseEntered(java.awt.event.MouseEvent evt) {
        // Hovering, clicking or typing over the base table all run cargarBase, which requeries the
        // main table.
        procesarVistas();
    }

    @Action
    protected void tblBaseMouseClicked(java.awt.event.MouseEvent evt) {
        procesarVistas();
    }
  
    @Action
    protected void tblBaseKeyTyped(java.awt.event.KeyEvent evt) {
       procesarVistas();
    }      

    @Action
    protected void tblEntidadMouseClicked(java.awt.event.MouseEvent evt) {
        // The click is handled first, and the selector then runs on the resulting selection.
        mouseClicked(evt);
        procesarSelector();
    }
 
    @Action
    protected void tblEntidadKeyPressed(java.awt.event.KeyEvent evt) {
        // Enter modifies, Insert adds, Delete removes and Tab moves focus; the selector runs after
        // any key.
        switch (evt.getKeyCode()){
        case KeyEvent.VK_ENTER     : modificarEntidad(getMetadatos());break;
        case KeyEvent.VK_TAB       : ((JComponent) evt.getSource()).transferFocus(); break;                    
        case KeyEvent.VK_INSERT    : agregarEntidad(getMetadatos());break;
        case KeyEvent.VK_DELETE    : eliminarEntidad(getMetadatos());break;
        }   
        procesarSelector();
    }    
    
    
    protected void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt){     
       visualizarEntidad();
    }

    protected void btnEliminarActionPerformed(java.awt.event.ActionEvent evt){     
       eliminarEntidad(getMetadatos());
    }     

    protected void btnModificarActionPerformed(java.awt.event.ActionEvent evt){     
       modificarEntidad(getMetadatos());
    }     

    protected void btnAgregarActionPerformed(java.awt.event.ActionEvent evt){      
       agregarEntidad(getMetadatos());
    }  
    
    protected void btnAnularActionPerformed(java.awt.event.ActionEvent evt){      
       anularEntidad(getMetadatos());
    }      

    protected void btnImprimirActionPerformed(java.awt.event.ActionEvent evt){     
       // Preguntar si existe un registro seleccionado
       int indice = getVista().getTabla().getSelectedRow();
       if (indice!=-1){
           indice = getVista().getTabla().convertRowIndexToModel(indice);
           indice = getVista().getTabla().getBaseRow(indice); 
           cargarEntidad(indice);
           // The id sent to the report is column 0 of the base row, read as an integer.
           imprimirEntidad(Integer.parseInt(getVista().getTabla().getBaseModel().getRow(indice).get(0).toString()));
       }
    }
    
    protected void mouseClicked( MouseEvent e){  
            // A click outside any row clears the selection; a left double-click on a row calls
            // modificarEntidad.
            int curRow = getVista().getTabla().rowAtPoint(new Point(e.getX(),e.getY()));
            if (curRow == -1){
                getVista().getTabla().clearSelection();
                return;
            }   
            if (SwingUtilities.isLeftMouseButton(e)){
               if (e.getClickCount()==2) { 
                   modificarEntidad(getMetadatos());
               }
            }
    }   

    public void procesarSelector(){            
          try {
              // Solo se ejecuta si hay selector definido
              getMetadatos().get("SELECTOR" + getEntidad().getTipoEntidad().toUpperCase()).toString().toUpperCase();
              Selector.ejecutar(getVista().getPanel());
          }
          catch (Exception e){    
          }        
    }  
    
    public void procesarVistas(){
        cargarBase();
    }
            
    public void cargarBase(){
        try {
          // Uses the base table's own selection, mapped in the same way to its base-model row.
          int indice = getVista().getTblBase().getSelectedRow();
          if (indice!=-1){
              indice = getVista().getTblBase().convertRowIndexToModel(indice);
              indice = getVista().getTblBase().getBaseRow(indice); 
              for (int i=0;i<getVista().getTblBase().getBaseModel().getColumnCount();i++){
                   // Every column of that row is copied into the reference by column name, which
                   // gives it the "Id" and "Nombre" values that the queries use.
                   getModelo().getReferencia().setValorAtributo(getVista().getTblBase().getModel().getColumnName(i),getVista().getTblBase().getModel().getValueAt(indice, i).toString());
              }
          }
        }
        catch (Exception e){
        }
        // Runs even with no base row selected, and then just reloads with the current reference.
        actualizarVistas();
    }
    
    @Override
    public void seleccionarLinea(int idx){
       // Negative indexes are ignored; after selecting, the table scrolls so that cell (idx, 1) is
       // visible.
       if (idx>=0) {
            getVista().getTabla().setRowSelectionInterval(idx,idx);
            // Procesar Selector
            if (getVista().getTabla().getSelectedRow()>=0){
                procesarSelector();
            }         
            getVista().getTabla().scrollRectToVisible(getVista().getTabla().getCellRect(idx,1,true));             
        }
    }  

    public void seleccionarTodo(){
        // Selects every row from 0 to the last.
        getVista().getTabla().setRowSelectionInterval(0,getVista().getTabla().getRowCount()-1);
    }    
     
    @Override
    public void setModo(int modo){
        super.setModo(modo);
        // Actualizar Debiles
        if (debil.length()>0){
           String[] debiles = debil.split(",");         
           // One weak controller per DEBIL item, looked up by its position in the list.
           for (int i=0;i<debiles.length;i++){
              controlEdicion.getControladorDebil(i).inicializarModo();
           }
        }                
    }          
}
