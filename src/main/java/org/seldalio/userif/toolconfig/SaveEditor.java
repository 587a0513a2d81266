/*
 * Asks the user for a colour scheme name in a small dialog with a text field and Save and Cancel
 * buttons. The constructor shows the dialog itself, so when modal is true it does not return until
 * Save or Cancel hides the dialog; the caller then reads getNewSchemeName. Save copies the field
 * text into the result, while Cancel only hides the dialog and leaves the result null.
 */
package org.seldalio.userif.toolconfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>Title: SaveEditor</p>
 * <p>Description: Dialog to get a name for a color scheme.</p>
 */

public class SaveEditor extends JDialog
                                 implements WindowListener,
                                            ActionListener {

  /**
   * Stays null unless Save is pressed, so null means the user cancelled; an empty field gives an
   * empty string instead.
   */
  String newSchemeName = null;  // the result returned after dialog exits
  JTextField nameField = null;
  JButton save = null;
  JButton cancel = null;
  boolean buttonPressed = false;



  public SaveEditor(JFrame parent, boolean modal, String name) {
    super(parent, modal);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(nameField = new JTextField(name), BorderLayout.CENTER);
    getContentPane().add(new JLabel("Enter Name for Colour Scheme"),
                         BorderLayout.NORTH);

    save = new JButton("Save"); 
    save.addActionListener(this);
    cancel = new JButton("Cancel"); 
    cancel.addActionListener(this);

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(cancel);
    buttonPanel.add(save);

    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    setSize(300, 100);
    // For a modal dialog this call blocks until a button hides the dialog, so every setup step
    // must come before it.
    setVisible(true);
  }

  public void setCurrentSchemeName(String name) {
    nameField.setText(name);
  }

  public void actionPerformed(ActionEvent e) {
    // Matches on button identity rather than label, so renaming the buttons does not change how
    // clicks are routed.
    Component source = (Component) e.getSource();
    if (source == save) 
      doSaveAction(); 
    else if (source == cancel) 
      doCancelAction(); 
  }

  private void doSaveAction() {
    newSchemeName = nameField.getText();
    setVisible(false);
  }

  private void doCancelAction() {
    setVisible(false);
  }


  public String getNewSchemeName() {
    return newSchemeName;
    }

 public void windowActivated    (WindowEvent e) {}
 public void windowClosed        (WindowEvent e) {}
 public void windowClosing        (WindowEvent e){doCancelAction();}
 public void windowDeactivated    (WindowEvent e) {}
 public void windowDeiconified    (WindowEvent e) {}
 public void windowIconified    (WindowEvent e) {}
 public void windowOpened        (WindowEvent e) {}

}
