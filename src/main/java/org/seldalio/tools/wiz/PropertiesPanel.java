/*
 * Provides a Swing form for defining the properties of a simulation model, with an add/edit form
 * above a list of existing property names. Data flows one way on selection: picking a name makes
 * editSelectedProperty ask the shared SimulationModel to edit it, and simulationModelChanged then
 * copies the model's editing property into the widgets. Widget values are read back only when Add
 * or Update is pressed, where propertyFromPanel builds a fresh SimulationProperty from the current
 * selections. The radio button arrays double as encodings, since a selected button's array index
 * is the stored type, category, primitive type or dimension. handleGreyingOut reapplies the enable
 * rules after every model change and every other widget action.
 */
package org.seldalio.tools.wiz;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.seldalio.system.ErrorHandler;

/**
 * Registers itself on its own widgets, so list selections arrive in valueChanged, button and Enter
 * presses in actionPerformed, and focus loss in focusLost.
 */
class PropertiesPanel extends WizardPanel implements ListSelectionListener {
	JPanel addPropertiesPanel = new JPanel();
	JPanel editPropertiesPanel = new JPanel();

	JLabel propertyNameLabel = new JLabel("Property name");
	JTextField propertyNameTF = new JTextField(10);

	JLabel propertyTypeLabel = new JLabel("Property type");
	JPanel propertyTypeRBPanel = new JPanel();

	JLabel fieldNameLabel = new JLabel("Variable name");
	JTextField fieldNameTF = new JTextField(10);

	JLabel fieldType = new JLabel("field type");
	JPanel fieldTypePanel = new JPanel();

	JLabel dimensionsLabel = new JLabel("Dimensions");
	JPanel dimensionsPanel = new JPanel();

	JLabel updateMethodLabel = new JLabel("Update method");
	JTextField updateMethodTF = new JTextField(10);

	JLabel linkPropertyLabel = new JLabel("Link property");
	JComboBox linkPropertyChoice = new JComboBox();

	JPanel addPropertyBtnPanel = new JPanel();

	ButtonGroup propertyTypeGroup = new ButtonGroup();
	/**
	 * Array order is the property type code: propertyFromPanel stores the selected index and
	 * simulationModelChanged uses the stored value as an index, so reordering these buttons
	 * changes what each stored type means; indexes 3 and 4 also drive handleGreyingOut.
	 */
	JRadioButton[] propertyTypeRB = { new JRadioButton("input"),
		new JRadioButton("output"), new JRadioButton("dual"),
		new JRadioButton("menu"), new JRadioButton("linked") };

	ButtonGroup classCategoryGroup = new ButtonGroup();
	/**
	 * Index is the class category code; index 0 enables the primitive buttons and index 2 enables
	 * propertyClassTF.
	 */
	JRadioButton[] classCategoryRB = { new JRadioButton("Primitive"),
		new JRadioButton("String"), new JRadioButton("Class") };
	JPanel primitivePanel = new JPanel();
	JTextField propertyClassTF = new JTextField(20);

	ButtonGroup typePrimitiveGroup = new ButtonGroup();
	/**
	 * Index is the primitive type code stored on the property, from boolean at 0 to double at 7.
	 */
	JRadioButton[] primitiveTypeRB = { new JRadioButton("boolean"),
		new JRadioButton("char"), new JRadioButton("byte"),
		new JRadioButton("short"), new JRadioButton("int"),
		new JRadioButton("long"), new JRadioButton("float"),
		new JRadioButton("double") };

	ButtonGroup dimensionGroup = new ButtonGroup();
	/**
	 * Buttons 0 to 2 stand for exactly that many dimensions; button 3 takes its number from
	 * dimensionTF instead.
	 */
	JRadioButton[] dimensionRB = { new JRadioButton("0"),
		new JRadioButton("1"), new JRadioButton("2"),
		new JRadioButton("Other") };
	JTextField dimensionTF = new JTextField(5);

	JButton addPropertyBtn = new JButton("Add");
	JButton updatePropertyBtn = new JButton("Update");
	JButton clearPropertyBtn = new JButton("Delete");

	JScrollPane scroller = new JScrollPane();
	/**
	 * Shows the model's property names; selecting one loads that property into the form.
	 */
	JList existingPropertiesList = new JList();

	protected String propertyToUpdate = null;

	/**
	 * Creates a new <code>PropertiesPanel</code> instance.
	 * 
	 */
	public PropertiesPanel() {
		// Uses a fresh SimulationModel, as main does for a standalone window.
		this(new SimulationModel());
	}

	/**
	 * Creates a new <code>PropertiesPanel</code> instance based on a simulation
	 * model
	 * 
	 * @param model
	 *            the simulation model on which this panel will operate
	 */
	public PropertiesPanel(SimulationModel model) {
		// Widgets and listeners are built before the model is attached, since
		// simulationModelChanged writes into them.
		createInterface();

		setSimulationModel(model);

		setToolTips();

		setName("Model properties");
		setHelpPage("documents/tools/wiz/modelProperty/index.htm");

		setMainSimClassSpecific(false);

		this.setVisible(true);
	}

	/**
	 * Lays out the interface components for this panel on the GUI
	 * 
	 */
	protected void createInterface() {
		setLayout(new GridBagLayout());

		addPropertiesPanel.setLayout(new GridBagLayout());
		editPropertiesPanel.setLayout(new GridBagLayout());
		addPropertyBtnPanel.setLayout(new GridBagLayout());
		fieldTypePanel.setLayout(new GridBagLayout());
		primitivePanel.setLayout(new GridBagLayout());

		addPropertiesPanel.setBorder(new TitledBorder("Add Property"));
		editPropertiesPanel.setBorder(new TitledBorder("Edit Property"));

		this.addtogrid(this, addPropertiesPanel, 0, 0, 1, 1, 0.0, 100.0);
		this.addtogrid(this, editPropertiesPanel, 0, 1, 1, 1, 0.0, 100.0);

		this.addtogrid(addPropertiesPanel, propertyNameLabel, 0, 0, 1, 1, 0.0,
				100.0);
		this.addtogrid(addPropertiesPanel, propertyNameTF, 1, 0, 1, 1, 0.0,
				100.0);

		this.addtogrid(addPropertiesPanel, propertyTypeLabel, 0, 1, 1, 1, 0.0,
				100.0);
		this.addtogrid(addPropertiesPanel, propertyTypeRBPanel, 1, 1, 1, 1,
				0.0, 100.0);

		this.addtogrid(addPropertiesPanel, fieldNameLabel, 0, 2, 1, 1, 0.0,
				100.0);
		this.addtogrid(addPropertiesPanel, fieldNameTF, 1, 2, 1, 1, 0.0, 100.0);

		this.addtogrid(addPropertiesPanel, fieldType, 0, 3, 1, 1, 0.0, 100.0);
		this.addtogrid(addPropertiesPanel, fieldTypePanel, 1, 3, 1, 1, 0.0,
				100.0);

		this.addtogrid(addPropertiesPanel, dimensionsLabel, 0, 4, 1, 1, 0.0,
				100.0);
		this
				.addtogrid(addPropertiesPanel, dimensionsPanel, 1, 4, 1, 1, 0.0,
						100.0);

		this.addtogrid(addPropertiesPanel, updateMethodLabel, 0, 5, 1, 1, 0.0,
				100.0);
		this.addtogrid(addPropertiesPanel, updateMethodTF, 1, 5, 1, 1, 0.0,
				100.0);

		this.addtogrid(addPropertiesPanel, linkPropertyLabel, 0, 6, 1, 1, 0.0,
				100.0);
		this.addtogrid(addPropertiesPanel, linkPropertyChoice, 1, 6, 1, 1, 0.0,
				100.0);

		this
				.addtogrid(addPropertiesPanel, addPropertyBtnPanel, 1, 7, 1, 1,
						0.0, 100.0);

		for (int i = 0; i < propertyTypeRB.length; i++)
			propertyTypeRBPanel.add(propertyTypeRB[i]);

		this.addtogrid(fieldTypePanel, classCategoryRB[0], 0, 0, 1, 1, 0.0,
				100.0);
		this.addtogrid(fieldTypePanel, primitivePanel, 1, 0, 1, 1, 0.0, 100.0);
		this.addtogrid(fieldTypePanel, classCategoryRB[1], 0, 1, 1, 1, 0.0,
				100.0);
		this.addtogrid(fieldTypePanel, classCategoryRB[2], 0, 2, 1, 1, 0.0,
				100.0);
		this.addtogrid(fieldTypePanel, propertyClassTF, 1, 2, 1, 1, 0.0, 100.0);

		this.addtogrid(primitivePanel, primitiveTypeRB[0], 0, 0, 1, 1, 0.0,
				100.0);
		this.addtogrid(primitivePanel, primitiveTypeRB[1], 1, 0, 1, 1, 0.0,
				100.0);
		this.addtogrid(primitivePanel, primitiveTypeRB[2], 2, 0, 1, 1, 0.0,
				100.0);
		this.addtogrid(primitivePanel, primitiveTypeRB[3], 3, 0, 1, 1, 0.0,
				100.0);
		this.addtogrid(primitivePanel, primitiveTypeRB[4], 0, 1, 1, 1, 0.0,
				100.0);
		this.addtogrid(primitivePanel, primitiveTypeRB[5], 1, 1, 1, 1, 0.0,
				100.0);
		this.addtogrid(primitivePanel, primitiveTypeRB[6], 2, 1, 1, 1, 0.0,
				100.0);
		this.addtogrid(primitivePanel, primitiveTypeRB[7], 3, 1, 1, 1, 0.0,
				100.0);

		// Grouping the buttons makes them mutually exclusive, which propertyFromPanel relies on
		// when it takes the selected index.
		for (int i = 0; i < propertyTypeRB.length; i++)
			propertyTypeGroup.add(propertyTypeRB[i]);

		dimensionsPanel.add(dimensionRB[0]);
		dimensionsPanel.add(dimensionRB[1]);
		dimensionsPanel.add(dimensionRB[2]);
		dimensionsPanel.add(dimensionRB[3]);
		dimensionsPanel.add(dimensionTF);

		this.addtogrid(addPropertyBtnPanel, addPropertyBtn, 0, 0, 1, 1, 0.0,
				100.0);
		this.addtogrid(addPropertyBtnPanel, updatePropertyBtn, 1, 0, 1, 1, 0.0,
				100.0);
		this.addtogrid(addPropertyBtnPanel, clearPropertyBtn, 2, 0, 1, 1, 0.0,
				100.0);

		this.addtogrid(editPropertiesPanel, scroller, 0, 0, 1, 2, 100.0, 100.0);

		scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scroller.setOpaque(true);
		// The list is the scroller's view, and the vertical bar is shown even when all names fit.
		scroller.getViewport().add(existingPropertiesList);

		for (int i = 0; i < classCategoryRB.length; i++)
			classCategoryGroup.add(classCategoryRB[i]);

		for (int i = 0; i < primitiveTypeRB.length; i++)
			typePrimitiveGroup.add(primitiveTypeRB[i]);

		for (int i = 0; i < dimensionRB.length; i++)
			dimensionGroup.add(dimensionRB[i]);

		// Text fields report Enter and focus changes here, but actionPerformed only regreys for
		// them and focusLost acts only on dimensionTF, so typed values reach the model only
		// through Add or Update.
		propertyNameTF.addActionListener(this);
		propertyNameTF.addFocusListener(this);

		fieldNameTF.addActionListener(this);
		fieldNameTF.addFocusListener(this);

		updateMethodTF.addActionListener(this);
		updateMethodTF.addFocusListener(this);

		existingPropertiesList.addListSelectionListener(this);

		for (int i = 0; i < propertyTypeRB.length; i++)
			propertyTypeRB[i].addActionListener(this);

		for (int i = 0; i < classCategoryRB.length; i++)
			classCategoryRB[i].addActionListener(this);

		propertyClassTF.addActionListener(this);
		propertyClassTF.addFocusListener(this);

		for (int i = 0; i < primitiveTypeRB.length; i++)
			primitiveTypeRB[i].addActionListener(this);

		for (int i = 0; i < dimensionRB.length; i++)
			dimensionRB[i].addActionListener(this);
		dimensionTF.addActionListener(this);
		dimensionTF.addFocusListener(this);

		addPropertyBtn.addActionListener(this);
		updatePropertyBtn.addActionListener(this);
		clearPropertyBtn.addActionListener(this);
	}

	/**
	 * Sets tool tips for different editing components
	 * 
	 */
	protected void setToolTips() {
		propertyNameLabel
				.setToolTipText("The name of the property as it will appear on the user interface");
		propertyNameTF
				.setToolTipText("The name of the property as it will appear on the user interface");

		propertyTypeLabel.setToolTipText("Type of property");

		fieldNameLabel
				.setToolTipText("The variable representing the property in the simulation class");
		fieldNameTF
				.setToolTipText("The variable representing the property in the simulation class");

		fieldType.setToolTipText("Type of variable");

		dimensionsLabel.setToolTipText("Dimension of property");

		updateMethodLabel
				.setToolTipText("Method called when the value is changed on user interface");
		updateMethodTF
				.setToolTipText("Method called when the value is changed on user interface");

		linkPropertyLabel.setToolTipText("Link to another object");
		linkPropertyChoice.setToolTipText("Link to another object");

		propertyTypeRB[0].setToolTipText("Property is input only");
		propertyTypeRB[1].setToolTipText("Property is output only");
		propertyTypeRB[2].setToolTipText("Property is input and output");
		propertyTypeRB[3].setToolTipText("Menu property");
		propertyTypeRB[4].setToolTipText("linked property");

		classCategoryRB[0].setToolTipText("Property is a primitive type");
		classCategoryRB[1].setToolTipText("Property is a string");
		classCategoryRB[2]
				.setToolTipText("Property is some other class");

		propertyClassTF
				.setToolTipText("Class of property if not primitive or String");

		primitiveTypeRB[0].setToolTipText("boolean");
		primitiveTypeRB[1].setToolTipText("char");
		primitiveTypeRB[2].setToolTipText("byte");
		primitiveTypeRB[3].setToolTipText("short");
		primitiveTypeRB[4].setToolTipText("int");
		primitiveTypeRB[5].setToolTipText("long");
		primitiveTypeRB[6].setToolTipText("float");
		primitiveTypeRB[7].setToolTipText("double");

		dimensionRB[0].setToolTipText("A single variable");
		dimensionRB[1].setToolTipText("property is a 1D array");
		dimensionRB[2].setToolTipText("property is a 2D array");
		dimensionRB[3].setToolTipText("property is an array of specified"
				+ " dimension");
		dimensionTF.setToolTipText("specified dimension");

		addPropertyBtn.setToolTipText("Add a new property");
		updatePropertyBtn.setToolTipText("Update property values");
		clearPropertyBtn.setToolTipText("Clear property values");

		existingPropertiesList.setToolTipText("List of existing properties");

	}

	/**
	 * Sets the edit form on the screen according to the property being edited
	 * in the model
	 * 
	 */
	public void simulationModelChanged(SimulationModelChangeEvent smce) {
		// The listener is detached while the list is refilled and reselected, so these
		// programmatic changes do not call editSelectedProperty, re-edit the property and enable
		// Update; it is reattached at the end.
		existingPropertiesList.removeListSelectionListener(this);

		// edit status 1: an existing property is being edited
		if (simulationModel.getPropertyEditStatus() == 1)
			clearPropertyBtn.setText("Delete");

		// Link choices are rebuilt from the model each time, so a name the model no longer offers
		// disappears from the combo.
		linkPropertyChoice.removeAllItems();

		String[] linkProperties = simulationModel.getPossibleLinkProperties();

		for (int i = 0; i < linkProperties.length; i++)
			linkPropertyChoice.addItem(new String(linkProperties[i]));

		// The selection is saved because setListData replaces the model and clears it; it is
		// restored by value, and if that name is gone nothing stays selected.
		Object value = existingPropertiesList.getSelectedValue();

		String[] propertyNames = simulationModel.getAllPropertyNames();

		existingPropertiesList.setListData(propertyNames);

		if (propertyNames != null && value != null)
			existingPropertiesList.setSelectedValue(value, false);

		SimulationProperty property = simulationModel.getEditingProperty();

		propertyNameTF.setText(property.getName());

		// Stored codes are used directly as array indexes, so each must lie within its array's
		// range.
		propertyTypeRB[property.getType()].setSelected(true);

		fieldNameTF.setText(property.getFieldName());

		classCategoryRB[property.getClassCategory()].setSelected(true);

		primitiveTypeRB[property.getPrimitiveType()].setSelected(true);

		propertyClassTF.setText(property.getPropertyClassName());

		int dimension = property.getDimension();

		// For example dimension 1 selects button "1", while dimension 3 selects "Other".
		if (dimension <= 2)
			dimensionRB[dimension].setSelected(true);
		else
			dimensionRB[3].setSelected(true);

		// The field always holds the number, e.g. "1" for a 1D array, though it is enabled only
		// when Other is selected.
		dimensionTF.setText(Integer.toString(dimension));

		updateMethodTF.setText(property.getUpdateMethod());

		if (property.isLinked()) {
			String linkedTo = property.getLinkedToProperty();
			boolean linkFound = false;

			if (linkedTo != null) {
				// The loop does not stop at a match, so with duplicate names the last one is
				// selected; if none matches, the warning tells the user the old link target is no
				// longer offered.
				for (int i = 0; i < linkPropertyChoice.getItemCount(); i++) {
					if (linkedTo.equals(linkPropertyChoice.getItemAt(i))) {
						linkPropertyChoice.setSelectedIndex(i);
						linkFound = true;
					}
				}

				if (!linkFound)
					showWarning("This property was previously linked to "
							+ linkedTo);
			}
		}

		// Enable states must follow the newly loaded selections, so greying runs after every
		// widget has been set.
		handleGreyingOut();

		// Reattached only after all programmatic updates, matching the removal at the top.
		existingPropertiesList.addListSelectionListener(this);
	}

	protected void handleGreyingOut() {
		// Everything is re-enabled first so restrictions left over from a previously selected type
		// do not persist.
		setJComponentEnabled(fieldTypePanel, true);
		setJComponentEnabled(dimensionsPanel, true);
		setJComponentEnabled(updateMethodTF, true);

		// Enabled only for a linked property with at least one choice; e.g. linked with an empty
		// combo stays disabled.
		linkPropertyChoice.setEnabled(propertyTypeRB[4].isSelected()
				& linkPropertyChoice.getItemCount() > 0);

		for (int i = 0; i < primitiveTypeRB.length; i++)
			primitiveTypeRB[i].setEnabled(classCategoryRB[0].isSelected());

		propertyClassTF.setEnabled(classCategoryRB[2].isSelected());
		dimensionTF.setEnabled(dimensionRB[3].isSelected());

		// Menu properties have no field type or dimensions to edit.
		if (propertyTypeRB[3].isSelected()) {
			setJComponentEnabled(fieldTypePanel, false);
			setJComponentEnabled(dimensionsPanel, false);
		}

		// Linked properties have no dimensions or update method to edit.
		if (propertyTypeRB[4].isSelected()) {
			setJComponentEnabled(dimensionsPanel, false);
			setJComponentEnabled(updateMethodTF, false);
		}
	}

	/**
	 * Resets the panel fields
	 * 
	 */
	public void panelEntered() {
		// Asks the model to edit the empty name and disables Update until a list selection enables
		// it again.
		simulationModel.editNamedProperty("");
		updatePropertyBtn.setEnabled(false);
	}

	/**
	 * Does nothing for this panel.
	 * 
	 */
	public void simulationPropertiesChanged(SimulationModelChangeEvent e) {
	}

	/**
	 * Normalises the text of the dimension field to an integer, using 0 if it
	 * cannot be parsed
	 * 
	 */
	protected void adjustDimensionTF() {
		// Stays 0 when the text is not a plain integer; e.g. "abc" or " 3" becomes "0", while "3"
		// stays "3".
		int dimension = 0;

		try {
			dimension = Integer.valueOf(dimensionTF.getText()).intValue();
		} catch (Exception e) {
			// keep the default of 0
		}

		// Writing the parsed value back shows the user the number that will actually be used.
		dimensionTF.setText(Integer.toString(dimension));
	}

	/**
	 * Sets the dimension of the given property from the dimension field
	 * 
	 */
	protected void setOtherDimension(SimulationProperty property) {
		// After normalising, the field holds a parsable integer, so the parse below reads exactly
		// the value displayed.
		adjustDimensionTF();

		try {
			property.setDimension(Integer.valueOf(dimensionTF.getText())
					.intValue());
		} catch (Exception e) {
			// leave the dimension unchanged
		}
	}

	/**
	 * Adds the property to the model. If the property is rejected the error
	 * is displayed as a pop-up message
	 * 
	 */
	protected void addProperty() {
		// The model's current property is saved so it can be restored if the model rejects the new
		// one.
		SimulationProperty property = this.propertyFromPanel();
		SimulationProperty currentProperty = simulationModel
				.getCurrentProperty();

		try {
			// Cleared before adding; on success it stays cleared and Update is disabled until a
			// list selection is made.
			simulationModel.setCurrentProperty(null);
			simulationModel.addProperty(property);
			updatePropertyBtn.setEnabled(false);
		} catch (SpecificationError error) {
			this.showError(error.getMessage());
			// Rejection restores the previous current property so the failed add leaves the
			// model's selection as it was.
			simulationModel.setCurrentProperty(currentProperty);
		}
	}

	/**
	 * Updates the property in the model. If the update is rejected the error
	 * is displayed as a pop-up message
	 * 
	 */
	protected void updateProperty() {
		SimulationProperty property = this.propertyFromPanel();

		try {
			// Replaces the model's copy with the form's values; on rejection the error is shown
			// and the Update button and list stay as they were.
			simulationModel.updateProperty(property);

			updatePropertyBtn.setEnabled(false);
			// Update is disabled and the current property cleared, so a further edit needs a new
			// list selection.
			simulationModel.setCurrentProperty(null);

			String[] propertyNames = simulationModel.getAllPropertyNames();
			// The list is refilled because the update may have renamed the property.
			existingPropertiesList.setListData(propertyNames);
		} catch (SpecificationError error) {
			this.showError(error.getMessage());
		}
	}

	/**
	 * Creates a property object from the information entered by the user.
	 * 
	 * @return The property object created on the form.
	 */
	protected SimulationProperty propertyFromPanel() {
		SimulationProperty property = new SimulationProperty();

		property.setName(propertyNameTF.getText());

		// If no button is selected the setter is not called and the new property keeps its
		// default; the ButtonGroup keeps this to at most one match.
		for (int i = 0; i < propertyTypeRB.length; i++)
			if (propertyTypeRB[i].isSelected()) {
				property.setType(i);
			}

		property.setFieldName(fieldNameTF.getText());

		for (int i = 0; i < classCategoryRB.length; i++)
			if (classCategoryRB[i].isSelected()) {
				property.setClassCategory(i);
			}

		for (int i = 0; i < primitiveTypeRB.length; i++)
			if (primitiveTypeRB[i].isSelected()) {
				property.setPrimitiveType(i);
			}

		property.setPropertyClassName(propertyClassTF.getText());

		// Only one dimension button can be selected, so at most one of these branches sets the
		// dimension.
		if (dimensionRB[0].isSelected()) {
			property.setDimension(0);
		}

		if (dimensionRB[1].isSelected()) {
			property.setDimension(1);
		}

		if (dimensionRB[2].isSelected()) {
			property.setDimension(2);
		}

		// Other reads the number from dimensionTF, normalising the field first.
		if (dimensionRB[3].isSelected()) {
			this.setOtherDimension(property);
		}

		property.setUpdateMethod(updateMethodTF.getText());

		// Items are added as Strings, so the cast holds; the value is null when the combo is empty
		// and is stored as such.
		String string = (String) linkPropertyChoice.getSelectedItem();

		property.setLinkedToProperty(string);

		return property;
	}

	/**
	 * Sets the linked property from the selected link choice
	 * 
	 */
	protected void setLinkedToProperty(SimulationProperty property) {
		// toString on the selected item fails when nothing is selected, and that exception is
		// passed to ErrorHandler instead of propagating.
		try {
			property.setLinkedToProperty(linkPropertyChoice.getSelectedItem()
					.toString());
		} catch (Exception e) {
			ErrorHandler.reportException(e, this);
		}
	}

	/**
	 * Sets the edit form on the screen according to the property selected by
	 * the user
	 * 
	 */
	protected void editSelectedProperty() {
		// -1 means nothing is selected, e.g. right after setListData, so there is nothing to edit.
		if (existingPropertiesList.getSelectedIndex() != -1) {
			String propertyName = existingPropertiesList.getSelectedValue()
					.toString();

			simulationModel.editNamedProperty(propertyName);

			// Update is enabled only once an existing property has been chosen.
			updatePropertyBtn.setEnabled(true);
		}
	}

	/**
	 * Deletes the selected property from the model
	 * 
	 */
	protected void deleteSelectedProperty() {
		try {
			// With no selection getSelectedValue gives null and toString throws; the outer catch
			// reports that, while the inner catch shows model rejections as errors.
			String propertyName = existingPropertiesList.getSelectedValue()
					.toString();

			try {
				String warningMessage = simulationModel
						.deleteProperty(propertyName);

				// A non-null result from the model is shown as a warning after a delete that went
				// ahead.
				if (warningMessage != null)
					showWarning(warningMessage);
			} catch (SpecificationError error) {
				showError(error.getMessage());
			}
		} catch (Exception e) {
			ErrorHandler.reportException(e, this);
		}
	}

	/**
	 * method to process user interface actions on the panel
	 * 
	 */
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();

		if (object == addPropertyBtn) {
			addProperty();
		} else if (object == updatePropertyBtn) {
			updateProperty();
		} else if (object == clearPropertyBtn) {
			// Under edit status 1 the button deletes the selected property; otherwise it resets
			// the form by giving the model a new blank editing property.
			if (simulationModel.getPropertyEditStatus() == 1)
				deleteSelectedProperty();
			else
				simulationModel.setEditingProperty(new SimulationProperty());

			updatePropertyBtn.setEnabled(false);
		} else {
			// Any other source is a radio button or a text field's Enter, which only changes which
			// controls are enabled.
			handleGreyingOut();
		}
	}

	/**
	 * method to process changes in selection of the list
	 * 
	 */
	public void valueChanged(ListSelectionEvent e) {
		Object object = e.getSource();

		if (object == existingPropertiesList) {
			editSelectedProperty();
		}
	}

	/**
	 * method to process loss of focus of the dimension field
	 * 
	 */
	public void focusLost(FocusEvent event) {
		Object object = event.getSource();

		// Only the dimension field is normalised on focus loss; focus events from other fields are
		// ignored.
		if (object == dimensionTF) {
			adjustDimensionTF();
		}
	}

	/**
	 * Shows the panel alone in a 500 by 500 window with a fresh model.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();

		frame.setSize(500, 500);

		PropertiesPanel panel = new PropertiesPanel();

		frame.getContentPane().add(panel);

		frame.setVisible(true);
	}
}
