/*
 * Builds a window where the user picks a database engine from a combo box, then chooses a file to
 * open and a file to save to, with messages shown in a scrolling log. The combo box writes the
 * chosen engine name into the shared driver field, which the open handler reads after the user
 * approves a file. Both buttons share one file chooser. The save handler only records the chosen
 * file name in the log, or a cancellation message.
 */
package procesamiento;

import database.Conexion;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class EUDSL extends JFrame{
   // gestion db
   private static Conexion conexion;
   
   private JTextArea log;
   /**
    * One chooser serves both buttons, so the save dialog starts in whatever folder the open dialog
    * last showed.
    */
   private JFileChooser fc = new JFileChooser();
   private String newline = System.getProperty("line.separator");
   /**
    * Starts as the combo box's first entry, so the field and the visible selection agree before
    * any selection event arrives.
    */
   private String driver = "postgresql";
   
   public EUDSL() {
		super("Procesa Esquema de Datos");

		// The selected item's text is copied into driver as is, so these entries must match the
		// strings compared in OpenListener.
		final JComboBox combo = new JComboBox(new String[]{"postgresql", "mysql", "sqlserver"});
		combo.addActionListener(new SelecListener());
		
		//Create the open button.
		JButton openButton = new JButton("Abrir    "
				, new ImageIcon("images/open.gif"));
		openButton.addActionListener(new OpenListener());
		openButton.setSize(300,100);
				
		//Create the save button.
		JButton saveButton = new JButton("Procesar "
				, new ImageIcon("images/save.gif"));
		saveButton.addActionListener(new SaveListener());
			
		//For layout purposes, put the buttons in a separate panel
		JPanel buttonPanel = new JPanel(); //use FlowLayout
		buttonPanel.add(combo);
		buttonPanel.add(openButton);
		buttonPanel.add(saveButton);
			
		//Add the buttons and the log to this panel.
		log = new JTextArea(5,40);
		log.setMargin(new Insets(5,5,5,5));
				
		JScrollPane logScrollPane = new JScrollPane(log);
				
		Container contentPane = getContentPane();
		contentPane.add(buttonPanel, BorderLayout.NORTH);
		contentPane.add(logScrollPane, BorderLayout.CENTER);
	
   }
   private class SelecListener implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
	    	System.out.println(((JComboBox) e.getSource()).getSelectedItem().toString());
	    	// Every selection event overwrites the engine and empties the log.
	    	driver = ((JComboBox) e.getSource()).getSelectedItem().toString();
	        log.setText("");
	        
	    }
	}
   //Action for the open button.  
	private class OpenListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			
			// The chooser is reset on every click, so the open dialog always starts at C:/ and not
			// at the last folder visited.
			fc.setCurrentDirectory(new File("C:/"));
			int returnVal = fc.showOpenDialog(EUDSL.this);
		
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				if(driver.equals("postgresql")||driver.equals("mysql")) {
				}
			}
			 
		}
	}
	
	//Action for the save button.
		private class SaveListener implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				// Any result other than approval, whether cancel, close or error, takes the else
				// branch and logs a cancellation.
				int returnVal = fc.showSaveDialog(EUDSL.this);
				if (returnVal == JFileChooser.APPROVE_OPTION) { 
					File file = fc.getSelectedFile();
					// Only the name goes to the log; nothing is written to the file.
					log.append("Salvando: " + file.getName() + "." + newline);
				} else {
					log.append("Comando Guardar cancelado por el usuario." + newline);
				}
			}
		} 
		
		public static void main(String[] s) {  
		    System.exit(0);
		}
		 
		JFrame frame = this;
}
