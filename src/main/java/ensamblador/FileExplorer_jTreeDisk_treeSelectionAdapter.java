/*
 * Forwards every selection change in the disk tree to the given Navegador's
 * jTreeDisk_valueChanged, passing the event unchanged.
 */
package ensamblador;

import javax.swing.event.TreeSelectionEvent;

class FileExplorer_jTreeDisk_treeSelectionAdapter implements javax.swing.event.TreeSelectionListener {
  Navegador adaptee;

  FileExplorer_jTreeDisk_treeSelectionAdapter(Navegador adaptee) {
    this.adaptee = adaptee;
  }
  public void valueChanged(TreeSelectionEvent e) {
    adaptee.jTreeDisk_valueChanged(e);
  }
}
