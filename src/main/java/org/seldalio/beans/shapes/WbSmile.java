/*
 * Smiley-face shape defined by a centre point and a point on its rim, whose distance gives the
 * radius. fixBounds moves and resizes the component around that circle and shifts the points into
 * the new local coordinates, while paint draws the face, optionally filled. A TriggerCondition
 * attached with setTriggerCondition gets this bean as a listener, and its state is copied; while
 * that state is true, paint draws a cross in place of the left eye. finalizeSeldalio detaches the
 * listener.
 */
package org.seldalio.beans.shapes;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.Triggerable;

/**
 * Whiteboard smile bean.  Draws a smiley face. If bound to a trigger condition, the
 * smiley face changes while the condition is true.
 */

public class WbSmile extends WhiteboardObject
  implements WhiteboardInterface, Triggerable
{
  static final long serialVersionUID=2022817800598729045L;

  TriggerCondition triggerCondition;
  /**
   * Selects which left eye paint draws; changed through setTriggerState, which also repaints.
   */
  boolean triggerState=false;
  ModelPropertyInterface prop;

  public WbSmile(){
    super();
    userHelp="";
    editHelp="";
    resizable=false;
    setSize(0,0);
    pointsLimited=true;
    maxPoints=2;
    String[] normaltmp={
      "points","pointsLimited","fillColor","maxPoints",
      "transparent","pointsDefined",
      "transparent","fillBorder","foreground","background"
    };
    normalSaveNames=normaltmp;

    // The trigger condition is listed apart from the ordinary properties in normalSaveNames.
    String[] triggerstmp={"triggerCondition"};
    triggerSaveNames=triggerstmp;
  }//WbSmile

  public void finalizeSeldalio(){
    if (triggerCondition!=null){
      // Stops the condition calling back into this bean once it is discarded.
      triggerCondition.removeTriggerListener(this);
    }
  }//finalizeSeldalio

  protected void fixBounds(){
    if (points.size()>0){
      int moveX=0, moveY=0;
      Rectangle r=getBounds();
      Point centre,circ;
      int radius;
      // Margin beyond the circle so control points and the line width fit inside the bounds.
      int adj=controlPointRadius+lineWidth;
      centre=(Point)points.elementAt(0);
      if (points.size()==2){
        circ=(Point)points.elementAt(1);
        currentX=circ.x;currentY=circ.y;
      }
      // Integer distance, truncated by the cast; centre (50,50) and rim (53,54) give sqrt(9+16)=5.
      radius=(int)java.lang.Math.sqrt((centre.x-currentX)*(centre.x-currentX)+
                                      (centre.y-currentY)*(centre.y-currentY));
      moveX=centre.x-radius-adj;
      moveY=centre.y-radius-adj;
      r.x+=moveX;
      r.y+=moveY;
      r.width=2*radius+2*adj;
      r.height=2*radius+2*adj;

      // Shifting points by the opposite of the bounds move puts the centre at (radius+adj,
      // radius+adj) locally; radius 5, adj 4 and centre (50,50) give moveX 41 and a local centre
      // of (9,9).
      shiftPoints(-moveX,-moveY);
      setBounds(r.x,r.y,r.width,r.height);
    }//if init
  }//fixBounds

  public void paint(Graphics g){
    Point centre,circ;
    int radius;
    int topx,topy,w,h;
    int t;

    g.setPaintMode();
    // Draw the ovals
    if (points.size()>0){
      if (points.size()==2){
        circ=(Point)points.elementAt(1);
        currentX=circ.x;
        currentY=circ.y;
      }
      centre=(Point)points.elementAt(0);
      radius=(int)java.lang.Math.sqrt((centre.x-currentX)*(centre.x-currentX)+
                                      (centre.y-currentY)*(centre.y-currentY));
      topx=centre.x-radius;
      topy=centre.y-radius;
      w=2*radius;
      h=2*radius;
      if (fillBorder && !transparent){
        g.setColor(fillColor);
        g.fillOval(topx,topy,w,h);
      }//if fill
      g.setColor(getForeground());
      g.drawOval(topx,topy,w,h);
      // Feature unit: radius 40 gives t 10, eyes as 10-pixel ovals at offsets (20,20) and (50,20),
      // and the mouth as the lower half (180 to 360 degrees) of a 40-pixel circle at (20,20). A
      // radius under 4 makes t 0 and the features collapse to points.
      t=radius/4;
      if (triggerState){
        // Triggered: the left eye is drawn as a cross
        g.drawLine(topx+5*t/2,topy+2*t,topx+5*t/2,topy+3*t);
        g.drawLine(topx+2*t,topy+5*t/2,topx+3*t,topy+5*t/2);
        g.drawOval(topx+2*radius-3*t,topy+2*t,t,t);
        g.drawArc(topx+2*t,topy+2*t,2*radius-4*t,2*radius-4*t,180,180);
      }else{
        g.drawOval(topx+2*t,topy+2*t,t,t);
        g.drawOval(topx+2*radius-3*t,topy+2*t,t,t);
        g.drawArc(topx+2*t,topy+2*t,2*radius-4*t,2*radius-4*t,180,180);
      }
      if (showControlPoints) drawPoints(g);
    }//if points
  }//paint


  public void setTriggerCondition(TriggerCondition tc){
    // Setting the same condition again does nothing, so the listener is never added twice.
    if (this.triggerCondition!=tc){
      if (this.triggerCondition!=null){
        this.triggerCondition.removeTriggerListener(this);
      }
      this.triggerCondition=tc;
      if (this.triggerCondition!=null){
        this.triggerCondition.addTriggerListener(this);
        // Copies the new condition's current state at once rather than waiting for its next
        // change; clearing the condition resets the face to untriggered.
        setTriggerState(this.triggerCondition.getTriggerState());
      }else{
        setTriggerState(false);
      }
    }
  }//setTriggerCondition

  public TriggerCondition getTriggerCondition(){
    return triggerCondition;
  }//getTriggerCondition

  public void setTriggerState(boolean triggerState){
    this.triggerState=triggerState;
    // Repaints so a state change shows immediately.
    repaint();
  }//setTriggerState

  public boolean getTriggerState(){
    return triggerState;
  }//getTriggerState

  public void setProp(ModelPropertyInterface prop){
    this.prop=prop;
  }//setProp

  public ModelPropertyInterface getProp(){
    return prop;
  }//getProp

  /*** ModelAccessInterface methods ***/
  public void setModelAccess(ModelAccessInterface ma){
    super.setModelAccess(ma);
    if (this.ma==ma){
    }
  }//setModelAccess

}//WbSmile
