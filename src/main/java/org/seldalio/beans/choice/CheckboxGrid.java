package org.seldalio.beans.choice;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.Beans;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.containers.BeanContainer;

/**
 * A grid of check boxes, one for each label. The labels come from the String[]
 * of the model property modelCheckValues or, when none is set, from
 * userCheckValues. A click sends the String[] of the checked labels to the
 * model property modelSelectValues, and changes of that property check the
 * boxes named in it. When exclusive, only one box can be checked at a time.
 */
public class CheckboxGrid extends BeanContainer implements ModelUpdateListener, ActionListener
{
	static final long serialVersionUID = -6107246389114857362L;

	private GridLayout layout = null;
	private ModelPropertyInterface modelCheckValues = null;
	private ModelPropertyInterface modelSelectValues = null;
	private String userCheckValues[] = {"Check 1", "Check 2", "Check 3"};
	private boolean exclusive = false;

	/** the labels shown */
	private String checkValues[] = null;
	private JToggleButton checkboxes[] = null;
	private ButtonGroup group = null;

	/** This is a Vector containing the listeners to changes of the interface */
	private Vector listeners = null;

	public CheckboxGrid()
	{
		super();
		fmpSaveNames = new String[]{"modelCheckValues", "modelSelectValues"};
		normalSaveNames = new String[]{"hgap", "columns", "exclusive", "background", "foreground", "rows", "vgap",
		                               "userCheckValues", "font"};
		setLayout(layout=new GridLayout(0,1,2,2));
		buildCheckboxes();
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

	/** Sets whether only one box can be checked at a time (radio buttons) */
	public void setExclusive(boolean exclusive)
	{
		this.exclusive = exclusive;
		buildCheckboxes();
	}
	public boolean isExclusive()
	{
		return exclusive;
	}

	/** Sets the labels used when no modelCheckValues property is set */
	public void setUserCheckValues(String values[])
	{
		userCheckValues = values;
		buildCheckboxes();
	}
	public String[] getUserCheckValues()
	{
		return userCheckValues;
	}

	/** Sets the model property (String[]) holding the labels of the boxes */
	public void setModelCheckValues(ModelPropertyInterface mp)
	{
		if(ma != null && modelCheckValues != null)
			ma.removeModelUpdateListener(modelCheckValues, this);
		modelCheckValues = mp;
		if(ma != null && modelCheckValues != null)
			ma.addModelUpdateListener(modelCheckValues, this);
		buildCheckboxes();
	}
	public ModelPropertyInterface getModelCheckValues()
	{
		return modelCheckValues;
	}

	/** Sets the model property (String[]) receiving the labels of the checked boxes */
	public void setModelSelectValues(ModelPropertyInterface mp)
	{
		if(ma != null && modelSelectValues != null)
			ma.removeModelUpdateListener(modelSelectValues, this);
		modelSelectValues = mp;
		if(ma != null && modelSelectValues != null)
			ma.addModelUpdateListener(modelSelectValues, this);
		setSelected();
	}
	public ModelPropertyInterface getModelSelectValues()
	{
		return modelSelectValues;
	}

	public void setFont(Font f)
	{
		super.setFont(f);
		if(checkboxes != null)
			for(int i=0; i<checkboxes.length; i++)
				checkboxes[i].setFont(f);
		growToFit();
	}

	public void setForeground(Color c)
	{
		super.setForeground(c);
		if(checkboxes != null)
			for(int i=0; i<checkboxes.length; i++)
				checkboxes[i].setForeground(c);
	}

	/**
	 * Creates a check box (a radio button when exclusive) for each label,
	 * then checks the boxes named by modelSelectValues
	 */
	protected synchronized void buildCheckboxes()
	{
		if(modelCheckValues != null)
			checkValues = (String[])modelCheckValues.getValue();
		else
			checkValues = userCheckValues;
		if(checkValues == null)
			checkValues = new String[0];

		removeAll();
		group = exclusive ? new ButtonGroup() : null;
		checkboxes = new JToggleButton[checkValues.length];
		MouseListener mouseListeners[] = getMouseListeners();
		MouseMotionListener motionListeners[] = getMouseMotionListeners();

		for(int i=0; i<checkValues.length; i++)
		{
			JToggleButton cb = exclusive ? (JToggleButton)new JRadioButton(checkValues[i]) : new JCheckBox(checkValues[i]);
			cb.setOpaque(false);
			if(isFontSet()) cb.setFont(getFont());
			if(isForegroundSet()) cb.setForeground(getForeground());
			cb.addActionListener(this);
			// the edit helper listens to the boxes as well
			for(int j=0; j<mouseListeners.length; j++)
				cb.addMouseListener(mouseListeners[j]);
			for(int j=0; j<motionListeners.length; j++)
				cb.addMouseMotionListener(motionListeners[j]);
			if(group != null) group.add(cb);
			checkboxes[i] = cb;
			add(cb);
		}
		setSelected();
		growToFit();
		validate();
		repaint();
	}

	/** Grows to show all the boxes, keeping any larger size set by the user */
	private void growToFit()
	{
		Dimension d = getPreferredSize();
		Dimension s = getSize();
		if(d.width > s.width || d.height > s.height)
			setSize(Math.max(d.width, s.width), Math.max(d.height, s.height));
		layout.layoutContainer(this);
	}

	/** Checks the boxes whose labels are in the value of modelSelectValues */
	protected void setSelected()
	{
		if(modelSelectValues == null || checkboxes == null)
			return;
		String selected[] = (String[])modelSelectValues.getValue();
		if(group != null)
			group.clearSelection();
		for(int i=0; i<checkboxes.length; i++)
		{
			boolean checked = false;
			if(selected != null)
				for(int j=0; j<selected.length; j++)
					if(checkValues[i].equals(selected[j]))
					{
						checked = true;
						break;
					}
			checkboxes[i].setSelected(checked);
		}
	}

	/** Sends the labels of the checked boxes to modelSelectValues */
	public void actionPerformed(ActionEvent e)
	{
		if(Beans.isDesignTime() || modelSelectValues == null)
			return;
		Vector v = new Vector(checkboxes.length);
		for(int i=0; i<checkboxes.length; i++)
			if(checkboxes[i].isSelected())
				v.addElement(checkValues[i]);
		MapStore ms = new MapStore(modelSelectValues.getType());
		ms.setValue((Object)v.toArray(new String[0]));
		fireInterfaceUpdateEvent(new InterfaceUpdateEvent(modelSelectValues, ms));
	}

	public synchronized void handleModelUpdate(ModelPropertyInterface source)
	{
		if(modelCheckValues != null && source.sameMapStore(modelCheckValues))
			buildCheckboxes();
		else if(modelSelectValues != null && source.sameMapStore(modelSelectValues))
			setSelected();
	}

	public void setModelAccess(ModelAccessInterface ma)
	{
		ModelAccessInterface oldma = this.ma;
		super.setModelAccess(ma);
		addInterfaceUpdateListener((InterfaceUpdateListener)ma);
		if(oldma != null && oldma != ma)
			removeInterfaceUpdateListener((InterfaceUpdateListener)oldma);
	}

	public void finalizeSeldalio()
	{
		super.finalizeSeldalio();
		if(ma != null)
		{
			if(modelCheckValues != null)
				ma.removeModelUpdateListener(modelCheckValues, this);
			if(modelSelectValues != null)
				ma.removeModelUpdateListener(modelSelectValues, this);
			removeInterfaceUpdateListener((InterfaceUpdateListener)ma);
		}
	}

	public void addInterfaceUpdateListener(InterfaceUpdateListener l)
	{
		if(listeners == null)
			listeners = new Vector(2);
		if(!listeners.contains(l))
			listeners.addElement(l);
	}

	public void removeInterfaceUpdateListener(InterfaceUpdateListener l)
	{
		if(listeners != null && listeners.contains(l))
			listeners.removeElement(l);
	}

	protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e)
	{
		if(listeners != null)
		{
			Vector v = null;
			synchronized(this)
			{
				v = (Vector)listeners.clone();
			}
			for(int i=0; i<v.size(); i++)
				((InterfaceUpdateListener)v.elementAt(i)).handleInterfaceUpdate(e);
		}
	}
}
