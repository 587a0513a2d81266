package org.seldalio.userif.toolconfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This is the cell render for the JTree that is used for the menu
 * manager. It must be used for JTree's that are dealing with MenuNodes.
 */
public class MenuTreeCellRenderer extends DefaultTreeCellRenderer
{
	boolean isLeaf;
	MenuNode mNode = null;
	
	/**
	 * Create a menu tree cell renderer.
	 */
	public MenuTreeCellRenderer()
	{
		super();
		setFont(new Font("Monospaced", Font.PLAIN, 14));
		setHorizontalAlignment(JLabel.CENTER);
	}
	
	/**
	 * @return  Component	that is used to paint the cell
	 *
	 * @param 	tree		JTree that handle must be used with
	 * @param 	value		+What is in the cell
	 * @param 	selected	+True if it is selected
	 * @param 	expanded	+True if it is expanded
	 * @param 	leaf		+True if it is a leaf
	 * @param 	row			+What row it is on
	 * @param 	hasFocus	+True if it has focus
	 *
	 * This method will return a Component setup so that the text
	 * matches the actual text but the tooltip is the full path.
	 * Separators will have a text of "----------" and a tooltip
	 * of "separator". The fonts are kept at 14 points Monospaced
	 */
	public Component getTreeCellRendererComponent(JTree tree,Object value,
		boolean selected,boolean expanded,boolean leaf,int row,
		boolean hasFocus)
	{
		Object userValue = null;
		
		if (value instanceof DefaultMutableTreeNode)
			userValue = ((DefaultMutableTreeNode)value).getUserObject();
			
		if (selected == true)
		{
			setOpaque(true);
			setForeground(new Color(getTextSelectionColor().getRGB()));
			setBackground(new Color(getBackgroundSelectionColor().getRGB()));
		}
		else
		{
			setOpaque(false);
			setForeground(Color.black);
			setBackground(getBackgroundNonSelectionColor());
		}
		if (userValue instanceof MenuNode)
		{
			mNode = (MenuNode)userValue;
			if (mNode.getFullPath().indexOf("-") != -1)
			{
				setToolTipText("separator");
				setText("----------");
			}
			else
			{
				setToolTipText(mNode.getFullPath());
				setText(mNode.getNodeName());
			}
		}
		else
		{
			setText(value.toString());
			setToolTipText(value.toString());
		}
		isLeaf = leaf;
		return this;
	}

} // end of MenuTreeCellRenderer
