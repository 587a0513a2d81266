/*
 * Shows a modal dialog that wraps a UserObjectEditor with OK and Cancel buttons, owned by
 * ToolConfigManager.instance(). A caller constructs it, makes it visible, and then reads
 * isOkPressed and getAddItems once the dialog hides itself. OK copies the editor's selection into
 * addItems and sets the flag. Cancel clears the flag and leaves addItems as it was.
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
import javax.swing.JPanel;

import org.seldalio.userif.repository.Repository;

public class UserObjectHelperFrame extends JDialog implements WindowListener, ActionListener {
  
  private UserObjectEditor helper;

  JButton ok = null;
  JButton cancel = null;

  /**
   * Starts as an empty array, so getAddItems returns an empty array rather than null if OK is
   * never pressed. It is also the initial item list handed to the editor.
   */
  String[] addItems = new String[0];
  boolean okPressed = false;

  public UserObjectHelperFrame(Repository rep, String[] exclude) {
      // The true flag makes the dialog modal, so showing it blocks the caller until an OK or
      // Cancel action hides it.
      super(ToolConfigManager.instance(), true);
      helper = new UserObjectEditor(rep,addItems,exclude);

      setSize(400,210);
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(helper, BorderLayout.CENTER);

      ok = new JButton("OK");
      ok.addActionListener(this);
      cancel = new JButton("Cancel");
      cancel.addActionListener(this);   

      JPanel buttonPanel = new JPanel();
      buttonPanel.add(ok);
      buttonPanel.add(cancel);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
  }
  
  public void actionPerformed(ActionEvent e) {
      // Matches the source by identity against the two buttons, and any other source is ignored.
      Component source = (Component) e.getSource();
      if (source == ok) {
          doOkAction();
      } else if (source == cancel) {
          doCancelAction();
      }
  }
  
  private void doOkAction() {
      addItems = helper.getSelectedObjects();
      okPressed = true;
      setVisible(false);
  }
  
  private void doCancelAction() {
      // The flag is reset, but addItems keeps any selection from an earlier OK.
      okPressed = false;
      setVisible(false);
  }
  
  public String[] getAddItems() {
      return addItems;
  }

  public boolean isOkPressed() {
      return okPressed;
  }

  public void windowActivated(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  public void windowClosing(WindowEvent e) {
      doCancelAction();
  }
  public void windowDeactivated(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowOpened(WindowEvent e) {}       
}
