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
 *  Class for editing user field preferences.<br>
 *  This is a dialog window allowing user to supply a name for existing color scheme
 */

public class FieldEditor extends JDialog implements WindowListener, ActionListener {
    
    String newSchemeName = null;
    
    JTextField nameField = null;
    
    //  Buttons
    JButton save = null;
    JButton cancel = null;
    
    boolean buttonPressed = false;
    
    /**
     *  Constructor for the class
     *
     * @param  parent Main frame passed in
     */
    public FieldEditor(JFrame parent, boolean model, String name, String statement) {
        super(parent, model);
        getContentPane().setLayout(new BorderLayout());
        
        //  Add a text field for name entry
        getContentPane().add(nameField = new JTextField(name), BorderLayout.CENTER);
        
        getContentPane().add(new JLabel(statement), BorderLayout.NORTH);
        
        //  Add the buttons at the bottom
        save = new JButton("Save");
        save.addActionListener(this);
        
        cancel = new JButton("Cancel");
        cancel.addActionListener(this);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(save);
        buttonPanel.add(cancel);
        
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(300, 100);
        
        setVisible(true);
    }
    
    
    /**
     * sets the current field
     */
    public void setCurrentSchemeName(String name) {
        nameField.setText(name);
    }
    
    
    /**
     *  Action listener for action events
     *
     * @param  e The action event object
     */
    public void actionPerformed(ActionEvent e) {
        Component source = (Component)e.getSource();
        
        if (source == save) {
            doSaveAction();
        }
        else if (source == cancel) {
            doCancelAction();
        }
    }
    
    
    /**
     *  User saves changes
     */
    private void doSaveAction() {
        newSchemeName = nameField.getText();
        setVisible(false);
    }
    
    
    /**
     *  User cancels changes
     */
    private void doCancelAction() {
        setVisible(false);
    }
    
    /**
     * returns the new Scheme name
     */
    public String getNewSchemeName() {
        return newSchemeName;
    }
    
    
    /**
     *  Following methods are part of window listener
     *  Only Closing event is of interested
     */
    public void windowActivated(WindowEvent e) {
    }
    
    
    public void windowClosed(WindowEvent e) {
    }
    
    
    public void windowClosing(WindowEvent e) {
        // Quit means lose all changes
        doCancelAction();
    }
    
    
    public void windowDeactivated(WindowEvent e) {
    }
    
    
    public void windowDeiconified(WindowEvent e) {
    }
    
    
    public void windowIconified(WindowEvent e) {
    }
    
    
    public void windowOpened(WindowEvent e) {
    }
    
}
