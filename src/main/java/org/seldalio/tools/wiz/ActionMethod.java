package org.seldalio.tools.wiz;

/**
 * This class describes a method to be called when an option on the
 * methods menu is selected.  When the simulation model is saved the
 * 
 * <PRE>
 *      protected void registerActionMethod(String, String);
 * </PRE>
 * 
 * in the model file is activated.  This is a method of SeldalioSimulation
 * and takes the method (ActionMethod.methodName) to be executed and the
 * text to appear on the menu (ActionMethod.actionName).  A typical call
 * is:
 *
 * <PRE>
 * registerActionMethod("update","Update !!!");
 * </PRE>
 *
 * @see org.seldalio.tools.wiz.SimulationModel
 *
 */
public class ActionMethod {

    private static String CR = System.getProperty("line.separator");
    private boolean fileMethod = false;
    private String  methodName = null;
    private String  actionName = null;
    
    
    /**
     * Class constructor
     *
     * @param methodName action method to execute on choosing this option
     * @param actionName string to appear on menu
     * @param fileMethod determine whether file option (i.e. one that saves and
     * restores simulations)
     */    
    public ActionMethod(String methodName, String actionName, boolean fileMethod) {
        setMethodName(methodName);
        setActionName(actionName);
        setFileMethod(fileMethod);
    }

    /**
     * Sets the method to execute when the action is selected.
     *
     * @param methodName String to set method name to
     */
    public void setMethodName(String methodName) {
        this.methodName = new String(methodName);
    }

    /**
     * Gets the method to execute when the action is selected.
     *
     * @return Name of method 
     */
    public String getMethodName() {
        return new String(methodName);
    }

    /**
     * Sets the action name to appear on the menu in the simulation.
     *
     * @param actionName String to set action name to
     */
    public void setActionName(String actionName) {
        this.actionName = new String(actionName);
    }

    /**
     * Gets the action name to appear on the menu in the simulation.
     *
     * @return Name of action 
     */
    public String getActionName() {
        return new String(actionName);
    }

    /**
     * Sets whether method is a file method, ie deals with saving and
     * restoring simulations.
     *
     * @param b whether method is a file method 
     */
    public void setFileMethod(boolean b) {
        fileMethod = b;
    }

    /**
     * Determines whether method is a file method, ie deals with saving and
     * restoring simulations.
     *
     * @return whether method is a file method 
     */
    boolean isFileMethod() {
        return fileMethod;
    }

    /**
     * Returns code to append to model file code
     *
     * @return Code to append to model file code
     */
    public String getRegistration() {
        StringBuffer sb = new StringBuffer();
        String quote ="\"";
        if (!fileMethod) {
            sb.append("    registerActionMethod(" + quote + getMethodName() + quote + "," + quote +
                      getActionName() + quote + ");" + CR);
        } else {
                sb.append("    registerFileMethod(" + quote + getMethodName() + quote + "," + quote +
                      getActionName() + quote + ");" + CR);            
        }
        return new String(sb);
    }
}
