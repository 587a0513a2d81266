/*
 * Edits one PASS-IT keypart in a modal dialog: a type picked from a combo box and an ordered list
 * of items, each either fixed text or a model property. The caller sets the model access, fills
 * the editor with clear or with setExprType and setKeypartStrings, calls show, then reads
 * getReturnStatus, getExprType and getKeypartStrings. The items vector is the single source of
 * truth. After every add, edit or delete, rebuildList regenerates the visible list and the
 * expression field from it. Property items come from a SubmitPropertyDialog, and the keypart
 * arrays pair each property item, in order, with one format string and one array string.
 */
package org.seldalio.userif.assess.passit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.seldalio.model.access.ModelAccess;

/**
 * Dialog for editing one PASS-IT keypart: its type and the submission
 * expression. The expression is a sequence of text items and model property
 * items (<code>$SPR</code><i>classID</i>:<i>instID</i>:<i>propertyName</i>);
 * the properties are chosen with a SubmitPropertyDialog, which also gives
 * their number format and array index strings.
 * <p>
 * Note: does not make itself visible.
 */
public class SubmitExprEditor extends JDialog implements QuestionTypeConsts {

    /**
     * getReturnStatus yields one of these. show resets the status to RET_CANCEL, so closing
     * through the window or Cancel reads as cancelled.
     */
    public final static int RET_CANCEL = 0;
    public final static int RET_OK = 1;

    /** Frame of the parent calling dialog */
    private Frame parent;

    /**
     * Passed to every SubmitPropertyDialog this editor opens, so it must be set before the user
     * adds or edits a property.
     */
    private ModelAccess modelAccess;

    /** The expression items, each a String[3]: submit string, format
     * string and array string. Text items have null format and array
     * strings. */
    private Vector items = new Vector(10);

    /**
     * Built from ALL_TYPE_STRINGS, so its selected index is the keypart type that setExprType and
     * getExprType exchange.
     */
    private JComboBox typeCombo;
    /**
     * Shows one line per element of items in the same order, so its selected index is also an
     * index into items.
     */
    private JList itemList;
    private JScrollPane jScrollPane1;
    private JPanel typePanel;
    private JPanel editPanel;
    private JPanel feedbackPanel;
    private JPanel buttonPanel;
    private JButton addTextButton;
    private JButton addPropertyButton;
    private JButton editButton;
    private JButton deleteButton;
    /**
     * Read only; it shows PassitSubmitEditor.getExprString applied to the items' submit strings.
     */
    private JTextField expressionTf;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Creates new form SubmitExprEditor.
     * @param parent the parent of this dialog
     * @param modal true if this is to be a modal dialog
     */
    public SubmitExprEditor(Frame parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        setTitle("Keypart submission editor");
        initComponents();
        // Called once the list exists, so Edit and Delete start disabled while nothing is
        // highlighted.
        enableButtons();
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

        typePanel = new JPanel();
        typeCombo = new JComboBox(ALL_TYPE_STRINGS);
        editPanel = new JPanel();
        addTextButton = new JButton();
        addPropertyButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        jScrollPane1 = new JScrollPane();
        itemList = new JList();
        feedbackPanel = new JPanel();
        expressionTf = new JTextField();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        typePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        typePanel.add(new JLabel("Submission type:"));
        typeCombo.setToolTipText("The kind of answer this keypart submits");
        typePanel.add(typeCombo);
        getContentPane().add(typePanel, BorderLayout.NORTH);

        editPanel.setLayout(new BoxLayout(editPanel, BoxLayout.Y_AXIS));

        addTextButton.setText("Add text...");
        addTextButton.setToolTipText("Add fixed text after the highlighted item");
        addTextButton.setMaximumSize(new Dimension(160, 26));
        addTextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addTextButtonActionPerformed(evt);
            }
        });
        editPanel.add(addTextButton);

        addPropertyButton.setText("Add property...");
        addPropertyButton.setToolTipText("Add a model property value after the highlighted item");
        addPropertyButton.setMaximumSize(new Dimension(160, 26));
        addPropertyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addPropertyButtonActionPerformed(evt);
            }
        });
        editPanel.add(addPropertyButton);

        editButton.setText("Edit...");
        editButton.setToolTipText("Change the highlighted item");
        editButton.setMaximumSize(new Dimension(160, 26));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });
        editPanel.add(editButton);

        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Remove the highlighted item");
        deleteButton.setMaximumSize(new Dimension(160, 26));
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        editPanel.add(deleteButton);

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(editPanel, BorderLayout.EAST);

        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        itemList.setToolTipText("The items that make up the submitted answer, in order");
        // Keeps Edit and Delete enabled only while an item is highlighted.
        itemList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                enableButtons();
            }
        });
        jScrollPane1.setPreferredSize(new Dimension(300, 150));
        jScrollPane1.setViewportView(itemList);
        centerPanel.add(jScrollPane1, BorderLayout.CENTER);

        feedbackPanel.setLayout(new GridBagLayout());
        feedbackPanel.setBorder(new EtchedBorder());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        feedbackPanel.add(new JLabel("Submission expression:"), gridBagConstraints);

        expressionTf.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        feedbackPanel.add(expressionTf, gridBagConstraints);
        centerPanel.add(feedbackPanel, BorderLayout.SOUTH);

        getContentPane().add(centerPanel, BorderLayout.CENTER);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText("OK");
        okButton.setToolTipText("Accept the keypart");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // OK accepts the items as they stand, including an empty list.
                doClose(RET_OK);
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setToolTipText("Abandon the changes to the keypart");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                doClose(RET_CANCEL);
            }
        });
        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
    }

    private void addTextButtonActionPerformed(ActionEvent evt) {
        String text = JOptionPane.showInputDialog(this, "Text to submit:",
                "Add text", JOptionPane.QUESTION_MESSAGE);
        // A cancelled prompt returns null and an empty answer is ignored, so neither adds an item.
        if (text != null && text.length() > 0) {
            // Text items carry null format and array strings. Every reader checks PROPERTY_PREFIX
            // before touching those slots.
            insertItem(new String[] {text, null, null});
        }
    }

    private void addPropertyButtonActionPerformed(ActionEvent evt) {
        String[] item = selectProperty();
        if (item != null) {
            insertItem(item);
        }
    }

    private void editButtonActionPerformed(ActionEvent evt) {
        int index = itemList.getSelectedIndex();
        if (index >= 0) {
            String[] item = (String[]) items.elementAt(index);
            // The submit string's prefix decides the item's kind. A property item is replaced by a
            // fresh selection, while a text item is edited with its old text offered as the
            // initial value.
            if (item[0].startsWith(PROPERTY_PREFIX)) {
                item = selectProperty();
            } else {
                String text = (String) JOptionPane.showInputDialog(this, "Text to submit:",
                        "Edit text", JOptionPane.QUESTION_MESSAGE, null, null, item[0]);
                // A cancelled or emptied text prompt gives null, which leaves the item unchanged.
                item = (text != null && text.length() > 0) ? new String[] {text, null, null} : null;
            }
            if (item != null) {
                items.setElementAt(item, index);
                // Reselects the edited position so the user stays on the same item.
                rebuildList(index);
            }
        }
    }

    private void deleteButtonActionPerformed(ActionEvent evt) {
        int index = itemList.getSelectedIndex();
        if (index >= 0) {
            items.removeElementAt(index);
            // Keeps the highlight at the same position, or moves it to the new last item. For
            // example, deleting index 2 of 3 items leaves 2 items and selects index 1; deleting
            // the only item gives -1, so nothing is selected.
            if (index >= items.size()) {
                index = items.size() - 1;
            }
            rebuildList(index);
        }
    }

    /** Let the user pick a model property; null if cancelled */
    private String[] selectProperty() {
        SubmitPropertyDialog propertyDialog = new SubmitPropertyDialog(parent, true);
        propertyDialog.setModelAccess(modelAccess);
        propertyDialog.show();
        // Only an OK with a chosen property yields an item, whose format and array strings come
        // from the same dialog.
        if (propertyDialog.getReturnStatus() == SubmitPropertyDialog.RET_OK
                && propertyDialog.getPropertyString() != null) {
            return new String[] {propertyDialog.getPropertyString(),
                    propertyDialog.getFormatString(), propertyDialog.getArrayString()};
        }
        return null;
    }

    /** Insert after the highlighted item, or at the end */
    private void insertItem(String[] item) {
        // getSelectedIndex is -1 when nothing is highlighted, which makes index 0 and appends the
        // item. With item 1 of 3 highlighted, the new item goes in at index 2.
        int index = itemList.getSelectedIndex() + 1;
        if (index <= 0) {
            index = items.size();
        }
        items.insertElementAt(item, index);
        // The new item becomes the selection, so consecutive additions follow one another in
        // order.
        rebuildList(index);
    }

    private void rebuildList(int selectIndex) {
        // listData holds the descriptions shown in the list; submitStrings holds the raw strings
        // used for the expression field.
        String[] listData = new String[items.size()];
        String[] submitStrings = new String[items.size()];
        for (int i = 0; i < listData.length; i++) {
            String[] item = (String[]) items.elementAt(i);
            submitStrings[i] = item[0];
            if (item[0].startsWith(PROPERTY_PREFIX)) {
                // Property items must carry non-null format and array strings, since both are read
                // here. The format is shown only when non-empty, and the indices only when
                // something other than colons and spaces remains: "::" is hidden, "2:" is shown.
                listData[i] = "Property " + item[0]
                        + (item[1].length() > 0 ? "  format " + item[1] : "")
                        + (item[2].replace(":", "").trim().length() > 0 ? "  indices " + item[2] : "");
            } else {
                listData[i] = "Text \"" + item[0] + "\"";
            }
        }
        itemList.setListData(listData);
        // An index of -1 or one past the end leaves the list with no selection.
        if (selectIndex >= 0 && selectIndex < listData.length) {
            itemList.setSelectedIndex(selectIndex);
        }
        expressionTf.setText(PassitSubmitEditor.getExprString(submitStrings));
        // Rerun because setListData replaces the list contents and so can change the selection.
        enableButtons();
    }

    private void enableButtons() {
        boolean selected = itemList.getSelectedIndex() >= 0;
        editButton.setEnabled(selected);
        deleteButton.setEnabled(selected);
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
     * Set the ModelAccess used to select properties.
     * @param ma a ModelAccess subclass
     */
    public void setModelAccess(ModelAccess ma) {
        modelAccess = ma;
    }

    /** Empty the expression and select the first keypart type */
    public void clear() {
        items.removeAllElements();
        // Resets the combo box to the JME_INDEX type.
        typeCombo.setSelectedIndex(JME_INDEX);
        // With no items, -1 empties the list and the expression field and leaves nothing selected.
        rebuildList(-1);
    }

    /** @param type the keypart type, an index of ALL_TYPE_STRINGS */
    public void setExprType(int type) {
        typeCombo.setSelectedIndex(type);
    }

    /** @return the keypart type, an index of ALL_TYPE_STRINGS */
    public int getExprType() {
        return typeCombo.getSelectedIndex();
    }

    /**
     * Show the given keypart.
     * @param keypart the submit strings, the format strings and the array
     * strings (one format and array string per property item)
     */
    public void setKeypartStrings(String[][] keypart) {
        items.removeAllElements();
        // The keypart rows are indexed by SUBMIT_STRINGS, FORMAT_STRINGS and ARRAY_STRINGS.
        String[] submitStrings = keypart[SUBMIT_STRINGS];
        // The format and array rows hold one entry per property item, not per submit string, so
        // they need a separate counter. For submit strings {text, $SPR a, text, $SPR b},
        // properties a and b take format and array entries 0 and 1.
        int currentProperty = 0;
        for (int i = 0; i < submitStrings.length; i++) {
            if (submitStrings[i].startsWith(PROPERTY_PREFIX)) {
                items.addElement(new String[] {submitStrings[i],
                        keypart[FORMAT_STRINGS][currentProperty],
                        keypart[ARRAY_STRINGS][currentProperty]});
                currentProperty++;
            } else {
                items.addElement(new String[] {submitStrings[i], null, null});
            }
        }
        // Highlights the first item when there is one, so Edit and Delete become usable at once.
        rebuildList(items.size() > 0 ? 0 : -1);
    }

    /**
     * @return the keypart: the submit strings, the format strings and the
     * array strings (one format and array string per property item)
     */
    public String[][] getKeypartStrings() {
        // Builds the inverse of setKeypartStrings: every item adds a submit string, but only
        // property items add format and array strings, keeping the rows aligned by property order.
        Vector submitStrings = new Vector(items.size());
        Vector formatStrings = new Vector(items.size());
        Vector arrayStrings = new Vector(items.size());
        for (int i = 0; i < items.size(); i++) {
            String[] item = (String[]) items.elementAt(i);
            submitStrings.addElement(item[0]);
            if (item[0].startsWith(PROPERTY_PREFIX)) {
                formatStrings.addElement(item[1]);
                arrayStrings.addElement(item[2]);
            }
        }
        // Laid out as setKeypartStrings expects, so reading a keypart and setting it back gives
        // the same items.
        String[][] keypart = new String[3][];
        keypart[SUBMIT_STRINGS] = (String[]) submitStrings.toArray(new String[0]);
        keypart[FORMAT_STRINGS] = (String[]) formatStrings.toArray(new String[0]);
        keypart[ARRAY_STRINGS] = (String[]) arrayStrings.toArray(new String[0]);
        return keypart;
    }

    @Override
    public void show() {
        // Only the status is reset, and the items stay from the previous use, so the caller fills
        // the editor with clear or setKeypartStrings before each show.
        returnStatus = RET_CANCEL;
        setLocationRelativeTo(parent); // reposition dialog
        super.show();
    }

    // status code for exit
    private int returnStatus = RET_CANCEL;
}
