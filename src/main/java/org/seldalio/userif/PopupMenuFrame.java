package org.seldalio.userif;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A JFrame which is used to display a PopupMenu.<br>
 */

public class PopupMenuFrame extends JFrame implements PopupMenuListener
{
    JPopupMenu popupMenu = null;

    public PopupMenuFrame()
    {
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
        clearPopup();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        clearPopup();
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        setVisible(true);
    }

    /**
     * Show a popupMenu in this frame
     * 
     * @param popupMenu -
     *            the JPopupMenu to display
     * @param parent -
     *            the parent Component
     * @param x -
     *            x position of JPopupMenu relative to parent
     * @param y -
     *            y position of JPopupMenu relative to parent
     */
    public void show(JPopupMenu popupMenu, Component parent, int x, int y)
    {
        if(this.popupMenu != null)
        {
            this.popupMenu.removePopupMenuListener(this);
        }
        this.popupMenu = popupMenu;
        Point location = parent.getLocationOnScreen();
        JFrame parentFrame = new JFrame();
        setLocation(location.x + x, location.y + y);
        setSize(popupMenu.getPreferredSize());
        setVisible(true);
        popupMenu.show(this, 0, 0);
        popupMenu.addPopupMenuListener(this);
    }

    public void clearPopup()
    {
        popupMenu.removePopupMenuListener(this);
        setVisible(false);
        popupMenu = null;
    }

}
