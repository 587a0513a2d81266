/*
 * Holds one menu entry: its path, a branch flag, an optional Swing Action, and a short name from
 * the action's Name or the path.
 */
package org.seldalio.userif.toolconfig;

import javax.swing.Action;

public class MenuNode
{
	private String fullPath;
	private boolean branch;
	private Action nodeAction;
	private String nodeName;
	
	public MenuNode(Object nodeString,Action action,boolean isbranch)
	{
		if (nodeString instanceof String) fullPath = (String)nodeString;
		else fullPath = nodeString.toString();
		branch = isbranch; nodeAction = action;

		/* get the name of the node */
		if (nodeAction != null) nodeName = (String)nodeAction.getValue("Name");	
		else nodeName=fullPath;
		// Keeps the text after the last dot, so "File.Open" gives "Open"; with no dot the index is
		// -1 and the whole name stays.
		nodeName = nodeName.substring(nodeName.lastIndexOf(".")+1);
	}
	public String getFullPath(){return fullPath;}
	public boolean isBranch(){return branch;}
	public Action getNodeAction(){return nodeAction;}
	public String getNodeName(){return nodeName;}
}
