package org.seldalio.userif;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.repository.ObjectMenuProperties;
import org.seldalio.userif.repository.ObjectRepository;

/**
 * Toolbar that holds the object buttons in a tabbed pane.
 *
 */
public class ObjectToolbar extends MvToolbar
{
    protected ResourceBundle rb;
    protected JTabbedPane jtp;

    /**
     * Suffix of the resource keys naming the items of a tab.
     */
    protected static final String ITEM_SUFFIX = ".item.";

    protected static final String NO_OBJECTS = " <No objects available> ";


    /**
     * Default location of the object toolbar.
     */
    public static final String DEFAULT_LOCN = "South";


    /**
     * These are actually the list of user defined objects.
     */
    protected Vector userAddedObjs;


    protected int tallestButton = 0;

    /**
     * This is an arbitrary padding for the tab to allow for the fact that
     * the names don't precisely fit.  It doesn't matter as there is no requirement
     * for precise fitting and space is therefore allowed for.
     */
    protected static final int TAB_PADDING = 5;

    /**
     * If a button is not found default to this height.
     */
    protected static final int DEFAULT_BUTTON_HEIGHT = 25;


    public ObjectToolbar(BaseMenu passedMenu)
    {
        super(passedMenu);
    }


    /**
     * Takes the locale & returns the system menu item labels in that locale;
     */
    protected String getResourceString(String resourceName)
    {
        String retval;

        if (rb == null)
        {
            rb = ResourceBundle.getBundle("resources." + getBaseName().toLowerCase() + "menu");
        }

        try
        {
            retval = rb.getString(resourceName);
        }
        catch (MissingResourceException e)
        {
            retval = null;
        }
        return retval;
    } // end of getResourceString


    /**
     * Reads the user preferences and falls back to the default location
     * when none were found.
     */
    protected void readUserPrefs()
    {
        super.readUserPrefs();

        if (userSelections==null)
        {
               setAnchor(DEFAULT_LOCN);
        }
    }


    /**
     * Picks the user defined objects out of the user selections.
     */
    protected void readUserDefinedObjs()
    {
        if (userSelections != null)
        {
            if (userAddedObjs == null)
            {
                userAddedObjs = new Vector();
            }
            else
            {
                userAddedObjs.removeAllElements();
            }
            //Then pick up all the multiverse selections.
            Enumeration e = userSelections.elements();
            while (e.hasMoreElements())
            {
                String str = (String) e.nextElement();
                if (str.startsWith("MultiVerse"))
                {
                    userAddedObjs.add(str);
                }
            }//End of while loop to sort through the user defined objects
        }//End of check that the userSelections is worthwhile
    }


    /**
     * Returns the action for the named object, provided it has a usable icon.
     */
    protected Action fetchAction(Action[] actions, String itemName)
    {
        Icon icon;
        Action selected = null;
        for (int i = 0; i < actions.length; i++)
        {
            if (actions[i] instanceof ObjectMenuProperties.ObjAction)
            {
                if (((ObjectMenuProperties.ObjAction) actions[i]).getObjectName().equals(itemName))
                {
                    if ((icon = (Icon) actions[i].getValue(Action.SMALL_ICON)) != null
                                && icon != BaseMenu.EMPTY_ICON
                                && icon.getIconHeight() > 0)
                    {
                        selected = actions[i];
                    }
                    break;
                }
            } // end of check that this is an action defined for the object menu
        }
        return selected;
    } // end of fetchAction


    /**
     * Return an array of actions looked up from the repository
     */
    protected Action[] getRepositoryActions(Vector userObjs)
    {
        if (userObjs != null)
        {
            Action[] actions = new Action[userObjs.size()];

            Enumeration e = userObjs.elements();
            int i = 0;
            while (e.hasMoreElements())
            {
                actions[i] = null;

                Action repoAction = ObjectRepository.getRepository().getAction((String) e.nextElement());
                Icon icon;
                if (repoAction instanceof ObjectMenuProperties.ObjAction)
                {
                    if ((icon = (Icon) repoAction.getValue(Action.SMALL_ICON)) != null
                                && icon != BaseMenu.EMPTY_ICON
                                && icon.getIconHeight() > 0)
                    {
                        actions[i] = repoAction;
                    }
                }

                i++;
            }
            return actions;
        } // end of check that there are any user objects
        return null;
    }


    /**
     * Sets up an empty or populated tabbed pane.
     */
    protected Component createToolbarTab(Action[] actions)
    {
        int xNext = 0;
        int yNext = 0;
        JToolBar jt = new JToolBar();
        Component result;

        jt.setFloatable(false);
        jt.setLayout(new GridBagLayout());

        if (actions != null)
        {
            int count = 0;
            JButton button;
            for (int i = 0; i < actions.length; i++)
            {
                if (actions[i] != null)
                {
                    count++;
                    button = jt.add(actions[i]);//Register the return value here
                    button.setText(null);
                    button.setToolTipText((String) actions[i].getValue(Action.SHORT_DESCRIPTION));
                    button.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            UiManager.getUiManager().getEditHelper().setDefaultMode();
                            }
                        });
                    tallestButton = (button.getMaximumSize().getHeight() > tallestButton) ?
                        (int) button.getMaximumSize().getHeight() : tallestButton;

                    /*
                     * A horizontal toolbar lines the tools up from the left,
                     * a vertical one stacks them from the top.
                     */
                    int anchor = (calcOrientation() == SwingConstants.HORIZONTAL) ?
                        GridBagConstraints.WEST : GridBagConstraints.NORTH;
                    GridBagHelper.positionObject(jt, button,
                                                 xNext, yNext, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.NONE,
                                                 anchor);
                    if (calcOrientation() == SwingConstants.HORIZONTAL)
                    {
                        xNext++;
                    }
                    else
                    {
                        yNext++;
                    }
                }
            }
            if (count > 0)
            {
                result = jt;
            }
            else
            {
                result = new JLabel(NO_OBJECTS);
            }
        }
        else
        {
            result = new JLabel(NO_OBJECTS);
        }
        return result;
    } // end of createToolbarTab()

    /**
     * Gets the actions that should be present in this tabbed pane.
     * Takes the array that is there and flips it into a different one...
     * Then call the function that actually creates the tool bar based on action set.
     */
    protected Component createToolbarTab(Action[] actions, String baseMenu)
    {
        String item;
        int numberMenuItems = 0;
        Action[] objs;
        String cstring = getResourceString(baseMenu + ".count");
        if (cstring != null)
        {
            numberMenuItems = Integer.parseInt(cstring);
        }
        Component result;
        if (numberMenuItems > 0)
        {
            objs = new Action[numberMenuItems];
            for (int i = 0; i < numberMenuItems; i++)
            {
                item = getResourceString(baseMenu + ITEM_SUFFIX + (i + 1));
                objs[i] = fetchAction(actions,item);
            }
            result = createToolbarTab(objs);
        }
        else
        {
            result = new JLabel(NO_OBJECTS);
        }
        return result;
    } // end of createToolbarTab 2


    /**
     * Loads up the tabbed pane with relevant buttons.
     */
    protected void populateToolbar(Action[] actions, String baseName)
    {
        this.removeAll();
        int numberMenuItems = 0;
        int tabCount = 0;
        int oneTabRunWidth = 0;
        int oneTabRunHeight = 0;
        String objGroup;
        tallestButton = DEFAULT_BUTTON_HEIGHT;
        jtp = new JTabbedPane(calcOrientation() == SwingConstants.HORIZONTAL ? SwingConstants.TOP : SwingConstants.LEFT);

        String cstring = getResourceString(baseName + ".count");
        if (cstring != null)
        {
            numberMenuItems = Integer.parseInt(cstring);
        }

        for (int i = 1; i <= numberMenuItems; i++)
        {
            String newBase = getResourceString(baseName + ITEM_SUFFIX + i);
            if (newBase == null)
            {
                ErrorHandler.reportMessage(baseName + ": missing menu item");
            }
            else
            {
                String onTab = getResourceString(newBase + ".count");
                if (!newBase.equals("-") && onTab != null)
                {
                    objGroup = getResourceString(newBase + ".label" );
                    jtp.addTab(objGroup, null, createToolbarTab(actions, newBase), objGroup + " Objects");
                    Rectangle r = jtp.getBoundsAt(tabCount++);
                    oneTabRunWidth = (int) (oneTabRunWidth + (r.getSize().getWidth() + TAB_PADDING));
                    oneTabRunHeight = ((r.getHeight() > oneTabRunHeight) ?
                                             (int) r.getHeight() :
                                             oneTabRunHeight);
                }
            }
        }

        /* Okay, so do the default */
        jtp.addTab("Misc", null, createToolbarTab(actions, baseName), "Miscellaneous Objects");

        Rectangle r = jtp.getBoundsAt(tabCount++);
        oneTabRunWidth = (int) (oneTabRunWidth + (r.getSize().getWidth() + TAB_PADDING));
        oneTabRunHeight = ((r.getHeight() > oneTabRunHeight) ? (int) r.getHeight() : oneTabRunHeight);

        add(jtp);


        //Now drop down and add in a tab for all the user defined stuff...
        readUserDefinedObjs();
        if (userAddedObjs != null && userAddedObjs.size() > 0)
        {
            jtp.addTab( "User", null, createToolbarTab(getRepositoryActions(userAddedObjs)), "User Added Objects");

            r = jtp.getBoundsAt(tabCount++);
            oneTabRunWidth = (int) (oneTabRunWidth + (r.getSize().getWidth() + TAB_PADDING));
            oneTabRunHeight = ((r.getHeight() > oneTabRunHeight) ? (int) r.getHeight() : oneTabRunHeight);

        } //End of creating the user-defined object tab


        GridBagHelper.positionObject(this, jtp, xpos, ypos, 1, 1, 0.0, 0.0, calcOrientation(), calcAnchor());
        if (calcOrientation() == SwingConstants.HORIZONTAL)
        {
            xpos++;

            int preferredWidth = (int) jtp.getPreferredSize().getWidth();
            if (preferredWidth < oneTabRunWidth)
            {
                preferredWidth = oneTabRunWidth;
            }
            int preferredHeight = (int) jtp.getPreferredSize().getHeight();
            int calculatedHeight = (oneTabRunHeight + tallestButton + TAB_PADDING);
            if (preferredHeight > calculatedHeight) preferredHeight = calculatedHeight;
            jtp.setPreferredSize(new Dimension (preferredWidth, preferredHeight));
        }
        else
        {
            ypos++;
        }
    }  // end of populateToolbar


    /**
     * Fills the toolbar with the actions.  This implementation ensures that
     * multiple tabbed sections are created, not a list of buttons.
     */
    public void addToolBarActions(Action[] actions)
    {
        populateToolbar(applyPrefs(actions), getBaseName().toLowerCase() + ".menu");
    }

    protected void createToolbar()
    {
        addToolBarActions(menuActions);
        setVisible(isVisible);
    }

}
