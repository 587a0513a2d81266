/*
 * Builds a simulation model from the class named by the "modelClass" applet parameter, wraps it in
 * an AppletModelAccess and shows its interface objects in a DrawingPanel. init only sets the
 * layout and load message; start calls initModel, which creates the access object, a new panel and
 * loads interface objects from the "loadFile" parameter. If the model status is not OK, a message
 * area with a disabled Continue button is shown instead, a background thread enables the button
 * after a delay, and pressing it swaps in the drawing panel. stop saves assessment state and
 * discards the panel and access object, so the next start rebuilds both.
 */
package org.seldalio.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.ShowHelp;
import org.seldalio.model.MainSimClass;
import org.seldalio.model.access.AppletModelAccess;
import org.seldalio.model.access.ModelLoadException;
import org.seldalio.system.ErrorHandler;

// *****************************************************************************

// This is a base class used for eSim applets.
// Extensions of this class can be referenced from HTML pages.
// It allows documents to be loaded and and simulations to be run.

// *****************************************************************************
public class JSApplet extends Applet 
  implements ShowHelp, LoadingInformer, ActionListener, Runnable {
  /**
   * Created on the first initModel after construction or stop; stop sets it back to null.
   */
  AppletModelAccess ma = null;
  /**
   * Assigned only when getModelInstance instantiates successfully, so initModel and stop skip
   * model calls while it is null.
   */
  MainSimClass model = null;
  /**
   * Interface objects taken from the model access at the end of getModelObjects; getIndexedBean
   * reads from it.
   */
  Vector ifobjects = null;

  protected DrawingPanel dp = null;

  String helpStr = null;

  /**
   * Set true in initModel's finally block whether loading succeeded or failed; init and stop reset
   * it.
   */
  private boolean loadComplete = false;
  private String loadMessage = "Uninitialised";

  private String appletName = null;

  private TextArea errorMessages;

  /**
   * Countdown length in milliseconds, set by delayStart and read by run.
   */
  private int delay = 0;
  private Thread delayThread;
  
  private Button okButton;

  /**
   * Loads the class by name and calls its no-argument constructor; each reflection failure is
   * reported through ErrorHandler and null is returned.
   */
  public MainSimClass getModelInstance()
  {
    String className = getParameter("modelClass");
    Object retval = null;
    try
    {
      retval = Class.forName(className).newInstance();
    } catch (ClassNotFoundException cnfe)
    {
      ErrorHandler.reportExceptionExtra(cnfe,"Could not find the class "+className, this );
    } catch (InstantiationException ie)
    {
      ErrorHandler.reportExceptionExtra(ie,"Error instatiating an instance of "+className, this );
    } catch (IllegalAccessException iae)
    {
      ErrorHandler.reportExceptionExtra(iae,className+" cannot be instantiated", this );
    }

    if (retval != null)
    {
      model = (MainSimClass)retval;
    }
    return (MainSimClass)retval;
  }

  /**
   * For "org.seldalio.applet.JSApplet", lastIndexOf finds the final dot and the substring gives
   * "JSApplet"; with no dot i is -1 and the whole name is kept.
   */
  private String getClassName()
  {
    String className = getClass().getName();
    int i = className.lastIndexOf(".");
    className = className.substring(i+1,className.length());
    return className;
  }

  private String getAppletName()
  {
    // An explicit "name" parameter takes precedence over the class name.
    String myName = getParameter("name");
    if (myName == null)
    {
      myName = getClassName();
    }
    return myName;
  }

  /**
   * Called on start up.
   */
  public void init()
  {
    super.init();
    appletName = getAppletName();
    setLayout(new BorderLayout());
    setLoadMessage("Initialising...");
    loadComplete = false;
  }

  public final void actionPerformed(ActionEvent e)
  {
    // The only component registered with this listener is the Continue button.
    addDrawingPanel();
  }

  private final void addDrawingPanel()
  {
    // When the message panel is showing, removeAll clears the text area and button panel, and the
    // listener is detached so the dropped button cannot call back.
    if (errorMessages != null)
    {
      removeAll();
      errorMessages = null;
      okButton.removeActionListener(this);
      okButton = null;
    }
    add(dp,"Center");
    dp.setVisible(true);
    validate();
    repaint();
  }
  
  /**
   * The text area fills the centre and the button sits north; the button stays disabled until
   * delayStart or run enables it.
   */
  private final void addMessagePanel()
  {
    errorMessages = new TextArea("",10,80);
    errorMessages.setFont(new Font( "SansSerif",Font.PLAIN,14 ));
    errorMessages.setForeground(new Color(71,71,117));
    add(errorMessages,"Center");
    errorMessages.setVisible(true);
    Panel buttonPanel = new Panel( new GridLayout(0,1,0,0) );
    okButton = new Button("Continue");
    okButton.setEnabled(false);
    okButton.addActionListener(this);
    buttonPanel.add(okButton);
    add(buttonPanel,"North");
    validate();
    repaint();
  }
  
  public static String LS = System.getProperty("line.separator");
     
  /**
   * These print helpers write to errorMessages, so they are only valid after addMessagePanel has
   * created it.
   */
  private final void println( String str )
  {
    errorMessages.append(str);
    println();
  }
  
  private final void println()
  {
    errorMessages.append(LS);
  }
  
  private final void print( String str )
  {
    errorMessages.append(str);
  }
  
  /**
   * Delay arrives in seconds: 5 becomes 5000 ms, which run covers in 50 sleeps of 100 ms.
   */
  private final void delayStart( int delay )
  {
    if (delay > 0)
    {
      print("The \"Continue\" button will be enabled in approx "+
            delay+" seconds");
      // Recorded after the countdown text is printed, so position tlen-1 is that text's last
      // character, which run overwrites with the spinner.
      tlen = errorMessages.getText().length();
      this.delay = delay * 1000;
      delayThread = new Thread( this );
      // Low priority keeps the spinner thread from competing with applet loading and painting.
      delayThread.setPriority(Thread.MIN_PRIORITY);
      delayThread.start();
    } else
    {
      println("Click on the \"Continue\" button above to view the eSim");
      okButton.setEnabled(true);
    }
  }
  
  int tlen = 0;
  
  // Spins a character at the end of the message text until the delay has
  // elapsed, then enables the button.
  public final void run()
  {
    String [] chars = new String[] {"|","/","-","\\"};
    int count = 0;
    int elapsed = 0;
    // Elapsed time grows by a fixed 100 per pass rather than by measured time.
    while( elapsed<delay )
    {
      try
      {
        Thread.sleep(100);
      } catch (InterruptedException ie)
      {
      }
      // Overwrites the single character at tlen-1 each pass, cycling through the four spinner
      // symbols.
      errorMessages.replaceRange(chars[count], tlen-1, tlen);
      elapsed+=100;
      count++;
      // Wraps the spinner index back to the first symbol after the fourth.
      if (count>=4) count=0;
    }
    println();
    println("--- Press \"continue\" to move on");
    okButton.setEnabled(true);
  }
  
  /**
   * Called after the applet's init Method is invoked and the UI has been painted.
   */
  public final void start()
  {
    super.start();
    if (initModel())
    {
      // A good status shows the panel at once; otherwise status messages are listed and the
      // Continue countdown starts.
      if (ma.getModelStatusHelper().isStatusOk())
      {
        addDrawingPanel();
      } else
      {
        addMessagePanel();
        showSeldalioMessage();
        String [] messages = ma.getModelStatusHelper().getMessages();
        for (int i=0 ; i<messages.length ; i++ )
        {
          println(messages[i]);
        }
        delayStart(ma.getModelStatusHelper().getDelay());
      }
      setLoadMessage("Applet started");
    }
  }

  private void showSeldalioMessage()
  {
    println( "This applet was created using SeldaLio tools." );
    println( "http://www.simtools.example/" );
    println( "" );
  }
  
  /**
   * The URL is the code base string with the parameter appended; a file URL is read by its path,
   * anything else by URL. On a load failure it waits one second before reporting. ifobjects is
   * fetched and the status cleared even when no file is named or loading fails.
   */
  private void getModelObjects()
  {
    try
    {
      String inparam = null;
      // Attempt to read in an .formObjects file using a relative url.
      URL url;
      if ((inparam = getParameter("loadFile")) != null)
      {
        url = new URL(getCodeBase().toString() + inparam);
        try
        {
          if (url.getProtocol().toLowerCase().equals("file"))
          {
            ma.readIfObjectsFile(url.getFile());
          } else
          {
            ma.readIfObjectsURL(new URL(getCodeBase().toString() + inparam));
          }
          if (dp != null)
          {
            // Bean objects are initialised only after the file has been read into the model
            // access.
            dp.initialiseBeanObjects();
          }
        } catch (ModelLoadException mle)
        {
          try
          {
            Thread.sleep(1000);
          } catch (InterruptedException e)
          {
            ErrorHandler.reportException(e, this);
          }
          // Problem loading classes
          ErrorHandler.reportMessage("Error loading model "+mle, this);
          if ( mle.hasTarget() )
          {
            ErrorHandler.reportException(mle.getTargetException(), this);
          }
        } catch (IOException ioe )
        {
          ErrorHandler.reportMessage("Error getting file from url "+ url.getFile());
        }
      }
    } catch (MalformedURLException e)
    {
      ErrorHandler.reportExceptionExtra( e, "URL in error", this );
    }

    ifobjects = ma.getObjectVector();
    clearHelp();
  }

  /**
   * Returns false when the access object cannot be built or any exception occurs; the load message
   * is always set to loaded and loadComplete to true.
   */
  private boolean initModel()
  {
    /* Setup for display and interaction with the Applet. This code is
       * required if the Applet is running in a browser.
       */
    boolean initSuccess = true;

    setLayout(new BorderLayout());

    try
    {
      // *******************************************************************
      // Initialise the model.
      // *******************************************************************

      // Initialise the model only on first run.
      // Do not initialise it when a re-start after a stop
      // is made.


      if (ma == null)
      {
        try
        {
          // A failed instantiation leaves getModelInstance returning null; any exception from the
          // constructor marks the start as failed with a status message.
          ma = new AppletModelAccess(getModelInstance());
        } catch (Exception e)
        {
          showHelp("Cannot access model.");
          initSuccess = false;
        }
      }

      if (initSuccess)
      {
        // Any earlier panel is cleared and dropped, so each call builds a new 1000 by 1000 panel
        // and the following null check always holds.
        if (dp != null)
        {
          dp.clearAll();
          dp = null;
        }

        if (dp == null)
        {
          // Initialise the model and the browser.
          dp = new DrawingPanel( 1000,1000,this, true);

          showHelp(setLoadMessage("Loading interface objects..."));
        }

        /*
         * This can only be done here because the modelInstance
         * does not exist until now.
                 */
        ma.initialiseBrowserAccess(this, this.getCodeBase());

        // The panel gets the access object before getModelObjects so its bean initialisation can
        // use it.
        dp.setModelAccess(ma);

        getModelObjects();
      }
    } catch (ExceptionInInitializerError eii)
    {
      initSuccess = false;
      showError(eii.toString());
    } catch (Exception e)
    {
      initSuccess = false;
      showError(e.toString());
    } finally
    {
      /* Loading has only finished when either a
        seldalio is loaded or a loading error is generated */
      setLoadMessage("Applet Loaded");
      loadComplete = true;
    }

    validate();
    // Updates are sent only when a model instance exists, after the layout has been validated.
    if (model != null)
    {
      model.sendAllUpdates();
    }
    repaint();

    return initSuccess;

  }

  /**
   * Called when the applet's UI can no longer be seen by user. This occurs when
   * the user goes to another page, the browser is iconized, or
   * the document the applet is on is disposed.
   */
  public void stop()
  {
    // State is saved before teardown; clearing dp and ma here is what makes the next start build
    // both again.
    loadComplete = false;
    loadMessage = "Terminating";

    if (model != null)
    {
      model.saveAssessmentState();
    }

    if (dp != null)
    {
      dp.clearAll();
      dp = null;
    }
    if (ma != null)
    {
      ma.finalizeSeldalio();
      ma = null;
    }

    removeAll();

    super.stop();
  }

  public void toggleEdit( boolean b )
  {
  }

  // --------------------------------------------------------------------------

  public void setDocumentName( String s )
  {
  }

  public String getDocumentName()
  {
    return null;
  }

  /**
   * Uses the browser status bar when an applet context exists, otherwise routes the text to
   * ErrorHandler.
   */
  public void showHelp(String s)
  {
    helpStr = s;
    AppletContext ac;

    if ((ac = getAppletContext()) != null)
    {
      ac.showStatus(helpStr);
    } else
    {
      ErrorHandler.reportMessage(helpStr, this);
    }
  }

  public void clearHelp()
  {
    // Spaces overwrite whatever status text is showing.
    getAppletContext().showStatus("            "); // clear text
    helpStr = null;
  }

  public String getHelpText()
  {
    return helpStr;
  }

  private void showError(String msg)
  {
    showHelp("Error : " + msg);
  }

  public void addFileSpecials(Vector v)
  {
  }

  public void addActionMethods(Vector v)
  {
  }

  public void addCustomObjects(Vector v)
  {
  }

  public ModelAccessInterface getModelAccess()
  {
    return ma;
  }

  /**
   * The index must lie within the vector's range, or Vector.elementAt throws
   * ArrayIndexOutOfBoundsException; each element is cast to Component.
   */
  public Component getIndexedBean( int index )
  {
    if (ifobjects != null)
    {
      return (Component)ifobjects.elementAt(index);
    } else
    {
      return null;
    }
  }

  /**
   * Synchronized setter that returns its argument so it can be passed straight to showHelp.
   */
  private synchronized String setLoadMessage(String s)
  {
    loadMessage = s;
    return s;
  }

  public String getLoadMessage()
  {
    return loadMessage;
  }

  public boolean isLoaded()
  {
    return loadComplete;
  }


  /**
   * This is the external interface for Swing Actions.
   */

  public void invokeActionMethod(String methodName)
  {
    // Requires ma to be set, which holds only between a successful start and the next stop.
    ma.invokeActionMethod(methodName);
  }
}
