/*
 * A build event holding a type code plus, depending on the constructor, a unique id string, a
 * ModelIdentifier, or the linked component ids with their hotspot numbers. The arrays are stored
 * as given, not copied.
 */
package org.seldalio.builder.event;

import org.seldalio.builder.ModelIdentifier;

public class ConnectionEvent extends ModelBuildEvent {
	public static final int CONNECTION_ADDED = 0;
	public static final int CONNECTION_DELETED = 1;
    public static final int CONNECTION_CHANGED = 2;
	
	private int type;
	private ModelIdentifier linkModelId;
	private String uniqueIdStr;
    
	private String[] componentIdsLinked;
	private int hotspots[];
	
	/**
	 * This form leaves the id and hotspot arrays null, so numOfPoints throws NullPointerException.
	 */
	public ConnectionEvent(String uniqueIdStr, int type) {
		super(null);
		this.uniqueIdStr = uniqueIdStr;
		this.type = type;
	}
    
	/**
	 * This form stores the identifier in the superclass and leaves uniqueIdStr null.
	 */
	public ConnectionEvent(ModelIdentifier linkModelId, String[] componentIdsLinked, int[] hotspots, int type) {
		super(linkModelId);
		this.componentIdsLinked = componentIdsLinked;
		this.hotspots = hotspots;
		this.type = type;
	}
	
	public ConnectionEvent(String uniqueIdStr, String[] componentIdsLinked, int[] hotspots, int type) {
		super(null);
		this.uniqueIdStr = uniqueIdStr;
		this.componentIdsLinked = componentIdsLinked;
		this.hotspots = hotspots;
		this.type = type;
	}
	
	/**
	 * Counts the entries in componentIdsLinked, one for each connected point.
	 */
	public int numOfPoints() {
		return componentIdsLinked.length;
	}
	
	public String[] getComponentIdsLinked() {
		return componentIdsLinked;
	}
	
	public int[] getHotspots() {
		return hotspots;
	}
	
	public String getUniqueIdStr() {
		return uniqueIdStr;
	}
	
	public int getType() {
		return type;
	}
}
