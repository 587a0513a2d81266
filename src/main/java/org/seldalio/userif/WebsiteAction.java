/*
 * A menu action that opens the project website in the system browser, building an http URL from
 * HelpMenu's website constant.
 */
package org.seldalio.userif;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.seldalio.system.BrowserControl;

class WebsiteAction extends AbstractAction
{
	private final HelpMenu helpMenu;
	
	WebsiteAction ( HelpMenu helpMenu, String name )
	{
    super( name );
		this.helpMenu = helpMenu;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		BrowserControl.displayURL( "http://" + HelpMenu.WEBSITE_DOC );
	}	
}
