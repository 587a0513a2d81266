package org.seldalio.graph.bargraph;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * Property editor for the major and minor bar keys of a bar graph.
 */
public class BarKeyEditor extends PropertyEditorSupport{

	public final String clickStr = "Click to edit keys";

	public boolean supportsCustomEditor() {
		return true;
	}

	public Component getCustomEditor() {
		return new BarKeysCustomEditor(this, (BarKey[][])getValue());
	}
}
