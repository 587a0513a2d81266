/*
 * Swing panel where a user types up to four integer array indexes and sees a live preview of the
 * access expression, with problems shown in red underneath. The constructor builds the widgets and
 * gathers the four text fields into allFields in dimension order. Each key release in any field
 * calls keyHandler, which rebuilds the preview and warning text from every active field.
 * setDimensions sets the shared count of active fields, which both enableFields and keyHandler
 * read. getArrayString and setArrayString turn all four fields into, and back from, one
 * colon-separated string.
 */
package org.seldalio.userif.assess.passit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class ArrayIndexEditor extends JPanel {
    public ArrayIndexEditor() {
        initComponents();
        // Position in this array is the dimension number minus one, and every loop over fields
        // relies on that order.
        allFields = new JTextField []
            {d1Tf, d2Tf, d3Tf, d4Tf};
        // keyHandler ignores its event argument, so null is accepted here. dimensions is still 0,
        // so the preview shows only the header.
        keyHandler(null);
            
    }

    private void initComponents() {
        summaryLabel = new JLabel();
        feedbackLabel = new JLabel();
        dimPanel = new JPanel();
        d1Label = new JLabel();
        d1Tf = new JTextField();
        d2Label = new JLabel();
        d2Tf = new JTextField();
        d3Label = new JLabel();
        d3Tf = new JTextField();
        d4Label = new JLabel();
        d4Tf = new JTextField();

        //======== this ========
        setLayout(new BorderLayout());
        setBorder(new EtchedBorder());

        //---- summaryLabel ----
        summaryLabel.setText("Array");
        summaryLabel.setToolTipText("Displays the way that the array will be accessed");
        summaryLabel.setMinimumSize(new Dimension(200, 16));
        summaryLabel.setPreferredSize(new Dimension(300, 16));
        add(summaryLabel, BorderLayout.NORTH);

        //---- feedbackLabel ----
        feedbackLabel.setForeground(new Color(255, 0, 0));
        // A single space rather than empty text stops the label from collapsing to zero height
        // before any warning appears.
        feedbackLabel.setText(" ");
        add(feedbackLabel, BorderLayout.SOUTH);

        //======== dimPanel ========
        {
            dimPanel.setLayout(new GridBagLayout());

            //---- d1Label ----
            d1Label.setLabelFor(d1Tf);
            d1Label.setText("Dimension 1 index:");
            dimPanel.add(d1Label, new GridBagConstraints(
                0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- d1Tf ----
            d1Tf.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    keyHandler(e);
                }
            });
            // Only this field has horizontal weight, but all four fields share column 1 and fill
            // horizontally, so every field widens with the panel.
            dimPanel.add(d1Tf, new GridBagConstraints(
                1, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- d2Label ----
            d2Label.setLabelFor(d2Tf);
            d2Label.setText("Dimension 2 index:");
            dimPanel.add(d2Label, new GridBagConstraints(
                0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- d2Tf ----
            d2Tf.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    keyHandler(e);
                }
            });
            dimPanel.add(d2Tf, new GridBagConstraints(
                1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- d3Label ----
            d3Label.setLabelFor(d3Tf);
            d3Label.setText("Dimension 3 index:");
            dimPanel.add(d3Label, new GridBagConstraints(
                0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- d3Tf ----
            d3Tf.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    keyHandler(e);
                }
            });
            dimPanel.add(d3Tf, new GridBagConstraints(
                1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- d4Label ----
            d4Label.setLabelFor(d4Tf);
            d4Label.setText("Dimension 4 index:");
            dimPanel.add(d4Label, new GridBagConstraints(
                0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

            //---- d4Tf ----
            d4Tf.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    keyHandler(e);
                }
            });
            dimPanel.add(d4Tf, new GridBagConstraints(
                1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        }
        add(dimPanel, BorderLayout.CENTER);
    }

    /**
     * Both buffers are cleared and refilled on each call, so the labels always reflect the current
     * text of the first dimensions fields. For example, with dimensions 3 and fields "", "5", "x",
     * the preview is header + "[][<-empty][No number!]". The two warnings are joined with no
     * separator.
     */
    final void keyHandler(KeyEvent evt) {
        warningSB.setLength(0);
        summarySB.setLength(0);
        summarySB.append(SUMMARY_HEADER);
        boolean emptyString = false;
        String s;
        for (int i = 0; i < dimensions; i++) {
            s = allFields[i].getText();
            // Text is not trimmed, so " 5" is non-empty but fails parseInt and is reported as not
            // a number.
            if (s.length() == 0) {
                summarySB.append("[]");
                emptyString = true;
            } else {
                try {
                    //Simply check that the string represents a number
                    Integer.parseInt(s);
                    // The empty-earlier warning is added only while no other warning exists. So
                    // with "", "5", "6", only dimension 2 shows "[<-empty]" and dimension 3 shows
                    // "[6]".
                    if (emptyString & (warningSB.length() == 0)) {
                        warningSB.append("Warning: Selecting "
                            + (i + 1)
                            + " with earlier index empty");
                        summarySB.append("[<-empty]");
                    } else {
                        summarySB.append("[");
                        summarySB.append(s);
                        summarySB.append("]");
                    }
                }
                catch (NumberFormatException nfe) {
                    if (s.length() == 0) {
                        emptyString = true;
                        summarySB.append("[]");
                    } else {
                        summarySB.append("[No number!]");
                        // This appends once per bad field, so several non-numeric fields repeat
                        // the message.
                        warningSB.append("All fields must represent numbers");
                    }
                }
            }
        }
        feedbackLabel.setText(warningSB.toString() + " ");
        summaryLabel.setText(summarySB.toString());
    }

    /**
     * Only the enabled state changes here. The preview is not refreshed until the next key
     * release.
     */
    public void setDimensions(int dimensions) {
        this.dimensions = dimensions;
        enableFields();
    }
    
    /**
     * Fields before index dimensions are enabled and editable, and the rest are disabled. A value
     * of 0 or less disables all four, and any value of 4 or more enables all four.
     */
    private void enableFields() {
        for (int i = 0; i < allFields.length; i++) {
            allFields[i].setEnabled(i < dimensions);
            allFields[i].setEditable(i < dimensions);
        }
    }
    
    /**
     * All four fields are joined, whether or not they are enabled, so the result always holds
     * three colons. Every field except the first is trimmed. For example, "1", " 2 ", "", "" gives
     * "1:2::".
     */
    public String getArrayString() {
        String retval = "";
        for (int i = 0; i < allFields.length; i++) {
            retval +=
                i > 0
                    ? (":" + allFields[i].getText().trim())
                    : allFields[i].getText();
        }
        return retval;
    }
    
    public void setArrayString(String arrayString) {
        // String.split drops trailing empty pieces, so "1:2::" yields two values and the last two
        // fields are cleared. A leading empty piece is kept, so ":3" sets field 1 to "" and field
        // 2 to "3". Pieces beyond the fourth are ignored.
        String [] vals = arrayString.split(":");
        for (int i=0; i<allFields.length; i++) {
            allFields[i].setText(i < vals.length ? vals[i] : "");
        }
    }
    
    private JLabel d1Label;
    private JTextField d1Tf;
    private JLabel d2Label;
    private JTextField d2Tf;
    private JLabel d3Label;
    private JTextField d3Tf;
    private JLabel d4Label;
    private JTextField d4Tf;
    private JPanel dimPanel;
    private JLabel feedbackLabel;
    private JLabel summaryLabel;

    /**
     * Fixed prefix of every preview. The bracketed index parts are appended after it.
     */
    private static final String SUMMARY_HEADER = "ArraySelection: myArray";
    /**
     * Number of fields that are enabled and checked. It is 0 until setDimensions is called.
     */
    private int dimensions;
    private String dimensionString;
    private JTextField[] allFields;
    /**
     * Reused by keyHandler for every rebuild instead of being allocated on each key release.
     */
    private StringBuffer warningSB = new StringBuffer();
    private StringBuffer summarySB = new StringBuffer();
}
