/*
 * Draws each ReportTreeNode with its name and tooltip, showing active report entries with an arrow
 * icon and selection colours and the others plain.
 */
package org.seldalio.report;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ReportTreeCellRenderer extends DefaultTreeCellRenderer {
  Font treeFont=new Font("SansSerif",Font.PLAIN,12);

  public ReportTreeCellRenderer() {
    super();
    setFont(new Font("Monospaced",Font.PLAIN,14));
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  public Component getTreeCellRendererComponent(JTree tree,Object value,boolean sel,boolean expanded,boolean leaf,int row,boolean hasFocus) {
    ReportTreeNode node=(ReportTreeNode)value;
    if(node.isReportingActive()) {
      // The icon files are loaded on every call, from paths relative to the working directory.
      setIcon(new ImageIcon("systemicons/arrowright16.gif"));
      setHorizontalTextPosition(SwingConstants.RIGHT);
      setOpaque(true);
      // The selection colours are copied into new Color objects, so active nodes look selected
      // whatever the tree's real selection is.
      setForeground(new Color(getTextSelectionColor().getRGB()));
      setBackground(new Color(getBackgroundSelectionColor().getRGB()));
    } else {
      setHorizontalTextPosition(SwingConstants.LEFT);
      setIcon(new ImageIcon("systemicons/Empty16.gif"));
      setOpaque(false);
      setForeground(Color.black);
      setBackground(getBackgroundNonSelectionColor());
    }
    setToolTipText(((ReportTreeNode)value).getToolTipText());
    setText(node.getNodeName());
    return this;
  }
}
