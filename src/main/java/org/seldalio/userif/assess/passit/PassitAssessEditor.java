/*
 * Container for the PASS-IT scheme, showing three tabs: random parameter mapping, submit
 * expressions and configuration. It keeps no model state itself. The parent frame and the model
 * access it receives are forwarded to the sub-editors, which do the actual editing.
 */
package org.seldalio.userif.assess.passit;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.seldalio.model.access.ModelAccess;

public class PassitAssessEditor extends JPanel {
    /** Creates new form PassitAssessEditor */
    public PassitAssessEditor() {
        initComponents();
    }

    private void initComponents() {
        jTabbedPane1 = new JTabbedPane();
        passitRandomEditor = new PassitRandomEditor();
        passitSubmitEditor = new PassitSubmitEditor();
        passitConfigPanel1 = new PassitConfigPanel();

        //======== this ========
        setLayout(new BorderLayout());

        //======== jTabbedPane1 ========
        {
            jTabbedPane1.addTab("Random map", null, passitRandomEditor, "Map PAE randomised parameters to SeldaLio properties");
            jTabbedPane1.addTab("Submit expressions", null, passitSubmitEditor, "Edit the submission options");
            jTabbedPane1.addTab("Configuration", passitConfigPanel1);
        }
        add(jTabbedPane1, BorderLayout.CENTER);
    }
    
    /**
     * The frame is passed to the random-map and submit editors but not to the configuration panel.
     */
    public void setParentFrame(Frame parentFrame) {
        this.parentFrame = parentFrame;
        passitRandomEditor.setParentFrame(parentFrame);
        passitSubmitEditor.setParentFrame(parentFrame);
    }
    
    /**
     * Not stored here; the model access is only forwarded to all three tab panels. The dialog
     * calls this each time the PASS-IT card is chosen.
     */
    public void setModelAccess(ModelAccess modelAccess) {
        passitRandomEditor.setModelAccess(modelAccess);
        passitSubmitEditor.setModelAccess(modelAccess);
        passitConfigPanel1.setModelAccess(modelAccess);
    }

    private JTabbedPane jTabbedPane1;
    private PassitConfigPanel passitConfigPanel1;
    private PassitRandomEditor passitRandomEditor;
    private PassitSubmitEditor passitSubmitEditor;
    private Frame parentFrame;
}
