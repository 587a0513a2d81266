package org.seldalio.model;

/**
 * Access Dimension - linked list class defining a list of array indices in an AccessField.
 * These dereference the field to the value in the property or table.
 */
class AccessDimension {
  private int dval = -1;
  private PropertyAccessor pa = null;
  private AccessDimension next = null;
  
  /**
   * Accessor dimension
   * @param sval String - the dimension reference, or number
   */
  AccessDimension(String sval) {
    try {
      dval = Integer.parseInt(sval);
    }
    catch(NumberFormatException nfe) {
      pa = new PropertyAccessor(sval);
    }
  }
  
  /**
   * Gets the actual value of the dimension
   * @param sc SimClass - the begin instance of the chain defined in SimTable
   * @return int - the required value
   */
  public int getValue(SimClass sc) {
    if(pa != null) 
      return ((Integer)pa.getValue(sc)).intValue();
    else
      return dval;
  }
  
  /**
   * Links in the next dimension
   * @param next AccessDimension - the new next
   */
  public void linkNext(AccessDimension next) {
    if(this.next == null)
      this.next = next;
    else
      this.next.linkNext(next);
  }
  
  /**
   * Get the next dimension
   * @return AccessDimension - the next dimension
   */
  public AccessDimension getNext() {
    return next;
  }
}
