/*
 * Builds a drawing toolbar whose controls edit the whiteboard properties held by the EditHelper
 * singleton: a rubber-band button, a cancel-add button, a two-square colour button and a
 * fill/unfill drop-down. Clicks run Actions that call into EditHelper, or open a colour dialog,
 * store the chosen colour through setWhiteboardProperties and then rebuild the icons from the
 * stored properties. The icons are small hand-painted classes sized by the toolbar orientation,
 * with greyed copies from ColorFilter for the disabled state. The colour button, the fill menu and
 * both fill actions must exist before updateColorIcons runs.
 */
package org.seldalio.userif;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.border.EtchedBorder;

import org.seldalio.beans.shapes.WhiteboardProperties;

public class DrawingToolbar extends MvToolbar {

    // default location of this toolbar
    public static final String DEFAULT_LOCN = "West";

    /**
     * Taken from the EditHelper singleton; the band and cancel Actions, the colour setters and
     * FillAction all work through this same reference.
     */
    EditHelper
        editHelper = EditHelper.getEditHelper();
    /**
     * Base unit for ColorsIcon: the icon is 3 units square and each colour square 2 units, so 18
     * and 12 pixels with the value 6. MouseHandler also uses it to find where the two squares
     * split.
     */
    private static int ICON_UNIT = 6;
    private FillAction unfillAction;
    private FillAction fillAction;
    private JButton
        rubberBand, cancelAdd, colorsButton;
    /**
     * Sits in its own menu bar; its icon shows the current fill state and is replaced by
     * updateColorIcons and FillAction.
     */
    private JMenu fillMenu;

    // indices into whiteboardPropertyActions array 
    public static final int
        BAND_ACTION = 0, 
        CANCEL_ADD_ACTION = 1, 
        LINE_COLOR_ACTION = 2,
        FILL_COLOR_ACTION = 3,
        FILL_ACTION = 4;

    /**
     * Builds the array only once; later calls see it non-null and keep the existing Actions, so
     * buttons already bound to them stay bound. Slots follow the index constants above.
     */
    private void initWBActions() {
        // initialise Actions for inspector whiteboard commands
        if (whiteboardPropertyActions == null) {
            whiteboardPropertyActions = new Action[5];
            whiteboardPropertyActions[BAND_ACTION] = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    editHelper.addRubberBand();
                }
            };
            whiteboardPropertyActions[CANCEL_ADD_ACTION] = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    editHelper.cancelAdd();
                }
            };
            whiteboardPropertyActions[LINE_COLOR_ACTION] = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    setForegroundColor();
                }
            };
            whiteboardPropertyActions[FILL_COLOR_ACTION] = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    setFillColor();
                }
            };
            whiteboardPropertyActions[FILL_ACTION] = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    // does nothing
                }
            };
        }
    }

    public DrawingToolbar(BaseMenu menu) {
        super(menu);
        vertWrapLimit = 2;
        horizWrapLimit = 2;
    } 

    /**
     * The Actions must exist before the two add methods read them from the array, and the rubber
     * band is added first so it takes the first grid cell.
     */
    protected void createToolbar() {
        vertWrapLimit = 2;
        horizWrapLimit = 2;
        super.createToolbar();
        initWBActions();
        addRubberBandAction();
        addWhiteboardPropertyActions();
    }
    
    protected void readUserPrefs() {
        super.readUserPrefs();
        // provide a default location if unspecified in user prefs
        if (userSelections == null) {
            setAnchor(DEFAULT_LOCN);
        }
    }

    private void addObject(Object o, int verticalWidth, int verticalHeight) {
        addObject(o, verticalWidth,  verticalHeight, 0.0, 0.0);
    }

    /**
     * Gives each object the next grid cell. With orientation 1 objects stack down column 0 using
     * ypos with horizontal fill; otherwise they run along row 0 using xpos with vertical fill, and
     * the two spans and two weights are passed in swapped order. For example addObject(l, 2, 1,
     * 1.0, 1.0) passes spans (2, 1) in the first case and (1, 2) in the second.
     */
    private void addObject(Object o, int verticalWidth, int verticalHeight, double weightx, double weighty) {
        // adjust gridbag position for horiz/vert orientation
        if (calcOrientation() == 1) {
            GridBagHelper.positionObject(this, o, 0, ypos++, 
                        verticalWidth, verticalHeight, weightx, weighty, GridBagConstraints.HORIZONTAL);
        }
        else {
            GridBagHelper.positionObject(this, o, xpos++, 0, 
                            verticalHeight, verticalWidth, weighty, weightx, GridBagConstraints.VERTICAL);
        }        
    }

    /**
     * add(Action) returns the button made for the band Action; its icons are then replaced by a
     * dashed rectangle sized for the current orientation, with a greyed copy for the disabled
     * state.
     */
    void addRubberBandAction() {
        rubberBand = add(whiteboardPropertyActions[BAND_ACTION]);
        rubberBand.setIcon(new BandIcon(Color.black, Color.white, calcOrientation()));
        rubberBand.setDisabledIcon(new BandIcon(ColorFilter.greyColor(Color.black), 
					      ColorFilter.greyColor(Color.white), calcOrientation()));
        rubberBand.setToolTipText("Rubber band");
        addObject(rubberBand, 2, 1);
    }

    /**
     * Reads the current properties once to seed the first icons. Each control is added to the
     * toolbar and then given its grid cell by addObject, so the call order fixes the on-screen
     * order: cancel, colours, fill menu, filler.
     */
    void addWhiteboardPropertyActions() {
        WhiteboardProperties wbp = EditHelper.getEditHelper().getWhiteboardProperties();
        Color
            fg = wbp.getForeground(),
            bg = wbp.getFillColor();
	wbp.getLineWidth();
	boolean
	    fill = wbp.isFillBorder();
		
        // create cancel Add button
        cancelAdd = add(whiteboardPropertyActions[CANCEL_ADD_ACTION]);
        addObject(cancelAdd, 2, 1);
        cancelAdd.setToolTipText("Cancel object addition");

        // create colors selector
        add(colorsButton = new JButton(new ColorsIcon(fg, bg, Color.black)));
        addObject(colorsButton, 2, 1);
        MouseHandler mouseHandler = new MouseHandler(this);
        colorsButton.addMouseListener(mouseHandler);
        colorsButton.setToolTipText("Background and Foreground colour");
        
        // force Cancel Add and Colors Selector to be equal size
        Dimension d = colorsButton.getMinimumSize();
        cancelAdd.setMinimumSize(d);
        
        // create fill/unfill menu
        JMenuBar fm = new JMenuBar();
        fillMenu = new JMenu();
        fillMenu.setIcon(new FillIcon(fg, bg, fill, calcOrientation()));
        fillMenu.setToolTipText("Fill / Unfill");
        fm.add(fillMenu);
        fm.setBorder(new EtchedBorder());
        
        // Both items share FillAction and differ only in the flag; each carries an icon showing
        // its own state.
        fillMenu.add(unfillAction = new FillAction(this, false));
        unfillAction.putValue(Action.SMALL_ICON, new FillIcon(fg, bg, false));
        fillMenu.add(fillAction = new FillAction(this, true));
        fillAction.putValue(Action.SMALL_ICON, new FillIcon(fg, bg, true));
        
        add(fm);
        addObject(fm, 2, 1);
        fm.setMinimumSize(d);  // force Fill/Unfill to match other icons
        
        // fill dead space to line up icons
        JLabel l = new JLabel();
        add(l);
        // The filler is the only object here given weight 1.0, so it takes all spare space and
        // keeps the other controls packed at the start.
        addObject(l, 2, 1, 1.0, 1.0);
        
        // Must stay last: it writes icons onto colorsButton, fillMenu, fillAction and
        // unfillAction, all assigned above.
        updateColorIcons();
    }
    
    /**
     * Opens a modal colour chooser seeded with the current foreground. A null result means the
     * dialog was cancelled and the properties stay as they were; otherwise the colour is stored
     * and the properties are handed back to EditHelper. Icons are rebuilt in both cases.
     */
    protected void setForegroundColor() {
        WhiteboardProperties wbp = editHelper.getWhiteboardProperties();
        Color newColor = wbp.getForeground();
        Color oldColor = editHelper.getWhiteboardProperties().getForeground();
        // A new JFrame that is never shown serves as the dialog parent.
        JFrame jf = new JFrame();
        newColor = JColorChooser.showDialog(jf, "Select foreground colour", oldColor);
        if (newColor != null) {
            wbp.setForeground(newColor);
            editHelper.setWhiteboardProperties(wbp);
        }      
        updateColorIcons();
    }

    /**
     * Same flow as setForegroundColor, applied to the fill colour.
     */
    protected void setFillColor() {
        WhiteboardProperties wbp = editHelper.getWhiteboardProperties();
        Color oldColor = editHelper.getWhiteboardProperties().getFillColor();
        JFrame jf = new JFrame();
        Color mycolor = JColorChooser.showDialog(jf, "Select fill colour", oldColor);
        if (mycolor != null) {
            wbp.setFillColor(mycolor);
            editHelper.setWhiteboardProperties(wbp);
        }
        updateColorIcons();
    }

    /**
     * Builds new icons from the stored properties instead of altering the old ones, so the toolbar
     * shows EditHelper's current values. Disabled variants pass each colour through
     * ColorFilter.greyColor; the fill flag is used unchanged.
     */
    protected void updateColorIcons() {
        WhiteboardProperties wbp = EditHelper.getEditHelper().getWhiteboardProperties();
        Color
            fg = wbp.getForeground(),
            bg = wbp.getFillColor();
        boolean
            fill = wbp.isFillBorder();
        int
            t = Math.min(wbp.getLineWidth(), 5);
        
        t = Math.max(t, 1); // constrain to range 1..5
        colorsButton.setIcon(new ColorsIcon(fg, bg, Color.black));
        colorsButton.setDisabledIcon(new ColorsIcon(ColorFilter.greyColor(fg), ColorFilter.greyColor(bg), 
					    ColorFilter.greyColor(Color.black)));
        fillMenu.setIcon(new FillIcon(fg, bg, fill, calcOrientation()));
        fillMenu.setDisabledIcon(new FillIcon(ColorFilter.greyColor(fg), ColorFilter.greyColor(bg), 
					fill, calcOrientation()));
        fillAction.putValue(Action.SMALL_ICON, new FillIcon(fg, bg, true));
        unfillAction.putValue(Action.SMALL_ICON, new FillIcon(fg, bg, false));
    }
    
    /**
     * Can run before the toolbar is built, so the Actions are created on demand and the colours
     * button and fill menu are null-checked. Of the Actions, only band and cancel-add follow b
     * here; the colours button and fill menu are switched directly.
     */
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        if (whiteboardPropertyActions == null)
            initWBActions();
        if (whiteboardPropertyActions != null) {
            whiteboardPropertyActions[BAND_ACTION].setEnabled(b);
            whiteboardPropertyActions[CANCEL_ADD_ACTION].setEnabled(b);
        }
        if (colorsButton != null)
            colorsButton.setEnabled(b);
        if (fillMenu != null)
            fillMenu.setEnabled(b);
    }

    /**
     * Draws a rectangle outline in the foreground colour, filled with the fill colour when fill is
     * set. Orientation 1 gives a wide 32x8 shape and any other value a tall 8x32 one; the
     * three-argument constructor uses 1.
     */
    class FillIcon extends DrawingIcon {
        boolean fill;
        
        public FillIcon(Color fg, Color bg, boolean fill) {
            this(fg, bg, fill, 1);
        }
        
        public FillIcon(Color fg, Color bg, boolean fill, int orientation) {
            super(fg, bg);
            this.fill = fill;
            if (orientation == 1) {
                width = 32;
                height = 8;
            }
            else {
                width = 8;
                height = 32;
            }
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (fill) {
                g.setColor(bg);
                // Sizes are reduced by one because drawRect covers one pixel more than its width
                // and height, which keeps the outline inside the icon.
                g.fillRect(x, y, width-1, height-1);
            }
            g.setColor(fg);
            g.drawRect(x, y, width-1, height-1);
        }
    }
    
    /**
     * Draws a bar of the given thickness centred vertically in a 32x8 icon; for thickness 2 the
     * bar starts at y + 3.
     */
    class LineIcon extends DrawingIcon {
        int thickness;
        
        public LineIcon(Color fg, Color bg, int thickness) {
            super(fg, bg);
            this.thickness = thickness;
            width = 32;
            height = 8;
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(fg);
            g.fillRect(x, y + (height-thickness)/2, width -1, thickness);
        }
    }
    
    /**
     * Paints two overlapping squares: the fill colour square offset down and right, then the
     * foreground square at the top left drawn over it, each outlined in borderColor. With
     * ICON_UNIT 6 the icon is 18x18, the back square starts at (5, 5), and its outline ends at 17,
     * inside the icon.
     */
    class ColorsIcon extends DrawingIcon {
        Color borderColor;
        
        public ColorsIcon(Color fg, Color bg, Color borderColor) {
            super(fg, bg);
            this.borderColor = borderColor;
            width = 3*ICON_UNIT;
            height = 3*ICON_UNIT;
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y) {
            int t = ICON_UNIT;
            g.setColor(bg);
            g.fillRect(x + t-1, y + t-1, 2*t, 2*t);
            g.setColor(borderColor);
            g.drawRect(x + t-1, y + t-1, 2*t, 2*t);
            g.setColor(fg);
            g.fillRect(x, y, 2*t, 2*t);
            g.setColor(borderColor);
            g.drawRect(x, y, 2*t, 2*t);
        }
    }
    
    /**
     * Paints a dashed rectangle with 3-pixel dashes and 2-pixel gaps, a 5-pixel step. Top dashes
     * start at the left and bottom ones at the right; right-side dashes run down and left-side
     * ones up. In the 32x12 shape that is 32/5 = 6 dashes on top and bottom and 12/5 = 2 per side.
     * The two-argument constructor uses orientation 0, the tall shape.
     */
    class BandIcon extends DrawingIcon {
        public BandIcon(Color fg, Color bg) {
            this(fg, bg, 0);
        }

        public BandIcon(Color fg, Color bg, int orientation) {
            super(fg, bg);
            if (orientation == 1) {
                width = 32;
                height = 12;
            }
            else {
                width = 12;
                height = 32;
            }
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y) {
            int dash = 3,
	        gap = 2,
	        step = dash + gap;
            g.setColor(fg);
            for (int i = 0; i < width/step; i++) {
                g.drawLine(x + i*step, y, x + i*step+dash-1, y);
                g.drawLine(x + width-1 - i*step, y + height - 1, x + width - i*step - dash, y + height - 1);
            }
            for (int i = 0; i < height/step; i++) {
                g.drawLine(x + width - 1, y + i*step, x + width - 1, y + i*step+dash-1);
                g.drawLine(x, y + height-1 - i*step, x, y + height-1 - i*step-dash+1);
            }
        }
    }
    
    /**
     * Splits clicks on the colours button by position: a point left of and above the midpoint
     * shifted by half an ICON_UNIT edits the foreground, anything else the fill colour. For a
     * 30x30 button the limit is (6 + 30) / 2 = 18, so a click at (10, 10) picks foreground and one
     * at (20, 10) picks fill. Clicks are ignored while the toolbar is disabled.
     */
    static class MouseHandler extends MouseAdapter {

	private final DrawingToolbar
	    toolbar;

        MouseHandler(DrawingToolbar toolbar) {
            this.toolbar = toolbar;
        }
        
        public void mouseClicked(MouseEvent e) {
            if (e.getSource() == toolbar.colorsButton && toolbar.isEnabled()) {
                Point mp = e.getPoint();
                // determine which colour button was clicked
                if (mp.x < (ICON_UNIT + toolbar.colorsButton.getWidth())/2 
                     && mp.y < (ICON_UNIT + toolbar.colorsButton.getHeight())/2) {
                    toolbar.setForegroundColor();
                }
                else {
                    toolbar.setFillColor();
                }
            }
        }
    }

    /**
     * Stores its fill flag in the properties, swaps the fill menu icons to match, then hands the
     * properties back to EditHelper. The icons are built through the toolbar instance because
     * FillIcon is an inner class.
     */
    static class FillAction extends AbstractAction {

	boolean
	    fill;
	private final DrawingToolbar
	    toolbar;

        FillAction(DrawingToolbar toolbar, boolean fill) {
	    this.toolbar = toolbar;
            this.fill = fill;
        }
        public void actionPerformed(ActionEvent ae) {
	    WhiteboardProperties wbp = toolbar.editHelper.getWhiteboardProperties();
            Color 
	        fg = wbp.getForeground(),
	        bg = wbp.getFillColor();
            // set fill option
            wbp.setFillBorder(fill);
            toolbar.fillMenu.setIcon(toolbar.new FillIcon(fg, bg, fill, toolbar.calcOrientation()));
            toolbar.fillMenu.setDisabledIcon(toolbar.new FillIcon(ColorFilter.greyColor(fg), 
                             ColorFilter.greyColor(bg), fill,  toolbar.calcOrientation()));
            toolbar.editHelper.setWhiteboardProperties(wbp);
        }
    }

    /**
     * Greys a colour for disabled icons using one GrayFilter created on first use and shared by
     * every call. filterRGB gets position (0, 0) because only the colour matters, and new
     * Color(int) ignores the alpha byte, so the result is opaque.
     */
    static class ColorFilter {
        
	private static GrayFilter
	    grayFilter = null;

        static Color greyColor(Color color) {
            if (grayFilter == null)
                grayFilter = new GrayFilter(true, 50);
            return new Color(grayFilter.filterRGB(0,0,color.getRGB()));
        }
    }

    /**
     * Shared base for the painted icons: holds the two colours and reports width and height, which
     * start at 0 until a subclass constructor sets them.
     */
    abstract class DrawingIcon implements Icon {
        int
	    width,
	    height;

        Color
	    fg,
	    bg;

        public DrawingIcon(Color fg, Color bg) {
            this.fg = fg;
            this.bg = bg;
        }

        public int getIconWidth () {
            return width;
        }
        public int getIconHeight() {
            return height;
        }

        public abstract void paintIcon(Component c, Graphics g, int x, int y);
    }


    /**
     * Five Actions at the index constants above, created by initWBActions.
     */
    private Action[]
        whiteboardPropertyActions;
}
