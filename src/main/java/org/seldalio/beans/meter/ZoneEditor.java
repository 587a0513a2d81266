/*
 * Property editor for Zone arrays that always offers a custom editor built from the current value.
 */
package org.seldalio.beans.meter;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

public class ZoneEditor extends PropertyEditorSupport {

    public final String clickStr = "Click to edit zones";

    public ZoneEditor() {
    }

    public boolean supportsCustomEditor() {
        return (true);
    }

    public Component getCustomEditor() {
        // A null value passes this cast; any other non-Zone[] value throws ClassCastException.
        return (new ZoneCustomEditor(this, (Zone[]) getValue()));
    }

}
