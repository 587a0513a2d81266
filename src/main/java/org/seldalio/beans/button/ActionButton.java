package org.seldalio.beans.button;

import java.awt.Color;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.Triggerable;

/**
 * Versatile Seldalio button.  This button can be configured to trigger a variety of
 * model events.  It may be set to perform a janus action, and/or it may be configured
 * to enable a model field.
 *The button may also be configured to
 * trigger configured actions in response to configured triggers or time-out actions.
 * Subclass if your button does not fit one or more of these paradigms.
 */
public class ActionButton extends JSButton implements Triggerable {
    static final long serialVersionUID = -6250354526926505343l;

    protected int actionNumber = -1;
    private TriggerCondition triggerCondition;
    private boolean triggerState = false;
    private String actionName = "None";

    public ActionButton() {
        setPressedColor(Color.black);
	fmpSaveNames = new String[] {"modelEnableMP"};
        normalSaveNames = new String[] {"pressedColor", "editHelp", "imagePath",
                "borderWidth", "title", "backgroundColor",
                "font", "imagePathType", "textColor", "userHelp",
                "timeout", "borderColor", "transparent", "actionName",
                "pressedImagePath", "rolloverImagePath", "cancelRollover", "disabledImagePath"};
        triggerSaveNames = new String[] {"triggerCondition"};
        setActionNumber(0);
        setTitle();
    }

    private void setTitle() {
        if (ma != null) {
            setTitle(ma.getActionMenuString(actionNumber));
        } else {
            setTitle("Action Button");
        }
    }

    /**
     * Set the index number of the janus action (of the database) to invoke when this
     * button is activated, either via code or by a user button press/click.
     * @param value int actionNumber.
     */
    public void setActionNumber(int value) {
        int oldActionNumber = actionNumber;
        actionNumber = value;
        if (ma != null) {
            if (title.equals("Action Button") || oldActionNumber != actionNumber) {
                if (actionNumber == -1) {
                    actionName = "None";
                    setTitle("No actionExists");
                } else {
                    try {
                        actionName = ma.getActionMenuString(actionNumber);
                        setTitle(actionName);
                    } catch (RuntimeException ex) {  // no such action in the model
                        actionNumber = -1;
                        actionName = "None";
                        setTitle("No action exists");
                    }
                }
            }
        } else {
            actionName = null;  // named from the number once the model access is set
        }
    }

    /**
     * Get the index number of the janus action that is activated when the button is
     * pressed or clicked.
     * @return int actionNumber
     */

    public int getActionNumber() {
        return actionNumber;
    }

    @Override
    public void setModelAccess(ModelAccessInterface ma) {
        super.setModelAccess(ma);
        setActionName(actionName);
    }

    /**
     * Return the model access object for this button.  This are the means that the
     * button uses to talk to its model.
     * @return ModelAccessInterface ma
     */
    public ModelAccessInterface getModelAccess() {
        return ma;
    }

    /**
     * This method runs the action with actionNumber, as set either by the property
     * setActionNumber() method or by the setActionName method.
     */
    public void performaction() {
        if (actionNumber >= 0) {
            try {
                ma.invokeActionMethod(actionNumber);
            } catch (NullPointerException ex) {}
        }
    }

    /**
     * Set the control field that is monitored by this button for an action trigger (by
     * key trigger, mouse trigger etc.
     * @param tc TriggerCondition in question.
     */
    public void setTriggerCondition(TriggerCondition tc) {
        if (triggerCondition != tc) {
            if (triggerCondition != null) {
                triggerCondition.removeTriggerListener(this);
            }
            triggerCondition = tc;
            if (triggerCondition != null) {
                triggerCondition.addTriggerListener(this);
                setTriggerState(triggerCondition.getTriggerState());
            }
        }
    }

    /**
     * Return the control field that is monitored by this button for an action trigger (by
     * key trigger, mouse trigster etc.)
     * @return TriggerCondition.
     */
    public TriggerCondition getTriggerCondition() {
        return triggerCondition;
    }

    /**
     * Set the state of the trigger condition to the state represented by tf.  This is a
     *callback methods that may be called from a TriggerControl. This may only called
     *by the configured Trigger (if any).  The trigger condition will must first be
     *previously added (configured) as the trigger of this button.  If a trigger condition
     *is added and the trigger condition state is true (logical '1') then the button
     *action will be performed.  Whenever the state is set to true the button action
     *will be performed, via the performaction method.
     * @param tf boolean trigger state.
     */
    public void setTriggerState(boolean tf) {
        triggerState = tf;
        if (tf) {
            performaction();
        }
    }

    /**
     * Convenience get trigger state method. Returns true if the control condition (if
     * added) is true, otherwise, return  false.
     * @return boolean
     */
    public boolean getTriggerState() {
        return triggerState;
    }

    public void finalizeSeldalio() {
        super.finalizeSeldalio();
        setTriggerCondition(null);
    }

// Bean property access
    private int getActionNumber(String actionName) {
        String[] actionNames = ma.getActionMenuStrings();
        int actionNumber = -1;
        if (actionNames != null) {
            for (int i=0; i<actionNames.length; i++) {
                if (actionNames[i].equals(actionName)) {
                    actionNumber = i;
                    break;
                }
            }
        }
        // fall back to matching the part after a ":" prefix in the menu strings
        if (actionNumber < 0 && actionNames != null && actionName.indexOf(":") < 0) {
            actionNumber = -1;
            for (int i=0; i<actionNames.length; i++) {
                if (actionNames[i].indexOf(":"+actionName) > 0) {
                    actionNumber = i;
                    break;
                }
            }
        }
        return actionNumber;
    }

    /**
     * get name of janus action to run when this button is activated.  This property
     * identifies the action by its menu string.
     * @return String menu string name of this action.
     */
    public String getActionName() {
        if (actionName == null) {
            if (ma != null) {
                String[] actionNames = ma.getActionMenuStrings();
                if (actionNames != null && (actionNumber >= 0 && actionNumber < actionNames.length)) {
                    actionName = actionNames[actionNumber];
                } else {
                    actionName = "None";
                }
            } else {
                actionName = "None";
            }
        }
        return actionName;
    }

    /**
     * set the name of janus action to run when this button is activated.  This property
     * identifies the action by its menu string.
     * @param value String menu string name of this action.
     */
    public void setActionName(String value) {
        actionName = value;
        if (ma != null) {
            if (value == null) {
                setActionNumber(actionNumber);
            } else {
                actionNumber = getActionNumber(value);
            }
        }
    }
}
