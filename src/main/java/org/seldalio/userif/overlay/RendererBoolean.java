package org.seldalio.userif.overlay;

/**
 * The value of the "Edit" column of the OverlayTable. A class of its own so
 * that the column gets the radio button renderer and editor, where a Boolean
 * gets the check box ones.
 */
public class RendererBoolean {
	private boolean value;

	public RendererBoolean(boolean value) {
		this.value = value;
	}

	public boolean booleanValue() {
		return value;
	}
}
