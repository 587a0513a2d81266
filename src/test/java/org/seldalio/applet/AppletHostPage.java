package org.seldalio.applet;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.io.File;
import java.net.URL;

import javax.swing.JOptionPane;

import applethost.AppletHost;
import org.seldalio.userif.BuilderUser;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.deploy.DeployManager;

/**
 * What a user does with a page saved to the web: Save to Web of the
 * builder's interface, the page opened in the applet host as in a browser,
 * the unlicensed notice passed with Continue, the interface used, and the
 * page's frames closed.
 */
public class AppletHostPage {

    private AppletHost host;

    /** Save to Web of the active interface as the page, with no content package */
    public static void saveToWeb(File page) throws Exception {
        // The path with .html swapped for .jsm goes to saveToWeb, e.g. ohm.html gives ohm.jsm. A
        // name not ending in .html goes unchanged.
        String file = page.getPath().replaceAll("\\.html$", ".jsm");
        // The save is queued rather than waited for, since this thread must answer the dialog the
        // save brings up.
        EventQueue.invokeLater(() -> DeployManager.getDeployManager().saveToWeb(file, UiManager.getUiManager().getActiveInterface()));
        // the package dialog comes once the files are written
        JOptionPane[] dialog = new JOptionPane[1];
        // Polls for up to 400 × 50 ms, about 20 s. If no dialog shows, dialog[0] stays null and
        // the next line throws.
        for (int i = 0; i < 400 && dialog[0] == null; i++) {
            Thread.sleep(50);
            EventQueue.invokeAndWait(() -> { for (Window w : Window.getWindows()) if (dialog[0] == null) dialog[0] = BuilderUser.find(w, JOptionPane.class, p -> true); });
        }
        EventQueue.invokeAndWait(() -> dialog[0].setValue("Cancel"));
    }

    /** Opens the page in a new applet host and continues after the unlicensed notice */
    public AppletHostPage(URL page) throws Exception {
        Beans.setDesignTime(false); // as in the browser
        host = new AppletHost(page);
        EventQueue.invokeAndWait(() -> { try { host.showPage(); } catch (Exception e) { throw new RuntimeException(e); } });
        proceed();
    }

    /** Waits for the page to be shown again in place of the applet given, and continues after its notice */
    public void reloaded(Applet old) throws Exception {
        // Waits up to 200 × 50 ms, about 10 s, and does not fail on timeout; proceed then acts on
        // whatever is shown.
        for (int i = 0; i < 200 && !shownAgain(old); i++) Thread.sleep(50);
        proceed();
    }

    private boolean shownAgain(Applet old) {
        // Holds the frame vector so it cannot change between the isEmpty check and lastElement in
        // getApplet.
        synchronized (host.getFrames()) {
            return !host.getFrames().isEmpty() && getApplet() != old && !BuilderUser.find(getApplet(), Button.class).isEmpty();
        }
    }

    private void proceed() throws Exception {
        Button go = BuilderUser.find(getApplet(), Button.class).get(0);
        // The button may start disabled. This waits up to 10 s, then fires it either way.
        for (int i = 0; i < 200 && !go.isEnabled(); i++) Thread.sleep(50);
        EventQueue.invokeAndWait(() -> go.dispatchEvent(new ActionEvent(go, ActionEvent.ACTION_PERFORMED, go.getLabel())));
    }

    /** The page's JSApplet, loaded from its archive jars */
    public Applet getApplet() {
        // The last frame holds the page's applet.
        return (Applet) ((Frame) host.getFrames().lastElement()).getComponent(0);
    }

    /** The first bean of the interface of the class named */
    public Component find(String className) {
        return BuilderUser.find(getApplet(), Component.class, k -> k.getClass().getName().equals(className));
    }

    /** The value of the applet's model property, once the model has sent one other than the one given */
    public Object getValue(String property, Object other) throws Exception {
        Object ma = getApplet().getClass().getMethod("getModelAccess").invoke(getApplet());
        Object mp = ma.getClass().getMethod("getProperty", String.class).invoke(ma, property);
        Object value = null;
        // Compared as text, so null and values of any type can be matched. Gives up after 100 × 50
        // ms and returns the last value read.
        for (int i = 0; i < 100 && String.valueOf(value = mp.getClass().getMethod("getValue").invoke(mp)).equals(String.valueOf(other)); i++) {
            Thread.sleep(50);
        }
        return value;
    }

    /** The user closes the page's frames */
    public void close() throws Exception {
        for (Object frame : host.getFrames()) {
            // Sends the window-closing event a close box would, then allows up to 10 s for the
            // frame to stop being displayable.
            EventQueue.invokeAndWait(() -> ((Frame) frame).dispatchEvent(new WindowEvent((Frame) frame, WindowEvent.WINDOW_CLOSING)));
            for (int i = 0; i < 200 && ((Frame) frame).isDisplayable(); i++) Thread.sleep(50);
        }
    }

    /** Presses and releases the mouse on the component, at x and y */
    public static void click(Component c, int x, int y) throws Exception {
        EventQueue.invokeAndWait(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        });
    }
}
