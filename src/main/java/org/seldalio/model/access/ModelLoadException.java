package org.seldalio.model.access;

/**
 * A slightly specialised exception used to indicate that the model has not
 * changed and the call to load hasn't worked as it should
 */
public class ModelLoadException extends Exception
{
    private Exception target = null;
    private boolean isModelChange = false;

    public ModelLoadException(String msg, Exception e)
    {
        super(msg);
        reset();
        target = e;
    }

    public ModelLoadException(String msg)
    {
        this(msg, null);
    }
    public ModelLoadException(boolean modelChange)
    {
        isModelChange = modelChange;
    }

    public boolean hasTarget()
    {
        return target != null;
    }

    public Exception getTargetException()
    {
        return target;
    }
    /**
     * Should generally be called before use
     */
    public void reset(){
        isModelChange = false;
    }
    public boolean isModelChange(){
        return isModelChange;
    }
}
