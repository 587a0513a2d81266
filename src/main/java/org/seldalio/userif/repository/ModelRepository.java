package org.seldalio.userif.repository;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ResourceBundle;
import java.util.Vector;

import org.seldalio.system.DefaultDirectories;
import org.seldalio.system.ErrorHandler;

/** Provides access to model based data and user interactions
 *
 * Model data is here being defined as data relating to models, such as
 * model properties, devices, model type menus etc. A loose definition of
 * anything that isn't logical module based.
 * <P>
 */

public final class ModelRepository extends Repository
{

	// Initialisation file, in the install directory, holding the classpath

	public static final String CLASSPATH_FILE = "seldalio.ini";

	// Name of the resource bundle to take data from
	// (without .properties extension)

	public static final String REPOSITORY_NAME = "resources.modelrep";

	// Singleton instance
	private static ModelRepository repository = null;

	/** Default constructor
	 */
	private ModelRepository()
	{
		super(REPOSITORY_NAME);
	}

	/** Legacy constructor
	 *
	 * Provided to allow legacy-style infostores to be initialised using
	 * a given base directory.
	 *
	 * @param legacyDirectory  Root to be used when assessing info stores
	 */
	private ModelRepository(String legacyDirectory)
	{
		super(REPOSITORY_NAME, legacyDirectory);
	}

	/** Overwrites the initialise function to return a ModelMenuProperties */
	protected MenuProperties initialiseMenuProperties(
		ResourceBundle descriptor, String menuName, boolean menuExists)
	{
		return new ModelMenuProperties(descriptor, menuName, menuExists);
	}

	/** Overwrite to return an empty array of model properties */
	protected ModelProperties[] initialiseModelProperties(
		ResourceBundle descriptor, String menuName, boolean menuExists)
	{
		return new ModelProperties[0];
	}

	/** Static function to provide method of accessing the ModelRepository.
	 *  Any interface loading should create an object of this type, then call
	 * the non-static functions.
	 */
	public static ModelRepository getRepository()
	{
		// The first call creates the instance and later calls return that same one.
		return ((repository == null) ? repository = new ModelRepository()
			: repository);
	}

	/** Creates a legacy style model repository object
	 *
	 * @param rootDirectory  Directory to look for ObjectInfoStore files in
	 */
	public static ModelRepository getLegacyRepository(String rootDirectory)
	{
		// Each call makes a new instance, apart from the shared one.
		return new ModelRepository(rootDirectory);
	}

	/** Overwrite to return a ModelMenuProperties object */
	protected ObjectInfoStore getNewInfoStore(String name, Class type)
	{
		return new ObjectInfoStore(
			new ModelMenuProperties(name),
			new ModelProperties[0],
			new DeployList(name));
	}

	/** Add this string to the classpath.  It is appended to the end
	 * of the classpath entry.
	 */

	public void updateClasspath(String item)
	{
		String[] list = new String[1];
		list[0] = item;
		updateClasspath(list);
	}

	/** Array version of updateClasspath(String).  Each entry is appended
	 * in list order.
	 */

	public void updateClasspath(String[] item)
	{
		// Read the existing classpath from seldalio.ini
		File iniFile = new File(DefaultDirectories.getInstallDir()
			+ File.separatorChar + CLASSPATH_FILE);

		// If the file cannot be read this stays empty, and the write below then replaces the file
		// with only the given items.
		String classpath = "";

		try
		{
			BufferedReader fis = new BufferedReader(new FileReader(iniFile));

			// - discard first line
			classpath = fis.readLine();
			// The first line is the "[classpath]" header written back below, so only the second
			// line is kept as the classpath.
			classpath = fis.readLine();
			System.err.println("Existing classpath " + classpath);
			fis.close();
		}
		catch (Exception e)
		{
			ErrorHandler.reportError(
				"Failed to initialise from seldalio.ini " + e);
		}

		// Ensure each one has nice separator chars
		for (int i = 0; i < item.length; i++)
		{
			String tString = item[i];
			tString = tString.replace('/', '\\');

			if (tString.endsWith("\\") || tString.endsWith("/"))
			{
				tString = tString.substring(0, tString.length() - 1);
			}

			// A bare drive such as "c:" gets its backslash back after the trailing one was
			// stripped, e.g. "c:/" becomes "c:\" then "c:" then "c:\".
			if (tString.endsWith(":"))
			{
				tString = new String(tString + "\\");
			}

			// Now see if it's there, and if not add it.
			if ((";" + classpath + ";").indexOf(";" + tString + ";") < 0)
			{
				if (classpath.length() > 0)
				{
					classpath = classpath + ";" + tString;
				}
				else
				{
					classpath = tString;
				}
			}
		}

		// Write seldalio.ini
		try
		{
			PrintWriter pw =
			new PrintWriter(new FileOutputStream(iniFile));

			// The whole file is rewritten, so the header must be written again before the
			// classpath line.
			pw.println("[classpath]");
			pw.println(classpath);
			pw.close();
		}
		catch (Exception e)
		{
			ErrorHandler.printMessage("Could not save classpath " + iniFile);
		}
	}

	/* Add this model to the new menu list */
	public void updateNewMenu(String item)
	{
		String menuName = "new.menu";
		// Bundles are cached, so clearing lets items saved by an earlier call be seen here.
		ResourceBundle.clearCache();
		ResourceBundle repository =
		ResourceBundle.getBundle("resources.newmenu");
		int count = 0;
		String countStr = getResourceString(
			repository, menuName + ".count");
		if (countStr != null)
		{
			count = Integer.parseInt(countStr);
			for (int i = 0; i < count; i++)
			{
				String matchStr = getResourceString(
					repository,
					menuName + ".item." + (i + 1));
				// Items are numbered from 1; an item already on the menu leaves the file
				// untouched.
				if (matchStr.equals(item)) return;
			}
		}

		// The bundle name becomes a path, "resources.newmenu" giving
		// ROOT_DIRECTORY/resources/newmenu.properties.
		saveNewMenu("resources.newmenu", item);
	}

	/** Update the new menu prorties file for the new menu */
	protected void saveNewMenu(String menuName, String item)
	{
		ResourceBundle descriptor = ResourceBundle.getBundle("resources.newmenu");

		int version = 0;

		try
		{
			version = Integer.parseInt(getResourceString(
				descriptor, "version.number"));
		}
		catch (Exception e)
		{
			// A missing or unreadable version counts as 0, so the backup is ".v0" and the new file
			// gets version 1.
			version = 0;
			ErrorHandler.reportMessage(
				"newmenu.properties: " + "Could not establish version");

		}

		String filename = ROOT_DIRECTORY + File.separator
			+ menuName.replace('.', File.separatorChar) + ".properties";

		File modFile = new File(filename);

		// rename the existing file if needed
		File backFile = new File(ROOT_DIRECTORY + File.separator
			+ menuName.replace('.', File.separatorChar)
				+ ".v" + version);

		// The backup carries the current version, e.g. version 3 gives newmenu.v3 while the new
		// file says 4. A failed rename is only reported and the write still goes ahead.
		if (modFile.renameTo(backFile) == false)
			ErrorHandler.reportMessage("unable to create backup repository");

		modFile = new File(filename);

		try
		{
			PrintWriter pw = new PrintWriter(new FileOutputStream(modFile));

			printNewMenu(descriptor, pw, version, item);

			pw.flush();
			pw.close();
		}
		catch (IOException e)
		{
			ErrorHandler.reportExceptionExtra(e,
				"Unable to create a newmenu.properties file",
				this);
		}
	}

	/** Writes the new menu header followed by its items */
	protected void printNewMenu(ResourceBundle repository,
		PrintWriter pw, int version, String newItem)
	{
		pw.println("# Model items to be added to the new menu");
		pw.println("version.number = " + (version + 1));
		pw.println();
		pw.println("new.menu.new.title=Untitled");
		pw.println("new.menu.mnemonic=N");
		pw.println();

		printMenuItem(repository, "new.menu", pw, newItem);
	}

	/** Prints the main body of the newmenu.properties file */

	protected void printMenuItem(
		ResourceBundle repository, String menuName, PrintWriter pw, String added)
	{
		Vector models = new Vector();

		String labelName = menuName + ".label";

		// First handle the new menu
		String label = getResourceString(repository, labelName);

		if (label != null)
		{
			pw.println(menuName + ".label" + "=" + label);
		}

		// First write the list of objects on this menu
		String countString = menuName + ".count";

		int count = 0;

		try
		{
			count = Integer.parseInt(getResourceString(
				repository, countString));

			if (added != null)
			{
				// The added item takes the next number, e.g. a count of 2 is written as 3 with
				// item.3 set to the new item.
				pw.println(menuName + ".count" + "=" + (count + 1));
			}
			else if (count > 0)
			{
				pw.println(menuName + ".count" + "=" + count);
			}
		}
		catch (Exception e)
		{
			// A missing count is treated as an empty menu, so an added item becomes item.1.
			count = 0;
			if (added != null)
			{
				pw.println(menuName + ".count" + "=" + 1);
			}
		}

		for (int i = 1; i < count + 1; i++)
		{
			String tmp = menuName + ".item." + i;
			String tmp2 = getResourceString(repository, tmp);
			pw.println(tmp + "=" + tmp2);
		}

		if (added != null)
		{
			String tmp = menuName + ".item." + (count + 1);
			pw.println(tmp + "=" + added);
			pw.println();
		}

		if (label != null || count > 0) pw.println();

		// Now add each of the menu entries on this
		for (int i = 1; i < count + 1; i++)
		{
			// Go to the next entry
			String tmp = menuName + ".item." + i;
			String tmp2 = getResourceString(repository, tmp);

			if (tmp2.equals("-") == false)
			{
				// Each item name is itself a menu prefix whose own label, count and items are
				// printed in turn. "-" marks a separator and has no entries. Passing null keeps
				// the new item off submenus.
				printMenuItem(repository, tmp2, pw, null);
			}
		}
	}

}
