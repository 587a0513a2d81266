package org.seldalio.swingif;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * ID counter enables each instance to have a unique ID into the MediaTracker.
 * If two instances have the same ID create problems when using the ImageIcon
 * tracker because the tracker will use the same image in both cases.
 */
public class MvImageIcon extends ImageIcon {
  private static int nextImageId=0; /* keep track of image id so each object
                                       has a unique id in the tracker */
  private int imageId=0;
  /**
   * ImageIcon's constructors call loadImage before this class's field initializers run, so these
   * fields need no initializers or the measured size would be reset.
   */
  int width;
  int height;
  transient int loadStatus;
  ImageObserver imageObserver;

  public MvImageIcon(String name, String description) {
    super(name,description);
  }

  public MvImageIcon(String name) {
    super(name);
  }

  public MvImageIcon(URL url, String description) {
    super(url,description);
  }

  public MvImageIcon(URL url) {
    super(url);
  }

  public MvImageIcon(Image image, String description) {
    super(image,description);
  }

  public MvImageIcon(Image image) {
    super(image);
  }

  /** Creates an ImageIcon from the image data in the specified array. */
  public MvImageIcon(byte[] imageData,String description) {
    super(imageData,description);
  }

  /** Creates an ImageIcon from the image data in the specified array. */
  public MvImageIcon(byte[] imageData) {
    super(imageData);
  }

  public MvImageIcon() {
    super();
  }

  protected void loadImage(Image i) {
    imageId=nextImageId++;
    // tracker is shared by every ImageIcon, so add, wait, status read and remove stay under its
    // lock.
    synchronized(tracker) {
      tracker.addImage(i,imageId);
      try {
        // Waits at most one second; a slower load leaves loadStatus reporting
        // MediaTracker.LOADING.
        tracker.waitForID(imageId,1000);
      } catch (InterruptedException e) {
        System.out.println("INTERRUPTED while loading Image");
      }
      loadStatus=tracker.statusID(imageId,false);
      tracker.removeImage(i,imageId);
      // poll the width a few times until the image reports its size
      int retryCount=0;
      width=0;
      // Up to 10 tries 100 ms apart; if no size arrives, width stays 0 or -1.
      while(width<=0&&retryCount<10) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException ie) {}
        retryCount++;
        width=i.getWidth(imageObserver);
      }

      // Read once, so it can still be -1.
      height=i.getHeight(imageObserver);
    }
  }

  /**
   * Size cached by loadImage; 0 after the no-argument constructor.
   */
  public int getIconWidth() {
    return width;
  }

  public int getIconHeight() {
    return height;
  }

  public void setImageObserver(ImageObserver o) {
    imageObserver=o;
    super.setImageObserver(o);
  }

  public ImageObserver getImageObserver() {
    return imageObserver;
  }

  public int getImageLoadStatus() {
    return loadStatus;
  }
}
