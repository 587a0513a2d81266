package org.seldalio.beans.stripchart.axis;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * This class is used to act as a property editor for an
 * <code>AxisDrawDelegate</code> property.  It supplies an
 * <code>AxisDrawDelegateCustomEditor</code> as its custom editor.
 */
public class AxisDrawDelegateEditor extends PropertyEditorSupport {

    /** Caption String */
    public final String clickStr = "Click to customise axis ";

    /**
     * This always returns true since we support a custom editor.
     * @return true
     */
    public boolean supportsCustomEditor()
    {
	return true;
    }

    /**
     * A factory method that returns an instance of the custom editor.
     * Overrides method from PropertyEditorSupport
     * @return AxisDrawDelegateCustomEditor(this, axis)
     */
    public Component getCustomEditor()
    {
	return new AxisDrawDelegateCustomEditor(this, (AxisDrawDelegate)getValue());
    }

} // End of Class AxisDrawDelegateEditor
