/*
 * Runs the genBeanInfo tool's main on TabSlider, selects every property, method and event set in
 * its lists and presses Generate. The text from the output window is saved through a FileDialog
 * that a helper thread answers. The saved source must equal the text area, compile against the
 * test class path and load as a BeanInfo whose modelProperty uses ModelPropertyEditor and whose
 * first event set is interfaceUpdate. Last, the save-names generator runs with every entry
 * selected, and the start of its output is compared.
 */
package org.seldalio.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.List;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.seldalio.beans.editors.ModelPropertyEditor;

/**
 * BeanInfo and save names generated for TabSlider (no BeanInfo of its own; its model
 * property, other properties, methods and its event set chosen): the BeanInfo compiles,
 * gives the model property the model property editor and is saved into the chosen folder.
 */
public class genBeanInfoTest {

	/**
	 * Selects each item in turn; on a multi-select list this leaves all of them selected.
	 */
	private static void selectAll(List list) {
		for (int i = 0; i < list.getItemCount(); i++)
			list.select(i);
	}

	/**
	 * Dispatches an ActionEvent on the event thread and waits until the button's listeners return.
	 */
	private static void press(Button button) throws Exception {
		SwingUtilities.invokeAndWait(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel())));
	}

	@Test
	public void generateBeanInfoAndSaveNames() throws Exception {
		SwingUtilities.invokeAndWait(() -> genBeanInfo.main(new String[] { "org.seldalio.beans.slider.TabSlider" }));
		genBeanInfo gbi = null;
		// The last genBeanInfo window found is used; if there is none, gbi stays null and the next
		// line throws.
		for (Window w : Window.getWindows())
			if (w instanceof genBeanInfo)
				gbi = (genBeanInfo) w;
		selectAll(gbi.pdList);
		selectAll(gbi.mdList);
		selectAll(gbi.esdList);
		press(gbi.generateButton);

		// the BeanInfo text, saved as the user names it in the file dialog
		File dir = new File("target/beaninfo/org/seldalio/beans/slider").getAbsoluteFile();
		// The folder follows the package path of the generated BeanInfo.
		dir.mkdirs();
		File source = new File(dir, "TabSliderBeanInfo.java");
		// Deleted first so the read below can only see what the save wrote.
		source.delete();
		genBeanOutput output = gbi.outputGenerator;
		// The save blocks while the modal FileDialog is shown, so this thread polls every 50 ms,
		// up to 200 times (10 s), fills in the folder and file name and hides the dialog, which
		// lets the save go on with that choice.
		new Thread(() -> {
			try {
				for (int n = 0; n < 200; n++, Thread.sleep(50))
					for (Window w : Window.getWindows())
						if (w instanceof FileDialog && w.isShowing()) {
							FileDialog fd = (FileDialog) w;
							fd.setDirectory(dir.getPath());
							fd.setFile("TabSliderBeanInfo.java");
							fd.setVisible(false);
							return;
						}
			} catch (InterruptedException e) {
			}
		}).start();
		press(output.saveButton);
		// The file must match the text area character for character.
		assertEquals(output.ta.getText(), Files.readString(source.toPath()));

		File classes = new File("target/beaninfo-classes");
		// javac returns 0 on success; the class path is the test's own, so the seldalio types
		// resolve.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
			"-nowarn", "-Xlint:none", "-cp", System.getProperty("java.class.path"), "-d", classes.getPath(), source.getPath()));
		// The loader's parent is the system class loader, so ModelPropertyEditor resolves to the
		// same class the test compares with.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() })) {
			BeanInfo info = (BeanInfo) loader.loadClass("org.seldalio.beans.slider.TabSliderBeanInfo").getDeclaredConstructor().newInstance();
			PropertyDescriptor modelProperty = null;
			for (PropertyDescriptor pd : info.getPropertyDescriptors())
				if (pd.getName().equals("modelProperty"))
					modelProperty = pd;
			assertEquals(ModelPropertyEditor.class, modelProperty.getPropertyEditorClass());
			// Index 0 assumes the generated BeanInfo lists at least one event set.
			assertEquals("interfaceUpdate", info.getEventSetDescriptors()[0].getName());
		}

		// save names: the model property apart from the others
		press(gbi.genSaveButton);
		// The save-names generator the button just set up.
		genBeanSave save = gbi.saveGenerator;
		selectAll(save.selectionList);
		press(save.generateButton);
		String text = save.ta.getText();
		// The output uses CRLF line ends and lists the model property names in fmptmp apart from
		// the rest; the cut ends just after "columnIndex", which is 14 characters including its
		// quotes and comma.
		assertEquals("  String[] fmptmp = {\"modelProperty\",\r\n    \"value\"};\r\n  fmpSaveNames = fmptmp;\r\n"
			+ "  String[] normaltmp = {\"columnIndex\",", text.substring(0, text.indexOf("\"columnIndex\",") + 14));
	}
}
