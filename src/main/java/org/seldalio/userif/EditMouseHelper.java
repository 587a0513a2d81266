package org.seldalio.userif;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
  * An EditMouseHelper takes over the mouse handling of the EditHelper while
  * a special editing mode is active (e.g. WIRING, see
  * builder.iface.WiringHelper).  The EditHelper passes each mouse event on to
  * the current helper; a helper only overrides the events it handles.
  */
public abstract class EditMouseHelper implements MouseListener, MouseMotionListener {

  // The client being edited...
  protected EditClient editClient;

  /** Sets the client whose components the mouse events come from.
    * @param editClient the current editClient
    */
  public void setEditClient(EditClient editClient) {
    this.editClient = editClient;
  }

  /** Abandons whatever the helper has in progress; called when the
    * EditHelper leaves the helper's mode.
    */
  public abstract void cancelAction();

  /** Translates the specified mouse event to properly reflect clicks on 
    * inner components, relative to the editClient.
    * @param e the mouse event to be translated
    */
  protected void translateMouseEvent(MouseEvent e) {
    Component c = e.getComponent();
    while (c != editClient) {
      e.translatePoint(c.getLocation().x, c.getLocation().y);
      c = c.getParent();
    }
  }

  /** Handle a mouse clicked event.
    * @param e the mouse click event
    */
  public void mouseClicked(MouseEvent e) {
  }

  /** Handle a mouse pressed event.
    * @param e the mouse press event
    */
  public void mousePressed(MouseEvent e) {
  }

  /** Handle a mouse released event.
    * @param e the mouse release event
    */
  public void mouseReleased(MouseEvent e) {
  }

  /** Handle a mouse entered event.
    * @param e the mouse enter event
    */
  public void mouseEntered(MouseEvent e) {
  }

  /** Handle a mouse exited event.
    * @param e the mouse exit event
    */
  public void mouseExited(MouseEvent e) {
  }

  /** Handle a mouse drag event.
    * @param e the mouse drag event
    */
  public void mouseDragged(MouseEvent e) {
  }

  /** Handle a mouse move event.
    * @param e the mouse move event
    */
  public void mouseMoved(MouseEvent e) {
  }
}
