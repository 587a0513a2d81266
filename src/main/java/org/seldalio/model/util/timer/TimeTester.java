/*
 * Drives a ModelTimer and measures how evenly its elapsed-time callbacks arrive. The constructor
 * creates the timer with this object as its client and registers properties and action methods by
 * name. The action methods forward to the timer, and start, systemStart and reset also clear the
 * running statistics. Each handleTimeIncrement call updates the average interval and steps a grey
 * colour.
 */
package org.seldalio.model.util.timer;

import org.seldalio.model.MainSimClass;

/**
 * Class to examine how well the timer works.  The timer allows the elapsed time 
 * to be queried by any implementation which might need it -- though it has built-in checks 
 * for reset/restart.
 */
public class TimeTester extends MainSimClass implements TimerClientInterface {
			
	public int currentTime = 0;
	/**
	 * Previous elapsed value, so each callback adds only the difference since the last one.
	 */
	private int lastTime = 0;
	private int accumulatedInterval = 0;
	private int numberIntervals = 0;
	public int averageInterval = 0;
	
	public int rgb = 0;
	
	public int userDelay = 0;
	
	ModelTimer modelTimer = null;
	
	public TimeTester() {
		super(100); //default to 1/10 of a second
		
		this.modelTimer = new ModelTimer(this);
		
		registerProperty("Average interval","averageInterval",1);
		registerProperty("RGB","rgb",1);
		registerProperty("User time delay","userDelay",1);
		registerProperty("Current time","currentTime",1);
		
		
		registerActionMethod("start","start");
		registerActionMethod("suspend","suspend");
		registerActionMethod("resume","resume");
		registerActionMethod("restart","restart");
		registerActionMethod("reset","reset");
		
		registerActionMethod("resetAccumulation","resetAccumulation");
		
		registerActionMethod("toggleHours","toggleHours");
		registerActionMethod("toggleMinutes","toggleMinutes");
		
		registerActionMethod("systemStart","systemStart");
		registerActionMethod("userSuspend","userSuspend");
		registerActionMethod("userReset","userReset");
		registerCustomObject("MultiVerse.chemistry.chemKinetics.beans.ColorBean");
	}
	
	/**
	 * Shares this object's lock with handleTimeIncrement, so a timer callback cannot run partway
	 * through the clearing.
	 */
	public synchronized void resetAccumulation() {
		this.currentTime = 0;
		this.lastTime = 0;
		this.averageInterval = 0;
		this.accumulatedInterval = 0;
		this.numberIntervals = 0;
	}
	
	public void toggleHours() {
		modelTimer.setRecordHours(!modelTimer.isRecordHours());
	}
	
	public void toggleMinutes() {
		modelTimer.setRecordMinutes(!modelTimer.isRecordMinutes());
	}
	
	public void systemStart() {
		resetAccumulation();
		modelTimer.systemStart();
	}
	
	public void start() {
		resetAccumulation();
		modelTimer.userStart();
		// Reads the delay only after userStart, so the displayed value matches the timer's value
		// after starting.
		this.userDelay = modelTimer.getUserDelay();
	}
	
	public void suspend() {
		modelTimer.systemSuspend();
	}
	
	public void resume() {
		modelTimer.resume();
	}
	
	public void restart() {
		modelTimer.restart();
	}
	
	public void reset() {
		modelTimer.systemReset();
		resetAccumulation();
	}
	
	public void userReset() {
		modelTimer.userReset();
	}
	
	public void userSuspend() {
		modelTimer.userSuspend();
	}
	
	private int nextCol = 0;
	
	/**
	 * Because lastTime starts at 0, the average equals currentTime divided by the call count:
	 * elapsed 100 then 200 gives 100/1, then 200/2, both 100.
	 */
	public synchronized void handleTimeIncrement(long elapsedTime) {	
		this.currentTime = (int) (elapsedTime);
		// A zero or negative elapsed time leaves the statistics unchanged, but the colour still
		// steps.
		if ( this.currentTime > 0 ) {
			this.accumulatedInterval += this.currentTime - this.lastTime;
			this.lastTime = this.currentTime;
			// The pre-increment counts this interval before dividing, so the divisor is at least
			// 1; integer division truncates.
			this.averageInterval = this.accumulatedInterval / ++this.numberIntervals;
			
		}
		
		// every time you update this, increase the colour up to 255, 255, 255 
		if ( ++this.nextCol > 255 ) {
			// Wrapping after 255 makes the grey cycle from black to white every 256 calls.
			this.nextCol = 0;
		}
		// grey level with a fully opaque alpha byte
		rgb = 0xFF000000 | (this.nextCol*256*256) | (this.nextCol*256) | this.nextCol;
	}
	
}
