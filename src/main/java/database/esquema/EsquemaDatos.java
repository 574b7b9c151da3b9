/*
 * Shows open and save buttons above a log area. Opening a schema file runs this package's
 * Sqlserver analyzer on it and appends the returned query under a "Query:" prefix. A cancelled
 * open, or a save, only logs a short message; the save button writes no file. The constructor also
 * builds a database.Sqlserver settings object for conexion, without calling conectar.
 */
package database.esquema;

import database.Conexion;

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

/**
 * Selecciona un archivo de esquema de datos y muestra en el TextArea
 * la consulta generada.
 */
public class EsquemaDatos extends JFrame {

    private Conexion conexion;
    private JTextArea log;
    /**
     * A single chooser is shared by both dialogs, so each one starts in the directory the previous
     * dialog last showed.
     */
    private JFileChooser fc = new JFileChooser();
    private String newline = System.getProperty("line.separator");

    public EsquemaDatos() {
        super("Selecciona Archivo de Esquema de Datos");


        JButton openButton = new JButton("Abrir    ",
                new ImageIcon("images/open.gif"));
        openButton.addActionListener(new OpenListener());
        // Under the panel's FlowLayout the button keeps its preferred size rather than this one.
        openButton.setSize(300, 100);

        JButton saveButton = new JButton("Guardar    ",
                new ImageIcon("images/save.gif"));
        saveButton.addActionListener(new SaveListener());

        // Mostrando en el panel los botones.
        JPanel buttonPanel = new JPanel();  // use FlowLayout
        buttonPanel.add(openButton);
        buttonPanel.add(saveButton);

        log = new JTextArea(5, 40);
        log.setMargin(new Insets(5, 5, 5, 5));
        JScrollPane logScrollPane = new JScrollPane(log);

        Container contentPane = getContentPane();
        contentPane.add(buttonPanel, BorderLayout.NORTH);
        contentPane.add(logScrollPane, BorderLayout.CENTER);
        conexion= new database.Sqlserver("203.0.113.2","HT_Bienes");
    }

    private class OpenListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // No start directory is set, so the first dialog opens at the chooser's default
            // directory and later dialogs continue from there.
            int returnVal = fc.showOpenDialog(EsquemaDatos.this);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                log.append("Abriendo: " + file.getName() + "." + newline);

                // The unqualified name resolves to Sqlserver in this package, the schema analyzer,
                // not the connection class. A fresh analyzer is created for each file.
                Sqlserver analizador= new Sqlserver();

                // The whole generated text goes into the log as one entry after the file name.
                log.append("Query: " + analizador.ejecutar(file) + newline);
            } else {
                log.append("Comando Abrir cancelado por el usuario" + newline);
            }
        }
    }

    private class SaveListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            int returnVal = fc.showSaveDialog(EsquemaDatos.this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                // Only the chosen name is logged; nothing is saved.
                log.append("Salvando: " + file.getName() + "." + newline);
            } else {
                log.append("Comando Guardar cancelado por el usuario." + newline);
            }
        }
    }

    public static void main(String[] args) {
        JFrame frame = new EsquemaDatos();
        frame.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                // Closing the window ends the JVM.
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
    }
}
