package org.seldalio.builder.simpleflowchart;

import org.seldalio.builder.model.ModelConnector;
import org.seldalio.model.MainSimClass;

/**
* This class only provides a method which returns an id code for the link.
*/

public class ActionLink extends ModelConnector{
	
public ActionLink(MainSimClass container){ super(container);}

/**
 * Links followed by followActionLink must report this id, since that method follows links by it.
 */
public int getClassId()
{
	return SimpleFlowChartComponentList.ACTION_LINK_ID;
}
}
