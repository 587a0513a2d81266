package org.seldalio.graph;

import org.seldalio.xml.XMLWriteHelperInterface;

public class SeriesXMLHelper
    implements XMLWriteHelperInterface
{
  /**
   * Return the properties to write to the XML document, so these
   * need not be inferred by bean introspection.
   */
  public String[] getObjectProperties()
  {
    String[] retval = {"fmpPropertyNames", "fmpPropertyIds", "keyColors",
                      "newPlotNumber"};
    return retval;

  }

}
