package org.seldalio.beans.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/*******************************************************************************
*  SELDALIO Java Visual Simulator
*  File: TextEditor.java
*
*  Purpose: This class allows a custom editor to be specified to
**         allow input/editing of a text string.
*
*******************************************************************************/

public class TextEditor extends PropertyEditorSupport
{
	private String text;

	TextEditor () {
	}

	public boolean supportsCustomEditor() {
		return (true);
	}

	public Component getCustomEditor() {
		return (new TextCustomEditor(this, (String) getValue()));
	}

	public String getAsText() {
		return (text);
	}

	public void setAsText(String s) throws IllegalArgumentException {
		setValue(s);
	}

	public Object getValue() {
		return (text);
	}

	public void setValue(Object o) {
		text = (String) o;
		firePropertyChange();
	}
}
