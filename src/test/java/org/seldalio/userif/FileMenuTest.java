/*
 * Runs File menu actions in a builder started in-process and checks what they write into the
 * install directory and the model and object repositories. A dialog handler installed in
 * startBuilder answers every dialog. menu queues the replies for one action, runs that action on
 * the event thread and requires every reply to be used. asked holds what the dialogs showed, so
 * the tests can check it. Before any test runs, the install directory's top-level names and the
 * bytes of its files under three folders are recorded; restoreInstallDirectory removes what was
 * added and writes back changed or deleted files.
 */
package org.seldalio.userif;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.seldalio.system.DefaultDirectories;
import org.seldalio.userif.repository.ModelRepository;
import org.seldalio.userif.repository.NewMenuHelper;

/**
 * The File menu's imports and archive exports, which write into the install
 * directory: called as the menu items call them, the user's answers given
 * from another thread. The install directory is restored afterwards.
 */
class FileMenuTest {

    /**
     * Only these folders are restored file by file; any other new top-level entry is deleted
     * whole.
     */
    private static final String[] INSTALL_FOLDERS = {"resources", "repository", "modelrep"};
    /**
     * Replies queued by menu and taken in order by the dialog handler; the ones used here are
     * files, option pane callbacks and option values.
     */
    private static final LinkedList<Object> answers = new LinkedList<Object>();
    /**
     * Filled by the dialog handler and cleared at the start of each menu call, so index 0 is the
     * first dialog of that action.
     */
    private static final List<String> asked = new ArrayList<String>();
    /**
     * Original bytes of each regular file under the recorded folders, used to restore files that
     * were changed or deleted.
     */
    private static final Map<Path, byte[]> installFiles = new HashMap<Path, byte[]>();
    /**
     * Top-level names before the tests; any other name found afterwards is deleted.
     */
    private static final List<String> installEntries = new ArrayList<String>();
    private static Path install = Paths.get(DefaultDirectories.getInstallDir());
    private static FileMenu fileMenu;
    private static File dir;

    @BeforeAll
    static void startBuilder() throws Exception {
        // Taken before the builder starts, so anything it writes at startup counts as added.
        installEntries.addAll(Arrays.asList(install.toFile().list()));
        for (String folder : INSTALL_FOLDERS)
            try (Stream<Path> files = Files.walk(install.resolve(folder))) {
                for (Path f : (Iterable<Path>)files::iterator)
                    if (Files.isRegularFile(f)) installFiles.put(f, Files.readAllBytes(f));
            }
        // A fresh directory under target for the sources, class files and archives the tests make;
        // its path appears in the model import's dialog text.
        dir = Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "filemenu").toAbsolutePath().toFile();
        // Installed before the builder is created, so dialogs from then on are answered from the
        // queue.
        BuilderUser.answerDialogs(c -> BuilderUser.answer(c, answers, asked));
        SwingUtilities.invokeAndWait(() -> new UserIf(false));
        fileMenu = UiManager.getUiManager().fileMenu;
    }

    @AfterAll
    static void restoreInstallDirectory() throws Exception {
        // Top-level entries added since the snapshot are deleted with all their contents.
        for (String entry : install.toFile().list())
            if (!installEntries.contains(entry)) delete(install.resolve(entry));
        for (String folder : INSTALL_FOLDERS)
            try (Stream<Path> files = Files.walk(install.resolve(folder))) {
                // Reverse order visits children before parents, so a folder is checked after its
                // contents; it is deleted only if it is not the folder root and not recorded, and
                // is either a file or now empty.
                for (Path f : (Iterable<Path>)files.sorted(Comparator.reverseOrder())::iterator)
                    if (!installFiles.containsKey(f) && !f.equals(install.resolve(folder))
                            && (Files.isRegularFile(f) || f.toFile().list().length == 0)) Files.delete(f);
            }
        // Recorded files that are missing or changed are written back, recreating parent folders,
        // e.g. the two property files one test deletes.
        for (Map.Entry<Path, byte[]> f : installFiles.entrySet())
            if (!Files.exists(f.getKey()) || !Arrays.equals(f.getValue(), Files.readAllBytes(f.getKey()))) {
                Files.createDirectories(f.getKey().getParent());
                Files.write(f.getKey(), f.getValue());
            }
    }

    private static void delete(Path p) throws Exception {
        try (Stream<Path> files = Files.walk(p)) {
            // Deepest paths first, since Files.delete fails on a non-empty directory.
            for (Path f : (Iterable<Path>)files.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }

    // chooses a menu item as the user does, giving the answers to its dialogs
    private static void menu(int action, Object... replies) throws Exception {
        // Cleared so the assertions index only this action's dialogs; answers needs no clearing,
        // since leftovers already fail the previous call.
        asked.clear();
        answers.addAll(Arrays.asList(replies));
        // Runs the action at that index with a null event and waits until it returns, while the
        // handler answers its dialogs.
        SwingUtilities.invokeAndWait(() -> fileMenu.getActions()[action].actionPerformed(null));
        // Fails if the action showed fewer dialogs than replies were given.
        assertTrue(answers.isEmpty(), "unused answers " + answers);
    }

    // ticks the classes with the given label in the archive's selection dialog
    private static Consumer<JOptionPane> select(String label) {
        return p -> {
            // The selection dialog's message is an array whose third element is a scroll pane
            // holding one check box per class.
            JPanel boxes = (JPanel)((JScrollPane)((Object[])p.getMessage())[2]).getViewport().getView();
            for (Component box : boxes.getComponents())
                ((JCheckBox)box).setSelected(((JCheckBox)box).getText().equals(label));
            // Gives the pane the OK value, as if OK were pressed.
            p.setValue(JOptionPane.OK_OPTION);
        };
    }

    @Test
    void importModelAddsACompiledModelClassToTheNewMenu() throws Exception {
        File source = new File(dir, "imported/ImportedModel.java");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), ("package imported;\n"
                + "public class ImportedModel extends org.seldalio.model.MainSimClass {\n"
                + "  public double x;\n"
                + "  public ImportedModel() { super(100); registerProperty(\"X\", \"x\", 2); }\n"
                + "}\n").getBytes());
        // Compiled with the test's class path so the superclass resolves; run returns 0 on
        // success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", System.getProperty("java.class.path"), source.getPath()));

        // Three replies: the compiled class file, the menu label typed into an input pane, then OK
        // for the final dialog.
        menu(FileMenu.IMPORT_MODEL_ACTION, new File(dir, "imported/ImportedModel.class"),
                (Consumer<JOptionPane>)p -> { p.setInputValue("Imported Model"); p.setValue(JOptionPane.OK_OPTION); },
                JOptionPane.OK_OPTION);
        assertTrue(asked.get(1).contains("imported.ImportedModel was imported from, " + dir.getPath()), asked.get(1));
        assertTrue(ModelRepository.getRepository().contains("imported.ImportedModel"));
        assertEquals("Imported Model", ModelRepository.getRepository().getMenuLabel("imported.ImportedModel"));
        assertTrue(NewMenuHelper.getMenuHelper().contains("imported.ImportedModel"));
        // The import records the class in newmenu.properties and creates its property file under
        // modelrep.
        assertTrue(new String(Files.readAllBytes(install.resolve("resources/newmenu.properties"))).contains("imported.ImportedModel"));
        assertTrue(Files.exists(install.resolve("modelrep/imported/ImportedModel.properties")));
    }

    @Test
    void exportedArchivesImportTheirModelsAndObjectsIntoTheRepositories() throws Exception {
        // Each export ticks one class by its label and is given a file name without extension; the
        // checks below expect a .jsa file.
        menu(FileMenu.EXPORT_MODEL_ARCH_ACTION, select("Timer Test"), new File(dir, "models"));
        menu(FileMenu.EXPORT_OBJECT_ARCH_ACTION, select("Slider"), new File(dir, "objects"));
        try (JarFile models = new JarFile(new File(dir, "models.jsa"));
             JarFile objects = new JarFile(new File(dir, "objects.jsa"))) {
            assertNotNull(models.getEntry("org/seldalio/model/util/timer/TimeTester.class"));
            assertNotNull(models.getEntry("modelrep/org/seldalio/model/util/timer/TimeTester.properties"));
            // The models archive also carries the New menu file.
            assertNotNull(models.getEntry(NewMenuHelper.MENU_NAME));
            assertNotNull(objects.getEntry("org/seldalio/beans/slider/Slider.class"));
            assertNotNull(objects.getEntry("repository/org/seldalio/beans/slider/Slider.properties"));
        }

        // an install without them takes their repository entries and classes
        Path timer = install.resolve("modelrep/org/seldalio/model/util/timer/TimeTester.properties");
        Path slider = install.resolve("repository/org/seldalio/beans/slider/Slider.properties");
        // Deleting the two property files leaves the install without these entries; the restore
        // step writes them back afterwards.
        Files.delete(timer);
        Files.delete(slider);
        // Importing with OK recreates the property file, and the first dialog names the class the
        // archive holds.
        menu(FileMenu.IMPORT_MODEL_ARCH_ACTION, new File(dir, "models.jsa"), JOptionPane.OK_OPTION);
        assertTrue(asked.get(0).contains("org.seldalio.model.util.timer.TimeTester"), asked.get(0));
        menu(FileMenu.IMPORT_OBJECT_ARCH_ACTION, new File(dir, "objects.jsa"), JOptionPane.OK_OPTION);
        assertTrue(asked.get(0).contains("org.seldalio.beans.slider.Slider"), asked.get(0));
        assertTrue(new String(Files.readAllBytes(timer)).contains("menu.label=Timer Test"));
        assertTrue(new String(Files.readAllBytes(slider)).contains("menu.label=Slider"));
        // Importing objects also puts the class file under the install directory.
        assertTrue(Files.exists(install.resolve("org/seldalio/beans/slider/Slider.class")));
    }

    @Test
    void importPatchInstallsThePatchFiles() throws Exception {
        File patch = new File(dir, "patch.zip");
        // A patch is a zip whose entry paths are relative to the install directory.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(patch))) {
            zip.putNextEntry(new ZipEntry("resources/patched.txt"));
            zip.write("patched".getBytes());
            zip.closeEntry();
        }
        menu(FileMenu.IMPORT_PATCH_ACTION, patch, JOptionPane.OK_OPTION);
        // The message reports the count of installed files, one here.
        assertTrue(asked.get(0).contains("1 files were installed"), asked.get(0));
        assertEquals("patched", new String(Files.readAllBytes(install.resolve("resources/patched.txt"))));
    }
}
