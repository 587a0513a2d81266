package org.seldalio.model.access;

import java.applet.Applet;
import java.applet.AppletContext;
import java.net.URL;

public class AppletBrowserAccess implements BrowserAccessInterface
{
    private AppletContext appletContext = null;
    private Applet applet = null;

    private URL baseURL = null;

    public AppletBrowserAccess(Applet applet, URL baseURL)
    {
        this.applet = applet;
        // The context is fetched once here and reused by every show call.
        appletContext = applet.getAppletContext();
        this.baseURL = baseURL;
    }

    public void showDocument(String URLString, String targetFrame)
    {
        URL linkURL = createURL(URLString);

        if (linkURL != null) {
            appletContext.showDocument(linkURL, targetFrame);
        } else {
            // Only the two-argument variants report a null URL; the one-argument variants drop it
            // silently.
            System.err.println("Browser Access: link url was null");
        }
    }

    public void showDocument(String URLString)
    {
        URL linkURL = createURL(URLString);

        if (linkURL != null) {
            appletContext.showDocument(linkURL);
        }
    }

    public void showRelativeDocument(String URLString, String targetFrame)
    {
        URL linkURL = createURL(baseURL.toExternalForm() + URLString);

        if (linkURL != null) {
            appletContext.showDocument(linkURL, targetFrame);
        } else {
            System.err.println("Browser Access: link url was null");
        }
    }

    public void showRelativeDocument(String URLString)
    {
        URL linkURL = createURL(baseURL.toExternalForm() + URLString);

        if (linkURL != null) {
            appletContext.showDocument(linkURL);
        }
    }

    /**
     * Returns null instead of throwing when the string is not a valid URL, after printing the
     * failure to standard output.
     */
    private URL createURL(String URLString)
    {
        URL retval = null;
        try {
            retval = new URL(URLString);
        } catch (Exception e) {
            System.out.println("Could not create URL " + URLString + " " + e);
        }
        return retval;
    }

    public Applet getApplet()
    {
        return applet;
    }
}
