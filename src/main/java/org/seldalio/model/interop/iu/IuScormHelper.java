/*
 * Stores the model's save state in a SCORM learner-comment field through an exchange reached from
 * the hosting applet, and restores it from there. initialiseAfterSave runs initialise only if it
 * has not already run, uses the applet's document base as the exchange site, loads the stored
 * comment into the model and then starts the optional periodic save. saveState, called by submit
 * and by the background thread, writes the state back as a prefixed, zipped, serialized string.
 */
package org.seldalio.model.interop.iu;

import com.iu.vle.BusinessObjects.Control.Actions.utils.Exchange;

import java.applet.Applet;
import java.util.Vector;

import org.seldalio.model.MainSimClass;
import org.seldalio.model.SimClass;
import org.seldalio.model.access.BrowserAccessInterface;
import org.seldalio.model.assess.AssessHelperInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.utils.StringSerialize;

/**
 * Helper class for IU SCORM, with editable properties registered
 * on the model.
 */
public class IuScormHelper extends SimClass implements AssessHelperInterface {

    /**
     * Milliseconds per minute; savePeriod counts minutes, so the default 5 gives 300000 ms.
     */
    private final static int MINUTE_CONVERT = 60000;
    private static String LF = System.getProperty("line.separator");
    public String postURL = "";
    private MainSimClass model = null;
    private Exchange iuScormExchange;
    public boolean savePeriodically = false;
    public int    savePeriod = 5;
    /**
     * Worked out once from the default period; an edited savePeriod takes effect only after
     * checkSavePeriod runs.
     */
    private int   savePeriodMillis = savePeriod * MINUTE_CONVERT;
    private Thread saveThread = null;
    private Applet app;
    private boolean initCalled = false;
    
    // constants for transmission
    private final static String STATE_PREFIX = "JSSTATE:";

    public IuScormHelper(MainSimClass model) {
        super(model);
	this.model = model;
        // Each registered property names the method to run when it changes, which keeps the
        // exchange, save thread and period in step with the fields.
        registerProperty("PostURL", "postURL", 2, 
			 "updateExchange");
	registerProperty("Save periodically?", "savePeriodically",
			 2, "checkSaveThread");
	registerProperty("Save period", "savePeriod", 2,
			 "checkSavePeriod");
    }
    
    public void updateExchange() { 
	if(iuScormExchange != null)
	    iuScormExchange.setSiteName(postURL);
    }
    
    public void checkSaveThread() {
	if(savePeriodically && saveThread == null) {
	    // The thread loops only while it is still the one held in saveThread, so clearing the
	    // field and interrupting it below ends it after the sleep is woken.
	    saveThread = new Thread("IuScormHelper save") {
		    public void run() {
			while(saveThread == this) {
			    try {
				// savePeriodMillis is read on every pass, so a new period applies from the next
				// sleep.
				sleep(savePeriodMillis);
				saveState();
			    } catch(InterruptedException e) { }
			}
		    }
		};
	    // Daemon, so an active save loop does not keep the JVM alive on exit.
	    saveThread.setDaemon(true);
	    saveThread.start();
	} else if(!savePeriodically && saveThread != null) {
	    Thread oldThread = saveThread;
	    saveThread = null;
	    oldThread.interrupt();
	}
    }
    
    public void checkSavePeriod() {
	savePeriodMillis = savePeriod * MINUTE_CONVERT;
    }
    
    public void initialise() {
	// Set before the checks, so a setup that fails for lack of an applet is not retried by
	// initialiseAfterSave.
	initCalled = true;

        BrowserAccessInterface browser = 
	    model.getBrowserAccess();
	if(browser == null) {
	    ErrorHandler.printMessage("IuScormHelper: No browser access found");
	    return;
	}
	// check for applet-only use
	app = browser.getApplet();
	if(app == null) {
	    ErrorHandler.printMessage("IuScormHelper: Not running in applet");
	    return;
	}

	// Replaces any postURL restored or edited earlier with the address of the applet's page.
	postURL = app.getDocumentBase().toExternalForm();
	iuScormExchange = new Exchange();
	iuScormExchange.setSiteName(postURL);

    }
    
    public void initialiseAfterSave() {
	// we only do this if it hasn't been done before
	if(!initCalled) {
	    initialise();
	    // initialise the model assessment helper only if
	    // called here
	    mainClass.assessmentHelper = this;
	    // The exchange exists only when an applet was found, so loading and periodic saving are
	    // skipped otherwise.
	    if(app != null) {
		postInitialisationRequest();
		// the options restored with the state start the periodic save
		checkSavePeriod();
		checkSaveThread();
	    }
	}
    }
    
    /**
     * Handles submission from the model
     */ 
    public void submit() {
	saveState();
    }
    
    /**
     * Load and restore the internal data store state, passed
     * as a serialized string in SCORM.
     */
    private void postInitialisationRequest() {
	if (iuScormExchange != null) {
	    try {
		iuScormExchange.postRequest("RTEAPI", "GetValue",
					    "cmi.comments_from_learner.0.comment", "");
                // A nonzero error code is raised as an exception so the catch reports it and no
                // state is restored.
                if(iuScormExchange.getErrorCode() != 0)
		    throw new Exception("code: " + iuScormExchange.getErrorCode());
		checkStateRestore(iuScormExchange.getResult());
	    } catch( Exception e ) {
		ErrorHandler.printMessage("Could not perform SCORM load " + e);
                e.printStackTrace();
	    }
	}
    }
    
    /**
     * Check the state string for state data, and restore it to the internal
     * store.
     */
    private void checkStateRestore( String stateString ) {
        // Only values that begin with the prefix are decoded; null or other comments leave the
        // model state unchanged.
        if ((stateString != null) &&
	    (stateString.startsWith(STATE_PREFIX)) ) {
            // Reverses getStateString: strip the prefix, deserialize to a byte array, then unzip
            // back to the state Vector.
            Vector stateVector = (Vector) StringSerialize.
		byteUnzip((byte []) StringSerialize.
			  stringDeserializeObject(stateString.substring(
				   STATE_PREFIX.length())));
            if (stateVector != null) {
                model.setSaveState(stateVector);
	    }
        }
    }

    private String getStateString() {
        return StringSerialize.stringSerializeObject(StringSerialize.byteZip(
                model.getSaveState()));
    }
    
    /*
     * Save the internal data store state to the SCORM
     * cmi.comments_from_learner.0.comment variable, serialized
     * as a string.
     */
    public void saveState() {
        // Nothing is sent when there is no exchange or when postURL is empty.
        if (iuScormExchange != null && postURL.length() > 0 ) {
            try {
                String state = STATE_PREFIX + getStateString();
		iuScormExchange.postRequest("RTEAPI", "SetValue",
					    "cmi.comments_from_learner.0.comment", state);
                if(iuScormExchange.getErrorCode() != 0)
		    throw new Exception("code: " + iuScormExchange.getErrorCode());
		ErrorHandler.printMessage("RTEAPI save completed");
	    } catch (Exception e) {
		ErrorHandler.printMessage("RTEAPI save failed " + e);
            }            
	}
    }
}
