/*
 * Declares how to open documents by absolute or base-relative URL string, optionally in a named
 * target frame, and how to return the associated applet.
 */
package org.seldalio.model.access;

import java.applet.Applet;

public interface BrowserAccessInterface
{
    public void showDocument(String URLString, String targetFrame);

    public void showDocument(String URLString);

    public void showRelativeDocument(String URLString, String targetFrame);

    public void showRelativeDocument(String URLString);

    public Applet getApplet();
}
