/*
 * Lets the user build a list of pairs, each a random label and a model property string, and keeps
 * the model property "PASSIT Random Map" in step with it. setModelAccess loads the pairs into two
 * parallel vectors: mappingVector holds each String[] pair and labelVector holds its label at the
 * same index, and the JList shows the labels. Add asks RandomMapDialog for a new pair and Delete
 * removes the selected one. Both then post the whole list as a String[][] through
 * postCurrentMapping, which also caches it in currentMappings for the next dialog. Selecting a row
 * fills the two read-only fields below the list.
 */
package org.seldalio.userif.assess.passit;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;

import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;

/**
 * Class for editing a PASS-IT <code>random</code> tag's attributes
 **/
public class PassitRandomEditor extends JPanel {

    /** Parent frame */
    private Frame parentFrame;

    /** ModelAccess object for this interface */
    private ModelAccess modelAccess;

    /** Property for the random map */
    private ModelPropertyInterface accessProperty;

    /** Vector to hold the mapped values */
    private Vector mappingVector = new Vector(5, 5);

    /** Vector to hold the mapped labels */
    private Vector labelVector = new Vector(5, 5);
    
    /** Dialog for adding mappings **/
    private RandomMapDialog mapDialog;

    /** Most recent value of the property */
    private String[][] currentMappings;

    /** Creates new form PassitRandomEditor */
    public PassitRandomEditor() {
        initComponents();
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        mappingList = new JList();
        buttonPanel = new JPanel();
        addButton = new JButton();
        deleteButton = new JButton();
        feedbackPanel = new JPanel();
        randomLabel = new JLabel();
        propertyLabel = new JLabel();
        randomTf = new JTextField();
        propertyTf = new JTextField();

        setLayout(new java.awt.BorderLayout());

        // Single selection means getSelectedIndex names the only chosen row, which both delete and
        // setSelections rely on.
        mappingList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mappingList.setToolTipText("Known Random Mappings");
        mappingList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                // Also fires when setListData replaces the model and clears the selection, in
                // which case the index is -1 and the fields are emptied.
                handleListChange(evt);
            }
        }
        );

        add(mappingList, BorderLayout.CENTER);

        // Axis value 1 is BoxLayout.Y_AXIS, so the buttons stack vertically.
        buttonPanel.setLayout(new javax.swing.BoxLayout(buttonPanel, 1));

        addButton.setText("Add ...");
        addButton.setToolTipText("Add a new model mapping");
        addButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                addButtonActionPerformed(evt);
            }
        }
        );

        buttonPanel.add(addButton);

        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Remove the selected mapping");
        deleteButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                deleteButtonActionPerformed(evt);
            }
        }
        );

        buttonPanel.add(deleteButton);

        add(buttonPanel, BorderLayout.EAST);

        feedbackPanel.setLayout(new java.awt.GridBagLayout());

        feedbackPanel.setBorder(new EtchedBorder());
        randomLabel.setText("Pass-IT Random Parameter:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        feedbackPanel.add(randomLabel, gridBagConstraints);

        propertyLabel.setText("Mapped Model Property:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        feedbackPanel.add(propertyLabel, gridBagConstraints);

        // Thirty columns set the preferred width; both fields fill horizontally with weight 1, so
        // they take any extra width.
        randomTf.setColumns(30);
        randomTf.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        feedbackPanel.add(randomTf, gridBagConstraints);

        propertyTf.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        feedbackPanel.add(propertyTf, gridBagConstraints);

        add(feedbackPanel, BorderLayout.SOUTH);

    }//GEN-END:initComponents

    /** Handle a change in the selected element of the list of mappings */
    private void handleListChange(ListSelectionEvent evt)//GEN-FIRST:event_handleListChange
    {//GEN-HEADEREND:event_handleListChange
        setSelections(mappingList.getSelectedIndex());
    }//GEN-LAST:event_handleListChange

    /** Handle deletion of a specified model mapping */
    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_deleteButtonActionPerformed
    {//GEN-HEADEREND:event_deleteButtonActionPerformed

        // The index is -1 when no row is selected, and then nothing is removed or posted.
        int deleteIndex = mappingList.getSelectedIndex();
        if (deleteIndex >= 0 && mappingVector.size() > 0) {
            // The same index is removed from both vectors so that they stay parallel.
            mappingVector.removeElementAt(deleteIndex);
            labelVector.removeElementAt(deleteIndex);
            // A JList built from a Vector is not told of later changes to that vector, so the data
            // is set again after every edit.
            mappingList.setListData(labelVector);
            // Selection moves to the row above: deleting row 2 selects row 1, and deleting row 0
            // selects the new row 0. If the list is now empty, index 0 is out of range and JList
            // selects nothing.
            if ((--deleteIndex) < 0) {
                deleteIndex = 0;
            }
            mappingList.setSelectedIndex(deleteIndex);
            // Posts even when the list has become empty, in which case the model receives a
            // zero-length array.
            postCurrentMapping();
        }

    }//GEN-LAST:event_deleteButtonActionPerformed

    /** Handle adding a map to the list of possibilities */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addButtonActionPerformed
    {//GEN-HEADEREND:event_addButtonActionPerformed

        try {

            // Created once and reused; it is given parentFrame, so setParentFrame should be called
            // before the first add.
            if (mapDialog == null) {
                mapDialog = new RandomMapDialog(parentFrame, true);
            }
            mapDialog.setModelAccess(modelAccess);
            // The dialog receives the array cached by the last load or post, so it sees the pairs
            // that already exist.
            mapDialog.setCurrentMappings(currentMappings);
            // The return status is read right after show(), so this relies on show() returning
            // only once the dialog is closed.
            mapDialog.show();

            // 1 means the dialog was confirmed
            if (mapDialog.getReturnStatus() == 1) {
                // Stored as {label, property}, the order setSelections reads back as s[0] and
                // s[1].
                String[] newMap = new String[] { mapDialog.getRandomLabel(), mapDialog.getPropertyString()};
                mappingVector.addElement(newMap);
                labelVector.addElement(newMap[0]);
                mappingList.setListData(labelVector);
                // Selecting the appended row fires handleListChange, which shows the new pair in
                // the fields.
                mappingList.setSelectedIndex(labelVector.size() - 1);
                postCurrentMapping();
            }
        } catch (Exception e) {
            // Failures are only logged; if the exception comes from the post, the vectors and list
            // have already been changed locally.
            System.err.println(parentFrame + "Error on add button action " + e);
            e.printStackTrace();
        }

    }//GEN-LAST:event_addButtonActionPerformed

    /** Set the mapping selections appropriately */
    private void setSelections(int index) {
        // An index of -1 or an empty vector clears both fields instead of reading a pair.
        if (index >= 0 && mappingVector.size() > 0) {
            String[] s = (String[]) mappingVector.elementAt(index);
            randomTf.setText(s[0]);
            propertyTf.setText(s[1]);
        } else {
            randomTf.setText("");
            propertyTf.setText("");
        }
    }

    /** Post the current set of map values */
    private void postCurrentMapping() {
        if (accessProperty == null) {
            // Fetched here only if setModelAccess did not cache it.
            accessProperty = modelAccess.getProperty("PASSIT Random Map");
        }
        MapStore ms = new MapStore(accessProperty.getType());
        // toArray with a zero-length String[][] returns a String[][] sized to the vector; the
        // result becomes the cache handed to the next dialog.
        currentMappings = (String[][]) mappingVector.toArray(new String[0][0]);
        ms.setValue(currentMappings);
        // The whole list goes to the model as one event, not just the pair that changed.
        modelAccess.handleInterfaceUpdate(new InterfaceUpdateEvent(accessProperty, ms));
    }

    /** Specify the modelaccess object for this interface */
    public void setModelAccess(ModelAccess modelAccess) {
        this.modelAccess = modelAccess;

        // The property is cached here so that later posts reuse it.
        accessProperty = modelAccess.getProperty("PASSIT Random Map");
        // Cleared first so that a reload replaces the pairs instead of adding to them.
        labelVector.removeAllElements();
        mappingVector.removeAllElements();
        if (accessProperty != null) {
            // The value must be a String[][] of pairs; each label is taken from element [i][0].
            currentMappings = (String[][]) accessProperty.getValue();
            for (int i = 0; i < currentMappings.length; i++) {
                mappingVector.addElement(currentMappings[i]);
                labelVector.addElement(currentMappings[i][0]);
            }
        }
        // Set whether or not anything was loaded, so the list always matches the vectors.
        mappingList.setListData(labelVector);
    }

    /** Set the parent frame. Used for popups */
    public void setParentFrame(Frame parentFrame) {
        this.parentFrame = parentFrame;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton deleteButton;
    private javax.swing.JPanel feedbackPanel;
    private javax.swing.JList mappingList;
    private javax.swing.JLabel propertyLabel;
    private javax.swing.JTextField propertyTf;
    private javax.swing.JLabel randomLabel;
    private javax.swing.JTextField randomTf;
    // End of variables declaration//GEN-END:variables

}
