package org.seldalio.builder.iface;

import org.seldalio.beans.editors.ChoiceEditor;

/** Property editor class for model shape choices.
 */
public class ShapeChoiceEditor extends ChoiceEditor {

	/** Fills the list of shape choices */
	protected void createTagValues() {
		String[] tags = {
			"Rectangle",
			"Diamond",
			"Oval",
			"Automatic"
		};
		setTags (tags);
	}

}
