/*
 * Describes the Slider bean's editable properties to JavaBeans introspection, so that a builder
 * tool can list and edit them. getPropertyDescriptors builds one descriptor for each property,
 * naming its reader and writer methods on Slider, and marks every one as neither bound nor
 * constrained. Three model-related properties get a dedicated editor class; the others get none. A
 * static helper turns a class name into a Class object.
 */
package org.seldalio.beans.slider;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * A beaninfo class for the slider bean.
 */

public class SliderBeanInfo extends java.beans.SimpleBeanInfo
{
	/**
	 * Builds and returns a new array on every call, so changes a caller makes to it do not carry
	 * over to later calls. Slots 0 to 24 are filled by fixed index, one per property.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// The size has to match the number of slots filled below. Adding a property means raising
		// this count and using the next free index. An index past the end throws
		// ArrayIndexOutOfBoundsException, and a slot that is never filled is returned as null.
		PropertyDescriptor pds[] = new PropertyDescriptor[25];

		try
		{
			// The constructor looks up the named getter and setter on Slider. It throws
			// IntrospectionException if either method is missing or their types do not match.
			pds[0] = new PropertyDescriptor( "editHelp", Slider.class,
				"getEditHelp", "setEditHelp" );
			pds[0].setConstrained( false );
			pds[0].setBound( false );
			// No editor class is set here, so a tool chooses an editor from the property's type.
			pds[0].setPropertyEditorClass( null );

			pds[1] = new PropertyDescriptor( "barColor", Slider.class,
				"getBarColor", "setBarColor" );
			pds[1].setConstrained( false );
			pds[1].setBound( false );
			pds[1].setPropertyEditorClass( null );

			pds[2] = new PropertyDescriptor( "title", Slider.class,
				"getTitle", "setTitle" );
			pds[2].setConstrained( false );
			pds[2].setBound( false );
			pds[2].setPropertyEditorClass( null );

			// Boolean properties name an "is" reader, such as isResizable, rather than a "get"
			// reader.
			pds[3] = new PropertyDescriptor( "resizable", Slider.class,
				"isResizable", "setResizable" );
			pds[3].setConstrained( false );
			pds[3].setBound( false );
			pds[3].setPropertyEditorClass( null );

			pds[4] = new PropertyDescriptor( "slashColor", Slider.class,
				"getSlashColor", "setSlashColor" );
			pds[4].setConstrained( false );
			pds[4].setBound( false );
			pds[4].setPropertyEditorClass( null );

			pds[5] = new PropertyDescriptor( "backgroundColor", Slider.class,
				"getBackgroundColor", "setBackgroundColor" );
			pds[5].setConstrained( false );
			pds[5].setBound( false );
			pds[5].setPropertyEditorClass( null );

			pds[6] = new PropertyDescriptor( "titleFont", Slider.class,
				"getTitleFont", "setTitleFont" );
			pds[6].setConstrained( false );
			pds[6].setBound( false );
			pds[6].setPropertyEditorClass( null );

			pds[7] = new PropertyDescriptor( "modelProperty", Slider.class,
				"getModelProperty", "setModelProperty" );
			pds[7].setConstrained( false );
			pds[7].setBound( false );
			// modelProperty, modelMin and modelMax are edited with ModelPropertyEditor instead of
			// an editor chosen by type.
			pds[7].setPropertyEditorClass( org.seldalio.beans.editors.
				ModelPropertyEditor.class );

			pds[8] = new PropertyDescriptor( "textColor", Slider.class,
				"getTextColor", "setTextColor" );
			pds[8].setConstrained( false );
			pds[8].setBound( false );
			pds[8].setPropertyEditorClass( null );

			pds[9] = new PropertyDescriptor( "thumbColor", Slider.class,
				"getThumbColor", "setThumbColor" );
			pds[9].setConstrained( false );
			pds[9].setBound( false );
			pds[9].setPropertyEditorClass( null );

			pds[10] = new PropertyDescriptor( "userHelp", Slider.class,
				"getUserHelp", "setUserHelp" );
			pds[10].setConstrained( false );
			pds[10].setBound( false );
			pds[10].setPropertyEditorClass( null );

			// min and max are separate from modelMin and modelMax, and each pair is described on
			// its own.
			pds[11] = new PropertyDescriptor( "min", Slider.class,
				"getMin", "setMin" );
			pds[11].setConstrained( false );
			pds[11].setBound( false );
			pds[11].setPropertyEditorClass( null );

			pds[12] = new PropertyDescriptor( "max", Slider.class,
				"getMax", "setMax" );
			pds[12].setConstrained( false );
			pds[12].setBound( false );
			pds[12].setPropertyEditorClass( null );

			pds[13] = new PropertyDescriptor( "modelMin", Slider.class,
				"getModelMin", "setModelMin" );
			pds[13].setConstrained( false );
			pds[13].setBound( false );
			pds[13].setPropertyEditorClass( org.seldalio.beans.editors.ModelPropertyEditor.class );

			pds[14] = new PropertyDescriptor( "modelMax", Slider.class,
				"getModelMax", "setModelMax" );
			pds[14].setConstrained( false );
			pds[14].setBound( false );
			pds[14].setPropertyEditorClass( org.seldalio.beans.editors.ModelPropertyEditor.class );

			pds[15] = new PropertyDescriptor( "valueTextColor", Slider.class,
				"getValueTextColor", "setValueTextColor" );
			pds[15].setConstrained( false );
			pds[15].setBound( false );
			pds[15].setPropertyEditorClass( null );

			pds[16] = new PropertyDescriptor( "valueFont", Slider.class,
				"getValueFont", "setValueFont" );
			pds[16].setConstrained( false );
			pds[16].setBound( false );
			pds[16].setPropertyEditorClass( null );

			pds[17] = new PropertyDescriptor( "alignHorizontal", Slider.class,
				"isAlignHorizontal", "setAlignHorizontal" );
			pds[17].setConstrained( false );
			pds[17].setBound( false );
			pds[17].setPropertyEditorClass( null );

			pds[18] = new PropertyDescriptor( "showTitle", Slider.class,
				"isShowTitle", "setShowTitle" );
			pds[18].setConstrained( false );
			pds[18].setBound( false );
			pds[18].setPropertyEditorClass( null );

			pds[19] = new PropertyDescriptor( "invertScale", Slider.class,
				"isInvertScale", "setInvertScale" );
			pds[19].setConstrained( false );
			pds[19].setBound( false );
			pds[19].setPropertyEditorClass( null );

			pds[20] = new PropertyDescriptor( "flatBar", Slider.class,
				"isFlatBar", "setFlatBar" );
			pds[20].setConstrained( false );
			pds[20].setBound( false );
			pds[20].setPropertyEditorClass( null );

			pds[21] = new PropertyDescriptor( "thumbSize", Slider.class,
				"getThumbSize", "setThumbSize" );
			pds[21].setConstrained( false );
			pds[21].setBound( false );
			pds[21].setPropertyEditorClass( null );

			pds[22] = new PropertyDescriptor( "sendOnMousePress", Slider.class,
				"isSendOnMousePress", "setSendOnMousePress" );
			pds[22].setConstrained( false );
			pds[22].setBound( false );
			pds[22].setPropertyEditorClass( null );

			pds[23] = new PropertyDescriptor( "sendOnMouseRelease", Slider.class,
				"isSendOnMouseRelease", "setSendOnMouseRelease" );
			pds[23].setConstrained( false );
			pds[23].setBound( false );
			pds[23].setPropertyEditorClass( null );

			pds[24] = new PropertyDescriptor( "sendOnMouseMotion", Slider.class,
				"isSendOnMouseMotion", "setSendOnMouseMotion" );
			pds[24].setConstrained( false );
			pds[24].setBound( false );
			pds[24].setPropertyEditorClass( null );

		}
		catch ( IntrospectionException ie )
		{
			// The exception is reported and not rethrown. Descriptors built before the failure are
			// kept, the failing slot and every later slot stay null, and the partly filled array
			// is still returned.
			ErrorHandler.reportException( ie, this );
		}

		return pds;
	}

	/**
	 * Loads a class by its fully qualified name. The checked ClassNotFoundException is turned into
	 * an unchecked NoClassDefFoundError carrying the same message, so callers need no try block.
	 */
	static Class class$(String s)
	{
		try
		{
			return Class.forName( s );
		}
		catch ( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}

	}
}
