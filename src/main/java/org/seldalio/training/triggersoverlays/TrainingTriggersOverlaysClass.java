/*
 * Holds an hours and minutes pair, checks it, and derives the total in minutes. The Hours and
 * Minutes registrations also name checkError, so a change to either reruns the check.
 */
package org.seldalio.training.triggersoverlays;

import org.seldalio.model.MainSimClass;

public class TrainingTriggersOverlaysClass extends MainSimClass {

	public boolean showHelp = false;
	public boolean error = false;
	public String errorMessage;
	public int hours = 0;
	public int minutes = 0;
	public int totalMinutes;

	public TrainingTriggersOverlaysClass() {
		super(100);
		
		registerProperty("Show", "showHelp", 2);
		registerProperty("Error Message", "errorMessage", 1);
		registerProperty("Error", "error", 1);
		registerProperty("Hours", "hours", 2, "checkError");
		registerProperty("Minutes", "minutes", 2, "checkError");
		registerProperty("Total Minutes", "totalMinutes", 1);
	}

	/**
	 * Hours are checked first, so a negative hours value reports only that error. Minutes from 0
	 * to 60 inclusive pass. On error totalMinutes keeps its last value: hours 2 with minutes 30
	 * gives 150, and then minutes 70 leaves it at 150.
	 */
	public void checkError() {
		if(hours < 0) {
			errorMessage = "Hours must be positive";
			error = true;
		} else if(minutes < 0 || minutes > 60) {
			errorMessage = "Minutes must be between 0 and 60";
			error = true;
		} else {
			calcTotalMinutes();
			errorMessage = "";
			error = false;
		}
	}
	
	public void calcTotalMinutes() {
		totalMinutes = hours*60 + minutes;
		sendUpdate("Total Minutes");
	}
}
