package org.seldalio.trigger.event;

import java.io.Serializable;

/**
 * Represents events that occur within a TriggerChooser
 */

public class TriggerChooserEvent implements Serializable{
	private int id;
	
	public final static int TRIGGER_CHOOSER_OPENED = 0;
	public final static int TRIGGER_CHOOSER_CLOSED = 1;
	public final static int TRIGGER_SELECTED = 2;
	
	public TriggerChooserEvent() {
	}
	
	public TriggerChooserEvent(int id) {
		this.id = id;
	}

	/**
	 * Returns an integer value representing the ID of the TriggerChooserEvent.
	 */
	public int getId() {
		return id;
	}
	
}
