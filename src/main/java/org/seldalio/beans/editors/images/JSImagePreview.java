package org.seldalio.beans.editors.images;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.seldalio.swingif.MvImageIcon;
import org.seldalio.system.DefaultDirectories;

/**
 * Preview panel for the image browse editor: shows the image named,
 * relative to the install directory, by the text of a label
 *
 */
public class JSImagePreview extends JPanel implements PropertyChangeListener 
{
	File f = null;
	Image drawImage = null;
	int iw = -1;
	int ih = -1;
	int w = 0;
	int h = 0;

	String installDir = DefaultDirectories.getInstallDir();

	/***************************************************************** 
	 * Default constructor
	 * @param filePathName the label holding the image name to display
	 */
	public JSImagePreview(JLabel filePathName) 
	{
		setPreferredSize(new Dimension(100, 50));
		setBackground(Color.lightGray);
		setOpaque(false);
		setImageName(filePathName.getText());
		filePathName.addPropertyChangeListener("text", this);
	}

	/** 
	 * The geometry of this panel is controlled by its parent
	 */
	public void setBounds(int x, int y, int w, int h) 
	{
		super.setBounds(x, y, w , h);
		this.w = w;
		this.h = h;
	}

	/**
	 * Load image
	 */
	public void loadImage() 
	{
		if (f == null)
			return;

		MvImageIcon tmpIcon = new MvImageIcon(f.getPath());
		drawImage = tmpIcon.getImage();
		iw = drawImage.getWidth(null);
		ih = drawImage.getHeight(null);
	}

	/**
	 * Take the image file from its name below the install directory
	 */
	private void setImageName(String name) 
	{
		if (name == null || name.length() == 0)
			f = null;
		else
			f = new File(installDir + '/' + name);
		drawImage = null;
		iw = -1;
	}
	
	/**************************************************
	 * Pick up the new image name from the label 
	 */
	public void propertyChange(PropertyChangeEvent e) 
	{
		setImageName((String) e.getNewValue());
		if (isShowing())
			repaint();
	}
	
	/*****************************************************************
	 * Draw, getting the image if required, scaled to fit the panel
	 * This draws a "No preview available" text if no image is available
	 */
	public void paint(Graphics g) 
	{

		if (drawImage == null)
			loadImage();

		if (drawImage != null && iw > 0 && ih > 0)
		{
			double scale = Math.min((double) w / iw, (double) h / ih);
			int dw = (int) (iw * scale);
			int dh = (int) (ih * scale);
			g.drawImage(drawImage, (w - dw) / 2, (h - dh) / 2, dw, dh, null);
		}
		else
		{
			g.drawString("No preview", 0, g.getFontMetrics().getAscent() );
			g.drawString("available", 0, 2 * g.getFontMetrics().getAscent());						
		}
	}
	
} // JSImagePreview
