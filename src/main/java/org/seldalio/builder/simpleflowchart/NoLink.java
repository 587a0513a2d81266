package org.seldalio.builder.simpleflowchart;

import org.seldalio.builder.model.ModelConnector;
import org.seldalio.model.MainSimClass;

/**
* This class only provides a method which returns an id code for the link.
*/

public class NoLink extends ModelConnector{
	
public NoLink(MainSimClass container){ super(container);}

public int getClassId()
{
	return SimpleFlowChartComponentList.NO_ID;
}
}
