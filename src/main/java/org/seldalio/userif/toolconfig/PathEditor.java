/*
 * A Swing panel that shows six directory preferences as read-only rows and lets the user replace
 * any of them by picking a directory. The picked values are written back to Directories when
 * applyChanges is called. Each row is a PathDescriptor panel kept in the entries Vector, which is
 * also the JList's data, and MyCellRenderer hands each row panel back recoloured for selection.
 * Selecting a row enables Browse; Browse or a double-click opens a chooser on that row's path and
 * stores the result, marking the row edited. applyChanges writes edited rows to Directories, saves
 * them, notifies listeners once per edited row and then clears the flags; cancelChanges reloads
 * the rows from Directories and clears the flags.
 */
package org.seldalio.userif.toolconfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.seldalio.system.Directories;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.GridBagHelper;
import org.seldalio.userif.filechooser.FileChooser;

/**
 * <p>Title: PathEditor
 * <p>Description: Provides a GUI capabiltity to edit file location preferences.
 */
public class PathEditor extends JPanel implements ConfigEditorInterface,
  ActionListener, MouseListener, ListSelectionListener {

  /**
   * True only where the separator is a backslash; chooseFile then rewrites chosen paths with
   * forward slashes, so C:\a\b is stored as C:/a/b.
   */
  private static boolean SWAP_SEPARATORS = (File.separatorChar == '\\');

  private JPanel                 headerPanel;
  private JPanel                 combiPanel;
  private JScrollPane            scroller;
  private JList                  pathList;
  /**
   * Holds the PathDescriptor rows in display order; the JList reads this Vector directly, and the
   * notify and clear loops walk it in the same order.
   */
  private Vector                 entries;
  /**
   * Registered listeners; only elements that are PreferenceChangeListener instances receive
   * events.
   */
  private Vector                 listeners;
  private final static String    defaultsText = "Restore Defaults";
  private final static String    browseText = "Browse...";
  private final static String    EDITOR_NAME = "FilePaths";
  private final static String    EDITOR_DESC = "User File Preferences";
  /**
   * Used only as the Vector's initial capacity and as the visible row count; the Vector grows past
   * it, and the scroller shows any extra rows.
   */
  private static int             numPaths = 4;
  private JButton                defaultsButton;
  private JButton                browseButton;
  private PathDescriptor         imagePath;
  private PathDescriptor         ifPath;
  private PathDescriptor         beanPath;
  private PathDescriptor         deployPath;
  private PathDescriptor         previewPath;
  private PathDescriptor         keysPath;
  private JLabel                 fileTypes;
  private JLabel                 location;

  public PathEditor()
  {
    setBorder(new TitledBorder(EDITOR_DESC));
    listeners = new Vector();

    //header construction
    headerPanel = new JPanel();
    combiPanel = new JPanel();

    fileTypes = new JLabel("File Types ");
    location = new JLabel(" Value");
    location.setToolTipText("Double click to edit values");

    headerPanel.setLayout(new GridLayout(1, 2));
    headerPanel.setBorder(new EtchedBorder());
    headerPanel.add(fileTypes);
    headerPanel.add(location);

    entries = new Vector(numPaths);
    // Each row starts with the value Directories currently holds and keeps the event id that is
    // raised when its change is applied.
    entries.add(imagePath = new PathDescriptor(this, "Images:", Directories.getImageDir(),
      PreferenceChangeEvent.IMAGE_PATH_UPDATE));
    entries.add(ifPath = new PathDescriptor(this, "Interfaces:", Directories.getInterfaceDir(),
      PreferenceChangeEvent.IF_PATH_UPDATE));
    entries.add(beanPath = new PathDescriptor(this, "MultiVerse Beans:", Directories.getBeansDir(),
      PreferenceChangeEvent.BEANS_PATH_UPDATE));
    entries.add(deployPath = new PathDescriptor(this, "Deploy Applets to:", Directories.getDeployDir(),
      PreferenceChangeEvent.DEPLOY_PATH_UPDATE));
    entries.add(previewPath = new PathDescriptor(this, "Preview Applets in:", Directories.getPreviewDir(),
      PreferenceChangeEvent.PREVIEW_PATH_UPDATE));
    entries.add(keysPath = new PathDescriptor(this, "Deploy keys area:", Directories.getKeysDir(),
      PreferenceChangeEvent.DEPLOY_KEYS_PATH_UPDATE));
    // JList(Vector) shows whatever the Vector holds, so later setPath calls appear after a
    // repaint, without any model event.
    pathList = new JList(entries);
    // The renderer returns the row panels themselves rather than painting text.
    pathList.setCellRenderer(new MyCellRenderer(this));
    pathList.setVisibleRowCount(numPaths);
    // Mouse events are used only to detect double-clicks on a row.
    pathList.addMouseListener(this);
    pathList.addListSelectionListener(this);

    scroller = new JScrollPane(pathList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scroller.setPreferredSize(new Dimension(550, 104));
    scroller.setMinimumSize(new Dimension(350, 104));

    combiPanel.setLayout(new GridBagLayout());
    GridBagHelper.addComponent(combiPanel, headerPanel, 0, 0, 1, 1, 0, 1, GridBagConstraints.HORIZONTAL,
      GridBagConstraints.WEST);
    GridBagHelper.addComponent(combiPanel, scroller, 0, 1, 1, 1, 0, 5,
      GridBagConstraints.BOTH, GridBagConstraints.NORTH);

    defaultsButton = new JButton(defaultsText);
    defaultsButton.addActionListener(this);
    browseButton = new JButton(browseText);
    browseButton.addActionListener(this);
    // Browse reads the selected index, so it stays disabled until valueChanged reports a first
    // selection.
    browseButton.setEnabled(false);

    setLayout(new GridBagLayout());
    GridBagHelper.addComponent(this, combiPanel, 0,0,2,1,0,50,GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER);
    GridBagHelper.addComponent(this, browseButton, 0,1,1,1,0,40,GridBagConstraints.NONE,GridBagConstraints.WEST);
    GridBagHelper.addComponent(this, defaultsButton, 1,1,1,1,0,0,GridBagConstraints.NONE,GridBagConstraints.EAST);

    validate();
  }

  /**
   * The fields are not editable, so a path can change only through the chooser or a reload.
   */
  private JTextField createTextField(String label, int cols)
  {
    JTextField tf =new JTextField(label,cols);
    tf.setEditable(false);
    return tf;
  }

  // -- methods for handling changes --
  // (implementation of ConfigEditorInterface)

  /**
   * Add a listener that wants to be notified of any changes
   * that originate from this Editor.
   */
  public void addPreferenceChangeListener(PreferenceChangeListener item)
  {
    listeners.add(item);
  }

  /**
   * Remove a change listener.
   */
  public void removePreferenceChangeListener(PreferenceChangeListener item)
  {
    try{
      // removeElement returns false, without throwing, when the item is not registered; any other
      // failure is reported instead of propagated.
      listeners.removeElement(item);
    }
    catch(Exception e){
      ErrorHandler.reportError("Failed to remove preferences Listener",this);
    }
  }

  /**
   * Sends one event per edited row to each listener, so two listeners and three edited rows give
   * six calls. It must run before clearEditedStatus, because it reads the edited flags.
   */
  private void notifyChangeListeners()
  {
    Enumeration nextListener = listeners.elements();
    while (nextListener.hasMoreElements()) {
      Object o = nextListener.nextElement();
      if( o instanceof PreferenceChangeListener) {
        // Raise all the events associated with changes
        // that have been made by the user.
        PathDescriptor p;
        Enumeration nextPath = entries.elements();
        while (nextPath.hasMoreElements()) {
        p = (PathDescriptor) nextPath.nextElement();
          if (p.getEdited())
            ((PreferenceChangeListener)o).preferenceChangeOccurred(
              new PreferenceChangeEvent(this, p.getEventId()));
        }
      }
    }
  }

  /**
   * Clear the current edit status of all contained items.
   */
  private void clearEditedStatus()
  {
    // Resets every row so the next applyChanges writes and announces nothing until something is
    // edited again.
    Enumeration e = entries.elements();
    while(e.hasMoreElements()) ((PathDescriptor)e.nextElement()).setEdited(false);
  }

  /**
   * Get the default values saved in the directories class
   */
  private void getSavedDirValues()
  {
    // setPath marks each row as edited even though these are the stored values, which is why
    // cancelChanges clears the flags afterwards.
    beanPath.setPath(Directories.getBeansDir());
    ifPath.setPath(Directories.getInterfaceDir());
    imagePath.setPath(Directories.getImageDir());
    deployPath.setPath(Directories.getDeployDir());
    previewPath.setPath(Directories.getPreviewDir());
    keysPath.setPath(Directories.getKeysDir());
    // The renderer returns the same row panels, so a repaint is enough to show the new text.
    pathList.repaint();
  }

  /**
   * Apply any changes that have been performed and
   * update footprint if a change has occurred.
   */
  public void applyChanges()
  {
    // Becomes true if any row was edited; saving and notification are skipped when nothing
    // changed.
    boolean pathEdited = false;

    if(beanPath.getEdited())
    {
      Directories.setBeansDir(beanPath.getPath());
      pathEdited = true;
    }

    if(imagePath.getEdited())
    {
      Directories.setImageDir(imagePath.getPath());
      pathEdited = true;
    }

    if(ifPath.getEdited())
    {
      Directories.setInterfaceDir(ifPath.getPath());
      pathEdited = true;
    }

    if(deployPath.getEdited())
    {
      Directories.setDeployDir(deployPath.getPath());
      pathEdited = true;
    }

    if(previewPath.getEdited())
    {
      Directories.setPreviewDir(previewPath.getPath());
      pathEdited = true;
    }

    if(keysPath.getEdited())
    {
      Directories.setKeysDir(keysPath.getPath());
      pathEdited= true;
    }

    if (pathEdited)
    {
      // Called once, after every edited value has been set, so all changes are saved together.
      Directories.saveDirNames(); // Save the new values.

      // Signal applied changes to any clients.
      notifyChangeListeners();

      // Clearing after notification keeps the next apply from resending the same events.
      clearEditedStatus();
    }
  }

  public void cancelChanges()
  {
    // restore GUI to show current values
    getSavedDirValues();
    // Without this step every row would stay flagged from the reload, and a later apply would
    // rewrite and announce all six paths.
    clearEditedStatus();
  }

  public String getEditorName()
  {
    return EDITOR_NAME;
  }

  // -- functionality --

  private String chooseFile(String initialPath)
  {
    // If the dialog is cancelled, the initial path is returned, and the caller's setPath still
    // flags the row as edited with its unchanged value.
    String result = initialPath;
    FileChooser chooser = new FileChooser(initialPath);
    // Only directories can be picked, since every row holds a folder location.
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setMultiSelectionEnabled(false);

    int option = chooser.showOpenDialog(this);
    if ( option == JFileChooser.APPROVE_OPTION )
    {
      // The absolute form is stored, so a relative selection does not depend on the working
      // directory.
      result = chooser.getSelectedFile().getAbsolutePath();
      if (SWAP_SEPARATORS )
      {
         result = result.replace('\\','/');
      }
    }
    return result;
  }

  private void setToolTip()
  {
    // Show the currently selected path in a tool-tip (just in case it is too long to fit onto the view)
    int selected = pathList.getSelectedIndex();
    // An index of -1 means no selection, and the previous tooltip is left in place.
    if (selected != -1) pathList.setToolTipText(
      ((PathDescriptor)(entries.elementAt(selected))).getPath());
  }

  // -- implementation of valueChanged
  /**
   * Called when a new path item is selected in the path list.
   */
  public void valueChanged(ListSelectionEvent e)
  {
    // Any selection, including a change between rows, enables Browse; nothing here disables it
    // again.
    browseButton.setEnabled(true);
    setToolTip();
  }

  // -- implementation of actionPerformed --

  public void actionPerformed(ActionEvent e)
  {
    // A JButton's action command defaults to its label, so comparing it with the label constants
    // tells the two buttons apart.
    if(e.getActionCommand().equals(defaultsText))
    {
      // The values come from the Directories.instance() getters; each setPath flags its row, so
      // the next apply writes all six.
      beanPath.setPath(Directories.instance().getBeansDir());
      imagePath.setPath(Directories.instance().getImageDir());
      ifPath.setPath(Directories.instance().getInterfaceDir());
      deployPath.setPath(Directories.instance().getDeployDir());
      previewPath.setPath(Directories.instance().getPreviewDir());
      keysPath.setPath(Directories.instance().getKeysDir());
    }
    else if(e.getActionCommand().equals(browseText))
    {
      // Browse is enabled only after a selection has been made, so the selected index is used to
      // find the row to edit.
      PathDescriptor ent = (PathDescriptor)entries.get(pathList.getSelectedIndex());
      ent.setPath(chooseFile(ent.getPath()));
    }
    // Revalidating and repainting makes the list show the updated text of the row panels.
    pathList.validate();
    pathList.repaint();
    setToolTip();
  }

  // -- implementation of mouseClicked --
  /**
   * Called when the a path item is double clicked in the path list.
   */
  public void mouseClicked(MouseEvent e)
  {
    // Single clicks only select a row; two clicks open the chooser for the row under the pointer.
    if(e.getClickCount()==2 && pathList!=null)
    {
      // locationToIndex maps the click point to the nearest row index.
      int index = pathList.locationToIndex(e.getPoint());
      PathDescriptor ent = (PathDescriptor)entries.get(index);
      ent.setPath(chooseFile(ent.getPath()));
      pathList.validate();
      pathList.repaint();
      setToolTip();
    }
  }

  // -- unimplemented methods --

  public void mousePressed(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}

  // --
  private static class PathDescriptor extends JPanel
  {
    /**
     * Column widths, in characters, for the label field and the path field.
     */
    private static final int PREFIX_LEN = 10;
    private static final int TEXT_LEN = 40;
    private String label;
    private String path;
    private JTextField prefix;
    private JTextField field;
    private int eventId;
    private boolean edited;
    /**
     * Used only to build the two fields through the editor's createTextField.
     */
    private final PathEditor editor;


    PathDescriptor(PathEditor editor,
                   String lbl,
                   String val,
                   int id)
    {
      this.editor=editor;
      edited = false;
      label = lbl;
      path = val;
      eventId = id;

      // The left field shows the row label and the right field shows the path; both are read-only.
      prefix = editor.createTextField(lbl, PREFIX_LEN);
      field = editor.createTextField(val, TEXT_LEN);
      this.setLayout(new GridBagLayout());
      edited = false;
      // Weights of 30 and 60 split extra width so the path column gets about two thirds.
      GridBagHelper.addComponent(this,prefix,0,0,1,1,30,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
      GridBagHelper.addComponent(this,field,1,0,1,1,60,0,GridBagConstraints.HORIZONTAL,GridBagConstraints.WEST);
    }

    public int getEventId(){return eventId;}

    public boolean getEdited(){return edited;}

    public void setEdited(boolean b) {edited = b;}

    public String getLabel() {return label;}

    public String getPath() {return path;}

    /**
     * Always sets the edited flag, even when newPath equals the current path.
     */
    void setPath(String newPath)
    {
      path = newPath;
      edited = true;
      field.setText(newPath);
      field.repaint();
    }

    /**
     * The JPanel constructor can call this override before prefix and field are assigned, hence
     * the null checks.
     */
    public void setBackground(Color c)
    {
     super.setBackground(c);
     if(field!=null) field.setBackground(c);
     if(prefix!=null) prefix.setBackground(c);

    }

    public void setForeground(Color c)
    {
      super.setForeground(c);
      if(field!=null) field.setForeground(c);
      if(prefix!=null) prefix.setForeground(c);
    }
  } // -- private inner class PathDescriptor


  /**
   * Set up a panel for use in the scrolling JList.
   */
  static class MyCellRenderer extends JPanel implements ListCellRenderer
  {
    private final PathEditor editor;
    MyCellRenderer(PathEditor editor)
    {
      super();
      this.editor=editor;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      // Any value that is not a PathDescriptor is drawn as this empty renderer panel.
      if (value instanceof PathDescriptor)
      {
        // The list's selection colours are copied onto the row so that the selected row stands
        // out.
        if(isSelected)
        {
          ((PathDescriptor)value).setBackground(list.getSelectionBackground());
          ((PathDescriptor)value).setForeground(list.getSelectionForeground());
        }
        else
        {
          ((PathDescriptor)value).setBackground(list.getBackground());
          ((PathDescriptor)value).setForeground(list.getForeground());
        }
        // The row panel itself is returned, so each row keeps its own components and text between
        // paints.
        return ((Component)value);
      }
      return this;
    }

  } // -- inner class MyCellRenderer
}
