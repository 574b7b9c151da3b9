/*
 * Lets the user pick a platform and a schema file, then appends the analyzer's text output to a
 * log area. The combo listener stores the chosen platform in driver and clears the log. The open
 * listener then builds the analyzer matching driver and runs ejecutar on the chosen file. The save
 * button only reports the chosen name or a cancel notice. main requires Main.conexion to be
 * non-null after Main.getConexion, or it exits without showing the window.
 */
package database.esquema;

import ensamblador.Main;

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
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Selecciona la plataforma y un archivo de esquema de datos,
 * y muestra en el TextArea el resultado del analisis.
 */
public class EUDSL extends JFrame {

    /**
     * This log area is shared by the listeners: choosing a platform empties it, and each opened
     * file appends one result.
     */
    private JTextArea log;
    /**
     * A single chooser serves both open and save, so the save dialog starts wherever the last open
     * dialog ended.
     */
    private JFileChooser fc = new JFileChooser();
    private String newline = System.getProperty("line.separator");
    /**
     * Starts as postgresql, the first combo item, so before any selection the field agrees with
     * what the combo shows.
     */
    private String driver = "postgresql";

    public EUDSL() {
        super("Procesa Esquema de Datos");

        //Combo para plataforma
        // Definir un JComboBox con strings.
        String[] items = {"postgresql", "mysql", "sqlserver"};
        JComboBox combo = new JComboBox(items);
        combo.addActionListener(new SelecListener());

        //Boton Abrir.
        JButton openButton = new JButton("Abrir    ",
                new ImageIcon("images/open.gif"));
        openButton.addActionListener(new OpenListener());
        openButton.setSize(300, 100);

        //Boton procesar.
        JButton saveButton = new JButton("Procesar ",
                new ImageIcon("images/save.gif"));
        saveButton.addActionListener(new SaveListener());

        // Mostrando en el panel los botones.
        JPanel buttonPanel = new JPanel();  // use FlowLayout
        buttonPanel.add(combo);
        buttonPanel.add(openButton);
        buttonPanel.add(saveButton);

        log = new JTextArea(5, 40);
        log.setMargin(new Insets(5, 5, 5, 5));
        JScrollPane logScrollPane = new JScrollPane(log);

        Container contentPane = getContentPane();
        contentPane.add(buttonPanel, BorderLayout.NORTH);
        contentPane.add(logScrollPane, BorderLayout.CENTER);
    }

    private class SelecListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            System.out.println(((JComboBox) e.getSource()).getSelectedItem().toString());
            // Any value other than postgresql or mysql is handled by the Sqlserver branch of
            // OpenListener.
            driver=((JComboBox) e.getSource()).getSelectedItem().toString();
            log.setText("");

        }
    }

    private class OpenListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // The start directory is reset on every open, so navigation from an earlier open is
            // not kept.
            fc.setCurrentDirectory(new File("C:/"));
            int returnVal = fc.showOpenDialog(EUDSL.this);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                Postgresql analizador;
                // Mysql and this package's Sqlserver can both be held in a Postgresql variable.
                // For example, choosing mysql runs Mysql.ejecutar, which returns the generated
                // table, trigger and view text.
                if (driver.equals("postgresql")) {
                    analizador= new Postgresql();
                }else if (driver.equals("mysql")) {
                  analizador= new Mysql();
                }else{
                    analizador= new Sqlserver();
                }
                // Results accumulate in the log until the platform changes.
                log.append(analizador.ejecutar(file) + newline);
            }
        }
    }

    private class SaveListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            int returnVal = fc.showSaveDialog(EUDSL.this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                log.append("Salvando: " + file.getName() + "." + newline);
            } else {
                log.append("Comando Guardar cancelado por el usuario." + newline);
            }
        }
    }

    public static void main(String[] args) {
        Main.getConexion();
        // Exits without showing a window when no connection was set up.
        if(Main.conexion == null) System.exit(0);
        JFrame frame = new EUDSL();
        frame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                // Closing the window ends the whole JVM.
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
    }
}
