/*
 * Forwards every mouse click on the file table to the Navegador's jTable_mouseClicked handler.
 */
package ensamblador;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FileExplorer_jTable_mouseAdapter extends MouseAdapter {

  Navegador adaptee;

  FileExplorer_jTable_mouseAdapter(final Navegador adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(final MouseEvent e) {
    adaptee.jTable_mouseClicked(e);
  }
}
