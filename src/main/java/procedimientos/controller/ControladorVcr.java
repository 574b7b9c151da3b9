/*
 * Handles record navigation for a query view: first, last, next, previous, and ten rows down or
 * up. Each action reads the row count or the selected row from the VistaConsulta table and passes
 * the target index to the owning ControladorVista's seleccionarLinea, so that controller decides
 * how the selection is shown. The constructor stores both references, then builds a ModeloVcr
 * model and a Vcr view bound to this controller.
 */
package procedimientos.controller;

import org.jdesktop.application.Action;

import procedimientos.model.ModeloVcr;
import procedimientos.view.Vcr;
import procedimientos.view.VistaConsulta;

public class ControladorVcr extends Controlador {

    private ControladorVista controlador;                        
    private VistaConsulta vista;                        

    public ControladorVcr(ControladorVista controlador, VistaConsulta vista){        
        super(controlador.getProcedimiento());                
        this.controlador = controlador;
        this.vista = vista;
        inicializar();        
    }
            
    @Override
    public void inicializar(){
        crearModelo();
        crearVista();        
    }

    private void crearModelo(){
        try{
           setModelo(new ModeloVcr(this));            
        }catch (Exception e){
            e.printStackTrace();
        }
    }    

    private void crearVista(){
        try{
           setVista(new Vcr(this));
        }catch (Exception e){
            e.printStackTrace();
        }    
    }
    
    @Action
    public void goFirst() {            
        // idx only checks that the table has rows before row 0 is selected.
        int idx=vista.getTabla().getModel().getRowCount()-1;
        if(idx >= 0) {        
            controlador.seleccionarLinea(0);
        }
    }
    
    @Action
    public void goLast() {      
           
        int idx=vista.getTabla().getModel().getRowCount()-1;
        if(idx >= 0) {        
            controlador.seleccionarLinea(idx);
        }
    }

    @Action
    public void goNext() {   
        // With no selection idx is -1, so the first row is selected whenever the table has rows.
        int idx=vista.getTabla().getSelectedRow();        
        if(idx < vista.getTabla().getModel().getRowCount()-1) {        
            controlador.seleccionarLinea(++idx);
        }
    }    
    
    @Action
    public void goPrevious() {      
        
        int idx=vista.getTabla().getSelectedRow();
        if(idx > 0) {        
            controlador.seleccionarLinea(--idx);
        }
    }        

    @Action
    public void goPageDown() {      
        
        int idx=vista.getTabla().getSelectedRow();
        // Moves ten rows down only while at least eleven rows follow: with 30 rows, row 18 goes to
        // 28 but row 19 stays.
        if(idx < vista.getTabla().getModel().getRowCount()-11) {        
            controlador.seleccionarLinea(idx+=10);
        }
    }        
    
    @Action
    public void goPageUp() {      
        
        int idx=vista.getTabla().getSelectedRow();
        // Moves ten rows up only from row 11 on, e.g. row 11 goes to 1 while row 10 stays.
        if(idx > 10) {        
            controlador.seleccionarLinea(idx-=10);
        }
    }    
    
   
}
