/*
 * Supplies JavaBeans introspection data for the decision node class so that a builder tool can
 * list and edit 22 of its properties. getPropertyDescriptors fills a fixed array with one
 * descriptor per property. Each descriptor names the getter and setter on the node class, is
 * marked neither bound nor constrained, and is given a custom editor class for the text,
 * resources, justification and shape-choice properties. The node and editor classes are loaded by
 * name through classForName and kept in static fields, so each class is looked up once and then
 * reused. An IntrospectionException is handed to ErrorHandler, and the array is still returned;
 * slots that were not reached stay null.
 */
package org.seldalio.builder.simpleflowchart.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/** This class allows the build time features of the decision node to be configured.
 *  {@link #getPropertyDescriptors()} sets up the method names and property name of the class, it also
 *  allows a property editor to be set for that property.
 */
public class DecisionNodeBeanInfo extends SimpleBeanInfo {


	/**
	 * Null until the first descriptor loads the node class by name. From then on, every descriptor
	 * in any call of getPropertyDescriptors reuses it, because the field is static.
	 */
	static Class decisionNodeClass;
	/**
	 * Cached editor for the nodeLabel, nodeText, yesFeedbackText and noFeedbackMessageText
	 * properties. It is loaded on first use at index 5 and reused at indices 6, 9 and 10.
	 */
	static Class textEditorClass;
	/**
	 * Cached editor class used only by the resourcesText property, loaded by name from the builder
	 * interface package.
	 */
	static Class resourcesEditorClass;
	/**
	 * Cached editor class used only by the justification property.
	 */
	static Class justifyEditorClass;
	/**
	 * Cached editor class used only by the overrideShape property.
	 */
	static Class shapeChoiceEditorClass;
	

	/**
	 * Builds a new array on every call, filling indices 0 to 21 in order. Adding a property means
	 * adding a block with the next index and raising the array size to match.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// The size must equal the highest index plus one (21 + 1 = 22). A block at index 22
		// without a larger array throws ArrayIndexOutOfBoundsException, which the catch below does
		// not handle.
		PropertyDescriptor propertiesArray[] = new PropertyDescriptor[22];
		try {	
    //Each descriptor takes the property name and the get & set accessor method names.
            propertiesArray[0] =
                new PropertyDescriptor(
                    "background",
                    decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
                    "getBackground",
                    "setBackground");
            // Not constrained, so no vetoable change is expected when the property is set. Not
            // bound, so a tool does not wait for property change events from the node.
            propertiesArray[0].setConstrained(false);
            propertiesArray[0].setBound(false);
            // No explicit editor class, so a tool is left to find an editor for the property's
            // type by its usual lookup.
            propertiesArray[0].setPropertyEditorClass(null); 
			
            // The ternary loads the node class only while the cache is null. Index 0 loads it, and
            // indices 1 to 21 find it already set and reuse it.
            propertiesArray[1] =
                new PropertyDescriptor(
                    "foreground",
                    decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
                    "getForeground",
                    "setForeground");
            propertiesArray[1].setConstrained(false);
            propertiesArray[1].setBound(false);
            propertiesArray[1].setPropertyEditorClass(null);    
            
            propertiesArray[2] =
                    new PropertyDescriptor(
                            "editHelp",
                            decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
                            "getEditHelp",
                            "setEditHelp");
            propertiesArray[2].setConstrained(false);
            propertiesArray[2].setBound(false);
            propertiesArray[2].setPropertyEditorClass(null);        
            
            // A boolean property uses an "is" getter. PropertyDescriptor checks that both named
            // methods exist with matching types and throws IntrospectionException if not.
            propertiesArray[3] =
				new PropertyDescriptor(
					"editable",
					decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
					"isEditable",
					"setEditable");
			propertiesArray[3].setConstrained(false);
			propertiesArray[3].setBound(false);
			propertiesArray[3].setPropertyEditorClass(null);
			
            propertiesArray[4] =
                new PropertyDescriptor(
                    "textFont",
                    decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
                    "getTextFont",
                    "setTextFont");
            propertiesArray[4].setConstrained(false);
            propertiesArray[4].setBound(false); 
            propertiesArray[4].setPropertyEditorClass(null);      
			    
            propertiesArray[5] =
                new PropertyDescriptor(
                    "nodeLabel",
                    decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
                    "getNodeLabel",
                    "setNodeLabel");
            propertiesArray[5].setConstrained(false);
            propertiesArray[5].setBound(false);
            // The same TextEditor class serves every free-text property. It is loaded here the
            // first time and then taken from the cache.
            propertiesArray[5].setPropertyEditorClass(textEditorClass == null ? (textEditorClass=classForName("org.seldalio.beans.editors.TextEditor")) : textEditorClass);
            
            propertiesArray[6] =
                new PropertyDescriptor(
                    "nodeText",
                    decisionNodeClass == null ? (decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode")) : decisionNodeClass,
                    "getNodeText",
                    "setNodeText");
            propertiesArray[6].setConstrained(false);
            propertiesArray[6].setBound(false);
            propertiesArray[6].setPropertyEditorClass(textEditorClass == null ? (textEditorClass=classForName("org.seldalio.beans.editors.TextEditor")) : textEditorClass);
                
            propertiesArray[7] =
                new PropertyDescriptor(
                    "resizable",
                    decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
                    "isResizable",
                    "setResizable");
            propertiesArray[7].setConstrained(false);
            propertiesArray[7].setBound(false);
            propertiesArray[7].setPropertyEditorClass(null);    
            
            propertiesArray[8] =
                    new PropertyDescriptor(
                            "userHelp",
                            decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
                            "getUserHelp",
                            "setUserHelp");
                    propertiesArray[8].setConstrained(false);
                    propertiesArray[8].setBound(false);
                    propertiesArray[8].setPropertyEditorClass(null);        
            
            // The property name shown to a tool, yesFeedbackText, differs from the accessor stem
            // YesFeedbackMessageText. This works because the getter and setter are named
            // explicitly rather than derived from the property name.
            propertiesArray[9] =
                new PropertyDescriptor(
                    "yesFeedbackText",
                    decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
                    "getYesFeedbackMessageText",
                    "setYesFeedbackMessageText");
            propertiesArray[9].setConstrained(false);
            propertiesArray[9].setBound(false);
            propertiesArray[9].setPropertyEditorClass(textEditorClass == null ? (textEditorClass=classForName("org.seldalio.beans.editors.TextEditor")) : textEditorClass);


            // Unlike index 9, here the property name and the accessor stem match.
            propertiesArray[10] =
                new PropertyDescriptor(
                    "noFeedbackMessageText",
                    decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
                    "getNoFeedbackMessageText",
                    "setNoFeedbackMessageText");
            propertiesArray[10].setConstrained(false);
            propertiesArray[10].setBound(false);
            propertiesArray[10].setPropertyEditorClass(textEditorClass == null ? (textEditorClass=classForName("org.seldalio.beans.editors.TextEditor")) : textEditorClass);

            propertiesArray[11] =
                    new PropertyDescriptor(
                            "resourcesText",
                            decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
                            "getResourcesText",
                            "setResourcesText");
            propertiesArray[11].setConstrained(false);
            propertiesArray[11].setBound(false);
            // The resources property holds a two-dimensional string array, so it gets its own
            // editor instead of the text editor.
            propertiesArray[11].setPropertyEditorClass(resourcesEditorClass == null ? (resourcesEditorClass=classForName("org.seldalio.builder.iface.ResourcesEditor")) : resourcesEditorClass);
    
            propertiesArray[12] =
                new PropertyDescriptor(
                    "highlightedWhenCurrent",
                    decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
                    "isHighlightedWhenCurrent",
                    "setHighlightedWhenCurrent");
            propertiesArray[12].setConstrained(false);
            propertiesArray[12].setBound(false);
            propertiesArray[12].setPropertyEditorClass(null);    
			
            propertiesArray[13] =
                new PropertyDescriptor(
                    "justification",
                    decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
                    "getJustification",
                    "setJustification");
            propertiesArray[13].setConstrained(false);
            propertiesArray[13].setBound(false);
            // The justification editor is attached to this property alone.
            propertiesArray[13].setPropertyEditorClass(justifyEditorClass == null ? (justifyEditorClass=classForName("org.seldalio.beans.editors.JustifyEditor")) : justifyEditorClass);
			
			propertiesArray[14] =
				new PropertyDescriptor(
					"borderHighlight",
					decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
					"getBorderHighlight",
					"setBorderHighlight");
			propertiesArray[14].setConstrained(false);
			propertiesArray[14].setBound(false);         
            propertiesArray[14].setPropertyEditorClass(null);

			propertiesArray[15] =
				new PropertyDescriptor(
					"borderThickness",
					decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
					"getBorderThickness",
					"setBorderThickness");
			propertiesArray[15].setConstrained(false);
			propertiesArray[15].setBound(false);
            propertiesArray[15].setPropertyEditorClass(null);

			propertiesArray[16] =
				new PropertyDescriptor(
					"textBorder",
					decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
					"getTextBorder",
					"setTextBorder");
			propertiesArray[16].setConstrained(false);
			propertiesArray[16].setBound(false);
            propertiesArray[16].setPropertyEditorClass(null);
			
			propertiesArray[17] =
				new PropertyDescriptor(
					"borderHighlightThickness",
					decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
					"getBorderHighlightThickness",
					"setBorderHighlightThickness");
			propertiesArray[17].setConstrained(false);
			propertiesArray[17].setBound(false);
            propertiesArray[17].setPropertyEditorClass(null);
			
			propertiesArray[18] =
				new PropertyDescriptor(
					"borderColor",
					decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
					"getBorderColor",
					"setBorderColor");
			propertiesArray[18].setConstrained(false);
			propertiesArray[18].setBound(false);
            propertiesArray[18].setPropertyEditorClass(null);
			
			propertiesArray[19] =
				new PropertyDescriptor(
					"backgroundHighlightColor",
					decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
					"getBackgroundHighlightColor",
					"setBackgroundHighlightColor");
			propertiesArray[19].setConstrained(false);
			propertiesArray[19].setBound(false);
            propertiesArray[19].setPropertyEditorClass(null);
			
			propertiesArray[20] =
				new PropertyDescriptor(
					"overrideShape",
					decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
					"getOverrideShape",
					"setOverrideShape");

			propertiesArray[20].setConstrained(false);
			propertiesArray[20].setBound(false);
			// The shape-choice editor is loaded lazily like the others, on the first call that
			// reaches index 20.
			propertiesArray[20].setPropertyEditorClass(shapeChoiceEditorClass == null ? (shapeChoiceEditorClass=classForName("org.seldalio.builder.iface.ShapeChoiceEditor")) : shapeChoiceEditorClass);

			// The last slot; with index 21 filled, the array of 22 is complete.
			propertiesArray[21] =
				new PropertyDescriptor(
					"triggerIndex",
					decisionNodeClass == null ? decisionNodeClass=classForName("org.seldalio.builder.simpleflowchart.beans.DecisionNode") : decisionNodeClass,
					"getTriggerIndex",
					"setTriggerIndex");
			propertiesArray[21].setConstrained(false);
			propertiesArray[21].setBound(false);
			propertiesArray[21].setPropertyEditorClass(null);
			
		} catch (IntrospectionException ie) {
			// The node bean-info object is passed as the source. Execution then falls through to
			// the return, so entries from the failing index onward stay null.
			ErrorHandler.reportException(ie,this);
		}
		// The caller gets the array even after a failure, so it may need to handle null slots.
		return propertiesArray;
	}
    /**
     * Turns the checked ClassNotFoundException into an Error, so the method can be called inside
     * the descriptor expressions without its own handler.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // NoClassDefFoundError is not an IntrospectionException, so a missing class escapes
            // getPropertyDescriptors and is not reported through ErrorHandler.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
