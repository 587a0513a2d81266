/*
 * Supplies JavaBeans tools with nine editable properties of BarGraphKey. getPropertyDescriptors
 * creates each descriptor against the BarGraphKey class, which loadClass resolves by name once and
 * caches in a static field. It then sets each descriptor's bound flag and editor. Only series and
 * background are marked bound, and series alone has a custom editor. A failed method lookup goes
 * to ErrorHandler, and the partly filled array is still returned.
 */
package org.seldalio.graph.bargraph;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * Names in BarGraphKey's save list that do not appear here, such as foreground or linkId, get no
 * descriptor from this class and so are not listed for tools.
 */
public class BarGraphKeyBeanInfo extends SimpleBeanInfo
{
	static Class barGraphKeyClass;
	static Class seriesEditorsClass;
		
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		PropertyDescriptor[] pds;

		// Sized to the nine indices filled below; it must grow with any new entry.
		pds = new PropertyDescriptor[9];

		try
		{
			pds[0] = new PropertyDescriptor("titleFont", 
				(barGraphKeyClass == null ? (barGraphKeyClass = BarGraphKeyBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraphKey")) : barGraphKeyClass), 
				"getTitleFont", 
				"setTitleFont");
			pds[0].setConstrained(false);
			pds[0].setBound(false);
			pds[0].setPropertyEditorClass(null);
			
			pds[1] = new PropertyDescriptor("keyFont", 
				(barGraphKeyClass == null ? (barGraphKeyClass = BarGraphKeyBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraphKey")) : barGraphKeyClass), 
				"getKeyFont", 
				"setKeyFont");
			pds[1].setConstrained(false);
			pds[1].setBound(false);
			pds[1].setPropertyEditorClass(null);

			pds[2] = new PropertyDescriptor("title", 
				(barGraphKeyClass == null ? (barGraphKeyClass = BarGraphKeyBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraphKey")) : barGraphKeyClass), 
				"getTitle", 
				"setTitle");
			pds[2].setConstrained(false);
			pds[2].setBound(false);
			pds[2].setPropertyEditorClass(null);
			
			// no accessor methods; the property is edited through SeriesEditors
			pds[3] = new PropertyDescriptor("series", 
				(barGraphKeyClass == null ? (barGraphKeyClass = BarGraphKeyBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraphKey")) : barGraphKeyClass), 
				null, 
				null);
			pds[3].setConstrained(false);
			// Marked bound, so a tool may expect a PropertyChangeEvent when this value changes.
			pds[3].setBound(true);
			pds[3].setPropertyEditorClass(BarGraphKeyBeanInfo.seriesEditorsClass == null ?
				(seriesEditorsClass = BarGraphKeyBeanInfo.loadClass("org.seldalio.graph.SeriesEditors")) : seriesEditorsClass);

			pds[4] = new PropertyDescriptor("borderGap", 
				(barGraphKeyClass == null ? (barGraphKeyClass = BarGraphKeyBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraphKey")) : barGraphKeyClass), 
				"getBorderGap", 
				"setBorderGap");
			pds[4].setConstrained(false);
			pds[4].setBound(false);
			pds[4].setPropertyEditorClass(null);

			pds[5] = new PropertyDescriptor("background", 
				(barGraphKeyClass == null ? (barGraphKeyClass = BarGraphKeyBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraphKey")) : barGraphKeyClass), 
				"getBackground", 
				"setBackground");
			pds[5].setConstrained(false);
			// background is the only other bound entry in this list.
			pds[5].setBound(true);
			pds[5].setPropertyEditorClass(null);

			pds[6] = new PropertyDescriptor("keySpacing", 
				(barGraphKeyClass == null ? (barGraphKeyClass = BarGraphKeyBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraphKey")) : barGraphKeyClass), 
				"getKeySpacing", 
				"setKeySpacing");
			pds[6].setConstrained(false);
			pds[6].setBound(false);
			pds[6].setPropertyEditorClass(null);
			
			pds[7] = new PropertyDescriptor("minimumSymbolWidth", 
				(barGraphKeyClass == null ? (barGraphKeyClass = BarGraphKeyBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraphKey")) : barGraphKeyClass), 
				"getMinimumSymbolWidth", 
				"setMinimumSymbolWidth");
			pds[7].setConstrained(false);
			pds[7].setBound(false);
			pds[7].setPropertyEditorClass(null);
			
			pds[8] = new PropertyDescriptor("titleCentered", 
				(barGraphKeyClass == null ? (barGraphKeyClass = BarGraphKeyBeanInfo.loadClass("org.seldalio.graph.bargraph.BarGraphKey")) : barGraphKeyClass), 
				"isTitleCentered", 
				"setTitleCentered");
			pds[8].setConstrained(false);
			pds[8].setBound(false);
			pds[8].setPropertyEditorClass(null);
		}
		catch(IntrospectionException ie)
		{
			// Every entry after the failing one stays null in the returned array.
			ErrorHandler.reportException(ie, this);
		}

		return pds;
	}
	
	/**
	 * Same conversion as in BarGraphBeanInfo: ClassNotFoundException becomes NoClassDefFoundError,
	 * an Error the IntrospectionException handler does not catch, so it propagates out of
	 * getPropertyDescriptors.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return(Class.forName(className));
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
