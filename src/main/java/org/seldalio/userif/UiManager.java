package org.seldalio.userif;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameListener;

import org.seldalio.expr.ui.ExpressionHelperDialog;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.access.ModelLoadException;
import org.seldalio.print.JSPageable;
import org.seldalio.print.JSPrintable;
import org.seldalio.system.BrowserControl;
import org.seldalio.system.DefaultDirectories;
import org.seldalio.system.Directories;
import org.seldalio.system.ErrorHandler;
import org.seldalio.trigger.visual.TriggerConditionEditor;
import org.seldalio.trigger.visual.TriggerManagementControls;
import org.seldalio.userif.assess.AssessOptionsDialog;
import org.seldalio.userif.console.ConsolePanel;
import org.seldalio.userif.deploy.DeployManager;
import org.seldalio.userif.deploy.ImportTask;
import org.seldalio.userif.deploy.PatchUtil;
import org.seldalio.userif.filechooser.FileChooser;
import org.seldalio.userif.overlay.OverlayControl;
import org.seldalio.userif.repository.ModelRepository;
import org.seldalio.userif.repository.NewMenuHelper;
import org.seldalio.userif.repository.ObjectRepository;
import org.seldalio.userif.toolconfig.PreferenceChangeEvent;
import org.seldalio.userif.undo.UndoHelper;
import org.seldalio.xml.XMLReadHelper;

/*******************************************************************************
* UiManager is a top level manager class for UserIf objects. UserIf objects are
* responsible for setting up and deploying the SeldaLio GUI. The role of
* UiManager is to handle interaction with the GUI through the menus and
* toolbars.
******************************************************************************/

public abstract class UiManager {

  // public variables

  public static final String SELDALIO_FILE_DESCR =
                             "SeldaLio Interface File (*.jsm, *.jsxml)" ;
  public static final String SELDALIO_ARCH_DESCR =
                             "SeldaLio Archive File (*.jsa)" ;
  public static final String SELDALIO_EXT = ".jsm" ;
  public static final String XML_EXT = ".jsxml" ;
  public static final String ARCH_EXT = ".jsa" ;

  /**
   * The UiManager operates on different operating systems independently, but
   * occasionally needs to know what the character representing a directory
   * separator is.
   */
  public static final String DEFAULT_WINDOWS = "\\" ;
  public static final String DEFAULT_UNIX = "/" ;

  private static boolean windows =
    System.getProperty("os.name").indexOf("Windows") >= 0;

  private static String separator = (windows)? DEFAULT_WINDOWS: DEFAULT_UNIX;

  /**
   * UiManager may operate with a number of different file types; keys making
   * these types clear for different referencing.
   */
  public static final int IF_FILE = 0 ;
  public static final int MVA_FILE = 1 ;
  public static final int MVB_FILE = 2 ;
  public static final int WEB_FILE = 3 ;
  public static final int JPG_FILE = 4 ;
  public static final int KEY_FILE = 5 ;

  /**
   * A counter appended to newTitleBase when naming new files
   */
  private int titleCount = 1;

  /**
   * A reference to the dialogs for editing the simulation options for the
   * assessment blocks.
   */
  private AssessOptionsDialog assessOptions ;

  /**
   * The dialog for editing the expression helper functions.
   */
  private ExpressionHelperDialog expressionDialog ;

  /**
   * A static temporary string for a new file name
   */
  public static String newTitleBase;

  /**
   * Static instance of UiManager that allows outside classes to get a
   * reference to the managing UiManager instance.
   */

  protected static UiManager theInstance = null;

  /**
   * The UserIf object that I am managing
   */

  private UserIf managedInterface;

  /**
   * The global 'edit helper' is a part of the editing interface, there is the
   * one global instance that should be accessed via the UiManager. This
   * provides and supports the user interface for editing the current
   * visualisation blocks.
   */

  protected EditHelper editHelper;

  /**
   * A global Property Tree reference.
   */

  protected PropertyTree propertyTree = null;


  /**
   * Vetoable change listener responsible for keeping the window manager
   * informed when to permit a frame being closed. Is should be added whenever
   * an interface frame is added and removed when its removed.
   */

  private CloseVeto closeVetoer = new CloseVeto () ;

  /**
   * A collection of all the interfaces that are currently open.
   */

  protected Hashtable openInterfaces  = new Hashtable();

  /**
   * A reference to the currently active InterfaceFrame
   */

  protected InterfaceFrame currentInterface ;

  /**
   * A reference to the view menu.
   */

  protected ViewMenu viewMenu ;

  /**
   * A reference to the file menu.
   */

  protected FileMenu fileMenu ;

  /**
   * A reference to the edit menu.
   */

  protected EditMenu editMenu ;

  /**
   * A reference to the drawing toolbar.
   */

  private DrawingToolbar drawingToolbar ;

  /**
   * A reference to the insert menu.
   */

  private InsertMenu insertMenu ;

  /**
   * A reference to the help menu.
   */

  private HelpMenu helpMenu ;

  /**
   * A reference to the action menu.
   */

  protected ActionMenu actionMenu ;

  /**
   * A reference to the objects menu.
   */

  private ObjectMenu objectMenu ;

  /**
   * A reference to the builders menu.
   */

  private BuilderMenu builderMenu ;

  /**
   * A reference to the windows menu.
   */

  private WindowMenu windowMenu ;

  /**
   * Reference to the model menu.
   */

  private ModelMenu modelMenu;

    /**
   * Number of the current web preview directory, cycling from 1 to 5
   */
  private int previewNum = 0;

  /**
   * The page format chosen in page setup, used for printing
   */
  private PageFormat newformat = null;

   /**
    * Whether running in end user mode
    */
  protected boolean endUser = false;


  // private fields that keep track of the current saved file directories

  private String mvDirectory = Directories.getInterfaceDir();
  private String mvbDirectory = Directories.getBeansDir();
  private String webDirectory = Directories.getDeployDir();

  private InternalFrameListener frameListener = new UiManagerClosure(this);

/*******************************************************************************
* Get the managing UiManager.
* @return the current UiManager.
******************************************************************************/
  public static UiManager getUiManager() {
    return theInstance;
  }
  /**
   * Get a new interface frame.
   * @return the new interface.
   */
  protected InterfaceFrame getNewInterfaceFrame() {
    InterfaceFrame newFrame = new InterfaceFrame(editHelper);
    newFrame.setModelAccess(getNewModelAccess());
    editHelper.setActiveInterface(newFrame);
    return newFrame;
  } /* getNewInterfaceFrame */

  /**
   * Complete the model load now that the property tree viewer is ready
   * @param interfaceFrame the interface frame with a loaded model to complete.
   */
  public void completeModelLoad(InterfaceFrame interfaceFrame) {
    if (interfaceFrame != this.currentInterface) {
      System.out.println("Interface completion error: interfaces do not match");
    } else {
      try {
        this.currentInterface.createModelResourceManager() ;
      } catch (Exception e) {}
      this.currentInterface.initialisePropertyTreeViewer(this.propertyTree);
      setEditEnabled(false) ;                         // start in browse mode
      registerInterface() ;                           // register the new interface
      enableFileSaveAndPrint();
      enableOverlaysMenuOption(true);                 // enable overlays from the start
      setAllMenuExtraStrings();
      addAllMenuExtraItems();
      windowMenu.setEnabled(true);
      if (!endUser) { setEditEnabled(true); }         // editing allowed unless in end user mode
      // reflect the save state of the interface
      setSaveButtonState(this.currentInterface.isWasEdited()) ;

      // Tell the trigger conditions editor to reference the associated interface frame
      TriggerManagementControls.instance().setInterfaceFrame(currentInterface) ;
    }
  } /* completeModelLoad */

/*******************************************************************************
* setEndUser sets whether in End User mode
*
* @param endUser boolean
******************************************************************************/
  public void setEndUser(boolean endUser) {
    this.endUser = endUser;
  }
/*******************************************************************************
* getNewModelAccess returns a new model access, to be called only
* by getNewInterfaceFrame();
*
* @return a new model access.
******************************************************************************/

  protected abstract ModelAccess getNewModelAccess() ;

/*******************************************************************************
* Set the base title string for newTitle.
*
* @param s String: base String.
******************************************************************************/

  public void setNewTitleBase(String s) {
    newTitleBase = s;
  }

/*******************************************************************************
* Sets the UserIf to be managed by this UiManager.
*
* @param managedInterface UserIf: the UserIf that this UiManager is managing.
******************************************************************************/

  public void setManagedInterface(UserIf managedInterface) {
    this.managedInterface = managedInterface;
  }

/*******************************************************************************
* Get the UserInterface
*
* @return a reference to the UserIf being controlled by this UiManager.
******************************************************************************/

  public UserIf getManagedInterface() {
    return this.managedInterface;
  }

/*******************************************************************************
* Get the EditHelper
*
* @return a reference to the global EditHelper.
******************************************************************************/

  public EditHelper getEditHelper() {
    return (this.editHelper);
  }

/*******************************************************************************
* getPropertyTree returns a reference to the global PropertyTree.
*
* @return the global property tree.
******************************************************************************/

  public PropertyTree getPropertyTree() {
    return this.propertyTree;
  }

/*******************************************************************************
* registerInterface
* - place the current interface into the list of opened interfaces.
******************************************************************************/

  public void registerInterface () {
    this.managedInterface.addInterfaceFrame(this.currentInterface);
    this.currentInterface.setEditHelper(editHelper);
    this.managedInterface.setActiveFrame(this.currentInterface);
    this.editHelper.setActiveInterface(this.currentInterface) ;
    try { this.currentInterface.setSelected(true); }
    catch (PropertyVetoException e) {}
    this.currentInterface.updateOverlays(true);
    this.editMenu.enableEditChoice(true) ;
    registerInterface (this.currentInterface) ;
    this.currentInterface.addInternalFrameListener(frameListener) ;
    this.currentInterface.addVetoableChangeListener(closeVetoer);
  } /* registerInterface */

/*******************************************************************************
* createInterface
*
* @param fileName the name of the file to create
******************************************************************************/

  public void createInterface (String fileName) {
    if (fileName.endsWith (SELDALIO_EXT))
      createInterface (fileName, null);
    else if (fileName.endsWith (XML_EXT))
      createXMLInterface (fileName);
  } /* createInterface */

/*******************************************************************************
* createInterface
*
* @parm fileName the name of the file to create
* @param modelname the name of the model to load, usually null
******************************************************************************/

  private void createInterface (String fileName, String modelName) {
    boolean success = false;
    InterfaceFrame oldInterface = null;
    oldInterface = this.currentInterface;
    if (!(this.openInterfaces.isEmpty()))
      this.clearAllMenuExtraItems();
    this.currentInterface = getNewInterfaceFrame() ;
    Beans.setDesignTime(true);
    // Tell the trigger manager the designtime status for comp registration
    this.currentInterface.getModelAccess().getTriggerManager().updateState() ;
    // Either load the specified model or read the fileName model
    if (modelName == null) {
      try {
        this.currentInterface.readIfObjectsFile(fileName) ;
        this.currentInterface.setWasEdited(false) ;
        verifyCurrentInterfaceEditable (oldInterface) ;
      } catch (ModelLoadException e) {
        reportModelLoadException(e) ;
        if (!(this.openInterfaces.isEmpty())) setActiveInterface(oldInterface) ;   // back from the new frame
        this.currentInterface = oldInterface;
        if (oldInterface != null) setActiveInterface(oldInterface) ;
        else disableEditMenus() ;
        return ;
      } // catch
    } else {      // load the specified model
      try { this.currentInterface.loadModel(fileName, modelName); }
      catch (ModelLoadException e) {
        reportModelLoadException(e) ;
        if (!(this.openInterfaces.isEmpty())) setActiveInterface(oldInterface) ;   // back from the new frame
        this.currentInterface = oldInterface;
        if (oldInterface != null) setActiveInterface(oldInterface) ;
        else disableEditMenus() ;
        return ;
      } /* catch */
    } /* else */
  } /* createInterface */

/*******************************************************************************
* importInterface
*
* @param fileName the name of the file to import
******************************************************************************/

  private void importInterface (String fileName) {
    try {
      if (!this.currentInterface.importIfObjectsFile(fileName)) {
        showFileEditError();
      }
      this.currentInterface.updateOverlays(true);
      this.currentInterface.setWasEdited(true);
      this.currentInterface.repaint();
    } catch (ModelLoadException e) {
      reportModelLoadException(e);
      return;
    }
  } /* importInterface */


/*******************************************************************************
* createNewInterface
* - open a new InterfaceFrame with the specified model.
* @param modelName String: the name of the model class to open.
******************************************************************************/

  public void createNewInterface (String modelName) {
    createInterface (this.newTitleBase + (this.titleCount++) + SELDALIO_EXT,
                     modelName) ;
    editProperties() ;
  } /* createNewInterface */

/*******************************************************************************
* openInterfaceFile
* - open an interface from a saved interface file.
******************************************************************************/

  public void openInterfaceFile  () {
    openInterfaceFile(null) ;
  } /* openInterfaceFile */

/*******************************************************************************
* openInterfaceFile
* - open an interface from a saved interface file, but first check if it is not
* already open.
* @param fileName the name of the file to open
******************************************************************************/

  public void openInterfaceFile (String fileName) {
    InterfaceFrame existingInterface = null ;
    if (fileName == null) fileName = getFileName(IF_FILE, SELDALIO_FILE_DESCR) ;
    if (fileName != null) {
      if ((existingInterface =
           (InterfaceFrame) this.openInterfaces.get(fileName)) != null) {
        if (existingInterface.isWasEdited ()) {
          int option =
            JOptionPane.showConfirmDialog (this.managedInterface,
              "Do you want to revert to the saved " +
              fileName.substring(fileName.lastIndexOf('/') + 1) + "?",
              "Unsaved Changes", JOptionPane.YES_NO_CANCEL_OPTION) ;
          if (option == JOptionPane.YES_OPTION) {
            disposeInterface (existingInterface) ;
            createInterface (fileName) ;
          } else if (option == JOptionPane.NO_OPTION)
            setActiveInterface (existingInterface) ;
        } else setActiveInterface (existingInterface) ;
      } else createInterface (fileName) ;
    } /* if (fileName != null) */
  } /* openInterfaceFile */

/*******************************************************************************
* closeCurrentInterface
* - close the currently active interface.
******************************************************************************/

  public void closeCurrentInterface() {
    closeInterface (this.currentInterface) ;
    this.deleteOnExit();
  } /* closeCurrentInterface */

/*******************************************************************************
* closeInterface
* - close the specified interface, allows for the possibility to cancel.
* @param closeInterface InterfaceFrame: frame to close.
* @return code for the user's response, JOptionPane.YES_OPTION, JOptionPane.NO_OPTION or
* JOptionPane.CANCEL.
******************************************************************************/

  private int closeInterface (InterfaceFrame closeInterface) {
    int option = -1 ;
    if (closeInterface.isWasEdited()) {
      option =
        JOptionPane.showConfirmDialog (this.managedInterface,
          "Do you want to save the changes you made to " +
          closeInterface.getFileName() + " ?","Unsaved Changes",
          JOptionPane.YES_NO_CANCEL_OPTION ) ;
      if (option == JOptionPane.YES_OPTION) {
        String fileName = getSaveFileName (false, closeInterface, IF_FILE,
                                           "SeldaLio Interface Files") ;
        if (fileName != null) {
          this.currentInterface.saveOverlayNames();
          DeployManager.getDeployManager().saveToAndCloseNewFile(fileName, closeInterface) ;
          removeInterface (closeInterface) ;
        } else option = JOptionPane.CANCEL_OPTION;
      } else if (option == JOptionPane.NO_OPTION) {
        disposeInterface (closeInterface) ;
      }
    } else {           // just close the frame straight away
      disposeInterface (closeInterface) ;              // remove other references
    }
    return (option) ;
  } /* closeInterface */

/*******************************************************************************
* registerInterface
* - register the specified interface.
* @param iframe InterfaceFrame: interface frame to register.
******************************************************************************/

  private void registerInterface (InterfaceFrame iframe) {
    this.openInterfaces.put(iframe.getFilePath(), iframe);
    this.windowMenu.registerInterfaceFrame(iframe);
  } /* registerInterface */

/*******************************************************************************
* deregisterInterface.
* - deregister the specified interface.
* @param iframe InterfaceFrame: interface frame to deregister.
******************************************************************************/

  private void deregisterInterface(InterfaceFrame iframe) {
    this.openInterfaces.remove (iframe.getFilePath());
    this.windowMenu.deregisterInterfaceFrame(iframe);
  } /* deregisterInterface */

/*******************************************************************************
* disposeInterface.
* - close and destroy the specified interface.
* @param removeInterface InterfaceFrame: interface frame to dispose of.
******************************************************************************/

  private void disposeInterface (InterfaceFrame removeInterface) {
    removeInterface (removeInterface) ;
    removeInterface.dispose() ;
    removeInterface.finalizeSeldalio();
  } /* disposeInterface */

/*******************************************************************************
* removeInterface
* - remove the specified interface.
* @param removeInterface InterfaceFrame: interface frame to dispose of.
******************************************************************************/

  private void removeInterface (InterfaceFrame removeInterface) {
    if (removeInterface.equals(this.currentInterface)) {
      this.editMenu.setEditMode(false);
      this.viewMenu.setTriggerConditionsEnabled(false) ;
      enableOverlaysMenuOption(false);            // turn off the overlay menu
      Beans.setDesignTime(false);
      // Tell the trigger manager the designtime status to terminate registration
      this.currentInterface.getModelAccess().getTriggerManager().updateState() ;
      this.fileMenu.disableSaveAndPrint();
      if (this.currentInterface.isEditEnabled ()) disableEditMenus();
      this.clearAllMenuExtraItems();
      this.propertyTree.setCurrentTree(null);
      // hide windows associated with this interface frame
      hideTriggerManagementControls() ;
      if (this.editHelper.isFrameActive()) {
        this.editHelper.clearEditor();
      }
      this.editHelper.overlayPanelVis(false);
      removeInterface.setVisible(false) ;
    } /***** if (removeInterface.equals(this.currentInterface)) *****/
    deregisterInterface (removeInterface) ;       // take it out of the registry
    removeInterface.removeVetoableChangeListener(closeVetoer) ;
    if (this.openInterfaces.isEmpty()) {
      this.editMenu.enableEditChoice(false) ;
      this.windowMenu.setEnabled(false);
    } /***** if (this.openInterfaces.isEmpty()) *****/
  } /* removeInterface */

/*******************************************************************************
* importInterfaceFile
* - import an interface file into the current interface.
******************************************************************************/

  public void importInterfaceFile() {
    String fileName = null;
    InterfaceFrame existingInterface = null;
    if ((fileName = getFileName(IF_FILE, SELDALIO_FILE_DESCR)) != null) {
      if ((existingInterface = (InterfaceFrame) this.openInterfaces
           .get(fileName)) != null) {
        int option =
          JOptionPane.showConfirmDialog(this.managedInterface,
          "This interface is already open. Do you want to import it?",
          "Unsaved Changes", JOptionPane.YES_NO_CANCEL_OPTION);
        if (option == JOptionPane.YES_OPTION) {
          importInterface(fileName);
        } else { // set focus on the already loaded interface
          setActiveInterface(existingInterface);
        }
      } else
        importInterface(fileName);
    } /* if (fileName != null) */
  } /* importInterfaceFile */

/*******************************************************************************
* saveCurrentInterface
* - save the current interface to file.
******************************************************************************/

  public void saveCurrentInterface() {
    String filePath = currentInterface.getFilePath();
    if (filePath != null) {
      File newfile = new File(filePath);
      if (newfile.exists() && !newfile.canWrite()) {
        JOptionPane.showMessageDialog(this.managedInterface,
          this.currentInterface.getFileName() +
          " is a read only file. You must save to a different file name.",
          "Read-Only File", JOptionPane.INFORMATION_MESSAGE) ;
        saveCurrentInterfaceAs();
      } else if (this.currentInterface.getFileName().startsWith (this.newTitleBase)) {
        saveCurrentInterfaceAs();
      } else {
        this.currentInterface.saveOverlayNames();
        DeployManager.getDeployManager().saveToFile(this.currentInterface);
        this.currentInterface.setWasEdited(false) ;
      }
    }
  } /* saveCurrentInterface */

/*******************************************************************************
 * saveInterface saves the interface given, as saveInterfaceAs does, and
 * restores the current interface
 */

  private void saveInterface(InterfaceFrame theInterface) {
    InterfaceFrame oldInterface = this.currentInterface;
    this.currentInterface = theInterface;
    saveCurrentInterface() ;
    this.currentInterface = oldInterface;
  } /* saveInterface */

/*******************************************************************************
 * saveInterfaceAs sets the currentInterface from parameter and then
 * calls save as to save we don't have to duplicate the save code for
 * this case
 */

  private void saveInterfaceAs(InterfaceFrame theInterface) {
    InterfaceFrame oldInterface = this.currentInterface;
    this.currentInterface = theInterface;
    saveCurrentInterfaceAs() ;
    this.currentInterface = oldInterface;                    // restore any old interface
  } /* saveInterfaceAs */

/*******************************************************************************
* saveCurrentInterfaceAs
* - save the current interface to file choosen by the user. New interface file
* is then registered.
******************************************************************************/

  public void saveCurrentInterfaceAs() {
    String fileName = null;
    fileName = saveAsOverride();
    if (fileName != null) {
      deregisterInterface(this.currentInterface);
      this.currentInterface.saveOverlayNames();
      DeployManager.getDeployManager().saveToNewFile(fileName, currentInterface);
      this.currentInterface.setFilePath(fileName);
      registerInterface(this.currentInterface);
      this.currentInterface.setWasEdited(false);
    }
  } /* saveCurrentInterfaceAs */

/*******************************************************************************
* saveAsOverride checks for overwriting file and if read-only in SaveAs
* actions does it recursively to catch any changes made to the path.
******************************************************************************/

  private String saveAsOverride() {
    // get a filename
    int option = JOptionPane.NO_OPTION;
    String fileName =
      getSaveFileName (true, this.currentInterface, IF_FILE,
                       SELDALIO_FILE_DESCR) ;
    // does the selected file already exist?
    if (fileName != null) {
      File newfile = new File(fileName);
      if (newfile.exists()) {
        // check if it is writable
        if (newfile.canWrite()) {
          option =
            JOptionPane.showConfirmDialog(this.managedInterface,
              fileName + " already exists.  Do you want to replace it?", "replace file?",
              JOptionPane.YES_NO_CANCEL_OPTION);
        } else {
          JOptionPane.showMessageDialog(this.managedInterface,
            this.currentInterface.getFileName() +
            " is a read only file. You must save to a different file name.",
            "File Access Error", JOptionPane.INFORMATION_MESSAGE);
        }
        if (option == JOptionPane.CANCEL_OPTION) fileName = null;
        else if (option == JOptionPane.NO_OPTION)
          fileName = saveAsOverride();
      }
    }
    return fileName;
  } /* saveAsOverride */

/*******************************************************************************
* saveAllInterfaces
* - save all the currently open interfaces to file.
******************************************************************************/

  public boolean saveAllInterfaces() {
    boolean safeToExit = true;
    InterfaceFrame interfaceToSave = null;
    String filePath = null;
    Object element = null;
    Object[] options = { "Yes", "Yes to All", "No", "No to All", "Cancel" };
    boolean askEachTime = true;
    int option = -1;
    Enumeration listInterfaces = this.openInterfaces.keys();
    while (listInterfaces.hasMoreElements()) {
      element = listInterfaces.nextElement();
      interfaceToSave = (InterfaceFrame) openInterfaces.get(element);
      if (interfaceToSave.isWasEdited()) {
        if (askEachTime == true)
          option = JOptionPane.showOptionDialog(this.managedInterface,
            "Do you want to save the changes you made to " +
            interfaceToSave.getFileName() + " ?", "Save",
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        if (option != -1) {
          switch (option) {
            case 0 : // yes for this one
              if (interfaceToSave.getFileName().startsWith (this.newTitleBase))
                saveInterfaceAs(interfaceToSave);
              if (interfaceToSave.isWasEdited()) {
                saveInterface(interfaceToSave);
              }
              setSaveButtonState(false);
              break;
            case 1 : // yes for all
              if (interfaceToSave.getFileName().startsWith (this.newTitleBase))
                saveInterfaceAs(interfaceToSave);
              if (interfaceToSave.isWasEdited()) {
                saveInterface(interfaceToSave);
              }
              setSaveButtonState(false);
              askEachTime = false;
              break;
            case 2 : // no for this one
              break;
            case 3 : // no for all
              return (true); // exit
            case 4 : // cancel
              return (false);
          } // switch
        } // if (option != -1)
      } // if (interfaceToSave.wasEdited)
    } // while (listInterfaces.hasMoreElements())
    return (safeToExit);
  } /* saveAllInterfaces */

/*******************************************************************************
 * deleteOnExit deletes the WebPreview directory under the start directory;
 * called on exit and when the current interface is closed.
 */

  private boolean deleteOnExit(){
    File mverseDir = new File(DefaultDirectories.getStartDir());
    String path = mverseDir.getAbsolutePath();
    File file = new File(path + separator + "WebPreview");
    return deleteDir(file);

  } /* deleteOnExit */

/*******************************************************************************
* deleteDir deletes a preview directory and all sub-diretories and files.
******************************************************************************/

  public static boolean deleteDir(File file){
    if (file.isDirectory()) {
      String[] files = file.list() ;
      for (int i = 0; i < files.length; i++)
      {
        String filename = files[i] ;
        String pathname = file.getAbsolutePath();
        String newPath = (pathname + separator + filename);
        File newfile = new File(newPath);
        deleteDir(newfile);
        newfile.delete();
      } /* for */
    } /* if */

    return file.delete();

  } /* deleteDir */

/*******************************************************************************
 * previewToWeb stores the web version of the current model in a numbered
 * preview directory and displays it in the browser.
 */

  public void previewToWeb() {
    previewNum = (previewNum < 5) ? previewNum + 1 : 1;
    File mverseDir = new File(Directories.getPreviewDir());
    String path = mverseDir.getAbsolutePath();
    File file = new File(path + separator + "Preview" + previewNum) ;
    if(!file.exists()){
      file.mkdirs();
    } /* if */
    else{
      deleteDir(file);
      file = new File(path + separator + "Preview" + previewNum);
      file.mkdirs();
    } /* else */

    File tempFile = null;
    boolean filecreated =true;
    String fname = "";
    try{
      tempFile = File.createTempFile("preview", ".jsm", file) ;
      this.currentInterface.saveOverlayNames();
      DeployManager.getDeployManager().webPreview(tempFile.getAbsolutePath().
                                                  replace('\\', '/'), currentInterface);
    }catch(IOException e ) {
      filecreated=false;
    }
    if (filecreated && tempFile != null) {
      if (tempFile.getAbsolutePath().endsWith(SELDALIO_EXT))
        fname = tempFile.getAbsolutePath().substring
                (0,tempFile.getAbsolutePath().lastIndexOf('.'));
      fname = fname+".html";

      File htmlfile = new File(fname);

      if (htmlfile.exists()){
        String url = "file://" + fname;
        BrowserControl.displayURL(url);
      } /* if */
      else{
       JOptionPane.showMessageDialog
         ( this.managedInterface, "File: " + fname + " does not exist",
           "Alert", JOptionPane.ERROR_MESSAGE) ;
      } /* else */
    } /* if */

  }

/*******************************************************************************
* importPatch runs the patch import utility.
******************************************************************************/
  public void importPatch() {
    new PatchUtil().importPatch();
  }
/*******************************************************************************
* saveCurrentToWeb
* - save the current interface to a jsm and html file choosen by the user.
******************************************************************************/

  public void saveCurrentToWeb() {
    String fileName = null;
    if((fileName = getSaveFileName (false, this.currentInterface, WEB_FILE,
                                    SELDALIO_FILE_DESCR)) != null) {
      this.currentInterface.saveOverlayNames();
      DeployManager.getDeployManager().saveToWeb(fileName, currentInterface);
    } /* if (fileName != null) */
  } /* saveCurrentToWeb */

/*******************************************************************************
* saveCurrentBean
* - save the current bean to file choosen by the user.
******************************************************************************/

  public void saveCurrentBean() {
    String beanFileName = null;
    Component selectedComp = null;
    if ((selectedComp = this.editHelper.getCurrentObject()) != null) {
      if ((beanFileName = setBeanFileName (new String [] { "mvb" },
                                           "MultiVerse Bean File"))
          != null)
        DeployManager.getDeployManager()
          .saveComponent(beanFileName, selectedComp, this.currentInterface);
    }
  } /* saveCurrentBean */

/*******************************************************************************
* openBean
* - open a saved bean.
******************************************************************************/

  public void openBean() {
    String beanFileName = null;
    // only allow to import beans when an interface is open
    if (!this.openInterfaces.isEmpty())
      if ((beanFileName = getFileName(MVB_FILE, "MultiVerse Bean File")) != null) {
        try { this.currentInterface.loadComponent(beanFileName) ; }
        catch (ModelLoadException e) { reportModelLoadException(e) ; return ; }
        this.currentInterface.setWasEdited(true) ;
        this.currentInterface.repaint() ;
      }
  } /* openBean */

/*******************************************************************************
 * showTriggerManagementControls displays the management window for trigger
 * conditions.
 */

  public void showTriggerManagementControls() {
    TriggerManagementControls.instance().setVisible(true) ;
  } /* showTriggerManagementControls */

/*******************************************************************************
 * hideTriggerManagementControls hides any windows for management of trigger
 * conditions.
 */

  public void hideTriggerManagementControls() {
    TriggerManagementControls.instance().setVisible(false) ;
    TriggerConditionEditor.instance().setVisible(false) ;
  } /* hideTriggerManagementControls */

/*******************************************************************************
* disableEditMenus
* - core call for edit menus disabled, this will disable the
* objects, builderMenu, editmenu and drawing toolbar.
******************************************************************************/

  public void disableEditMenus() {
    if (this.objectMenu != null)
      this.objectMenu.setEnabled(false);
    if (this.builderMenu != null) {
      this.builderMenu.setEnabled(false);
    }
    if (this.editMenu != null) {
      this.editMenu.setMenuOptionsEnabled(false) ;
      this.editMenu.setEditMode(false);
    }
    if (this.drawingToolbar != null)
      this.drawingToolbar.setEnabled(false);
    if (this.insertMenu != null)
      this.insertMenu.setEnabled(false);
    if (this.fileMenu != null)
      this.fileMenu.setImportEnabled(false);
    if (this.viewMenu != null)
      this.viewMenu.setTriggerConditionsEnabled(false);
    hideTriggerManagementControls() ;
  } /* disableEditMenus */

/*******************************************************************************
* enableEditMenus
* - core call for edit menus enabled and update undo, this will enable the
* objects, builderMenu, editmenu and drawing toolbar.
******************************************************************************/

  public void enableEditMenus() {
    // only enable builder menu for model builder frames
    if (this.currentInterface != null) {
      if (this.currentInterface.isBuilder() && this.builderMenu != null) {
        this.builderMenu.setVisible(true);
        this.builderMenu.setEnabled(true);
      }
      if (this.objectMenu != null)
        this.objectMenu.setEnabled(true);
      if (this.insertMenu != null)
        this.insertMenu.setEnabled(true);
    }
    if (this.editMenu != null)
      this.editMenu.setMenuOptionsEnabled(true);
    if (this.drawingToolbar != null)
      this.drawingToolbar.setEnabled(true);
    if (this.fileMenu != null)
      this.fileMenu.setImportEnabled(true);
    if (this.viewMenu != null)
      this.viewMenu.setTriggerConditionsEnabled(true);
    UndoHelper.getUndoHelper().updateUndoRedoActions(); // update the undo/redo's
  } /* enableEditMenus */

/*******************************************************************************
* enableOverlaysMenuOption
* - enable or disable the overlay menu option.
* @param enable boolean: true if overlay menu option is to be enabled.
******************************************************************************/

  public void enableOverlaysMenuOption (boolean enable) {
    if (this.viewMenu != null) this.viewMenu.enableOverlays (enable) ;
  } /* enableOverlaysMenuOption */

/*******************************************************************************
* setAllMenuExtraStrings
******************************************************************************/

  private void setAllMenuExtraStrings () {
        this.currentInterface.setFileMenuStrings();
        this.currentInterface.setActionMenuStrings() ;
        this.currentInterface.setObjectMenuStrings() ;
        if (currentInterface.isBuilder()) {
        }
  } /* setAllMenuExtraStrings */


/*******************************************************************************
* clearAllMenuExtraItems.
******************************************************************************/

  private void clearAllMenuExtraItems() {
    this.fileMenu.clearFileMenuExtras();
    this.actionMenu.clearActionMenuExtras();
    this.objectMenu.clearObjectMenuExtras();
    this.builderMenu.clearMenuItems();
    if (drawingToolbar != null)
      this.drawingToolbar.removeExtraToolBarActions();
  } /* clearAllMenuExtraItems */

/*******************************************************************************
* addAllMenuExtraItems.
******************************************************************************/

  private void addAllMenuExtraItems() {
    this.addFileMenuExtraItems();
    this.addActionMenuExtraItems();
    this.addObjectMenuExtraItems();
    if (this.currentInterface.isBuilder()) {
      Action[] actions = this.currentInterface.getBuilderActions() ;
      this.builderMenu.addActions(actions);
      this.drawingToolbar.addToolBarActions(actions);
    } /* if */
  } /* addAllMenuExtraItems */

/*******************************************************************************
* addFileMenuExtraItems
******************************************************************************/
  public void addFileMenuExtraItems() {
      String[] strs = this.currentInterface.getFileMenuExtraStrings();
      if (strs != null)
          this.fileMenu.addFileMenuExtras(strs);
  } /* addFileMenuExtraItems */

/*******************************************************************************
* setFileMenuExtraItems
******************************************************************************/
  public void setFileMenuExtraItems(JMenuItem[] extraItems) {
      this.currentInterface.setFileMenuExtraItems(extraItems);
  } /* setFileMenuExtraItems */

/*******************************************************************************
* getFileMenuExtraItems
******************************************************************************/
  public JMenuItem[] getFileMenuExtraItems() {
      JMenuItem[] extraItems = this.currentInterface.getFileMenuExtraItems();
      return (extraItems);
  } /* getFileMenuExtraItems */

/*******************************************************************************
* invokeFileMenuExtra
* @param extraNum int: the number of the extra file menu item.
* @param fileName String: name of file for the save.
******************************************************************************/
  public void invokeFileMenuExtra(int extraNum, String fileName) {
      this.currentInterface.invokeFileMenuExtra(extraNum, fileName);
  } /* invokeFileMenuExtra */

/*******************************************************************************
* addActionMenuExtraItems
******************************************************************************/
  public void addActionMenuExtraItems() {
    String[] strs = this.currentInterface.getActionMenuStrings();
    if (strs != null) {
      this.actionMenu.addActionMenuExtras(strs);
      actionMenu.setEnabled(true);
    } /* if */
  } /* addActionMenuExtraItems */

/*******************************************************************************
* addObjectMenuExtraItems
******************************************************************************/
  public void addObjectMenuExtraItems() {
    String[] strs = this.currentInterface.getObjectMenuStrings();
    if (strs != null)
      this.objectMenu.addObjectMenuExtras(strs);
  } /* addObjectMenuExtraItems */

/*******************************************************************************
* invokeActionMethod
******************************************************************************/
  public void invokeActionMethod(int extraNum) {
      this.currentInterface.invokeActionMethod(extraNum);
  } /* invokeActionMethod */


/*******************************************************************************
 * setActiveInterface
 */
  public void setActiveInterface (String framePath) {
      this.setActiveInterface((InterfaceFrame)openInterfaces.get(framePath));
  } /***** setActiveInterface *****/


/*******************************************************************************
 * setActiveInterface
 */
  public void setActiveInterface (InterfaceFrame newFrame) {
    this.editHelper.setActiveInterface(newFrame) ;
    if (this.currentInterface != newFrame) {
      this.clearAllMenuExtraItems();
      if (currentInterface.isEditEnabled())
        disableEditMenus();
      this.currentInterface = newFrame ;               // give it the new frame
      this.currentInterface.setEditHelper(editHelper) ;
      this.managedInterface.setActiveFrame(this.currentInterface) ;
      // get the windows menu to add it to the top of the windows list
      this.windowMenu.setActiveFrame(this.currentInterface);
      try { this.currentInterface.setSelected(true); }
      catch (PropertyVetoException e) {}

      this.editMenu.setEditMode(this.currentInterface.isEditEnabled()) ;
      this.viewMenu.setTriggerConditionsEnabled(true) ;
      Beans.setDesignTime(this.currentInterface.isEditEnabled()) ;
      // Tell the trigger manager the designtime status to register/deregister
      this.currentInterface.getModelAccess().getTriggerManager().updateState() ;
      this.currentInterface.updateOverlays(false);
      // add in the objects, actions etc for the new interface
      addAllMenuExtraItems();
      if (currentInterface.isEditEnabled()) enableEditMenus() ;
      enableOverlaysMenuOption(true);
      enableFileSaveAndPrint();

      setSaveButtonState (this.currentInterface.isWasEdited()) ;
      // Tell the trigger conditions editor to reference new interface frame
      TriggerManagementControls.instance().setInterfaceFrame(currentInterface) ;
    }
  } /* setActiveInterface */


/*******************************************************************************
 * restoreActiveFrame simply passes on the restore message to the active
 * interface frame if one exists.
 */
  public void restoreActiveFrame () {
    if (this.currentInterface != null) this.currentInterface.restoreEditClient () ;
  } /***** restoreActiveFrame *****/

/*******************************************************************************
 * getActiveInterface
 */
  public InterfaceFrame getActiveInterface () { return (this.currentInterface) ; }

/*******************************************************************************
* Report a ModelLoadException to the user
*
* @param e the exception to report
******************************************************************************/

  public void reportModelLoadException(ModelLoadException e) {
    JOptionPane.showMessageDialog(this.managedInterface, e.getMessage(),
      "Invalid Model", JOptionPane.ERROR_MESSAGE);
  } /* reportModelLoadException */

/*******************************************************************************
* Exit from the application
******************************************************************************/

  protected void exit() {
    // delete the web preview directory
    deleteOnExit();
    if (saveAllInterfaces()) {
      System.exit(0);
    } /* if (saveAllInterfaces()) */
  } /* exit */

/*******************************************************************************
It looks up the labels and the names of the objects in the repository
it then asks the user what to export
******************************************************************************/

  public void exportModelArch () {
    ModelRepository repository = ModelRepository.getRepository() ;
    NewMenuHelper newMenuHelper = NewMenuHelper.getMenuHelper() ;
    String [] classes = newMenuHelper.getObjects() ;
    String [] labels = repository.getMenuLabels(classes) ;
    String [] models = selectClasses
      ("Model Information", "Select models to be included in the archive",
       labels, classes) ;
    if ((models != null) && (models.length > 0)) {
      String fileName = null;
      if((fileName = setArchiveFileName (new String [] { "jsa" }, "SeldaLio Archive File")) != null)
      {
          if (this.currentInterface != null)
              this.currentInterface.saveOverlayNames();
          DeployManager.getDeployManager().saveArchive(fileName, models);
      }
    }
  }

  /*******************************************************************************
   It looks up the labels and the names of the objects in the repository
   it then asks the user what to export
   ******************************************************************************/

  public void exportObjectArch () {
      ObjectRepository repository = ObjectRepository.getRepository() ;
      String [] classes = repository.getClassNames() ;
      String [] labels = repository.getMenuLabels(classes) ;
      String [] objects = selectClasses
          ("Object Information", "Select objects to be included in the archive",
           labels, classes) ;
      if ((objects != null) && (objects.length > 0)) {
          String fileName = null;
          if((fileName = setArchiveFileName (new String [] { "jsa" }, "SeldaLio Archive File")) != null)
          {
              if (this.currentInterface != null) this.currentInterface.saveOverlayNames();
              DeployManager.getDeployManager().saveArchive(fileName, objects);
          }
      }
  }

  /*******************************************************************************
   * A very simple utility function to append two String arrays
   * there are no checks!
   */

  protected String [] appendArray (String [] array1, String [] array2) {
      int len1 = array1.length ;
      int len2 = array2.length ;
      String [] retval = new String [len1 + len2] ;
      for (int i = 0; i < len1; i++) retval[i] = array1[i] ;
      for (int i = 0; i < len2; i++) retval[i + len1] = array2[i] ;
      return (retval) ;
  } /* appendArray */


/*******************************************************************************
* importArch
******************************************************************************/
  public void importModelArch() {

      String fileName = null;
      if((fileName = getFileName(MVA_FILE, "SeldaLio Archive File (*.jsa)")) != null)
      {
          ImportTask task = new ImportTask(fileName);
          task.importModels();
      }
  }
  /*******************************************************************************
* importArch for objects
******************************************************************************/
  public void importObjectArch() {
      String fileName = null;
      if((fileName = getFileName(MVA_FILE, "SeldaLio Archive File (*.jsa)")) != null)
      {
          ImportTask task = new ImportTask(fileName);
          task.importObjects();
      }
  }

/*******************************************************************************
* loadModelState
******************************************************************************/


  public void loadModelState() {
    String fileName = null;
    InterfaceFrame existingInterface = null;

    try {
      if((fileName = getFileName(IF_FILE, SELDALIO_FILE_DESCR)) != null)
      {
        if (openInterfaces.isEmpty())
          //treat it exactly like a new open
          createInterface(fileName);
        else {
          String filepath = currentInterface.getFilePath();
          deregisterInterface(this.currentInterface);
          try {
            this.currentInterface.readModelFile (fileName) ;
          }
          catch (ModelLoadException e) {
            //a failed import leaves the interface under its own path
            this.currentInterface.setFilePath(filepath);
            throw e;
          }
          finally {
            registerInterface(this.currentInterface);
          }

        }
      }/* *** if(fileName .. *** */
    }
    catch(ModelLoadException e) {
      if (e.isModelChange()) {
        e.reset();
        int option = JOptionPane.showConfirmDialog(this.managedInterface,
        "The import model and the current model are different. \n Do you want to open this interface anyway ?",
        "Information", JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION)
          createInterface(fileName);
      }
      else
        reportModelLoadException(e);
    }
  } /* loadModelState */



/*******************************************************************************
* printCurrent
******************************************************************************/
  protected void printCurrent() {
    PrinterJob pj = PrinterJob.getPrinterJob();
    newformat= (newformat!=null)? newformat :  pj.defaultPage();
    Book pagesToPrint = new Book();
    JSPrintable printable = new JSPrintable((Component)currentInterface.getEditClient(), newformat);
    printable.scaleToFitX();
    JSPageable pageable = printable;

    for(int i=0; i<pageable.getNumberOfPages(); i++){
      pagesToPrint.append(pageable.getPrintable(i),pageable.getPageFormat(i));
    }

    pj.setPageable(pagesToPrint);
    if(pj.printDialog()){
      try{
        pj.print();
      }catch(PrinterException pe){
        ErrorHandler.reportException(pe,this);
      }
    }

  }

  protected void pageSetupCurrent(){
    PrinterJob pj = PrinterJob.getPrinterJob();
    PageFormat format = (newformat != null)? newformat : pj.defaultPage();
    newformat = pj.pageDialog(format);
  }


/*******************************************************************************
* setFileMenu.
******************************************************************************/

  protected void setFileMenu(FileMenu fileMenu) {
    this.fileMenu = fileMenu;
  } /* setFileMenu */

/*******************************************************************************
* setEditMenu.
******************************************************************************/

  protected void setEditMenu(EditMenu editMenu) {
    this.editMenu = editMenu;
    this.editHelper.setEditMenu(editMenu) ;
  } /* setEditMenu */

/*******************************************************************************
* setViewMenu.
******************************************************************************/

  protected void setViewMenu(ViewMenu viewMenu) {
    this.viewMenu = viewMenu;
  } /* setViewMenu */

/*******************************************************************************
* setOverlayMenuState.
******************************************************************************/

  public void setOverlayMenuState(boolean Vis) {
    this.viewMenu.setOverlayMenuState(Vis);
  } /* setOverlayMenuState */

/*******************************************************************************
* setDrawingToolbar.
******************************************************************************/

  protected void setDrawingToolbar(DrawingToolbar drawingToolbar) {
    this.drawingToolbar = drawingToolbar;
  } /* setDrawingToolbar */

/*******************************************************************************
* setInsertMenu.
******************************************************************************/

  protected void setInsertMenu(InsertMenu insertMenu) {
    this.insertMenu = insertMenu;
  } /* setInsertMenu */

/*******************************************************************************
* setHelpMenu.
******************************************************************************/

  protected void setHelpMenu(HelpMenu helpMenu) {
    this.helpMenu = helpMenu;
  } /* setHelpMenu */

/*******************************************************************************
* setWindowMenu.
******************************************************************************/

  protected void setWindowMenu(WindowMenu windowMenu) {
    this.windowMenu = windowMenu;
  } /* setWindowMenu */


/*******************************************************************************
* setActionMenu.
******************************************************************************/

  protected void setActionMenu(ActionMenu actionMenu) {
      this.actionMenu = actionMenu;
  } /* setActionMenu */

/*******************************************************************************
* setObjectMenu.
******************************************************************************/

  protected void setObjectMenu(ObjectMenu objectMenu) {
    this.objectMenu = objectMenu;
  } /* setObjectMenu */

/*******************************************************************************
* setBuilderMenu.
******************************************************************************/

  protected void setBuilderMenu(BuilderMenu builderMenu) {
    this.builderMenu = builderMenu;
  } /* setBuilderMenu */

/*******************************************************************************
* setEditEnabled
******************************************************************************/

  protected void setEditEnabled(boolean editEnabled) {
    Beans.setDesignTime(editEnabled);
    // Tell the trigger manager the designtime status to register/deregister
    this.currentInterface.getModelAccess().getTriggerManager().updateState() ;
    this.editMenu.setEditMode(editEnabled) ;
    if (this.currentInterface.isEditEnabled() != editEnabled) {
      enableOverlaysMenuOption(editEnabled);           // overlays active if editing
      if (editEnabled) {                                                 // turning on
        enableEditMenus() ;
        this.editHelper.setEditMode(true) ;
      } else {                                                          // turning off
        disableEditMenus() ;
        this.editHelper.clearEditComponent
          () ;
        this.editHelper.setEditMode(false);
      }
      this.currentInterface.setEditEnabled(editEnabled) ;
    } /* if if (this.currentInterface.isEditEnabled() != editEnabled) */

    if (!editEnabled)
      this.editHelper.clearEditor();
  } /* setEditEnabled */

/*******************************************************************************
* setStatusHelpEnabled
* - set the help status on or off.
* @param statusHelpEnabled boolean: true to turn on status help.
******************************************************************************/

  protected void setStatusHelpEnabled(boolean statusHelpEnabled) {
    this.managedInterface.setStatusHelpEnabled(statusHelpEnabled);
  } /* setStatusHelpEnabled */

/*******************************************************************************
* setPropertyTreeEnabled
* - set the visibility of the Property Tree.
******************************************************************************/

  protected void setPropertyTreeEnabled(boolean propertyTreeEnabled) {
    this.propertyTree.setVisible(propertyTreeEnabled);
    if (propertyTreeEnabled)
      this.managedInterface.showPropertyTree();
    else
      this.managedInterface.hidePropertyTree();
  } /* setPropertyTreeEnabled */


/*******************************************************************************
* setConsoleDisplayed
* @param theLog ConsolePanel
* @param show boolean
*/
  protected void setConsoleDisplayed(ConsolePanel theLog,boolean show){
    this.managedInterface.setConsoleDisplayed(theLog, show);
  }

/*******************************************************************************
* enableFileSaveAndPrint
******************************************************************************/

  protected void enableFileSaveAndPrint() {
    this.fileMenu.enableSaveAndPrint();
  } /* enableFileSaveAndPrint */

/*******************************************************************************
* setSaveButtonState
* - enable or disable the save button.
* @param saveState: enable save if true.
******************************************************************************/

  protected void setSaveButtonState(boolean saveState) {
      // the file menu may not yet be initialised when this is called
    if (fileMenu != null) {
      this.fileMenu.actions[5].setEnabled(saveState) ;
      if (saveState) {
        this.fileMenu.actions[8].setEnabled(saveState) ;
      } else if (!this.openInterfaces.isEmpty()) {
        Enumeration ifList = this.openInterfaces.elements() ;
        while (ifList.hasMoreElements()) {
          saveState = ((InterfaceFrame) ifList.nextElement()).isWasEdited() ;
          if (saveState) break ;
        } /* while */
        this.fileMenu.actions[8].setEnabled(saveState) ;
      }
    } /* if (fileMenu != null) */
  } /* setSaveButtonState */

/*******************************************************************************
 * getFileName
 * @param ext int: a file type
 * @param descr String: a description for the file chooser
 * @return abs path of the file chosen by the user, or null
 */

  public String getFileName(int ext, String descr) {
    String retval = null ;
    String mvext = ".jsm";
    String [] filter = { "" } ;
    FileChooser chooser = new FileChooser();

    if(ext == IF_FILE){
      chooser.setCurrentDirectory(new File(this.mvDirectory));
      filter = new String [] { SELDALIO_EXT, XML_EXT } ;
    } /* if */
    else if(ext == MVB_FILE){
      chooser.setCurrentDirectory(new File(this.mvbDirectory)) ;
      filter = new String [] { ".mvb" } ;
    }
    else if(ext == MVA_FILE){
      chooser.setCurrentDirectory(new File(this.mvbDirectory)) ;
      filter = new String [] { ARCH_EXT } ;
    }
    else if(ext == WEB_FILE){
      chooser.setCurrentDirectory(new File(this.webDirectory)) ;
    }
    else if(ext == JPG_FILE){
      chooser.setCurrentDirectory(new File(Directories.getImageDir())) ;
      filter = new String [] { ".jpg", ".jpeg" } ;
    }
    else if (ext == KEY_FILE) {
      chooser.setCurrentDirectory(new File(Directories.getKeysDir())) ;
      filter = new String [] { ".mdk" } ;
    } else chooser.setCurrentDirectory(new File(DefaultDirectories.getStartDir())) ;

    chooser.setMultiSelectionEnabled(false);
    chooser.addChoosableFileFilter (new SimpleFileFilter (filter, descr)) ;
    int option = chooser.showOpenDialog(this.managedInterface);
    if(option == JFileChooser.APPROVE_OPTION){
      retval = chooser.getSelectedFile().getAbsolutePath();
      // Add on extenstion in case the uses forgets
      if (retval.indexOf(".") == -1) {
        if (!filter[0].startsWith("."))
          retval=retval.concat(".");
        retval=retval.concat(filter[0]);
      }
      if(retval.indexOf('\\') != -1)
        retval = retval.replace('\\','/');
      if (ext == IF_FILE)
        this.mvDirectory = retval.substring (0, retval.lastIndexOf ('/')) ;
      else if (ext == MVB_FILE)
        this.mvbDirectory = retval.substring (0, retval.lastIndexOf ('/')) ;
      else if (ext == WEB_FILE)
        this.webDirectory = retval.substring (0, retval.lastIndexOf ('/')) ;
    } /* if */
    return (retval) ;
  } /* getFileName */

/*******************************************************************************
 * getSaveFileName
 * @param saveAs: true for a save as dialog
 * @param saveFrame: frame to save
 * @param ext: a file type
 * @param descr: a description for the file chooser
 * @return String: file path of the file chosen by the user, or null
 */

  public String getSaveFileName(boolean saveAs, InterfaceFrame saveFrame,
                                       int ext, String descr) {
    String retval = null;
    File mverseDir = null;
    String [] filter = { "" } ;
    if (ext == IF_FILE) {
        filter = new String [] {SELDALIO_EXT, XML_EXT};
        if (saveFrame.getFilePath().startsWith (this.newTitleBase))
           mverseDir = new File(this.mvDirectory);
        else {
          String directory = saveFrame.getFilePath() ;
           mverseDir = new File(directory.substring (0, directory.lastIndexOf ('/'))) ;
        }
    } /* if */
    else if (ext == MVB_FILE) {                              // save MVBs
      mverseDir = new File (this.mvbDirectory) ;
      filter = new String [] { "mvb" } ;
    } /* if (ext == MVB_FILE) */
    else if(ext == WEB_FILE) {
       mverseDir = new File(this.webDirectory);
    } /* ***** else if(ext == WEB_FILE) ***** */
    else mverseDir = new File(DefaultDirectories.getStartDir());

    File currentFile = new File(saveFrame.getFileName());
    FileChooser chooser = new FileChooser ();
    chooser.setMultiSelectionEnabled(false);
    chooser.addChoosableFileFilter (new SimpleFileFilter (filter, descr)) ;
    chooser.setCurrentDirectory(mverseDir);
    chooser.setSelectedFile(currentFile);
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    if (saveAs) chooser.setDialogTitle("Save As") ;
    int option = chooser.showSaveDialog(this.managedInterface);
    if (option == JFileChooser.APPROVE_OPTION){
      retval =
        chooser.getCurrentDirectory() + "/" +
        chooser.getSelectedFile().getName() ;
      retval = retval.replace ('\\', '/') ;
      // keep a .jsm or .jsxml ending, otherwise append .jsm
      if (!(retval.endsWith(SELDALIO_EXT)) &&
          !(retval.endsWith(XML_EXT))) retval += SELDALIO_EXT;

      if (ext == IF_FILE)
        this.mvDirectory = retval.substring (0, retval.lastIndexOf ('/')) ;
      else if (ext == MVB_FILE)
        this.mvbDirectory = retval.substring (0, retval.lastIndexOf ('/')) ;
      else if (ext == WEB_FILE)
        this.webDirectory = retval.substring (0, retval.lastIndexOf ('/')) ;
    }

    return retval;
  } /* getSaveFileName */

/*******************************************************************************
 * setBeanFileName
 * @param ext: a file type
 * @param descr: a description for the file chooser
 * @return String: file path of the file chosen by the user, or null
 */

  private String setBeanFileName (String [] ext, String descr) {
    String retval = null ;
    File mverseDir = new File (Directories.getBeansDir()) ;
    FileChooser chooser = new FileChooser ();
    chooser.setMultiSelectionEnabled (false) ;
    chooser.addChoosableFileFilter (new SimpleFileFilter (ext, descr)) ;
    chooser.setCurrentDirectory(mverseDir);
    int option = chooser.showSaveDialog(this.managedInterface);
    if (option == JFileChooser.APPROVE_OPTION){
      retval =
        chooser.getCurrentDirectory() + "\\" +
        chooser.getSelectedFile().getName() ;
      if (retval.indexOf('\\') != -1) retval = retval.replace ('\\', '/') ;
      if (retval.indexOf (".mvb") == -1)
        retval = retval + ".mvb" ;
    } /* if */
    return (retval) ;
  } /* setBeanFileName */


/*******************************************************************************
 * setArchiveFileName
 * @param ext: a file type
 * @param descr: a description for the file chooser
 * @return String: file path of the file chosen by the user, or null
 */

  private String setArchiveFileName (String [] ext, String descr) {
    String retval = null ;
    File mverseDir = new File (Directories.getBeansDir()) ;
    FileChooser chooser = new FileChooser ();
    chooser.setMultiSelectionEnabled (false) ;
    chooser.addChoosableFileFilter (new SimpleFileFilter (ext, descr)) ;
    chooser.setCurrentDirectory(mverseDir);
    int option = chooser.showSaveDialog(this.managedInterface);
    if (option == JFileChooser.APPROVE_OPTION){
      retval =
        chooser.getCurrentDirectory() + "\\" +
        chooser.getSelectedFile().getName() ;
      if (retval.indexOf('\\') != -1) retval = retval.replace ('\\', '/') ;
      if (retval.indexOf (ARCH_EXT) == -1)
        retval = retval + ARCH_EXT ;
    } /* if */
    return (retval) ;
  } /* setArchiveFileName */


/*******************************************************************************
 * selectClasses
 * @param title String: the label for the dialog
 * @param message String: the message shown above the checkboxes
 * @param labelstrings: labels for the checkbox components
 * @param classnames: class names matching the labels
 * @return String []: class names of the selected checkboxes, or null
 */

  private String [] selectClasses (String title, String message, String [] labelstrings,
                                 String [] classnames) {
    Object [] dialogComponents = new Object [3] ;
    JPanel panel = new JPanel() ;
    panel.setLayout (new GridLayout (labelstrings.length, 1)) ;
    JCheckBox [] cbox = new JCheckBox [labelstrings.length] ;
    for (int i = 0; i < labelstrings.length; i++) {
      cbox [i] = new JCheckBox (labelstrings [i]) ;
      panel.add (cbox [i]) ;
    } /* for */
    JCheckBox selectAll = new JCheckBox ("Select All") ;
    selectAll.addItemListener (new SelectJCheckBoxListener (cbox)) ;
    JScrollPane scroller = new JScrollPane() ;
    scroller.setPreferredSize (new Dimension(400, 200)) ;
    scroller.getViewport().add (panel) ;
    dialogComponents [0] = message ;
    dialogComponents [1] = selectAll ;
    dialogComponents [2] = scroller ;
    int option = JOptionPane.showOptionDialog
      (this.managedInterface, dialogComponents, title,
       JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) ;
    if (option == JOptionPane.YES_OPTION) {
      Vector models = new Vector (10) ;
      for (int i = 0; i < cbox.length; i++) {
        if (cbox [i].isSelected()) models.add (classnames [i]) ;
      } /* for */
      return ((String []) models.toArray (new String[0])) ;
    }
    return (null) ;
  } /* selectClasses */

/*******************************************************************************
 * SelectJCheckBoxListener selects or deselects all the checkboxes in the
 * archive selection dialog.
 */

  private class SelectJCheckBoxListener implements ItemListener {
    JCheckBox [] cbox ;
    SelectJCheckBoxListener (JCheckBox [] cbox) {
      this.cbox = cbox ;
    } /***** SelectJCheckBoxListener *****/

    public void itemStateChanged (ItemEvent e) {
      boolean selected = (e.getStateChange() == ItemEvent.SELECTED) ;
      for (int i = 0; i < this.cbox.length; i++) this.cbox [i].setSelected (selected) ;
    } /***** itemStateChanged *****/
  } /***** SelectJCheckBoxListener *****/


  public void preferenceChangeOccurred(PreferenceChangeEvent pce){
    switch(pce.getId()) {
    case 1: {
      mvDirectory = Directories.getInterfaceDir();
    } break;
    case 2: {
      mvbDirectory = Directories.getBeansDir();
    } break;
    case 3: {
      webDirectory = Directories.getDeployDir();
    } break;
    default: break;
    }
  }

  public void editProperties()
  {
     PropertiesEditHelper pe = new PropertiesEditHelper(this.managedInterface);
     pe.displayPropertiesDialog(this.currentInterface);
  }


    public void saveImage(){
   String fileName = null;
        if((fileName = getFileName(JPG_FILE, "Image files")) != null)
            this.currentInterface.saveImage(fileName, false);
    }    /* *** saveImage *** */

    public void saveThumbnailImage(){
   String fileName = null;
        if((fileName = getFileName(JPG_FILE, "Thumbnail image files")) != null)
            this.currentInterface.saveImage(fileName, true);
    }    /* *** saveThumbnailImage *** */

  public void showAssessmentOptions () {
    if (this.assessOptions == null)
      this.assessOptions = new AssessOptionsDialog (this.managedInterface, true) ;
    this.assessOptions.setInterfaceFrame (this.currentInterface) ;
    this.assessOptions.show() ;
  } /* showAssessmentOptions */

  public void showExpressionHelpers () {
    if (this.expressionDialog == null)
      this.expressionDialog =
        new ExpressionHelperDialog (this.managedInterface, true) ;
    this.expressionDialog.setInterfaceFrame (this.currentInterface) ;
    this.expressionDialog.show() ;
  } /* showExpressionHelpers */

/*******************************************************************************
* createXMLInterface
*
* @param fileName the name of the xml file to create
******************************************************************************/

  private void createXMLInterface (String fileName) {
    boolean success = false;
    InterfaceFrame oldInterface = null;
    oldInterface = this.currentInterface;
    if (!(this.openInterfaces.isEmpty()))
      this.clearAllMenuExtraItems();
    this.currentInterface = getNewInterfaceFrame() ;
    this.currentInterface.setFilePath (fileName);
    Beans.setDesignTime(true);

    XMLReadHelper readHelper =
      new XMLReadHelper (fileName, this.currentInterface.getModelAccess()) ;
    int ok = readHelper.readXML() ;
    if (ok == 0) {
      ModelAccess ma = this.currentInterface.getModelAccess() ;
      ma.setObjectVector (readHelper.getVisualisationObjects()) ;
      this.currentInterface.setProperties (readHelper.getPanelProperties()) ;
      this.currentInterface.setPanelSaveState (readHelper.getPanelSaveState()) ;
      this.currentInterface.setWasEdited(false) ;
      verifyCurrentInterfaceEditable (oldInterface) ;
    } else {
      JOptionPane.showMessageDialog(this.managedInterface,
        "The file " + fileName + " could not be read.",
        "Invalid File", JOptionPane.ERROR_MESSAGE);
      if (!(this.openInterfaces.isEmpty())) setActiveInterface(oldInterface) ;   // back from the new frame
      this.currentInterface = oldInterface;
      if (oldInterface != null) setActiveInterface(oldInterface) ;
      else disableEditMenus() ;
    }
  } /* createXMLInterface */

/*******************************************************************************
 * verifyCurrentInterfaceEditable
 */

  private void verifyCurrentInterfaceEditable (InterfaceFrame oldInterface) {
    if (!this.currentInterface.isEditable ()) {
      showFileEditError();
      disposeInterface (this.currentInterface) ;
      this.currentInterface = oldInterface;
      if (oldInterface != null) setActiveInterface(oldInterface) ;
      else disableEditMenus() ;
    }
  } /* verifyCurrentInterfaceEditable */

/*******************************************************************************
 * showFileEditError
 */

  private void showFileEditError () {
    JOptionPane.showMessageDialog
      ( this.managedInterface,
        new String [] { "The file that you selected cannot be loaded, the file",
                        "may have been locked by another user using a different key",
                        "or there may be a problem with the key setup for this",
                        "tool.  Further information may be available in the",
                        "console window" }, "File not editable",
        JOptionPane.WARNING_MESSAGE);
  } /* showFileEditError */

/*******************************************************************************
* setOverlaysEnabled
*
* @param enabled should the overlays be enabled or not
******************************************************************************/

  public void setOverlaysEnabled(boolean enabled) {
    if (this.viewMenu != null) enableOverlaysMenuOption(enabled);
    if (!enabled) OverlayControl.getInstance().closeWindow();
  } /* setOverlaysEnabled */

/*******************************************************************************
* CloseVeto implements vetoable change listener for the InterfaceFrame.
******************************************************************************/

  class CloseVeto implements VetoableChangeListener {
      public void vetoableChange(PropertyChangeEvent e)
              throws PropertyVetoException {
          Object source = e.getSource();
          if (source instanceof InterfaceFrame) {
              if (e.getPropertyName().equals("closed") &&
                  e.getNewValue() == Boolean.TRUE) {
                  int response = closeInterface((InterfaceFrame)source);
                  if (response == JOptionPane.CANCEL_OPTION)
                      throw new PropertyVetoException("User changed mind", e);
              }
          }
      }
  }

}  // end class ui manager

/* end file */
