/*
 * Wraps a simulation property whose value is a java.util.Vector. The constructor reads the current
 * value to choose simType and classProp, then looks up optional public per-field hook methods
 * (Add, Delete, Replace, Insert, Clear) on the owning object's runtime class. Each mutator calls
 * its hook when one was found and otherwise edits the Vector from the accessor directly. getCPIS
 * and getCPIVector instead read the instance's stored previous value under id and map each element
 * to its getCPI result. Problems are reported through ErrorHandler rather than thrown, except a
 * non-Vector value at construction.
 */
package org.seldalio.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.seldalio.model.event.PropertyUpdateListener;
import org.seldalio.model.map.ClassInstance;
import org.seldalio.system.ErrorHandler;

/**
 * Raw Vector and Class types are used throughout, so the generic warnings are silenced for the
 * whole class.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class VectorProperty extends Property {
	/** if command target is a CP, class ident 
	 otherwise -1 */
	public int classProp = -1;
	/** method to "add" an element to a vector property */
	private Method addMethod = null;
	/** method to "delete" an element from a vector property */
	private Method deleteMethod = null;
	/** method to "insert" an element to a vector property */
	private Method insertMethod = null;
	/** method to "replace" an element to a vector property */
	private Method replaceMethod = null;
	/** method to "clear" all elements from a vector property */
	private Method clearMethod = null;

	
	/** constructor; the property value must be a Vector */
	protected VectorProperty(SimClass sc,
			String propertyName,
			String fieldName,
			PropertyAccessor pa,
			int id,
			int gid) {
		super(sc,
				propertyName,
				fieldName,
				pa,
				id,
				gid);
		isPrimitive = false;
		// Element typing is inferred from this value, so the Vector must already be assigned on sc
		// when the property is built.
		Object ppo = pa.getValue(sc);
		
		if (!(ppo instanceof Vector)) {
			ErrorHandler.reportMessage(
					"VectorProperty: attempt to register non vector",
					this);
			// Throwing here also skips setUpdateMethods, so no hook lookup happens for a rejected
			// field.
			throw new IllegalArgumentException("VectorProperty: nonVector");
		} else if (((Vector) ppo).size() > 0) {
			// Only the first element is inspected; its class identifier becomes classProp for the
			// whole table, and later elements are never checked.
			simType = 11;
			Object o = ((Vector) ppo).elementAt(0);
			if (o instanceof SimClass) {
				classProp =
					((SimClass) o).getClassIdentifier();
			} else {
				// A non-SimClass first element still leaves simType at 11, with classProp at -1.
				classProp = -1;
				ErrorHandler.reportMessage("VectorProperty: "
						+ name
						+ " invalid element "
						+ o.getClass().getName(),
						this);
			}
		} else {
			// An empty Vector gives no element to inspect, so classProp stays -1 until
			// setClassProp supplies it.
			simType = 12;
			ErrorHandler.reportMessage("propertyVector: "
					+ name
					+ " type unknown until instantiated ",
					this);
		}
		// find update methods
		setUpdateMethods(sc);
	}
		
	/** if vector class property was created, it is necessary to
	 *  find the methods
		<FieldName>Add
		<FieldName>Delete
		<FieldName>Replace
		<FieldName>Insert
		<FieldName>Clear
		 * @param sc
		 */
protected void setUpdateMethods(SimClass sc) {
		// getMethod matches exact parameter types: Add(Object), Delete(int), Replace and
		// Insert(int, Object), Clear(). A hook declared with a narrower parameter type, or a
		// non-public one, is not found.
		Class oarg[] = new Class[1];

		oarg[0] = new Object().getClass(); // object

		Class ioarg[] = new Class[2];

		ioarg[0] = Integer.TYPE; //int
		ioarg[1] = new Object().getClass(); // object

		Class iarg[] = new Class[1];

		iarg[0] = Integer.TYPE; //int

		// Lookup uses the runtime class of sc, so hooks declared on subclasses are found.
		Class baseClass = sc.getClass();

		// Each lookup is independent; a missing hook only leaves its field null, and the matching
		// mutator then falls back to direct Vector edits.
		try {
			addMethod =
				baseClass.getMethod(fieldName + "Add", oarg);
		} catch (NoSuchMethodException nsme) {
			ErrorHandler.reportMessage(
					"Add method not declared for " + name,
					this);
		} catch (SecurityException se) {
			ErrorHandler.reportMessage(
					"Add method cannot be accessed for "
					+ name,
					this);
		}

		try {
			deleteMethod =
				baseClass.getMethod(fieldName + "Delete", iarg);
		} catch (NoSuchMethodException nsme) {
			ErrorHandler.reportMessage(
					"Delete method not declared for " + name,
					this);
		} catch (SecurityException se) {
			ErrorHandler.reportMessage(
					"Delete method cannot be accessed for "
					+ name,
					this);
		}

		try {
			replaceMethod =
				baseClass.getMethod(fieldName + "Replace", ioarg);
		} catch (NoSuchMethodException nsme) {
			ErrorHandler.reportMessage(
					"Replace method not declared for "
					+ name,
					this);
		} catch (SecurityException se) {
			ErrorHandler.reportMessage(
					"Replace method cannot be accessed for "
					+ name,
					this);
		}
		try {
			insertMethod =
				baseClass.getMethod(fieldName + "Insert", ioarg);
		} catch (NoSuchMethodException nsme) {
			ErrorHandler.reportMessage(
					"Insert method not declared for " + name,
					this);
		} catch (SecurityException se) {
			ErrorHandler.reportMessage(
					"Insert method cannot be accessed for "
					+ name,
					this);
		}

		try {
			clearMethod =
				baseClass.getMethod(fieldName + "Clear");
		} catch (NoSuchMethodException nsme) {
			ErrorHandler.reportMessage(
					"Clear method not declared for " + name,
					this);
		} catch (SecurityException se) {
			ErrorHandler.reportMessage(
					"Clear method cannot be accessed for "
					+ name,
					this);
		}

	}

		/** call stub for Object-type fields... can't check 
		 * methods */ 
		public void checkChange(SimClass base,PropertyUpdateListener os) {
			// Vector contents are not compared for changes, so no listener is notified.
			return; 
		}
		
		public void setClassProp(int i) {
			classProp = i;
		}
		
		/** adds an element, through the Add method if one is declared
		 * @param baseInstance
		 * @param o */
		public void add(SimClass baseInstance, Object o) {
			// When the hook exists it is the only action; if it throws, the failure is reported
			// and the element is not added by the fallback.
			if (addMethod != null) {
				Object arr[] = new Object[1];
				arr[0] = o;
				try {
					addMethod.invoke(baseInstance, arr);
				} catch (IllegalAccessException iae) {
					ErrorHandler.reportMessage(
							"Illegal access to add method for "
							+ name,
							this);
				} catch (InvocationTargetException ite) {
					ErrorHandler.reportMessage(
							"Add method for "
							+ name
							+ " abruptly terminated",
							this);
				}
			} else {
				((Vector) pa.getValue(baseInstance)).addElement(o);
			}
		}

		public void replace(SimClass baseInstance, int index, Object o) {
			if (replaceMethod != null) {
				Object arr[] = new Object[2];
				// Method.invoke takes Object arguments, so the int index is boxed to match the int
				// parameter.
				arr[0] = new Integer(index);
				arr[1] = o;
				try {
					replaceMethod.invoke(baseInstance, arr);
				} catch (IllegalAccessException iae) {
					ErrorHandler.reportMessage(
							"Illegal access to replace method for "
							+ name,
							this);
				} catch (InvocationTargetException ite) {
					// The target exception, not the wrapper, is passed on so the hook's own
					// failure is what gets reported.
					ErrorHandler.reportExceptionExtra(
							ite.getTargetException(),
							"VectorProperty: Replace method for "
							+ name
							+ " abruptly terminated",
							this);
				}
			} else {
				Vector v =
					(Vector) pa.getValue(baseInstance);
				// Only the upper bound is checked: with size 3, indices 0 to 2 replace, while
				// index 3 is reported and leaves the Vector unchanged.
				if (index < v.size()) {
					v.setElementAt(o, index);
				} else {
					ErrorHandler.reportMessage(
							"Index out of range for replace "
							+ name,
							this);
				}
			}
		}

		public void delete(
				SimClass baseInstance,
				int index) {
			// Same dispatch as replace: hook if found, otherwise a direct removeElementAt on the
			// accessor's Vector.
			if (deleteMethod != null) {
				Object arr[] = new Object[1];
				arr[0] = new Integer(index);
				Object results = null;
				try {
					results = deleteMethod.invoke(baseInstance, arr);
				} catch (IllegalAccessException iae) {
					ErrorHandler.reportMessage(
							"Illegal access to delete method for "
							+ name,
							this);
				} catch (InvocationTargetException ite) {
					ErrorHandler.reportExceptionExtra(
							ite.getTargetException(),
							"VectorProperty: Delete method for "
							+ name
							+ " abruptly terminated",
							this);
				}
			} else {
				Vector v =
					(Vector) pa.getValue(baseInstance);
				// With size 3, index 2 removes the last element and index 3 is reported without
				// change.
				if (index < v.size()) {
					v.removeElementAt(index);
				} else {
					ErrorHandler.reportMessage(
							"Index out of range for TABLE delete "
							+ name,
							this);
				}
			}
		}

		public void insert(
				SimClass baseInstance,
				int index,
				Object o) {
			if (insertMethod != null) {
				// Every hooked insert is logged before the call, unlike the other mutators.
				ErrorHandler.reportMessage(
						"Invoking insert method for "
						+ name);
				Object arr[] = new Object[2];
				arr[0] = new Integer(index);
				arr[1] = o;
				try {
					insertMethod.invoke(baseInstance, arr);
				} catch (IllegalAccessException iae) {
					ErrorHandler.reportMessage(
							"Illegal access to insert method for "
							+ name,
							this);
				} catch (InvocationTargetException ite) {
					ErrorHandler.reportMessage(
							"Insert method for "
							+ name
							+ " abruptly terminated",
							this);
				}
			} else {
				Vector v =
					(Vector) pa.getValue(baseInstance);
				// inserting at size() appends
				if (index <= v.size()) {
					// Because the test is index <= size, with size 3 index 3 appends, while index
					// 4 is reported.
					v.insertElementAt(o, index);
				} else {
					ErrorHandler.reportMessage(
							"Index out of range for TABLE insertion "
							+ name,
							this);
				}

			}
		}

		public void clear(SimClass baseInstance) {
			if (clearMethod != null) {
				try {
					// Clear takes no parameters, so an empty argument array is passed.
					clearMethod.invoke(baseInstance, new Object[0]);
				} catch (IllegalAccessException iae) {
					ErrorHandler.reportMessage(
							"Illegal access to clear method for "
							+ name,
							this);
				} catch (InvocationTargetException ite) {
					ErrorHandler.reportExceptionExtra(
							ite.getTargetException(),
							"VectorProperty: Clear method for "
							+ name
							+ " abruptly terminated",
							this);
				}
				// Returning here keeps the direct removeAllElements from also running after the
				// hook.
				return;
			}
			// The Vector is emptied in place, so any other holder of the same Vector sees it empty
			// too.
			Vector v = (Vector) pa.getValue(baseInstance);
			v.removeAllElements();
			return;
		}
		public Class getType(SimClass baseInstance) {
			return pa.getType(baseInstance);
		}

		/** return cp instance identifiers for all CP
		 * elements in a vector
		 * @param base
		 * @return */
		public ClassInstance[] getCPIS(SimClass base) {
			// The previous value stored on the instance under id is used, not the accessor's
			// current value; a null there yields a zero-length array.
			Object obj = base.getPreviousValue(id);
			Vector v = (Vector) obj;
			ClassInstance[] cpis;
			if (v == null) {
				cpis = new ClassInstance[0];
			} else {
				cpis = new ClassInstance[v.size()];
				for (int i = 0; i < cpis.length; i++) {
					// Each element is cast to SimClass and replaced by its getCPI result, keeping
					// the element order.
					cpis[i] =
						((SimClass) v.elementAt(i)).getCPI();
				}
			}
			return cpis;
		}

		/** same as getCPIS wrapped in a Vector */
		public Vector getCPIVector(SimClass base) {
			// Same mapping as getCPIS but collected into a new Vector; a null previous value
			// yields an empty Vector.
			Object obj = base.getPreviousValue(id);
			Vector v = (Vector) obj;
			Vector cpVec = new Vector();
			if (v != null) {
				for (int i = 0; i < v.size(); i++) {
					cpVec.addElement(
							((SimClass) v.elementAt(i)).getCPI());
				}
			}
			return cpVec;
		}
		
	}
