/*
 * Passes tree expansion events to the Navegador's jTreeDisk_treeExpanded handler. Collapse events
 * are received and ignored, so collapsing a node triggers nothing.
 */
package ensamblador;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class FileExplorer_jTreeDisk_treeExpansionAdapter implements TreeExpansionListener {

  Navegador adaptee;

  FileExplorer_jTreeDisk_treeExpansionAdapter(final Navegador adaptee) {
    this.adaptee = adaptee;
  }

  public void treeExpanded(final TreeExpansionEvent e) {
    adaptee.jTreeDisk_treeExpanded(e);
  }

  public void treeCollapsed(final TreeExpansionEvent e) {
  }
}
