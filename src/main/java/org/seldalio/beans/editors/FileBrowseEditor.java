package org.seldalio.beans.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.seldalio.beans.editors.images.ImageBrowseEditor;
import org.seldalio.beans.editors.images.NXYImageCustomEditor;

/**
 * PropertyEditor for selecting graphic files
 */

public class FileBrowseEditor extends PropertyEditorSupport  {

	// set the name of the parent bean. Used to determine which custom editor component to create
	public void setParentBean(String beanName) {
		if (beanName != null)
			parentBean= beanName;
		else
			beanName= null;

	}

	public void setValue(Object o) {
	  	 fileName = (String)o;
	  	 
	  	 if ("".equals(fileName))
	  	 	lastName= UNASSIGNED;
	  	 else
	  	 	lastName = fileName;
	    	firePropertyChange();
	}
	
	public Object getValue() {
	   return lastName;
	}


	public boolean supportsCustomEditor() {
	    return true;
	}
	
	public Component getCustomEditor() {
		Component browseEditor=null;
	// create the right editor component depending on what bean is being edited
	// at present that means animated or non-animated image filename
	if (parentBean.endsWith("NXYImage") ||
	parentBean.endsWith("Animation")) {
		browseEditor= new NXYImageCustomEditor(this);
	} else {
		browseEditor= new ImageBrowseEditor(this);
	}
    	return browseEditor;
	}
	
	

	
    String parentBean= "";	// name of bean under test
    String fileName="";
    String lastName="";
	public static final String UNASSIGNED = "Not Assigned";
}
