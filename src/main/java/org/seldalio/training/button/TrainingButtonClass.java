/*
 * Keeps a counter and a text buffer that are exposed through registered properties, action buttons
 * and file methods. The counter methods move num up or down by one or set it to zero. readFile
 * loads a whole text file into fileContents and announces the change with sendUpdate, and
 * writeFile saves fileContents back out.
 */
package org.seldalio.training.button;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.seldalio.model.MainSimClass;

public class TrainingButtonClass extends MainSimClass {

	// input
	public boolean lightSwitch;
	
	// Output
	public String fileContents;
	public int num;
	
	// Constructor
	public TrainingButtonClass() {
		
		super(100);
		lightSwitch = true;
		num = 0;
		
		// Register properties
		registerProperty("Light Switch", "lightSwitch", 2);
		registerProperty("File Contents", "fileContents", 2);
		registerProperty("Number", "num", 2);
				
		// User buttons
		registerActionMethod("increaseNum", "Increase");				
 		registerActionMethod("decreaseNum", "Decrease");				
		registerActionMethod("resetNum", "Reset");
			
		registerFileMethod("readFile", "Read from file");
		registerFileMethod("writeFile", "Write to file");
		
	}
	
	public void increaseNum() {
		
		num++;
		
	}
 	
	public void decreaseNum() {
	
		num--;
		
	}
		
	public void resetNum() {
		
		num = 0;
		
	}
	
	/**
	 * Joins the file's lines with "\n", so the text has no trailing newline. An empty file leaves
	 * fileContents null, because the first readLine returns null.
	 */
	public void readFile(String fname) {
		
		fileContents = new String();
		try {
			FileReader fr = new FileReader(fname);
			BufferedReader br = new BufferedReader(fr);
			String line = br.readLine();
			
			fileContents = line;
			int i = 0;
			
			while (line != null) {
				line = br.readLine();
				
				if (line != null) {

					fileContents = fileContents + "\n" + line;
					i++;
					
				}
				
			}
						
			fr.close();
			
			// Update the fileContents attribute
			sendUpdate("File Contents");
			
		} catch (IOException ioe) {
			// On failure the message goes to standard error. fileContents keeps whatever was read
			// so far, which is an empty string if the file could not be opened.
			System.err.println("Error reading from file " + fname);
			ioe.printStackTrace();
		}
		
	}
	
	public void writeFile(String fname) {
		
		try {
			FileWriter fw = new FileWriter(fname);
			PrintWriter pw = new PrintWriter(fw);
			
			// println adds a line separator after the text, so a read followed by a write ends the
			// file with exactly one newline.
			pw.println(fileContents);
			
			fw.close();
			
		} catch (IOException ioe) {
			
			System.err.println("Error writing to file " + fname);
			ioe.printStackTrace();
						
		}
		
	}
		
}
