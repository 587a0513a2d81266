/*
 * Drives the builder's Save to Web and Preview to Web actions on the Swing event thread and checks
 * the files they write. A one-time setup makes a temporary output folder under target, installs a
 * dialog answerer fed from the shared answers queue, starts the builder and builds an Ohm's Law
 * interface with a slider and a digital display. Both tests then deploy that same interface. The
 * menu helper queues the replies a step needs, runs the step with invokeAndWait and then fails if
 * any reply was left over, so each call must list the replies its step uses, in order. After all
 * tests, the lib folder under the install directory is removed if it did not exist before.
 */
package org.seldalio.userif.deploy;

import static org.junit.jupiter.api.Assertions.*;
import static org.seldalio.userif.BuilderUser.answer;
import static org.seldalio.userif.BuilderUser.answerDialogs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.function.Consumer;
import java.util.jar.JarFile;
import java.util.zip.ZipFile;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.system.DefaultDirectories;
import org.seldalio.system.Directories;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;

/**
 * File > Save to Web and Preview to Web, called as the menu items call them,
 * with the user's answers to the dialogs given from another thread.
 */
class DeployManagerTest {

    /**
     * Replies to the dialogs, read by the answerer installed in startBuilder; menu appends to this
     * queue and expects it to be empty again once its job has run.
     */
    private static final LinkedList<Object> answers = new LinkedList<Object>();
    private static UiManager ui;
    private static File dir;
    /**
     * Whether lib existed is captured when the class loads, before any deploy can create it, so
     * removeLibraryJars deletes only a folder the tests made.
     */
    private static File lib = new File(DefaultDirectories.getInstallDir(), "lib");
    private static boolean libExisted = lib.exists();

    @BeforeAll
    static void startBuilder() throws Exception {
        // A fresh folder under target, created first if absent, is made for each run, so outputs
        // left by an earlier run cannot satisfy the checks.
        dir = Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "deploy").toAbsolutePath().toFile();
        // Each dialog raised from here on is answered from the answers queue.
        answerDialogs(c -> answer(c, answers, new ArrayList<String>()));
        // The builder is built on the event thread, and the setup waits for that to finish before
        // asking for the UiManager.
        SwingUtilities.invokeAndWait(() -> new UserIf(false));
        ui = UiManager.getUiManager();
        // File > New > Ohm's Law, with a slider on the voltage and a display of the current
        menu(() -> ui.createNewInterface("org.seldalio.models.electricity.ohmslaw.OhmsLaw"), JOptionPane.OK_OPTION);
        ModelAccess ma = ui.getActiveInterface().getModelAccess();
        EditHelper editHelper = ui.getEditHelper();
        // Both beans are added, bound and placed in one event-thread job; each setObjectLocation
        // acts on the object that the preceding finishObjectAdd made current, so the calls must
        // stay in this order.
        menu(() -> {
            editHelper.beginObjectAdd("org.seldalio.beans.slider.Slider", ma.getProperty("Voltage"));
            editHelper.finishObjectAdd();
            editHelper.setObjectLocation(editHelper.getCurrentObject(), 20, 30, false);
            editHelper.beginObjectAdd("org.seldalio.beans.digital.Digital", ma.getProperty("Current"));
            editHelper.finishObjectAdd();
            editHelper.setObjectLocation(editHelper.getCurrentObject(), 20, 90, false);
        });
    }

    @AfterAll
    static void removeLibraryJars() {
        // the core and progress jars written into the install directory
        if (!libExisted) UiManager.deleteDir(lib);
    }

    /**
     * The replies are queued before the job starts, because invokeAndWait blocks this thread until
     * the job and any dialogs it raises have finished.
     */
    private static void menu(Runnable job, Object... replies) throws Exception {
        answers.addAll(Arrays.asList(replies));
        SwingUtilities.invokeAndWait(job);
        assertTrue(answers.isEmpty(), "unused answers " + answers);
    }

    private static String text(File f) throws Exception {
        // ISO-8859-1 maps every byte to exactly one char, so any file's bytes can be read this way
        // without decoding errors.
        return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
    }

    @Test
    void saveToWebWritesThePageItsFilesAndTheChosenContentPackage() throws Exception {
        // The loop index is also the combo-box index chosen in the dialog: 0, 1 and 2 each expect
        // their own marker in the manifest, and only 2 expects the extra script files.
        String[] types = {"webcontent\"", "adlcp:scormtype=\"asset\"", "adlcp:scormtype=\"sco\""};
        for (int i = 0; i < types.length; i++) {
            // The dialog lambda below needs an effectively final copy of the loop index.
            final int type = i;
            File web = new File(dir, "web" + i);
            web.mkdirs();
            // Two replies, in order: the base name ohm for the file dialog, then a pane whose
            // message array holds the package-type combo at index 3; it is set to this pass's type
            // and the pane is closed with Create.
            menu(() -> ui.saveCurrentToWeb(), new File(web, "ohm"), (Consumer<JOptionPane>)p -> {
                ((JComboBox)((Object[])p.getMessage())[3]).setSelectedIndex(type);
                p.setValue("Create");
            });
            String page = text(new File(web, "ohm.html"));
            assertTrue(page.contains("archive = \"seldaliocore.jar,OhmsLaw.jar\" name = \"ohm\""));
            assertTrue(page.contains("<param name=\"loadFile\" value=\"ohm.jsm\">"));
            assertTrue(new File(web, "ohm.jsm").exists() && new File(web, "images/jspowered.gif").exists());
            // The page's archive list names the core and model jars; the progress jar is opened as
            // well, and each jar must hold the listed classes.
            try (JarFile model = new JarFile(new File(web, "OhmsLaw.jar"));
                 JarFile core = new JarFile(new File(web, "seldaliocore.jar"));
                 JarFile progress = new JarFile(new File(web, "seldalioprogress.jar"))) {
                assertNotNull(model.getEntry("org/seldalio/models/electricity/ohmslaw/OhmsLaw.class"));
                assertNotNull(core.getEntry("org/seldalio/applet/JSApplet.class"));
                assertNotNull(core.getEntry("org/seldalio/beans/slider/Slider.class"));
                assertNotNull(core.getEntry("org/seldalio/model/access/ModelStatusResources.class"));
                assertNotNull(core.getEntry("org/bouncycastle/crypto/engines/RSAEngine.class"));
                assertNotNull(progress.getEntry("org/seldalio/applet/ProgressApplet.class"));
            }
            String manifest = text(new File(web, IMSPackageHelper.MANIFEST_NAME));
            assertTrue(manifest.contains(types[i]), manifest);
            try (ZipFile zip = new ZipFile(new File(web, "ohm.zip"))) {
                for (String name : new String[]{"imsmanifest.xml", "ohm.html", "ohm.jsm", "OhmsLaw.jar", "seldaliocore.jar", "seldalioprogress.jar"})
                    assertNotNull(zip.getEntry(name), name);
                // Only type 2 puts both script files in the zip and the script tag in the page;
                // for i = 0 or 1 both checks expect false.
                assertEquals(i == 2, zip.getEntry("APIWrapper.js") != null && zip.getEntry("SCOFunctions.js") != null);
            }
            assertEquals(i == 2, page.contains("<script language=javascript src=\"APIWrapper.js\"></script>"));
        }
    }

    @Test
    void previewToWebWritesThePageIntoThePreviewFolder() throws Exception {
        // Previewing is called with no replies queued.
        menu(() -> ui.previewToWeb());
        // Preview1 is the folder expected for the first preview of the run. The page name is not
        // fixed, so the page is found as the only .html file there, and its stem is checked as the
        // loadFile value.
        File preview = new File(Directories.getPreviewDir(), "Preview1");
        String[] pages = preview.list((d, name) -> name.endsWith(".html"));
        assertEquals(1, pages.length);
        String name = pages[0].substring(0, pages[0].length() - ".html".length());
        assertTrue(text(new File(preview, pages[0])).contains("<param name=\"loadFile\" value=\"" + name + ".jsm\">"));
        for (String file : new String[]{name + ".jsm", "OhmsLaw.jar", "seldaliocore.jar", "seldalioprogress.jar"})
            assertTrue(new File(preview, file).exists(), file);
        // Here the ohm.zip package is expected to be absent.
        assertFalse(new File(preview, "ohm.zip").exists());
    }
}
