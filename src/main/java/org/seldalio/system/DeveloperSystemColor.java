package org.seldalio.system;

import java.awt.Color;

/**
 * The colour scheme used in the builder: the default colours given to new
 * beans, which the user may then edit.
 */
public class DeveloperSystemColor extends SystemColor
{

    protected DeveloperSystemColor()
    {
    }

    /**
     * Declared here, not only inherited, so that calling it through this
     * class name loads this class and installs the builder's colours.
     */
    public static void setAppletStatus(boolean appletStatus)
    {
        SystemColor.setAppletStatus(appletStatus);
        instance = new DeveloperSystemColor();
    }

    public Color getInstanceTitleFrameColor()
    {
        return Color.lightGray;
    }

    public Color getInstanceButtonBGColor()
    {
        return Color.lightGray;
    }

    public Color getInstanceButtonFontColor()
    {
        return Color.black;
    }

    public Color getInstanceTextNumBGColor()
    {
        return Color.white;
    }

    public Color getInstanceTextNumEditColor()
    {
        return Color.blue;
    }

    public Color getInstanceTextNumFontColor()
    {
        return Color.black;
    }

    public Color getInstanceNumHighColor()
    {
        return Color.white;
    }

    public boolean isInstanceEditable()
    {
        return true;
    }

}
