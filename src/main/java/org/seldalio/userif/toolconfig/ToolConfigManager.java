/*
 * Keeps one shared frame that holds the configuration editors as tabs, with OK, Apply, Cancel and
 * Help buttons along the bottom. Callers get it through instance(), which builds it hidden on
 * first use. Apply runs applyChanges on the selected tab only. OK applies every editor and Cancel
 * cancels every editor, and both then dispose the frame. Preference listeners registered here are
 * passed on to each editor, so events come from the editors themselves.
 */
package org.seldalio.userif.toolconfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import org.seldalio.system.BrowserControl;
import org.seldalio.system.DefaultDirectories;
import org.seldalio.system.ErrorHandler;

/**
 * <p>Title: ToolConfigManager</p>
 * <p>Description: Global manager of the MultiVerse tool configuration
 * editors. The configuration editors are presented in a
 * tabbed pane.
 *
 */

public class ToolConfigManager extends JFrame
                               implements ActionListener, WindowListener
{
  /**
   * Created lazily by instance(). Disposing the frame does not clear this field, so later calls
   * return the same object with the same editor instances.
   */
  private static ToolConfigManager theConfigManager;
  private JTabbedPane jtp;
  private JPanel buttonPanel;
  private JButton okButton;
  private JButton applyButton;
  private JButton cancelButton;
  private JButton helpButton;
  /**
   * Each element must be both a ConfigEditorInterface and a Component, because the code casts to
   * each. Vector order sets the tab order and the order in which editors are applied or cancelled.
   */
  private Vector editors;

  private ToolConfigManager()
  {
    super("Configuration Editor");
    ImageIcon mvIcon = 
      new ImageIcon("systemicons/darkjfish16b.gif");
    setIconImage(mvIcon.getImage());
    getContentPane().setLayout(new BorderLayout());
    setSize(500,360);
    setVisible(false);
    jtp = new JTabbedPane();
    getContentPane().add(jtp,BorderLayout.CENTER);
    editors = new Vector();

    // Add in all the sub-editors that are available/needed.
    editors.addElement(new PathEditor());
    editors.addElement(new ToolbarEditor());
    editors.addElement(new MenuCustomEditor());
    editors.addElement(new mvSystemColorEditor());

    // Build up the tabbed pane for all the required configurable items.
    for(int i = 0; i < editors.size(); i++)
    {
      jtp.addTab(((ConfigEditorInterface)editors.elementAt(i)).getEditorName(),
        (Component)editors.elementAt(i));
    }
    okButton = new JButton("OK");
    okButton.addActionListener(this);
    applyButton = new JButton("Apply");
    applyButton.addActionListener(this);
    cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(this);
    helpButton = new JButton("Help");
    helpButton.addActionListener(this);

    buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridLayout(1,4));
    buttonPanel.add(okButton);
    buttonPanel.add(applyButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);
    getContentPane().add(buttonPanel,BorderLayout.SOUTH);
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
  }

  public static ToolConfigManager instance(){
    if (theConfigManager==null)
      theConfigManager= new ToolConfigManager();
    return theConfigManager;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Dispatch uses the action command, which for these buttons defaults to their label text, so
    // changing a label means changing the matching string here too.
    if(e.getActionCommand().equals("Apply")){
      Component comp = jtp.getSelectedComponent();
      // The instanceof check stops Apply from failing when the selected tab holds a component that
      // is not an editor.
      if(comp instanceof ConfigEditorInterface)
         ((ConfigEditorInterface)comp).applyChanges();
    }
    else if(e.getActionCommand().equals("Cancel"))
    {
      Enumeration enumeration = editors.elements();
      while (enumeration.hasMoreElements())
        ((ConfigEditorInterface)enumeration.nextElement()).cancelChanges();
      // instance() returns this same frame here, because the field is set once construction
      // finishes.
      ToolConfigManager.instance().dispose();
      ToolConfigManager.instance().setVisible(false);
    }
    else if(e.getActionCommand().equals("OK")){
      Enumeration enumeration = editors.elements();
      while (enumeration.hasMoreElements())
        ((ConfigEditorInterface)enumeration.nextElement()).applyChanges();
      ToolConfigManager.instance().dispose();
      ToolConfigManager.instance().setVisible(false);
    }
   else if(e.getActionCommand().equals("Help"))
   {
     // Builds a file URL from the install directory to the preferences help page and hands it to
     // the system browser.
     BrowserControl.displayURL("file:"+DefaultDirectories.getInstallDir()+
       "/documents/ref/viewmenu/prefindex.htm");
   }
  }

  private void shutDown() {
    dispose();
    ToolConfigManager.instance().setVisible(false);
  }

  public void addPreferenceChangeListener(PreferenceChangeListener item)
  {
    // Need to notify all of the editors of the new listener.
    Enumeration e = editors.elements();
    // Each editor receives the listener separately, since events are fired by the editors and not
    // by this frame.
    while(e.hasMoreElements())
      ((ConfigEditorInterface)e.nextElement()).addPreferenceChangeListener(item);
  }

  public void removePreferenceChangeListener(PreferenceChangeListener item)
  {
    // An exception from any editor stops the loop and is reported, so editors later in the vector
    // may still hold the listener.
    try{
    // Need to notify all of the editors of the removed listener.
    Enumeration e = editors.elements();
    while(e.hasMoreElements())
      ((ConfigEditorInterface)e.nextElement()).removePreferenceChangeListener(item);
    }
    catch(Exception e){
      ErrorHandler.reportError("Failed to remove preferences Listener",this);
    }
  }

 public void windowActivated    (WindowEvent e) {}
 public void windowClosed       (WindowEvent e) {}
 public void windowClosing      (WindowEvent e){
    // Cancels pending edits in every editor, as the Cancel button does, but does not dispose the
    // frame; the default close operation handles that.
    Enumeration enumeration = editors.elements();
    while (enumeration.hasMoreElements())
      ((ConfigEditorInterface)enumeration.nextElement()).cancelChanges();
 }
 public void windowDeactivated  (WindowEvent e) {}
 public void windowDeiconified  (WindowEvent e) {}
 public void windowIconified    (WindowEvent e) {}
 public void windowOpened        (WindowEvent e) {}

}
