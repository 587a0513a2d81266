package org.seldalio.builder.simpleflowchart.beans;

import org.seldalio.builder.iface.ModelConnector;

/**
 * Connector labelled "No".
 */
public class NoLink extends ModelConnector {
	

	public NoLink() {
		setConnectionText("No");
	}
	

	/** Initialises the connection line - see super.initialiseConnector() Javadoc.
	 */
	protected void initialiseConnector() {
		super.initialiseConnector();
	}


	/** enables the 'No Link' symbols to be entered
	 * @return True
	 * @see org.seldalio.builder.iface.ModelConnector#isConnectionAllowed()
	 */
	public boolean isConnectionAllowed() {
		return true;
	}

	/**
	 * @see org.seldalio.builder.iface.ModelConnector#getClassIdentifier()
	 * @return 3
	 */
	public int getClassIdentifier() {
		return 3;
	}

	  /** Nothing to clean up here.
	   * @see org.seldalio.builder.iface.ModelConnector#finalizeSeldalio()
	   */
	public void finalizeSeldalio() {
	}

}
