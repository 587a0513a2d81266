/*
 * Supplies shared display settings (colours, font and editability) through static getters that
 * lazily create a single instance and delegate to its overridable instance methods. The base
 * instance answers black for every colour, a bold 12-point dialog font and not editable. Because
 * checkInstance only creates the base class when the field is still null, a subclass instance
 * stored in the protected field before the first getter call changes what all getters return.
 */
package org.seldalio.system;

import java.awt.Color;
import java.awt.Font;

public class SystemColor
{

    /**
     * Shared by all static getters; null until the first getter runs unless a subclass instance is
     * stored here first.
     */
    protected static SystemColor instance = null;

    /**
     * The same Font object is handed to every caller of the default getFont.
     */
    protected static Font appletFont = new Font("dialog", Font.BOLD, 12);

    protected static boolean isApplet = true;

    /**
     * Protected, so instances come only from this class, its subclasses or the same package.
     */
    protected SystemColor()
    {
    }

    /**
     * Each static getter calls this first, which guarantees instance is non-null before it is
     * used.
     */
    public static void checkInstance()
    {
        if (instance == null)
        {
            instance = new SystemColor();
        }
    }

    public static void setAppletStatus(boolean appletStatus)
    {
        isApplet = appletStatus;
    }

    public static Color getTitleFrameColor()
    {
        checkInstance();
        return instance.getInstanceTitleFrameColor();
    }

    public static Color getButtonBGColor()
    {
        checkInstance();
        return instance.getInstanceButtonBGColor();
    }

    public static Color getButtonFontColor()
    {
        checkInstance();
        return instance.getInstanceButtonFontColor();
    }

    public static Color getTextNumBGColor()
    {
        checkInstance();
        return instance.getInstanceTextNumBGColor();
    }

    public static Color getTextNumEditColor()
    {
        checkInstance();
        return instance.getInstanceTextNumEditColor();
    }

    public static Color getTextNumFontColor()
    {
        checkInstance();
        return instance.getInstanceTextNumFontColor();
    }

    public static Color getNumHighColor()
    {
        checkInstance();
        return instance.getInstanceNumHighColor();
    }

    public static Font getFont()
    {
        checkInstance();
        return instance.getInstanceFont();
    }

    public static boolean isEditable()
    {
        checkInstance();
        return instance.isInstanceEditable();
    }

    /** Default settings; subclasses may override these. **/
    public Color getInstanceTitleFrameColor()
    {
        return Color.black;
    }

    public Color getInstanceButtonBGColor()
    {
        return Color.black;
    }

    public Color getInstanceButtonFontColor()
    {
        return Color.black;
    }

    public Color getInstanceTextNumBGColor()
    {
        return Color.black;
    }

    public Color getInstanceTextNumEditColor()
    {
        return Color.black;
    }

    public Color getInstanceTextNumFontColor()
    {
        return Color.black;
    }

    public Color getInstanceNumHighColor()
    {
        return Color.black;
    }

    public Font getInstanceFont()
    {
        return appletFont;
    }

    public boolean isInstanceEditable()
    {
        return false;
    }

}
