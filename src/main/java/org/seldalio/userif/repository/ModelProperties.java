package org.seldalio.userif.repository;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.seldalio.model.SimConst;

public class ModelProperties implements TypeFlags, MenuStringDefs, SimConst {
	
	// Constants -----------------------------------------------------------------
	
	public static final String TYPE_EXTENSION = ".type";
	public static final String MAX_EXTENSION = ".maxdim";
	public static final String MIN_EXTENSION = ".mindim";
	public static final String INPUT_EXTENSION = ".input";
	
	// Data members --------------------------------------------------------------
	
	// The resource name for this property
	private String propertyName;
	
	// The name this property is associated with
	private String className;
	
	/** The type for the object */
	private int typeFlags;
	
	/** The minimum allowed dimensions */
	private int minDimensions;
	
	/** The maximum allowed dimensions, 0 if no upper bound */
	private int maxDimensions;
	
	/** Specifies how the property handles inputs: 0 input only, 1 output 
	  only, 2 both */
	private int ioStatus = 2;
	
	// Constructor ------------------------------------------------------------------
	
	/** Create a new ModelProperties instance */
	public ModelProperties(ResourceBundle rb, String className, 
										String propertyName, boolean legacy) {
		this.propertyName = propertyName;
		this.className = className;
		
		// Extract details of the property resource.
		try {
			typeFlags = Integer.parseInt(
							getResourceString(rb, propertyName + TYPE_EXTENSION,
																	legacy));
		} catch (Exception e) {
			typeFlags = 0;
		}
		try {
			minDimensions = Integer.parseInt(
							getResourceString(rb, propertyName + MIN_EXTENSION,
																	legacy));
		} catch (Exception e) {
			minDimensions = 0;
		}
		try {
			maxDimensions = Integer.parseInt(
							getResourceString(rb, propertyName + MAX_EXTENSION,
																	legacy));
		} catch (Exception e) {
			maxDimensions = 0;
		}
		String ioStr = getResourceString(rb, propertyName + INPUT_EXTENSION,
																	legacy);
		if (ioStr != null && ioStr.startsWith("input")) {
			ioStatus = 0;
		} else if (ioStr != null && ioStr.startsWith("output")) {
			ioStatus = 1;
		} else {
			ioStatus = 2;
		}
	}
	
	public ModelProperties(String className, String propertyName) {
		this.className = className;
		this.propertyName = propertyName;
		typeFlags = 0;
		minDimensions = 0;
		maxDimensions = 0;
		ioStatus = 2;
	}
	
	private ModelProperties(ModelProperties mp) {
		this.className = mp.className;
		this.propertyName = mp.propertyName;
		this.typeFlags = mp.typeFlags;
		this.minDimensions = mp.minDimensions;
		this.maxDimensions = mp.maxDimensions;
		this.ioStatus = mp.ioStatus;
	}
	
	// Methods -----------------------------------------------------------------------
	
	/** Defensive copy of data object */
	public Object clone() {
		return new ModelProperties(this);
	}
	
	public String getPropertyName() {
		return propertyName;
	}
	public void setPropertyName(String v) {
		propertyName = v;
	}
	
	/** Get the name of the class being interfaced to */
	public String getClassName() {
		return className;
	}
	
	public void setClassName(String v) {
		className = v;
	}
	
	public int getTypeFlags() {
		return typeFlags;
	}
	public void setTypeFlags(int v) {
		typeFlags = v;
	}
	
	public int getMinDimensions() {
		return minDimensions;
	}
	public void setMinDimensions(int v) {
		minDimensions = v;
	}
	
	public int getMaxDimensions() {
		return maxDimensions;
	}
	public void setMaxDimensions(int v) {
		maxDimensions = v;
	}
	
	/** 0 input only, 1 output only or 2 both */
	public int getIOStatus() {
		return ioStatus;
	}
	/** Specify the properties status, should be 0 input only, 1 output only 
	  or 2 both */
	public void setIOStatus(int ioStatus) {
		this.ioStatus = ioStatus;
	}
	
	/** Does the object type match this property? */
	private boolean isTypeCompatible(int type) {
		boolean retval = false;
		if ((type != -1) && (type != 12)) {
			retval = (typeFlags & FLAGS[type]) > 0;
		}
		return retval;
	}
	
	/** Does the object matched the required dimension(s)? */
	public boolean isDimensionCompatible(int dimension) {
		return (maxDimensions == 0) && (minDimensions != 0) ? dimension >= minDimensions :
			  dimension >= minDimensions && dimension <= maxDimensions;
	}
	
	/** Does the specified type match this property? */
	public boolean isCompatible(int propertyType, int ioType) {
		int dimensions = propertyType / 10000;
		propertyType = propertyType % 10000;
		return isTypeCompatible(propertyType) &&
							  isDimensionCompatible(dimensions) && 
												  isIOCompatible(ioType);
	}
	
	/** Checks if the supplied value is compatible with the properties input 
	  or output status */
	private boolean isIOCompatible(int ioType) {
		if (ioStatus == 2) {
			return true;
		}
		if (ioType == 0) {
			return ioStatus == 0;
		}
		if (ioType == 1) {
			return ioStatus == 1;
		}
		return true;
	}
	
	/** Convert to a property string as used in resource files */
	public String getPropertiesString() {
		StringBuffer sb = new StringBuffer();
		sb.append(propertyName);
		sb.append(TYPE_EXTENSION);
		sb.append("=");
		sb.append(typeFlags);
		sb.append(LINESEP);
		sb.append(propertyName);
		sb.append(MIN_EXTENSION);
		sb.append("=");
		sb.append(minDimensions);
		sb.append(LINESEP);
		sb.append(propertyName);
		sb.append(MAX_EXTENSION);
		sb.append("=");
		sb.append(maxDimensions);
		sb.append(LINESEP);
		sb.append(propertyName);
		sb.append(INPUT_EXTENSION);
		sb.append("=");
		switch (ioStatus) {
			case 0:
				sb.append("input");
				break;
			case 1:
				sb.append("output only");
				break;
			default:
				sb.append("dual io");
		}
		return sb.toString();
	}
	
	protected String getResourceString(ResourceBundle rb, String resourceName,
																boolean legacy) {
		String retval;
		try {
			retval = legacy ?
					 rb.getString(className + "." + resourceName) :
					 rb.getString(resourceName);
		} catch (MissingResourceException e) {
			retval = null;
		}
		return retval;
	}
	
}
