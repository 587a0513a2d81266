package org.seldalio.system;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

/**
 * Shows a page in the system's web browser. Takes file: URLs (built from a
 * local path, as "file:" + path) and http: URLs.
 */
public class BrowserControl
{
    private static final String FILE_PREFIX = "file:";

    public static void displayURL(String url)
    {
        try
        {
            URI uri;
            if (url.startsWith(FILE_PREFIX))
            {
                // the rest is a local path; make the URI from the file so that
                // spaces and drive letters are encoded properly
                String path = url.substring(FILE_PREFIX.length());
                if (path.startsWith("//"))
                {
                    path = path.substring(2);
                }
                uri = new File(path).toURI();
            }
            else
            {
                uri = new URI(url);
            }
            Desktop.getDesktop().browse(uri);
        }
        catch (Exception e)
        {
            ErrorHandler.reportException(e, "Unable to display " + url, null);
        }
    }
}
