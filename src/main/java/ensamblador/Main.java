/*
 * Starts the SAI application: main builds a database connection from the servidor file, connects,
 * loads the origenvista file into a shared map, then launches the Swing application framework,
 * whose startup fills a maximized frame with a Navegador. The static fields act as process-wide
 * settings that subclasses such as Interprete reuse, so getConexion must run before startup reads
 * database. Closing the frame is routed through the framework's exit path, where MaybeExit asks
 * the user to confirm.
 */
package ensamblador;

import database.Conexion;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jdesktop.application.Application;

import procedimientos.view.SplashFrame;

public class Main extends Application {
    
    /**
     * While false, getConexion skips the login dialog.
     */
    private static boolean isVerificado = false;
    public static Conexion conexion;
    
    protected static String driver;
    protected static String servidor;
    protected static String database;
    protected static String esquema;
    
    /**
     * Keys are uppercased labels from origenvista; the map is final and shared, so repeated
     * getOrigen calls add to it rather than replace it.
     */
    protected static final HashMap origenvista = new HashMap();
    
    /**
     * Created when the class loads, so Main.main and Interprete.main drive the same splash window.
     */
    public static SplashFrame splash = new SplashFrame();
    
    protected JFrame mainFrame = null;
 
    protected void startup() {
        
        addExitListener(new MaybeExit());
        
        mainFrame = new JFrame(database.toUpperCase()+" - SAI - Sistema Administracion de Informacion.");
        ImageIcon image = new ImageIcon(Main.class.getResource("/Sai.gif"));
        mainFrame.setIconImage(image.getImage());
        
        // Exiting the application is handled by the WindowListener
        // But don't exit if the user doesn't approve
        mainFrame.addWindowListener(new MainFrameListener());
        mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        mainFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);

        //obtengo el container
        Container contentPane = mainFrame.getContentPane();
        // A one by one grid makes the Navegador fill the whole content pane.
        contentPane.setLayout(new GridLayout(1, 1));
        
        System.out.println("Usuario Conexion: "+Main.conexion.getUser());
        contentPane.add(new Navegador(this));
        //center the jframe, then make it visible
        mainFrame.pack();
        mainFrame.setLocationRelativeTo(null);
        mainFrame.setVisible(true);
    }
    @Override 
    protected void shutdown() {
        mainFrame.setVisible(false);
    }
    
    protected class MainFrameListener extends WindowAdapter {
        @Override
	public void windowClosing(WindowEvent e) {
            // exit consults the framework's exit listeners, so the window closes only if
            // MaybeExit.canExit returns true.
            exit(e);
	}
    }   
    
    /**
     * Maybe Exit
     */
    protected class MaybeExit implements ExitListener {

        public boolean canExit(EventObject e) {
            // The event may be null or come from a non-component, in which case the dialog gets no
            // parent component.
            Object source = (e != null) ? e.getSource() : null;
            Component owner = (source instanceof Component) ? (Component) source : null;
            int option = JOptionPane.showConfirmDialog(owner, "Confirma Salida?");
            // Yes returns YES_OPTION, which has the same value as OK_OPTION, so Yes allows exit
            // while No, Cancel or closing the dialog keeps the application running.
            return option == JOptionPane.OK_OPTION;
        }

        public void willExit(EventObject e) {
            // Disposes the shared splash so it does not outlive the application.
            Main.splash.dispose();
        }
    }
    
    /**
     * Metodo que inicializa la conexion
     */
    public static void getConexion(){
        //defino el servidor
        getServidor();
        try {
            // The first line of the servidor file names a class in the database package; for a
            // line X, database.X is created through its no-argument constructor. Any failure is
            // only logged and leaves conexion null, which main checks before going on.
            conexion = (Conexion) Class.forName("database."+driver).newInstance();
            conexion.inicializar(servidor,database, esquema);
        } catch (InstantiationException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
        //pido la clave de acceso
        if(isVerificado){
            Acceso acceso = new Acceso();
            acceso.setVisible(true);
            // A return status of 1 is taken as accepted; the first field is read as the user and
            // the second as the password.
            if(acceso.getReturnStatus() == Acceso.RET_OK){
                ArrayList campos = acceso.getCampos();
                String user = ((JTextField)campos.get(0)).getText();
                String password = ((JTextField)campos.get(1)).getText();
                conexion.inicializar(user, password);
            }
        }
    }
    /*
     * Metodo que leer el servidor de un archivo de configuracion
     */
    protected static void getServidor(){
        try {
            // Read relative to the working directory, one value per line in the order driver,
            // server, database, schema; a shorter or missing file leaves the remaining fields
            // null.
            BufferedReader in = new BufferedReader(new FileReader(new File("servidor")));
            try {
                driver = in.readLine();
                servidor = in.readLine();
                database = in.readLine();
                esquema = in.readLine();
            } catch(Exception ex) {
                System.err.println("No puede leer archivo servidor.");
            }
            try {
                in.close();
            } catch(IOException e) {
                System.err.println("No puede cerrar archivo servidor.");
            }
        } catch(FileNotFoundException ex) {
            System.err.println("No puede abrir archivo servidor.");
        }
        System.out.println("Driver: "+driver+" Servidor: "+servidor+" Database: "+database+" Esquema: "+esquema);
    }
    /*
     * Metodo que lee el origen de la vista de un archivo de configuracion
     */
    protected static void getOrigen(){
        try {
            BufferedReader in = new BufferedReader(new FileReader(new File("origenvista")));
            try {
                // lee hasta el fin de archivo
                while(true){
                    // At end of file readLine returns null and linea.length() throws, which ends the
                    // loop and closes the reader; empty lines are skipped.
                    String linea = in.readLine();
                    //verifico que tengo al menos un caracter en la linea
                    if(linea.length()>0){
                        //spliteo con igual
                        String[] partes = linea.split("=");
                        String rotulo = partes[0];
                        // A line without an equals sign maps to itself, so "menu" stores
                        // MENU=menu; values are not trimmed, and text after a second equals sign
                        // is dropped.
                        String valor = (partes.length>1)?partes[1]:partes[0];
                        origenvista.put(rotulo.toUpperCase(), valor);
                    }
                }
            } catch(Exception ex) {
                try {
                    in.close();
                } catch(IOException e) {
                    System.err.println("No puede cerrar archivo origenvista...");
                }
            }
        } catch(FileNotFoundException ex) {
            System.err.println("No puede abrir archivo origenvista...");
        }
    }
    
    /**
     * Metodo que retorna el origen de la GUI
     * @return HashMap
     */
    public static HashMap getOrigenVista(){
        // Returns the live shared map, not a copy, so changes by any caller are seen everywhere.
        return origenvista;
    }
    
    /*
     * Main
     */
    public static void main(String[] args) throws ClassNotFoundException {
        
        // Order matters: the connection must exist before conectar, and the view origins are
        // loaded before launch so the map is filled when the interface starts.
        getConexion();
        if(conexion == null)
            return;
        
        try {
            splash.setVisible(true);
            splash.setProgress(10, "Conectando a Base de Datos...");
            // An SQLException here skips the rest of the block, including launch.
            conexion.conectar();
            //inicializo origen datos
            splash.setProgress(20, "Obteniendo Origen de Datos...");
            getOrigen();
            splash.setProgress(80, "Creando Interace Aplicacion...");
            Application.launch(Main.class, args);
            splash.setProgress(100, "Iniciando Aplicacion...");
            splash.dispose();
        } catch (SQLException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            splash.dispose();
        }
        
    } 
    
}
