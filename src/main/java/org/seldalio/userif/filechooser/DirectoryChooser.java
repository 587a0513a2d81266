package org.seldalio.userif.filechooser;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * Subclasses JFileChooser to allow only directories to be selected
 * 
 * It uses knowledge of the implementation of BasicFileChooserUI, and only
 * adjusts the file name when that UI is in use.
 * 
 * A different solution, not dependent on BasicFileChooserUI, is to use the 
 * accessory component, or even the FileView. The accessory component works
 * only if you don't need a file chooser preview accessory. The FileView
 * looks at files only one at a time, and cannot receive setCurrentDirectory
 * events.
 * 
 */
public class DirectoryChooser extends JFileChooser
	{
	public DirectoryChooser()
		{
		super();
		setMode();
		}
		
		public DirectoryChooser( String filename )
			{
			super( filename );
			setMode();
			}
			
	protected void setMode()
		{
		setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
		}
		
	/*
	 * setCurrentDirectory reverts the selected file to the directory, instead of 
	 * leaving it blank as you might expect. 
	 * Hence we need to change this file to end with "."
	 */	
	public void setCurrentDirectory( File file )
		{
		super.setCurrentDirectory( file );
    FileChooserUI ui = getUI();
    if ( ui instanceof BasicFileChooserUI )
    	( ( BasicFileChooserUI ) ui ).setFileName( "." );
		} 
		
	/*
	 * getSelectedFile returns '(dir)/.' instead of '(dir)'
	 */
	public File getSelectedFile()
		{
		File file = super.getSelectedFile();
		// try to avoid nullpointer on String method if null, but shouldn't happen
		if ( file != null && file.getPath().replace( '\\', '/' ).endsWith( "/." ) )
			{
			return super.getCurrentDirectory();
			}
		else
			return file;
		}
	}
