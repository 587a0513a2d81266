package org.seldalio.models.interference.waves;

import org.seldalio.model.MainSimClass;

/**
 * Model of waves emanating from two sources
 */
public class Waves extends MainSimClass
{
	/**
	 * Create Waves model
	 */
	public Waves()
	{
		super(100);
		registerProperty("Animation delay", "animationDelay", 2);
		registerProperty("Animation suspended", "animationSuspended", 2);
		registerProperty("wave step", "stepSize", 2, "makeWaves");
		registerProperty("Source 1 wavelength", "wavelength1", 2, "makeWaves");
		registerProperty("Source 2 wavelength", "wavelength2", 2, "makeWaves");
		registerProperty("Source 1 X", "p1X", 2, "makeWaves");
		registerProperty("Source 1 Y", "p1Y", 2, "makeWaves");
		registerProperty("Source 2 X", "p2X", 2, "makeWaves");
		registerProperty("Source 2 Y", "p2Y", 2, "makeWaves");
		registerProperty("Source 2 phase shift", "phaseShift", 2, "makeWaves");
		registerProperty("Wave image data", "waves", 1);
		registerProperty("Image width", "imageWidth", 2, "makeWaves");
		registerProperty("Image height", "imageHeight", 2, "makeWaves");
		registerProperty("Use red channel", "redMask", 2, "setMask");
		registerProperty("Use green channel", "greenMask", 2, "setMask");
		registerProperty("Use blue channel", "blueMask", 2, "setMask");
		registerProperty("Damp wave", "dampWaves", 2, "makeWaves");
		registerProperty("Phase shift", "phaseShift", 2, "makeWaves");
		registerActionMethod("phaseShift0", "phaseShift0");
		registerActionMethod("phaseShift90", "phaseShift90");
		registerActionMethod("phaseShift180", "phaseShift180");
		registerActionMethod("phaseShift270", "phaseShift270");
	}

	/**
	 * Set phase shift 90 degrees
	 */
	public void phaseShift90()
	{
		phaseShift = 90;
		makeWaves();
	}

	/**
	 * Set phase shift 0 degrees
	 */
	public void phaseShift0()
	{
		phaseShift = 0;
		makeWaves();
	}

	/**
	 * Set phase shift 180 degrees
	 */
	public void phaseShift180()
	{
		phaseShift = 180;
		makeWaves();
	}

	/**
	 * Set phase shift 270 degrees
	 */
	public void phaseShift270()
	{
		phaseShift = 270;
		makeWaves();
	}

	/**
	 * Initialise after the model object has been reloaded
	 */
	public void initialiseAfterSave()
	{
		setMask();
	}


	/**
	 * Create the wave images
	 */
	public synchronized void makeWaves()
	{
		int wl = wavelength1 > wavelength2 ? wavelength1 : wavelength2;

		int dx = p1X - p2X;
		int dy = p1Y - p2Y;
		int pointSep = (int) Math.sqrt(dx * dx + dy * dy);

		maxDistance = Math.sqrt(imageWidth * imageWidth + imageHeight * imageHeight);
		if (pointSep > maxDistance)
			maxDistance = pointSep;

		calculateLookup();

		int[][] newWaves = new int[wl / stepSize][];

		if (dampWaves)
		{
			for (int i = 0; i < newWaves.length; i++)
				newWaves[i] = dampedWaveImage(newWaves.length - i - 1);
		} else
		{
			for (int i = 0; i < newWaves.length; i++)
				newWaves[i] = waveImage(newWaves.length - i - 1);
		}

		waves = newWaves;
		sendUpdate("Wave image data");
	}

	/**
	 * Calculate arrays of cosine values
	 */
	private void calculateLookup()
	{
// Calculate cosine for first pt source
		lookup1 = new double[wavelength1];
		double scale = 2.0 * Math.PI / wavelength1;
		for (int i = 0; i < wavelength1; i++)
		{
			double teta = i * scale;
			lookup1[i] = Math.cos(teta);
		}

// Calculate cosine for second pt source
		lookup2 = new double[wavelength2];
		scale = 2.0 * Math.PI / wavelength2;
		double phaseShiftTeta = ((double) phaseShift) * Math.PI / 180.0;
		for (int i = 0; i < wavelength2; i++)
		{
			double teta = i * scale + phaseShiftTeta;
			lookup2[i] = Math.cos(teta);
		}
	}

	/**
	 * Create a dampened wave image
	 *
	 * @param step Animation step
	 */
	public int[] dampedWaveImage(int step)
	{
		int stepSizeXStep = stepSize * step;

		int[] pixels = new int[imageWidth * imageHeight];
		for (int x = 0; x < imageWidth; x++)
		{
			int dx1 = x - p1X;
			int dx1sq = dx1 * dx1;
			int dx2 = x - p2X;
			int dx2sq = dx2 * dx2;
			for (int y = 0; y < imageHeight; y++)
			{
				int dy1 = y - p1Y;
				int dy2 = y - p2Y;
				double distance1 = Math.sqrt(dx1sq + dy1 * dy1);
				double distance2 = Math.sqrt(dx2sq + dy2 * dy2);
				double damping1 = (maxDistance - distance1) / maxDistance;
				double damping2 = (maxDistance - distance2) / maxDistance;
				int waveValue1 = (((int) distance1) + stepSizeXStep) % wavelength1;
				int waveValue2 = (((int) distance2) + stepSizeXStep) % wavelength2;
				double height = (lookup1[waveValue1] * (damping1 * damping1) + lookup2[waveValue2] * (damping2 * damping2) + 2.0) / 4.0;
				int colorVal = colourmin + (int) ((colourmax - colourmin) * height);
				pixels[y * imageWidth + x] = getPixel(colorVal);
			}
		}
		return pixels;
	}

	/**
	 * Create a wave image
	 *
	 * @param step Animation step
	 */
	public int[] waveImage(int step)
	{
		int stepSizeXStep = stepSize * step;

		int[] pixels = new int[imageWidth * imageHeight];
		for (int x = 0; x < imageWidth; x++)
		{
			int dx1 = x - p1X;
			int dx1sq = dx1 * dx1;
			int dx2 = x - p2X;
			int dx2sq = dx2 * dx2;
			for (int y = 0; y < imageHeight; y++)
			{
				int dy1 = y - p1Y;
				int dy2 = y - p2Y;
				double distance1 = Math.sqrt(dx1sq + dy1 * dy1);
				double distance2 = Math.sqrt(dx2sq + dy2 * dy2);
				int waveValue1 = (((int) distance1) + stepSizeXStep) % wavelength1;
				int waveValue2 = (((int) distance2) + stepSizeXStep) % wavelength2;
				double height = (lookup1[waveValue1] + lookup2[waveValue2] + 2.0) / 4.0;
				int colorVal = colourmin + (int) ((colourmax - colourmin) * height);
				pixels[y * imageWidth + x] = getPixel(colorVal);
			}
		}
		return pixels;
	}

	/**
	 * Set colour mask using selected colour channels
	 */
	public void setMask()
	{
		mask = 0xff000000;
		if (redMask)
			mask |= 0x00ff0000;
		if (greenMask)
			mask |= 0x0000ff00;
		if (blueMask)
			mask |= 0x000000ff;
		makeWaves();
	}

	/**
	 * Get the masked pixel for the requested colour value
	 *
	 * @param value Colour value
	 */
	private int getPixel(int value)
	{
		return mask & (0xff000000 | value * ffff + value * 256 + value);
	}


	/**
	 * Width of the picture
	 */
	public int imageWidth = 300;
	/**
	 * Height of the picture
	 */
	public int imageHeight = 300;
	/**
	 * Array of image data
	 */
	public int[][] waves = new int[1][1];
	/**
	 * Wave length of the wave emanating from the first point source
	 */
	public int wavelength1 = 32;
	/**
	 * Wave length of the wave emanating from the second point source
	 */
	public int wavelength2 = 32;
	/**
	 * Wave step size
	 */
	public int stepSize = 4;
	/**
	 * X coordinate of first point source
	 */
	public int p1X = 50;
	/**
	 * Y coordinate of first point source
	 */
	public int p1Y = 100;
	/**
	 * X coordinate of second point source
	 */
	public int p2X = 50;
	/**
	 * Y coordinate of second point source
	 */
	public int p2Y = 200;
	/**
	 * Minimum colour value
	 */
	public int colourmin = 50;
	/**
	 * Maximum colour value
	 */
	public int colourmax = 220;
	/**
	 * Image percent done
	 */
	public double imageGenPercentDone;
	/**
	 * Mask used for colours
	 */
	public int mask = 0xff000000;
	/**
	 * Red channel in use if true
	 */
	public boolean redMask = true;
	/**
	 * Green channel in use if true
	 */
	public boolean greenMask = true;
	/**
	 * Blue channel in use if true
	 */
	public boolean blueMask = true;
	/**
	 * Set Source2 phase shift 0, 90, 180 or 270
	 */
	public int phaseShift = 0;
	/**
	 * Animation delay time
	 */
	public int animationDelay = 100;
	/**
	 * Animation suspended if true
	 */
	public boolean animationSuspended = false;
	/**
	 * Damp wave with distance if true
	 */
	public boolean dampWaves = true;


	private double[] lookup1;
	private double[] lookup2;
	private double maxDistance = 400.0;
	private static final int ffff = 256 * 256;
}
