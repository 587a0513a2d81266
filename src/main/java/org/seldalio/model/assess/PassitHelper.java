/*
 * Connects a simulation to a remote marking service over HTTP from inside an applet. initialise
 * reads the sid, keypart and subpart applet parameters and derives two endpoints beside the
 * hosting page: mmcom for fetching state and silentQuestion for posting answers. submit builds a
 * form body from the keypart templates by reading simulation properties through reg, posts it,
 * then either reloads the page or fetches the state again. processResponse splits that state into
 * per-keypart, per-subpart answer, mark and active arrays and may restore a saved simulation
 * state. sid, keyPart, subPart and questionId are shared by every request, and submit and
 * saveState post nothing until initialise has set postURL.
 */
package org.seldalio.model.assess;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Vector;

import org.seldalio.beans.numberformatter.NumberFormatter;
import org.seldalio.model.MainSimClass;
import org.seldalio.model.SimClass;
import org.seldalio.model.access.BrowserAccessInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.utils.StringSerialize;

/**
 *  Helper class that implements the connection with CAA service through
 *  PASSIT module.
 */
public class PassitHelper extends SimClass implements AssessHelperInterface, KeypartConsts {

    /**
     * processKeyparts puts two of these after each key part so the previews are separated by a
     * blank line.
     */
    private static String LF = System.getProperty("line.separator");

    /**
     * One formatter is shared by all property formatting, and its setup string is replaced
     * whenever a property with a non-empty format string is formatted.
     */
    private NumberFormatter numberFormatter = new NumberFormatter();

    /**
     *  Arrays of student answer information
     */

    public String[][] answers = new String[][]{{"Not initialised"}};

    /**
     * Filled from the dispans section of the response and indexed [keypart][subpart], like
     * answers.
     */
    public String[][] displayAnswers = new String[][]{{"Not initialised"}};


    /**
     * Parsed from the marks section; any entry that is not a number, including an empty one,
     * becomes 0.0.
     */
    public double[][] marks = new double[][]{{0.0}};


    /**
     * Parsed from the totalmarks section in the same way as marks.
     */
    public double[][] possibleMarks = new double[][]{{0.0}};


    /**
     * Sum of every entry in marks, across all key parts and subparts.
     */
    public double sumUserMarks = 0.0;


    public double sumQuestionMarks = 0.0;
    
    /**
     * Parsed from the active section; an entry counts as true only when it reads "true", ignoring
     * case.
     */
    public boolean[][] activeStatus = new boolean[][]{{true}};

    /**
     * Each row pairs an applet parameter name in column 0 with a "cid:iid:name" property address
     * in column 1; processRandomMap copies the parameter value into that property.
     */
    public String[][] randomMap = new String[][]{};
    
    /**
     * Stays -1 until initialise runs; a missing or non-numeric keypart parameter gives 0.
     */
    public int keyPart = -1;
    
    public int subPart = -1;
    
    public String sid = "Not initialised";
    
    /**
     * Empty until initialise succeeds, and while it is empty submit and saveState send nothing.
     */
    public String postURL = "";

    private MainSimClass model = null;

    /**
     * Target of initialisation requests, built by initialise as the page's directory plus "mmcom".
     */
    private String mmcomURL = "";

    /**
     * Mark for this applet's own key part and subpart, picked out of marks at the end of
     * processResponse.
     */
    public double currentMark = 0.0;

    public double currentPossible = 0.0;

    public boolean active = true;

    public String postString = "";
    
    public String userString = "";
    
    public String submittedAnswer = "";
    
    /**
     * Chooses what submit sends: "all" for every key part, a comma list such as "2,0" for those
     * parts in that order, or a single part number.
     */
    public String buttonKeyPart = "-1";
    
    /**
     * Taken from the end of the last response and echoed as questionindex in every answer and save
     * post.
     */
    public String questionId = "";
    
    /**
     * Per key part, three string arrays: [0] holds literal pieces and "$SPR" placeholders, [1]
     * format strings and [2] array index selectors; [1] and [2] are indexed by placeholder count,
     * not by position in [0].
     */
    public String[][][] keyparts = new String[][][]{};
    
    /**
     * Per key part, an index into ALL_SUBMIT_STRINGS that gives the prefix of that part's form
     * field name.
     */
    public int[] partTypes = new int[]{};
    
    /**
     * Unencoded text of every key part's post string, rebuilt by processKeyparts.
     */
    public String passitPreview = "";
    
    public int extraInputsCount = 0;
    
    /**
     * Grown by changeExtraInputCount, with each slot registered as its own property.
     */
    public String[] extraInputs = new String[]{};
    
    public boolean browserRefresh = true;
    
    /**
     * When false, postSaveState returns without posting anything.
     */
    public boolean saveSimState = false;
    
    /**
     * Incremented only when submit actually posts, that is when postURL is non-empty.
     */
    public int submitCount = 0;

    /**
     * Registers the public fields as properties under display names; for some the fourth argument
     * names a method of this class, such as submit for the submit string.
     */
    public PassitHelper(MainSimClass model) {

        super(model);
        this.model = model;

        registerProperty("Current mark", "currentMark", 1);
        registerProperty("Current possible", "currentPossible", 1);
        registerProperty("PASSIT is active?", "active", 1);
        registerProperty("PASSIT active array", "activeStatus", 1);
        registerProperty("Submitted answer", "submittedAnswer", 1);
        
        registerProperty("Submit count", "submitCount", 2);

        registerProperty("Student answers", "answers", 1);
        registerProperty("Display answers", "displayAnswers", 1);
        registerProperty("Marks awarded", "marks", 1);
        registerProperty("Sum user marks", "sumUserMarks", 1);
        registerProperty("Sum question marks", "sumQuestionMarks", 1);
        registerProperty("SID", "sid", 1);
        registerProperty("Keypart", "keyPart", 1);
        registerProperty("Subpart", "subPart", 1);

        registerProperty("PostURL", "postURL", 2);
        registerProperty("User string", "userString", 2);
        registerProperty("PASSIT Random Map", "randomMap", 4);
        registerProperty("Browser refresh?", "browserRefresh", 2);
        registerProperty("Save on page exit?", "saveSimState", 2);
        registerProperty("PASSIT Keyparts", "keyparts", 2, "processKeyparts");
        registerProperty("PASSIT Part Types", "partTypes", 2);
        registerProperty("PASSIT Post Preview", "passitPreview", 1);
        registerProperty("Number extra inputs", "extraInputsCount", 2, "changeExtraInputCount");
        registerProperty("All extra inputs", "extraInputs", 1);
        registerProperty("Passit Button Key Part", "buttonKeyPart", 4, "bkpDebug"); 
        registerProperty("PASSIT Submit String", "postString", 4, "submit");

    }
    
    /**
     * Only grows the array; a count at or below the current length leaves it unchanged. Example:
     * length 2 and count 4 copies slots 0 and 1, sets slots 2 and 3 to "" and registers "Extra
     * input 2" and "Extra input 3".
     */
    public void changeExtraInputCount() {
    
        if (extraInputsCount > extraInputs.length) {
        
            int i = 0;
            int newStart = extraInputs.length;
            String[] newInputs = new String[extraInputsCount];
            
            for (i = 0; i < extraInputs.length; i++) {
                newInputs[i] = extraInputs[i];
            }
            for (i = newStart; i < newInputs.length; i++) {
                newInputs[i] = "";
            }
            
            extraInputs = newInputs;
 
            // Only the new slots are registered, so the existing slots keep their earlier
            // registrations.
            for (i = newStart; i < newInputs.length; i++) {
                model.registerDynamicProperty(this, "Extra input " + i,
                    "extraInputs[" + i + "]", 2);
            }
        }
    }
    
    /**
     * Rebuilds the array at the saved count, discarding any contents, and registers every slot
     * through registerProperty rather than registerDynamicProperty.
     */
    private void restoreExtraInputs() {
    
        extraInputs = new String[extraInputsCount];
        for (int i = 0; i < extraInputs.length; i++) {
            extraInputs[i] = "";
            registerProperty("Extra input " + i, "extraInputs[" + i + "]", 
                2); 
        }
    }
    
    /**
     * Builds each key part unencoded so the preview stays readable; a part beyond partTypes
     * contributes an empty string.
     */
    public void processKeyparts() {
    
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keyparts.length; i++) {
            sb.append(formatKeyString(i, false) + LF + LF);
        }
        passitPreview = sb.toString();
        sendUpdate("PASSIT Post Preview");
    }
    
    public void bkpDebug() {
        
        System.err.println("Button key part set to " + buttonKeyPart);
    }

    /**
     * Lets initialiseAfterSave run only once; it is set at the start of initialise even when
     * initialise then returns early.
     */
    private boolean initCalled = false;

    private static final String ANSWER_STR = "answers=";
    private static final String DISPANS_STR = "&dispans=";
    private static final String MARKS_STR = "&marks=";
    private static final String POSSIBLE_MARKS_STR = "&totalmarks=";
    private static final String QID_STR = "&questionindex=";
    private static final String ACTIVE_STR = "&active=";
    private static final String MMSTATE_STR = "&mmstate=";
    private static final String MMINIT_VAL_STR = "MMInitValue";
    private static final String PAE_EXE = "CAEWebUI.exe";

    /**
     * Marks an mmstate value as serialized simulation state; checkStateRestore ignores any value
     * without it.
     */
    private static final String STATE_PREFIX = "JSSTATE:";

    /**
     * Stays null without browser access or an applet, and submit then skips the page reload.
     */
    private Applet app;

    /**
     *  Initialise the PASSIT submit by setting the key properties bits
     *  from the applet attributes.
     */
    public void initialise() {
                
        // Set before the early returns, so a failed initialise is still not retried by
        // initialiseAfterSave.
        initCalled = true;
        
        BrowserAccessInterface browser = model.getBrowserAccess();
        if (browser == null) {
            ErrorHandler.printMessage("PassitHelper: No browser access found");
            return;
        }
        app = browser.getApplet();
        if (app == null) {
            ErrorHandler.printMessage("PassitHelper: Not running in applet");
            return;
        }
        app.getAppletContext();
        
        // A missing parameter leaves sid null, which string concatenation sends as "null".
        sid = app.getParameter("sid");

        try {
            keyPart = Integer.parseInt(app.getParameter("keypart"));
        } catch (NumberFormatException e) {
            keyPart = 0;
        }
        try {
            subPart = Integer.parseInt(app.getParameter("subpart"));
        } catch (NumberFormatException e) {
            subPart = 0;
        }
            
        // Example: a document path "/q/page.html?x=1" loses its query to give "/q/page.html", then
        // keeps everything up to the last slash, giving "/q/".
        String webUI = app.getDocumentBase().getFile();
        
        if (webUI.indexOf("?") >= 0) {
            webUI = webUI.substring(0, webUI.indexOf("?"));
        }
        webUI = webUI.substring(0, webUI.lastIndexOf("/") + 1);
        
        System.err.println("URL info " + webUI);

        // the page's own server, in the page's own protocol
        String server = app.getDocumentBase().getProtocol() + "://" + app.getDocumentBase().getAuthority();
        mmcomURL = server + webUI + "mmcom";
        postURL =  server + webUI + 
 			"silentQuestion?SID=" + sid;
    }
    
    /**
     * Posts the selected key parts, then refreshes the displayed state; it does nothing while
     * postURL is empty.
     */
    public void submit() {
    
        if (postURL.length() > 0) {

            submitCount++;
            
            // For "all" or a list the URL carries no keypart, since the body holds several parts;
            // indexOf(',') > 0 means a leading comma does not make a list.
            if (buttonKeyPart.toLowerCase().equals("all") ||
                buttonKeyPart.indexOf(',') > 0) {
                
                postAnswerRequest(postURL);
            }
            else {
                
                postAnswerRequest(postURL + "&keypart=" + buttonKeyPart);
            }
            

            // Without an applet, or with refresh turned off, the service is queried directly so
            // the answer and mark fields are updated without a reload.
            if (app != null && browserRefresh) {
              
                // Reload current page
                app.getAppletContext().showDocument(app.getDocumentBase(), "_self");
            }
            else {
                postInitialisationRequest(mmcomURL);
            }
        }
    }

    /**
     * Runs once, in a fixed order: extra inputs are rebuilt, initialise sets app and the URLs,
     * this helper becomes the model's assessment helper, random map parameters are applied, the
     * preview is rebuilt, and only with an applet is the current state fetched.
     */
    public void initialiseAfterSave() {
        
        if (!initCalled) {
        
            restoreExtraInputs();
            
            initialise();

            mainClass.assessmentHelper = this;

            processRandomMap();
            
            
            // Resetting here means a stored button key part does not carry over into the next
            // submit.
            buttonKeyPart = "-1";
            processKeyparts();

            if (app != null) {
                
                postInitialisationRequest(mmcomURL);
            }
        }
    }

    /**
     * Sends SID, keypart and subpart in the query string, writing no body, and a keyPart of -1 is
     * sent as 0. On any exception it returns without touching the answer or mark fields.
     */
    private void postInitialisationRequest(String siteString) {

        StringBuffer response = new StringBuffer();
        
        try
        {
        
            String content = "";
            if (keyPart == -1) {
                content = "SID=" + sid + "&keypart=" + 0 + "&subpart=" + subPart;
            }
            else {
                content = "SID=" + sid + "&keypart=" + keyPart + "&subpart=" + subPart;
            }
            
            // The query is appended with "?", so siteString must not already contain a query
            // string.
            URL siteURL = new URL(siteString + "?" + content);
                        URLConnection conn = siteURL.openConnection();
                        conn.setDoInput(true);   
                        conn.setDoOutput(true);
                        conn.setUseCaches(false);
                        conn.setRequestProperty("Content-Type",
            "application/x-www-form-urlencoded");
            
            
            
            System.err.println("Posting initialisation request to " + siteURL);
            System.err.println("Initialisation request was >>" + content + "<<");
            
 
                           BufferedReader in = new BufferedReader(
                       new InputStreamReader(
                       conn.getInputStream()));
                           String s;

                           // Lines are appended without separators, so processResponse sees the
                           // whole reply as one string.
                           while ((s = in.readLine()) != null) {
                               response.append(s);
                               System.err.println("response line --" + s + "--");
                           }
                           in.close();
        } catch (Exception e) {
           System.err.println("Something went wrong with the initialisation request" + e);
        e.printStackTrace();
        return;
        }

        processResponse(response.toString());
    }

    /**
     * URL-encodes the value part, as needed when the result goes into a form body.
     */
    private String formatKeyString(int keypartNo) {
        return formatKeyString(keypartNo, true);
    }
    
    /**
     * Returns the prefix chosen by partTypes, then the part number, "=" and the built value, so
     * part 2 gives its prefix followed by "2=" and the value; a part number past partTypes gives
     * "".
     */
    private String formatKeyString(int keypartNo, boolean encode) {
    
        if (keypartNo >= partTypes.length) {
            ErrorHandler.printMessage("Submit key part greater than parts length " +
                keypartNo + " > " + partTypes.length);
            return "";
        }
        
        String retval = KeypartConsts.ALL_SUBMIT_STRINGS[partTypes[keypartNo]];
        retval += String.valueOf(keypartNo) + "=" + getPostString(keypartNo, encode);
        
        return retval;
    }
    
    /**
     * Joins the literal pieces and the formatted property values in order. Example: pieces {"a=",
     * "$SPR1:0:x", ";"} give "a=", then property x of class 1 instance 0, then ";". Encoding uses
     * the one-argument URLEncoder.encode, which applies the platform's default charset.
     */
    private String getPostString(int keypartNo, boolean encode) {

        StringBuffer sb = new StringBuffer();
        
        String[] submitStrings = keyparts[keypartNo][0];
        String[] formatStrings = keyparts[keypartNo][1];
        String[] arrayStrings = keyparts[keypartNo][2];

        int currentProperty = 0;

        for (int i = 0; i < submitStrings.length; i++) {
        
            // currentProperty counts only placeholders, keeping it in step with the format and
            // index arrays.
            if (submitStrings[i].startsWith("$SPR")) {
            
                sb.append(formatPropertyValue(
                    submitStrings[i].substring("$SPR".length()), 
                    formatStrings[currentProperty],
                    arrayStrings[currentProperty]));

                currentProperty++;
            }
            else {
            
                sb.append(submitStrings[i]);
            }
        }
        
        return encode ? URLEncoder.encode(sb.toString()) : sb.toString();
    }
    
    /**
     * The address has the form "cid:iid:name": "3:1:speed" gives cid 3, iid 1 and name "speed".
     * iid is read between the first and last colons, and the name after the last.
     */
    private String formatPropertyValue(String propertyStr, String formatString,
            String arrayString) {

        boolean useFormatter = formatString.length() > 0;
                
        int cid = Integer.parseInt(propertyStr.substring(0, propertyStr.indexOf(':')));
        int iid = Integer.parseInt(propertyStr.substring(propertyStr.indexOf(':') + 1, 
            propertyStr.lastIndexOf(':')));
        String pname = propertyStr.substring(propertyStr.lastIndexOf(':', 
            propertyStr.length()) + 1);
        
        Object pval = reg.getPropertyValue(cid, iid, pname);
        
        // Property types encode the number of array dimensions in multiples of 10000
        int arrayDimensions = reg.getPropertyType(cid, iid, pname) / 10000;
        
        // A null value yields the literal text "null" before any array or formatter handling.
        if (pval == null) {
            return "null";
        }
        
        if (useFormatter) {
            numberFormatter.setSetupString(formatString);
        }
        
        if (pval.getClass().isArray()) {
        
            return formatArray(pval, arrayDimensions, arrayString, useFormatter);
        }
        else {
        
            if (useFormatter) {
                return numberFormatter.toString(pval);
            }
            else {
                return String.valueOf(pval);
            }
        }
    }
    
    /**
     * arrayString lists colon-separated indices, and only the leading non-empty ones count. On a
     * 2-D array, "1:2" gives element [1][2], "1" gives row 1 as "(a, b, c)" and "" gives the whole
     * array.
     */
    private String formatArray(Object array, int arrayDimensions, 
            String arrayString, boolean useFormatter) {
        
        String[] selectionIndices = splitStrings(':', arrayString);
        int lastIndex;
        // Stops at the first empty entry; splitting "" yields {""}, so an empty selector counts as
        // zero indices.
        for (lastIndex = 0; lastIndex < selectionIndices.length && 
            selectionIndices[lastIndex].length() > 0; lastIndex++) ;
        
        try {

            // When there are exactly as many indices as dimensions, the result is one element
            // rather than a parenthesised list.
            if (lastIndex == arrayDimensions) {
                return formatSingleArrayValue(array, lastIndex, selectionIndices,
                    useFormatter);
            }
        
            // The array descriptions are to declare the start of a dimension
            // of the array
            // If this is less than the actual array dimensions then print the
            // whole of the array from this point on.
            // If the individual dimension declarations are non-numeric or
            // out of range, then return an error
            StringBuffer sb = new StringBuffer();

            Object value = array;

            for (int i = 0; i < lastIndex; i++) {
                
                value = Array.get(value, Integer.parseInt(selectionIndices[i]));
            }

            formatArrayValue(sb, value, useFormatter);
            
            return sb.toString();
        }
        catch (NumberFormatException nfe) {
            return "Non-numeric array index provided";
        }
        catch (ArrayIndexOutOfBoundsException abe) {
            return "Array index exception in declared indices";
        }
        
    
    }
    
    /**
     * Walks arrayDimensions levels using the given indices and formats whatever element it
     * reaches.
     */
    private String formatSingleArrayValue(Object array, int arrayDimensions, 
            String[] indices, boolean useFormatter) {
        
        Object value = array;
        
        for (int i = 0; i < arrayDimensions; i++) {
        
            value = Array.get(value, Integer.parseInt(indices[i]));
        }
        
        if (useFormatter) {
            return numberFormatter.toString(value);
        }
        else {
            return String.valueOf(value);
        }
    }
    
    /**
     * Recurses into nested arrays, so {{1,2},{3}} becomes "((1, 2), (3))"; Array.get boxes
     * primitive elements so the formatter and String.valueOf can take them.
     */
    private void formatArrayValue(StringBuffer sb, Object array, 
            boolean useFormatter) {
    
        sb.append("(");
        
        int len = Array.getLength(array);
        
        for (int i = 0; i < len; i++) {
            
            Object val = Array.get(array, i);
            
            if (i > 0) sb.append(", ");
            
            if (val.getClass().isArray()) {
            
                formatArrayValue(sb, val, useFormatter);
            }
            else {
                if (useFormatter) {
                    sb.append(numberFormatter.toString(val));
                }
                else {
                    sb.append(String.valueOf(val));
                }
            }
        }
        
        sb.append(")");
    }
    
    /**
     * Each selected part is URL-encoded by formatKeyString and parts are joined with "&". Example:
     * "2,x,0" reports x, skips it and returns part 2, then "&", then part 0.
     */
    private String formatButtonKeyParts() {
    
        // buttonKeyParts may be either:
        // "all" - concatenate all key parts
        // comma separated list of key parts in the keynum1,keynum2 etc
        // key part number. In this case, concatenate parts in the order
        // specified.
        // One single key part number - just respond to this part
        
        if (buttonKeyPart.toLowerCase().equals("all")) {
        
            System.err.println("Attempting to concatenate all key part answers");
        
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < keyparts.length; i++) {
            
                if (i> 0) sb.append("&");
                sb.append(formatKeyString(i));
            }
            
            
            
            return sb.toString();
        }
        else if (buttonKeyPart.indexOf(',') > 0) {
        
            System.err.println("Attempting to concatenate key part list " + buttonKeyPart);
            
            StringBuffer sb = new StringBuffer();
            String[] parts = splitStrings(',', buttonKeyPart);
            
            int partCount = 0;
            
            for (int i = 0; i < parts.length; i++) {
            
                int requiredPart = 0;
                try {
                  requiredPart = Integer.parseInt(parts[i]);
                } catch (NumberFormatException nfe) {
                    ErrorHandler.printMessage("Could not parse button key part " +
                        i + " " + parts[i]);
                    continue;
                }
                
                if (partCount > 0) sb.append("&");
                partCount++;
                sb.append(formatKeyString(requiredPart));
            }
            
            return sb.toString();
        }
        else {
            // Parse as integer and respond to single part.
            
            int keypart = 0;
            try {
                keypart = Integer.parseInt(buttonKeyPart);
            }
            catch (NumberFormatException nfe) {
                System.out.println("Bad button key part supplied, using 0");
            }
            // An unparseable single value has already fallen back to part 0 here.
            return formatKeyString(keypart);
        }
    }

    /**
     * Posts the selected key parts plus the questionindex field as the form body; the reply is
     * only logged, and failures are logged, not rethrown.
     */
    private void postAnswerRequest(String siteString) {

        try
        {    
            URL siteURL = new URL(siteString);
            URLConnection conn = siteURL.openConnection();
            conn.setDoInput(true);   
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");

            DataOutputStream out;
            
            // questionId comes from the last response, so a submit before any response sends an
            // empty index.
            String content = formatButtonKeyParts();
            
            content += QID_STR + questionId;

            System.err.println("Posting answer to " + siteString);
            System.err.println("Answer request was " + content);

            out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes(content);
            out.flush();
            out.close();

            BufferedReader in = new BufferedReader(
                                       new InputStreamReader(
                                       conn.getInputStream()));
            String s;
            while ((s = in.readLine()) != null) {
                System.err.println(s);
            }
            in.close();
            
        } catch (Exception e) {
           System.err.println("Something went wrong with the answer request" + e);
           e.printStackTrace();
        }
    }

    /**
     *  Update the simulation state using CAA information
     *  The string from the CGI request is of the format
     *
     *  answers=5.6,0.04,0.04,Invalid query;3.5,7.9,0.3,0.4;
     *  &dispans=5.6,0.04,0.04,Invalid query;3.5,7.9,0.3,0.4;
     *  &marks=1,0,0,0;0,0,0,0;
     *  &totalmarks=2,1,1,1;1,1,1,1;
     *  &active=true,true,true,true
     *  &mmstate=...
     *  &questionindex=...
     */
    private void processResponse(String response) {

        // Split the response based on the completed answer string

        String processString = response.substring(ANSWER_STR.length(),
                                             response.indexOf(DISPANS_STR));

        // Each section is cut from the end of its marker to the start of the next, so the markers
        // must arrive in the order answers, dispans, marks, totalmarks, active, mmstate,
        // questionindex, with the reply beginning with "answers=". Splitting uses ';' for key
        // parts and ',' for subparts: "1,0;0,0;" gives {{"1","0"},{"0","0"},{""}}.
        String[][] strings = splitPartStrings(processString);
        answers = strings;

        processString = response.substring(response.indexOf(DISPANS_STR) +
                                           DISPANS_STR.length(),
                                           response.indexOf(MARKS_STR));

        strings = splitPartStrings(processString);
        displayAnswers = strings;

        processString = response.substring(response.indexOf(MARKS_STR) + MARKS_STR.length(),
                                           response.indexOf(POSSIBLE_MARKS_STR));

        strings = splitPartStrings(processString);
        // The empty last row left by a trailing ';' becomes {0.0}, which leaves the mark totals
        // unchanged.
        marks = convertDouble(strings);
        sumUserMarks = markTotals(marks);

        processString = response.substring(response.indexOf(POSSIBLE_MARKS_STR) + POSSIBLE_MARKS_STR.length(),
                                           response.indexOf(ACTIVE_STR));

        strings = splitPartStrings(processString);
        possibleMarks = convertDouble(strings);
        sumQuestionMarks = markTotals(possibleMarks);

        processString = response.substring(response.indexOf(ACTIVE_STR) + ACTIVE_STR.length(),
                                           response.indexOf(MMSTATE_STR));

        strings = splitPartStrings(processString);
        activeStatus = convertBoolean(strings);

        processString = response.substring(response.indexOf(MMSTATE_STR) + MMSTATE_STR.length(),
                                           response.indexOf(QID_STR));
        
        // Saved state is handed to the model before the current-part fields are chosen.
        checkStateRestore(processString);

        // questionindex is the final section and runs to the end of the response.
        questionId = response.substring(response.indexOf(QID_STR) + QID_STR.length());

        // A negative key part or subpart reads row or column 0.
        int key = keyPart >= 0 ? keyPart : 0;
        int sub = subPart >= 0 ? subPart : 0;

        // These pick single entries for this applet's part, so the response must contain at least
        // key+1 rows, and that row must have at least sub+1 entries.
        active = activeStatus[key][sub];
        submittedAnswer = answers[key][sub];
        currentMark = marks[key][sub];
        currentPossible = possibleMarks[key][sub];
    }

    /**
     * Adds every entry of a ragged array: {{1,0},{0.5}} gives 1.5.
     */
    private double markTotals(double[][] marks) {
    
        double retval = 0;
        for (int i = 0; i < marks.length; i++) {
        
            for (int j = 0; j < marks[i].length; j++) {
            
                retval += marks[i][j];
            }
        }
        return retval;
    }
    
    /**
     * Reverses getStateString by stripping the prefix, turning the string back into bytes,
     * unzipping them into a Vector and passing it to the model; a null or unprefixed value leaves
     * the model's state untouched.
     */
    private void checkStateRestore(String s) {
    
        if (s != null) {
        
            if (s.startsWith(STATE_PREFIX)) {
            
                // Remove prefix
                Vector v = (Vector)StringSerialize.byteUnzip((byte[])StringSerialize.stringDeserializeObject(s.substring(STATE_PREFIX.length())));
                if (v != null) {
                    model.setSaveState(v);
                }
            }
        }
    }

    private String[][] splitPartStrings(String processString) {

        // This local keyparts hides the field of the same name, which stays unchanged.
        String[] keyparts = splitStrings(';', processString);
        String[][] retval = new String[keyparts.length][];

        for (int i = 0; i < keyparts.length; i++) {

            retval[i] = splitStrings(',', keyparts[i]);
        }
        return retval;
    }

    /**
     * Keeps the row lengths of the input, so ragged input gives ragged output.
     */
    private double[][] convertDouble(String[][] strings) {

        double[][] retval = new double[strings.length][];

        for (int i = 0; i < strings.length; i++) {

            retval[i] = convertDouble1D(strings[i]);
        }
        return retval;
    }

    private double[] convertDouble1D(String[] s) {

        double[] retval = new double[s.length];

        for (int i = 0; i < s.length; i++) {

            try {
                // An empty or non-numeric entry throws here and is stored as 0.0.
                retval[i] = (new Double(s[i])).doubleValue();
            } 
            catch (NumberFormatException e) {
                retval[i] = 0.0;
            }
        }
        return retval;
    }

    private int[][] convertInt(String[][] strings) {
    
        int[][] retval = new int[strings.length][];

        for (int i = 0; i < strings.length; i++) {

            retval[i] = convertInt1D(strings[i]);
        }
        return retval;
    }

    private int[] convertInt1D(String[] s) {

        int[] retval = new int[s.length];

        for (int i = 0; i < s.length; i++) {

            try {
                // Parsed as an integer, so "2.5" or "" becomes 0.
                retval[i] = (new Integer(s[i])).intValue();
            } 
            catch (NumberFormatException e) {
                retval[i] = 0;
            }
        }
        return retval;
    }
    
    private boolean[][] convertBoolean(String[][] strings) {

        boolean[][] retval = new boolean[strings.length][];

        for (int i = 0; i < strings.length; i++) {

            retval[i] = new boolean[strings[i].length];
            for (int j = 0; j < strings[i].length; j++) {
                // Boolean(String) is true only for "true", ignoring case; everything else,
                // including "", gives false.
                retval[i][j] = (new Boolean(strings[i][j])).booleanValue();
            }
        }
        return retval;
    }

    /**
     * Keeps empty pieces: "a,,b," gives {"a","","b",""}. A string without the separator, including
     * "", comes back as a single-element array.
     */
    private String[] splitStrings(char c, String parts) {
        
        if (parts.indexOf(c) >= 0) {
        
            Vector v = new Vector(5, 5);
        
            int start = 0;
            int index = 0;
        
            // The length check ends the loop once a separator is the final character, and the
            // piece after the last separator is added after the loop.
            while (start < parts.length() &&
                   (index = parts.indexOf(c, start)) >= 0) {
            
                v.addElement(parts.substring(start, index));
                start = index + 1;
            }
            v.addElement(parts.substring(start));
        
            String[] retval = new String[v.size()];
            for (int i = 0; i < retval.length; i++) {
                retval[i] = (String)v.elementAt(i);
            }
            return retval;
        }
        else {
            return new String[]{parts};
        }
    }

    /**
     * Sets simulation properties from applet parameters; it does nothing when randomMap is null or
     * there is no applet, and it skips rows whose parameter is missing.
     */
    private void processRandomMap() {

        if (randomMap == null) {
            return;
        }

        BrowserAccessInterface browser = model.getBrowserAccess();
        if (browser == null) {
            return;
        }
        Applet app = browser.getApplet();
        if (app == null) {
            return;
        }

        for (int i = 0; i < randomMap.length; i++) {

            String pval = app.getParameter(randomMap[i][0]);
            String s = randomMap[i][1];

            if (pval != null) {

                // Unlike formatPropertyValue, the name here starts after the second colon, so
                // "2:0:values" gives cid 2, iid 0 and name "values".
                int ic1 = s.indexOf(':');
                int ic2 = s.indexOf(':', ic1 + 1);
                int cid = Integer.parseInt(s.substring(0, ic1));
                int iid = Integer.parseInt(s.substring(ic1 + 1, ic2));
                String pname = s.substring(ic2 + 1);
                Object opval = null;

                int ptype = reg.getPropertyType(cid, iid, pname);
                // Array property types are offset by multiples of 10000
                if (ptype > 10000) {
                
                    int baseType = ptype % 10000;
                    
                    // Only base types 7 and 4 are converted, to double and int arrays; any other
                    // array type is reported and left unset.
                    if (baseType == 7) {
                        reg.setProperty(cid, iid, pname, getDoubleRandomArray(pval));
                    }
                    else if (baseType == 4) {
                    
                        reg.setProperty(cid, iid, pname, getIntRandomArray(pval));
                    }
                    else {
                        ErrorHandler.printMessage("Could not set array, type not handled " +
                            baseType);
                    }
                }
                else {
                    // Non-array properties receive the raw parameter string.
                    reg.setProperty(cid, iid, pname, pval);
                }
            }
        }
    }

    /**
     * "1,2;3,4" gives {{1,2},{3,4}} and "1,2" gives {1,2}. A ';' only at the start does not count,
     * so that string is split on ',' alone.
     */
    private Object getDoubleRandomArray(String s) {
    
        if (s.indexOf(';') > 0) {
        
            return convertDouble(splitPartStrings(s));
        }
        else {
        
            return convertDouble1D(splitStrings(',', s));
        }
    }
    
    /**
     * Same split rules as getDoubleRandomArray, but entries are parsed as integers and bad ones
     * become 0.
     */
    private Object getIntRandomArray(String s) {
    
        if (s.indexOf(';') > 0) {
        
            return convertInt(splitPartStrings(s));
        }
        else {
        
            return convertInt1D(splitStrings(',', s));
        }
    }
    
    /**
     * Zips the model's save state and turns the bytes into a string; checkStateRestore performs
     * the reverse.
     */
    private String getStateString() {
    
        return StringSerialize.stringSerializeObject(StringSerialize.byteZip(model.getSaveState()));
    }

    /**
     * Sends nothing until postURL is set, and adds the key part to the URL only when it is known.
     */
    public void saveState() {

        if (postURL.length() > 0) {
            if (keyPart >= 0) {
                postSaveState(postURL + "&keypart=" + keyPart);
            }
            else {
                // Just save what we currently have
                postSaveState(postURL);
            }
        }
    }

    /**
     * Returns at once unless saveSimState is set. When the key part is unknown or "all" is
     * selected, it addresses keypart 0 with subpart -1 in the URL.
     */
    private void postSaveState(String siteString) {

        if (!saveSimState) {
            return;
        }

        if (keyPart == -1 || buttonKeyPart.toLowerCase().equals("all")) {
            siteString = siteString + "&keypart=0&subpart=-1";
        }
        
        try
        {    
            URL siteURL = new URL(siteString);
            URLConnection conn = siteURL.openConnection();
            conn.setDoInput(true);   
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");

            DataOutputStream out;
            String content = "";
            
            
            if (keyPart == -1 || buttonKeyPart.toLowerCase().equals("all")) {

                content = "SID=" + sid + "&keypart=" + 0 + "&subpart=" + subPart;
            }
            else {
            
                content = "SID=" + sid + "&keypart=" + keyPart + "&subpart=" + subPart;
            }
            
            // mmstate is placed before questionindex, the order in which processResponse slices a
            // reply that carries this state back.
            content = content + MMSTATE_STR + STATE_PREFIX + getStateString() + QID_STR + questionId;

            System.err.println("Posting save state to " + siteString);
            System.err.println("Save state request was " + content);

            out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes(content);
            out.flush();
            out.close();

            BufferedReader in = new BufferedReader(
                                       new InputStreamReader(
                                       conn.getInputStream()));
            String s;
            while ((s = in.readLine()) != null) {
                System.err.println(s);
            }
            in.close();
            
        } catch (Exception e) {
           System.err.println("Something went wrong with the save state request" + e);
           e.printStackTrace();
        }
    }
    
}
