package org.seldalio.model.util.timer;

/**
 * Interface to define the requirements of a client to the instrument clock.
 * When the implementation which is using a model timer is receiving the 
 * elapsed time updates, the clock will call the handleTimeIncrement() method
 * at every callback interval.
 */
public interface TimerClientInterface {
	
	/**
	 * Method to handle a timed event.  
	 * @param elapsedTime The current elapsed time for the clock.
	 */
	public void handleTimeIncrement(long elapsedTime);
	
}
