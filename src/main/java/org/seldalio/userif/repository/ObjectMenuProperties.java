/*
 * Menu properties for an object entry, whose Swing action carries a class name and an optional
 * model property. Choosing the action hands both to the edit helper's addIfObject. setClassName
 * and update keep the action's object name in step with className, and setMapProperty binds the
 * property that the next activation will pass on.
 */
package org.seldalio.userif.repository;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.EditHelper;

public class ObjectMenuProperties extends MenuProperties {

    public ObjectMenuProperties(final ResourceBundle rb, final String className,
                                final boolean legacy) {
        super(rb, className, legacy);
    }

    public ObjectMenuProperties(final String className) {
        super(className);
    }

    /**
     * Copies the descriptive fields but builds a fresh action, so a clone can be bound to a
     * property without changing the original's action.
     */
    private ObjectMenuProperties(final MenuProperties mp) {
        this.className = mp.className;
        this.label = mp.label;
        this.mnemonic = mp.mnemonic;
        this.icon = mp.icon;
        this.tooltip = mp.tooltip;
        this.action = initialiseAction();
        this.compatible = mp.compatible;
    }

    // Each Repository may allocate its own specialised Action. This one sets
    // the label, icon, text (tooltip) and the object name.
    protected AbstractAction initialiseAction() {
        ObjAction retval = new ObjAction(this);
        retval.putValue(AbstractAction.NAME, label);
        retval.putValue(AbstractAction.SMALL_ICON, new ImageIcon(icon));
        retval.putValue(AbstractAction.SHORT_DESCRIPTION, tooltip);
        retval.setEnabled(true);
        retval.setObjectName(this.className);
        // A new action starts with no bound property.
        retval.setProperty(null);
        return retval;
    }

    public Object clone() {
        return new ObjectMenuProperties(this);
    }

    protected void update(final MenuProperties mp) {
        // After the base merge, the action's object name is reset from className so the two agree.
        super.update(mp);
        ((ObjAction) action).setObjectName(this.className);
    }

    public void setClassName(final String v) {
        super.setClassName(v);
        if (this.action != null) {
            ((ObjAction) action).setObjectName(v);
        }
    }

    /**
     * Only an ObjAction can hold a property; any other action, or a missing one, is left
     * unchanged.
     */
    public void setMapProperty(final ModelPropertyInterface mpi) {
        if (this.action != null && this.action instanceof ObjAction) {
            ((ObjAction) action).setProperty(mpi);
        }
    }

    public static class ObjAction extends AbstractAction {
        private String objectName;
        private ModelPropertyInterface mpi;
        private final ObjectMenuProperties owner;

        public ObjAction(final ObjectMenuProperties owner) {
            this.owner = owner;
            mpi = null;
        }

        /**
         * The bound property is cleared after the call, so a later activation passes null unless
         * setMapProperty is called again.
         */
        public void actionPerformed(final ActionEvent e) {
            EditHelper.getEditHelper().addIfObject(this.objectName, this.mpi);
            this.mpi = null;
        }

        public void setObjectName(final String objectName) {
            this.objectName = objectName;
        }

        public String getObjectName() {
            return this.objectName;
        }

        public void setProperty(final ModelPropertyInterface prop) {
            this.mpi = prop;
        }
    }
}
