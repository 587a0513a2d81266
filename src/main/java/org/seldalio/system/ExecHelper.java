/*
 * Runs a command line through the Windows command interpreter chosen from the os.name property and
 * returns the process exit code. The constructor picks the interpreter once, canExec reports
 * whether one was found, and exec should only be called when it is true. exec starts "interpreter
 * /c command", then either copies the child's output to System.out and System.err on threads or
 * discards it, and waits for exit. main joins its arguments with spaces and runs them with output
 * shown.
 */
package org.seldalio.system;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class ExecHelper
{

    private String osName;
    private String osCommand;

    public ExecHelper()
    {
        osName = System.getProperty("os.name");
        // NT and 2000 names map to cmd.exe, 9x names to command.com, any other Windows name to
        // cmd.exe; on other systems osCommand stays null.
        if (osName.startsWith("Windows NT") || osName.startsWith("Windows 200"))
        {
            osCommand = "cmd.exe";
        }
        else if (osName.startsWith("Windows 9"))
        {
            osCommand = "command.com";
        }
        else if (osName.startsWith("Windows"))
        {
            osCommand = "cmd.exe";
        }
    }

    public boolean canExec()
    {
        return osCommand != null;
    }

    /**
     * Copies one process stream to a PrintStream on a thread that the constructor starts.
     */
    class StreamRedirect implements Runnable
    {

        Thread runThread;
        InputStream is;
        PrintStream redirectTo;

        public StreamRedirect(PrintStream where, Process proc)
        {

            redirectTo = where;

            // Passing System.err selects the error stream; any other target gets standard output.
            if (redirectTo == System.err)
            {
                is = proc.getErrorStream();
            }
            else
            {
                is = proc.getInputStream();
            }

            runThread = new Thread(this);
            runThread.start();
        }

        public void run()
        {
            int c;
            try
            {
                while ((c = is.read()) != -1)
                {
                    // Each byte read becomes one char.
                    redirectTo.print((char) c);
                }
                is.close();
            }
            catch (IOException ioe)
            {
                System.out.println("Error in redirection process");
            }
        }
    }

    public int exec(String cmdString, boolean redirectStreams)
    {
        Process proc;
        StreamRedirect safes = null,
                sofos = null;
        int retval;

        try
        {
            proc = Runtime.getRuntime().exec(osCommand + " /c " + cmdString);
        }
        catch (IOException ioe)
        {
            ErrorHandler.reportError("Error in exec command: " + cmdString);
            ErrorHandler.reportError("Please report to Acme Example Corp");
            // -1 reports that the process could not be started.
            return -1;
        }

        if (redirectStreams)
        {
            safes = new StreamRedirect(System.err, proc);
            sofos = new StreamRedirect(System.out, proc);
        }
        else
        {
            // Both pipes are read even when unwanted, so a child writing lots of output cannot
            // stall on a full pipe and keep waitFor from returning.
            drain(proc.getInputStream());
            drain(proc.getErrorStream());
        }

        try
        {
            // The copying threads are not joined, so they run independently of this wait.
            retval = proc.waitFor();
        }
        catch (InterruptedException ie)
        {
            ErrorHandler.reportError("Exec command " + cmdString + " interrupted");
            retval = -1;
        }

        return retval;

    }

    public static final void main(String[] args)
    {
        ExecHelper eh;

        eh = new ExecHelper();
        if (eh.canExec())
        {
            if (args.length > 0)
            {
                // For args {"dir", "/w"} the command becomes "dir /w " with a trailing space.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < args.length; i++)
                {
                    sb.append(args[i]);
                    sb.append(" ");
                }

                eh.exec(sb.toString(), true);
            }
        }
        else
        {
            ErrorHandler.printMessage("Could not exec, non-windows system?");
        }
    }

    public int exec(String cmdString)
    {
        // Output is discarded by default.
        return exec(cmdString, false);
    }

    /**
     * Reads and drops every byte on a new thread, ignoring read errors.
     */
    private static void drain(final InputStream in)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    while (in.read() != -1)
                    {
                    }
                    in.close();
                }
                catch (IOException ioe)
                {
                }
            }
        }).start();
    }
}
