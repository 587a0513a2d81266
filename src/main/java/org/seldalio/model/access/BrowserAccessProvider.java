/*
 * Declares a single method that hands out a browser access object.
 */
package org.seldalio.model.access;

public interface BrowserAccessProvider
{
    public BrowserAccessInterface getBrowserAccess();
}
