package org.seldalio.models.electricity.transients;

import org.seldalio.model.MainSimClass;

/**
 * Series RLC circuit, input vIn, output vR, vC, vL and i.
 */
public class Transients extends MainSimClass {
	
	public static final int ARRAYMAX = 200;
	
	public double vIn = 10.0;
	public double R = 2.5;   // Ohms
	public double C = 1.0e-5;    // Farads
	public double L = 1.0e-4;
	public double dT = 0.000005;  // 5 us
	public double time = 0.0;
	
	public double vR;
	public double vL;
	public double vC = 0;
	public double current = 0;
	
	// We need to retrieve all of the plotting values
	public double vArray[][][] = new double[4][ARRAYMAX][2]; // Current #0, VC #1, VR #2, VL #3
	public double currentVsTime[][] = new double[ARRAYMAX][2];
	public double vRVsTime[][] = new double[ARRAYMAX][2];
	public double vCVsTime[][] = new double[ARRAYMAX][2];
	public double vLVsTime[][] = new double[ARRAYMAX][2];
	
	public boolean switchOpen = true;  // default to open so not charging when loaded
	
	public int timeIndex = 0;
	
	public double graphXMax = ARRAYMAX;
	public double graphYMax = 15;
	
	private boolean running = true;
	private boolean suspendedThread = false;
	
	public Transients() {
		super(100);
		
		registerProperty("Input voltage","vIn", 0,"reset");
		registerProperty("Resistance","R", 0,"reset");
		registerProperty("Capacitance", "C",0,"reset");
		registerProperty("Inductance","L", 0,"reset");
		registerProperty("Time step","dT",0,"reset");
		registerProperty("Time","time", 1);
		registerProperty("Voltage across the resistor","vR", 1);
		registerProperty("Voltage across Inductor","vL",1);
		registerProperty("Voltage across capacitor","vC",1);
		registerProperty("Current, I","current", 1); 

		registerProperty("Array of voltage results", "vArray", 1);
		registerProperty("Current vs Time", "currentVsTime", 1);
		registerProperty("VR vs Time", "vRVsTime", 1);
		registerProperty("VL vs Time", "vLVsTime", 1);
		registerProperty("VC vs Time", "vCVsTime", 1);
		registerProperty("Switch open","switchOpen", 2,"checkSwitch"); // perform a reset if the switch changes OR restart calculations


		registerProperty("Length of plot array","timeIndex", 1);
		
		
		registerProperty("Delay", "loopDelay", 0);	
		registerProperty("Graph X Max", "graphXMax", 0);	
		registerProperty("Graph Y Max", "graphYMax", 0);	
		
		
		registerActionMethod("reset","Reset the circuit");
		
		// Setup the initial time step to be 100ms
		super.setLoopDelay(100);
		
	}
	
    // Checks what to do when the switch is changed.
    public void checkSwitch() {
    	if (!switchOpen) {
    		// the switch is closed => restart calculations 
    		restart();
    	} else {
    		reset();
    	}
    } // end of function checkSwitch()
    
    public void reset() {
		// reset the whole shebang
    	super.stop();
    	switchOpen = true;
		time = 0.0;
		timeIndex = 0;
		// Reset to 0.00 volt on everything 
		vC = 0.0;
		vR = 0.0;
		vL = 0.0;
		current = 0.0;
	}
	
	// Calculate the whole response first, then step through it from the start
	public void runInitialise() {
		calculate();
		time = 0.0;
		timeIndex = 0;
	}
	
    public boolean runCheck() {
		return timeIndex < ARRAYMAX-1;
	}
	// Defines one time increment of the model.
	public void runCalc() {
		// Increment position in the trajectory, this index associates with THE END of the interval 
		timeIndex++;
		// fill in all of the current results for the output.
		current = vArray[0][timeIndex][1];
		vR = vArray[2][timeIndex][1];
		vC = vArray[1][timeIndex][1];
		vL = vArray[3][timeIndex][1];
		time = dT * timeIndex;
		super.outputUpdate();
	}
    

	// Calculates the full response of the circuit into the plot arrays and sends them out.
	public void calculate() {
		int i = 0;
		time = 0;
		// Output array is set up so that I, VC, VR and VL are plotted as y vs index
		// from index 0 to ARRAYMAX.
		graphYMax = vIn*1.5;
		// set up the initial values
		current = 0;
		vL = vIn;  // of course, ONLY for t=0
		vR = R * current;
		vC = vIn - vL - vR;  // Use a KVL loop, all voltages expressed to be +ve
    	vArray[0][i][1] = currentVsTime[i][1] = current;
		vArray[0][i][0] = currentVsTime[i][0] = i;	// Index associates it with a specific time
    	vArray[1][i][1] = vCVsTime[i][1] = vC;
		vArray[1][i][0] = vCVsTime[i][0] = i;
		vArray[2][i][1] = vRVsTime[i][1] = vR;
		vArray[2][i][0] = vRVsTime[i][0] = i;
		vArray[3][i][1] = vLVsTime[i][1] = vL;
		vArray[3][i][0] = vLVsTime[i][0] = i;
    	
		for ( i = 1; i < ARRAYMAX; i++ ) {
				time = dT * i; 
	
				// Now we calculate current and the voltage will change to match vIn immediately
				current += (vL * dT / L);
				// get the voltage on C from i
				vC += (current * dT / C);
				vR = (current * R);
				vL = vIn - vC - vR;  // Use a KVL loop, all voltages expressed to be +ve
				// use 0 for the x axis (index) and 1 for the y axis (value)
	    	
				vArray[0][i][1] = currentVsTime[i][1] = current;
				vArray[0][i][0] = currentVsTime[i][0] = i;	// Index associates it with a specific time
	    	
				vArray[1][i][1] = vCVsTime[i][1] = vC;
				vArray[1][i][0] = vCVsTime[i][0] = i;
	    	
				vArray[2][i][1] = vRVsTime[i][1] = vR;
				vArray[2][i][0] = vRVsTime[i][0] = i;
	    	
				vArray[3][i][1] = vLVsTime[i][1] = vL;
				vArray[3][i][0] = vLVsTime[i][0] = i;
		}
		// ONLY execute updates onScreen after everything has been updated properly.
		
		this.sendUpdate("Array of voltage results");
		this.sendUpdate("Current vs Time");
		this.sendUpdate("VR vs Time");
		this.sendUpdate("VL vs Time");
		this.sendUpdate("VC vs Time");
	}
}
