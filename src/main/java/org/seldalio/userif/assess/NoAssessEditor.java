/*
 * Panel for the "None" card of the assessment options dialog. It holds only a centred label
 * prompting the user to choose a scheme.
 */
package org.seldalio.userif.assess;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class NoAssessEditor extends JPanel {
    public NoAssessEditor() {
        initComponents();
    }

    private void initComponents() {
        jLabel1 = new JLabel();

        //======== this ========
        setLayout(new BorderLayout());

        //---- jLabel1 ----
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Select a scheme to enable assessment");
        add(jLabel1, BorderLayout.CENTER);
    }

    private JLabel jLabel1;
}
