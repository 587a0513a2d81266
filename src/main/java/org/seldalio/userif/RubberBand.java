/*
 * A plain Container that outlines itself in its foreground colour only at design time and
 * serializes nothing but its bounds.
 */
package org.seldalio.userif;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.Beans;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** Rubberbanding container. */

public class RubberBand extends Container implements Externalizable {

  public static final long serialVersionUID = 6912354950985488917L;

  public void paint(Graphics g) {
      super.paint(g);
      if(Beans.isDesignTime()){
          g.setColor(getForeground());
        // Subtracting one keeps the outline inside the component: a 100x50 container draws from
        // (0,0) to (99,49).
        g.drawRect(0, 0,
             getSize().width - 1, getSize().height - 1);
      }
   }  
  public void writeExternal(ObjectOutput stream) throws IOException {
      stream.writeObject(getBounds());
  }
  public void readExternal(ObjectInput stream) throws IOException,
               ClassNotFoundException {
     // Reads back the single Rectangle that writeExternal wrote; children and colours are not
     // restored.
     setBounds((Rectangle)stream.readObject());
  }

}
