package com.iu.vle.BusinessObjects.Control.Actions.utils;

import java.util.Hashtable;

/**
 * Stand-in for the IU VLE exchange client, whose server cannot be had here.
 * It keeps the values set with SetValue per site and element in memory, for
 * as long as the Java VM runs, and returns them with GetValue.
 */
public class Exchange {

    private static Hashtable store = new Hashtable();

    private String siteName = "";
    private int errorCode = 0;
    private String result = "";

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    /** Carries out a request of the run-time API: GetValue or SetValue of an element. */
    public void postRequest(String api, String operation, String element, String value) throws Exception {
        String key = siteName + "|" + element;
        errorCode = 0;
        if ("SetValue".equals(operation)) {
            store.put(key, value);
            result = "true";
        } else if ("GetValue".equals(operation)) {
            result = store.containsKey(key) ? (String) store.get(key) : "";
        } else {
            errorCode = 401;
            result = "";
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getResult() {
        return result;
    }
}
