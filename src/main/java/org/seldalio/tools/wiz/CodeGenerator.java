package org.seldalio.tools.wiz;

/**
 * Generator for model code; generation itself is not implemented.
 * 
 * @see org.seldalio.tools.wiz.SimulationModel
 *
 */
class CodeGenerator {
    
    SimulationModel model = null;

    public void generateCode(SimulationModel model) {
    }

}
