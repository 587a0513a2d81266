/*
 * Round-trips a Vector holding a string and a double array through the string form and checks it
 * decodes intact, then checks that a File run through either the string pair or the byte-zip pair
 * decodes to null.
 */
package org.seldalio.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The zipped, hex-encoded form in which PASS-IT and IU-SCORM keep a model state.
 */
public class StringSerializeTest {

	@Test
	public void objectSurvivesStringForm() {
		Vector state = new Vector();
		state.addElement("Voltage");
		state.addElement(new double[] { 1.5, 2.5 });
		String s = StringSerialize.stringSerializeObject(state);
		// The encoded text must be non-empty and hold only lowercase hex digits.
		assertTrue(s.matches("[0-9a-f]+"));
		Vector back = (Vector) StringSerialize.stringDeserializeObject(s);
		assertEquals("Voltage", back.elementAt(0));
		// Reading the second element shows array contents survive, not just the type.
		assertEquals(2.5, ((double[]) back.elementAt(1))[1]);
	}

	@Test
	public void aClassTheBuilderDoesNotSaveIsRefused() {
		File foreign = new File("notes.txt");
		assertNull(StringSerialize.stringDeserializeObject(StringSerialize.stringSerializeObject(foreign)));
		assertNull(StringSerialize.byteUnzip(StringSerialize.byteZip(foreign)));
	}
}
