/*
 * Selection variant of PanelGestion that keeps its base tabs and entity table but uses the
 * selection toolbar and reacts to fewer keys. The parent constructor calls the overridden
 * initComponents, so this layout replaces the parent's, and the parent's table listeners reach the
 * key and mouse handlers overridden here. ENTER and a left double click edit the record through
 * ControladorGestion, TAB moves focus and ESCAPE closes the procedure.
 */
package procedimientos.view.panel;

import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import procedimientos.Gestion;
import procedimientos.controller.ControladorGestion;
import procedimientos.controller.ControladorVista;
import procedimientos.view.ToolBarSeleccion;
import procedimientos.view.VistaGestion;

/**
 * Panel seleccion general
 * 
 */
public class PanelSeleccion extends PanelGestion
{

  /**
   * Constructor
   */
  public PanelSeleccion(VistaGestion vista)
  {
    super(vista);
  }

  /**
   * inicializa componentes
   */
  protected void initComponents() 
  {
    setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
    
    // paneles

    JSplitPane panelTablas = new JSplitPane(); // principal
    panelTablas.setBorder(null);
    
    // base is filled from the BASE metadata in inicializaTablas, which runs before this; when that
    // key is absent it stays empty and the divider at 0 leaves only the entity panel.
    if (base.length() > 0)
    {
      panelTablas.setDividerLocation(260);
      TitlePanel titleBase = new TitlePanel
        (
          base,
          null,
          panelBase,
          BorderFactory.createEmptyBorder(4, 4, 0, 4)
        );
      panelTablas.add(titleBase, JSplitPane.LEFT);  
    }
    else
      panelTablas.setDividerLocation(0);

    TitlePanel titleDatos = new TitlePanel
      (
        tipoEntidad,
        null,
        panelDatos,
        BorderFactory.createEmptyBorder(4, 4, 0, 4)
      );
    panelTablas.add(titleDatos, JSplitPane.RIGHT);
    
    
    // --------------------
    // creamos ventana
    
    setLayout(new java.awt.BorderLayout());
    // No setBounds call follows, so size and position are left to the enclosing container.
    toolBar = ToolBarSeleccion
    .getToolBar
      (
        getMetadatos(),
        (ControladorVista) getVista().getControlador(),
        getVista()
      );
    add(toolBar, java.awt.BorderLayout.NORTH);
    
    // panel principal
    add(panelTablas, java.awt.BorderLayout.CENTER);
    
    // panel de botones
    add(((ControladorGestion) getVista().getControlador()).crearPanelBotones(), java.awt.BorderLayout.SOUTH);
  }

  /**
   * proceso de las diferentes teclas
   * @param evt de tecleo
   */
  protected void tblEntidadKeyPressed(java.awt.event.KeyEvent evt) 
  {
    // Only ENTER, TAB and ESCAPE act here; other keys, INSERT and DELETE included, fall through to
    // the selector refresh without editing.
    switch (evt.getKeyCode())
    {
      case KeyEvent.VK_ENTER:
        {
          ((ControladorGestion) getVista().getControlador()).modificarEntidad(getMetadatos());
        }
        break;
      case KeyEvent.VK_TAB:
        {
          ((JComponent) evt.getSource()).transferFocus();
        }
        break;
      case KeyEvent.VK_ESCAPE:
        {
          Gestion gestion = (Gestion) getVista().getControlador().getProcedimiento();
          // When canExit refuses, the return skips procesarSelector; otherwise the procedure
          // closes and the refresh still runs.
          if (gestion.canExit(evt))
            gestion.cerrar();
          else
            return;    
        }
        break;
    }
    ((ControladorGestion) getVista().getControlador()).procesarSelector();
  }                                               
 


  
  
  
  
  /**
   * seleccion de registro por raton
   * 
   * @param e
   *          evento
   */
  protected void mouseClicked(java.awt.event.MouseEvent e)
  {
    // obtenemos fila
    int curRow = tblEntidad.rowAtPoint(new Point(e.getX(), e.getY()));
    // rowAtPoint yields -1 for a click outside any row, for example below the last row or on an
    // empty table.
    if (curRow == -1)
    {
      tblEntidad.clearSelection();
      return;      
    } 
    
    // Single clicks leave selection to the table; tblEntidadMouseClicked calls procesarSelector
    // after this method whichever branch returns.
    if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
    {
      ((ControladorGestion) getVista().getControlador()).modificarEntidad(getMetadatos());
      return;
    }
    
  }


}
