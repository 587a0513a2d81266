package org.seldalio.tools.wiz;

/**
 * Checks of the names typed into the wizard.
 */
public class StringChecker {

    /** True if the string is null or holds nothing but white space. */
    public static boolean nullOrZeroString(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** True if the string holds a space. */
    public static boolean spacesInString(String s) {
        return s.indexOf(' ') >= 0;
    }
}
