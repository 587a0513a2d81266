package org.seldalio.userif.undo;

import java.awt.Component;

import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.TriggerManager;
import org.seldalio.trigger.TriggerRoot;
import org.seldalio.trigger.Triggerable;
import org.seldalio.userif.containers.compound.CompoundObject;

/**
 * A snapshot of a removed bean and, for a group, of the beans inside it, with
 * the trigger condition each of them listens to. UndoableRemoveObject keeps it
 * so that undoing a cut rebuilds the group and hooks the beans up to their
 * trigger conditions again, following the conditions while the beans are away
 * (renamed, replaced, or deleted since no bean used them any more).
 */
class HeirarchyElement {

    /** The bean this element stands for. */
    private Component component;

    /** The elements of the beans inside a group, null for any other bean. */
    private HeirarchyElement[] children = null;

    /** The trigger condition the bean listened to, and its name. */
    private TriggerCondition triggerCondition = null;
    private String triggerName = null;

    /** Set when the condition was deleted from the trigger manager while the bean was away. */
    private boolean triggerRemoved = false;

    /**
     * Creates the element for the given bean and, for a group, for the beans
     * inside it.
     */
    HeirarchyElement(Component component) {
        this.component = component;
        if (component instanceof CompoundObject) {
            Component[] components = ((CompoundObject) component).getComponents();
            children = new HeirarchyElement[components.length];
            for (int i = 0; i < components.length; i++) {
                children[i] = new HeirarchyElement(components[i]);
            }
        }
    }

    /**
     * Returns the bean of this element.
     */
    Component getComponent() {
        return component;
    }

    /**
     * Returns the elements of the beans inside a group, or null.
     */
    HeirarchyElement[] getChildren() {
        return children;
    }

    /**
     * Notes the trigger condition each bean of the tree listens to.
     */
    void storeTriggerConditions() {
        if (component instanceof Triggerable) {
            triggerCondition = ((Triggerable) component).getTriggerCondition();
            triggerName = (triggerCondition == null) ? null : triggerCondition.getName();
            triggerRemoved = false;
        }
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                children[i].storeTriggerConditions();
            }
        }
    }

    /**
     * Unhooks the beans of the tree from their trigger conditions, so that a
     * condition used only by removed beans counts as unused.
     */
    void removeTriggerConditions() {
        if (triggerCondition != null) {
            ((Triggerable) component).setTriggerCondition(null);
        }
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                children[i].removeTriggerConditions();
            }
        }
    }

    /**
     * Hooks the beans of the tree up to their trigger conditions again. A
     * condition deleted meanwhile is put back into the trigger manager.
     */
    void restoreTriggerConditions(TriggerManager triggerManager) {
        if (triggerCondition != null) {
            if (triggerRemoved && triggerManager != null) {
                // deleting the condition detached its expression from the model
                TriggerRoot triggerRoot = triggerCondition.getTriggerRoot();
                if (triggerRoot != null) {
                    triggerRoot.setModelAccess(triggerCondition.getModelAccess());
                }
                triggerManager.addTriggerCondition(triggerCondition);
            }
            triggerRemoved = false;
            ((Triggerable) component).setTriggerCondition(triggerCondition);
        }
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                children[i].restoreTriggerConditions(triggerManager);
            }
        }
    }

    /**
     * A condition added under a stored name is the one the bean will use.
     */
    void triggerConditionAdded(TriggerCondition tc) {
        if (triggerName != null && triggerName.equals(tc.getName())) {
            triggerCondition = tc;
            triggerRemoved = false;
        }
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                children[i].triggerConditionAdded(tc);
            }
        }
    }

    /**
     * Notes that a stored condition was deleted from the trigger manager.
     */
    void triggerConditionRemoved(TriggerCondition tc) {
        if (triggerCondition == tc) {
            triggerRemoved = true;
        }
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                children[i].triggerConditionRemoved(tc);
            }
        }
    }

    /**
     * A condition modified under a stored name is the one the bean will use.
     */
    void triggerConditionModified(TriggerCondition tc) {
        if (triggerName != null && triggerName.equals(tc.getName())) {
            triggerCondition = tc;
            triggerRemoved = false;
        }
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                children[i].triggerConditionModified(tc);
            }
        }
    }

    /**
     * Follows a stored condition to its new name.
     */
    void triggerConditionRenamed(String oldName, String newName) {
        if (oldName.equals(triggerName)) {
            triggerName = newName;
        }
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                children[i].triggerConditionRenamed(oldName, newName);
            }
        }
    }
}
