/*
 * A button that submits to Pass-IT. It enables or disables itself from the boolean[][] held in the
 * model property "PASSIT active array", and swaps its title, background colour and image to match.
 * performaction first runs an optional model action chosen by index, then sends two interface
 * update events through the listener list: the key part text, then a timestamp submit string.
 * setModelAccess must run first, because it registers the model access as a listener, hooks the
 * active array and loads the images. performaction and sendToCue use the model access without a
 * null check.
 */
package org.seldalio.assess.passit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import org.seldalio.beans.button.JSButton;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.system.SystemColor;
import org.seldalio.userif.deploy.DeployFileProvider;

public class PassitSubmitButton extends JSButton
          implements SimpleBeanInterface, ModelUpdateListener, DeployFileProvider {

  static final long serialVersionUID = -3734139202863914023L;

  /**
   * Interface update listeners, created on first add and kept free of duplicates; setModelAccess
   * puts the model access itself in this list.
   */
  private Vector listeners = null;

  // state change properties
  protected boolean buttonState = true;
  /**
   * Nothing shown assigns fmp, so checks against it take their null branch unless a subclass sets
   * it.
   */
  protected ModelPropertyInterface fmp = null;
  protected ModelPropertyInterface activeArrayMP = null;
  protected String activeTitle = "Submit to passit";
  protected String inactiveTitle = "Already submitted";
  protected Color inactiveColor = SystemColor.getButtonBGColor();
  protected Color activeColor = SystemColor.getButtonBGColor();
  protected String inactiveImagePath = null;
  protected int inactiveImagePathType;
  protected String activeImagePath = null;
  protected int activeImagePathType;
  protected Image inactiveImage;
  protected Image activeImage;
  protected Dimension savedSize;
  private boolean userChangedWidth = false;
  private boolean userChangedHeight = false;
  private int userWidth = 0;
  private int userHeight = 0;
  /**
   * Text form of the key parts; keyParts holds the parsed row indices, where null means every row.
   * Until setKeyPart runs, only row 0 is checked, even though the text says "All".
   */
  private String keyPart = "All";
  private int[] keyParts = {0};
  /**
   * -1 means no action is bound, and performaction then skips invokeActionMethod.
   */
  private int actionNumber = - 1; // none
  private String actionName = "None";


  public PassitSubmitButton() {
    setPressedColor(Color.black);
    setTitle("Passit Submit Button");
    inactiveImagePath = "";
    inactiveImagePathType = 3;
    activeImagePath = "";
    activeImagePathType = 3;
    fmpSaveNames = new String[] {"modelProperty"};
    normalSaveNames = new String[] {
      "activeTitle",
      "inactiveTitle",
      "editHelp",
      "pressedColor",
      "backgroundColor",
      "borderWidth",
      "userHelp",
      "textColor",
      "title",
      "font",
      "activeColor",
      "inactiveColor",
      "imagePath",
      "imagePathType",
      "timeout",
      "borderColor",
      "inactiveImagePath",
      "inactiveImagePathType",
      "transparent",
      "rolloverImagePath",
      "pressedImagePath",
      "keyPart",
      "actionName"
    };
  }

// Getters/Setters

  public void setActiveTitle(String tt) {
    activeTitle = tt;
    // The shown title changes only while the button is active; otherwise the stored text is
    // applied the next time setState(true) runs.
    if (fmp != null && buttonState) {
      title = tt;
      this.repaint();
    }
  }

  public String getActiveTitle() {
    return activeTitle;
  }

  public void setInactiveTitle(String ft) {
    inactiveTitle = ft;
    if (fmp != null && ! buttonState) {
      title = ft;
      this.repaint();
    }
  }

  public String getInactiveTitle() {
    return inactiveTitle;
  }

  public void setActiveColor(Color tc) {
    activeColor = tc;
    // Re-applying the current state makes the new colour show at once, without changing enabled or
    // disabled.
    setState(buttonState);
  }

  public Color getActiveColor() {
    return activeColor;
  }

  public void setInactiveColor(Color c) {
    inactiveColor = c;
    setState(buttonState);
  }

  public Color getInactiveColor() {
    return inactiveColor;
  }

  public void setModelAccess(ModelAccessInterface ma) {
    // The old model access is read before super replaces it, so its listener entry can be swapped
    // for the new one.
    ModelAccessInterface oldma = this.ma;
    super.setModelAccess(ma);
    // add listeners
    addInterfaceUpdateListener((InterfaceUpdateListener) ma);
    if (oldma != null && oldma != ma) {
      removeInterfaceUpdateListener((InterfaceUpdateListener) oldma);
    }
    // Drops the existing registration before looking the property up again, so repeated calls with
    // the same model access register only once.
    if (this.activeArrayMP != null) {
      ma.removeModelUpdateListener(activeArrayMP, this);
    }
    activeArrayMP = ma.getProperty("PASSIT active array");
    if (activeArrayMP == null) {
      ErrorHandler.reportMessage("WARNING: adding Pass-IT button without Pass-IT helper, button will not work until interface is reloaded with Helper class in place");
    } else {
      ma.addModelUpdateListener(activeArrayMP, this);
    }

    // Load images into this bean
    if (oldma == null) {
      // Set the active and inactive images
      if (activeImagePath != null && activeImagePath.length() > 0) {
        activeImage = super.loadImage(activeImagePath);
      }
      if (inactiveImagePath != null && inactiveImagePath.length() > 0) {
        inactiveImage = super.loadImage(inactiveImagePath);
      }
    }
    // Enable or disable the button depending on the state of the assessments.
    if (activeArrayMP != null) {
      setState((boolean[][]) activeArrayMP.getValue());
    }
    // Re-resolves actionNumber from the stored name, now that the model's action menu can be
    // searched.
    this.setActionName(this.actionName);
  }

  public ModelAccessInterface getModelAccess() {
    return ma;
  }

  public void setModelProperty(ModelPropertyInterface mp) {
  }

  public ModelPropertyInterface getModelProperty() {
    return null;
  }

  /**
   * Any non-null property disables the button, as though a submit had already happened.
   */
  public void setValue(ModelPropertyInterface mp) {
    if (mp != null) {
      setState(false); // treat as if activated
    }
  }

  public void performaction() {
    if (actionNumber >= 0) {
      // The action runs before the submit events. A NullPointerException, for example from an
      // unresolvable action, is swallowed so that sendToCue still runs.
      try {
        ma.invokeActionMethod(actionNumber);
      } catch (NullPointerException nex) {
      }
    }
    sendToCue();
  }

  public void handleModelUpdate(ModelPropertyInterface source) {
    // Only updates to the active array's store change the state; other properties are ignored.
    if (source.sameMapStore(activeArrayMP)) {
      setState((boolean[][]) activeArrayMP.getValue());
    }
  }

  /**
   * The button is enabled if column 0 of any selected row is true. Example: keyParts {1,3} with
   * b[1][0]=false and b[3][0]=true gives enabled. With keyParts null and an empty array the result
   * is disabled. An index outside b prints an error and enables the button.
   */
  protected void setState(boolean[][] b) {
    boolean state = false;
    if (this.keyParts == null) {
      for (int i = 0; i < b.length; i++) {
        if (b[i][0]) {
          state = true;
          break;
        }
      }
    } else {
      for (int i = 0; i < keyParts.length; i++) {
        try {
          if (b[keyParts[i]][0]) {
            state = true;
            break;
          }
        } catch (Exception e) {
          ErrorHandler.printMessage("Error checking keyparts active " + keyParts[i]);
          state = true;
          break;
        }
      }
    }

    setState(state);
  }

  /**
   * Applies title, colour and image together under the lock; resetPadding runs before repaint so
   * the new title and image are laid out before drawing.
   */
  protected synchronized void setState(boolean b) {
    this.setEnabled(b);
    buttonState = b;
    if (buttonState) {
      title = activeTitle;
      setBackgroundColor(activeColor);
      image = activeImage;
    } else {
      title = inactiveTitle;
      setBackgroundColor(inactiveColor);
      image = inactiveImage;
    }
    resetPadding();
    this.repaint();
  }

  public void addInterfaceUpdateListener(
            InterfaceUpdateListener l) {
    if (listeners == null) listeners = new Vector(2);
    if (!listeners.contains(l)) listeners.addElement(l);
  }

  public void removeInterfaceUpdateListener(
            InterfaceUpdateListener l) {
    if (listeners != null && listeners.contains(l)) listeners.removeElement(l);
  }

  protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e) {
    if (listeners != null) {
      Vector v;
      synchronized (this) {
        // Dispatch works on a copy, so a listener that adds or removes listeners during
        // handleInterfaceUpdate does not disturb the loop.
        v = (Vector) listeners.clone();
      }
      for (int i = 0; i < v.size(); i++) {
        ( (InterfaceUpdateListener) v.elementAt(i)).
                  handleInterfaceUpdate(e);
      }
    }
  }

  /**
   * Undoes the registrations made in setModelAccess; call it when the button is discarded.
   */
  public void finalizeSeldalio() {
    if (ma != null) {
      if (fmp != null) ma.removeModelUpdateListener(fmp, this);
      if (activeArrayMP != null) ma.removeModelUpdateListener(activeArrayMP, this);
      removeInterfaceUpdateListener((InterfaceUpdateListener) ma);
    }
  }

  public void setImagePath(String path) {
    activeImagePath = path;
    if (ma != null) {
      activeImage = super.loadImage(activeImagePath);
    }
    // With fmp null, setting the active path shows the active look and setting the inactive path
    // shows the inactive look, so each new image is visible right away.
    if (fmp == null) {
      setState(true);
    } else {
      setState(buttonState);
    }
  }

  public String getImagePath() {
    return activeImagePath;
  }

  public void setInactiveImagePath(String path) {
    inactiveImagePath = path;
    if (ma != null) {
      inactiveImage = super.loadImage(inactiveImagePath);
    }
    if (fmp == null) {
      setState(false);
    } else {
      setState(buttonState);
    }
  }

  public String getInactiveImagePath() {
    return inactiveImagePath;
  }

  public void setImagePathType(int type) throws IllegalArgumentException {
    // Accepts 0 through 3 inclusive. Type 3 is the only type getDeployFiles packages.
    if (type < 0 || type > 3) {
      throw new IllegalArgumentException("Path type must be in range 0-2, was" +
                                         type);
    }
    activeImagePathType = type;
  }

  public int getImagePathType() {
    return activeImagePathType;
  }

  public void setInactiveImagePathType(int type) throws
            IllegalArgumentException {
    if (type < 0 || type > 3) {
      throw new IllegalArgumentException("Path type must be in range 0-2, was" +
                                         type);
    }
    inactiveImagePathType = type;
  }

  public int getInactiveImagePathType() {
    return inactiveImagePathType;
  }

  /**
   * The result is 140x40 while width or height is 0, the current size when there are no images,
   * and otherwise the larger image per axis plus borderWidth, which is also written back to width
   * and height. Example: images 100x30 and 80x40 with border 2 give 102x42. If width later differs
   * from the last returned value, the user's width wins on that axis from then on.
   */
  public Dimension getMinimumSize() {
    // we want the larger image to be exposed fully from the path
    int w, h;
    w = 50;
    h = 50;
    if (savedSize != null) {
      if (width != savedSize.width) {
        if (! userChangedWidth) {
          userChangedWidth = true;
        }
        userWidth = width;
      }
      if (height != savedSize.height) {
        if (! userChangedHeight) {
          userChangedHeight = true;
        }
        userHeight = height;
      }
    }
    if (width == 0 || height == 0) {
      w = 140;
      h = 40;
    } else if (activeImage == null && inactiveImage == null) {
      w = width;
      h = height;
    } else {
      if (activeImage != null) {
        if (inactiveImage != null) {
          w = Math.max(activeImage.getWidth(this), inactiveImage.getWidth(this));
          w += borderWidth;
          h = Math.max(activeImage.getHeight(this),
                       inactiveImage.getHeight(this));
          h += borderWidth;
        } else {
          w = activeImage.getWidth(this);
          w += borderWidth;
          h = activeImage.getHeight(this);
          h += borderWidth;
        }
      } else if (inactiveImage != null) {
        w = inactiveImage.getWidth(this);
        w += borderWidth;
        h = inactiveImage.getHeight(this);
        h += borderWidth;
      }
      width = w;
      height = h;
    }
    savedSize = new Dimension( (userChangedWidth ? userWidth : w),
                              (userChangedHeight ? userHeight : h));
    return savedSize;
  }

  protected void paintRect(Graphics g, boolean b) {
    super.paintRect(g, b);
  }

  public String[] getDeployFiles() {
    // Return an array of Strings representing the files needed by the button.
    // Note that System files will not be included.
    Vector v = new Vector(4);
    // Active and inactive images are listed only for path type 3, while pressed and rollover
    // images are listed whenever they are set.
    if (activeImagePathType == 3 &&
        activeImagePath != null && activeImagePath.length() > 0) {
      v.addElement(activeImagePath);
    }
    if (inactiveImagePathType == 3 &&
        inactiveImagePath != null && inactiveImagePath.length() > 0) {
      v.addElement(inactiveImagePath);
    }
    if (pressedImagePath != null && pressedImagePath.length() > 0) {
      v.addElement(pressedImagePath);
    }
    if (rolloverImagePath != null && rolloverImagePath.length() > 0) {
      v.addElement(rolloverImagePath);
    }
    String[] retval = new String[v.size()];
    for (int i = 0; i < retval.length; i++) {
      retval[i] = (String) v.elementAt(i);
    }
    return retval;
  }


  private void sendToCue() {
    // Properties are looked up by name on each submit; a missing one skips its event. The key part
    // event is fired before the submit string, so listeners see the part before the trigger.
    ModelPropertyInterface keyPartProperty = (ModelPropertyInterface) ma.getProperty("Passit Button Key Part");
    if (keyPartProperty != null) {
      MapStore ms = new org.seldalio.model.map.MapStore(keyPartProperty.getType());
      ms.setValue(String.valueOf(keyPart));
      fireInterfaceUpdateEvent(new org.seldalio.model.event.InterfaceUpdateEvent(keyPartProperty, ms));
      System.err.println("Button sent key part update " + keyPart);
    }

    ModelPropertyInterface submitProperty = (ModelPropertyInterface) ma.getProperty("PASSIT Submit String");
    if (submitProperty != null) {
      MapStore ms = new org.seldalio.model.map.MapStore(submitProperty.getType());
      // The current time in milliseconds makes every submit string differ from the one before it.
      ms.setValue(String.valueOf(System.currentTimeMillis()));
      fireInterfaceUpdateEvent(new org.seldalio.model.event.InterfaceUpdateEvent(submitProperty, ms));
    }
  }

  public String getKeyPart() {
    return keyPart;
  }

  /**
   * Parses the text into row indices. Examples: "All" gives null (every row), "1,3" gives {1,3},
   * and "2" gives {2}. Unparsable text such as "x" gives {0}. Text starting with a comma, such as
   * ",3", skips the split branch because indexOf returns 0, so it also yields {0}.
   */
  public void setKeyPart(String keyPart) {
    this.keyPart = keyPart;
    if ("All".equals(keyPart)) {
      keyParts = null; // all keys
    } else if (keyPart.indexOf(",") > 0) {
       keyParts = splitIntString(',',keyPart);
    } else {
      int partNo = 0;
      try {
      	partNo = Integer.parseInt(keyPart);
      } catch (NumberFormatException e) {
      }
      keyParts = new int[]{ partNo };
    }
  }

  /**
   * Splits on c and parses each piece with Integer, with no trimming. Pieces that fail to parse
   * are printed and dropped. Example: "1,,3" gives {1,3}, "1,3," gives {1,3}, and "1, 2" gives {1}
   * because " 2" fails.
   */
  private int[] splitIntString(char c, String parts) {
    Vector v = new Vector(5, 5);
    int start = 0;
    int index = 0;
    while (start < parts.length() &&
           (index = parts.indexOf(c, start)) >= 0) {
      try {
        v.addElement(new Integer(parts.substring(start, index)));
      } catch (NumberFormatException e) {
        System.err.println("Error splitting sub part " + parts.substring(start, index));
      }
      start = index + 1;
    }
    try {
      v.addElement(new Integer(parts.substring(start)));
    } catch (NumberFormatException e) {
      System.err.println("Error splitting sub part \"" + parts.substring(start) + "\"");
    }

    int[] retval = new int[v.size()];
    for (int i = 0; i < retval.length; i++) {
      retval[i] = ((Integer) v.elementAt(i)).intValue();
    }
    return retval;
  }

  public void setActionNumber(int actionNumber) {
    int oldActionNumber = this.actionNumber;
    this.actionNumber = actionNumber;
    // The title is rewritten only while it is still "Action Button" or the number actually
    // changed. A NullPointerException from the lookup falls back to "None" and "No action exists".
    if (ma != null && (this.title.equals("Action Button") || oldActionNumber != actionNumber)) {
      if (actionNumber == - 1) {
        this.actionName = "None";
        setTitle("No action exists");
      } else {
        try {
          this.actionName = ma.getActionMenuString(actionNumber);
          setTitle(actionName);
        } catch (NullPointerException nex) {
          actionName = "None";
          setTitle("No action exists");
          setTitle("No action exists");
        }
      }
    }
  }

  public int getActionNumber() {
    return this.actionNumber;
  }

  /**
   * Resolves the name lazily from actionNumber when it is null, giving "None" if there is no model
   * access or the index is out of range.
   */
  public String getActionName() {
    if (this.actionName == null) {
      if (ma != null) {
        String[] actionNames = ma.getActionMenuStrings();
        if (actionNames == null || actionNumber < 0 || actionNumber >= actionNames.length) {
          this.actionName = "None";
        } else {
          this.actionName = actionNames[actionNumber];
        }
      } else {
        actionName = "None";
      }

    }
    return this.actionName;
  }

  /**
   * A null name means the number drives the name through setActionNumber; otherwise the name is
   * searched for, and an unmatched name leaves actionNumber at -1. Without a model access only the
   * name is stored, and setModelAccess resolves it later.
   */
  public void setActionName(String actionName) {
    this.actionName = actionName;
    if (ma != null) {
      if (actionName == null) {
        setActionNumber(actionNumber);
      } else {
        actionNumber = getActionNumber(actionName);
      }
    }
  }

  /**
   * Tries an exact match first. Then, if the name has no colon, it looks for an entry containing
   * ":" plus the name after the first character. Example: for menu {"Main:Reset"} and name
   * "Reset", the exact match fails, ":Reset" is found at index 4, and the method returns 0.
   */
  private int getActionNumber(String actionName) {
    int actionNumber = -1;
    String[] actionNames = ma.getActionMenuStrings();
    if (actionNames != null) {
      for (int i = 0; i < actionNames.length; i++) {
        if (actionNames[i].equals(actionName)) {
          actionNumber = i;
          break;
        }
      }
      if (actionNumber < 0 && actionName.indexOf(":") < 0) {
        actionNumber = -1;
        for (int i = 0; i < actionNames.length; i++) {
          if (actionNames[i].indexOf(":" + actionName) > 0) {
            actionNumber = i;
            break;
          }
        }
      }
    }
    return actionNumber;
  }
}
