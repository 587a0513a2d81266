/*
 * A FlowContainer subtype that adds nothing beyond its parent's constructor.
 */
package org.seldalio.builder.model;

import org.seldalio.builder.ModelComponentList;

public class BinaryFlowContainer extends FlowContainer
{
	public BinaryFlowContainer(ModelComponentList modelComponentList)
	{
		super(modelComponentList);
	}
}
