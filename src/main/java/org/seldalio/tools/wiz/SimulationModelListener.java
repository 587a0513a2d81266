package org.seldalio.tools.wiz;

import java.util.EventListener;

/**
 * Classes implementing this interface can listen to changes in simulation
 * model.
 * 
 */
interface SimulationModelListener extends EventListener {
	/**
	 * Called when the simulation model is changed.
	 * 
	 */
	public void simulationModelChanged(SimulationModelChangeEvent smce);

	/**
	 * Called when any properties of the simulation model are changed but not
	 * the entire model.
	 * 
	 */
	public void simulationPropertiesChanged(SimulationModelChangeEvent smce);
}
