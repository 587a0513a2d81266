package org.seldalio.userif.console;

import java.awt.Color;
import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.seldalio.system.DefaultDirectories;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.SimpleFileFilter;
import org.seldalio.userif.filechooser.FileChooser;

/**
 * The main console class with associated console objects.
 * The console shows text sent to both the System.out and System.err streams.
 * You may also set a file the console output is logged to, "setLogFile(String fileName)", 
 * and specify whether or not the output is echoed to the original output stream,
 * "setEchoStreams(boolean echoed)".
 *
 */

public class ConsolePanel
		extends JPanel
{
// <editor-fold defaultstate="collapsed"  desc=" FIELD VARIABLES ">

	private java.io.PrintStream originalOut = null, originalErr = null; //hooks into system streams
	private BufferedWriter fileout = null; //the output file used when the logfile option is set
	private String lastFileOutName = null;
	private String fileNameOut = null;
	private String returnChar = System.getProperty("line.separator"); //the platform's line separator
	private boolean isEchoStreams = true; //echos output to the original out stream as well as the console
	private boolean isLogFile = false; //set to true if the log file writer was successfully created and is ready to output to file
	private static int consoleCounter = 0; //static variable which keeps track of how many consoles have been instantiated at any one time
	private static final String DEFAULTLOG = new StringBuffer().append(DefaultDirectories.getStartDir()).append(File.separator).append("default.log").toString();
	
	// the text window which shows the standard out/err messages
	private JTextPane theText = new JTextPane();
	private Document theDoc = theText.getDocument();

		// </editor-fold>

		// <editor-fold defaultstate="collapsed"  desc=" CONSTRUCTORS ">
	public ConsolePanel(boolean isEchoStreams) throws ConsoleException
	{
		//counter to ensure there is only one instance of the "Console" class each time an instance is created
		// to destroy the connection to the original streams you need to call "closeConsole()" on the current instance
		//
		consoleCounter++;
		if (consoleCounter > 1)
			throw new ConsoleException();

		originalOut = System.out;
		originalErr = System.err;
		
		//set the streams to the PrintStreamCatcher subclass to intercept the information
		// err output is shown in bold red
		System.setOut(new PrintStreamCatcher(this, false));
		System.setErr(new PrintStreamCatcher(this, true));
		
		//set the echo option
		this.isEchoStreams = isEchoStreams;
		setPanel();
	}

	/**
	 * just setup the panel
    */
	private void setPanel()
	{
		theText.setEditable(false);
		JScrollPane textScroll = new JScrollPane(theText);
		textScroll.setPreferredSize(new Dimension(500, 25));
		textScroll.setMinimumSize(new Dimension(200, 25));
		textScroll.setViewportBorder(BorderFactory.createLineBorder(Color.black));
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS)); // just the one box horizontal
		this.add(textScroll);
		this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
		// </editor-fold>

		// <editor-fold defaultstate="collapsed"  desc=" INTERFACE METHOD ">
	/**
	 * Sets the file the console output is logged to. Any current log file is closed
	 * first; the new file is overwritten with the text currently in the console.
    */
	public void setLogFile(String fileName) throws IOException
	{
		boolean setfile = false;
		if (isLogFile())
		{
			ErrorHandler.reportMessage(new StringBuffer().append("This will change the logfile set from ").append(fileNameOut).append(" to ").append(fileName).toString());
			this.closeLogfile();
		}

		fileNameOut = fileName;
		setfile = true;

		if (setfile)
		{
			fileout = new BufferedWriter(new FileWriter(fileNameOut));
			if (!theText.getText().equals("")) //only write if there's stuff to write.
				fileout.write(theText.getText());
			isLogFile = true;
		}
		else
		{
			isLogFile = false;
		}
	}

	public void closeLogfile()
	{
		try
		{
			if (this.isLogFile())
			{
				fileout.flush();
				fileout.close();
				
				lastFileOutName = fileNameOut;
				fileNameOut = null;
			}
			else
			{
				ErrorHandler.reportMessage("No Log File Exists");
			}
			isLogFile = false;

		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	public void clearConsole()
	{
		try
		{
			theDoc.remove(0, theDoc.getLength());
		}
		catch (Exception e)
		{
		}
	}

	public void closeConsole()
	{
		System.setOut(originalOut);
		System.setErr(originalErr);
		consoleCounter = 0;
	}

	public void setEchoStreams(boolean isEchoed)
	{
		isEchoStreams = isEchoed;
	}

	public boolean isEchoStreams()
	{
		return isEchoStreams;
	}

	public boolean isLogFile()
	{
		return isLogFile;
	}

	public void setConsoleLogOptions()
	{
		try
		{
			int option = JOptionPane.showConfirmDialog(null, new StringBuffer().append("Do you want to save console log to ").append(DEFAULTLOG).append("?").append("\nThis will overwrite any information stored in this file").toString(), "setting log file", JOptionPane.YES_NO_CANCEL_OPTION);
			if (option == 0)//set file as DEFAULTLOG
			{
				this.setLogFile(DEFAULTLOG);
			} else if (option == 1)//find a file and set it as the console log file
			{
				chooseAndSetFile();
			} else if (option == 2)//otherwise don't worry about it
			{
				JOptionPane.showMessageDialog(this, "No log file set.");
			}
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	private void chooseAndSetFile() throws IOException
	{
		String fileName = null;
		FileChooser chooser = new FileChooser();
		chooser.setCurrentDirectory(new File(DefaultDirectories.getStartDir()));
		chooser.setMultiSelectionEnabled(false);
		chooser.addChoosableFileFilter(new SimpleFileFilter(new String[]
				{
					"log"
				}, "log files"));
		int state = chooser.showSaveDialog(this);

		if (state == JFileChooser.APPROVE_OPTION)
		{
			fileName = new StringBuffer().append(chooser.getCurrentDirectory()).append(File.separator).append(chooser.getSelectedFile().getName()).toString();
			if (fileName.indexOf(".log") == -1)
				fileName = new StringBuffer().append(fileName).append(".log").toString();
			this.setLogFile(fileName);
		}
		else
		{
			JOptionPane.showMessageDialog(this, "No log file set.");
		}
	}
		// </editor-fold>
		
		// <editor-fold defaultstate="collapsed"  desc=" CUSTOM PRINTSTREAM FOR MANIPULATING OUTPUT STREAM CONTENT ">
	/**
	 * To deal with out and err differently
	 *
	 */
	static class PrintStreamCatcher
			extends PrintStream
	{

		SimpleAttributeSet attrs;
		private final ConsolePanel panel;

		PrintStreamCatcher(ConsolePanel panel, boolean isErrStream)
		{
			// Instantiate a PrintStream whose writes are ignored.
			super(OutputStream.nullOutputStream());
			this.panel = panel;

			attrs = null;
			if ( isErrStream )
			{
				attrs = new SimpleAttributeSet();
				StyleConstants.setForeground(attrs, Color.red);
				StyleConstants.setBold(attrs, true);
			}
				
		}

		private void printEcho(String s)
		{
			if (panel.isEchoStreams())
			{	
				panel.originalOut.print(s);
			}
		}

		private void printLog(String s)
		{
			if (panel.isLogFile)
			{
				try
				{
					panel.fileout.write(s);
					panel.fileout.flush();
				}
				catch (IOException e)
				{
					ErrorHandler.reportMessage(e.getMessage());
				}
			}
		}
		
		private void setText(String s)
		{
			panel.theText.setText(s);
			panel.theDoc = panel.theText.getDocument();
		}

		private void appendText(String s)
		{
			try
			{
				panel.theDoc.insertString(panel.theDoc.getLength(), s, attrs);
			}
			catch (Exception e)
			{
				System.err.println(new StringBuffer().append("Error on append ").append(e).toString());
				e.printStackTrace();
			}
		}
		
		/**
		 * Don't need a printstream for the log file there as we write directly to the file writer
		 * @param s
		 */
		public void print(final String s) //because all print methods use this method's implementation.
		{
			printEcho(s);
			printLog(s);

			// the text pane is changed on the event thread only
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					if (panel.theText.getText().equals(""))
						setText(s);
					else
						appendText(s);
				}
			});
		}

		//print the return char for the given implementation also in the case of System.err STREAMS
		public void println(String s)
		{
			print(new StringBuffer().append(String.valueOf(s)).append(panel.returnChar).toString());
		}

		// create the print methods from the superclass then append the system specific return char

		public void print(boolean b)
		{
			this.print(String.valueOf(b));
		}

		public void print(char c)
		{
			this.print(String.valueOf(c));
		}

		public void print(int i)
		{
			this.print(String.valueOf(i));
		}

		public void print(long l)
		{
			this.print(String.valueOf(l));
		}

		public void print(float f)
		{

			this.print(String.valueOf(f));
		}

		public void print(double d)
		{
			this.print(String.valueOf(d));
		}

		public void print(char[] s)
		{
			this.print(String.valueOf(s));
		}

		public void print(Object obj)
		{
			this.print(String.valueOf(obj));
		}

		public void write(int b)
		{
			this.write(new byte[] { (byte) b }, 0, 1);
		}

		public void write(byte[] buf, int off, int len)
		{
			this.print(new String(buf, off, len));
		}

		public void println()
		{
			this.print(panel.returnChar);
		}

		public void println(boolean x)
		{
			this.print(new StringBuffer().append(String.valueOf(x)).append(panel.returnChar).toString());
		}

		public void println(char x)
		{
			this.print(new StringBuffer().append(String.valueOf(x)).append(panel.returnChar).toString());
		}

		public void println(int x)
		{
			this.print(new StringBuffer().append(String.valueOf(x)).append(panel.returnChar).toString());
		}

		public void println(long x)
		{
			this.print(new StringBuffer().append(String.valueOf(x)).append(panel.returnChar).toString());
		}

		public void println(float x)
		{
			this.print(new StringBuffer().append(String.valueOf(x)).append(panel.returnChar).toString());
		}

		public void println(double x)
		{
			this.print(new StringBuffer().append(String.valueOf(x)).append(panel.returnChar).toString());
		}

		public void println(char[] x)
		{
			this.print(new StringBuffer().append(String.valueOf(x)).append(panel.returnChar).toString());
		}

		public void println(Object x)
		{
			this.print(new StringBuffer().append(String.valueOf(x)).append(panel.returnChar).toString());
		}

	}

		// </editor-fold>
}
