package org.seldalio.model;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Vector;

import org.seldalio.model.map.ClassInstance;
import org.seldalio.model.map.MapStore;
import org.seldalio.system.ErrorHandler;

/**
 * PropertyAccessor allows for the gets and sets of property values via chained access fields. All
 * access and retrieval is via reflection, not direct or inline.
 *
 */
public class PropertyAccessor implements SimConst {
	private int simtype = -1;
	private AccessField[] fieldChain = null;	// Field chain is parsed at construction.
	private String fieldName;
	private SimClass baseInstance;
	private Boolean primitiveField = null;


	PropertyAccessor(String fieldName) {
		this.fieldName = fieldName;
		try {
			fieldChain = getAccessFields(fieldName);
		} catch (IOException ioe) {
			ErrorHandler.reportExceptionExtra(ioe, "Error creating property accessor for "+fieldName, this);
		}
	}

	private AccessDimension parseArrayField(StreamTokenizer tokens) throws IOException {
		int level = 1;
		AccessDimension dimensions = null;
		boolean parsing = true;
		while (parsing) {
			StringBuffer sb = new StringBuffer();
			while (level > 0) {
				switch (tokens.nextToken()) {
					case StreamTokenizer.TT_WORD:
						sb.append(tokens.sval);
						break;
					case StreamTokenizer.TT_NUMBER:
						sb.append((int)tokens.nval);
						break;
					case StreamTokenizer.TT_EOF:
						ErrorHandler.reportMessage("String ended before successful parse",this);
						throw new java.io.IOException();
					case '.':
						sb.append(".");
						break;
					case '[':
						sb.append("[");
						level++;
						break;						
					case ']':
						if (level > 1)
						 sb.append("]");
						level--;
						break;
				}
			}
			if (dimensions == null) {
				dimensions = new AccessDimension(sb.toString());
			} else {
				dimensions.linkNext( new AccessDimension(sb.toString()));
			}
			if (tokens.nextToken() == '[') {
				level++;
			} else {
				tokens.pushBack();
				parsing = false;
			}
		}
		return dimensions;
	}


	/**
	 * Parser for field access strings such as 'fred.birds[2]'.
	 * Handles [ ] delimited index values against the preceding field name.
	 */
	public AccessField[] getAccessFields(String access) throws java.io.IOException {
		boolean parsing = true;

		Vector sv = new Vector();

		StreamTokenizer tokens = new StreamTokenizer(new StringReader(access));

		tokens.ordinaryChar('[');
		tokens.ordinaryChar(']');
		tokens.ordinaryChar('.');
		tokens.wordChars('_','_');

		while (parsing) {
			switch (tokens.nextToken()) {
				case StreamTokenizer.TT_WORD: {
					String tmp = tokens.sval;
					if (tokens.nextToken() == '[') {
						sv.addElement(new AccessField(tmp, parseArrayField(tokens)));
					} else {
						sv.addElement(new AccessField(tmp));
					}
				} break;
				case StreamTokenizer.TT_EOF:
					parsing = false;
					break;
			}
		}

		AccessField[] retfields = new AccessField[sv.size()];
		for (int i = 0;i< retfields.length; i++) {
			retfields[i] = (AccessField)sv.elementAt(i);
		}
		return retfields;
	}

	/**
	 * Get value of field index 'index', when a field of the preceeding index
	 * was 'instance'. The value of the field must not be null.
	 */
	private Object getChainVal(final Object instance, final int index) {
		Field f = null;
		Object chainval = null;
		AccessDimension dims = null;

		try {
			f = instance.getClass().getField(fieldChain[index].name);
			chainval = f.get(instance);

			dims = fieldChain[index].dims;
			while (dims != null) {
				chainval = Array.get(chainval, dims.getValue(baseInstance));
				dims = dims.getNext();
			}
		} catch (IllegalAccessException iae) {
			ErrorHandler.reportExceptionExtra(iae, "Unable to access field " + fieldChain[index].name+fieldChain[index].dims+
					" chain "+fieldName, this);
		} catch (NoSuchFieldException nsfe) {
			ErrorHandler.reportExceptionExtra(nsfe, "GCV: No field "+fieldChain[index].name+" in chain "+fieldName, this);
		}

		return chainval;
	}


	/** Get nested field with name of chain index at level 'index' */
	private Field getChainField(final Object instance, final int index) {
		Field f = null;
		AccessDimension dims = null;

		try {
			f = instance.getClass().getField(fieldChain[index].name);
		} catch (NoSuchFieldException nsfe) {
			ErrorHandler.reportMessage("GCF: No field "+fieldChain[index].name+" in chain "+fieldName+" at level "+index);
			ErrorHandler.reportMessage("Instance is "+instance.getClass().getName()+" "+instance);
			for (int i = 0; i < fieldChain.length; i++) {
				ErrorHandler.reportMessage("Access field "+fieldChain[i].name+" "+fieldChain[i].dims);
			}
			ErrorHandler.reportMessage("Attempt to access non-existent field ("+fieldChain[index].name+") in model.",this);
		}
		return f;
	}

	/** Get value of this field accessor applied to base model instance 'sc'. */
	public Object getValue(SimClass sc) {

		try {
			baseInstance = sc;
			Object chainval = null;

			chainval = getChainVal(sc,0);
			for (int i = 1; i<fieldChain.length; i++) {
				chainval = getChainVal(chainval,i);
			}

			return chainval;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/**
	 * Get a Field of the property for given SimClass.
	 */
	private Field getPaField(SimClass sc) {
		baseInstance = sc;
		if (fieldChain.length == 1) {
			return getChainField(sc,0);
		}
		Object chainval = getChainVal(sc,0);
		for (int i = 1; i<fieldChain.length-1; i++) {
			chainval = getChainVal(chainval,i);
		}
		return getChainField(chainval, fieldChain.length-1);
	}

	/** Set value of this field accessor applied to base model instance 'sc' with value (MapStore) pup. */
	public void setValue(SimClass sc, MapStore pup) {
		if (simtype != pup.getType()) {
			ErrorHandler.reportExceptionExtra(new Throwable("Incompatible property type"),
				fieldName+" assigned incompatible value",this);
		} else {
			setValue(sc,pup.getValue());
		}
	}

	/** Set a numeric value of this field accessor applied to base model instance 'sc'. */
	public void setValue(SimClass sc, double dval) {
		setValue(sc, new Double(dval));
	}

	/**
	 * Set a simple value in this field's variable in instance sc. If the field is
	 * an array type, assign value to array at indices given in the fieldname chain.
	 */
	public void setValue(SimClass sc, Object value) {
		baseInstance = sc;
		Object chainval = sc;
		Field f = null;

		if (fieldChain.length == 1) {
			f = getChainField(sc,0);
		} else {
			chainval = getChainVal(chainval,0);
			for (int i = 1; i<fieldChain.length-1; i++) {
				chainval = getChainVal(chainval,i);
			}
			f = getChainField(chainval, fieldChain.length-1);
		}

		int ndimensions = fieldChain[fieldChain.length-1].ndimensions();

		if (ndimensions > 0) {	

			try {
				chainval = f.get(chainval);
			} catch (IllegalAccessException iae) {
				ErrorHandler.reportExceptionExtra(iae, "Unable to access last field chain "+fieldName, this);
			}

			AccessDimension dims = fieldChain[fieldChain.length-1].dims;

			for (int j=0; j < ndimensions-1; j++) {
				chainval = Array.get(chainval,dims.getValue(baseInstance));
				dims = dims.getNext();
			}

			// chainval is now the innermost array; set the element at the last index.
			try {
				value = stringConvertValue(simtype, value);
				Array.set(chainval, dims.getValue(baseInstance),value);
			} catch (IllegalArgumentException e) {
				ErrorHandler.reportExceptionExtra(e,"Illegal array write on "+chainval+" "+
						fieldChain[fieldChain.length-1].name, this);
			}

		} else {


			value = stringConvertValue(simtype,value);

			try {
				switch (simtype) {
					case -1:
						ErrorHandler.reportExceptionExtra(new Throwable("Invalid type"),
							"Could not determine a type for field "+fieldName,this);
						break;
					case 0:
						if (value instanceof Boolean) {
							f.setBoolean(chainval,((Boolean)value).booleanValue());
						} else if (value instanceof String) {
							f.setBoolean(chainval, new Boolean((String)value).booleanValue());
						}
						break;
					case 1:
						f.setChar(chainval,((Character)value).charValue());
						break;
					case 2:
						f.setByte(chainval, ((Byte)value).byteValue());
						break;
					case 3:
						f.setShort(chainval, ((Short)value).shortValue());
						break;
					case 4:
						f.setInt(chainval, ((Integer)value).intValue());
						break;
					case 5:
						f.setLong(chainval, ((Long)value).longValue());
						break;
					case 6:
						f.setFloat(chainval, ((Float)value).floatValue());
						break;
					case 7:
						f.setDouble(chainval, ((Double)value).doubleValue());
						break;
					case 8:
						f.set(chainval,value);
						break;
					case 9:
						if (value instanceof SimClass) {
							f.set(chainval, value);
						} else  if (value instanceof ClassInstance) {
							// Copy the instance values into the model already held by the field
							((SimClass)f.get(chainval)).setPropertyValues(((ClassInstance)value).getValues());
						}
						break;
					case 10:
						f.set(chainval, value);
						break;
					case 11:
						ErrorHandler.reportMessage("Complete SIMTABLE updates not yet supported");
						break;
					case 12:
						ErrorHandler.reportMessage("SIMUKNOWN should not occur in MapStore.setValue");
						break;
					default:
						if (simtype >= 10000) {
							f.set(chainval, value);
						}
				}
			} catch (IllegalAccessException iae) {
				ErrorHandler.reportExceptionExtra(iae,
						"Unable to access field "+f+" in model update",this);
			} catch (IllegalArgumentException iarg) {
				ErrorHandler.reportExceptionExtra(iarg,
				 "Illegal argument for object "+value.getClass().getName()+" Field was "+f,this);
			}
		}
	}

	/** Converts a String value to the numeric type of the field, if it parses. */
	private Object stringConvertValue(int type, Object value) {
		if (value instanceof String && type >= 2 && type <= 7) {
			String s = (String)value;
			try {
				switch (type) {
					case 2:
						return Byte.valueOf(s);
					case 3:
						return Short.valueOf(s);
					case 4:
						return Integer.valueOf(s);
					case 5:
						return Long.valueOf(s);
					case 6:
						return Float.valueOf(s);
					case 7:
						return Double.valueOf(s);
				}
			} catch (NumberFormatException e) {
				return value;
			}
		}
		return value;
	}

	/**
	 * Returns the SIM type specified for this field.
	 * @param sc A model this property is to be assigned against.
	 */
	public int getSimType(SimClass sc) {
		if (simtype == -1) {
	
			Class ftype = getPaField(sc).getType();
			simtype = simutil.getSimType(ftype);		// The actual type

			if (ftype.isArray()) {
				int actualDims = ftype.getName().lastIndexOf('[') + 1;
				if (actualDims < 0) {
					ErrorHandler.reportMessage("Internal error determining dimensions for "+fieldName);
				} else {
					simtype = simtype + (actualDims - fieldChain[fieldChain.length-1].ndimensions())*10000;
				}
			}
		}
		return simtype;
	}

	/**
	 * Returns true if this field refers to an array.
	 * @param sc An instance of a SimClass this property is to be assigned against.
	 */
	public boolean isArray(SimClass sc) {
		return getSimType(sc) >= 10000;
	}

	/**
	 * Returns true if this field refers to a primitive, or to an array of primitives.
	 * @param sc An instance of a SimClass this property is to be assigned against.
	 */
	public boolean isPrimitive(SimClass sc) {
		if (primitiveField == null) {
			Field f = getPaField(sc);
			if (f.getType().isArray()) {
				primitiveField = new Boolean(f.getType().getComponentType().isPrimitive());
			} else {
				primitiveField = new Boolean(f.getType().isPrimitive());
			}
		}
		return primitiveField.booleanValue();
	}


	/* Returns the declared type of the accessed field */
	public Class getType(SimClass sc) {
			Field f = getPaField(sc);
			return f.getType();
	}
}
