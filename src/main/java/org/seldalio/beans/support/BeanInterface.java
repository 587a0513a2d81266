package org.seldalio.beans.support;

/**
 * The interface used for any <code>SeldaLio</code> editable
 * beans.
 */
public interface BeanInterface extends HelpBeanInterface {

	/**
	 * Sets a Hint String for the Bean Property
	 * @param help the hint string to set
	 */
	public void setUserHelp(String help);

	/**
	 * Sets a Hint String for the Bean Property when being
	 * edited during creation or design mode.
	 * @param help the hint string to set
	 */
	public void setEditHelp(String help);

	/**
	 * Sets the local id of this object
	 * @param id the value of the local id
	 */
	public void setLocalId(int id);

	/**
	 * Gets the local id of this object
	 * @return the value of the local id
	 */
	public int getLocalId();

	/**
	 * Sets the global id of this object
	 * @param id the value of the global id
	 */
	public void setGlobalId(int id);

	/**
	 * Gets the global id of this object
	 * @return the value of the global id
	 */
	public int getGlobalId();

    /**
     * Sets the ModelAccessInterface (this ma) for this object.
     * @param ma the ModelAccessInterface object
     * @see org.seldalio.model.event.ModelUpdateListener
     */
    public void setModelAccess(ModelAccessInterface ma);

    /**
     * Returns the ModelAccessInterface object for this object.
     * @return the ma
     */
    public ModelAccessInterface getModelAccess();

	/**
	 * Set if this object is resizable or not
	 * @param b boolean, true if resizable, false if not
	 */
	public void setResizable(boolean b);

	/**
	 * Checks if this object is resizable or not
	 * @return true for resizable, else false
	 */
	public boolean isResizable();


	/**
	 * Releases any resources held by this object.
	 */
	public void finalizeSeldalio();

	/**
	 * Reports a useful error message to an error dialog for this object
	 * @param errorStr the error string to display
	 */
	public void showError(String errorStr);

}
