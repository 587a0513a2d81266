package org.seldalio.builder.event;

import org.seldalio.builder.iface.WiringHotspot;

public class WiringMouseEvent {
	public static final int MOUSE_PRESSED = 0;
	public static final int MOUSE_ENTERED = 1;
    /** Raised when the mouse has left a hotspot */
	public static final int MOUSE_EXITED = 2;
	private WiringHotspot source;
	private int type;
	
	public WiringMouseEvent(WiringHotspot source, int type) {
		this.source = source;
		this.type = type;
	}
		
	/**
	 * @return the source object for this mouse event
	 */
	public WiringHotspot getSource()
	{
		return source;
	}
	
	public int getType()
	{
		return type;
	}

}
