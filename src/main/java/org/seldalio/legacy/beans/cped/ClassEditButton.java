/*
 * Button that opens a frame holding a ClassEditor and passes its property settings through to that
 * editor. The constructor builds the popup, whose own constructor creates the editor and stores it
 * in the editor field, so this must happen before any delegating setter runs. Pressing positions
 * the frame at the parent's screen location and shows it; closing it rebinds the editor to the
 * bound model property, optionally fires an update, and hides the frame for reuse.
 * setModelProperty keeps this button registered as an update listener on only the current property
 * while model access is set.
 */
package org.seldalio.legacy.beans.cped;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import org.seldalio.beans.button.JSButton;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;

/*
 * Button that pops up a frame holding a ClassEditor for the bound model property.
 */

public class ClassEditButton extends JSButton implements ModelUpdateListener, SimpleBeanInterface {
   static final long serialVersionUID = -121328414905126341L;   
	
   
   // class fields
   ModelPropertyInterface fmp = null;
   editPopup popup = null;
   ClassEditor editor = null;

   // class methods
   
   public ClassEditButton () {
      // Save-name lists assigned to inherited fields, with the model property kept apart from the
      // ordinary settings.
      String[] fmptmp = {"modelProperty"};
      fmpSaveNames = fmptmp;
      String[] normaltmp = {"criticalUpdates", "editHelp", "imagePath", "borderWidth", 
         "title", "backgroundColor", "font", "imagePathType", "textColor", 
         "pressedColor", "userHelp", "timeout", "instanceLabel", "sendAnyway", "borderColor"};
      normalSaveNames = normaltmp;
   
      // Must precede setTitle and every editor delegate, since it creates the editor.
      popup = new editPopup (this);
      setTitle ("Edit class");
      userHelp = "Press to edit class properties";
   }
   
   public void setTitle (String title) {
      super.setTitle (title);
      // The null check covers calls made before the popup exists and after finalizeSeldalio clears
      // it.
      if (popup != null) popup.setTitle (title);
   }
   
   public String getTitle () {
      return super.getTitle ();
   }
   
   public void performaction () {
      popup.setLocation (this.getParent ().getLocationOnScreen ());
      popup.setVisible (true);
   }
   
   public void setModelProperty (ModelPropertyInterface fmp) {
      ModelPropertyInterface oldfmp = this.fmp;
      this.fmp = fmp;
      // The editor is rebound even when no model access is set.
      editor.setModelProperty (fmp);
	   
      if (ma != null) {
         // The old registration is dropped first so the button listens to one property at a time.
         if (oldfmp != null) {
            ma.removeModelUpdateListener (oldfmp, this);	   
         }
         ma.addModelUpdateListener (fmp, this);	   
      }
      repaint ();
   }
   
   public ModelPropertyInterface getModelProperty () {
      return fmp;
   }
   
   public void setValue (ModelPropertyInterface fmp) {
   }
   
   public void handleModelUpdate (ModelPropertyInterface e) {
   }
   
   public void setModelAccess (ModelAccessInterface ma) {
      super.setModelAccess (ma);
      // The editor shares the same model access as the button.
      editor.setModelAccess (ma);
   }
   
   public ModelAccessInterface getModelAccess () {
      return ma;
   }
   
   public void setCriticalUpdates (NameChoiceArray nca) {
      // No local copy: these settings live only in the editor.
      editor.setCriticalUpdates (nca);
   }
   
   public NameChoiceArray getCriticalUpdates () {
      return editor.getCriticalUpdates ();
   }
   
   public void setInstanceLabel (String label) {
      editor.setInstanceLabel (label);
   }
   
   public String getInstanceLabel () {
      return editor.getInstanceLabel ();
   }
   
   public boolean isSendAnyway () {
      return editor.isSendAnyway ();
   }
   
   public void setSendAnyway (boolean b) {
      editor.setSendAnyway (b);
   }
   
   public void finalizeSeldalio () {
      if (popup != null) {
         popup.finalizeSeldalio ();
         // Disposed after the editor is finalized; popup is then nulled, so the frame is not
         // reused.
         popup.dispose ();
         popup = null;
      }
   }
   
   protected void showHelp () {
      showHelp (userHelp);
   }

   static class editPopup extends Frame implements MouseListener, WindowListener {

      private final ClassEditButton owner;

      public editPopup (ClassEditButton owner) {
         this.owner = owner;
         // Side effect: constructs the owner's editor, which the owner's delegating methods then
         // rely on.
         owner.editor = new ClassEditor ();
         add (owner.editor);
         setSize (450, 200);
         addWindowListener (this);
         addMouseListener (this);
      }
      
      public void finalizeSeldalio () {
         owner.editor.finalizeSeldalio ();
      }

      public void windowActivated (WindowEvent e) {
      }

      public void windowClosed (WindowEvent e) {
      }

      public void windowClosing (WindowEvent e) {
         // The editor is rebound to the owner's current property before the frame hides.
         owner.editor.setModelProperty (owner.fmp);
         if (owner.editor.isSendAnyway ()) owner.editor.fireInterfaceUpdateEvent ();
         owner.clearHelp ();
         // Hidden, not disposed, so the next press reuses the same frame and editor.
         setVisible (false);
      }

      public void windowDeactivated (WindowEvent e) {
      }

      public void windowDeiconified (WindowEvent e) {
      }

      public void windowIconified (WindowEvent e) {
      }

      public void windowOpened (WindowEvent e) {
      }

      public void mouseClicked (MouseEvent e) {
      }   
      
      public void mousePressed (MouseEvent e) {
      }   

      public void mouseReleased (MouseEvent e) {
      }   

      /**
       * Help text shows while the pointer is over the frame and clears when it leaves.
       */
      public void mouseEntered (MouseEvent e) {
         owner.showHelp ();
      }
   
      public void mouseExited (MouseEvent e) {
         owner.clearHelp ();
      }
   }
}
