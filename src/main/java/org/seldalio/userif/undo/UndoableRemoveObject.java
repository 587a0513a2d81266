package org.seldalio.userif.undo;

import java.awt.Component;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.TriggerManager;
import org.seldalio.trigger.TriggerManagerListener;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.containers.compound.CompoundObject;

public class UndoableRemoveObject extends UndoableObjectEdit implements TriggerManagerListener {
    public static final String DEFAULT_PRESENTATION_NAME = "cut";

    protected HeirarchyElement heirarchy = null;
    protected transient TriggerManager triggerManager = null;
    /**
     * Creates an undoable edit record for the given object being removed, keeping its component hierarchy and
     * trigger conditions.
     */
    public UndoableRemoveObject(BeanInterface objectRemoved) {
        this(objectRemoved, DEFAULT_PRESENTATION_NAME);
    }

    /**
     * Creates an undoable edit record for the given object being removed, keeping its component hierarchy and
     * trigger conditions.
     */
    public UndoableRemoveObject(BeanInterface objectRemoved, String presentationName) {
        super(objectRemoved);
        setPresentationName(presentationName);
        heirarchy = new HeirarchyElement((Component) objectRemoved);
        heirarchy.storeTriggerConditions();
        heirarchy.removeTriggerConditions();

        triggerManager = objectRemoved.getModelAccess().getTriggerManager();
        if (triggerManager != null) {
            triggerManager.addTriggerManagerListener(this);
        }
    }

    /** Undoes the removal. */
    protected void performUndoAction() {
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            heirarchy.restoreTriggerConditions(triggerManager);
            reestablishHeirarchy(heirarchy);
            EditHelper.getEditHelper().addBean(undoObject);
            relinkModelProperties((Component) undoObject);
            EditHelper.getEditHelper().setEditComponent((Component) undoObject);
            EditHelper.getEditHelper().repaint();
        }
    }

    /**
     * Reestablishes the heirarchary between components
     */
    private void reestablishHeirarchy(HeirarchyElement heirarchyElement) {
        Component component = heirarchyElement.getComponent();
        HeirarchyElement[] children = heirarchyElement.getChildren();
        if (children != null) {
            for(int i = 0; i < children.length; i++) {
                ((CompoundObject) component).add(children[i].getComponent());
                reestablishHeirarchy(children[i]);
            }
        }
    }

    /** Redoes the removal. */
    protected void performRedoAction() {
        restoreUndoObject();
        if (!EditHelper.getEditHelper().isUndoActionSuppressed()) {
            heirarchy.storeTriggerConditions();
            heirarchy.removeTriggerConditions();
            EditHelper.getEditHelper().removeObject((Component) undoObject, false);
            EditHelper.getEditHelper().repaint();
        }
    }

    /**
     * Adds a new trigger condition to the element.
     */
    public void triggerConditionAdded(TriggerCondition tc) {
        heirarchy.triggerConditionAdded(tc);
    }

    /**
     * Removes a trigger condition to the element.
     */
    public void triggerConditionRemoved(TriggerCondition tc) {
        // only modify our trigger condition heirarchy if this undoable is done.
        if (isDone()) {
            heirarchy.triggerConditionRemoved(tc);
        }
    }

    /**
     * Modifies a trigger condition to the element.
     */
    public void triggerConditionModified(TriggerCondition tc) {
        // only modify our trigger condition heirarchy if this undoable is done.
        if (isDone()) {
            heirarchy.triggerConditionModified(tc);
        }
    }

    /**
     * Updates the element children to a new parent name.
     */
    public void triggerConditionRenamed(String oldName, String newName) {
        heirarchy.triggerConditionRenamed(oldName, newName);
    }

    public void die() {
        if (isDone()) {
            undoObject.finalizeSeldalio();
        }
        if (triggerManager != null) {
            triggerManager.removeTriggerManagerListener(this);
        }
    }

}
