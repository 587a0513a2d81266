/*
 * Extends an XY image bean so that it holds several images, named in one semicolon-separated path
 * string, and shows one of them chosen by index. setImagePath splits the string into imageStrings
 * and, if the list is not empty, calls checkImageLoad. loadImage fills the images array from that
 * list. setSelectedImage then swaps in the shown image and its name. The index can be driven by a
 * model property: setSelectedMP registers this bean as a listener on it, and handleModelUpdate
 * re-reads the index on each matching update while passing all other updates to the superclass.
 */
package org.seldalio.beans.image;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;
import java.util.Vector;

import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;

public class NXYImage extends XYImage implements ModelUpdateListener, Serializable {

        public NXYImage() {
            super();

            combinedResize = true;
            resizable = true;

            setTitle( "Uninitialised NXYImage" );

            // The selectedMP binding sits in this first list beside the inherited model bindings,
            // while the plain properties go in the second list.
            String[] fmpNames = {
                        "modelY",
                        "modelX",
                        "minY",  "minX", "maxY",
                        "maxX",
                        "selectedMP",
                        "modelLocation",
                        "animationSuspendedMP",
                        "animationDelayMP"
                    };

            fmpSaveNames = fmpNames;

            String[] normalNames = {
                        "XMaximum",
                        "XValue",
                        "XMinimum",
                        "YValue",
                        "YMaximum",
                        "XIncreasesRight",
                        "YIncreasesUp",
                        "YMinimum",
                        "imagePath",
                        "editHelp",
                        "backgroundColor",
                        "userHelp",
                        "imagePathType",
                        "textColor",
                        "title",
                        "transparent",
                        "timeout",
                        "font",
                        "ZValue",
                        "xOffset",
                        "yOffset",
                        "animationDelay",
                        "animationSuspended",
                        "enclosedImage"
                    };

            normalSaveNames = normalNames;
        }

        public void setImagePath(String paths) {
            imagePath = paths;

            // break imagePaths down into list
            int startIndex  = 0,
                    endIndex    = 0;

            imageStrings    = new Vector(5);

            // For "a.gif;b.gif" the loop adds "a.gif", then indexOf returns -1 and the loop ends,
            // leaving "b.gif" to the tail check below; with a trailing semicolon the tail is empty
            // and nothing more is added.
            while ( (endIndex = paths.indexOf(';', startIndex)) > 0) {
                imageStrings.addElement( paths.substring(startIndex, endIndex));
                startIndex = endIndex + 1;
            }

            if ( startIndex < paths.length()) {
                imageStrings.addElement(paths.substring(startIndex));
            }

            if ( imageStrings.size() > 0) {
                checkImageLoad();
            }
            else {
                image    = null;
                images    = null;
            }

            // Reapplies the current index after the list changes so that image and imageName match
            // the new entries; an index past the new count reports an error and keeps the old
            // values.
            setSelectedImage(selectedImage);

            if (image != null) {
                repaint();
            }
        }

        /** Setter for property imagePathType. */
        public void setImagePathType(int type) throws IllegalArgumentException {
            super.setImagePathType(type);

            // The path type may change how paths resolve, so the selection is reapplied to refresh
            // image and imageName.
            setSelectedImage(selectedImage);

            if (image != null) {
                repaint();
            }
        }

        /**
         * The imagePath argument is not used; every entry of imageStrings is loaded again on each
         * call and the whole array is replaced.
         */
        protected Image loadImage(String imagePath) {

            images    = new Image[imageStrings.size()];
            for ( int i = 0; i < imageStrings.size(); i++ ) {
                images[i] = super.loadImage((String) imageStrings.elementAt(i));
            }

            if ( images.length > 0) {
                // When selectedImage exceeds the new count, for example 5 with three images,
                // images[0] is returned, but selectedImage itself stays 5.
                return images[ (selectedImage < images.length) ? selectedImage : 0];
            }
            else {
                return null;
            }
        }

        public void setSelectedMP(ModelPropertyInterface fmp) {

            // Unregisters from the previous property first so that its updates stop reaching this
            // bean.
            if ( selectedMP != null && ma != null) {
                ma.removeModelUpdateListener( selectedMP, this);
            }

            if ( fmp != null) {
                selectedMP    = fmp;
                if ( ma != null) {
                    ma.addModelUpdateListener ( selectedMP, this);
                }

                // The property value must be a Number; it is truncated to an int index at once.
                setSelectedImage( ( (Number) selectedMP.getValue()).intValue());
            }
            else {
                selectedMP    = null;
            }
        }

        public ModelPropertyInterface getSelectedMP() {
            return selectedMP;
        }

        /**
         * With images loaded, an out-of-range index leaves the previous selection in place.
         * Without images, the index is stored unchecked so it can apply later, and imageName is
         * null when the index is outside the list.
         */
        private void setSelectedImage(int i) {
            if ( images != null) {
                if ( i >= 0 && i < images.length) {
                    selectedImage    = i;
                    image    = images[i];
                    imageName     = (String) imageStrings.elementAt(selectedImage);

                    repaint();
                }
                else {
                    showError(new StringBuffer()
                            .append("Model has attempted to select an image outwith the ")
                            .append(" current range 0 -> ")
                            .append(images.length).toString() );
                }
            }
            else {
                selectedImage    = i;
                imageName     = (imageStrings != null && i >= 0 && i < imageStrings.size()) ? (String) imageStrings.elementAt(selectedImage) : null;
            }
        }

        public void handleModelUpdate(ModelPropertyInterface source) {
            // Matching uses sameMapStore, not reference equality, so another wrapper on the same
            // store also counts.
            if ( source.sameMapStore(selectedMP) ) {
                setSelectedImage( ( (Number) selectedMP.getValue()).intValue());
            }
            else {
                super.handleModelUpdate(source);
            }
        }

        public Dimension getMinimumSize() {
            // Falls back to 50 by 50 whenever either dimension is zero.
            if (width != 0 && height != 0)
                return new Dimension(width, height);
            else
                return new Dimension(50, 50);
        }

        public void paint(Graphics g) {
            super.paint(g);
        }

        public String[] getDeployFiles() {
            // Lists the image paths only when imagePathType is 3 and at least one path exists;
            // otherwise returns null.
            return (imagePathType == 3 &&
                    imageStrings != null &&
                    imageStrings.size() > 0) ?
                    (String[]) imageStrings.toArray(new String[0]) :
                    null;
        }

        /**
         * Indexed in step with imageStrings; stays null until loading runs, and is set to null
         * when the path string has no entries.
         */
        protected Image   images[]    = null;
        protected int selectedImage    = 0;
        protected ModelPropertyInterface selectedMP    = null;

        protected Vector imageStrings    = null;

        /** Serial Version is for Streaming. */
        public static final long serialVersionUID = 1670290819898809086L;
        
}
