package org.seldalio.userif.helpers;

import javax.swing.undo.UndoableEditSupport;

import org.seldalio.beans.shapes.WhiteboardProperties;
import org.seldalio.userif.overlay.OverlayControl;
import org.seldalio.userif.undo.UndoHelper;

/**
  EditHelper sets up the singleton edit helper used by Seldalio to select
  and move components, with its whiteboard properties, undo support and
  overlay control.
*/
public class EditHelper extends org.seldalio.userif.EditHelper
{
   protected EditHelper(  )
   {
      whiteboardProperties = new WhiteboardProperties( );
      undoableEditSupport = new UndoableEditSupport( );
      undoableEditSupport.addUndoableEditListener( UndoHelper.getUndoHelper() );
      controlPointIndex = -1;
      overlayControl = OverlayControl.getInstance( );
   }

        
   public static org.seldalio.userif.EditHelper getEditHelper( )
   {
      if ( theHelper == null )
         theHelper = new EditHelper();
      return theHelper;
   }
} // end class EditHelper
