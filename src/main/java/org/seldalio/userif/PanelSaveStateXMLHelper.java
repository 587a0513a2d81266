/*
 * Names the properties an XML writer should output through XMLWriteHelperInterface.
 */
package org.seldalio.userif;

import org.seldalio.xml.XMLWriteHelperInterface;

public class PanelSaveStateXMLHelper implements XMLWriteHelperInterface
{
	public PanelSaveStateXMLHelper()
	{

	}

	/**
	 * @see org.seldalio.xml.XMLWriteHelperInterface#getObjectProperties()
	 */
	public String[] getObjectProperties()
	{
		// Each name matches a bean accessor pair on PanelSaveState; versionNumber and the two ids
		// have no entry, so they are not listed.
		String[] writeActives =
		{ "background", "selectColor", "saveMessages", "clearMessages",
				"printMessages", "editMessages", "messagePrintTitle",
				"reportList", "reportPeriod"};
		return writeActives;
	}

}
