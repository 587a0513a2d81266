/*
 * A single shared instance is created on the first getMenuHelper call and reused afterwards. It
 * writes the insert menu as a properties file. One printMenu writes the whole loaded menu with the
 * inherited version number plus one. The other writes only the given objects, using the table from
 * getObjectHash, and writes no version line.
 */
package org.seldalio.userif.repository;

import java.io.PrintWriter;
import java.util.Hashtable;

/** Menu descriptor information for the Insert menu, read from
 * resources.insertmenu (or the user's copy of insertmenu.properties).
 */
public class InsertMenuHelper extends MenuHelper {

    public static final String MENU_NAME = "resources.insertmenu";
    public static final String MENU_BASE = "insert.menu";

    private static InsertMenuHelper menuHelper = null;

    private InsertMenuHelper() {
        super(MENU_NAME, MENU_BASE);
    }

    public static InsertMenuHelper getMenuHelper() {
        return (menuHelper == null ? (menuHelper = new InsertMenuHelper()) : menuHelper);
    }

    public void printMenu(PrintWriter pw) {
        pw.println("# Properties for the insert menu, these allow the insert menu to be");
        pw.println("# created independently of any compiled code.");
        pw.println("#");
        pw.println("# Must be careful never to allow recurson by naming the sub-menu the");
        pw.println("# same as one of its components");
        pw.println();
        // Writes one above the version that was read, so the written file counts as newer.
        pw.println("version.number = " + (version + 1));
        pw.println();
        this.printMenuItem(infoHash, MENU_BASE, pw);
    }

    public void printMenu(final PrintWriter pw, final String[] objects) {
        Hashtable hash = getObjectHash(objects);
        pw.println("# Properties for the insert menu, these allow the insert menu to be");
        pw.println("# created independently of any compiled code.");
        pw.println("#");
        pw.println("# Must be careful never to allow recurson by naming the sub-menu the");
        pw.println("# same as one of its components");
        pw.println();
        printMenuItem(hash, MENU_BASE, pw);
    }
}
