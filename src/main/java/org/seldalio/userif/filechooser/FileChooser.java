package org.seldalio.userif.filechooser;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * File chooser that handles the "." file name used for directory selection
 */
public class FileChooser extends JFileChooser
{
	public FileChooser()
	{
	}
		
	public FileChooser( String filename )
	{
		super( filename );
	}
			
	/*
	 * setCurrentDirectory reverts the selected file to the directory, instead
	 * of leaving it blank as you might expect. Hence we need to change this file 
	 * to end with "."
	 */	
	public void setCurrentDirectory( File file )
	{
		super.setCurrentDirectory( file );
		if ( getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY )
		{
			FileChooserUI ui = getUI();
			if ( ui instanceof BasicFileChooserUI )
				( ( BasicFileChooserUI ) ui ).setFileName( "." );
		}
	} 
	
	public void setSelectedFile( File file )
	{
		// If the file is null then just return
		if ( file == null)
			return;

		// If the selection mode is single file and a directory is passed
		// in then just return
		if ( getFileSelectionMode() == JFileChooser.FILES_ONLY && file.isDirectory())
			return;

		super.setSelectedFile( file );
	}
		
	/*
	 * getSelectedFile returns '(dir)/.' instead of '(dir)'
	 */
	public File getSelectedFile()
	{
		File file = super.getSelectedFile();
		// try to avoid nullpointer on String method if null, but shouldn't happen
		if ( file != null && file.getPath().replace( '\\', '/' ).endsWith( "/." ) )
			return super.getCurrentDirectory();
		else
			return file;
	}

	/*
	 * Avoid getCurrentDirectory returning '(dir)/.' instead of 'dir'
	 */
	public File getCurrentDirectory()
	{
		File file = super.getSelectedFile();
		if ( file != null && file.getPath().replace( '\\', '/' ).endsWith( "/." ) )
			return super.getCurrentDirectory().getParentFile();
		else
			return super.getCurrentDirectory();
	}
}
