/*
 * Pulls the number out of a keyword-expanded string of the form "$Revision: n $" and returns it as
 * a double.
 */
package org.seldalio.system;

public class RevisionDetails
{
    public static final String strThatPVCSAdds = "Revision:";
    public static final String pvcsRevisionStr = "$Revision: 1.1 $";

    /**
     * Returns -1.0 and reports an error when the stripped text does not parse as a number.
     */
    public static double parseRevisionNum(String pvcsString)
    {
        double   resultRevisionNum = -1.0;
        String strippedString = stripPVCSTags(pvcsString);

        try
        {
            Double revisionAsDouble = new Double(strippedString);
            resultRevisionNum = revisionAsDouble.doubleValue();
        }
        catch (NumberFormatException nfe)
        {
            ErrorHandler.reportError("Error parsing revision number.");
        }

        return resultRevisionNum;
    }

    private static String stripPVCSTags(String strWithRevisionAtStart)
    {
        // Trace for "$Revision: 1.1 $": length 16, so lastIndex is 15 and the trailing "$" is
        // deleted; the skip is 9, plus one for the leading "$", so substring(10) gives " 1.1 ",
        // which Double parsing trims to 1.1.
        StringBuffer buffer = new StringBuffer(strWithRevisionAtStart);
        String resultingStr;
        int    numCharsToSkip;
        int    lastIndex = strWithRevisionAtStart.length() - 1;

        buffer.deleteCharAt(lastIndex);

        numCharsToSkip = strThatPVCSAdds.length();

        if (numCharsToSkip < lastIndex)
        {
            resultingStr = buffer.substring(numCharsToSkip + 1);
        }
        else
        {
            // Inputs too short to hold the tag yield "-1", which parses to the same -1.0 that
            // signals failure.
            resultingStr = "-1";
        }

        return resultingStr;
    }

    public static double getRevisionNum()
    {
        return parseRevisionNum(pvcsRevisionStr);
    }

    public static String getRevisionString()
    {
        return new Double(getRevisionNum()).toString();
    }

}
