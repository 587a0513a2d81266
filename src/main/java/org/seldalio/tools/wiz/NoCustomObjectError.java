/*
 * Checked exception for a missing custom object, with an optional message.
 */
package org.seldalio.tools.wiz;

public class NoCustomObjectError extends Exception
{
  public NoCustomObjectError()
  {
    super();
  }
  public NoCustomObjectError(String s)
  {
    super(s);
  }
}
