package org.seldalio.model;

/**
 * A SimClass which registers its class properties through
 * addClassProperty.
 * 
 * 
 * @see org.seldalio.model.SimClass
 *
 */

public class StaticSimClass extends SimClass {

	public static String lineSep = System.getProperty("line.separator");

	/**
	 * Creates the instance without a main class reference.
	 * 
	 */
	public StaticSimClass() {
		super();
	}

	public StaticSimClass(MainSimClass mainClass) {
		super(mainClass);
	}

	/**
	 * Registers a property of this class.
	 * 
	 * 
	 * @param propertyName
	 *            name of the property in the class.
	 * @param fname
	 *            the name of the class field.
	 */
	protected void addClassProperty(String propertyName, String fname) {
		registerProperty(propertyName, fname, 2);
	}

}
