package org.seldalio.builder.iface;

import org.seldalio.builder.ModelIdentifier;

/** Resource Manager holds resources for all builder.iface components. 
 * Utilised by other members of builder.iface.
 */
public class ModelResourceManager {

	// Resource information
	private java.util.ResourceBundle rb;
	private javax.swing.JMenu builderMenu ;
	private BuilderButton[] builderButtons = new BuilderButton[10];

	private static boolean wiring = false;
    
	private int[] buildIdentifiers;
    	
	private WiringHelper wiringHelper;

	public ModelResourceManager(String containerClassName) {
		
	}

	public javax.swing.JMenu getBuilderMenu() {
	    return builderMenu;
	}

	public BuilderButton[] getBuilderButtons() {
	    return builderButtons;
	}


	public ModelIdentifier getModelIdentifer(int classIdentifer) {
	    return new ModelIdentifier(classIdentifer, buildIdentifiers[classIdentifer]++);
	}
    
	/** Indicates if wiring is taking place */
	public static boolean isWiring() {
		return wiring;
	}
    
	/** Setter indicating if wiring is taking place */
	public void setWiring(boolean wiring) {
		ModelResourceManager.wiring = wiring;
	}

}
