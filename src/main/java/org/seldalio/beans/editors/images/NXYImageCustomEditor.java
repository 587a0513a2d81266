package org.seldalio.beans.editors.images;

import java.awt.BorderLayout;
import java.beans.PropertyEditor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.seldalio.system.DefaultDirectories;
import org.seldalio.system.Directories;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.SimpleFileFilter;
import org.seldalio.userif.filechooser.FileChooser;

/**
 * Custom editor for NXYImage
 *
 */
public class NXYImageCustomEditor extends JPanel 
{
	private Vector imageVector = null; // Maintain this as real vector not object array - for string manipulations
	private PropertyEditor pe = null; // receives the rebuilt list of images   
	private Object[] imageArray;
	private int currentlySelectedIndex = 0;

	NXYImageEditPanel imageEditPanel;
	String installDir = DefaultDirectories.getInstallDir();
	private String[] fileStrings;

	/*******************************************************************************
	 * Constructor - Lay the panel out and ensure valid input
	 * @param pe
	 */
	public NXYImageCustomEditor(PropertyEditor pe) 
	{
		super();
		imageEditPanel = new NXYImageEditPanel();
		this.pe = pe;

		// Geometry
		setLayout(new BorderLayout(0, 0));
		setSize(400, 250);

		imageEditPanel.setLayout(null);
		add("Center", imageEditPanel);
		imageEditPanel.setBounds(2, 24, 345, 273);
		imageEditPanel.setVisible(true);

		setPreferredSize(getSize());

		// Runs last because it reads the property editor and binds the edit panel, and both are
		// set above.
		initialise();
	}

	/******************************************************************************
	 * Initialization routine
	 */
	protected void initialise() 
	{
		int count = 0;
		int offset = 0;
		int where = 0;
		int beginIndex = 0;
		int endIndex = 0;
		boolean noEndColon = false;

		// The property value must be a String. "Not Assigned" and the empty string both mean no
		// images.
		Object images = pe.getValue();
		String imageStrings = (String) images;

		imageVector = new Vector();
		if (imageStrings.length() > 0 && imageStrings.equals("Not Assigned") == false) {
			// Tear the semicolon separated string apart - may or may not have a trailing semicolon.
			if (imageStrings.charAt(imageStrings.length() - 1) == ';') 
			{
				// Only need care with the last item
				imageStrings = imageStrings.substring(beginIndex, imageStrings.length() - 1); // exclude the trailing semicolon
			}

			// Count the number of images (separated by ;) - semicolon at end means its not extra
			count = 0;
			offset = 0;
			while ((where = imageStrings.indexOf(";", offset)) >= 0) 
			{
				// A semicolon at position 0 is not counted as ending an entry.
				if (where > 0)
					count++;
				offset = where + 1;
			}

			if (imageStrings.charAt(imageStrings.length() - 1) != ';') 
			{
				// No closing semicolon, just include the last image
				count++;
			}
			
			// Worked example: "a.gif;b.jpg;" becomes "a.gif;b.jpg" with one semicolon, so count is
			// 1 + 1 = 2. The loop below takes "a.gif" and the last token gives "b.jpg".
			imageArray = new Object[count];
			for (int i = 0; i < count - 1; i++) {
				endIndex = imageStrings.indexOf(';', beginIndex);
				imageArray[i] = imageStrings.substring(beginIndex, endIndex);
				imageVector.add(imageStrings.substring(beginIndex, endIndex));
			
				// new searchable substring
				beginIndex = endIndex + 1;
			}

			// the last entry is not followed by a semicolon
			// last token is anything after the last semicolon
			beginIndex= imageStrings.lastIndexOf(';');
			imageVector.add(imageStrings.substring(beginIndex + 1));
		
		}

		// Bind the custom editor to the edit panel
		imageEditPanel.setParent(this);
		// The "Not Assigned" value is left as it is, because updatePanels would write the rebuilt
		// list back into the property.
		if (imageStrings.equals("Not Assigned") == false)
				updatePanels();
	}

	/*************************************************************************
	 * Add an image to the list
	 */
	public void addImage() 
	{
		String inputFile = "";
		String relativeName = "";

		FileChooser chooser = new FileChooser();
		ImagePreview imagePreview = new ImagePreview(chooser);

		String[] ext = { "jpeg", "jpg", "gif" };
		String descr = "jpeg, jpg, gif";
		chooser.setAccessory(imagePreview);
		chooser.setMultiSelectionEnabled(true);
		chooser.setApproveButtonText("Add Image");
		// open below the install dir, at the current value
		chooser.setCurrentDirectory(new File(installDir + "\\" + pe.getValue()));
		chooser.addChoosableFileFilter(new SimpleFileFilter(ext, descr));
		int option = chooser.showOpenDialog(this);

		// Once a selection has been made set up panels
		// Update the display
		if (option == JFileChooser.APPROVE_OPTION) {
			File[] files = chooser.getSelectedFiles();
			
			if ( files.length == 0)
			{ // no multiple selection reported - fall back to the single selected file
				files = new File[1];
				files[0] = chooser.getSelectedFile();
			}
			// collect up a list of the selected file names
			fileStrings = new String[files.length];

			for (int i = 0; i < files.length; i++) 
			{
				fileStrings[i] = files[i].toString();
				fileStrings[i] = fileStrings[i].replace('\\', '/'); // file separator - back slashes ugly
			}
			if (fileStrings[0].startsWith(installDir + '/') == false) // first is fine then all are fine
			{ // offer to move the files below the install directory
				moveImageFiles();
			} 
			else 
			{
				for (int i = 0; i < files.length; i++) 
				{
					// strip root off for relative image name - this also can include sub directories
					relativeName = fileStrings[i].substring(installDir.length() + 1);
					imageVector.add(relativeName);
					// The selection is set before the refresh so it points at the entry just
					// added.
					setCurrentlySelectedIndex(imageVector.size() - 1);		// user has just added to the end						
					updatePanels();
				}
			}
		}
	}

	/***********************************************************
	 * Move an image file(s) from arbitrary location to an image dir then add to
	 * listbox
	 */
	public void moveImageFiles() 
	{

		int choice;
		String fileNameSuffix = "";
		String relativeName = "";
		boolean copyComplete = false;

		FileChooser dirChooser = new FileChooser();
		String[] ext = { "jpeg", "jpg", "gif" };
		String descr = "jpeg, jpg, gif";

		// ask the user whether the files should be copied below the install directory
		choice = JOptionPane.showConfirmDialog(this,
				"All image files must reside below " + installDir
						+ "\n Would you like to copy the image file(s) to a directory below "
						+ installDir + " ?", "Copy Files?",
				JOptionPane.YES_NO_OPTION);

		// copy the specified files to a sub-directory of the installation
		// directory
		if (choice == JOptionPane.YES_OPTION) 
		{
			// Select the Directory that the user wants to put the images in
			while (copyComplete == false) {
				dirChooser.setCurrentDirectory(new File(Directories
						.getImageDir()));
				dirChooser.setMultiSelectionEnabled(false);
				dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				dirChooser.setApproveButtonText("Select Directory");
				int dirOption = dirChooser.showOpenDialog(this);

				// check if the user selected ok rather than cancel
				if (dirOption == JFileChooser.APPROVE_OPTION) 
				{
					// The path is built with a backslash and then normalised to '/' on the next
					// line.
					String newImageDir = dirChooser.getCurrentDirectory()	+ "\\" + dirChooser.getSelectedFile().getName();
					newImageDir = newImageDir.replace('\\', '/'); // get rid of dos names

					for (int j = 0; j < fileStrings.length; j++) 
					{
						File f = new File(fileStrings[j]);
						if (f.exists()) // copy the file if it exists
						{ 
							// copy the image file to the specified directory under
							// installDir
							
							fileNameSuffix = fileStrings[j].substring(fileStrings[j].lastIndexOf('/'));
							copyFile(fileStrings[j], newImageDir + fileNameSuffix);
							String newImageFile = newImageDir + fileNameSuffix;
							if (newImageFile.startsWith(installDir)) // file has now been transfered
							{ 
								// installDir.length() + 1 also drops the '/' after the install
								// directory. With installDir "/opt/app", "/opt/app/img/a.gif"
								// becomes "img/a.gif".
								relativeName = newImageFile	.substring(installDir.length() + 1);
								copyComplete = true;
								imageVector.add(relativeName);
								setCurrentlySelectedIndex(imageVector.size() - 1); 		// user has just added to the end
								updatePanels();
							} 
							else 
							{
								JOptionPane.showMessageDialog(this,	"The destination directory must be below "
												+ installDir + " Try Again",
												"Invalid Directory",
												JOptionPane.ERROR_MESSAGE);
							}
						} // if the source file exists
					} // for each selected file			
				}	// if user selected ok from the directory selection dialog
				else
					copyComplete = true; // don't want to do the copy
			} // while copyComplete is false
		}// if user wants to copy the files	
	}

	/*****************************************************
	 * User has selected an image file from the list and wants to remove it
	 * @param name
	 */
	public void removeImage(String name, int index) {
		if (index < imageVector.size() && index >= 0) {
			imageVector.remove(index);

			if (imageVector.size() > 0) {
				// Selection moves to the previous entry. Removing entry 0 leaves the selection at
				// 0, which is now the entry that followed it.
				if (index > 0)
					setCurrentlySelectedIndex(index - 1);
			} else
				setCurrentlySelectedIndex(-1); // make sure nothing selected
			updatePanels();
		}
	}

	/***********************************************************************
	 * Move the currently selected image up one position 
	 * @param String name of the item to move
	 * @param index integer index of the item to move
	 */
	public void moveImageUp(String name, int index) 
	{
		// The first entry cannot move up.
		if (index < imageVector.size() && index > 0) 
		{
			imageVector.remove(index);
			// The name argument is inserted rather than the removed element, so callers must pass
			// the name that sits at index.
			imageVector.insertElementAt(name, index - 1);
			setCurrentlySelectedIndex(index - 1);
			updatePanels();
		}
	}

	/*****************************************************************************
	 * Move the selected image down one position
	 * @param String name of the item to move
	 * @param int index of the item to move
	 */
	public void moveImageDown(String name, int index) 
	{
		// The last entry cannot move down.
		if (index < imageVector.size() - 1 && index >= 0) 
		{
			imageVector.remove(index);
			imageVector.insertElementAt(name, index + 1);
			setCurrentlySelectedIndex(index + 1);					
			updatePanels();
		}
	}

	/*******************************************************
	 * Refresh this panel, the edit panel and change value in Property 
	 */
	private void updatePanels()
	{
		String newImageString = ""; 
		imageEditPanel.updateContents();

		//   Now must remake the string using the vector
		for (int i = 0; i < imageVector.size(); i++)
		{
			// Entries are joined with ';' and no trailing separator. The parser in initialise
			// accepts this form as well as one with a trailing semicolon.
			newImageString += ((String) imageVector.elementAt(i));
			if (i < imageVector.size() - 1)
				newImageString += ';'; // insert the seperator if required
		}
		// Every list change is written back to the property editor straight away.
		pe.setValue(newImageString);	
	}

	/***********************************************************************
	 * Get the underlying list of images  
	 * @return
	 */
	public Object[] getCurrentList() 
	{
		// The caller gets a new array, so changing it does not change imageVector.
		String[] retval = new String[imageVector.size()];
		for (int i = 0; i < retval.length; i++) {
			retval[i] = (String) imageVector.elementAt(i);
		}
		return retval;
	}

	/******************************************************************************
	 * Keep track of the most recent item selected by user or the last added item 
	 * @param index
	 */
	public void setCurrentlySelectedIndex(int index) 
	{
		currentlySelectedIndex = index;
	}
	
	/*******************************************************************************
	 * Get the currently selected index 
	 * @return
	 */
	public int getCurrentlySelectedIndex() 
	{
		return currentlySelectedIndex;
	}

	/*******************************************************
	 * Simple file copy
	 * 
	 * @param source
	 * @param destination
	 */
	private void copyFile(String source, String destination) 
	{
		// Create destination directories - if they do not already exist
		destination = destination.replace('\\', '/'); //linux
		// The parent directory is everything before the last '/', which is why backslashes are
		// converted first.
		File destinationDir = new File(destination.substring(0, destination.lastIndexOf('/')));
		// mkdirs runs only when the directory is missing. If it fails, nothing is copied.
		if (destinationDir.exists() == false && destinationDir.mkdirs() == false) 
		{
			ErrorHandler.reportMessage("Failed to make directories and transfer to " + destination);
			return;
		}

		// do the transfer
		byte[] buf = new byte[1024];
		int len = 0;
		try 
		{
			FileInputStream fis = new FileInputStream(source);
			FileOutputStream fos = new FileOutputStream(destination);
			// read returns -1 at end of stream. Only the len bytes actually read are written.
			while ((len = fis.read(buf)) >= 0) 
				fos.write(buf, 0, len);
			
			fis.close();
			fos.flush();
			fos.close();
		} 
		catch (IOException e) 
		{
			ErrorHandler.reportExceptionExtra(e, "File output exception occured during transfer of " + destination, this);
		}
	}
	
} //NXYImageCustomEditor
