/*
 * Builds the "View" menu: an overlay panel checkbox, a property tree checkbox, trigger, assessment
 * and expression items (added only when endUser is false), a Console submenu and a tool
 * preferences item. Checkbox clicks all go to actionPerformed, which dispatches on the action
 * command string, while the other items are anonymous AbstractActions that call the UiManager
 * singleton or ToolConfigManager directly. The constructor creates the ConsolePanel before
 * building the Console submenu. Every console action checks isActiveConsole, so if panel creation
 * failed, those items do nothing.
 */
package org.seldalio.userif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.console.ConsoleException;
import org.seldalio.userif.console.ConsolePanel;
import org.seldalio.userif.overlay.OverlayControl;
import org.seldalio.userif.toolconfig.ToolConfigManager;

public class ViewMenu extends JMenu implements ActionListener {

   // private vars
   private JFrame overlayFrame=null;
   private OverlayControl overlayManager;
   private EditHelper editHelper;
   private UiManager uiManager;
   private JMenu consoleMenu;
   private JCheckBoxMenuItem propertyTreeEnabled;
   private JCheckBoxMenuItem showConsole;
   private JCheckBoxMenuItem showOverlays;
   private JCheckBoxMenuItem echoConsole;

   private JMenuItem clearConsole;
   /**
    * Package-private so the anonymous logging actions can swap each other's enabled state.
    */
   JMenuItem setConsoleLog, stopConsoleLog;
   private JSeparator fileSep;
   private JMenuItem triggerEdit;
   private JMenuItem prefs;
   private JMenuItem assess;
   private JMenuItem expressions;
   private JFrame consoleFrame=null;
   /**
    * Static, so it is shared by every ViewMenu; each constructor assigns a new panel here,
    * replacing the one an earlier menu made.
    */
   static ConsolePanel theLog = null;
   /**
    * Set only by createConsole on success; it stays false if ConsoleException is thrown.
    */
   boolean isActiveConsole = false;

   /**
    * Chooses between a separate "Console Log" frame and a panel handed to UiManager via
    * setConsoleDisplayed; the show and hide paths below branch on it.
    */
   private boolean createConsoleInFrame = false;
   private AbstractAction clearCon;
   private AbstractAction setConLog;
   private AbstractAction stopConLog;
   private AbstractAction editTriggers;
   private AbstractAction enterPrefEdit;
   private AbstractAction assessAction;
   private AbstractAction expressionsAction;
   
   /**
    * Action command strings matched in actionPerformed; each checkbox must carry a distinct one
    * for the dispatch to work.
    */
   private static final String OVERLAY = "show overlay panel";
   private static final String EDIT = "edit interface";
   private static final String TREE = "show property tree";
   private static final String SHOW = "show console";
   private static final String ECHO = "echo console";
   private static final String CLEAR = "clear console";
   private static final String SET = "start console logging";
   private static final String STOP = "stop console logging";

   private ButtonGroup plafGroup;

   public ViewMenu(UiManager uiManager, EditHelper editHelper, boolean endUser) {
      super("View");
      this.uiManager = uiManager;
      this.editHelper = editHelper;

      // Created even for end users (just not added), so enableOverlays and setOverlayMenuState
      // never hit a null item.
      showOverlays = new JCheckBoxMenuItem("Overlay Panel",false);
      if(!endUser){
         add(showOverlays);
      }
      // Stays disabled until enableOverlays(true) is called.
      showOverlays.setEnabled(false);
      showOverlays.addActionListener(this);
      showOverlays.setActionCommand(OVERLAY);

      add(propertyTreeEnabled = new JCheckBoxMenuItem("Property Tree",false));
      propertyTreeEnabled.addActionListener(this);
      propertyTreeEnabled.setActionCommand(TREE);

      editTriggers=new AbstractAction("Trigger conditions...") {
          public void actionPerformed(ActionEvent e) {
              UiManager.getUiManager().showTriggerManagementControls();
          }
      };
      if(!endUser){
         add(new JSeparator());
         // triggerEdit, assess and expressions remain null in end-user mode, which is why
         // setTriggerConditionsEnabled null-checks each one.
         triggerEdit = add(editTriggers);
         
         triggerEdit.setToolTipText("View and edit trigger conditions for the current interface");
         triggerEdit.setEnabled(false);
         assess=add(assessAction=new AbstractAction("Assessment options...") {
            public void actionPerformed(ActionEvent e) {
                UiManager.getUiManager().showAssessmentOptions();
            }
         });
         assess.setEnabled(false);
         
         assess.setToolTipText("View and edit the assessment options for the current interface");
   
         expressions=add(expressionsAction=new AbstractAction("Expression helpers...") {
            public void actionPerformed(ActionEvent e) {
                UiManager.getUiManager().showExpressionHelpers();
            }
         });
         expressions.setEnabled(false);
         
         expressions.setToolTipText("Create, view and edit expression helpers to generate function curves");
      }

      // console menu
      if (!isActiveConsole)
         createConsole();             // intialization

      // isActiveConsole was set by the createConsole call just above, so these items can rely on
      // it when clicked.
      consoleMenu = new JMenu("Console");
      consoleMenu.add(showConsole = new JCheckBoxMenuItem("Show Console",false));
      showConsole.addActionListener(this);
      showConsole.setActionCommand(SHOW);
      showConsole.setMnemonic('H');

      consoleMenu.add(echoConsole = new JCheckBoxMenuItem("Echo Console",true));
      echoConsole.addActionListener(this);
      echoConsole.setActionCommand(ECHO);
      echoConsole.setMnemonic('C');

      clearConsole = consoleMenu.add(clearCon =new AbstractAction("clear console") {
         public void actionPerformed(ActionEvent e) {
            if (isActiveConsole)
               theLog.clearConsole();
         }
      });

      clearConsole.setMnemonic('L');
      fileSep=new JSeparator();
      consoleMenu.add(fileSep);

      // The start and stop items swap enabled state only if theLog reports a log file after
      // setConsoleLogOptions; if no log file results, start stays enabled.
      setConsoleLog = consoleMenu.add(setConLog=new AbstractAction("start console logging") {
         public void actionPerformed(ActionEvent e) {
            if (isActiveConsole){
               theLog.setConsoleLogOptions();

               if (theLog.isLogFile() == true) {
                  setConsoleLog.setEnabled(false);
                  stopConsoleLog.setEnabled(true);
               }
            }
         }
      });
      setConsoleLog.setEnabled(true);
      setConsoleLog.setMnemonic('A');

      // Mirror of the start action: items swap back only once isLogFile reports false after
      // closing.
      stopConsoleLog = consoleMenu.add(stopConLog=new AbstractAction("stop console logging") {
         public void actionPerformed(ActionEvent e) {
            if (isActiveConsole){
               theLog.closeLogfile();
               if (theLog.isLogFile() == false) {
                  stopConsoleLog.setEnabled(false);
                  setConsoleLog.setEnabled(true);
               }
            }
         }
      });

      // Initial state matches "not logging": start enabled, stop disabled.
      stopConsoleLog.setEnabled(false);
      stopConsoleLog.setMnemonic('O');

      add(new JSeparator());
      add(consoleMenu);
      add(new JSeparator());

      prefs = add(enterPrefEdit=new AbstractAction("Tool preferences...") {
         public void actionPerformed(ActionEvent e) {
            ToolConfigManager.instance().setVisible(true);
         }
      });
   }    // end of constructor

   /**
    * Enables or disables the three per-interface editors together; null items (end-user mode) are
    * skipped.
    */
   public void setTriggerConditionsEnabled(boolean b){
      if (triggerEdit!=null)
         triggerEdit.setEnabled(b);
      if(assess!=null)
         assess.setEnabled(b);
      if(expressions!=null)
         expressions.setEnabled(b);
   }

   /**
    * Changing availability also unchecks the item. setState fires no ActionEvent, so
    * editHelper.overlayPanelVis is not called from here.
    */
   public void enableOverlays(boolean b){
      showOverlays.setEnabled(b);
      showOverlays.setState(false);
   }
   
   /**
    * In the framed case, the frame is packed but not shown; it becomes visible only through the
    * SHOW checkbox or setShowConsole. In the unframed case, the panel is only created here, and
    * UiManager places it later.
    */
   private void createConsole() {
      try {
         if (createConsoleInFrame) {
            consoleFrame = new JFrame("Console Log");
            consoleFrame.getContentPane().add(theLog = new ConsolePanel(true));
            consoleFrame.pack();
            isActiveConsole = true;
         }
         else {
            theLog = new ConsolePanel(true);
            isActiveConsole = true;
         }
      }
      catch (ConsoleException e) {
      // On failure, isActiveConsole stays false and theLog keeps its previous value.
      ErrorHandler.reportException(e,this);
      }
   }

   public boolean isConsoleLogging(){
      return theLog.isLogFile();
   }

   /**
    * Only JCheckBoxMenuItem sources are handled. Swing has already toggled the item before this
    * runs, so getState gives the new value, e.g. checking "Property Tree" passes true to
    * UiManager.
    */
   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();

      if (source instanceof JCheckBoxMenuItem) {
         if (e.getActionCommand().equals(TREE)) {
            uiManager.setPropertyTreeEnabled(propertyTreeEnabled.getState());
         }
         else if (e.getActionCommand().equals(SHOW)) {
            if (isActiveConsole) {
               if (createConsoleInFrame)
                  consoleFrame.setVisible(showConsole.getState());
               else{
                  uiManager.setConsoleDisplayed(theLog, showConsole.getState());
               }
            }
         }
         else if (e.getActionCommand().equals(OVERLAY)) {
            enableOverlayPanel(showOverlays.getState());
         }
         else if (e.getActionCommand().equals(ECHO)) {
            if (isActiveConsole)
               theLog.setEchoStreams(echoConsole.getState());
         }
      }
   }

   protected void setCurrentFrame(InterfaceFrame frame){
   }

   /**
    * Programmatic counterpart of the SHOW branch. setState fires no ActionEvent, so this method
    * updates the display itself as well as the checkbox.
    */
   protected void setShowConsole(boolean b){
      if(isActiveConsole){
         showConsole.setState(b);
         if(createConsoleInFrame)
            consoleFrame.setVisible(b);
         else
            uiManager.setConsoleDisplayed(theLog, b);
      }
   }

   /**
    * Called for user clicks on the overlay checkbox; visibility is handled entirely by editHelper.
    */
   protected void enableOverlayPanel(boolean b) {
      editHelper.overlayPanelVis(b);
   }   

   /**
    * Updates only the checkmark; the overlay panel itself is unaffected.
    */
   protected void setOverlayMenuState(boolean b){
      showOverlays.setState(b);
   }

   /**
    * Sets the checkbox and then pushes the same value to UiManager, matching what a user click on
    * TREE does.
    */
   protected void setPropertyTreeEnabled(boolean b){
       propertyTreeEnabled.setState(b);
       uiManager.setPropertyTreeEnabled(propertyTreeEnabled.getState());
   }

}
