/*
 * Declares one callback that displays an error message string.
 */
package org.seldalio.beans.support;

public interface ShowError {
    public void showError(final String error );
}
