/*
 * Declares callbacks that display a help string and clear it.
 */
package org.seldalio.beans.support;

public interface ShowHelp {
    public void showHelp(final String help );
    public void clearHelp();
}
