/*
 * Builds the Help menu with About, Help, a status-help check box, licensing and website items.
 * Every item except the check box is made from its own action object. The check box is the only
 * item this menu listens to, and it passes its state on to the UiManager. The string constants
 * name the documents folder and the pages that the actions join into browser URLs.
 */
package org.seldalio.userif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class HelpMenu extends JMenu implements ActionListener
{
	    private UiManager uiManager;
		
//		Menu items
		protected JMenuItem about;
		protected JMenuItem help;
		protected JMenuItem aboutLicensing;
		protected JMenuItem website;
		
    protected JCheckBoxMenuItem showStatusHelp;

		protected AbstractAction aboutAction;
		protected AbstractAction helpAction;
		protected AbstractAction developerAction;
		protected AbstractAction euAction;
		protected AbstractAction aboutLicensingAction;
		protected AbstractAction websiteAction;

//		File locations		
    final public static String DOC_SUBDIR = "/documents/";
    final public static String ABOUT_DOC =  "about.html";
    final public static String ABOUT_LICENSING_DOC = "aboutLicensing.html";
    final public static String WEBSITE_DOC = "www.teachsim.example";
    
		public HelpMenu( UiManager uiManager )
		{
			super( "Help" );		//Sets label text
			this.uiManager = uiManager;
			
			// add(Action) returns the JMenuItem it creates, so the item and its action are kept in
			// separate fields.
			about = add ( aboutAction = new AboutAction ( this, "About" ) );
      about.setMnemonic( 'A' );
			
			help = add ( helpAction = new HelpAction( this, "Help" ) );
			help.setMnemonic('H' );
			
			add(showStatusHelp = new JCheckBoxMenuItem ( "Show status help", false ) );
      showStatusHelp.addActionListener ( this );
			showStatusHelp.setMnemonic ( 'S' );
			
			add ( new JSeparator() );
			aboutLicensing = add ( aboutLicensingAction = new AboutLicensingAction ( this, "About licensing" ) );
			aboutLicensing.setMnemonic( 'l' );
			add ( new JSeparator() );
						
			website = add ( websiteAction = new WebsiteAction ( this, "SeldaLio website" ) );
			website.setMnemonic('w' );
		}

		public void actionPerformed ( ActionEvent e )
		{	
			Object source = e.getSource();
			// Only the check box is registered with this listener; the other items run their own
			// actions.
			if ( source == showStatusHelp )
			{
        uiManager.setStatusHelpEnabled( showStatusHelp.getState() );
			}
		}
	 final void showAboutWindow()
   {
     AboutFrame aboutFrame = AboutFrame.instance();
     aboutFrame.setVisible( true );
   }
		protected void setShowStatusHelp( boolean b )
		{
			// Calling setState fires no action event, so the manager is updated here directly to
			// keep both in step.
			showStatusHelp.setState( b );
      uiManager.setStatusHelpEnabled( b );
		}
}
