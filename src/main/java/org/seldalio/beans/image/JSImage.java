package org.seldalio.beans.image;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.beans.Beans;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.seldalio.beans.support.BeanSupport;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.system.SystemColor;
import org.seldalio.userif.deploy.DeployFileProvider;

/**
 *  A JSBean to display a Java Image
 * 
 */
public class JSImage  
extends BeanSupport
implements Runnable, ImageObserver, ModelUpdateListener, DeployFileProvider{

	/** Required for Serializable classes */
	static final long serialVersionUID = 6951687181490442972L;
	
	protected ModelPropertyInterface modelScale = null;

	/**
	 *  Default size of the image panel unless specified otherwise
	 */
	protected static final int DEFAULT_HEIGHT = 50;
	protected static final int DEFAULT_WIDTH = 50;

	/**
	 *  Named constants for the image path types
	 */
	public static final int PTYPE_NONE = 0;
	public static final int PTYPE_FILE = 1;
	public static final int PTYPE_URL = 2;
	public static final int PTYPE_RELURL = 3;

	/**
	 *  Path for the image. This can be a length
	 * of 0 for none, or any valid path else. This is used with the imagePathType field
	 * to specify how the image should be loaded.
	 */
	protected String imagePath = null;
	private transient String oldImagePath = null;
	/**
	 *  Type of the path specified by the imagePath property.Named constants are specified
	 * above
	 */
	protected int imagePathType;
	private transient int oldImagePathType;

	/**
	 * The image for the bean
	 */
	protected Image image = null;
	
	/** width int of underlying image */
	private int iwidth;

	/** height int of underlying image */
	private int iheight;

	/**
	 * Timeout in milliseconds
	 */
	private int timeout = 10000;

	/**
	 * Width and height of the non-border part of the image panel. 
	 * This can be set explicitly, but in
	 * normal use it will be fixed according to scaling.
	 * These are reset whenever the border width is reset
	 */
	protected int nonBorderWidth, nonBorderHeight;

	/**
	 * width of the border;
	 */
	protected int borderWidth = 0;
	protected int prevBorder = 0;

	/**
	 * Width and height of the painting of the image
	 */
	protected int destWidth, destHeight;

	/**
	 * Width and height of image to paint - the whole image 
	 */
	protected int sourceWidth, sourceHeight;

	/**
	 * Actual width and height of the image, taken when it is painted.
	 * value only valid when image is not null.
	 */
	protected int imageWidth, imageHeight;

	/**
	 * Width and height available for the image panel
	 */
	protected int availWidth, availHeight;

	/**
	 * Horizontal and vertical padding - only applies when no image is present
	 */
	protected int wpadding = 0; //  Horizontal padding
	protected int hpadding = 0; //  Vertical Padding

	/**
	 * The current Z-axis scaling
	 */
	protected double zValue = 1.0;
	
	/**
	 * The value for the temporary scaling
	 */
	protected double scale = 1.0;
	/**
	 * A scale factor for when scaling is optional.
	 * It gets applied when the model property value 
	 * override is set, otherwise should be ignored.
	 */
	protected double scaleFactor = 1.0;
	
	/**
	 * The font used to paint the text
	 */
	protected Font font;

	/**
	 * font metrics against which the font was initialised and should be used
	 */
	protected transient FontMetrics fm;

	/**
	 * The colour to paint the text with
	 */
	protected Color textColor;

	/** The colour to paint behind the text */
	protected Color backgroundColor;

	/**
	 * The colour to use as a wrap around image
	 */
	protected Color borderColor;

	/**
	 * Whether the image is transparent. If this is true, the 
	 * image will paint on a transparent background
	 */
	protected boolean transparent = false;

	/** was the border width set by me? */
	private boolean isSetByBorder = false;

	/** the url from the model of the page that had it */
	protected URL baseURL = null;

	/** scaling centre point */
	protected Point centerPoint = null;

	/** were there file not found problems? */
	protected boolean loadError = false;

	/** was the image null? */
	private boolean nullImage = false;

	/** Paint the image with the centre point at the centre of the actual J-component,
	 * rather than at the paint location
	 */
	private boolean paintCenter = false;
	/*
	 * for animations
	 */
	protected int animationDelay = 100;
	protected ModelPropertyInterface animationDelayMP;	

	protected boolean animationSuspended = false;
	protected ModelPropertyInterface animationSuspendedMP;	

	protected Thread runThread;
	protected boolean running = false;	

	// empty constructor
	public JSImage(){
		super();

	// An empty path means no image, so paint draws the title box.
	imagePath = "";
	
	/* set the imagePathType to PTYPE_RELURL, meaning a relative URL.
		 This is so that when you specify a file, the path  becomes a URl */
	imagePathType = PTYPE_RELURL;

	setTextColor(SystemColor.getButtonFontColor());
	setBackgroundColor(SystemColor.getButtonBGColor());
	setFont(new Font("SansSerif", Font.PLAIN, 12));

	setBorderColor(SystemColor.getButtonBGColor());

	// width and height come from the superclass. setBorderWidth then sizes the panel through
	// adjustSize.
	availWidth = width;
	availHeight = height;	
	setBorderWidth(0);

  setTitle("Uninitialised image");

	// names of the properties to save

	String[] fmptmp = {"modelScale", "animationSuspendedMP", "animationDelayMP"};
		// These names refer to the model property fields. Plain property names are listed
		// separately below.
		fmpSaveNames = fmptmp;

	String[] normaltmp = {"imagePath", "borderWidth", "backgroundColor", "font", "imagePathType", "textColor", "timeout", "editHelp",
 "title", "userHelp", "transparent", "borderColor", "zValue", "animationDelay", "animationSuspended", "scale", "paintCenter"};
		normalSaveNames = normaltmp;
}
	
	
	/** 
	 * Called as the image gets more of the data loaded
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y,
		int width, int height){
		
			boolean retval = true;

	// Returning false tells the image that this observer wants no more updates.
	if ((infoflags & ImageObserver.ALLBITS) !=0){
	/* ALLBITS flag is set */
		iwidth = img.getWidth(null);
			iheight = img.getHeight(null);

		adjustSize();
		retval = false;	
	}
	else if ((infoflags & ImageObserver.FRAMEBITS) !=0){
	/* FRAMEBITS flag is set - a frame of an animation is complete */
		iwidth = img.getWidth(null);
		iheight = img.getHeight(null);
			// adjust the size, and return false to say we'll accept no more info -
			// saves multiple calls to our repaint method
		adjustSize();
		retval = false;
		// A completed frame means an animated image, so the repaint thread is started. It replaces
		// any thread that is already running.
		startAnimation();
	}
	else if((infoflags & ImageObserver.ERROR)!=0){
		/* flag that the error was raised */
		ErrorHandler.reportMessage(imagePath + " image error flag raised " + infoflags);
	}
	else if((infoflags & ImageObserver.ABORT)!=0){
		/* flag that the abort was raised */
		ErrorHandler.reportMessage(imagePath + " image abort flag raised " + infoflags);
	}
	return retval;
}

/** Set the model property that supplies the scale factor.
		*/
	public void setModelScale (ModelPropertyInterface fmp){
	 // The listener is removed from the previous property before it is replaced, so updates are
	 // never received twice.
	 if(modelScale != null && ma != null){
	 	ma.removeModelUpdateListener(modelScale, this);
	 }
	 // ma must already be set when fmp is non-null. The property value must be a Number.
	 if (fmp != null){ 
		modelScale = fmp;
		 ma.addModelUpdateListener (modelScale, this);
		setScaleFactor(((Number) modelScale.getValue()).doubleValue());
	 }
	 else{
		 modelScale = null;
		 setScaleFactor(1.0);
	 }
}

	public ModelPropertyInterface getModelScale(){
	return modelScale;
}
	/** Set the suspended state of the animation.
	 *
	 */
	public void setAnimationSuspended(boolean b){
	boolean wasSuspended = animationSuspended;
	animationSuspended = b;
	// The run loop waits on this object only while suspended, so it is notified only when leaving
	// a suspended state.
	if((runThread != null) && wasSuspended){
	// was suspended, so wake the animation thread
		synchronized(this){
			notify ();
		}
	}
}

	public boolean isAnimationSuspended(){
	return animationSuspended;
}
/** Set the model property for the animationSuspension.
	 *
	 *
	 */	
	public void setAnimationSuspendedMP (ModelPropertyInterface fmp){
	 if(animationSuspendedMP != null && ma != null){
	 	ma.removeModelUpdateListener(animationSuspendedMP, this);	
	 }
	 if (fmp != null){ 
		animationSuspendedMP = fmp;
		 ma.addModelUpdateListener (animationSuspendedMP, this);
		setAnimationSuspended(((Boolean) animationSuspendedMP.getValue()).booleanValue());	
	 }
	 else{
		 animationSuspendedMP = null;
	 }
}
	public ModelPropertyInterface getAnimationSuspendedMP(){
	return animationSuspendedMP;
}
	/**
	 * Set the time delay, in milliseconds between each
	 * animation frame.
	 * Must be >0, else it set 10.
	 *
	 */
	public void setAnimationDelay(int animationDelay){
	// Values of zero or less become 10 ms.
	if(animationDelay > 0){
		this.animationDelay = animationDelay;
	}
	else{
		this.animationDelay = 10;
	}
}
	public int getAnimationDelay(){
	return animationDelay;
}
/** Set the timing delay (animation delay) for the animation to a
		 * model-defined propert value.
	 * @see #setAnimationDelay
	 */	
	public void setAnimationDelayMP (ModelPropertyInterface fmp){
	 if(animationDelayMP != null && ma != null){
	 	ma.removeModelUpdateListener(animationDelayMP, this);	
	 }
	 if (fmp != null){ 
		animationDelayMP = fmp;
		 ma.addModelUpdateListener (animationDelayMP, this);
		setAnimationDelay(((Number) animationDelayMP.getValue()).intValue());	
	 }
	 else{
		 animationDelayMP = null;
	 }
}
	public ModelPropertyInterface getAnimationDelayMP(){
	return animationDelayMP;
}
	
	/** set the timeout in milliseconds */
	public void setTimeout(int t){
	timeout = t;
}

	public int getTimeout(){
	return timeout;	
}
  /** used in conjunction with paintPlainRect to form a 
  		* transparent image or not
  		*/
  public void setTransparent(boolean b){
	transparent = b;
	repaint();
}

	public boolean isTransparent(){
	return transparent;
}
	/** 
	 * Set the paintCenter
	 */
	public void setPaintCenter(boolean b){
	paintCenter = b;
	repaint();
}
	/** 
	 * Get the paintCenter
	 */
	public boolean isPaintCenter(){
	return paintCenter;
}
	
  /** Set the width of the border. Values lower than  
  		* zero are forced to zero
  		*/
  public void setBorderWidth(int w){
	// The flag stays true only while resetPadding runs, so getMinimumSize keeps the current width
	// and height and recomputes only the inner area. It must be cleared afterwards, or every later
	// size query would skip the image and text sizing.
	isSetByBorder = true;
	borderWidth = w;
	if(borderWidth < 0){
	  borderWidth = 0;
	}
	resetPadding();
	repaint();
	isSetByBorder = false;
}

	public int getBorderWidth(){
	return borderWidth;
}
public void setBorderColor(Color c){
	borderColor = c;
		repaint();
}
 
	public Color getBorderColor(){
	return borderColor;
}
	
	/** 
	 * Set the font property - ensures the 
	 * fontMetrics are correct
	 */
	public void setFont(Font font){

	this.font = font;
	// Font metrics must be updated before sizeToFit, because sizing measures the title with fm.
	fm = getFontMetrics(font);

  //Ensure the padding corresponds to a new font
  sizeToFit();
	repaint();
}

	/** Get the font used for the label
	 *
	 */
	public Font getFont(){
	return font;
}

 /**
	 *  Set the text color for the component. Changing this
	 * value results in the <code>repaint</code> method to be 
	 * called.
	 */
	public void setTextColor(Color c){
	textColor = c;
	repaint();
}

	public Color getTextColor(){
	return textColor;
}
  /**
	 *  Set the background color for the component. Changing this
	 * value results in the <code>repaint</code> method to be 
	 * called.
	 */
	public void setBackgroundColor(Color c){
	backgroundColor = c;
	repaint();
}

	public Color getBackgroundColor(){
	return backgroundColor;
}
	
	/**
	 *  Set the type of path to be loaded
	 */
	public void setImagePathType(int type)
		throws IllegalArgumentException {
			
		// NONE is folded into RELURL, and the old type is set to match, so no reload is triggered.
		// Only types 1 and 2 force checkImageLoad.
		if (type == PTYPE_NONE || type == PTYPE_RELURL){
		/* types none and relative URL are both stored as a relative URL */
		imagePathType = PTYPE_RELURL;
		oldImagePathType = PTYPE_RELURL;
		}
	else if(type > PTYPE_NONE && type < PTYPE_RELURL){
		loadError = false;
		oldImagePathType = imagePathType;
		imagePathType = type;
	  checkImageLoad();
		}
	else{
		// Any type other than 0 to 3 is rejected.
		throw new IllegalArgumentException("Path type must be in range 0-2, was"+type);
		}
}
	
	public int getImagePathType(){
	return imagePathType;
}
	
	/**
	 *  Set the path to be loaded
	 */
	public void setImagePath(String path){
	loadError = false;
	// The previous path is recorded first so checkImageLoad can detect a change.
	oldImagePath = imagePath;
	imagePath = path;
	checkImageLoad();
}
	
	/**
	 *  Get the path to be loaded
	 */
	public String getImagePath(){
	return  imagePath;
}
	
	/** 
	 * Check to see if the path has changed.
	 * This only makes sense if the type of path is something
	 * other than PTYPE_NONE.
	 */
	protected synchronized void checkImageLoad(){
/* make a note to ensure the image has no padding - this means
   it gets set e.g. to 0 rather than alternating between 0 and 2.
	*/
			wpadding = 0; 
		hpadding = 0;

		 // With no ma nothing is loaded here. paint retries later for relative URLs.
		 if(ma != null){
	// ensure max time for webstart applet
	if(ma.isApplet() && timeout < 50000){
		// An applet always gets at least 50000 ms.
		timeout = 50000;
	}
	/* see whether we were changed from PTYPE_NONE.
		 If we've changed type, we need to add the path regardless
		 of whether it has changed  */
	if (oldImagePathType != imagePathType){
		
		// A change of type forces a reload even when the path is the same.
		if (imagePathType == PTYPE_NONE){
	 		image = null;
	 		}
			
		else if(imagePath != null){
			stopAnimation();
			if(imagePath.length() > 0){
	 			image = loadImage(imagePath);
			}
			else{
		image = null;
		}
	 		}
	}
	else if (!imagePath.equals(oldImagePath) && imagePathType > PTYPE_NONE){
	/* we haven't changed the type, but have changed the path */
			stopAnimation();
			// Same type with a new path. An empty path clears the image instead of loading it.
			if(imagePath.length() > 0){
	 			image = loadImage(imagePath);
			}
			else{
		image = null;
		}
		}
		
	adjustSize();
}
	 }
	/** Load the image according to the type.
	 */
	protected synchronized Image loadImage(String imagePath){

		Image retImage = null;
		Image oldImage = image;
		boolean error = false;

	if(imagePathType == PTYPE_URL || imagePathType == PTYPE_RELURL){
		try{
			URL url = null;
			if (imagePathType == PTYPE_RELURL){
		/* get the baseURL to which to attach 
			 the image path */
				if(baseURL == null){ 
			// The base URL is fetched from ma only on the first relative load and then reused.
			baseURL = ma.getBaseURL();
		}
			// Plain string concatenation, not URL resolution: imagePath is appended exactly as
			// given to the base's external form.
			url = new URL(baseURL.toExternalForm()+imagePath);
		}
			else url = new URL(imagePath);
			
			// On that vendor's VM the URL content is taken as an ImageProducer. Everywhere else
			// the bytes are read in full first.
			if(System.getProperty("java.vendor").startsWith("Microsoft")){
			retImage  = createImage((ImageProducer) url.getContent());
		}
			else{
			/* Create a bytebuffer from the inputstream,
				 then load the buffer using toolkit. This makes sure the thread waits
			 */
		URLConnection urlc = url.openConnection();
		InputStream is = urlc.getInputStream();
		int contentLength = 0;
		int rbyte = 0;
		int buffer[] = new int[1024];
		// read returns one byte as 0..255, or -1 at end of stream, so the loop stops only at end
		// of stream.
		while ((rbyte=is.read())>=0) {
    		buffer[contentLength++]=rbyte;

    // Grows by 1024 each time the buffer fills. For example, a 1500-byte image grows the buffer to
    // 2048 ints and ends with contentLength 1500.
    if (contentLength==buffer.length) {
			/* need a larger bytebuffer */
			int b2[] = new int[contentLength+1024];
			System.arraycopy(buffer,0,b2,0,contentLength);
	    buffer=b2;
	    }
	}

	byte bbuffer[] = new byte[contentLength];
	
	for (int i = 0; i < contentLength;i++) {
  	// Each value is in 0..255, so casting to byte keeps the raw bits.
  	bbuffer[i]=(byte) buffer[i];
	}
	retImage  = getToolkit().createImage(bbuffer);
	
	}
		if (retImage != null){
	 // get dimensions of the image in use
			iwidth = retImage.getWidth(this);
			iheight = retImage.getHeight(this);
		}
			else{
		ErrorHandler.reportMessage("No image found for path "+imagePath);
	}
}catch (Exception e){
	error = true;
	if(ma.getBaseURL() != null){
	ErrorHandler.reportMessage("JSImage: error loading  image "+imagePath+" "+e.getMessage() );
	}
}
}
		else{
			/* this must be a file */
				File f = new File (imagePath);
			if (!f.exists()){
				error = true;
				showError("JSImage: "+(baseURL != null ? baseURL.toExternalForm() : "")+imagePath + " does not exist, current image retained");
		}
		else{
				// Toolkit.getImage loads asynchronously, so the size is filled in later through
				// imageUpdate.
				retImage = getToolkit().getImage(imagePath);
			}
}

// On any failure the previous image is kept, along with its dimensions.
if(error){
	/* there was an error. We should
		 set the image back to the previous one
	 */
	retImage = oldImage;
	
		if (retImage != null){
	 // get dimensions of the image in use
			iwidth = retImage.getWidth(null);
			iheight = retImage.getHeight(null);
		}
}

	// loadError is set only when a base URL is known, so a failed load without one lets paint
	// retry.
	if((baseURL != null) && error){ 
	/* there was a failure loading this image */
	loadError = true;
}
	
	if(retImage == null){
	/* this means failure to load the image */
	nullImage = true;
	
}
	return retImage;
}

	/** Set the absolute scale factor.
	 * Note:-
	 * currently this does not take into account any 
	 * set model property.
	 */
	public void setScaleFactor(double z){
	scaleFactor = z;
	setScale(scaleFactor);
}

	/** Get the absolute scale factor.
	 */
	public double getScaleFactor(){
	return scaleFactor;
}

	/** Set the temporary scale of the image. 
	 * If the model scale property is set, the scaleFactor
	 * is used instead of the given value
	 */
	public void setScale(double z){
	if(paintCenter){
	
	}
	
	// While a model scale property is set, the argument is ignored and scaleFactor wins.
	if(modelScale != null){
	scale = scaleFactor;
}

else{
	scale = z;
}
	resizeImage();
}

	private void setCenterPoint(){
	// The centre is the bounds origin plus half the scaled image. For example, x 10, width 100 and
	// scale 0.5 give 35.
	centerPoint = new Point();
	int xaxis = getBounds().x;
	int yaxis = getBounds().y;
	if (image != null){
		int xpoint = xaxis + (int)((image.getWidth(null) * scale/ 2.0));
	int ypoint = yaxis + (int) (image.getHeight(null) * scale/ 2.0);	
		centerPoint.setLocation(xpoint, ypoint);
	}
	int xPoint =(centerPoint.x - width/2) >= 0 ?  centerPoint.x - width/2: 0;
	int yPoint = (centerPoint.y - height/2) >= 0? centerPoint.y - height/2 : 0;
}
 /** Get the current scale value
  		*/
  public double getScale(){
	return scale;
}
	/** Set the zValue of the image. 
	 * If the model scale property is set, the scaleFactor
	 * is used instead of the given value
	 */
	public void setZValue(double z){
	// Same rule as setScale: the model-driven scaleFactor overrides z. Both zValue and scale are
	// updated.
	if(modelScale != null){
	zValue = scaleFactor;
	scale = zValue;
}

else {
	zValue = z;
	scale = zValue;
}
	resizeImage();
}

	/** Get the zValue value, which is the current scale
  		*/
  public double getZValue(){
	// Returns scale, which setScale can change independently of zValue.
	return scale;
}

	
		/** Method to implement the ModelUpdateListener interface */
	public void handleModelUpdate(ModelPropertyInterface source){
		// Dispatches on which stored property changed. Values must be a Number or a Boolean,
		// matching each setter.
		if (source.sameMapStore(modelScale)){
	setScaleFactor(((Number)source.getValue()).doubleValue());
	
	}
	else if (source.sameMapStore (animationSuspendedMP)){
			setAnimationSuspended( ((Boolean) source.getValue()).booleanValue());
		}
		else if(source.sameMapStore (animationDelayMP)){
		setAnimationDelay( ((Number) source.getValue()).intValue());
		}
}

	protected void resizeImage(){
	adjustSize();
	repaint();
}
	
	protected void paintImage(Graphics g){
		imageWidth = image.getWidth(null);
		imageHeight = image.getHeight(null);

	if (Beans.isDesignTime()){
		g.setColor (Color.black);

		g.drawRect (0, 0, width - 1, height-1);
  // and the actual paint area wrt padding
  g.drawRect (borderWidth, borderWidth, 
	    width - 2*borderWidth -1, 
	    height - 2*borderWidth -1);
	    	}
		else if (!transparent) {
			/* set image to paint behind non-transparent image */
			paintPlainRect(g);
	}
	// Source pixels 0..imageWidth, 0..imageHeight are scaled into the area inside the border and
	// padding.
	g.drawImage(image,
		wpadding + borderWidth, hpadding+borderWidth, 
			availWidth - borderWidth - wpadding, 
			availHeight - borderWidth-hpadding, 
			0, 0, 
			imageWidth, imageHeight, 
			null); 

		if(Beans.isDesignTime()){
		g.drawString(imagePath, width - (width - 10), height - (height - 40));	
	}
}

	
/** 
	 * Paints the rectangle only, with no image
	 */ 
protected void paintPlainRect(Graphics g){
	g.setColor(borderColor);
	g.fillRect(0, 0, width, height);

	g.setColor (backgroundColor);
	g.fillRect(borderWidth, borderWidth, 
		 nonBorderWidth,
		 nonBorderHeight);

}
	public void paint(Graphics g){
		
	// Retries only for relative URLs with a non-empty path and no recorded load error.
	if(image == null && imagePathType == PTYPE_RELURL 
	&& !loadError && imagePath.length() > 0){
		/* retry loading a relative URL image that is not loaded yet.
			 Skipped after a load error, so the image isn't reloaded on every paint
		*/
		checkImageLoad();
	}

	// With no image, or with type NONE, the title is drawn on a plain box.
	if (imagePathType> PTYPE_NONE && image != null){
		paintImage(g);
	}
	else{
		/* No image to paint, just paint a box */
			paintPlainRect(g);
		
		g.setFont(font );
		g.setColor(textColor);
		g.drawString(title,  
			    width/2 - fm.stringWidth(title)/2,   
										 /* offset on y axis by maximumDescent to get 
											   the alignment right
										  */
			    height/2 + fm.getMaxDescent());
	}
	super.paint(g);

}

	protected void skipPaint(Graphics g){
	super.paint(g);
}
	public Dimension getPreferredSize(){
	return getMinimumSize();
}

	public synchronized Dimension getMinimumSize(){
	int w = DEFAULT_WIDTH, h = DEFAULT_HEIGHT;
	
	// Border-driven resize: the outer size is kept and the inner area shrinks. For example, a
	// 60x40 panel with border 5 gets a 50x30 inner area.
	if(isSetByBorder){
	nonBorderWidth = availWidth - 2*borderWidth;
	w = width;
	nonBorderHeight  = availHeight - 2*borderWidth;
	h = height;
	setPadding();
}
	else if(image == null){
	/* no image. Ensure dimensions enough to paint text plus a bit
     We use the fontMetrics associated with the font to do this
	*/
  nonBorderWidth = fm.stringWidth(title) + 10 + 2*wpadding;
   // Title width plus 10 plus padding. For example, an 80-pixel title with no padding and border 3
   // gives 90 inside and 96 in all.
   w = nonBorderWidth + 2*borderWidth;
  nonBorderHeight	= fm.getHeight() + 10 + 2*hpadding;
		h = nonBorderHeight + 2*borderWidth;
}
	else{
	/* there is an image, so set size according to that
	 *
	 */
	nonBorderWidth = (int) (image.getWidth(null)*scale + 2*wpadding);
	// Image size times scale plus padding, plus the border on each side. For example, a 100x40
	// image at scale 1.5 with border 2 gives 150x60 inside and 154x64 in all.
	w = nonBorderWidth + 2*borderWidth;
	nonBorderHeight = (int) (image.getHeight(null)*scale + 2*hpadding);
		h = nonBorderHeight + 2*borderWidth;
}

	return new Dimension(w, h);
	
}

	protected void  cutToSize(){
	nonBorderWidth = availWidth - 2*borderWidth;
	nonBorderHeight = availHeight - 2*borderWidth;
	
}
	

  /**
	 * sets the dimension of the panel to the minimum size
	 */
	public void adjustSize(){
	Dimension d = getMinimumSize();
	availWidth = d.width;
	availHeight = d.height;
  setSize(d.width, d.height);
}
	
	public void  setSize(int w, int h) {
	super.setSize(w, h);
}

	/** 
	 * padding is according to the width, so set accordingly
	 */
	public void setPadding(){
		if(image == null){
	// Centres the title inside the border. For example, width 120, border 5 and text width 60 give
	// (120 - 10 - 70) / 2 = 20. A panel smaller than the text gives a negative value, which is
	// clamped to 0 below.
	wpadding = (availWidth - 2*borderWidth - (fm.stringWidth(title)+ 10))/2;
	  hpadding = (availHeight -2*borderWidth - (fm.getHeight() + 10)) /2;
	}
	else{
  // there is an image - so no padding is required
		wpadding = 0;
		hpadding = 0;
	}

  if(wpadding < 0){
		wpadding = 0;
	}
  if (hpadding < 0){
		hpadding = 0;
	}
}
	/** Set padding to 0 and resize
	 */
	protected void resetPadding(){
	wpadding = 0;
	hpadding = 0;
	adjustSize();
}
	
/**
	 *  Sets the bounds of this image panel. This is similar to
	 * <code>setSize</code> except the specified values are set without
	 * alteration as the preferred settings.
	 */
	public void setBounds(int x,int y,int w,int h){
	availWidth = w;
	availHeight = h;
	// Padding must be computed from the new available size before cutToSize and the superclass
	// call use it.
	setPadding(); 
		cutToSize();
	super.setBounds(x, y, w, h);
}

	/**
	 * Get the names of the deployment files. This is only relevant if the 
	 * image is of type PTYPE_RELURL.
	 * In this case, a non-empty imagePath is returned as the deploy file.
	 */
public String[] getDeployFiles(){
	
	// Returns null rather than an empty array when there is nothing to deploy.
	return (imagePathType == PTYPE_RELURL && imagePath != null && imagePath.length() > 0) ?
		new String[]{imagePath} : null;
}
	/**
	 * run method, for when there's an animation
	 */
	 public void run(){

	// The thread exits once running is false or a newer thread has replaced runThread.
	while(running && Thread.currentThread() == runThread) {
		try{
		// sleep is static and pauses the calling thread, which is the animation thread here.
		if(animationDelay > 0){
			runThread.sleep(animationDelay);
		}
		/* just repaint, as something should have changed */
			repaint();
    if(animationSuspended){
	/* animation is suspended, so wait until we are not */
	synchronized (this) {
    while (animationSuspended) {
    	// An interrupt lands in the catch below and the loop carries on.
    	wait();
	}
	}
    }
	}
	catch(InterruptedException ie){
	}
}
}	
			/** stops the animation thread if it was not null and
	 * sets the thread to null itself
	 */
	private void stopAnimation(){
		if(runThread != null){
  		running = false;
  		// A waiting thread is woken with suspension cleared, so it leaves the wait and sees
  		// running as false.
  		if(animationSuspended){
			animationSuspended = false;
			synchronized(this){
				notify();
			}
  		}
	}
	// runThread is cleared even when no thread was running.
	runThread = null;
}
/** starts or restarts the animation thread 
	 */
	private void startAnimation(){
		if(runThread != null){
			stopAnimation();
		}
	runThread = new Thread(this);
  running = true;
	// A new thread always starts unsuspended.
	animationSuspended = false;
	runThread.start();

}
	/** 
	 * Tidy-up hook for when the bean is disposed; does nothing here
	 */
	public void finalizeSeldalio(){
}

	public int getImageWidth(){
	return iwidth;
}
public boolean isImageLoaded(){
	return image != null;
}
}
