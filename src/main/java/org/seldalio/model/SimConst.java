package org.seldalio.model;

/**
 * The model side's name for the simulation constants; the values are those of the beans.
 */
public interface SimConst extends org.seldalio.beans.support.SimConst {
}
