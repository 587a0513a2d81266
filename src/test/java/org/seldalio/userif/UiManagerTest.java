/*
 * Drives the builder's File menu jobs on UiManager end to end: creating, saving, reopening,
 * reverting and closing interfaces, importing interfaces and beans, loading model state, writing
 * images, page setup, printing and editing interface properties. Each job goes through menu, which
 * queues the user's replies, runs the job to its end on the event thread and then requires every
 * reply to have been used. The hook installed at startup hands those replies to the dialogs the
 * job opens and records what was asked. The UiManager, EditHelper, reply queue and output
 * directory are static and shared by all tests. Most tests start from newOhmsLaw, whose slider
 * position, bindings and high resistance are what later assertions read back.
 */
package org.seldalio.userif;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.xerces.parsers.DOMParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.TriggerManager;
import org.seldalio.userif.overlay.Overlay;
import org.seldalio.userif.overlay.OverlayControl;
import org.seldalio.userif.overlay.OverlayTable;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The File menu's jobs on interfaces, called as the menu items call them, with
 * the user's answers to the dialogs given from another thread.
 */
class UiManagerTest {

    /**
     * Fully qualified class of the Ohm's Law model that newOhmsLaw and several tests build
     * interfaces from.
     */
    private static final String OHMS_LAW = "org.seldalio.models.electricity.ohmslaw.OhmsLaw";

    // the user's answers, in turn: a File for a file chooser (null cancels),
    // a value or a Consumer<JOptionPane> for a message dialog
    private static final LinkedList<Object> answers = new LinkedList<Object>();
    /**
     * Filled by BuilderUser.answer while a job runs and cleared by each menu call, so it holds
     * only what the last job asked. Tests match its first entry against a dialog's text and, for
     * Save All, count its entries.
     */
    private static final List<String> asked = new ArrayList<String>();
    private static UiManager ui;
    private static EditHelper editHelper;
    /**
     * Every file the tests save, write or read lands in this directory. It is absolute, so the
     * File replies given to file choosers are full paths.
     */
    private static File dir;

    /**
     * The dialog hook is installed before the builder window is made. UserIf is built on the event
     * thread, and ui and editHelper are read only after that construction has finished.
     */
    @BeforeAll
    static void startBuilder() throws Exception {
        // createDirectories makes target if it is missing and returns it. createTempDirectory then
        // adds a new directory with a uimanager prefix, so two runs never share files.
        dir = Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "uimanager").toAbsolutePath().toFile();
        // Hands each container the hook is given to answer below.
        BuilderUser.answerDialogs(c -> answer(c));
        SwingUtilities.invokeAndWait(() -> new UserIf(false));
        ui = UiManager.getUiManager();
        editHelper = ui.getEditHelper();
    }

    /**
     * A String[] reply stands for buttons to press in one window, and it is used only when every
     * label has a button there. For example {"Landscape", "OK"} in the page setup window presses
     * Landscape and then OK. A window with only one of the two leaves the reply at the head of the
     * queue and is passed on to BuilderUser.answer.
     */
    private static boolean answer(Container c) {
        if (answers.peek() instanceof String[] && c instanceof Window) {
            // buttons to press in turn, e.g. those of the print dialog
            List<AbstractButton> buttons = new ArrayList<AbstractButton>();
            // BuilderUser.button gives null for a missing label here, so a partial match just
            // leaves the list shorter than the labels.
            for (String label : (String[])answers.peek())
                if (BuilderUser.button(c, label) != null) buttons.add(BuilderUser.button(c, label));
            // The reply leaves the queue before the buttons are clicked, in label order.
            if (buttons.size() == ((String[])answers.peek()).length) {
                answers.poll();
                for (AbstractButton b : buttons) b.doClick();
                return true;
            }
        }
        // Files, option values and Consumer replies, and any String[] not matched above, go to the
        // shared answerer with the same queue and asked list.
        return BuilderUser.answer(c, answers, asked);
    }

    // runs a menu job on the event thread as the menu does, the user giving the answers
    private static void menu(Runnable job, Object... replies) throws Exception {
        // Replies are appended behind any still queued. Once the job returns, all of them must
        // have been used, so a reply whose dialog never came fails the test. For example,
        // YES_OPTION followed by a File expects a question and then a file chooser.
        asked.clear();
        answers.addAll(Arrays.asList(replies));
        SwingUtilities.invokeAndWait(job);
        assertTrue(answers.isEmpty(), "unused answers " + answers);
    }

    // File > New > Ohm's Law with a slider on the voltage, a digital display of
    // the current, and the resistance set high from the Action menu
    private static InterfaceFrame newOhmsLaw() throws Exception {
        // createNewInterface opens a dialog that is answered OK, and the new frame is then the
        // active interface read below.
        menu(() -> ui.createNewInterface(OHMS_LAW), JOptionPane.OK_OPTION);
        InterfaceFrame frame = ui.getActiveInterface();
        ModelAccess ma = frame.getModelAccess();
        menu(() -> {
            // beginObjectAdd with a property binds the new bean to it, and finishObjectAdd places
            // it. The following setObjectLocation moves that bean through getCurrentObject, which
            // gives the slider x 20 that the revert test expects back.
            editHelper.beginObjectAdd("org.seldalio.beans.slider.Slider", ma.getProperty("Voltage"));
            editHelper.finishObjectAdd();
            editHelper.setObjectLocation(editHelper.getCurrentObject(), 20, 30, false);
            editHelper.beginObjectAdd("org.seldalio.beans.digital.Digital", ma.getProperty("Current"));
            editHelper.finishObjectAdd();
            editHelper.setObjectLocation(editHelper.getCurrentObject(), 20, 90, false);
            // A fresh model reads Resistance 0.0. After action 1 the saved state carries 100.0, as
            // the import test expects when it loads that state.
            ma.invokeActionMethod(1);
        });
        return frame;
    }

    /**
     * Matches on the simple class name, so a bean is found whatever its package. It gives the
     * first match, or null when there is none, which the unknown-bean test relies on.
     */
    private static Component bean(InterfaceFrame frame, String simpleName) {
        for (Component c : frame.getPanelComponents())
            if (c.getClass().getSimpleName().equals(simpleName)) return c;
        return null;
    }

    // the user drags the slider to x, editing the interface
    private static void move(InterfaceFrame frame, int x) throws Exception {
        menu(() -> {
            // The frame is made active and the slider the edit component before the move. Only x
            // changes, and y stays 30; for x 60 the saved XML then carries x ="60".
            ui.setActiveInterface(frame);
            Component slider = bean(frame, "Slider");
            editHelper.setEditComponent(slider);
            editHelper.setObjectLocation(slider, x, 30, true);
        });
    }

    /**
     * ISO-8859-1 maps each byte to one char and back. The text can therefore be compared whole
     * and, once edited, written back with the same charset without changing any other byte.
     */
    private static String text(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "ISO-8859-1");
    }

    @Test
    void saveAsWritesBothFilesAndOpenReadsEitherBackAsSaved() throws Exception {
        // Builds on newOhmsLaw an interface that holds a panel colour, a trigger condition, an
        // overlay bound to that condition and a Digital inside the overlay.
        InterfaceFrame frame = newOhmsLaw();
        ModelAccess ma = frame.getModelAccess();
        menu(() -> {
            ((Component)frame.getEditClient()).setBackground(new Color(200, 220, 240));
            ModelPropertyInterface r = ma.getProperty("Resistance");
            // The expression names the property by its tag in the form P["tag"]. The expression,
            // tag, name and gid arrays line up by index, with one entry each here. With Resistance
            // at 100 after newOhmsLaw, tag>50 holds.
            String tag = "P[\"" + TriggerManager.createFmpTag(r) + "\"]";
            TriggerCondition tc = new TriggerCondition("RHigh", tag + ">50", new String[]{tag},
                    new String[]{r.getName()}, new String[]{r.getGid()});
            tc.setModelAccess(ma);
            tc.createStructure();
            ma.getTriggerManager().addTriggerCondition(tc);
            // While the overlay panel is shown, the overlay control's New button adds an Overlay
            // bean to the frame. The Digital added next lands inside that overlay, as the
            // assertion after the job checks. The search reaches only buttons one container below
            // the content pane.
            editHelper.overlayPanelVis(true);
            for (Component c : OverlayControl.getInstance().getContentPane().getComponents())
                if (c instanceof Container)
                    for (Component b : ((Container)c).getComponents())
                        if (b instanceof JButton && ((JButton)b).getText().equals("New")) ((JButton)b).doClick();
            Overlay overlay = (Overlay)bean(frame, "Overlay");
            overlay.setOpaque(true);
            overlay.setBackground(Color.yellow);
            overlay.setTriggerCondition(tc);
            editHelper.beginObjectAdd("org.seldalio.beans.digital.Digital", ma.getProperty("Voltage"));
            editHelper.finishObjectAdd();
            editHelper.setObjectLocation(editHelper.getCurrentObject(), 200, 40, false);
            editHelper.overlayPanelVis(false);
        });
        assertEquals(1, ((Overlay)bean(frame, "Overlay")).getComponents().length);

        // A single chooser reply names first.jsm, and the assertion below shows first.jsxml is
        // written beside it with the same base name.
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "first.jsm"));
        assertTrue(new File(dir, "first.jsm").exists() && new File(dir, "first.jsxml").exists());
        // Saving clears the edited flag that newOhmsLaw and the additions set.
        assertFalse(frame.isWasEdited());
        // the XML is valid against the DTD it carries (the reader validates)
        List<String> invalid = new ArrayList<String>();
        DOMParser parser = new DOMParser();
        // With validation on, DTD violations are reported through error, which only records them,
        // so parsing finishes and the list collects them all. A file that is not well-formed still
        // throws, because DefaultHandler's fatalError rethrows.
        parser.setFeature("http://xml.org/sax/features/validation", true);
        parser.setErrorHandler(new DefaultHandler() {
            public void error(SAXParseException e) { invalid.add(e.getMessage()); }
        });
        parser.parse(new File(dir, "first.jsxml").toURI().toString());
        assertEquals(new ArrayList<String>(), invalid);

        // each read back, saved again under another name, gives the same interface
        for (String saved : new String[]{"first.jsm", "first.jsxml"}) {
            // The first pass closes the original frame and the second closes the one opened from
            // first.jsm. Each of them is unedited at that point.
            menu(() -> ui.closeCurrentInterface());
            menu(() -> ui.openInterfaceFile(), new File(dir, saved));
            InterfaceFrame opened = ui.getActiveInterface();
            assertNotSame(frame, opened);
            ModelAccess oma = opened.getModelAccess();
            // assertSame demands that the bean be bound to the very property object of the newly
            // opened model, and the same goes for the overlay's RHigh condition below.
            assertSame(oma.getProperty("Voltage"), ((SimpleBeanInterface)bean(opened, "Slider")).getModelProperty());
            assertSame(oma.getTriggerManager().getTriggerCondition("RHigh"),
                    ((Overlay)bean(opened, "Overlay")).getTriggerCondition());
            assertFalse(opened.isWasEdited());
            // The copy name swaps the dot for a dash, so first.jsxml gives copy-first-jsxml.jsm
            // and copy-first-jsxml.jsxml. That XML must equal first.jsxml character for character.
            menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "copy-" + saved.replace('.', '-') + ".jsm"));
            assertEquals(text("first.jsxml"), text("copy-" + saved.replace('.', '-') + ".jsxml"), saved);
        }
        menu(() -> ui.closeCurrentInterface());
    }

    @Test
    void anOverlayTitleWithQuotesAndAnAmpersandIsReadBackAndAnUnknownBeanIsLeftOut() throws Exception {
        // The title is typed through the overlay table's cell editor as a user would type it. The
        // interface is then saved, closed and opened from its XML file.
        InterfaceFrame frame = newOhmsLaw();
        menu(() -> {
            editHelper.overlayPanelVis(true);
            BuilderUser.button(OverlayControl.getInstance(), "New").doClick();
            // the user double-clicks the overlay's title in the table, types the new one and presses Enter
            OverlayTable table = (OverlayTable)BuilderUser.find(OverlayControl.getInstance(), c -> c instanceof OverlayTable);
            table.setRowSelectionInterval(0, 0);
            table.editCellAt(0, 0);
            JTextField title = (JTextField)table.getEditorComponent();
            // A press with a click count of 2 is the double-click on the editor field.
            // postActionEvent below acts as Enter and puts the typed text into the overlay.
            title.dispatchEvent(new MouseEvent(title, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
            title.setText("Say \"hi\" & go");
            title.postActionEvent();
            editHelper.overlayPanelVis(false);
        });
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "quoted.jsm"));
        menu(() -> ui.closeCurrentInterface());
        menu(() -> ui.openInterfaceFile(), new File(dir, "quoted.jsxml"));
        // An empty asked shows that the open raised no dialog, so the quotes and ampersand were
        // read back without error.
        assertEquals(new ArrayList<String>(), asked);
        InterfaceFrame opened = ui.getActiveInterface();
        assertNotSame(frame, opened);
        assertEquals("Say \"hi\" & go", ((Overlay)bean(opened, "Overlay")).getTitle());
        menu(() -> ui.closeCurrentInterface());

        // a bean whose class was renamed in the file is left out, the rest is read
        Files.write(new File(dir, "unknown.jsxml").toPath(), text("quoted.jsxml")
                .replace("org.seldalio.beans.digital.Digital", "org.seldalio.beans.digital.Gone").getBytes("ISO-8859-1"));
        // The copy of quoted.jsxml differs only in the Digital's class name. Opening it must ask
        // nothing and bring back the Slider and the Overlay without any Digital.
        menu(() -> ui.openInterfaceFile(), new File(dir, "unknown.jsxml"));
        assertEquals(new ArrayList<String>(), asked);
        opened = ui.getActiveInterface();
        assertNotNull(bean(opened, "Slider"));
        assertNotNull(bean(opened, "Overlay"));
        assertNull(bean(opened, "Digital"));
        menu(() -> ui.closeCurrentInterface());
    }

    @Test
    void saveRewritesTheFileAndSaveAllAsksForEachEditedInterface() throws Exception {
        // Save on a named interface rewrites its file, while Save All then handles one named and
        // one untitled edited interface.
        InterfaceFrame saved = newOhmsLaw();
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "quick.jsm"));
        move(saved, 60);
        menu(() -> ui.saveCurrentInterface());
        assertTrue(text("quick.jsxml").contains("x =\"60\""));
        assertFalse(saved.isWasEdited());

        // a new interface is saved under a name the user chooses
        InterfaceFrame untitled = newOhmsLaw();
        move(saved, 70);
        assertTrue(saved.isWasEdited() && untitled.isWasEdited());
        // One Yes to All reply covers both edited interfaces, and a single chooser reply, all.jsm,
        // names the untitled one. asked ends with one entry.
        menu(() -> ui.saveAllInterfaces(), "Yes to All", new File(dir, "all.jsm"));
        assertEquals(1, asked.size());
        assertTrue(text("quick.jsxml").contains("x =\"70\""));
        assertTrue(new File(dir, "all.jsm").exists());
        assertFalse(saved.isWasEdited() || untitled.isWasEdited());
        // Each frame is made active before closeCurrentInterface, which is how the close is aimed
        // at it.
        menu(() -> ui.setActiveInterface(untitled));
        menu(() -> ui.closeCurrentInterface());
        menu(() -> ui.setActiveInterface(saved));
        menu(() -> ui.closeCurrentInterface());
    }

    @Test
    void saveAllKeepsTheActiveInterfaceCurrent() throws Exception {
        // Two saved interfaces are edited, and Save All runs first with a active and then with b.
        // Each time the active interface afterwards is checked by its file name.
        InterfaceFrame a = newOhmsLaw();
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "allA.jsm"));
        InterfaceFrame b = newOhmsLaw();
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "allB.jsm"));
        // whichever is saved last, the one the user works in stays current
        for (InterfaceFrame active : new InterfaceFrame[]{a, b}) {
            move(a, 110);
            move(b, 120);
            menu(() -> ui.setActiveInterface(active));
            menu(() -> ui.saveAllInterfaces(), "Yes to All");
            assertFalse(a.isWasEdited() || b.isWasEdited());
            assertEquals(active.getFileName(), ui.getActiveInterface().getFileName());
        }
        for (InterfaceFrame frame : new InterfaceFrame[]{a, b}) {
            menu(() -> ui.setActiveInterface(frame));
            menu(() -> ui.closeCurrentInterface());
        }
    }

    @Test
    void closeAsksToSaveOnlyAnEditedInterface() throws Exception {
        InterfaceFrame saved = newOhmsLaw();
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "close.jsm"));
        // An unedited, saved interface closes with no reply and leaves asked empty.
        menu(() -> ui.closeCurrentInterface());
        assertTrue(asked.isEmpty());
        assertTrue(saved.isClosed());

        menu(() -> ui.openInterfaceFile(), new File(dir, "close.jsm"));
        InterfaceFrame frame = ui.getActiveInterface();
        move(frame, 80);
        // Cancel at the save question leaves the frame open and visible.
        menu(() -> ui.closeCurrentInterface(), JOptionPane.CANCEL_OPTION);
        assertTrue(asked.get(0).contains("Do you want to save the changes you made to close.jsm"));
        assertTrue(frame.isVisible());
        // Yes is followed by a file chooser reply, here close.jsm again, and the file then holds
        // the moved x 80.
        menu(() -> ui.closeCurrentInterface(), JOptionPane.YES_OPTION, new File(dir, "close.jsm"));
        assertFalse(frame.isVisible());
        assertTrue(text("close.jsxml").contains("x =\"80\""));
    }

    @Test
    void openingAnEditedOpenInterfaceOffersToRevertToTheSavedOne() throws Exception {
        newOhmsLaw();
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "revert.jsm"));
        InterfaceFrame frame = ui.getActiveInterface();
        move(frame, 90);
        // Opening the file of an open, edited interface asks whether to revert. Yes replaces the
        // frame with one read from disk, so the slider is back at x 20 rather than the unsaved 90.
        menu(() -> ui.openInterfaceFile(), new File(dir, "revert.jsm"), JOptionPane.YES_OPTION);
        assertEquals("[Do you want to revert to the saved revert.jsm?]", asked.get(0));
        InterfaceFrame reverted = ui.getActiveInterface();
        assertNotSame(frame, reverted);
        assertEquals(20, bean(reverted, "Slider").getX());
        menu(() -> ui.closeCurrentInterface());
    }

    @Test
    void aReadOnlyFileIsSavedUnderANewName() throws Exception {
        newOhmsLaw();
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "readonly.jsm"));
        InterfaceFrame frame = ui.getActiveInterface();
        File readOnly = new File(dir, "readonly.jsm");
        // The length before the edit shows below that the read-only file was not rewritten.
        long written = readOnly.length();
        readOnly.setWritable(false);
        // the system administrator may write any file
        assumeFalse(readOnly.canWrite(), "read-only files are writable for " + System.getProperty("user.name"));
        move(frame, 100);
        // The read-only message is answered OK, and then a chooser takes writable.jsm. The edit
        // goes to the new file and the frame takes its path.
        menu(() -> ui.saveCurrentInterface(), JOptionPane.OK_OPTION, new File(dir, "writable.jsm"));
        assertTrue(asked.get(0).contains("readonly.jsm is a read only file"));
        assertEquals(written, readOnly.length());
        assertTrue(text("writable.jsxml").contains("x =\"100\""));
        assertTrue(frame.getFilePath().endsWith("writable.jsm"));
        menu(() -> ui.closeCurrentInterface());
    }

    @Test
    void importAddsASavedInterfacesBeansAndLoadsASavedModelState() throws Exception {
        newOhmsLaw();
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "import.jsm"));
        menu(() -> ui.closeCurrentInterface());

        // The target is a fresh Ohm's Law interface whose model still reads Resistance 0.0, and it
        // is saved as into.jsm before the import.
        menu(() -> ui.createNewInterface(OHMS_LAW), JOptionPane.OK_OPTION);
        InterfaceFrame target = ui.getActiveInterface();
        ModelAccess ma = target.getModelAccess();
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "into.jsm"));
        // Importing adds the two beans of import.jsm, bound to the target's own properties, and
        // marks the target edited, but model values are left alone.
        menu(() -> ui.importInterfaceFile(), new File(dir, "import.jsm"));
        assertEquals(2, target.getPanelComponents().length);
        assertTrue(target.isWasEdited());
        assertSame(ma.getProperty("Current"), ((SimpleBeanInterface)bean(target, "Digital")).getModelProperty());
        assertEquals(0.0, ((Number)ma.getProperty("Resistance").getValue()).doubleValue());

        // Loading the saved state is what brings Resistance to 100.0. The value is polled every 50
        // ms for up to 5 seconds, so the check allows it to arrive after the job returns.
        menu(() -> ui.loadModelState(), new File(dir, "import.jsm"));
        long end = System.currentTimeMillis() + 5000;
        while (((Number)ma.getProperty("Resistance").getValue()).doubleValue() != 100.0 && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertEquals(100.0, ((Number)ma.getProperty("Resistance").getValue()).doubleValue());
        // The import left the target edited, and its save question is answered No.
        menu(() -> ui.closeCurrentInterface(), JOptionPane.NO_OPTION);
    }

    @Test
    void closeAfterImportingAModelStateLeavesNoWindowMenuItem() throws Exception {
        newOhmsLaw();
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "state.jsm"));
        // Saving the same frame again as ohm1.jsm moves its path away from state.jsm, the file
        // whose state is then loaded.
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "ohm1.jsm"));
        InterfaceFrame frame = ui.getActiveInterface();
        menu(() -> ui.loadModelState(), new File(dir, "state.jsm"));
        menu(() -> ui.closeCurrentInterface());
        // The Window menu sits at index 6 and its items are named by file path. After the close,
        // each item's name must still be a key of openInterfaces, so no item is left for the
        // closed frame.
        assertTrue(frame.isClosed());
        // the Window menu keeps an item for each open interface only
        for (Component item : ui.getManagedInterface().getJMenuBar().getMenu(6).getMenuComponents())
            assertTrue(ui.openInterfaces.containsKey(item.getName()), item.getName());
    }

    @Test
    void aFailedModelStateImportKeepsTheWindowMenuItem() throws Exception {
        newOhmsLaw();
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "kept.jsm"));
        InterfaceFrame frame = ui.getActiveInterface();
        String path = frame.getFilePath();
        // The chooser names a file that does not exist, and the error message is answered OK.
        menu(() -> ui.loadModelState(), new File(dir, "missing.jsm"), JOptionPane.OK_OPTION);
        assertTrue(asked.get(0).contains("can't find file"), asked.toString());
        // The failed load leaves the frame's path, and the Window menu item named by that path, as
        // they were.
        assertEquals(path, frame.getFilePath());
        assertTrue(Arrays.stream(ui.getManagedInterface().getJMenuBar().getMenu(6).getMenuComponents())
                .anyMatch(item -> frame.getFilePath().equals(item.getName())));
        menu(() -> ui.setActiveInterface(frame));
        menu(() -> ui.closeCurrentInterface());
    }

    @Test
    void anXmlFileThatCannotBeReadLeavesTheOpenInterfaceCurrent() throws Exception {
        InterfaceFrame frame = newOhmsLaw();
        File broken = new File(dir, "broken.jsxml");
        // An unclosed start tag is not well-formed XML, so this .jsxml cannot be parsed.
        Files.write(broken.toPath(), "<interface".getBytes());
        // This item count of the menu at index 4 is compared after each failed read, to show that
        // the menu gained nothing from the broken file.
        int actions = ui.getManagedInterface().getJMenuBar().getMenu(4).getMenuComponentCount();
        menu(() -> ui.createInterface(broken.getPath()), JOptionPane.OK_OPTION);
        assertTrue(asked.get(0).contains("could not be read"), asked.toString());
        assertSame(frame, ui.getActiveInterface());
        assertEquals(actions, ui.getManagedInterface().getJMenuBar().getMenu(4).getMenuComponentCount());
        assertTrue(ui.getManagedInterface().getJMenuBar().getMenu(5).isEnabled(), "the Object menu");
        // the same for a model file
        File brokenModel = new File(dir, "broken.jsm");
        Files.write(brokenModel.toPath(), "interface".getBytes());
        // The plain-text .jsm also uses up one OK reply, so its failure shows a dialog too.
        menu(() -> ui.createInterface(brokenModel.getPath()), JOptionPane.OK_OPTION);
        assertSame(frame, ui.getActiveInterface());
        assertEquals(actions, ui.getManagedInterface().getJMenuBar().getMenu(4).getMenuComponentCount());
        assertTrue(ui.getManagedInterface().getJMenuBar().getMenu(5).isEnabled(), "the Object menu");
        // newOhmsLaw left the frame edited, and its save question is answered No.
        menu(() -> ui.closeCurrentInterface(), JOptionPane.NO_OPTION);
    }

    @Test
    void anotherModelsStateOpensBesideTheInterfaceWhenTheUserSaysYes() throws Exception {
        // A Waves interface is saved and closed first, so its state file exists when the Ohm's Law
        // interface loads it.
        menu(() -> ui.createNewInterface("org.seldalio.models.interference.waves.Waves"), JOptionPane.OK_OPTION);
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "waves.jsm"));
        menu(() -> ui.closeCurrentInterface());
        InterfaceFrame ohm = newOhmsLaw();
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "ohm2.jsm"));
        // The state comes from a different model, so a question is asked. Yes opens waves.jsm as a
        // second interface, and the Ohm's Law one keeps its path.
        menu(() -> ui.loadModelState(), new File(dir, "waves.jsm"), JOptionPane.YES_OPTION);
        assertTrue(asked.get(0).contains("The import model and the current model are different"), asked.toString());
        InterfaceFrame waves = ui.getActiveInterface();
        assertNotSame(ohm, waves);
        assertTrue(ohm.getFilePath().endsWith("ohm2.jsm"), ohm.getFilePath());
        assertTrue(waves.getFilePath().endsWith("waves.jsm"), waves.getFilePath());
        for (InterfaceFrame frame : new InterfaceFrame[]{ohm, waves})
            assertSame(frame, ui.openInterfaces.get(frame.getFilePath()));
        for (InterfaceFrame frame : new InterfaceFrame[]{ohm, waves}) {
            menu(() -> ui.setActiveInterface(frame));
            menu(() -> ui.closeCurrentInterface());
            assertTrue(frame.isClosed());
        }
    }

    @Test
    void anExportedBeanIsImportedIntoAnotherInterface() throws Exception {
        InterfaceFrame source = newOhmsLaw();
        // The slider is made the edit component so that saveCurrentBean writes it. The chooser
        // name slider comes out as slider.mvb.
        menu(() -> editHelper.setEditComponent(bean(source, "Slider")));
        menu(() -> ui.saveCurrentBean(), new File(dir, "slider"));
        assertTrue(new File(dir, "slider.mvb").exists());

        menu(() -> ui.createNewInterface(OHMS_LAW), JOptionPane.OK_OPTION);
        InterfaceFrame target = ui.getActiveInterface();
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "beaninto.jsm"));
        // openBean adds the bean to the active target and binds it to the target model's Voltage.
        menu(() -> ui.openBean(), new File(dir, "slider.mvb"));
        assertEquals(1, target.getPanelComponents().length);
        assertTrue(target.isWasEdited());
        assertSame(target.getModelAccess().getProperty("Voltage"),
                ((SimpleBeanInterface)bean(target, "Slider")).getModelProperty());
        // The first close takes the edited target. The second takes the source, still edited from
        // newOhmsLaw, and both save questions are answered No.
        menu(() -> ui.closeCurrentInterface(), JOptionPane.NO_OPTION);
        menu(() -> ui.closeCurrentInterface(), JOptionPane.NO_OPTION);
    }

    @Test
    void saveImageAndSaveThumbnailWriteJpegsOfTheInterface() throws Exception {
        InterfaceFrame frame = newOhmsLaw();
        // Each job takes one chooser reply naming its JPEG. The full image is the panel's size,
        // and the thumbnail's longer side is THUMB_SIZE.
        menu(() -> ui.saveImage(), new File(dir, "image.jpg"));
        menu(() -> ui.saveThumbnailImage(), new File(dir, "thumb.jpg"));
        Component panel = (Component)frame.getEditClient();
        BufferedImage image = ImageIO.read(new File(dir, "image.jpg"));
        assertEquals(panel.getWidth(), image.getWidth());
        assertEquals(panel.getHeight(), image.getHeight());
        BufferedImage thumb = ImageIO.read(new File(dir, "thumb.jpg"));
        assertEquals(InterfaceFrame.THUMB_SIZE, Math.max(thumb.getWidth(), thumb.getHeight()));
        menu(() -> ui.closeCurrentInterface(), JOptionPane.NO_OPTION);
    }

    /** The machine's printer: it prints the pages as images. */
    static class PaperPrinter implements PrintService {
        /**
         * This list is static, so pages from every job of any instance gather in one list. The
         * print test checks that it is not empty and reads its first page.
         */
        static List<BufferedImage> pages = new ArrayList<BufferedImage>();
        /**
         * The format of the last page printed.
         */
        static PageFormat printedFormat;
        /**
         * Jobs handle Pageable print data only, and each page is drawn onto a white RGB image at
         * one pixel per unit of its page format. Any failure, including print data that is not
         * Pageable, is thrown as a PrintException.
         */
        public DocPrintJob createPrintJob() {
            return new DocPrintJob() {
                public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
                    try {
                        Pageable pageable = (Pageable)doc.getPrintData();
                        for (int i = 0; i < pageable.getNumberOfPages(); i++) {
                            printedFormat = pageable.getPageFormat(i);
                            // The casts truncate the page size, so for example a width of 841.9
                            // gives an image 841 pixels wide.
                            BufferedImage page = new BufferedImage((int)printedFormat.getWidth(), (int)printedFormat.getHeight(), BufferedImage.TYPE_INT_RGB);
                            Graphics2D g = page.createGraphics();
                            g.setColor(Color.white);
                            // The page is filled white first, so areas the Printable leaves
                            // undrawn read as paper.
                            g.fillRect(0, 0, page.getWidth(), page.getHeight());
                            pageable.getPrintable(i).print(g, printedFormat, i);
                            g.dispose();
                            pages.add(page);
                        }
                    } catch (Exception e) { throw new PrintException(e); }
                }
                public PrintService getPrintService() { return PaperPrinter.this; }
                public PrintJobAttributeSet getAttributes() { return new HashPrintJobAttributeSet(); }
                public void addPrintJobListener(PrintJobListener listener) { }
                public void removePrintJobListener(PrintJobListener listener) { }
                public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) { }
                public void removePrintJobAttributeListener(PrintJobAttributeListener listener) { }
            };
        }
        public String getName() { return "Paper"; }
        public PrintServiceAttributeSet getAttributes() { return new HashPrintServiceAttributeSet(); }
        public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) { return null; }
        /**
         * PrinterJob hands service-formatted pageable or printable data to a service, so these two
         * flavors let this service be used for printing.
         */
        public DocFlavor[] getSupportedDocFlavors() { return new DocFlavor[]{DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE}; }
        public boolean isDocFlavorSupported(DocFlavor flavor) { return Arrays.asList(getSupportedDocFlavors()).contains(flavor); }
        /**
         * Only orientation and media can be set, with portrait and landscape orientations and ISO
         * A4 paper.
         */
        public Class<?>[] getSupportedAttributeCategories() { return new Class<?>[]{OrientationRequested.class, Media.class}; }
        public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
            return category == OrientationRequested.class || category == Media.class;
        }
        public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
            return category == OrientationRequested.class ? OrientationRequested.PORTRAIT : category == Media.class ? MediaSizeName.ISO_A4 : null;
        }
        public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
            return category == OrientationRequested.class ? new OrientationRequested[]{OrientationRequested.PORTRAIT, OrientationRequested.LANDSCAPE}
                    : category == Media.class ? new Media[]{MediaSizeName.ISO_A4} : null;
        }
        /**
         * Every attribute value is accepted, and a null unsupported set means that none is
         * rejected.
         */
        public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) { return true; }
        public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) { return null; }
        public ServiceUIFactory getServiceUIFactory() { return null; }
        public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) { }
        public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) { }
    }

    @Test
    void pageSetupAndPrintPrintTheInterfacePanel() throws Exception {
        // Registering the service adds it to the services that javax.print lookups return, so the
        // builder's print jobs can reach it.
        PrintServiceLookup.registerService(new PaperPrinter());
        InterfaceFrame frame = newOhmsLaw();
        menu(() -> ((Component)frame.getEditClient()).setBackground(new Color(200, 40, 40)));
        // The page setup job presses Landscape then OK, and the print job below presses Print.
        // Each String[] is cast to Object so it goes in as one reply rather than being spread over
        // the varargs.
        menu(() -> ui.pageSetupCurrent(), (Object)new String[]{"Landscape", "OK"});
        menu(() -> ui.printCurrent(), (Object)new String[]{"Print"});
        assertFalse(PaperPrinter.pages.isEmpty());
        assertEquals(PageFormat.LANDSCAPE, PaperPrinter.printedFormat.getOrientation());
        // the top of the page shows the panel's background, not the frame's title bar
        PageFormat format = PaperPrinter.printedFormat;
        // The sampled point lies 90% across the printable width and 5 units below its top, and it
        // must carry the panel's red. OR-ing with 0xff000000 sets full alpha, as Color.getRGB has.
        int rgb = PaperPrinter.pages.get(0).getRGB((int)(format.getImageableX() + format.getImageableWidth() * 0.9),
                (int)format.getImageableY() + 5);
        assertEquals(new Color(200, 40, 40).getRGB(), rgb | 0xff000000);
        menu(() -> ui.closeCurrentInterface(), JOptionPane.NO_OPTION);
    }

    @Test
    void propertiesAreEditedAndSavedWithTheInterface() throws Exception {
        InterfaceFrame frame = newOhmsLaw();
        menu(() -> ui.saveCurrentInterfaceAs(), new File(dir, "props.jsm"));
        // The Consumer gets the properties dialog's JOptionPane. The sixth element of its message
        // array is the field whose text is read back at META_TITLE, and setting the value to OK
        // ends the dialog as the OK button would.
        menu(() -> ui.editProperties(), (Consumer<JOptionPane>)p -> {
            ((JTextField)((Object[])p.getMessage())[5]).setText("Ohm's law for year 9");
            p.setValue(JOptionPane.OK_OPTION);
        });
        assertTrue(frame.isWasEdited());
        // Save is given no reply and writes props.jsm again, which the reopen below reads.
        menu(() -> ui.saveCurrentInterface());
        menu(() -> ui.closeCurrentInterface());
        menu(() -> ui.openInterfaceFile(), new File(dir, "props.jsm"));
        assertEquals("Ohm's law for year 9",
                ((String[])ui.getActiveInterface().getProperties())[PropertiesEditHelper.META_TITLE]);
        menu(() -> ui.closeCurrentInterface());
    }
}
