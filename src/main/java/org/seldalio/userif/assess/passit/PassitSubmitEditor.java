/*
 * Edits an ordered list of keyparts, each a String[][] expression plus an int type that indexes
 * ALL_TYPE_STRINGS, and mirrors it into the model properties "PASSIT Keyparts" and "PASSIT Part
 * Types". Two parallel vectors, keyparts and partTypes, hold the list. Each add, edit or delete
 * changes both vectors at the same index, rebuilds the JList from them and then posts both through
 * postKeyparts. Add and Edit share one SubmitExprEditor dialog and change nothing unless its
 * return status is 1. setModelAccess must be called first, since it loads both vectors and every
 * handler uses modelAccess.
 */
package org.seldalio.userif.assess.passit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;

/**
 * Class to provide user interface for editing
 * PASS-IT Keyparts
 */
public class PassitSubmitEditor extends JPanel implements QuestionTypeConsts {

    /** Parent frame */
    private Frame parentFrame;
    /**
     * Null until setModelAccess is called, and every button handler depends on it.
     */
    private ModelAccess modelAccess;
    /**
     * Both properties are cached by setModelAccess, and postKeyparts fetches either one again if
     * it is still null.
     */
    private ModelPropertyInterface keypartProperty;
    private ModelPropertyInterface partTypesProperty;

    /** Dialog to edit keyparts */
    private SubmitExprEditor exprEditor;

    /** Vectors for storing keyparts */
    private Vector keyparts;

    /** Vector for storing keypart types */
    private Vector partTypes;

    private int numberParts = 0;

    /**
     * True while rebuildList runs, so that the selection events fired by setListData and
     * setSelectedIndex are ignored; rebuildList updates the fields itself.
     */
    boolean rebuilding = false;

    /** Creates new form PassitSubmitEditor */
    public PassitSubmitEditor() {
        initComponents();
        keyparts = new Vector(5);
        partTypes = new Vector(5);
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        buttonPanel = new JPanel();
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        previewButton = new JButton();
        feedbackPanel = new JPanel();
        typeLabel = new JLabel();
        expressionLabel = new JLabel();
        typeTf = new JTextField();
        expressionTf = new JTextField();
        jScrollPane1 = new JScrollPane();
        submissionList = new JList();

        setLayout(new BorderLayout());

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

        addButton.setText("Add ...");
        addButton.setToolTipText("Add a new keypart");
        // BoxLayout stretches a component up to its maximum size, so capping it keeps this button
        // at 89 by 26 pixels.
        addButton.setMaximumSize(new Dimension(89, 26));
        addButton.setMinimumSize(new Dimension(89, 26));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(addButton);

        editButton.setText("Edit...");
        editButton.setToolTipText("Edit the highlighted keypart");
        editButton.setMaximumSize(new Dimension(89, 26));
        editButton.setMinimumSize(new Dimension(89, 26));
        editButton.setPreferredSize(new Dimension(70, 26));
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(editButton);

        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Remove the selected keypart");
        deleteButton.setMaximumSize(new Dimension(89, 26));
        deleteButton.setMinimumSize(new Dimension(89, 26));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(deleteButton);

        previewButton.setText("Preview...");
        previewButton.setToolTipText("Preview the post messages");
        previewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                previewButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(previewButton);

        add(buttonPanel, BorderLayout.EAST);

        feedbackPanel.setLayout(new GridBagLayout());

        feedbackPanel.setBorder(new EtchedBorder());
        typeLabel.setText("Submission type:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        feedbackPanel.add(typeLabel, gridBagConstraints);

        expressionLabel.setText("Submission expression:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        feedbackPanel.add(expressionLabel, gridBagConstraints);

        typeTf.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        feedbackPanel.add(typeTf, gridBagConstraints);

        expressionTf.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        feedbackPanel.add(expressionTf, gridBagConstraints);

        add(feedbackPanel, BorderLayout.SOUTH);

        submissionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                submissionListValueChanged(evt);
            }
        });

        // The list sits in a scroll pane so that long keypart lists can scroll.
        jScrollPane1.setViewportView(submissionList);
        add(jScrollPane1, BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void previewButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_previewButtonActionPerformed

        String previewString;

        // The model is asked for a preview only when there are keyparts, and its "PASSIT Post
        // Preview" value must be a String.
        if (submissionList.getModel().getSize() > 0) {
            previewString = (String) (modelAccess.getProperty("PASSIT Post Preview").getValue());
        } else {
            previewString = "No keyparts have been specified";
        }

        JPanel preview = new JPanel();
        JTextArea ta = new JTextArea();
        ta.setEditable(false);
        ta.setText(previewString);
        JScrollPane sp = new JScrollPane(ta);
        // A fixed 300 by 100 viewport keeps long previews from growing the dialog; the text
        // scrolls instead.
        sp.setMaximumSize(new Dimension(300, 100));
        sp.setPreferredSize(new Dimension(300, 100));

        // JOptionPane shows each element of an Object[] message, and a Component element is
        // displayed as it is.
        JOptionPane.showMessageDialog(this, new Object[] { sp}, "Keypart Post Preview", JOptionPane.INFORMATION_MESSAGE);

    }//GEN-LAST:event_previewButtonActionPerformed

    private void submissionListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_submissionListValueChanged
        
        // Skipped during rebuildList, which shows or clears the fields itself.
        if (!rebuilding) {
            int index = submissionList.getSelectedIndex();
            if (index >= 0) {
                showFeedback(index);
            } else {
                // The index is -1 when the selection has been cleared, so the fields are emptied.
                clearFeedback();
            }
        }

    }//GEN-LAST:event_submissionListValueChanged

    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_deleteButtonActionPerformed
    {//GEN-HEADEREND:event_deleteButtonActionPerformed

        int index = submissionList.getSelectedIndex();
        if (index >= 0) {
            // Both vectors lose the same index so that the types stay aligned with their keyparts.
            partTypes.remove(index);
            keyparts.remove(index);
            // Selection moves up one row: deleting row 3 selects row 2 and deleting row 0 selects
            // row 0. If nothing is left, rebuildList clears the fields instead.
            if (--index < 0) {
                index = 0;
            }
            rebuildList(index);
            postKeyparts();
        }

    }//GEN-LAST:event_deleteButtonActionPerformed

    private void editButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_editButtonActionPerformed
    {//GEN-HEADEREND:event_editButtonActionPerformed
    
        // Editing needs a non-empty list with a selected row; otherwise the click does nothing.
        if (submissionList.getModel().getSize() > 0 && submissionList.getSelectedIndex() >= 0) {
            if (exprEditor == null) {
                exprEditor = new SubmitExprEditor(parentFrame, true);
            }
            int index = submissionList.getSelectedIndex();
            // Index i in keyparts and in partTypes describes the same keypart.
            String[][] keyPart = (String[][]) keyparts.elementAt(index);
            exprEditor.setModelAccess(modelAccess);
            // The stored Integer is unboxed to the int type code that the dialog expects.
            exprEditor.setExprType(((Integer) partTypes.elementAt(index)).intValue());
            exprEditor.setKeypartStrings(keyPart);
            exprEditor.show();
            // 1 means the dialog was confirmed
            if (exprEditor.getReturnStatus() == 1) {
                // Replaced in place, so the keypart keeps its position and its KeyPartN number.
                refreshKeypart(index, exprEditor);
                postKeyparts();
            }
        }

    }//GEN-LAST:event_editButtonActionPerformed

    private void addButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addButtonActionPerformed
    {//GEN-HEADEREND:event_addButtonActionPerformed

        // This dialog instance is shared with Edit, which is why clear() runs before it is shown
        // here.
        if (exprEditor == null) {
            exprEditor = new SubmitExprEditor(parentFrame, true);
        }
        exprEditor.setModelAccess(modelAccess);
        // Unlike Edit, no keypart is loaded into the dialog; clear() is called instead.
        exprEditor.clear();
        exprEditor.show();
        
        // 1 means the dialog was confirmed
        if (exprEditor.getReturnStatus() == 1) {
            addKeypart(exprEditor);
            postKeyparts();
        }

    }//GEN-LAST:event_addButtonActionPerformed

    /** Add a new keypart to the lists and post appropriately */
    private void addKeypart(SubmitExprEditor editor) {
        // Appends to both vectors, then rebuilds the list with the new last row selected.
        int type = editor.getExprType();
        partTypes.addElement(new Integer(type));
        keyparts.addElement(editor.getKeypartStrings());
        rebuildList(keyparts.size() - 1);
    }

    private void refreshKeypart(int index, SubmitExprEditor editor) {
        int type = editor.getExprType();
        // The same index is set in both vectors so that they stay parallel.
        partTypes.setElementAt(new Integer(type), index);
        keyparts.setElementAt(editor.getKeypartStrings(), index);
        rebuildList(index);
    }

    /**
     * Labels come from list positions: types {0, 1} give "KeyPart1 Judged mathematical expression"
     * and "KeyPart2 Word match expression". Every type must be 0 or 1, and partTypes must be at
     * least as long as keyparts, or the lookup throws.
     */
    private void rebuildList(int selectIndex) {
        // Set before setListData, because replacing the data fires selection events.
        rebuilding = true;
        String[] listData = new String[keyparts.size()];

        for (int i = 0; i < listData.length; i++) {
            listData[i] = "KeyPart" + (i + 1) + " " + QuestionTypeConsts.ALL_TYPE_STRINGS[((Integer) partTypes.elementAt(i)).intValue()];
        }

        // Rebuilt from scratch each time so that the KeyPartN numbers follow positions after a
        // delete.
        submissionList.setListData(listData);
        // When the list is non-empty, selectIndex must lie inside it; callers pass 0, the last
        // row, the edited row or the row above a deleted one.
        if (listData.length > 0) {
            submissionList.setSelectedIndex(selectIndex);
            showFeedback(selectIndex);
        } else {
            clearFeedback();
        }
        rebuilding = false;
    }


    /** Concatenate the given strings into one expression string */
    public static String getExprString(String[] s) {
        // Joins the parts with no separator: {"x", "+", "1"} gives "x+1", and a null element adds
        // the text "null".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length; i++) {
            sb.append(s[i]);
        }
        return sb.toString();
    }

    private void showFeedback(int index) {
        // Shows the type name and the first row of the keypart's String[][] joined into one
        // string.
        typeTf.setText(QuestionTypeConsts.ALL_TYPE_STRINGS[((Integer) partTypes.elementAt(index)).intValue()]);
        expressionTf.setText(getExprString(((String[][]) keyparts.elementAt(index))[0]));
    }

    private void clearFeedback() {
        typeTf.setText("");
        expressionTf.setText("");
    }

    /** Set the parent frame. Used for popups */
    public void setParentFrame(Frame parentFrame) {
        this.parentFrame = parentFrame;
    }

    /** Set the model access object for this editor */
    public void setModelAccess(ModelAccess modelAccess) {
        this.modelAccess = modelAccess;
        // Cached so that postKeyparts can reuse it.
        keypartProperty = modelAccess.getProperty("PASSIT Keyparts");

        // Both vectors are cleared first so that a reload replaces the old list.
        keyparts.removeAllElements();
        partTypes.removeAllElements();

        if (keypartProperty != null) {
            // Each element of the String[][][] is one keypart's String[][].
            String[][][] keypartArray = (String[][][]) keypartProperty.getValue();
            for (int i = 0; i < keypartArray.length; i++) {
                keyparts.addElement(keypartArray[i]);
            }
        }
        // Types are loaded from a separate property; the two arrays must have equal length and the
        // same order so that index i matches in both.
        partTypesProperty = modelAccess.getProperty("PASSIT Part Types");
        if (partTypesProperty != null) {
            int[] types = (int[]) partTypesProperty.getValue();
            for (int i = 0; i < types.length; i++) {
                partTypes.addElement(new Integer(types[i]));
            }
        }

        // Selects the first row if there is one; an empty list just clears the fields.
        rebuildList(0);
    }

    private int[] getPartTypesArray() {
        // Unboxes each Integer into the int[] that the model property holds.
        int[] retval = new int[partTypes.size()];
        for (int i = 0; i < retval.length; i++) {
            retval[i] = ((Integer) partTypes.elementAt(i)).intValue();
        }
        return retval;
    }

    /** Post the current set of keyparts to the model */
    private void postKeyparts() {
        // Fetched here only if it was not cached by setModelAccess.
        if (partTypesProperty == null) {
            partTypesProperty = modelAccess.getProperty("PASSIT Part Types");
        }
        // The types are posted first and the keyparts second, as two separate updates.
        MapStore ms = new MapStore(partTypesProperty.getType());
        ms.setValue(getPartTypesArray());
        modelAccess.handleInterfaceUpdate(new InterfaceUpdateEvent(partTypesProperty, ms));

        if (keypartProperty == null) {
            keypartProperty = modelAccess.getProperty("PASSIT Keyparts");
        }
        MapStore ms2 = new MapStore(keypartProperty.getType());
        // toArray with a zero-length String[][][] returns a String[][][] sized to the vector.
        ms2.setValue((String[][][]) keyparts.toArray(new String[0][0][0]));
        modelAccess.handleInterfaceUpdate(new InterfaceUpdateEvent(keypartProperty, ms2));
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton deleteButton;
    private javax.swing.JButton editButton;
    private javax.swing.JLabel expressionLabel;
    private javax.swing.JTextField expressionTf;
    private javax.swing.JPanel feedbackPanel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton previewButton;
    private javax.swing.JList submissionList;
    private javax.swing.JLabel typeLabel;
    private javax.swing.JTextField typeTf;
    // End of variables declaration//GEN-END:variables

}
