/*
 * An interface with the same single WiringMouseEvent handler as WiringMouseListener.
 */
package org.seldalio.builder.event;

public interface handleWiringMouseOver {

	public void handleWiringMouseEvent(WiringMouseEvent e);
}
