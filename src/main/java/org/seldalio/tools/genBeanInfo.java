/*
 * AWT tool window that loads a class by name, introspects it with java.beans.Introspector down to
 * a chosen superclass, and shows its property, method and event-set descriptors. Each on-screen
 * list is paired with a Vector that holds the descriptor objects at the same indices as the listed
 * names. Entering a class name fills the stop choice with all its superclasses and introspects
 * against the direct superclass. Picking a further stop class appends descriptors whose names are
 * not yet listed. Generate passes all three list/vector pairs to genBeanOutput, Generate SaveInfo
 * passes the property pair to genBeanSave, and Exit or closing the window ends the JVM.
 */
package org.seldalio.tools;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.BeanInfo;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.Vector;

import org.seldalio.system.ErrorHandler;

/** Generate BeanInfo files for the class named in the text box.  The class is
introspected up to a chosen stop class, one of its superclasses.  Choosing a
further stop class adds the newly found descriptors to the existing lists. **/
public class genBeanInfo extends Frame implements ActionListener, ItemListener, WindowListener
{
    TextField className = null;
    Choice stopChoice = null;
    /**
     * beanName and beanClass are set by setBeanClass; beanClass is null when the name failed to
     * load.
     */
    String beanName = null;
    Class beanClass = null;
    String stopName;
    Class stopClass = null;
    /**
     * The stop class in force before the latest selection; null means the next introspection
     * replaces the lists instead of extending them.
     */
    Class oldStopClass = null;
    Button generateButton = null;
    Button genSaveButton = null;
    Button exitButton = null;
    genBeanOutput outputGenerator = null;
    genBeanSave saveGenerator = null;
    Panel classPanel = null;
    Panel descriptorPanel = null;
    List pdList = null;
    /**
     * Element i is the descriptor whose name is item i of pdList; the list and the vector are
     * always changed together so that these indices match, and the same holds for the method and
     * event-set pairs.
     */
    Vector pdVec = null;
    List mdList = null;
    Vector mdVec = null;
    List esdList = null;
    Vector esdVec = null;

    public genBeanInfo()
{
        super("Generate BeanInfo files");
        this.setLayout(new BorderLayout());

        classPanel = new Panel();
        classPanel.setLayout(new GridLayout(0, 2, 5, 5));
        classPanel.add(new Label("Full Bean class name", Label.RIGHT));
        className = new TextField("Enter bean class name here");
        // Pressing Enter in the field fires an action event, which loads the typed class.
        className.addActionListener(this);
        classPanel.add(className);
        classPanel.add(new Label("Required stop class", Label.RIGHT));
        stopChoice = new Choice();
        // An empty placeholder so the choice has an item before any class is loaded.
        stopChoice.add("");
        stopChoice.addItemListener(this);
        classPanel.add(stopChoice);
        this.add(classPanel, BorderLayout.NORTH);

        descriptorPanel = new Panel();
        descriptorPanel.setLayout(new BorderLayout());
        Panel dp1 = new Panel();
        dp1.setLayout(new GridLayout(1, 3, 5, 5));
        Panel dp2 = new Panel();
        dp2.setLayout(new GridLayout(1, 3, 5, 5));
        dp1.add(new Label("Property descriptors", Label.CENTER));
        dp1.add(new Label("  Method Descriptors", Label.CENTER));
        dp1.add(new Label("EventSet Descriptors", Label.CENTER));
        // Fifteen visible rows, with multiple selection allowed.
        pdList = new List(15, true);
        pdVec = new Vector();
        dp2.add(pdList);
        mdList = new List(15, true);
        mdVec = new Vector();
        dp2.add(mdList);
        esdList = new List(15, true);
        esdVec = new Vector();
        dp2.add(esdList);
        descriptorPanel.add(dp1, BorderLayout.NORTH);
        descriptorPanel.add(dp2, BorderLayout.SOUTH);
        this.add(descriptorPanel, BorderLayout.CENTER);

        Panel bpanel = new Panel();
        bpanel.setLayout(new GridLayout(1, 3, 5, 5));
        generateButton = new Button("Generate");
        generateButton.addActionListener(this);
        bpanel.add(generateButton);
        genSaveButton = new Button("Generate SaveInfo");
        genSaveButton.addActionListener(this);
        bpanel.add(genSaveButton);
        exitButton = new Button("Exit");
        exitButton.addActionListener(this);
        bpanel.add(exitButton);
        this.add(bpanel, BorderLayout.SOUTH);

        pack();
        setVisible(true);
        addWindowListener(this);
    }

    /**
     * Clears both the list and the vector before refilling them, so their indices line up from
     * zero.
     */
    private void initialiseFeatureList(List list, Vector vec, FeatureDescriptor[] fds)
    {
        list.removeAll();
        vec.removeAllElements();
        for (int i = 0; i < fds.length; i++)
        {
            list.add(fds[i].getName());
            vec.addElement(fds[i]);
        }
    }

    /**
     * Appends only descriptors whose names are not already listed, scanning the whole list for
     * each one; e.g. a list ["name","value"] with new descriptors "value","size" gains only
     * "size", added at the end of both the list and the vector. A name repeated within fds is kept
     * once, because its first copy is already in the list.
     */
    private void extendFeatureList(List list, Vector vec, FeatureDescriptor[] fds)
    {
        int i, j;
        String name;
        boolean localListHasName;

        i = 0;

        while (i < fds.length)
        {
            name = fds[i].getName();

            j = 0;
            localListHasName = false;

            while (j < list.getItemCount() && !localListHasName)
            {
                if (list.getItem(j).equals(name))
                {
                    localListHasName = true;
                }
                else
                {
                    j++;
                }
            }
            if (!localListHasName)
            {
                list.add(fds[i].getName());
                vec.addElement(fds[i]);
            }
            i++;
        }
    }

    private void selectStopClass(String sName)
{
        // The previous stop class decides replace versus extend; after a failed load stopClass is
        // null, so the next selection replaces the lists.
        oldStopClass = stopClass;
        stopName = sName;
        try
        {
            stopClass = Class.forName(stopName);
        }
        catch (ClassNotFoundException cnfe)
        {
            ErrorHandler.reportExceptionExtra(cnfe, (new StringBuffer()).append("StopClass ").append(stopName).append(" not found").toString(), this);
            stopClass = null;
        }

        if (stopClass != null)
        {
            BeanInfo info = null;
            try
            {
                // Introspects features from beanClass down to, but excluding, stopClass and its
                // ancestors, so a higher stop class exposes more inherited descriptors.
                info = Introspector.getBeanInfo(beanClass, stopClass);
            }
            catch (IntrospectionException ie)
            {
                ErrorHandler.reportExceptionExtra(ie, "Introspection error on class " + sName, this);
            }
            if (oldStopClass == null)
            {
                initialiseFeatureList(pdList, pdVec, info.getPropertyDescriptors());
                initialiseFeatureList(mdList, mdVec, info.getMethodDescriptors());
                initialiseFeatureList(esdList, esdVec, info.getEventSetDescriptors());
            }
            else
            {
                extendFeatureList(pdList, pdVec, info.getPropertyDescriptors());
                extendFeatureList(mdList, mdVec, info.getMethodDescriptors());
                extendFeatureList(esdList, esdVec, info.getEventSetDescriptors());
            }
        }
    }

    public void itemStateChanged(ItemEvent e)
{
        // Only selections made in the stop-class choice are handled.
        if (e
                .getSource() == stopChoice)
        {
            selectStopClass(stopChoice.getSelectedItem());
        }
    }

    private void setBeanClass(String beanName)
{
        this.beanName = beanName;
        try
        {
            beanClass = Class.forName(beanName);
        }
        catch (ClassNotFoundException cnfe)
        {
            ErrorHandler.reportExceptionExtra(cnfe, "Class " + beanName + " not found", this);
            beanClass = null;
        }
        // The old bean's superclasses are cleared before refilling or restoring the placeholder.
        stopChoice.removeAll();

        if (beanClass != null)
        {
            Class superc = beanClass;
            // Walks up the hierarchy until getSuperclass returns null, so item 0 is the direct
            // superclass and the last item is the root class.
            while (null != (superc = superc.getSuperclass()))
            {
                stopChoice.add(superc.getName());
            }
            stopChoice.select(0);
            // Cleared so that the selectStopClass call below sees no previous stop class and
            // replaces the last bean's lists instead of appending to them.
            stopClass = null;
            // The first introspection stops at the direct superclass, so at first only the
            // features the bean class itself adds are listed.
            selectStopClass(beanClass.getSuperclass().getName());
        }
        else
        {
            stopClass = null;
            // Keeps the choice non-empty when the class could not be loaded.
            stopChoice.add("");
        }
    }

    public void actionPerformed(ActionEvent e)
{
        if (e
                .getSource() == className)
        {
            setBeanClass(className.getText());
        }
        else if (e
                .getSource() == generateButton)
        {
            // A new generator is built on each click, and it is given the properties, then the
            // methods, then the event sets before terminateFile closes its output.
            outputGenerator = new genBeanOutput(beanClass, beanName);
            outputGenerator.addPropertyDescriptors(pdList, pdVec);
            outputGenerator.addMethodDescriptors(mdList, mdVec);
            outputGenerator.addEventSetDescriptors(esdList, esdVec);
            outputGenerator.terminateFile();
        }
        else if (e
                .getSource() == genSaveButton)
        {
            // Only the construction call happens here; the result is kept in saveGenerator.
            saveGenerator = new genBeanSave(beanClass, beanName, pdList, pdVec);
        }
        else if (e.getSource() == exitButton)
        {
            System.exit(0);
        }
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowClosing(WindowEvent e)
{
        // Closing the window ends the whole JVM instead of just disposing of the frame.
        System.exit(0);
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowOpened(WindowEvent e)
    {
    }

    public static final void main(String[] args)
    {
        // A single argument preloads that class. setText alone fires no action event, so
        // setBeanClass is called directly. Any other argument count leaves the placeholder text in
        // the field.
        genBeanInfo gbi = new genBeanInfo();
        if (args.length == 1)
        {
            gbi.className.setText(args[0]);
            gbi.setBeanClass(args[0]);
        }
    }
}
