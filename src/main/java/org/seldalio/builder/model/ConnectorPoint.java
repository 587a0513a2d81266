/*
 * Holds a mutable pair of a model identifier and an integer hotspot identifier, set by the
 * constructor and changeable through setters.
 */
package org.seldalio.builder.model;

import org.seldalio.builder.ModelIdentifier;

/**
 * No equals or hashCode is defined, so points with equal values differ.
 */
public class ConnectorPoint
{
	private ModelIdentifier modelIdentifier;
	private int hotspotIdentifier;
	
	/**
	 * Arguments are stored unchecked, including null.
	 */
	public ConnectorPoint(ModelIdentifier modelIdentifier, int hotspotIdentifier)
	{
		this.modelIdentifier = modelIdentifier;
		this.hotspotIdentifier = hotspotIdentifier;
	}
	
	public ModelIdentifier getModelIdentifier()
	{
		return modelIdentifier;
	}
	
	public void setModelIdentifier(ModelIdentifier modelIdentifier)
	{
		this.modelIdentifier = modelIdentifier;
	}
	
	public int getHotspotIdentifier()
	{
		return hotspotIdentifier;
	}
	
	public void setHotspotIdentifier(int hotspotIdentifier)
	{
		this.hotspotIdentifier = hotspotIdentifier;
	}
}
