package org.seldalio.userif.deploy;

/**
 * Receives the model state asked for by a save task.
 */
public interface CompleteSaveInterface {
    public void completeSave(long taskId, Object modelState, String[] deployFiles);
}
