/*
 * A button that opens the document named by dataPath through the browser access object on ma
 * whenever performaction runs, either directly or because the trigger state was set true.
 * dataPathType picks absolute (2) or relative (3) showing. Any other value shows nothing but still
 * repaints. The constructor lists which properties are saved normally and which with triggers.
 * setTriggerCondition keeps this button registered as listener of only the current condition, and
 * finalizeSeldalio drops that registration.
 */
package org.seldalio.beans.button;

import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.Triggerable;

/**
 * A button which links to a url/location within a model
 */
public class LinkButton
    extends JSButton implements Triggerable {
  static final long serialVersionUID = -4272384500969601240L;

  private String dataPath = "";
  /**
   * The default of 3 means dataPath is treated as a relative path.
   */
  private int dataPathType = 3;
  /**
   * Consulted only when retargetBrowser is true.
   */
  private String targetFrame = "_blank";
  private boolean retargetBrowser = false;
  private boolean useNewWindow = false;
  transient boolean selected = false;
  // triggers

  private TriggerCondition triggerCondition;
  private boolean triggerState = false;

  public LinkButton() {
    super();
    setTitle("Link button");
    userHelp =
        "Press this button to activate a link to another simulation state";

    String[] normalNames = {
        "editHelp",
        "imagePath",
        "borderWidth",
        "dataPath",
        "title",
        "dataPathType",
        "backgroundColor",
        "font",
        "imagePathType",
        "textColor",
        "pressedColor",
        "userHelp",
        "timeout",
        "retargetBrowser",
        "targetFrame",
        "useNewWindow",
        "borderColor",
        "transparent",
        "pressedImagePath",
        "rolloverImagePath"};

    // Every property except the trigger condition, which goes in its own list below.
    normalSaveNames = normalNames;
    String[] triggerNames = {
        "triggerCondition"};
    triggerSaveNames = triggerNames;
  }

  public void performaction() {
    // Activate link: 2 = absolute path, 3 = relative path
    if (dataPathType == 2) {
      // retargetBrowser is checked first, so with both flags true targetFrame wins over a new
      // window.
      if (retargetBrowser) {
        ma.getBrowserAccess().showDocument(dataPath, targetFrame);
      }
      else if (useNewWindow) {
        ma.getBrowserAccess().showDocument(dataPath, "_blank");
      }
      else {
        ma.getBrowserAccess().showDocument(dataPath);
      }
    }
    else if (dataPathType == 3) {
      if (retargetBrowser) {
        ma.getBrowserAccess().showRelativeDocument(dataPath, targetFrame);
      }
      else if (useNewWindow) {
        ma.getBrowserAccess().showRelativeDocument(dataPath, "_blank");
      }
      else {
        ma.getBrowserAccess().showRelativeDocument(dataPath);
      }
    }
    repaint();
  }
  /* Properties */
  public void setDataPath(String dataPath) {
    this.dataPath = dataPath;
    // Each new path overwrites the help text, so a custom userHelp must be set after the path.
    setUserHelp("This button is a link to " + dataPath);
  }
  public String getDataPath() {
    return dataPath;
  }
  public void setDataPathType(int type) {
    dataPathType = type;
  }
  public int getDataPathType() {
    return dataPathType;
  }
  public void setRetargetBrowser(boolean b) {
    retargetBrowser = b;
  }
  public boolean isRetargetBrowser() {
    return retargetBrowser;
  }
  public void setUseNewWindow(boolean b) {
    useNewWindow = b;
  }
  public boolean isUseNewWindow() {
    return useNewWindow;
  }
  public void setTargetFrame(String s) {
    targetFrame = s;
  }
  public String getTargetFrame() {
    return targetFrame;
  }
  public void setTriggerCondition(TriggerCondition tc) {
    // Reassigning the same condition is a no-op, avoiding a duplicate listener, while null just
    // unregisters.
    if ( this.triggerCondition != tc) {
      if ( triggerCondition != null) {
        triggerCondition.removeTriggerListener(this);
      }
      this.triggerCondition = tc;
      if ( triggerCondition != null) {
        triggerCondition.addTriggerListener(this);
      }
    }
  }
  public TriggerCondition getTriggerCondition() {
    return triggerCondition;
  }
  /* Trigger implementation code */
  public void setTriggerState(boolean triggerState) {
    this.triggerState = triggerState;
    // Only true fires the link; setting true twice fires twice, and false merely records the
    // state.
    if (triggerState) {
      performaction();
    }
  }
  public boolean getTriggerState() {
    return triggerState;
  }
  public void finalizeSeldalio() {
    super.finalizeSeldalio();
    // Passing null removes this button from the old condition's listeners.
    setTriggerCondition(null);
  }
}
