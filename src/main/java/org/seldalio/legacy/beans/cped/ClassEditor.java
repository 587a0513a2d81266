package org.seldalio.legacy.beans.cped;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;
import org.seldalio.beans.support.SimpleBeanContainerSupport;
import org.seldalio.model.RefPair;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.TableUpdateEvent;
import org.seldalio.model.map.ClassInstance;
import org.seldalio.model.map.ClassTemplate;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;

/**
 * This is a bean that will edit the fields of a class using text fields.
<br>It will present the user the fields in a simple scrolling panel. Each field name is to the left of each field.
To modify a field, the user should click on the field text and press enter or click on the Set button.
<br>If the "sendAnyway" property is set to true, then pressing the Set button sends an update even if no field has changed.
<br>If one or more fields have been declared as "critical fields", then the bean will send an update to the model whenever any of the critical fields are updated.
<br>Regardless of the Critical fields, the bean always sends model update messages for all fields, when the Set button is pushed, providing any of the fields have changed from their previous states.
<br>For example, changing a critical field may affect any number of other critical fields.
When the user changes a critical field, the screen changes to reflect the changed value.
The normal case is when the user presses the Set button, all other fields are updated.
In the interests of keeping affected windows current, it is possible to set all fields to be critical.
*/

public class ClassEditor extends SimpleBeanContainerSupport implements ActionListener,SimConst {
    static final long serialVersionUID = 5269413443715299912L;
    /**
	 * The current value displayed and previous values
	 */
	protected ClassInstance cpi=null;
	private ClassTemplate cpt=null;
	/**
	 * Null when the property is a single instance; otherwise the rows of the table property.
	 */
	private Vector tableVec=null;
	/**
	 * Index into tableVec of the row being shown.
	 */
	private int activeElement;
    
	/**
	 * Null until the first listener is added; transient, so it is not serialized.
	 */
	private transient Vector listeners=null;
	private editPanel ep=null;
	/**
	 * Indexed by field number; a null value means no field is critical.
	 */
	private NameChoiceArray criticalFields=null;
	private String instanceLabel="Table instance number:";
    
	// these are editors for classes+cpropeties which have reference fields
	static class refEditor extends Choice implements ItemListener {
		private final ClassEditor editor;
		Vector RefClasses;
		MapStore rpstore;
		RefPair selectedPair;
		String selectedString;
		int fieldNumber;
		boolean changed;
        
		public refEditor(ClassEditor editor, int fieldNumber) {
			super();
			this.editor = editor;
			RefClasses=null;
			rpstore=null;
			selectedPair=null;
			selectedString=null;
			addItemListener(this);
			this.fieldNumber=fieldNumber;
		}

		public void setRefStore(MapStore o) {
			rpstore = o;
			// The changed flag is cleared on every reload, so isChanged reports only selections
			// made since the fields were last filled.
			changed=false;
			selectedPair = (RefPair) rpstore.getValue();
			// select the name of the instance from the current Reference value.
			selectedString = (String) editor.getModelAccess().getRefProperty(selectedPair).matchPropertyStore("RefName").getValue();

			// Work out if the list of class instances has changed and
			// need updating (the number of references hsd changed)
			if (RefClasses == null
				|| editor.getModelAccess().getRefCount(selectedPair) != RefClasses.size()) {
				removeAll();
				RefClasses = editor.getModelAccess().getAssocRefProperties(selectedPair);
				// Load the choice menu with the class instance names.
				for (int i = 0; i < RefClasses.size(); i++) {
					ClassInstance cpi = (ClassInstance) RefClasses.elementAt(i);
					String str = (String) cpi.matchPropertyStore("RefName").getValue();
					add(str);
				}
			}
			// select the current item.
			select(selectedString);
		}

		// this does not do a current check on the current selection.
		public void itemStateChanged(ItemEvent e) {
			String newStr = getSelectedItem();
			if (!newStr.equals(selectedString)) {
				changed=true;
				// set the new value into the mapstore
				rpstore.setValue(((ClassInstance) RefClasses.elementAt(getSelectedIndex())).getRefPair());
				// A critical reference field fires an update immediately rather than waiting for
				// Set.
				if (editor.criticalFields != null
					&& editor.criticalFields.isSelected(fieldNumber)) {
						// tell the parent object that something has changed
					editor.fireInterfaceUpdateEvent();
				}
			}
		}

		public boolean isChanged() {
			return changed;
		}
	}

	/** the inner class associated with the scrolling field display.
	*/
	static class editPanel
		extends Panel
		implements ActionListener {
		private final ClassEditor editor;
		private String className;
		private Label cpNameLabel;
		private Label cpName;
		private Label instLabel;
		private String[] names;
		private int[] types;
		private MapStore[] values;
		private TextField tableField;
		private Object[] editFields;
		private GridBagLayout gbl;
		private int ypos;
		private Button incButton;
		
		private Button decButton;
		private Panel tableSelector;

		editPanel(ClassEditor editor) {
			super();
			this.editor = editor;
			className = null;
			cpNameLabel = null;
			cpName = null;
			instLabel = null;
			names = null;
			types = null;
			values = null;
			tableField = null;
			editFields = null;
			gbl = null;
			tableSelector = null;

			// create the static labels for the class name plus it's property
			cpNameLabel = new Label("Class property");
			cpNameLabel.setAlignment(Label.RIGHT);
			cpName = new Label();
		}

		/** This actually defines the opening size of the system
		*/
		public Dimension getMinimumSize() {
			return new Dimension(144, 44);
		}

		/** creates the next instance / previous instance buttons.
		*/
		private Panel getTableSelector() {
			// create the panel to switch instances
			Panel p = new Panel();
			p.setLayout(new GridLayout(1, 0));
			// create the buttons
			incButton= new Button("Next");
			incButton.addActionListener(this);
			decButton = new Button("Previous");
			decButton.addActionListener(this);
			tableField = new TextField("0", 4);
			tableField.addActionListener(this);
			p.add(tableField);
			p.add(decButton);
			p.add(incButton);
			// A freshly built selector always starts at row 0.
			editor.activeElement=0;
			checkButtonEnables();
			return p;
		}

		/** Changes the active element
		*/
		private void setActiveElement(int elno) {
			// Pending edits are sent before the row index changes, so the update event still
			// carries the index of the row the edits were made on.
			verifyAndSend();
			editor.activeElement= elno;
			tableField.setText(String.valueOf(editor.activeElement));
			editor.cpi=(ClassInstance) editor.tableVec.elementAt(elno);
			initialiseFields();
			checkButtonEnables();
		}

		/** determines if buttons should be enabled.
		*/
		public void checkButtonEnables() {
			if (editor.activeElement == 0) {
				decButton.setEnabled(false);
			} else {
				decButton.setEnabled(true);
			}
			// A single-row table disables both buttons and makes the index field read-only.
			if (editor.activeElement == editor.tableVec.size() - 1) {
				incButton.setEnabled(false);
			} else {
				incButton.setEnabled(true);
			}
			if (editor.tableVec.size() == 1) {
				tableField.setEditable(false);
			} else {
				tableField.setEditable(true);
			}
			tableField.setText(String.valueOf(editor.activeElement));
		}

		/** Displays the next table element
		*/
		private void tableIncrement() {
			setActiveElement(editor.activeElement + 1);
		}
        
		/** Displays the previous table element
		*/
		private void tableDecrement() {
			setActiveElement(editor.activeElement - 1);
		}
        
		/** sets the display to the table element entered.
		*/
		private void setTableElement(int elno) {
			if (elno >= 0
				&& elno < editor.tableVec.size()) {
				setActiveElement(elno);
			} else {
				editor.showError(
					"Index must be in the range 0 to "
						+ (editor.tableVec.size() - 1));
				// An out-of-range index shows an error and restores the text of the current row.
				tableField.setText(String.valueOf(editor.activeElement));
			}
		}

		/** this is the routine that initialises the panel.
		*/
		public void setCpi(ModelPropertyInterface mp) {
			// A type 11 property holds a Vector of ClassInstance rows; any other type holds a
			// single ClassInstance.
			if (mp.getType()==11) {
				editor.tableVec=(Vector) mp.getValue();
				// A stale index from a previous, longer table falls back to row 0.
				if (editor.activeElement>=editor.tableVec.size()) editor.activeElement=0;
				editor.cpi = new ClassInstance((ClassInstance) editor.tableVec.elementAt(editor.activeElement));
			} else {
				editor.tableVec=null;
				editor.cpi = new ClassInstance((ClassInstance) mp.getValue());
			}
			className = editor.cpi.getName();
			setCpiFields();
		}

		/** set the member fields which describe the panel
		*/
		public void setCpiFields() {
			names = editor.cpi.getNames();
			types = editor.cpi.getTypes();
			values = editor.cpi.getValues();
		}

		/**
		 * Utility method that adds a pair of components to this panel
		 * at the position specified by {gbc,ypos} and
		 * increments ypos by 1.
		 */
		private void add(Component label, Component editorComponent) {
			// set up constraints for the label
			GridBagConstraints cl = new GridBagConstraints();
			cl.fill = GridBagConstraints.BOTH;
			cl.gridx = 0;
			cl.gridy = ypos;
			cl.gridwidth = 1;
			cl.gridwidth = 1;
			cl.weightx = 0;
			cl.weighty = 0;

			// add the label to the hidden layout
			// note/. order of add/setconstraints is important here.
			add(label);
			gbl.setConstraints(label, cl);

			// setup the constraints for the components.
			GridBagConstraints ce = new GridBagConstraints();
			ce.fill = GridBagConstraints.BOTH;
			ce.gridx = 1;
			ce.gridy = ypos;
			ce.gridwidth = 1;
			ce.gridwidth = 1;
			ce.weightx = 1.0;
			ce.weighty = 0;

			// Add the pair of components to this layout container
			// with these constraints
			// note/. order of add/setconstraints is important here.
			add(editorComponent);
			gbl.setConstraints(editorComponent, ce);

			// increment the y position indicator.
			ypos++;
		}

		/** updates the instance selector label from the outer class's instanceLabel.
		*/
		public void setInstanceLabel() {
			if (instLabel != null) {
				instLabel.setText(editor.instanceLabel);
			}
		}
        
		/** sets up the panel for the given model property.
		*/
		public void setModelProperty(ModelPropertyInterface mp) {
			String oldClassName = className;
			setCpi(mp);
			// The layout is rebuilt only on first use or when the class name changes. When only
			// the values change, the existing edit components are kept and just refilled.
			if (oldClassName == null
				|| !oldClassName.equals(className)) {
				// if the criticalfields have not been set manually, set them here
				// this cannot be done in the constructor, because names[] is not available.
				if (oldClassName != null
					|| editor.criticalFields == null) {
					editor.setCriticalUpdates(new NameChoiceArray(names, false));
				}
				ypos = 0;
				editFields = new Object[names.length];

				// this clears the screen, in case it is a
				// reselect of the screen from the menu system.
				removeAll();
				// A cleared tableSelector stops initialiseFields from touching the table buttons
				// for a non-table property.
				tableSelector = null;
				gbl = new GridBagLayout();
				setLayout(gbl);
				// these must be reset, because they are absent from the layout
				cpName.setText("  \"" + mp.getName() + "\"");
				add(cpNameLabel, cpName);
				// if necessary, create the instance selection stuff.
				if (mp.getType()==11) {
					instLabel = new Label(editor.instanceLabel);
					instLabel.setAlignment(Label.RIGHT);
					tableSelector = getTableSelector();
					add(instLabel, tableSelector);
				}

				for (int i = 0; i < names.length; i++) {
					Label l = new Label(names[i]);
					l.setAlignment(Label.RIGHT);

					// Array fields encode their shape in the type: type / 10000 is the number of
					// dimensions and type % 10000 is the element type. For example, 20003 gives a
					// 2-D panel of element type 3.
					if (types[i] >= 10000) {
						int dimensions = types[i] / 10000;
						ArrayPanel ap = null;
						if (dimensions == 1) {
							ap =
								new ArrayPanel1D(
									editor,
									names[i],
									i,
									types[i] % 10000);
						} else if (dimensions==2) {
							ap =
                              new ArrayPanel2D(
                                editor,
                              names[i],
                              i,
                              types[i] % 10000);
						} else {
							// More than two dimensions (for example, type 30001) is rejected.
							throw new IllegalArgumentException("Cped: class array, to many dimensions "+dimensions);
						}
						add(l, ap);
						editFields[i] = ap;
					} else if (types[i] == 10) {
						refEditor re = new refEditor(editor, i);
						add(l, re);
						editFields[i] = re;
					} else {
						TextField tf = new TextField(10);
						tf.setName(String.valueOf(i));
						tf.addActionListener(this);
						add(l, tf);
						editFields[i] = tf;
					}
				}
			}
			// this fills the fields with the correct values.
			initialiseFields();
			repaint();
		}

		/** sets the fields from the displayed store values (E.g. when we reselect the instance)
		*/
		private synchronized void initialiseFields() {
			// The names, types and values are re-read from the current cpi, so the edits apply to
			// the row now selected. editFields is reused, so the row must have the same fields as
			// the layout.
			setCpiFields();
			for (int i = 0; i < names.length; i++) {
				if (types[i] >= 10000) {
					((ArrayPanel) editFields[i]).setArray(values[i].getValue());
				} else if (types[i] == 10) {
					((refEditor) editFields[i]).setRefStore(values[i]);
				} else {
					((TextField) editFields[i]).setText(
							String.valueOf(values[i].getValue()));
				}
			}
			// update the buttons correctly if we are dealing with a table.
			if (tableSelector!=null) checkButtonEnables();
			// The panel is invalidated before validating, so the GridBagLayout re-lays out after
			// the field text changes.
			invalidate();
			validate();
		}

		/** actionPerformed for any of the text fields. we take the state as an indication that the value has
		* changed - and as result, we trigger an update of the value.
		* we then fire an event to tell anyone whose listening.
		*/
		public void actionPerformed(ActionEvent e) {
			Object source=e.getSource();
			if (source==incButton) {
				tableIncrement();
			} else if (source==decButton) {
				tableDecrement();
			} else if (source==tableField) {
				try {
					setTableElement(new Integer(((TextField) source).getText()).intValue());
				} catch (NumberFormatException nfe) {
					// only do this if a format problem arises.
					tableField.setText(String.valueOf(editor.activeElement));
				}
			} else {
				// Only the plain text fields get this listener, and each one's name is its field
				// index (set in setModelProperty), so parsing it back gives the criticalFields
				// index.
				int id = new Integer(((Component) source).getName()).intValue();
				// Enter in a critical field sends every changed field, not just this one. Enter in
				// a non-critical field sends nothing until Set is pressed.
				if (editor.criticalFields != null
					&& editor.criticalFields.isSelected(id)) {
					verifyAndSend();
				}
			}
		}

		/** verifies the fields and fires an update if anything changed.
		*/
		public void verifyAndSend() {
			boolean changed = false;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < values.length; i++) {

				if (types[i] == 10) {
					// Reference fields write to their store as soon as the choice changes, so here
					// only their changed flag is checked.
					if (((refEditor) editFields[i]).isChanged()) {
						changed = true;
					}
				} else if (types[i] < 10000) {
					TextField tf = (TextField) editFields[i];
					try {
						// code to ensure that, if the text box is not changed, then not result is fired.
						if (!String.valueOf(values[i].getValue()).equals(tf.getText())) {
								values[i].setValue(tf.getText());
								changed = true;
						}
					} catch (IllegalArgumentException iae) {
						sb.append("Error in input string for "+names[i]+"original value retained\r\n");
						tf.setText(String.valueOf(values[i].getValue()));
					}
				// deals with array fields
				} else {
					ArrayPanel ap = (ArrayPanel) editFields[i];
					if (ap.isChanged()) {
						changed = true;
						values[i].setValue(ap.getArray());
					}
				}

			}
			// if errors flag them, then try to send an update.
			if (sb.length() > 0)
				editor.showError(sb.toString());

			// With sendAnyway set, an event is fired even when nothing changed or every input was
			// rejected.
			if (changed || editor.sendAnyway)
				editor.fireInterfaceUpdateEvent();
		}
	}
	private Panel bp=null;
	private Button setButton;
		
	private Button resetButton;
	private Button cancelButton;
	private boolean sendAnyway = false;

	/** Default constructor for the ClassEditor bean */
	public ClassEditor() {
		super();
		String[] fmptmp = {
					"modelProperty" };
		fmpSaveNames = fmptmp;
		String[] normaltmp= {"instanceLabel","criticalUpdates", "editHelp","title","userHelp","sendAnyway"};
		normalSaveNames=normaltmp;
		setBackground(Color.lightGray);
		resizable=true;
		setLayout(new BorderLayout());
		ScrollPane sp = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		sp.setSize(144, 44);
		add(sp);
		ep = new editPanel(this);
		sp.add(ep);
        sp.setLocation(3, 3);
        // add a panel for the system buttons
        bp=new Panel();
        bp.setLayout(new GridLayout(1,0));
        setButton= new Button("Set");
        setButton.addActionListener(this);
        bp.add(setButton);
        resetButton= new Button("Reset");
        resetButton.addActionListener(this);
        bp.add(resetButton);
        add(bp,BorderLayout.SOUTH);
        adjustSize();
    }
	/** get indicator if you want class messages to be send regardless of change;
	*/
    public boolean isSendAnyway() {
		return sendAnyway;
	}

	/** Tells the controller to always send messages back, regardless of whether the field has been set or not.
	*/
	public void setSendAnyway(boolean b) {
		sendAnyway=b;
	}

	/** sets the model property edited by this bean.
	 */
	public void setModelProperty(ModelPropertyInterface mp) {
		super.setModelProperty(mp);
		ep.setModelProperty(mp);
		repaint();
	}
	
	/** adds a cancel button to the panel.
	* as cancel is an inherited attribute of the object, it has to be added externally.
	*/
	protected void addCancelButton() {
		if (cancelButton==null) {
			cancelButton = new Button("Cancel");
			cancelButton.addActionListener(this);
			bp.add(cancelButton);
		}
	}

	/** Paint method for the ClassEditor bean */
	public void paint(Graphics g) {
		// set the correct color and draw a border round the bean
		g.setColor(Color.black);
		// Six nested rectangles, each shifted by 1 and 2 pixels smaller, make a 6-pixel border. At
		// 150x50, the first is drawn at (0,0) as 149x49 and the last at (5,5) as 139x39.
		int w = width - 1, h = height - 1;
		int x = 0, y = 0;
		for (int i = 0; i < 6; i++) {
			g.drawRect(x++, y++, w, h);
			w -= 2;
			h -= 2;
		}
		super.paint(g);
	}

	/** set the value of the bean according to the message received by this bean */
	public void setValue(ModelPropertyInterface mp) {
	}

	/** adjust the size of the bean */
	public void adjustSize() {
		setSize(150, 50);
	}
	/** notification of a modelUpdate
	*/
	public void handleModelUpdate(ModelPropertyInterface e) {

		// A null tableVec, set in setCpi, marks a single instance rather than a table.
		if (tableVec != null) {
			tableVec=(Vector) e.getValue();
			// If the table shrank, the active row is clamped to the last one. For example, with 5
			// rows and an active row of 7, it becomes 4.
			if (activeElement>=tableVec.size()) activeElement=tableVec.size() - 1;
			cpi = (ClassInstance) tableVec.elementAt(activeElement);
		} else {
			cpi = (ClassInstance) e.getValue();
		}
		ep.initialiseFields();
		validate();
	}
	
	public Insets getInsets() {
		// These insets keep the children inside the 6-pixel border drawn in paint.
		return new Insets(6, 6, 6, 6);
	}
	
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		// The edit panel is invalidated so that validate re-lays it out at the new size.
		ep.invalidate();
		validate();
	}

	/** Adds an instance of InterfaceUpdateListener to this object's list of listeeners */
	public void addInterfaceUpdateListener(InterfaceUpdateListener l) {
		if (listeners == null) {
			listeners = new Vector<Object>(2);
		}
		// Adding the same listener twice has no effect.
		if (!listeners.contains(l)) {
			listeners.addElement(l);
		}
	}

	/** Removes an instance of InterfaceUpdateListener from this object's list of listeners */
	public void removeInterfaceUpdateListener(InterfaceUpdateListener l) {
		if (listeners != null && listeners.contains(l)) {
			listeners.removeElement(l);
		}
	}

	/** creates and fires an InterfaceUpdateEvent.
	*/

	protected void fireInterfaceUpdateEvent() {
		InterfaceUpdateEvent e=null;
		if (tableVec==null) {
			// A single instance is sent whole; a table row is sent with its index as a
			// TableUpdateEvent.
			e=new InterfaceUpdateEvent(fmp, cpi);
		} else {
			e=new TableUpdateEvent(fmp, 0,activeElement, cpi);
		}
		fireInterfaceUpdateEvent(e);
	}
	/** Fires the InterfaceUpdateEvent */
	protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e) {
		if (listeners != null) {
			Vector v = null;
			synchronized (this) {
				// Listeners are dispatched from a copy taken under the lock, so a listener may add
				// or remove listeners during the callback without disturbing this loop.
				v = (Vector) listeners.clone();
			}
			for (int i = 0; i < v.size(); i++) {
				((InterfaceUpdateListener) v.elementAt(i)).handleInterfaceUpdate(e);
			}
		}
	}
	/** Sets the ModelAccess object for this bean */
	public void setModelAccess(ModelAccessInterface ma) {
		ModelAccessInterface oldma = this.ma;
		super.setModelAccess(ma);
		// The model access is registered as the update listener, so it must implement
		// InterfaceUpdateListener or this cast throws. The old one is removed only when it is a
		// different object.
		addInterfaceUpdateListener((InterfaceUpdateListener) ma);
		if (oldma != null && oldma != ma) {
			removeInterfaceUpdateListener((InterfaceUpdateListener) oldma);
		}
	}
	/** gets the ModelAccess object for this bean */
	public ModelAccessInterface getModelAccess() {
		return super.getModelAccess();
	}

	/**setter for critical fields
	*/
	public void setCriticalUpdates(NameChoiceArray nca) {
		criticalFields = nca;
	}
	/**getter for critical fields
	*/

	public NameChoiceArray getCriticalUpdates() {
		return criticalFields;
	}

	/**action performed for this object.
	*/
	public void actionPerformed(ActionEvent e) {
		Object source=e.getSource();
		if (source==setButton) {
			ep.verifyAndSend();
			// A cancel button means the bean is in a popup, so Set also hides the parent.
			if (cancelButton!=null) getParent().setVisible(false);
		} else if (source==resetButton) {
			// Reset reloads every field from fmp, discarding text that has not been sent.
			ep.setModelProperty(fmp);
		} else if (source==cancelButton) {
			ep.setModelProperty(fmp);
			getParent().setVisible(false);
		}
	}

	/** method to set the label for the class instance selector for array properties.
	*/
	public void setInstanceLabel(String s) {
		instanceLabel=s;
		// tell the panel to update its label.
		ep.setInstanceLabel();
	}

	/** method to get the instance label.
	*/
	public String getInstanceLabel() {
		return instanceLabel;
	}

}
