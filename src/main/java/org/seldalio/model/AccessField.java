package org.seldalio.model;

/**
 * The AccessField class is used to allow tabular data in almost arbitrarily defined objects
 * to be used as if it is in Seldalio. It supports array structures in the model
 * which may contain any primitive type or object reference that Seldalio can handle.
 */
class AccessField {

  public String name;
  public AccessDimension dims;
  
  /**
   * Constructor for the single dimension case
   * @param name String - the name/identifier
   */
  AccessField(String name) {
    this.name = name;
    dims = null;
  }
  
  /**
   * The multi-dimensional case. Requires a linked list built from <B>AccessDimension</B> objects
   * @param name String - the name/identifier
   * @param dims AccessDimension - the linked list (or single dimension)
   */
  AccessField(String name, AccessDimension dims) {
    this.name = name;
    this.dims = dims;
  }
  
  /**
   * Gets the number of dimensions in the field
   * @return int - the number of dimensions
   */
  public int ndimensions() {
    int nd;
    if(dims == null) nd = 0;
    else {
      nd = 1;
      AccessDimension ad = dims;
      while((ad = ad.getNext()) != null) nd++;
    }
    return nd;
  }
  
}
