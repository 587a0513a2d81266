/*
 * Defines shared string constants for menu property keys: five key suffixes, and five "menu" keys
 * built by joining that prefix to each suffix.
 */
package org.seldalio.userif.repository;

public interface MenuStringDefs {
	
// Constants -----------------------------------------------------------------
	
	/** Line separator for the current platform */
	static final String LINESEP = System.getProperty("line.separator");
	
	/**
	 * Suffixes added to a key prefix to name one attribute of a menu entry.
	 */
	static final String CLASSNAME_EXTENSION = ".class";
	static final String LABEL_EXTENSION = ".label";
	static final String MNEMONIC_EXTENSION = ".mnemonic";
	static final String ICON_EXTENSION = ".icon";
	static final String TOOLTIP_EXTENSION = ".tooltip";
	/**
	 * Each key is the "menu" prefix joined to a suffix, so MENU_LABEL is "menu.label" and
	 * MENU_ICON is "menu.icon".
	 */
	static final String MENU_CLASSNAME = "menu" + CLASSNAME_EXTENSION;
	static final String MENU_LABEL = "menu" + LABEL_EXTENSION;
	static final String MENU_MNEMONIC = "menu" + MNEMONIC_EXTENSION;
	static final String MENU_ICON = "menu" + ICON_EXTENSION;
	static final String MENU_TOOLTIP = "menu" + TOOLTIP_EXTENSION;

	/** key for storing legacy resource version of an object */
	static final String MENU_COMPATIBILITY = "menu.compat";
	
}
