/*
 * Describes the Table bean's editable properties to JavaBeans introspection by building a new
 * array of nineteen PropertyDescriptors on each call to getPropertyDescriptors. Each descriptor
 * names its property and its getter and setter on Table, and marks it neither bound nor
 * constrained. Only modelProperty and justification get a custom property editor. The Table class
 * and the two editor classes are resolved by name once through loadClassByName and cached in
 * static fields, which later descriptors and later calls reuse. An IntrospectionException is
 * reported to ErrorHandler instead of being thrown.
 */
package org.seldalio.beans.table;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class TableBeanInfo extends SimpleBeanInfo 
{
    /*
     * Property Descriptors
     */
    private PropertyDescriptor[] getPdescriptor()
    {
        // The array length must match the number of descriptors filled below, because any slot
        // left unfilled is returned to the introspector as null.
        PropertyDescriptor[] properties = new PropertyDescriptor[19];
        
        // If any constructor throws, for example because a named getter or setter does not exist
        // on Table, the rest of the slots stay null and the partly filled array is still returned.
        try {
            // The ternary loads Table on first use and stores it in tableClass, so each later
            // descriptor here, and each later call, reuses the cached Class.
            properties[0] = new PropertyDescriptor ( "fieldWidth", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getFieldWidth", "setFieldWidth" );
            properties[0].setConstrained ( false );
            properties[0].setBound ( false );
            // A null editor class leaves the introspector to find the default editor for the
            // property's type.
            properties[0].setPropertyEditorClass ( null );
            properties[1] = new PropertyDescriptor ( "hgap", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getHgap", "setHgap" );
            properties[1].setConstrained ( false );
            properties[1].setBound ( false );
            properties[1].setPropertyEditorClass ( null );
            properties[2] = new PropertyDescriptor ( "background", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getBackground", "setBackground" );
            properties[2].setConstrained ( false );
            properties[2].setBound ( false );
            properties[2].setPropertyEditorClass ( null );
            properties[3] = new PropertyDescriptor ( "fieldFont", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getFieldFont", "setFieldFont" );
            properties[3].setConstrained ( false );
            properties[3].setBound ( false );
            properties[3].setPropertyEditorClass ( null );
            properties[4] = new PropertyDescriptor ( "fieldBackground", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getFieldBackground", "setFieldBackground" );
            properties[4].setConstrained ( false );
            properties[4].setBound ( false );
            properties[4].setPropertyEditorClass ( null );
            // This property is read through isInputTable, not a get method, and PropertyDescriptor
            // is given that name directly.
            properties[5] = new PropertyDescriptor ( "inputTable", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "isInputTable", "setInputTable" );
            properties[5].setConstrained ( false );
            properties[5].setBound ( false );
            properties[5].setPropertyEditorClass ( null );
            properties[6] = new PropertyDescriptor ( "modelProperty", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getModelProperty", "setModelProperty" );
            properties[6].setConstrained ( false );
            properties[6].setBound ( false );
            // The editor class is loaded lazily and cached in the same way as tableClass.
            properties[6].setPropertyEditorClass ( modelPropertyEditorClass==null?(modelPropertyEditorClass=loadClassByName("org.seldalio.beans.editors.ModelPropertyEditor")):modelPropertyEditorClass );
            properties[7] = new PropertyDescriptor ( "vgap", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getVgap", "setVgap" );
            properties[7].setConstrained ( false );
            properties[7].setBound ( false );
            properties[7].setPropertyEditorClass ( null );
            properties[8] = new PropertyDescriptor ( "swapRowsAndCols", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "isSwapRowsAndCols", "setSwapRowsAndCols" );
            properties[8].setConstrained ( false );
            properties[8].setBound ( false );
            properties[8].setPropertyEditorClass ( null );
            properties[9] = new PropertyDescriptor ( "fieldForeground", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getFieldForeground", "setFieldForeground" );
            properties[9].setConstrained ( false );
            properties[9].setBound ( false );
            properties[9].setPropertyEditorClass ( null );
            properties[10] = new PropertyDescriptor ( "resizable", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "isResizable", "setResizable" );
            properties[10].setConstrained ( false );
            properties[10].setBound ( false );
            properties[10].setPropertyEditorClass ( null );
            properties[11] = new PropertyDescriptor ( "editHelp", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getEditHelp", "setEditHelp" );
            properties[11].setConstrained ( false );
            properties[11].setBound ( false );
            properties[11].setPropertyEditorClass ( null );
            properties[12] = new PropertyDescriptor ( "userHelp", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getUserHelp", "setUserHelp" );
            properties[12].setConstrained ( false );
            properties[12].setBound ( false );
            properties[12].setPropertyEditorClass ( null );
            properties[13] = new PropertyDescriptor ( "truePrompt", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getTruePrompt", "setTruePrompt" );
            properties[13].setConstrained ( false );
            properties[13].setBound ( false );
            properties[13].setPropertyEditorClass ( null );
            properties[14] = new PropertyDescriptor ( "falsePrompt", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getFalsePrompt", "setFalsePrompt" );
            properties[14].setConstrained ( false );
            properties[14].setBound ( false );
            properties[14].setPropertyEditorClass ( null );
            properties[15] = new PropertyDescriptor ( "editBackground", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getEditBackground", "setEditBackground" );
            properties[15].setConstrained ( false );
            properties[15].setBound ( false );
            properties[15].setPropertyEditorClass ( null );
            // The property is exposed as "justification" while its accessors are getJustify and
            // setJustify, which works because the method names are passed explicitly.
            properties[16] = new PropertyDescriptor ( "justification", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getJustify", "setJustify" );
            properties[16].setConstrained ( false );
            properties[16].setBound ( false );
            properties[16].setPropertyEditorClass ( justifyEditorClass==null?(justifyEditorClass=loadClassByName("org.seldalio.beans.editors.JustifyEditor")):justifyEditorClass );
            properties[17] = new PropertyDescriptor ( "entrySelects", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "isEntrySelects", "setEntrySelects" );
            properties[17].setConstrained ( false );
            properties[17].setBound ( false );
            properties[17].setPropertyEditorClass ( null );
            properties[18] = new PropertyDescriptor ( "selectionString", tableClass==null?(tableClass=loadClassByName("org.seldalio.beans.table.Table")):tableClass, "getSelectionString", "setSelectionString" );
            properties[18].setConstrained ( false );
            properties[18].setBound ( false );
            properties[18].setPropertyEditorClass ( null );
        }
        catch(IntrospectionException ie ) {
            // The exception goes to ErrorHandler with this BeanInfo as its source, and execution
            // falls through to return the array.
            ErrorHandler.reportException(ie,this);
        }
        
        return properties;     }
    
    /**
     * Static caches filled lazily inside getPdescriptor and shared by all instances of this
     * BeanInfo.
     */
    private static Class modelPropertyEditorClass;
    private static Class tableClass;
    private static Class justifyEditorClass;
    
    /**
     * Gets the bean's <code>PropertyDescriptor</code>s.
     * @return An array of PropertyDescriptors describing the editable
     * properties supported by this bean.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Delegating means each introspection call gets newly built descriptors, not a shared
        // array.
        return getPdescriptor();
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error. The lazy loads
     * inside the ternaries therefore need no try block, and a missing class is not caught by the
     * IntrospectionException handler in getPdescriptor.
     */
    static Class loadClassByName(String className)
    {
        Class theClass;
        try {
            theClass=Class.forName(className);
        }catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return theClass;
    }
}
