package org.seldalio.beans.editors.images;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.seldalio.system.DefaultDirectories;
import org.seldalio.system.Directories;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.SimpleFileFilter;
import org.seldalio.userif.filechooser.FileChooser;
import org.seldalio.userif.repository.ModelProperties;

/**
 * General image browser 
 * Used in a PropertyEditor so that user can browse for image files
 *
 */
public class ImageBrowseEditor extends JPanel implements PropertyChangeListener, ActionListener 
{
	// Constants
	public static final String UNASSIGNED = "Not Assigned";

	// Fields
	private PropertyEditor pe = null;
	private ModelProperties parentBeanProperty = null; // container bean
	String installDir = DefaultDirectories.getInstallDir();
	String fileName = "";
	String lastName = "";
	String parentBean = "";
	String inputFile= "";
	String relativeName = "";

	
	Class parentBeanClass = null;
	
	JTextField selectedFile;
	JLabel description = new JLabel("Selected File"); // Standard text

	JLabel filePathName = new JLabel();
	JButton browse = new JButton("Select New Image");
	JSImagePreview imagePreview = new JSImagePreview(filePathName);		


	/*****************************************
	 * Constructor
	 * @param pe
	 */
	public ImageBrowseEditor(PropertyEditor pe)
	{
		this.pe = pe;
		
		// Define geometry
		setSize(200, 150);
		setLayout (new GridLayout (3, 1));
		filePathName.setHorizontalAlignment(SwingConstants.CENTER);
		filePathName.setText((String)pe.getValue());
		filePathName.setForeground(Color.black );
		add(filePathName);
        add(imagePreview);
        imagePreview.setVisible(true);		
        add(browse);
		browse.addActionListener(this);
		setPreferredSize(getSize());
	}
	
	/**********************************************************************************
	 *  The custom editor is paintable 
	 */
	public boolean isPaintable() 
	{
		return true;
	}
	
	/**********************************************************************************
	 * Main interaction method
	 * Lets the user browse for a new image file        
	 */
	public void actionPerformed(ActionEvent e) 
	{
	    String temp="";
 		String installDir = DefaultDirectories.getInstallDir(); 
 		Component source = (Component)e.getSource();
 		if (source == browse) 
	    {
	      FileChooser chooser  = new FileChooser();
	      ImagePreview imagePreview = new ImagePreview(chooser);

	      String[] ext = { "jpeg", "jpg", "gif" };
	      String descr = "jpeg, jpg, gif";
	      chooser.setAccessory(imagePreview);
	      chooser.setApproveButtonText("Add Image");
	      // open below the install dir, at the current value
	      chooser.setCurrentDirectory(new File(installDir + "\\" + pe.getValue()));
	      chooser.setMultiSelectionEnabled(false);
	      chooser.addChoosableFileFilter(new SimpleFileFilter(ext, descr));
	      int option = chooser.showOpenDialog(this);
	      
	      // Once a selection has been made
      	  // Update the display and the property
	      if (option == JFileChooser.APPROVE_OPTION) 
	      {
        	  inputFile = chooser.getCurrentDirectory() + "\\" + chooser.getSelectedFile().getName();
        	  inputFile = inputFile.replace('\\', '/');
        	  if (inputFile.startsWith(installDir + '/'))
        	  {
        		  relativeName = inputFile.substring(installDir.length() + 1);
        	   	  pe.setValue(relativeName);
        	 	  filePathName.setText(relativeName);	        	   	  
        	   }
        	   else // offer to move the file below the install directory
        	   {
        		   moveImageFile(inputFile);
        	   }
	      }
	    }
	}
	
	/***********************************************************
	 * Move an image file from arbitrary location to an image dir
	 * @param fileToMove - source image file
	 */
	public void moveImageFile(String fileToMove)
	{
		int choice;
		String fileNameSuffix = "";
		String relativeNewFile = "";
		boolean copyComplete = false;
		
		FileChooser dirChooser  = new FileChooser();
		String[] ext = { "jpeg", "jpg", "gif" };
		String descr = "jpeg, jpg, gif";
		
		// ask the user whether the file should be copied below the install directory
		choice = JOptionPane.showConfirmDialog( this, 
				"All image files must reside below " 
				+ installDir + "\n Would you like to copy the " 
				+ fileToMove + " file to a directory below " + installDir + " ?",
				"Copy Files?", JOptionPane.YES_NO_OPTION);
				
		// copy the specified file to a sub-directory of the installation directory
		if (choice == JOptionPane.YES_OPTION)
		{
			// Select the Directory that the user wants to put the images in
			while (copyComplete == false)
			{
				dirChooser.setCurrentDirectory(new File(Directories.getImageDir()));
				dirChooser.setMultiSelectionEnabled(false);
				dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				dirChooser.setApproveButtonText("Select Directory");
				int dirOption = dirChooser.showOpenDialog(this);
			
				if (dirOption == JFileChooser.APPROVE_OPTION)
				{
					String newImageDir = dirChooser.getCurrentDirectory() + "\\"
						+ dirChooser.getSelectedFile().getName();
					newImageDir = newImageDir.replace('\\', '/'); // get rid of dos names
			        
					File f = new File(fileToMove);
					if (f.exists()) // copy the file if it exists
					{
						// copy the image file to the specified directory under installDir
			    		fileNameSuffix = 
			    			fileToMove.substring(fileToMove.lastIndexOf('/'));
			    		copyFile(
			            	fileToMove,
			            	newImageDir + fileNameSuffix);
						String newImageFile = newImageDir + fileNameSuffix;
						if (newImageFile.startsWith(installDir)) // file has now been transfered
						{ 
							relativeNewFile =
								newImageFile.substring(installDir.length() + 1);
							copyComplete = true;
							pe.setValue(relativeNewFile);	
							filePathName.setText(relativeNewFile);												
						}
						else
						{
							JOptionPane.showMessageDialog( this, 
								"The destination directory must be below "
								+ installDir + " Try Again",
								"Invalid Directory", JOptionPane.ERROR_MESSAGE );  							
						}
					} // if the source file exists 
				} // if user selected ok from the directory selection dialog
				else
					copyComplete = true; // don't want to do the copy 
			} // while copyComplete is false
		}// if user wants to copy the file		
	}

    /******************************************************************************
     * Simple file copy
     * 
     * @param source
     * @param destination
     */
    private void copyFile(
        String source, 
        String destination)
    {
    	// Create destination directories - if they do not already exist
    	destination = destination.replace('\\', '/');
 		File destinationDir = new File(destination.substring(0, destination.lastIndexOf('/')));
		if (destinationDir.exists() == false
			&&
		    destinationDir.mkdirs() == false)
		{
			ErrorHandler.reportMessage("Failed to make directories and transfer to "
				+ destination);
			return;
		}

	  	// do the transfer
        byte[] buf = new byte[1024];
        int len=0;
        try
        {
            FileInputStream fis = new FileInputStream(source);
            FileOutputStream fos = new FileOutputStream(destination);
            while( (len = fis.read(buf))>=0 )
            {
                fos.write(buf, 0, len);
            }
            fis.close();
            fos.flush();
            fos.close();
        }
        catch( IOException e )
        {
        	ErrorHandler.reportExceptionExtra(e,
        		"File output exception occured during transfer of " 
        		+ destination, this);
        }
    }
  	
    public void propertyChange (PropertyChangeEvent event) 
    { 
    }
    
    /******************************************************
     * Ensure the new image gets set via the property editor
     */
    public void firePropertyChange()
    {
    	if (pe != null)
  		{
  			pe.setValue(relativeName);
    		((PropertyEditorSupport)pe).firePropertyChange();
  		}
    }

}
