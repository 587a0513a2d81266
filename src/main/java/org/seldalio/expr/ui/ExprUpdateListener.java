/*
 * Callback that receives an expression's new string whenever it is updated.
 */
package org.seldalio.expr.ui;

public interface ExprUpdateListener
{
  public void expressionStringUpdated(String expressionString);
}
