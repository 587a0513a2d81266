package org.seldalio.userif;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.seldalio.userif.toolconfig.PrefsResourceHelper;

/**
 * This is the base class from which all toolbars will be derived.
 *
 */
public class MvToolbar extends JToolBar implements Hideable {

    public static final String defaultAnchor = "North";

    /* All the 'horizontal' flags mean that the tools are
    * added across a toolbar's width.  Once the wrap limit is reached the
    * tools are laid out in two rows.  'Vertical' ones are then supported.
    */
    protected String anchorPosn = defaultAnchor;
    protected boolean isVisible = true;
    protected int horizWrapLimit = 16;
    protected int vertWrapLimit = 12;
    protected int ypos = 0;
    protected int xpos = 0;
    protected String menuBaseName = "";

    /**
     * Default tool bar size
     * X is horizontal, Y is vertical, all start at 0
     */
    protected static final int DEFAULT_TBAR_SIZE = 6;

    /**
     * Contains a list of strings containing menu item names that can appear on the
     * relevant toolbar.
     */
    protected Vector userSelections = null;

    /**
     * These are a list of the actions for the menu, which can be a list of
     * pre-initialised menu items.
     */
    protected Action[] menuActions;
    protected Action[] extraActions;

    protected ResourceBundle rb = null;


    /**
     * A plain/empty constructor for the benefit of derived classes
     */
    public MvToolbar() {
        xpos = 0;
        ypos = 0;
        userSelections = null;
        menuActions = null;
        extraActions = null;
        anchorPosn = defaultAnchor;
        isVisible = true;
    }


    /**
     * Pass in the menu items...
     */
    public MvToolbar(BaseMenu passedMenu) {
        this();
        rb = null;
        setLayout(new GridBagLayout());
        //Used by getBaseName()
        menuBaseName = extractBaseName(passedMenu);
        menuActions = passedMenu.getActions();
        readUserPrefs();
        createToolbar();
        setEnabled(false);
        setFloatable(false);
    }


    /**
     * Extracts the basic portion of the menu name out of the public class getName()
     * function
     */
    private String extractBaseName(BaseMenu passedMenu) {
        int i;
        String tmp = passedMenu.getClass().getName();
        if ((i = tmp.lastIndexOf(".")) != -1) {
            tmp = tmp.substring(i + 1, tmp.length());
        }
        if (tmp.endsWith("Menu")) {
            i = tmp.lastIndexOf("Menu");
            tmp = tmp.substring(0, i);
        }
        return tmp;
    }


    protected String getBaseName() {
        return menuBaseName;
    }


    private String getResourceString(final ResourceBundle rb, final String resName) {
        String retval;
        try {
            retval = rb.getString(resName);
        } catch (MissingResourceException e) {
            retval = null;
        }
        return retval;
    }


    /**
     * Opens up a stored resource file containing user preference information
     * and reads it in.
     */
    protected void readUserPrefs() {
        final String baseName = menuBaseName.toLowerCase();
        final String tbarPropertyName =  baseName + "." + "tbar";
        rb = PrefsResourceHelper.getUserResourceBundle(baseName + "tbar" + ".properties");
        if (rb != null) {
            int items = 0;
            if (userSelections == null) {
                userSelections = new Vector(DEFAULT_TBAR_SIZE);
            }
            String itemStr = getResourceString(rb,tbarPropertyName  + ".count");
            try
            {
                items = Integer.parseInt(itemStr);
            }
            catch (Exception ex)
            {
                items = 0;
            }

            try
            {
                itemStr = getResourceString(rb,tbarPropertyName  + ".visible");
            }
            catch (Exception ex)
            {
                itemStr = "true";
            }
            if (itemStr != null)
            {
                setIsVisible(new Boolean(itemStr));
            }

            itemStr = getResourceString(rb,tbarPropertyName  + ".location");
            if (itemStr != null)
            {
                setAnchor(itemStr);
            }

            for (int i = 1; i <= items; i++)
            {
                itemStr = getResourceString(rb,tbarPropertyName  + ".item." + i);
                if (itemStr != null)
                {
                    userSelections.add(itemStr);
                }
            }
        }
    }


   /**
    * Replaces the user preferences with a set of strings describing what
    * menu options should be present in the toolbar, then recreates the toolbar.
    */
   public void setUserPrefs(String[] prefs)
   {
        if (prefs != null)
        {
            if (userSelections == null)
            {
                userSelections = new Vector(DEFAULT_TBAR_SIZE);
            }
            userSelections.removeAllElements();
            for (int i = 0; i < prefs.length; i++)
            {
                userSelections.add(prefs[i]);
            }
        }
        //Now, recreate the toolbar.
        createToolbar();
    } //End of setUserPrefs


    /**
     * Used establish what menu items should be present on the toolbar
     */
    protected Action[] applyPrefs(Action[] actions)
    {
        if (userSelections != null)
        {
            Vector v = new Vector();
            for (int i = 0; i < actions.length; i++)
            {
                if (userSelections.contains((String) actions[i].getValue(actions[i].getValue(Action.ACTION_COMMAND_KEY) != null ? Action.ACTION_COMMAND_KEY : Action.NAME)))
                {
                    v.addElement(actions[i]);
                }
            }
            Action[] filtered = new Action[v.size()];
            int i = 0;
            Enumeration e = v.elements();
            while (e.hasMoreElements())
            {
                filtered[i] = (Action) e.nextElement();
                i++;
            }
            return filtered;
        }
        return actions;
    }   //end of applyPrefs


    /**
     * Rebuilds the toolbar from the menu actions and any extra actions.
     */
    protected void createToolbar() {
        removeAll();

        xpos = 0;
        ypos = 0;
        if (menuActions != null)
        {
            addActions(applyPrefs(menuActions));
        }
        if (extraActions != null)
        {
            addActions(extraActions);
        }
        setVisible(isVisible);
    }


    /**
     * Load up the toolbar with the actions, operations or objects defined.
     */
    public void addToolBarActions(Action[] actions)
    {
        if (actions != null)
        {
            if (extraActions == null)
            {
                extraActions = actions;
            }
            else
            {
                Action[] tmp = extraActions;
                extraActions = null;
                extraActions = new Action[tmp.length + actions.length];
                int i=0;
                for (i=0; i < tmp.length; i++)
                {
                    extraActions[i] = tmp[i];
                }
                for (int j=0; j < actions.length; j++)
                {
                    extraActions[i+j] = actions[j];
                }
            }
            createToolbar();
        }
    }


    /**
     * Removes the extra toolbar actions...
     */
    public void removeExtraToolBarActions()
    {
        extraActions = null;
        createToolbar();
    }


    /**
     * Once the correct menu actions are known, add them and position them in the
     * correct place.
     */
    protected void addActions(Action[] actions) {
        //We are trying to avoid adding in null menu items or ones without a usable icon.
        //So render it into a vector!
        Vector vActions = new Vector();
        for (int i = 0; i < actions.length; i++)  {
            Icon icon;
            if ((actions[i] != null) &&
                ((icon = (Icon) actions[i].getValue(Action.SMALL_ICON)) != null &&
                icon != BaseMenu.EMPTY_ICON && icon.getIconHeight() > 0))
            {
                vActions.addElement(actions[i]);
            }
        }
        boolean horizAlignment = (calcOrientation() == SwingConstants.HORIZONTAL);
        boolean wrapping = horizAlignment ? vActions.size() >= horizWrapLimit : vActions.size() >= vertWrapLimit;

        int x = 0;
        int y = 0;
        if (!wrapping)
        {
            if (horizAlignment) { x = -1; y = 0; } else { y = -1; x = 0; }
        }
        int nextAction = 0;

        Enumeration e = vActions.elements();
        while (e.hasMoreElements())
        {
            //When wrapping, the tools alternate between two rows (or columns)
            final Action action = (Action) e.nextElement();
            if (horizAlignment)
            {
                if (wrapping)  { x = nextAction/2; y = nextAction - 2 * x; } else { x++; y = 0; }
            }
            else
            {
                if (wrapping) { y = nextAction/2; x = nextAction - 2 * y; } else { y++; x = 0; }
            }

            final JButton button = add(action);
            button.setText(null);
            button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    UiManager.getUiManager().getEditHelper().setDefaultMode();
                }
            });
            GridBagHelper.positionObject(this, button,x+xpos,y+ypos,1,1,0.0,0.0);
            nextAction++;
        }  // end of foreach loop
        if (horizAlignment)
        {
            xpos = xpos + x + 1;
        }
        else
        {
            ypos = ypos + y + 1;
        }
    } // end of addActions


    public String getAnchor()
    {
        return anchorPosn;
    }


    protected void setAnchor(String posn)
    {
        anchorPosn = posn;
    }


    public boolean getIsVisible()
    {
        return isVisible;
    }


    public void setIsVisible(boolean vis)
    {
        isVisible = vis;
    }


    protected int calcOrientation()
    {
        return anchorPosn.equals("West") || anchorPosn.equals("East") ?
            SwingConstants.VERTICAL : SwingConstants.HORIZONTAL;
    }


    protected int calcAnchor()
    {
        if (anchorPosn.equals("West"))
        {
            return GridBagConstraints.WEST;
        }
        else if (anchorPosn.equals("East"))
        {
            return GridBagConstraints.EAST;
        }
        else if (anchorPosn.equals("South"))
        {
            return GridBagConstraints.SOUTH;
        }
        //It must be north, the default
        return GridBagConstraints.NORTH;
    }


    protected PropertyChangeListener createActionChangeListener(JButton b) {
        return new ActionChangedListener(b);
    }


    private class ActionChangedListener implements PropertyChangeListener {
        JButton button;

        ActionChangedListener(JButton b) {
            setTarget(b);
        }


        public void propertyChange(PropertyChangeEvent e) {
            final String propertyName = e.getPropertyName();
            if (propertyName.equals(Action.SHORT_DESCRIPTION)) {
                String text = (String) e.getNewValue();
                button.setToolTipText(text);
                button.repaint();
            } else if (propertyName.equals("enabled")) {
                Boolean enabledState = (Boolean) e.getNewValue();
                button.setEnabled(enabledState.booleanValue());
                button.repaint();
            } else if (e.getPropertyName().equals(Action.SMALL_ICON)) {
                Icon icon = (Icon) e.getNewValue();
                button.setIcon(icon);
                button.invalidate();
                button.repaint();
            }
        }

        public void setTarget(JButton b) {
            button = b;
        }
    }
}
