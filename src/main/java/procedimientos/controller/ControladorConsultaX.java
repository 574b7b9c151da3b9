/*
 * Drives a read-only listing of one entity type. It builds its model, view and edit controller,
 * then fills the view's table from a SQL query over the view "v_" plus the entity type. That query
 * can be narrowed by a reference record, a metadata filter and an ordering. Metadata keys ending
 * in the uppercased entity type decide hidden columns, disabled buttons, the selector hook, the
 * filter and the sort order. A selected row is mapped from view index to model index to base-model
 * row, then copied into the model's entity for visualizing or printing. The reference entity's
 * "Id" attribute is state shared by several methods: cargarBase sets it, goAnularFiltroBase clears
 * it, and actualizarVistas reads it.
 */
package procedimientos.controller;

import ensamblador.Main;
import ensamblador.Procedimiento;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import libreria.PreImpresion;

import org.jdesktop.application.Action;

import procedimientos.model.ModeloGestion;
import procedimientos.view.Boton;
import procedimientos.view.VistaConsulta;

import lorneria.Selector;

public class ControladorConsultaX extends ControladorVista {
    
    /**
     * Opens the selected row read-only, and holds up to three detail controllers that setModo
     * keeps in step with this controller's mode.
     */
    private ControladorEdicion controlEdicion;
    private ModeloGestion modelo;
    private VistaConsulta vista;
    /**
     * Column names to hide. It stays empty when the NOVISIBLESELECTOR key is missing, so
     * controlarNoVisible then returns false for every column.
     */
    private String[] novisibles = new String[0];
    
    /**
     * Mode set by visualizarEntidad before the entity is loaded and shown.
     */
    public final static int MODO_VISUALIZAR     = 4;
    
    public ControladorConsultaX(Procedimiento procedimiento) {
        super(procedimiento);
        inicializar();
        
        // Controlar si existen elementos no visibles
        try {
            // A missing key makes get return null, and toString then throws into the empty catch,
            // which keeps the empty array; a value such as "Codigo,Nombre" gives two hidden names.
            novisibles = procedimiento.getMetadatos().get("NOVISIBLESELECTOR"+getEntidad().getTipoEntidad().toUpperCase()).toString().split(",");
        } catch (Exception ex) {
        }
        
    }
    
    @Override
    public void inicializar(){
        // Model, then view, then the edit controller, so this controller already holds both when
        // it is handed to ControladorEdicion.
        crearModelo();
        crearVista();
        controlEdicion = new ControladorEdicion(getProcedimiento(),this,false);
     }
    
    @Override
    public void crearModelo() {
        // A failure is only printed and leaves modelo null.
        try {
            modelo = new ModeloGestion(this);
            setModelo(modelo);
        } 
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public ModeloGestion getModelo() {
        return modelo;
    }
    
    @Override
    public void crearVista() {
        // A failure is only printed and leaves vista null.
        try {
            vista = new VistaConsulta(this);
            this.setVista(vista);
        } 
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    
    @Action
    public void goCalculador(){
        try {
            // Starts the calculator through the command shell; an IOException is only logged.
            Runtime.getRuntime().exec("cmd.exe /c calc");
        } catch (IOException ex) {
            System.err.println("Error ejecucion comando calucladorea...");
        }
    }

    @Action
    public void goExportar(){
        // The file goes to the temp directory under the entity name, for example
        // <tmpdir>/Clientes.xls when the "ENTIDAD" metadata is "Clientes".
        String fileName = System.getProperty("java.io.tmpdir") + File.separator + getMetadatos().get("ENTIDAD").toString().concat(".xls");
        try{
            new ExportadorExcel().exportar(vista.getTabla().getBaseModel(), new File(fileName));
        }catch(IOException ex){
            System.err.println("Error ejecucion exportacion...");
        }
        // Excel is launched even when the export failed, since the first catch only logs.
        try {
            Runtime.getRuntime().exec("cmd.exe /c excel "+fileName);
        } catch (IOException ex) {
            System.err.println("Error ejecucion comando excel ...");
        } 

    }
    
    @Action
    public void goFiltrar(){
        vista.getTabla().setFilterHeaderVisible(!vista.getTabla().isFilterHeaderVisible());
        // Expects the filter button at position 5 of the toolbar; its icon shows search while the
        // header is visible and the filter image while it is hidden.
        JButton boton = (JButton) vista.getToolBar().getComponent(5);
        if (vista.getTabla().isFilterHeaderVisible()) {
            boton.setIcon(new ImageIcon(getClass().getResource("/Buscar.gif")));
        }
        else {
            boton.setIcon(new ImageIcon(getClass().getResource("/Filtro.gif")));
        }
    }

    @Action
    public void goSeleccionarTodo() {
        seleccionarTodo();
    }
       
    @Action
    public void goAnularFiltroBase(){
           // Acts only while a reference record is active. It gives the reference column, which
           // actualizarVistas had collapsed to zero width, a 0..300 range and its configured
           // width, then clears the Id and reloads without the reference condition.
           if (modelo.getReferencia().getValorAtributo("Id").length()>0){
               int column = modelo.getEntidad().getNroAtributo("."+modelo.getReferencia().getTipoEntidad());
               int ancho = vista.getTabla().getBaseModel().getAnchoColumna(column);
               vista.getTabla().getColumn(vista.getTabla().getBaseModel().getColumnNames()[column]).setMinWidth(0);
               vista.getTabla().getColumn(vista.getTabla().getBaseModel().getColumnNames()[column]).setMaxWidth(300);
               vista.getTabla().getColumn(vista.getTabla().getBaseModel().getColumnNames()[column]).setPreferredWidth(ancho);
               modelo.getReferencia().setValorAtributo("Id", "");
               actualizarVistas();
           } 
       }

    @Action
    public void imprimirEntidad(Integer id) {
        String reporte = "";
        try {
            reporte = vista.getMetadatos().get("REPORTE").toString();
        }
        catch (Exception ex) {
        }

        HashMap parametrosReporte = new HashMap();
        parametrosReporte.put("E#"+modelo.getEntidad().getTipoEntidad(), id.toString());
        String[] formatos = reporte.split(",");
        int indice = 0;
        if (formatos.length > 1){
            try{
                indice = Integer.parseInt(modelo.getEntidad().getValorAtributo("Formato"))-1;
                if (indice < 0 || indice >= formatos.length)
                    indice = 0;
            } catch (Exception ex) {               
            }
        }

        String reportFile = "./reportes/"+formatos[indice]+".jasper";
        PreImpresion preimpresion = new PreImpresion(reportFile,parametrosReporte);
        preimpresion.mostrar();
    }

    @Action
     public void visualizarEntidad(){
        // -1 means no selection and nothing opens; otherwise the view row is mapped to the model
        // row and then to the base-model row.
        int indice = vista.getTabla().getSelectedRow();
        if (indice != -1){         
            indice = vista.getTabla().convertRowIndexToModel(indice);
            indice = vista.getTabla().getBaseRow(indice);
            // The mode is set before loading and showing, so the detail controllers are already in
            // visualize mode when the dialog appears.
            setModo(MODO_VISUALIZAR);
            controlEdicion.getEdicion().setTitle("Visualizar "+modelo.getEntidad().getTipoEntidad());
            cargarEntidad(indice);
            controlEdicion.visualizar();
            controlEdicion.getEdicion().setVisible(true);
        }
    }

    @Action
    public void actualizarVistas() {
        // Without a reference the query is unqualified; with one it is schema-qualified and
        // limited to rows whose "_Id<RefType>" column equals the reference Id.
        String query = "select * from v_"+getEntidad().getTipoEntidad();
        String base = "";
        try {
            // BASE is read first, so when that key is missing the exception skips the reference
            // condition even if an Id is set.
            base = getMetadatos().get("BASE").toString();
            String esquema = Main.conexion.getEsquema();
            if (this.getModelo().getReferencia().getValorAtributo("Id").length()>0){
                  query = "SELECT * FROM "+esquema+".v_"+getEntidad().getTipoEntidad()+" WHERE \"_Id"+this.getModelo().getReferencia().getTipoEntidad()+"\" = " + this.getModelo().getReferencia().getValorAtributo("Id");
            }
        }
        catch (Exception ex) {
        }
        
        query = generarQuery(query);
        System.out.println(query);
        
        // Runs on the shared connection's statement and reloads the table's base model.
        vista.getTabla().getBaseModel().executeQuery(query,Main.conexion.getStatement());
        for (int column = 0; column <  vista.getTabla().getBaseModel().getColumnCount(); column++) {
            int ancho = vista.getTabla().getBaseModel().getAnchoColumna(column);
            if (ancho > 0){
                // While a reference is active, its own column ("." plus the reference type) is
                // forced to width 0.
                if (modelo.getReferencia().getTipoEntidad().length()>0 && modelo.getReferencia().getValorAtributo("Id").length()>0) {
                    if (vista.getTabla().getBaseModel().getColumnName(column).compareTo("."+modelo.getReferencia().getTipoEntidad())==0){
                        ancho = 0;
                    }
                }
            }
            
            //CONTROLAR COLUMNA NO VISIBLE
            if (ancho == 0 || controlarNoVisible(vista.getTabla().getBaseModel().getColumnName(column))){
               vista.getTabla().getColumn(vista.getTabla().getBaseModel().getColumnNames()[column]).setMinWidth(0);
               vista.getTabla().getColumn(vista.getTabla().getBaseModel().getColumnNames()[column]).setMaxWidth(0);
            } 
            vista.getTabla().getColumn(vista.getTabla().getBaseModel().getColumnNames()[column]).setPreferredWidth(ancho);
        }
    } 
   
    /**
     * Appends the FILTRO condition with AND or WHERE, then ORDERBY or the default. "select * from
     * v_cliente" with filter X becomes "select * from v_cliente WHERE X ORDER BY \"Nombre\"". The
     * WHERE test is case-sensitive, so the lowercase default query always receives " WHERE ".
     */
    private String generarQuery(String query) {
        String consulta = query;
        try {
            String filtro = getMetadatos().get("FILTRO"+getEntidad().getTipoEntidad().toUpperCase()).toString();
            consulta += (consulta.contains("WHERE") ? " AND " : " WHERE ")+filtro;
        } catch (Exception ex) {
        }

        try {
            String orden = getMetadatos().get("ORDERBY"+getEntidad().getTipoEntidad().toUpperCase()).toString();
            consulta += " ORDER BY "+orden;
        }
        catch (Exception ex) {
            consulta += " ORDER BY \"Nombre\"";
        }

        return consulta;
    }

    /**
     * Each PARAMETROSCONSULTA key is a type letter, an operator (# equal, _ from, | to) and a
     * column. The first pass groups values by column; the second joins one condition per column
     * with " and ". E types compare "_Id<column>", and F and P types quote values as text.
     * "N_Importe"=10 with "N|Importe"=50 gives a between 10 and 50 condition. HashMap order
     * decides the order of the conditions.
     */
    public String generarFiltro() {
        String filtro = "";
        HashMap atributo = new HashMap();
        HashMap valor = new HashMap();
        HashMap desde = new HashMap();
        HashMap hasta = new HashMap();

        try {
            HashMap parametros = (HashMap) getMetadatos().get("PARAMETROSCONSULTA");
            if (parametros != null) {
                Iterator iterator = parametros.keySet().iterator();
                while (iterator.hasNext()) {
                    String control = iterator.next().toString();
                    // D<op><X> es la descripcion de E<op><X>, no una columna
                    if (control.startsWith("D")) continue;
                    // A range column has both a _ and a | key; whichever comes last stays here,
                    // and both take the same between branch.
                    atributo.put(control.substring(2), control.substring(0, 2));
                    if (control.substring(1, 2).compareTo("#") == 0) {
                        valor.put(control.substring(2), parametros.get(control));
                    } else if (control.substring(1, 2).compareTo("_") == 0) {
                        desde.put(control.substring(2), parametros.get(control));
                    } else if (control.substring(1, 2).compareTo("|") == 0) {
                        hasta.put(control.substring(2), parametros.get(control));
                    } 
                    System.out.println(atributo+"\n"+valor+"\n"+desde+"\n"+hasta);
                    System.out.println("- - - - - - - - - - - - - - - - - - ");
                }
                
                iterator = atributo.keySet().iterator();
                while (iterator.hasNext()) {
                    String columna = iterator.next().toString();
                    String control = atributo.get(columna).toString();
                     System.out.println("generarFiltro "+columna+" "+control);
                    if (filtro.length()>0)
                        filtro += " and ";
                    filtro += "\"";
                    if (control.startsWith("E"))
                        filtro += "_Id";
                    filtro += columna+"\" ";
                    if (control.substring(1, 2).compareTo("#") == 0) {
                        if (control.startsWith("F") || control.startsWith("P"))
                            filtro += " = "+literalSql(valor.get(columna).toString(), true);
                        else
                          filtro += " = "+literalSql(valor.get(columna).toString(), false);
                    } else if ((control.substring(1, 2).compareTo("_") == 0) || (control.substring(1, 2).compareTo("|") == 0)) {
                        if (control.startsWith("F") || control.startsWith("P"))
                           filtro += " between "+literalSql(desde.get(columna).toString(), true)+" and "+literalSql(hasta.get(columna).toString(), true);
                        else
                           filtro += " between "+literalSql(desde.get(columna).toString(), false)+" and "+literalSql(hasta.get(columna).toString(), false);
                    }
                    System.out.println("generarFiltro "+columna+" "+control+" "+filtro);
                }
            }
            
        } catch (Exception ex) {
            System.err.println("Error Parametros Consulta");
        }
        return filtro;
    }
    
    /**
     * Numbers pass through trimmed when texto is false ("12.5" gives 12.5); everything else is
     * quoted with single quotes doubled, so "O'Hara" gives 'O''Hara' and texto true turns "12"
     * into '12'.
     */
    private static String literalSql(String valor, boolean texto) {
        if (!texto) {
            try {
                new BigDecimal(valor.trim());
                return valor.trim();
            } catch (NumberFormatException ex) {
            }
        }
        return "'" + valor.replace("'", "''") + "'";
    }

    private boolean controlarNoVisible(String atributo ){
        for( int i=0; i< novisibles.length; i++) {
           // Exact, case-sensitive comparison with the configured names.
           if (novisibles[i].equals(atributo)) 
               return true;
        }
        return false;
    }

    @Action
    public void cargarEntidad(int indice){
        for( int i=0; i< vista.getTabla().getBaseModel().getColumnCount(); i++) {
           try {
               modelo.getEntidad().setValorAtributo(modelo.getEntidad().getNombreAtributo(i), vista.getTabla().getBaseModel().getRow(indice).get(i).toString());
           } 
           catch (Exception ex) {
               modelo.getEntidad().setValorAtributo(modelo.getEntidad().getNombreAtributo(i), " ");
           }
        }
    }

    @Action
    public JPanel crearPanelBotones() {
        // Recuperar Restringir Operaciones
        String restringe = "";
        String[] operaciones = new String[0];
        
        try {
            // RESTRINGE lists button texts to disable; a missing key leaves every button enabled.
            restringe = getMetadatos().get("RESTRINGE"+getEntidad().getTipoEntidad().toUpperCase()).toString();
            operaciones = restringe.split(",");
        } 
        catch (Exception ex) {
        }
    
        JButton btnVisualizar = Boton.getButton("/Visualizar.png","Visualizar","Visualizar Registro.",null,null);
        btnVisualizar.setMnemonic('V');
        btnVisualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
               btnVisualizarActionPerformed(evt);
            }
        });

        //CONTROLAR RESTRINGE
        controlarRestringe(operaciones, btnVisualizar);

        JPanel panelBotones = new javax.swing.JPanel();
        panelBotones.add(btnVisualizar);

        //REVISAR OPCION IMPRIMIR
        controlarOperacion(getMetadatos(), panelBotones);
        
        return panelBotones;
    }
    
    @Action
    private void controlarOperacion(HashMap metadatos,JPanel panelBotones){
        try {
            // Falla si no hay reporte configurado, y entonces no se agrega el boton
            metadatos.get("REPORTE").toString();
            // Reached only when REPORTE exists, so entities without a report get no print button.
            JButton btnImprimir = Boton.getButton("/Imprimir.gif","Imprimir","Imprimir Registro.",null,null);
            btnImprimir.setMnemonic('I');
            btnImprimir.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        btnImprimirActionPerformed(evt);
                    }
            });
            panelBotones.add(btnImprimir);
        } 
        catch (Exception ex) {
        }
    }


    @Action
    private void controlarRestringe(String[] operaciones,JButton boton){
       // Re-enabled first, so a button disables only when its text, such as "Visualizar", matches
       // a listed operation exactly.
       boton.setEnabled(true);
       String operacion = boton.getText();
       for( int i=0; i< operaciones.length; i++) {
           if (operaciones[i].equals(operacion)) {
              boton.setEnabled(false);
            break;
           }
       }
    }

    @Action
    protected void formFocusGained(FocusEvent evt) {
    }
    
    @Action
    protected void formFocusLost(FocusEvent evt) {
    }
    
    @Action
    protected void tblBaseMouseEntered(MouseEvent evt) {
        // Hover, click and typing in the base table each reload the listing through cargarBase.
        procesarVistas();
    } 
    
    @Action
    protected void tblBaseMouseClicked(MouseEvent evt) {
        procesarVistas();
    }
        
    @Action
    protected void tblBaseKeyTyped(KeyEvent evt) {
        procesarVistas();
    }
     
    @Action
    protected void tblEntidadMouseClicked(MouseEvent evt) {
        // The click is handled first, so a double-click opens the row before the selector runs.
        mouseClicked(evt);
        procesarSelector();
    }

    @Action
    protected void tblEntidadKeyPressed(KeyEvent evt) {
        // Enter opens the selected row and Tab moves focus on; the selector runs after every key
        // press.
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                visualizarEntidad();
                break;
            
            case KeyEvent.VK_TAB:
                // Forzar Foco
                ((JComponent)evt.getSource()).transferFocus();
                break;
        }
        procesarSelector();
    }

    @Override
    public void seleccionarLinea(int idx) {
        // Negative indexes are ignored. The row is selected alone, the selector runs, and column 1
        // of that row is scrolled into view.
        if (idx >= 0) {
            vista.getTabla().setRowSelectionInterval(idx, idx);
            if (vista.getTabla().getSelectedRow() >= 0){
                procesarSelector();
            }
            vista.getTabla().scrollRectToVisible(vista.getTabla().getCellRect(idx, 1, true));
        }
    }
    
    protected void btnVisualizarActionPerformed(ActionEvent evt) {
        visualizarEntidad();
    }
    
    protected void btnImprimirActionPerformed(ActionEvent evt) {
        // Maps the selection as visualizarEntidad does. Column 0 of the base row must hold an
        // integer id, since parseInt here is not caught.
        int indice = vista.getTabla().getSelectedRow();
        if (indice != -1){
            indice = vista.getTabla().convertRowIndexToModel(indice);
            indice = vista.getTabla().getBaseRow(indice);
            cargarEntidad(indice);
            imprimirEntidad(Integer.parseInt(vista.getTabla().getBaseModel().getRow(indice).get(0).toString()));
        }
    }

    public void procesarSelector(){        
        try{
            // Solo se ejecuta el selector si la entidad lo tiene configurado
            getMetadatos().get("SELECTOR"+getEntidad().getTipoEntidad().toUpperCase()).toString().toUpperCase();
            // Runs only after the SELECTOR key lookup has succeeded.
            Selector.ejecutar(vista.getPanel());
        } catch (Exception ex) {}        
    }
    
    protected void mouseClicked(MouseEvent e){
        //OBTENGO LA FILA SELECCIONADA
        int curRow = vista.getTabla().rowAtPoint(new Point(e.getX(), e.getY()));
        //SI NO HAY SELECCION SALGO
        if (curRow == -1) {
            vista.getTabla().clearSelection();
        }
        else {
            // Only a left double-click on a real row opens it; a single click just keeps the
            // selection.
            if ((SwingUtilities.isLeftMouseButton(e)) && (e.getClickCount() == 2)) {
                visualizarEntidad();
            }
        }
    }

    public void procesarVistas(){
        cargarBase();
    }

    /**
     * Copies the selected base-table row into the reference by column name, so its "Id" becomes
     * the filter. Errors are swallowed, and the listing is re-queried even with no selection.
     */
    public void cargarBase(){
            try {
                 int indice = vista.getTblBase().getSelectedRow();
                 if (indice != -1){         
                     indice = vista.getTblBase().convertRowIndexToModel(indice);
                     indice = vista.getTblBase().getBaseRow(indice);
                     for( int i=0; i< vista.getTblBase().getBaseModel().getColumnCount(); i++) {
                             modelo.getReferencia().setValorAtributo(vista.getTblBase().getModel().getColumnName(i), vista.getTblBase().getModel().getValueAt(indice,i).toString());
                     }
                 }
            }  
            catch (Exception ex) {
            }
            actualizarVistas();
     }
    
    @Override
    public void setModo(int modo) {
        super.setModo(modo);
        // Los detalles siguen el modo (visualizar deshabilita sus botones)
        for (int i = 0; i < 3 && controlEdicion.getControladorDebil(i) != null; i++) {
            controlEdicion.getControladorDebil(i).inicializarModo();
        }
    }

    public void seleccionarTodo() {
        // Selects from the first to the last row of the table.
        vista.getTabla().setRowSelectionInterval(0, vista.getTabla().getRowCount()-1);
    }
}
