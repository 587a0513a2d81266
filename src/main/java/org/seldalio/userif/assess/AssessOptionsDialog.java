/*
 * Lets the user pick an assessment scheme from a combo box and shows the matching editor panel on
 * a card layout below it. setInterfaceFrame must be called first: it reads the "Assessment helper
 * name" model property, maps its class-name value to a scheme index and shows that card. Choosing
 * a different entry writes the matching class name back into the model through an
 * InterfaceUpdateEvent, then switches the card and hands the model access to that card's editor.
 * The combo labels, the schemeClasses values and the card names in setSchemeIndex line up by index
 * 0 to 2.
 */
package org.seldalio.userif.assess;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.assess.iu.IuScormEditor;
import org.seldalio.userif.assess.passit.PassitAssessEditor;

public class AssessOptionsDialog extends JDialog {

    /** Creates new form AssessOptionsDialog */
    public AssessOptionsDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        initComponents();
        // passitEditor only exists once initComponents has run, so the parent frame can only be
        // passed on after it.
        passitEditor.setParentFrame(parent);
        setTitle("Assessment options");
    }

    public void setInterfaceFrame(InterfaceFrame interfaceFrame) {
        this.interfaceFrame = interfaceFrame;
        modelAccess = interfaceFrame.getModelAccess();
        assessHelperProperty =
            modelAccess.getProperty("Assessment helper name");
        // When the property is missing, a warning is shown and schemeIndex stays 0. Later combo
        // changes still switch cards but write nothing to the model.
        if (assessHelperProperty != null) {
            int schemeIndex = getSchemeIndex(assessHelperProperty.getValue().toString());
            // The index is stored before the combo is set, so any action event raised by
            // setSelectedIndex sees an unchanged index and does not write the same value back to
            // the model.
            setSchemeIndex(schemeIndex);
            schemeCombo.setSelectedIndex(schemeIndex);
        } else {
            JOptionPane.showMessageDialog(parent,
                new String[] {
                    "A model property supporting the interop helper",
                    "class could not be found. Please ensure that your",
                    "copy of the SeldaLio tools has the full interoperability",
                    "option pack installed"
                },
                "No interop helper",
                JOptionPane.WARNING_MESSAGE,
                null);
        }
    }
    
    /**
     * Linear search of schemeClasses. For example, "org.seldalio.model.assess.PassitHelper" gives
     * 1. A value matching no entry is reported on stderr and falls back to 0, the "None" scheme.
     */
    private int getSchemeIndex(String className) {
        boolean found = false;
        for (int i = 0; i < schemeClasses.length; i++) {
            if (schemeClasses[i].equals(className)) return i;
        }
        System.err.println("Assessment scheme index not found");
        return 0;
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        // Field initialisers run before the constructor body, so assessmentSchemes is already
        // filled when the combo is built here.
        schemeCombo = new JComboBox<>(assessmentSchemes);
        cardPanel = new JPanel();
        noAssessEditor1 = new NoAssessEditor();
        passitEditor = new PassitAssessEditor();
        iuScormEditor1 = new IuScormEditor();
        jPanel1 = new JPanel();
        finishedButton = new JButton();

        //---- jLabel1 ----
        jLabel1.setText("jLabel1");

        //======== this ========
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog(e);
            }
        });

        //---- schemeCombo ----
        schemeCombo.setToolTipText("Select the required assessment scheme");
        schemeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                schemeComboActionPerformed(e);
            }
        });
        getContentPane().add(schemeCombo, BorderLayout.NORTH);

        //======== cardPanel ========
        {
            cardPanel.setLayout(new CardLayout());
            cardPanel.setBorder(new EtchedBorder());
            // These card names must match the strings used in setSchemeIndex, or the card switch
            // silently shows nothing new.
            cardPanel.add(noAssessEditor1, "None");
            cardPanel.add(passitEditor, "PASSIT");
            cardPanel.add(iuScormEditor1, "IUSCORM");
        }
        getContentPane().add(cardPanel, BorderLayout.CENTER);

        //======== jPanel1 ========
        {

            //---- finishedButton ----
            finishedButton.setText("Finished");
            finishedButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    finishedButtonActionPerformed(e);
                }
            });
            jPanel1.add(finishedButton);
        }
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        pack();
    }

    private void finishedButtonActionPerformed(ActionEvent e) {
        closeDialog(null);
    }

    private void schemeComboActionPerformed(ActionEvent e) {
        int index = schemeCombo.getSelectedIndex();
        // Acts only on a real change of scheme. For example, picking "IU-SCORM" (index 2) while on
        // 0 stores "org.seldalio.model.interop.iu.IuScormHelper".
        if (index != schemeIndex) {
            if (assessHelperProperty != null) {
                // The new value is wrapped in a MapStore of the property's own type, so the model
                // receives it in the form it declares.
                MapStore ms =
                    new MapStore(assessHelperProperty.getType());
                ms.setValue(schemeClasses[index]);
                modelAccess.handleInterfaceUpdate(
                        new InterfaceUpdateEvent(assessHelperProperty, ms));
            }
            setSchemeIndex(index);
        }
    }

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        // Shared by the window-close handler and the Finished button; the dialog is hidden and its
        // resources released.
        setVisible(false);
        dispose();
    }

    /**
     * Records the index, then shows the matching card. Editors receive the model access only when
     * their card is chosen. An index outside 0 to 2 is stored but leaves the visible card as it
     * was.
     */
    private void setSchemeIndex(int schemeIndex) {
        this.schemeIndex = schemeIndex;
        CardLayout layout = (CardLayout)cardPanel.getLayout();
        switch (schemeIndex) {
            case 0:
                layout.show(cardPanel,
                    "None");
                break;
            case 1:
                passitEditor.setModelAccess(modelAccess);
                layout.show(cardPanel,
                    "PASSIT");
                break;
            case 2:
                iuScormEditor1.setModelAccess(modelAccess);
                layout.show(cardPanel,
                    "IUSCORM");
                break;
        }
    }
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Opens the dialog on a new frame without calling setInterfaceFrame, so no model is
        // attached.
        new AssessOptionsDialog(new JFrame(), true).show();
    }
    
    private JPanel cardPanel;
    private JButton finishedButton;
    private IuScormEditor iuScormEditor1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private NoAssessEditor noAssessEditor1;
    private PassitAssessEditor passitEditor;
    private JComboBox schemeCombo;

    private InterfaceFrame interfaceFrame;
    private Frame parent;
    private ModelAccess modelAccess;
    private ModelPropertyInterface assessHelperProperty;
    private String [] assessmentSchemes =
        new String [] {"None", "PASS-IT", "IU-SCORM"};
    /**
     * Parallel to assessmentSchemes: entry i is the helper class name written to the model when
     * scheme i is chosen.
     */
    private String [] schemeClasses = new String []
        {"", "org.seldalio.model.assess.PassitHelper", "org.seldalio.model.interop.iu.IuScormHelper"};
    /**
     * Index last applied. It starts at 0, matching "None", the first card added and so the one
     * CardLayout shows initially.
     */
    private int schemeIndex = 0;    

    public void show() {
        // Centres the dialog on the parent frame each time before showing it.
        setLocationRelativeTo(parent);
        super.show();
    }

}
