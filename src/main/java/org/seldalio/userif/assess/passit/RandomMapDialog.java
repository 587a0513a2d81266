package org.seldalio.userif.assess.passit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.seldalio.model.access.ModelAccess;

/**
 * Dialog for adding a PASS-IT random mapping: the name of a Pass-IT random
 * value (an applet parameter of the question page) and the model property
 * that receives it. The property is chosen with a SubmitPropertyDialog.
 * <p>
 * Note: does not make itself visible.
 */
public class RandomMapDialog extends JDialog implements QuestionTypeConsts {

    public final static int RET_CANCEL = 0;
    public final static int RET_OK = 1;

    // Frame of the parent calling dialog
    private Frame parent;

    private ModelAccess modelAccess;

    // current mappings of model properties, {random label, property string}
    private String[][] currentMappings;

    // the selected property, classID:instID:propertyName
    private String propertyString;

    private JLabel passitLabel;
    private JPanel mapPanel;
    private JTextField randomTf;
    private JTextField propertyTf;
    private JButton selectButton;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Creates new form RandomMapDialog.
     * @param parent the parent of this dialog
     * @param modal true if this is to be a modal dialog
     */
    public RandomMapDialog(Frame parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        setTitle("Pass-IT random mapping");
        initComponents();
    }

    /**
     * Get the return status.
     *
     * @return the return status, RET_OK (1) if the dialog was confirmed
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    private void initComponents() {

        passitLabel = new JLabel();
        mapPanel = new JPanel();
        randomTf = new JTextField();
        propertyTf = new JTextField();
        selectButton = new JButton();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        passitLabel.setFont(new Font("Dialog", 1, 14));
        passitLabel.setText("Map a Pass-IT random value to a model property");
        getContentPane().add(passitLabel, BorderLayout.NORTH);

        mapPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        mapPanel.add(new JLabel("Pass-IT Random Parameter:"), gridBagConstraints);

        randomTf.setColumns(20);
        randomTf.setToolTipText("The name of the Pass-IT random value");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        mapPanel.add(randomTf, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        mapPanel.add(new JLabel("Mapped Model Property:"), gridBagConstraints);

        propertyTf.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        mapPanel.add(propertyTf, gridBagConstraints);

        selectButton.setText("Select...");
        selectButton.setToolTipText("Select the property to map to the Pass-IT random value");
        selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        mapPanel.add(selectButton, gridBagConstraints);

        getContentPane().add(mapPanel, BorderLayout.CENTER);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setToolTipText("Add the random mapping");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setToolTipText("Abort random mapping");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doClose(RET_CANCEL);
            }
        });
        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
    }

    private void selectButtonActionPerformed(ActionEvent evt) {
        SubmitPropertyDialog propertyDialog = new SubmitPropertyDialog(parent, true);
        propertyDialog.setModelAccess(modelAccess);
        propertyDialog.setCurrentMappings(currentMappings);
        propertyDialog.show();
        String s = propertyDialog.getPropertyString();
        if (propertyDialog.getReturnStatus() == SubmitPropertyDialog.RET_OK && s != null) {
            // PassitHelper reads the mapped property as classID:instID:propertyName
            propertyString = s.substring(PROPERTY_PREFIX.length());
            propertyTf.setText(propertyString);
        }
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        String label = getRandomLabel();
        if (label.length() == 0) {
            JOptionPane.showMessageDialog(this, "Please enter the name of the Pass-IT random value");
        } else if (propertyString == null) {
            JOptionPane.showMessageDialog(this, "Please select the model property to map to " + label);
        } else if (isMapped(label)) {
            JOptionPane.showMessageDialog(this, label + " is already mapped to a model property");
        } else {
            doClose(RET_OK);
        }
    }

    /** Is this random value already in the current mappings? */
    private boolean isMapped(String label) {
        if (currentMappings != null) {
            for (int i = 0; i < currentMappings.length; i++) {
                if (label.equals(currentMappings[i][0])) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * Set the ModelAccess used to select the property.
     * @param ma a ModelAccess subclass
     */
    public void setModelAccess(ModelAccess ma) {
        modelAccess = ma;
    }

    /**
     * @param currentMappings the mappings made so far, each
     * {random label, property string}
     */
    public void setCurrentMappings(String[][] currentMappings) {
        this.currentMappings = currentMappings;
    }

    /** @return the name of the Pass-IT random value */
    public String getRandomLabel() {
        return randomTf.getText().trim();
    }

    /**
     * Gets the string for the selected property, in the form
     * <br><code>
     * <i>classID</i>:<i>instID</i>:<i>propertyName</i>
     * </code><br>
     * which PassitHelper reads from the random map.
     * @return the property string, or null if no property is selected
     */
    public String getPropertyString() {
        return propertyString;
    }

    /** Shows an empty mapping */
    @Override
    public void show() {
        returnStatus = RET_CANCEL;
        randomTf.setText("");
        propertyTf.setText("");
        propertyString = null;
        setLocationRelativeTo(parent); // reposition dialog
        super.show();
    }

    // status code for exit
    private int returnStatus = RET_CANCEL;
}
