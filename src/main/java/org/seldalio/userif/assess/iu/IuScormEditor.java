/*
 * Options panel for the IU-SCORM scheme: a checkbox for periodic saving and a text field for the
 * save period in minutes. Both are mirrored to the model properties "Save periodically?" and "Save
 * period". setModelAccess must run before any user edit, since it loads the current values into
 * the controls. From then on, checkbox changes go through setSavePeriodically and key releases in
 * the field go through setSavePeriod. Each builds a MapStore of the property's type and sends it
 * to the model as an InterfaceUpdateEvent.
 */
package org.seldalio.userif.assess.iu;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;

public class IuScormEditor extends JPanel {
    /** Creates new form IuScormEditor */
    public IuScormEditor() {
        initComponents();
    }

    private void initComponents() {
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        savePeriodicallyCB = new JCheckBox();
        jLabel1 = new JLabel();
        savePeriodTF = new JTextField();

        //======== this ========
        setLayout(new BorderLayout());

        //======== jPanel1 ========
        {
            jPanel1.setLayout(new GridBagLayout());

            //---- savePeriodicallyCB ----
            savePeriodicallyCB.setText("Save Periodically?");
            savePeriodicallyCB.setToolTipText("<html>Periodically save to the scorm server?<br>Useful for long tasks</html>");
            savePeriodicallyCB.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    savePeriodicallyCBItemStateChanged(e);
                }
            });
            // Checkbox sits in column 1 on the next free row. The label and field below share row
            // 1 at consecutive columns.
            jPanel1.add(savePeriodicallyCB, new GridBagConstraints(
                1, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- jLabel1 ----
            jLabel1.setText("Save period (minutes):");
            jPanel1.add(jLabel1, new GridBagConstraints(
                GridBagConstraints.RELATIVE, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- savePeriodTF ----
            savePeriodTF.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    savePeriodTFKeyReleased(e);
                }
            });
            // Weight 0.5 with horizontal fill lets the period field stretch as the panel widens
            // while the label keeps its size.
            jPanel1.add(savePeriodTF, new GridBagConstraints(
                GridBagConstraints.RELATIVE, 1, 1, 1, 0.5, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        jTabbedPane1.addTab("Options", null, jPanel1, "Setup IU Scorm interface");
        add(jTabbedPane1, BorderLayout.CENTER);
    }

    private void savePeriodicallyCBItemStateChanged(ItemEvent e) {
        setSavePeriodically(savePeriodicallyCB.isSelected());
    }

    /**
     * Fires after every key release. For example, typing "15" writes "1" and then "15". The text
     * is passed on as typed, without parsing.
     */
    final void savePeriodTFKeyReleased(KeyEvent evt) {
        // If there is no text in the field, then nothing is changed
        String text = savePeriodTF.getText();
        if (text.length() > 0) setSavePeriod(text);
    }

    private void setSavePeriodically(boolean state) {
        // Fetches and caches the property if setModelAccess has not already cached it.
        if (savePeriodicallyMP == null) {
            savePeriodicallyMP = modelAccess.
                getProperty("Save periodically?");
        }
        MapStore ms = new MapStore(savePeriodicallyMP.getType());
        ms.setValue(state);
        modelAccess.handleInterfaceUpdate(
            new InterfaceUpdateEvent(savePeriodicallyMP, ms));
        // The period field is editable only while periodic saving is on.
        savePeriodTF.setEnabled(state);
    }

    /**
     * Stores the raw text; any conversion is left to the model through the property's type.
     */
    private void setSavePeriod(String periodStr) {
        if (savePeriodMP == null) {
            savePeriodMP = modelAccess.getProperty("Save period");
        }
        MapStore ms = new MapStore(savePeriodMP.getType());
        ms.setValue(periodStr);
        modelAccess.handleInterfaceUpdate(new InterfaceUpdateEvent(savePeriodMP, ms));
    }
    
    
    public void setModelAccess(ModelAccess modelAccess) {
        this.modelAccess = modelAccess;
        // set up non-passit properties
        savePeriodicallyMP =
            modelAccess.getProperty("Save periodically?");
        // setSelected fires the item listener when the state changes, so loading a value can write
        // that same value back to the model.
        savePeriodicallyCB.setSelected(
            (Boolean)savePeriodicallyMP.getValue());
        savePeriodTF.setEnabled(savePeriodicallyCB.isSelected());
        savePeriodMP =
            modelAccess.getProperty("Save period");
        // Shows the current period as text via toString.
        savePeriodTF.setText(savePeriodMP.getValue().toString());

    }

    private JLabel jLabel1;
    private JPanel jPanel1;
    private JTabbedPane jTabbedPane1;
    private JTextField savePeriodTF;
    private JCheckBox savePeriodicallyCB;
    private ModelAccess modelAccess;
    /**
     * Cached model properties, refreshed on every setModelAccess call.
     */
    private ModelPropertyInterface savePeriodicallyMP;
    private ModelPropertyInterface savePeriodMP;
}
