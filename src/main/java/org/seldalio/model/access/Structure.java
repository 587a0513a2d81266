package org.seldalio.model.access;

import org.seldalio.model.map.ModelPropertyInterface;

/**
 * Represents a model structure which may have one or more
 * referents.
 */
public class Structure {
    public String name;
    public int level;
    public ModelPropertyInterface[] fmps;

    Structure(String n, int l, ModelPropertyInterface[] o) {
	name = n;
	level = l;
	fmps = o;
    }
}
