/*
 * Checked exception for deploy failures that can also hold a separate underlying exception.
 */
package org.seldalio.crypt.deploy;

public class DeployException extends Exception {

    private Exception targetException;

    public DeployException() {
        super();
    }

    public DeployException(String msg) {
        super(msg);
    }

    public DeployException(String msg, Exception e) {
        super(msg);
        // Kept apart from the standard cause; the other constructors leave it null.
        targetException=e;
    }

    public Exception getTargetException() {
        return targetException;
    }
}
