package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the web browser's applet host, which no browser has on Java 17.
 * It reads the applet tags of a page written by Save to Web, loads each applet
 * from its archive jars (relative to the page) and runs it in a Frame with an
 * AppletStub and AppletContext, as a browser would. A document the applets
 * ask for replaces the page ("_self") or opens beside it, when it has applets.
 *
 * Usage: java -cp target/classes applethost.AppletHost page.html
 */
public class AppletHost implements AppletContext {

    private static final Pattern APPLET = Pattern.compile("<applet(.*?)>(.*?)</applet>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern PARAM = Pattern.compile("<param(.*?)>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");

    private URL documentBase;
    private URL codeBase;
    private Hashtable applets = new Hashtable();
    private Vector frames = new Vector();

    // the frames of all pages shown; main ends the program when the user has closed the last
    private static Vector allFrames = new Vector();
    private static boolean endWithLastFrame;
    private static int replacing;

    public AppletHost(URL page) throws Exception {
        documentBase = page;
        codeBase = new URL(page, "./");
    }

    /** Reads the page and starts each of its applets in turn. */
    public void showPage() throws Exception {
        showPage(read(documentBase));
    }

    private static String read(URL page) throws Exception {
        InputStream in = page.openStream();
        try {
            return new String(in.readAllBytes(), "ISO-8859-1");
        } finally {
            in.close();
        }
    }

    private void showPage(String html) throws Exception {
        Matcher m = APPLET.matcher(html);
        while (m.find()) {
            Hashtable params = attributes(m.group(1));
            Matcher p = PARAM.matcher(m.group(2));
            while (p.find()) {
                Hashtable a = attributes(p.group(1));
                if (a.get("name") != null) {
                    params.put(((String) a.get("name")).toLowerCase(), a.get("value") == null ? "" : a.get("value"));
                }
            }
            startApplet(params);
        }
    }

    private static Hashtable attributes(String tag) {
        Hashtable h = new Hashtable();
        Matcher a = ATTRIBUTE.matcher(tag);
        while (a.find()) {
            h.put(a.group(1).toLowerCase(), a.group(2).trim());
        }
        return h;
    }

    private void startApplet(final Hashtable params) throws Exception {
        Vector jars = new Vector();
        StringTokenizer st = new StringTokenizer((String) params.get("archive"), ",");
        while (st.hasMoreTokens()) {
            jars.addElement(new URL(codeBase, st.nextToken().trim()));
        }
        ClassLoader loader = new URLClassLoader((URL[]) jars.toArray(new URL[0]),
                ClassLoader.getPlatformClassLoader());
        String code = (String) params.get("code");
        if (code.endsWith(".class")) {
            code = code.substring(0, code.length() - 6);
        }
        final Applet applet = (Applet) loader.loadClass(code).getDeclaredConstructor().newInstance();
        String name = (String) params.get("name");
        if (name != null) {
            applets.put(name, applet);
        }
        final Frame frame = new Frame(name == null ? code : name);
        frames.addElement(frame);
        allFrames.addElement(frame);
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return documentBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String n) { return (String) params.get(n.toLowerCase()); }
            public AppletContext getAppletContext() { return AppletHost.this; }
            public void appletResize(int w, int h) { frame.setSize(w, h); }
        });
        frame.add(applet);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // off the event thread, as a browser stops its applets
                new Thread() {
                    public void run() {
                        close(frame);
                    }
                }.start();
            }

            public void windowClosed(WindowEvent e) {
                synchronized (allFrames) {
                    for (int j = 0; j < allFrames.size(); j++) {
                        if (((Frame) allFrames.elementAt(j)).isDisplayable()) {
                            return;
                        }
                    }
                    if (endWithLastFrame && replacing == 0) {
                        System.exit(0);
                    }
                }
            }
        });
        applet.init();
        frame.setSize(Integer.parseInt((String) params.get("width")) + 20,
                Integer.parseInt((String) params.get("height")) + 40);
        frame.setVisible(true);
        applet.start();
    }

    /** Stops and destroys the frame's applet and closes the frame. */
    private static void close(Frame frame) {
        Applet applet = (Applet) frame.getComponent(0);
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    /** The frames showing the page's applets, in page order. */
    public Vector getFrames() {
        return frames;
    }

    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return (Applet) applets.get(name); }
    public Enumeration getApplets() { return applets.elements(); }
    public void showDocument(URL url) { showDocument(url, "_self"); }

    /**
     * Off the event thread, as a browser: a page with applets replaces this one
     * for "_self" (its applets stopped and destroyed and their frames closed)
     * or is shown beside it; any other document is only reported.
     */
    public void showDocument(final URL url, final String target) {
        new Thread() {
            public void run() {
                synchronized (allFrames) {
                    replacing++;
                }
                try {
                    String html = read(url);
                    if (!APPLET.matcher(html).find()) {
                        System.out.println("Show document (" + target + "): " + url);
                    } else if ("_self".equals(target)) {
                        for (int i = 0; i < frames.size(); i++) {
                            Frame frame = (Frame) frames.elementAt(i);
                            if (frame.isDisplayable()) {
                                close(frame);
                            }
                        }
                        frames.removeAllElements();
                        applets.clear();
                        documentBase = url;
                        codeBase = new URL(url, "./");
                        showPage(html);
                    } else {
                        new AppletHost(url).showPage(html);
                    }
                } catch (Exception e) {
                    System.out.println("Show document (" + target + "): " + url + " (" + e + ")");
                } finally {
                    synchronized (allFrames) {
                        replacing--;
                    }
                }
            }
        }.start();
    }

    public void showStatus(String status) { System.out.println("Status: " + status); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator getStreamKeys() { return new Vector().iterator(); }

    public static void main(String[] args) throws Exception {
        URL page = args[0].indexOf(':') > 1 ? new URL(args[0]) : new File(args[0]).getAbsoluteFile().toURI().toURL();
        endWithLastFrame = true;
        new AppletHost(page).showPage();
    }
}
