package org.seldalio.userif.toolconfig;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.repository.ModelRepository;

/**
 * Provides a GUI manager of the entry creation menu.
 */
public class NewMenuManager extends MenuManager implements ActionListener
{	
	private static NewMenuManager theInstance;
	private MenuTree tree;
	private MenuTree treecopy;
	private String resourceFile = "newmenu.properties";

	/**
	 * Create a new menu manager
	 */
	private NewMenuManager()
		throws CloneNotSupportedException
	{
		super();
		setLayout(new BorderLayout());
		addObjects();
		
		// create a JTree view of resource tree
		tree = new MenuTree("new",resourceFile,
			ModelRepository.getRepository());
		tree.setMenuManager(this);
		// need to keep a copy
		treecopy = (MenuTree)tree.clone();
		setTree(tree);
		add(tree,"West");
	}
	
	/**
	 * @return	NewMenuManager
	 *
	 * Returns the single instance of this class. This class uses
	 * a singleton design. Do not use the constructor directly.
	 */
	public static NewMenuManager instance()
	{
		try
		{
		if (theInstance == null)
			theInstance = new NewMenuManager();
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
		return 11;
	} // end of getChangeEventId()

} // end of NewMenuManager
