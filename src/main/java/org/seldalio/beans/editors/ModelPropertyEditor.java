package org.seldalio.beans.editors;

import java.beans.PropertyEditorSupport;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.access.Structure;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.repository.ModelProperties;
import org.seldalio.userif.repository.ObjectRepository;

/**
 * Editor for selecting from a list which class and property should be used for input and output property connections
 */

public class ModelPropertyEditor extends PropertyEditorSupport implements ModelEditorInterface {

	public ModelPropertyEditor() {
		this(null,null);
	}
	// set up the property editor with the name of the bean being edited and the name of the property
	// the name of the bean lets us get at the repository
	// the property lets the editor get the type of the property and hence which properties to display (for IO_IN etc)
	public ModelPropertyEditor(String beanName, String propName) {
		
		super();
		setEditProperty(beanName, propName);
		// allocate tag list
		tagVals= new Vector();
		// The model access is still null here, so this builds nothing. Tags are built on the first
		// getTags call after setModelAccess.
		createTags();
	}
	
	private String createFmpTag(ModelPropertyInterface fmp) {
		       return new StringBuffer().append(fmp.getName()).append(DELIMITER).append(fmp.getClassId()).append(DELIMITER).
		       append(fmp.getInstId()).append(DELIMITER).append(fmp.getPropertyId()).append(DELIMITER).toString();
	}
	
	// stores the set of tags in the model that are valid - ie. match property of bean being edited
	private void createTags() {
	    if (ma != null) {
		    Structure[] modelStruct= ma.getStructure();
			
			tagVals.removeAllElements();
	
			for (int i=0; i<modelStruct.length; i++) {
				// Structure headers carry only the name and a trailing delimiter, so extractName
				// still returns the name, but they cannot be parsed by getProperty.
				tagVals.addElement(new StringBuffer().append(modelStruct[i].name).append(DELIMITER).toString());
				for (int j=0; j< modelStruct[i].fmps.length; j++) {
					int fmpType = ma.getProperty(modelStruct[i].fmps[j].getClassId(), 
												  modelStruct[i].fmps[j].getInstId(),
												  modelStruct[i].fmps[j].getPropertyId()).getType();
					int fmpIOType = modelStruct[i].fmps[j].getIOType();
					
					// Entries with IO type 4 are never offered. Without a resolved bean property
					// only the structure headers are listed.
					if (parentBeanProperty != null && fmpIOType != 4
								&& parentBeanProperty.isCompatible(fmpType, fmpIOType))
						tagVals.addElement(createFmpTag(modelStruct[i].fmps[j]));
				}
			}
		}
	  }
	
	public String[] getTags() {
		createTags();		// regenerate tag list in case model connections have changed
		// Returns null instead of an empty array when there are no tags, which is always the case
		// while no model access is set.
		if (tagVals.size()>0) {
			String[] tagNames = new String[tagVals.size()]; 
			for (int i=0; i<tagVals.size(); i++) {
				tagNames[i] = (String)tagVals.elementAt(i);
			}  
			return tagNames;
		} else
			return null;
	}
	
	// extract the bean name from one of our string containing bean name followed by property details
	public static String extractName(String tag) {
		int delimPos= tag.indexOf(DELIMITER);
		if (delimPos == -1)
			return tag;
		else
			return tag.substring(0,delimPos);
	}
	
	// create and return the property defined by the supplied string. reverse of createFmpTag
	// assumes things haven't changed since tag was issued!
	private ModelPropertyInterface getProperty(String fmpTag) {
		int classId, instId, propId;
		int nextDelim=0;
		
		// The leading name field is skipped and only the three ids are parsed, so nextDelim starts
		// at the first delimiter. For "speed$3$0$7$" this gives classId 3, instId 0 and propId 7.
		fmpTag.substring(0,nextDelim=fmpTag.indexOf(DELIMITER));
		classId=Integer.parseInt(fmpTag.substring(nextDelim+1,nextDelim=fmpTag.indexOf(DELIMITER,nextDelim+1)));
		instId=Integer.parseInt(fmpTag.substring(nextDelim+1,nextDelim=fmpTag.indexOf(DELIMITER,nextDelim+1)));
		propId=Integer.parseInt(fmpTag.substring(nextDelim+1,nextDelim=fmpTag.indexOf(DELIMITER,nextDelim+1)));
		
		return ma.getProperty(classId, instId, propId);
		
	}
	
	public String getAsText() {
	  	if (fmp != null)
				return createFmpTag(fmp); 
		else
			return UNASSIGNED;
	}

	public void setAsText(String s) throws IllegalArgumentException {
// if incoming text matches last text, don't do anything
		if (s.equals(UNASSIGNED))
			setValue(null);
		else if (!s.equals(lastName)) {
			ModelPropertyInterface newfmp;
			try {
				newfmp = getProperty(s);
			} catch (IndexOutOfBoundsException e) {
				// A tag with too few delimiters makes indexOf return -1 and substring throw, which
				// is reported as a bad argument. A non-numeric id throws NumberFormatException,
				// which passes through because it is already an IllegalArgumentException.
				throw new IllegalArgumentException(s);
			}
			if (newfmp == null)
				setValue(null);
			setValue(newfmp);
		}
	}

	
	public Object getValue() {
	   return fmp;
	}

	// used property supplied object
	public void setValue(Object o) {
		
	  	fmp = (ModelPropertyInterface)o;
	  	 
	    if (fmp == null) {
	  	 	lastName= UNASSIGNED;
	    } else
	  	 	lastName = fmp.getName();
	    	// This runs for both branches, so listeners are told of every value set, including
	    	// null.
	    	firePropertyChange();
	}

	// is string supplied a valid value tag for this property
	public boolean isValueTag(String tagName) {
		if (ma != null) {
            return ma.getProperty(tagName)!= null;
		}
		return false;
	}

	public void setModelAccess(ModelAccessInterface modelAccess) {
		// Other implementations are ignored and the previous model access is kept.
		if (modelAccess instanceof ModelAccess)
			ma= (ModelAccess)modelAccess;
	}

	// fetch compatible property list for specified parent bean and property
	public void setEditProperty(String parentBean, String editedProperty) {
		parentBeanProperty= null;
		if (parentBean != null) {
			ModelProperties[] mProps;
			try {
				mProps= ObjectRepository.getRepository().getObjectInfo(parentBean).
								getModelProperties();
			} catch (Exception e) {
				mProps=null;
				ErrorHandler.reportMessage(new StringBuffer("Edited bean ").append(parentBean).append(" missing from Object repository.").toString());
			}
			if (mProps != null) {
				for(int i=0; i< mProps.length; i++) {
					// editedProperty must not be null once the bean is found in the repository.
					if (editedProperty.equals(mProps[i].getPropertyName())) {
						parentBeanProperty= mProps[i];
						break;
					}
				}
				if (parentBeanProperty == null) {
					ErrorHandler.reportMessage(new StringBuffer(parentBean).append(" property ").
								append(editedProperty).append(" missing from Object repository.").toString());
				}
			}
		}
	}
	
	public static final String DELIMITER= "$";
	public static final String UNASSIGNED = "Not Assigned";
	
    private ModelPropertyInterface fmp= null;
    private ModelProperties parentBeanProperty= null;
    private ModelAccess ma=null;	

    private String lastName= "";
    private Vector tagVals;
}
