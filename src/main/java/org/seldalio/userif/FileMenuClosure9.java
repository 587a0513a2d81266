package org.seldalio.userif;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FileMenuClosure9 extends AbstractAction
{
	private final FileMenu fileMenu;
	
	FileMenuClosure9 ( FileMenu fileMenu )
	{
		this.fileMenu = fileMenu;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		UiManager.getUiManager().saveCurrentToWeb();
	}	
}
