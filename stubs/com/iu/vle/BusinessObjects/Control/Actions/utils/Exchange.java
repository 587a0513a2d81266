package com.iu.vle.BusinessObjects.Control.Actions.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Stand-in for the IU VLE exchange client, whose server cannot be had here.
 * It keeps the values set with SetValue per site and element, as the VLE
 * keeps a learner's values between sessions: in the file
 * iuexchange.properties of the user's home folder, read on first use and
 * written on each SetValue. GetValue returns them.
 */
public class Exchange {

    private static File storeFile = new File(System.getProperty("user.home"), "iuexchange.properties");
    private static Properties store = null;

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
        synchronized (Exchange.class) {
            if (store == null) {
                store = new Properties();
                if (storeFile.isFile()) {
                    FileInputStream in = new FileInputStream(storeFile);
                    store.load(in);
                    in.close();
                }
            }
            if ("SetValue".equals(operation)) {
                store.put(key, value);
                FileOutputStream out = new FileOutputStream(storeFile);
                store.store(out, "IU VLE exchange stand-in: values per site|element");
                out.close();
                result = "true";
            } else if ("GetValue".equals(operation)) {
                result = store.getProperty(key, "");
            } else {
                errorCode = 401;
                result = "";
            }
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getResult() {
        return result;
    }
}
