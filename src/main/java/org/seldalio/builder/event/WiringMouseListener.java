/*
 * A callback interface that receives WiringMouseEvent instances through a single handler method.
 */
package org.seldalio.builder.event;

public interface WiringMouseListener {
	public void handleWiringMouseEvent(WiringMouseEvent e);
}
