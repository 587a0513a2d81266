/*
 * A text component that shows a popup menu when clicked at run time and sends the index of the
 * chosen entry back to the model. Setting the model property also looks up two companion
 * properties with the same name plus "Selected" and "Menu" and the same gid, listens to both, and
 * reloads the selected index or the entries when either changes. Entries are flattened through
 * ScriptString, so sub/superscript markup shows as _ and ^. A choice only fires an interface
 * update event; selectedId changes when the model later reports the selected property updated.
 */
package org.seldalio.beans.text;

import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.Beans;

import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;

public class TextMenu extends TextString implements ModelUpdateListener, ActionListener {

  static final long serialVersionUID = -3388843038008246162L;
  protected int selectedId = 0;
  protected String[] menuStrings = null;
  protected String[] displayStrings = null;
  protected ModelPropertyInterface selectedProperty = null;
  protected ModelPropertyInterface menuProperty = null;
  protected PopupMenu popup = null;

  private void reportError(String error) {
    ErrorHandler.reportMessage(error);
  }

  public void setModelProperty(ModelPropertyInterface fmp) {
    super.setModelProperty(fmp);
    // Listeners on the previous companions are removed before new ones are looked up, so a
    // replaced property stops driving this menu.
    if (ma != null) {
      if (selectedProperty != null) {
        ma.removeModelUpdateListener(selectedProperty, this);
      }
      if (menuProperty != null) {
        ma.removeModelUpdateListener(menuProperty, this);
      }
      if (fmp != null) {
        // For example, property "size" with gid 3 needs "sizeSelected" and "sizeMenu" at gid 3; a
        // missing companion is reported and its field becomes null.
        selectedProperty = ma.getProperty(fmp.getName()+"Selected", fmp.getGid());
        if (selectedProperty != null) {
          ma.addModelUpdateListener(selectedProperty, this);
          setSelected();
        } else {
          reportError(fmp.getName()+":"+fmp.getGid()+
                          " Select property missing in "+getClass().getName());
        }
        menuProperty = ma.getProperty(fmp.getName()+"Menu", fmp.getGid());
        if (menuProperty != null) {
          ma.addModelUpdateListener(menuProperty, this);
          setMenu();
        } else {
          reportError(fmp.getName()+":"+fmp.getGid()+
                          "Menu property missing in "+getClass().getName());
        }
      }
    }
  }

  public ModelPropertyInterface getModelProperty() {
    return super.getModelProperty();
  }

  public void finalizeSeldalio() {
    super.finalizeSeldalio();
  }

  private void setSelected() {
    if (selectedProperty != null) {
      // The selected property's value must be an Integer, otherwise the cast throws.
      selectedId = ((Integer)selectedProperty.getValue()).intValue();
    }
  }

  private void setMenu() {
    if (menuProperty != null) {
      // The value must be a String[]; one ScriptString is reused for each entry, so menuStrings[i]
      // is always the flattened form of displayStrings[i].
      displayStrings = (String[])menuProperty.getValue();
      menuStrings = new String[displayStrings.length];
      ScriptString sstr = new ScriptString();
      for (int i = 0; i < menuStrings.length; i++) {
        sstr.setString(displayStrings[i]);
        menuStrings[i] = sstr.getMenuString();
      }
    }
  }

  public void processMouseEvent(MouseEvent e) {
    // At design time clicks only reach the superclass, so no popup opens inside a builder tool.
    if (!Beans.isDesignTime()) {
      if (e.getID() == MouseEvent.MOUSE_CLICKED) {
        popup(e);
      }
    }
    super.processMouseEvent(e);
  }

  private void popup(MouseEvent e) {
    if (menuStrings != null) {
      // A fresh popup is built on each click from the current entries and shown at this
      // component's top-left corner.
      popup = new PopupMenu("Text Menu");
      for (int i = 0; i < menuStrings.length; i++) {
        popup.add(menuStrings[i]);
      }
      add(popup);
      popup.addActionListener(this);
      popup.show(this, 0, 0);
    }
  }

  /**
   * The entry is found by matching its label, so with duplicate labels the first index wins;
   * picking the third entry sends 2. If nothing matches, no event fires, but the popup is still
   * detached.
   */
  public void actionPerformed(ActionEvent e) {
    int index;
    String ac = e.getActionCommand();
    for (index = 0; index < menuStrings.length; index++) {
      if (ac.equals(menuStrings[index])) {
        // A store typed like the selected property carries the chosen index to listeners.
        MapStore ms = new MapStore(selectedProperty.getType());
        ms.setValue(index);
        fireInterfaceUpdateEvent(new InterfaceUpdateEvent(selectedProperty, ms));
        break;
      }
    }
    popup.removeActionListener(this);
    remove(popup);
    popup = null;
  }

  public void handleModelUpdate(ModelPropertyInterface source) {
    // Updates from either companion only reload local state; any other source goes to the
    // superclass.
    if (source.sameMapStore(selectedProperty)) {
      setSelected();
    } else if (source.sameMapStore(menuProperty)) {
      setMenu();
    } else {
      super.handleModelUpdate(source);
    }
  }
}
