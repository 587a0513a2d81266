/*
 * Shows two check boxes, for refreshing the browser on submit and for saving state on page exit,
 * and pushes each change to the model. setModelAccess must run before either box is toggled,
 * because both handlers call through modelAccess. It reads the two boolean properties, sets the
 * boxes from them and caches the properties. After that, each item event wraps the box's new state
 * in a MapStore of the property's type and passes it to ModelAccess.handleInterfaceUpdate as an
 * InterfaceUpdateEvent.
 */
package org.seldalio.userif.assess.passit;

import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;

public class PassitConfigPanel extends javax.swing.JPanel {
    /**
     * Assigned only in setModelAccess and null until then, so a box toggled before that call
     * throws NullPointerException in its handler.
     */
    private ModelAccess modelAccess;

    /**
     * Cached by setModelAccess; the setters fetch it lazily only if it is still null when they
     * run.
     */
    private ModelPropertyInterface refreshProperty;
    private ModelPropertyInterface saveProperty;

    /** Creates new form PassitConfigPanel */
    public PassitConfigPanel() {
        initComponents();
    }

    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        browserRefreshCB = new javax.swing.JCheckBox();
        saveOnPageCB = new javax.swing.JCheckBox();

        setLayout(new java.awt.GridBagLayout());

        // Selected before its listener is attached, so this default posts nothing to the model.
        browserRefreshCB.setSelected(true);
        browserRefreshCB.setText("Refresh browser on submit?");
        browserRefreshCB.setToolTipText("Check to refresh page on submission to PAE");
        // An ItemListener fires only when the selection actually changes, so setSelected with the
        // value the box already has posts nothing.
        browserRefreshCB.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                refreshStateChanged(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(browserRefreshCB, gridBagConstraints);

        saveOnPageCB.setText("Save state on page exit?");
        saveOnPageCB.setToolTipText("Check to save state when the browser changes pages");
        saveOnPageCB.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                // The handler reads the box itself rather than the event, so it posts the box's
                // state as it stands after the change.
                saveStateHandler(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(saveOnPageCB, gridBagConstraints);

    }//GEN-END:initComponents

    private void saveStateHandler(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_saveStateHandler
        setSaveState(saveOnPageCB.isSelected());
    }//GEN-LAST:event_saveStateHandler

    private void refreshStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_refreshStateChanged
    {//GEN-HEADEREND:event_refreshStateChanged
        setBrowserRefresh(browserRefreshCB.isSelected());
    }//GEN-LAST:event_refreshStateChanged

    /**
     * Posts one update per call; for example, unticking the box sends a MapStore holding false for
     * the refresh property.
     */
    private void setBrowserRefresh(boolean state) {

        if (refreshProperty == null) {
            refreshProperty = modelAccess.getProperty("Browser refresh?");
        }
        // A new MapStore is built on each call, typed from the property, to carry the boolean to
        // the model.
        MapStore ms = new MapStore(refreshProperty.getType());
        ms.setValue(state);

        modelAccess.handleInterfaceUpdate(new InterfaceUpdateEvent(refreshProperty, ms));
    }

    private void setSaveState(boolean state) {
        if (saveProperty == null) {
            saveProperty = modelAccess.getProperty("Browser refresh?");
        }
        MapStore ms = new MapStore(saveProperty.getType());
        ms.setValue(state);

        modelAccess.handleInterfaceUpdate(new InterfaceUpdateEvent(saveProperty, ms));
    }

    public void setModelAccess(ModelAccess modelAccess) {
        // Assigned first because the setSelected calls below may fire the handlers, and those
        // handlers call through modelAccess.
        this.modelAccess = modelAccess;

        // Cached before setSelected, because setSelected fires refreshStateChanged when the state
        // differs, and that handler posts the box state back through this property.
        refreshProperty = modelAccess.getProperty("Browser refresh?");
        // The property value must be a Boolean: another type throws ClassCastException and null
        // throws NullPointerException.
        browserRefreshCB.setSelected(((Boolean) refreshProperty.getValue()).booleanValue());

        saveProperty = modelAccess.getProperty("Save on page exit?");
        // Same rule as above: the value must be a non-null Boolean, and saveProperty is already
        // set in case the handler fires.
        saveOnPageCB.setSelected(((Boolean) saveProperty.getValue()).booleanValue());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox browserRefreshCB;
    private javax.swing.JCheckBox saveOnPageCB;
    // End of variables declaration//GEN-END:variables

}
