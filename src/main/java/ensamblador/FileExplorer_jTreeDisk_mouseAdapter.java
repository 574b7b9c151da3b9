/*
 * Forwards mouse clicks on the disk tree to the Navegador's jTreeDisk_mouseClicked handler and
 * ignores other mouse events.
 */
package ensamblador;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FileExplorer_jTreeDisk_mouseAdapter extends MouseAdapter {

  Navegador adaptee;

  FileExplorer_jTreeDisk_mouseAdapter(final Navegador adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(final MouseEvent e) {
    adaptee.jTreeDisk_mouseClicked(e);
  }
}
