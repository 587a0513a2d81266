/*
 * Swing action whose handler ignores the event's details and passes the save-to-web request to the
 * UiManager returned by getUiManager().
 */
package org.seldalio.userif;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FileMenuSaveToWebAction extends AbstractAction
{
	private final FileMenu fileMenu;
	
	FileMenuSaveToWebAction ( FileMenu fileMenu )
	{
		this.fileMenu = fileMenu;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		UiManager.getUiManager().saveCurrentToWeb();
	}	
}
