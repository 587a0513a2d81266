/*
 * A draggable slider component that maps an integer value onto a thumb position along a horizontal
 * or vertical bar, with an optional title-and-value text band above the bar. The value can follow
 * a bound model property, and the lower and upper limits can each follow a further model property;
 * handleModelUpdate routes each change to setValue, setMinModel or setMaxModel. Range, size, font
 * and orientation setters all end in setPixelMinMax, setTitlePositions and setValue, which keeps
 * the cached pixel range, text positions and thumb pixel in step. Mouse press, drag and release
 * turn the pointer position back into a value in HandleMouse, and Motion wraps that value in a
 * MapStore and fires an InterfaceUpdateEvent to every registered listener.
 */
package org.seldalio.beans.slider;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.util.Vector;

import org.seldalio.beans.support.BeanPropertyHelper;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;
import org.seldalio.beans.support.SimpleBeanSupport;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.SystemColor;

public class Slider extends SimpleBeanSupport implements SimConst, ModelUpdateListener {

    static final long serialVersionUID = 527554602938920735L;

    private static final int THUMB_SIZE = 14;
    /**
     * Per-instance half-width of the thumb in pixels; the drawn thumb is 2 * thumbSize + 1 wide,
     * centred on pixel.
     */
    private int thumbSize = THUMB_SIZE;

    private static final int BUFFER = 2;
    private static final int TEXT_HEIGHT = 18;
    private static final int TEXT_BUFFER = 3;

    private static final int DEFAULT_WIDTH = 190;
    /**
     * With THUMB_SIZE 14 this gives a bar height of 20; the constructor adds the text band height
     * on top.
     */
    private static final int DEFAULT_HEIGHT = THUMB_SIZE * 2 - 8;
    /**
     * 14 * 2 + 2 * 2 + 2 = 34 pixels, used by setWidth when a negative width is given.
     */
    private static final int MIN_WIDTH = THUMB_SIZE * 2 + BUFFER * 2 + 2;   // note 2, not 1 (ends of thumb)
    private static final int MIN_HEIGHT = TEXT_BUFFER * 2;
    private static final int DEFAULT_MIN = 0;
    private static final int DEFAULT_MAX = 100;

    /**
     * Created lazily by addInterfaceUpdateListener; stays null until the first listener is added.
     */
    private transient Vector listeners = null;
    /**
     * Type code of the bound model property, passed to MapStore in Motion; reset to 12 when the
     * property is cleared.
     */
    private transient int fmpType = 12;

    protected int value;
    /**
     * Displayed value text, which can differ from value: the double and String overloads of
     * setValue keep the unrounded text.
     */
    protected String str_value;
    protected ModelPropertyInterface modelMax = null;
    protected ModelPropertyInterface modelMin = null;
    /**
     * pixel is the thumb centre along the bar axis; pixelMin and pixelMax bound it and are
     * recomputed by setPixelMinMax.
     */
    int pixel, pixelMin, pixelMax;
    Color slashColor;
    /**
     * minModel and maxModel hold the limits read from modelMin and modelMax; while those are
     * bound, setMin and setMax copy them instead of using their arguments.
     */
    protected int max, min, minModel, maxModel;
    protected int titlePosition, valuePosition, tlheight;
    protected Font titleFont;
    protected FontMetrics fm;
    protected Font valueFont;
    protected FontMetrics vfm;
    protected Color backgroundColor = null;
    protected Color textColor = null;
    protected Color valueTextColor = null;
    protected Color barColor = null;
    protected Color thumbColor = null;
    protected boolean showTitle = true;
    protected boolean alignHorizontal = true;
    protected boolean invertScale = false;
    protected boolean flatBar = false;

    /**
     * True between a handled press and the release; while set, handleModelUpdate ignores model
     * changes so the model cannot pull the thumb away mid-drag.
     */
    protected boolean mouseDown = false;
    protected boolean sendOnMousePress = true;
    protected boolean sendOnMouseRelease = true;
    protected boolean sendOnMouseMotion = true;

    public Slider() {
        // Max is set before min so that setMin compares against a max of 100 rather than the
        // default 0, which would trigger the swap branch.
        setMax(DEFAULT_MAX);
        setMin(DEFAULT_MIN);
        // The title font is set before the value font because setTitleFont only repaints while vfm
        // is still null, whereas setValueFont calls adjustSize, and setTlheight inside it needs
        // both font metrics.
        setTitleFont(new Font("Dialog", Font.BOLD, 12));
        setValueFont(new Font("Dialog", Font.PLAIN, 12));
        tlheight = fm.getHeight() + fm.getLeading();
        // Width leaves room for the title and value text plus 80 pixels; this setSize also
        // computes the first real pixel range through the override below.
        setSize(fm.stringWidth(title) + vfm.stringWidth(str_value) + 80, DEFAULT_HEIGHT + tlheight);
        setBackgroundColor(SystemColor.getTitleFrameColor());
        setThumbColor(SystemColor.getTextNumFontColor());
        setBarColor(SystemColor.getNumHighColor());
        slashColor = SystemColor.getTitleFrameColor();
        setTextColor(SystemColor.getTextNumFontColor());
        valueTextColor = SystemColor.getTextNumFontColor();
        // Called after setSize so the thumb is placed with the pixel range that setSize just
        // computed.
        setValue(min);
        setResizable(true);
        String[] fmptmp = {"modelProperty", "modelMin", "modelMax"};
        // fmpSaveNames and normalSaveNames are inherited; they list the model-bound and plain
        // properties by bean property name.
        fmpSaveNames = fmptmp;
        String[] normaltmp = {"min", "barColor", "slashColor", "backgroundColor", "titleFont", "textColor",
                "thumbColor", "max", "editHelp", "title", "resizable", "userHelp", "valueTextColor", "valueFont",
                "showTitle", "alignHorizontal", "invertScale", "flatBar", "thumbSize", "sendOnMousePress",
                "sendOnMouseRelease", "sendOnMouseMotion"};
        normalSaveNames = normaltmp;
    }

    public void setThumbColor(Color color) {
        thumbColor = color;
        repaint();
    }

    public Color getThumbColor() {
        return thumbColor;
    }

    public void setBarColor(Color color) {
        barColor = color;
        repaint();
    }

    public Color getBarColor() {
        return barColor;
    }

    public void setValueTextColor(Color color) {
        valueTextColor = color;
        repaint();
    }

    public Color getValueTextColor() {
        return valueTextColor;
    }

    public void setBackgroundColor(Color color) {
        backgroundColor = color;
        repaint();
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setTextColor(Color color) {
        textColor = color;
        repaint();
    }

    public Color getTextColor() {
        return textColor;
    }

    public void setSlashColor(Color color) {
        slashColor = color;
        repaint();
    }

    public Color getSlashColor() {
        return slashColor;
    }

    public void setModelMax(ModelPropertyInterface fmp) {
        // The old listener is detached first so that rebinding does not leave a stale subscription
        // on the previous property.
        if ((modelMax != null) && (ma != null)) {
            ma.removeModelUpdateListener(modelMax, this);
        }
        if (fmp != null) {
            modelMax = fmp;
            ma.addModelUpdateListener(modelMax, this);
            // The model value is read through its text form, parsed as a double and truncated, so
            // 42.9 becomes a maximum of 42.
            setMaxModel(new Double(modelMax.getValue().toString()).intValue());
        } else {
            modelMax = null;
            // With modelMax now null, setMaxModel falls back to setMax using the plain default of
            // 100.
            setMaxModel(DEFAULT_MAX);
        }
    }

    public ModelPropertyInterface getModelMax() {
        return modelMax;
    }

    /**
     * If the new maximum is below the model minimum, the two are swapped;
     * if they are equal, the maximum is raised by one.
     */
    public void setMaxModel(int maxValue) {
        // Example: minModel 50 and a new max of 20 swap to minModel 20, maxModel 50; setMin then
        // copies minModel because modelMin is bound.
        maxModel = maxValue;
        if (modelMin != null) {
            if (minModel > maxModel) {
                // change min to match max
                int t = maxModel;
                maxModel = minModel;
                minModel = t;
                setMin(minModel);
            } else if (minModel == maxModel) {
                maxModel++;
            }
        }
        setMax(maxModel);
    }

    public void setModelMin(ModelPropertyInterface fmp) {
        if ((modelMin != null) && (ma != null)) {
            ma.removeModelUpdateListener(modelMin, this);
        }
        if (fmp != null) {
            modelMin = fmp;
            ma.addModelUpdateListener(modelMin, this);
            // Same text-to-double-to-int conversion as setModelMax, so fractional model limits are
            // truncated.
            setMinModel(new Double(modelMin.getValue().toString()).intValue());
        } else {
            modelMin = null;
            setMinModel(DEFAULT_MIN);
        }
    }

    public ModelPropertyInterface getModelMin() {
        return modelMin;
    }

    /**
     * If the new minimum is above the model maximum, the two are swapped;
     * if they are equal, the minimum is lowered by one.
     */
    public void setMinModel(int minValue) {
        // Example: maxModel 10 and a new min of 10 are equal, so minModel becomes 9, keeping max -
        // min non-zero for the pixel mapping.
        minModel = minValue;
        if (modelMax != null) {
            if (maxModel < minModel) {
                // change max to match min
                int t = minModel;
                minModel = maxModel;
                maxModel = t;
                setMax(maxModel);
            } else if (maxModel == minModel) {
                minModel--;
            }
        }
        setMin(minModel);
    }

    public void setMin(int minValue) {
        if (modelMin != null) {
            min = minModel;
        } else {
            // Unbound case: a min above max swaps them, for example min 80 against max 20 gives
            // min 20 and max 80; an equal min is lowered by one.
            min = minValue;
            if (getMax() < min) {
                // change max to match min
                int t = min;
                min = getMax();
                max = t;
            } else if (getMax() == min) {
                min--;
            }
        }
        // Re-applying the current value moves the thumb to the pixel matching the new range
        // without changing the value itself.
        setValue(getValue());
        setTitlePositions();
    }

    public int getMin() {
        return min;
    }

    public void setMax(int maxValue) {
        if (modelMax != null) {
            max = maxModel;
        } else {
            // Unbound case: example min 10 with setMax(5) gives max 10 and min 5; setMax(10)
            // against min 10 gives max 11.
            max = maxValue;
            if (getMin() > max) {
                // change min to match max
                int t = max;
                max = getMin();
                min = t;
            } else if (getMin() == max) {
                max++;
            }
        }
        setValue(getValue());
        setTitlePositions();
    }

    public int getMax() {
        return max;
    }

    public void setTitleFont(Font titleFont) {
        this.titleFont = titleFont;
        // Only adjusts the size once the value metrics exist too, since setTlheight reads both fm
        // and vfm.
        fm = getFontMetrics(titleFont);
        if (vfm != null) {
            adjustSize();
        } else {
            repaint();
        }
    }

    public Font getTitleFont() {
        return titleFont;
    }

    public void setValueFont(Font valueFont) {
        this.valueFont = valueFont;
        vfm = getFontMetrics(valueFont);
        adjustSize();
    }

    public Font getValueFont() {
        return valueFont;
    }

    public void setThumbSize(int w) {
        thumbSize = w;
        // The usable pixel range shrinks or grows with the thumb, so it is recomputed before
        // repainting.
        setPixelMinMax();
        repaint();
    }

    public int getThumbSize() {
        return thumbSize;
    }

    public void setInvertScale(boolean b) {
        invertScale = b;
        // Re-applying the value recomputes pixel from the opposite end of the bar.
        setValue(getValue());
    }

    public boolean isInvertScale() {
        return invertScale;
    }

    public void setAlignHorizontal(boolean b) {
        if (alignHorizontal != b) {
            alignHorizontal = b;
            // Swaps width and height so a wide horizontal slider becomes a tall vertical one;
            // setSize then recomputes the pixel range for the new axis.
            setSize(height, width);
            repaint();
        }
    }

    public boolean isAlignHorizontal() {
        return alignHorizontal;
    }

    public void setShowTitle(boolean b) {
        showTitle = b;
        setTlheight();
        // Re-applying the current bounds runs this class's setBounds, which zeroes tlheight when
        // the title is hidden and recomputes pixel range, text positions and thumb.
        setBounds(getBounds());
        repaint();
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setFlatBar(boolean b) {
        if (flatBar != b) {
            flatBar = b;
            repaint();
        }
    }

    public boolean isFlatBar() {
        return flatBar;
    }

    public boolean isSendOnMousePress() {
        return sendOnMousePress;
    }

    public void setSendOnMousePress(boolean b) {
        // At least one of the three send flags always stays true: turning this one off while the
        // other two are already off is refused and it is forced back on.
        if (sendOnMouseRelease || sendOnMouseMotion || b) {
            sendOnMousePress = b;
        } else {
            // don't allow all false values
            sendOnMousePress = true;
        }
    }

    public boolean isSendOnMouseRelease() {
        return sendOnMouseRelease;
    }

    public void setSendOnMouseRelease(boolean b) {
        // Same rule as setSendOnMousePress: the last remaining true flag cannot be cleared.
        if (sendOnMousePress || sendOnMouseMotion || b) {
            sendOnMouseRelease = b;
        } else {
            // don't allow all false values
            sendOnMouseRelease = true;
        }
    }

    public boolean isSendOnMouseMotion() {
        return sendOnMouseMotion;
    }

    public void setSendOnMouseMotion(boolean b) {
        // Same rule again, applied to drag events.
        if (sendOnMousePress || sendOnMouseRelease || b) {
            sendOnMouseMotion = b;
        } else {
            // don't allow all false values
            sendOnMouseMotion = true;
        }
    }

    public void setModelProperty(ModelPropertyInterface fmp) {
        super.setModelProperty(fmp);
        String fmpName = "Not Assigned";
        if (fmp != null) {
            fmpName = fmp.getName();
            // The type is kept for Motion, which builds a MapStore of this type when the slider is
            // moved.
            fmpType = fmp.getType();
        } else {
            fmpType = 12;
            // With no property bound, the thumb returns to the minimum.
            setValue(min);
        }
    }

    public void setSavedModelProperties(BeanPropertyHelper[] savedModelProperties) {
        super.setSavedModelProperties(savedModelProperties);
        // The limits are set directly, not through setMin and setMax, so no swap, title
        // repositioning or thumb update happens here.
        min = Integer.MIN_VALUE;
        max = Integer.MAX_VALUE;
    }

    public void setValue(ModelPropertyInterface fmp) {
        if (fmp != null) {
            // The model value goes through its text form so the displayed text keeps any
            // fractional part.
            setValue(String.valueOf(fmp.getValue()));
        } else {
            setValue(min);
        }
    }

    public void setValue(int num) {
        // display_pos clamps only the thumb position; value and its text keep the out-of-range
        // number.
        int display_pos = num;
        value = num;
        str_value = String.valueOf(num);
        if (value < min) {
            display_pos = min;
        } else if (value > max) {
            display_pos = max;
        }
        if (value != min) {
            if (invertScale) {
                // Example with min 0, max 100, pixelMin 16, pixelMax 173: value 50 gives round(0.5
                // * 157) = 79, so pixel 95 normally or 173 - 79 = 94 when inverted.
                pixel = pixelMax - (int) Math.round(Math.abs((double) (display_pos - min) / (max - min))
                        * (pixelMax - pixelMin));
            } else {
                pixel = (int) (Math.round(Math.abs((double) (display_pos - min) / (max - min))
                        * (pixelMax - pixelMin)) + pixelMin);
            }
        } else {
            if (invertScale) {
                pixel = pixelMax;
            } else {
                pixel = pixelMin;
            }
        }
        repaint();
    }

    public int getValue() {
        return value;
    }

    public void setValue(double num) {
        // The int overload truncates (3.7 becomes 3) and sets the text to "3"; the line below must
        // come after it to restore the text "3.7".
        setValue((int) num);

        str_value = String.valueOf(num);
    }

    public void setValue(String num) {
        // Parsed as a double and truncated, so "12.8" gives value 12 while the original string
        // "12.8" is shown.
        setValue(Double.valueOf(num).intValue());

        str_value = num;
    }

    public void setHeight(int num) {
        if (num < 0) {
            // negative values are replaced by the minimum
            num = MIN_HEIGHT;
        }
        setSize(getSize().width, num);
        repaint();
    }

    public void setWidth(int num) {
        if (num < 0) {
            num = MIN_WIDTH;
        }
        setSize(num, getSize().height);
        repaint();
    }

    public void setSize(int w, int h) {
        super.setSize(w, h);
        // The pixel range depends on the new size, and adjustSize may then grow the height to fit
        // the text band.
        setPixelMinMax();
        adjustSize();
    }

    public void setTitle(String s) {
        super.setTitle(s);
        setTitlePositions();
    }

    /**
     * Handle the position of the title and the value text.
     */
    private void setTitlePositions() {
        if (vfm != null) {
            // Text is centred using the wider of the min and max value strings, so the centring
            // does not shift as the displayed value changes width.
            int maxValWidth = vfm.stringWidth(String.valueOf(max));
            int minValWidth = vfm.stringWidth(String.valueOf(min));
            // largest val width
            int valWidth = (maxValWidth > minValWidth) ? maxValWidth : minValWidth;
            if (title != "") {
                // Example: width 190, title text plus two spaces 60 wide, values 20 wide gives
                // titlePosition 55 and valuePosition 115.
                titlePosition = (width - (fm.stringWidth(title + "  ") + valWidth)) / 2;
                valuePosition = titlePosition + fm.stringWidth(title + "  ");
            } else {
                valuePosition = (width - valWidth) / 2;
            }
        }
    }

    private void paintHorizontal(Graphics g) {
        if (showTitle) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, tlheight);
            g.setColor(getTextColor());
            g.setFont(titleFont);
            if (title != "") {
                // Both strings sit on a baseline TEXT_BUFFER pixels above the bottom of the text
                // band.
                g.drawString(title + "  ", titlePosition, tlheight - TEXT_BUFFER);
            }
            g.setColor(valueTextColor);
            g.setFont(valueFont);
            g.drawString(str_value, valuePosition, tlheight - TEXT_BUFFER);
        }
        g.setColor(barColor);
        if (flatBar) {
            g.fillRect(0, tlheight, width, height - tlheight);
        } else {
            g.fill3DRect(0, tlheight, width, height - tlheight, false);
        }
        g.setColor(thumbColor);
        // The thumb spans pixel - thumbSize to pixel + thumbSize and is inset BUFFER pixels from
        // the top and bottom of the bar.
        g.fill3DRect(pixel - thumbSize, tlheight + BUFFER, thumbSize * 2 + 1, height - BUFFER * 2 - tlheight, true);
        g.setColor(slashColor);
        // The slash line marks the exact value position in the middle of the thumb.
        g.drawLine(pixel, tlheight + BUFFER + 1, pixel, height - BUFFER * 2);
    }

    private void paintVertical(Graphics g) {
        if (showTitle) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width, tlheight);
            g.setColor(getTextColor());
            g.setFont(titleFont);
            if (title != "") {
                g.drawString(title + "  ", titlePosition, tlheight - TEXT_BUFFER);
            }
            g.setColor(valueTextColor);
            g.setFont(valueFont);
            g.drawString(str_value, valuePosition, tlheight - TEXT_BUFFER);
        }
        g.setColor(barColor);
        if (flatBar) {
            g.fillRect(0, tlheight, width, height - tlheight);
        } else {
            g.fill3DRect(0, tlheight, width, height - tlheight, false);
        }
        g.setColor(thumbColor);
        // In the vertical layout the thumb spans the full width and pixel is a y coordinate.
        g.fill3DRect(0, pixel - thumbSize, width, thumbSize * 2 + 1, true);
        g.setColor(slashColor);
        g.drawLine(0, pixel, width, pixel);
    }

    public void paint(Graphics g) {
        if (alignHorizontal) {
            paintHorizontal(g);
        } else {
            paintVertical(g);
        }
        // The superclass paints after the slider, so anything it draws lands on top.
        super.paint(g);
    }

    private void setPixelMinMax() {
        if (alignHorizontal) {
            // 2 on each side
            pixelMax = width - thumbSize - BUFFER - 1;
            pixelMin = thumbSize + BUFFER;
        } else {
            pixelMax = height - thumbSize - 1;
            // Vertical range starts below the text band, for example height 120, tlheight 18 and
            // thumbSize 14 give 33 to 105.
            pixelMin = tlheight + thumbSize + 1;
        }
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // Order matters: the pixel range must be current before setValue below maps the value onto
        // it.
        setPixelMinMax();
        if (!showTitle) {
            tlheight = 0;
        }
        setTitlePositions();
        setValue(getValue());
    }

    /**
     * Used to adjust the size when a new font has been picked.
     * The height may need to be adjusted so that the slider and
     * its label will fit comfortably in the Slider.
     */
    public void adjustSize() {
        boolean doadjust = false;
        int width = this.width;
        int height = this.height;

        setTlheight();
        // Grows the height to one and a half times the text band when needed, for example tlheight
        // 18 against height 20 gives height 27; it never shrinks.
        if (tlheight * 1.5 > height) {
            doadjust = true;
            height = (int) (tlheight * 1.5);
        }
        if (doadjust) {
            // Calls the superclass directly to avoid re-entering this class's setSize, which would
            // call adjustSize again.
            super.setSize(width, height);
        }
        repaint();
    }

    /**
     * Set tlheight depending upon showTitle.
     */
    private void setTlheight() {
        if (showTitle) {
            // The band fits the taller of the two fonts, counting each font's height plus twice
            // its leading.
            if ((fm.getHeight() + 2 * fm.getLeading()) > (vfm.getHeight() + 2 * vfm.getLeading())) {
                tlheight = fm.getHeight() + 2 * fm.getLeading();
            } else {
                tlheight = vfm.getHeight() + 2 * vfm.getLeading();
            }
        } else {
            tlheight = 0;
        }
    }

    /**
     * Handle the case where the variable changed in the model.
     */
    public void handleModelUpdate(ModelPropertyInterface source) {
        if (mouseDown) {
            // if mouse is down, push no values to Slider
            return;
        }
        // The bound value property is checked first; a source matching none of the three
        // properties is ignored.
        if (source.sameMapStore(fmp)) {
            setValue(source.getValue().toString());
        } else if (source.sameMapStore(modelMin)) {
            setMinModel(new Double(modelMin.getValue().toString()).intValue());
        } else if (source.sameMapStore(modelMax)) {
            setMaxModel(new Double(modelMax.getValue().toString()).intValue());
        }
    }

    public void setModelAccess(ModelAccessInterface ma) {
        ModelAccessInterface oldma = this.ma;
        // The superclass is given the new access object before it is registered as a listener
        // below.
        super.setModelAccess(ma);  // let parent handle most of this

        // Set up interface event handling
        addInterfaceUpdateListener((InterfaceUpdateListener) ma);
        // The old access object is removed only after the new one is added and only if it differs,
        // so re-setting the same object leaves it registered.
        if ((oldma != null) && (oldma != ma)) {
            removeInterfaceUpdateListener((InterfaceUpdateListener) oldma);
        }
    }

    public void addInterfaceUpdateListener(InterfaceUpdateListener l) {
        if (listeners == null) {
            listeners = new Vector(2);
        }
        // Duplicates are ignored, so a listener added twice is notified once.
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public void removeInterfaceUpdateListener(InterfaceUpdateListener l) {
        if (listeners != null) {
            if (listeners.contains(l)) {
                listeners.removeElement(l);
            }
        }
    }

    protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e) {
        if (listeners != null) {
            Vector v = null;

            // Make a copy of the listener list in case
            //   anyone adds/removes listeners
            synchronized (this) {
                // Listeners are notified from this copy, so one that adds or removes listeners
                // during dispatch does not disturb the loop.
                v = (Vector) listeners.clone();
            }

            // Walk through the listener list and
            //   notify each listener
            for (int i = 0; i < v.size(); i++) {
                InterfaceUpdateListener l = (InterfaceUpdateListener) v.elementAt(i);
                l.handleInterfaceUpdate(e);
            }
        }
    }

    // Move the thumb to the mouse position and update the value
    protected void HandleMouse(MouseEvent e) {
        int x = (alignHorizontal) ? e.getX() : e.getY();
        // The pointer position is clamped into the thumb range, so dragging past an end pins the
        // value at min or max.
        pixel = Math.max(x, pixelMin);
        pixel = Math.min(pixel, pixelMax);

        // convert pixel location to value
        double percent;
        if (pixel != pixelMin) {
            // Example with pixelMin 16 and pixelMax 173: x 55 gives (55 - 16) / 157 = 0.248, so
            // value 25, or 75 when the scale is inverted.
            percent = ((double) pixel - (double) pixelMin) / ((double) (pixelMax - pixelMin));
        } else {
            percent = 0;
        }
        if (invertScale) {
            value = max - (int) Math.round(percent * ((double) (max - min)));
        } else {
            value = (int) Math.round(percent * ((double) (max - min))) + min;
        }

        // setValue recomputes pixel from the rounded value, snapping the thumb to that value's
        // exact position rather than the raw pointer.
        setValue(value);
        repaint();
    }

    /**
     * Tell everyone we've moved!
     */
    protected void Motion() {
        if (fmp != null) {
            // Only type codes 2 to 5, 6 and 7 get the value stored; any other type code sends the
            // store as constructed.
            MapStore ms = new MapStore(fmpType);

            // set the store to the correct value
            if ((fmpType >= 2) && (fmpType <= 5)) {
                ms.setValue(value);
            } else if (fmpType == 6) {
                ms.setValue((float) value);
            } else if (fmpType == 7) {
                ms.setValue((double) value);
            }

            InterfaceUpdateEvent e =
                    new InterfaceUpdateEvent(fmp, ms);
            fireInterfaceUpdateEvent(e);
        }
    }

    /**
     * It's a MouseEvent
     */
    public void processMouseEvent(MouseEvent e) {
        // At design time, or with no property bound, presses and releases get no slider handling
        // and only reach the superclass.
        if (!Beans.isDesignTime() && (fmp != null)) {
            switch (e.getID()) {
                case MouseEvent.MOUSE_PRESSED:
                    if (sendOnMousePress) {
                        HandleMouse(e);
                        Motion();
                        // The flag is set after the first update is sent, and only when press
                        // handling is enabled.
                        mouseDown = true;
                    }
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    if (sendOnMouseRelease) {
                        HandleMouse(e);
                        Motion();
                    }
                    // Cleared on every release, whether or not the release itself sends a value.
                    mouseDown = false;
                    break;
                default:
                    break;
            }
        }

        // Default to event handling if we do nothing
        //   with the mouse event
        super.processMouseEvent(e);
    }

    /**
     * It's a MouseMotionEvent
     */
    public void processMouseMotionEvent(MouseEvent e) {
        // Drags are handled without checking fmp, so the thumb still follows the mouse; Motion
        // then sends nothing when no property is bound.
        if (!Beans.isDesignTime()) {
            switch (e.getID()) {
                case MouseEvent.MOUSE_DRAGGED:
                    if (sendOnMouseMotion) {
                        HandleMouse(e);
                        Motion();
                    }
                    break;

                default:
                    break;
            }
        }

        // Default to event handling if we do nothing
        //   with the mouse motion event
        super.processMouseMotionEvent(e);
    }

}
