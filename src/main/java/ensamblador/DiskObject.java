/*
 * An entry of the menu explorer: the root folder (driver), a menu folder or a procedure file,
 * with the name shown for it and the file behind it.
 */
package ensamblador;

import java.io.File;

public class DiskObject {

    public static final String TYPE_DRIVER = "driver";
    public static final String TYPE_FOLDER = "folder";
    public static final String TYPE_FILE = "file";

    public String name;
    public String type;
    public File file;

    public DiskObject(String name, String type, File file) {
        this.name = name;
        this.type = type;
        this.file = file;
    }

    public String toString() {
        return name;
    }
}
