package org.seldalio.beans.image;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.beans.Beans;
import java.io.Serializable;
import java.util.Vector;

import org.seldalio.beans.support.BeanSupport;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;

/** DrawnAnimation is primarily used to display a
 * ModelProperty that stores a series of ints, each series being
 * store in a seperate int array and representing an image.
 */

public class DrawnAnimation
    extends BeanSupport
    implements ModelUpdateListener, Serializable, Runnable{

    /** The name of the ModelProperty this view is linked to. */
    protected String fmpName;
    /** fmp links this ModelUpdateListener to the ModelProperty
     * holding the pixel data of the animation. */
    protected transient ModelPropertyInterface fmp = null;

    public final static long serialVersionUID = 1171677951289300287L;

    protected final static int DEFAULT_HEIGHT = 400;
    protected final static int DEFAULT_WIDTH = 400;

    protected int selectedImage = 0; //Used to store the location of the
    //currently selected image in the array

    //The Vector images stores the images of the animation, one
    //for each series of pixel values

    protected Vector images = new Vector();
    String imageName = "";

    private int timeout = 10000;
    private transient int oldImagePixels[] = null;
    private int iwidth, iheight;
    //Used to store whether a thread has been started
    private boolean threadStarted = false;
    //Used to hold a copy of the image currently being drawn
    protected Image image = null;

    int imageWidth = DEFAULT_WIDTH;
    int imageHeight = DEFAULT_HEIGHT;

    ModelPropertyInterface imageWidthMP, imageHeightMP;

    protected Font font;
    protected transient FontMetrics fm;

    //Used by the thread to control the delay between
    //loading the next image
    protected int animationDelay = 100;

    protected ModelPropertyInterface animationDelayMP;

    //Used to stop animation from playing
    protected boolean animationSuspended = false;

    protected ModelPropertyInterface animationSuspendedMP;

    //runThread is a thread created by this object to
    //run the animation loop
    protected Thread runThread;
    //running is used to determine whether the animation loop
    //is running
    protected boolean running = true;

    public DrawnAnimation() {
	combinedResize = true;
	resizable = true;
	setTitle("Uninitialised model drawn animation");

	String [] fmptmp = {
	    "animationDelayMP",
	    "modelProperty",
	    "imageHeight",
	    "imageWidth",
	    "animationSuspendedMP"
	    };

	fmpSaveNames = fmptmp;

	String [] normaltmp = {
	    "animationDelay",
	    "animationSuspended"};

	normalSaveNames = normaltmp;

	setSize(DEFAULT_WIDTH,DEFAULT_HEIGHT);
	setFont(new Font("SansSerif", Font.PLAIN, 12));
	fm = getFontMetrics(getFont());
    }

    public void setModelProperty(ModelPropertyInterface fmp) {
	ModelPropertyInterface oldfmp = this.fmp;
	this.fmp = fmp;
	fmpName = fmp != null ? fmp.getName() : null;
	if(ma != null) {
	    //A model exists that we have to unregister the links from
	    //a previous MP
	    if(oldfmp!=null)
		ma.removeModelUpdateListener(oldfmp, this);
	    //we now must register interest in the new MP
	    if(fmp!=null)
		ma.addModelUpdateListener(fmp, this);
	}

	//Now get the contents of the MP
	setValue(fmp);
	repaint();//Redraw the contents of the window
    }

    public void setImageWidth(ModelPropertyInterface fmp) {
	ModelPropertyInterface oldfmp = imageWidthMP;
	imageWidthMP = fmp;
	if(ma != null) {
	    //A model exists that we have to unregister the links from
	    //a previous MP
	    if(oldfmp!=null)
		ma.removeModelUpdateListener(oldfmp, this);
	    //we now must register interest in the new MP
	    ma.addModelUpdateListener(fmp, this);
	}
	// The new property must be non-null and hold a Number. The frames are rebuilt when there is no
	// image yet, or when the width differs from the current frame.
	imageWidth = ((Number)fmp.getValue()).intValue();
	if(image!=null) {
	    if(imageWidth != image.getWidth(null) &&
	       this.fmp!=null) {
		setValue(this.fmp);
	    }
	} else {
	    if(this.fmp!=null) {
		setValue(this.fmp);
	    }
	}
    }

    public ModelPropertyInterface getImageWidth() {
	return imageWidthMP;
    }

    public void setImageHeight(ModelPropertyInterface fmp) {
	ModelPropertyInterface oldfmp = imageHeightMP;
	imageHeightMP = fmp;
	if(ma != null) {
	    //A model exists that we have to unregister the links from
	    //a previous MP
	    if(oldfmp!=null)
		ma.removeModelUpdateListener(oldfmp, this);
	    //we now must register interest in the new MP
	    ma.addModelUpdateListener(fmp, this);
	}
	// The new property must be non-null and hold a Number. The frames are rebuilt when there is no
	// image yet, or when the height differs from the current frame.
	imageHeight = ((Number)fmp.getValue()).intValue();
	if(image!=null) {
	    if(imageHeight != image.getHeight(null) &&
	       this.fmp!=null) {
		setValue(this.fmp);
	    }
	} else {
	    if(this.fmp!=null) {
		setValue(this.fmp);
	    }
	}
    }

    public ModelPropertyInterface getImageHeight() {
	return imageHeightMP;
    }

    public void handleModelUpdate(ModelPropertyInterface source){
	if(source.sameMapStore(fmp)) {
	    setValue(source);
	}
	else if(source.sameMapStore(animationSuspendedMP)) {
	    setAnimationSuspended(((Boolean)source.getValue()).booleanValue());
	} else if(source.sameMapStore(animationDelayMP)) {
	    setAnimationDelay(((Number)source.getValue()).intValue());
	}
	else if(source.sameMapStore(imageWidthMP)) {
	    // Only the stored size changes here. The frames are rebuilt on the next pixel update.
	    imageWidth = ((Number)source.getValue()).intValue();
	}
	else if(source.sameMapStore(imageHeightMP)) {
	    imageHeight = ((Number)source.getValue()).intValue();
	}
    }

    public ModelPropertyInterface getModelProperty() {
	return fmp;
    }

    public void setValue(ModelPropertyInterface fmp) {
	//record whether the animation is suspended so we can stop
	//the thread while we update the images
	boolean suspended = animationSuspended;
	if(fmp!=null) {
	    if(fmp.getValue()!=null) {
		// Pausing the loop keeps the animation thread from advancing while the frame list is being
		// cleared and refilled.
		setAnimationSuspended(true);

		//Create the vector of images to draw
		synchronized(images) {
		    if(images.size() > 0) {
			images.removeAllElements();
		    }
		    int i =0, pixels[][];
		    pixels = (int[][])fmp.getValue();
		    int expectedSize= imageWidth * imageHeight;
		    for(i =0; i< pixels.length; i++) {
			int thisImagePixels[] = pixels[i];

			// A frame must hold exactly imageWidth * imageHeight ints, e.g. 400 x 400 gives
			// 160000. One null or wrongly sized frame drops every frame and the current image, so
			// nothing is drawn until the sizes agree again.
			if(thisImagePixels == null ||
			   thisImagePixels.length != expectedSize) {
			    this.image = null;
			    images.removeAllElements();
			    break;
			}

			// The scan width equals imageWidth, so each row of the frame starts imageWidth ints
			// after the previous one, with no padding.
			Image image = createImage
			    (new
			     MemoryImageSource(imageWidth,
					       imageHeight,
					       thisImagePixels,
					       0,
					       imageWidth));
			images.addElement(image);
		    }
		}
		if(images.size() > 0) {
		    setSelectedImage(0);
		    repaint();
		}
		setAnimationSuspended(suspended);
		// The image is null after a size mismatch, so a bad update never restarts the animation.
		if(image !=null && (! animationSuspended)) {
		    startAnimation();
		}
	    }
	}
    }

    private void setSelectedImage(int img) {
	synchronized(images) {
	    if(images != null) {
		if(img >= 0 && img <= images.size()) {
		    selectedImage = img;
		    image = (Image) images.elementAt(img);
		    repaint();
		} else {
		    showError("Model has attempted to select a non existant image");
		}
	    } else {
		selectedImage = img;
	    }
	}
    }

    public Dimension getMinimumSize()
    {
	// If either dimension is zero, the minimum size falls back to 400 x 400.
	if(width != 0 && height != 0)
	    return new Dimension(width, height);

	return new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public void paint(Graphics g){
	if(image != null) {
	    paintImage(g);
	} else {
	    //No image yet, draw a blank background with the title
	    g.setColor(Color.white);
	    g.fillRect(0,0,width,height);
	    g.setFont(font);
	    g.setColor(Color.black);
	    // fm is transient, so after deserialisation it is fetched again from the Graphics.
	    if(fm == null)
		fm = g.getFontMetrics();
	    g.drawString(title,
			 width/2 -
			 fm.stringWidth(title)/2,
			 (height/2) + (fm.getMaxDescent())
		);
	}
	//Let the superclass finish painting
	super.paint(g);
    }

    protected void paintImage(Graphics g) {
	if (Beans.isDesignTime()) {
	    g.setColor(Color.black);
	    g.drawRect(0, 0, width, height); //Draw the boundary
	}
	// Source and destination rectangles are the same size, so the frame is cropped to the
	// component from its top-left corner, not scaled.
	g.drawImage(image, 0,0, width, height, 0, 0, width, height, null);
    }

    public void adjustSize() {
    }

    public void run(){
	// This loop sleeps, advances one frame and repaints, then blocks while the animation is
	// suspended. An interrupt is ignored, and the loop ends only when running is false.
	while(running) {
	    try {
		if(animationDelay>0)
		    Thread.sleep(animationDelay);
		loadNextImage();
		repaint();
		if(animationSuspended) {
		    synchronized(this) {
			while(animationSuspended) {
			    wait();
			}
		    }
		}
	    } catch (InterruptedException ie) { }
	}
    }

    public void loadNextImage() {
	// At or past the last frame the index wraps to 0 while running. Once running is false, it
	// wakes a thread waiting in run() so the loop can see the flag and end.
	if(images.size()-1 <= selectedImage) {
	    if(running) {
		selectedImage = 0;
	    } else {
		synchronized(this) {
		    notify();
		}
	    }
	}
	else
	    selectedImage++;
	// no frames while the pixel data does not match the image size
	synchronized(images) {
	    // This bound is needed because setValue may have emptied the list after the index was
	    // advanced.
	    if(selectedImage < images.size())
		image = (Image)images.elementAt(selectedImage);
	}
    }

    private void startAnimation() {
	// At most one animation thread is ever created per instance; later calls only resume it.
	if(runThread==null) {
	    runThread = new Thread(this);
	    runThread.start();
	}
	setAnimationSuspended(false);
    }

    public void setAnimationSuspended(boolean b) {
	boolean wasSuspended = animationSuspended;
	animationSuspended = b;
	if(runThread == null) {
	    //No thread is currently running so start one
	    if(! animationSuspended)
		startAnimation();
	} else {
	    // Only a suspended thread can be waiting, so notify is sent only when leaving or staying
	    // in the suspended state.
	    if(wasSuspended) {
		//A thread is already running, so if it is
		//suspended we wake it up
		synchronized(this) {
		    notify();
		}
	    }
	}
    }

    public boolean isAnimationSuspended() {
	return animationSuspended;
    }

    public void setAnimationSuspendedMP(ModelPropertyInterface fmp) {
	if(animationSuspendedMP!=null) {
	    if(ma!=null)
		ma.removeModelUpdateListener(animationSuspendedMP, this);
	}
	if(fmp!=null) {
	    animationSuspendedMP = fmp;
	    if(ma!=null)
		ma.addModelUpdateListener(animationSuspendedMP, this);
	    setAnimationSuspended(((Boolean)animationSuspendedMP.
				   getValue()).booleanValue());
	} else {
	    animationSuspendedMP = null;
	}
    }

    public ModelPropertyInterface getAnimationSuspendedMP() {
	return animationSuspendedMP;
    }

    public void setAnimationDelay(int animationDelay) {
	// A zero or negative delay falls back to 100 ms rather than letting the loop spin.
	if(animationDelay>0)
	    this.animationDelay = animationDelay;
	else
	    this.animationDelay = 100;
    }

    public int getAnimationDelay() {
	return animationDelay;
    }

    public void setAnimationDelayMP(ModelPropertyInterface fmp) {
	if(animationDelayMP!=null) {
	    if(ma!=null)
		ma.removeModelUpdateListener(animationDelayMP, this);
	}
	if(fmp!=null) {
	    animationDelayMP = fmp;
	    if(ma!=null)
		ma.addModelUpdateListener(animationDelayMP, this);
	    setAnimationDelay(((Number)animationDelayMP.getValue()).intValue());
	} else {
	    animationDelayMP = null;
	}
    }

    public ModelPropertyInterface getAnimationDelayMP() {
	return animationDelayMP;
    }

    public void finalizeSeldalio() {
	// Clearing running lets the animation thread leave its loop after its current pass.
	running = false;
	finalizeMP(fmp);
	finalizeMP(imageWidthMP);
	finalizeMP(imageHeightMP);
	finalizeMP(animationSuspendedMP);
	finalizeMP(animationDelayMP);
    }

    public void finalizeMP(ModelPropertyInterface fmp) {
	if(fmp !=null && ma!=null)
	    ma.removeModelUpdateListener(fmp, this);
    }

}
