package org.seldalio.print;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints a component (an interface or its drawing panel) on one or more
 * pages. The component may be scaled to the imageable width of the page;
 * it is then cut into strips of one page height, one strip per page.
 */
public class JSPrintable implements Printable, JSPageable {

    private Component component;
    private PageFormat format;
    private double scale = 1.0;
    private int numberOfPages;

    public JSPrintable(Component component, PageFormat format) {
        this.component = component;
        this.format = format;
        countPages();
    }

    /**
     * Scale the component so that its width fills the imageable width of the page.
     */
    public void scaleToFitX() {
        scale = format.getImageableWidth() / component.getWidth();
        countPages();
    }

    private void countPages() {
        double height = component.getHeight() * scale;
        numberOfPages = Math.max(1, (int) Math.ceil(height / format.getImageableHeight()));
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public PageFormat getPageFormat(int pageIndex) {
        return format;
    }

    public Printable getPrintable(int pageIndex) {
        return this;
    }

    /**
     * Paint the strip of the component that falls on the given page.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) {
        if (pageIndex >= numberOfPages) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pf.getImageableX(), pf.getImageableY());
        g2.clipRect(0, 0, (int) pf.getImageableWidth(), (int) pf.getImageableHeight());
        g2.scale(scale, scale);
        g2.translate(0, -pageIndex * pf.getImageableHeight() / scale);
        component.printAll(g2);
        return PAGE_EXISTS;
    }
}
