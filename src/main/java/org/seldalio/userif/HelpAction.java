/*
 * A menu action that opens the help index page from the install's documents folder in the system
 * browser.
 */
package org.seldalio.userif;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.seldalio.system.BrowserControl;
import org.seldalio.system.DefaultDirectories;

class HelpAction extends AbstractAction
{
	private final HelpMenu helpMenu;
	
	HelpAction ( HelpMenu helpMenu, String name )
	{
    super( name );
		this.helpMenu = helpMenu;
	}
	
	public void actionPerformed( ActionEvent e )
	{
    // The page name is written here, while the other document actions take theirs from HelpMenu
    // constants.
    BrowserControl.displayURL( "file:" + 
         DefaultDirectories.getInstallDir() +
                    HelpMenu.DOC_SUBDIR +
                    "helpindex.htm" );
	}	
}
