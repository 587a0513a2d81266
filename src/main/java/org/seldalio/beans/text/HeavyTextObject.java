/*
 * Wraps an AWT TextArea in a bean container and keeps it synchronized with a model property in
 * both directions. Model changes arrive through handleModelUpdate, which writes the value of fmp
 * into the text area. User edits reach textValueChanged, which packs the current text into a
 * MapStore of fmp's type and sends an InterfaceUpdateEvent to registered listeners. setModelAccess
 * registers the model access object as one of those listeners and drops the previous one. Colours,
 * font and visibility are passed on to the text area.
 */
package org.seldalio.beans.text;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;
import org.seldalio.beans.support.SimpleBeanContainerSupport;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;

public class HeavyTextObject extends SimpleBeanContainerSupport
implements TextListener, SimConst
{
   static final long serialVersionUID = 3148160598540805283L;

   private boolean inputTable = true;
   private TextArea textArea = null;

   /**
    * Created on the first registration; while it is null, firing an event does nothing.
    */
   private Vector listeners;

   private final static Color defaultBgColor = Color.white;

   public HeavyTextObject()
   {
      // The text area must exist before setFont and setBackground below, since setFont uses it
      // without a null check.
      textArea = new TextArea("Some intial text");

      textArea.setEditable(true);
      textArea.addTextListener(this);

      setFont(new Font("SansSerif", 0, 12));
      resizable = true;

      setLayout(new BorderLayout());
      add(textArea, BorderLayout.CENTER);
      setSize(100, 200);

      String [] fmptmp = { "modelProperty" };
      fmpSaveNames = fmptmp;

      String [] normaltmp = { "background", "foreground", "font" };
      normalSaveNames = normaltmp;

      setBackground(defaultBgColor);
   }

   public Insets getInsets()
   {
      return new Insets(3, 3, 3, 3);
   }

   public void setBounds(int x, int y, int w, int h)
   {
      super.setBounds(x, y, w, h);

      // Six pixels is the 3-pixel inset from getInsets taken off each side, so 100 by 200 gives a
      // 94 by 194 text area.
      textArea.setSize(w - 6, h - 6);
      textArea.invalidate();
      validate();
   }

   public Color getBackground()
   {
      return super.getBackground();
   }

   public void setBackground(Color c)
   {
      super.setBackground(c);

      if (textArea != null)
      {
         textArea.setBackground(c);
      }

      repaint();
   }

   public Color getForeground()
   {
      return super.getForeground();
   }

   public void setForeground(Color c)
   {
      super.setForeground(c);

      if (textArea != null)
      {
         textArea.setForeground(c);
      }
   }

   public Font getFont()
   {
      // The font is stored only on the text area, not on this container.
      return textArea.getFont();
   }

   public void setFont(Font f)
   {
      textArea.setFont(f);
   }

   public void setValue(ModelPropertyInterface mp)
   {
      if (mp == null)
      {
         textArea.setText("");
      }
      else
      {

         // The text is replaced only when it does not already start with the model value; for
         // example, model "abc" leaves the text "abcd" untouched. The value must be a String, or
         // the cast throws ClassCastException.
         if (!textArea.getText().startsWith((String)mp.getValue()))
         {
            textArea.setText((String)mp.getValue());
         }
      }
   }

   public void handleModelUpdate(ModelPropertyInterface e)
   {
      // The argument is ignored; the current fmp field is always displayed.
      setValue(fmp);
   }

   public void addInterfaceUpdateListener(InterfaceUpdateListener l)
   {
      if (listeners == null)
      {
         listeners = new Vector(2);
      }

      // A listener that is already registered is not added again.
      if (!listeners.contains(l))
      {
         listeners.addElement(l);
      }
   }

   public void removeInterfaceUpdateListener(InterfaceUpdateListener l)
   {
      if ((listeners != null) && listeners.contains(l))
      {
         listeners.removeElement(l);
      }
   }

   protected void fireInterfaceUpdateEvent()
   {
      // Without a model property there is nothing to address, so no event is sent.
      if (fmp != null)
      {
         MapStore ms = new MapStore(fmp.getType());
         ms.setValue(textArea.getText());
         InterfaceUpdateEvent e = new InterfaceUpdateEvent(fmp, ms);
         fireInterfaceUpdateEvent(e);
      }
   }

   protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e)
   {
      if (listeners != null)
      {
         Vector v = null;

         synchronized(this)
         {
            // Listeners iterate over a snapshot, so registering or removing a listener during
            // dispatch leaves the current loop unchanged.
            v = (Vector)listeners.clone();
         }

         for (int i = 0; i<v.size(); i++)
         {
            ((InterfaceUpdateListener)v.elementAt(i)).handleInterfaceUpdate(e);
         }
      }
   }

   public void setModelAccess(ModelAccessInterface ma)
   {
      // Captured before the superclass call replaces this.ma.
      ModelAccessInterface oldma = this.ma;

      super.setModelAccess(ma);

      // The access object must also implement InterfaceUpdateListener, or this cast throws
      // ClassCastException.
      addInterfaceUpdateListener((InterfaceUpdateListener)ma);

      // Setting the same object again leaves it registered rather than removing it.
      if ((oldma != null) && (oldma != ma))
      {
         removeInterfaceUpdateListener((InterfaceUpdateListener)oldma);
      }
   }

   public void textValueChanged(TextEvent e)
   {
      fireInterfaceUpdateEvent();
   }

   public void setVisible(boolean visible)
   {
      textArea.setVisible(visible);
      super.setVisible(visible);
   }
}
