/*
 * Draws a clickable button with a raised 3D border, showing either its title text or a stretched
 * image, with separate looks for the pressed, rollover and disabled states. processMouseEvent
 * updates the pressed and mouseOver flags and repaints, and paint reads those flags together with
 * enabled to choose the border shading and the image. Outside design time, a press followed by a
 * release inside the bounds notifies the action listeners and then calls the subclass's
 * performaction. A Boolean model property can drive enabled, because setModelEnableMP registers
 * this object for updates and handleModelUpdate copies each new value into setEnabled.
 */
package org.seldalio.beans.button;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.Beans;

import org.seldalio.beans.image.JSImage;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;

public abstract class JSButton
    extends JSImage implements ModelUpdateListener {
  static final long serialVersionUID = 831176339533062387L;

  // Save parameters
  protected transient boolean pressed = false;
  /**
   * Set on mouse enter and cleared on exit, on disabling, or on a completed click when
   * cancelRollover is true; paint uses it to choose the rollover look.
   */
  protected transient boolean mouseOver = false;
  private Color pressedColor;
  protected Image pressedImage;
  protected String pressedImagePath = "";
  protected Image rolloverImage;
  protected String rolloverImagePath = "";
  protected Image disabledImage;
  protected String disabledImagePath = "";
  // If true, the rollover state is cleared when a pressed button is released
  private boolean cancelRollover = false;
  /**
   * While this is set and model access exists, this button is registered as an update listener for
   * it, and its Boolean value decides enabled.
   */
  private ModelPropertyInterface modelEnableMP;
  /**
   * Kept alongside the component's own enabled flag, because mouse handling and painting read this
   * field directly.
   */
  private boolean enabled = true;
  /**
   * Null until the first listener is added; AWTEventMulticaster.add returns the new listener
   * itself when the chain is null, so a single listener is stored directly.
   */
  private transient ActionListener actionListener;

  public JSButton() {
    super();
    resizable = true;
    setBorderWidth(3);
    setTitle("Uninitialised button");

    String[] modelEnableMPNames = {
        "modelEnableMP"};
    // modelEnableMP goes into the separate fmpSaveNames list rather than into normalSaveNames
    // below.
    fmpSaveNames = modelEnableMPNames;

    String[] normalNames = {
        "pressedColor",
        "editHelp",
        "imagePath",
        "borderWidth",
        "title",
        "backgroundColor",
        "font",
        "imagePathType",
        "textColor",
        "userHelp",
        "timeout",
        "transparent",
        "borderColor"};
    // The state image paths and cancelRollover are not in this list; subclasses replace it with
    // their own list.
    normalSaveNames = normalNames;
  }
  /* Properties */
  public void setPressedColor(Color c) {
    pressedColor = c;
    repaint();
  }
  public Color getPressedColor() {
    return pressedColor;
  }
  /* Paint methods */
  protected void paintButtonFocus(Graphics g) {
    // drawImage takes corner coordinates here, not a width and height, so the image fills the box
    // from (wpadding+borderWidth, hpadding+borderWidth) to (availWidth-borderWidth-wpadding,
    // availHeight-borderWidth-hpadding); for example, padding 2, border 3 and availWidth 100 give
    // x from 5 to 95.
    paintRect(g, true);
    if ( rolloverImage != null) {
      g.drawImage(rolloverImage,
                  wpadding + borderWidth,
                  hpadding + borderWidth,
                  availWidth - borderWidth - wpadding,
                  availHeight - borderWidth - hpadding,
                  0,
                  0,
                  rolloverImage.getWidth(null),
                  rolloverImage.getHeight(null), null);
    }
  }
  protected void paintButtonPressed(Graphics g) {
    // Passing false gives the sunken border, and the pressed image is used if there is one,
    // otherwise the normal image; with neither image only the border shows.
    paintRect(g, false);
    if ( pressedImage != null) {
      g.drawImage(pressedImage,
                  wpadding + borderWidth,
                  hpadding + borderWidth,
                  availWidth - borderWidth - wpadding,
                  availHeight - borderWidth - hpadding,
                  0,
                  0,
                  pressedImage.getWidth(null),
                  pressedImage.getHeight(null), null);
    }
    else if ( image != null) {
      g.drawImage(image,
                  wpadding + borderWidth,
                  hpadding + borderWidth,
                  availWidth - borderWidth - wpadding,
                  availHeight - borderWidth - hpadding,
                  0,
                  0,
                  image.getWidth(null),
                  image.getHeight(null), null);
    }
  }
  public void paint(Graphics g) {
    // While no image is loaded, no load error is recorded and a non-empty path has type 3, each
    // paint calls checkImageLoad before drawing.
    if (image == null && !loadError && imagePathType == 3
        && imagePath.length() > 0) {
      checkImageLoad();
    }
    g.setColor(backgroundColor);
    // Pressed takes precedence over hover, and hover over the plain raised state.
    if (pressed) {
      paintButtonPressed(g);
    }
    else if (mouseOver) {
      paintButtonFocus(g);
    }
    else {
      paintRect(g, true);
    }

    // With no image the title is centred: x is width/2 minus half the string width, and y adds
    // half the font height and subtracts 4 to lower the baseline; for example, width 120 and
    // string width 40 give x = 40.
    if (image == null) {
      g.setFont(font);
      g.setColor(textColor);
      // Bodge text position within button
      g.drawString(title,
                   width / 2 - fm.stringWidth(title) / 2,
                   height / 2 + fm.getHeight() / 2 - 4);
    }
    else if (!pressed) {
      // This repaints the raised border over what the state branch above drew and then draws
      // exactly one image; a pressed button keeps the image drawn by paintButtonPressed.
      paintRect(g, true);
      if (mouseOver && rolloverImage != null) {
        g.drawImage(rolloverImage,
                    wpadding + borderWidth,
                    hpadding + borderWidth,
                    availWidth - borderWidth - wpadding,
                    availHeight - borderWidth - hpadding,
                    0,
                    0,
                    rolloverImage.getWidth(null),
                    rolloverImage.getHeight(null), null);
      }
      else if (!enabled && disabledImage != null) {
        g.drawImage(disabledImage,
                    wpadding + borderWidth,
                    hpadding + borderWidth,
                    availWidth - borderWidth - wpadding,
                    availHeight - borderWidth - hpadding,
                    0,
                    0,
                    disabledImage.getWidth(null),
                    disabledImage.getHeight(null), null);
      }
      else {
        g.drawImage(image,
                    wpadding + borderWidth,
                    hpadding + borderWidth,
                    availWidth - borderWidth - wpadding,
                    availHeight - borderWidth - hpadding,
                    0,
                    0,
                    image.getWidth(null),
                    image.getHeight(null), null);
      }
    }
  }
  protected void paintRect(Graphics g, boolean pressedState) {
    // Don't paint raised rectangle if using a transparent image
    if (image == null || (image != null && !isTransparent())) {
      Color bgColor = backgroundColor;
      // Draw button outline
      if (!enabled) {
        // A disabled button uses light grey for both the outline and the interior, and the
        // highlights are shaded from that grey.
        bgColor = java.awt.Color.lightGray;
        g.setColor(bgColor);
      }
      else {
        g.setColor(borderColor);
      }
      // The full area is filled in the outline colour first; the interior fill then covers
      // everything inside borderWidth.
      g.fill3DRect(0, 0, width, height, true);
      // Fill the non-border portion of button
      g.setColor(bgColor);
      g.fill3DRect(borderWidth, borderWidth, nonBorderWidth, nonBorderHeight,
                   true);
      // Paint highlights
      g.setColor(pressedState ? bgColor.darker() : bgColor.brighter());
      g.draw3DRect(borderWidth, borderWidth,
                   nonBorderWidth - 1, nonBorderHeight - 1, pressedState);
      g.draw3DRect(borderWidth, borderWidth + 1,
                   nonBorderWidth - 2, nonBorderHeight - 2, pressedState);
      g.draw3DRect(borderWidth + 1, borderWidth + 1,
                   nonBorderWidth - 3, nonBorderHeight - 3, pressedState);
      g.draw3DRect(borderWidth + 1, borderWidth + 2,
                   nonBorderWidth - 4, nonBorderHeight - 4, pressedState);
      g.setColor(pressedState ? bgColor.brighter() : bgColor.darker());
      g.draw3DRect(borderWidth + 1, borderWidth,
                   nonBorderWidth - 4, nonBorderHeight - 4, pressedState);
    }
  }
  /* Action event listener handling code */
  public void addActionListener(ActionListener listener) {
    actionListener = AWTEventMulticaster.add(actionListener, listener);
  }
  public void removeActionListener(ActionListener listener) {
    actionListener = AWTEventMulticaster.remove(actionListener, listener);
  }
  /**
   * This allows a button to perform a specific action
   */
  public abstract void performaction();
  /**
   * Performs button click behaviour and dispatches component events
   */
  public void processMouseEvent(MouseEvent e) {
    // A disabled button ignores every mouse event but still passes it to the superclass below.
    if (enabled) {
      switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
          if (contains(e.getPoint())) {
            pressed = true;
            repaint();
          }
          break;
        case MouseEvent.MOUSE_RELEASED:
          if (contains(e.getPoint())) {
            // Pass event on to any listeners
            if (pressed && actionListener != null && !Beans.isDesignTime()) {
              actionListener.actionPerformed(
                  new ActionEvent(this, ActionEvent.ACTION_PERFORMED, title));
            }
            if (pressed) {
              pressed = false;
              if ( cancelRollover) {
                // Clear the rollover state once the click completes
                mouseOver = false;
              }
              repaint();
              if (!Beans.isDesignTime()) {
                performaction();
              }
            }
          }
          break;
        case MouseEvent.MOUSE_ENTERED:
          mouseOver = true;
          repaint();
          break;
        case MouseEvent.MOUSE_EXITED:
          // Leaving the button cancels a press, so dragging out and releasing elsewhere fires
          // neither the listeners nor performaction.
          mouseOver = false;
          if (pressed) {
            pressed = false;
          }
          repaint();
          break;
      }
    }
    // This runs for every event, enabled or not, so the superclass's own mouse handling still
    // happens.
    super.processMouseEvent(e);
  }
  public void processMouseMotionEvent(MouseEvent e) {
    // At design time any mouse motion cancels the pressed state.
    if (Beans.isDesignTime()) {
      pressed = false;
    }
    super.processMouseMotionEvent(e);
  }
  /* Image handling methods */
  public void setModelAccess(ModelAccessInterface ma) {
    // The superclass access is set first so that loadImage can use it. Paths set before access
    // existed are loaded here, and only non-empty ones are loaded.
    super.setModelAccess(ma);
    if (pressedImagePath != null && pressedImagePath.length() > 0) {
      pressedImage = super.loadImage(pressedImagePath);
    }
    if (rolloverImagePath != null && rolloverImagePath.length() > 0) {
      rolloverImage = super.loadImage(rolloverImagePath);
    }
    if (disabledImagePath != null && disabledImagePath.length() > 0) {
      disabledImage = super.loadImage(disabledImagePath);
    }
  }
  public void setPressedImagePath(String pressedImagePath) {
    this.pressedImagePath = pressedImagePath;
    // Unlike setModelAccess, this loads the given path, even an empty one, whenever model access
    // already exists.
    if (ma != null) {
      pressedImage = super.loadImage(pressedImagePath);
    }
  }
  public String getPressedImagePath() {
    return pressedImagePath;
  }
  public void setRolloverImagePath(String rolloverImagePath) {
    this.rolloverImagePath = rolloverImagePath;
    if (ma != null) {
      rolloverImage = super.loadImage(rolloverImagePath);
    }
  }
  public String getRolloverImagePath() {
    return rolloverImagePath;
  }
  public void setDisabledImagePath(String disabledImagePath) {
    this.disabledImagePath = disabledImagePath;
    if (ma != null) {
      disabledImage = super.loadImage(disabledImagePath);
    }
  }
  public String getDisabledImagePath() {
    return disabledImagePath;
  }
  public String[] getDeployFiles() {
    // Non-empty paths are collected in the order main, pressed, rollover, disabled. For example,
    // with only the main and rollover paths set, the result is the two-element array {imagePath,
    // rolloverImagePath}; with none set, the result is null.
    String[] allFiles = new String[4];
    int fileCount = 0;
    if (imagePath != null && imagePath.length() > 0) {
      allFiles[fileCount++] = imagePath;
    }
    if (pressedImagePath != null && pressedImagePath.length() > 0) {
      allFiles[fileCount++] = pressedImagePath;
    }
    if (rolloverImagePath != null && rolloverImagePath.length() > 0) {
      allFiles[fileCount++] = rolloverImagePath;
    }
    if (disabledImagePath != null && disabledImagePath.length() > 0) {
      allFiles[fileCount++] = disabledImagePath;
    }
    if (fileCount == 0) {
      return null;
    }
    else if (fileCount < allFiles.length) {
      String[] returnFiles = new String[fileCount];
      System.arraycopy(allFiles, 0, returnFiles, 0, fileCount);
      return returnFiles;
    }
    else {
      return allFiles;
    }
  }
  /**
   * If true, the rollover state is cleared when a pressed button is released
   * @return cancelRollover
   */
  public boolean isCancelRollover() {
    return cancelRollover;
  }
  /**
   * If true, the rollover state is cleared when a pressed button is released
   * @param cancelRollover
   */
  public void setCancelRollover(boolean cancelRollover) {
    this.cancelRollover = cancelRollover;
  }
  public void setModelEnableMP(ModelPropertyInterface fmp) {
    // Any earlier registration is removed first, even when the same property is passed again, so
    // the button is never registered twice.
    if (modelEnableMP != null && ma != null) {
      ma.removeModelUpdateListener(modelEnableMP, this);
    }
    if (fmp != null) {
      modelEnableMP = fmp;
      if (ma != null) {
        ma.addModelUpdateListener(modelEnableMP, this);
      }
      // The property's value must be a non-null Boolean, or the cast or unboxing throws. Clearing
      // the property leaves the button enabled.
      setEnabled( ((Boolean)modelEnableMP.getValue()).booleanValue());
    }
    else {
      modelEnableMP = null;
      setEnabled(true);
    }
  }
  public ModelPropertyInterface getModelEnableMP() {
    return modelEnableMP;
  }
  public void handleModelUpdate(ModelPropertyInterface source) {
    // Only updates whose source shares the map store of modelEnableMP change the enabled state.
    if (source.sameMapStore(modelEnableMP)) {
      setEnabled( ( (Boolean) modelEnableMP.getValue()).booleanValue());
    }
    return;
  }
  public void setEnabled(boolean b) {
    enabled = b;
    if (!enabled) {
      // Clearing hover on disable means a re-enabled button does not show a stale rollover image
      // until the mouse enters again.
      mouseOver = false;
    }
    super.setEnabled(b);
    repaint();
  }
  public void finalizeSeldalio() {
    // This undoes the registration made in setModelEnableMP; subclasses extend this method and
    // call it.
    if (ma != null && modelEnableMP != null) {
      ma.removeModelUpdateListener(modelEnableMP, this);
    }
  }
}
