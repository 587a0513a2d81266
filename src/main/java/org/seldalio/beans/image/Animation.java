package org.seldalio.beans.image;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;

import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.system.ErrorHandler;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.Triggerable;

public class Animation extends JSImage implements ModelUpdateListener, Serializable, Triggerable {
	public static final long serialVersionUID = 1171677951289300287L;
	protected int selectedImage=0;
	protected Image images[]=null;
	protected java.util.Vector imageStrings=null;
	String imageName="";
	boolean animationRunning=false;
	private int timeout = 10000;
	private transient int oldImagePathType;
	private transient String oldImagePath=null;
	private int iwidth, iheight;
	private boolean threadStarted = false;
	private boolean running = true;
	private boolean continuous = true;
	private boolean visibleOnTrigger = false;
	private TriggerCondition triggerCondition;
	private boolean triggerState = false;

	public Animation(){
		super();
		combinedResize = true;
		resizable = true;
		setTitle("Uninitialised animation");
		String fmptmp[] = {"modelScale", "animationSuspendedMP", "animationDelayMP"};
		fmpSaveNames=fmptmp;
		String normaltmp[] = {"StartAnimation", "XMaximum", "XValue", "XMinimum", "YValue", "YMaximum", "XIncreasesRight", "YIncreasesUp", "YMinimum", "ContinuousPlay", "VisibleOnTrigger", "imagePath", "editHelp", "backgroundColor", "userHelp", "imagePathType", "textColor", "title", "transparent", "timeout", "font", "ZValue", "xOffset", "yOffset", "animationDelay", "animationSuspended", "enclosedImage"};
		normalSaveNames = normaltmp;
		String triggerstmp[] = {"triggerCondition"};
		triggerSaveNames = triggerstmp;
	}

	public void setAnimationStart(boolean b){
		animationRunning=b;
		if(animationRunning){
			startAnimation();
		}else{
			stopAnimation();
		}
	}

	public boolean getAnimationStart(){
		return animationRunning;
	}

	/**
	 * Called as the image is loaded. This method is used to keep track of
	 * image dimensions.
	 * @param img An Image reference
	 * @param infoflags Image status flags
	 * @param x X coord, warning this is not always set in the image load process.
	 * @param y Y coord, warning this is not always set in the image load process.
	 * @param width Image width.
	 * @param height Image height.
	 * @return boolean indicating whether further updates are wanted.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		boolean retval = true;
		if ((infoflags & ALLBITS) != 0) {
			iwidth = img.getWidth(null);
			iheight = img.getHeight(null);
			retval = false;
		} else if ((infoflags & FRAMEBITS) != 0) {
			iwidth = img.getWidth(null);
			iheight = img.getHeight(null);
			retval = false;
		} else if ((infoflags & ERROR) != 0) {
			ErrorHandler.reportMessage( imagePath + " image error flag raised " + infoflags);
		} else if ((infoflags & ABORT) != 0) {
			ErrorHandler.reportMessage( imagePath + " image abort flag raised " + infoflags);
		}
		return (retval);
	}

	/**
	 * Set the path to the images used by the animation.  The 'imagePaths' parameter must
	 * be a semi-colon (';') seperated list of image file names. The images will be pulled
	 * into a vector. This should always be done before an imagePathType. If an exception occurs
	 * while the selected image is being changed (through setSelectedImage) then the method will
	 * just stop.
	 * @param paths An image file path - or a semi-colon (';') seperated
	 * list of paths - NOT null!.
	 */
	public void setImagePath(String paths) {
		boolean wasRunning = ! animationSuspended;
		stopAnimation();
		imagePath = paths;
		int startIndex=0, endIndex=0;
		imageStrings = new java.util.Vector(5);
		while((endIndex = paths.indexOf(';', startIndex)) > 0){
			imageStrings.addElement(paths.substring(startIndex, endIndex));
			startIndex = endIndex + 1;
		}
		if(startIndex < paths.length()){
			imageStrings.addElement(paths.substring(startIndex));
		}
		if(imageStrings.size() > 0){  // if there are some strings then load images
			checkImageLoad();
		}
		else{  // the imagePath was empty so set all to null
			image = null;
			images = null;
		}
		setSelectedImage(selectedImage);  //reset the selected image so that an
											//out of range animation can be caught
		repaint();
		if(image != null){
			if(continuous || wasRunning){
				triggerStartAnimation();
			}
		}
	}

	public String getImagePath() {
		return imagePath;
	}
	/**
	 * Set whether the image is to be loaded from the resources of the current instance, from a user given or
	 * from the model supplied directory.
	 * @param type Type of image path used.  0 = none and 3 = deployfile.
	 * @throws IllegalArgumentException If the type is rejected.
	 */
	public void setImagePathType(int type) throws IllegalArgumentException {
		super.setImagePathType(type);
		// make sure that there will not be any null pointer exceptions when the images are loaded
		setSelectedImage(selectedImage);
		if(image != null){
			repaint();
		}
	}

	/**
	 * Load the images named in the semi-colon seperated list of images
	 * held in imageStrings.
	 * @param imagePath A semi-colon seperated list of image file names.
	 * @return The selected image (or the first if the selection is out of range) when
	 * more than one image is loaded, otherwise null.
	 */
	protected Image loadImage(String imagePath) {
		images = new Image[imageStrings.size()];
		for(int i=0; i<imageStrings.size();i++){
			images[i] = super.loadImage((String) imageStrings.elementAt(i));
		}
		if(images.length>1){
			return images[selectedImage<images.length?selectedImage:0];
		}
		else{
			return null;
		}
	}

	/**
	 * Select the image with the given number, reporting an error if it is out of range.
	 * @param i The image to select
	 */
	private void setSelectedImage(int i){
		if(images != null){
			if( i>=0 && i<images.length){
				selectedImage=i;
				image = images[i];
				imageName = (String) imageStrings.elementAt(selectedImage);
				repaint();
			}
			else{
				showError("Model has attempted to select an image outwith the "
							+" current range 0 -> "+images.length);
			}
		}
		else{
			selectedImage=i;
			imageName = (imageStrings != null && i >= 0 && i < imageStrings.size()) ? (String) imageStrings.elementAt(selectedImage) : null;
		}
	}

	/**
	 * Get the minimum size of the animation.
	 * @return The current size (if neither dimension is 0) or 50x50
	 */
	public Dimension getMinimumSize() {
		if(width==0 || height==0){
			return new Dimension(50, 50);
		}
		return new Dimension(width, height);
	}

	/**
	 * Paints the component using the superclass painting.
	 * @param g The Graphics context to be used.
	 */
	public void paint(Graphics g) {
		super.paint(g);
	}
	/**
		 * Return the file paths required from the test deploy directory. This list of strings is
     * those loaded by this bean calculated frojm the string.
		 * @return A list of the files used on the test deploy directory.
		 */
	  public String[] getDeployFiles() {
	  	return ((imagePathType == 3) && (imageStrings != null) &&
	      		  (imageStrings.size() > 0))
	                ? (String[])imageStrings.toArray(new String[0])
	                : null;
	 }

	public void setContinuousPlay(boolean b){
		continuous = b;
		if(continuous){
			startAnimation();
		}
	}

	public boolean isContinuousPlay(){
		return continuous;
	}

	public void setVisibleOnTrigger(boolean b){
		visibleOnTrigger = b;
	}

	public boolean isVisibleOnTrigger(){
		return visibleOnTrigger;
	}

	/**
	 * Add the given trigger condition for this object. Setting the trigger CPnidition to null clears
	 * any current trigger condition, removing the old condition as a listener.
	 * @param tc New trigger condition or null to clear any existing trigger condition
	 */
	public void setTriggerCondition( TriggerCondition tc){
		if(triggerCondition != tc){
			if(triggerCondition != null){
				triggerCondition.removeTriggerListener(this);
			}
			triggerCondition = tc;
			if(triggerCondition != null){
				triggerCondition.addTriggerListener(this);
				setTriggerState(triggerCondition.getTriggerState());
			}
			else{ // the trigger condition has been cleared
				setTriggerState(false);
			}
		}
	}

	/**
	 * Get the TriggerCondition set for this object.
	 * @return The TriggerCondition or null if no trigger is set.
	 */
	public TriggerCondition getTriggerCondition(){
		return triggerCondition;
	}

	/**
	 * Set visibility according to trigger state and the visibility on
	 * triggered variables, then start or stop the animation to match
	 * the trigger state.
	 * @param b New trigger state.
	 */
	public void setTriggerState(boolean b){
		triggerState = b;
		if(!visibleOnTrigger){
			setVisible(true);  // if is always visible then make it always visible
		}
		else{   // so it must be triggered
			// without a trigger condition it must be able to be seen
			if(triggerCondition!=null && !b){
				setVisible(false);
			}
			else{
				setVisible(true);
			}
		}
		if(triggerState){
			triggerStartAnimation();
		}else{
			stopAnimation();
		}
	}

	public boolean getTriggerState(){
		return triggerState;
	}


	protected synchronized void checkImageLoad() {
		wpadding = 0;
		hpadding = 0;
		if (ma != null) {
			if (ma.isApplet() && (timeout < 50000)) {
				timeout = 50000;
			}
			if (oldImagePathType != imagePathType) {
				if (imagePathType == 0) {
					image = null;
				} else {
					if (imagePath != null) {
						if (imagePath.length() > 0) {
							 image = loadImage(imagePath);
						 }
						else {
							image = null;
						}
					}
				}
			} else if ((!imagePath.equals(oldImagePath)) && (imagePathType > 0 )) {
				if (imagePath.length() > 0) {
				  image = loadImage(imagePath);
				} else {
					image = null;
				}
			}
		}
	}
	/**
	 * Main body of the Animation runs here. Images are changed here and the component is repainted.
	 */
	public void run(){
		while (running && Thread.currentThread() == runThread) {
			try{
				while(running && Thread.currentThread() == runThread){
					if(animationDelay > 0){
						Thread.sleep(animationDelay);
					}
					loadNextImage();
					repaint();
					if(animationSuspended){
						synchronized(this){
							while(animationSuspended){
								wait();
							}
						}
					}
				}
			}
			catch(InterruptedException ie){
				// an interrupt does not end the animation loop
			}
		}
	}

	/**
	 * Changes the image to the next one in the sequence or to the first
	 * if at the end of the sequence. The images are loaded first if none
	 * have been loaded yet.
	 */
	public void loadNextImage(){
		if(images == null){
			checkImageLoad();
		}
		if(images == null){  // no images yet: wait until a path is given
			animationSuspended = true;
			return;
		}
		if( (images.length-1) == selectedImage){
			if(continuous){
				selectedImage = 0;
			}else{
				animationSuspended = true;
				synchronized(this){
					notify();
				}
			}
		}
		else{
			selectedImage = selectedImage+1;
		}
		image = images[selectedImage];
	}

	private void stopAnimation(){
		if(runThread != null){
			animationSuspended=true;
			synchronized(this){
				notify();
			}
		}
	}

	private void startAnimation(){
		if(runThread != null){
			stopAnimation();
		}
		runThread = new Thread(this);
		animationSuspended=false;
		synchronized(this){
			notify();
		}
		checkImageLoad();
		runThread.start();
		threadStarted = true;
	}

	private void triggerStartAnimation(){
		checkImageLoad();
		if(images.length > 0){
			if(threadStarted && runThread!=null){
				if( !continuous){
					selectedImage = 0;
					image = images[selectedImage];
				}
				animationSuspended=false;
				synchronized(this){
					notify();
				}
			}
			else{
				startAnimation();
			}
		}
	}

	public void finalizeSeldalio() {
		running = false;
		setAnimationSuspended(false);  // a waiting loop wakes to end
		setTriggerCondition(null);
	}
}
