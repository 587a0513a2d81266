/*
 * Checked exception carrying an optional message, adding nothing beyond Exception.
 */
package org.seldalio.tools.wiz;

public class SpecificationError extends Exception {

  public SpecificationError() {
    super();
  }

  public SpecificationError(String message) {
    super(message);
  }

}
