package org.seldalio.transition.graph.bargraph;

import org.seldalio.xml.XMLWriteHelperInterface;

/**
 * This is the XML helper class for the {@link BarKey} class. 
 * It ensures that the properties
 * color, key and plotType are saved for each Object.
 */
public class BarKeyXMLHelper implements XMLWriteHelperInterface{

    public BarKeyXMLHelper() {
    }

    /**
     * Returns a subclass specific copy of the object properties.
     * These are used for xml saving.
     *
     * @return the String[] of properties that need to be saved.
     */
    public String[] getObjectProperties(){
    	String tmp[];
    	tmp = new String[3];
    	    	
	  	tmp[0] = "color";
    	tmp[1] = "key";
    	tmp[2] = "plotType";
    	
    	return tmp;    	
    }
}
