/*
 * Explorador de menues de SAI: a la izquierda el arbol de carpetas del menu (la raiz es la carpeta
 * MENU de origenvista), a la derecha las subcarpetas y archivos de procedimiento de la carpeta
 * elegida. Un click sobre un archivo lo ejecuta con el Decodificador; sobre una carpeta la abre.
 */
package ensamblador;

import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import org.jdesktop.application.Application;

/**
 * The tree and the table are linked through listeners. Expanding a tree node loads its subfolders.
 * Selecting a node refills the table. A table click on a folder selects that folder in the tree,
 * which refills the table again.
 */
public class Navegador extends JPanel {

    public static ImageIcon driverIcon = new ImageIcon(Navegador.class.getResource("/Driver.gif"));
    public static ImageIcon folderIcon = new ImageIcon(Navegador.class.getResource("/Folder.gif"));
    public static ImageIcon fileIcon = new ImageIcon(Navegador.class.getResource("/File.gif"));

    private final Application aplicacion;
    private final DefaultTreeModel treeModel;
    private final JTree jTreeDisk;
    private final JTable jTable = new JTable();
    /**
     * Cells are read-only, so a click only picks a row. Column 0 holds the DiskObject itself,
     * which shows its name through toString and is read back in jTable_mouseClicked.
     */
    private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "Nombre", "Tipo", "Modificado" }, 0) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public Navegador(Application aplicacion) {
        super(new GridLayout(1, 1));
        this.aplicacion = aplicacion;
        // The root is the folder stored under the MENU key of Main's origin map, and the cast
        // expects that value to be a String.
        File raiz = new File((String) Main.getOrigenVista().get("MENU"));
        DefaultMutableTreeNode nodoRaiz = crearNodo(new DiskObject(raiz.getName(), DiskObject.TYPE_DRIVER, raiz));
        treeModel = new DefaultTreeModel(nodoRaiz);
        jTreeDisk = new JTree(treeModel);
        jTreeDisk.addMouseListener(new FileExplorer_jTreeDisk_mouseAdapter(this));
        jTreeDisk.addTreeExpansionListener(new FileExplorer_jTreeDisk_treeExpansionAdapter(this));
        jTreeDisk.addTreeSelectionListener(new FileExplorer_jTreeDisk_treeSelectionAdapter(this));
        jTreeDisk.addTreeWillExpandListener(new FileExplorer_jTreeDisk_treeWillExpandAdapter(this));
        jTable.setModel(tableModel);
        jTable.setDefaultRenderer(Object.class, new MyTableRenderer());
        jTable.setShowGrid(false);
        jTable.addMouseListener(new FileExplorer_jTable_mouseAdapter(this));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(jTreeDisk), new JScrollPane(jTable));
        split.setDividerLocation(250);
        add(split);
        // JTree shows the root expanded without firing treeWillExpand, so its children are loaded
        // here. Selecting row 0 then fires valueChanged, which lists the root folder in the table.
        llenar(nodoRaiz);
        jTreeDisk.setSelectionRow(0);
    }

    /** Nodo del arbol; una carpeta lleva un hijo vacio hasta que se expande. */
    private DefaultMutableTreeNode crearNodo(DiskObject objeto) {
        DefaultMutableTreeNode nodo = new DefaultMutableTreeNode(objeto);
        // The empty child gives the folder an expand handle. llenar replaces it when
        // treeWillExpand fires, so only folders the user opens are read from disk.
        nodo.add(new DefaultMutableTreeNode());
        return nodo;
    }

    private static File[] listar(File carpeta) {
        File[] archivos = carpeta.listFiles();
        // listFiles returns null when the path is not a readable folder; an empty array lets
        // callers loop without checks.
        if (archivos == null) {
            return new File[0];
        }
        // Sorting keeps tree and table in the same order, the path order of File.compareTo.
        Arrays.sort(archivos);
        return archivos;
    }

    void jTable_mouseClicked(MouseEvent e) {
        int fila = jTable.rowAtPoint(e.getPoint());
        // Only single clicks on a real row act, and rowAtPoint gives -1 below the last row.
        if (fila < 0 || e.getClickCount() != 1) {
            return;
        }
        DiskObject objeto = (DiskObject) tableModel.getValueAt(fila, 0);
        if (objeto.type.equals(DiskObject.TYPE_FILE)) {
            new Decodificador(aplicacion).ejecutar(objeto.file);
            return;
        }
        // A folder row is a child of the folder selected in the tree. Expanding that node loads
        // its children, and selecting the matching child fires valueChanged to list the opened
        // folder.
        DefaultMutableTreeNode padre = (DefaultMutableTreeNode) jTreeDisk.getSelectionPath().getLastPathComponent();
        jTreeDisk.expandPath(new TreePath(padre.getPath()));
        for (int i = 0; i < padre.getChildCount(); i++) {
            DefaultMutableTreeNode hijo = (DefaultMutableTreeNode) padre.getChildAt(i);
            if (((DiskObject) hijo.getUserObject()).file.equals(objeto.file)) {
                jTreeDisk.setSelectionPath(new TreePath(hijo.getPath()));
            }
        }
    }

    void jTreeDisk_mouseClicked(MouseEvent e) {
    }

    void jTreeDisk_treeExpanded(TreeExpansionEvent e) {
    }

    void jTreeDisk_valueChanged(TreeSelectionEvent e) {
        // Cleared first, so an empty selection leaves the table empty. Unlike the tree, the table
        // lists files as well as subfolders.
        tableModel.setRowCount(0);
        if (e.getNewLeadSelectionPath() == null) {
            return;
        }
        DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) e.getNewLeadSelectionPath().getLastPathComponent();
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        for (File archivo : listar(((DiskObject) nodo.getUserObject()).file)) {
            String tipo = archivo.isDirectory() ? DiskObject.TYPE_FOLDER : DiskObject.TYPE_FILE;
            tableModel.addRow(new Object[] { new DiskObject(archivo.getName(), tipo, archivo),
                    archivo.isDirectory() ? "Carpeta" : "Procedimiento", formato.format(new Date(archivo.lastModified())) });
        }
    }

    void jTreeDisk_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
        llenar((DefaultMutableTreeNode) e.getPath().getLastPathComponent());
    }

    /** Pone en el nodo las subcarpetas de su carpeta. */
    private void llenar(DefaultMutableTreeNode nodo) {
        // This drops the placeholder and any nodes from an earlier expansion, so each expansion
        // rereads the folder; nodeStructureChanged then makes the tree redraw the node.
        nodo.removeAllChildren();
        for (File archivo : listar(((DiskObject) nodo.getUserObject()).file)) {
            if (archivo.isDirectory()) {
                nodo.add(crearNodo(new DiskObject(archivo.getName(), DiskObject.TYPE_FOLDER, archivo)));
            }
        }
        treeModel.nodeStructureChanged(nodo);
    }
}
