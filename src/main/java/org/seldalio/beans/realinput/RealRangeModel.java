/*
 * Holds a real value with a step size, kept within min and max and optionally capped by an inner
 * value. It can also step the value repeatedly on a daemon thread. startTimerThread picks the
 * direction and wakes or creates that thread. Each pass of run steps the value, notifies the
 * change source, waits, and then parks once stopTimerThread is called or the value reaches a limit
 * or the inner value. Both the caller's thread and the timer thread read and write value, task and
 * suspended. finalizeSeldalio ends the loop.
 */
package org.seldalio.beans.realinput;

import org.seldalio.system.ErrorHandler;

public class RealRangeModel
  implements Runnable
{
  /**
   * Sentinel that means no inner value is set; every inner-value check compares against it.
   */
  private static final  double LUDICROUS_VALUE = -9.99999999E07;
  private double value;
  private double increment;
  private double min;
  private double max;

  // a range can have an inner value that will not be exceeded
  private double innerValue = LUDICROUS_VALUE;

  private long spinDelay = 500L;

  /**
   * Wait after the first step of each start; threadDelay holds the wait the loop uses next, and it
   * switches to spinDelay after one pass.
   */
  private long initialDelay = 500L;
  private long threadDelay = initialDelay;

  public static final int INCREMENT_VALUE = 1;
  public static final int DECREMENT_VALUE = 2;

  /**
   * Created on the first start and reused; running ends the loop permanently, while suspended only
   * parks it until the next start.
   */
  private Thread timer = null;
  private boolean running = true;
  private boolean suspended = false;
  private int task;

  /**
   * Notified after every step that the timer thread takes.
   */
  private InterfaceChangeSource actingOn = null;

  public double getValue() 
  { 
    return value; 
  }

  public double getIncrement() 
  { 
    return increment; 
  }

  public double getMinimum() 
  { 
    return min; 
  }

  public double getMaximum() 
  { 
    return max; 
  }

  public double getInnerValue() 
  { 
    return innerValue; 
  }

  public long getSpinDelay() 
  { 
    return spinDelay; 
  }

  public void setSpinDelay(long n) 
  { 
    spinDelay = n; 
  }

  public void setValue(double n) 
  { 
    // Clamps to min, then max, then the inner value; for example, with range 0 to 100 and inner
    // value 40, setValue(150) becomes 100 and then 40.
    double newValue = Math.max(n, min);
    if ( newValue >= max ) newValue = max;
    // as the inner value is the enclosed value make sure that we don't exceed it
    if ( innerValue != LUDICROUS_VALUE && newValue >= innerValue ) newValue = innerValue;
    setRangeProperties(newValue, increment, min, max);
  }

  public void setIncrement(double n) 
  { 
    // A negative increment becomes 0, which makes steps leave the value unchanged.
    double newincrement = Math.max(0.0, n);
    setRangeProperties(value, newincrement, min, max);
  }

  public void setMinimum(double n) 
  { 
    // Raising the minimum drags max and value up with it; for example, with max 100 and value 10,
    // setMinimum(120) gives min, max and value all 120.
    double newMax = Math.max(n, max);
    double newValue= Math.max( n, value );
    setRangeProperties(newValue, increment, n, newMax);
  }

  public void setMaximum(double n) 
  { 
    // Mirror of setMinimum: lowering the maximum pulls min and value down with it.
    double newMin = Math.min( n, min );
    double newValue = Math.min( n, value );
    setRangeProperties( newValue , increment, newMin, n);
  }

  public void incrementValue()
  { 
    double newValue = value + increment;
    if ( newValue > max ) newValue = max;
    // setValue still applies the inner-value cap after this clamp.
    setValue(newValue);
  }

  public void decrementValue()
  { 
    double newValue = value - increment;
    if ( newValue < min ) newValue = min;
    setValue(newValue);
  }

  public void setInnerValue(double n)
  { 
    innerValue = n; 
  }

  public RealRangeModel(InterfaceChangeSource obj) 
  {
    // Defaults: range 0 to 100, step 0.5, value at the minimum, and no inner value.
    min = 0.0;
    value = min;
    increment = 0.5;
    max = 100.0;
    actingOn = obj;
  }

  /** @param value in real limits
   */
  public RealRangeModel(InterfaceChangeSource changeSource, double value, double increment, double min, double max) 
  {
    actingOn = changeSource;
    // Rejects max below min, a value outside the range, or a negative increment (value + increment
    // < value); NaN fails these comparisons and is rejected too.
    if ( (max >= min) && 
	 (value >= min) && 
	 ( (value + increment) >= value) && 
	 (value <= max) ) 
      {	
	this.value = value;
	this.increment = increment;
	this.min = min;
	this.max = max;
      } 
    else 
      {
	throw new IllegalArgumentException("invalid range properties");
      }
  }

  public void setRangeProperties(double newValue, double newincrement, double newMin, double newMax)
  {
    // Widens the range to fit the value rather than clamping the value, so newValue 150 with
    // newMax 100 sets max to 150.
    if ( newMin > newMax ) newMin = newMax;
    if ( newValue > newMax ) newMax = newValue;
    if ( newValue < newMin ) newMin = newValue;
    if ( newincrement < 0.0 ) newincrement = 0.0;
    // Fields are written only when something differs; no listener is notified from here.
    boolean isChange = (newValue != value) || 
      (newincrement != increment) || 
      (newMin != min) || 
      (newMax != max);
    if (isChange) 
      {
	value = newValue;
	increment = newincrement;
	min = newMin;
	max = newMax;
      }
  }

  public synchronized void startTimerThread(int incOrDec)
  {
    // task and the delay reset are set before notify, so the woken loop steps in the new direction
    // with the longer first wait.
    task = incOrDec;
    threadDelay = initialDelay;
    if (timer == null)
    {
      timer = new Thread(this);
      // Daemon, so the thread does not keep the JVM alive.
      timer.setDaemon(true);
      timer.start();
    }
    suspended = false;
    // Wakes the loop from either its timed wait or its suspended wait.
    notify();
  }
 
  public synchronized void stopTimerThread()
  {
    if (timer != null)
    {
      // The loop parks after its current wait rather than at once.
      suspended = true;
      notify();
    }
  }
 
  public void run()
  {
    while(running)
    {
      // if task is invalid just check or extend suspended
      if (task == INCREMENT_VALUE)
      {
        // The step comes before the first wait, so each start gives an immediate step.
        incrementValue();
      }
      else if (task == DECREMENT_VALUE)
      {
        decrementValue();
      }
      actingOn.fireInterfaceChange();
      synchronized(this)
      {
        try  
        {
          wait(threadDelay);
        }
        catch(InterruptedException e)
        {}
      }

      // stop once the value has reached the inner value or a limit
      if ( innerValue != LUDICROUS_VALUE && innerValue == value ) suspended = true;
      // Reaching a limit or the inner value parks the thread, so spinning stops at the edge
      // without a stop call.
      if ( value == max || value == min ) suspended= true;

      // Later passes of the same run wait spinDelay instead of initialDelay.
      threadDelay = spinDelay;

      // wait until restarted
      try
      {
        // The inner loop also checks running, so finalizeSeldalio can release a parked thread.
        if (suspended)
        {
	  synchronized(this)
          {
            while (suspended && running) wait();
          }
        }
      }
      catch( Exception e )
      {
        // Failures are reported and the loop carries on.
        ErrorHandler.reportExceptionExtra(e, "Thread exception ", this);
      }
    }
  }

  public synchronized void finalizeSeldalio()
  {
    // Clearing timer lets a later startTimerThread create a new thread.
    running = false;
    timer = null;
    notify();
  }

}
