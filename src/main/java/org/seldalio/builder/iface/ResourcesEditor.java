package org.seldalio.builder.iface;

import org.seldalio.beans.editors.ModelEditorInterface;
import org.seldalio.beans.support.ModelAccessInterface;

/** Property editor class for Resources where each line within the field can
 * specify a Resource key to be used for the following items:
 * <ul>
 * <li> MethodRecord Title, Tooltip Description, and Help Key
 * <li> MethodGroup Description and Help Key 
 * </ul>
 */
public class ResourcesEditor extends java.beans.PropertyEditorSupport implements ModelEditorInterface {
	public final String clickStr = "Click to edit keys";

	/** Model access required */
	private ModelAccessInterface ma = null;

	/** Indicates that getCustomEditor will return a custom ResourcesCustomEditor. */
	public boolean supportsCustomEditor() {
		return true;
	}

	/** Setter for model Access. */
	public void setModelAccess(ModelAccessInterface ma) {
		this.ma = ma;
	}

	/** Return the custom ResourcesCustomEditor. */
	public java.awt.Component getCustomEditor() {
		return new ResourcesCustomEditor(this, ma, (String[][]) getValue());
	}
}
