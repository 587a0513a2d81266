package org.seldalio.builder.iface;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * <code>WiringHotspot</code> allows
 * a particular hotspot of a model component to be selected. The hotspot
 * can have a list of
 * <code>ModelConnector</code> objects associated with it, allowing
 * the model component wiring to be determined.
 */
public class WiringHotspot extends Rectangle {
  private int hotspotId;
  private ModelComponent modelComponent;
  private Vector<ModelConnector> connectionVec= new Vector<ModelConnector>();
  private boolean inHotspot;

  /**
   * create the wiring hotspot area
   * @param modelComponent reference to model component
   */
  public WiringHotspot(ModelComponent modelComponent) {
    inHotspot=false;
    this.modelComponent = modelComponent;
  }

  /**
   * get the core model component.
   * @return model component
   */
  public ModelComponent getModelComponent() {
  	return modelComponent;
  }
  public Vector<ModelConnector> getConnectors() {
  	return connectionVec;
  }

  /**
   * add in the specified model connector.
   * @param modelConnector the model connector to add to the list of connectors
   * for this hotspot.
   */
  public void addConnection(ModelConnector modelConnector) {
    connectionVec.addElement(modelConnector);
  }
  /**
   * remove the specified model connector.
   * @param modelConnector the connector to remove from the hotspot.
   */
  public void removeConnection(ModelConnector modelConnector) {
    connectionVec.removeElement(modelConnector);
  }
  private Point getCenter() {
    Rectangle r = getBounds();
    return new Point(r.x + r.width/2, r.y + r.height/2);
  }
  public Point getAnchorPoint() {
    return getCenter();
  }
}
