package org.seldalio.userif;

public class InsertMenu extends ObjectBasedMenu
{
    public InsertMenu()
    {
        initialiseMenu( "resources.insertmenu", "insert.menu" );
    }
    
    public void setEnabled( boolean b )
    {
        super.setEnabled( b );
        // also enable the contained actions
		// so that key accelerator shortcuts will be enabled
        for ( int i = 0; i < actions.length; i++ )
            actions[i].setEnabled( b );
    }
}
