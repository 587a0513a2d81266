package org.seldalio.graph.axis;

import org.seldalio.xml.XMLWriteHelperInterface;

public class HorizontalAxisDrawDelegateXMLHelper implements XMLWriteHelperInterface {

  public HorizontalAxisDrawDelegateXMLHelper() {}
  
  public String[] getObjectProperties() {
    String[] names = {"arrowLength", "axisColor", "fixedLength", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        "fixedStart", "font", "axisNumberLocation", "majorUnitFixedValue", "majorUnitScheme", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "minorUnitFixedValue", "minorUnitScheme", "maxValueScheme", "maxValueProperty", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "maxValueFixedValue", "minValueScheme", "minValueFixedValue", "numberColor", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "numberFormatter", "rescaleWarning", "roundValues", "scaleType", "showArrow", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        "showInverted", "showScale", "showThickAxis", "showTicks", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        "majorTickLength", "minorTickLength", "tickMarkLocation" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    };
    return names;
  }

}
