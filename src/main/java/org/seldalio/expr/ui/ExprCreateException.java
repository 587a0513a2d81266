/*
 * Checked exception for failures while creating an expression, with an optional message.
 */
package org.seldalio.expr.ui;

public class ExprCreateException extends Exception
{
  public ExprCreateException()
  {
    super();
  }

  public ExprCreateException(String msg)
  {
    super(msg);
  }
}
