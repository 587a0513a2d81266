/*
 * Configures one shared label to draw each tree cell. For nodes whose user object is a
 * ModelPropertyInterface, the cell shows the property name, with a tooltip joining the name and
 * its descriptor string. Any other value shows its toString text in treeFont. Selection colours
 * and opacity are reset on every call.
 */
package org.seldalio.userif;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.seldalio.model.map.ModelPropertyInterface;

public class PropertyTreeCellRenderer extends DefaultTreeCellRenderer {

    private FontMetrics stringfm;
    
    boolean isLeaf;
    
    ModelPropertyInterface fmp = null;
    Font treeFont = new Font("SansSerif", Font.PLAIN, 12);

    public PropertyTreeCellRenderer() {
        setFont(new Font("Monospaced", Font.PLAIN, 14));
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        Object userValue = null;

        // Only DefaultMutableTreeNode values are unwrapped; any other node type leaves userValue
        // null and falls through to the toString branch.
        if (value instanceof DefaultMutableTreeNode) {
            userValue = ((DefaultMutableTreeNode)value).getUserObject();
}

        if (sel) {
            // When selected the label is opaque, so its selection background is painted. Otherwise
            // it stays transparent and the tree's own background shows through.
            setOpaque(true);
            setForeground(new Color(getTextSelectionColor().getRGB()));
            setBackground(new Color(getBackgroundSelectionColor().getRGB()));
        } else {
            setOpaque(false);
            setForeground(Color.black);
            setBackground(getBackgroundNonSelectionColor());
        }
        if (userValue instanceof ModelPropertyInterface) {
           fmp = (ModelPropertyInterface)userValue;
            setToolTipText(fmp.getName() + ": " + fmp.getPropertyDescriptorString());
            setText(fmp.getName());
        }
        else {
            setText(value.toString());
            setFont(treeFont);
            stringfm = getFontMetrics(treeFont);
            stringfm.stringWidth(value.toString());
            setToolTipText(value.toString());
        }

        // Keeps the leaf flag of the most recently rendered cell.
        isLeaf = leaf;

        // The same instance is returned for every cell, so fields such as fmp keep their values
        // from the previous call until overwritten.
        return this;
    }
}
