package org.seldalio.beans.editors.images;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.seldalio.swingif.MvImageIcon;
import org.seldalio.system.DefaultDirectories;

/**
 * Preview panel for NXYImage
 *
 */
public class NXYImagePreview extends JPanel implements ListSelectionListener 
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
	 * @param imageList reference to the listbox containing the images to display
	 */
	public NXYImagePreview(JList imageList) 
	{
		setPreferredSize(new Dimension(100, 50));
		setBackground(Color.lightGray);
		setOpaque(false);
		imageList.addListSelectionListener(this);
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
	
	/**************************************************
	 * Pick up the image selected in the list 
	 */
	public void valueChanged(ListSelectionEvent e) 
	{
		// full filename
		String prop = (String) ((JList) e.getSource()).getSelectedValue();
		String fname = installDir + '/'	+ prop;
		f = new File(fname);
		if (isShowing()) {
			drawImage = null;
			repaint();
		}
	}
	
	/*****************************************************************
	 * Draw, getting the image if required
	 * This draws a "No preview available" text if no image is available
	 */
	public void paint(Graphics g) 
	{

		if (drawImage == null)
			loadImage();

		if (drawImage != null && iw > 0)
			g.drawImage(drawImage, 0, 0, w, h, null);
		else
		{
			g.drawString("No preview", 0, g.getFontMetrics().getAscent() );
			g.drawString("available", 0, 2 * g.getFontMetrics().getAscent());						
		}
	}
	
} // NXYImagePreview
