/*
 * Ties an image's path to a model property in both directions. Model changes arrive through
 * handleModelUpdate, are deferred to the event thread, and reach setValue, which copies the
 * property's value into the image path. Path changes made on the component go the other way:
 * setImagePath fires an InterfaceUpdateEvent with the new value to registered listeners, and
 * setModelAccess registers the model access object as one of them. Before firing, setImagePath
 * compares the new path with the model's current value, so a path that just came from the model is
 * not sent back.
 */
package org.seldalio.beans.image;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.image.ImageObserver;
import java.beans.Beans;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.deploy.DeployFileProvider;

public class ModelImage
    extends JSImage
    implements Runnable, ImageObserver, ModelUpdateListener, SimpleBeanInterface, DeployFileProvider {

protected String fmpName;
protected transient ModelPropertyInterface fmp = null;
private Vector listeners = null;

public ModelImage() {
  super();
  // Save names are split into model-bound properties and ordinary properties, stored in the
  // inherited arrays.
  String[] fmptmp = { "modelProperty", "modelScale", "animationSuspendedMP", "animationDelayMP" };
  fmpSaveNames = fmptmp;
  String[] normaltmp = { "imagePath", "borderWidth", "backgroundColor", "font", "imagePathType", "textColor",
        "timeout", "editHelp", "title", "userHelp", "transparent", "borderColor", "zValue",
        "animationDelay", "animationSuspended", "scale", "paintCenter" };
  normalSaveNames = normaltmp;
}



public void setModelProperty(ModelPropertyInterface fmp) {
  ModelPropertyInterface oldfmp = this.fmp;
  this.fmp = fmp;
  // The name is kept separately because fmp itself is transient and is not serialized.
  fmpName = fmp != null ? fmp.getName() : null;
  // Model update registration is moved from the old property to the new one only when a model
  // access object is already set.
  if (ma != null) {
    if (oldfmp != null) {
      ma.removeModelUpdateListener(oldfmp, this);
    }
    if (fmp != null) {
      ma.addModelUpdateListener(fmp, this);
    }
  }
  // Pulls the new property's current value into the image path straight away.
  setValue(fmp);
  repaint();
}

public void paint(Graphics g) {
  // For path type 3, the image is loaded on the first paint that finds none, unless an earlier
  // load failed or the path is empty.
  if (image == null && imagePathType == 3 && !loadError && imagePath.length() > 0) {
    checkImageLoad();
  }
  if (imagePathType > 0 && image != null && imagePath != null && imagePath.length() > 0) {
    paintImage(g);
  } else if (Beans.isDesignTime()) {
    paintPlainRect(g);
    g.setFont(font);
    g.setColor(textColor);
    g.drawString(title, width / 2 - fm.stringWidth(title) / 2, height / 2 + fm.getMaxDescent());
  }
  skipPaint(g);
}



public ModelPropertyInterface getModelProperty() { return fmp; }


public void setValue(ModelPropertyInterface fmp) {
  if (fmp != null) {
    if (fmp.getValue()!=null) {
      // Equal paths are skipped, so the loaded image is not discarded and no update event is
      // fired.
      if (!imagePath.equals(fmp.getValue().toString())) {
        setImagePath(fmp.getValue().toString());
      }
    } else {
      // A null model value clears the path.
      setImagePath("");
    }
  }
}

public void setImagePath(String path) {
  // The cached image is dropped only when the path really changes, which forces a reload of the
  // new file.
  if (imagePath != null && !imagePath.equals(path)) {
    image = null;
  }
  super.setImagePath(path);
  String newPath = path != null ? path : "";
  // A null path counts as "", so null and an empty model value count as the same and fire nothing.
  if (fmp != null && !newPath.equals(fmp.getValue() != null ? fmp.getValue().toString() : "")) {   // but only if not already saved
    updatePropertyValue(newPath);
  }
}

/*
**  Update value in simulation with latest value from model screen.
*/
private void updatePropertyValue(String str) {
  if (fmp != null) {
    int inputType = fmp.getType();
    MapStore ms = new MapStore(inputType);
    if (str.length() > 0) {
      ms.setValue(str);
    } else {
      ms.setValue("");
    }
    fireInterfaceUpdateEvent(new InterfaceUpdateEvent(fmp, ms));
  }
  repaint();
}

public void setModelAccess(ModelAccessInterface ma) {
  ModelAccessInterface oldma = this.ma;
  super.setModelAccess(ma);
  // The model access object must implement InterfaceUpdateListener, or this cast throws
  // ClassCastException; adding before removing leaves a repeated call with the same object
  // registered once.
  this.addInterfaceUpdateListener((InterfaceUpdateListener) ma);
  if (oldma != null && oldma != ma) {
    this.removeInterfaceUpdateListener((InterfaceUpdateListener) oldma);
  }
}

// The following methods are part of the admin of update listeners.

public void addInterfaceUpdateListener(InterfaceUpdateListener l) {
  if (listeners == null) {
    listeners = new Vector(2);
  }
  // Duplicate registrations are ignored, so each listener gets every event exactly once.
  if (!listeners.contains(l)) {
    listeners.addElement(l);
  }
}

public void removeInterfaceUpdateListener(InterfaceUpdateListener l) {
  if (listeners != null && listeners.contains(l)) {
    listeners.removeElement(l);
  }
}

protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e) {
  if (listeners != null) {
    Vector v = null;
    // Dispatch runs over a copy taken under the lock, so listeners added or removed during a
    // callback do not disturb the current loop.
    synchronized(listeners) {
      v = (Vector) listeners.clone();
    }
    int i=0;
    while(i<v.size()) {
      ((InterfaceUpdateListener) v.elementAt(i)).handleInterfaceUpdate(e);
      i++;
    }
  }
}

public void handleModelUpdate(ModelPropertyInterface source) {
  if (source.sameMapStore(fmp)) {   // sequence to prevent run time errors
    // loaded on the event thread: a paint waiting for the image load holds the tree lock
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        // fmp is read when this task runs, not when the update arrived, so a property swapped in
        // between is the one applied.
        setValue(fmp);
      }
    });
  }
}


public void finalizeSeldalio() {}



}
