/*
 * Builds a Swing window for trying out a console panel by hand: a text field on top, the panel in
 * the center and two rows of buttons below. Each button's label doubles as its action command, and
 * one listener class routes each click to a handler. A handler reads the text field, then either
 * calls the panel or prints to standard output. The panel sits in a static field shared by the
 * constructor and every handler, so the constructor must run before any click. Console and I/O
 * exceptions thrown by handlers are caught in the listener, which prints their messages.
 */
package org.seldalio.userif.console;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Test harness for the ConsolePanel class.
 * If the log file cannot be found it will create the file then write to it.  However if the whole path does not exist
 * then no file will be created.
 */
public class ConsoleTester
{

	/**
	 * Set by the constructor and used by every handler; the panel made by the new console button
	 * is not stored here.
	 */
	private static ConsolePanel theLog = null;
	/**
	 * Holds the handlers' input: text to print, a log file path, or true or false for echo.
	 */
	private JTextField thisTextBox = new JTextField(50);

	//object names used by the buttons
	private static final String ADDTEXT = "add Text";
	/**
	 * Each constant is both a button label and its action command, which the listener matches to
	 * choose a handler.
	 */
	private static final String CLEAR = "clear console";
	private static final String SETFILE = "set log file";
	private static final String CLOSEFILE = "close log file";
	private static final String SAVE = "save console text";
	private static final String SETECHO = "echo console text";
	private static final String ISECHO = "is console echoed";
	private static final String NEWCONSOLE = "new console";

	public ConsoleTester() throws ConsoleException
	{

		JFrame frame = new JFrame("Log Console");
		frame.getContentPane().setLayout(new BorderLayout());
		theLog = new ConsolePanel(true);

		thisTextBox.setText("");
		JPanel textPanel = new JPanel();
		textPanel.add(thisTextBox);

		JPanel topButtons = new JPanel();
		topButtons.add(setButton(ADDTEXT));
		topButtons.add(setButton(CLEAR));
		topButtons.add(setButton(SETECHO));
		topButtons.add(setButton(ISECHO));

		JPanel bottomButtons = new JPanel();
		bottomButtons.add(setButton(SETFILE));
		bottomButtons.add(setButton(CLOSEFILE));
		bottomButtons.add(setButton(SAVE));
		bottomButtons.add(setButton(NEWCONSOLE));

		JPanel buttonPanel = new JPanel();
		// Stacks the two button rows vertically, text and echo actions above, file and console
		// actions below.
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.add(topButtons);
		buttonPanel.add(bottomButtons);

		frame.getContentPane().add(BorderLayout.NORTH, textPanel);
		frame.getContentPane().add(BorderLayout.CENTER, theLog);
		frame.getContentPane().add(BorderLayout.SOUTH, buttonPanel);
		frame.pack();
		frame.setVisible(true);
		
	}

	/**
	 * Label and action command come from the same string, and each button gets its own listener
	 * instance; all listeners share state through the outer fields.
	 */
	private JButton setButton(String actionCommand)
	{
		JButton abutton = new JButton(actionCommand);
		abutton.setActionCommand(actionCommand);
		abutton.addActionListener(new ButtonListener());
		return abutton;
	}

	public static void main(String args[]) throws ConsoleException
	{
		new ConsoleTester();
		System.out.println("Choose a button below entering text in the box above if required");
	}

	class ButtonListener
			implements ActionListener
	{

		public void actionPerformed(ActionEvent action)
		{
			Object actionOb = action.getSource();
			if (actionOb instanceof JButton)
			{
				try
				{
					// These comparisons are by reference, and they match because setButton stored
					// these same constant objects as the commands; a command matching none of them
					// does nothing.
					if (action.getActionCommand() == CLEAR)
						clear();
					else if (action.getActionCommand() == ADDTEXT)
						addText();
					else if (action.getActionCommand() == SETFILE)
						setFile();
					else if (action.getActionCommand() == CLOSEFILE)
						closeFile();
					else if (action.getActionCommand() == ISECHO)
						isEcho();
					else if (action.getActionCommand() == SETECHO)
						setEcho();
					else if (action.getActionCommand() == SAVE)
						save();
					else if (action.getActionCommand() == NEWCONSOLE)
						newConsole();
				}
				catch (ConsoleException e)
				{
					System.out.println(e.getMessage());
				}
				catch (IOException e)
				{
					// Reached when setting or closing the log file fails.
					System.out.println(e.getMessage()); //if the log file fails
					System.out.println("If you are trying to set a log file please use the correct syntax in the text box and supply a path from root eg. C:/TestSavingFiles/mylog.log, making sure the folder indicated exists");
				}
			}
		}

		private void addText() throws IOException
		{
			// An empty box prints a prompt instead of a blank line.
			if (thisTextBox.getText().equals(""))
				System.out.println("next time add your own text from the box pls!");
			else
				System.out.println(thisTextBox.getText());
		}

		private void clear()
		{
			theLog.clearConsole();
		}

		private void setFile() throws IOException
		{
			if (thisTextBox.getText().equals(""))
				System.out.println("Please enter the path for the file in the textbox above");
			else
			{
				System.out.println(new StringBuffer().append("trying to set the log file to: ").append(thisTextBox.getText()).toString());
				// The path goes to the panel exactly as typed; per the class comment, a missing
				// file is created but missing folders are not.
				theLog.setLogFile(thisTextBox.getText());
			}
		}

		private void closeFile() throws IOException
		{
			theLog.closeLogfile();
		}

		private void save() throws IOException
		{
			if (thisTextBox.getText().equals(""))
				System.out.println("Please enter the path for the file in the textbox above");
			else
				System.out.println(new StringBuffer().append("trying to set the log file to: ").append(thisTextBox.getText()).toString());
		}

		private void setEcho()
		{
			// Accepts only true or false in any case, so Boolean.valueOf never sees other text;
			// for example TRUE turns echo on, while yes is rejected with a message.
			if (thisTextBox.getText().toLowerCase().equals("true") || thisTextBox.getText().toLowerCase().equals("false"))
			{
				System.out.println(new StringBuffer().append("Setting the echo stream to ").append(thisTextBox.getText()).toString());
				theLog.setEchoStreams(Boolean.valueOf(thisTextBox.getText()).booleanValue());
				System.out.println("You may now check the echo status");
			}
			else
			{
				System.out.println("To set the echo you must enter true of false in the textbox provided");
			}
		}

		private void isEcho()
		{
			System.out.print("The console outputstreams echo status is: ");
			System.out.println(theLog.isEchoStreams());
			theLog.isEchoStreams();
		}

		private void newConsole() throws ConsoleException
		{
			new ConsolePanel(true);
		}
	}
	
}
