package org.seldalio.applet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;

/**
 * ProgressApplet is a simple applet containing only a progress indicator.
 * ProgressApplet is designed to act as a preloader for other less complex
 * applets on low bandwidth connections or for applets which have long
 * startup times. The name of the applet to load is passed to the ProgressApplet
 * using the <code>loadApplet</code> property.
 * By default ProgressApplet simply flashes a simple progress bar until the
 * name applet is loaded. By implementing the {@link LoadingInformer} interface
 * the applet being loaded can display more information or more sophiscated
 * progress indicators.
 *
 */

public class ProgressApplet extends Applet implements Runnable {
  private String nameToLoad="";
  private ProgressIndicator pInd;
  private static int SLEEP_PERIOD = 200; // default poll period in ms
  private Thread myThread;
  private boolean appletLoaded = false;
  private boolean endOfLoading = false;
  private boolean terminated = false;

  private synchronized boolean getTerminated() {
    return terminated;
  }

  public void init() {
    super.init();
    nameToLoad = getParameter("loadApplet");
    setVisible(true);
  }

  public void start() {
    super.start();
    terminated = false;
    if (nameToLoad!=null) {
      myThread = new Thread(this);
      myThread.start();
    }
  }

  public void run() {
    pInd = new ProgressIndicator(this,nameToLoad);
    pInd.show();
    pInd.setMsg("Loading required classes");
    Applet loadingApplet = null;
    String appletText = new String(" ");
    String helpText = new String(" ");
    appletLoaded = false;
    while (!appletLoaded && !getTerminated()) {
      try {
        if (getAppletContext() != null) {
          loadingApplet = getAppletContext().getApplet(nameToLoad);
          if (loadingApplet != null) {
            appletLoaded = true;
            break;
          }
        }
      }
      catch (Exception e) {}
      pInd.update();
      try {
        Thread.currentThread().sleep(SLEEP_PERIOD);
      }
      catch (InterruptedException ie) { /* Ignore it */ }
    }
    pInd.setMsg("Applet "+nameToLoad+" loaded");
    Class c = (loadingApplet != null) ? loadingApplet.getClass() : null;
    while (c != null && !c.getName().equals("org.seldalio.applet.JSApplet")) {
      try {
        c = c.getSuperclass();
      }
      catch (Exception e) {
        c = null;
        pInd.setMsg("Not a MultiVerse Applet!");
      }
    }
    if (c != null) {
      Class [] ifs = c.getInterfaces();
      Object o = null;
      for (int i=0; i<ifs.length; i++) {
        if (ifs[i].getName().equals("org.seldalio.applet.LoadingInformer")) {
          try {
            o = Class.forName(ifs[i].getName());
          }
          catch (ClassNotFoundException e) {
            o = null;
            pInd.setMsg("Cannot communicate with MultiVerse applet!");
          }
          break;
        }
      }
      if (o != null) {
        Method getMsg = null;
        Method appLoaded = null;
        try {
          getMsg = c.getMethod("getLoadMessage",null);
          appLoaded = c.getMethod("isLoaded",null);
        } catch (NoSuchMethodException nsm) {
          pInd.setMsg("Cannot access communication methods!");
        } catch (Exception ex) {
          pInd.setMsg("Cannot access loading applet!");
        }
        if (getMsg != null && appLoaded != null) {
          endOfLoading = false;
          while (!endOfLoading && !getTerminated()) {
            // poll for message to be indicated
            try {
              helpText = (String) getMsg.invoke(loadingApplet,null);
            }
            catch (Exception e) {
              helpText = null;
            }
            if (helpText != null) {
              if (!appletText.equals(helpText)) {
                pInd.setMsg(helpText);
                appletText = helpText;
              }
              pInd.update();
            }
            try {
              endOfLoading = ((Boolean) appLoaded.
                                    invoke(loadingApplet,null)).
                             booleanValue();
            }
            catch (Exception e) {
              endOfLoading = true;
            }
            try {
              Thread.currentThread().sleep(SLEEP_PERIOD);
            }
            catch (InterruptedException e) { }
          }
        }
      }
    }
    // tie up loose ends
    if (!getTerminated()) {
      while (pInd.getProg() < 100.0f) {
        try {
          Thread.currentThread().sleep(50);
        }
        catch (InterruptedException e) { }
        pInd.update();
      }
      try {
        Thread.currentThread().sleep(500);
      }
      catch (InterruptedException ie) { }
    }
    if (pInd != null) {
      pInd.setVisible(false);
      pInd.dispose();
      pInd = null;
    }
  }

  public void stop() {
    synchronized (this) {
      terminated = true;
    }
    if (myThread != null && myThread.isAlive()) {
      try {
        myThread.interrupt();
        myThread.join();
      }
      catch (InterruptedException ie) { }
    }
    super.stop();
  }

  /**
   * A progress indicator frame with a simple progress bar which flashes on and
   * off. The details of the class being loaded can be displayed in a message
   * bar. The frame is always based on the progress applet itself rather than
   * the applet being loaded because the applet being loaded could be on a
   * ramdom applet container.
   *
   */
  static private class ProgressIndicator extends Frame {

    private float count, increment;
    private Point posn, offset;
    private ProgressPanel progBar;
    private Label msgBar;
    public static final float MAX = 100.0f, MIN = 0.0f;
    private final ProgressApplet applet;

    ProgressIndicator(ProgressApplet applet, String classToLoad) {
      super(classToLoad+" loading...");
      this.applet = applet;
      count = 0.0f;
      increment = 3.0f;
      posn = new Point(0,0);
      offset = new Point(0,0);
      setVisible(false);
      progBar = new ProgressPanel(this);
      msgBar = new Label("Loading "+classToLoad+"...");
      msgBar.setBackground(Color.lightGray);
      setLayout(new GridLayout(2,1));
      add(msgBar);
      add(progBar);
      int height = 70;
      String helpString = getWarningString();
      if (helpString != null) height = (int) (height*1.25);
      setSize(250,height);
      setResizable(false);
      if (applet.isVisible()) {
        try {
          posn = applet.getLocationOnScreen();
        }
        catch (NullPointerException e) {
          posn = new Point(200,200);
        }
      }
      setLocation(posn.x+offset.x,posn.y+offset.y);
      validate();
      setVisible(true);
      addWindowListener(new ExitWinAdapter(this));
    }

    public void setMsg(String s) {
      msgBar.setText(s);
    }

    public void setProg(float val) {
      progBar.setProgress(val);
    }

    public float getProg() {
      return progBar.getProgress();
    }

    public void update() {
      count+=increment;
      if (count >= MAX || count <= MIN) increment = -increment;
      setProg(count);
    }

    /**
     * ProgressPanel displays a simple bar which represents a time interval
     */

    private static class ProgressPanel extends Panel {

      private float prog;
      private final ProgressIndicator indicator;

      ProgressPanel(ProgressIndicator indicator) {
        this.indicator = indicator;
        prog = 0.0f;
        setBackground(Color.white);
        prog = 0.0f;
      }

      public void setProgress(float c) {
        prog = c;
        repaint();
      }

      public float getProgress() {
        return prog;
      }

      public void paint(Graphics g) {
        Dimension dim;
        int BarPixelWidth;
        dim = getSize();
        BarPixelWidth = (int) (((double) prog)/ProgressIndicator.MAX *
                               (double) dim.width);
        g.setColor(Color.blue);
        g.fillRect(0,0,BarPixelWidth,dim.height);
      }
    }

    private static class ExitWinAdapter extends WindowAdapter {
      private final ProgressIndicator indicator;

      private ExitWinAdapter(ProgressIndicator indicator) {
        this.indicator = indicator;
      }

      public void windowClosing(WindowEvent e) {
        // Close frame
        indicator.setVisible(false);
      }
    }
  }
}
