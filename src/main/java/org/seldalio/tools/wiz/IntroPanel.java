package org.seldalio.tools.wiz;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JEditorPane;

import org.seldalio.system.DefaultDirectories;
import org.seldalio.system.ErrorHandler;

/**
 * This wizard panel is the first the user will see, and is simply an introduction
 * to the functionality offered by the wizard.
 */
class IntroPanel extends WizardPanel {
    
    private static String fileSep = System.getProperty( "file.separator" );
    
    JEditorPane htmlPane = new JEditorPane();
    
    // #####################################################################
    // Begin cons and init

    /**
     * Constructor
     */
    IntroPanel() {
        setName( "Introduction" );
        setHelpPage( "documents/tools/wiz/index.htm" );
        
        createInterface();
        setToolTips();
        setVisible( true );
    }

    protected void createInterface() {
        setLayout( new GridBagLayout() );
        addtogrid( this, htmlPane, 0, 0, 1, 1, 100, 100, GridBagConstraints.BOTH );        
        htmlPane.setEditable( false );
        
        try {
            // Load the introduction page from the install directory
            String htmlFile = "file:" + DefaultDirectories.getInstallDir() + "/documents/tools/wiz/intro.htm";
            htmlPane.setPage( htmlFile );
        } 
        catch( Exception e ) { 
            ErrorHandler.reportException( e, this );
        }           
    }
    
    protected void setToolTips() {}    
}
