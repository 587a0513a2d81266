package org.seldalio.model.interop.iu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.seldalio.userif.BuilderUser.set;
import static org.seldalio.userif.BuilderUser.waitFor;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.net.URL;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.seldalio.applet.AppletHostPage;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;

/**
 * An IU-SCORM interface saved to the web and run in the applet host: the
 * model state the learner left is saved into the IU VLE exchange (its
 * stand-in) when the page is closed, and comes back when the page is opened
 * again.
 */
public class IuScormHelperTest {

	@TempDir
	Path dir;

	@Test
	public void stateLeftOnClosingThePageComesBackOnOpeningItAgain() throws Exception {
		// In the builder: Ohm's law with the IU-SCORM helper and a voltage slider, saved to the web
		EventQueue.invokeAndWait(() -> new UserIf(false));
		UiManager ui = UiManager.getUiManager();
		EventQueue.invokeLater(() -> ui.createNewInterface("org.seldalio.models.electricity.ohmslaw.OhmsLaw"));
		EventQueue.invokeAndWait(waitFor("Interface Properties (metadata)")::dispose);
		EventQueue.invokeAndWait(() -> {
			ModelAccess ma = ui.getActiveInterface().getModelAccess();
			set(ma, "Assessment helper name", "org.seldalio.model.interop.iu.IuScormHelper");
			// beginObjectAdd and finishObjectAdd together place a slider bound to Voltage, then it
			// is moved to 20, 30.
			EditHelper editHelper = ui.getEditHelper();
			editHelper.beginObjectAdd("org.seldalio.beans.slider.Slider", ma.getProperty("Voltage"));
			editHelper.finishObjectAdd();
			editHelper.setObjectLocation(editHelper.getCurrentObject(), 20, 30, false);
		});
		File html = new File(dir.toFile(), "ohm.html");
		// Writes the page for the active interface next to its files in the temporary folder.
		AppletHostPage.saveToWeb(html);
		URL url = html.toURI().toURL();

		// the learner sets the voltage with the slider, then closes the page
		AppletHostPage page = new AppletHostPage(url);
		Component slider = page.find("org.seldalio.beans.slider.Slider");
		// A click near the bottom middle of the slider is expected to move Voltage away from 0.
		AppletHostPage.click(slider, slider.getWidth() / 2, slider.getHeight() - 5);
		Object voltage = page.getValue("Voltage", 0.0);
		assertNotEquals(0.0, voltage);
		// Closing the page is when the learner's state is saved to the exchange.
		page.close();

		// and opens it again: the interface file still holds 0 V
		page = new AppletHostPage(url);
		// The value must match the one set before closing, not the 0 V kept in the file.
		assertEquals(voltage, page.getValue("Voltage", 0.0));
		page.close();
	}
}
