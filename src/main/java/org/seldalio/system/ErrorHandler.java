/*
 * Prints diagnostic lines to standard output, each wrapped in "---" markers, for exceptions,
 * errors and messages reported from elsewhere in the program. The report methods print only when
 * the shared debug flag is on or the source object counts as a model object, while printMessage
 * prints regardless of the flag. Overloads without a source pass null, which shows as "<Unknown>"
 * in the line. Exception reports add an optional detail line and then the stack trace.
 */
package org.seldalio.system;

import org.seldalio.model.SimClass;

public class ErrorHandler
{
    /**
     * One flag shared by every caller; it starts true, so all reports print until
     * setDebugMode(false) is called.
     */
    private static boolean debugMode = true;
    public static void setDebugMode(boolean D)
    {
        debugMode = D;
    }

    private static final String MODEL_PREFIX = "org.seldalio.model";
    private static final String EXC_PREFIX = "Exception thrown in ";
    private static final String ERR_PREFIX = "Error occurred in ";
    private static final String MSG_PREFIX = "Message from ";
    private static final String MORE_PREFIX = "More details ";
    private static final String INDICATOR = "---";
    private static final String BREAK = " : ";
    private static final String UNDEFINED = "<Unknown>";

    /**
     * The placeholder for a null source keeps the formatting calls from failing when no source is
     * given.
     */
    private static String getSourceName(Object o)
    {
        if (o == null)
        {
            return UNDEFINED;
        }
        return o.getClass().getName();
    }

    private static String getExceptionMessage(Throwable e)
    {
        if (e == null)
        {
            return UNDEFINED;
        }
        // getMessage can itself return null, which StringBuffer appends as the text "null".
        return e.getMessage();
    }

    private static String parenthesise(String s)
    {
        return (new StringBuffer()).append('(').append(s).append(')').toString();
    }

    private static void writeLine(String s)
    {
        System.out.println((new StringBuffer()).append(INDICATOR).append(s).append(INDICATOR).toString());
    }

    /**
     * Model sources report even with debug off: any SimClass instance, or any object whose class
     * name begins with the model package prefix.
     */
    private static boolean isModel(Object o)
    {
        if (o == null)
        {
            return false;
        }
        return (o instanceof SimClass) ? true : o.getClass().getName().startsWith(MODEL_PREFIX);
    }

    /**
     * Behaves exactly like the three-argument reportException; the detail text is optional and
     * skipped when null.
     */
    public static void reportExceptionExtra(Throwable e, String moreInfo, Object source)
    {
        reportException(e, moreInfo, source);
    }

    public static void reportException(Throwable e, String moreInfo, Object source)
    {
        if (debugMode || isModel(source))
        {
            // Appending e uses its toString, which already holds the class and message, so the
            // message appears twice, e.g. "---Exception thrown in a.B : java.io.IOException: disk
            // : (disk)---"; a null e gives "null : (<Unknown>)".
            writeLine((new StringBuffer()).append(EXC_PREFIX).append(getSourceName(source)).append(BREAK).append(e).append(BREAK).append(parenthesise(getExceptionMessage(e))).toString());

            if (moreInfo != null)
            {
                writeLine((new StringBuffer()).append(MORE_PREFIX).append(BREAK).append(parenthesise(moreInfo)).toString());
            }

            if (e != null)
            {
                // The trace goes to standard error while the "---" lines go to standard output, so
                // in a console the two streams may interleave.
                e.printStackTrace();
            }

        }
    }

    public static void reportException(Throwable e, Object source)
    {
        reportExceptionExtra(e, null, source);
    }

    public static void reportError(String s, Object source)
    {
        if (debugMode || isModel(source))
        {
            writeLine((new StringBuffer()).append(ERR_PREFIX).append(getSourceName(source)).append(BREAK).append(parenthesise(s)).toString());
        }
    }

    public static void reportError(String s)
    {
        reportError(s, null);
    }

    public static void reportMessage(String s, Object source)
    {
        if (debugMode || isModel(source))
        {
            writeLine((new StringBuffer()).append(MSG_PREFIX).append(getSourceName(source)).append(BREAK).append(parenthesise(s)).toString());
        }
    }

    public static void reportMessage(String s)
    {
        reportMessage(s, null);
    }

    /**
     * Unlike reportMessage, this skips the debug and model check and always writes the line.
     */
    public static void printMessage(String s, Object source)
    {
        writeLine((new StringBuffer()).append(MSG_PREFIX).append(getSourceName(source)).append(BREAK).append(parenthesise(s)).toString());
    }

    public static void printMessage(String s)
    {
        printMessage(s, null);
    }

}
