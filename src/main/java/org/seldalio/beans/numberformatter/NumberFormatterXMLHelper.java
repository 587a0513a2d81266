package org.seldalio.beans.numberformatter;

import org.seldalio.xml.XMLWriteHelperInterface;

/**
 * The purpose of this class is to provide a helper for the XML Write
 * component.
 */
public class NumberFormatterXMLHelper implements XMLWriteHelperInterface {


  public String[] getObjectProperties() {
    String[] objectProperties = { "formatString",
				  "conversion",
				  "fieldWidth" ,
				  "decimalPlaces",
				  "placesInExponent",
				  "significantFigures",
				  "exponentMultiple" ,
				  "leftJustified",
				  "showSignAlways",
				  "paddedWithZeros",
				  "exponentUpperCase",
				  "valueMultiplier",
				  "prefixString",
				  "postfixString"
    };
    return objectProperties;
  }
    
}
