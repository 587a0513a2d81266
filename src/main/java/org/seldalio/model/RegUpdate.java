package org.seldalio.model;

import java.util.Vector;

/**
 * <code>RegUpdate</code> is a <code>Vector</code> used to contain a set of
 * register update values.
 */
public class RegUpdate extends Vector {
}
