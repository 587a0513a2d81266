/*
 * Maintains a "Window" menu with one checkbox item per registered interface frame, made mutually
 * exclusive by a ButtonGroup. Each item's component name stores the frame's file path.
 * findMenuItem matches on that path for deregistration and activation, and actionPerformed passes
 * it to UiManager.setActiveInterface when the user picks an item.
 */
package org.seldalio.userif;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class WindowMenu extends JMenu implements ActionListener { 

   private UiManager uiManager; 
   private ButtonGroup group;
   
   public WindowMenu(UiManager uiManager) {
      super("Window");
      this.uiManager= uiManager;
      group=new ButtonGroup();
   }
   public void actionPerformed(ActionEvent e){
      Object source = e.getSource();
      
      if(source instanceof JCheckBoxMenuItem){
         uiManager.setActiveInterface(((Component)e.getSource()).getName());
      }
  }
  
  protected void registerInterfaceFrame(InterfaceFrame frame){
      JMenuItem item=new JCheckBoxMenuItem(frame.getFileName());
      item.setName(frame.getFilePath());
      item.addActionListener(this);
      group.add(item);
      // The newly registered frame becomes the selected entry; the group deselects the previous
      // one.
      item.setSelected(true);
      add(item);
  }

  protected void deregisterInterfaceFrame(InterfaceFrame frame){
      JCheckBoxMenuItem cbmi=findMenuItem(frame.getFilePath());
      if(cbmi!=null){
         group.remove(cbmi);
         remove(cbmi);
      }
  }
  
  protected void setActiveFrame(InterfaceFrame frame){
      JCheckBoxMenuItem cbmi=findMenuItem(frame.getFilePath());
      // Expects the frame to be registered first, since findMenuItem returns null when no item has
      // this path.
      cbmi.setSelected(true);
  }

  private JCheckBoxMenuItem findMenuItem(String name){
      JCheckBoxMenuItem rcb=null;
      Component[] components=getMenuComponents();
      for(int i=0; i<components.length; i++){
         // Returns the first item whose name equals the path, so two frames sharing a path resolve
         // to the earlier item.
         if(components[i].getName().equals(name)){
            rcb=((JCheckBoxMenuItem)components[i]);
            break;
         }
      }
      return rcb;
  }
}
