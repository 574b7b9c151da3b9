/*
 * Passes expand notices to Navegador's jTreeDisk_treeWillExpand, which may veto the expansion by
 * throwing ExpandVetoException; collapse notices are accepted with no action.
 */
package ensamblador;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;

class FileExplorer_jTreeDisk_treeWillExpandAdapter implements javax.swing.event.TreeWillExpandListener {
  Navegador adaptee;

  FileExplorer_jTreeDisk_treeWillExpandAdapter(Navegador adaptee) {
    this.adaptee = adaptee;
  }
  public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
    adaptee.jTreeDisk_treeWillExpand(e);
  }
  public void treeWillCollapse(TreeExpansionEvent e) {
  }
}
