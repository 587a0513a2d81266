package org.seldalio.beans.editors;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyEditor;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Singleton to hold the ColorCustomEditor
 */

public class ColorEditorFrame extends JFrame implements ActionListener, WindowListener {
  /**
   * Show the color editor frame
   * @param pe the PropertyEditor of the colour to be edited this is passed to the ColorCustomEditor
   */
  protected static void showColorEditorFrame(PropertyEditor pe) {
    getEditorFrame(pe).show();
  }
/**
 * Hide the Color Editor - careful
 * it may not have been created
 */
	protected static void hideColorEditorFrame() {
		if (editorFrame != null)
			editorFrame.setVisible(false);
	}
  /**
   * Return ColorEditorFrame editorFrame - create it if necessary. This frame should only be created
   * once so if it already exists only update the colorEditor with the new propertyEditor; otherwise create it
   * @param pe the property editor to assign to the colorEditor
   * @return JFrame
   */
  private static ColorEditorFrame getEditorFrame(PropertyEditor pe) {
    if (editorFrame == null) {
        editorFrame = new ColorEditorFrame(pe);
    } else {
      customEditor.setPropertyEditor(pe);
    }
    return editorFrame;
  }

  private ColorEditorFrame(PropertyEditor pe) {
    super(pe.getClass().getName());
    ImageIcon mvIcon = new ImageIcon("systemicons/darkjfish16b.gif");
    setIconImage(mvIcon.getImage());
    getContentPane().setLayout(new BorderLayout());
    customEditor = (ColorCustomEditor) pe.getCustomEditor();
    getContentPane().add(customEditor, BorderLayout.CENTER);
    done = new JButton("Ok");
    done.addActionListener(this);
    getContentPane().add(done, BorderLayout.SOUTH);
    pack();
    addWindowListener(this);
    setVisible(true);
  }


  /**
   * The user hit the Ok button
   * @param evt
   */
  public void actionPerformed(ActionEvent evt) {
    setVisible(false);
  }

  public void windowActivated(WindowEvent e) {
  }
  public void windowClosed(WindowEvent e) {
  }
  public void windowClosing(WindowEvent e) {
  }
  public void windowDeactivated(WindowEvent e) {
  }
  public void windowDeiconified(WindowEvent e) {
  }
  public void windowIconified(WindowEvent e) {
  }
  public void windowOpened(WindowEvent e) {
  }

  private static ColorCustomEditor customEditor;
  private JButton done;

  private static ColorEditorFrame editorFrame = null;
 }
