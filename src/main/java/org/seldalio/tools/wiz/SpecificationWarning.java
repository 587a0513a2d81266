/*
 * Checked exception with an optional message, built like SpecificationError.
 */
package org.seldalio.tools.wiz;

public class SpecificationWarning extends Exception {

  public SpecificationWarning() {
    super();
  }

  public SpecificationWarning(String message) {
    super(message);
  }

}
