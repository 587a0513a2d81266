/*
 * A panel that stands in for one property value inside the property sheet. Paintable editors draw
 * their value directly onto the panel. A FileBrowseEditor shows its value as a label, and any
 * other editor shows "Click to edit". A click opens the colour editor window for a ColorEditor.
 * For other editors, the first click creates a CustomPropertyFrame at the panel's screen position,
 * and later clicks show that same frame again. Visibility changes and dispose are passed on to
 * that frame.
 */
package org.seldalio.beans.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyEditor;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PropertyPainter extends JPanel implements MouseListener {
  private PropertyEditor pe;
  private CustomPropertyFrame cpf;
  JLabel l;
  
  public PropertyPainter(PropertyEditor pe) {
    this.pe = pe;
    addMouseListener(this);
    if (!pe.isPaintable() && !(pe instanceof FileBrowseEditor)) { 
      l = new JLabel(" Click to edit", JLabel.CENTER);
      l.setForeground(Color.black);
      setLayout(new BorderLayout());
      add(l, BorderLayout.WEST);
    }
    else if (pe instanceof FileBrowseEditor) {
      // This expects the editor's value to be a String.
      l = new JLabel((String) pe.getValue(), JLabel.CENTER);
      l.setForeground(Color.black);
      setLayout(new BorderLayout());
      add(l, BorderLayout.WEST);
    }  
  }
  
  public void setVisible(boolean vis) { 
    super.setVisible(vis);
    if (cpf != null) { 
      cpf.setVisible(vis);
    }
  }
  
  public void paint(Graphics g) {
    super.paint(g);
    // The box covers the whole panel and is painted over the children drawn by super.paint.
    Rectangle box = new Rectangle(0, 0, getSize().width, getSize().height);
    if (pe.isPaintable()) { pe.paintValue(g, box); }
  }
  
  /**
   * This works only when the constructor created the label, that is, for a FileBrowseEditor or a
   * non-paintable editor.
   */
  public void setValue(String newValue) { 
    l.setText(newValue);
  }
  
  public void mouseClicked(MouseEvent evt) {
    if (pe instanceof ColorEditor) { 
      ColorEditorFrame.showColorEditorFrame(pe);
    }
    else if (cpf == null) {
      Point location = getLocationOnScreen();
      cpf = new CustomPropertyFrame(pe, location.x, location.y);
    } 
    else {  
      cpf.setVisible(true);
    }
  }
  
  /**
   * Only the custom frame is disposed, and only if a click has already created it.
   */
  public void dispose() { 
    if (cpf != null) { 
      cpf.dispose();
    }
  }
  
  public void hideCustomEditor() {
    if (cpf != null) cpf.setVisible(false);
  }
 
  public void mousePressed(MouseEvent evt) {}
  
  public void mouseReleased(MouseEvent evt) {}
  
  public void mouseEntered(MouseEvent evt) {}
  
  public void mouseExited(MouseEvent evt) {}

}
