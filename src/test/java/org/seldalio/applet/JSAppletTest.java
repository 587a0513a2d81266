/*
 * Builds an interface in the builder, saves it to the web, then opens the saved page in the applet
 * host and checks that it runs against its model. The class-wide setup does all the builder work
 * on the event thread and answers every dialog it raises through answer(). The single test then
 * loads the page, passes the notice with Continue, moves the slider and reads the voltage and
 * current back. After all tests, the library folder is removed only if the save created it.
 */
package org.seldalio.applet;

import static org.junit.jupiter.api.Assertions.*;
import static org.seldalio.userif.BuilderUser.answerDialogs;
import static org.seldalio.userif.BuilderUser.find;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import applethost.AppletHost;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.system.DefaultDirectories;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;

/**
 * An interface saved to the web from the builder runs in the applet host as
 * in a browser: JSApplet from the page's archive jars, against its model.
 */
class JSAppletTest {

    /**
     * Set in saveToWeb before any dialog appears, because answer() places the file chooser's
     * choice in this page's folder.
     */
    private static File page;
    private static File lib = new File(DefaultDirectories.getInstallDir(), "lib");
    /**
     * Read when the class loads, before the save can create the folder, so removeLibraryJars
     * deletes only a folder this test made.
     */
    private static boolean libExisted = lib.exists();

    @BeforeAll
    static void saveToWeb() throws Exception {
        // A fresh temporary folder under target, named with the prefix "applet", so each run saves
        // into an empty place.
        File web = Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "applet").toAbsolutePath().toFile();
        page = new File(web, "ohm.html");
        // the user answers the builder's dialogs: the interface properties, the
        // page's name and no content package
        answerDialogs(c -> answer(c));
        // Every builder step runs on the event thread; the dialogs these calls raise are answered
        // by answer() while the calls wait.
        SwingUtilities.invokeAndWait(() -> {
            new UserIf(false);
            UiManager ui = UiManager.getUiManager();
            ui.createNewInterface("org.seldalio.models.electricity.ohmslaw.OhmsLaw");
            ModelAccess ma = ui.getActiveInterface().getModelAccess();
            EditHelper editHelper = ui.getEditHelper();
            // Each bean is bound to the model property passed in, then moved, so the slider sits
            // at (20, 30) and the digital display at (20, 90).
            editHelper.beginObjectAdd("org.seldalio.beans.slider.Slider", ma.getProperty("Voltage"));
            editHelper.finishObjectAdd();
            editHelper.setObjectLocation(editHelper.getCurrentObject(), 20, 30, false);
            editHelper.beginObjectAdd("org.seldalio.beans.digital.Digital", ma.getProperty("Current"));
            editHelper.finishObjectAdd();
            editHelper.setObjectLocation(editHelper.getCurrentObject(), 20, 90, false);
            ma.invokeActionMethod(1);            // Action > High Resistance
            ui.saveCurrentToWeb();
            ui.closeCurrentInterface();
        });
        // invokeAndWait returns only after the save and close are done, so the page file must
        // already be there.
        assertTrue(page.exists());
    }

    @AfterAll
    static void removeLibraryJars() {
        if (!libExisted) UiManager.deleteDir(lib);
    }

    /**
     * Walks the component tree depth first and handles the first showing file chooser or option
     * pane it finds, then returns true. A pane with its own option buttons gets Cancel, which
     * turns down the content package; the save-changes question gets No; any other message gets
     * OK.
     */
    private static boolean answer(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JFileChooser && k.isShowing()) {
                ((JFileChooser)k).setSelectedFile(new File(page.getParentFile(), "ohm"));
                ((JFileChooser)k).approveSelection();
                return true;
            }
            if (k instanceof JOptionPane && k.isShowing()) {
                JOptionPane p = (JOptionPane)k;
                if (p.getOptions() != null) p.setValue("Cancel");
                else if (String.valueOf(p.getMessage()).contains("save the changes")) p.setValue(JOptionPane.NO_OPTION);
                else p.setValue(JOptionPane.OK_OPTION);
                return true;
            }
            if (k instanceof Container && answer((Container)k)) return true;
        }
        return false;
    }

    @Test
    void theSavedPageRunsInTheAppletHostAfterTheUnlicensedNotice() throws Exception {
        // The page must run out of design time, as it would in a browser.
        assertFalse(Beans.isDesignTime());
        AppletHost host = new AppletHost(page.toURI().toURL());
        SwingUtilities.invokeAndWait(() -> { try { host.showPage(); } catch (Exception e) { throw new RuntimeException(e); } });
        // The host puts up two frames: the first holds the ProgressApplet, the last holds the
        // interface's applet.
        assertEquals(2, host.getFrames().size());
        assertEquals("org.seldalio.applet.ProgressApplet", ((Frame)host.getFrames().firstElement()).getComponent(0).getClass().getName());
        Frame frame = (Frame)host.getFrames().lastElement();
        Applet applet = (Applet)frame.getComponent(0);
        assertEquals("org.seldalio.applet.JSApplet", applet.getClass().getName());
        // The class name matches but the class is not the test's own, so it came through a
        // different class loader.
        assertNotSame(JSApplet.class, applet.getClass());      // loaded from the page's jars

        // with no deploy keys the applet says so, and goes on with Continue
        TextArea notice = find(applet, TextArea.class).get(0);
        assertTrue(notice.getText().startsWith("This applet was created using SeldaLio tools."), notice.getText());
        Button go = find(applet, Button.class).get(0);
        assertEquals("Continue", go.getLabel());
        // Continue may start disabled; this waits up to 5 seconds for it to become enabled.
        long wait = System.currentTimeMillis() + 5000;
        while (!go.isEnabled() && System.currentTimeMillis() < wait) Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> go.dispatchEvent(new ActionEvent(go, ActionEvent.ACTION_PERFORMED, go.getLabel())));

        // the user sets the voltage with the slider: the model works out the current
        Component slider = find(applet, Component.class, k -> k.getClass().getName().equals("org.seldalio.beans.slider.Slider"));
        assertNotNull(slider);
        SwingUtilities.invokeAndWait(() -> {
            for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
                slider.dispatchEvent(new MouseEvent(slider, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
                        slider.getWidth() / 2, slider.getHeight() - 5, 1, false, MouseEvent.BUTTON1));
        });
        // the applet's model access holds the values the model sends back
        Object ma = applet.getClass().getMethod("getModelAccess").invoke(applet);
        Method getProperty = ma.getClass().getMethod("getProperty", String.class);
        Object voltage = getProperty.invoke(ma, "Voltage");
        Object current = getProperty.invoke(ma, "Current");
        Method getValue = voltage.getClass().getMethod("getValue");
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 seconds until the model has sent back a nonzero current.
        while (((Number)getValue.invoke(current)).doubleValue() == 0 && System.currentTimeMillis() < end)
            Thread.sleep(50);
        double v = ((Number)getValue.invoke(voltage)).doubleValue();
        assertTrue(v > 0);
        // The expected current is V / 100; for example, 6 V gives 0.06, so the check assumes a
        // resistance of 100.
        assertEquals(v / 100, ((Number)getValue.invoke(current)).doubleValue(), 1e-9);
        // The page's frames are disposed so they do not outlive the test.
        for (Object f : host.getFrames()) ((Frame)f).dispose();
    }
}
