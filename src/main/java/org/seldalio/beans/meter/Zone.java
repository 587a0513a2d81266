/*
 * Holds one coloured band of a meter scale as a lower bound, an upper bound and a colour. These
 * are exposed both as public fields and as bean getters and setters.
 */
package org.seldalio.beans.meter;

import java.awt.Color;
import java.io.Serializable;

/**
 * <p>Title: Seldalio</p>
 * <p>Description: Simple Bean for holding meter zone code data</p>
 */
public class Zone implements Serializable{

    /**
     * A fixed value keeps serialized zones readable after compatible changes to the class.
     */
    static final long serialVersionUID = -5993673239571316314L;

    public double zoneLo;
    public double zoneHi;
    public Color color;

    public Zone() {
    }

    public Zone(double zoneLo, double zoneHi, Color color) {
        this.zoneLo = zoneLo;
        this.zoneHi = zoneHi;
        this.color = color;
    }

    /**
     * Copies both bounds and shares the same Color object. A null argument throws
     * NullPointerException.
     */
    public Zone(Zone zone) {
        this(zone.zoneLo, zone.zoneHi, zone.color);
    }

    public double getZoneHi() {
        return zoneHi;
    }

    public double getZoneLo() {
        return zoneLo;
    }

    public Color getColor() {
        return color;
    }

    public void setZoneHi(double zoneHi) {
        this.zoneHi = zoneHi;
    }

    public void setZoneLo(double zoneLo) {
        this.zoneLo = zoneLo;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
// end of Zone.java
