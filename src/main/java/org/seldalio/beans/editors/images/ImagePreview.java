package org.seldalio.beans.editors.images;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

import org.seldalio.swingif.MvImageIcon;

/**
 * File chooser accessory showing a thumbnail of the selected image file
 *
 */
public class ImagePreview extends JComponent implements PropertyChangeListener 
{
	File f = null;
	ImageIcon thumbnail = null;

	/*****************************************************************
	 * Constructor
	 * @param chooser the file chooser whose selected file is previewed
	 */
	public ImagePreview(JFileChooser chooser) 
	{
		setPreferredSize(new Dimension(100, 50));
		chooser.addPropertyChangeListener(this);
	}

	/**
	 * Set the file to preview
	 * @param file the image file
	 */
	public void setFile(File file) 
	{
		f = file;
		thumbnail = null;
		if (isShowing())
			repaint();
	}

	/**
	 * Load the image, scaled down to fit the preview width
	 */
	public void loadImage() 
	{
		if (f == null || !f.isFile())
			return;

		ImageIcon tmpIcon = new MvImageIcon(f.getPath());
		if (tmpIcon.getIconWidth() > 90)
			thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
		else
			thumbnail = tmpIcon;
	}

	/**************************************************
	 * Pick up the file selected in the chooser 
	 */
	public void propertyChange(PropertyChangeEvent e) 
	{
		if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName()))
			setFile((File) e.getNewValue());
	}

	/*****************************************************************
	 * Draw the thumbnail centred, getting the image if required
	 */
	protected void paintComponent(Graphics g) 
	{
		if (thumbnail == null)
			loadImage();

		if (thumbnail != null && thumbnail.getIconWidth() > 0)
		{
			int x = getWidth() / 2 - thumbnail.getIconWidth() / 2;
			int y = getHeight() / 2 - thumbnail.getIconHeight() / 2;
			if (y < 0)
				y = 0;
			if (x < 5)
				x = 5;
			thumbnail.paintIcon(this, g, x, y);
		}
	}

} // ImagePreview
