/*
 * A lazily created single instance that writes the object menu out as properties-style text under
 * a fixed header. The one-argument printMenu writes every entry under object.menu plus a version
 * line, while the two-argument form limits the output to the named objects and writes no version
 * line.
 */
package org.seldalio.userif.repository;

import java.io.PrintWriter;
import java.util.Hashtable;

public class ObjectMenuHelper extends MenuHelper {

    public static final String MENU_NAME = "resources.objectmenu";
    public static final String MENU_BASE = "object.menu";

    private static ObjectMenuHelper menuHelper = null;

    private ObjectMenuHelper() {
        super(MENU_NAME, MENU_BASE);
    }

    public static ObjectMenuHelper getMenuHelper() {
        return (menuHelper == null ? (menuHelper = new ObjectMenuHelper()) : menuHelper);
    }

    public void printMenu(PrintWriter pw) {
        pw.println("# Properties for the object menu, these allow the object menu to be");
        pw.println("# created independently of any compiled code.");
        pw.println("#");
        pw.println("# Must be careful never to allow recurson by naming the sub-menu the");
        pw.println("# same as one of its components");
        pw.println();
        // Writing version + 1 makes the saved text report a version one above the one currently
        // held.
        pw.println("version.number = " + (version + 1));
        pw.println();
        this.printMenuItem(infoHash, MENU_BASE, pw);
    }

    public void printMenu(final PrintWriter pw, final String[] objects) {
        // This table, built from the given object names, is printed in place of infoHash, so only
        // those entries appear.
        Hashtable hash = getObjectHash(objects);
        pw.println("# Properties for the object menu, these allow the object menu to be");
        pw.println("# created independently of any compiled code.");
        pw.println("#");
        pw.println("# Must be careful never to allow recurson by naming the sub-menu the");
        pw.println("# same as one of its components");
        pw.println();
        printMenuItem(hash, MENU_BASE, pw);
    }
}
