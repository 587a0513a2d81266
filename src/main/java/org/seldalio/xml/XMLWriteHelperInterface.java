package org.seldalio.xml;

/**
 * Interface method for any class to implement to assist with XML serialization.
 */
public interface XMLWriteHelperInterface {
    public String[] getObjectProperties();
}
