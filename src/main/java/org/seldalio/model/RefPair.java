/*
 * Holds a reference id and an instance id as two ints that cannot change after construction,
 * copied from another pair, a two-element array or two values.
 */
package org.seldalio.model;

import java.io.Serializable;

/**
 * RefPair holds a class and instance identifier used for model reference fields.
 */
public class RefPair implements Serializable {
	private int refId;
	private int instId;

	public RefPair(RefPair other) {
		this.refId = other.refId;
		this.instId = other.instId;
	}

	/**
	 * Only elements 0 and 1 are read, so a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public RefPair(int[] pair) {
		this.refId = pair[0];
		this.instId = pair[1];
	}

	public RefPair(int refId, int instId) {
		this.refId = refId;
		this.instId = instId;
	}

	public int getRefId() { return refId; }
	public int getInstId() { return instId; }

	/**
	 * True only when both ids match.
	 */
	public boolean equals(RefPair rp) {
		return rp.refId == refId && rp.instId == instId;
	}

	public String toString() {
		return "RefPair "+refId+":"+instId;
	}
}
