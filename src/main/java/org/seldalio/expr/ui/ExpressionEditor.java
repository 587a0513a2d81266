package org.seldalio.expr.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.seldalio.utils.StringSerialize;

/**
 * A simple UI widget that will allow a user to edit a full expression and
 * evaluate it for a single value or a range.
 */
public class ExpressionEditor extends JPanel {

    private Vector listeners=null;
    //The expression evaluator for this editor component.  The evaluator will
    //work with the input expression string to yield evaluated values.
    private EvalGenerator evaluator;
    private boolean edited=false;
    private JTextField exprTF;
    private GraphCanvas graphPlotter;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JTabbedPane jTabbedPane1;
    private JTextField nameTF;
    private JTextField rangeMaxTF;
    private JTextField rangeMinTF;
    private JButton rangePreviewButton;
    private JTextField rangeStepTF;
    private JButton singleCalcButton;
    private JButton updateButton;
    private JTextField xInputTF;
    private JTextField xOutputTF;

    /**
     * Creates new form ExpressionEditor
     */
    public ExpressionEditor() {
        initComponents();
        //Construct a new evaluator for the evaluation of expression strings.
        evaluator=new EvalGenerator();
    } //Constructor.

    private void initComponents() {
        jPanel1=new JPanel();
        jLabel1=new JLabel();
        nameTF=new JTextField();
        jLabel2=new JLabel();
        exprTF=new JTextField();
        updateButton=new JButton();
        jTabbedPane1=new JTabbedPane();
        jPanel2=new JPanel();
        jPanel3=new JPanel();
        jLabel3=new JLabel();
        jLabel4=new JLabel();
        jLabel5=new JLabel();
        jLabel6=new JLabel();
        rangeMinTF=new JTextField();
        rangeMaxTF=new JTextField();
        rangeStepTF=new JTextField();
        rangePreviewButton=new JButton();
        graphPlotter=new GraphCanvas();
        jPanel4=new JPanel();
        jLabel7=new JLabel();
        xInputTF=new JTextField();
        jLabel8=new JLabel();
        xOutputTF=new JTextField();
        singleCalcButton=new JButton();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new GridBagLayout());

        jPanel1.setBorder(new TitledBorder("Expression"));
        jLabel1.setText("Expression Name:");
        GridBagConstraints gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=0;
        jPanel1.add(jLabel1,gridBagConstraints);

        nameTF.setToolTipText("A name that will help you identify the expression");
        nameTF.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                tfChanged(evt);
            }
        });

        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=0;
        gridBagConstraints.fill=2;
        gridBagConstraints.ipady=6;
        gridBagConstraints.weightx=1.0;
        jPanel1.add(nameTF,gridBagConstraints);

        jLabel2.setText("Expression:");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=1;
        gridBagConstraints.anchor=13;
        jPanel1.add(jLabel2,gridBagConstraints);

        exprTF.setToolTipText("The expression that will be evaluated, use x as the evaluation variable");
        exprTF.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                tfChanged(evt);
            }
        });

        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=1;
        gridBagConstraints.fill=1;
        jPanel1.add(exprTF,gridBagConstraints);

        updateButton.setMnemonic('U');
        updateButton.setText("Update");
        updateButton.setToolTipText("Validate the expression");
        updateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateButtonActionPerformed(evt);
            }
        });

        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=2;
        gridBagConstraints.gridy=1;
        jPanel1.add(updateButton,gridBagConstraints);

        add(jPanel1,"North");

        jTabbedPane1.setBorder(new TitledBorder("Preview"));
        jTabbedPane1.setToolTipText("Plot a simple preview graph using the expression");
        jPanel2.setLayout(new BorderLayout());

        jPanel3.setLayout(new GridLayout(0,4));

        jLabel3.setText("Min Value");
        jPanel3.add(jLabel3);

        jLabel4.setText("Max Value");
        jPanel3.add(jLabel4);

        jLabel5.setText("Step size");
        jPanel3.add(jLabel5);

        jLabel6.setText(" ");
        jPanel3.add(jLabel6);

        rangeMinTF.setToolTipText("Enter the minimum range value here");
        jPanel3.add(rangeMinTF);

        rangeMaxTF.setToolTipText("Enter the maximum value for the range here");
        jPanel3.add(rangeMaxTF);

        rangeStepTF.setToolTipText("Enter the step size for the range here");
        jPanel3.add(rangeStepTF);

        rangePreviewButton.setMnemonic('R');
        rangePreviewButton.setText("Show Range");
        rangePreviewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rangeCalculate(evt);
            }
        });
        jPanel3.add(rangePreviewButton);

        jPanel2.add(jPanel3,"North");
        jPanel2.add(graphPlotter,"Center");
        jTabbedPane1.addTab("Range",null,jPanel2,"Preview the expression over a range");

        jPanel4.setLayout(new GridBagLayout());
        jPanel4.setToolTipText("Calculate a single value using the expression");

        jLabel7.setText("Value of x:");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=0;
        jPanel4.add(jLabel7,gridBagConstraints);

        xInputTF.setColumns(20);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=0;
        jPanel4.add(xInputTF,gridBagConstraints);

        jLabel8.setText("Calculated value:");
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=0;
        gridBagConstraints.gridy=2;
        jPanel4.add(jLabel8,gridBagConstraints);

        xOutputTF.setColumns(20);
        xOutputTF.setEditable(false);
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=2;
        jPanel4.add(xOutputTF,gridBagConstraints);

        singleCalcButton.setMnemonic('C');
        singleCalcButton.setText("Calculate");
        singleCalcButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                singleCalculate(evt);
            }
        });
        gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.gridx=1;
        gridBagConstraints.gridy=1;
        gridBagConstraints.fill=2;
        jPanel4.add(singleCalcButton,gridBagConstraints);

        jTabbedPane1.addTab("Single value",jPanel4);

        add(jTabbedPane1,"Center");
    }

    //Mark the editor as edited when the user types in the name or expression.
    final void tfChanged(java.awt.event.KeyEvent evt) {
        edited=true;
    }

    //Calculate the expression over the currently configured range.
    private void rangeCalculate(java.awt.event.ActionEvent evt) {
        //Set the expression string to be calculated.
        evaluator.setExpressionString(exprTF.getText());
        if (evaluator.isErrorSet()) {
            //Evaluator is reporting an error.
            warnExpressionError("Range preview");
            return;
        } //if

        //Assume default values if the user field is not read properly.
        double from=0d;
        double to=1d;
        double step=.1d;
        try {
            from=new Double(rangeMinTF.getText()).doubleValue();
            to=new Double(rangeMaxTF.getText()).doubleValue();
            step=new Double(rangeStepTF.getText()).doubleValue();
        } catch (NumberFormatException nfe) {
            //Cannot read numbers.
            warnRangeError();
            return;
        }

        //Plot the evaluated expression and the range.
        graphPlotter.setPlotArray(evaluator
                .getExpressionValueArray("x",from,step,to));
    } //rangeCalculate.

    //Calculate the expression for the directly configured input.
    private void singleCalculate(java.awt.event.ActionEvent evt) {
        //Set the expression string to be calculated.
        evaluator.setExpressionString(exprTF.getText());
        if (evaluator.isErrorSet()) {
            //Evaluator is reporting an error.
            warnExpressionError("Single value preview");
            return;
        } //if

        //Assume default values if the user field is not read properly.
        double x=0d;
        try {
            x=Double.parseDouble(xInputTF.getText());
        } catch (NumberFormatException nfe) {
            //Cannot read numbers.
            warnSingleError();
            return;
        }

        //Show the evaluated value.
        xOutputTF.setText(String.valueOf(evaluator.evaluateSingle("x",x)));
    } //singleCalculate.

    //An update button has been selected
    private void updateButtonActionPerformed(java.awt.event.ActionEvent evt) {
        //Set the expression string to be calculated.
        evaluator.setExpressionString(exprTF.getText());
        if (evaluator.isErrorSet()) {
            //Evaluator is reporting an error.
            JOptionPane.showMessageDialog(null,new Object[] {
                "The current expression could not be handled:",
                evaluator.getErrorMsg()
            },"Expression not recognised",JOptionPane.ERROR_MESSAGE);
        } else {
            //Notify the listeners if the expression can be handled.
            fireUpdate();
        }
    } //updateButtonActionPerformed.

    //Display warning for an invalid expression.
    private void warnExpressionError(String title) {
        JOptionPane.showMessageDialog(null,new Object[] {
            "A preview cannot be generated until a valid",
            "expression has been entered.  The expression",
            "evaluator currently reports the following problem:",
            new StringBuffer().append("\"").append(evaluator.getErrorMsg())
                .append("\"").toString()
        },title,JOptionPane.ERROR_MESSAGE);
    } //warnExpressionError.

    //Warn that a range cannot be generated.
    private void warnRangeError() {
        JOptionPane.showMessageDialog(null,new Object[] {
            "A range preview could not be generated, please ensure",
            "that the range fields contain valid numbers and that the",
            "minimum value is lower than the maximum value"
        },"Range preview warning",JOptionPane.ERROR_MESSAGE);
    } //warnRangeError.

    //Warn that a single value cannot be generated.
    private void warnSingleError() {
        JOptionPane.showMessageDialog(null,new Object[] {
            "A single value could not be calculated, please ensure",
            "that the input field contain a valid number and that the",
            "minimum value is lower than the maximum value"
        },"Single value preview warning",JOptionPane.ERROR_MESSAGE);
    } //warnSingleError.

    //Return the EvalGenerator for the current expression.
    public EvalGenerator getEvaluator() {
        return evaluator;
    } //getEvaluator.

    //Return the expression string.
    public String getExprString() {
        return exprTF.getText();
    } //getExprString.

    //Add update listener.
    public void addUpdateListener(org.seldalio.expr.ui.ExprUpdateListener l) {
        if (listeners==null) {
            listeners=new Vector(2,2);
        } //if
        listeners.add(l);
    } //addUpdateListener.

    //Remove update listener.
    public void removeUpdateListener(org.seldalio.expr.ui.ExprUpdateListener l) {
        if (listeners!=null) {
            listeners.remove(l);
        } //if
    } //removeUpdateListener.

    //Fire update events.
    private void fireUpdate() {
        if (listeners!=null) {
            for (int i=0;i<listeners.size();i++) {
                ((org.seldalio.expr.ui.ExprUpdateListener)listeners
                    .elementAt(i)).expressionStringUpdated(exprTF.getText());
            } //for
        } //if
    } //fireUpdate.

    //Set a new range minimum.
    public void setRangeMin(double d) {
        rangeMinTF.setText(String.valueOf(d));
    } //setRangeMin.

    //Return the range minimum.
    public double getRangeMin() {
        double d=0d;
        try {
            d=Double.parseDouble(rangeMinTF.getText());
        } catch (NumberFormatException nfe) {
            //Number not valid, assume 0.
        }
        return d;
    } //getRangeMin.

    //Set a new range maximum.
    public void setRangeMax(double d) {
        rangeMaxTF.setText(String.valueOf(d));
    } //setRangeMax.

    //Return the range maximum.
    public double getRangeMax() {
        double d=1d;
        try {
            d=Double.parseDouble(rangeMaxTF.getText());
        } catch (NumberFormatException nfe) {
            //Number not valid, assume 1.
        }
        return d;
    } //getRangeMax.

    //Set a new range step.
    public void setRangeStep(double d) {
        rangeStepTF.setText(String.valueOf(d));
    } //setRangeStep.

    //Return the range step.
    public double getRangeStep() {
        double d=.1d;
        try {
            d=Double.parseDouble(rangeStepTF.getText());
        } catch (NumberFormatException nfe) {
            //Number not valid, assume 0.1.
        }
        return d;
    } //getRangeStep.

    //Simple main for testing...
    public static final void main(String args[]) {
        JFrame frame=new JFrame("Expression editor");
        frame.getContentPane().add(new ExpressionEditor());
        frame.pack();
        frame.setVisible(true);
    } //main.

    //Return if the editor has been used.
    public boolean isEdited() {
        return edited;
    } //isEdited.

    //Clear the contents of the editor.
    public void clear() {
        edited=false;
        exprTF.setText("");
        nameTF.setText("");
    }

    //Set a new expression.
    public void setExpression(String expr) {
        exprTF.setText(expr);
    } //setExpression.

    //Return the expression.
    public String getExpression() {
        return exprTF.getText();
    }

    //Set a new name.
    public void setName(String name) {
        nameTF.setText(name);
    }

    //Return the name.
    public String getName() {
        return nameTF.getText();
    }

    //Return an encoded evaluator string.
    public String getEncodedEvaluator() {
        return StringSerialize
            .stringSerializeObject(StringSerialize
            .byteZip(evaluator.getRootNode()));
    } //getEncodedEvaluator.

} //ExpressionEditor.
