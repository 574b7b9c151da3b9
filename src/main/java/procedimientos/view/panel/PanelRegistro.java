package procedimientos.view.panel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel de numero de registros
 * 
 */
public class PanelRegistro extends JPanel
{
  private JLabel     label;         // etiqueta
  private JLabel     lblRegistros;  // etiqueta de total de registros
    
  /**
   * Constructor
   */
  public PanelRegistro()
  {
    
    // Record-count panel; the caller writes the count into lblRegistros, which shows "..." until
    // then.
    label = new JLabel("Registros: ", null, SwingConstants.LEFT);
    label.setFont(new Font("Arial", Font.BOLD, 18));
    label.setBackground(Color.white);
    label.setForeground(Color.red);
    add(label);
    lblRegistros = new JLabel("...", null, SwingConstants.RIGHT);
    lblRegistros.setFont(new Font("Arial", Font.BOLD, 18));
    add(lblRegistros);
  }
  
  /**
   * @return label de total de registros
   */
  public JLabel getLblRegistros()
  {
    return lblRegistros;
  }
  
}
