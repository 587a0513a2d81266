package org.seldalio.userif;

import javax.swing.JLabel;

/** 
 * Label for displaying status help.
 */

public class StatusHelp extends JLabel{
// Constructors

public StatusHelp(){
	clearHelp();
}

// Public methods

public void setHelp(String helpString){
	if(helpString==null || helpString.length()==0)
		clearHelp();
	else {
		setText(helpString);
	}
}

public void clearHelp(){
	setText(" ");
}

}
