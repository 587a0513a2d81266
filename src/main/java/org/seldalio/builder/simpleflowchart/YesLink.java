package org.seldalio.builder.simpleflowchart;

import org.seldalio.builder.model.ModelConnector;
import org.seldalio.model.MainSimClass;

/** This class is used to model a "yes" link between nodes of a flowchart.
*/
public class YesLink extends ModelConnector {
	public YesLink(MainSimClass container) {
		super(container);
	}

	public int getClassId() {
		return 2;
	}


}
