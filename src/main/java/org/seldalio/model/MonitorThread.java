/*
 * Runs a daemon thread that polls until the register's regInfoSent flag is set, then calls
 * outputUpdate repeatedly with a pause of sleeptime milliseconds between calls. suspend, resume
 * and finalizeSeldalio set flags under the object lock and notify the thread, which waits while
 * suspended.
 */
package org.seldalio.model;

import org.seldalio.system.ErrorHandler;

/**
 * The monitor thread reports update data at regular intervals based on a
 * timer.
 */
public class MonitorThread implements Runnable {
	PropertyRegister reg = null;
	private int sleeptime = 200;
	Thread thread = null;
	private boolean running = true;
	private boolean suspendThread = false;

	MonitorThread(PropertyRegister reg, int sleeptime) {
		this.sleeptime = sleeptime;
		this.reg = reg;
	}

	@Override
	public void run() {

		/* wait for the main thread to send in the information */
		while (!reg.regInfoSent) {
			try {
				thread.sleep(sleeptime);
			} catch (InterruptedException ie) {
			}
		}

		while (running) {
			try {
				reg.outputUpdate();
			} catch (Exception e) {
				// Exceptions are reported and the loop carries on, so one failed update does not
				// stop monitoring.
				ErrorHandler.reportExceptionExtra(e,
						"Monitor thread trapped exception ", this);
			}
			try {
				thread.sleep(sleeptime);
			} catch (InterruptedException ie) {
			}

			if (suspendThread) {
				synchronized (this) {
					// Checking running as well lets finalizeSeldalio end a thread that is
					// suspended.
					while (suspendThread && running) {
						try {
							wait();
						} catch (InterruptedException ie) {
						}
					}
				}
			}
		}
		reg = null;
	}

	public synchronized void finalizeSeldalio() {
		running = false;
		notify();
	}

	public synchronized void suspend() {
		suspendThread = true;
		notify();
	}

	public synchronized void resume() {
		suspendThread = false;
		this.notify();
	}

	public synchronized void start() {
		thread = new Thread(this, "Simulation monitor");
		thread.setDaemon(true);
		thread.setPriority(Thread.NORM_PRIORITY + 4);
		thread.start();
	}
}
