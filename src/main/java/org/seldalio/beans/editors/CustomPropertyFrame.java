package org.seldalio.beans.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyEditor;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * CustomPropertyFrame - window for running custom editors in
 */

class CustomPropertyFrame extends JFrame implements ActionListener, WindowListener {
  /**
   * Create and show a frame holding the custom editor of the property editor
   * @param pe the property editor whose custom editor is shown
   * @param x frame x location
   * @param y frame y location
   */
  public CustomPropertyFrame(PropertyEditor pe, int x, int y) {
    super(pe.getClass().getName());
    ImageIcon mvIcon = new ImageIcon("systemicons/darkjfish16b.gif");
    setIconImage(mvIcon.getImage());
    getContentPane().setLayout(new BorderLayout());
    custom = pe.getCustomEditor();
    JScrollPane jsp = new JScrollPane(custom);
    getContentPane().add(jsp,BorderLayout.CENTER);
    done = new JButton("Close");
    done.addActionListener(this);
    getContentPane().add(done, BorderLayout.SOUTH);
    setLocation(x,y);
    pack();
    if (getSize().height > 500) setSize(getSize().width,500);
    addWindowListener(this);
    setVisible(true);
  }


  public void actionPerformed(ActionEvent evt) {
   dispose();
  }

  public void windowActivated(WindowEvent e) {
  }
  public void windowClosed(WindowEvent e) {
  }
  public void windowClosing(WindowEvent e) {
  	 dispose();
  }
  public void windowDeactivated(WindowEvent e) {
  }
  public void windowDeiconified(WindowEvent e) {
  }
  public void windowIconified(WindowEvent e) {
  }
  public void windowOpened(WindowEvent e) {
  }
    private Component custom;

  private JButton done;
}
