package org.seldalio.userif.repository;

import java.io.PrintWriter;
import java.util.Hashtable;

/** Internal type class used to hold menu descriptor information
 */

public class NewMenuHelper extends MenuHelper
{
	/** Name of this menu */
	public final static String MENU_NAME = "resources.newmenu";
	public final static String MENU_BASE = "new.menu";

	/** Singleton of this class */
	private static NewMenuHelper menuHelper = null;

	private NewMenuHelper()
	{
		super(MENU_NAME, MENU_BASE);
	}

	public static NewMenuHelper getMenuHelper()
	{
		return ((menuHelper == null) ? menuHelper = new NewMenuHelper()
			: menuHelper);
	}

	/** Called to write out the main menu, all models are assummed
	 */
	public void printMenu(PrintWriter pw)
	{
		pw.println(
			"# Properties for the new menu, these allow " + "the object menu to be");
		pw.println(
			"# created independently of any compiled code.");
		pw.println("#");
		pw.println("# Must be careful never to allow recurson " + "by naming the sub-menu the");
		pw.println("# same as one of its components");
		pw.println();
		pw.println(
			"version.number = " + (version + 1));
		pw.println();
		pw.println("new.menu.new.title="
			+ (String)infoHash.get("new.menu.new.title"));
		pw.println("new.menu.mnemonic="
			+ (String)infoHash.get("new.menu.mnemonic"));
		pw.println();

		printMenuItem(infoHash, MENU_BASE, pw);
	}

	/** Same as printMenu(PrintWriter), except that only the specified objects
	 * are rpoduced */

	public void printMenu(PrintWriter pw, String[] objectList)
	{
		Hashtable objectHash = getObjectHash(objectList);

		pw.println(
			"# Properties for the new menu, these allow "
				+ "the object menu to be");
		pw.println("# created independently of any compiled code.");
		pw.println("#");
		pw.println(
			"# Must be careful never to allow recurson "
				+ "by naming the sub-menu the");
		pw.println("# same as one of its components");
		pw.println();

		printMenuItem(objectHash, MENU_BASE, pw);
	}

}
