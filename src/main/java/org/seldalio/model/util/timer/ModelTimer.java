package org.seldalio.model.util.timer;

import org.seldalio.model.MainSimClass;
import org.seldalio.model.SimClass;

/**
 * Class to provide a timer for the model -- it runs and tells its client 
 * (one of the classes in the package which needs to know the current real time) 
 * about the elapsed time at every callback interval.  This class allows readout of the 
 * hundredths or tenths of a second, seconds, and optionally minutes and 
 * hours as required along with an elapsed time in milliseconds.
 * 
 * This class supports methods of suspending and resuming (mimic Stop/Pause), 
 * and starting/restarting the time (mimic Start) or resetting the time and 
 * putting the timer in a
 * suspended state (mimic Reset).  The class supports differentiation between 
 * system actions (console/main program) which can reset the timer implicitly 
 * and stop/resume an implicit instrument clock.  Additionally, the class supports 
 * user actions -- which can allow the timer to be reset, or suspended in a way 
 * which means that the timer may be resumed, or started but on the second 
 * initiation, the system delay may be shown or extra accumulation occurs (e.g. 
 * in making voltmeter measurements of a capacitor charging, the second 
 * measurement should "pickup" the voltage change which the capacitor would 
 * have undergone while resetting the instrument).
 */
public class ModelTimer extends SimClass implements Runnable {
	
	public int hundredths = 0;
	public int tenths = 0;
	public int seconds = 0;
	public int minutes = 0;
	public int hours = 0;
	
	public boolean recordMinutes = false;
	public boolean recordHours = false;
	
	private long startTime = 0;
	private long elapsedTime = 0;
	private long userElapsedTime = 0;
	private long userDelay = 0;
	
	private int callbackInterval = 100;
	private boolean accumulatingTime = true;
	
	private TimerClientInterface timerClient;
	
	private boolean running = true;   // flag to run the timer forever
	private boolean suspended = true;
	private boolean userSuspended = false;

	private long suspendTime = 0;
	
	// Scaling factor allows you to run the clock more slowly or faster.  A positive
	// integer means a speedup.  A negative one means a slowdown.
	public int timeScaleFactor = 0; // int for the visible property
	public double scaleFactor = 0.0; // double for what the code uses -- easier calculations
	
	private Thread timerThread = null;
	
	public ModelTimer(MainSimClass mainClass) {
		super(mainClass);
		// With no client set here, ticks go unreported until setTimerClient is called.
		if ( mainClass instanceof TimerClientInterface ) {
			this.timerClient = (TimerClientInterface) mainClass;
		} 
		
		// The thread starts suspended, so it sleeps one interval and then waits for a start,
		// resume or restart.
		this.timerThread = new Thread(this);
		this.timerThread.start();
		
		registerProperty("Hours","hours",1);
		registerProperty("Minutes","minutes",1);
		registerProperty("Seconds","seconds",1);
		registerProperty("Tenths","tenths",1);
		registerProperty("Hundredths","hundredths",1);
		
		registerProperty("Time scaling factor","timeScaleFactor",2,"setScaleFactor");
		registerProperty("Record minutes","recordMinutes",2,"checkRecordMinutes");
		registerProperty("Record hours","recordHours",2,"checkRecordHours");

	}
	
	/**
	 * Only timeScaleFactor is a registered property, so the derived double is rebuilt after
	 * loading.
	 */
	public void initialiseAfterSave() {
		setScaleFactor();
	}
	
	public void setTimeScaleFactor(int scaleFactor) {
		this.timeScaleFactor = scaleFactor;
		setScaleFactor();
	}
	
	public int getTimeScaleFactor() {
		return timeScaleFactor;
	}
	
	/**
	 * Positive values speed up and negative ones slow down: 3 gives 3.0 and -4 gives 0.25. Zero
	 * gives 0.0, and run then uses the plain interval.
	 */
	public void setScaleFactor() {
		if ( timeScaleFactor > 0 ) {
			this.scaleFactor = timeScaleFactor;
		} else if ( timeScaleFactor < 0 ) {
			this.scaleFactor = 1.0 / -timeScaleFactor;
		} else {
			this.scaleFactor = 0.0;
		}
	}
	
	public void setRecordMinutes(boolean recordMinutes) {
		this.recordMinutes = recordMinutes;
		// Hours need minutes, so turning minutes off also turns hours off and zeroes both.
		if ( !recordMinutes ) {
			if ( this.recordHours ) {
				this.recordHours = false;
				this.hours = 0;
			}
			this.minutes = 0;
		}
	}
	
	public boolean isRecordMinutes() {
		return recordMinutes;
	}
	
	/**
	 * This is the registered callback after the field is set directly, and it reapplies the
	 * minutes and hours rules.
	 */
	public void checkRecordMinutes() {
		setRecordMinutes(recordMinutes);
	}
	
	public void setRecordHours(boolean recordHours) {
		this.recordHours = recordHours;
		// Recording hours forces minutes on.
		if ( recordHours ) {
			this.recordMinutes = true;
		} else {
			this.hours = 0;
		}
	}
	public boolean isRecordHours() {
		return recordHours;
	}
	
	public void checkRecordHours() {
		setRecordHours(recordHours);
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public void setCallbackInterval(int callbackInterval) {
		this.callbackInterval = callbackInterval;
	}
	
	public int getCallbackInterval() {
		return callbackInterval;
	}
	
	public int getElapsedTime() {
		return (int) this.elapsedTime;
	}
	
	public int getElapsedTimeSeconds() {
		return (int) (this.elapsedTime / 1000);
	}
	
	public int getUserElapsedTime() {
		return (int) userElapsedTime;
	}
	
	public int getUserElapsedTimeSeconds() {
		return (int) (userElapsedTime / 1000);
	}
	
	public int getUserDelay() {
		return (int) userDelay;
	}
	
	public int getUserDelaySeconds() {
		return (int) (userDelay / 1000);
	}
	
	public synchronized void finalizeSeldalio() {
		this.running = false;
		// Clearing suspended and notifying lets a waiting run loop leave wait() and exit on
		// running false.
		this.suspended = false;
		notify();
		this.timerClient = null;
		this.timerThread = null;
	}
	
	public void setTimerClient(TimerClientInterface timerClient) {
		this.timerClient = timerClient;
	}
	
	public TimerClientInterface getTimerClient() {
		return this.timerClient;
	}
	
	public synchronized void userStart() {
		userSuspended = false;
		if ( !accumulatingTime ) {
			// AccumulatingTime -- the user just stops and starts to look at delays due to resets...
			userDelay = System.currentTimeMillis() - startTime;
			userElapsedTime = 0;
			accumulatingTime = true;
		} else {
			userElapsedTime = 0;
			userDelay = 0;
			suspendTime = 0;
			startTime = System.currentTimeMillis();
			suspendTime = 0;
			suspended = false;
			notify();
		}
	}
	
	public synchronized void systemStart() {
		// User time does not advance until userStart sets accumulatingTime again.
		accumulatingTime = false;
		startTime = System.currentTimeMillis();
		elapsedTime = 0;
		userElapsedTime = 0;
		
		suspendTime = 0;
		suspended = false;
		notify();
	}
	
	public synchronized void systemSuspend() {
		suspendTime = System.currentTimeMillis();
		suspended = true;
		notify();
	}
	
	public synchronized void userSuspend() {
		// Only user time is frozen; suspended stays false, so the thread keeps ticking elapsedTime
		// and the client.
		suspendTime = System.currentTimeMillis();
		userSuspended = true;
	}
	
	public synchronized void resume() {
		/****************************************************************************/
		/* Note that a resume call does nothing if the timer has not been suspended */
		/****************************************************************************/
		if ( suspended || userSuspended ) {
			// The paused span is credited, so the clock picks up time that passed while stopped.
			// Example: 2000 ms paused at factor 0.25 adds 500 ms.
			long suspendedTime = ( System.currentTimeMillis() - suspendTime );
			if ( scaleFactor != 0 ) {
				suspendedTime = (long) ( suspendedTime * scaleFactor );
			}
			
			suspended = false;
			if ( userSuspended ) {
				// only resume user time if it is running...
				if ( suspendTime > 0 ) { // don't add any accumulated time if it was
										//  stopped by a reset or where not yet started
					userElapsedTime += suspendedTime;
				}
				userSuspended = false;
			} else {
				elapsedTime += suspendedTime;
				userElapsedTime += suspendedTime;
			}
			notify();
		}
	}
	
	public synchronized void restart() {
		// continue both the system and the user timer...
		suspendTime = 0;
		suspended = false;
		userSuspended = false;
		notify();
	}
	
	public synchronized void systemReset() {
		// The thread blocks in wait() after its current sleep; the counters below are cleared for
		// the next start.
		suspended = true;
		notify();
		// At this point initialize the timer so that if it is restarted it will initialize
		startTime = 0;
		suspendTime = 0;
		elapsedTime = 0;
		userElapsedTime = 0;
		tenths = 0;
		hundredths = 0;
		seconds = 0;
		minutes = 0;
		hours = 0;
	}
	
	public synchronized void userReset() {
		
		userElapsedTime = 0;
		suspendTime = 0;
		startTime = 0;
		userDelay = 0;
		tenths = 0;
		hundredths = 0;
		seconds = 0;
		minutes = 0;
		hours = 0;
		// User time stays frozen until userStart, resume or restart; suspendTime 0 means resume
		// credits nothing.
		userSuspended = true;
	}
	
	/**
	 * Runs the clock.
	 */
	public void run() {
		
		int splitSeconds = 0;
		int splitMinutes = 0;
		
		long increment = callbackInterval;
		while( running ) {
        	if ( !suspended ) {
        		// The test is on timeScaleFactor but the multiplier is scaleFactor, so the two
        		// must agree. Example: interval 100 with factor -4 gives a 25 ms increment per
        		// tick, and factor 3 gives 300 ms.
        		if ( timeScaleFactor != 0 ) {
        			increment = (long) ( callbackInterval * scaleFactor );
        		} else {
        			increment = callbackInterval;
        		}
        		elapsedTime += increment;
        		
        		if ( accumulatingTime && !userSuspended ) {
        			userElapsedTime += increment;
        			// Now do the recording minutes, etc as necessary
        			hundredths = (int) (userElapsedTime % 100 / 10);
         			tenths = (int) (userElapsedTime % 1000 / 100);
        			splitSeconds =  (int) (userElapsedTime / 1000);
        			if (recordMinutes) {
        				// split the seconds out into minutes
        				seconds = splitSeconds % 60;
        				splitMinutes = splitSeconds / 60;
        				if (recordHours) {
        					minutes = splitMinutes % 60;
        					hours = splitMinutes / 60;
        				} else {
        					// not recording hours...then all "hours" on the minutes
        					minutes = splitMinutes;
        				}
        			} else {
        				// only have seconds and split out all the seconds
        				seconds = splitSeconds;
        			}
        		}
        		
        		if ( (this.timerClient != null) ) {
        			// This runs on the timer thread, outside any lock.
        			this.timerClient.handleTimeIncrement(this.elapsedTime);
        		}
        	}
            	
            try {
            	// wait before checking if we are suspended
                if (callbackInterval > 0) 
                	timerThread.sleep(callbackInterval);
                
                // The lock is taken only to wait; notify from the synchronized control methods
                // wakes it.
                if ( suspended ) {
	                synchronized( this ) {
	                	while ( suspended ) {
	                		wait();
	                	}
	                }
                }
                
            } catch (InterruptedException ie) {
            }
		}
	}
}
