/*
 * Lets the user build a list of object classes taken from a repository. A combo box offers the
 * repository's classes, minus an exclusion list, and a JList shows the chosen ones. The Add,
 * Remove and Remove All buttons edit the selectedObjs vector behind that list, and each press
 * notifies the registered PreferenceChangeListeners. Each class name is wrapped in a
 * UserObjectView, which looks up its Action for a display name and icon; names that fail that
 * lookup are dropped without notice. Repository change events rebuild the combo box, and callers
 * read or replace the selection as arrays of class names.
 */
package org.seldalio.userif.toolconfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.GridBagHelper;
import org.seldalio.userif.repository.ModelRepository;
import org.seldalio.userif.repository.ObjectRepository;
import org.seldalio.userif.repository.Repository;
import org.seldalio.userif.repository.RepositoryChangeEvent;
import org.seldalio.userif.repository.RepositoryChangeListener;

/**
 * Serves as its own ActionListener for all three buttons and as a listener on the repository it
 * edits.
 */
class UserObjectEditor extends JPanel implements ConfigEditorInterface, ActionListener, 
						 RepositoryChangeListener {
  private static final String EDITOR_NAME = "User";
  
  /**
   * The runtime type of this repository also decides, inside UserObjectView, whether actions come
   * from ObjectRepository or ModelRepository.
   */
  private Repository objRepository;
  protected JComboBox availableObjs;
  protected JList selectedObjList;
  protected JScrollPane sp;
  protected JButton add;
  protected JButton del;
  protected JButton delAll;
  
  /**
   * Holds UserObjectView entries, or a single placeholder String when no class survives filtering.
   */
  protected Vector repositoryObjs;
  /**
   * The JList does not watch this Vector, so every edit is followed by setListData to refresh what
   * is shown.
   */
  protected Vector selectedObjs;
  /**
   * Any object may be stored here, but only PreferenceChangeListener instances receive events.
   */
  protected Vector listeners;
  /**
   * Class names to keep out of the combo box; getRepositoryObjects reads this, so it must be
   * filled first.
   */
  protected Vector excludedObjs;

  UserObjectEditor(Repository repository, String[] selectedList) {
      this(repository,selectedList,null);
  }

  UserObjectEditor(Repository repository, String[] selectedList, String[] excludeList) {
      objRepository = repository;
      objRepository.addRepositoryChangeListener(this);
      this.excludedObjs = new Vector();
      // A null exclude list leaves this vector empty, so no repository class is filtered out.
      if (excludeList != null) {
          for (int i = 0; i < excludeList.length; i++) {
              this.excludedObjs.add(excludeList[i]);
          }
      }
      this.listeners = new Vector();
      this.setLayout(new GridBagLayout());
      // Runs after excludedObjs is filled, because the filtering depends on it.
      repositoryObjs = getRepositoryObjects();

      this.availableObjs = new JComboBox(repositoryObjs);
      this.availableObjs.setRenderer(new MenuObjectRenderer());
      this.availableObjs.setToolTipText("Select object for addition");
      this.availableObjs.setMaximumSize(new Dimension(350, 20));

      this.selectedObjs = new Vector();
      if (selectedList != null) {
          for (int i = 0; i < selectedList.length; i++) {
              try {
                  // A name whose view throws NonIconedObjectError is skipped, so the list can end
                  // up shorter than selectedList.
                  selectedObjs.add(new UserObjectView(selectedList[i]));
              } catch (NonIconedObjectError nioe) { }
          }
      }
      this.selectedObjList = new JList(selectedObjs);
      this.selectedObjList.setCellRenderer(new MenuObjectRenderer());

      this.sp = new JScrollPane(this.selectedObjList,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      this.sp.setPreferredSize(new Dimension(100, 75));

      this.add = new JButton("Add");
      this.add.addActionListener(this);
      this.add.setToolTipText("Add to user objects list");

      this.del = new JButton("Remove");
      this.del.addActionListener(this);
      this.del.setToolTipText("Remove from user objects list");

      this.delAll = new JButton("Remove All");
      this.delAll.addActionListener(this);
      this.delAll.setToolTipText("Remove all user objects from list");

      GridBagHelper.addComponent(this,
			   this.add,
			   0, 0, 1, 1, 
			   10.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
      GridBagHelper.addComponent(this,
			   this.availableObjs,
			   1, 0, 1, 1,
			   90.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
      GridBagHelper.addComponent(this,
			   this.del,
			   0, 1, 1, 1,
			   0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
      GridBagHelper.addComponent(this,
			   this.delAll,
			   0, 2, 1, 1,
			   0.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTH);
      GridBagHelper.addComponent(this,
			   this.sp,
			   1, 1, 1, 3,
			   0.0, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTH);
  }

  /**
   * Returns class names in list order, or null rather than an empty array when nothing is
   * selected.
   */
  public String[] getSelectedObjects() {
    int size = this.selectedObjs.size();
    if (size > 0) {
      String[] elements = new String[size];
      int i = 0;
      for (Enumeration e = this.selectedObjs.elements(); e.hasMoreElements();) {
	elements[i] = ((UserObjectView) e.nextElement()).getClassName();
	i++;
      }
      return elements;
    }
    return null;
  }

  /**
   * Refills the same Vector in place; a null list clears the selection, and no listeners are
   * notified.
   */
  public void setSelectedObjects(String[] list) {
      selectedObjs.removeAllElements();
      if (list != null) {
          for (int i = 0; i < list.length; i++) {
              try {
                  selectedObjs.add(new UserObjectView(list[i]));
              } catch (NonIconedObjectError nioe) { }
          }
      }
      selectedObjList.setListData(selectedObjs);
  }

 
  /**
   * Builds a view for each repository class that is not excluded. If getClassNames returns null,
   * the result is an empty vector. If names exist but none survive, for example three names where
   * two are excluded and one throws, the result holds only the placeholder string.
   */
  private Vector getRepositoryObjects() {
      Vector objs = new Vector();
      String[] s = objRepository.getClassNames();
      if (s != null) {
          for (int i = 0; i < s.length; i++) 
              if (excludedObjs == null || !excludedObjs.contains(s[i]))
                  try {
                      objs.add(new UserObjectView(s[i]));
                  } catch (NonIconedObjectError nioe) {}
          if (objs.size() == 0) objs.add("No objects included"); 
      }
      return objs;
    
  }

  public Action[] getUserObjectList() {
      return new Action[1];
  }

  public void cancelChanges() {
	  /* No need to cancel anything specific to the editor */
  }
                                                                           
  public void applyChanges() {
	  /* No need to apply anything specific to the editor */
  }
        
  public String getEditorName() {
      return EDITOR_NAME;
  }

  public void addPreferenceChangeListener(PreferenceChangeListener item) {
      listeners.add(item);
  }              

  public void removePreferenceChangeListener(PreferenceChangeListener item) {
      try {
          listeners.removeElement(item);
      }
      catch (Exception e) {
          ErrorHandler.reportError("Failed to remove preferences Listener",this);
      }
  }      

  /**
   * Builds a fresh event for each listener, with this editor as source and the id from
   * getChangeEventId.
   */
  private void notifyChangeListeners() {
      Object o;
      for (Enumeration nextListener = listeners.elements();
	   nextListener.hasMoreElements();) {
          o = nextListener.nextElement();
          if (o instanceof PreferenceChangeListener) {
              ((PreferenceChangeListener) o).preferenceChangeOccurred(new PreferenceChangeEvent(this, getChangeEventId()));
          }
      }
  }

  /**
   * Protected so subclasses can give their change events a distinct id; here it is -1.
   */
  protected int getChangeEventId() {
      return -1;
  }

  private boolean objSelected(String objName) {
    for (int i = 0; i < selectedObjList.getModel().getSize(); i++) {
      if (((JLabel) selectedObjList.getModel().getElementAt(i)).getText().equals(objName))
	return true;
    }
    return false;
  }

  /**
   * Dispatches on the action command, which for a JButton defaults to its label text, so renaming
   * a button breaks its branch.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("Add")) {
      Object selection = availableObjs.getSelectedItem();
      // Skip the placeholder entry and an empty selection
      if (selection instanceof UserObjectView) {
	UserObjectView item = (UserObjectView) selection;
	// contains relies on UserObjectView.equals, which compares class names, so the same class is
	// never added twice.
	if (!this.selectedObjs.contains(item)) {
	  this.selectedObjs.add(item);
	  this.selectedObjList.setListData(this.selectedObjs); 
	}
      }
      // Listeners are notified even when nothing was added.
      notifyChangeListeners();
    }
    else if (e.getActionCommand().equals("Remove")) {
      int[] selected = this.selectedObjList.getSelectedIndices();
      if (selected != null) {
	if (selected.length > 0) {
	    // Works from the highest selected index down. Each element is read from the
	    // still-unchanged list model and removed from the Vector by equality, so selected indices
	    // {1, 3} remove the items shown at 3 and then 1.
	    for (int i = selected.length-1; i >= 0; i--) {
		this.selectedObjs.remove((UserObjectView) this.selectedObjList.getModel().getElementAt(selected[i]));
	    }
	  this.selectedObjList.setListData(this.selectedObjs);
	}
      }
      notifyChangeListeners();
    }
    else if (e.getActionCommand().equals("Remove All")) {
      this.selectedObjs.removeAllElements();
      this.selectedObjList.setListData(this.selectedObjs);
      notifyChangeListeners();
    }
  }

  /**
   * Ignores the event's details and rebuilds the combo box from the repository, applying the same
   * exclusions and placeholder rule.
   */
  public void repositoryChanged(RepositoryChangeEvent rce) {
      availableObjs.removeAllItems();
      repositoryObjs = getRepositoryObjects();
      if (repositoryObjs != null) {
          for (Enumeration e = repositoryObjs.elements(); e.hasMoreElements();) {
              availableObjs.addItem(e.nextElement());
          }
      }
      invalidate();
      repaint();
  }

  /**
   * Compares only the runtime type of the elements at each position, not their values, so [view of
   * A] and [view of B] count as equal.
   */
  protected boolean isEqual(Vector v1, Vector v2) {
      if (v1 == null) 
	  return (v2 == null);
      if (v2 == null)
	  return false;
      if (v1.size() != v2.size())
	  return false;
      for (int i = 0; i < v1.size(); i++) 
	  if (!(v1.elementAt(i).getClass().getName()).equals(v2.elementAt(i).getClass().getName()))
	      return false;
      return true;
  }
    
  /**
   * Null-tolerant equality: two nulls are equal, and one null is unequal to anything else.
   */
  protected boolean isEqual(Object ob1, Object ob2) {
      if (ob1 == null)
	  return (ob2 == null);
      if (ob2 == null)
	  return false;
      return (ob1.equals(ob2));
  }

  /**
   * Two editors are equal when they share the same repository instance and their four vectors pass
   * the type-by-position comparison above.
   */
  public boolean equals(Object o) {
      if (o instanceof UserObjectEditor) {
	  UserObjectEditor u = (UserObjectEditor) o;
	  return (objRepository == u.objRepository &&
		  isEqual(repositoryObjs,u.repositoryObjs) &&
		  isEqual(selectedObjs,u.selectedObjs) &&
		  isEqual(excludedObjs,u.excludedObjs) &&
		  isEqual(listeners,u.listeners));                 
      }
      else return false;
  }

  /**
   * Display wrapper for one class name, holding the name and icon taken from that class's Action.
   */
  protected class UserObjectView {
      private String className;
      private String actionName;
      private Icon icon = null;

      UserObjectView(String className) throws NonIconedObjectError {
          this.className = className;
          // The repository type picks which singleton repository supplies the Action.
          boolean isBeanObject = objRepository instanceof ObjectRepository;
          Action action = (isBeanObject ?
                           ObjectRepository.getRepository().getAction(className) :
                           ModelRepository.getRepository().getAction(className));
          if (action != null) {
              this.actionName = (String) action.getValue(Action.NAME);
              this.icon = (Icon) action.getValue(Action.SMALL_ICON);
              // For object-repository classes, an ImageIcon that reports -1 for both height and
              // width (an image that did not load) causes the class to be rejected.
              if (isBeanObject) 
                  if ((this.icon instanceof ImageIcon) &&
                      ((ImageIcon) this.icon).getIconHeight() == -1 &&
                      ((ImageIcon) this.icon).getIconWidth() == -1)
                      throw new NonIconedObjectError();
          }
          else if (isBeanObject) throw new NonIconedObjectError();
          else {
              // Without an Action, the class name itself is shown and no icon is used.
              this.actionName = className;
              this.icon = null;
          }            
      }

      String getClassName() {
          return this.className;
      }
      String getActionName() {
          return this.actionName;
      }
      Icon getIcon() {
          return this.icon;
      }
      JLabel getObjectLabel() {
          return new JLabel(this.className,this.icon,JLabel.LEFT);
      }
      /**
       * equals and hashCode both depend only on className, so two views of the same class are
       * interchangeable in Vector.contains and remove.
       */
      public boolean equals(Object o) {
          return (o instanceof UserObjectView) &&
              isEqual(this.className, ((UserObjectView) o).className);
      }
      public int hashCode() {
          return (this.className == null) ? 0 : this.className.hashCode();
      }
  }

  protected static class NonIconedObjectError extends Exception {
      /* Thrown if an object class has no action or no usable icon */
  }

  /**
   * A single label is reused to paint every cell of the combo box and the list; it is made opaque
   * so the background colours below are actually painted.
   */
  private static class MenuObjectRenderer extends JLabel implements ListCellRenderer {
      MenuObjectRenderer() {
	  this.setOpaque(true);
      }

      public Component getListCellRendererComponent(JList list,
						    Object value,
						    int index,
						    boolean isSelected,
						    boolean hasCellFocus) {                          
	  if (value instanceof UserObjectView) {
	      // Shows the action name as text, with the full class name available as a tooltip.
	      this.setText(((UserObjectView) value).getActionName());
	      this.setIcon(((UserObjectView) value).getIcon());
              this.setToolTipText(((UserObjectView) value).getClassName());
	  }
	  else this.setText(value.toString());
	  if (isSelected) {
	      // Selection colours are fixed here rather than taken from the list's own colours.
	      this.setBackground(new Color(0,0,128));
	      this.setForeground(Color.white);
	  }
	  else {
	      this.setBackground(Color.white);
	      this.setForeground(Color.black);             
	  }
	  return this;
      }
  }

}
