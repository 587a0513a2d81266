package org.seldalio.userif.toolconfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.seldalio.userif.BaseMenu;
import org.seldalio.userif.repository.Repository;

/**
 * An editable view of a repository based menu (the New or the Object menu).
 * The menu is read from the user's copy of the menu file, or from the
 * resources bundle when there is none, and shown as a JTree of
 * DefaultMutableTreeNodes holding MenuNodes: sub menus are branches,
 * repository objects and separators are leaves. Items that the repository
 * no longer holds are dropped. writeOutResource writes the edited menu to
 * the user's copy, in the format read by BaseMenu.
 */
public class MenuTree extends JPanel
{
	/** Item name of a separator in the menu files */
	public static final String SEPARATOR = "-";

	private String base;
	private String menuKey;
	private String userFile;
	private Repository repository;

	/* every key and value of the menu file, with the labels of new sub menus */
	private Hashtable info;

	private DefaultMutableTreeNode root;
	private DefaultTreeModel treeModel;
	private JTree currentTree;
	private JScrollPane scrollPane;
	private MenuManager menuManager;

	/* the copy made by the last clone(), restored by setCurrentTreeToCopy() */
	private MenuTree lastCopy;

	/**
	 * @param base			menu name, "new" or "object"; the menu is read
	 *						from resources.&lt;base&gt;menu, base key &lt;base&gt;.menu
	 * @param userFile		name of the user's copy of the menu file
	 * @param repository	repository holding the objects of the menu
	 */
	public MenuTree(String base, String userFile, Repository repository)
	{
		this.base = base;
		this.userFile = userFile;
		this.repository = repository;
		menuKey = base + ".menu";

		ResourceBundle rb = PrefsResourceHelper.getUserResourceBundle(userFile);
		// if there wasn't a user file, use the INITIAL one
		if (rb == null) rb = ResourceBundle.getBundle("resources." + base + "menu");
		info = new Hashtable();
		Enumeration e = rb.getKeys();
		while (e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			info.put(key, rb.getString(key));
		}

		DefaultMutableTreeNode top = createBranchNode(menuKey);
		readMenu(top, menuKey);
		createView();
		showTree(top);
	}

	/* A copy of another tree, which is not displayed */
	private MenuTree(MenuTree source)
	{
		base = source.base;
		userFile = source.userFile;
		repository = source.repository;
		menuKey = source.menuKey;
		info = (Hashtable)source.info.clone();
		createView();
		showTree(copyNode(source.root));
	}

	private void createView()
	{
		setLayout(new BorderLayout());
		scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(260, 220));
		add(scrollPane, BorderLayout.CENTER);
	}

	/* Make a new JTree over the given menu structure the current tree */
	private void showTree(DefaultMutableTreeNode top)
	{
		root = top;
		treeModel = new DefaultTreeModel(root);
		treeModel.setAsksAllowsChildren(true);
		currentTree = new JTree(treeModel);
		currentTree.setCellRenderer(new MenuTreeCellRenderer());
		currentTree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION);
		currentTree.setShowsRootHandles(true);
		ToolTipManager.sharedInstance().registerComponent(currentTree);
		scrollPane.setViewportView(currentTree);
	}

	/* Build the nodes of a (sub) menu from the menu file */
	private void readMenu(DefaultMutableTreeNode parent, String key)
	{
		int count = getCount(key);
		for (int i = 1; i <= count; i++)
		{
			String item = (String)info.get(key + ".item." + i);
			if (item == null) continue;
			if (item.equals(SEPARATOR))
			{
				parent.add(createSeparatorNode());
			}
			else if (info.get(item + ".count") != null)
			{
				DefaultMutableTreeNode subMenu = createBranchNode(item);
				parent.add(subMenu);
				readMenu(subMenu, item);
			}
			else
			{
				// items the repository does not know are left out
				Action action = repository.getAction(item);
				if (action != null) parent.add(createObjectNode(item, action));
			}
		}
	}

	private int getCount(String key)
	{
		int count;
		try
		{
			count = Integer.parseInt(((String)info.get(key + ".count")).trim());
		}
		catch (Exception e)
		{
			count = 0;
		}
		return count;
	}

	private DefaultMutableTreeNode createBranchNode(String key)
	{
		String label = (String)info.get(key + ".label");
		if (label == null)
			label = key.equals(menuKey) ? base + " menu" : key.substring(key.lastIndexOf('.') + 1);
		return new DefaultMutableTreeNode(new MenuNode(key, new SubMenuAction(label), true), true);
	}

	private DefaultMutableTreeNode createObjectNode(String className, Action action)
	{
		return new DefaultMutableTreeNode(new MenuNode(className, action, false), false);
	}

	private DefaultMutableTreeNode createSeparatorNode()
	{
		return new DefaultMutableTreeNode(new MenuNode(SEPARATOR, null, false), false);
	}

	/* Deep copy of a menu structure; the MenuNodes are shared */
	private DefaultMutableTreeNode copyNode(DefaultMutableTreeNode node)
	{
		DefaultMutableTreeNode copy =
			new DefaultMutableTreeNode(node.getUserObject(), node.getAllowsChildren());
		for (int i = 0; i < node.getChildCount(); i++)
			copy.add(copyNode((DefaultMutableTreeNode)node.getChildAt(i)));
		return copy;
	}

	private static MenuNode getMenuNode(DefaultMutableTreeNode node)
	{
		return (MenuNode)node.getUserObject();
	}

	private static boolean isSeparator(DefaultMutableTreeNode node)
	{
		return getMenuNode(node).getFullPath().equals(SEPARATOR);
	}

	public void setMenuManager(MenuManager manager)
	{
		menuManager = manager;
	}

	/**
	 * @return	a copy of this tree. The copy is also kept by this tree:
	 *			setCurrentTreeToCopy() returns to it.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		lastCopy = new MenuTree(this);
		return lastCopy;
	}

	/**
	 * Replace the current tree with a new JTree showing the menu as it
	 * was at the last clone(). Listeners must be set on the new tree.
	 */
	public void setCurrentTreeToCopy()
	{
		if (lastCopy != null)
		{
			info = (Hashtable)lastCopy.info.clone();
			showTree(copyNode(lastCopy.root));
		}
	}

	/**
	 * @return	the JTree currently displayed
	 */
	public JTree getCurrentTree()
	{
		return currentTree;
	}

	/**
	 * Track the selection of the given tree so that the menu manager can
	 * enable moving out of a sub menu only below the top level.
	 */
	public void setListeners(final JTree tree)
	{
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				if (menuManager != null)
				{
					TreePath path = tree.getSelectionPath();
					menuManager.setLeftButtonState(path == null || path.getPathCount() <= 2);
				}
			}
		});
		if (menuManager != null) menuManager.setLeftButtonState(true);
	}

	/**
	 * Write the menu to the user's copy of the menu file, in the format
	 * read by BaseMenu. The version number, the menu label and mnemonic and
	 * the title for new files (new.menu.new.title) are kept.
	 */
	public void writeOutResource()
	{
		PrintWriter pw = PrefsResourceHelper.getUserResourcePrintWriter(userFile);
		if (pw != null)
		{
			pw.println("# Properties for the " + base + " menu, these allow the " + base + " menu to be");
			pw.println("# created independently of any compiled code. Written by the menu preferences.");
			pw.println("#");
			pw.println("# Must be careful never to allow recurson by naming the sub-menu the");
			pw.println("# same as one of its components");
			pw.println();
			String version = (String)info.get("version.number");
			pw.println("version.number = " + (version == null ? "0" : version.trim()));
			pw.println();
			printValue(pw, menuKey + ".new.title");
			printMenu(pw, root);
			pw.flush();
			pw.close();
		}
	}

	private void printValue(PrintWriter pw, String key)
	{
		String value = (String)info.get(key);
		if (value != null) pw.println(key + "=" + value);
	}

	/* Print a (sub) menu and then its sub menus */
	private void printMenu(PrintWriter pw, DefaultMutableTreeNode node)
	{
		String key = getMenuNode(node).getFullPath();
		printValue(pw, key + ".label");
		printValue(pw, key + ".mnemonic");
		printValue(pw, key + ".icon");
		pw.println(key + ".count=" + node.getChildCount());
		for (int i = 0; i < node.getChildCount(); i++)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
			pw.println(key + ".item." + (i + 1) + "=" + getMenuNode(child).getFullPath());
		}
		pw.println();
		for (int i = 0; i < node.getChildCount(); i++)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
			if (getMenuNode(child).isBranch()) printMenu(pw, child);
		}
	}

	/**
	 * @return	a JMenu holding the items of the edited menu: repository
	 *			actions, sub menus and separators
	 */
	public JMenu getMenuStructure()
	{
		JMenu menu = new JMenu((String)info.get(menuKey + ".label"));
		String mnemonic = (String)info.get(menuKey + ".mnemonic");
		if (mnemonic != null && mnemonic.length() > 0) menu.setMnemonic(mnemonic.charAt(0));
		addMenuItems(menu, root);
		return menu;
	}

	private void addMenuItems(JMenu menu, DefaultMutableTreeNode node)
	{
		for (int i = 0; i < node.getChildCount(); i++)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
			MenuNode menuNode = getMenuNode(child);
			if (isSeparator(child))
			{
				menu.addSeparator();
			}
			else if (menuNode.isBranch())
			{
				JMenu subMenu =
					new JMenu((String)menuNode.getNodeAction().getValue(Action.NAME));
				addMenuItems(subMenu, child);
				subMenu.setIcon(BaseMenu.EMPTY_ICON);
				menu.add(subMenu);
			}
			else
			{
				menu.add(menuNode.getNodeAction());
			}
		}
	}

	private DefaultMutableTreeNode getSelectedNode()
	{
		TreePath path = currentTree.getSelectionPath();
		return (path == null) ? null : (DefaultMutableTreeNode)path.getLastPathComponent();
	}

	private void selectNode(DefaultMutableTreeNode node)
	{
		TreePath path = new TreePath(node.getPath());
		currentTree.setSelectionPath(path);
		currentTree.scrollPathToVisible(path);
	}

	/*
	 * Put a new node into a selected sub menu (as its last item), after a
	 * selected item, or at the end of the menu if nothing is selected.
	 */
	private void insertNode(DefaultMutableTreeNode node, boolean select)
	{
		DefaultMutableTreeNode selected = getSelectedNode();
		DefaultMutableTreeNode parent;
		int index;

		if (selected == null)
		{
			parent = root;
			index = root.getChildCount();
		}
		else if (getMenuNode(selected).isBranch())
		{
			parent = selected;
			index = selected.getChildCount();
		}
		else
		{
			parent = (DefaultMutableTreeNode)selected.getParent();
			index = parent.getIndex(selected) + 1;
		}
		treeModel.insertNodeInto(node, parent, index);
		if (select) selectNode(node);
		else currentTree.scrollPathToVisible(new TreePath(node.getPath()));
	}

	/**
	 * Ask the user for one of the repository's objects that is not yet in
	 * the menu and add it.
	 */
	public void addObject()
	{
		Vector present = new Vector();
		collectObjects(root, present);

		String[] classNames = (String[])repository.getClassNames().clone();
		Arrays.sort(classNames);
		Vector choices = new Vector();
		for (int i = 0; i < classNames.length; i++)
		{
			if (!present.contains(classNames[i]) && repository.getAction(classNames[i]) != null)
				choices.addElement(new ObjectChoice(classNames[i],
					repository.getMenuLabel(classNames[i])));
		}

		if (choices.size() == 0)
		{
			JOptionPane.showMessageDialog(this,
				"All the available items are already in the menu");
		}
		else
		{
			Object choice = JOptionPane.showInputDialog(this,
				"Select the item to add to the menu", "Add menu item",
				JOptionPane.QUESTION_MESSAGE, null, choices.toArray(),
				choices.elementAt(0));
			if (choice != null)
			{
				String className = ((ObjectChoice)choice).className;
				insertNode(createObjectNode(className, repository.getAction(className)), true);
			}
		}
	}

	private void collectObjects(DefaultMutableTreeNode node, Vector v)
	{
		for (int i = 0; i < node.getChildCount(); i++)
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
			if (getMenuNode(child).isBranch()) collectObjects(child, v);
			else if (!isSeparator(child)) v.addElement(getMenuNode(child).getFullPath());
		}
	}

	/**
	 * Remove the selected item, separator or sub menu (with its contents).
	 */
	public void removeCurrentNode()
	{
		DefaultMutableTreeNode node = getSelectedNode();
		if (node != null && node != root)
		{
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
			int index = parent.getIndex(node);
			treeModel.removeNodeFromParent(node);
			if (index < parent.getChildCount())
				selectNode((DefaultMutableTreeNode)parent.getChildAt(index));
			else if (index > 0)
				selectNode((DefaultMutableTreeNode)parent.getChildAt(index - 1));
			else
				selectNode(parent);
		}
	}

	/** Move the selected item up within its menu */
	public void moveNodeUp()
	{
		DefaultMutableTreeNode node = getSelectedNode();
		if (node != null && node != root)
		{
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
			int index = parent.getIndex(node);
			if (index > 0)
			{
				treeModel.removeNodeFromParent(node);
				treeModel.insertNodeInto(node, parent, index - 1);
				selectNode(node);
			}
		}
	}

	/** Move the selected item down within its menu */
	public void moveNodeDown()
	{
		DefaultMutableTreeNode node = getSelectedNode();
		if (node != null && node != root)
		{
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
			int index = parent.getIndex(node);
			if (index < parent.getChildCount() - 1)
			{
				treeModel.removeNodeFromParent(node);
				treeModel.insertNodeInto(node, parent, index + 1);
				selectNode(node);
			}
		}
	}

	/**
	 * Move the selected item into the sub menu just above it, as the last
	 * item of that sub menu.
	 */
	public void moveNodeIntoSubMenu()
	{
		DefaultMutableTreeNode node = getSelectedNode();
		if (node != null && node != root)
		{
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
			int index = parent.getIndex(node);
			if (index > 0)
			{
				DefaultMutableTreeNode above = (DefaultMutableTreeNode)parent.getChildAt(index - 1);
				if (getMenuNode(above).isBranch())
				{
					treeModel.removeNodeFromParent(node);
					treeModel.insertNodeInto(node, above, above.getChildCount());
					selectNode(node);
				}
			}
		}
	}

	/**
	 * Move the selected item out of its sub menu, to just after the sub
	 * menu.
	 */
	public void moveNodeOutofSubMenu()
	{
		DefaultMutableTreeNode node = getSelectedNode();
		if (node != null && node != root && node.getParent() != root)
		{
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
			DefaultMutableTreeNode grandParent = (DefaultMutableTreeNode)parent.getParent();
			treeModel.removeNodeFromParent(node);
			treeModel.insertNodeInto(node, grandParent, grandParent.getIndex(parent) + 1);
			selectNode(node);
		}
	}

	/**
	 * Add an empty sub menu.
	 *
	 * @param name		label of the sub menu
	 * @param select	true to make the new sub menu the selection, so that
	 *					the next items are added into it
	 */
	public void addSubMenuNode(String name, boolean select)
	{
		String key = createSubMenuKey(name);
		info.put(key + ".label", name);
		insertNode(createBranchNode(key), select);
	}

	/* A key for a new sub menu: the base key and the name with anything but
	 * letters and digits replaced, made unique with a number */
	private String createSubMenuKey(String name)
	{
		StringBuffer sb = new StringBuffer(menuKey + ".");
		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			sb.append(Character.isLetterOrDigit(c) ? c : '_');
		}
		String key = sb.toString();
		int n = 1;
		while (info.containsKey(key + ".label") || info.containsKey(key + ".count"))
			key = sb.toString() + (++n);
		return key;
	}

	/** Add a separator */
	public void addSeparator()
	{
		insertNode(createSeparatorNode(), true);
	}

	/* The action of a sub menu node: carries its label */
	private static class SubMenuAction extends AbstractAction
	{
		SubMenuAction(String label)
		{
			super(label);
		}

		public void actionPerformed(ActionEvent e)
		{
		}
	}

	/* An object offered by addObject */
	private static class ObjectChoice
	{
		String className;
		String label;

		ObjectChoice(String className, String label)
		{
			this.className = className;
			this.label = label;
		}

		public String toString()
		{
			return (label == null || label.length() == 0) ? className
				: label + " (" + className + ")";
		}
	}

} // end of MenuTree
