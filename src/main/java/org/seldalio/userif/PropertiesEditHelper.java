/*
 * Collects an interface's descriptive metadata, lets the user edit it in a modal dialog, and
 * writes it out as an IMS Content metadata XML block. Both public entry points,
 * displayPropertiesDialog and writeMetaData, first call extractProperties. That call turns the
 * frame's stored properties into the seven-slot metaProperties array indexed by the META_
 * constants; the stored properties are either a legacy tagged String or a String array. It then
 * fills an empty date with today's. showDialog copies the edited fields back into that array and
 * stores it on the frame only on OK, while writeMetaData replaces an empty author or organisation
 * with placeholders and prints the slots as escaped XML text.
 */
package org.seldalio.userif;

import java.io.PrintStream;
import java.util.Calendar;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Helper class to display the Interface file properties dialog
 */

public class PropertiesEditHelper
{
    /**
     * Markers that open each section of the legacy single-String format; a section runs from the
     * end of its marker to the start of the next marker that was found.
     */
    public static final String TITLEHEAD = "@title";

    public static final String AUTHORHEAD = "@author";

    public static final String DESCHEAD = "@description";

    public static final String DEFAULT_TITLE = "Enter Title";

    public static final String DEFAULT_AUTHOR = "Enter Name";

    public static final String DEFAULT_DESCRIPTION = "Enter description of interface";

    public static final String DEFAULT_COPYRIGHT = "Materials should be presented as-is, i.e. without disaggregation or removal of the SeldaLio logo and link";

    /**
     * Slot indices into every metaProperties array; they must stay in step with the order of
     * entries in DEFAULT_PROPERTIES.
     */
    public static final int META_AUTHOR = 0;

    public static final int META_ORGANISATION = 1;

    public static final int META_TITLE = 2;

    public static final int META_DESCRIPTION = 3;

    public static final int META_KEYWORDS = 4;

    public static final int META_COPYRIGHT = 5;

    public static final int META_DATE = 6;

    /**
     * Number of slots; DEFAULT_PROPERTIES has exactly this many entries, so each arraycopy fills
     * every slot of a new META_LENGTH array.
     */
    public static final int META_LENGTH = 7;

    /**
     * Defaults in META_ slot order: the author is the JVM's user.name property, organisation and
     * keywords are empty, and the date is empty so that checkDate replaces it with today's date.
     */
    private static String[] DEFAULT_PROPERTIES = { System.getProperty("user.name"), "",
            DEFAULT_TITLE, DEFAULT_DESCRIPTION, "", DEFAULT_COPYRIGHT, "" };

    /**
     * Starts out pointing at the shared defaults array, but both public methods replace it with a
     * new array from extractProperties before anything is written into it.
     */
    private String[] metaProperties = DEFAULT_PROPERTIES;

    private Object properties;

    /**
     * Parent for the properties dialog; null when built with the no-argument constructor, in which
     * case JOptionPane uses its default frame.
     */
    private UserIf managedInterface;

    private String titleString = DEFAULT_TITLE;

    private String authorString = DEFAULT_AUTHOR;

    private String theDescString = DEFAULT_DESCRIPTION;

    public PropertiesEditHelper()
    {
        this(null);
    }

    public PropertiesEditHelper(UserIf managedInterface)
    {
        this.managedInterface = managedInterface;
    }

    public void displayPropertiesDialog(InterfaceFrame currentInterface)
    {
        // Extraction must come first, because showDialog builds every field from metaProperties.
        extractProperties(currentInterface);
        showDialog(currentInterface);
    }

    private void extractProperties(InterfaceFrame currentInterface)
    {
        // A String is read as the legacy tagged format; anything else is cast to String[], so a
        // null value takes the array branch and yields the plain defaults.
        Object properties = currentInterface.getProperties();
        if(properties instanceof String)
        {
            metaProperties = extractLegacyProperties((String) properties);
        }
        else
        {
            metaProperties = extractMetaProperties((String[]) properties);
        }
        // Runs after either branch, so a stored date is kept and only an empty one is replaced.
        checkDate();
    }

    /**
     * Writes today's date as YYYY-MM-DD into an empty date slot, padding day and month to two
     * digits: Calendar.MONTH gives 2 for March, which becomes 3 and then 03, and day 5 becomes 05.
     */
    private void checkDate()
    {
        if(metaProperties[META_DATE].length() == 0)
        {
            Calendar cal = Calendar.getInstance();
            String day = String.valueOf(cal.get(java.util.Calendar.DAY_OF_MONTH));
            if(day.length() == 1)
            {
                day = "0" + day;
            }
            // Calendar months are zero based
            String month = String.valueOf(cal.get(java.util.Calendar.MONTH) + 1);
            if(month.length() == 1)
            {
                month = "0" + month;
            }
            // The year is appended as the int Calendar returns, without padding.
            metaProperties[META_DATE] = cal.get(java.util.Calendar.YEAR)
                    + "-"
                    + month
                    + "-" + day;
        }
    }

    /**
     * Get the MetaProperties list from a properties array
     * 
     * @param properties
     * @return a filled length array
     */
    public static String[] extractMetaProperties(String[] properties)
    {
        // Every array returned here is new, so edits to it never reach DEFAULT_PROPERTIES.
        String[] metaProperties = new String[META_LENGTH];
        // fill with defaults, will be overwritten...
        System.arraycopy(DEFAULT_PROPERTIES, 0, metaProperties, 0, DEFAULT_PROPERTIES.length);
        if(properties == null)
        {
            return metaProperties;
        }
        // A longer input is copied whole into a bigger array that holds no defaults. A shorter one
        // only overwrites its leading slots, so three entries fill author, organisation and title
        // while description onward keep their defaults.
        if(metaProperties.length < properties.length)
        {
            metaProperties = new String[properties.length];
        }
        for(int i = 0; i < properties.length; i++)
        {
            metaProperties[i] = properties[i];
        }
        return metaProperties;
    }

    /**
     * Get the metaProperties list from properties string using the legacy
     * format
     * 
     * @param total
     * @return a filled length array
     */
    public static String[] extractLegacyProperties(String total)
    {
        String[] metaProperties = new String[META_LENGTH];
        // fill with defaults, will be overwritten...
        System.arraycopy(DEFAULT_PROPERTIES, 0, metaProperties, 0, DEFAULT_PROPERTIES.length);
        // Null or empty text gives the plain defaults.
        if(total == null || total.length() == 0)
        {
            return metaProperties;
        }
        // Markers are searched in title, author, description order, each later search starting
        // after the earlier hits; a missing title (-1) makes the author search start at 0.
        int startOfTitle = total.indexOf(TITLEHEAD);
        int startOfAuthor = total.indexOf(AUTHORHEAD, startOfTitle + 1);
        int startOfDesc = total.indexOf(DESCHEAD, Math.max(startOfTitle, startOfAuthor) + 1);
        // With no marker found, the whole text becomes the description and title and author get
        // placeholder text.
        if(startOfTitle == -1 && startOfAuthor == -1 && startOfDesc == -1)
        // older
        // properties
        // store
        // version
        {
            metaProperties[META_DESCRIPTION] = total;
            metaProperties[META_TITLE] = "Unknown";
            metaProperties[META_AUTHOR] = "Unkown";
        }
        else
        // new properties store version
        {
            // Each section ends where the next present marker begins, or at the end of the text:
            // for "@titleFoo@authorBar@descriptionBaz" the markers sit at 0, 9 and 19, giving
            // title Foo, author Bar and description Baz.
            if(startOfTitle != -1)
                metaProperties[META_TITLE] = legacySection(total, startOfTitle,
                        TITLEHEAD.length(), startOfAuthor != -1 ? startOfAuthor : startOfDesc);
            if(startOfAuthor != -1)
                metaProperties[META_AUTHOR] = legacySection(total, startOfAuthor,
                        AUTHORHEAD.length(), startOfDesc);
            if(startOfDesc != -1)
                metaProperties[META_DESCRIPTION] = legacySection(total, startOfDesc,
                        DESCHEAD.length(), -1);
        }
        return metaProperties;
    }

    /**
     * Returns the text after a marker of headLength characters, up to end or, when end is -1, to
     * the end of the string; surrounding spaces are kept.
     */
    private static String legacySection(String total, int start, int headLength, int end)
    {
        return total.substring(start + headLength, end == -1 ? total.length() : end);
    }

    /**
     * Builds one field per slot from metaProperties, shows them in a modal OK/Cancel dialog and,
     * on OK only, writes all seven edited values back.
     */
    private void showDialog(InterfaceFrame currentInterface)
    {
        // show the dialog and get the user response
        JTextField titleTF = new JTextField(metaProperties[META_TITLE], 50);
        titleTF.setToolTipText("Enter a meaningful title for the interface");
        JTextField authorTF = new JTextField(metaProperties[META_AUTHOR], 30);
        authorTF.setToolTipText("The name of the creating author");
        JTextField orgTF = new JTextField(metaProperties[META_ORGANISATION], 50);
        orgTF.setToolTipText("The author's organisation");
        // The date is free text: whatever is typed is stored and later written unchanged apart
        // from XML escaping.
        JTextField dateTF = new JTextField(metaProperties[META_DATE], 10);
        dateTF.setToolTipText("The date of creation or last edit");
        JTextArea descTF = new JTextArea(metaProperties[META_DESCRIPTION], 2, 50);
        descTF.setToolTipText("Describe the interface for other teachers");
        JTextArea keywordTF = new JTextArea(metaProperties[META_KEYWORDS], 2, 50);
        keywordTF.setToolTipText("Enter key terms separated by commas, these will aid metadata search");
        JTextArea copyrightTF = new JTextArea(metaProperties[META_COPYRIGHT], 2, 50);
        copyrightTF.setToolTipText("Your copyright notice, please remember to mention SeldaLio!");
        // make the JTextAreas editable with line wrap
        descTF.setEditable(true);
        descTF.setLineWrap(true);
        keywordTF.setEditable(true);
        keywordTF.setLineWrap(true);
        copyrightTF.setEditable(true);
        copyrightTF.setLineWrap(true);
        // JOptionPane stacks the entries of an Object[] message top to bottom, so each String
        // appears as a label above the component after it. The two-row text areas sit in scroll
        // panes, so longer text scrolls.
        Object[] properties =
        { "Author:", authorTF, "Organisation:", orgTF, "Interface Title:", titleTF,
                "Description:", new JScrollPane(descTF), "Keywords:",
                new JScrollPane(keywordTF), "Date (YYYY-MM-DD):", dateTF, 
                "Copyright statement:", new JScrollPane(copyrightTF) };
        // With null options the dialog shows the standard OK and Cancel buttons; closing the
        // window returns CLOSED_OPTION, which, like Cancel, saves nothing.
        int option = JOptionPane.showOptionDialog(managedInterface, properties, "Interface Properties (metadata)",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
        // properties edited save the values
        if(option == JOptionPane.OK_OPTION)
        {
            metaProperties[META_TITLE] = titleTF.getText();
            metaProperties[META_AUTHOR] = authorTF.getText();
            metaProperties[META_ORGANISATION] = orgTF.getText();
            metaProperties[META_DESCRIPTION] = descTF.getText();
            metaProperties[META_KEYWORDS] = keywordTF.getText();
            metaProperties[META_DATE] = dateTF.getText();
            metaProperties[META_COPYRIGHT] = copyrightTF.getText();
            // Only this path stores the array on the frame and flags the interface as edited; on
            // Cancel the frame is untouched, though metaProperties keeps the extracted values and
            // any filled date.
            currentInterface.setProperties(metaProperties);
            currentInterface.setWasEdited(true);
        }
    }

    /**
     * Re-extracts from the frame on every call, so it writes what the frame currently stores; the
     * checkVCard placeholders change only this helper's array and are never stored on the frame.
     */
    public void writeMetaData(InterfaceFrame currentInterface, PrintStream ps)
    {
        extractProperties(currentInterface);
        checkVCard();
        ps.println("  <metadata>");
        ps.println("    <schema>IMS Content</schema>");
        ps.println("    <schemaversion>1.2.2</schemaversion>");
        ps.println("    <imsmd:lom>");
        ps.println("      <imsmd:general>");
        ps.println("        <imsmd:title>");
        ps.println("          <imsmd:langstring xml:lang=\"en\">"
                + escapeXml(metaProperties[META_TITLE]) + "</imsmd:langstring>");
        ps.println("        </imsmd:title>");
        ps.println("        <imsmd:language>en</imsmd:language>");
        ps.println("        <imsmd:description>");
        ps.println("          <imsmd:langstring xml:lang=\"en\">"
                + escapeXml(metaProperties[META_DESCRIPTION]) + "</imsmd:langstring>");
        ps.println("        </imsmd:description>");
        // Emits one keyword element per comma-separated term, inside general after the
        // description.
        printMetaKeywords(ps);
        ps.println("      </imsmd:general>");
        ps.println("      <imsmd:lifecycle>");
        ps.println("        <imsmd:contribute>");
        ps.println("          <imsmd:role>");
        ps.println("            <imsmd:source>");
        ps.println("              <imsmd:langstring xml:lang=\"x-none\">LOMv1.0</imsmd:langstring>");
        ps.println("            </imsmd:source>");
        ps.println("            <imsmd:value>");
        ps.println("              <imsmd:langstring xml:lang=\"x-none\">Initiator</imsmd:langstring>");
        ps.println("            </imsmd:value>");
        ps.println("          </imsmd:role>");
        // Lifecycle and metametadata each hold a contribute with the same vCard and date,
        // differing only in the Initiator or Creator role.
        printMetaVCard(ps, "          ");
        printMetaDate(ps, "          ");
        ps.println("        </imsmd:contribute>");
        ps.println("      </imsmd:lifecycle>");
        ps.println("      <imsmd:metametadata>");
        ps.println("        <imsmd:contribute>");
        ps.println("          <imsmd:role>");
        ps.println("            <imsmd:source>");
        ps.println("              <imsmd:langstring xml:lang=\"x-none\">LOMv1.0</imsmd:langstring>");
        ps.println("            </imsmd:source>");
        ps.println("            <imsmd:value>");
        ps.println("              <imsmd:langstring xml:lang=\"x-none\">Creator</imsmd:langstring>");
        ps.println("            </imsmd:value>");
        ps.println("          </imsmd:role>");
        printMetaVCard(ps, "          ");
        printMetaDate(ps, "          ");
        ps.println("        </imsmd:contribute>");
        ps.println("      </imsmd:metametadata>");
        ps.println("      <imsmd:technical>");
        ps.println("        <imsmd:format>application/java</imsmd:format>");
        ps.println("      </imsmd:technical>");
        ps.println("      <imsmd:rights>");
        ps.println("        <imsmd:cost>");
        ps.println("          <imsmd:source>");
        ps.println("            <imsmd:langstring xml:lang=\"x-none\">LOMv1.0</imsmd:langstring>");
        ps.println("          </imsmd:source>");
        ps.println("          <imsmd:value>");
        ps.println("            <imsmd:langstring xml:lang=\"x-none\">"
                + "no" + "</imsmd:langstring>");
        ps.println("          </imsmd:value>");
        ps.println("        </imsmd:cost>");
        ps.println("        <imsmd:copyrightandotherrestrictions>");
        ps.println("          <imsmd:source>");
        ps.println("            <imsmd:langstring xml:lang=\"x-none\">LOMv1.0</imsmd:langstring>");
        ps.println("          </imsmd:source>");
        ps.println("          <imsmd:value>");
        ps.println("            <imsmd:langstring xml:lang=\"x-none\">"
                + "yes" + "</imsmd:langstring>");
        ps.println("          </imsmd:value>");
        ps.println("        </imsmd:copyrightandotherrestrictions>");
        ps.println("        <imsmd:description>");
        ps.println("          <imsmd:langstring xml:lang=\"en\"> "
                + escapeXml(metaProperties[META_COPYRIGHT]) + "</imsmd:langstring>");
        ps.println("        </imsmd:description>");
        ps.println("      </imsmd:rights>");
        ps.println("    </imsmd:lom>");
        ps.println("  </metadata>");
    }

    /**
     * StringTokenizer skips empty tokens, so "maths,,physics" gives two keywords and an empty slot
     * gives none; spaces around commas are kept, so "a, b" yields "a" and " b".
     */
    private void printMetaKeywords(PrintStream ps)
    {
        StringTokenizer st = new StringTokenizer(metaProperties[META_KEYWORDS], ",", false);
        int keyCount = st.countTokens();
        for(int i = 0; i < keyCount; i++)
        {
            ps.println("        <imsmd:keyword>");
            ps.println("          <imsmd:langstring xml:lang=\"en\">"
                    + escapeXml(st.nextToken()) + "</imsmd:langstring>");
            ps.println("        </imsmd:keyword>");
        }
    }

    /**
     * pad is prefixed to each line so the date block nests under the caller's element.
     */
    private void printMetaDate(PrintStream ps, String pad)
    {
        ps.println(pad + "<imsmd:date>");
        ps.println(pad + "  <imsmd:datetime>" + escapeXml(metaProperties[META_DATE])
                        + "</imsmd:datetime>");
        ps.println(pad + "</imsmd:date>");
    }

    /**
     * An empty author or organisation becomes Unknown so the vCard never has a blank FNAME or ORG;
     * other slots are left as they are.
     */
    private void checkVCard()
    {
        if(metaProperties[META_AUTHOR].length() == 0)
        {
            metaProperties[META_AUTHOR] = "Unknown";
        }
        if(metaProperties[META_ORGANISATION].length() == 0)
        {
            metaProperties[META_ORGANISATION] = "Unknown";
        }
    }

    /**
     * Writes the vCard on a single line, its properties separated by spaces rather than line
     * breaks.
     */
    private void printMetaVCard(PrintStream ps, String pad)
    {
        ps.println(pad + "<imsmd:centity>");
        ps.println(pad + "  <imsmd:vcard>BEGIN:vCard FNAME:"
                + escapeXml(metaProperties[META_AUTHOR]) + " ORG:"
                + escapeXml(metaProperties[META_ORGANISATION]) + " END:vCard" + "</imsmd:vcard>");
        ps.println(pad + "</imsmd:centity>");
    }

    /** Escapes the XML markup characters in user entered text */
    public static String escapeXml(String text)
    {
        // Null passes through, and the callers' string concatenation then prints it as the text
        // null.
        if(text == null)
        {
            return null;
        }
        // Each &, <, > and double quote becomes its entity and other characters are copied, so A &
        // "B" becomes A &amp; &quot;B&quot;; an existing entity is escaped again, as &amp;lt; for
        // &lt;.
        StringBuffer escaped = new StringBuffer();
        for(int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch(c)
            {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
