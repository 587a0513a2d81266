package org.seldalio.graph;

import java.awt.CheckboxMenuItem;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.lang.reflect.Array;
import java.util.Vector;

import org.seldalio.beans.support.FmpHelper;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;

/**
 * Implements a Graph that allows the user to input series data using
 * the graph.  It has no way of editing the plot labels.
 */
public class InputGraph extends XYGraph implements ModelUpdateListener, SimConst {

    static final long serialVersionUID = 7259463096903925331L;
    
    public static final int MOVE_VERTICALLY = 0;
    public static final int MOVE_HORIZONTALLY = 1;
    public static final int MOVE_BOTH = 2;
    
    public static final int UNORDERED = 0;
    public static final int ORDER_BY_X = 1;
    public static final int ORDER_BY_Y = 2;
    public static final int ADD_TO_END = 3;

    
    protected PopupMenu popup = null;
    protected MenuAction menuAction = new MenuAction();

    protected Series inputSeries = new Series();
    /**
     * This is transient: after deserialising, the properties are found again from
     * inputRestoreHelpers when a model access object is set.
     */
    protected transient ModelPropertyInterface[] inputSeriesMP = null;
    private FmpHelper[] inputRestoreHelpers = null;

    protected Vector listeners = null;

    /**
     * The layout is [series][plot][point][0 = x, 1 = y] in user coordinates. xyInputSeriesPix
     * holds the same shape in pixels, and both must change together.
     */
    protected double[][][][] xyInputSeries = null;
    protected int[][][][] xyInputSeriesPix = null;

    boolean menuEnabled = true;
    boolean clickingPointSelectsPlot = true;
    boolean dragOnly = false;
    int movement = MOVE_BOTH;
    int order = UNORDERED;

    protected ModelPropertyInterface draggedSeriesIndexMP = null;
    protected ModelPropertyInterface draggedPlotIndexMP = null;
    protected ModelPropertyInterface draggedPointIndexMP = null;
    protected ModelPropertyInterface currentSeriesIndexMP = null;
    protected ModelPropertyInterface currentPlotIndexMP = null;
    protected ModelPropertyInterface pointClickedMP = null;
    protected ModelPropertyInterface pointDraggedMP = null;
    protected ModelPropertyInterface pointReleasedMP = null;
    
    /**
     * -1 means no point is being dragged. These are set by a press on a point and reset on
     * release.
     */
    protected int draggedSeriesIndex = -1;
    protected int draggedPlotIndex = -1;
    protected int draggedPointIndex = -1;
    
    /**
     * -1 means there is no current series or plot, so clicks add no points.
     */
    protected int currentSeriesIndex = -1;
    protected int currentPlotIndex = -1;
    
    // comparators used when sorting the input data by x or y
    XComp xcomp;
    YComp ycomp;
    
    
    /**
    * Creates a new InputGraph object.
    */
    public InputGraph() {
        setSize(450, 250);

        // The input properties are not in this list. inputSeriesMP is transient and is saved by
        // name through inputProperties below.
        String [] fmptmp = {
            "resetProperty",
            "modelProperty",
            "minXValueProperty",
            "maxXValueProperty",
            "minYValueProperty",
            "maxYValueProperty",
            "minorXUnitProperty",
            "majorXUnitProperty",
            "minorYUnitProperty",
            "majorYUnitProperty",
            "plotEnd",
            "draggedSeriesIndex",
            "draggedPlotIndex",
            "draggedPointIndex",
            "pointClicked",
            "pointDragged",
            "pointReleased",
            "currentSeriesIndex",
            "currentPlotIndex"
        };

        fmpSaveNames = fmptmp;

        String [] normaltmp = {
            "yaxis",
            "xaxis",
            "dataXmin",
            "dataXmax",
            "dataYmin",
            "dataYmax",
            "series",
            "editHelp",
            "clearOnReset",
            "title",
            "resizable",
            "foregroundColor",
            "backgroundColor",
            "font",
            "userHelp",
            "showKey",
            "zeroXAxis",
            "showHorizontalGridlines",
            "showVerticalGridlines",
            "showGraphBox",
            "linked",
            "numberLinked",
            "linkId",
            "showDeltaValues",
            "showMouseLocation",
            "deltaLineColor",
            "zeroYAxis",
            "inputSeries",
            "menuEnabled",
            "dragOnly",
            "clickingPointSelectsPlot",
            "movement",
            "order",
            "borderGap",
            "transparent",
            "seriesProperties",
            "inputProperties"
        };

        normalSaveNames = normaltmp;
        
        adjustSize();

        // The popup is handled by a separate mouse listener, because processMouseEvent only reacts
        // to the first button.
        addMouseListener(new PopupEventListener(this));

        xcomp = new XComp();
        ycomp = new YComp();
    }
    
    /**
    * This method should return the name of a class that extends KeyFrame
    * that will be instantiated to process input from the user.
    *
    * @return the name of a class that extends KeyFrame
    */
    protected String linkedKeyClass() {
        return "org.seldalio.graph.InputGraphKey";
    }

    /**
    * Returns whether the graph menu is enabled, meaning that
    * the menu will pop up when right clicking on the graph.
    *
    * @return true if enabled
    */
    public boolean getMenuEnabled() {
        return menuEnabled;
    }
    
    /**
    * Set whether the graph menu is enabled, meaning that
    * the menu will pop up when right clicking on the graph.
    *
    * @param true if enabled
    */
    public void setMenuEnabled(boolean b) {
        menuEnabled = b;
    }

    /**
    * Returns whether when a point is clicked, the current plot
    * changes to that plot.
    *
    * @return true if it does
    */
    public boolean getClickingPointSelectsPlot() {
        return clickingPointSelectsPlot;
    }
    
    /**
    * Sets whether when a point is clicked, the current plot
    * changes to that plot.
    *
    * @param true if it does
    */
    public void setClickingPointSelectsPlot(boolean b) {
        clickingPointSelectsPlot = b;
    }

    /**
    * Returns whether the input series can only be modified by
    * dragging points - no new points and no deletion of points.
    *
    * @return true if it does
    */
    public boolean getDragOnly() {
        return dragOnly;
    }
    
    /**
    * Sets whether the input series can only be modified by
    * dragging points - no new points and no deletion of points.
    *
    * @param true if it does
    */
    public void setDragOnly(boolean b) {
        dragOnly = b;
    }

    /**
    * Returns how the points can be moved
    *
    * @return the type of point movement possible
    */
    public int getMovement() {
        return movement;
    }

    /**
    * Sets the type of point movement

    * @param i the type, must be one of MOVE_VERTICALLY, MOVE_HORIZONTALLY, or MOVE_BOTH
    */
    public void setMovement(int i) {
        movement = i;
    }

    /**
    * Returns the method of order for the point series being edited.
    *
    * @return one of UNORDERED, ORDER_BY_X, ORDER_BY_Y, or ADD_TO_END
    */
    public int getOrder() {
        return order;
    }

    /**
    * Sets the method of order for the point series being edited.  If
    * changing from UNORDERED to another method, sorting will occur
    * automatically.
    *
    * @param i one of UNORDERED, ORDER_BY_X, ORDER_BY_Y, or ADD_TO_END
    */
    public void setOrder(int i) {
        // Sorting happens only when switching to ORDER_BY_X or ORDER_BY_Y. UNORDERED and
        // ADD_TO_END keep the current point order. The sorted data reaches the model only when the
        // series is next written back, such as on mouse release.
        if (i != order) {
            order = i;
            if (order == ORDER_BY_X) {
                sortInput(xcomp);
            }
            else if (order == ORDER_BY_Y) {
                sortInput(ycomp);
            }
            repaint();
        }
    }


    /**
    * Sets the producer ModelProperty from which this input graph
    * will get its input series from.  This is normally not set.
    *
    * @param fmp the ModelPropertyInterface
    */
    public void setModelProperty(ModelPropertyInterface fmp) {
        //if a producer property is set, make the inputSeries the
        //ModelPropertyInterface to receive data
        setInputSeries(addModelPropertyToSeries(fmp, inputSeries));
    }

    /** 
    * Paints this graph and the plot
    * @param g graphics context to paint with.
    */
    public void paint(Graphics g) {
        super.paint(g);
        
        if (xyInputSeries != null) {
            paintInputSeries(g);
        }
    }

    /**
    * Paint the input series data.
    *
    * @param g the graphics context to use
    */
    public void paintInputSeries(Graphics g) {
        
        if (xyInputSeries != null) {
            for (int i = 0; i < xyInputSeries.length; i++) {
                if (xyInputSeries[i] != null) {
                    for (int j = 0; j < xyInputSeries[i].length; j++) {
                        // Plot j uses key colour j modulo the number of colours. For example, with
                        // 3 plots and 2 colours, plot 2 is drawn with colour 0.
                        KeyColor[] kcolArray = inputSeries.getKeyColors()[i];
                        if ((kcolArray != null) && (kcolArray.length > 0)) {
                            KeyColor kcol = kcolArray[j % kcolArray.length];
                            if (kcol.isPlotShown()) {
                                paintPlot(xyInputSeriesPix[i][j], kcol, g);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
    * Adjusts the size of this graph.  Basically, revalidates all KeyColors
    * and updates the screen pixels to match the user coordinates.
    */
    public void adjustSize() {
        super.adjustSize();
        
        // Pixel positions are recomputed from the user coordinates whenever the graph is resized,
        // so the pixel array always follows the axes.
        xyInputSeriesPix = convertToPixels(xyInputSeries);
    }
    
    /**
    * Generates a key array by adding to one to account for the input series data.
    */
    protected void generateKeys() {
        keys = null;
        maxPointRadius = 0;

        int numOutputKeys = series == null ? 0 :  series.getNumberOfKeysShown();
        int numInputKeys = inputSeries == null ? 0 :  inputSeries.getNumberOfKeysShown();
        int nKeys = numOutputKeys + numInputKeys;
        int keyIndex = 0;

        if (nKeys > 0) {
            // keys is sized from getNumberOfKeysShown, so that count must equal the number of key
            // colours whose isKeyShown is true. Output keys come first and input keys follow; the
            // linked key display receives them in that order.
            keys = new KeyColor[nKeys];

            if (numOutputKeys != 0) {
                KeyColor[][] graphkeys = series.getKeyColors();
                if (graphkeys != null) {
                    for (int i = 0; i < graphkeys.length; i++) {
                        for (int j = 0; j < graphkeys[i].length; j++) {
                            if ((graphkeys[i][j] instanceof KeyColor) &&
                              (graphkeys[i][j].isKeyShown() == true)) {
                                keys[keyIndex++] = graphkeys[i][j];
                                // Only key colours with a plot type above 0 count towards
                                // maxPointRadius.
                                if (graphkeys[i][j].getPlotType() > 0) {
                                    int rad = graphkeys[i][j].getPointRadius();
                                    maxPointRadius = rad > maxPointRadius ? rad : maxPointRadius;
                                }
                            }
                        }
                    }
                }
            }
            
            if (numInputKeys != 0) {
                KeyColor[][] graphkeys = inputSeries.getKeyColors();

                if (graphkeys != null) {
                    for (int i = 0; i < graphkeys.length; i++) {
                        for (int j = 0; j < graphkeys[i].length; j++) {
                            if ((graphkeys[i][j] instanceof KeyColor) &&
                              (graphkeys[i][j].isKeyShown() == true)) {
                                keys[keyIndex++] = graphkeys[i][j];
                                if (graphkeys[i][j].getPlotType() > 0) {
                                    int rad = graphkeys[i][j].getPointRadius();
                                    maxPointRadius = rad > maxPointRadius ? rad : maxPointRadius;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
    * Sets the input series.  This parses all input ModelPropertyInterface objects
    * in the inputSeries object and attempts to populate the input points by querying
    * the ModelAccess object.
    *
    * @param inputSeries the input series
    */
    public void setInputSeries(Series inputSeries) {
        this.inputSeries = inputSeries;

        // A series with no properties starts with no current series or plot. Otherwise input goes
        // to series 0, plot 0.
        if (inputSeries != null) {
            ModelPropertyInterface[] mps = inputSeries.getSeriesProperties();
            if ((mps == null) || (mps.length <= 0)) {
                updateCurrentSeries(-1);
                updateCurrentPlot(-1);
            }
            else {
                updateCurrentSeries(0);
                updateCurrentPlot(0);
            }
        }

        // Any drag in progress is cancelled, since its indices may not exist in the new series.
        updateDraggedSeries(-1);
        updateDraggedPlot(-1);
        updateDraggedPoint(-1);

        // Listeners are registered before generateKeys because registerInputSeriesListeners may
        // replace inputSeries with an empty Series. The keys are then built from that replacement
        // and not from the argument.
        registerInputSeriesListeners();

        generateKeys();
        
        if (linkedKey != null) {
            linkedKey.setKey(
              keys,
              keys == null ? 0 : keys.length,
              maxPointRadius
            );
        }
        
        adjustSize();
        repaint();
    }

    /**
    * Returns the inputSeries, which contains any input series from model properties,
    * as well as the key information.
    *
    * @return the Series for this input graph
    */
    public Series getInputSeries() {
        return inputSeries;
    }

    /**
    * Get the index of the series being dragged by the mouse.
    *
    * @return the ModelPropertyInterface boundobject that points to the index of this series
    */
    public ModelPropertyInterface getDraggedSeriesIndex() {
        return draggedSeriesIndexMP;
    }

    /**
    * Sets the index of the series being dragged by the mouse with a ModelPropertyInterface.
    * The property will get updated any time a different point is selected.
    *
    * @param mp the ModelPropertyInterface object
    */
    public void setDraggedSeriesIndex(ModelPropertyInterface mp) {
        // The new property is registered and then given the current local index, so it reflects
        // the present state at once. The same applies to the other index property setters below.
        if (draggedSeriesIndexMP != null) {
            ma.removeModelUpdateListener(draggedSeriesIndexMP, this);
        }

        draggedSeriesIndexMP = mp;

        if (mp != null) {
            ma.addModelUpdateListener(draggedSeriesIndexMP, this);
            updateDraggedSeries(draggedSeriesIndex);
        }
    }

    /**
    * Get the index of the plot being dragged by the mouse.
    *
    * @return the ModelPropertyInterface boundobject that points to the index of this plot
    */
    public ModelPropertyInterface getDraggedPlotIndex() {
        return draggedPlotIndexMP;
    }

    /**
    * Sets the index of the plot being dragged by the mouse with a ModelPropertyInterface.
    * The property will get updated any time a different point is selected.
    *
    * @param mp the ModelPropertyInterface object
    */
    public void setDraggedPlotIndex(ModelPropertyInterface mp) {
        if (draggedPlotIndexMP != null) {
            ma.removeModelUpdateListener(draggedPlotIndexMP, this);
        }

        draggedPlotIndexMP = mp;

        if (mp != null) {
            ma.addModelUpdateListener(draggedPlotIndexMP, this);
            updateDraggedPlot(draggedPlotIndex);
        }
    }

    /**
    * Get the index of the point being dragged by the mouse.  -1 means no point is being dragged.
    *
    * @return the ModelPropertyInterface boundobject that points to the index of this point
    */
    public ModelPropertyInterface getDraggedPointIndex() {
        return draggedPointIndexMP;
    }

    /**
    * Sets the index of the point being dragged by the mouse with a ModelPropertyInterface.
    * The property will get updated any time a different point is selected.  -1 means
    * no point is selected.
    *
    * @param mp the ModelPropertyInterface object
    */
    public void setDraggedPointIndex(ModelPropertyInterface mp) {
        if (draggedPointIndexMP != null) {
            ma.removeModelUpdateListener(draggedPointIndexMP, this);
        }

        draggedPointIndexMP = mp;

        if (mp != null) {
            ma.addModelUpdateListener(draggedPointIndexMP, this);
            updateDraggedPoint(draggedPointIndex);
        }
    }

    /**
    * Get the index of the current series for input.
    *
    * @return the ModelPropertyInterface boundobject that points to the index of this series
    */
    public ModelPropertyInterface getCurrentSeriesIndex() {
        return currentSeriesIndexMP;
    }

    /**
    * Sets the index of the current series for input.
    * The property will get updated any time a different point is selected.
    *
    * @param mp the ModelPropertyInterface object
    */
    public void setCurrentSeriesIndex(ModelPropertyInterface mp) {
        if (currentSeriesIndexMP != null) {
            ma.removeModelUpdateListener(currentSeriesIndexMP, this);
        }

        currentSeriesIndexMP = mp;

        if (mp != null) {
            ma.addModelUpdateListener(currentSeriesIndexMP, this);
            updateCurrentSeries(currentSeriesIndex);
        }
    }

    /**
    * Get the index of the current plot for input.
    *
    * @return the ModelPropertyInterface boundobject that points to the index of this plot
    */
    public ModelPropertyInterface getCurrentPlotIndex() {
        return currentPlotIndexMP;
    }

    /**
    * Sets the index of the current plot for input.
    * The property will get updated any time a different point is selected.
    *
    * @param mp the ModelPropertyInterface object
    */
    public void setCurrentPlotIndex(ModelPropertyInterface mp) {
        if (currentPlotIndexMP != null) {
            ma.removeModelUpdateListener(currentPlotIndexMP, this);
        }

        currentPlotIndexMP = mp;

        if (mp != null) {
            ma.addModelUpdateListener(currentPlotIndexMP, this);
            updateCurrentPlot(currentPlotIndex);
        }
    }

    /**
    * Gets the ModelPropertyInterface for on point clicked.  This is only updated
    * on mouse clicks, not drags (see {@link #getPointDragged getPointDragged()}).
    *
    * Each time updated, the modelproperty is written to whatever type of
    * double and float array it was initialized to.
    *
    * @return the ModelPropertyInterface
    */
    public ModelPropertyInterface getPointClicked() {
        return pointClickedMP;
    }

    /**
    * Sets the ModelPropertyInterface for on point clicked.  This is only updated
    * on mouse clicks, not drags (see {@link #setPointDragged setPointDragged()}).
    *
    * @param mp the ModelPropertyInterface
    */
    public void setPointClicked(ModelPropertyInterface mp) {
        updateModelPropertyListener(pointClickedMP, mp);

        pointClickedMP = mp;
    }

    /**
    * Get the ModelPropertyInterface to update on a point selection.  This is only
    * updated during point drag action.  Release is handled separately, see
    * {@link #getPointReleased getPointREleased()}.
    *
    * Each time updated, the modelproperty is written to whatever type of
    * double and float array it was initialized to.
    *
    * @return the ModelPropertyInterface
    */
    public ModelPropertyInterface getPointDragged() {
        return pointDraggedMP;
    }

    /**
    * Set the ModelPropertyInterface to update on a point selection.  This is only
    * updated during point drag action.  Release is handled separately, see
    * {@link #setPointReleased setPointREleased()}.
    *
    * @param mp the ModelPropertyInterface
    */
    public void setPointDragged(ModelPropertyInterface mp) {
        updateModelPropertyListener(pointDraggedMP, mp);

        pointDraggedMP = mp;
    }

    /**
    * Get the ModelPropertyInterface to update on a point release.  This is only
    * updated on mouse release events.
    *
    * Each time updated, the modelproperty is written to whatever type of
    * double and float array it was initialized to.
    *
    * @return the ModelPropertyInterface
    */
    public ModelPropertyInterface getPointReleased() {
        return pointReleasedMP;
    }

    /**
    * Set the ModelPropertyInterface to update on a point release.  This is only
    * updated on mouse release events.
    *
    * @param mp the ModelPropertyInterface
    */
    public void setPointReleased(ModelPropertyInterface mp) {
        updateModelPropertyListener(pointReleasedMP, mp);

        pointReleasedMP = mp;
    }

    /**
    * This is used when updating to a new ModelPropertyInterface listener.  It
    * unregisters an old property and registers a new one without repainting
    * the output.  This is used by {@link #setPointClicked setPointClicked()},
    * {@link #setPointDragged setPointDragged()}, and {@link #setPointReleased setPointReleased()}
    * to register a new model property listener.
    *
    * @param oldProp the old property to unregister
    * @param newProp the new property to register
    */
    public void updateModelPropertyListener(ModelPropertyInterface oldProp, ModelPropertyInterface newProp) {
        // Without a model access object nothing is registered, but the caller still stores the new
        // property.
        if (ma != null) {
            if (oldProp != null) {
                ma.removeModelUpdateListener(oldProp, this);
            }

            if (newProp != null) {
                ma.addModelUpdateListener(newProp, this);
            }
        }
    }
    
    /**
    * Removes all model update listeners for outputSeries and any input series
    * components.
    */
    protected void removeModelUpdateListeners() {
        super.removeModelUpdateListeners();

        if (inputSeriesMP != null) {
            for (int i = 0; i < inputSeriesMP.length; i++) {
                if (inputSeriesMP[i] != null) {
                    ma.removeModelUpdateListener(inputSeriesMP[i], this);
                }
            }
        }
    }

    /**
    * Registers all listeners for input series properties.
    */
    protected void registerInputSeriesListeners() {
        // Without a model access object nothing is registered, and the input arrays and
        // inputSeries are left untouched.
        if (ma != null) {
            if (inputSeriesMP != null) {
                for (int i = 0; i < inputSeriesMP.length; i++) {
                    // The old properties are unregistered before inputSeriesMP is replaced, so a
                    // property that appears in both the old and new lists is not listened to
                    // twice.
                    ma.removeModelUpdateListener(inputSeriesMP[i], this);
                }
            }

            if (inputSeries != null) {
                inputSeriesMP = inputSeries.getSeriesProperties();
                if ((inputSeriesMP != null) && (inputSeriesMP.length > 0)) {
                    xyInputSeries = new double[inputSeriesMP.length][][][];
                    xyInputSeriesPix = new int[inputSeriesMP.length][][][];

                    for (int i = 0; i < inputSeriesMP.length; i++) {
                        if (inputSeriesMP[i] != null) {
                            ma.addModelUpdateListener(inputSeriesMP[i], this);
                            // The dimension is the type code divided by 10000, so a code of 30007
                            // loads as three-dimensional data.
                            int dim = inputSeriesMP[i].getType() / 10000;
                            setInputSeriesArray(i, dim, inputSeriesMP[i].getValue());
                        }
                    }
                }
                else {
                    // A series without properties is replaced by an empty Series, and the input
                    // data is cleared.
                    inputSeries = new Series();
                    xyInputSeries = null;
                    xyInputSeriesPix = null;
                }
            }
            else {
                inputSeries = new Series();
                xyInputSeries = null;
                xyInputSeriesPix = null;
            }
        }
    }
    
    /**
    * Sets the array of input data for a given series and does some error
    * checking if an unexpected format in encountered.
    *
    * @param series the series number
    * @param dimension the dimension of the data (2 or 3)
    * @param array the two or three dimensional array
    */
    private void setInputSeriesArray(int series, int dimension, Object array) {
        if (array == null) {
            xyInputSeries[series] = null;
            xyInputSeriesPix[series] = null;
        }
        else {
            if (dimension == 3) {
                double[][][] nxy = new double[Array.getLength(array)][][];
            
                // The nxy != null test ends the outer loop once a bad pair has discarded the
                // series. The inner break alone would leave the outer loop running.
                for (int i = 0; nxy != null && i < nxy.length; i++) {
                    Object array1 = Array.get(array, i);
                
                    if (array1 != null) {
                        nxy[i] = new double[Array.getLength(array1)][];
                    
                        for (int j = 0; j < nxy[i].length; j++) {
                            Object array2 = Array.get(array1, j);
                        
                            if (array2 != null) {
                                // Every point must be a non-null array of exactly two numbers. A
                                // single bad point discards the whole series and reports a warning
                                // rather than keeping partial data.
                                if (Array.getLength(array2) != 2) {
                                    ErrorHandler.reportMessage("Warning: invalid coordinate pairs in data, resetting to null");
                                    nxy = null;
                                    break;
                                }
                            }
                            else {
                                ErrorHandler.reportMessage("Warning: invalid coordinate pairs in data, resetting to null");
                                nxy = null;
                                break;
                            }
                            nxy[i][j] = new double[Array.getLength(array2)];
                            for (int k = 0; k < nxy[i][j].length; k++) {
                                // Elements are read through java.lang.reflect.Array and cast to
                                // Number. Both double and float source arrays load the same way.
                                nxy[i][j][k] = ((Number)Array.get(array2, k)).doubleValue();
                            }
                        }
                    }
                    else {
                        nxy[i] = null;
                    }
                }
                xyInputSeries[series] = nxy;
            }
            else if (dimension == 2) {
                // Two-dimensional data is treated as a series with a single plot at index 0.
                // updateInputSeries unwraps index 0 again when writing back.
                xyInputSeries[series] = new double[1][][];
            
                double[][] xy = new double[Array.getLength(array)][];
            
                for (int i = 0; i < xy.length; i++) {
                    Object array1 = Array.get(array, i);
                
                    if (array1 != null) {
                        if (Array.getLength(array1) != 2) {
                            ErrorHandler.reportMessage("Warning: invalid coordinate pairs in data, resetting to null");
                            xy = null;
                            break;
                        }
                    }
                    else {
                        ErrorHandler.reportMessage("Warning: invalid coordinate pairs in data, resetting to null");
                        xy = null;
                        break;
                    }
                    xy[i] = new double[Array.getLength(array1)];
                    for (int j = 0; j < xy[i].length; j++) {
                        xy[i][j] = ((Number)Array.get(array1, j)).doubleValue();
                    }
                }
                xyInputSeries[series][0] = xy;
            }
            // The pixel copy is rebuilt from the new user coordinates so both arrays keep the same
            // shape.
            xyInputSeriesPix[series] = convertToPixels(xyInputSeries[series]);
        }
    }
    
    /**
    * Sets the input plot by searching for the name of the plot in the key array.
    * ModelPropertyInterfaces for both the current series and current plot are updated.
    *
    * @param name the name of the plot to search for
    */
    protected void setInputPlot(String name) {
        KeyColor[][] graphkeys = inputSeries.getKeyColors();

        if (graphkeys != null) {
            for (int i = 0; i < graphkeys.length; i++) {
                for (int j = 0; j < graphkeys[i].length; j++) {
                    // The search does not stop at the first match. If several keys share a name,
                    // the last one becomes current.
                    if (name.equals(graphkeys[i][j].getKey())) {
                        updateCurrentSeries(i);
                        updateCurrentPlot(j);
                    }
                }
            }
        }
    }

    /**
    * Handles some MouseEvents, in particular MOUSE_PRESSED and MOUSE_RELEASED.
    * MOUSE_PRESSED will activate the current plot for input if the point is found, or
    * an new point is added to the current series.  In addition, the property
    * ModelPropertyInterfaces draggedSeriesIndexMP, draggedPlotIndexMP, and draggedPointIndexMP
    * will be updated.  If clickingPointSelectsPlot is true, then the ModelPropertyInterfaces
    * currentSeriesIndexMP and currentPlotIndexMP will also be updated.  On MOUSE_RELEASED, the
    * changed data series is written to any ModelPropertyInterfaces in the inputSeries object.
    * 
    * @param e the mouse event to be processed
    */
    public void processMouseEvent(MouseEvent e) {
        
        if (!Beans.isDesignTime()) {

            // No processing at design time allowed
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
            
                int x = e.getX();
                int y = e.getY();
                double rx = xaxis.pixelToWc(x);
                double ry = yaxis.pixelToWc(y);
            
                switch (e.getID()) {
                case MouseEvent.MOUSE_PRESSED:
                    {
                        // The hit test runs first, so pressing on an existing point starts a drag
                        // instead of adding a point.
                        boolean overPoint = findInputPointFromPixel(x, y);
            
                        if (! overPoint) {
                            // New points are added only inside the axis range and only when
                            // dragOnly is off. pointClicked is updated either way.
                            if (inRange(rx, ry)) {
                                if (! dragOnly) {
                                    addPoint(x, y);
                                }
                            }
                        }
                        updatePointClicked(x, y);
                    }
                    break;
        
                case MouseEvent.MOUSE_RELEASED:
                    // The edited series is written back to the model before the dragged indices
                    // are cleared to -1.
                    updateInputSeriesValues();
                    updatePointReleased(x, y);
                    updateDraggedSeries(-1);
                    updateDraggedPlot(-1);
                    updateDraggedPoint(-1);
                    break;
        
                default:
                }
            }
        }
        
        // The superclass always receives the event, including at design time and for other
        // buttons. The popup listener relies on this.
        super.processMouseEvent(e);
    }

    /**
    * Handles some MouseEvents, in particular MOUSE_DRAGGED.
    * MOUSE_DRAGGED will move the dragged point to the new position
    * if a point is being dragged; otherwise only the pointDragged
    * property is updated.
    * 
    * @param e the mouse event to be processed
    */
    public void processMouseMotionEvent(MouseEvent e) {
        
        if (!Beans.isDesignTime()) {

            // No processing at design time allowed
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
            
                switch (e.getID()) {
                case MouseEvent.MOUSE_DRAGGED:
                    handleDrag(e.getX(), e.getY());
                    repaint();
                    break;
        
                default:
                }
            }
        }
        
        super.processMouseMotionEvent(e);
    }

    /**
    * Handles a drag request based on the input pixel coordinates.  Depending
    * whether this is a movable point, it will either move the point or just
    * update the appropriate ModelPropertyInterfaces.  See
    * {@link #processMouseMotionEvent processMouseMotionEvent()}.
    *
    * @param x horizontal pixel position
    * @param y vertical pixel position
    */
    protected void handleDrag(int x, int y) {
        
        // All three dragged indices are -1 unless the mouse press landed on a point.
        if (draggedSeriesIndex != -1 && draggedPlotIndex != -1 && draggedPointIndex != -1) {
            int npoints = xyInputSeries[draggedSeriesIndex][draggedPlotIndex].length;
            double oldRealX = xyInputSeries[draggedSeriesIndex][draggedPlotIndex][draggedPointIndex][0];
            double oldRealY = xyInputSeries[draggedSeriesIndex][draggedPlotIndex][draggedPointIndex][1];
            double realX = movement == MOVE_VERTICALLY ? oldRealX : xaxis.pixelToWc(x);
            double realY = movement == MOVE_HORIZONTALLY ? oldRealY : yaxis.pixelToWc(y);
            
            // With ORDER_BY_X or ORDER_BY_Y, a drag that would carry the point past a neighbour
            // keeps the old value on that axis. The sorted order of the plot is therefore never
            // broken while dragging. The neighbour test uses user coordinates, so axis inversion
            // does not affect it.
            if (draggedPointIndex > 0) {
                double x1 = xyInputSeries[draggedSeriesIndex][draggedPlotIndex][draggedPointIndex-1][0];
                double y1 = xyInputSeries[draggedSeriesIndex][draggedPlotIndex][draggedPointIndex-1][1];
                
                if (order == ORDER_BY_X) {
                    if (realX < x1) {
                        realX = oldRealX;
                    }
                }
                if (order == ORDER_BY_Y) {
                    if (realY < y1) {
                        realY = oldRealY;
                    }
                }
            }
            if (draggedPointIndex < npoints-1) {
                double x1 = xyInputSeries[draggedSeriesIndex][draggedPlotIndex][draggedPointIndex+1][0];
                double y1 = xyInputSeries[draggedSeriesIndex][draggedPlotIndex][draggedPointIndex+1][1];
                
                if (order == ORDER_BY_X) {
                    if (realX > x1) {
                        realX = oldRealX;
                    }
                }
                if (order == ORDER_BY_Y) {
                    if (realY > y1) {
                        realY = oldRealY;
                    }
                }
            }
            
            // Clamping happens after the neighbour test, so the stored point always lies inside
            // the current axis range.
            realX = Math.max(realX, xaxis.getMinValue());
            realX = Math.min(realX, xaxis.getMaxValue());
            realY = Math.max(realY, yaxis.getMinValue());
            realY = Math.min(realY, yaxis.getMaxValue());
            
            int series = draggedSeriesIndex;
            int plot = draggedPlotIndex;
            int point = draggedPointIndex;
            
            // Only the dragged point's user and pixel entries are updated. Both arrays must be
            // written together so painting and hit testing match the data.
            xyInputSeries[draggedSeriesIndex][draggedPlotIndex][draggedPointIndex][0] = realX;
            xyInputSeries[draggedSeriesIndex][draggedPlotIndex][draggedPointIndex][1] = realY;
            xyInputSeriesPix[draggedSeriesIndex][draggedPlotIndex][draggedPointIndex][0] = xaxis.wcToPixel(realX);
            xyInputSeriesPix[draggedSeriesIndex][draggedPlotIndex][draggedPointIndex][1] = yaxis.wcToPixel(realY);
            updatePointDragged(realX, realY);
        }
        else {
            // No point is being dragged, so only the pointDragged property receives the mouse
            // position. The series data is untouched.
            double realX = xaxis.pixelToWc(x);
            double realY = yaxis.pixelToWc(y);
            
            updatePointDragged(realX, realY);
        }
    }

    /**
    * Determines if this point is in range.  A point is not in range
    * if it is below the minimum or above the maximum value of either
    * the xaxis or yaxis.
    *
    * @param x user horizontal ordinate
    * @param y user vertical ordinate
    * @return true if the point is in range
    */
    protected boolean inRange(double x, double y) {
        if ((x < xaxis.getMinValue()) || (x > xaxis.getMaxValue())) {
            return false;
        }
        
        if ((y < yaxis.getMinValue()) || (y > yaxis.getMaxValue())) {
            return false;
        }
        
        return true;
    }
    
    /**
    * Alters the draggedSeriesIndex, draggedPlotIndex, and draggedPointIndex
    * and/or currentSeriesIndex and currentPlotIndex
    * depending on whether the mouse location matches a point.  If there is a match
    * and properties have been set for all of these, those properties values will
    * be updated.
    *
    * @param x horizontal pixel coordinate
    * @param y vertical pixel coordinate
    * @return true if a point was found
    */
    protected boolean findInputPointFromPixel(int x, int y) {
        // Plots without key colours get a radius of zero, so only an exact pixel match on one of
        // their points counts as a hit.
        int radiusRadius = 0;
        
        if (xyInputSeriesPix != null) {
            KeyColor[][] kcolArray = inputSeries.getKeyColors();
            
            for (int i = 0; i < xyInputSeriesPix.length; i++) {
                // Key colours are indexed by series, so inputSeries.getKeyColors must have an
                // entry for every series in the pixel array.
                KeyColor[] seriesCol = kcolArray != null ? kcolArray[i] : null;
                if (xyInputSeriesPix[i] != null) {
                    for (int j = 0; j < xyInputSeriesPix[i].length; j++) {
                        // Plot j uses colour j modulo the number of key colours, the same cycling
                        // paintInputSeries uses. The hit radius therefore matches the drawn point.
                        KeyColor plotCol = seriesCol != null ? seriesCol[j % seriesCol.length] : null;
                        if (xyInputSeriesPix[i][j] != null) {
                            radiusRadius = plotCol != null ? plotCol.getPointRadius() * plotCol.getPointRadius() : 0;
                            for (int k = 0; k < xyInputSeriesPix[i][j].length; k++) {
                                if ((xyInputSeriesPix[i][j][k] != null) && (xyInputSeriesPix[i][j][k].length == 2)) {
                                    int x1 = xyInputSeriesPix[i][j][k][0];
                                    int y1 = xyInputSeriesPix[i][j][k][1];
                                    // Squared distances are compared so no square root is taken.
                                    // With a point radius of 3 the limit is 9: a click offset by
                                    // (2,2) gives 8 and hits, an offset of (3,1) gives 10 and
                                    // misses.
                                    if ((x1 - x) * (x1 - x)  + (y1 - y) * (y1 - y)  <= radiusRadius) {

                                        // The first point found wins, scanning series, then plot,
                                        // then point. Overlapping points resolve to the lowest
                                        // indices.
                                        updateDraggedSeries(i);
                                        updateDraggedPlot(j);
                                        updateDraggedPoint(k);
                                        if (clickingPointSelectsPlot) {
                                            updateCurrentSeries(i);
                                            updateCurrentPlot(j);
                                        }

                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
    * Enlarges the data series and plot array size if needed
    * to accommodate additional data.  The dataXXX and dataXXXPix
    * arrays are enlarged if necessary to put together a
    * series that contains the newer plot.
    *
    * @param series the new series index
    * @param plot the new plot index
    */
    protected void validateInputPlot(int series, int plot) {

        // Negative indices leave the arrays unchanged.
        if (series >= 0 && plot >= 0) {
            // This grows xyInputSeries and xyInputSeriesPix together, keeping existing entries.
            // Both arrays must keep the same shape, because painting and hit testing index the
            // pixel array with the same indices as the data.
            if (xyInputSeries == null) {
                xyInputSeries = new double[series+1][][][];
                xyInputSeriesPix = new int[series+1][][][];
            }
            else if (xyInputSeries.length < series+1) {
                double[][][][] array = new double[series+1][][][];

                for (int i = 0; i < xyInputSeries.length; i++) {
                    array[i] = xyInputSeries[i];
                }

                xyInputSeries = array;
                // After growing, the pixel arrays are rebuilt from the user coordinates rather
                // than copied.
                xyInputSeriesPix = convertToPixels(xyInputSeries);
            }

            if (xyInputSeries[series] == null) {
                xyInputSeries[series] = new double[plot+1][][];
                xyInputSeriesPix[series] = new int[plot+1][][];
            }
            else if (xyInputSeries[series].length < plot+1) {
                double[][][] plotArray = new double[plot+1][][];

                for (int i = 0; i < xyInputSeries[series].length; i++) {
                    plotArray[i] = xyInputSeries[series][i];
                }

                xyInputSeries[series] = plotArray;
                xyInputSeriesPix[series] = convertToPixels(xyInputSeries[series]);
            }
        }
    }
    
    /**
    * Adds a point at this location.  The currentSeriesIndex
    * and currentPlotIndex must be set for this to have any effect.
    * Calculations are done to find where to add the point if the
    * points are not unordered.
    *
    * @param x the pixel x coordinate where to put the point
    * @param y the pixel y coordinate where to put the point
    */
    protected void addPoint(int x, int y) {
        
        // Nothing is added unless a current series and plot are set and at least one input
        // property exists.
        if (
          (currentSeriesIndex != -1) && 
          (currentPlotIndex != -1) && 
          (inputSeriesMP != null) &&
          (inputSeriesMP.length >= 1)
        ) {
            // The target plot is made to exist before the insertion, so the first point of a new
            // plot can be added.
            validateInputPlot(currentSeriesIndex, currentPlotIndex);
        
            if ((xyInputSeriesPix != null) && (xyInputSeriesPix.length >= currentSeriesIndex)) {
                int[][][] pixarray = xyInputSeriesPix[currentSeriesIndex];
            
                if ((pixarray != null) && (pixarray.length >= currentPlotIndex)) {
                    int[][] plotarray = pixarray[currentPlotIndex];
                    int npoints = plotarray != null ? plotarray.length : 0;
                    // Each insertion builds new arrays one longer, copying the points before pos,
                    // then the new point, then the rest shifted by one.
                    int[][] newpix = new int[npoints+1][2];
                    double[][] newuser = new double[npoints+1][2];
                    int pos = 0;
                
                    switch (order) {
                    case UNORDERED:
                        {
                            if (npoints > 0) {
                                // The starting cost is the distance to the first point, which is
                                // the cost of inserting at the front. With exactly one existing
                                // point pos stays 0, so the new point always goes before it.
                                double delta = dist(x, y, plotarray[0][0], plotarray[0][1]);
                    
                                if (npoints > 1) {
                                    for (int i = 0; i < npoints -1; i++) {
                                        // The cost of placing the new point between neighbours i
                                        // and i+1 is the detour |a-p| + |p-b| - |a-b|. Example:
                                        // points (0,0) and (10,0) with a click at (5,3) cost about
                                        // 5.83 + 5.83 - 10 = 1.66. That beats the 5.83 for putting
                                        // it before the first point, so pos becomes 1.
                                        int x1 = plotarray[i][0];
                                        int y1 = plotarray[i][1];
                                        int x2 = plotarray[i+1][0];
                                        int y2 = plotarray[i+1][1];
                                        double newdelta = dist(x1, y1, x, y) + dist(x, y, x2, y2) - dist(x1, y1, x2, y2);
                                    
                                        if (newdelta < delta) {
                                            delta = newdelta;
                                            pos = i+1;
                                        }
                                    }
                                
                                    // Appending after the last point is chosen only when the
                                    // distance to that point is smaller than the best detour
                                    // found. This test is reached only when there are at least two
                                    // points.
                                    if (dist(x, y, plotarray[npoints-1][0], plotarray[npoints-1][1]) < delta) {
                                        pos = npoints;
                                    }
                                }
                            }
                        }
                        break;
                
                    case ORDER_BY_X:
                        {
                            if (!xaxis.getShowInverted()) {
                                // The search runs on pixel coordinates rather than user
                                // coordinates. The direction of the comparison therefore follows
                                // getShowInverted.
                                while ((pos < npoints) && (x > plotarray[pos][0])) {
                                    pos++;
                                }
                            }
                            else {
                                while ((pos < npoints) && (x < plotarray[pos][0])) {
                                    pos++;
                                }
                            }
                        }
                        break;
                
                    case ORDER_BY_Y:
                        {
                            if (!yaxis.getShowInverted()) {
                                // For y the non-inverted test is the opposite of the x test (y <
                                // pixel y). Flipping the inversion flag flips it again.
                                while ((pos < npoints) && (y < plotarray[pos][1])) {
                                    pos++;
                                }
                            }
                            else {
                                while ((pos < npoints) && (y > plotarray[pos][1])) {
                                    pos++;
                                }
                            }
                        }
                        break;
                
                    case ADD_TO_END:
                        pos = npoints;
                        break;

                    }

                    for (int i = 0; i < pos; i++) {
                        newpix[i][0] = plotarray[i][0];
                        newpix[i][1] = plotarray[i][1];
                        newuser[i][0] = xyInputSeries[currentSeriesIndex][currentPlotIndex][i][0];
                        newuser[i][1] = xyInputSeries[currentSeriesIndex][currentPlotIndex][i][1];
                    }
                    for (int i = pos; i < npoints; i++) {
                        newpix[i+1][0] = plotarray[i][0];
                        newpix[i+1][1] = plotarray[i][1];
                        newuser[i+1][0] = xyInputSeries[currentSeriesIndex][currentPlotIndex][i][0];
                        newuser[i+1][1] = xyInputSeries[currentSeriesIndex][currentPlotIndex][i][1];
                    }
                    newpix[pos][0] = x;
                    newpix[pos][1] = y;
                    // The new point's user coordinates come from the click pixel, so they match
                    // the stored pixel position exactly.
                    newuser[pos][0] = xaxis.pixelToWc(x);
                    newuser[pos][1] = yaxis.pixelToWc(y);
                
                    xyInputSeriesPix[currentSeriesIndex][currentPlotIndex] = newpix;
                    xyInputSeries[currentSeriesIndex][currentPlotIndex] = newuser;
                
                    repaint();
                }
            }
        }		
    }
    
    private double dist(int x1, int y1, int x2, int y2) {
        // This is the Euclidean distance between two pixel positions. For example, from (0,0) to
        // (3,4) it is 5.
        return Math.sqrt( (x2-x1)*(x2-x1) + (y2-y1)*(y2-y1) );
    }

    /**
    * Removes a point from the series.  The indices must be less than
    * the actual size of the data arrays.
    *
    * @param seriesIndex the index of the series containing the point
    * @param plotIndex the index of the plot containing the point
    * @param pointIndex the index of the point to remove
    */
    protected void deletePoint(int seriesIndex, int plotIndex, int pointIndex) {
        int npoints = xyInputSeries[seriesIndex][plotIndex].length;

        // Removing the only point leaves the plot null rather than an empty array.
        if (npoints > 1) {
            double[][] newUserPoints = new double[npoints-1][2];
            int[][] newPixPoints = new int[npoints-1][2];

            for (int i = 0; i < pointIndex; i++) {
                newUserPoints[i][0] = xyInputSeries[seriesIndex][plotIndex][i][0];
                newUserPoints[i][1] = xyInputSeries[seriesIndex][plotIndex][i][1];
                newPixPoints[i][0] = xyInputSeriesPix[seriesIndex][plotIndex][i][0];
                newPixPoints[i][1] = xyInputSeriesPix[seriesIndex][plotIndex][i][1];
            }
            for (int i = pointIndex; i < npoints-1; i++) {
                newUserPoints[i][0] = xyInputSeries[seriesIndex][plotIndex][i+1][0];
                newUserPoints[i][1] = xyInputSeries[seriesIndex][plotIndex][i+1][1];
                newPixPoints[i][0] = xyInputSeriesPix[seriesIndex][plotIndex][i+1][0];
                newPixPoints[i][1] = xyInputSeriesPix[seriesIndex][plotIndex][i+1][1];
            }
            
            xyInputSeries[seriesIndex][plotIndex] = newUserPoints;
            xyInputSeriesPix[seriesIndex][plotIndex] = newPixPoints;
        }
        else if (pointIndex == 0 && npoints == 1) {
            xyInputSeries[seriesIndex][plotIndex] = null;
            xyInputSeriesPix[seriesIndex][plotIndex] = null;
        }
    }
    
    /**
    * Clears all data series/plots.
    */
    protected void clearAll() {
        // Each series is cleared and written back to its model property as null.
        for (int i = 0; i < inputSeriesMP.length; i++) {
            xyInputSeries[i] = null;
            xyInputSeriesPix[i] = null;
            updateInputSeries(i);
        }
    }
    
    /**
    * Sorts the input data
    *
    * @param c the comparator used to compare coordinates
    */
    protected void sortInput(Comp c) {
        if (xyInputSeries != null) {
            for (int i = 0; i < xyInputSeries.length; i++) {
                if (xyInputSeries[i] != null) {
                    for (int j = 0; j < xyInputSeries[i].length; j++) {
                        if (xyInputSeries[i][j] != null) {
                            // Pairs are wrapped in Coord so the sort moves x and y together. Each
                            // point is then rewritten as a fresh two-element array.
                            Coord[] coords = new Coord[xyInputSeries[i][j].length];
                    
                            for (int k = 0; k < xyInputSeries[i][j].length; k++) {
                                coords[k] = new Coord(xyInputSeries[i][j][k][0], xyInputSeries[i][j][k][1]);
                            }
                    
                            sort(coords, c);
                    
                            for (int k = 0; k < xyInputSeries[i][j].length; k++) {
                                xyInputSeries[i][j][k] = new double[2];
                                xyInputSeries[i][j][k][0] = coords[k].x;
                                xyInputSeries[i][j][k][1] = coords[k].y;
                            }
                        }
                    }
                }
            }
        }
        
        // The pixel cache is rebuilt after sorting because point order has changed.
        xyInputSeriesPix = convertToPixels(xyInputSeries);
    }
    
    /**
    * Sorts the array in place with a stable merge sort using the given comparator.
    *
    * @param a the array to sort
    * @param c the comparator that determines the order
    */
    public static void sort(Object[] a, Comp c) {
        Object[] aux = (Object[])a.clone();
        mergeSort(aux, a, 0, a.length, c);
    }

    /**
     * Merge sort that ping-pongs between two arrays. On entry src and dest must hold the same
     * elements over [low, high), which sort() guarantees by cloning. Each recursive call swaps the
     * roles, so the sorted halves end up in src and are merged back into dest. No scratch array is
     * allocated per level.
     */
    private static void mergeSort(Object[] src, Object[] dest, int low, int high, Comp c) {
        int length = high - low;

        // insertion sort on small ranges
        if (length < 7) {
            for (int i = low; i < high; i++) {
                for (int j = i; j > low && c.compare(dest[j-1], dest[j]) > 0; j--) {
                    swap(dest, j, j-1);
                }
            }
            return;
        }

        int mid = (low + high) / 2;
        mergeSort(dest, src, low, mid, c);
        mergeSort(dest, src, mid, high, c);

        // halves already in order, just copy
        if (c.compare(src[mid-1], src[mid]) <= 0) {
            System.arraycopy(src, low, dest, low, length);
            return;
        }

        int p = low;
        int q = mid;
        for (int i = low; i < high; i++) {
            // Ties take from the lower half (p), because only a strictly greater src[p] pulls from
            // q. That keeps equal coordinates in their original order, which makes the sort
            // stable.
            if (q < high && (p >= mid || c.compare(src[p], src[q]) > 0)) {
                dest[i] = src[q++];
            }
            else {
                dest[i] = src[p++];
            }
        }
    }

    private static void swap(Object[] x, int a, int b) {
        Object t = x[a];
        x[a] = x[b];
        x[b] = t;
    }
    
    /**
    * Interface for comparator, following the contract of java.util.Comparator.
    */
    interface Comp {
        /**
        * Compares its two arguments for order.  Returns a negative integer,
        * zero, or a positive integer depending on whether the first argument
        * is less than, equal to, or greater than the second.<p>
    *
    * In the foregoing description, the notation <tt>sgn(</i>expression</i>)</tt>
    * designates the mathematical <i>signum</i> function, which is defined to
    * return one of <tt>-1</tt>, <tt>0</tt>, or <tt>1</tt> according to whether
    * the value of <i>expression</i> is negative, zero or positive.<p>
    *
    * The implementor must ensure that <tt>sgn(compare(x, y)) ==
    * -sgn(compare(y, x))</tt> for all <tt>x</tt> and <tt>y</tt>.  (This
    * implies that <tt>compare(x, y)</tt> must throw an exception if and only
    * if <tt>compare(y, x)</tt> throws an exception.)<p>
    *
    * The implementor must also ensure that the relation is transitive:
    * <tt>((compare(x, y)>0) && (compare(y, z)>0))</tt> implies
    * <tt>compare(x, z)>0</tt>.<p>
    *
    * Finally, the implementor must ensure that <tt>compare(x, y)==0</tt>
    * implies that <tt>sgn(compare(x, z))==sgn(compare(y, z))</tt> for all
    * <tt>z</tt>.<p>
    *
    * @param o1 the first object to be compared.
    * @param o2 the second object to be compared.
    *
    * @return a negative integer, zero, or a positive integer as the first
    * argument is less than, equal to, or greater than the second.<p>
    *
    * @throws ClassCastException if the arguments' types prevent them from
    * being compared by this Comparator.
        */
        int compare(Object o1, Object o2);
        
        /**
        * Indicates whether some other object is "equal to" this Comparator.
        * This method must obey the general contract of
        * <tt>Object.equals(Object)</tt>.  Additionally, this method can
        * return <tt>true</tt> <i>only</i> if the specified Object is also
        * a Comparator and it imposes the same ordering as this Comparator.
        * Thus, <code>comp1.equals(comp2)</code> implies that <tt>sgn(comp1.compare(o1,
        * o2))==sgn(comp2.compare(o1, o2))</tt> for every object reference
        * <tt>o1</tt> and <tt>o2</tt>.<p>
        *
        * Note that it is <i>always</i> safe <i>not</i> to override
        * <tt>Object.equals(Object)</tt>.  However, overriding this method may,
        * in some cases, improve performance by allowing programs to determine
        * that two distinct Comparators impose the same order.
        *
        * @param   obj   the reference object with which to compare.
        *
        * @return  <code>true</code> only if the specified object is also
        *          a comparator and it imposes the same ordering as this
        *          comparator.
        *
        * @see java.lang.Object#equals(java.lang.Object)
    * @see Object#hashCode()
    */
        boolean equals(Object obj);
    }
    
    /**
     * This holds one point while it is sorted.
     */
    class Coord {
        public double x;
        public double y;
        public Coord(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
    
    public class XComp implements Comp {
        public int compare(Object o1, Object o2) {
            double x1 = ((Coord)o1).x;
            double x2 = ((Coord)o2).x;
            // Equal values return 0, which keeps their original order under the stable sort. A NaN
            // coordinate compares as equal to any value.
            return x1 < x2 ? -1 : (x1 > x2 ? 1 : 0);
        }
        public boolean equals(Object o) {
            return super.equals(o);
        }
    }
    
    public class YComp implements Comp {
        public int compare(Object o1, Object o2) {
            double y1 = ((Coord)o1).y;
            double y2 = ((Coord)o2).y;
            // Equal values return 0, which keeps their original order under the stable sort. A NaN
            // coordinate compares as equal to any value.
            return y1 < y2 ? -1 : (y1 > y2 ? 1 : 0);
        }
        public boolean equals(Object o) {
            return super.equals(o);
        }
    }

    private static class PopupEventListener extends MouseAdapter {
        
        private final InputGraph graph;
        
        private PopupEventListener(InputGraph graph) {
            this.graph = graph;
        }

        public void mouseReleased(MouseEvent e) {
            if (!Beans.isDesignTime()) {
                // No processing at design time allowed
                if (e.isPopupTrigger() && graph.menuEnabled && 
                  graph.inputSeriesMP != null && graph.inputSeriesMP.length > 0) {
                    graph.displayPopup(e);
                }
            }
        }
    }

    /**
    * Handles actions requested from a menu.
    */
    class MenuAction implements ActionListener {
        /**
        * Handle a menu item selection and do the appropriate action.
        *
        * @param event the action to respond to
        */
        public void actionPerformed(ActionEvent event) {
            String ac = event.getActionCommand();
            
            if (ac.equals("Delete")) {
                // This uses the indices set by the hit test in displayPopup. The series is then
                // written back and the selection cleared.
                deletePoint(draggedSeriesIndex, draggedPlotIndex, draggedPointIndex);
                updateInputSeries(draggedSeriesIndex);
                updateDraggedPoint(-1);
                repaint();
            }

            if (ac.equals("Clear All")) {
                clearAll();
                updateDraggedPoint(-1);
                repaint();
            }
            
            // The popup is detached and dropped after each action, and displayPopup builds a new
            // one every time.
            popup.removeActionListener(this);
            remove(popup);
            popup = null;		
        }
    }

    class AddToSeriesListener implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            // The item is the key label, and setInputPlot finds the plot by that label.
            setInputPlot((String)event.getItem());
        }
    }
    
    /**
     * Builds and shows the popup menu at the mouse position.
     *
     * @param e the mouse event that triggered the popup
     */
    private void displayPopup(MouseEvent e) {
        popup = new PopupMenu();
        int numInputKeys = inputSeries == null ? 0 :  inputSeries.getNumberOfKeysShown();

        if (!dragOnly) {
            // The hit test also sets the dragged indices. The Delete action later uses those
            // indices to pick the point to remove.
            if (findInputPointFromPixel(e.getX(), e.getY())) {
                popup.add("Delete");
            }
            popup.add("Clear All");
    
            // The plot-selection checkboxes appear only when more than one input key is shown. A
            // box is checked when its plot index equals currentPlotIndex.
            if (numInputKeys > 1) {
                popup.addSeparator();

                if (numInputKeys != 0) {
                    KeyColor[][] graphkeys = inputSeries.getKeyColors();

                    if (graphkeys != null) {
                        for (int i = 0; i < graphkeys.length; i++) {
                            for (int j = 0; j < graphkeys[i].length; j++) {
                                CheckboxMenuItem cbmi = new CheckboxMenuItem(graphkeys[i][j].getKey(), currentPlotIndex == j);
                                popup.add(cbmi);
                                cbmi.addItemListener(new AddToSeriesListener());
                            }
                        }
                    }
                }
            }
        }
        
        popup.addActionListener(menuAction);
        add(popup);
        Point pos = e.getPoint();
        popup.show(this, pos.x, pos.y);
    }
    
    /**
    * Sets the ModelAccessInterface.  It must implent InterfaceUpdateListener
    * too.
    *
    * @param ma the ModelAccessInterface
    */
    public void setModelAccess(ModelAccessInterface ma) {
        ModelAccessInterface oldma = this.ma;
        super.setModelAccess(ma);
        // The model access object is cast to InterfaceUpdateListener, so one that does not
        // implement it throws ClassCastException. The new one is added before the old one is
        // removed, and setting the same object twice leaves a single entry.
        addInterfaceUpdateListener((InterfaceUpdateListener)ma);
        if (oldma != null && oldma != ma) {
            removeInterfaceUpdateListener((InterfaceUpdateListener)oldma);
        }
        // Input properties can only be looked up once a model access object exists, so the restore
        // happens here.
        restoreInputProperties();
    }
    
    /**
    * Adds a new InterfaceUpdateListener to the list.
    *
    * @param l the new listener
    */
    public void addInterfaceUpdateListener(InterfaceUpdateListener l) {
        if (listeners == null) {
            listeners = new Vector(2);
        }
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }
    
    /**
    * Removes an old InterfaceUpdateListener from the list.
    *
    * @param l the old listener
    */
    public void removeInterfaceUpdateListener(InterfaceUpdateListener l) {
        if (listeners != null && listeners.contains(l)) {
            listeners.removeElement(l);
        }
    }
    
    /**
    * Fires an InterfaceUpdateEvent indicating that the pointClickedMP should
    * be updated.
    *
    * @param x horizontal pixel coordinate of the point clicked
    * @param y vertical pixel coordinate of the point clicked
    */
    protected void updatePointClicked(int x, int y) {
        if (pointClickedMP != null) {
            updateCoordinatePair(pointClickedMP, xaxis.pixelToWc(x), yaxis.pixelToWc(y));
        }
    }
    
    /**
    * Fires an InterfaceUpdateEvent indicating that the pointDraggedMP should
    * be updated.
    *
    * @param realX the real horizontal coordinate
    * @param realY the real vertical coordinate
    */
    protected void updatePointDragged(double realX, double realY) {
        if (pointDraggedMP != null) {
            updateCoordinatePair(pointDraggedMP, realX, realY);
        }
    }
    
    /**
    * Fires an InterfaceUpdateEvent indicating that the pointReleasedMP should
    * be updated.
    *
    * @param x horizontal pixel coordinate of the point released
    * @param y vertical pixel coordinate of the point released
    */
    protected void updatePointReleased(int x, int y) {
        if (pointReleasedMP != null) {
            updateCoordinatePair(pointReleasedMP, xaxis.pixelToWc(x), yaxis.pixelToWc(y));
        }
    }
    
    /**
    * Writes a coordinate pair to a ModelPropertyInterface and fires
    * an InterfaceUpdateEvent.
    *
    * @param mp the ModelPropertyInterface to write to
    * @param x the user x pair coordinate to write
    * @param y the user y pair coordinate to write
    */
    protected void updateCoordinatePair(ModelPropertyInterface mp, double x, double y) {
       // The type code splits into dimension and element type. For example, 20007 gives dimension
       // 2 and element type 7. Type 7 writes a double[2] and type 6 writes a float[2].
       int type = mp.getType() % 10000;
        MapStore ms = new MapStore(mp.getType());

        if (type == 7) {
            double[] darray = new double[2];
            darray[0] = x;
            darray[1] = y;
            ms.setValue(darray);
        }
        else if (type == 6) {
            float[] farray = new float[2];
            farray[0] = (float)x;
            farray[1] = (float)y;
            ms.setValue(farray);
        }
        InterfaceUpdateEvent e = new InterfaceUpdateEvent(mp, ms);
        fireInterfaceUpdateEvent(e);
    }
    
    /**
    * Nofifies the ModelPropertyInterface objects of current draggedSeriesIndex
    * changes.  Called after the current series for dragging has been updated.
    *
    * @param index the new draggedSeriesIndex
    */
    protected void updateDraggedSeries(int index) {
        draggedSeriesIndex = index;
    
        if (draggedSeriesIndexMP != null) {
            MapStore ms = new MapStore(draggedSeriesIndexMP.getType());
            // The new index is stored locally first and then pushed to the bound property if one
            // is set. The same order holds in the other update methods below.
            ms.setValue(index);
            InterfaceUpdateEvent e = new InterfaceUpdateEvent(draggedSeriesIndexMP, ms);
            fireInterfaceUpdateEvent(e);
        }
    }
    
    /**
    * Nofifies the ModelPropertyInterface objects of current draggedPlotIndex
    * changes.  Called after the current plot for dragging has been updated.
    *
    * @param index the new draggedPlotIndex
    */
    protected void updateDraggedPlot(int index) {
        draggedPlotIndex = index;
    
        if (draggedPlotIndexMP != null) {
            MapStore ms = new MapStore(draggedPlotIndexMP.getType());
            ms.setValue(index);
            InterfaceUpdateEvent e = new InterfaceUpdateEvent(draggedPlotIndexMP, ms);
            fireInterfaceUpdateEvent(e);
        }
    }
    
    /**
    * Nofifies the ModelPropertyInterface objects of current draggedPointIndex
    * changes.  Called after the current point for dragging has been updated.
    *
    * @param index the new draggedPointIndex
    */
    protected void updateDraggedPoint(int index) {
        draggedPointIndex = index;
    
        if (draggedPointIndexMP != null) {
            MapStore ms = new MapStore(draggedPointIndexMP.getType());
            ms.setValue(index);
            InterfaceUpdateEvent e = new InterfaceUpdateEvent(draggedPointIndexMP, ms);
            fireInterfaceUpdateEvent(e);
        }
    }
    
    /**
    * Nofifies the ModelPropertyInterface objects of current currentSeriesIndex
    * changes.  Called after the current series has been updated.  This can change
    * on mouse down events or on a request to change the current input plot.
    *
    * @param index the new currentSeriesIndex
    */
    protected void updateCurrentSeries(int index) {
        currentSeriesIndex = index;
    
        if (currentSeriesIndexMP != null) {
            MapStore ms = new MapStore(currentSeriesIndexMP.getType());
            ms.setValue(index);
            InterfaceUpdateEvent e = new InterfaceUpdateEvent(currentSeriesIndexMP, ms);
            fireInterfaceUpdateEvent(e);
        }
    }
    
    /**
    * Nofifies the ModelPropertyInterface objects of current currentPlotIndex
    * changes.  Called after the current plot has been updated.  This can change
    * on mouse down events or on a request to change the current input plot.
    *
    * @param index the new currentPlotIndex
    */
    protected void updateCurrentPlot(int index) {
        currentPlotIndex = index;
    
        if (currentPlotIndexMP != null) {
            MapStore ms = new MapStore(currentPlotIndexMP.getType());
            ms.setValue(index);
            InterfaceUpdateEvent e = new InterfaceUpdateEvent(currentPlotIndexMP, ms);
            fireInterfaceUpdateEvent(e);
        }
    }
    
    /**
    * Fires an InterfaceUpdateEvent indicating that the inputSeries should
    * be updated.
    */
    protected void updateInputSeriesValues() {
        if (inputSeriesMP != null) {
            for (int i = 0; i < inputSeriesMP.length; i++) {
                updateInputSeries(i);
            }
        }
    }
    /**
    * Fires an InterfaceUpdateEvent of the ModelPropertyInterface objects for an input series.
    *
    * @param seriesIndex the index of the series to update
    */
    protected void updateInputSeries(int seriesIndex) {
        // For dimension 2 only plot 0 is sent back, matching how setInputSeriesArray wrapped it.
        // An element type of 7 sends the double arrays and 6 sends float copies. Any other type
        // fires nothing.
        if (inputSeriesMP != null && inputSeriesMP.length >= seriesIndex) {
            ModelPropertyInterface mp = inputSeriesMP[seriesIndex];
            double[][][] values = xyInputSeries[seriesIndex];
            MapStore ms = new MapStore(mp.getType());
            
            int dim = mp.getType() / 10000;
            int type = mp.getType() % 10000;
            if (type == 7) {
                if (dim == 3) {
                    ms.setValue(values);
                }
                else if (dim == 2) {
                    ms.setValue(values == null ? null : values[0]);
                }
                InterfaceUpdateEvent e = new InterfaceUpdateEvent(mp, ms);
                fireInterfaceUpdateEvent(e);

            } 
            else if (type == 6) {
                // The float copy keeps the null plots and null points of the double data in the
                // same places.
                float[][][] fvalues = null;
                
                if (values != null) {
                    fvalues = new float[values.length][][];
                    for (int i = 0; i < values.length; i++) {
                        if (values[i] == null) {
                            fvalues[i] = null;
                        }
                        else {
                            fvalues[i] = new float[values[i].length][];
                            for (int j = 0; j < values[i].length; j++) {
                                if (values[i][j] == null) {
                                    fvalues[i][j] = null;
                                }
                                else {
                                    fvalues[i][j] = new float[values[i][j].length];
                                    for (int k = 0; k < values[i][j].length; k++) {
                                        fvalues[i][j][k] = (float)values[i][j][k];
                                    }
                                }
                            }
                        }
                    }
                }
                if (dim == 3) {
                    ms.setValue(fvalues);
                }
                else if (dim == 2) {
                    ms.setValue(fvalues == null ? null : fvalues[0]);
                }
                InterfaceUpdateEvent e = new InterfaceUpdateEvent(mp, ms);
                fireInterfaceUpdateEvent(e);
            }
        }
    }
    
    /**
    * Fires an interface update event.  This probably should not
    * be able to be called outside this class.
    *
    * @param e the InterfaceUpdateEvent to fire
    */
    protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e) {
        if (listeners != null) {
            Vector v = null;
            synchronized (this) {
                // The listener list is copied under the lock and dispatched outside it. A listener
                // may therefore add or remove listeners while handling the event without
                // disturbing this loop.
                v = (Vector)listeners.clone();
            }
            for (int i = 0; i < v.size(); i++) {
                ((InterfaceUpdateListener)v.elementAt(i)).handleInterfaceUpdate(e);
            }
        }
    }
    
    /**
     * Handles what happens when a model event occurs.
     *
     * @param source the ModelPropertyInterface involved
     */
    public synchronized void handleModelUpdate(ModelPropertyInterface source) {
        // The new index is stored directly instead of through updateCurrentPlot. That way no
        // InterfaceUpdateEvent is echoed back to the property that just changed.
        if (currentPlotIndexMP != null && currentPlotIndexMP.sameMapStore(source)) {
            int index = ((Integer)currentPlotIndexMP.getValue()).intValue();
            if (inputSeriesMP != null && currentSeriesIndex != -1) {
                KeyColor[][] graphkeys = inputSeries.getKeyColors();
                // A plot index is accepted from -1 up to one less than the number of key colours
                // of the current series. Values outside that range are ignored but still trigger a
                // repaint.
                if (index >= -1 && index < graphkeys[currentSeriesIndex].length) {
                    currentPlotIndex = index;
                }
            }
            repaint();
        }
        else if (currentSeriesIndexMP != null && currentSeriesIndexMP.sameMapStore(source)) {
            int index = ((Integer)currentSeriesIndexMP.getValue()).intValue();
            // A series index is accepted from -1 up to one less than the number of input
            // properties.
            if (inputSeriesMP != null && index >= -1 && inputSeriesMP.length > index) {
                currentSeriesIndex = index;
            }
            repaint();
        }
        else if (isSeriesProperty(source, inputSeriesMP)) {
            // A change to one of the input series properties reloads only that series. It then
            // rebuilds the pixel cache through adjustSize.
            int i = matchesSeriesProperty(source, inputSeriesMP);
            int dim = inputSeriesMP[i].getType() / 10000;
            setInputSeriesArray(i, dim, inputSeriesMP[i].getValue());
            adjustSize();
        }
        else {
            super.handleModelUpdate(source);
        }
    }
    
    /**
    * Sets the helper FmpHelper object array for inputSeries.
    * These are recreated when the model access is available.
    *
    * @param propertyHelpers the array of properties to restore
    */
    public void setInputProperties(FmpHelper[] propertyHelpers) {
        inputRestoreHelpers = propertyHelpers;
    }
    
    /**
    * Gets the helper FmpHelper object array for inputSeries.
    *
    * @return the array of properties to restore
    */
    public FmpHelper[] getInputProperties() {
        if (inputSeriesMP == null) {
            return null;
        }
        else {
            // inputSeriesMP is transient. These name and gid helpers are what gets saved through
            // the inputProperties entry so the properties can be found again.
            FmpHelper[] retval = new FmpHelper[inputSeriesMP.length];
            for (int i = 0; i < inputSeriesMP.length; i++) {
                retval[i] = new FmpHelper(inputSeriesMP[i].getName(), inputSeriesMP[i].getGid());
            }
            
            return retval;
        }
    }
    
    /**
    * Tries to restore the inputSeries and listeners from the FmpHelper objects.
    * If none are set, the properties already in the inputSeries object are used.
    * If a property cannot be recovered, all input series are removed.
    */
    private void restoreInputProperties() {
        if (inputSeries != null) {
            if (inputRestoreHelpers != null) {
                ModelPropertyInterface[] mps = new ModelPropertyInterface[inputRestoreHelpers.length];
                for (int i = 0; i < mps.length; i++) {
                    // Each saved property is looked up again by its name and the value stored in
                    // its helper.
                    mps[i] = ma.getProperty(inputRestoreHelpers[i].getPropertyName(), inputRestoreHelpers[i].getValue());
                    // If any saved property cannot be found, every input series is dropped. The
                    // method returns before setInputSeries, so no listeners are registered.
                    // inputRestoreHelpers is left as it was, so the next setModelAccess tries
                    // again.
                    if (mps[i] == null) {
                        ErrorHandler.reportMessage("Input Graph: could not recover a inputSeries from property " + inputRestoreHelpers[i].getPropertyName());
                        ErrorHandler.reportMessage("All inputSeries have been removed from the graph");
                        
                        // remove the series completely and skip the next block
                        // which reregisters the series
                        inputSeries = new Series();
                        return;
                    }
                }
                inputSeries.setSeriesProperties(mps);
            }
            setInputSeries(inputSeries);
        }
    }
}
