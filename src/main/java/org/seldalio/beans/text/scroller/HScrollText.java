package org.seldalio.beans.text.scroller;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.Beans;

import org.seldalio.beans.support.SimpleBeanSupport;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.SystemColor;

/** HScrollText is a bean that displays a scrolling read-only textfield
    Scrolling starts at the right of the textfield.
 */
public class HScrollText extends SimpleBeanSupport implements Runnable {
  public static final String DESIGN_TIME_STRING =
    "Scrolling text object, value provided by model";
	
  private String scrollText = "";

  private static final int DEFAULT_HEIGHT     = 30;

  /** font for text */
  protected Font font;

  /** metrics of font */
  protected FontMetrics fm;

  private int scrollOffset = 100;

  /** delay between scrolls */
  private int scrollingDelay = 50;

  /** if scrolling is in suspended mode, i.e. not scrolling */
  private boolean scrollingSuspended = false;

  /** if we are in testing mode */
  private boolean testing = false;

  /** flag for a looping scroller */
  private boolean loopScroll = false;

  protected Thread runThread;

  private boolean running = true;

  private int currentOffset = 0;

  /** amount of horizontal shift per scroll */
  private int scrollJump = 1;

  /** store the end of the text */
  public int endOffset = 0;

  public HScrollText() {
    super();
    resizable=true;

    setForeground(SystemColor.getTextNumFontColor());

    setBackground(SystemColor.getTitleFrameColor());
    // The metrics must exist before setScrollText, which measures the text.
    font = SystemColor.getFont();
    fm = getFontMetrics(font);

    setScrollText(DESIGN_TIME_STRING);
  setSize(100,DEFAULT_HEIGHT);
    fmpSaveNames=new String[]{"modelProperty"};
    normalSaveNames=new String[]{"font",
  		"scrollingDelay",
  		"looping",
  		"userHelp",
  		"editHelp",
  		"foreground",
  		"background",
  		"scrollJump"
    };
    startScrolling();
  }

  public boolean isTesting() {
    return testing;
  }

  /** Set testing mode.
      If this is set true, the design time string scrolls at design time too.
   */
  public void setTesting(boolean b) {
    testing = b;
    if (testing){
      setScrollText(DESIGN_TIME_STRING);
    }
  }

  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x,y,w,h);
    initialiseOffsets();
  }

  public void setVisible(boolean b) {
    super.setVisible(b);
    if (b) {
      // kick the thread
      synchronized (this) {
        notify();
      }
    }
  }

  /** true if the scroller is looping
   */
  public boolean isLooping() {
    return loopScroll;
  }

  /** make the scroller keep looping
   */
  public void setLooping(boolean b) {
    loopScroll = b;
    if (b) {
      // This also resumes a scroller that stopped after its last pass.
      setScrollingSuspended(false);
    }
  }


  public void setFont(Font font) {
    this.font = font;
    fm = getFontMetrics(font);
    initialiseOffsets();
  }

  public Font getFont() {
    return font;
  }


  /** draw the string on the component
   */
  public void paint(Graphics g) {
    g.setFont(font);
    g.setColor(getBackground());
    g.fillRect(0,0,width,height);
    g.setColor(getForeground());
    // Baseline is placed so the whole line, descenders included, fits from the top edge.
    int y = (fm.getHeight() - fm.getDescent());
    // At design time the text stays still at the left unless testing is on.
    if (Beans.isDesignTime() && !testing) {
      int x = 0;
      g.drawString(scrollText, x, y);
    } else {
      // The text starts at the right edge (offset 0) and moves left. With width 100 and text 300
      // px wide, endOffset is 400, so at offset 400 x is -300 and the text has just left the view.
      int x = width-currentOffset;
      g.drawString(scrollText, x, y);
    }
    super.paint(g);
  }
  public void adjustSize() {
	//no-op
  }  

  public Dimension getMinimumSize() {
    if (width > 0){
      return (new Dimension(width,height));
    } else {
      // Used only while the width is still 0.
      return(new Dimension(50,50));
    }
  }

  public Dimension getPreferredSize() {
    return getMinimumSize();
  }

  /** Set the size of the component.
We clear the component, since, if it had text on it and it is to be larger than the
            current text size, the text does damage the back ground
            Worse still, it tends to leave its trail on the screen!
   */
  public void setSize(int w, int h) {
    Component parent = getParent();
    if (parent != null) {
      // clearing component. Weird thing happens to the component if we don't do this
      Graphics g = parent.getGraphics();
      if (g != null) {
        g.setColor(parent.getBackground());
        Rectangle b = getBounds();
        g.fillRect(b.x,b.y,b.width,b.height);
      }
    }
    super.setSize(w, h);
  }

  /** handle a model update from any source
   */
  public void handleModelUpdate(ModelPropertyInterface source) {
    if (source.sameMapStore(fmp)) {
      setValue(fmp);
    }
  }

  /** set the scroller's value from the ModelProperty
   */
  public void setValue(ModelPropertyInterface mp) {
    // The model value must be a String, or the cast throws ClassCastException.
    setScrollText((String)mp.getValue());
  }

  /** Sets the text to scroll across the textfield and restarts scrolling from the start.
  */
  private void setScrollText(String s) {
    // Suspending first, then resuming, restarts the scroll from the right edge.
    setScrollingSuspended(true);
    scrollText = s;
    initialiseOffsets();
    setScrollingSuspended(false);
    System.err.println("Scroll delay is "+scrollingDelay+" scroll jump "+scrollJump);
  }

  /** set offset values for the text
   */
  private void initialiseOffsets() {
    // Adding the width lets the text travel from the right edge until fully past the left edge.
    // This depends on the width and the font, so setBounds and setFont call it again.
    endOffset = (fm.stringWidth(scrollText))+width;
    currentOffset = 0;
  }

  /** if scrolling is suspended
      @param b if true the scrolling thread is put on hold, if false
      the thread is restarted
   */
  public void setScrollingSuspended(boolean b) {
    boolean wasSuspended = scrollingSuspended;
    scrollingSuspended = b;
    if (runThread != null) {
      // Only a resume needs to wake the thread. This is skipped before startScrolling creates it,
      // as when the constructor sets the text.
      if (wasSuspended) {
        // kick the thread
        synchronized (this) {
          notify();
        }
      }
    }
  }

  /** true if scrolling is suspended
   */
  public boolean isScrollingSuspended() {
    return scrollingSuspended;
  }

  /** Set the time delay in milliseconds between the movement to a new position
      of the characters in the scroll text.
   */
  public void setScrollingDelay(int scrollingDelay){
    if (scrollingDelay > 0){
      this.scrollingDelay = scrollingDelay;
    } else {
      // A zero or negative delay falls back to 50 ms.
      this.scrollingDelay = 50; // ms
    }
  }

  /** Return the time delay in milliseconds between the movement to a new position
      of the characters in the scroll text. */
  public int getScrollingDelay(){
    return(scrollingDelay);
  }

  public void run(){
    while (running) {
      try {
        if (scrollingDelay > 0){
          runThread.sleep(scrollingDelay);
        }
        // Sleep comes before the step, so each text change is first shown after one delay.
        currentOffset += scrollJump;
        if (currentOffset > endOffset) {
          // Without looping, the scroller parks at the start once one pass ends.
          if (!loopScroll) {
            scrollingSuspended = true;
          }
          currentOffset = 0;
        }
        repaint();
        if (scrollingSuspended || !isVisible()) {
          synchronized (this) {
          	// while suspended or not visible
            while (running && (scrollingSuspended || !isVisible())) {
              wait();
            }
          }
        }
      } catch (InterruptedException ie) {
        // just continue
      }
    }
  }

  private void stopScrolling(){
    if (runThread != null) {
      running = false;
      if (scrollingSuspended) {
        scrollingSuspended = false;
      }
      synchronized (this) {
        notify();
      }
    }
    runThread = null;
  }

  private void startScrolling(){
    if (runThread != null) {
      // Ends any old thread first, so only one thread scrolls.
      stopScrolling();
    }
    runThread = new Thread(this);
    running = true;
    scrollingSuspended = false;
    runThread.start();
  }

  /** Delete this bean
   */
  public void finalizeSeldalio() {
    stopScrolling();
    super.finalizeSeldalio();
  }

  /** Set the number of pixels the text will shift per scroll
   */
  public void setScrollJump(int scrollJump) {
    this.scrollJump = scrollJump;
  }

  /** get the number of pixels the text will shift per scroll
   */
  public int getScrollJump() {
    return scrollJump;
  }

}
