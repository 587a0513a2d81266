package org.seldalio.print;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/**
 * How File > Print lays an interface on the pages: scaled to the imageable
 * width, one page per strip of one imageable height.
 */
public class JSPrintableTest {

	@Test
	public void interfaceIsScaledToPageWidthAndCutIntoPageStrips() throws Exception {
		// 400 x 1000: red down to y = 800, blue below
		JPanel panel = new JPanel() {
			protected void paintComponent(Graphics g) {
				g.setColor(Color.RED);
				g.fillRect(0, 0, 400, 800);
				g.setColor(Color.BLUE);
				g.fillRect(0, 800, 400, 200);
			}
		};
		panel.setSize(400, 1000);
		Paper paper = new Paper();
		paper.setSize(300, 400);
		// An imageable area of 200 x 300 at offset 50, 50 inside a 300 x 400 page.
		paper.setImageableArea(50, 50, 200, 300);
		PageFormat format = new PageFormat();
		format.setPaper(paper);

		JSPrintable printable = new JSPrintable(panel, format);
		// Scale = imageable width / panel width = 200 / 400 = 0.5.
		printable.scaleToFitX();

		// scale 0.5: 500 high on pages 300 high
		assertEquals(2, printable.getNumberOfPages());
		BufferedImage page = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 300, 400);
		// Page index 1 is the second page; 300 page units of offset at scale 0.5 is 600 interface
		// pixels.
		assertEquals(Printable.PAGE_EXISTS, printable.getPrintable(1).print(g, printable.getPageFormat(1), 1));
		// the second page starts at y = 600 of the interface
		assertEquals(Color.RED.getRGB(), page.getRGB(245, 55));
		// Page y 200 is interface y 600 + 300 = 900, in the blue band.
		assertEquals(Color.BLUE.getRGB(), page.getRGB(245, 200));
		// Page x 255 lies beyond the imageable right edge at 250, so it stays white.
		assertEquals(Color.WHITE.getRGB(), page.getRGB(255, 200));
		// Page y 300 is interface y 1100, past the panel's 1000, so it stays white.
		assertEquals(Color.WHITE.getRGB(), page.getRGB(150, 300));
		// Index 2 is past the last of the two pages.
		assertEquals(Printable.NO_SUCH_PAGE, printable.print(g, format, 2));
	}
}
