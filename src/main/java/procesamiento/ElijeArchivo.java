/*
 * Shows a window with open and save buttons above a scrolling log, and runs it as a standalone
 * program through main. Approving a file in the open dialog logs its name and passes the file to a
 * new Postgresql analyzer's ejecutar. The save button only logs the chosen name or a cancellation.
 * Both dialogs share one chooser, and main sizes the frame to its contents, shows it and ends the
 * process when the window closes.
 */
package procesamiento;

import database.esquema.Postgresql;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ElijeArchivo extends JFrame{
	 
   private JTextArea log;
   /**
    * Shared by both buttons, so each dialog opens in the folder the previous one left.
    */
   private JFileChooser fc = new JFileChooser();
   private String newline = System.getProperty("line.separator");

   public ElijeArchivo() {
		super("Selecciona Archivo");

		//Create the open button.
		JButton openButton = new JButton("Abrir    "
				, new ImageIcon("images/open.gif"));
		openButton.addActionListener(new OpenListener());
		openButton.setSize(300,100);
				
		//Create the save button.
		JButton saveButton = new JButton("Guardar    "
				, new ImageIcon("images/save.gif"));
		saveButton.addActionListener(new SaveListener());
			
		//For layout purposes, put the buttons in a separate panel
		JPanel buttonPanel = new JPanel(); //use FlowLayout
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
   //Action for the open button.  
	private class OpenListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			
			// The dialog is modal, so this call blocks until the user approves, cancels or closes
			// it.
			int returnVal = fc.showOpenDialog(ElijeArchivo.this);
		
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				log.append("Abriendo: " + file.getName() + "." + newline);
							 
				//Creamos instancia del interprete del motor de persistencia
				Postgresql analizador = new Postgresql();
				//Procesamos el archivo seleccionado
				analizador.ejecutar(file);
				

			} else {
				// Also reached when the dialog closes with an error, not only on cancel.
				log.append("Comando Abrir cancelado por el usuario" + newline);
			}
			 
		}
	}
	
	//Action for the save button.
		private class SaveListener implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				int returnVal = fc.showSaveDialog(ElijeArchivo.this);
				if (returnVal == JFileChooser.APPROVE_OPTION) { 
					File file = fc.getSelectedFile();
					log.append("Salvando: " + file.getName() + "." + newline);
				} else {
					log.append("Comando Guardar cancelado por el usuario." + newline);
				}
			}
		} 
		
		public static void main(String[] s) {  
		    JFrame frame = new ElijeArchivo();
		     
		    // A JFrame only hides on close by default, so without this exit the program would keep
		    // running after the window disappears.
		    frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
				    System.exit(0);
				}
			    });

			// pack sizes the frame from its contents: the button row above a log of 5 rows by 40
			// columns.
			frame.pack();
		    frame.setVisible(true);
		}
}
