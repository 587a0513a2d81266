package org.seldalio.userif.assess.passit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.seldalio.beans.numberformatter.NumberFormatter;
import org.seldalio.beans.numberformatter.NumberFormatterCustomEditor;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.proptree.PropertySelectTree;
import org.seldalio.userif.proptree.PropertyTreeSelectListener;
import org.seldalio.userif.repository.TypeFlags;

/**
 * Dialog for selecting a model property to include in a submit expression.
 *
 */
public class SubmitPropertyDialog extends JDialog implements TypeFlags, PropertyTreeSelectListener, QuestionTypeConsts {

    public final static int RET_CANCEL = 0;
    public final static int RET_OK = 1;

    /** The number formatter chosen in the number format options dialog.
     * Null until the user has chosen a format.
     */
    private NumberFormatter numberFormatter;

    // model property array index string
    private String arrayString = ":::";
    private int arrayDimensions = 0;

    // Frame of the parent calling dialog
    private Frame parent;

    // current mappings of model properties
    private String[][] currentMappings; // mappings list
    
    private JButton arrayButton;
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JButton formatButton;
    private JScrollPane jScrollPane1;
    private JButton okButton;
    private JLabel passitLabel;
    private PropertySelectTree propertyTree;

    /**
     * Creates new form SubmitPropertyDialog.
     * <p>
     * Note: does not make itself visible.
     * @param parent the parent of this dialog
     * @param modal true if this is to be a modal dialog
     */
    public SubmitPropertyDialog(Frame parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        setTitle("Assessment property editor");
        initComponents();
        
        // only allow certain property types to be used
        propertyTree.setTypeFilter(510);
    }

    /**
     * Get the return status.
     *
     * @return the return status
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    private void initComponents() {
 
    buttonPanel = new JPanel();

    formatButton = new JButton();
    arrayButton = new JButton();
    okButton = new JButton();
    cancelButton = new JButton();
    jScrollPane1 = new JScrollPane();

    propertyTree = new PropertySelectTree();
    propertyTree.addPropertyTreeSelectListener(this);
    propertyTree.setToolTipText("Select the property to map to a Pass-IT random value");

    passitLabel = new JLabel();

    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
            closeDialog(evt);
        }
    });
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    formatButton.setText("Number format");
    formatButton.setToolTipText("Specify the format of the number that will be submitted");
    formatButton.setEnabled(false); // not enabled untill there's a selection
    formatButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            formatButtonActionPerformed(evt);
        }
    });

    buttonPanel.add(formatButton);

    arrayButton.setText("Arrays");
    arrayButton.setToolTipText("Specify how arrays will be dealt with.");
    arrayButton.setEnabled(false); // not enabled untill there's a selection
    arrayButton.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            arrayButtonActionPerformed(evt);
        }
    });

    buttonPanel.add(arrayButton);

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
            cancelButtonActionPerformed(evt);
        }
    });

    buttonPanel.add(cancelButton);

    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    jScrollPane1.setPreferredSize(new java.awt.Dimension(81, 175));
    jScrollPane1.setViewportView(propertyTree);

    getContentPane().add(jScrollPane1, BorderLayout.CENTER);

    passitLabel.setFont(new Font("Dialog", 1, 14));
    passitLabel.setText("Select a property to include in the submit expression");
    getContentPane().add(passitLabel, BorderLayout.NORTH);

    pack();
    }

    private void arrayButtonActionPerformed(ActionEvent evt) {
        ArrayIndexEditor editor = new ArrayIndexEditor();
        editor.setDimensions(arrayDimensions);
        editor.setArrayString(arrayString);
        int option = JOptionPane.showOptionDialog(this,
                new Object[] {editor},
                "Select array indices",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,null,null);
        if (option == JOptionPane.OK_OPTION) {
            arrayString = editor.getArrayString();
        }
    }
 
    private void formatButtonActionPerformed(ActionEvent evt) {
        NumberFormatterCustomEditor editor
                = numberFormatter == null ? new NumberFormatterCustomEditor()
                : new NumberFormatterCustomEditor(null, numberFormatter);
        int option = JOptionPane.showOptionDialog(this,
                new Object[] {editor},
                "Select number format options",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,null,null);
        if (option == JOptionPane.OK_OPTION) {
            numberFormatter = editor.getNumberFormatter();
        }
    
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        doClose(RET_OK);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        doClose(RET_CANCEL);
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
     * Gets the string from the selected property. The string will be in the format
     * <br><code>
     * $SPR<i>classID</i>:<i>instID</i>:<i>propertyName</i>
     * </code><br>
     * @return the property string, or null if no property is selected
     */
    public String getPropertyString() {
        ModelPropertyInterface mpi = propertyTree.getModelProperty();
        return mpi == null ? null
                : new StringBuffer().append("$SPR").append(mpi.getClassId())
                .append(":").append(mpi.getInstId())
                .append(":").append(mpi.getName()).toString();
    }

    /**
     * Set the ModelAccess for the tree.
     * @param ma a ModelAccess subclass
     */
    public void setModelAccess(ModelAccess ma) {
        propertyTree.setModelAccess(ma);
    }

    public void setCurrentMappings(String[][] currentMappings) {
        this.currentMappings = currentMappings;
    }

    public String getFormatString() {
        return numberFormatter == null ? "" : numberFormatter.getSetupString();
    }

    /**
     * Get the array index string. This is only of use if the property selected
     * is an array element.
     * @return the array index string for the selected property
     */
    public String getArrayString() {
        return arrayString;
    }

    /**
     * Handle a new property being selected.
     * <p>
     * Enable/disable the array editing button and the number formatting button
     * according to the type of the selected property.
     * @param mpi the selected property
     */
    public void handleTreePropertySelect(ModelPropertyInterface mpi) {
        if (mpi != null) {
            // check if the button should be enabled or disabled
            int propertyType = mpi.getType();
            arrayDimensions = propertyType / 10000;
            propertyType %= 10000;
            arrayButton.setEnabled(arrayDimensions > 0);
            formatButton.setEnabled(propertyType >= 1 && propertyType <= 7);
        } else { // nothing selected -- both buttons disabled
            arrayButton.setEnabled(false);
            formatButton.setEnabled(false);
        }
    }

    @Override
    public void show() {
        setLocationRelativeTo(parent); // reposition dialog
        super.show();
    }

    // status code for exit
    private int returnStatus = RET_CANCEL;
}
