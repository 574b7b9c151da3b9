package procedimientos.view.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import procedimientos.view.EdicionEntidad;

/**
 * Panel de entidad para generación de factura
 * 
 */
public class PanelInvoice extends PanelEntidad
{
  /**
   * Constructor
   */
  public PanelInvoice(EdicionEntidad edicion, String debil)
  {
    super(edicion, debil);
  }

  /**
   * crea panel de atributos
   */
  public void crearPanelAtributos()
  {

    JTabbedPane tabbedPanel = new JTabbedPane();

    //  eventos
    tabbedPanel.addFocusListener
      (
        new FocusAdapter()
        {
          public void focusGained(FocusEvent evt)
          {
            ((JComponent) evt.getSource()).transferFocus();
          }
        }
      );
    // fin eventos
          
    setAltoPanel(populate(panel) * 22);
    
    
    tabbedPanel.addTab("Datos", panel);
    tabbedPanel.setMnemonicAt(0, KeyEvent.VK_D);
    // Each comma-separated weak-entity name adds one tab after the fixed "Datos" tab.
    if (debil.length() > 0)
    {
      // obtenemos nombres de atributos de clases debiles
      String[] debiles = debil.split(",");
      for (int i=0;i<debiles.length; i++)
      {
        panelDebil[i] =  edicion.getControlador().getControladorDebil(i).getPanel();
        // eventos
        panelDebil[i].addFocusListener
          (
            new FocusAdapter()
            {
              public void focusGained(FocusEvent evt)
              {
                ((JComponent) evt.getSource()).transferFocus();
              }
            }
          );
        // fin eventos
        if (panelDebil[i].getAnchoPanel() + 8 > anchoPanel)
        {
          anchoPanel = panelDebil[i].getAnchoPanel() + 8; 
          if (anchoPanel > anchoMaximo)
            anchoPanel = anchoMaximo;
        }
        TitlePanel titlePanel = new TitlePanel
          (
            debiles[i],
            null,
            panelDebil[i],
            BorderFactory.createEmptyBorder(4, 4, 0, 4)
          );
        tabbedPanel.addTab(debiles[i], titlePanel);
        // The mnemonic is the character at index i + 7 of the upper-cased name, or its last
        // character when the name is shorter.
        tabbedPanel.setMnemonicAt(i + 1, debiles[i].toUpperCase().charAt(Math.min(i + 7, debiles[i].length() - 1)));
      }
    }

    add(tabbedPanel, java.awt.BorderLayout.CENTER);
  }
}
