package org.seldalio.userif.toolconfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.ObjectMenu;
import org.seldalio.userif.repository.ObjectMenuProperties;
import org.seldalio.userif.repository.ObjectRepository;

/**
 * This object is used for editing the Object toolbar. Only
 * the Object items can be set and the Object toolbar must 
 * be displayed although its location is arbitrary. There is
 * no provision to remove a menu item from appearing on the
 * menu.
 */

public class ObjectToolbarEditor extends GenericToolbarEditor
	implements PreferenceChangeListener
{
	private ObjectMenu om;
	private static final String EDITOR_NAME = "Object";
	/**
	 * The names below expand to "objecttbar.properties", "object.tbar", "resources.objectmenu" and
	 * "object.menu".
	 */
	private static final String MENU_NAME = EDITOR_NAME.toLowerCase();
	protected static final String RESOURCE_NAME = MENU_NAME + "tbar" +
		".properties";
	public static final String PROP_NAME = MENU_NAME + "." + "tbar";
	public static final String MENU_RESOURCE_NAME = "resources." +
		MENU_NAME + "menu";
	public static final String MENU_BASE_NAME = MENU_NAME + ".menu";
	private Action actions[];
	private JTabbedPane jtp;
	private Hashtable allCheckboxes;
	private static ObjectToolbarEditor inst;
	private UserObjectEditor userEditor;
	private Vector userDefined;
	private Vector appliedUserDefined;

	
	/**
	 * This creates a new object used to edit the Object toolbar.
	 * The constructor is private as this is a singleton.
	 */
	private ObjectToolbarEditor()
	{
		super();
		if (om == null)
			om = new ObjectMenu();
	} // end of ObjectToolbarEditor
	
	/**
	 * Lays out the given check boxes in a two column grid.
	 */
	private Component createPanel(Hashtable items)
	{
		int i;
		JPanel p = new JPanel();
		final int count = 8;
		
		// More than 8 items are rounded up to an even count, so 9 items give a 10-cell grid of 5
		// rows by 2 columns; 8 or fewer always get 4 rows by 2, so small groups keep the same
		// height.
		if (items.size() > count)
		{
			i = items.size();
			if ((i % 2) != 0)
				i++;
		}
		else
			i = count;
		
		p.setLayout(new GridLayout(i / 2, 2));
		// Check boxes come out in Hashtable key order, not in the order the resource file lists
		// them.
		for (Enumeration e = items.keys(); e.hasMoreElements(); )
			p.add((JCheckBox)items.get((String)e.nextElement()));
		
		return p;
	} // end of createPanel()
	
	/**
	 * Adds a tab for each object group plus the user object editor.
	 */
	protected void addSelectionObjects()
	{
		if (jtp == null)
			jtp = new JTabbedPane(JTabbedPane.TOP);

		for(Enumeration enumx = allCheckboxes.keys();
			enumx.hasMoreElements(); )
		{
			String groupName = (String)enumx.nextElement();
			jtp.addTab(groupName, createPanel((Hashtable)
				allCheckboxes.get(groupName)));
		} // end of for
		
		// The user editor is built once and reused, so its listener is registered only once.
		if (userEditor == null)
		{
			userEditor = new UserObjectEditor(
				ObjectRepository.getRepository(),
				getObjNames(userDefined));
			userEditor.addPreferenceChangeListener(this);
		}
		jtp.addTab(userEditor.getEditorName(), userEditor);

		setLayout(new FlowLayout());
		add(jtp);
	}
	
	/**
	 * Converts a vector of names to an array, or null if there is none.
	 */
	private String[] getObjNames(Vector v)
	{
		// Null stays null, and an empty vector gives an empty array.
		if (v == null)
			return null;
			
		String[] names = new String[v.size()];
		int i = 0;

		for(Enumeration enumx = v.elements(); enumx.hasMoreElements(); i++)
			names[i] = (String)enumx.nextElement();

		return names;
	} // end of getObjNames()
	
	/**
	 * Finds the object action with the given object name.
	 */
	private Action fetchAction(Action actions[], String itemName)
	{
		Action a = null;
		// The first object action whose object name matches wins. Null is returned when none
		// match.
		for (int i = 0; i < actions.length; i++)
			if ((actions[i] instanceof ObjectMenuProperties.ObjAction) &&
				(((ObjectMenuProperties.ObjAction)actions[i]).getObjectName()
				.equals(itemName)))
			{
				a = actions[i];
				break;
			}
		return a;
	} // end of fetchAction()

	/**
	 * @param 	r	ResourceBundle
	 */
	private void readSubmenuActions(ResourceBundle r, String submenuName, 
		String baseMenu)
	{
		JCheckBox cb = null;
		Hashtable entries = new Hashtable(8);
		int numberMenuItems = 0;
		
		// A count that is not a whole number makes parseInt throw NumberFormatException.
		String cstring = getResourceString(r, baseMenu + ".count");
		if (cstring != null)
			numberMenuItems = Integer.parseInt(cstring);
		if (numberMenuItems > 0)
		{
			SelectionChangeListener changeListener = new
				SelectionChangeListener();
			for (int i = 1; i <= numberMenuItems; i++)
			{
				String item = getResourceString(r, baseMenu + ".item." + i);
				Action a = fetchAction(actions, item);
				if (a != null)
				{
					// Entries are keyed by the action name, so a later item with the same name
					// replaces the earlier check box in the table. Items with no matching object
					// action get no check box.
					entries.put(a.getValue(a.NAME), cb = new JCheckBox(
						(String)a.getValue(a.NAME), true));
					cb.addItemListener(changeListener);
				}
			}
		}
		
		// A group is stored even when it has no items, so each group that has a count gets a tab,
		// even if that tab is empty.
		allCheckboxes.put(submenuName, entries);
	} // end of readSubmenuActions()
	
	/**
	 * Determine the toolbar actions that are relevent to the 
	 * Object menu.
	 */
	protected void readMenuActions()
	{
		String baseName = MENU_BASE_NAME;
		String newBase;
		int i, numberMenuItems = 0;
		ResourceBundle menuRb;
		
		try
		{
			menuRb = ResourceBundle.getBundle(MENU_RESOURCE_NAME);
		}
		catch(MissingResourceException re)
		{
			menuRb = null;
		}
		
		if (actions == null)
			actions = getMenuActions();
		
		if (allCheckboxes == null)
			allCheckboxes = new Hashtable();

		// parse the rb
		String cstring = getResourceString(menuRb, baseName + ".count");
		if (cstring != null)
			numberMenuItems = Integer.parseInt(cstring);
		for (i = 1; i <= numberMenuItems; i++)
		{
			newBase = getResourceString(menuRb, baseName + ".item." + i);
			if (newBase == null)
				ErrorHandler.reportMessage(baseName + ": missing menu item");
			else if (!newBase.equals("-"))
			{
				cstring = getResourceString(menuRb, newBase + ".count");
				if (cstring != null)
				{
					String objGroup = getResourceString(menuRb, newBase +
						".label");
					// Groups are keyed by label, so two submenus with the same label keep only the
					// later one.
					readSubmenuActions(menuRb, objGroup, newBase);
				}
			}
		} // end of for on numberMenuItems
		
		// add the top level menu items to the Misc group
		readSubmenuActions(menuRb, "Misc", baseName);

	} // end of readMenuActions()
	
	/**
	 * Reads the stored preferences and collects the user defined objects.
	 */
	protected void readUserPrefs()
	{
		super.readUserPrefs();	// does work common to all toolbars
		if (rb == null)
		{
			// make sure it is displayed if it is not stored (since
			// this menu is either appears on this toolbar or it doesn't)
			location = BorderLayout.SOUTH;
		}
		
		// find out which object there is that is from the user
		if (userPrefs != null)
		{
			for (Enumeration e = userPrefs.elements(); e.hasMoreElements(); )
			{
				String userObjName = (String)e.nextElement();
				// Only names starting with "MultiVerse" count as user defined objects. The vector
				// is added to and never cleared here.
				if (userObjName.startsWith("MultiVerse"))
				{
					if (userDefined == null)
						userDefined = new Vector();
					userDefined.add(userObjName);
				}
			} // end of for
			
			// clone a copy of the userDefined objects
			if (userDefined == null)
				appliedUserDefined = null;
			else
				appliedUserDefined = (Vector)userDefined.clone();
		} // end of if on userPrefs
	} // end of readUserPrefs()
	
	/**
	 * Sets the check boxes to match the stored preferences.
	 */
	public void applyUserPrefs()
	{
		if (rb != null)
		{
			for (Enumeration checkBoxes, tables = allCheckboxes.keys();
				tables.hasMoreElements(); )
			{
				Hashtable h = (Hashtable)allCheckboxes.get(
					(String)tables.nextElement());
				if (h != null)
					for (checkBoxes = h.keys(); checkBoxes.hasMoreElements(); )
					{
						String keyName = (String)checkBoxes.nextElement();
						if (userPrefs.contains(keyName))
						{
							if (((JCheckBox)h.get(keyName)).isSelected() == 
								false)
								((JCheckBox)h.get(keyName)).setSelected(true);
						}
						else
							((JCheckBox)h.get(keyName)).setSelected(false);
					}
			}
		}
	} // end of applyUserPrefs()
	
	/**
	 * @return	actions 	The all menu actions
	 *
	 * This gets all the actions of the menu. This is a hook
	 * method as it must be overriden by all subclasses.
	 */
	protected Action[] getMenuActions()
	{
		if (om == null)
			om = new ObjectMenu();
		return om.getActions();
	} // end of getMenuActions
	
	/**
	 * @return	String	The resource bundle name to use
	 *
	 * Returns the resource bundle file name to use to determine
	 * if this toolbar is to be displayed and its config. It is
	 * a hook method meaning it must be overriden in all subclass.
	 */
	protected String getResourceBundleName()
	{
		return RESOURCE_NAME;
	} // end of getResourceBundleName
	
	/**
	 * @return	String	The property name to be used
	 *
	 * Returns the property name to use to determine
	 * if this toolbar is to be displayed and its config. It is
	 * a hook method meaning it must be overriden in all subclass.
	 */
	protected String getToolbarPropertyName()
	{
		return PROP_NAME;
	} // end of getToolbarPropertyName
	
	/**
	 * @return	String	Default toolbar location
	 *
	 * Returns the default location of a toolbar to use.
	 */
	protected String getToolbarLocation()
	{
		return BorderLayout.SOUTH;
	} // end of getToolbarLocation()
	
	/**
	 * @return	int		Event code used by this tool bar
	 *
	 * This gets the change event which is used to notify
	 * any change listeners when this changes
	 */
	protected int getChangeEventId()
	{
		return 23;
	} // end of getChangeEventId()

	/**
	 * @return	ObjectToolbarEditor
	 *
	 * Get the instance of this class of which there is only one
	 */
	public static ObjectToolbarEditor instance()
	{
		// The single instance is created on the first call.
		if (inst == null)
			inst = new ObjectToolbarEditor();
		return inst;
	} // end of instance()
	
	/**
	 * Marks that an edit has occurred in the user object editor.
	 */
	public void preferenceChangeOccurred(PreferenceChangeEvent pce)
	{
		editOccurred = true;
	} // end of preferenceChangeOccurred()
	
	public String getEditorName()
	{
		return EDITOR_NAME;
	}
	
	/**
	 * Stores the selected items and notifies the change listeners.
	 */
	public void applyChanges()
	{
		if (editOccurred == true)
		{
			// The preferences are rebuilt from scratch: the text of every selected check box, then
			// the user editor's selected objects.
			userPrefs.removeAllElements();
			for (Enumeration e = allCheckboxes.keys(); e.hasMoreElements(); )
			{
				Hashtable h = (Hashtable)allCheckboxes.get(e.nextElement());
				if (h != null)
				{
					for (Enumeration f = h.keys(); f.hasMoreElements(); )
					{
						JCheckBox cb = ((JCheckBox)h.get(f.nextElement()));
						if (cb.isSelected())
							userPrefs.add(cb.getText());
					} // end of for
				} // end of if on h
			} // end of for
			
			// userEditor is only created in addSelectionObjects, so that must run before this
			// method or cancelChanges.
			String userObjs[] = userEditor.getSelectedObjects();
			appliedUserDefined = (userObjs == null) ? null :
				new Vector(Arrays.asList(userObjs));
			if (userObjs != null)
				for (int i = 0; i < userObjs.length; i++)
					userPrefs.add(userObjs[i]);
			
			saveUserPrefs(); // save to preference store
			appliedUserPrefs = (Vector)userPrefs.clone();
			appliedLocation = location.toString();
			appliedIsVisible = isVisible;
			notifyChangeListeners();
		}
		// The flag is cleared even when nothing was saved.
		editOccurred = false;
	} // end of applyChanges()
	
	/**
	 * Restores the user defined objects last applied.
	 */
	public void cancelChanges()
	{
		super.cancelChanges();
		if (appliedUserDefined == null)
			userDefined = null;
		else
			userDefined = (Vector)appliedUserDefined.clone();
		userEditor.setSelectedObjects(getObjNames(userDefined));
	} // end of cancelChanges()
	
} // end of ObjectToolbarEditor
