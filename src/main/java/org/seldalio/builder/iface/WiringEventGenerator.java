/*
 * Lets a source report a wiring event code with its hotspot.
 */
package org.seldalio.builder.iface;

public interface WiringEventGenerator {
	void fireWiringEvent(int event, WiringHotspot e);
}
