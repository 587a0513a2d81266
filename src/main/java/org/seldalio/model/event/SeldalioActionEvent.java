/*
 * A serializable request for the model to run an action, identified by number and optionally tied
 * to a file name.
 */
package org.seldalio.model.event;

import java.io.Serializable;

/**
 * Event to trigger an action request from the model.
 */
public class SeldalioActionEvent implements Serializable {

    private int actionNumber = 0;
    private String filename = null;

    public SeldalioActionEvent(int actionNumber, String filename) {
        this.actionNumber = actionNumber;
        this.filename = filename;
    }

    public SeldalioActionEvent(int actionId) {
        this(actionId, null);
    }

    /**
     * False when built with the one-argument constructor, which passes a null file name.
     */
    public boolean hasFilename() {
        return filename != null;
    }

    public String getFilename() {
        return filename;
    }

    public int getActionNumber() {
        return actionNumber;
    }
}
