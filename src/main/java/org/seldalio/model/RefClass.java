package org.seldalio.model;

/**
 * A reference class is a specialised class type designed for holding
 * the details of components that can be loaded and used in input tables.
 */
public class RefClass extends StaticSimClass {
	public String name = "";

	/** Deserialization needs a default constructor. */
	public RefClass() {}

	/**
	 * Creates the reference class and registers its reference properties.
	 */
	public RefClass(MainSimClass mainClass) {
		super(mainClass);

		registerRefProperties();
	}

	// Registers the reference name property.
	protected void registerRefProperties() {
		addClassProperty("RefName","name");
	}

	public RefPair getRefPair() {
		return new RefPair(getClassIdentifier(),getInstance());
	}
}
