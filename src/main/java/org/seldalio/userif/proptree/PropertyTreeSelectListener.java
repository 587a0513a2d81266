package org.seldalio.userif.proptree;

import org.seldalio.model.map.ModelPropertyInterface;

/**
 * Told when a model property is selected in a PropertySelectTree.
 */
public interface PropertyTreeSelectListener {
    public void handleTreePropertySelect(ModelPropertyInterface mpi);
}
