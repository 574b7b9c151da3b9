/*
 * Renders table cells that hold DiskObject entries as left-aligned labels showing the name and an
 * icon picked by type, while plain strings keep the superclass text, left-aligned.
 */
package ensamblador;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

    public class MyTableRenderer extends DefaultTableCellRenderer 
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        {
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                    // The casts rely on DefaultTableCellRenderer being a JLabel that returns
                    // itself as the component.
                    if (value != null && value instanceof DiskObject) 
                    {
                        DiskObject diskObject = ((DiskObject) value);
   
                        ((JLabel) component).setText(diskObject.name);
                        ((JLabel) component).setHorizontalAlignment(JLabel.LEFT);
                        
                        // Drivers get driverIcon; a folder named Ventas looks for the class-path
                        // resource /Ventas.gif, and when none exists the null URL makes the
                        // ImageIcon constructor throw, so the catch falls back to folderIcon; any
                        // other type gets fileIcon.
                        if (diskObject.type.equals(DiskObject.TYPE_DRIVER)) 
                        {
                            ((JLabel) component).setIcon(Navegador.driverIcon);  
                        } 
                        else if (diskObject.type.equals(DiskObject.TYPE_FOLDER)) 
                        {
                            // icono propio de la carpeta si existe el recurso, si no el generico
                            try
                            {
                                ((JLabel) component).setIcon(new ImageIcon(Navegador.class.getResource("/"+diskObject.name+".gif")));
                            }
                            catch(Exception e)
                            {
                                ((JLabel) component).setIcon(Navegador.folderIcon);   
                            }
                        }
                        else {
                            ((JLabel) component).setIcon(Navegador.fileIcon);
                        }
                            return component;
                    }
                else if (value != null && value instanceof String) 
                {
                    ((JLabel) component).setHorizontalAlignment(JLabel.LEFT);
                    return component;
                } else {
                    // Any other value, including null, yields null instead of a component.
                    return null;
                }
        }
    }
