/*
 * A menu action that opens the licensing page from the local install's documents folder in the
 * system browser.
 */
package org.seldalio.userif;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.seldalio.system.BrowserControl;
import org.seldalio.system.DefaultDirectories;

class AboutLicensingAction extends AbstractAction
{
	private final HelpMenu helpMenu;
	
	AboutLicensingAction ( HelpMenu helpMenu, String name )
	{
    super( name );
		this.helpMenu = helpMenu;
	}
	
	public void actionPerformed( ActionEvent e )
	{
    // The file: URL joins the install directory, the documents subfolder and the page name with no
    // separators of its own.
    BrowserControl.displayURL( "file:" + 
                        DefaultDirectories.getInstallDir() +
                        HelpMenu.DOC_SUBDIR +
                        HelpMenu.ABOUT_LICENSING_DOC );
	}	
}
