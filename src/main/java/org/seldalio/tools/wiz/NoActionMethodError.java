/*
 * Checked exception the model raises when a named action method is absent.
 */
package org.seldalio.tools.wiz;

public class NoActionMethodError extends Exception
{
    public NoActionMethodError()
    {
        super();
    }
    public NoActionMethodError(String s)
    {
        super(s);
    }
}
