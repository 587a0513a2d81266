package org.seldalio.tools.wiz;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.seldalio.userif.filechooser.FileChooser;

/**
 * This wizard panel allows the user to add custom objects using this wizard to their class.
 * <br><br>
 * The custom object are added to a list in the simulation model, which are used 
 * later to add code to the standard (previous panels) code.
 */
class CustomObjectPanel extends WizardPanel implements ListSelectionListener {
    
    // Status info for the object update cycle
    protected static final int ADDING_OBJECT = 0;
    protected static final int UPDATING_OBJECT = 1;
    protected int status = ADDING_OBJECT ;
    protected String objectBeingUpdated = null;
    
    JPanel addCustomObjectPanel = new JPanel();
    JPanel editCustomObjectPanel = new JPanel();    
    
    // The components needed to add the custom object
    JLabel menuStringLabel = new JLabel( "menu String" );
    JTextField menuStringTF = new JTextField( 10 );
    
    JLabel classNameLabel = new JLabel( "Class name" );
    JTextField classNameTF = new JTextField( 20 );    
    
    JButton classNameBrowse = new JButton( "Browse" );
    
    JPanel addObjectBtnPanel = new JPanel();
    JButton addObjectBtn = new JButton( "Add" );
    JButton updateObjectBtn = new JButton( "Update" );
    JButton clearObjectBtn = new JButton( "Delete" );   
    
    // The components needed as part of the editCustomObjectPanel
    JScrollPane scroller = new JScrollPane();
    JList existingObjectsList = new JList();
    
    String path = "C:\\jelsim";
    
    
    /**
     * Constructor used by WizardFrame.
     */
    public CustomObjectPanel() { 
        this( new SimulationModel() ); 
    }
    
    /**
     * Constructor used by The Wizard Controller.
     */
    public CustomObjectPanel( SimulationModel model ) {
        createInterface();
        setSimulationModel( model );
        setToolTips();
        setName( "Custom objects" );
        setHelpPage( "documents/tools/wiz/customObject/index.htm" );
        setMainSimClassSpecific( true );
        setVisible( true );
    }
    
    protected void createInterface() {
        setLayout( new GridBagLayout() );
        addCustomObjectPanel.setLayout( new GridBagLayout() );
        editCustomObjectPanel.setLayout( new GridBagLayout() );
        addObjectBtnPanel.setLayout( new GridBagLayout() );
        addCustomObjectPanel.setBorder( new TitledBorder( "Add Custom Object" ) );
        editCustomObjectPanel.setBorder( new TitledBorder( "Edit Custom Object" ) );
        addtogrid( this, addCustomObjectPanel, 0, 0, 1, 1, 0, 100 );
        addtogrid( this, editCustomObjectPanel, 0, 1, 1, 1, 0, 100 );
        addtogrid( addCustomObjectPanel, menuStringLabel, 0, 0, 1, 1, 0, 100 );
        addtogrid( addCustomObjectPanel, menuStringTF, 1, 0, 1, 1, 0, 100 );
        addtogrid( addCustomObjectPanel, classNameLabel, 0, 1, 1, 1, 0, 100 );
        addtogrid( addCustomObjectPanel, classNameTF, 1, 1, 1, 1, 0, 100 );
        addtogrid( addCustomObjectPanel, classNameBrowse, 2, 1, 1, 1, 0, 100 );
        addtogrid( addCustomObjectPanel, addObjectBtnPanel, 1, 2, 1, 1, 0, 100 );
        addtogrid( addObjectBtnPanel, addObjectBtn, 0, 0, 1, 1, 0, 100 );
        addtogrid( addObjectBtnPanel, updateObjectBtn, 1, 0, 1, 1, 0, 100 );
        addtogrid( addObjectBtnPanel, clearObjectBtn, 2, 0, 1, 1, 0, 100 );
        addtogrid( editCustomObjectPanel, scroller, 0, 0, 1, 2, 100, 100 );
        scroller.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
        scroller.setOpaque( true );
        scroller.setSize( 150, 100 );
        scroller.getViewport().add( existingObjectsList );
        
        // Set up the listeners
        classNameBrowse.addActionListener( this );
        addObjectBtn.addActionListener( this );
        updateObjectBtn.addActionListener( this );
        clearObjectBtn.addActionListener( this );
        existingObjectsList.addListSelectionListener( this );
    }
    
    protected void setToolTips() {
        menuStringLabel.setToolTipText( "Name to display on menu" );
        menuStringTF.setToolTipText( "Name to display on menu" );
        classNameLabel.setToolTipText( "Name of object class" );
        classNameTF.setToolTipText( "Name of object class" );        
        classNameBrowse.setToolTipText( "Browse for class file" );    
        addObjectBtn.setToolTipText( "Add object" );  
        updateObjectBtn.setToolTipText( "Update object" );  
        clearObjectBtn.setToolTipText( "Clear object" );    
        scroller.setToolTipText( "Existing objects" );  
        existingObjectsList.setToolTipText( "Existing objects" );      
    }   
    
    
    // #####################################################################
    // Runtime functions of the panel
    
    protected void setStatus( int status ) {
        this.status = status;
        
        if ( status == UPDATING_OBJECT ) {}
        else if ( status == ADDING_OBJECT ) {
            objectBeingUpdated = null;
        }
    }
    
    /** 
     * This function is called by the wizard
     * controller when this panel becomes visible.  We automatically hide the update button to
     * start with, as it is only usefull when an object has been selected for editting.
     */
    public void panelEntered() {
        updateObjectBtn.setEnabled( false );        
    }
    
    /** 
     * This function is called by the wizard 
     * controller when this panel ceases to be visible. 
     */
    public void panelExited() { 
        // Let go of any remaining defintions.
        clearCustomObject();
        Object value = existingObjectsList.getSelectedValue();
        String [] objectNames = simulationModel.getCustomObjectList();
    }
    
    /**
     * This method is called by the simulation model whenever a change has been made
     * to it.
     */
    public void simulationModelChanged( SimulationModelChangeEvent smce ) {
        // Temporrily unregister the list listener
        existingObjectsList.removeListSelectionListener( this );
        Object value = existingObjectsList.getSelectedValue();
        String [] objectNames = simulationModel.getCustomObjectList();        
        existingObjectsList.setListData( objectNames );
        
        // Reselect the correct object
        if ( objectNames != null && value != null ) {
            existingObjectsList.setSelectedValue( value, false );
        }
         
        if ( status == UPDATING_OBJECT ) {
            if ( simulationModel.hasCustomObject( objectBeingUpdated ) ) {
                clearCustomObject();
            }
        }
        
        // Reregister the list listener
        existingObjectsList.addListSelectionListener( this );                 
    }
    
    /**
     * This creates a "fileChooser" dialog allowing the user to select a file.
     */
    protected void browseForClass() {
        final FileChooser chooser = new FileChooser( path );
        chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );       
        int returnVal = chooser.showOpenDialog( this );
        if ( returnVal == JFileChooser.APPROVE_OPTION ) {
            path = chooser.getSelectedFile().getPath();
            setClassNameFromFileName( path );
        }
    }
    
    /**
     * Sets the name of the custom objects class from the file name.
     * The file name will be whole root hierarchy ( c:\blah\org\jelsim\blerh\Foo.class ),
     * and we need to strip this back to the class name
     * ( org.seldalio.blerh.Foo ). 
     */
    protected void setClassNameFromFileName( String fileName ) {
        classNameTF.setText( "" );
        if ( fileName.endsWith( ".class" ) ) {
            // Remove the root hierarchy from it, matching either path separator
            String dottedName = fileName.replace( '/', '.' ).replace( '\\', '.' );
            int rootIndex = dottedName.indexOf( "org.seldalio" );
            String className = rootIndex < 0 ? "" : dottedName.substring( rootIndex, dottedName.length() - 6 );
            // Now we must check for errors,
            //  - no root hierarchy was found
            if ( StringChecker.nullOrZeroString( className ) ) {
                showError( "Class must live under the seldalio hierarchy" );
            }
            else {               
                // Replace all \ or / by .
                className = className.replace( '/', '.' );
                className = className.replace( '\\', '.' );
                classNameTF.setText( className );
            }
        }
        else {
            showError( "The selected file was not a .class file" );
        }
    }
    
    protected void addCustomObject() {
        String warningMessage = null;
        String menuString = menuStringTF.getText();
        String className = classNameTF.getText();
        try {
            warningMessage = simulationModel.addCustomObject( menuString, className );
            if ( warningMessage != null ) {
                showWarning( warningMessage );
            }                  
            String [] objectNames = simulationModel.getCustomObjectList();
            existingObjectsList.setListData( objectNames );    
            clearCustomObject();
        }
        catch ( SpecificationError e ) {
            showError( e.getMessage() );
        }    
    } 
    
    protected void updateCustomObject() {
        String warningMessage = null;
        String menuString = menuStringTF.getText();
        String className = classNameTF.getText();
        try {
            warningMessage = simulationModel.updateCustomObject( objectBeingUpdated, menuString, className );
            if ( warningMessage != null ) {
                showWarning( warningMessage );
            } 
            clearCustomObject();
            String [] objectNames = simulationModel.getCustomObjectList();
            existingObjectsList.setListData( objectNames );  
        }
        catch ( SpecificationError e ) {
            showError( e.getMessage() );
        }
    }     
    
    protected void clearCustomObject() {
        menuStringTF.setText( "" );
        classNameTF.setText( "" );
        setStatus( ADDING_OBJECT );
        updateObjectBtn.setEnabled( false );
    }
    
    protected void editSelectedObject() {
        objectBeingUpdated = ( String )existingObjectsList.getSelectedValue();
        if ( objectBeingUpdated != null ) {
            // There is an object to be editted...
            try {
                CustomObject customObject = simulationModel.getCustomObject( objectBeingUpdated );
                menuStringTF.setText( customObject.getMenuString() );
                classNameTF.setText( customObject.getClassName() );  
                setStatus( UPDATING_OBJECT );
                updateObjectBtn.setEnabled( true );
            }
            catch ( NoCustomObjectError e ) {
                objectBeingUpdated = null;
                setStatus( ADDING_OBJECT );
                showError( e.getMessage() );
            }
        }
    }
    
    protected void deleteSelectedObject() {
        String objectBeingDeleted = ( String )existingObjectsList.getSelectedValue();
        
        if ( objectBeingDeleted != null ) {
            if ( objectBeingDeleted.equals( objectBeingUpdated ) ) {
                // This object is currently being editted, tidy up
                clearCustomObject();
                objectBeingUpdated = null;
                setStatus( ADDING_OBJECT );                 
            }
            
            try {
                String warningMessage = simulationModel.deleteCustomObject( objectBeingDeleted );
                if ( warningMessage != null ) {
                    showWarning( warningMessage );
                }                
            }
            catch ( NoCustomObjectError e ) {
                showError( e.getMessage() );
            }
            catch ( SpecificationError specError ) {
                showError( specError.getMessage() );
            }
        }
    }
    
    
    public void actionPerformed( ActionEvent event ) {
        Object object = event.getSource();

        if ( object == classNameBrowse ) {
            browseForClass();
        }
        else if ( object == addObjectBtn ) {
            addCustomObject();
        }
        else if ( object == updateObjectBtn ) {
            updateCustomObject();
        }
        else if ( object == clearObjectBtn ) {
            if ( status == UPDATING_OBJECT ) {
                deleteSelectedObject();
            }
            else {
                clearCustomObject();
            }
        }
    }   
    
    public void valueChanged( ListSelectionEvent e ) {
        Object object = e.getSource();        
        if ( object == existingObjectsList ) {
            editSelectedObject();
        }
    }
}
