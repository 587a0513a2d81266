package org.seldalio.builder.iface;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.seldalio.builder.ModelComponentList;
import org.seldalio.builder.ModelIdentifier;
import org.seldalio.builder.event.BuilderListener;
import org.seldalio.builder.event.ComponentAddEvent;
import org.seldalio.builder.event.ComponentDeleteEvent;
import org.seldalio.builder.event.ConnectionEvent;
import org.seldalio.builder.event.ModelBuildEvent;
import org.seldalio.builder.event.ModelBuildListener;
import org.seldalio.builder.event.SetBuilderEditComponentEvent;
import org.seldalio.userif.EditClient;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.EditMouseHelper;
import org.seldalio.userif.containers.compound.CompoundObject;

public class WiringHelper extends EditMouseHelper {
  private static final int WIRE_NOT_SET = -1;
  private ModelBuildListener modelBuildListener;
	private int wireClassId=WIRE_NOT_SET;
	private org.seldalio.builder.ModelResourceManager modelResourceManager=null;
  private ModelConnector modelConnector=null;
  private ModelComponentList modelComponentList=null;
  private Vector<Component> components = new Vector<Component>(10);

  public WiringHelper(org.seldalio.builder.ModelResourceManager modelResourceManager) {
  	this.modelResourceManager = modelResourceManager;
  }

  // mouse listener routines
  public void mouseDragged(MouseEvent e) {
  }
  public void mouseReleased(MouseEvent e) {
  }

  // Called when drag on connector control point starts
  public void initialiseControlPointDrag(ModelConnector component,int controlPointIndex,Point controlPointStart) {
  }

  // Called when drag on control point moves
  public void controlPointMoved(ModelConnector component,int controlPointIndex,Point controlPointStart) {
  }

  // Drag on control point finished
  public void controlPointReleased(ModelConnector connector,int controlPointIndex,Point controlPointEnd) {
    if(connector.componentAt(controlPointIndex)!=null) {
    	WiringHotspot hotspotSrc = getHotspot(controlPointEnd);
    	if(hotspotSrc!=null) {
    		ModelComponent srcComponent = hotspotSrc.getModelComponent();
    		int hotspotIndex = srcComponent.getHotspotId(hotspotSrc);
    		if(srcComponent.isConnectionAllowed(connector,controlPointIndex,hotspotIndex)) {
    			ModelComponent previousComponent = connector.componentAt(controlPointIndex);
    			int previousHotspot = connector.hotspotAt(controlPointIndex);
    			if(previousComponent!=srcComponent || hotspotIndex!=previousHotspot) {
     				connector.addComponent(controlPointIndex,srcComponent,hotspotIndex);
    	  			ConnectionEvent connectionEvent = new ConnectionEvent(connector.getUniqueIdStr(),connector.getComponentUniqueIdStrList(),connector.getHotspotIndexList(),2);
    	  			fireModelBuildEvent(connectionEvent);
    	  		}
    		}
    	}
    }
    else if(connector.canMergeControlPoint(controlPointIndex)) {
    	connector.mergeControlPoint(controlPointIndex);
    }

   	connector.updateConnectedPoints();

		// update wiring
		EditHelper.getEditHelper().setEditComponent(connector);
		EditHelper.getEditHelper().setEditBounds(connector.getBounds());
		editClient.repaint();
  }

  public void mousePressed(MouseEvent e) {
    translateMouseEvent(e);
    // got mouse pressed event
    WiringHotspot hotspotSrc = getHotspot(e.getPoint());
    if(hotspotSrc!=null) {
      ModelComponent srcComponent = hotspotSrc.getModelComponent();
      int hotspot = srcComponent.getHotspotId(hotspotSrc);
      if(modelConnector!=null) {
	  			// connection in progress
      	if(srcComponent.isConnectionAllowed(modelConnector,modelConnector.getPoints().size(),hotspot)) {
      		modelConnector.addLastPoint(e.getX(),e.getY());
      		int toHotspotIndex = srcComponent.getHotspotId(hotspotSrc);
      		modelConnector.addComponent(modelConnector.getPoints().size()-1,srcComponent,toHotspotIndex);
      		wireClassId=WIRE_NOT_SET;
      		modelConnector=null;
      		EditHelper.getEditHelper().finishObjectAdd();
      	}
      }
      else if(wireClassId!=WIRE_NOT_SET && srcComponent.isConnectionAllowed(wireClassId,hotspot)) {
	      addConnector(wireClassId);
	      int fromHotspotIndex = srcComponent.getHotspotId(hotspotSrc);
	      modelConnector.addPoint(e.getX(),e.getY());
	      modelConnector.addComponent(0,srcComponent,fromHotspotIndex);
      }
    }
    else if(modelConnector!=null) {
      // now add a new point to modelConnector
      modelConnector.addPoint(e.getX(),e.getY());
    }
  }
  public void mouseMoved(MouseEvent e) {
		Component source = (Component)e.getSource();
		translateMouseEvent(e);
		boolean validTarget = false;
		WiringHotspot wiringHotspot = getHotspot(e.getPoint());
		if(wiringHotspot!=null) {
			int hotspot = wiringHotspot.getModelComponent().getHotspotId(wiringHotspot);
			if(wireClassId!=WIRE_NOT_SET) {
				if(modelConnector==null) {
					validTarget = wiringHotspot.getModelComponent().isConnectionAllowed(wireClassId,hotspot);
				}
				else {
					validTarget = wiringHotspot.getModelComponent().isConnectionAllowed(modelConnector,modelConnector.getPoints().size(),hotspot);
				}
			}
		}

    changeComponentCursor(source,validTarget);

		// update model wiring
		if(modelConnector!=null) {
			modelConnector.setCurrentPoint(e.getX(),e.getY());
			editClient.repaint();
		}
	}

  private void changeComponentCursor(Component srcComponent,boolean isValidHotspot) {
  	if(isValidHotspot) {
			srcComponent.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			editClient.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		}
		else {
			srcComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			editClient.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
  }

  /**
   * fire model build event.
   * @param buildEvent the model event to generate
   */
  public void fireModelBuildEvent(ModelBuildEvent buildEvent) {
    // fire wiring event to the listener
    if(buildEvent instanceof ConnectionEvent)
        modelBuildListener.handleModelWiring((ConnectionEvent)buildEvent);
    else if(buildEvent instanceof ComponentAddEvent)
        modelBuildListener.handleModelAdd((ComponentAddEvent)buildEvent);
    else if(buildEvent instanceof ComponentDeleteEvent)
        modelBuildListener.handleModelDelete((ComponentDeleteEvent)buildEvent);
  }
	/**
	 * add in a new model build listener. If there is already a valid listener it
	 * will be overwritten by this one.
	 * @param modelBuildListener new model build listener
	 */
  public void setModelBuildListener(BuilderListener modelBuildListener) {
		this.modelBuildListener = (ModelBuildListener)modelBuildListener;
  }
  /**
   * get the current <code>ModelBuildListener</code> object.
   * @return the current model build listener.
   */
	public ModelBuildListener getModelBuildListener() {
		return modelBuildListener;
	}
  /**
   * Called when component selected for editing. This allows the wiring screen
   * to be updated with any changes made while configuring the box in the edit
   * pane.
   * @param c the <code>Component</code> that has been selected for edit mode.
   */
  public void setEditComponent(Component c) {
  	String uniqueIdStr = null;
  	if(c instanceof BuilderComponent) {
  		BuilderComponent component = (BuilderComponent)c;
  		uniqueIdStr = component.getUniqueIdStr();
  	}
  	// send event to highlight current component being edited
		modelBuildListener.setEditComponent(new SetBuilderEditComponentEvent(uniqueIdStr));
  }
  public void clearEditComponent() {
		modelBuildListener.setEditComponent(new SetBuilderEditComponentEvent(null));
  }
  /**
   * set the <code>ModelComponentList</code> object. This contains mapping
   * between user name of a box and class name.
   * @param modelComponentList used to map user name to class name
   */
  public void setModelComponentList(ModelComponentList modelComponentList) {
    this.modelComponentList = modelComponentList;
  }
  /**
   * called when a new builder component (box or connector) added to the
   * ModelEditClient.
   * @param component the new builder component to give a build identifier
   */
  public void allocateModelIdentifier(BuilderComponent component) {
    int classId = component.getClassIdentifier();
    ModelIdentifier modelIdentifier = modelResourceManager.getModelIdentifer(classId);
    component.setBuildIdentifier(modelIdentifier.getBuildIdentifier());
  }
	/**
	 * called when a new builder component added to the selected area so that
	 * the object can be registered into the model.
	 * @param builderComponent new box or connector added to window.
	 */
  public void addBuilderComponent(BuilderComponent builderComponent) {
    if(builderComponent instanceof ModelConnector) {
    	addModelConnector((ModelConnector)builderComponent);
    }
    else {
    	addModelComponent((ModelComponent)builderComponent);
    }
  }
  private void addModelConnector(ModelConnector modelConnector) {
  	modelResourceManager.setUninitialisedBuilderComponent(modelConnector);
  	ModelIdentifier connectionId = new ModelIdentifier(modelConnector.getClassIdentifier(),modelConnector.getBuildIdentifier());
  	// send connection of new wire to model listeners
    ConnectionEvent connectionEvent = new ConnectionEvent(connectionId,modelConnector.getComponentUniqueIdStrList(),modelConnector.getHotspotIndexList(),0);
    fireModelBuildEvent(connectionEvent);
  }
  private void addModelComponent(ModelComponent modelComponent) {
  	modelResourceManager.setUninitialisedBuilderComponent(modelComponent);
    int classId = modelComponent.getClassIdentifier();
    int buildId = modelComponent.getBuildIdentifier();
    ModelIdentifier modelIdentifier = new ModelIdentifier(classId,buildId);
		components.addElement(modelComponent);
		// send add event to build model listeners
		ComponentAddEvent event = new ComponentAddEvent(modelIdentifier);
		fireModelBuildEvent(event);
  }
	/**
	 * called when a builder component deleted from the selected area so that
	 * the object can be deregistered from the model.
	 * @param builderComponent box or connector deleted from window.
	 */
  public void deleteBuilderComponent(BuilderComponent builderComponent) {
    if(builderComponent instanceof ModelConnector) {
    	deleteModelConnector((ModelConnector)builderComponent);
    }
    else {
    	deleteModelComponent((ModelComponent)builderComponent);
    }
  }
  private void deleteModelComponent(ModelComponent modelComponent) {
	  components.removeElement(modelComponent);
    String uniqueId = modelComponent.getUniqueIdStr();
    ComponentDeleteEvent event = new ComponentDeleteEvent(uniqueId);
    fireModelBuildEvent(event);
  }
  private void deleteModelConnector(ModelConnector modelConnector) {
  	modelConnector.removeComponents();
  	String uniqueIdStr = modelConnector.getUniqueIdStr();
  	// unwiring from this connector is handled below
  	if(uniqueIdStr!=null) {
	  	ConnectionEvent connectionEvent = new ConnectionEvent(uniqueIdStr,1);
	    fireModelBuildEvent(connectionEvent);
  	}
  }
  /**
   * add in the specified model connector where each click on a connectable
   * point represents an anchor for the connection.
   * @param wireClassId class id of the new connector.
   */
  public void addModelConnector(int wireClassId) {
		this.wireClassId = wireClassId;
  }
	public void cancelAction() {
		wireClassId=WIRE_NOT_SET;
		if(modelConnector!=null)
			EditHelper.getEditHelper().removeObject(modelConnector,false);
		modelConnector=null;
	}
	private void addConnector(int wireClassId) {
		String className = modelComponentList.getComponentIfName(wireClassId);
		ModelConnector retval = null;
		modelConnector = (ModelConnector)EditHelper.getEditHelper().beginObjectAdd(className,null);
		EditHelper.getEditHelper().raise(modelConnector);
	}


	// returns the closest hotspot of the first component containing the point
	protected WiringHotspot getHotspot(Point p) {
		WiringHotspot hotspot = null;
		for (int i = 0; i < components.size(); i++) {
			ModelComponent component = (ModelComponent)components.elementAt(i);
			if (component.getBounds().contains(p)) {
				hotspot = component.getClosestHotspot(p);
				break;
			}
		}
		return hotspot;
	}
  public void setEditClient(EditClient editClient) {
  	super.setEditClient(editClient);
  	components.clear();
  	Component[] editComponents = editClient.getComponents();
  	if(editComponents!=null) {
	  	for (int i = 0; i < editComponents.length; i++) {
	  		addComponent(editComponents[i]);
	  	}
  	}
  }

  // collects model components, descending into compound objects
  private void addComponent(Component component) {
  	if(component instanceof ModelComponent) {
  		components.addElement(component);
  	}
  	else if(component instanceof CompoundObject) {
  		CompoundObject compoundObject = (CompoundObject)component;
  		Component[] children = compoundObject.getComponents();
			for (int i = 0; i < children.length; i++) {
				addComponent(children[i]);
			}
		}
  }
}
