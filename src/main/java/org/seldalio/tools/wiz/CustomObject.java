package org.seldalio.tools.wiz;

/**
 * This class describes adding a custom object.  When the simulation model
 * is saved a call to
 * <PRE>
 *      protected void registerCustomObject(String);
 * </PRE>
 * 
 * is written to the model file, taking the class name of the object
 * (CustomObject.className).  A typical call is:
 *
 * <PRE>
 * registerCustomObject("MyObject");
 * </PRE>
 *
 * @see org.seldalio.tools.wiz.SimulationModel
 *
 */
public class CustomObject {

    private static String CR = System.getProperty("line.separator");
    private String  menuString = null;
    private String  className = null;

    /**
     * Class constructor
     *
     * @param menuString string to appear on menu
     * @param className class name of object to create
     */    
    public CustomObject(String menuString, String className) {
        setMenuString(menuString);
        setClassName(className);
    }

    /**
     * Sets the menu name for this item.
     *
     * @param menuString String to appear on menu
     */
    public void setMenuString(String menuString) {
        this.menuString = new String(menuString);
    }

    /**
     * Gets the menu name for this item.
     *
     * @return menu name
     */
    public String getMenuString() {
        return new String(menuString);
    }

    /**
     * Sets the class name for this item.
     *
     * @param className class name of object to create
     */
    public void setClassName(String className) {
        this.className = new String(className);
    }

    /**
     * Gets the class name
     *
     * @return class name
     */
    public String getClassName() {
        return new String(className);
    }

    /**
     * Returns code to append to model file code
     *
     * @return Code to append to model file code
     */
    public String getRegistration() {
        StringBuffer sb   = new StringBuffer();
        String quote ="\"";
        sb.append("    registerCustomObject(" + quote + getClassName() + quote + ");" + CR);            
        return new String(sb);
    }
}
