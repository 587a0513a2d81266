/*
 * Counts from zero up to maxTime, one step per runCalc, with timeToGo showing the steps left.
 * runInitialise applies the delay and zeroes the count, runCheck reports whether the count is
 * still below maxTime, and reset restores both values.
 */
package org.seldalio.training.time;

import org.seldalio.model.MainSimClass;

public class TrainingTimeClass extends MainSimClass {

	public int maxTime;
	public int loopDelay;
	public int currentTime, timeToGo;
	


	public TrainingTimeClass() {
		
		super(100);
		
		maxTime = 10;
		loopDelay = 1000;
		currentTime = 0;
		timeToGo = 10;
			
		registerProperty("Maximum Time", "maxTime", 2);
		registerProperty("Delay", "loopDelay", 2);
		registerProperty("Time", "currentTime", 1);
		registerLinkedProperty("Time Remaining", "timeToGo", "Time");
		
		registerActionMethod("start", "Start Counter");
		registerActionMethod("stop", "Stop Counter");
		registerActionMethod("pause", "Pause Counter");
		registerActionMethod("restart", "Restart Counter");
		registerActionMethod("reset", "Reset Counter");
		
	}
	
	
	//User-defined methods
	
	public void runInitialise() {
		
		setLoopDelay(loopDelay);
		currentTime = 0;
		
	}
	
	public void runCalc() {
		
		currentTime++;
		// With maxTime 10, the tenth call leaves currentTime at 10 and timeToGo at 0, after which
		// runCheck returns false.
		timeToGo = maxTime - currentTime;
		
	}
	
	public boolean runCheck() {
		
		return (currentTime < maxTime);
		
	}
	
	public void reset() {
		
		currentTime = 0;
		timeToGo = maxTime;
		
	}
	
}
