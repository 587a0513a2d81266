/*
 * A window that edits one bean's properties through a PropertyPanel inside a scroll pane, with Ok,
 * Cancel and Apply buttons below it. The constructor registers the colour, font and model-property
 * editors, builds the layout, loads the object and shows the window. Each property change reported
 * by the panel enables Cancel and Apply. Ok and Apply commit the panel's changes and disable both
 * buttons again. Cancel undoes the changes instead. Ok, Cancel and closing the window all detach
 * the object from the panel and hide the frame. Showing the frame resizes it to fit the panel.
 */
package org.seldalio.beans.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorManager;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.UndoableEditListener;

public class PropertyFrame extends JFrame implements WindowListener, ActionListener, PropertyChangeListener {
  private PropertyPanel mvPed = null;
  private JScrollPane sp = null;
  /**
   * These are the default width and height. DHEIGHT also caps the height in setFrameSize.
   */
  private static int DWIDTH  = 300;
  private static int DHEIGHT = 400;
  private int h, w;
  private JButton okButton = null;
  private JButton cancelButton = null;
  private JButton applyButton = null;
  private Object bean = null;
  /**
   * Class objects are cached in static fields, so each one is looked up only on the first
   * construction.
   */
  static Class colorClass, colorEditorClass, fontClass, jsFontEditorClass;
  static Class modelPropertyInterfaceClass, modelPropertyEditorClass;
 
  public PropertyFrame() {}

  public PropertyFrame(Object obj, int w, int h) {

    // Set the icon for this property frame.
    ImageIcon mvIcon = new ImageIcon("systemicons/darkjfish16b.gif");
    setIconImage(mvIcon.getImage());
   
    // Register the custom editors for colors, fonts and model properties.
    PropertyEditorManager.registerEditor(
      (colorClass == null) ? (colorClass = loadClass("java.awt.Color")) : colorClass, 
      (colorEditorClass == null) ? (colorEditorClass = loadClass("org.seldalio.beans.editors.ColorEditor")) : colorEditorClass);
    
    PropertyEditorManager.registerEditor(
      (fontClass == null) ? (fontClass = loadClass("java.awt.Font")) : fontClass, 
      (jsFontEditorClass == null) ? (jsFontEditorClass = loadClass("org.seldalio.beans.editors.JSFontEditor")) : jsFontEditorClass);
    
    PropertyEditorManager.registerEditor(
      (modelPropertyInterfaceClass == null) ? (modelPropertyInterfaceClass = loadClass("org.seldalio.model.map.ModelPropertyInterface")) : modelPropertyInterfaceClass,
      (modelPropertyEditorClass == null) ? (modelPropertyEditorClass = loadClass("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass);

    mvPed = new PropertyPanel(this);
    sp = new JScrollPane(mvPed);
    getContentPane().add(sp, BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridLayout(0, 3, 2, 2));

    // create ok button
    okButton = new JButton("Ok");
    okButton.addActionListener(this);

    // create cancel button
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(this);
    
    // create apply button
    applyButton = new JButton("Apply");
    applyButton.addActionListener(this);

    // Add the buttons to the panel and add to south
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(applyButton);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    // The width must be stored before setObject, because setObject sizes the frame with w.
    this.w = w;
    this.h = h;

    addWindowListener(this);
    setObject(obj);
    
    enableCancelApply(false, false);
    
    // Showing the frame goes through the overridden setVisible, which sizes the frame to the
    // loaded panel.
    setVisible(true);
  }
  
  public PropertyFrame(Object obj) {
    this(obj, DWIDTH, DHEIGHT);
  }

  public void addProperties(Object obj) {
    setObject(obj);
  }
  
  protected void enableCancelApply(boolean cancelEnabled, boolean applyEnabled) {
    cancelButton.setEnabled(cancelEnabled);
    applyButton.setEnabled(applyEnabled);
  }
  
  public void setObject(Object o) {
    // The height drops to 10 while the new object loads. setFrameSize sets the real height when
    // the frame is shown.
    setSize(w,10);
    
    // When switching to a different bean, the old bean's pending edits are committed and its
    // editors hidden first. Passing the same bean again skips the commit.
    if (bean != null && bean != o) {
      mvPed.commitChanges();
      mvPed.hideEditors();
      enableCancelApply(false, false);
    }
    
    bean = o;
    String cname = o.getClass().getName();
    // The title is the simple class name, so "java.awt.Color" becomes "Color". With no dot,
    // lastIndexOf gives -1 and the whole name is used.
    setTitle(cname.substring(cname.lastIndexOf('.') + 1));
    mvPed.setObject(o);
    mvPed.addPropertyChangeListener(this);
    enableCancelApply(false, false);
    // The view scrolls back to the top-left so the new object's first properties are visible.
    sp.getVerticalScrollBar().setValue(0);
    sp.getHorizontalScrollBar().setValue(0);
  }

  public void setFrameSize() {
    // A panel height of 200 is below 350, so the height becomes 255. A panel height of 380 makes
    // the frame the full 400.
    h = (mvPed.getPanelHeight() < DHEIGHT - 50) ? mvPed.getPanelHeight() + 55 : DHEIGHT;
    setSize(w, h);
    validate();
  }
  
  /**
   * Listeners attach to the panel, so they receive the panel's own property events rather than the
   * frame's.
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    mvPed.addPropertyChangeListener(l);
  }
  
  public void removePropertyChangeListener(PropertyChangeListener l) {
    mvPed.removePropertyChangeListener(l);
  }
  
  public void addUndoableEditListener(UndoableEditListener listener) {
    mvPed.addUndoableEditListener(listener);
  }
  
  public void removeUndoableEditListener(UndoableEditListener listener) {
    mvPed.removeUndoableEditListener(listener);
  }
  
  public void actionPerformed(ActionEvent e) {
    // The only listeners registered here are the three buttons, so the source is always a
    // Component.
    Component source = (Component) e.getSource();
    if (source == okButton) {
      // Update the object's properties
      mvPed.commitChanges();
      enableCancelApply(false, false);
      mvPed.setObject(null);
      setVisible(false);
    } 
    else if (source == cancelButton) {
      // Cancel restores the earlier values instead of committing. It leaves the button states as
      // they are.
      mvPed.undoChanges();
      mvPed.setObject(null);  
      setVisible(false);
    }
    else if (source == applyButton) {
      mvPed.commitChanges();
      enableCancelApply(false, false);
    }
  }

  /**
   * Any reported change enables both buttons, whatever the property or value.
   */
  public void propertyChange(PropertyChangeEvent e) {
    enableCancelApply(true, true);
  }
  
  public void setVisible(boolean vis) {
    super.setVisible(vis);
    // Sizing happens after the frame is shown. Hiding also closes any open property editors.
    if (vis) { setFrameSize(); }
    if (!vis) { mvPed.hideEditors(); }
  }

  public void windowActivated(WindowEvent e) {}

  public void windowClosed(WindowEvent e) {}

  /**
   * Closing the window behaves like Ok, not Cancel: pending edits are committed.
   */
  public void windowClosing(WindowEvent e) {
    mvPed.commitChanges();
    mvPed.setObject(null);
    setVisible(false);
  }

  public void windowDeactivated(WindowEvent e) {}

  public void windowDeiconified(WindowEvent e) {}

  public void windowIconified(WindowEvent e) {}

  public void windowOpened(WindowEvent e) {}
 
  static Class loadClass(String className) { 
    try { 
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) { 
      // The checked exception becomes an Error, so the constructor does not have to declare it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
 
}
