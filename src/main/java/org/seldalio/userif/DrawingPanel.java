package org.seldalio.userif;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.beans.Beans;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JPanel;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.LinkedComponentParent;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.ShowHelp;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.model.access.IfAccess;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.access.ModelLoadException;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.report.ReportList;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.deploy.DeployTask;
import org.seldalio.userif.overlay.Overlay;

/**
 * Description: Panel base class for DrawingFrame,
 * DrawingPanel is the main display panel used by seldalio for actual displays,
 * and is the main area used in components displays
 */

public class DrawingPanel extends JPanel implements ShowHelp, IfAccess, BeanInterface,
		EditClient, LinkedComponentParent, Externalizable, Cloneable {

	/**
	 * Keep this value fixed so streams written earlier still deserialize against this class.
	 */
	static final long serialVersionUID = 729168109606599898L ;
	
	private int width;
	private int height;

	private int startx = 10;

	public boolean helpOn = false; 
	
	// message handling specific to Display components and Frames 
	protected boolean saveMessages = true;
	protected boolean printMessages = false;
	protected boolean clearMessages = false;
	protected boolean editMessages = false;
	protected String messagePrintTitle = "";
	
	// flag for display type, is setup only legal 
	private boolean endUser;
	
	public Container parent;
	public ModelAccess modt = null;
	
	protected EditHelper editHelper;

	protected ReportList reportList;
	protected int reportPeriod;
	protected ReportRunner reportRunner = null;

	protected String loadDirectory = "./setups";

	protected Object annotation = null;
	protected Color selectColor = Color.green;
	
	protected boolean wasEdited = false; 

	/** 
	 * need to remember which components have been set invisible when drawing
	 */
	private boolean[] savedVisibility = new boolean[0];
	private Component[] savedComponents = new Component[0];
	private boolean selected = true;         

	Image screenImage;

	protected PropertyTree pt;
	
	/**
	 * Constructor intended for use with Externalizable, 
	 * must be public and contain no arguments.
	 */
	public DrawingPanel () {
	 // empty constructor	
	}
	
	public DrawingPanel (final int width, 
			final int height, 
			final Container parent,
			final boolean endUser) {
		
		super();
		this.width = width;
		this.height = height;
		this.parent = parent;
		this.endUser = endUser;
		setSize(width, height);
		// This goes through the overridden setBackground, so a new panel starts with wasEdited
		// true and triggers a save button update.
		setBackground(Color.white);
		// A null layout means components keep their own bounds, which getPreferredSize relies on.
		setLayout(null);
		reportList = new ReportList();
		reportPeriod = 0;  // switched off

		setDoubleBuffered(true);
	}
	
	/**
	 * use this method to report that the displays data has been 
	 * edited, updates the save button state
	 */
	public void setWasEdited(boolean wasEdited) {
		this.wasEdited = wasEdited; 
		
		// get UiManager to update save button state
		final UiManager uiManager = UiManager.getUiManager();
		if (uiManager != null)
			uiManager.setSaveButtonState(wasEdited);
		else 
			ErrorHandler.reportError("UiManager has not been created", this);
	}
	
	public boolean isWasEdited() {
		return wasEdited; 
	}
	

	public void setBackground(final Color color) {
		super.setBackground(color);
		setWasEdited(true); 
	}
	
	
	/**
	 * Makes a copy of the drawing panel
	 * @return Object - generated copy of original object, or null if cloning fails
	 */
	 public Object getClone() {
	 	// This returns null if cloning fails. The copy is shallow, so it shares the model access,
	 	// edit helper and report list with this panel.
	 	Object clone = null; 
	 	try {
	 		clone = clone();
	 	}
	 	catch (CloneNotSupportedException ce) {;}
	 	return clone; 
    }
	
	public boolean isSaveMessages() { return saveMessages; }
	
	public void setSaveMessages(final boolean b) { saveMessages = b; }
	
	public boolean isClearMessages() { return clearMessages; }
	
	public void setClearMessages(final boolean b) { clearMessages = b; }
   
   public boolean isPrintMessages() { return printMessages; }
   
   public void setPrintMessages(final boolean b) { printMessages = b; }

   public boolean isEditMessages() { return editMessages; }
   
   public void setEditMessages(final boolean b) { editMessages = b; }
   
   public void setMessagePrintTitle(final String s) { messagePrintTitle = s; }
   
   public String getMessagePrintTitle() { return messagePrintTitle; }
	

	public void setModelAccess(final ModelAccessInterface ma) {
		// ma must be a ModelAccess. The report list is rebound to the new model as well.
		this.modt = (ModelAccess) ma;
		this.modt.setDrawingPanel(this);

		if (reportList != null)
			reportList.setModelAccess(this.modt);
	}
	
	
	/**
	 * Sets the edit helper and passes it the model access, this panel as
	 * edit client and the select colour.
	 */
	public void setEditHelper(final EditHelperInterface editHelper) {
		// Call this after setModelAccess, because the helper receives the model access held at
		// this moment.
		this.editHelper = (EditHelper) editHelper;

		if (editHelper != null) {
			this.editHelper.setModelAccess(modt);
			this.editHelper.setEditClient(this);
			this.editHelper.setSelectColor(selectColor);
		}
	}
	/**
	 * returns reference to data model
	 */
	public ModelAccessInterface getModelAccess() { return modt; }
	
	/**
	 * loads from file specified by relative path
	 */
	public void setModelAccess(final ModelAccess ma, final String fname) {
		
		setModelAccess(ma);
		try {                 // load IfObjects
			ma.readIfObjectsFile(fname); 
		}
		catch (ModelLoadException e) { ErrorHandler.reportException(e, this); }
	}

	
	/**
	 * Internal type use, sets endUser flag for this class of objects
	 */
	public void setEndUser(final boolean b) {
		endUser = b;
	}
  

	public void initialiseBeanObjects() {
		// initialise all model objects through the editHelper
		final Vector v = (Vector)modt.getObjectVector().clone(); // this to avoid possibility of concurrent access errors
		// Every object in the model must be a BeanInterface. Both modt and editHelper must already
		// be set.
		for (int i = v.size()-1; i >= 0; i--)
			editHelper.initialiseBean((BeanInterface) v.elementAt(i));
	}

	
	public void setAnnotation(final Object annotation) { this.annotation = annotation; }
	
	public Object getAnnotation() { return annotation;  }
	
	/**
	 * Preferred size covers all model objects, or the panel size if there are none
	 */
	public Dimension getPreferredSize() {
		// With no objects the panel's own width and height are used. Otherwise the result is the
		// furthest right and bottom edge over all objects. For example, bounds (10,20,100,50) and
		// (200,0,30,30) give 230 by 70.
		int xmax = Integer.MIN_VALUE;
		int ymax = Integer.MIN_VALUE;
		// The vector is copied so changes to the model's list do not disturb the loop.
		final  Vector v = (Vector)modt.getObjectVector().clone(); // this to avoid possibility of concurrent access errors
		if (v.size() > 0) {
			Rectangle r = null;
			for (int i = 0; i < v.size(); i++) {
				final Component c = (Component) v.elementAt(i);
				// An overlay is measured from the origin by its preferred size, not by its bounds.
				if (c instanceof Overlay) {
					final Dimension d = c.getPreferredSize();
					r = new Rectangle(0,0,d.width, d.height);
				}
				else
					r = c.getBounds();
				final int cxmax = r.x + r.width;
				final int cymax = r.y + r.height;
				if (cxmax > xmax)
					xmax = cxmax;
				if (cymax > ymax)
					ymax = cymax;
			}
		}
		else {
			xmax = width; 
			ymax = height;
		}
		return new Dimension(xmax, ymax);
	}
  
  
	public void showError(final String errorstr) { ErrorHandler.reportMessage(errorstr); }
	
	public void loadModel(final String modelName) {
		boolean loaded = false;
		try {
			loaded = modt.loadModel(modelName, null, DeployTask.SAVE_VERSION);
		}
		catch (Exception e) {
			loaded = false;
			ErrorHandler.reportExceptionExtra(e, "Error loading model ", this);
		}
	}
	
	
	/**
	 * Adds passed in bean to this frame, use to add prototype components directly to frame
	 */
	public void addBean(final BeanInterface bean) {
		editHelper.addBean(bean);
	}
	
	
	public Component addIfObject(final String className, final ModelPropertyInterface mpi) {
		return (Component) editHelper.addIfObject(className, mpi); 
	}
	
	/**
	 * Translates type of passed in object from its class to type 
	 * (e.g from java.lang.Integer to int)
	 */
	public Class getClassType(final Object o) {
		// Number wrappers expose a static TYPE field, so an Integer gives int.class. A Number
		// subclass without that field gives null. o must not be null.
		if (o instanceof Boolean)
			return Boolean.TYPE;
		else if (o instanceof Number) {
			try {
				final Field f = o.getClass().getField("TYPE");
				return (Class) f.get(o);
			}
			catch (Exception e) { 
		  	return null;
			}
		}
		else {
			return o.getClass();
		}
	}
	

	/**
	 * Draws the edit grid, and the child components only while selected
	 */
	protected void paintChildren(final Graphics g) {
		
		// The grid is drawn before the children so it sits beneath them.
		if (editHelper != null)
			editHelper.drawGrid(g);
		// While deselected the children are not painted; paint draws the saved image instead.
		if (selected)
			super.paintChildren(g);
	}
	
	
	public void paint(final Graphics g) {
		super.paint(g);
		if (!selected)               // draw the saved screen image while deselected
			g.drawImage(screenImage, 0, 0, null);
		else if (editHelper != null)
			editHelper.paint(g);
	}
	
	
	/**
	 * setSelected(false) saves a screen image and hides the components,
	 * setSelected(true) restores their previous visibility
	 */
	public void setSelected(final boolean b) {
		if (!b) {
			// The image is sized from the recorded width and height, which setBounds keeps
			// current.
			screenImage = createImage(width, height);
			if (screenImage != null) {
				final Graphics sg = screenImage.getGraphics();
				// The panel is painted into the image before the components are hidden, so the
				// image still shows them.
				paint(sg);
				selected = false;
				savedComponents = this.getComponents();
				savedVisibility = new boolean[savedComponents.length];
				// savedVisibility[i] belongs to savedComponents[i]. Both arrays are replaced
				// together and must stay the same length.
				for (int i = 0; i < savedComponents.length; i++) {
					savedVisibility[i] = savedComponents[i].isVisible();
					savedComponents[i].setVisible(false);
				}
				repaint();
			}
			else
				selected = false;
		}
		else {
			// If the panel was never deselected, both arrays are empty and nothing changes.
			for (int i = 0; i < savedComponents.length; i++) {
				savedComponents[i].setVisible(savedVisibility[i]);
			}
			selected = true;
			screenImage = null;
			savedComponents = new Component[0];
			savedVisibility = new boolean[0];
		}
	}
	
	public void setSelectColor(final Color c) { 
		selectColor = c;
		if (editHelper != null)
			editHelper.setSelectColor(c);
		// Outside design time the new colour shows on the next normal repaint.
		if (Beans.isDesignTime())
			repaint();
	}
	
	public Color getSelectColor() { return selectColor; }
	
	/**
	 * Requires an edit helper to have been set.
	 */
	public Component getCurrentObject() { return editHelper.getCurrentObject();	}
	
	public boolean modelLoaded() { return modt.isLoaded(); }
  
	/**
	 * parent must implement ParentInterface, otherwise this and the other help methods throw
	 * ClassCastException.
	 */
	public void showHelp(final String str) { 
		((ParentInterface) parent).setHelpText(str); 
	}
	
	public void clearHelp() { 
		((ParentInterface) parent).clearHelpText(); 
	}
	
	public void setHelpText(final String str) { 
		((ParentInterface) parent).setHelpText(str); 
	}
	
	public String getHelpText() { 
		return ((ParentInterface) parent).getHelpText(); 
	}
	
	public void clearHelpText() {
		((ParentInterface) parent).clearHelpText(); 
	}
  
 	public void setSize(final int width, final int height) {
		super.setSize(width, height);
	}
	  
 	public void setBounds(final int x, final int y, final int w, final int h) {
 		// Width and height are recorded here because setSelected and getPreferredSize read them.
 		width = w;
 		height = h;
 		super.setBounds(x, y, w, h);
 	}
 	

	/**
 	 * Adds a named component linked to the given model property
 	 */
 	public BeanInterface addLinkedComponent(final String className, final ModelPropertyInterface mpi) {
 		return editHelper.addNamedIfObject(className, mpi); 
 	}
 	
 	public BeanInterface addLinkedComponent(final BeanInterface bean,	
 					final ModelPropertyInterface mpi) {
 		if (mpi != null && bean instanceof SimpleBeanInterface) 
 			((SimpleBeanInterface) bean).setModelProperty(mpi);

 		addBean(bean); 
 		return bean;
 	}

 	
 	// BeanInterface implementation
 	public void setUserHelp(final String help) {;} 
 	public String getUserHelp() { return "";}
    
 	public void setEditHelp(final String help) {;} 
 	public String getEditHelp() {return "";}
    
 	public void setLocalId(final int id) {;} 
 	public int getLocalId() { return -1; }
    
 	public void setGlobalId(final int id) {;}
 	public int getGlobalId() {return -1; }
    
 	public void setTitle(final String title) {;} 
 	public String getTitle() {return ""; }
    
 	public void setResizable(final boolean b) {;}
 	public boolean isResizable() {return true;}
 	
 	
 	/**
 	 * Pulls down display for unloading, removing all components
 	 */
 	public void finalizeSeldalio() {
 		setVisible(false);
 		// getComponents returns an array, so removing entries inside the loop does not skip any.
 		final Component[] components = getComponents();	
 		for (int i = 0; i < components.length; i++) {
 			// Each child bean is shut down before it is removed from the panel.
 			if (components[i] instanceof BeanInterface)
 				((BeanInterface) components[i]).finalizeSeldalio();
 			remove(components[i]);
 		}
 		if (editHelper != null)
 			editHelper.deregisterEditClient(this);
 		// Stopping the runner ends its thread after its current sleep.
 		if (reportRunner != null) {
 			reportRunner.setReporting(false);
 			reportRunner = null;
 		}
 	}


	public PanelSaveState getSaveState() {return new PanelSaveState(this); }

	public void setSaveState(final PanelSaveState s) {
		// backwards compatibility
		if (s != null) {
			setLocalId(s.getLocalId());
			setGlobalId(s.getGlobalId());
			this.setBackground(s.getBackground());
			this.setSelectColor(s.getSelectColor());
			this.setSaveMessages(s.isSaveMessages());
			this.setClearMessages(s.isClearMessages());
			this.setPrintMessages(s.isPrintMessages());
			this.setEditMessages(s.isEditMessages());
			this.setMessagePrintTitle(s.getMessagePrintTitle());

			// Report list and period are applied only for save states whose version is above 1.0.
			// Lower versions keep the current report settings.
			if (s.getVersionNumber() > 1.0) {
				this.setReportList(s.getReportList());
				this.setReportPeriod(s.getReportPeriod());     
			}
		}
	}
 	
	/**
	 * Externalizable method for storing setup of seldalio ifObject
	 */
	public final void writeExternal(final ObjectOutput stream) throws IOException {
		// The read order in readExternal must mirror this write order field for field. Any change
		// here needs the same change there.
		stream.writeFloat(1.0f); 
		for (int i = 0; i < 5; i++)
			stream.writeObject(null);  // old deprecated values

		// The ids are written as -1. readExternal hands them to setLocalId and setGlobalId, which
		// ignore them.
		stream.writeInt(-1);  // no bean ids
		stream.writeInt(-1);
		stream.writeObject(getBackground());
		stream.writeObject(getSelectColor());
		stream.writeBoolean(saveMessages);
		stream.writeBoolean(clearMessages);
		stream.writeBoolean(printMessages);
		stream.writeBoolean(editMessages);
		stream.writeObject(messagePrintTitle);
	}
	
	
	public float versionNumber = 1.0f;
	/**
	 * Externalizable method for reading in setup of seldalio ifObject
	 */
	public void readExternal(final ObjectInput stream) throws IOException, ClassNotFoundException {
		// The five placeholder objects must still be consumed, or every later field is read from
		// the wrong position.
		versionNumber = stream.readFloat();
		for (int i = 0; i < 5; i++)           // old deprecated values   
			stream.readObject();
		setLocalId(stream.readInt());
		setGlobalId(stream.readInt());
		// setBackground also marks the panel as edited, so reading a panel sets wasEdited to true.
		setBackground((Color) stream.readObject());
		setSelectColor((Color) stream.readObject());
		setSaveMessages(stream.readBoolean());
		setClearMessages(stream.readBoolean());
		setPrintMessages(stream.readBoolean());
		setEditMessages(stream.readBoolean());
		setMessagePrintTitle((String) stream.readObject());
	}

	/*
	 * methods for control of model reports
	 */
	public void sendReport() {
		if (reportList != null)
			modt.generateMgmtReport(reportList.getPropertyReport());
	}

	public void setReportList(final ReportList rl) {
		if (rl != null) {
			reportList = rl;
			reportList.setModelAccess(modt);
		}            
	}

	public ReportList getReportList() { return reportList;	}

	/**
	 * Zero or a negative period stops reporting. A positive period starts a runner or updates the
	 * running one.
	 */
	public void setReportPeriod(final int period) {
		reportPeriod = period;
		if (reportPeriod <= 0) {
			if (reportRunner != null) {
				reportRunner.setReporting(false);
				reportRunner = null;
			}
		} else {
			if (reportRunner == null)
				reportRunner = new ReportRunner(reportPeriod);
			else
        		reportRunner.setReportPeriod(reportPeriod);
		}
	}

	public int getReportPeriod() {return reportPeriod;}

	class ReportRunner implements Runnable {
		int reportPeriod;
		boolean reporting = true;
		Thread reportThread = null;

		public ReportRunner(final int reportPeriod) {
			this.reportPeriod = reportPeriod;
			reportThread = new Thread(this);
			reportThread.start();
		}

		public void setReportPeriod(final int reportPeriod) {
			this.reportPeriod = reportPeriod;
			if (reportThread == null)
				reportThread = new Thread(this);
		}
  
		public void setReporting(final boolean reporting) {
			this.reporting = reporting;
			if (!reporting)
				reportThread = null;
		}

		public void run() {
			while (reporting) {
				try 	{
					final Thread reportThread = this.reportThread;
					// The period is in milliseconds. A new period set through setReportPeriod
					// applies after the current sleep finishes.
					Thread.sleep(reportPeriod); 
					// The flag is checked again after the sleep, so a stop requested during the
					// sleep sends no further report.
					if (reporting)
						sendReport();
				} 
				catch (InterruptedException e) { }
			}
		}
  }

}
