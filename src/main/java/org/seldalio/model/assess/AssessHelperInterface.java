package org.seldalio.model.assess;

/**
 * Interface for assessment system-specific processing. This is typically
 * used to intercept submit requests.
 */

public interface AssessHelperInterface {
    
    /**
     * Called to perform post-model initialisation processing
     */
    public void initialise();
    
    /**
     * Called to handle submission request.
     */
    public void submit();
    
    /**
     * Called to save assessment information if appropriate
     */
    public void saveState();
}
