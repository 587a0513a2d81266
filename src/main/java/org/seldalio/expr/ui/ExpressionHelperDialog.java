package org.seldalio.expr.ui;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.map.ClassInstance;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.InterfaceFrame;

/**
 * A simple widget dialog that will allow a user to update expressions used
 * in a part.
 */
public class ExpressionHelperDialog extends JDialog 
implements org.seldalio.expr.ui.ExprUpdateListener {

    /**
     * Placeholder shown in the combo while there are no expressions.
     */
    private static final String[] NO_EXPR_STRING={ "None" };
    private InterfaceFrame interfaceFrame;
    private Frame parent;
    //Model property for the overall expressions vector and the index property
    //that will reference the current expression held in the array.
    private ModelPropertyInterface exprVectorProperty;
    private ModelPropertyInterface expressionIndexProperty;
    //The vector of class instances that correspond to the expression helpers.
    private Vector expressionVector=new Vector();
    //The interface model access for the main dialog frame.
    private ModelAccess modelAccess;
    //The class instances for the helper components.  The class instance
    //store the expressions and expression parameters.
    private ClassInstance[] helperInstances;
    //The user names for the different expressions.
    private String[] expressionNames;
    //The current selected expression index.
    private int expressionIndex=0;
    //True while the combo selection is being returned to the previous entry.
    private boolean revertingSelection=false;
    private JButton addExprButton;
    private JButton deleteButton;
    private ExpressionEditor expressionEditor;
    private JComboBox expressionsCombo;
    private JPanel jPanel1;

    /**
     * Creates new form ExpressionHelperDialog
     */
    public ExpressionHelperDialog(Frame parent,boolean modal) {
        super(parent,modal);
        initComponents();
        this.parent=parent;
        setTitle("Expression editor");
    } //Constructor.

    private void initComponents() {
        expressionEditor=new ExpressionEditor();
        expressionEditor.addUpdateListener(this);
        jPanel1=new JPanel();
        // The combo listener is added after construction, so the placeholder entry does not
        // trigger the handler.
        expressionsCombo=new JComboBox(NO_EXPR_STRING);
        addExprButton=new JButton();
        deleteButton=new JButton();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });
        getContentPane().add(expressionEditor,"Center");
        jPanel1.setLayout(new GridBagLayout());
        jPanel1.setBorder(new TitledBorder("Model expressions"));
        expressionsCombo.setToolTipText("Select an existing model expression");
        expressionsCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                expressionsComboActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx=1.0;
        jPanel1.add(expressionsCombo,gridBagConstraints);
        addExprButton.setMnemonic('A');
        addExprButton.setText("Add");
        addExprButton.setToolTipText("Create a new model expression");
        addExprButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addExprButtonActionPerformed(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.insets=new Insets(0,5,0,0);
        jPanel1.add(addExprButton,gridBagConstraints);
        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setToolTipText("Delete the currently selected expression");
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.insets=new Insets(0,5,0,5);
        jPanel1.add(deleteButton,gridBagConstraints);
        getContentPane().add(jPanel1,"North");
        pack();
    } //initComponents.

    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Deletion is not confirmed; the editor is then reloaded from the model.
        if (expressionVector.size()>0) {
            //Delete the expression.
            modelAccess.invokeActionMethod("SYSTEM:delete expression");
            //Request an update from the model.
            initialiseEditor();
        } //if
    } //deleteButtonActionPerformed.

    //Select form the combo box.
    private void expressionsComboActionPerformed(java.awt.event.ActionEvent evt) {
        // Selecting an index below fires this handler again, and the flag makes that nested call
        // return at once so it cannot re-prompt or push the old index back to the model.
        if (revertingSelection) {
            return;
        } //if
        int newIndex=expressionsCombo.getSelectedIndex();
        if (newIndex!=expressionIndex && expressionEditor.isEdited()) {
            //An expression is being edited (and a combo selection has been
            //made).
            int result=confirmSaveChanges();
            // "Yes" means go back to the previous expression so the user can press Update; the new
            // selection is dropped.
            if (result==JOptionPane.YES_OPTION) {
                //Return to previous selection.
                revertingSelection=true;
                try {
                    expressionsCombo.setSelectedIndex(expressionIndex);
                } finally {
                    revertingSelection=false;
                }
                //Exit method doing nothing.
                return;
            } else {
                //Set the expression index and continue.
                expressionIndex=newIndex;
            } //if
        } else {
            //Set the expression index property and continue to prepare the
            //editor.
            expressionIndex=newIndex;
        } //if
        //Try to update the expression index property if available.
        if (expressionIndexProperty!=null) {
            // The index is wrapped in a store of the property's own type and sent through the
            // model, so a later initialiseEditor reads the same selection back.
            MapStore ms=new MapStore(expressionIndexProperty.getType());
            ms.setValue(expressionIndex);
            modelAccess.handleInterfaceUpdate(new InterfaceUpdateEvent(
                expressionIndexProperty,ms));
        } //if
        prepareEditor();
    } //expressionsComboActionPerformed.

    //Add a new expression button.
    private void addExprButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Choosing "yes" keeps the current expression for saving and adds nothing.
        if (expressionEditor.isEdited()) {
            //User has been editing.
            if (confirmSaveChanges()==JOptionPane.YES_OPTION) {
                //Go back to current expression.
                return;
            } //if
        } //if
        //Add the expression.
        modelAccess.invokeActionMethod("SYSTEM:add expression");
        initialiseEditor();
    } //addExprButtonActionPerformed.

    //Close dialog.
    final void closeDialog(java.awt.event.WindowEvent evt) {
        // The dialog is hidden before its resources are released.
        setVisible(false);
        dispose();
    } //closeDialog.

    //Main testing stub.
    public static void main(String args[]) {
        // No interface frame is set here, so the combo keeps its single placeholder entry.
        ExpressionHelperDialog dialog=new ExpressionHelperDialog(new JFrame(),
            true);
        dialog.show();
    }

    public void show() {
        // The dialog is placed relative to the parent each time it is shown.
        setLocationRelativeTo(parent);
        super.show();
    }

    //Set an interface frame for this dialog.
    public void setInterfaceFrame(InterfaceFrame iF) {
        interfaceFrame=iF;
        modelAccess=iF.getModelAccess();
        //Attempt to obtain the expressions vector.
        exprVectorProperty=modelAccess.getProperty("Expr helpers");
        //Also pick up the expression index if possible.
        expressionIndexProperty=modelAccess.getProperty(
            "Current expression index");
        //Initialise the editor with the expressions available.
        initialiseEditor();
    } //setInterfaceFrame.

    //Present a confirmation dialog if the user has edited the expressions.
    private int confirmSaveChanges() {
        return javax.swing.JOptionPane.showConfirmDialog(parent,new String[] {
            "The expression and/or name have been changed do you",
            "want to return to the previous express and save your changes?",
            "Choose \"yes\" to return to the previous expresson where you",
            "can save changes by pressing the \"Update\" button.  Choose no",
            "to discard changes and move on."
        },"Save changes?",javax.swing.JOptionPane.YES_NO_OPTION);
    } //confirmSaveChanges.

    //Prepare the editor for use.
    private void initialiseEditor() {
        // Both properties are needed; without either the Add button stays disabled and a warning
        // is shown each time this runs.
        if (exprVectorProperty==null || expressionIndexProperty==null) {
            //The vector does not exist.  Inform the user and dont continue.
            addExprButton.setEnabled(false);
            expressionEditor.clear();
            JOptionPane.showMessageDialog(parent,new String[] {
                "The current model does not appear to support",
                "expressions, please ensure that you have installed",
                "the necessary support classes and that your main model",
                "extends org.seldalio.expr.model.ExpressionMainClass"
            },"Expression support missing?",JOptionPane.WARNING_MESSAGE,null);
        } else {
            //Obtain the vector and index.
            expressionVector=(Vector)exprVectorProperty.getValue();
            // The index property must hold an Integer and the vector property a Vector.
            expressionIndex=((Integer)expressionIndexProperty.getValue())
                .intValue();
            extractHelperInstances();
            addExprButton.setEnabled(true);
        } //if
    } //initialiseEditor.

    //Extract the expressions as class instances from the vector.  This method
    //already assumes that the part is an expressions handler type.
    private void extractHelperInstances() {
        // With no expressions the editor and combo are disabled and the combo shows the single
        // placeholder entry.
        if (expressionVector.size()==0) {
            //No expressions available
            expressionEditor.clear();
            expressionEditor.setEnabled(false);
            expressionsCombo.setModel(new DefaultComboBoxModel(
                NO_EXPR_STRING));
            expressionsCombo.setEnabled(false);
            //Do not continue.
            return;
        } //if
        //Else continue.
        expressionEditor.setEnabled(true);
        //Convert the vector into an array of class instances.
        helperInstances=(ClassInstance[])expressionVector.toArray(
            new ClassInstance[expressionVector.size()]);
        //Now create default lists of names
        expressionNames=new String[helperInstances.length];
        //Extract names to populate the lists.
        for (int i=0;i<helperInstances.length;i++) {
            expressionNames[i]=(String)helperInstances[i]
                .matchPropertyStore("Expression name").getValue();
        } //for
        //Select the first value only if the expression index is outside the
        //array bounds.
        if (expressionIndex>=helperInstances.length) {
            expressionIndex=0;
        } //if
        //Add new model to the combo box to represent the available
        //expressions.
        expressionsCombo.setModel(new DefaultComboBoxModel(expressionNames));
        //Select the current expression.
        expressionsCombo.setSelectedIndex(expressionIndex);
        //Update the expression editor.
        prepareEditor();
        expressionsCombo.setEnabled(true);
    } //extractHelperInstances.

    //A helper method to generalise the extraction of the double type.
    private double getDoublePropertyValue(ClassInstance inst,String propertyName) {
        // The stored value must be a Double, otherwise the cast throws.
        return((Double)inst.matchPropertyStore(propertyName).getValue())
            .doubleValue();
    } //getDoublePropertyValue.

    //Prepare the expression editor for the selected expression.
    private void prepareEditor() {
        // Requires helperInstances and expressionNames to be loaded and expressionIndex within
        // their bounds.
        expressionEditor.clear();
        expressionEditor.setName(expressionNames[expressionIndex]);
        expressionEditor.setExpression((String)helperInstances[expressionIndex]
            .matchPropertyStore("Expression string").getValue());
        expressionEditor.setRangeMin(getDoublePropertyValue(
            helperInstances[expressionIndex],"Range min"));
        expressionEditor.setRangeMax(getDoublePropertyValue(
            helperInstances[expressionIndex],"Range max"));
        expressionEditor.setRangeStep(getDoublePropertyValue(
            helperInstances[expressionIndex],"Range step"));
    } //prepareEditor.

    //An update has been fired from the expression editor.
    public void expressionStringUpdated(String exprString) {
        // Updates are ignored until at least one expression has been loaded into the combo.
        if (expressionNames!=null && expressionNames.length>0) {
            //Update the reference instance.
            ClassInstance ci=(ClassInstance)expressionVector
                .elementAt(expressionIndex);
            ci.matchPropertyStore("Expression name").setValue(expressionEditor
                .getName());
            ci.matchPropertyStore("Expression string").setValue(exprString);
            ci.matchPropertyStore("Range min").setValue(expressionEditor
                .getRangeMin());
            ci.matchPropertyStore("Range max").setValue(expressionEditor
                .getRangeMax());
            ci.matchPropertyStore("Range step").setValue(expressionEditor
                .getRangeStep());
            //Add an encoded evaluator.
            ci.matchPropertyStore("Encoded evaluator").setValue(expressionEditor
                .getEncodedEvaluator());
            //Call to update the reference.
            modelAccess.changeRefInstance(ci);
            //Also update the name in the list.
            expressionNames[expressionIndex]=expressionEditor.getName();
            // A new model is built so the combo shows the renamed entry.
            expressionsCombo.setModel(new DefaultComboBoxModel(expressionNames));
            // This reselection also runs the combo handler, which reloads the editor from the
            // updated instance; the index is the same, so no prompt appears.
            expressionsCombo.setSelectedIndex(expressionIndex);
        } //if
    } //expressionStringUpdated.

} //ExpressionHelperDialog.
