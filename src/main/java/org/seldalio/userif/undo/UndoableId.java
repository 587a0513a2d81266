package org.seldalio.userif.undo;

import java.io.Serializable;

/**
 * These objects are used to identify other objects that can be
 * replaced through an undo action.
 */
public class UndoableId implements Serializable {
    private static transient long lastInstanceIdentifier = -1L;

    private int userIdentifier = -1;
    private long instanceIdentifier = 0L;

    /**
     * Constructs a new UndoableId.
     */
    public UndoableId(int userIdentifier) {
        this.userIdentifier = userIdentifier;
        instanceIdentifier = System.currentTimeMillis();
        if ( instanceIdentifier <= lastInstanceIdentifier ) {
            instanceIdentifier = lastInstanceIdentifier + 1;
        }
        lastInstanceIdentifier = instanceIdentifier;
    }

    /**
     * Gets the user identifier
     * @return the identifier
     */
    public int getUserIdentifier() {
        return userIdentifier;
    }

    /**
     * Sets the instance identifier
     */
    void setInstanceIdentifier(long instanceIdentifier) {
        this.instanceIdentifier = instanceIdentifier;
    }

    /**
     * Gets the instance identifier
     */
    public long getInstanceIdentifier() {
        return instanceIdentifier;
    }

    /**
     * Checks for object equality.
     * @param id the UndoableId to compare against.
     * @return true if the identifiers match.
     */
    public boolean equals( UndoableId id ) {
        return ( (id != null) && (userIdentifier == id.getUserIdentifier()) &&
                 (instanceIdentifier == id.getInstanceIdentifier()) );
    }

}
