package org.seldalio.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.TooManyListenersException;
import java.util.Vector;

import org.seldalio.model.access.BrowserAccessInterface;
import org.seldalio.model.access.BrowserAccessProvider;
import org.seldalio.model.assess.AssessHelperInterface;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.SeldalioActionEvent;
import org.seldalio.model.event.SeldalioActionListener;
import org.seldalio.model.event.PropertyUpdateListener;
import org.seldalio.model.event.RefUpdateEvent;
import org.seldalio.model.event.RefUpdateListener;
import org.seldalio.model.event.TableUpdateEvent;
import org.seldalio.system.ErrorHandler;

/**
 * The main class of a <B><I>Seldalio</I></B> models should extend this class.  
 * There should be only one class (and one instance) extending MainSimClass. This may extend 
 * further abstract classes i.e. the presented description level precedes any further layers of
 * abstraction. Such substructure may be prescribed by design patterns selected by the model
 * designer.
 *
 * The main class extends the generic <I>SimClass</I> class (satisfies assessment object 
 * requirements), implements 
 * <code>Runnable</code> and implements <I>Seldalio</I> model <code>interface</code> <I>listeners</I>.
 * <p>
 * The class handles the central replication, update propagation, update presentation and
 * threaded model operation features of <I>Seldalio</I>. It is the key linkage class between the
 * model and the <I>Seldalio</I> system.
 * <p>
 * The runnable model is implemented by defining the callable method 
 * <B>runCalc</B> which takes the place of the normal <I>Runnable</I> <tt>run()</tt> method
 * in a client class.
 */
public abstract class MainSimClass extends SimClass 
  implements InterfaceUpdateListener, SeldalioActionListener, RefUpdateListener,Runnable {

   /**
    * The platform line separator.
    */
   public static String lineSep = System.getProperty("line.separator");
  
  /**
   * Symbolic constant indicating an uninitialised model<br>
   * Value = <B>0</B>
   */
  public static final int UNINITIALISED = 0; 

  /**
   * Symbolic constant indicating a suspending model<br>
   * Value = <B>1</B>
   */
  public static final int SUSPENDED = 1; 

  /**
   * Symbolic constant indicating a stopping model<br>
   * Value = <B>2</B>
   */
  public static final int STOPPED = 2;

  /**
   * Symbolic constant indicating a running model<br>
   * Value = <B>4</B>
   */
  public static final int RUNNING = 4;
  
  protected BrowserAccessProvider browserAccessProvider = null;
  
  protected Thread mainSimThread = null;
  protected  MonitorThread mthread = null;  
  protected boolean running = true;
  protected  boolean suspendedThread = false;
  
  protected Method runCalcMthd = null;
  public int loopDelay = 0;
  
  private  PropertyUpdateListener propertyListener = null;

  protected boolean saveSetupSupported = true;

  /**
   * Holds one of UNINITIALISED, SUSPENDED, STOPPED or RUNNING and is published as "runStatus".
   */
  public int mainThreadStatus = UNINITIALISED;
  public boolean sysReset = false;

  public String MVError = "";
  public String MVText = "";
  public SimClass assessmentHelper;
  public String assessmentHelperName = "";
  public boolean toggle = false;

  
  /**
   * Constructor without a monitor thread
   */
  public MainSimClass() {
    super();
    mainClass = this;
    registerProperty("Assessment helper name", "assessmentHelperName", 4 , 
                     "createAssessmentHelper");
    // The property names "runStatus" and "sysReset" are the ones passed to sendUpdate below, so
    // they must stay in step.
    registerProperty("runStatus", "mainThreadStatus", 4);
    registerProperty("sysReset", "sysReset", 4);
    registerProperty("MVError", "MVError", 4);
    registerProperty("MVText", "MVText", 4);
    
    registerProperty("toggle", "toggle", 4 , "submitAssessment");
    
    reg.setMainSimClass(this);

    Class[] parameterTypes = new Class[0];
    try {
      // prepare  reflected interface to target model calculation method
      runCalcMthd = getClass().getMethod("runCalc", parameterTypes); 
    }
    catch(NoSuchMethodException e) {
      ErrorHandler.reportMessage("No user thread implemented",this);
    }
    
  }
  
  public void submitAssessment() {
    if (assessmentHelper != null) {
      // The helper must implement AssessHelperInterface, or this cast throws ClassCastException.
      AssessHelperInterface ahi = (AssessHelperInterface)assessmentHelper;
      ahi.submit();
    }
  }
  
  public void saveAssessmentState() {
    if (assessmentHelper != null) {
      AssessHelperInterface ahi = (AssessHelperInterface)assessmentHelper;
      ahi.saveState();
    }
  }

  /**
   * Constructor with defined monitor pause time. Counterintuitively, this value should be short
   * for high velocity models as it dictates how long the models produces updates and then
   * waits for the monitor window
   * @param monPause - the pause time in milliseconds for the built-in monitor routines
   * @see MonitorThread#MonitorThread
   */
  public MainSimClass(int monPause) {
    this();
    // Created after this() so that the register it monitors has already been set up.
    mthread = new MonitorThread(reg, monPause);
    mthread.start();
    ErrorHandler.reportMessage("Monitor thread started");
  }

   public void createAssessmentHelper() {
    // Any previous helper is removed from the register before a replacement is created from the
    // name.
    if (assessmentHelper != null)
      this.deleteSimClass(assessmentHelper);
    if (assessmentHelperName != null && assessmentHelperName.length() > 0)
      assessmentHelper = createSimClass(assessmentHelperName);
  }

  public String getAssessmentClassName() {
    return assessmentHelperName;
  }
  
  /**
   * Sets the check state for running calculations. Implemented in model as only it can know
   *   the run state for calculations. This must know how to stop and start
   * executing runnable model. Note there is a default method which is run if none
   * is provided. It reports a message and returns false*/
   public boolean runCheck() {
    ErrorHandler.reportMessage("MainSimClass: runCheck method has not been correctly extended",this);
    return false;
  }
  
  /**
   * Thread initialisation method which the subclass should override to provide any
   *   initialisation prior to runCalc execution
   */
  public void runInitialise() {
    ErrorHandler.reportMessage(
      "MainSimClass: the programmer should provide a thread initialisation method",this);
  }
 
  /*
   * Events and Listeners
   */
  
  /**
   * PropertyUpdate Listener management
   * @param l PropertyUpdateListener - the listener that would like to be a listener
   * @exception TooManyListenersException thrown if a listener is already registered.
   */
  public void addPropertyUpdateListener(PropertyUpdateListener l) throws TooManyListenersException {
    if(propertyListener != null) 
      throw new TooManyListenersException("listener set already");
    propertyListener = l;
    // Only one property listener is allowed; a second add throws even when it passes the same
    // listener.
    reg.setPropertyListener(l); // forward to class reg - keeps reg separate from point updates
    // Encoding after the listener is set means the new listener receives the current property map.
    reg.encodeRegInfo(); // intialise it
  }
  
  /**
   * Remove the listener for the PropertyUpdate Listener
   * @param l PropertyUpdateListener - the listener that wants to get lost
   */
  public void removePropertyUpdateListener(PropertyUpdateListener l) {
    // A listener other than the registered one is ignored.
    if(l == propertyListener) {
      propertyListener = null;
      reg.setPropertyListener(null);
    }
  }

  /*
   *Client model inspector event handlers
   */

  /**
   * Redirect to SimClass register holding all simulation objects and manage the updating
   * @param e TableUpdateEvent - the related even object
   */
  public void handleTableUpdate(TableUpdateEvent e) {
    reg.handleTableUpdate(e);
  }

  /**
   * Redirect to SimClass register holding all simulation objects and manage the updating
   * @param e InterfaceUpdateEvent - the related even object
   */
  public void handleInterfaceUpdate(InterfaceUpdateEvent e) {
    reg.handleInterfaceUpdate(e);
  }
  
  /**
   * Redirect to SimClass register holding all simulation objects
   * @param e SeldalioActionEvent - handle event arisng from model external functionality
   * @see SeldalioActionEvent
   */
  public void handleActionEvent(SeldalioActionEvent e) {
    // Actions that carry a filename go to the file method registry; all others are looked up by
    // action number alone.
    if(e.hasFilename()) {
      reg.invokeFileSpecial(e.getActionNumber(), e.getFilename());
    }
    else reg.invokeActionMethod(e.getActionNumber());
  }
  
  /**
   * Suspends the model thread - flagging the required state for the model
   * to be suspended. Interruption is not used as this would disrupt
   *    or crash any native model threads
   */
  public synchronized void suspend() {
    // The status is published first; the model thread notices the flag at its next suspension
    // check.
    mainThreadStatus = SUSPENDED;
    sendUpdate("runStatus");
    suspendedThread = true;
    notify();
  }
  
  /**
   * Resumes the model thread - reflecting the required state for the model
   */
  public synchronized void resume() {
    mainThreadStatus = RUNNING;
  	suspendedThread = false;
    sendUpdate("runStatus");
  	notify();
  }
  
  /**
   * Pauses the model thread by flipping between states
   */
  public synchronized void pause() {
    // Toggles only between SUSPENDED and RUNNING; an uninitialised or stopped model is left
    // unchanged.
    if(mainThreadStatus == SUSPENDED) {
      mainThreadStatus = RUNNING;
      suspendedThread = false;
      sendUpdate("runStatus");
      notify();
    }
    else if(mainThreadStatus == RUNNING) {
      mainThreadStatus = SUSPENDED;
      suspendedThread = true;
      sendUpdate("runStatus");
      notify();
    }
  }
  
  /**
   * Stops the model thread (if we really have to talk about this...) - note that
   * the model thread may be about to complete anyway.
   */
  public synchronized void stop() {
    // Unlike finalizeSeldalio, this leaves running set, so the model thread stays parked rather
    // than ending; restart or resume clears suspendedThread and lets it continue.
    mainThreadStatus = STOPPED;
    suspendedThread = true;
    notify();
  }
  
  /**
   * Causes a restart - this creates and starts the model thread if there is none
   * The main model object state should be recreated before a restart is attempted
   */
  public synchronized void restart() {
    // A new model thread is created only when there is none or the previous one has ended;
    // otherwise the live thread is woken by the notify below.
    if(mainSimThread == null || !mainSimThread.isAlive()) {
      if(mainSimThread != null) running = true;
      mainSimThread = new Thread(this,"Model restart");
      mainSimThread.start();
    }
    // Runs on every restart, including when the existing thread is still alive.
    runInitialise();
    mainThreadStatus = RUNNING;
    sendUpdate("sysReset");
    suspendedThread = false;
    notify();
  }
  
  public synchronized void start() {
    restart();
  }

  public  void finished() {
    mainThreadStatus = STOPPED;
    sendUpdate("runStatus");
  }
  
  /**
   * Tests if the model thread is  \Alive\
   */
  public boolean isAlive() {
    if(mainSimThread != null) return mainSimThread.isAlive();
    else return false;
  }
  
  public void closeLinks() {
    ;
  }
  
  public synchronized  void finalizeSeldalio() {
    // Clearing running before notify lets a parked model thread leave both wait loops and finish.
    running = false; 
    if(mainSimThread != null) {
      mainSimThread = null;
    }
    if(mthread != null) {
      mthread.finalizeSeldalio();
      mthread = null;
    }
    propertyListener = null;
    notify();
    reg.finalizeSeldalio();
  }
  
  /**
   * Set model object from imported save data.
   * This requires a developer implementation. It is generally best done by copying the SimObject
   *   instances from the imported object.
   * When the model is saved through Seldalio's serialisation process, seldalio generates a
   * <code>Vector</code> object containing any calculated properties, table data and dynamic field
   * data that are present. This is restored prior to this method being called.
   * This is required to set the model to the state at the point of save, its main attribute
   *   being to ensure that if thread suspension state, sequence etc. is dependant on state data
   *   that this is correctly set
   * @param o Object - the imported model object in (containing the model save data)
   * @see #getModelObject()
   */
  
  public void setModelObject(Object o) {}
  
  /**
   * Restore the saved model object
   * @param o Object - the saved object
   */
  public void restoreModelObject(Object o) {
    if(o != null) {
      // The loading register is set only while setModelObject runs and is cleared afterwards; a
      // null object is ignored.
      PropertyRegister.setLoadingRegister(reg);
      setModelObject(o);
      PropertyRegister.setLoadingRegister(null);
    }
  }
  
  /**
   * Getting the save tag for the model object. This may be obtained by simply returning the
   * <code>this</code> reference, or by returning any required fields from the main model object from which
   * a full model may be recreated using the <code>setModelObject()</code> method
   * @see #setModelObject(Object)
   */
  
  public Object getModelObject() {
    return null;
  }
  
  /**
   * Runnable loop
   * The call to the <code>runCheck()</code> method allows the model to control execution
   *   via this method call.
   * <p>
   * Currently, the main thread of a multi-threaded Java model project must extend 
   * MainSimClass to permit the model to operate.
   */
   public void run() {
    if(runCalcMthd!= null) {
      Thread runThread = mainSimThread;
      Object retVal = null;
      Object[] objects = new Object[0];
      while(running) {
        // Each pass calls runCheck first; when it returns false, or runCalc throws, control leaves
        // the runStep block and the thread parks below until resumed, restarted, or finalised.
        while(true) {
          runStep: {
            if(runCheck()) {
              try {
                retVal = runCalcMthd.invoke(this, objects);
              }
              catch(IllegalAccessException e) {
                ErrorHandler.reportMessage(
                  "Access error in runCalc method, execution terminated",this);
                ErrorHandler.reportException(e,this);
                running = false;
                // Clearing running before leaving the block makes the park step below return
                // immediately, so the thread ends and finished() reports STOPPED.
                break runStep;
              }
              catch(InvocationTargetException e) {
                ErrorHandler.reportMessage(
                  "Target error in runCalc method, execution terminated",this);
                ErrorHandler.reportException(e,this);
                running = false;
                break runStep;
              }
              try {
                // loopDelay is in milliseconds; with 0 the next runCalc call follows with no
                // pause.
                if(loopDelay > 0) Thread.sleep(loopDelay);
                // wait here while the model is suspended
                if(suspendedThread) {
                  // wait needs this object's monitor; the synchronized suspend, resume, pause,
                  // stop, restart and finalizeSeldalio methods call notify on the same monitor to
                  // wake this loop.
                  synchronized(this) {
                    while(suspendedThread && running) wait();
                  }
                }
              }
              catch(InterruptedException ie) {
                // An interrupt only cuts the sleep or wait short; the running check below still
                // decides whether to continue.
                ;
              }
              // If finalizeSeldalio cleared running during the sleep or wait, control falls
              // through; the wait below then returns at once and the outer loop ends.
              if(running) continue;
            } // end of execute if allowed
          }
          // not allowed to run, or runCalc failed: wait until resumed
          suspendedThread = true;
          try {
      	    synchronized(this) {
      	      while(suspendedThread && running) wait();
      	    }
          }
          catch(InterruptedException ie) {
      	    ;
          }
          // Returns to the outer loop, which exits if running was cleared and otherwise calls
          // runCheck again on the next pass.
          break;
        }
      } // end of while running loop
      ErrorHandler.reportMessage("Thread complete");
      finished();
    } // end of no run method end block
    else ErrorHandler.reportMessage("No runCalc method defined for threaded model",this);
  } // end of run() method
  
  /**
   * Get the inter-iteration thread pause value
   * @return int - the pause (/ms)
   */
  public int getLoopDelay() {
    return loopDelay;
  }
  
  /**
   * Set the inter iteration pause value
   * @param loopDelay - delay in milliseconds.
   * @exception IllegalArgumentException loop delay negative
   */
  public void setLoopDelay(int loopDelay) {
    // Zero is accepted and means no pause between iterations; only negative values are rejected.
    if(loopDelay < 0)
      throw new IllegalArgumentException("Loop delay in runnable models must be > 1");
    this.loopDelay = loopDelay;
  }

  /*
   * Visual update methods
   */

  /**
   * Forces the code to redo the class map and thence get a new catalogue of the
   *   current system's state
   */
  public synchronized void forceMapUpdate() {
    reg.encodeRegInfo();
  }

  /*
   * Handlers for classes/tables being viewed
   */
  
  public void handleRefUpdate(RefUpdateEvent e) {
    reg.handleRefUpdate(e);
  }
  
  /*
   * Registration of actions
   */

  protected void registerFileMethod(String methodName, String menuString) {
    reg.registerFileMethod(methodName, menuString);
  }
  
  protected void registerActionMethod(String methodName, String menuString) {
    reg.registerActionMethod(methodName, menuString);
  }

  protected void registerActionMethod(String methodName, String submenuName, String menuString) {
    reg.registerActionMethod(methodName, submenuName, menuString);
  }

  public void registerCustomObject(String customObject) {
    reg.registerCustomObject(customObject);
  }
  
  /*
   * Initialisation support
   */
 
  public void encodeRegInfo() {
    reg.encodeRegInfo();
    reg.sendAllUpdates();
  }

  public Object getSaveState() {
    // The alreadySaved flag is set before the register state is collected.
    alreadySaved = true;
    return reg.getSaveState();
  }
  
  public  void setSaveState(Vector v) {
    // The register state is restored before initialiseAfterSave runs, so that method sees the
    // loaded values.
    reg.setSaveState(v);
    initialiseAfterSave();
  }

  /**
   * Deletes a SimClass object from the register. Useful for tidying up unwanted objects,
   * especially where they have no easy garbage collectable reference (unless nulled)
   * @param object SimClass - the object to be deleted.
   */
  public void deleteSimClass(SimClass object) {
    // Objects are identified in the register by class name and unique id string.
    reg.deleteClassInstance(object.getClass().getName(), object.getUniqueIdStr());
  }

  /**
   * Called to get the map data when the model is embedded in a Browser-launched applet as already
   *   Model construction will be complete and the map vector is not logical to return normally
     */
  public RegUpdate getInitialisationData() {
    return reg.getEncodeVector();
  }

  /*
   * Registration of properties
   */

    public void registerDynamicProperty(SimClass sc, String propertyName, 
                                        String fieldName, int type, String methodName) {
        // The monitor thread is held off while the register changes and is resumed afterwards.
        suspendMonitorThread();
        reg.registerDynamicProperty(sc, propertyName, fieldName, type, methodName);
        resumeMonitorThread();
    }
 
  public void registerDynamicProperty(SimClass sc, String propertyName, 
           String fieldName, int type) {
    registerDynamicProperty(sc, propertyName, fieldName, type, null);
  }
  
  /**
   * This is currently used to suspend the built-in monitor thread (if any really needs it)
   */
  protected void suspendMonitorThread() {
    if(mthread != null) 
      mthread.suspend();
  }

  /**
   * Resume the monitor thread
   */
  protected void resumeMonitorThread() {
    if(mthread != null) 
      mthread.resume();
  }
  
  public boolean isBuilderModel() {
    return false;
  }
  
    public BrowserAccessInterface getBrowserAccess() {
        if (browserAccessProvider != null) {
            return browserAccessProvider.getBrowserAccess();
        }
        return null;
    }
    
    public void setBrowserAccessProvider(BrowserAccessProvider provider) {
        this.browserAccessProvider = provider;
    }

    public String[] getScriptStrings() {
        return new String[0];
    }

}
