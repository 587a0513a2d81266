package org.seldalio.userif.repository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import org.seldalio.system.Directories;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.toolconfig.PrefsResourceHelper;

public abstract class MenuHelper {

    public static String ROOT_DIRECTORY;

    String menuName,
           menuBase;
    protected int version;
    protected boolean backupComplete = false;
    // Storage objects
    protected Hashtable infoHash;
    protected Hashtable parentMenu;
    protected Hashtable childMenu;
    protected Vector objectVec;
    protected Vector menuItems;

    protected MenuHelper(String menuName, String menuBase) {
        this.menuName = menuName;
        this.menuBase = menuBase;
        // See if there is a user resource bundle before loading the default
        String file = menuName.substring(menuName.indexOf(".") + 1) + ".properties";
        ResourceBundle rb = PrefsResourceHelper.getUserResourceBundle(file, Directories.getMvUserHome());
        if (rb != null) {
            // There is a resource bundle to use
            initialiseMenu(rb);
        } else {
            // Just load using bundle name
            initialiseMenu(ResourceBundle.getBundle(menuName));
        }
        try {
            ROOT_DIRECTORY = new File(".").getCanonicalPath();
	    }
	    catch (IOException e) {
	        ROOT_DIRECTORY = "";
	    }
    }

    public String getMenuName() {
        return menuName;
    }
    // Initialisation
    protected void initialiseMenu(ResourceBundle rb) {
        // Get version number
        try {
            version = Integer.parseInt(getResourceString(rb, "version.number"));
	    }
	    catch (Exception e) {
            version = 0;
            ErrorHandler.reportError("ObjectRepository: Could not establish version", this);
        }
        // Initialise the storage structures
        objectVec = new Vector(10);
        menuItems = new Vector(10);
        parentMenu = new Hashtable();
        childMenu = new Hashtable();
        // Get all menuitems
	    getStructure( rb, objectVec, menuItems, parentMenu, childMenu, menuBase);
        // Get menu attributes
        infoHash = new Hashtable();
        Enumeration e = rb.getKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            infoHash.put(key, rb.getString(key));
        }
    }

    //===================================================================
    // MethodName: contains
    //
    // Description: Checks if the specified object is in the repository
    //
    // Affects: None
    //
    // Parameters: String object - name of the executable object
    //
    // Returns: boolean - true if the object is included, false otherwise
    //===================================================================
    public boolean contains(String object) {
	    return objectVec.contains(object);
    }

    //===================================================================
    // MethodName: getObjects
    //
    // Description: Retrieves the names of all the objects in the repository
    //
    // Affects: None
    //
    // Parameters: None
    //
    // Returns: String[] - vector of object names
    //===================================================================
    public String[] getObjects() {
        return (String[])objectVec.toArray(new String[0]);
    }

    public abstract void printMenu(PrintWriter pw);

    protected void printMenuItem(Hashtable info, String key, PrintWriter pw) {
        String label = null,
               mnemonic = null,
               icon = null;
        Vector children = new Vector();
        int childCount;
        label = (String)info.get(key+".label");
        if (label != null) pw.println(key+".label="+label);
        mnemonic = (String)info.get(key+".mnemonic");
        if (mnemonic != null) pw.println(key+".mnemonic="+mnemonic);
        icon = (String)info.get(key+".icon");
        if (icon != null) pw.println(key+".icon="+icon);
        childCount = 0;
        try {
            childCount = Integer.parseInt((String)info.get(key+".count"));
            if (childCount > 0) pw.println(key+".count="+childCount);
        }
	    catch (Exception e) {
            childCount = 0;
        }
        for (int i = 1; i < childCount+1; i++) {
            String item = (String)info.get(key+".item."+i);
            pw.println(key+".item."+i+"="+item);
        }
        if ((label != null) || (childCount > 0)) {
            pw.println();
        }
        for (int k = 1; k < childCount+1; k++) {
            String item = (String)info.get(key+".item."+k);
            if (!item.equals("-")) {
                printMenuItem(info, item, pw);
            }
        }
    }


    //===================================================================
    // MethodName: printMenu
    //
    // Description: Outputs the menu to a print stream
    //
    // Affects: None
    //
    // Parameters: String[] objects - list of the objects to include
    //             PrintWriter pw - print object to output to
    //
    // Returns: None
    //===================================================================
    public abstract void printMenu(PrintWriter pw, String[] objects);

    // Collects the leaf items found below the menu base in the bundle
    public String[] getClasses(ResourceBundle rb) {
        Vector itemVec = new Vector(10);
        getClasses(rb, itemVec, menuBase);
        return (String[])itemVec.toArray(new String[0]);
    }

    protected void getClasses(ResourceBundle rb, Vector itemVec, String key) {
        try {
            String items = getResourceString(rb, key+".count");
            int itemCount = 0;
            if ((items == null) && (!key.equals(menuBase))) {
                itemVec.add(key);
            }
            else {
                try {
                    itemCount = Integer.parseInt(items);
                }
                catch (Exception e) {
                    itemCount = 0;
                }
                for (int i = 1; i < itemCount + 1; i++) {
                    String item = getResourceString(rb, key+".item."+i);
                    if (!item.equals("-")) {
                        getClasses(rb, itemVec, item);
                    }
                }
            }
        }
	    catch (Exception e) {}
    }

    //===================================================================
    // MethodName: getObjectHash
    //
    // Description: Creates a complete Hashtable satisfying all the
    //              dependancies for a reduced set of Executables
    //
    // Affects: None
    //
    // Parameters: String[] objects - list of the names of the objects
    //
    // Returns: The new properties Hashtable
    //===================================================================
    protected Hashtable getObjectHash(String[] objects) {
        Hashtable repository = new Hashtable();
        String executable,
               parent,
               label,
               mnemonic,
               icon;
        Hashtable parentMenu = new Hashtable();
        Vector menuItems = new Vector(10);
        Vector childVec;
        Hashtable childMenu = new Hashtable();
        for (int i = 0; i < objects.length; i++) {
            executable = objects[i];
            if (!menuItems.contains(executable)) {
                menuItems.add(executable);
                parent = (String)this.parentMenu.get(executable);
                while (parent != null) {
                    parentMenu.put(executable, parent);
                    if (!menuItems.contains(parent)) {
                        menuItems.add(parent);
                    }
                    childVec = (Vector)childMenu.get(parent);
                    if (childVec == null) {
                        childVec = new Vector(10);
                        childMenu.put(parent, childVec);
                    }
                    if (!childVec.contains(executable)) {
                        childVec.add(executable);
                    }
                    executable = parent;
                    parent = (String)this.parentMenu.get(executable);
                }
            }
        }
        for (int i = 0; i < menuItems.size(); i++) {
            executable = (String)menuItems.elementAt(i);
            label = (String)infoHash.get(executable+".label");
            if (label != null) repository.put(new String(executable+".label"), label);
            mnemonic = (String)infoHash.get(executable+".mnemonic");
            if (mnemonic != null) repository.put(new String(executable+".mnemonic"), mnemonic);
            icon = (String)infoHash.get(executable+".icon");
            if (icon != null) repository.put(new String(executable+".icon"), icon);
            childVec = (Vector)childMenu.get(executable);
            if (childVec != null) {
                int childCount = childVec.size();
                repository.put(new String(executable+".count"), Integer.toString(childCount));
                for (int j = 0; j < childCount; j++) {
                    repository.put(new String(executable+".item."+(j+1)), (String)childVec.elementAt(j));
                }
            }
        }
        return repository;
    }

        //===================================================================
        // MethodName: save
        //
        // Description: Outputs the Object Repository to a file
        //
        // Affects: None
        //
        // Parameters: None
        //
        // Returns: None
        //===================================================================
    public void save() {
        String menuFilename   = ROOT_DIRECTORY + File.separator + menuName.replace('.',File.separatorChar) + ".properties";
        File menuFile       = new File(menuFilename);
        if (!backupComplete) {
            File backupFile = new File( ROOT_DIRECTORY + File.separator + menuName.replace('.',File.separatorChar) + ".v" + version);
            boolean menuBackedUp = menuFile.renameTo(backupFile);
            if (!menuBackedUp) {
                ErrorHandler.reportMessage("unable to create backup menu");
            }
            menuFile = new File(menuFilename);
            backupComplete = true;
        }
        try {
            FileOutputStream fos = new FileOutputStream(menuFile);
            PrintWriter pw = new PrintWriter(fos);
            printMenu(pw);
            pw.flush();
            pw.close();
        }
        catch (IOException e) {
            ErrorHandler.reportException(e, this);
            ErrorHandler.reportMessage("Unable to create a new menu");
        }
    }


    //===================================================================
    // MethodName: addObjects
    //
    // Description: When applied to a menu instance, it considers the
    //              executables in the repository, building itself into
    //              a proper description of the menu hierarchy
    //
    // Affects: None
    //
    // Parameters: String fileName - file to load the new execuatble resources
    //
    // Returns: None
    //===================================================================
    public void addObjects(String fileName) {
        ResourceBundle rb = ResourceBundle.getBundle(fileName);
        addObjects(rb);
    }

    //===================================================================
    // MethodName: addObjects
    //
    // Description: When applied to a menu instance, it considers the
    //              executables in the repository, building itself into
    //              a proper description of the menu hierarchy
    //
    // Affects: None
    //
    // Parameters: ResourceBundle rb - resource bundle containing the new execuatble resources
    //
    // Returns: None
    //===================================================================
    public void addObjects(ResourceBundle rb) {
        addObjects(rb, null);
    }

    //===================================================================
    // MethodName: addObjects
    //
    // Description: When applied to a menu instance, it considers the
    //              executables in the repository, building itself into
    //              a proper description of the menu hierarchy
    //
    // Affects: None
    //
    // Parameters: ResourceBundle rb - resource bundle containing the new execuatble resources
    //             String[] objects - tally of executables to add to the menu
    //
    // Returns: None
    //===================================================================
    public void addObjects(ResourceBundle rb, String[] objects) {
        Vector objVec = new Vector(10);
        Vector menuItems = new Vector(10);
        Hashtable parentHash = new Hashtable();
        Hashtable children = new Hashtable();
        getStructure( rb, objVec, menuItems, parentHash, children, menuBase);
        if (objects == null) {
            objects = (String[])objVec.toArray(new String[0]);
        }
        String executable,
               parent,
               previousParent,
               label,
               mnemonic,
               icon;
        Vector childVec;
        int childCount;
        for (int i = 0; i < objects.length; i++) {
            if (objVec.contains(objects[i])) {
                executable = objects[i];
                if (!objectVec.contains(executable)) {
                    objectVec.add(executable);
                }
                parent = (String)parentHash.get(executable);
                while (parent != null) {
                    previousParent = (String)parentMenu.get(executable);
                    if (!parent.equals(previousParent)) {
                        if (previousParent != null) {
                            childVec = (Vector)childMenu.get(previousParent);
                            childVec.remove(executable);
                        }
                        parentMenu.put(executable, parent);
                        childVec = (Vector)childMenu.get(parent);
                        if (childVec == null) {
                            childVec = new Vector(10);
                            childMenu.put(parent, childVec);
                        }
                        childVec.add(executable);
                    }
                    if (!menuItems.contains(parent)) {
                        menuItems.add(parent);
                    }
                    executable = parent;
                    parent = (String)parentHash.get(executable);
                }
            }
        }
        for (int i = 0; i < menuItems.size(); i++) {
            executable = (String)menuItems.elementAt(i);
            label = getResourceString(rb, executable+".label");
            if (label != null) infoHash.put(new String(executable+".label"), label);
            mnemonic = getResourceString(rb, executable+".mnemonic");
            if (mnemonic != null) infoHash.put(new String(executable+".mnemonic"), mnemonic);
            icon = getResourceString(rb, executable+".icon");
            if (icon != null) infoHash.put(new String(executable+".icon"), icon);
            childVec = (Vector)childMenu.get(executable);
            if (childVec != null) {
                childCount = childVec.size();
                infoHash.put(new String(executable+".count"), Integer.toString(childCount));
                for (int j = 0; j < childCount; j++) {
                    infoHash.put(new String(executable+".item."+(j+1)), (String)childVec.elementAt(j));
                }
            }
        }
        save();
    }


    //===================================================================
    // MethodName: addObject
    //
    // Description: When applied to a menu instance, it considers the
    //              executable in the repository, building itself into
    //              a proper description of the menu hierarchy
    //
    // Affects: None
    //
    // Parameters: String executable   - executable
    //             String label        - menu option label
    //             String mnemonic     - mnemonic
    //             String icon         - icon name
    //
    // Returns: None
    //===================================================================
    public void addObject(String executable, String label, String mnemonic, String icon) {
        int childCount = 0;
        String parent = menuBase;
        parentMenu.put(executable, parent);
        Vector childVec = (Vector)childMenu.get(parent);
        if (childVec == null) {
            childVec = new Vector(10);
            childMenu.put(parent, childVec);
        }
        childCount = childVec.size();
        childVec.add(executable);
        childCount ++;
        infoHash.put(new String(parent+".count"), Integer.toString(childCount));
        infoHash.put(new String(parent+".item."+childCount), executable);
        if (label != null) infoHash.put(new String(executable+".label"), label);
        if (mnemonic != null) infoHash.put(new String(executable+".mnemonic"), mnemonic);
        if (icon != null) infoHash.put(new String(executable+".icon"), icon);
        objectVec.add(executable);
        save();
    }

    //===================================================================
    // MethodName: getStructure
    //
    // Description: Builds up tables of containment, displaying which items
    //              belong to each item on the menu.
    //
    // Affects: None
    //
    // Parameters: Vector objVec - vector to hold individual run programs
    //             Vector menuItems - vector to hold the names of menu items
    //             Hashtable parent - table of submenu names
    //             Hashtable children - table of transposed parent table
    //             String key - current item being searched
    //
    // Returns: None
    //===================================================================

    protected void getStructure(ResourceBundle rb, Vector objVec, Vector menuItems, Hashtable parent, Hashtable children, String key) {
        String items, item;
        int childCount;

        try {
            if (!menuItems.contains(key)) {
                menuItems.add(key);
            }
            items = getResourceString(rb, key+".count");
            if (items == null) {
                objVec.add(key);
            }
            else {
                try {
                    childCount = Integer.parseInt(items);
                }
                catch (Exception e) {
                    childCount = 0;
                }
                if ((childCount == 0) && (!objVec.contains(key))){
                    objVec.add(key);
                }
                for (int i = 1; i < childCount + 1; i++) {
                    item = getResourceString(rb, key+".item."+i);
                    Vector childVec = (Vector)children.get(key);
                    if (childVec == null) {
                        childVec = new Vector(10);
                        children.put(key, childVec);
                    }
                    childVec.add(item);
                    if (!item.equals("-")) {
                        parent.put(item, key);
                        getStructure(rb, objVec, menuItems, parent, children, item);
                    }
                }
            }
        }
	    catch (Exception e) {}
    }

   protected String getResourceString(ResourceBundle rb, String resource) {
       String result;
       try {
           result = rb.getString(resource);
       }
       catch (MissingResourceException e) {
           result = null;
       }
       return result;
   }

    private class MenuStructure {
        public Hashtable infoHash;
        public Hashtable parent;
        public Hashtable child;
        public Vector objectVec;
    }

}
