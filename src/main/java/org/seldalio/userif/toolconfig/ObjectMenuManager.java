package org.seldalio.userif.toolconfig;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.repository.ObjectRepository;

/**
 * Provides a GUI manager of the Object menu and its submenus.
 */
public class ObjectMenuManager extends MenuManager implements ActionListener
{	
	private static ObjectMenuManager theInstance;
	private MenuTree tree;
	private MenuTree treecopy;
	private String resourceFile = "objectmenu.properties";

	/**
	 * Create a new menu manager
	 */
	private ObjectMenuManager()
		throws CloneNotSupportedException
	{
		super();
		setLayout(new BorderLayout());
		addObjects();
		
		// create a JTree view of resource tree
		tree = new MenuTree("object",resourceFile,
			ObjectRepository.getRepository());
		tree.setMenuManager(this);
		// need to keep a copy
		treecopy = (MenuTree)tree.clone();
		setTree(tree);
		add(tree,"West");
	}
	
	/**
	 * @return	ObjectMenuManager
	 *
	 * Returns the single instance of this class. This class uses
	 * a singleton design. Do not use the constructor directly.
	 */
	public static ObjectMenuManager instance()
	{
		try
		{
		if (theInstance == null)
			theInstance = new ObjectMenuManager();
		}
		catch(CloneNotSupportedException cse)
		{
			ErrorHandler.reportException(cse,null);
		}
		return theInstance;
	}
	
	/**
	 * @throws CloneNotSupportedException
	 *
	 * Write out the workspace resource and create a new copy
	 * of the tree
	 *
	 */
	public void writeOutResource() throws CloneNotSupportedException
	{
		// write to resource
		tree.writeOutResource();
		// need to create a copy
		treecopy = (MenuTree)tree.clone();
		repaint();
		validate();
	} // end of writeOutResource()
	
	/**
	 * @throws CloneNotSupportedException
	 *
	 * Replace the current workspace resource with the current
	 * copy. All changes are lost since last applied.
	 */
	public void replaceTree() throws CloneNotSupportedException
	{
		if (tree != null)
		{
			remove(tree);
			tree.setCurrentTreeToCopy();
			treecopy = (MenuTree)tree.clone();
			setTree(tree);
			add(tree,"West");
			repaint();
			validate();
		}
	} // end of replaceTree()
	
	/**
	 * @return	int		Event id for this class type
	 */
	protected int getChangeEventId()
	{
		return 12;
	} // end of getChangeEventId()

} // end of ObjectMenuManager
