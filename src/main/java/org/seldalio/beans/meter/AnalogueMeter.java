package org.seldalio.beans.meter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import org.seldalio.beans.numberformatter.NumberFormatter;
import org.seldalio.beans.support.BeanPropertyHelper;
import org.seldalio.beans.support.SimpleBeanSupport;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.system.SystemColor;

/** Dynamic analogue style meter bean */

public class AnalogueMeter extends SimpleBeanSupport implements ModelUpdateListener
{
	private static final double radsperDegree = Math.PI / 180.0;

	/** for serialisation */
	static final long serialVersionUID = 6149311947254185016L;

	/**  Sizes of meter */
	private static final int DEFAULT_WIDTH = 300;
	private static final int DEFAULT_HEIGHT = 200;
	/** Default value for min */
	private static final double DEFAULT_MIN = 0;
	/** Default value for max */
	private static final double DEFAULT_MAX = 100;

	/** Model for min */
	protected ModelPropertyInterface modelMin = null;
	/** Model for max */
	protected ModelPropertyInterface modelMax = null;

	/** Colour to draw title. */
	protected Color titleColor;
	/** Colour to paint graduations */
	protected Color graduationColor;
	/** backgroundColor of bean */
	protected Color backgroundColor;
	/** Colour of pointer */
	protected Color pointerColor;
	/** Pivot colour */
	protected Color pivotColor;
	/** Font used for title */
	protected Font titleFont;
	/** Font used for number markers */
	protected Font numberFont;
	/** Font metrics for titleFont */
	protected FontMetrics tfm;
	/** Font metrics for numberFont */
	protected FontMetrics nfm;
	/** Value to be displayed */
	protected double value;
	/** Minimum allowable value for property to reach. */
	protected double min = DEFAULT_MIN;
	/** Maximum allowable value of property. */
	protected double max = DEFAULT_MAX;
	/** Min set by filemapproperty */
	private double minModel;
	/** Max set by filemapproperty */
	private double maxModel;
	/** Set true if title is drawn. */
	protected boolean showTitle = true;
	/** Draw contents without background. */
	protected boolean transparent = true;
	/** Whether increases in value make the pointer rotate clockwise about
	 the X axis. */
	protected boolean increaseClockwise = true;
	/**
	 * Holds dir by which units increase. +1 for increaseClockwise,
	 * -1 for counterclockwise.
	 * Used for calcs.
	 */
	protected int increaseSign = 1;
	/** Angle from which scale will run, in degrees. */
	protected double startAngle = 10;
	/** Angle at which scale will end, in degrees. */
	protected double finishAngle = 180 - startAngle;
	/** Units to move up scale before marking a graduation. */
	protected double graduation = 10;
	/** Number of graduation intervals on the scale. */
	protected double graduationTicks = 10;
	/** Constraints displayed as colored sections. */
	protected Zone[] zones = { new Zone(62.5, 92.5, SystemColor.getTextNumEditColor())};
	/** x centre coordinate for arc */
	int rotation_x;
	/** y centre coordinate for arc */
	int rotation_y;
	/** Length of pointer  */
	int pointer_len;
	/** Length of graduation mark */
	int mark_len;

	public AnalogueMeter()
	{
		version = 2;
		combinedResize = true;
		// Need the dimension of the graphics area here to calculate layout
		width = DEFAULT_WIDTH;
		height = DEFAULT_HEIGHT;
		titleFont = new Font("TimesRoman",  Font.PLAIN, 14);
		// Metrics are cached because setDrawParameters and drawMeter read them for layout and
		// centring.
		tfm = getFontMetrics(titleFont);
		numberFont = new Font("Helevetica",  Font.BOLD, 12);
		nfm = getFontMetrics(numberFont);

		// Allow bean to be resized
		setSize(width,height);
		setResizable(true);

		backgroundColor = SystemColor.getTitleFrameColor();
		titleColor = SystemColor.getTextNumFontColor();
		graduationColor  = SystemColor.getTextNumFontColor();
		pointerColor  = SystemColor.getTextNumFontColor();
		pivotColor = SystemColor.getTextNumFontColor();

		// Stop maxModel and minModel being saved
		String[] fmptmp =
			{ "modelProperty", "modelMin", "modelMax" };
		// minModel and maxModel are left out of both lists. They are rebuilt from modelMin and
		// modelMax rather than saved.
		fmpSaveNames = fmptmp;

		// Properties saved normally
		String[] normaltmp =
			{
			"min",
				"showTitle",
				"editHelp",
				"pointerColor",
				"numberFont",
				"titleFont",
				"transparent",
				"finishAngle",
				"title",
				"increaseClockwise",
				"startAngle",
				"graduationColor",
				"backgroundColor",
				"titleColor",
				"zones",
				"pivotColor",
				"userHelp",
				"max",
				"graduation",
				"graduationTicks"
		};
		normalSaveNames = normaltmp;
	}

	// Implement interfaces ////////////////

	/** From ModelUpdateListener interface. */
	public void handleModelUpdate(ModelPropertyInterface source)
	{
		// Do I have property fmp ?
		if (source.sameMapStore(fmp))
		{
			setValue(fmp);
		}
		else if (source.sameMapStore(modelMin))
		{
			// The value is read through its string form, so it must print as a parseable number or
			// a NumberFormatException is thrown.
			setMinModel((new Double(modelMin.getValue().toString())).doubleValue());
		}
		else if (source.sameMapStore(modelMax))
		{
			setMaxModel((new Double(modelMax.getValue().toString())).doubleValue());
		}
	}

	// Access methods ////////////////

	/** Set maps value to be displayed */
	public void setModelProperty(ModelPropertyInterface fmp)
	{

		if (fmp != null)
		{
			super.setModelProperty(fmp);
			// A default help text is built only when none has been set, so user text is kept.
			if (userHelp.length() == 0)
			{
				userHelp =
					new StringBuffer()
					.append("This meter displays a value for \"")
					.append(fmp.getName())
					.append("\"")
					.toString();
			}
		}
		else
			setValue(String.valueOf(min));
	}

	/** return model property */
	public ModelPropertyInterface getModelProperty()
	{
		return super.getModelProperty();
	}

	/**
	 * Property: titleColor
	 * Set text color, not including font color.
	 */
	public void setTitleColor(Color color)
	{
		titleColor = color;
		repaint();
	}

	/**
	 * Property: titleColor
	 * Obtain text color, not including font color.
	 */
	public Color getTitleColor() { return titleColor; }

	/**
	 * Property: pointerColor
	 * Sets pointerColor pointer draw color, not including font color.
	 */
	public void setPointerColor(Color color)
	{
		pointerColor = color;
		repaint();
	}

	/**
	 * Property: pointerColor
	 * Obtain pointerColor pointer draw color.
	 */
	public Color getPointerColor() { return pointerColor; }

	/**
	 * Property: backgroundColor
	 * Sets background color, applicable when transparent = false.
	 */
	public void setBackgroundColor(Color c)
	{
		backgroundColor = c;
		repaint();
	}

	/**
	 * Property: backgroundColor
	 * Gets background color, applicable when transparent = false.
	 */
	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	/**
	 * Property: graduationColor
	 * Gets and sets graduation color for scale
	 */
	public void setGraduationColor(Color c)
	{
		graduationColor  = c;
		repaint();
	}

	public Color getGraduationColor()
	{
		return graduationColor ;
	}

	/**
	 * Property: pivotColor
	 * Sets pivot color, not including font color.
	 */
	public void setPivotColor(Color c)
	{
		pivotColor = c;
		repaint();
	}

	/**
	 * Property: pivotColor
	 * Gets pivot color, not including font color.
	 */
	public Color getPivotColor()
	{
		return pivotColor;
	}

	/**
	 * Property: title
	 * Sets title to be written beneath arc.
	 */
	public void setTitle(String title)
	{
		super.setTitle(title);
		repaint();
	}

	/**
	 * Property: titleFont
	 * Set font used to display title
	 */
	public void setTitleFont(Font font)
	{
		titleFont = font;
		tfm = getFontMetrics(titleFont);
		repaint();
	}

	public Font getTitleFont()
	{
		return titleFont;
	}

	/**
	 * Property: numberFont
	 * Set font used to display scale numbers
	 */
	public void setNumberFont(Font font)
	{
		numberFont = font;
		nfm = getFontMetrics(numberFont);
	}

	public Font getNumberFont()
	{
		return numberFont;
	}

	/**
	 * Property: min
	 * Set minimum value property is expected to reach.
	 * Field min is set and repaint called.
	 */
	public void setMin(double val)
	{
		// A value not below max is silently ignored.
		if (val < max)
		{
			min = val;
			repaint();
		}
	}
	public double getMin() { return min; }

	/**
	 * Property: max
	 * Set maximum value property is expected to reach.
	 * Field max is set and repaint called.
	 */
	public void setMax(double val)
	{
		// A value not above min is silently ignored.
		if (val > min)
		{
			max = val;
			repaint();
		}
	}

	/**
	 * Property: max
	 * Get maximum value property is expected to reach.
	 */
	public double getMax() { return max; }

	/**
	 * Property: zones
	 * Sets zones of constraint.
	 */
	public void setZones(Zone[] zones)
	{
		this.zones = zones;
		repaint();
	}

	/**
	 * Property: zones
	 * Gets zones of constraint.
	 */
	public Zone[] getZones() { return zones; }

	/**
	 * Property: graduation
	 * Sets graduation, the units between drawn graduations.
	 */
	public void setGraduation(double num)
	{
		// Only positive values are kept. drawMeter recomputes graduation on every paint anyway.
		if (num > 0)
		{
			graduation = num;
			repaint();
		}
	}

	/**
	 * Property: graduation
	 * Gets graduation, the units between drawn graduations.
	 */
	public double getGraduation() { return graduation; }

	/**
	 * Property: graduationTicks
	 * Sets graduationTicks, the number of graduation intervals on the scale.
	 */
	public void setGraduationTicks(double num)
	{
		// Only positive values are kept, since this is the divisor for the graduation spacing in
		// drawMeter.
		if (num > 0)
		{
			graduationTicks = num;
			repaint();
		}
	}

	/**
	 * Property: graduationTicks
	 * Gets graduationTicks, the number of graduation intervals on the scale.
	 */
	public double getGraduationTicks() { return graduationTicks; }

	/**
	 * Property: startAngle
	 * Angle in degrees at which the scale starts.
	 */
	public void setStartAngle(double ang)
	{
		startAngle = ang;
		setDrawParameters();
		repaint();
	}

	/**
	 * Property: startAngle
	 * Angle in degrees at which the scale starts.
	 */
	public double getStartAngle() { return startAngle; }

	/**
	 * Property: finishAngle
	 * Angle in degrees at which the scale ends.
	 */
	public void setFinishAngle(double ang)
	{
		finishAngle = ang;
		setDrawParameters();
		repaint();
	}

	/**
	 * Property: finishAngle
	 * Angle in degrees at which the scale ends.
	 */
	public double getFinishAngle() { return finishAngle; }


	/**
	 * Property: transparent
	 * Set content background transparency
	 */
	public void setTransparent(boolean b)
	{
		if (transparent != b)
		{
			transparent = b;
			repaint();
		}
	}
	public boolean isTransparent() { return transparent; }

	/**
	 * Property: increaseClockwise
	 * Whether increases in value make the pointer rotate clockwise about
	 * the X axis.
	 */
	public void setIncreaseClockwise(boolean b)
	{
		// Are we changing scale ?
		if (increaseClockwise != b)
		{
			increaseClockwise = b;
			// increaseSign must follow increaseClockwise, because drawMeter multiplies every x
			// offset by it.
			increaseSign = (increaseClockwise) ? 1 : -1;
			repaint();
		}
	}

	public boolean isIncreaseClockwise() { return increaseClockwise; }


	// Internal methods ///////////////

	public void setValue(ModelPropertyInterface fmp)
	{
		if (fmp != null)
		{
			// The model value must be a Number. A null model shows min instead.
			value = ((Number)fmp.getValue()).doubleValue();
		}
		else
			value = min;
		repaint();
	}

	protected void setValue(String v)
	{
		try
		{
			value = new Double(v);
		}
		catch(NumberFormatException nfe)
		{
			// An unparseable string shows 0.0, not min.
			value = 0.0;
			ErrorHandler.printMessage("Number format exception in meter");
		}
		repaint();
	}

	/** Model for minimum allowable value of property */
	public void setModelMin(ModelPropertyInterface fmp)
	{
		// Remove old modelMin
		if ((modelMin != null) && (ma != null))
		{
			// The old listener is removed first so updates from the replaced model stop reaching
			// this bean.
			ma.removeModelUpdateListener(modelMin, this);
		}


		// Is this a valid model property ?
		if (fmp != null)
		{
			modelMin = fmp;
			ma.addModelUpdateListener(modelMin, this);

			// The current model value is applied at once, without waiting for the first update.
			setMinModel((new Double(modelMin.getValue().toString())));
		}
		else
		{
			modelMin = null;
			setMinModel(DEFAULT_MIN);
		}
	}

	/** Get model for min */
	public ModelPropertyInterface getModelMin()
	{
		return modelMin;
	}

	/** Model for maximum allowable value of property */
	public void setModelMax(ModelPropertyInterface fmp)
	{
		// Remove old modelMax
		if ((modelMax != null) && (ma != null))
		{
			ma.removeModelUpdateListener(modelMax, this);
		}


		// Is this a valid model property ?
		if (fmp != null)
		{
			modelMax = fmp;
			ma.addModelUpdateListener(modelMax, this);

			setMaxModel((new Double(modelMax.getValue().toString())));
		}
		else
		{
			modelMax = null;
			setMaxModel(DEFAULT_MAX);
		}
	}

	/** Get model for max */
	public ModelPropertyInterface getModelMax()
	{
		return modelMax;
	}

	/** Set minimum allowable value allowed by property */
	public void setMinModel(double minValue)
	{
		minModel = minValue;
		// Check for different combinations of limits
		if (modelMax != null)
		{
			// Min is above max
			if (maxModel  <  minModel)
			{
				double t = minModel;
				minModel = maxModel;
				maxModel = t;

				// Max has changed
				setMax(maxModel);
			}
			// Max equals min
			else if (maxModel == minModel)
			{
				// setMin rejects a value equal to max, so equal limits are pulled apart by one
				// unit, e.g. both 50 gives a range of 49 to 50.
				minModel -= 1;
			}
		}
		setMin(minModel);
	}

	/** Get minModel */
	public double getMinModel()
	{
		return minModel;
	}

	/** Set maximum allowable value allowed by property */
	public void setMaxModel(double maxValue)
	{
		maxModel = maxValue;
		// Check for different combinations of limits
		if (modelMin != null)
		{
			// Min is above max
			if (minModel  >  maxModel)
			{
				double t = maxModel;
				maxModel = minModel;
				minModel = t;

				// Min has changed
				setMin(minModel);
			}
			// Max equals min
			else if (minModel == maxModel)
			{
				// setMax rejects a value equal to min, so equal limits are pushed apart by one
				// unit.
				maxModel += 1;
			}
		}
		setMax(maxModel);
	}

	/** Get maxModel */
	public double getMaxModel()
	{
		return maxModel;
	}

	/** Sets all parameters and calcs that only change when
	 * properties or size is changed. */
	private void setDrawParameters()
	{
		// Leave room for numbers
		int availHeight = height - nfm.getHeight();

		// Allow space for the title
		if (showTitle)
		{
			availHeight -= tfm.getHeight() + tfm.getLeading();
		}

		int minw = nfm.stringWidth(String.valueOf(min));
		int maxw = nfm.stringWidth(String.valueOf(max));
		int numberAllow = (minw > maxw) ? minw : maxw;
		int availWidth = width - (2 * numberAllow);

		// Both centre coordinates come from width. Because setBounds keeps the bean square, this
		// puts the pivot at the centre of the bean.
		rotation_x = rotation_y = width/2;

		// The radius is half of the smaller free dimension. The width allowance reserves the
		// widest end label on both sides.
		pointer_len =
			(availWidth < availHeight)
			? (availWidth/2)
					: (availHeight/2);

		// mark length is a portion of pointer len
		mark_len = (int)(pointer_len * 0.1);

		// take off mark length so pointer does not
		// extend over numbers
		pointer_len = (int)(pointer_len * 0.9);
	}


	/**
	 * Draws meter in graphics object g
	 */
	public void drawMeter(Graphics g)
	{
		if (!transparent)
		{
			g.setColor(backgroundColor);
			g.fillRect(0,0,width,height);
		}

		/* Draw constraints */
		for (int i = 0; i < zones.length; i++)
		{
			g.setColor(zones[i].color);
			double sa = valtoAngle(zones[i].zoneLo);
			double fa = valtoAngle(zones[i].zoneHi);
			// Graphics arcs run counterclockwise from 3 o'clock, while the scale measures
			// clockwise from 9 o'clock, so the angles are mirrored. The default zone 62.5 to 92.5
			// maps to 110 to 158 degrees and is drawn from 22 with extent 48.
			if (increaseClockwise)
			{
				g.fillArc(
					rotation_x - pointer_len,
					rotation_y - pointer_len,
					pointer_len * 2,
					pointer_len * 2,
					(int)(180 - fa),
					(int)(fa - sa)
				);
			}
			else
			{
				g.fillArc(
					rotation_x - pointer_len,
					rotation_y - pointer_len,
					pointer_len * 2,
					pointer_len * 2,
					(int)sa,
					(int)(fa - sa)
				);
			}
		}

		//update graduation color
		g.setColor(graduationColor);
		g.setFont(numberFont);

		//calculate the units between graduations
		graduation = (max - min)/graduationTicks;

		//loop to plot graduations
		for (double i = min; i <= max; i += graduation)
		{
			//get value in degees
			double mark_angle = valtoAngle(i);

			//convert to radians
			mark_angle *= (radsperDegree);

			//calc inner end of the mark line
			int x1 = rotation_x -
			increaseSign * (int)(Math.cos(mark_angle) * pointer_len);
			int y1 = rotation_y  - (int)(Math.sin(mark_angle) * pointer_len);

			//calc outer end of the mark line
			int x2 = rotation_x -
			increaseSign * (int)(Math.cos(mark_angle) * (pointer_len + mark_len));
			int y2 = rotation_y  -
			(int)(Math.sin(mark_angle) * (pointer_len + mark_len));

			g.drawLine(x1, y1, x2, y2);

			//get the position to put the string
			int numberx = rotation_x -
			increaseSign * (int)(Math.cos(mark_angle) * (pointer_len + mark_len * 2));
			// Labels sit one more mark length beyond the mark's outer end, which is the space the
			// number allowances reserve.
			int numbery = rotation_y  -
			(int)(Math.sin(mark_angle) * (pointer_len + mark_len * 2));

			/* Draw number measurements
			 * Bold text stands out more, in a smaller size. */

			//format the number to display
			String number = NumberFormatter.fixDecimalPlaces(i, 1);

			//calculate the centrepoint ot he string to center the string
			int centre_str = nfm.stringWidth(number)/2;

			g.drawString(number, numberx - centre_str, numbery);
		}

		/* Draw pointer */

		double val = value;

		// prevent out of range
		if (val > max)
			val = max;
		else if (val < min)
			val = min;

		// calculate pointer position

		//calculate the angle of the pointer
		double angle = valtoAngle(val);

		//conver to radians
		angle *= (radsperDegree);

		//draw the line
		g.setColor(pointerColor);
		g.drawLine(
			rotation_x,
			rotation_y,
			rotation_x -
			increaseSign * (int)(Math.cos(angle) * pointer_len),
			rotation_y - (int)(Math.sin(angle) * pointer_len)
		);

		//draw a filled oval at the pivot
		g.setColor(pivotColor);
		g.fillArc(rotation_x - 3, rotation_y - 3, 6, 6, 0, 360);

		/* Draw title */
		g.setColor(titleColor);
		g.setFont(titleFont);

		//draw the title string
		if (showTitle)
		{
			g.drawString(
				title,
				rotation_x - (tfm.stringWidth(title)/2),
				rotation_y + 3 +
				tfm.getLeading() +
				tfm.getHeight()
			);
		}
	}

	/**
	 * Convert value to angle between startAngle and finishAngle
	 */
	private double valtoAngle(double val)
	{
		//calculate the number degress per unit
		double degrees_per_unit =
			(finishAngle - startAngle)/(max - min);

		//translate a value to an angle ion the scale
		return startAngle + (val - min) * degrees_per_unit;
	}

	/**
   * Update does not clear background.
   */
	public void update(Graphics g)
	{
		// Calls paint directly, skipping the usual background clear, so a transparent meter draws
		// over what is already there.
		paint(g);
	}

	/** Paint method */

	public void paint(Graphics g)
	{
		// The meter is drawn first, so anything the superclass paints lands on top.
		drawMeter(g);
		super.paint(g);
	}

	/** Whether to draw a title. */
	public void setShowTitle(boolean b)
	{
		showTitle = b;
		repaint();
	}

	public boolean isShowTitle()
	{
		return showTitle;
	}

	/** Pass mouse events to the superclass */
	public void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
	}

	/** Size of bean changed */
	public void setBounds(int x, int y, int w, int h)
	{
		// The bean is always kept square, using the larger of the two requested sides, e.g.
		// 300x200 becomes 300x300.
		if (w >= h)
		{
			super.setBounds(x, y, w, w);
		}
		else
		{
			super.setBounds(x, y, h, h);
		}

		/* Change parameters and reset graduations */
		setDrawParameters();
	}

	public void setSavedModelProperties(BeanPropertyHelper[] savedModelProperties)
	{
		super.setSavedModelProperties(savedModelProperties);
		// The extreme limits let any later setMin or setMax call pass its guard, since setMin only
		// accepts values below max and setMax only values above min.
		min=Integer.MIN_VALUE;
		max=Integer.MAX_VALUE;
	}

}
