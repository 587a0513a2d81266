package org.seldalio.builder.simpleflowchart.beans;

import org.seldalio.builder.iface.ModelConnector;

/*
 * Connector that links action nodes.
 */
public class ActionLink extends ModelConnector {

	/**
	 * Constructor for ActionLink.
	 */
	public ActionLink() {
		super();
		setConnectionText("");
	}

	protected void initialiseConnector() {
		super.initialiseConnector();
	}

	public boolean isConnectionAllowed() {
		return true;
	}

	public int getClassIdentifier() {
		return 4;
	}


	/**
	 * Nothing to clear up for this connector.
	 */
	public void finalizeSeldalio() {
	}

}
