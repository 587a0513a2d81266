package org.seldalio.model;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.seldalio.system.ErrorHandler;

/** utility functions used by the simulation base classes */
public class simutil implements SimConst {

	/** errexit */
	public static void errexit(String s) {
		// This form and the two-argument form only report the message; only errexit() ends the VM.
		errexit(s, new Throwable());
	}
	/** errexit */
	public static void errexit() {
		System.exit(0);
	}

	/** errexit */
	public static void errexit(String s, Throwable thr) {
		ErrorHandler.reportMessage("Fatal error: " + s);
	}
	

	/** determine if a class derives (directly or indirectly) from
	 * a specified class
	 * @param c class being tested
	 * @param superName name of superclass being checked
	 * @return boolean - true if given class derives from
	 * superclass
	 */
	public static boolean hasSuperClass(Class c, String superName) {

		// Matching is by name suffix, so any class whose name ends with superName matches, and a
		// class counts as its own superclass. Interfaces are not checked.
		if (c.getName().endsWith(superName)) {
			return true;
		}

		Class supc = c.getSuperclass();

		if (supc == null) {
			return false;
		}

		return hasSuperClass(supc, superName);
	}
	
	/** validity check for sim classes */
	public static boolean validSimType(Class c) {

		// Arrays are judged by their component type, so String[][] is valid. Any other object
		// type, Vector included, is reported and rejected.
		if (c.isPrimitive()) {
			return true;
		}
		if (hasSuperClass(c, "StaticSimClass")) {
			return true;
		}

		if (c.getName().equals("java.lang.String")) {
			return true;
		}

		if (c.isArray()) {
			return validSimType(c.getComponentType());
		}

		ErrorHandler.reportMessage(
				"invalid sim class " + c.getName());

		return false;

	}

	/** validity check for fields */
	public static boolean validSimType(Field f) {
		return validSimType(f.getType());
	}
	/** Returns the simulator type for a given class. 
	 If class is an array type, returns the type for
	 the component type */
	public static int getSimType(Class c) {
		// Arrays report their component's type, so int[][] gives 4; the dimension comes from
		// getDimensions instead.
		if (c.isArray()) {
			return getSimType(c.getComponentType());
		}

		String name = c.getName();

		if (name.equals("boolean")) {
			return 0;
		}
		if (name.equals("char")) {
			return 1;
		}
		if (name.equals("byte")) {
			return 2;
		}
		if (name.equals("short")) {
			return 3;
		}
		if (name.equals("int")) {
			return 4;
		}
		if (name.equals("long")) {
			return 5;
		}
		if (name.equals("float")) {
			return 6;
		}
		if (name.equals("double")) {
			return 7;
		}
		if (name.equals("java.lang.String")) {
			return 8;
		}

		// RefClass is tested before StaticSimClass, so a class deriving from both gets 10, not 9.
		if (hasSuperClass(c, "RefClass")) {
			return 10;
		}
		if (hasSuperClass(c, "StaticSimClass")) {
			return 9;
		}
		// Any class whose name ends in ".Vector" gets 11; unmatched classes get -1.
		if (name.endsWith(".Vector")) {
			return 11;
		}
		return -1;
	}

	/** get simulator type for a field */
	public static int getSimType(Field f) {
		return getSimType(f.getType());
	}

	/** return dimension of array */
	public static int getDimensions(Class c) {
		// This counts nesting depth: int[][] gives 2, and a non-array gives 0.
		if (!c.isArray()) {
			return 0;
		}

		return 1 + getDimensions(c.getComponentType());
	}

	/** get dimensions of array field */
	public static int getDimensions(Field f) {
		return getDimensions(f.getType());
	}

	/** copyArray
	 * returns a copy of array */
	public static Object copyArray(Object array) {
		// Only the outer level is copied: the new array has the same component type and length,
		// and inner arrays of a nested array are shared with the source.
		Object current = array;

		Class aclass = array.getClass();
		int dimensions = getDimensions(aclass);

		int[] lengths = new int[dimensions];

		// first establish the dimensions
		for (int i = 0; i < dimensions; i++) {
			lengths[i] = Array.getLength(current);
			if (lengths[i] == 0) {
				break;
			}
			current = Array.get(current, 0);
		}

		// get a new array of the correct size
		current = Array.newInstance(
				array.getClass().getComponentType(), Array.getLength(array));

		// now copy the old stuff in
		System.arraycopy(
				array,
				0,
				current,
				0,
				Array.getLength(array));

		return current;

	}
	/** sets the specified field in the object "instance" to
	 * "o", of simulatortype simtype. We reverse the boxing performed by 
	 * the property system to facilitate access to and reflection */
	
	public static
	void setField(Object instance, Field f, int simtype, Object o) {
		// A null value leaves the field unchanged.
		if (o == null) {
			return;
		}
		try {
			switch (simtype) {
				case 0 :
					// Type 0 accepts a Boolean or a String. A String is parsed by Boolean.valueOf,
					// so only "true" in any case gives true; any other object leaves the field as
					// it was.
					if (hasSuperClass(o.getClass(), "Boolean")) {
						f.setBoolean(instance, ((Boolean) o).booleanValue());
					}
					// get boolean from string too

					else if (hasSuperClass(o.getClass(), "String")) {
						f.setBoolean(
								instance,
								((Boolean.valueOf((String) o)).booleanValue()));
					}
					break;
				case 1 :
					// A wrapper of the wrong class throws ClassCastException, which is not caught
					// here and reaches the caller.
					f.setChar(instance, ((Character) o).charValue());
					break;
				case 2 :
					f.setByte(instance, ((Byte) o).byteValue());
					break;
				case 3 :
					f.setShort(instance, ((Short) o).shortValue());
					break;
				case 4 :
					f.setInt(instance, ((Integer) o).intValue());
					break;
				case 5 :
					f.setLong(instance, ((Long) o).longValue());
					break;
				case 6 :
					f.setFloat(instance, ((Float) o).floatValue());
					break;
				case 7 :
					f.setDouble(instance, ((Double) o).doubleValue());
					break;
				case 8 :
					f.set(instance, o);
					break;

				case 9 :
					f.set(instance, o);
					break;

				case 10 :
				   f.set(instance, o);
					break;

				case 11 :
					f.set(instance, o);
					break;

				case 12 : // should not occur

					ErrorHandler.reportMessage(
							"SIMUKNOWN should not occur");

					break;
				default :

					// array types
					if (simtype >= 10000) {
						f.set(instance, o);
					}
					break;
			}
		} catch (IllegalAccessException iae) {
			ErrorHandler.reportMessage(
					"IllegalAccessException:Unable to access field "
					+ f
					+ " in setField");
		} catch (IllegalArgumentException iarg) {
			ErrorHandler.reportMessage(
					"Illegal argument for object "
					+ o
					+ " type "
					+ simtype
					+ " "
					+ o.getClass().getName());
			// A value the field cannot take ends the whole VM, with status 0.
			System.exit(0);
		}
	}
	/** convert integer to a string for class type identification */
	public static String getPropertyDescriptorString(int status, int type) {

		String typeString = null;
		String statusString = null;
		String dimensionString = "";

		if (status == 0) {
			statusString = "Input ";
		} else if (status == 1) {
			statusString = "Output ";
		} else if (status == 2) {
			statusString = "Input/Output ";
		} else {
			statusString = "Unknown i/o status";
		}

		// Codes above 10000 carry the dimension in the ten-thousands. For example, 20004 reads
		// "2-dimensional array of integer". Exactly 10000 is not split and shows as "unspecified".
		if (type > 10000) {
			int dim = type / 10000;

			dimensionString = dim + "-dimensional array of ";
			type = type % 10000;
		}

		switch (type) {
			case 0 :
				typeString = "boolean";
				break;
			case 8 :
				typeString = "String";
				break;
			case 1 :
				typeString = "char";
				break;
			case 2 :
				typeString = "byte";
				break;
			case 3 :
				typeString = "short";
				break;
			case 4 :
				typeString = "integer";
				break;
			case 5 :
				typeString = "long";
				break;
			case 6 :
				typeString = "float";
				break;
			case 7 :
				typeString = "double";
				break;
			case 9 :
				typeString = "class property";
				break;
			case 10 :
				typeString = "reference class";
				break;
			case 11 :
				typeString = "class property table";
				break;
			case 12 :
				typeString = "unknown class property";
				break;

			default :
				typeString = "unspecified";
				break;
		}

		return statusString + dimensionString + typeString;
	}
}
