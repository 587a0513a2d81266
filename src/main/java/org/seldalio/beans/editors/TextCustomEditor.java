package org.seldalio.beans.editors;

import java.awt.TextArea;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/*******************************************************************************
*  SELDALIO Java Visual Simulator
*  File: TextCustomEditor.java
*
*  Purpose: This class allows a custom editor to be specified to
**         allow input/editing of a text string.
*
*******************************************************************************/

public class TextCustomEditor extends TextArea implements TextListener
{
	TextEditor te;

	TextCustomEditor(TextEditor te, String text) {
		super(text, 10, 80);
		this.te = te;
		addTextListener(this);
	}

	/**
	 * Called whenever the value of the text field is changed.
	 *
	 * @param e the TextEvent
	 */
	public void textValueChanged(TextEvent e) {
		te.setValue(getText());
	}
}
