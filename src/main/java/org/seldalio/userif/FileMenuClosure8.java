package org.seldalio.userif;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FileMenuClosure8 extends AbstractAction
{
	private final FileMenu fileMenu;
	
	FileMenuClosure8 ( FileMenu fileMenu )
	{
		this.fileMenu = fileMenu;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		UiManager.getUiManager().saveCurrentInterfaceAs();
	}	
}
