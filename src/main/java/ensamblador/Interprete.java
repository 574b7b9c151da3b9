/*
 * Loads a text file of metadata lines into an editable area and, on demand, parses that text into
 * a key to value map that it hands to an Ejecutor. It reuses Main's static setup: main resolves
 * the connection and loads the view origins before launching, and startup builds a frame with
 * Abrir and Procesar buttons over the text area. Abrir appends file lines to the area, so the user
 * may edit them; Procesar reads whatever the area holds at that moment, not the file.
 */
package ensamblador;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.jdesktop.application.Application;

public class Interprete extends Main {
    
    private JTextArea datos;
    private JFileChooser fc = new JFileChooser();
    private static File file;
    
    private String newline = System.getProperty("line.separator");
 
    protected void startup() {
        
        addExitListener(new MaybeExit());

        try {
            // If this look and feel cannot be loaded, the stack trace is printed and Swing keeps
            // its current look, so startup carries on.
            UIManager.setLookAndFeel("com.nilo.plaf.nimrod.NimRODLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // database is filled from the servidor file by getConexion, which main runs before launch.
        mainFrame = new JFrame(database.toUpperCase()+" - SAI - Interprete de Metadatos.");
        
        ImageIcon image = new ImageIcon(Interprete.class.getResource("/Sai.gif"));
        mainFrame.setIconImage(image.getImage());
        
        // Exiting the application is handled by the WindowListener
        // But don't exit if the user doesn't approve
        mainFrame.addWindowListener(new MainFrameListener());
        // With closing disabled, a window close goes only through MainFrameListener, whose exit
        // call asks MaybeExit for confirmation.
        mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        //obtengo el container
        Container contentPane = mainFrame.getContentPane();
        contentPane.setLayout(new BorderLayout());
        
        System.out.println("Usuario Conexion: "+Main.conexion.getUser());
        
        JButton openButton = new JButton("Abrir    ", new ImageIcon("images/open.gif"));
        openButton.addActionListener(new OpenListener());
        openButton.setSize(600, 100);
        JButton saveButton = new JButton("Procesar ", new ImageIcon("images/proceso.gif"));
        saveButton.addActionListener(new SaveListener());
        saveButton.setSize(600, 100);

        //For layout purposes, put the buttons in a separate panel
        JPanel buttonPanel = new JPanel(); //use FlowLayout
        buttonPanel.add(openButton);
        buttonPanel.add(saveButton);

        //Add the buttons and the log to this panel.
        datos = new JTextArea(20, 60);
        datos.setMargin(new Insets(5,5,5,5));
        JScrollPane logScrollPane = new JScrollPane(datos);
        
        contentPane.add(buttonPanel, BorderLayout.NORTH);
        contentPane.add(logScrollPane, BorderLayout.CENTER);
        
        //center the jframe, then make it visible
        mainFrame.pack();
        mainFrame.setLocationRelativeTo(null);
        mainFrame.setVisible(true);
    }
    
    /*
     * Estructura de Datos para Interprete y Ejecutor de Metadatos.
     * Titulo
     * Asunto
     * Categoria
     * Entidad
     * Base
     * Debil
     * Propiedad=Valor...
     */
    private void ejecutar(){
        // Default labels chosen by line index for a line without an equals sign: index 0 is
        // TITULO, index 1 ASUNTO, and so on up to index 5 as DEBIL.
        String[] rotulos = {"TITULO","ASUNTO","CATEGORIA","ENTIDAD","BASE","DEBIL"};
        HashMap metadatos = new HashMap();
        // The interpreter itself travels in the map under APLICACION, so whatever consumes the map
        // can reach this application.
        metadatos.put("APLICACION", this);
        
        //obtengo contenido total de texto como lineas
        String[] lineas = datos.getText().split("\n");
        try{
            //recorro todas las lineas
            for(int i=0;i<lineas.length;i++){
                //trim es para quitarle basura
                String linea = lineas[i].trim();
                System.out.println(i+" - "+linea);
                //verifico que tengo al menos un caracter en la linea
                if(linea.length()>0){
                    //spliteo con igual
                    String[] partes = linea.split("=", -1);
                    System.out.println(partes+" "+partes.length);
                    // The index i counts blank lines too, so a blank line shifts the defaults:
                    // "Ventas", "", "Clientes" gives TITULO=Ventas and CATEGORIA=Clientes. A line
                    // without an equals sign at index 6 or later goes out of range, and the empty
                    // catch ends parsing there, keeping the entries already stored.
                    String rotulo = (partes.length>1)?partes[0]:rotulos[i];
                    // Only the text between the first and second equals sign is kept, so
                    // "BASE=a=b" stores BASE=a; keys are trimmed and uppercased, values trimmed,
                    // and a repeated key keeps its last value.
                    String valor = (partes.length>1)?partes[1]:partes[0];
                    //guardo datos de una linea...
                    metadatos.put(rotulo.trim().toUpperCase(), valor.trim());
                }
            }
        }catch(Exception e){
            
        }
        // The view-origin map is added after parsing, so a text line labelled ORIGENVISTA is
        // replaced by it.
        metadatos.put("ORIGENVISTA",Main.getOrigenVista());
        new Ejecutor(this).ejecutar(metadatos);
        
    }
    /*
     * Main
     */
    public static void main(String[] args) throws ClassNotFoundException {
        
        // Same steps as Main.main: build the connection, stop if none was made, connect, load the
        // view origins, then launch this class instead of Main.
        getConexion();
        if(conexion == null)
            return;
        
        try {
            splash.setVisible(true);
            splash.setProgress(10, "Conectando a Base de Datos...");
            conexion.conectar();
            //inicializo origen datos
            splash.setProgress(20, "Obteniendo Origen de Datos...");
            getOrigen();
            splash.setProgress(80, "Creando Interace Aplicacion...");
            Application.launch(Interprete.class, args);
            splash.setProgress(100, "Iniciando Aplicacion...");
            splash.dispose();
        } catch (SQLException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
    
    //Action para abrir archivo
    private class OpenListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            int returnVal = fc.showOpenDialog(mainFrame);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // The chooser is pointed back at the working directory after each approved pick,
                // so the next dialog opens there.
                fc.setCurrentDirectory(new File("."));
                file = fc.getSelectedFile();
                try {
                    // Lines are appended to what the area already holds, so opening two files
                    // concatenates them.
                    BufferedReader in = new BufferedReader(new FileReader(file.getAbsolutePath()));
                    try {
                        // lee hasta el fin de archivo; las lineas que empiezan con ## se omiten
                        while(true){
                            // At end of file readLine yields null and calling toString on it
                            // throws; that exception is what leaves the loop and leads to the
                            // close below.
                            String linea = in.readLine().toString();
                            if(!linea.startsWith("##"))
                                datos.append(linea + newline);
                        }
                    } catch(Exception ex) {
                        try {
                            in.close();
                        } catch (IOException ex1) {
                            ex1.printStackTrace();
                        }
                    }
                } catch (IOException ex){
                    ex.printStackTrace();
                }
            }
        }
    }
    //Action para procesar los metadatos
    private class SaveListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Interprete.this.ejecutar();
        }
    }
}
