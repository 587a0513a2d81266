package org.seldalio.beans.realinput;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.util.Vector;

import org.seldalio.beans.numberformatter.NumberFormatter;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;
import org.seldalio.beans.support.SimpleBeanSupport;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.SystemColor;

/** This class is a complete 3D looking spin button which can be used for increasing or decreasing 
 * a value in small increments.  Holding a button down keeps spinning the value.
*/
public class SpinButton extends SimpleBeanSupport implements ModelUpdateListener, InterfaceChangeSource, SimConst {
   static final long serialVersionUID = 2125274156291360065L;
   /** The model property (a numeric) supplying the minimum value */ 
   protected ModelPropertyInterface modelMin = null;
   /** The model property (a numeric) supplying the maximum value */ 
   protected ModelPropertyInterface modelMax = null;
   /** The model property (a numeric) supplying the increment value */ 
   protected ModelPropertyInterface modelInc = null;
   private RealRangeModel rangeModel = null;
   private double minModel, maxModel, incModel;
   protected double value;
   
   /** Used for painting the value text of this spin button */
   protected Font font;
   /**
    * Transient, so it is not serialized; setFont must run before painting, since paintString and
    * cutStringToPixelSize use it.
    */
   protected transient FontMetrics fm;
   protected Color textColor;
   protected Color backgroundColor;
   private Color buttonColor;
   /** The spin button can paint itself vertical or horizontal.  Horizontal shows up and down arrows
       on the right, vertical shows left and right arrows in the bottom half */
   protected boolean horizontal = true;
   
   /** True when you're in the top arrow (horizontal) or the left arrow (vertical)*/
   private boolean isTopHorz = false;
   private boolean isLeftVert = false;
   
   private transient Vector listeners = null;

   protected String valueString;
   protected NumberFormatter numberFormatter = new NumberFormatter();
         
   /** Empty constructor necessary for the Java Beans reflection method for obtaining a true bean */
   public SpinButton(){
      super();
      resizable = true;
      rangeModel = new RealRangeModel(this);
      setTextColor(SystemColor.getButtonFontColor());
      setBackgroundColor(SystemColor.getButtonBGColor());
      setFont(new Font("SansSerif",Font.PLAIN, 18));
      setTitle("spin button");
      valueString = new String("initial");
      numberFormatter.setConversion(2);
      
      String[] fmptmp={"modelProperty","modelMin","modelMax","modelInc"};
      fmpSaveNames=fmptmp;
      String[] normaltmp ={"backgroundColor","font","textColor","editHelp","title","userHelp","min","max","inc","horizontal","numberFormatter"};
      normalSaveNames = normaltmp;

      // Set last so the 150 by 50 size replaces whatever sizeToFit chose during setFont.
      setSize(150,50);
   }

   public long getSpinDelay(){
       return rangeModel.getSpinDelay();
   }

   public void setSpinDelay(long n){
       rangeModel.setSpinDelay(n);
   }

   public void setFont(Font font){
      this.font = font;
      // Metrics are refreshed before sizeToFit and repaint, which both depend on the new font.
      fm = getFontMetrics(font);
      sizeToFit();
      repaint();
   }
   public Font getFont(){
      return font;
   }
   public void setTextColor(Color c){
     textColor = c;
     repaint();
   }
   public Color getTextColor(){return textColor;}
   public void setBackgroundColor(Color c){
      backgroundColor = c;
      repaint();
   }
   public Color getBackgroundColor(){
      return backgroundColor;
   }
   public void setNumberFormatter(NumberFormatter numberFormatter){
      if(numberFormatter != null)
         numberFormatter.setModelAccess(ma);
      this.numberFormatter = numberFormatter;
      if(fmp != null)
         valueString = numberFormatter.toString(fmp.getValue());
   }
   public NumberFormatter getNumberFormatter(){
      return numberFormatter;
   }
   
   /**
   This method sets the modelAccess for this bean.  
   @param ma - The ModelAccessInterface instance
   */
   public void setModelAccess(ModelAccessInterface ma){
      numberFormatter.setModelAccess(ma);
      // The old access object is captured before super replaces this.ma, so it can be unregistered
      // afterwards.
      ModelAccessInterface oldma = this.ma;
      super.setModelAccess(ma);
      // ma must implement InterfaceUpdateListener or this cast throws ClassCastException.
      addInterfaceUpdateListener((InterfaceUpdateListener)ma);
      // Removal is skipped when the same object is set again, because the add above ignores
      // duplicates and removing would leave it unregistered.
      if((oldma != null) && (oldma != ma))
         removeInterfaceUpdateListener((InterfaceUpdateListener)oldma);
   }
   public void handleModelUpdate(ModelPropertyInterface source){
      // Matched by map store, checked in this order, so a store shared by the value and a limit
      // only updates the value.
      if(source.sameMapStore(fmp)){//updated the value model
         setValue(numberFormatter.toString(source.getValue()));
      }else if(source.sameMapStore(modelMin)){//updated the min model
         setMinModel(((Number)modelMin.getValue()).doubleValue());
      }else if(source.sameMapStore(modelMax)){//updated the max model
         setMaxModel(((Number)modelMax.getValue()).doubleValue());
      }else if(source.sameMapStore(modelInc)){//updated the inc model
         setIncModel(((Number)modelInc.getValue()).doubleValue());
      }
   }  
   public void setModelProperty(ModelPropertyInterface fmp){
      if(fmp != null){
         super.setModelProperty(fmp);
         setUserHelp("This SpinButton displays a value for " + fmp.getName());
      }else{
         // A null property is not passed to super; only the displayed value moves to the current
         // minimum.
         setValue(rangeModel.getMinimum());
      }
   }
   public ModelPropertyInterface getModelProperty(){
      return super.getModelProperty();
   }

   public void setModelMin(ModelPropertyInterface fmp){
      // The listener on the previous property is removed before the field is replaced, so the bean
      // never hears updates from two min sources.
      if(modelMin != null && ma != null)
         ma.removeModelUpdateListener(modelMin,this);
      if(fmp != null){
         modelMin = fmp;
         if(ma != null)
            ma.addModelUpdateListener(modelMin,this);
         // The property value must be a Number or this cast throws ClassCastException.
         setMinModel(((Number)modelMin.getValue()).doubleValue());
      }else{
         modelMin = null;
         // With no property, the minimum is re-set to its current value, so only minModel is
         // refreshed.
         setMinModel(rangeModel.getMinimum());
      }
   }
   public ModelPropertyInterface getModelMin(){
      return modelMin;
   }
   public void setModelMax(ModelPropertyInterface fmp){
      if(modelMax != null && ma != null)
         ma.removeModelUpdateListener(modelMax,this);
      if(fmp != null){
         modelMax = fmp;
         if(ma != null)
            ma.addModelUpdateListener(modelMax,this);
         setMaxModel(((Number)modelMax.getValue()).doubleValue());
      }else{
         modelMax = null;
         setMaxModel(rangeModel.getMaximum());
      }
   }
   public ModelPropertyInterface getModelMax(){
      return modelMax;
   }
   public void setModelInc(ModelPropertyInterface fmp){
      if(modelInc != null && ma != null)
         ma.removeModelUpdateListener(modelInc, this);
      if(fmp != null){
         modelInc = fmp;
         if(ma != null)
            ma.addModelUpdateListener(modelInc, this);
         setIncModel(((Number)modelInc.getValue()).doubleValue());
      }else{
         modelInc = null;
         setIncModel(rangeModel.getIncrement());
      }
   }
   public ModelPropertyInterface getModelInc(){
      return modelInc;
   }
   public void setValue(ModelPropertyInterface fmp){
      if(fmp != null)
         setValue(numberFormatter.toString(fmp.getValue()));
      else
         setValue(numberFormatter.toString(null));
   }
   /** Accept only valid numeric string formats (i.e. 123.456) */
   public void setValue(String strNum){
      // The text is stored before parsing, so it is already the display string even if
      // Double.valueOf then throws NumberFormatException on non-numeric text.
      valueString = strNum;
      // strip off the prefix and postfix strings (i.e. $ or %) and numerify the string
      String numWithoutChars = stripPreAndPostfixes(strNum);      
      // set the model with the numerified value
      setValue(Double.valueOf(numWithoutChars).doubleValue());
   }
   /** Strip the pre/postfix strings of the numberFormatter from the string*/
   public String stripPreAndPostfixes(String strNum){
      String resultNumStr = null;
      String preStr = numberFormatter.getPrefixString();
      String postStr = numberFormatter.getPostfixString();
      if(preStr == null)
         preStr = "";
      if(postStr == null)
         postStr = "";
      // Assumes strNum begins with the prefix and ends with the postfix; only their lengths are
      // cut, not their text. With prefix "$" and postfix "%", "$12.50%" becomes "12.50". A string
      // shorter than prefix plus postfix makes substring throw StringIndexOutOfBoundsException.
      resultNumStr = strNum.substring(preStr.length(), strNum.length()-postStr.length());
      return resultNumStr;
   }
   public void setValue(double num){
      rangeModel.setValue(num);
      // The field is read back from rangeModel rather than set to num, so it always holds what the
      // range model kept.
      value = rangeModel.getValue();
      repaint();
   }
   public double getValue(){
      return rangeModel.getValue();
   }
   public void setMinModel(double minValue){
      rangeModel.setMinimum(minValue);
      minModel = rangeModel.getMinimum();
   }
   public double getMinModel(){return minModel;}
   public void setMaxModel(double maxValue){
      rangeModel.setMaximum(maxValue);
      maxModel = rangeModel.getMaximum();
   }
   public double getMaxModel(){return maxModel;}
   public void setIncModel(double incValue){
      rangeModel.setIncrement(incValue);
      incModel = rangeModel.getIncrement();
   }
   public double getIncModel(){return incModel;}
   public void setMin(double minValue){
      // A bound min property takes precedence, so a direct setting is ignored while modelMin is
      // set.
      if(modelMin == null)
         rangeModel.setMinimum(minValue);
      repaint();
   }
   public double getMin(){
      return rangeModel.getMinimum();
   }
   public void setMax(double maxValue){
      if(modelMax == null)
         rangeModel.setMaximum(maxValue);
      repaint();
   }
   public double getMax(){
      return rangeModel.getMaximum();
   }
   public void setInc(double incValue){
      if(modelInc == null)
         rangeModel.setIncrement(incValue);
      repaint();
   }
   public double getInc(){
      return rangeModel.getIncrement();
   }
   

   public void setHorizontal(boolean isHorz){
      // adjustSize runs before the flag changes, so it sizes from the previous orientation.
      // Calling this with the current value still resizes.
      adjustSize();
      horizontal = isHorz;
      repaint();
   }
   public boolean isHorizontal(){
      return horizontal;
   }
   private Color getNewColor(int reduced){
      // Each channel is darkened by the amount and clamped at 0; (200,200,200) minus 10 gives
      // (190,190,190), and a channel of 5 becomes 0.
      return new Color(Math.max(0,backgroundColor.getRed()-reduced), 
                       Math.max(0,backgroundColor.getGreen()-reduced),
                       Math.max(0,backgroundColor.getBlue()-reduced));
   }
   public void paint(Graphics g){
      super.paint(g);
      g.setColor(backgroundColor);
      g.fill3DRect(0,0,width-1,height-1,true);
      g.setColor(SystemColor.getTextNumBGColor());
      g.draw3DRect(0,0,width-1,height-1,true);
      // Recomputed on every paint so the arrows follow background colour changes.
      buttonColor = getNewColor(10);
      if(!horizontal)
         paintVertical(g);
      else
         paintHorizontal(g);
   }
   /* The button bar is on the right of the spin button, and it's raised 
    * at the top and bottom as though it's a push button */
   int midpoint, maxTriWidth;
   public void paintHorizontal(Graphics g){
      // width/4*3 divides first; a width of 150 gives 37*3 = 111, the left edge of the arrow bar.
      g.draw3DRect(width/4*3,0,width-1,height-1,true);
      // Seven eighths of the width centres the arrows in the right quarter; width 150 gives 131
      // and maxTriWidth 15.
      midpoint = (int)((width/8.0)*7);
      maxTriWidth = (width/10);
      paintTopPoly(g);
      paintBottomPoly(g);
      paintString(g);
   }  
  private void paintTopPoly(Graphics g){
      g.setColor((pressed && isTopHorz)?getNewColor(20):buttonColor);
      Polygon poly = new Polygon();
      // The arrow spans y 5 to height/2-5, leaving a 10 pixel gap between the two arrows at the
      // middle.
      poly.addPoint(midpoint - maxTriWidth, height/2-5);
      poly.addPoint(midpoint, 5);
      poly.addPoint(midpoint + maxTriWidth, height/2-5);
      g.fillPolygon(poly);
      // When pressed, highlight and shadow edges swap so the arrow looks sunk.
      g.setColor((pressed && isTopHorz)?backgroundColor.brighter():buttonColor.darker().darker());
      g.drawLine(midpoint - maxTriWidth, height/2-5, midpoint + maxTriWidth, height/2-5);
      g.drawLine(midpoint + maxTriWidth, height/2-5, midpoint, 5);
      g.setColor((pressed && isTopHorz)?buttonColor.darker().darker():backgroundColor.brighter());
      g.drawLine(midpoint - maxTriWidth, height/2-5, midpoint, 5);
  }
  private void paintBottomPoly(Graphics g){
      Polygon poly = new Polygon();
      g.setColor((pressed && !isTopHorz)?getNewColor(20):buttonColor);
      poly.addPoint(midpoint - maxTriWidth, height/2+5);
      poly.addPoint(midpoint, height-5);
      poly.addPoint(midpoint + maxTriWidth, height/2+5);
      g.fillPolygon(poly);
      g.setColor((pressed && !isTopHorz)?backgroundColor.brighter():buttonColor.darker().darker());
      g.drawLine(midpoint + maxTriWidth, height/2+5, midpoint, height-5);
      g.setColor((pressed && !isTopHorz)?buttonColor.darker().darker():backgroundColor.brighter());
      g.drawLine(midpoint - maxTriWidth, height/2+5, midpoint, height-5);
      g.drawLine(midpoint - maxTriWidth, height/2+5, midpoint + maxTriWidth, height/2+5);
  }  
   /* The button bar is on the bottom of the spin button, and it's raised 
    * at the left and right as though it's a push button */
   public void paintVertical(Graphics g){
      g.draw3DRect(0,height/2,width-1,height-1,true);
      // Height 50 gives a midpoint of 36 and a half width of 6, centred in the lower half.
      midpoint = height/4*3;
      maxTriWidth = height/8;
      paintLeftPoly(g);
      paintRightPoly(g);
      paintString(g);
   }
  private void paintLeftPoly(Graphics g){
      g.setColor((pressed && isLeftVert)?getNewColor(20):buttonColor);
      Polygon poly = new Polygon();
      poly.addPoint(width/2-5, midpoint - maxTriWidth);
      poly.addPoint(width/2-5, midpoint + maxTriWidth);
      poly.addPoint(5, midpoint);
      g.fillPolygon(poly);
      g.setColor((pressed && isLeftVert)?backgroundColor.brighter():buttonColor.darker().darker());
      g.drawLine(5, midpoint, width/2-5, midpoint + maxTriWidth);
      g.setColor((pressed && isLeftVert)?buttonColor.darker().darker():backgroundColor.brighter());
      g.drawLine(5, midpoint, width/2-5, midpoint - maxTriWidth);
      g.drawLine(width/2-5, midpoint - maxTriWidth, width/2-5, midpoint + maxTriWidth);
  }
  private void paintRightPoly(Graphics g){
      Polygon poly = new Polygon();
      g.setColor((pressed && !isLeftVert)?getNewColor(20):buttonColor);
      poly.addPoint(width/2+5, midpoint - maxTriWidth);
      poly.addPoint(width/2+5, midpoint + maxTriWidth);
      poly.addPoint(width-5, midpoint);
      g.fillPolygon(poly);
      g.setColor((pressed && !isLeftVert)?backgroundColor.brighter():buttonColor.darker().darker());
      g.drawLine(width/2+5, midpoint - maxTriWidth, width/2+5, midpoint + maxTriWidth);
      g.drawLine(width/2+5, midpoint + maxTriWidth, width-5, midpoint);
      g.setColor((pressed && !isLeftVert)?buttonColor.darker().darker():backgroundColor.brighter());
      g.drawLine(width/2+5, midpoint - maxTriWidth, width-5, midpoint);
  }  
  
  private void paintString(Graphics g){
      g.setFont(font);
      g.setColor(textColor);
      if(horizontal){
         // Horizontal text is clipped to the left three quarters and centred there; vertical text
         // is centred in the top half without clipping.
         String cutString = cutStringToPixelSize(valueString, (width/4*3));
         g.drawString(cutString, 
                      width/4*3/2 - fm.stringWidth(cutString)/2, 
                      height/2 + fm.getHeight()/2 - 4);
      }else{
            g.drawString(valueString, 
                 width/2 - fm.stringWidth(valueString)/2, 
                 height/4 + fm.getHeight()/2 - 4);
      }
  }
  /** This method compares the fullStr argument to the pixelWidth argument and 
   * cuts the fullStr if it's pixelSize is bigger than the pixelWidth.
   * @param fullStr the complete string that might be too wide
   * @param pixelWidth the maximum pixel size that this string is allowed to be
   * @return what portion of the full string can fit.  Note: if there is 
   * not enough room to fit any of the string return ""
   */
  private String cutStringToPixelSize(String fullStr, int pixelWidth){
     String strWhichFits = null;
     if(fullStr != null){
        if(fullStr.length() > 0){
           int numCharsThatFit = 0;
           int widthSoFar = 0;
           // Widths are summed per character, ignoring kerning; with 10 pixel characters and a
           // limit of 111, eleven characters fit.
           for(int i=0; i<fullStr.length(); i++){
              widthSoFar += fm.charWidth(fullStr.charAt(i));
              if(widthSoFar > pixelWidth)
                 break;
              numCharsThatFit++;
           }
           if(numCharsThatFit > 0)
              strWhichFits = fullStr.substring(0,numCharsThatFit);
           else
              strWhichFits = "";
        }else
           strWhichFits = "";
     }else
        strWhichFits = "";
     
     return strWhichFits;
  }
  
  private boolean pressed = false;
  
   public void processMouseEvent(MouseEvent e){
      switch(e.getID()){
      case MouseEvent.MOUSE_PRESSED:
         // A press outside the arrows, or while already pressed, starts nothing, so only one timer
         // runs per press.
         if (!Beans.isDesignTime() && isInside(e.getX(), e.getY()) && (pressed == false)) {
            pressed = true;
            performaction();
         }
         break;
      case MouseEvent.MOUSE_RELEASED:
         // Release always stops spinning, even when the pointer has left the arrows.
         if (!Beans.isDesignTime()){
            pressed = false;
            performaction();
         }
         break;
      }
      // Passed on afterwards so other mouse listeners still receive the event.
      super.processMouseEvent(e);
   }

   private boolean isInside(int x, int y) {
     boolean inside=false;
     int xloc = getLocation().x;
     int yloc = getLocation().y;
     if(horizontal){
        // Coordinates are relative to this component and edges are excluded. The arrow flags are
        // set here as a side effect, and the other orientation's flag is cleared.
        if (x>(width/4*3) && x<width && y>0 && y<height){
           inside=true;
           if(y < height/2)
              isTopHorz = true;
           else
              isTopHorz = false;
        }
        isLeftVert = false;
     }else{
        if (x>0 && x<width && y>height/2 && y<height){
           inside=true;
           if(x < width/2)
              isLeftVert = true;
           else
              isLeftVert = false;
        }
        isTopHorz = false;
     }
     return inside;
   }
   
   /**
     Starts spinning up or down while a button is pressed, 
     depending on which arrow was hit, and stops when it is released.
     */
  public void performaction(){
      if (pressed){
         if(horizontal){
            // The top arrow and the right arrow both pass 1; bottom and left both pass 2.
            if(isTopHorz)
               rangeModel.startTimerThread(1);         
            else if(!isTopHorz)
               rangeModel.startTimerThread(2);
         }else if(!horizontal){
            if(!isLeftVert)
               rangeModel.startTimerThread(1);         
            else if(isLeftVert)
               rangeModel.startTimerThread(2);
         }
      }else{
         rangeModel.stopTimerThread();
         repaint();
      }
  }
   public void finalizeSeldalio(){
   }   
   /** Resizes the spin button according to its horizontal nature */
   public void adjustSize(){
      // Horizontal 150x50 becomes 50 wide and 37 high (150/4 in integer division); vertical 50x37
      // becomes 148x50.
      if(horizontal)
         setSize(height, width/4);
      else
         setSize(height * 4, width);         
   }

   public void addInterfaceUpdateListener(InterfaceUpdateListener l) {
      if(listeners == null)
         listeners = new Vector(2);
      if(!listeners.contains(l))
         listeners.addElement(l);
   }
   public void removeInterfaceUpdateListener(InterfaceUpdateListener l){
      if(listeners != null && listeners.contains(l))
         listeners.removeElement(l);
   }
   	/** This method fires all interface updates.  It calls the methods of all
	the registered listeners passing the event object to the method SimInterface.handleInterfaceUpdate*/
	protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e){
      if(listeners != null){
         Vector v = null;
         // copy the listeners before firing to synchronize with
         synchronized(this){
            // Dispatch iterates a snapshot, so a listener that adds or removes listeners while
            // handling does not disturb the loop.
            v = (Vector)listeners.clone();
         }
         for(int i =0; i<v.size(); i++){
        	  ((InterfaceUpdateListener)v.elementAt(i)).handleInterfaceUpdate(e);
         }
      }
	}
  /** This method creates an interface Update event and broadcasts it to all handling 
   * objects.  The event contains a MapStore which contains the modelProperty and its new value.  
   * For example, if the modelProperty is steering wheel then the map store would contain the property steering wheel.
   * The event is sent causing an interface to model update which sets the modelProperty 
   * (i.e. steering wheel) accordingly*/
  public void fireInterfaceChange(){
      repaint();
      // Without a model property nothing is sent, only the repaint.
      if (fmp != null) {
     		MapStore ms = null;
     		// For type 4 the value is cast to int, truncating toward zero (2.7 becomes 2, -2.7
     		// becomes -2); any other type is sent as a double in a type 7 store.
     		if(fmp.getType() == 4){
     			ms = new MapStore(4);
     			ms.setValue((int)rangeModel.getValue());
         }else{
     			ms = new MapStore(7);
				ms.setValue(rangeModel.getValue());
         }
         fireInterfaceUpdateEvent(new InterfaceUpdateEvent(fmp, ms));
      }
  }
 
}
