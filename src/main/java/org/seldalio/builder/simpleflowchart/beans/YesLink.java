package org.seldalio.builder.simpleflowchart.beans;

import org.seldalio.builder.iface.ModelConnector;

/**
 * Connector labelled "Yes".
 */
public class YesLink extends ModelConnector {


	public YesLink() {
		super();
		setConnectionText("Yes");
	}
	

	/** see super.initialiseConnector() Javadoc.
	 */
	protected void initialiseConnector() {
		super.initialiseConnector();
	}


	/** enables the symbol to be entered on the chart
	 * @return True
	 * @see org.seldalio.builder.iface.ModelConnector#isConnectionAllowed()
	 */
	public boolean isConnectionAllowed() {
		return true;
	}

	
	public int getClassIdentifier() {
		return 2;
	}

	  /** Nothing to clean up here.
	   * @see org.seldalio.builder.iface.ModelConnector#finalizeSeldalio()
	   */
	public void finalizeSeldalio() {
	}
}
