package org.seldalio.graph.axis;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.seldalio.beans.numberformatter.NumberFormatter;
import org.seldalio.beans.support.BeanSupport;
import org.seldalio.beans.support.InternalBean;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;

/**
 *  The drawing delegate for the Axis superclass
 * 
 */

public class AxisDrawDelegate implements Serializable, InternalBean,
		ModelUpdateListener {

	/**
	 * Kept fixed so that streams written earlier can still be read.
	 */
	public static final long serialVersionUID = -4555822229430407403L;

	/** Constant specifying the axis is a horizontal axis (X axis) */
	public static final int HORIZONTAL = 0;

	/** Constant specifying the axis is a vertical axis (Y axis) */
	public static final int VERTICAL = 1;

	/** Constant specifying a tick location or a axis label location, on the left */
	public static final int LEFT = 0;

	/** Constant specifying a tick location or a axis label location, on the right */
	public static final int RIGHT = 1;

	/**
	 * Constant specifying a tick location or a axis label location, on both
	 * sides
	 */
	public static final int BOTH = 2;

	/**
	 * Constant specifying a axis label location, above the axis for horizontal
	 * axis, to the left for vertical axes
	 */
	public static final int ABOVE = 0;

	/**
	 * Constant specifying a axis label location, below the axis for horizontal
	 * axis, to the right for vertical axes
	 */
	public static final int BELOW = 1;

	/** Constant specifying that the value is calculated automatically */
	public static final int AUTOMATIC = 0;

	/** Constant specifying that the value comes from a model property */
	public static final int MODEL_PROPERTY = 1;

	/** Constant specifying that the value is to be fixed */
	public static final int FIXED = 2;

	public static final int SCALE_NORMAL = 0;

	public static final int SCALE_LOG10_POWERS = 2;

	public static final int SCALE_LOG10 = 1;

	public static final int SCALE_LOGE = 3;

	protected transient double[] tickValue = null;

	protected transient String[] tickLabel = null;

	protected transient int[][] tickLabelPos = (int[][]) null;

	protected transient String multiplierLabel = null;

	protected transient int multiplierLabelPosX = 0;

	protected transient int multiplierLabelPosY = 0;

	protected transient ModelPropertyInterface minValueProperty = null;

	protected transient ModelPropertyInterface maxValueProperty = null;

	protected transient ModelPropertyInterface minorUnitProperty = null;

	protected transient ModelPropertyInterface majorUnitProperty = null;

	protected int minValueScheme = AUTOMATIC;

	protected int maxValueScheme = AUTOMATIC;

	protected int minorUnitScheme = AUTOMATIC;

	protected int majorUnitScheme = AUTOMATIC;

	protected boolean roundValues = false;

	protected double minValue = 0;

	protected double maxValue = 0;

	protected double minValueFixedValue = 0;

	protected double maxValueFixedValue = 100;

	protected double minorUnitFixedValue = .1;

	protected double majorUnitFixedValue = 1;

	protected double majorUnit = 1;

	protected double minorUnit = .1;

	protected boolean showScale = true;

	protected boolean showTicks = true;

	protected boolean showThickAxis = true;

	protected int arrowLength = 12;

	protected transient Polygon arrow = null;

	protected boolean showArrow = true;

	protected boolean allowRescale = true;

	protected boolean warnRescale = false;

	protected double maxWorldCoord = 1.0f;

	protected double minWorldCoord = -1.0f;

	protected int fixedStart = -1;

	protected int fixedLength = -1;

	protected int lengthInPixels;

	protected int minMinorTickGap = 8;

	protected int orientation = HORIZONTAL;

	protected int ox = 0;

	protected int oy = 0;

	protected int majorTickLength = 5;

	protected int minorTickLength = 2;

	protected int tickMarkLocation = RIGHT;

	protected int axisNumberLocation = RIGHT;

	protected transient Color axisColor = Color.black;

	/**
	 * Must stay below axisColor, because field initializers run in order of declaration.
	 */
	protected int axisColorCode = axisColor.getRGB();

	protected transient Color numberColor = Color.black;

	/**
	 * Must stay below numberColor, for the same reason.
	 */
	protected int numberColorCode = numberColor.getRGB();

	protected transient Font font;

	protected int fontSize;

	protected int fontStyle;

	protected String fontName;

	protected String label = "unlabelled";

	protected double userMajorTickInterval = 0.0f;

	protected boolean showInverted = false;

	protected int scaleType = SCALE_NORMAL;

	protected double maxMajorTick;

	protected double minMajorTick;

	protected double majorTickInterval;

	protected double minorTickInterval;

	protected int maxLabelLength = 6;

	protected double maxAxisCoord;

	protected double minAxisCoord;

	protected transient FontMetrics nfm;

	protected double scaleFactor;

	protected transient BeanSupport parent = null;

	// For model update support

	protected transient ModelAccessInterface ma = null;

	protected NumberFormatter numberFormatter = null;

	public AxisDrawDelegate() {
	}

	/**
	 * Constructor used to initialise a horizontal drawing delegate.
	 * 
	 * @param parent
	 *            The bean that owns this axis
	 */
	public AxisDrawDelegate(BeanSupport parent) {
		// Horizontal is the default orientation.
		this(HORIZONTAL, parent);
	}

	public AxisDrawDelegate(int orientation, BeanSupport parent) {
		super();
		this.parent = parent;
		this.orientation = orientation;
		// The default formatter uses conversion 2 with two decimal places.
		numberFormatter = new NumberFormatter();
		numberFormatter.setConversion(2);
		numberFormatter.setDecimalPlaces(2);
		initializeFonts();
		// Scale factor before ticks, as in setMinMaxWorldCoord. lengthInPixels is still 0 at this
		// point.
		calculateScaleFactor();
		calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
				minMinorTickGap);
		adjustArrow();
	}

	/**
	 * Set the interval between numbered (major) ticks
	 * 
	 * @param val
	 *            The major tick interval, in world coordinates
	 */
	public void setMajorUnit(double val) {
		// This does not recompute the ticks. Callers that change majorUnit call
		// calculateTickValues themselves, unlike setMinorUnit.
		this.majorUnit = val;
	}

	/**
	 * Get the interval between major tick marks
	 * 
	 * @return The interval between major tick marks
	 */
	public double getMajorUnit() {
		return majorUnit;
	}

	/**
	 * Set the interval between minor or unnumbered tick marks
	 * 
	 * @param val
	 *            Number of world coordinate units between minor ticks
	 */
	public void setMinorUnit(double val) {
		this.minorUnit = val;
		calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
				minMinorTickGap);
		adjustParentSize();
	}

	/**
	 * Get the interval between minor unnumbered tick marks
	 * 
	 * @return Interval between minor unnumbered marks in world coordinates
	 */
	public double getMinorUnit() {
		return minorUnit;
	}

	/**
	 * Set the arrow length
	 * 
	 * @param val
	 *            The arrow length
	 */
	public void setArrowLength(int val) {
		this.arrowLength = val;
		adjustParentSize();
	}

	/**
	 * Get the current arrow length
	 * 
	 * @return the arrow length
	 */
	public int getArrowLength() {
		return arrowLength;
	}

	/**
	 * Adjust the size or location of the arrow. Placeholder. Must be implemented
	 * in subclasses depending on axis orientation & location.
	 */
	public void adjustArrow() {

	}

	/**
	 * Set the NumberFormat.
	 * 
	 * @param val
	 *            The new NumberFormat.
	 */
	public void setNumberFormatter(NumberFormatter val) {
		// The new formatter is given the current model access before it is stored, so
		// property-based prefixes resolve at once.
		if (val != null)
			val.setModelAccess(ma);
		this.numberFormatter = val;
		adjustParentSize();
	}

	/**
	 * Get the current NumberFormat.
	 * 
	 * @return The current NumberFormat.
	 */
	public NumberFormatter getNumberFormatter() {
		return numberFormatter;
	}

	/**
	 * @see org.seldalio.beans.support.InternalBean
	 * @param val
	 *            The parent bean
	 */
	public void setParent(BeanSupport val) {
		this.parent = val;
		if (font == null)
			initializeFonts();
		// Re-applying the font takes font metrics from the new parent and resizes it.
		setFont(font);
	}

	/**
	 * @see org.seldalio.beans.support.InternalBean
	 * @return The parent bean
	 */
	public BeanSupport getParent() {
		return parent;
	}

	/**
	 * Set the lower value (if the minValueScheme is fixed)
	 * 
	 * @param val
	 *            The minimum value
	 */
	public void setMinValue(double val) {
		// The old limit is kept so the warning fires only when the stored range actually moves.
		// The warning needs a non-null parent.
		double oldMinWorldCoord = minWorldCoord;
		minValue = val;
		// Both stored values are always applied together, whatever the current schemes are.
		this.setMinMaxWorldCoord(minValue, maxValue);
		if (getRescaleWarning() && minWorldCoord != oldMinWorldCoord)
			parent.showError("The axis has been re-scaled");
	}

	/**
	 * Get the current minValue (only relevant if the minValueScheme is fixed)
	 * 
	 * @return The minValue
	 */
	public double getMinValue() {
		return minValue;
	}

	/**
	 * Set the upper value (only relevant if the maxValueScheme is fixed)
	 * 
	 * @param val
	 *            The maximum value
	 */
	public void setMaxValue(double val) {
		double oldMaxWorldCoord = maxWorldCoord;
		maxValue = val;
		this.setMinMaxWorldCoord(minValue, maxValue);
		if (getRescaleWarning() && maxWorldCoord != oldMaxWorldCoord)
			parent.showError("The axis has been re-scaled");
	}

	/**
	 * Get the current maxValue (only relevant if the maxValueScheme is fixed)
	 * 
	 * @return The maxValue
	 */
	public double getMaxValue() {
		return maxValue;
	}

	/**
	 * Set the lower value (only relevant if the minValueScheme is fixed)
	 * 
	 * @param val
	 *            The minimum value
	 */
	public void setMinValueFixedValue(double val) {
		minValueFixedValue = val;
		if (minValueScheme == FIXED) {
			setMinValue(val);
			adjustParentSize();
		}
	}

	/**
	 * Get the current minValueFixedValue (only relevant if the minValueScheme is
	 * fixed)
	 * 
	 * @return The minValueFixedValue
	 */
	public double getMinValueFixedValue() {
		return minValueFixedValue;
	}

	/**
	 * Set the upper value (only relevant if the maxValueScheme is fixed)
	 * 
	 * @param val
	 *            The maximum value
	 */
	public void setMaxValueFixedValue(double val) {
		maxValueFixedValue = val;
		if (maxValueScheme == FIXED) {
			setMaxValue(val);
			adjustParentSize();
		}
	}

	/**
	 * Get the current maxValueFixedValue (only relevant if the maxValueScheme is
	 * fixed)
	 * 
	 * @return The maxValueFixedValue
	 */
	public double getMaxValueFixedValue() {
		return maxValueFixedValue;
	}

	/**
	 * Set the minor tick gap value in user units (so only relevant if the
	 * minorUnitScheme is fixed)
	 * 
	 * @param val
	 *            The minor tick gap value
	 */
	public void setMinorUnitFixedValue(double val) {
		// A negative step is stored as its magnitude, so -0.5 becomes 0.5.
		minorUnitFixedValue = Math.abs(val);
		if (minorUnitScheme == FIXED) {
			setMinorUnit(minorUnitFixedValue);
			calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
					minMinorTickGap);
			adjustParentSize();
		}
	}

	/**
	 * Get the current minorUnitFixedValue (only relevant if the minorUnitScheme
	 * is fixed)
	 * 
	 * @return The minorUnitFixedValue
	 */
	public double getMinorUnitFixedValue() {
		return minorUnitFixedValue;
	}

	/**
	 * Set the major tick spacing (only relevant if the majorUnitScheme is fixed)
	 * 
	 * @param val
	 *            The major tick gap value
	 */
	public void setMajorUnitFixedValue(double val) {
		// A negative step is stored as its magnitude, as for the minor unit.
		majorUnitFixedValue = Math.abs(val);
		if (majorUnitScheme == FIXED) {
			setMajorUnit(majorUnitFixedValue);
			calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
					minMinorTickGap);
			adjustParentSize();
		}
	}

	/**
	 * Get the current majorUnitFixedValue (only relevant if the majorUnitScheme
	 * is fixed)
	 * 
	 * @return The majorUnitFixedValue
	 */
	public double getMajorUnitFixedValue() {
		return majorUnitFixedValue;
	}

	/**
	 * Set the model property supplying the lower model value. If the
	 * minValueScheme is MODEL_PROPERTY, this is the property that supplies the
	 * minValue
	 * 
	 * @param val
	 *            The minValue model property
	 */
	public void setMinValueProperty(ModelPropertyInterface val) {
		// Drops the listener on the old property before the field is overwritten, so the old
		// property no longer drives this axis.
		if (minValueProperty != null && ma != null)
			ma.removeModelUpdateListener(minValueProperty, this);
		minValueProperty = val;
		if (ma != null && minValueProperty != null) {
			ma.addModelUpdateListener(minValueProperty, this);
			if (minValueScheme == MODEL_PROPERTY) {
				setMinValue(((Number) val.getValue()).doubleValue());
			}
		}
		adjustParentSize();
	}

	/**
	 * Get the current minValueProperty
	 * 
	 * @return The minValueProperty
	 */
	public ModelPropertyInterface getMinValueProperty() {
		return minValueProperty;
	}

	/**
	 * Set the model property supplying the upper model value. If the
	 * maxValueScheme is MODEL_PROPERTY, this is the property that supplies the
	 * maxValue
	 * 
	 * @param val
	 *            The maxValue model property
	 */
	public void setMaxValueProperty(ModelPropertyInterface val) {
		// Passing the property that is already set does nothing here. The other property setters
		// remove and re-add the listener even for the same property.
		if (val != maxValueProperty) {
			if (maxValueProperty != null && ma != null)
				ma.removeModelUpdateListener(maxValueProperty, this);
			maxValueProperty = val;
			if (ma != null && maxValueProperty != null) {
				ma.addModelUpdateListener(maxValueProperty, this);
				if (maxValueScheme == MODEL_PROPERTY)
					setMaxValue(((Number) val.getValue()).doubleValue());
			}
			adjustParentSize();
		}
	}

	/**
	 * Get the current maxValueProperty
	 * 
	 * @return The maxValueProperty
	 */
	public ModelPropertyInterface getMaxValueProperty() {
		return maxValueProperty;
	}

	/**
	 * Set the model property supplying the minor tick spacing. If the
	 * minorUnitScheme is MODEL_PROPERTY, this is the property that supplies the
	 * minorUnit
	 * 
	 * @param val
	 *            The tick gap model property
	 */
	public void setMinorUnitProperty(ModelPropertyInterface val) {
		if (minorUnitProperty != null && ma != null)
			ma.removeModelUpdateListener(minorUnitProperty, this);
		minorUnitProperty = val;
		if (ma != null && minorUnitProperty != null) {
			ma.addModelUpdateListener(minorUnitProperty, this);
			if (minorUnitScheme == MODEL_PROPERTY) {
				setMinorUnit(((Number) val.getValue()).doubleValue());
				calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
						minMinorTickGap);
			}
		}
		adjustParentSize();
	}

	/**
	 * Get the current minorUnitProperty
	 * 
	 * @return The minorUnitProperty
	 */
	public ModelPropertyInterface getMinorUnitProperty() {
		return minorUnitProperty;
	}

	/**
	 * Set the model property supplying the major tick spacing. If the
	 * majorUnitScheme is MODEL_PROPERTY, this is the property that supplies the
	 * majorUnit
	 * 
	 * @param val
	 *            The tick gap model property
	 */
	public void setMajorUnitProperty(ModelPropertyInterface val) {
		if (majorUnitProperty != null && ma != null)
			ma.removeModelUpdateListener(majorUnitProperty, this);
		majorUnitProperty = val;
		if (ma != null && majorUnitProperty != null) {
			ma.addModelUpdateListener(majorUnitProperty, this);
			if (majorUnitScheme == MODEL_PROPERTY) {
				setMajorUnit(((Number) val.getValue()).doubleValue());
				calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
						minMinorTickGap);
			}
		}
		adjustParentSize();
	}

	/**
	 * Get the current majorUnitProperty
	 * 
	 * @return The majorUnitProperty
	 */
	public ModelPropertyInterface getMajorUnitProperty() {
		return majorUnitProperty;
	}

	/**
	 * Set the schme for determining the minValue. This should be one of the
	 * constants AUTOMATIC, MODEL_PROPERTY, or FIXED
	 * 
	 * @param val
	 *            The scheme
	 */
	public void setMinValueScheme(int val) {
		minValueScheme = val;
		if (minValueScheme == FIXED) {
			setMinValue(minValueFixedValue);
		} else if (minValueScheme == MODEL_PROPERTY && minValueProperty != null) {
			setMinValue(((Number) minValueProperty.getValue()).doubleValue());
		}
		adjustParentSize();
	}

	/**
	 * Get the current minValueScheme
	 * 
	 * @return The minValueScheme
	 */
	public int getMinValueScheme() {
		return minValueScheme;
	}

	/**
	 * Set the schme for determining the maxValue. This should be one of the
	 * constants AUTOMATIC, MODEL_PROPERTY, or FIXED
	 * 
	 * @param val
	 *            The scheme
	 */
	public void setMaxValueScheme(int val) {
		maxValueScheme = val;
		if (maxValueScheme == FIXED) {
			setMaxValue(maxValueFixedValue);
		} else if (maxValueScheme == MODEL_PROPERTY && maxValueProperty != null) {
			setMaxValue(((Number) maxValueProperty.getValue()).doubleValue());
		}
		adjustParentSize();
	}

	/**
	 * Get the current maxValueScheme
	 * 
	 * @return The maxValueScheme
	 */
	public int getMaxValueScheme() {
		return maxValueScheme;
	}

	/**
	 * Set the schme for determining the tick gap. This should be one of the
	 * constants AUTOMATIC, MODEL_PROPERTY, or FIXED
	 * 
	 * @param val
	 *            The scheme
	 */
	public void setMinorUnitScheme(int val) {
		minorUnitScheme = val;
		if (minorUnitScheme == FIXED) {
			setMinorUnit(minorUnitFixedValue);
		} else if (minorUnitScheme == MODEL_PROPERTY
				&& minorUnitProperty != null) {
			setMinorUnit(((Number) minorUnitProperty.getValue()).doubleValue());
		}
		calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
				minMinorTickGap);
		adjustParentSize();
	}

	/**
	 * Get the current minorUnitScheme
	 * 
	 * @return The minorUnitScheme
	 */
	public int getMinorUnitScheme() {
		return minorUnitScheme;
	}

	/**
	 * Set the schme for determining the tick gap. This should be one of the
	 * constants AUTOMATIC, MODEL_PROPERTY, or FIXED
	 * 
	 * @param val
	 *            The scheme
	 */
	public void setMajorUnitScheme(int val) {
		majorUnitScheme = val;
		if (majorUnitScheme == FIXED) {
			setMajorUnit(majorUnitFixedValue);
		} else if (majorUnitScheme == MODEL_PROPERTY
				&& majorUnitProperty != null) {
			setMajorUnit(((Number) majorUnitProperty.getValue()).doubleValue());
		}
		calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
				minMinorTickGap);
		adjustParentSize();
	}

	/**
	 * Get the current majorUnitScheme
	 * 
	 * @return The majorUnitScheme
	 */
	public int getMajorUnitScheme() {
		return majorUnitScheme;
	}

	/**
	 * Set the ModelAccess used to supply the axis model properties. This should
	 * be the ModelAccess of the parent object.
	 * 
	 * @param val
	 *            The ModelAccess to use
	 */
	public void setModelAccess(ModelAccessInterface val) {
		if (numberFormatter != null)
			numberFormatter.setModelAccess(val);
		// The listeners must be removed while ma still holds the old access, so this.ma is only
		// replaced at the end.
		if (ma != null)
			removeModelListeners();
		if (val != null) {
			boolean doAdjust = false;
			if (minValueProperty != null) {
				val.addModelUpdateListener(minValueProperty, this);
				if (minValueScheme == MODEL_PROPERTY) {
					setMinValue(((Number) minValueProperty.getValue())
							.doubleValue());
					doAdjust = true;
				}
			}
			if (maxValueProperty != null) {
				val.addModelUpdateListener(maxValueProperty, this);
				if (maxValueScheme == MODEL_PROPERTY) {
					setMaxValue(((Number) maxValueProperty.getValue())
							.doubleValue());
					doAdjust = true;
				}
			}
			if (minorUnitProperty != null) {
				val.addModelUpdateListener(minorUnitProperty, this);
				if (minorUnitScheme == MODEL_PROPERTY) {
					setMinorUnit(((Number) minorUnitProperty.getValue())
							.doubleValue());
					calculateTickValues(maxWorldCoord, minWorldCoord,
							lengthInPixels, minMinorTickGap);
					doAdjust = true;
				}
			}
			if (majorUnitProperty != null) {
				val.addModelUpdateListener(majorUnitProperty, this);
				if (majorUnitScheme == MODEL_PROPERTY) {
					setMajorUnit(((Number) majorUnitProperty.getValue())
							.doubleValue());
					calculateTickValues(maxWorldCoord, minWorldCoord,
							lengthInPixels, minMinorTickGap);
					doAdjust = true;
				}
			}
			if (doAdjust)
				adjustParentSize();
		}
		// Set last. The setters above run with the old ma, and removeModelListeners depends on
		// that.
		this.ma = val;
	}

	/**
	 * Handle a model update for one of the properties associated with the axis.
	 * The new value is only applied if the matching scheme is MODEL_PROPERTY.
	 * 
	 * @param source
	 *            The model property that just changed value
	 */
	public synchronized void handleModelUpdate(ModelPropertyInterface source) {
		// See if it is min value causing the update.
		if (minValueProperty != null && minValueProperty.sameMapStore(source)) {
			if (minValueScheme == MODEL_PROPERTY) {
				// The property value must be a Number, or this cast throws.
				this.setMinValue(((Number) source.getValue()).doubleValue());
				adjustParentSize();
			}
			// See if it is max value causing the update.
		} else if (maxValueProperty != null
				&& maxValueProperty.sameMapStore(source)) {
			if (maxValueScheme == MODEL_PROPERTY) {
				this.setMaxValue(((Number) source.getValue()).doubleValue());
				adjustParentSize();
			}
			// See if it is major unit value causing the update.
		} else if (majorUnitProperty != null
				&& majorUnitProperty.sameMapStore(source)) {
			if (majorUnitScheme == MODEL_PROPERTY) {
				this.setMajorUnit(((Number) source.getValue()).doubleValue());
				calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
						minMinorTickGap);
				adjustParentSize();
			}
			// See if it is minor unit value causing the update.
		} else if (minorUnitProperty != null
				&& minorUnitProperty.sameMapStore(source)) {
			if (minorUnitScheme == MODEL_PROPERTY) {
				this.setMinorUnit(((Number) source.getValue()).doubleValue());
				calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
						minMinorTickGap);
				adjustParentSize();
			}
		}
	}

	/**
	 * Remove the model listeners for this axis from the current ModelAccess.
	 */
	public void removeModelListeners() {
		// Needs a non-null ma whenever any of these properties is set.
		if (minValueProperty != null)
			ma.removeModelUpdateListener(minValueProperty, this);
		if (maxValueProperty != null)
			ma.removeModelUpdateListener(maxValueProperty, this);
		if (minorUnitProperty != null)
			ma.removeModelUpdateListener(minorUnitProperty, this);
		if (majorUnitProperty != null)
			ma.removeModelUpdateListener(majorUnitProperty, this);
	}

	/**
	 * Get the maximum value represented by this axis
	 * 
	 * @return The maximum value
	 */
	public double getMaxWorldCoord() {
		return maxWorldCoord;
	}

	/**
	 * Set the Maximum world coordinate represented on the axis.
	 * 
	 * @param mwc
	 *            Maximum value of world coordinate
	 */
	public void setMaxWorldCoord(double mwc) {
		maxWorldCoord = mwc;
		calculateScaleFactor();
		calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
				minMinorTickGap);
	}

	/**
	 * Get the minimum value represented by this axis
	 * 
	 * @return The minimum value
	 */
	public double getMinWorldCoord() {
		return minWorldCoord;
	}

	/**
	 * Set the minimum world coordinate represented on the axis.
	 * 
	 * @param mwc
	 *            Minimum value of world coordinate
	 */
	public void setMinWorldCoord(double mwc) {
		minWorldCoord = mwc;
		calculateScaleFactor();
		calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
				minMinorTickGap);
	}

	/**
	 * Set the minimum and maximum world coordinates represented by the axis limits.
	 * These may be any value, but if roundValues is true they will be forced to
	 * integers. If the minimum is not below the maximum, a range of 5% either
	 * side of the minimum is used, or -1 to 1 if the minimum is 0.
	 * 
	 * @param min
	 *            The minimum world coordinate
	 * @param max
	 *            The maximum world coordinate
	 */
	public void setMinMaxWorldCoord(double min, double max) {
		double v;
		// With roundValues set, the range only grows to whole numbers, so 2.3 to 7.2 becomes 2 to
		// 8.
		double worldMin = (this.roundValues) ? Math.floor(min) : min;
		double worldMax = (this.roundValues) ? Math.ceil(max) : max;
		// An empty or reversed range is widened around the minimum. 20 becomes 19 to 21, -20
		// becomes -21 to -19, and 0 becomes -1 to 1.
		if (worldMin >= worldMax) {
			if ((v = worldMin) > 0) {
				worldMin = .95 * v;
				worldMax = 1.05 * v;
			} else if (v < 0)
			{
				worldMin = 1.05 * v;
				worldMax = .95 * v;
			} else
			{
				worldMin = -1.0;
				worldMax = 1.0;
			}
		}
		minWorldCoord = worldMin;
		maxWorldCoord = worldMax;
		// The scale factor has to be worked out before the ticks, because calculateTickValues
		// reads the axis coordinates it sets.
		calculateScaleFactor();
		calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
				minMinorTickGap);
	}

	/**
	 * Get the length of an axis in pixels.
	 * 
	 * @return The length of the axis in pixels.
	 */
	public int getLengthInPixels() {
		return lengthInPixels;
	}

	/**
	 * Set the length of the axis in pixels
	 * 
	 * @param lip
	 *            The length in pixels
	 */
	public void setLengthInPixels(int lip) {
		lengthInPixels = lip;
		calculateScaleFactor();
		calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
				minMinorTickGap);
		adjustArrow();
	}

	/**
	 * Set the offset within the component of the drawing start. If it is < 0,
	 * then the layout manager will determine the drawing start point.
	 * 
	 * @param val
	 *            The fixedStart
	 */
	public void setFixedStart(int val) {
		fixedStart = val;
		adjustParentSize();
	}

	/**
	 * Get the fixedStart value. This is < 0 if the start is variable (up to the
	 * layout manager to determine)
	 * 
	 * @return The fixedStart value
	 */
	public int getFixedStart() {
		return fixedStart;
	}

	/**
	 * Set the fixed drawing length. If it is < 0, then the layout manager will
	 * determine the drawing end point.
	 * 
	 * @param val
	 *            The fixedLength
	 */
	public void setFixedLength(int val) {
		fixedLength = val;
		adjustParentSize();
	}

	/**
	 * Get the fixedLength value. This is < 0 if the length is variable (up to the
	 * layout manager to determine)
	 * 
	 * @return The fixedLength value
	 */
	public int getFixedLength() {
		return fixedLength;
	}

	/**
	 * Get the length of the major tick marks
	 * 
	 * @return The length of the major tick marks in pixels
	 */
	public int getMajorTickLength() {
		return majorTickLength;
	}

	/**
	 * Set the length of the major (numbered) tickmarks
	 * 
	 * @param mtl
	 *            The major tick length in pixels
	 */
	public void setMajorTickLength(int mtl) {
		majorTickLength = mtl;
		adjustParentSize();
	}

	/**
	 * Get the length of the minor (unnumbered) tickmarks in pixels
	 * 
	 * @return Length of the minor tickmarks in pixels
	 */
	public int getMinorTickLength() {
		return minorTickLength;
	}

	/**
	 * Set the length of the minor (unnumbered) tickmarks in pixels
	 * 
	 * @param mtl
	 *            Length of the tickmarks in pixels
	 */
	public void setMinorTickLength(int mtl) {
		minorTickLength = mtl;
		adjustParentSize();
	}

	/**
	 * Get the minimum permitted gap between minor (unnumbered) tickmarks
	 * 
	 * @return The minimum permitted gap in pixels
	 */
	public int getMinMinorTickGap() {
		return minMinorTickGap;
	}

	/**
	 * Set the minimum permitted gap between minor (unnumbered) tick marks
	 * 
	 * @param mtg
	 *            The minimum permitted gap in pixels
	 */
	public void setMinMinorTickGap(int mtg) {
		if (mtg != minMinorTickGap) {
			minMinorTickGap = mtg;
			// The gap only affects automatic tick spacing, so the ticks are recomputed only when
			// it changes.
			calculateScaleFactor();
			calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
					minMinorTickGap);
		}
	}

	/**
	 * Determine where tickmarks appear in relation to the axis line. Should be
	 * one of LEFT, RIGHT or BOTH.
	 * 
	 * @param val
	 *            The tickmark location
	 */
	public void setTickMarkLocation(int val) {
		tickMarkLocation = val;
		adjustParentSize();
	}

	/**
	 * Get tickmark location for the axis. Generally LEFT, RIGHT or BOTH
	 * 
	 * @return The tickmark location
	 */
	public int getTickMarkLocation() {
		return tickMarkLocation;
	}

	/**
	 * Detrmine whether the axis numbers and title are drawn to the left or to the
	 * right of the major tickmarks (if tickmarks are drawn) or of the axis line.
	 * Value should be one of LEFT or RIGHT. Vertical axes only
	 * 
	 * @param val
	 *            The axis number LEFT or RIGHT of tickmarks or axis line
	 */
	public void setAxisNumberLocation(int val) {
		axisNumberLocation = val;
		adjustParentSize();
	}

	/**
	 * Get the axisNumberLocation, either LEFT or RIGHT
	 * 
	 * @return The axisNumberLocation, left or right
	 */
	public int getAxisNumberLocation() {
		return axisNumberLocation;
	}

	/**
	 * Get the offset from the left of the origin of the axis in pixels
	 * 
	 * @return The Offset from left
	 */
	public int getOx() {
		return ox;
	}

	/**
	 * Set the x position of the axis
	 * 
	 * @param xpos
	 *            x position
	 */
	public void setOx(int xpos) {
		ox = xpos;
		adjustArrow();
	}

	/**
	 * Get the offset from the top of the origin of the axis in pixels
	 * 
	 * @return The y offset
	 */
	public int getOy() {
		return oy;
	}

	/**
	 * Set the y position of the axis
	 * 
	 * @param ypos
	 *            y position
	 */
	public void setOy(int ypos) {
		oy = ypos;
		adjustArrow();
	}

	/**
	 * Get the axis color
	 * 
	 * @return The axis colour
	 */
	public Color getAxisColor() {
		return axisColor;
	}

	/**
	 * Set the axis color
	 * 
	 * @param col
	 *            The axis colour
	 */
	public void setAxisColor(Color col) {
		axisColor = col;
		// The int code is what gets serialized, since the Color field is transient. It must be
		// updated together with the field.
		axisColorCode = col.getRGB();
		adjustParentSize();
	}

	/**
	 * Get the color used for axis numbers and title
	 * 
	 * @return The number color
	 */
	public Color getNumberColor() {
		return numberColor;
	}

	/**
	 * Set the color used for axis numbers and title
	 * 
	 * @param col
	 *            The number color
	 */
	public void setNumberColor(Color col) {
		numberColor = col;
		numberColorCode = col.getRGB();
		adjustParentSize();
	}

	/**
	 * Get the font used for the axis numbers and title
	 * 
	 * @return The font
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * Set the font to be used for axis label and title
	 * 
	 * @param nf
	 *            The new font
	 */
	public void setFont(Font nf) {
		font = nf;
		// nf must be non-null. Name, size and style are kept because the Font field is transient.
		fontName = nf.getName();
		fontSize = nf.getSize();
		fontStyle = nf.getStyle();
		// Metrics come from the parent only when there is one. Otherwise they wait for setParent
		// or for the next draw.
		if (parent != null)
			nfm = parent.getFontMetrics(font);
		adjustParentSize();
	}

	/**
	 * Set flag to determine whether axis values are constrained to be integers
	 * 
	 * @param b
	 *            true to round values
	 */
	public void setRoundValues(boolean b) {
		roundValues = b;
		// These calls re-apply the rounding to the current values
		setMinValue(minValue);
		setMaxValue(maxValue);
		adjustParentSize();
	}

	/**
	 * Get flag that determines whether axis values are constrained to being integers
	 * 
	 * @return true if axis values have been rounded
	 */
	public boolean isRoundValues() {
		return roundValues;
	}

	/**
	 * Set whether a warning is shown when setting the min or max value
	 * rescales the axis.
	 * 
	 * @param b
	 *            true to show the warning
	 */
	public void setRescaleWarning(boolean b) {
		warnRescale = b;
	}

	/**
	 * Get the rescaleWarning flag
	 * 
	 * @return true if a warning is shown when the axis is re-scaled
	 */
	public boolean getRescaleWarning() {
		return warnRescale;
	}

	/**
	 * Determne whether tickmarks are drawn on the axis
	 * 
	 * @return true if tickmarks are drawn
	 */
	public boolean isShowTicks() {
		return showTicks;
	}

	/**
	 * Determine whether to draw the axis ticks.
	 * 
	 * @param b
	 *            true to show ticks.
	 */
	public void setShowTicks(boolean b) {
		showTicks = b;
		adjustParentSize();
	}

	/**
	 * Determine whether to show the axis scale
	 * 
	 * @return true to show the scale.
	 */
	public boolean isShowScale() {
		return showScale;
	}

	/**
	 * Set whether to show the axis scale.
	 * 
	 * @param b
	 *            false to hide the scale values
	 */
	public void setShowScale(boolean b) {
		showScale = b;
		adjustParentSize();
	}

	/**
	 * Show an arrow at the end of the axis bar
	 * 
	 * @return True if the arrow is shown
	 */
	public boolean isShowArrow() {
		return showArrow;
	}

	/**
	 * Determine whether to show an arrow at the end of the axis
	 * 
	 * @param b
	 *            False to hide the arrow
	 */
	public void setShowArrow(boolean b) {
		showArrow = b;
		adjustParentSize();
	}

	/**
	 * If true, then the axis is drawn as a thick bar. Otherwise a thin line is
	 * drawn
	 * 
	 * @param b
	 *            false to draw a thin axis line only
	 */
	public void setShowThickAxis(boolean b) {
		showThickAxis = b;
		adjustParentSize();
	}

	/**
	 * Determine whether the axis is shown as a thick axis
	 * 
	 * @return True if a thick axis is shown
	 */
	public boolean isShowThickAxis() {
		return showThickAxis;
	}

	/**
	 * Get the user-specified interval between major ticks
	 * 
	 * @return User major tick interval
	 */
	public double getUserMajorTickInterval() {
		return userMajorTickInterval;
	}

	/**
	 * Set the user-specified interval between major numbered ticks and
	 * recalculate the tick values.
	 * 
	 * @param umti
	 *            The major tick interval
	 */
	public void setUserMajorTickInterval(double umti) {
		userMajorTickInterval = umti;
		calculateScaleFactor();
		calculateTickValues(maxWorldCoord, minWorldCoord, lengthInPixels,
				minMinorTickGap);

	}

	/**
	 * Determine whether an inverted axis is used
	 * 
	 * @return True if the axis is drawn inverted
	 */
	public boolean getShowInverted() {
		return showInverted;
	}

	/**
	 * Determine whether the axis is inverted.
	 * 
	 * @param b
	 *            true to draw the axis inverted
	 */
	public void setShowInverted(boolean b) {
		showInverted = b;
		adjustParentSize();
	}

	/**
	 * Get the current scaleType. This will be one of
	 * <ul>
	 * <li>SCALE_NORMAL: normal linear scale
	 * <li>SCALE_LOG10: log10 scale
	 * <li>SCALE_LOG10_POWERS: log10 scale
	 * <li>SCALE_LOGE: natural log scale
	 * </ul>
	 * 
	 * @return The scaleType
	 */
	public int getScaleType() {
		return scaleType;
	}

	/**
	 * Determine which (if any) log scale is used. If any value <= 0 is included
	 * in the axis range, a normal linear scale is used and an error is shown.
	 * 
	 * @param st
	 *            The scale type
	 */
	public void setScaleType(int st) {
		// Any scale type above zero is a log scale. Asking for one while either limit is zero or
		// below falls back to SCALE_NORMAL and reports an error through parent, which must then be
		// non-null.
		if (st > 0 && (minWorldCoord <= 0 || maxWorldCoord <= 0)) {
			st = SCALE_NORMAL;
			parent.showError("Cannot set log scale on axis.  Values are 0 or below");
		}
		scaleType = st;
		adjustParentSize();
	}

	/**
	 * Draw the axis line, ticks, labels and arrow.
	 * 
	 * @param g
	 *            The graphics context in which to draw the axis
	 */
	public void draw(Graphics g) {
		// Must come first so nfm matches the font the labels are drawn in.
		getRelevantGraphicsInfo(g);
		g.setColor(axisColor);
		drawLine(g);
		if (showTicks) {
			g.setColor(axisColor);
			drawTicks(g);
		}
		if (showScale) {
			g.setColor(numberColor);
			labelMajorTicks(g);
		}
		if (showArrow && arrow != null) {
			g.setColor(axisColor);
			g.fillPolygon(arrow);
		}
	}

	/**
	 * Determine whether the mouse is on the axis.
	 * 
	 * @param mx
	 *            Mouse x position
	 * @param my
	 *            Mouse y position
	 * @return true if mouse on axis
	 */
	public boolean onLine(int mx, int my) {
		return false;
	}

	/**
	 * Draws a line for the axis.
	 * 
	 * @param g
	 *            Graphics context
	 */
	public void drawLine(Graphics g) {
	}

	/**
	 * Draw the axis ticks, both numbered (major) and unnumbered (minor)
	 * 
	 * @param g
	 *            Graphics context
	 */
	public void drawTicks(Graphics g) {
	}

	/**
	 * Label the numbered (major) ticks
	 * 
	 * @param g
	 *            Graphics context
	 */
	protected void labelMajorTicks(Graphics g) {
		// Labels are rebuilt on every draw, so changes to the formatter show up without extra
		// calls.
		generateMajorTickLabels();
		for (int i = 0; i < tickLabel.length; i++)
			g.drawString(tickLabel[i], tickLabelPos[i][0], tickLabelPos[i][1]);
		if (multiplierLabel != null)
			g.drawString(multiplierLabel, multiplierLabelPosX, multiplierLabelPosY);
	}

	/*
	 * Generate the labels for major tickmarks, filling tickValue and tickLabel.
	 * Position for the label is computed separately
	 */
	protected void generateMajorTickLabels() {
		String tempString;
		double ai;
		int exponent = 0;
		double multiplier = 1.0;
		// Every change below goes to nf rather than to numberFormatter itself, so the settings the
		// user chose stay as they were.
		NumberFormatter nf = new NumberFormatter(numberFormatter);
		nf.setModelAccess(ma);
		int conversion = numberFormatter.getConversion();
		int i;
		// Conversion 1 puts one shared power of ten beside the axis and divides every label by it.
		boolean showMultiplier = conversion == 1;
		int numSteps = 0;
		// Calculate number of steps and allocate arrays
		double range = maxMajorTick - minMajorTick;
		if (range == 0) {
			numSteps = 0;
		} else
		{
			numSteps = (int) ((maxMajorTick - minMajorTick) / majorTickInterval);
		}
		// Add an extra major tick if there is room.
		if (minMajorTick + (numSteps + 1) * majorTickInterval <= maxAxisCoord)
			numSteps += 2;
		else
			numSteps++;
		tickValue = new double[numSteps];
		tickLabel = new String[numSteps];
		tickLabelPos = new int[numSteps][2];
		// Calculate the start point for labelling
		double start = minMajorTick - majorTickInterval;
		if (showMultiplier) {
			// Use the exponent of the largest label as a common multiplier
			nf.setPrefixString(null);
			nf.setPostfixString(null);
			nf.setFieldWidth(8);
			nf.setDecimalPlaces(1);
			double val = Math.max(Math.abs(start + 1 * majorTickInterval),
					Math.abs(start + numSteps * majorTickInterval));
			// This relies on nf writing val with an exponent marker, 'e' or 'E' as
			// isExponentUpperCase says. If 2500 comes out as 2.5e+03, the exponent is 3 and every
			// label is divided by 1000.
			tempString = nf.toString(val);
			int ePos = tempString.indexOf((nf.isExponentUpperCase()) ? 'E' : 'e');
			if (tempString.charAt(ePos + 1) != '+') {
				exponent = Integer.parseInt(tempString.substring(ePos + 1));
			} else {
				exponent = Integer.parseInt(tempString.substring(ePos + 2)
						.trim());
			}
			multiplier = Math.pow(10, exponent);
			multiplierLabel = nf.toString(multiplier).trim();
			ePos = multiplierLabel
					.indexOf((nf.isExponentUpperCase()) ? 'E' : 'e');
			multiplierLabel = new String("("
					+ multiplierLabel.substring(ePos) + ")");
			// Puts the user's prefix, postfix, width and decimal places back. Conversion 2 then
			// prints the scaled labels without their own exponent.
			nf.setPrefixString(numberFormatter.getPrefixString());
			nf.setPostfixString(numberFormatter.getPostfixString());
			nf.setFieldWidth(numberFormatter.getFieldWidth());
			nf.setDecimalPlaces(numberFormatter.getDecimalPlaces());
			nf.setConversion(2);
		} else
		{
			multiplierLabel = null;
		}
		for (i = 1; i <= numSteps; i++) {
			ai = start + i * majorTickInterval;
			tickValue[i - 1] = ai;
			// On a log10 scale the tick values are logarithms, so each label shows 10 raised to
			// that value.
			if (scaleType == SCALE_LOG10) {
				tickLabel[i - 1] = nf.toString(Math.pow(10, ai / multiplier));
			} else
			{
				tickLabel[i - 1] = nf.toString(ai / multiplier);
			}
		}
		positionMajorTickLabels();
	}

	/**
	 * Position the labels for the numbered (major) tickmarks Must be implemented
	 * in subclasses
	 */
	protected void positionMajorTickLabels() {
	}

	/*
	 * Initialise the fonts and font metrics
	 */
	protected void initializeFonts() {
		font = new Font("TimesRoman", Font.PLAIN, 10);
		fontName = font.getName();
		fontSize = 10;
		fontStyle = Font.PLAIN;
		if (parent != null)
			nfm = parent.getFontMetrics(font);
	}

	/*
	 * Set the font for the graphics context and get its FontMetrics
	 */
	protected void getRelevantGraphicsInfo(Graphics g) {
		g.setFont(font);
		nfm = g.getFontMetrics();
	}

	/**
	 * Convert world coordinate to pixel position depending on the scale used.
	 * 
	 * @param val
	 *            The world coordinate value
	 */
	public int wcToPixel(double val) {
		int retval = 0;
		double dtmp;

		if (scaleType == SCALE_NORMAL) {
			retval = acToPixel(val);
		} else if (scaleType == SCALE_LOG10 || scaleType == SCALE_LOG10_POWERS) {
			// Values of zero or below have no logarithm, and SCALE_LOGE falls through and returns
			// 0.
			dtmp = Math.log(val) / Math.log(10);
			retval = acToPixel(dtmp);
		}
		return retval;
	}

	/**
	 * Convert a pixel position on the axis to world coordinate position. Only
	 * the normal linear scale is supported; other scales return 0.
	 * 
	 * @param val
	 *            the pixel value
	 */
	public double pixelToWc(double val) {
		double retval = 0.0;
		if (scaleType == SCALE_NORMAL) {
			retval = pixelToAc(val);
		}
		return retval;
	}

	// Subclass & override in derived class
	protected int acToPixel(double val) {
		return 0;
	}

	// Subclass & override in derived class
	protected double pixelToAc(double val) {
		return 0;
	}

	/**
	 * Function to calculate scale factor between pixel & axis coordinate.
	 * 
	 * @return The scale factor.
	 */
	protected double calculateScaleFactor() {
		switch (scaleType) {
		case SCALE_LOG10:
		case SCALE_LOG10_POWERS:
			// Log10 scales need both world limits above zero. setScaleType and calculateTickValues
			// fall back to SCALE_NORMAL when they are not.
			maxAxisCoord = Math.log(maxWorldCoord) / Math.log(10);
			minAxisCoord = Math.log(minWorldCoord) / Math.log(10);
			break;
		// Under SCALE_LOGE the axis coordinates keep whatever values they had from the last call.
		case SCALE_LOGE:
			// Axis coordinates are left unchanged
			break;
		case SCALE_NORMAL:
		default:
			maxAxisCoord = maxWorldCoord;
			minAxisCoord = minWorldCoord;
		}
		// Pixels per axis unit. A 400 pixel axis from -1 to 1 gives 200. On a log10 scale from 1
		// to 1000 the axis runs 0 to 3, giving about 133.3. lengthInPixels is 0 until it is set,
		// so the factor is 0 until then.
		scaleFactor = lengthInPixels / (maxAxisCoord - minAxisCoord);
		return scaleFactor;
	}

	/**
	 * Calculate the position of tickmarks and values where labels are placed.
	 * 
	 * @param maxWorldCoord
	 *            The maximum value represented by the axis
	 * @param minWorldCoord
	 *            The minimum value represented by the axis
	 * @param lengthInPixels
	 *            The axis length in pixels
	 * @param minMinorTickGap
	 *            The minimum gap between minor ticks in pixels
	 */
	protected void calculateTickValues(double maxWorldCoord,
			double minWorldCoord, double lengthInPixels, int minMinorTickGap) {
		// if log scale & max <= 0, reset to normal
		if (scaleType > SCALE_NORMAL && (maxWorldCoord <= 0 || minWorldCoord <= 0))
			setScaleType(SCALE_NORMAL);
		// A non-automatic major unit is taken as it stands. An automatic one is derived from the
		// axis range, so calculateScaleFactor must have set minAxisCoord and maxAxisCoord before
		// this runs.
		if (majorUnitScheme != AUTOMATIC) {
			// Use the majorUnit that was set
			majorTickInterval = majorUnit;
			if (minorUnitScheme != AUTOMATIC) {
				minorTickInterval = minorUnit;
			} else {
				minorTickInterval = majorTickInterval / 5;
			}
		} else {
			// calculate majorTickInterval
			double min = minMinorTickGap;
			// With the default gap of 8 pixels on a 200 pixel axis spanning 0 to 100, tckmin is 4,
			// the minor step is 5 and the major step is 25. The major step is always five minor
			// steps unless minorUnit is given.
			double axlen = maxAxisCoord - minAxisCoord;
			double tckmin = (min / lengthInPixels) * axlen;
			majorTickInterval = 5 * calculateMinorTickInterval(tckmin);
			if (minorUnitScheme != AUTOMATIC) {
				minorTickInterval = minorUnit;
			} else {
				minorTickInterval = majorTickInterval / 5;
			}
		}
		// Truncation toward zero rounds down only for positive values, so one extra interval is
		// taken off when the maximum is zero or below. For example, 47 with a step of 10 gives 40,
		// and -3 gives -10.
		if (maxAxisCoord <= 0) {
			maxMajorTick = (((int) (maxAxisCoord / majorTickInterval)) - 1)
					* majorTickInterval;
		} else {
			maxMajorTick = ((int) (maxAxisCoord / majorTickInterval))
					* majorTickInterval;
		}
		// The 0.00001 share of the range keeps rounding error from putting the top tick exactly on
		// the axis end.
		if (maxMajorTick + majorTickInterval <= maxAxisCoord - .00001
				* (maxAxisCoord - minAxisCoord))
		{
			maxMajorTick = maxAxisCoord;
		}
		// For a minimum of zero or below, truncation already gives a multiple at or above it, so
		// -23 with a step of 10 gives -20. Positive minimums move up one step, so 23 gives 30, and
		// so does 20.
		if (minAxisCoord <= 0) {
			minMajorTick = ((int) (minAxisCoord / majorTickInterval))
					* majorTickInterval;
		} else {
			minMajorTick = (((int) (minAxisCoord / majorTickInterval)) + 1)
					* majorTickInterval;
		}
		if (maxMajorTick == minMajorTick) {
			ErrorHandler.reportMessage("too small to label");
		}
	}

	/*
	 * Calculate the interval between minor ticks: a 1, 2 or 5 multiple of a
	 * power of ten no smaller than tckmin
	 */
	private double calculateMinorTickInterval(double tckmin) {
		// Picks a step of 1, 2 or 5 times a power of ten that is no smaller than tckmin. tckmin
		// must be positive. For tckmin 0.37, log10 is -0.43, ipowr truncates to 0 and 1 - rem is
		// 0.57, which lies between log10(2) and log10(5), so the result is 0.5. For tckmin 37,
		// log10 is 1.57, ipowr is 1 and rem is 0.57, so AMULT is 5 and the result is 50.
		double TCKLOG;
		double minorTickInterval = 0;
		int ipowr;
		double rem;
		TCKLOG = Math.log(tckmin) / Math.log(10);
		// The cast truncates toward zero, so for negative logs ipowr sits one power above the
		// floor. That is why the negative branches test 1 - rem and use multipliers of 1, 0.5 and
		// 0.2 rather than 2, 5 and 10.
		ipowr = (int) TCKLOG;
		rem = Math.abs(TCKLOG - ipowr);
		if (TCKLOG > 0) {
			if (ipowr != 0) {
				double AMULT;
				if (rem > Math.log(5) / Math.log(10)) {
					AMULT = 10;
				} else if (rem > Math.log(2) / Math.log(10)) {
					AMULT = 5;
				} else {
					AMULT = 2;
				}
				minorTickInterval = AMULT * Math.pow(10, ipowr);
			} else if (ipowr == 0) {
				if (rem > Math.log(5) / Math.log(10)) {
					minorTickInterval = 10;
				} else if (rem > Math.log(2) / Math.log(10)) {
					minorTickInterval = 5;
				} else {
					minorTickInterval = 2;
				}
			}
		} else if (ipowr == 0) {
			// A tckmin of exactly 1 gives a log of 0 and lands here with rem 0, so the result is
			// 1.
			if ((1. - rem) > Math.log(5) / Math.log(10)) {
				minorTickInterval = 1;
			} else if ((1. - rem) > Math.log(2) / Math.log(10)) {
				minorTickInterval = 0.5;
			} else {
				minorTickInterval = 0.2;
			}
		} else if (ipowr != 0) {
			double AMULT;
			if ((1. - rem) > Math.log(5) / Math.log(10)) {
				AMULT = 1;
			} else if ((1. - rem) > Math.log(2) / Math.log(10)) {
				AMULT = 0.5;
			} else {
				AMULT = 0.2;
			}
			minorTickInterval = AMULT * Math.pow(10, ipowr);
		}
		return minorTickInterval;
	}

	/*
	 * Get the height of numeral labels
	 */
	public int getMaxLabelHeight() {
		// nfm is null until a parent or a Graphics has provided metrics.
		return nfm.getHeight();
	}

	// Get max width of numeral labels
	public int getMaxLabelWidth() {
		// Room for at least six digits. A field width of 8 with a 6 pixel '0' gives 48 pixels.
		int nchar = Math.max(6, numberFormatter.getFieldWidth());
		return (nchar * nfm.charWidth('0'));
	}

	// Get a small gap of a third of a digit's width
	public int getSmallGap() {
		// With a 7 pixel '0', integer division gives a gap of 2 pixels.
		return nfm.charWidth('0') / 3;
	}

	/*
	 * Get the maximum length of tickmarks
	 */
	public int getMaxTickLength() {
		return (majorTickLength > minorTickLength) ? majorTickLength
				: minorTickLength;
	}

	/**
	 * Get the maximum width required by the axis. This implementation returns a
	 * fixed value (100)
	 * 
	 * @return Maximum width in pixels
	 */
	public int getMaxWidthRequired() {
		return 100;
	}

	/**
	 * Get the extra length required by the axis. This implementation returns a
	 * fixed value (30)
	 * 
	 * @param o
	 *            Unused
	 * @return Extra length required
	 */
	public int getExtraLengthRequired(int o) {
		return 30;
	}

	public int getNumberOfMajorTicks() {
		// Calculate number of steps
		int numSteps;
		double range = maxMajorTick - minMajorTick;
		if (range == 0) {
			// numSteps of 0 still yields one tick after the adjustment below.
			numSteps = 0;
			ErrorHandler.reportMessage("The range of one graph axis is 0. Axes will be inaccurate");
		} else {
			numSteps = (int) ((maxMajorTick - minMajorTick) / majorTickInterval);
		}
		// Add an extra major tick if there is room.
		if (minMajorTick + (numSteps + 1) * majorTickInterval <= maxAxisCoord)
			numSteps += 2;
		else
			numSteps++;
		return numSteps;
	}

	public double getMajorTickStartPoint() {
		return minMajorTick;
	}

	public double getMajorTickInterval() {
		return majorTickInterval;
	}

	
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		// Rebuilds the transient colours and font from the serialized fields. Color(int) ignores
		// alpha, so the restored colours are opaque. Font metrics, parent, model access and the
		// tick arrays stay empty until setParent and setModelAccess are called again.
		numberColor = new Color(numberColorCode);
		axisColor = new Color(axisColorCode);
		font = new Font(fontName, fontStyle, fontSize);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}
	
	private void adjustParentSize() {
		// parent is null before setParent, so changes before then resize nothing.
		if (parent != null && parent instanceof BeanSupport)
			parent.adjustSize();
	}
}
