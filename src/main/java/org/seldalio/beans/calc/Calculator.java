/*
 * An AWT panel that works as a four-function calculator bean. Digit, operator, point, clear and
 * equals buttons sit in a grid below a read-only display field. Their listeners edit displayString
 * and a running double result. An operator press folds the shown value into result using the
 * operator pressed before it, then stores the new operator. The flags operatorPressed and
 * pointPressed carry entry state from one press to the next, and the bean-interface methods mostly
 * return fixed or empty values.
 */
package org.seldalio.beans.calc;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.BeanPropertyHelper;
import org.seldalio.beans.support.JSExternalizableBean;
import org.seldalio.beans.support.ModelAccessInterface;

/**
 * Simple calculator bean.
 */
public class Calculator extends Panel  implements Serializable, BeanInterface, JSExternalizableBean {

  private ModelAccessInterface modelAccess = null;
  
  private int version = 1;
  private int localId = 0;
  private int globalId = 0;

  /**
   * Running total; holds the left operand until the next operator or equals press folds the
   * current entry into it.
   */
  private double result;
  private String displayString = "0";
  /**
   * True once the current entry has a decimal point, which blocks a second one; operators, equals
   * and both clears set it back to false.
   */
  private boolean pointPressed = false;
  /**
   * True right after an operator or equals, so the next digit or point starts a new entry instead
   * of appending to the shown result.
   */
  private boolean operatorPressed = false;
  private ActionListener numberListener;
  private ActionListener operatorListener;
  /**
   * Operator button waiting for its right operand, matched by identity in applyLastOperator; null
   * means no operation is pending.
   */
  Component lastOperator = null;
  
  
  /**
   * Components must be built before initListeners runs, because it registers listeners on the
   * button fields, which are still null until initComponents assigns them.
   */
  public Calculator(){
    initComponents();
    initListeners();
    setSize (155, 124);
    setVisible ( true );
  }

  private void initListeners(){
    numberListener = new ActionListener(){
      public void actionPerformed(ActionEvent evt){
        // Replaces the shown value after an operator or over a lone "0", so that after "3 +"
        // (display "3.0") pressing 4 shows "4", and typing 5 on a fresh display gives "5" rather
        // than "05".
        if (operatorPressed || (displayString.length() == 1 && displayString.equals("0"))){
          // With no action command set, an AWT Button reports its label, so this is the digit
          // itself.
          displayString = evt.getActionCommand();
        }
        else{
          displayString += evt.getActionCommand();
        }
        displayTF.setText(displayString);
        operatorPressed = false;
      }
    };

    // One listener serves all four operators; the event source tells them apart.
    operatorListener = new ActionListener(){
      public void actionPerformed(ActionEvent e){
        Component source = (Component)e.getSource();
        operatorPressed(source);
      }
    };

    // Clear, CE, point and equals get their own listeners inside initComponents.
    cbuttonPlus.addActionListener(operatorListener);
    cbuttonMinus.addActionListener(operatorListener);
    cbuttonMultiply.addActionListener(operatorListener);
    cbuttonDivide.addActionListener(operatorListener);
    
    cbutton0.addActionListener(numberListener);
    cbutton1.addActionListener(numberListener);
    cbutton2.addActionListener(numberListener);
    cbutton3.addActionListener(numberListener);
    cbutton4.addActionListener(numberListener);
    cbutton5.addActionListener(numberListener);
    cbutton6.addActionListener(numberListener);
    cbutton7.addActionListener(numberListener);
    cbutton8.addActionListener(numberListener);
    cbutton9.addActionListener(numberListener);
  }
  
  private void initComponents () {
    java.awt.GridBagConstraints gridBagConstraints;

    displayTF = new java.awt.TextField ();
    panel1 = new java.awt.Panel ();
    cbutton7 = new java.awt.Button ();
    cbutton8 = new java.awt.Button ();
    cbutton9 = new java.awt.Button ();
    cbuttonDivide = new java.awt.Button ();
    cbuttonClear = new java.awt.Button ();
    cbutton4 = new java.awt.Button ();
    cbutton5 = new java.awt.Button ();
    cbutton6 = new java.awt.Button ();
    cbuttonMultiply = new java.awt.Button ();
    cbuttonClearLast = new java.awt.Button ();
    cbutton1 = new java.awt.Button ();
    cbutton2 = new java.awt.Button ();
    cbutton3 = new java.awt.Button ();
    cbuttonPlus = new java.awt.Button ();
    button1 = new java.awt.Button ();  //non functioning dummy button
    cbutton0 = new java.awt.Button ();
    button2 = new java.awt.Button (); //non functioning dummy button
    cbuttonPoint = new java.awt.Button ();
    cbuttonMinus = new java.awt.Button ();
    cbuttonEquals = new java.awt.Button ();

    setLayout (new java.awt.GridBagLayout ());

    setBackground (Color.white);
    displayTF.setText ("0");
    displayTF.setBackground (new java.awt.Color (0, 0, 0));
    displayTF.setEditable (false);
    // Style 1 is Font.BOLD; the button fonts further down use style 0, Font.PLAIN.
    displayTF.setFont (new java.awt.Font ("Dialog", 1, 12));
    displayTF.setForeground (new java.awt.Color (51, 204, 0));

    // The display takes the top row, spanning all five columns with 2-pixel insets, and stretches
    // horizontally.
    gridBagConstraints = new java.awt.GridBagConstraints ();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets (2, 2, 2, 2);
    add (displayTF, gridBagConstraints);

    // Zero rows with five columns lets GridLayout add rows as needed; the 20 buttons fill four
    // rows in the order they are added.
    panel1.setLayout (new java.awt.GridLayout (0, 5));

    cbutton7.setLabel ("7");
    panel1.add (cbutton7);

    cbutton8.setLabel ("8");
    panel1.add (cbutton8);

    cbutton9.setLabel ("9");
    panel1.add (cbutton9);

    cbuttonDivide.setFont (new java.awt.Font ("Dialog", 0, 14));
    cbuttonDivide.setLabel ("/");
    panel1.add (cbuttonDivide);

    cbuttonClear.setLabel ("C");
    cbuttonClear.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent evt) {
        cbuttonClearActionPerformed (evt);
      }
    });

    panel1.add (cbuttonClear);

    cbutton4.setLabel ("4");
    panel1.add (cbutton4);

    cbutton5.setLabel ("5");
    panel1.add (cbutton5);

    cbutton6.setLabel ("6");
    panel1.add (cbutton6);

    cbuttonMultiply.setFont (new java.awt.Font ("Dialog", 0, 14));
    cbuttonMultiply.setLabel ("*");
    panel1.add (cbuttonMultiply);

    cbuttonClearLast.setLabel ("CE");
    cbuttonClearLast.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent evt) {
        cbuttonClearLastActionPerformed (evt);
      }
    });

    panel1.add (cbuttonClearLast);

    cbutton1.setLabel ("1");
    panel1.add (cbutton1);

    cbutton2.setLabel ("2");
    panel1.add (cbutton2);

    cbutton3.setLabel ("3");
    panel1.add (cbutton3);

    cbuttonPlus.setFont (new java.awt.Font ("Dialog", 0, 14));
    cbuttonPlus.setLabel ("+");
    panel1.add (cbuttonPlus);

    // button1 fills the last cell of the third row and button2 the cell after 0; neither gets a
    // listener.
    panel1.add (button1);

    cbutton0.setLabel ("0");
    panel1.add (cbutton0);

    button2.setEnabled (false);
    panel1.add (button2);

    cbuttonPoint.setFont (new java.awt.Font ("Dialog", 0, 14));
    cbuttonPoint.setLabel (".");
    cbuttonPoint.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent evt) {
        cbuttonPointActionPerformed (evt);
      }
    });

    panel1.add (cbuttonPoint);

    cbuttonMinus.setFont (new java.awt.Font ("Dialog", 0, 14));
    cbuttonMinus.setLabel ("-");
    panel1.add (cbuttonMinus);

    cbuttonEquals.setFont (new java.awt.Font ("Dialog", 0, 14));
    cbuttonEquals.setLabel ("=");
    cbuttonEquals.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent evt) {
        cbuttonEqualsActionPerformed (evt);
      }
    });

    panel1.add (cbuttonEquals);

    // The button grid goes in the row below the display.
    gridBagConstraints = new java.awt.GridBagConstraints ();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    add (panel1, gridBagConstraints);

  }

  /**
   * Works like an operator press but leaves nothing pending. Example: 6 * 7 = stores 6 at "*",
   * then computes 6*7 and shows "42.0".
   */
  private void cbuttonEqualsActionPerformed (ActionEvent evt) {
    if (lastOperator != null){
      applyLastOperator();
    }
    else{
      result = getDisplayValue();
    }
    lastOperator = null;
    // String.valueOf always shows a decimal part, so pointPressed is reset even though the display
    // holds a point; operatorPressed makes the next key start a new entry.
    displayString = String.valueOf(result);
    displayTF.setText(displayString);
    operatorPressed = true;
    pointPressed = false;
  }

  /**
   * Resets only the display, keeping result and lastOperator: 5 + 3 CE 4 = shows "9.0".
   */
  private void cbuttonClearLastActionPerformed (ActionEvent evt) {
    clearDisplay();
  }

  /**
   * Full clear also drops the total and any pending operator.
   */
  private void cbuttonClearActionPerformed (ActionEvent evt) {
    result = 0;
    lastOperator = null;
    clearDisplay();
  }

  /**
   * After an operator the point starts a fresh entry "0."; otherwise it is appended. A point
   * already in the entry makes the press do nothing.
   */
  private void cbuttonPointActionPerformed (ActionEvent evt) {
    if (!pointPressed){
      if (operatorPressed){
        displayString = "0.";
        operatorPressed = false;
      }
      else{
        displayString += ".";
      }
      pointPressed = true;
      displayTF.setText(displayString);
    }
  }

  
  /**
   * Most BeanInterface methods below are empty or return constants; only the local and global ids
   * are stored.
   */
  public void finalizeSeldalio() {
  }
  
  public String getEditHelp() {
    return("");
  }
  
  public int getGlobalId() {
    return globalId;
  }
  
  public int getLocalId() {
    return localId;
  }

  public ModelAccessInterface getModelAccess() {
    return(modelAccess);
  }
  
  public String getTitle() {
    return("Calculator bean");
  }
  
  public String getUserHelp() {
    return("");
  }
  
  /**
   * Fixed at false; setResizable ignores its argument.
   */
  public boolean isResizable() {
    return (false);
  }

  public void setEditHelp(String help) {
  }
  
  public void setGlobalId(int id) {
    globalId = id;
  }
  
  public void setLocalId(int id) {
    localId = id;
  }

  public void setModelAccess(ModelAccessInterface ma) {
  }
  
  public void setResizable(boolean b) {
  }
  
  public void setTitle(String title) {
  }
  
  public void setUserHelp(String help) {
  }
  
  public void showError(String errorStr) {
  }  
  
  /**
   * Evaluates strictly left to right with no precedence. For 2 + 3 * 4 =, the "*" press applies
   * "+" to give 5.0, and "=" then gives 20.0.
   */
  private void operatorPressed(Component operator){
    if (lastOperator != null){
      applyLastOperator();
    }
    else{
      result = getDisplayValue();
    }
    lastOperator = operator;
    displayString = String.valueOf(result);
    displayTF.setText(displayString);
    operatorPressed = true;
    pointPressed = false;
  }
  

  private void clearDisplay(){
    displayString = "0";
    displayTF.setText(displayString);
    pointPressed = false;
  }

  /**
   * Parses displayString as a double; if that throws NumberFormatException the value falls back to
   * 0.0.
   */
  private double getDisplayValue(){
    double value = 0.0;
    try{
      value = new Double(displayString).doubleValue();
    }catch(NumberFormatException nfe){
      //ignore
    }
    return value;
  }

  /**
   * Follows IEEE double arithmetic, so dividing 1 by 0 gives Infinity and 0 by 0 gives NaN, and
   * the display shows those words. A lastOperator matching none of the four buttons leaves result
   * unchanged.
   */
  private void applyLastOperator(){
    double value = getDisplayValue();
    if (lastOperator == cbuttonPlus){
      result = result + value;
    }
    else if (lastOperator == cbuttonMinus){
      result = result - value;
    }
    else if (lastOperator == cbuttonDivide){
      result = result / value;
    }
    else if (lastOperator == cbuttonMultiply){
      result = result * value;
    }
  } 
  
  /**
   * Ignores the bounds set by setSize or a layout manager and always reports the preferred 155 x
   * 124.
   */
  public Dimension getSize(){
    return getPreferredSize();
  }

  public Dimension getPreferredSize(){
    return new Dimension(155, 124);
  }

  /**
   * Standalone demo: puts the bean in a packed Frame and prints the size it reports to standard
   * error.
   */
  public final static void main(String str[]){
    Frame f = new Frame("Calc");
    Calculator c = new Calculator();
    f.add(c);
    f.pack();
    System.err.println("Packed size " + c.getSize());
    f.setVisible(true);
  }
  
  
  // variables declaration
  private java.awt.Button button1;
  private java.awt.Button button2;
  private java.awt.Button cbutton0;
  private java.awt.Button cbutton1;
  private java.awt.Button cbutton2;
  private java.awt.Button cbutton3;
  private java.awt.Button cbutton4;
  private java.awt.Button cbutton5;
  private java.awt.Button cbutton6;
  private java.awt.Button cbutton7;
  private java.awt.Button cbutton8;
  private java.awt.Button cbutton9;
  private java.awt.Button cbuttonClear;
  private java.awt.Button cbuttonClearLast;
  private java.awt.Button cbuttonDivide;
  private java.awt.Button cbuttonEquals;
  private java.awt.Button cbuttonMinus;
  private java.awt.Button cbuttonMultiply;
  private java.awt.Button cbuttonPlus;
  private java.awt.Button cbuttonPoint;
  private java.awt.TextField displayTF;
  private java.awt.Panel panel1;
  // End of variables declaration

  public Object[] getCustomData() {
    // The externalization getters return empty arrays and the matching setters ignore their input,
    // so version is the only value this group keeps between calls.
    return new Object[0];
  }

  public String[] getFmpSaveNames() {
    return new String[0];
  }

  public String[] getNormalSaveNames() {
    return new String[0];
  }

  public BeanPropertyHelper[] getSavedModelProperties() {
    return new BeanPropertyHelper[0];
  }

  public String[] getTriggerSaveNames() {
    return new String[0];
  }

  /**
   * Starts at 1 and changes only through setVersion.
   */
  public int getVersion() {
    return version;
  }

  public void setCustomData(Object[] data) {
    
  }

  public void setSavedModelProperties(BeanPropertyHelper[] savedProperties) {
    
  }

  public void setSavedTriggers(BeanPropertyHelper[] savedTriggers) {
    
  }

  public void setVersion(int ver) {
    version = ver;
  }
  
}
