/*
 * Edits, for an array of model property descriptors, which value types each property accepts,
 * whether it is input, output or both, and its allowed dimension range. initialise fills the combo
 * with the property names and loads the first entry. Choosing another name calls selectIndex,
 * which copies that entry's type bit mask, IO status and min/max dimensions into the checkboxes,
 * radio buttons and text fields. Each checkbox click adds or subtracts one bit in the current
 * entry's mask, and each edit of the min or max field is parsed, checked against the other bound
 * and written back. Every change asks the owning editor to enable its cancel and apply buttons, so
 * setParent must be called before any event arrives.
 */
package org.seldalio.userif.repository;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.seldalio.beans.support.SimConst;
import org.seldalio.system.ErrorHandler;

public class ModelPropertyPanel
        extends JPanel
        implements TypeFlags, ActionListener, DocumentListener, SimConst {

    /**
     * The array handed to initialise; edits are written straight into its entries, so the caller
     * sees them without any copy step.
     */
    private ModelProperties[] modelProperties;
    /**
     * Index into modelProperties of the entry the widgets show; every checkbox, radio and field
     * handler writes to this entry.
     */
    private int currentIndex;
    /**
     * The two text field documents, kept so handleFieldUpdate can tell which field fired; minDoc
     * also stays null until the first initialise call has registered the listeners.
     */
    private Document minDoc, maxDoc;
    /**
     * Working copies of the current entry's dimension bounds, which each validator compares
     * against the other field's last value.
     */
    private int min = 0,
             max = 0;

    /**
     * Owning editor, used as the dialog parent and to enable cancel/apply; it must be set before
     * any listener fires, because the handlers call it without a null check.
     */
    ObjectRepositoryEditor parent;

    /**
     * Groups the three IO radio buttons so that selecting one deselects the other two.
     */
    ButtonGroup ioGroup = null;

    /**
     * Lays out the widgets at fixed pixel bounds on a null layout. The 5x3 grid holds the twelve
     * type checkboxes followed by the three IO radio buttons, filling all fifteen cells. Only the
     * combo gets its listener here; the other listeners are added by the first initialise call.
     */
    public ModelPropertyPanel() {
        setLayout(null);
        setSize(440, 270);
        propertyListBorder = new TitledBorder("Select property:");
        checkboxPanelBorder = new TitledBorder("Check all accepted types:");
        minMaxBorder = new TitledBorder("Enter acceptable dimension range");
        propertySelectBorder = new TitledBorder("Select property:");

        checkboxPanel.setBorder(checkboxPanelBorder);
        checkboxPanel.setLayout(new GridLayout(5, 3, 0, 0));
        add(checkboxPanel);
        checkboxPanel.setBounds(12, 72, 396, 132);
        booleanCB.setText("boolean");
        booleanCB.setActionCommand("boolean");
        booleanCB.setToolTipText("Support boolean properties");
        checkboxPanel.add(booleanCB);
        charCB.setText("char");
        charCB.setActionCommand("char");
        charCB.setToolTipText("Support char properties");
        checkboxPanel.add(charCB);
        byteCB.setText("byte");
        byteCB.setActionCommand("byte");
        byteCB.setToolTipText("Support byte properties");
        checkboxPanel.add(byteCB);
        shortCB.setText("short");
        shortCB.setActionCommand("short");
        shortCB.setToolTipText("Support short properties");
        checkboxPanel.add(shortCB);
        intCB.setText("int");
        intCB.setActionCommand("int");
        intCB.setToolTipText("Support int properties");
        checkboxPanel.add(intCB);
        longCB.setText("long");
        longCB.setActionCommand("long");
        longCB.setToolTipText("Support long properties");
        checkboxPanel.add(longCB);
        floatCB.setText("float");
        floatCB.setActionCommand("float");
        floatCB.setToolTipText("Support float properties");
        checkboxPanel.add(floatCB);
        doubleCB.setText("double");
        doubleCB.setActionCommand("double");
        doubleCB.setToolTipText("Support double properties");
        checkboxPanel.add(doubleCB);
        stringCB.setText("string");
        stringCB.setActionCommand("string");
        stringCB.setToolTipText("Support string properties");
        checkboxPanel.add(stringCB);
        classCB.setText("class");
        classCB.setActionCommand("class");
        classCB.setToolTipText("Support class (grouped) properties");
        checkboxPanel.add(classCB);
        RefClassCB.setText("ref class");
        RefClassCB.setActionCommand("ref class");
        RefClassCB.setToolTipText("Support referred classes");
        checkboxPanel.add(RefClassCB);
        tableCB.setText("table");
        tableCB.setActionCommand("table");
        tableCB.setToolTipText("Support vector of classes");
        checkboxPanel.add(tableCB);
        outputOnlyRB.setText("Output only");
        outputOnlyRB.setActionCommand("Output only");
        outputOnlyRB.setToolTipText("Only accept output model properties");
        checkboxPanel.add(outputOnlyRB);
        inputOnlyRB.setText("Input only");
        inputOnlyRB.setActionCommand("Input only");
        inputOnlyRB.setToolTipText("Only accept input model properties");
        checkboxPanel.add(inputOnlyRB);
        dualRB.setText("Input/output");
        dualRB.setActionCommand("dual io");
        dualRB.setToolTipText("Accept input or output model properties");
        checkboxPanel.add(dualRB);
        minMaxPanel.setBorder(minMaxBorder);
        minMaxPanel.setLayout(new GridLayout(1, 1, 0, 0));
        add(minMaxPanel);
        minMaxPanel.setBounds(12, 216, 396, 48);
        minLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        minLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        minLabel.setText("Min:");
        minMaxPanel.add(minLabel);
        minTF.setToolTipText("Lowest dimension (0 = single value)");
        minMaxPanel.add(minTF);
        maxLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        maxLabel.setText("Max:");
        minMaxPanel.add(maxLabel);
        maxTF.setToolTipText("Maximum dimension (0 - unlimited)");
        minMaxPanel.add(maxTF);
        propertySelectCombo.setBorder(propertySelectBorder);
        propertySelectCombo.setToolTipText("Select a property to update");
        add(propertySelectCombo);
        propertySelectCombo.setBounds(12, 12, 384, 48);
        propertySelectCombo.addActionListener(this);

        ioGroup = new ButtonGroup();
        ioGroup.add(outputOnlyRB);
        ioGroup.add(inputOnlyRB);
        ioGroup.add(dualRB);
    }
    JPanel checkboxPanel = new JPanel();
    JCheckBox booleanCB = new JCheckBox();
    JCheckBox charCB = new JCheckBox();
    JCheckBox byteCB = new JCheckBox();
    JCheckBox shortCB = new JCheckBox();
    JCheckBox intCB = new JCheckBox();
    JCheckBox longCB = new JCheckBox();
    JCheckBox floatCB = new JCheckBox();
    JCheckBox doubleCB = new JCheckBox();
    JCheckBox stringCB = new JCheckBox();
    JCheckBox classCB = new JCheckBox();
    JCheckBox RefClassCB = new JCheckBox();
    JCheckBox tableCB = new JCheckBox();
    JRadioButton outputOnlyRB = new JRadioButton();
    JRadioButton inputOnlyRB = new JRadioButton();
    JRadioButton dualRB = new JRadioButton();
    JPanel minMaxPanel = new JPanel();
    JLabel minLabel = new JLabel();
    JTextField minTF = new JTextField();
    JLabel maxLabel = new JLabel();
    JTextField maxTF = new JTextField();
    JComboBox propertySelectCombo = new JComboBox();
    TitledBorder propertyListBorder;
    TitledBorder checkboxPanelBorder;
    TitledBorder minMaxBorder;
    TitledBorder propertySelectBorder;

    public void setParent(ObjectRepositoryEditor parent) {
        this.parent = parent;
    }

    // --- implements ActionListener ---

    public void actionPerformed(ActionEvent e) {
        // The cast is safe because this listener is registered only on Swing components.
        Component source = (Component) e.getSource();

        System.err.println("Action event from " + e.getActionCommand());

        if (source == propertySelectCombo) {
            // The index is -1 when nothing is selected, for example while the items are being
            // removed, so there is no entry to load.
            if (propertySelectCombo.getSelectedIndex() >= 0) {
                selectIndex(propertySelectCombo.getSelectedIndex());
            }
        } else if (source == booleanCB) {
            // Each checkbox maps to one bit: boolean 1, char 2, byte 4, short 8, int 16, long 32,
            // float 64, double 128, string 256, class 512, ref class 1024, table 2048; selectIndex
            // reads the same bits back.
            updateFlags(booleanCB.isSelected(), 1);
        } else if (source == byteCB) {
            updateFlags(byteCB.isSelected(), 4);
        } else if (source == charCB) {
            updateFlags(charCB.isSelected(), 2);
        } else if (source == shortCB) {
            updateFlags(shortCB.isSelected(), 8);
        } else if (source == intCB) {
            updateFlags(intCB.isSelected(), 16);
        } else if (source == longCB) {
            updateFlags(longCB.isSelected(), 32);
        } else if (source == floatCB) {
            updateFlags(floatCB.isSelected(), 64);
        } else if (source == doubleCB) {
            updateFlags(doubleCB.isSelected(), 128);
        } else if (source == stringCB) {
            updateFlags(stringCB.isSelected(), 256);
        } else if (source == classCB) {
            updateFlags(classCB.isSelected(), 512);
        } else if (source == RefClassCB) {
            updateFlags(RefClassCB.isSelected(), 1024);
        } else if (source == tableCB) {
            updateFlags(tableCB.isSelected(), 2048);
        } else if (source == outputOnlyRB) {
            // IO status codes used here and in selectIndex: 1 output only, 0 input only, 2 both.
            modelProperties[currentIndex].setIOStatus(1);
        } else if (source == inputOnlyRB) {
            modelProperties[currentIndex].setIOStatus(0);
        } else if (source == dualRB) {
            modelProperties[currentIndex].setIOStatus(2);
        }

        // Runs for combo selections too, so switching the shown property also enables
        // cancel/apply.
        parent.setCancelAndApplyEnabled(true);
    }

    /** Update the flags to indicate an accepted type
     */
    private void updateFlags(boolean selected,
                             int flag) {

        // Adds the bit when checked and subtracts it when unchecked, rather than setting or
        // clearing it with bit operations, so the result is right only if the stored bit matched
        // the checkbox before the click. Example: flags 5 (boolean and byte), unchecking byte
        // gives 5 + (-4) = 1; checking int then gives 1 + 16 = 17.
        if (selected == false) {
            flag = -flag;
        }

        modelProperties[currentIndex].setTypeFlags(modelProperties[currentIndex].getTypeFlags() +
                flag);
    }

    /**
     * Replaces the edited array and resets the widgets: with entries it enables the controls and
     * loads entry 0, with none it blanks and disables them.
     */
    public void initialise(ModelProperties[] modelProperties) {
        propertySelectCombo.removeAllItems();

        this.modelProperties = modelProperties;

        if (modelProperties.length > 0) {
            setAllEnabled(true);

            for (int i = 0; i < modelProperties.length; i++) {
                propertySelectCombo.addItem(modelProperties[i].getPropertyName());
            }
            // With a single property there is nothing to choose, so the combo is disabled but
            // still shows the name.
            if (modelProperties.length == 1) {
                propertySelectCombo.setEnabled(false);
            } else {
                propertySelectCombo.setEnabled(true);
            }

            // selectIndex is also called directly so that entry 0 is loaded even if setting the
            // index fires no action event.
            propertySelectCombo.setSelectedIndex(0);
            selectIndex(0);
        } else {
            clearFields();
            setAllEnabled(false);
        }

        // Listeners are only registered on the first call
        if (minDoc == null) {
            booleanCB.addActionListener(this);
            byteCB.addActionListener(this);
            charCB.addActionListener(this);
            shortCB.addActionListener(this);
            intCB.addActionListener(this);
            longCB.addActionListener(this);
            floatCB.addActionListener(this);
            doubleCB.addActionListener(this);
            stringCB.addActionListener(this);
            classCB.addActionListener(this);
            RefClassCB.addActionListener(this);
            tableCB.addActionListener(this);
            outputOnlyRB.addActionListener(this);
            inputOnlyRB.addActionListener(this);
            dualRB.addActionListener(this);
            minTF.setText("0");
            maxTF.setText("0");
            // Assigning minDoc here is what stops later initialise calls from adding the listeners
            // a second time.
            minDoc = minTF.getDocument();
            minDoc.addDocumentListener(this);
            maxDoc = maxTF.getDocument();
            maxDoc.addDocumentListener(this);
        }
    }

    /**
     * Blanks every widget without touching modelProperties; it is used when there are no entries
     * to show.
     */
    private void clearFields() {
        booleanCB.setSelected(false);
        byteCB.setSelected(false);
        charCB.setSelected(false);
        shortCB.setSelected(false);
        intCB.setSelected(false);
        longCB.setSelected(false);
        floatCB.setSelected(false);
        doubleCB.setSelected(false);
        stringCB.setSelected(false);
        classCB.setSelected(false);
        RefClassCB.setSelected(false);
        tableCB.setSelected(false);
        outputOnlyRB.setSelected(false);
        inputOnlyRB.setSelected(false);
        dualRB.setSelected(false);
        minTF.setText("0");
        maxTF.setText("0");
    }

    /**
     * The combo is left out because initialise enables or disables it by the number of entries.
     */
    private void setAllEnabled(boolean enabled) {
        booleanCB.setEnabled(enabled);
        byteCB.setEnabled(enabled);
        charCB.setEnabled(enabled);
        shortCB.setEnabled(enabled);
        intCB.setEnabled(enabled);
        longCB.setEnabled(enabled);
        floatCB.setEnabled(enabled);
        doubleCB.setEnabled(enabled);
        stringCB.setEnabled(enabled);
        classCB.setEnabled(enabled);
        RefClassCB.setEnabled(enabled);
        tableCB.setEnabled(enabled);
        outputOnlyRB.setEnabled(enabled);
        inputOnlyRB.setEnabled(enabled);
        dualRB.setEnabled(enabled);
        minTF.setEnabled(enabled);
        maxTF.setEnabled(enabled);
    }

    /**
     * Empties the combo and blanks the widgets but keeps the current array, index and enabled
     * state.
     */
    public void clear() {
        propertySelectCombo.removeAllItems();
        clearFields();
    }

    /**
     * Loads entry index into the widgets; a negative index only records it in currentIndex and
     * leaves the widgets unchanged.
     */
    private void selectIndex(int index) {
        currentIndex = index;

        if (index >= 0) {
            // Update flags
            int flags = modelProperties[index].getTypeFlags();

            // Each test is true when that bit is set in the mask, using the same bit values that
            // actionPerformed adds or subtracts.
            booleanCB.setSelected((flags & 1) > 0);
            byteCB.setSelected((flags & 4) > 0);
            charCB.setSelected((flags & 2) > 0);
            // Shift binds tighter than &, so the mask is 0x10 >> 1 = 8, the short bit.
            shortCB.setSelected((flags & 0x10 >> 1) > 0);
            intCB.setSelected((flags & 0x10) > 0);
            longCB.setSelected((flags & 0x20) > 0);
            floatCB.setSelected((flags & 0x40) > 0);
            doubleCB.setSelected((flags & 0x80) > 0);
            stringCB.setSelected((flags & 0x100) > 0);
            classCB.setSelected((flags & 0x200) > 0);
            RefClassCB.setSelected((flags & 0x400) > 0);
            tableCB.setSelected((flags & 0x800) > 0);

            // Any status other than 1 or 0 shows as input/output.
            int ioType = modelProperties[index].getIOStatus();

            if (ioType == 1) {
                outputOnlyRB.setSelected(true);
            } else if (ioType == 0) {
                inputOnlyRB.setSelected(true);
            } else {
                dualRB.setSelected(true);
            }

            // Update dimensions
            min = modelProperties[index].getMinDimensions();
            // Setting the text below fires the document listeners once they are registered, so the
            // validators run on the loaded values.
            max = modelProperties[index].getMaxDimensions();

            minTF.setText(String.valueOf(min));
            maxTF.setText(String.valueOf(max));
        }
    }

    // Implements DocumentListener
    public void changedUpdate(DocumentEvent e) {
        // Plain text edits arrive through insertUpdate and removeUpdate, so this only logs a
        // message and validates nothing.
        ErrorHandler.reportMessage("Document changed");
    }

    public void insertUpdate(DocumentEvent e) {
        handleFieldUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        handleFieldUpdate(e);
    }

    /**
     * Both inserts and removals land here, so one setText call, which removes and then inserts,
     * triggers validation twice.
     */
    private void handleFieldUpdate(DocumentEvent e) {
        Document doc = e.getDocument();

        parent.setCancelAndApplyEnabled(true);

        if (doc == minDoc) {
            validateMin(minTF.getText());
        } else if (doc == maxDoc) {
            validateMax(maxTF.getText());
        }
    }

    private void validateMin(String minString) {
        try {
            // Text that is not a number, including the empty text seen between the remove and
            // insert of a setText, counts as 0.
            min = Integer.parseInt(minString);
        }
        catch (NumberFormatException e) {
            min = 0;
        }

        // Now do the minimum/max checking
        if (min < 0) {
            // Negative input is flipped and shown again later, and the early return skips writing
            // to the entry. The rewritten text fires this listener again and stores the positive
            // value. Example: typing -3 sets min to 3, and the deferred setText("3") then stores
            // 3.
            JOptionPane.showMessageDialog(parent,
                    "Min must be > 0, absolute value used");
            min = -min;
            // set once this listener is done: a document can't be changed while it notifies
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { minTF.setText(String.valueOf(min)); }
            });
            return;
        } else if (min > max && max > 0) {
            JOptionPane.showMessageDialog(parent,
                    "Maximum value adjusted to be the same as min");
            max = min;
        }

        // Guards the writes for an empty array, where currentIndex has no entry.
        if (modelProperties.length > 0) {
            modelProperties[currentIndex].setMinDimensions(min);
            modelProperties[currentIndex].setMaxDimensions(max);
        }

        // Runs even when max is unchanged, and editing the other field's document fires
        // validateMax, which reparses this text.
        maxTF.setText(String.valueOf(max));
    }

    /**
     * Mirrors validateMin, except that a max below min pulls min down instead of raising max.
     */
    private void validateMax(String maxString) {
        try {
            // Unparsable or empty text counts as 0, meaning unlimited.
            max = Integer.parseInt(maxString);
        }
        catch (NumberFormatException e) {
            max = 0;
        }

        // As in validateMin, the text is rewritten only after this listener returns, and that
        // later event stores the positive value.
        if (max < 0) {
            JOptionPane.showMessageDialog(parent,
                    "Max must be > 0, absolute value used");
            max = -max;
            // set once this listener is done: a document can't be changed while it notifies
            SwingUtilities.invokeLater(new Runnable() {
                public void run() { maxTF.setText(String.valueOf(max)); }
            });
            return;
        } else if (max < min && max != 0) {
            // Example: min 4 and max typed as 2 sets both to 2. The minTF update then fires
            // validateMin, which finds min equal to max and changes nothing.
            JOptionPane.showMessageDialog(parent,
                    "Maximum value should not be < minimum, min value has been adjusted");
            min = max;
            modelProperties[currentIndex].setMinDimensions(min);
            modelProperties[currentIndex].setMaxDimensions(max);
            minTF.setText(String.valueOf(min));
        } else if (modelProperties.length > 0) {
            // Only max is stored here, since min was valid against it.
            modelProperties[currentIndex].setMaxDimensions(max);
        }
    }
}
