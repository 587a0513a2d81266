/*
 * Gives the JavaBeans introspector a fixed, hand-built list of 21 properties for ActionNode, in
 * place of the list it would otherwise infer by reflection. Builder tools then see only these
 * properties, with their exact accessor names, and some of them get a custom editor class. Each
 * descriptor uses Class objects that are loaded by name on first use through classForName and then
 * cached in static fields. IntrospectionException is reported through ErrorHandler, while a class
 * that cannot be found escapes as an Error.
 */
package org.seldalio.builder.simpleflowchart.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class ActionNodeBeanInfo extends SimpleBeanInfo {

	/**
	 * Stays null until the first descriptor needs it, then holds the loaded class for every later
	 * call and every instance, because these caches are static.
	 */
	static Class actionNodeClass;
	/**
	 * Shared by the three free-text properties: nodeLabel, nodeText and actionFeedbackText.
	 */
	static Class textEditorClass;
	/**
	 * Used only for resourcesText; it is loaded from the builder.iface package rather than
	 * beans.editors.
	 */
	static Class resourcesEditorClass;
	static Class justifyEditorClass;
	static Class shapeChoiceEditorClass;

	/**
	 * Builds a new array on each call, filling slots 0 to 20 in order. If any PropertyDescriptor
	 * constructor throws, for example because a named getter or setter is missing from ActionNode,
	 * the filling stops at that slot. Every later slot stays null and the partly filled array is
	 * still returned.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// The length must equal the number of slots assigned below. Adding a property means
		// raising 21 and using the next free index, or an ArrayIndexOutOfBoundsException follows.
		PropertyDescriptor[] pds = new PropertyDescriptor[21];
		try {
			// The conditional loads ActionNode on the first pass and reuses the cached field after
			// that. The getter and setter are named explicitly, so the constructor does not derive
			// them from the property name.
			pds[0] = new PropertyDescriptor("background",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getBackground","setBackground");
			// Marking the property neither constrained nor bound tells tools that changes fire no
			// vetoable or property-change events.
			pds[0].setConstrained(false);
			pds[0].setBound(false);
			// Setting a null editor class leaves the choice of editor to the standard lookup by
			// property type.
			pds[0].setPropertyEditorClass(null);
			pds[1] = new PropertyDescriptor("foreground",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getForeground","setForeground");
			pds[1].setConstrained(false);
			pds[1].setBound(false);
			pds[1].setPropertyEditorClass(null);
			pds[2] = new PropertyDescriptor("editHelp",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getEditHelp","setEditHelp");
			pds[2].setConstrained(false);
			pds[2].setBound(false);
			pds[2].setPropertyEditorClass(null);
			pds[3] = new PropertyDescriptor("editable",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"isEditable","setEditable");
			pds[3].setConstrained(false);
			pds[3].setBound(false);
			pds[3].setPropertyEditorClass(null);
			pds[4] = new PropertyDescriptor("textFont",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getTextFont","setTextFont");
			pds[4].setConstrained(false);
			pds[4].setBound(false);
			pds[4].setPropertyEditorClass(null);
			pds[5] = new PropertyDescriptor("nodeLabel",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getNodeLabel","setNodeLabel");
			pds[5].setConstrained(false);
			pds[5].setBound(false);
			// The same cached TextEditor class serves the other two text properties as well.
			pds[5].setPropertyEditorClass((textEditorClass==null?(textEditorClass=classForName("org.seldalio.beans.editors.TextEditor")):textEditorClass));
			pds[6] = new PropertyDescriptor("nodeText",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getNodeText","setNodeText");
			pds[6].setConstrained(false);
			pds[6].setBound(false);
			pds[6].setPropertyEditorClass((textEditorClass==null?(textEditorClass=classForName("org.seldalio.beans.editors.TextEditor")):textEditorClass));
			pds[7] = new PropertyDescriptor("resizable",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"isResizable","setResizable");
			pds[7].setConstrained(false);
			pds[7].setBound(false);
			pds[7].setPropertyEditorClass(null);
			pds[8] = new PropertyDescriptor("userHelp",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getUserHelp","setUserHelp");
			pds[8].setConstrained(false);
			pds[8].setBound(false);
			pds[8].setPropertyEditorClass(null);
			// The property name here differs from its accessors (ActionFeedbackMessageText). The
			// descriptor still works only because the method names are passed explicitly.
			pds[9] = new PropertyDescriptor("actionFeedbackText",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getActionFeedbackMessageText","setActionFeedbackMessageText");
			pds[9].setConstrained(false);
			pds[9].setBound(false);
			pds[9].setPropertyEditorClass((textEditorClass==null?(textEditorClass=classForName("org.seldalio.beans.editors.TextEditor")):textEditorClass));
			pds[10] = new PropertyDescriptor("resourcesText",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getResourcesText","setResourcesText");
			pds[10].setConstrained(false);
			pds[10].setBound(false);
			pds[10].setPropertyEditorClass((resourcesEditorClass==null?(resourcesEditorClass=classForName("org.seldalio.builder.iface.ResourcesEditor")):resourcesEditorClass));
			pds[11] = new PropertyDescriptor("highlightedWhenCurrent",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"isHighlightedWhenCurrent","setHighlightedWhenCurrent");
			pds[11].setConstrained(false);
			pds[11].setBound(false);
			pds[11].setPropertyEditorClass(null);
			pds[12] = new PropertyDescriptor("justification",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getJustification","setJustification");
			pds[12].setConstrained(false);
			pds[12].setBound(false);
			// Justification gets its own editor class, so tools do not show the default editor for
			// the property's raw type.
			pds[12].setPropertyEditorClass((justifyEditorClass==null?(justifyEditorClass=classForName("org.seldalio.beans.editors.JustifyEditor")):justifyEditorClass));
			pds[13] = new PropertyDescriptor("borderHighlight",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getBorderHighlight","setBorderHighlight");
			pds[13].setConstrained(false);
			pds[13].setBound(false);
			pds[13].setPropertyEditorClass(null);
			pds[14] = new PropertyDescriptor("borderThickness",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getBorderThickness","setBorderThickness");
			pds[14].setConstrained(false);
			pds[14].setBound(false);
			pds[14].setPropertyEditorClass(null);
			pds[15] = new PropertyDescriptor("textBorder",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getTextBorder","setTextBorder");
			pds[15].setConstrained(false);
			pds[15].setBound(false);
			pds[15].setPropertyEditorClass(null);
			pds[16] = new PropertyDescriptor("borderHighlightThickness",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getBorderHighlightThickness","setBorderHighlightThickness");
			pds[16].setConstrained(false);
			pds[16].setBound(false);
			pds[16].setPropertyEditorClass(null);
			pds[17] = new PropertyDescriptor("borderColor",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getBorderColor","setBorderColor");
			pds[17].setConstrained(false);
			pds[17].setBound(false);
			pds[17].setPropertyEditorClass(null);
			pds[18] = new PropertyDescriptor("backgroundHighlightColor",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getBackgroundHighlightColor","setBackgroundHighlightColor");
			pds[18].setConstrained(false);
			pds[18].setBound(false);
			pds[18].setPropertyEditorClass(null);
			pds[19] = new PropertyDescriptor("overrideShape",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getOverrideShape","setOverrideShape");
			pds[19].setConstrained(false);
			pds[19].setBound(false);
			// overrideShape is the last property with a custom editor; the rest keep the default.
			pds[19].setPropertyEditorClass((shapeChoiceEditorClass==null?(shapeChoiceEditorClass=classForName("org.seldalio.builder.iface.ShapeChoiceEditor")):shapeChoiceEditorClass));
			// This is the last index, and it must stay below the array length set above.
			pds[20] = new PropertyDescriptor("triggerIndex",(actionNodeClass==null?(actionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.ActionNode")):actionNodeClass),"getTriggerIndex","setTriggerIndex");
			pds[20].setConstrained(false);
			pds[20].setBound(false);
			pds[20].setPropertyEditorClass(null);
		} catch (IntrospectionException ie) {
			// The exception is reported together with this BeanInfo and is not rethrown, so the
			// caller still receives the array.
			ErrorHandler.reportException(ie,this);
		}

		// Callers may get null entries if an IntrospectionException cut the filling short.
		return pds;
	}

	  /**
	   * Turns a class name into a Class for the lazy caches. Class.forName also initializes the
	   * class on first load.
	   */
	  static Class classForName(String className) {
	     try {
	        return Class.forName(className);
	     }
	     catch (ClassNotFoundException e) {
	        // The checked exception is wrapped in an unchecked Error. As a result, the
	        // IntrospectionException handler in getPropertyDescriptors does not catch a missing
	        // class, and the failure propagates out of that method.
	        throw new NoClassDefFoundError(e.getMessage());
	     }
	  }

}
