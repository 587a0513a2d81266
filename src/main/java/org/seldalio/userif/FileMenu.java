/*
 * Builds the application's File menu from a fixed array of Swing actions, most of which forward to
 * the UiManager singleton. The endUser flag leaves out the New submenu, the import and export
 * submenus, the tool status items and the web items. Named integer constants index into that
 * array, and the enable and disable methods switch groups of those shared Action objects on or
 * off. Tools can insert extra items near the end of the menu with addFileMenuExtras and remove
 * them with clearFileMenuExtras, which compares against the item count recorded at construction.
 * importModel lets the user pick a .class file, works out its package by trying successive
 * directory splits with a URLClassLoader, checks that it extends MainSimClass, and then registers
 * it in the model repository.
 */
package org.seldalio.userif;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;

import org.seldalio.model.access.ModelAccess;
import org.seldalio.system.DefaultDirectories;
import org.seldalio.userif.filechooser.FileChooser;
import org.seldalio.userif.repository.DeployList;
import org.seldalio.userif.repository.ModelMenuProperties;
import org.seldalio.userif.repository.ModelProperties;
import org.seldalio.userif.repository.ModelRepository;
import org.seldalio.userif.repository.NewMenuHelper;
import org.seldalio.userif.repository.ObjectInfoStore;

public class FileMenu extends BaseMenu {

  /**
   * Used to split file paths in importModel; only its first character is used when a dotted class
   * name is turned back into a path.
   */
  public static String FILE_SEPARATOR = System.getProperty("file.separator");

  /**
   * Created only when endUser is false and null otherwise, so any code that touches them must
   * check endUser first, as collabEnable does.
   */
  protected JMenu importMenu, exportMenu;
  /**
   * Holds the items that addFileMenuExtras inserted; each extra action reads this field at click
   * time to find which item fired.
   */
  protected JMenuItem[] fileExtraItems = null;
  /**
   * Item count, separators included, once the constructor has built the standard menu;
   * clearFileMenuExtras removes items only when the current count is above it.
   */
  protected int defaultNumItems = 0;
  /**
   * Overwritten on every loop pass in addFileMenuExtras; each inserted item keeps the action it
   * was created with.
   */
  AbstractAction extraAction;
  String installDir = DefaultDirectories.getInstallDir();
  private NewMenu newmenu = new NewMenu();
  private boolean endUser;

  /**
   * An entry's position is its action id: the constants below index into this array, so inserting
   * or reordering an entry means renumbering them. For example, index 6 is the save-as action and
   * index 12 calls importModel.
   */
  private Action[] theActions = {
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().openInterfaceFile();
      }
    },
    new AbstractAction() {

      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().closeCurrentInterface();
      }
    },
    new AbstractAction() {

      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().importInterfaceFile();
      }
    },
    new AbstractAction() {

      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().openBean();
      }
    },
    new AbstractAction() {

      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().saveCurrentBean();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().saveCurrentInterface();
      }
    },
    new FileMenuSaveAsAction(this),
    new FileMenuSaveToWebAction(this),
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().saveAllInterfaces();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().editProperties();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().printCurrent();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().exit();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
       // Handled inside this class rather than by UiManager, because the class-loading dialog flow
       // lives here.
       importModel();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().importModelArch();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().importObjectArch();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().exportModelArch();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().exportObjectArch();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().pageSetupCurrent();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().loadModelState();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().previewToWeb();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().saveImage();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().saveThumbnailImage();
      }
    },
    new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        UiManager.getUiManager().importPatch();
      }
    }
    };


  /**
   * Each constant must equal the position of its action in theActions.
   */
  public static final int OPEN_FILE_ACTION = 0;

  public static final int CLOSE_ACTION = 1;
  public static final int IMPORT_IF_ACTION = 2;
  public static final int LOAD_SINGLE_ACTION = 3;
  public static final int SAVE_SINGLE_ACTION = 4;
  public static final int QUICK_SAVE_ACTION = 5;
  public static final int SAVE_AS_ACTION = 6;
  public static final int SAVE_TO_WEB_ACTION = 7;
  public static final int SAVE_ALL_ACTION = 8;
  public static final int PROPERTIES_ACTION = 9;
  public static final int PRINT_ACTION = 10;
  public static final int EXIT_ACTION = 11;
  public static final int IMPORT_MODEL_ACTION = 12;
  public static final int IMPORT_MODEL_ARCH_ACTION = 13;
  public static final int IMPORT_OBJECT_ARCH_ACTION = 14;
  public static final int EXPORT_MODEL_ARCH_ACTION = 15;
  public static final int EXPORT_OBJECT_ARCH_ACTION = 16;
  public static final int PAGESETUP_ACTION = 17;
  public static final int IMPORT_MODEL_STATE_ACTION = 18;
  public static final int PREVIEW_TO_WEB_ACTION = 19;
  public static final int SAVE_IMAGE_ACTION = 20;
  public static final int SAVE_THUMBNAIL_ACTION = 21;
  public static final int IMPORT_PATCH_ACTION = 22;


  /**
   * The order of the calls below sets the order of entries in the menu. When endUser is true, only
   * open, close, the save group, properties, page setup, print and exit are built.
   */
  public FileMenu(boolean endUser) {

    this.endUser = endUser;
   
    // The bundle is loaded first because every label below is read from it; actions is assigned
    // before any createMenuItem call, which receives only an index into it.
    rb = ResourceBundle.getBundle("resources.filemenu");
    actions = theActions;
    setText(getResourceString("file.menu.name"));

    if (endUser == false)
    {
      // Added first, so the New submenu sits at the top of the menu.
      add(newmenu);
    }
    
    createMenuItem(this, OPEN_FILE_ACTION, "file.openFile", true);
    createMenuItem(this, CLOSE_ACTION, "file.close", false);
    add(new JSeparator());
 
    if (endUser == false)
    {
        importMenu = new JMenu(getResourceString("file.import.label"));
        importMenu.setIcon(EMPTY_ICON);
        createMenuItem(importMenu, IMPORT_IF_ACTION, "file.importif", false);
        createMenuItem(importMenu, LOAD_SINGLE_ACTION, "file.loadsingle", false);
        createMenuItem(importMenu, IMPORT_MODEL_ACTION, "file.importmodel", true);
        createMenuItem(importMenu, IMPORT_MODEL_STATE_ACTION, "file.importmodestate", true);
        createMenuItem(importMenu, IMPORT_MODEL_ARCH_ACTION, "file.importmodelarch", true);
        createMenuItem(importMenu, IMPORT_OBJECT_ARCH_ACTION, "file.importobjectarch", true);
        createMenuItem(importMenu, IMPORT_PATCH_ACTION, "file.importpatch", true);
        add(importMenu);
        exportMenu = new JMenu(getResourceString("file.export.label"));
        exportMenu.setIcon(EMPTY_ICON);
        createMenuItem(exportMenu, SAVE_SINGLE_ACTION, "file.savesingle", false);
        createMenuItem(exportMenu, EXPORT_MODEL_ARCH_ACTION, "file.exportmodelarch", true);
        createMenuItem(exportMenu, EXPORT_OBJECT_ARCH_ACTION, "file.exportobjectarch", true);

        add(exportMenu);
        add(new JSeparator());
    }

    createMenuItem(this, QUICK_SAVE_ACTION, "file.quicksave", false);
    createMenuItem(this, SAVE_AS_ACTION, "file.saveas", false);
    createMenuItem(this, SAVE_ALL_ACTION, "file.saveall", false);
    createMenuItem(this, SAVE_IMAGE_ACTION, "file.saveimage", false);
    createMenuItem(this, SAVE_THUMBNAIL_ACTION, "file.savethumb", false);

    createMenuItem(this, PROPERTIES_ACTION, "file.properties", false);
    
    add(new JSeparator());

    if (endUser == false)
    {
       // Tool status items come from the tool status helper and sit between the save group and the
       // web items.
       JMenuItem[] statusItems = ModelAccess.getToolStatusHelper().getStatusMenus();
       for (int i = 0; i < statusItems.length; i++)
       {
         add(statusItems[i]);
       }
    
    

       createMenuItem(this, PREVIEW_TO_WEB_ACTION, "file.previewtoweb", false);
       createMenuItem(this, SAVE_TO_WEB_ACTION, "file.savetoweb", false);

       add(new JSeparator());
    }

    createMenuItem(this, PAGESETUP_ACTION, "file.pagesetup", false);
    createMenuItem(this, PRINT_ACTION, "file.print", false);

    add(new JSeparator());
    
    createMenuItem(this, EXIT_ACTION, "file.exit", true);
    
    // This baseline lets clearFileMenuExtras tell the standard entries apart from inserted extras.
    defaultNumItems = getItemCount();

  }

  /**
   * Enable and disable the import functionality.
   */
  protected void setImportEnabled(boolean value) {
    // Only these two import actions change; the other import and export actions stay as they are.
    actions[IMPORT_IF_ACTION].setEnabled(value);
    actions[LOAD_SINGLE_ACTION].setEnabled(value);
  }

  /**
   * Enable the save and print operations in the menu.
   */
  protected void enableSaveAndPrint() {

    actions[CLOSE_ACTION].setEnabled(true);
    actions[QUICK_SAVE_ACTION].setEnabled(true);
    actions[SAVE_AS_ACTION].setEnabled(true);
    actions[PREVIEW_TO_WEB_ACTION].setEnabled(true);
    actions[SAVE_TO_WEB_ACTION].setEnabled(true);
    actions[SAVE_SINGLE_ACTION].setEnabled(true);
    actions[SAVE_ALL_ACTION].setEnabled(true);
    actions[PAGESETUP_ACTION].setEnabled(true);
    actions[PRINT_ACTION].setEnabled(true);
    actions[PROPERTIES_ACTION].setEnabled(true);
    actions[SAVE_IMAGE_ACTION].setEnabled(true);
    actions[SAVE_THUMBNAIL_ACTION].setEnabled(true);

  }

  /**
   * Disable the save and print operations in the menu.
   */
  protected void disableSaveAndPrint() {

    actions[CLOSE_ACTION].setEnabled(false);
    actions[QUICK_SAVE_ACTION].setEnabled(false);
    actions[SAVE_AS_ACTION].setEnabled(false);
    actions[PREVIEW_TO_WEB_ACTION].setEnabled(false);
    actions[SAVE_TO_WEB_ACTION].setEnabled(false);
    actions[SAVE_SINGLE_ACTION].setEnabled(false);
    actions[SAVE_ALL_ACTION].setEnabled(false);
    actions[PAGESETUP_ACTION].setEnabled(true);
    actions[PRINT_ACTION].setEnabled(false);
    actions[PROPERTIES_ACTION].setEnabled(false);
    actions[SAVE_IMAGE_ACTION].setEnabled(false);
    actions[SAVE_THUMBNAIL_ACTION].setEnabled(false);

  }

  /**
   * Add the File Menu extras to the File Menu.  Certain tools register
   * functionality to be added in the File Menu.
   * @param strs New menu items for the File menu.
   */
  protected void addFileMenuExtras(String[] strs) {

    // i is declared outside the loop so that afterwards it equals strs.length and can place the
    // closing separator.
    int i = 0, numItems = 0;

    if (strs != null && strs.length > 0) {

      // Current size of the menu; new items are placed relative to it.
      numItems = getItemCount();
      fileExtraItems = new JMenuItem[strs.length];

      for (i = 0; i < strs.length; i++) {

        extraAction = new AbstractAction(strs[i]) {

          public void actionPerformed(ActionEvent e) {

            Object source = e.getSource();
            int srcno = 0;
            String fileName = null;

            //strs[srcno] hold the menu descriptor.
            while (srcno < fileExtraItems.length && source != fileExtraItems[srcno]) {
              ++srcno;
            }

            if (srcno < fileExtraItems.length) {

              // Returns null when the user cancels the dialog, and then nothing is dispatched.
              fileName = getFileName("Multiverse Data File");
              if (fileName != null && fileName != null) {

                // UiManager receives the position of the extra and the chosen absolute path.
                UiManager.getUiManager().invokeFileMenuExtra(srcno, fileName);

              }
            }
          }
        };
        
        // Position numItems + i - 1 puts the extras before the last entry. With 20 items and Exit
        // at 19, the first extra goes to 19, the second to 20, and Exit moves to 21.
        fileExtraItems[i] = insert(extraAction, numItems + i - 1);

      }

      // Continuing that example, the separator goes to 20 + 2 - 1 = 21, between the extras and
      // Exit, which moves to 22.
      insertSeparator(numItems + i - 1);

      //Set file menu items in the central store for dispatching
      UiManager.getUiManager().setFileMenuExtraItems(fileExtraItems);

    }
  }

  /**
   * Replace the old new sub menu with the new one.
   */
  protected void updateNewMenu(JMenu menuItem) {

    // invalidate and repaint make the replaced submenu show without rebuilding the whole menu.
    newmenu.setMenu(menuItem);
    invalidate();
    repaint();
  }

  /**
   * Switches the menu's open, import, export and properties features together; of the save actions
   * only close is changed here, and the rest are left to enableSaveAndPrint and
   * disableSaveAndPrint.
   */
  public void collabEnable(boolean enabled) {

    newmenu.setEnabled(enabled);
    if (endUser == false)
    {
        importMenu.setEnabled(enabled);
        exportMenu.setEnabled(enabled);
    }
    actions[OPEN_FILE_ACTION].setEnabled(enabled);
    actions[CLOSE_ACTION].setEnabled(enabled);
    actions[IMPORT_IF_ACTION].setEnabled(enabled);
    actions[LOAD_SINGLE_ACTION].setEnabled(enabled);
    actions[PROPERTIES_ACTION].setEnabled(enabled);

    actions[IMPORT_MODEL_ACTION].setEnabled(enabled);
    actions[IMPORT_MODEL_ARCH_ACTION].setEnabled(enabled);
    actions[IMPORT_OBJECT_ARCH_ACTION].setEnabled(enabled);
    actions[EXPORT_MODEL_ARCH_ACTION].setEnabled(enabled);
    actions[EXPORT_OBJECT_ARCH_ACTION].setEnabled(enabled);
    actions[IMPORT_MODEL_STATE_ACTION].setEnabled(enabled);
    actions[PREVIEW_TO_WEB_ACTION].setEnabled(enabled);

  }

  /**
   * Clear any File Menu extras from the File Menu.  Certain tools register
   * functionality to be added in the File Menu.
   */
  protected void clearFileMenuExtras() {

    // Items are taken from UiManager's store, which addFileMenuExtras filled.
    JMenuItem[] items = UiManager.getUiManager().getFileMenuExtraItems();

    // Without extras the count equals the baseline, so a repeated call or a call with no extras
    // leaves the standard menu untouched.
    if (items != null && getItemCount() > defaultNumItems) {

      for (int i = 0; i < items.length; i++) {

        remove((JMenuItem) items[i]);
      }


      if(items.length != 0)
      {
        // Once the extras are gone, their separator sits just before Exit. For example, a count of
        // 21 means the separator is at 19 and Exit is at 20.
        int menuSize = getItemCount();
        remove(menuSize - 2); // Remove also the separator.
      }

    }
  }

  /**
   * Request a file name from the user.
   */
  final String getFileName(String descr) {

    // Opens in the default start directory; returns the selected file's absolute path, or null if
    // the dialog was not approved.
    String fileName = null;
    FileChooser chooser = new FileChooser();

    chooser.setCurrentDirectory(new File(DefaultDirectories.getStartDir()));
    chooser.setMultiSelectionEnabled(false);
    int option = chooser.showOpenDialog(this);
    if (option == JFileChooser.APPROVE_OPTION) {
      fileName = chooser.getSelectedFile().getAbsolutePath();
    }

    return fileName;
  }

  /**
   * Lets the user import a model class - an existing class
   * which contains a model - into Seldalio Builder.  If this succeeds then
   * the model will appear in the New menu for further use.
   */
  final void importModel() {

    // Starts in the install directory and offers a filter for .class files.
    JFileChooser chooser = new JFileChooser();
    String classFile = "";
    String[] ext = {"class"};
    String descr = "class";

    String path = null;
    String className = "";
    Class theClass = null;

    chooser.setCurrentDirectory(new File(installDir));
    chooser.setMultiSelectionEnabled(false);

    chooser.addChoosableFileFilter(new SimpleFileFilter(ext, descr));

    int option = chooser.showOpenDialog(this);
    if (option == JFileChooser.APPROVE_OPTION) {

      classFile = chooser.getSelectedFile().getPath();

      //Find the class name by searching down the packages
      StringTokenizer st = new StringTokenizer(classFile, FILE_SEPARATOR);
      int tokens = st.countTokens();
      String strs[] = new String[tokens];

      for (int i = 0; i < tokens; i++) {
        strs[i] = st.nextToken();
      }

      // Starts path at the prefix up to the end of the first component, keeping any leading
      // separator or drive; in the example this gives /home.
      path = classFile.substring(0, classFile.indexOf(strs[0]) + strs[0].length());

      //Create URL to a potential classes path
      URL[] pathURLS = new URL[tokens - 1];
      for (int i = 0; i < tokens - 1; i++) {
        if (i > 0) path = path + FILE_SEPARATOR + strs[i];
        try {
          pathURLS[i] = new File(path).toURL();
        } catch (Exception ex) {
        }
      }

      //Create custom classloader with the potential classes path
      ClassLoader classLoader = URLClassLoader.newInstance(pathURLS);

      //Find potential classname by iterating through the directories
      className = strs[tokens - 1].substring(0, strs[tokens - 1].lastIndexOf("."));

      // Package segments are prepended from the deepest directory up: x.Model, then com.x.Model,
      // and so on. Loading a class under the wrong name fails with a NoClassDefFoundError, which
      // the Throwable catch absorbs, so the loop stops at the first name that matches the class
      // file.
      for (int i = tokens - 2; i >= 0; i--) {

        className = strs[i] + "." + className;

        try {
          theClass = classLoader.loadClass(className);
        } catch (Throwable t) {

          // Dont report error here, since we want to
          // iterate through the whole classpath to find the class
          continue;
        }

        //class loaded successfully - must exist in this classpath
        break;
      }

      //Successfully loaded in Class
      if (theClass != null) {

        //Find the path to the class removing the classes package
        path = classFile.substring(0, classFile.indexOf(className.replace('.', FILE_SEPARATOR.charAt(0))) - 1);


        //Check that loaded class supports the MainSimClass
        if (mainSimClass == null) {
          mainSimClass = classForName("org.seldalio.model.MainSimClass");
        }

        // The class must be MainSimClass itself or a subclass of it.
        if (mainSimClass.isAssignableFrom(theClass)) {

          // The success message is shown only when a new repository entry was made; createNewEntry
          // shows its own messages otherwise.
          if (createNewEntry(path, className)) {
            //If success to import then enter
            JOptionPane.showMessageDialog(UiManager.getUiManager().getManagedInterface(),
                    new String[]{className + " was imported from",
                      path, "Please restart SeldaLio builder before using this model."});
          }

        } else {

          JOptionPane.showMessageDialog(UiManager.getUiManager().getManagedInterface(),
                  new String[]{className, "does not extend org.seldalio.model.MainSimClass", "and cannot be imported."}, null, JOptionPane.ERROR_MESSAGE);

        }
      } else {

        JOptionPane.showMessageDialog(UiManager.getUiManager().getManagedInterface(),
                new String[]{"It was not possible to import a model from", className,
                  "Please check that the file contains a valid java", "class file and try again."}, null, JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Add the new class that has been imported to the menu and repository.
   * @param addToPath The path above the package name.
   * @param className The full name of the class including package.
   * @return Indicates if a new entry could be made.
   */
  private boolean createNewEntry(String addToPath, String className) {
    // Returns true only after a new entry has been saved to the repository and added to the New
    // menu helper.
    ModelRepository repository = ModelRepository.getRepository();

    // When both the menu helper and the repository already know the class, the user sees its
    // existing menu label and nothing changes.
    if (NewMenuHelper.getMenuHelper().contains(className) &&
            repository.contains(className)) {
      String[] modelName = new String[1];
      modelName[0] = className;

      String[] modelLabel = repository.getMenuLabels(modelName);

      JOptionPane.showMessageDialog(UiManager.getUiManager().getManagedInterface(),
              "This class is already available under\n the File Menu, New SubMenu as " +
              modelLabel[0]);
      return false;

    }

    // The classpath is extended before the repository check below, so it also takes effect in the
    // "already available" and cancelled-label cases.
    repository.updateClasspath(addToPath);

    if (repository.contains(className) == false) {
      // Create deploy list
      DeployList dlist = new DeployList(className);
      //Use the wildcards
      String packagePath = className.substring(0, className.lastIndexOf('.')).replace('.', '/');
      String deploymentClasses[] = new String[1];
      deploymentClasses[0] = new String(packagePath + "/*");
      dlist.setDeployList(deploymentClasses);

      ObjectInfoStore currentInfo = new ObjectInfoStore(new ModelMenuProperties(className), new ModelProperties[0], dlist);

      //Request a label for the model import
      String label = JOptionPane.showInputDialog("Please enter a menu label for the model");
      // A cancelled input dialog abandons the import; by then the classpath has already been
      // updated.
      if (label == null) {
        return false;
      }
      currentInfo.getMenuProperties().setLabel(label);

      ObjectInfoStore[] updateList = new ObjectInfoStore[1];
      updateList[0] = currentInfo;
      currentInfo.setUpdated(true);
      // Applies one updated entry and no removals, then saves the repository.
      repository.update(new ObjectInfoStore[0], updateList);
      repository.save();
      // The model shows in the New menu only after a restart, as the message in importModel tells
      // the user.
      NewMenuHelper.getMenuHelper().addObject(className, null, null, null);
      return true;

    } else {

      JOptionPane.showMessageDialog(UiManager.getUiManager().getManagedInterface(),
              "This class is already available.  It can be added to your\nmenu from your preferences area.");
      return false;
    }
  }

  /**
   * Returns the live actions array, so changes made through it affect this menu.
   */
  public Action[] getActions() {
    return actions;
  }
  /**
   * Holds MainSimClass once importModel has first loaded it.
   */
  static Class mainSimClass;

  /**
   * Turns ClassNotFoundException into a NoClassDefFoundError, so callers need no checked-exception
   * handling and a missing class surfaces as an Error.
   */
  static Class classForName(String className) {

    Class foundClass;
    try {

      foundClass = Class.forName(className);

    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return foundClass;
  }
}
