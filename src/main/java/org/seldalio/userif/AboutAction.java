/*
 * A menu action that, when fired, asks the HelpMenu that owns it to show the About window.
 */
package org.seldalio.userif;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AboutAction extends AbstractAction
{
	private final HelpMenu helpMenu;
  
	AboutAction ( HelpMenu helpMenu, String name )
	{
    super( name );
		this.helpMenu = helpMenu;
	}
	
	public void actionPerformed( ActionEvent e )
	{
    helpMenu.showAboutWindow();
	}	
}
