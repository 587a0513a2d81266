package org.seldalio.helpers;

import java.io.File;

import org.seldalio.beans.editors.images.ImagePreview;

/**
 * An extension to the GeneralBrowseButton to add a File preview function
 * when selecting a image file.
 *
 * @see GeneralBrowseButton
 */
public class ImageBrowseButton extends GeneralBrowseButton {

    /** Create a ImagePreview associated with the <code>chooser</code>. */
    protected void createChooser() {
        // check the base class to create a basic filechooser
        super.createChooser();

        // Uses the ImagePreview as an accessory in the FileChooser.
        imagePreview = new ImagePreview(chooser);
        chooser.setAccessory(imagePreview);
    }

    /** Initialise the file preview associated with the <code>chooser</code>. */
    protected void initialiseChooser() {
        // call base method to perform all standard initialisations
        super.initialiseChooser();

        // update the image preview panel, if it has been created
        if (imagePreview != null) {
            File file = new File(installDir + "\\" + filePath);

            // set the preview file
            imagePreview.setFile(file);
        }
    }

    /** The preview accessory. */
    private ImagePreview imagePreview;
}
