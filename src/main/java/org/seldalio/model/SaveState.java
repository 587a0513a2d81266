package org.seldalio.model;

import java.io.Serializable;

/**
 * <code>SaveState</code> holds the saved state of a SimClass: its input and
 * output table names and values, and any custom data.
 */
public class SaveState implements Serializable {
	static final long serialVersionUID = -8452526953790209653L;
	public static String UNIQUE_PID = "UNIQUE_PID";

	/** The name of the SimClass whose data is saved here. */
	private String className = null;
	/** Input table column names. */
	private String[] inputNames = null;
	/** Input table values, indexed corresponding to names. */
	private Object[] inputValues = null;
	/** Output table column names. */
	private String[] outputNames = null;
	/** Output table values, indexed corresponding to output names. */
	private Object[] outputValues = null;
	/**
	 * A place to store any custom data added by the simulation designer.
	 */
	private Object customData = null;


	public SaveState() {
	}

	public SaveState(String className) {
		this.className = className;
	}

	/** Returns the name of the class saved. */
	public String getClassName() { return className; }
	/** Returns all input table parameter names. */
	public String[] getInputNames() { return inputNames; }
	/** Sets the input table parameter names. */
	public void setInputNames(String[] names) { this.inputNames = names; }
	/** Gets the objects that are held in the input table in an array. */
	public Object[] getInputValues() { return inputValues; }
	/** Sets the objects that are to be stored in the input table. */
	public void setInputValues(Object[] values){ this.inputValues = values; }
	/** Returns all output parameters names. */
	public String[] getOutputNames() { return outputNames; }
	/** Sets the output table parameter names. */
	public void setOutputNames(String[] names) { this.outputNames = names; }
	/** Gets the objects that are held in the output array. */
	public Object[] getOutputValues() { return outputValues; }
	/** Sets the objects that are to be stored in the output table. */
	public void setOutputValues(Object[] values){ this.outputValues = values; }
	/** Gets the object that holds the customData, null if none was set. */
	public Object getCustomData() { return customData; }
	/** Sets the object that holds the customData. */
	public void setCustomData(Object data){ this.customData = data; }

	/**
	 * Returns the saved input value of the named unique property, or null if
	 * there is none.
	 * @param uniquePropertyName The name of the unique property.
	 */
	public Object getUniqueValue(String uniquePropertyName) {
		Object retval = null;
	
		if (inputNames != null) {
			for (int i = 0; i<inputNames.length; i++) {
				if (inputNames[i].equals( uniquePropertyName)) {
					retval = inputValues[i];
					break;
				}
			}
		}
		return retval;
	}
}
