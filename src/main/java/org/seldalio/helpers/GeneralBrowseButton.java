package org.seldalio.helpers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.seldalio.system.DefaultDirectories;
import org.seldalio.userif.SimpleFileFilter;
import org.seldalio.userif.filechooser.FileChooser;

/**
 * An implementation of the JButton component used to browse for files. This class is used as the
 * base class for other, more specialised browse buttons such as the ImageBrowseButton.
 */
public class GeneralBrowseButton extends JButton {
    {
        // initialise file types
        this.fileExtensions = new String[] {"jpeg", "jpg", "gif"};
        this.fileDescription = "Image files (*.jpeg, *.jpg, *.gif)";
    }

    /** Creates new form GeneralBrowseButton */
    public GeneralBrowseButton () {
        initComponents ();
    }

    /** Initialise this Browse button. */
    private void initComponents() {
        this.setText("Browse...");
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                formActionPerformed(evt);
            }
        });
    }

    /** Show the file chooser and pass on the selected file. */
    private void formActionPerformed (ActionEvent evt) {
        // retrieve Seldalio installation directory
        installDir = DefaultDirectories.getInstallDir();

        // create the 'chooser' if it doesn't already exist
        if (chooser == null) {
            createChooser();
        }

        // initialise the chooser with the location specified on the associated field
        initialiseChooser();

        // show the 'chooser'
        int option = chooser.showOpenDialog(this);

        // check what the user did on the chooser
        if (option == FileChooser.APPROVE_OPTION) {
            // approve selected, retrieve the file
            retrieveSelectedFile();

            // update the listener
            if (browseListener != null) {
                browseListener.handleFileBrowse(filePath);
            }
        }
    }

    /**
     * Called to create the 'chooser' (when the Browse button is first pressed).  This
     * implementation creates a basic FileChooser and sets any parameters specified via the
     * bean interface.  This method may be overridden in subclasses of this class to create a
     * customised FileChooser.
     */
    protected void createChooser() {
        // create a basic FileChooser
        chooser = new FileChooser();
        chooser.setApproveButtonText("Select");
        chooser.setMultiSelectionEnabled(false);

        // setup the chooser
        if (filesOnly) {
            chooser.setFileSelectionMode(FileChooser.FILES_ONLY);
        } else {
            // directories can be selected too
            chooser.setFileSelectionMode(FileChooser.FILES_AND_DIRECTORIES);
        }

        // now check if any parameters have been set (via the bean interface)
        if ((fileExtensions != null) && (fileDescription != null)) {
            // there is a restriction on the type of file that can be chosen
            chooser.addChoosableFileFilter(new SimpleFileFilter(fileExtensions, fileDescription));
        }
    }

    /** Initialise the chooser with the various parameters specified. */
    protected void initialiseChooser() {
        // check if there is an associated field specified
        if (associatedField != null) {
            // use this field to initialise the chooser's display location (ie use the field's contents)
            filePath = associatedField.getText();
        }

        // create a new file corresponding to the filePath and then set the chooser's current directory
        // to this file (which may actually be a directory)
        File file = new File(installDir + "\\" + filePath);
        chooser.setCurrentDirectory(file);
        chooser.setSelectedFile(file);
    }

    /** Retrieve the filename chosen via the <code>chooser</code>. */
    private void retrieveSelectedFile() {
        // retrieve the selected file and it's current directory
        filePath = chooser.getCurrentDirectory() + "\\" + chooser.getSelectedFile().getName();

        // replace any backslashes in the path with forward slashes
        filePath = filePath.replace('\\', '/');

        // now check if the path lies inside the installation directory
        if (filePath.startsWith (installDir + '/')) {
            // only specify the path relative to the Seldalio installation directory
            filePath = filePath.substring(installDir.length() + 1);
        }

        // make a final check for directories only
        if (!filesOnly && chooser.getSelectedFile().isDirectory()) {
            // in this case, a file separator must be added at the end
            filePath += "/";
        }

        // finally, make sure it is copied over to the file field
        if (associatedField != null) {
            associatedField.setText(filePath);
        }
    }

    /** Add a listener for the Browse dialog. */
    public void addBrowseListener (FileBrowseListener listener) {
        browseListener = listener;
    }

    /** The filePath. */
    protected String filePath = "";

    /** The installation directory for Seldalio (all file paths should be relative to this value). */
    protected String installDir;

    /** Used to set the file path (as specified by a BeanInterface). */
    public void setFilePath (String filePath) {
        this.filePath = filePath;
    }

    /** Used to retrieve the filePath (as specified by a BeanInterface). */
    public String getFilePath () {
        return filePath;
    }

    /** The file field */
    protected JTextField associatedField;

    /**
     *  Used to set the field used to display the image path name as specified in a BeanInterface.
     *  This parameter is not exposed to the user via the bean editor as the chosen image file
     *  will automatically get placed in the corresponding field.
     */
    public void setAssociatedField (JTextField field) {
        associatedField = field;
    }

    /**
     *  Return field used to display the image path name (This field is not exposed to the user
     *  via the bean editor as the chosen image file will automatically get placed in the
     *  corresponding field; it may be set via <code>setAssociatedField</code>).
     */
    public JTextField getAssociatedField () {
        return associatedField;
    }

    /** The chooser component that pops up to allow selection of the image file */
    protected FileChooser chooser;

    /** The filetypes used in the filter */
    protected String[] fileExtensions;

    /** Used to retrieve the fileExtensions (as specified by a BeanInterface). */
    public String[] getFileExtensions () {
        return fileExtensions;
    }

    /** Used to set the file extensions (as specified by a BeanInterface). */
    public void setFileExtensions (String[] fileExtensions) {
        this.fileExtensions = fileExtensions;
    }

    /** The filetypes description used in the filter */
    protected String fileDescription;

    /** Used to retrieve the fileDescription (as specified by a BeanInterface). */
    public String getFileDescription () {
        return fileDescription;
    }

    /** Used to set the file description (as specified by a BeanInterface). */
    public void setFileDescription (String fileDescription) {
        this.fileDescription = fileDescription;
    }

    /** Indicate whether the browse button can only choose from files (and not directories). */
    private boolean filesOnly = true;

    /**
     * Tells whether the browse button can only choose from files (and not directories).
     * If <code>filesOnly</code> is <code>false</code>, then both files and directories can be selected. Default
     * is <code>true</code>.
     */
    public boolean isFilesOnly () {
        return filesOnly;
    }

    /** Used to set the filesOnly (as specified by a BeanInterface). */
    public void setFilesOnly (boolean filesOnly) {
        this.filesOnly = filesOnly;
    }

    /** Used to listen to the results of the browse dialog. */
    private FileBrowseListener browseListener;
}
