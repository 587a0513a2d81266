/*
 * Shows a panel of LinkButtons, one for each enabled row of a String[][] held by the model
 * property "Current Resources". setModelAccess looks up that property, registers the group as its
 * update listener and calls setValue. Each later update passes through handleModelUpdate to
 * setValue, which discards every button and builds them all again. The buttons sit in a GridLayout
 * whose gap, row and column setters resize and re-lay out the group at once. A mouse listener
 * added to the group is remembered and attached to every newly built button, while the group
 * itself handles mouse events only at design time.
 */
package org.seldalio.beans.button;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.containers.BeanContainer;

public class LinkButtonGroup extends BeanContainer implements ModelUpdateListener
{
	public static final int MIN_WIDTH=20;
	public static final int MIN_HEIGHT=20;
	/**
	 * Resource row layout as used below: column 0 is the data path, 1 the image path, 2 the user
	 * help and 3 the enable flag, so every row needs at least four entries.
	 */
	public static final int NUM_RESOURCE_COLUMNS = 4;
	public static final int IMAGE_COLUMN    = 1;
	public static final int ENABLE_COLUMN   = 3;

	private GridLayout layout = null;
	private ModelPropertyInterface fmp = null;
	private MouseListener mouseListener;
	/**
	 * Buttons from the latest setValue, in resource order; repaint walks this array.
	 */
	private LinkButton linkButtons[] = null;

	public LinkButtonGroup()
	{
		super();
		// These names match the six properties published by LinkButtonGroupBeanInfo.
		fmpSaveNames = new String[]{"modelProperty"};
		normalSaveNames = new String[]{"hgap", "columns", "background", "rows", "vgap"};
		// One row with zero columns lets GridLayout add a column per button, so five enabled
		// resources give one row of five cells with 2-pixel gaps.
		setLayout(layout=new GridLayout(1,0,2,2));
	}

	@Override
	public Insets getInsets() { return new Insets(3,3,3,3); }

	public void setVgap(int gap)
	{
		layout.setVgap(gap);
		// Force proper re-draw
		setSize(getPreferredSize());
		layout.layoutContainer(this);
	}
	public int getVgap()
	{
		return layout.getVgap();
	}
	public void setHgap(int gap)
	{
		layout.setHgap(gap);
		// Force proper re-draw
		setSize(getPreferredSize());
		layout.layoutContainer(this);
	}
	public int getHgap()
	{
		return layout.getHgap();
	}
	/**
	 * GridLayout rejects rows and columns both being zero, so setRows(0) only works after a
	 * non-zero column count is set.
	 */
	public void setRows(int rows)
	{
		layout.setRows(rows);
		// Force proper re-draw
		setSize(getPreferredSize());
		layout.layoutContainer(this);
	}
	public int getRows()
	{
		return layout.getRows();
	}
	public void setColumns(int cols)
	{
		layout.setColumns(cols);
		// Force proper re-draw
		setSize(getPreferredSize());
		layout.layoutContainer(this);
	}
	public int getColumns()
	{
		return layout.getColumns();
	}

	/**
	 * Rebuilds everything from fmp.getValue(), which must be a String[][]. For example, rows
	 * {"a","x.gif","help","true"} and {"b",null,"h","false"} yield a single button. This parameter
	 * hides the field of the same name.
	 */
	public void setValue(ModelPropertyInterface fmp)
	{
		super.finalizeSeldalio();

		removeAll();

		String resources[][] = (String[][])fmp.getValue();
		linkButtons = new LinkButton[0];
		Vector linkButtonVec = new Vector<LinkButton>();

		for(int i=0; i<resources.length; i++)
		{
			// Ignore 'disabled' images
			String enableStr = resources[i][ENABLE_COLUMN];

			// The test is case-sensitive: only "true" enables a row; null, "TRUE" or "false" skip
			// it.
			if((enableStr != null) && enableStr.equals(Boolean.TRUE.toString()))
			{
				// Override imageUpdate to resize the button and this group once the image has fully loaded
				LinkButton lb =
				new LinkButton()
				{
					public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
					{
						// ALLBITS means the image is fully loaded, so the button's preferred size
						// is final. The button is resized first and then the group.
						if((infoflags & ALLBITS) != 0)
						{
							adjustSize();
							LinkButtonGroup.this.adjustSize(); // and container
						}
						return super.imageUpdate(img, infoflags, x, y, width, height);
					}
				};
				linkButtonVec.addElement(lb);
				initialiseLinkButton(lb, resources[i]);
				if(mouseListener != null) lb.addMouseListener(mouseListener);
				add(lb);
			}
		}

		if(linkButtonVec.size() > 0)
		{
			linkButtons = new LinkButton[linkButtonVec.size()];

			// Wait until each button reports a non-zero preferred height
			for(int i=0; i<linkButtons.length; i++)
			{
				linkButtons[i] = (LinkButton)linkButtonVec.elementAt(i);
				// Blocks the calling thread, polling every 100 ms until the button reports a
				// non-zero preferred height. An interrupt is ignored and polling continues.
				while(linkButtons[i].getPreferredSize().height == 0)
					try { Thread.sleep(100); } catch (InterruptedException e) {}
			}
			setSize(getPreferredSize());
		}
		adjustSize();

		layout.layoutContainer(this);
		repaint();
	}

	/**
	 * Synchronized on the group, like handleModelUpdate, so this sizing pass and an update-driven
	 * rebuild cannot interleave.
	 */
	public synchronized void adjustSize()
	{
		// Size every button to its preferred size, then the group
		Component c[] = getComponents();

		for(int i=0; i<c.length; i++)
			if(c[i] instanceof LinkButton)
			{
				LinkButton button = (LinkButton)c[i];
				button.setSize(button.getPreferredSize());
			}
		setSize(getPreferredSize());
		layout.layoutContainer(this);
		validate();
	}

	/**
	 * Links the button to the group's model access, sets the image only when column 1 is
	 * non-empty, then fixes border, transparency and link targets before applying the data path
	 * and help text.
	 */
	protected void initialiseLinkButton(LinkButton lb, String resources[])
	{
		// Create default button
		lb.setModelAccess(ma);

		if(resources[IMAGE_COLUMN] != null && !resources[IMAGE_COLUMN].equals(""))
		{
			lb.setImagePathType(3);
			lb.setImagePath(resources[IMAGE_COLUMN]);
		}
		lb.setBorderWidth(0); // default
		lb.setTransparent(true);
		lb.getPreferredSize();

		lb.setDataPathType(2);
		lb.setRetargetBrowser(true);
		lb.setUseNewWindow(true);
		lb.setTargetFrame("int");

		lb.setDataPath(resources[0]);
		lb.setUserHelp(resources[2]);
	}

	public synchronized void handleModelUpdate(ModelPropertyInterface source)
	{
		// Rebuilds only when the update comes from the same map store as the watched property.
		if(fmp.sameMapStore(source)) setValue(fmp);
	}
	public void repaint()
	{
		super.repaint();
		// Repaint the buttons as well
		if(linkButtons != null)
			for(int i=0; i<linkButtons.length; i++)
				linkButtons[i].repaint();
	}

	public void setModelAccess(ModelAccessInterface ma)
	{
		// The old access is kept so the listener can be removed from it using the previous fmp
		// before fmp is replaced. ma itself must not be null, because getProperty is called on it.
		ModelAccessInterface oldma = this.ma;
		super.setModelAccess(ma);
		if(oldma != null && fmp != null)
			oldma.removeModelUpdateListener(fmp, this);
		fmp = ma.getProperty("Current Resources");
		// If "Current Resources" is missing, no listener is registered and the existing buttons
		// are left as they are.
		if(fmp != null)
		{
			ma.addModelUpdateListener(fmp, this);
			setValue(fmp); // Force repaint
		}
	}

	public void finalizeSeldalio()
	{
		super.finalizeSeldalio();
		if(ma != null && fmp != null)
			ma.removeModelUpdateListener(fmp, this);
	}

	public void paint(Graphics g)
	{
		super.paint(g);
	}

	public void addMouseListener(MouseListener l)
	{
		super.addMouseListener(l);
		// Only the most recently added listener is passed to buttons built later; earlier
		// listeners stay on the group alone.
		mouseListener = l;
	}
	public void removeMouseListener(MouseListener l)
	{
		super.removeMouseListener(l);
		if(mouseListener == l) mouseListener = null;
	}

	// Bean-like access
	public void setModelProperty(ModelPropertyInterface fmp) { this.fmp = fmp; }
	public ModelPropertyInterface getModelProperty() { return fmp; }

	public void processMouseEvent(MouseEvent e)
	{
		// At run time the group drops its own mouse events, so clicks are handled only by the
		// buttons.
		if(Beans.isDesignTime())
			super.processMouseEvent(e);
	}
}
