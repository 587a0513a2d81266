package org.seldalio.userif.containers.popup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.LinkedComponentParent;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.EditClient;
import org.seldalio.userif.EditHelperInterface;

/**
 * Title: PopupPanel.java
 * Description: This is a panel allows editing to take place in a panel that is
   controlled by a PopupButton. It looks after the double buffering to stabilise
   the presentation of this panel as components are added within.
*/

public class PopupPanel extends Panel implements EditClient, LinkedComponentParent
{
  private EditHelperInterface editHelper = null;
  private Label helpLabel = null;
  private Image offscreen;
  private PopupButton button = null;
  protected boolean wasEdited = false;

  public PopupPanel(PopupButton button) {
    super();
    this.button = button;
    setLayout(null);
    setBackground(Color.white);
  }

/**
 * Sets the modeller's help label from edit mode
 */
  public void setHelpLabel(Label helpLabel) {
    this.helpLabel = helpLabel;
  }

/**
 * Leaves a record of whether the modeller has changed the contents of the popup.
 */
  public void setWasEdited(boolean wasEdited) {
    this.wasEdited = wasEdited;
  }

/**
 * Brings the popup's frame to the front
 */
  public void toFront() {
    Component parent = getParent();
    if (parent instanceof Frame) ((Frame)parent).toFront();
    else ErrorHandler.printMessage("Popup raise failure, please contact ACMECO");
  }

/**
 * Returns a record of whether the modeller has changed the contents of the popup.
 */
  public boolean isWasEdited() {
    return wasEdited;
  }

  public void setBounds(int x, int y, int w, int h) {
    offscreen = null; // drop the off screen buffer
    super.setBounds(x, y, w, h);
  }

/**
 * Paints without clearing first, as paint draws the whole panel through the
 * off screen buffer.
 */
  public void update(Graphics g) {
    paint(g);
  }

  public void invalidate() {
    super.invalidate();
    offscreen = null; // drop the off screen buffer
  }

  public void paint(Graphics g) {
    if (offscreen == null) {
      if (getSize().width <= 0 || getSize().height <= 0) return;
      offscreen = createImage(getSize().width, getSize().height);
    }
    Graphics og = offscreen.getGraphics();
/**
 * "Paint" some empty background onto the off screen buffer
 */
    og.setColor(getBackground());
    og.fillRect(0, 0, getSize().width, getSize().height);
    og.setClip(0, 0, getSize().width, getSize().height);
/**
 * Draw the grid on the offscreen buffer
 */
    if (editHelper != null) editHelper.drawGrid(og);
/**
 * Get the components and paint them onto the offscreen buffer
 */
    super.paint(og); 
/**
 * Let the edit helper draw over the components
 */
    if (editHelper != null) editHelper.paint(og);
/**
 * Paint the off screen buffer on the real panel.
 */    
    if (offscreen != null) {
      g.setClip(0, 0, getSize().width, getSize().height);
      g.drawImage(offscreen, 0, 0, null);
      og.dispose();
    }
  }

  public Component addIfObject(String className, ModelPropertyInterface mpi) {
    return (Component) editHelper.addIfObject(className, mpi);
  }

  public void addBean(BeanInterface bean) {
    editHelper.addBean(bean);
  }

  public Dimension getPreferredSize() {
    Component[] c = getComponents();
    int xmax=0, ymax=0, i;

    for (i=0;i<c.length;i++) {
      Rectangle r=c[i].getBounds();
      int cxmax=r.x+r.width, cymax=r.y+r.height;
      if (cxmax>xmax) xmax=cxmax;
      if (cymax>ymax) ymax=cymax;
    }
    return new Dimension(xmax, ymax);
  }

/**
 * Writes the given string to the helpfile label in edit mode
 */
  public void showHelp(String s) {
    helpLabel.setText(s);
  }

/**
 * Clears the helpfile label in edit mode
 */
  public void clearHelp() {
    helpLabel.setText("");
  }

/**
 * Sets the edit helper and registers this panel as its client.
 */
  public void setEditHelper(EditHelperInterface editHelper) {
    this.editHelper = editHelper;
    if (this.editHelper != null) this.editHelper.setEditClient(this);
  }

  public Component getCurrentObject() {
    return editHelper.getCurrentObject();
  }

  public void initialiseBean(BeanInterface bean) {
    if (editHelper != null) editHelper.initialiseBean(bean);
  }

  public void initialiseBeanObjects() {
  }

/**
 * Closes the popup through its button
 */
  public void closePopup() {
    button.closePopup();
  }

/**
 * Returns the local id held by the owning button.
 */
  public int getLocalId() {
    return button.getLocalId();
  }

/* From LinkedComponentParent */

  public BeanInterface addLinkedComponent(String className, ModelPropertyInterface mpi) {
    return editHelper == null ? null : editHelper.addNamedIfObject(className, mpi);
  }

  public BeanInterface addLinkedComponent(BeanInterface bean, ModelPropertyInterface mpi) {
    if (mpi != null  && bean instanceof SimpleBeanInterface) ((SimpleBeanInterface)bean).setModelProperty(mpi);
    addBean(bean);
    return bean;
  }

}
