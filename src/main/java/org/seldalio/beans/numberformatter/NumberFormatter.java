package org.seldalio.beans.numberformatter;

import java.io.Serializable;
import java.util.StringTokenizer;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.system.ErrorHandler;

/**
 * <p>
 * This is the class for formating numbers for printing.
 * </p><p>
 * A format string for floating point input can consist of three parts:
 * the prefix, the post fix, and the field. 
 * The structure of a format is as follows:
 * <code>&lt;prefix&gt;%-nn.OOC&lt;postfix&gt;</code>
 * 
 * &lt;prefix&gt; and &lt;postfix&gt; are optional strings, 
 * the '%' precedes the numeric field specification 
 * and the 'C' is a character indicating output format.
 * 
 * When printing a java.lang.Object, instances of java.lang.Number are the 
 * only instances formatted with this formatter.  All other instances 
 * are printed as "0".
 */

public class NumberFormatter implements Serializable {
   static final long serialVersionUID = 7332559305061545616L; 

   public static int VALUE_UNSPECIFIED = -1;

   public static final int DEFAULT_NOTATION = 0;
   public static final int SCIENTIFIC_NOTATION = 1;
   public static final int FLOAT_NOTATION = 2;
   public static final int INTEGER_NOTATION = 3;
   public static final int OCTAL_NOTATION = 4;
   public static final int HEXADECIMAL_NOTATION = 5;

   /**
    * Indexed by the notation constants, so getConversionStrings()[FLOAT_NOTATION] is "floating
    * point".
    */
   protected String[] notationStrings = {"unformatted","scientific","floating point","integer","octal","hexadecimal"};

   protected String formatString = null;

   protected int conversion = DEFAULT_NOTATION;
         // control the notation used for
         // scientific: xx.xxexx
         // fixed point: xxxx.xx
         // integer: decimal places ignored
         // hexadecimal: decimal places ignored
         // octal: decimal places ignored

   protected int fieldWidth = VALUE_UNSPECIFIED;
         // specifies the width of the entirefield to be printed.

   protected int decimalPlaces = VALUE_UNSPECIFIED;
         // fixed number of places right of decimal point.

   protected int placesInExponent = VALUE_UNSPECIFIED;
         // number of places in the exponent.

   protected int significantFigures = VALUE_UNSPECIFIED;
         // maximum number of sigificant figures.

   protected int exponentMultiple = VALUE_UNSPECIFIED;
         // if using engineering notation.

   protected boolean leftJustified = false;
         // is the next printed field left justified?

   protected boolean showSignAlways = false;
         // if true, always show a plus or minus sign.

   protected boolean paddedWithZeros = false;
         // if true, pad the field with leading zeros.

   protected boolean exponentUpperCase = false;
         // if true, the exponent characters will be upper case.

   protected double valueMultiplier = 1.0;

   /**
    * Transient, so a deserialized formatter has no model access and skips the overflow check in
    * fixPadding.
    */
   protected transient ModelAccessInterface ma = null;

   // these are the two strings on the ends of the format string
   String prefixString = null;
   String postfixString = null;

   public NumberFormatter () {
   }

/**
 * The copy constructor.
 */
   public NumberFormatter(NumberFormatter nf) {
      // The model access is not copied; the new formatter starts without one.
      setFormatString(nf.getFormatString());
      setPrefixString(nf.getPrefixString());
      setPostfixString(nf.getPostfixString());
      setConversion(nf.getConversion());
      setFieldWidth(nf.getFieldWidth());
      setDecimalPlaces(nf.getDecimalPlaces());
      setPlacesInExponent(nf.getPlacesInExponent());
      setSignificantFigures(nf.getSignificantFigures());
      setExponentMultiple(nf.getExponentMultiple());
      setLeftJustified(nf.isLeftJustified());
      setShowSignAlways(nf.isShowSignAlways());
      setPaddedWithZeros(nf.isPaddedWithZeros());
      setExponentUpperCase(nf.isExponentUpperCase());
      setValueMultiplier(nf.getValueMultiplier());
   }

/**
 * Returns the format properties as a "::" separated string.
 * An empty prefix or postfix is written as NONE.
 *
 @return the setup string, readable by setSetupString.
 */
   public String getSetupString() {
      StringBuffer sb = new StringBuffer();
      if (getPrefixString() == null || getPrefixString().length() == 0)
         { sb.append("NONE"+"::"); }
      else
         { sb.append(getPrefixString()+"::"); }
      if (getPostfixString() == null || getPostfixString().length() == 0)
         { sb.append("NONE"+"::"); }
      else
         { sb.append(getPostfixString()+"::"); }
      // Significant figures and exponent multiple are not written, so setSetupString does not
      // restore them.
      sb.append(getConversion()+"::");
      sb.append(getFieldWidth()+"::");
      sb.append(getDecimalPlaces()+"::");
      sb.append(getPlacesInExponent()+"::");
      sb.append(isLeftJustified()+"::");
      sb.append(isShowSignAlways()+"::");
      sb.append(isPaddedWithZeros()+"::");
      sb.append(isExponentUpperCase()+"::");
      sb.append(getValueMultiplier());
      return sb.toString();
   }

   public void setSetupString(String setup) {
      // Extra colons after the first "::" stay in the prefix: for "a:::b::..." end1 moves from 1
      // to 2, so the prefix is "a:".
      int end1 = setup.indexOf("::");
      while (setup.charAt(end1 + 2) == ':') end1++;
      int end2 = setup.indexOf("::", end1 + 2);
      while (setup.charAt(end2 + 2) == ':') end2++;
      // StringTokenizer treats each ':' as a delimiter and skips empty tokens. The fields must be
      // read in the order getSetupString writes them.
      StringTokenizer st = new StringTokenizer(setup.substring(end2 + 2), "::");
      String token = setup.substring(0, end1);
      // A stored "NONE" comes back as an empty prefix, so a null prefix round-trips as "".
      if (token.equals("NONE"))
         { setPrefixString(""); }
      else { setPrefixString(token); }
      token = setup.substring(end1 + 2, end2);
      if (token.equals("NONE"))
         { setPostfixString(""); }
      else { setPostfixString(token); }
      setConversion    (Integer.parseInt(st.nextToken()));
      setFieldWidth    (Integer.parseInt(st.nextToken()));
      setDecimalPlaces (Integer.parseInt(st.nextToken()));
      setPlacesInExponent(Integer.parseInt(st.nextToken()));
      setLeftJustified (str2bool(st.nextToken()));
      setShowSignAlways(str2bool(st.nextToken()));
      setPaddedWithZeros(str2bool(st.nextToken()));
      setExponentUpperCase(str2bool(st.nextToken()));
      setValueMultiplier     (new Double    (st.nextToken()));
   }

   private boolean str2bool(String str) {
         return (str.equals("true"));
   }

   public void setModelAccess(ModelAccessInterface ma) {
      this.ma = ma;
   }

   public static double parseDouble(String s) {
      return new java.lang.Double(s).doubleValue();
   }

/**
 * The format string is set.
 *
 @param formatString a C sytle format string.
 */
   public void setFormatString(String formatString) {
      this.formatString = formatString;
   }

/**
 * Returns the current format string
 *
 @return  a c sytle format string.
 */
   public String getFormatString() {
      return formatString;
   }

   // one of the notation constants for the output format
   public void setConversion(int conversion) {
      this.conversion = conversion;
   }

   public int getConversion() {
      return conversion;
   }

   public String[] getConversionStrings() {
      // Returns the field itself, so changes made through the returned array change this
      // formatter's names.
      return this.notationStrings;
   }

   public void setPrefixString(String prefixString) {
      this.prefixString = prefixString;
   }

   public String getPrefixString() {
      return prefixString;
   }

   public void setFieldWidth(int fieldWidth) {
      this.fieldWidth = fieldWidth;
   }

   public int getFieldWidth() {
      return fieldWidth;
   }

   public void setDecimalPlaces(int decimalPlaces) {
      this.decimalPlaces = decimalPlaces;
   }

   public int getDecimalPlaces() {
      return decimalPlaces;
   }

   public void setPlacesInExponent(int placesInExponent) {
      this.placesInExponent = placesInExponent;
   }

   public int getPlacesInExponent() {
      return placesInExponent;
   }

   public void setSignificantFigures(int significantFigures) {
      this.significantFigures = significantFigures;
   }

   public int getSignificantFigures() {
      return significantFigures;
   }

   public void setExponentMultiple(int exponentMultiple) {
      this.exponentMultiple = exponentMultiple;
   }

   public int getExponentMultiple() {
      return exponentMultiple;
   }

   public void setPostfixString(String postfixString) {
      this.postfixString = postfixString;
   }

   public String getPostfixString() {
      return postfixString;
   }

   public void setShowSignAlways(boolean b) {
      showSignAlways = b;
   }

   public boolean isShowSignAlways() {
      return showSignAlways;
   }

   public void setPaddedWithZeros(boolean b) {
      paddedWithZeros = b;
   }

   public boolean isPaddedWithZeros() {
      return paddedWithZeros;
   }

   public void setExponentUpperCase(boolean b) {
      exponentUpperCase = b;
   }

   public boolean isExponentUpperCase() {
      return exponentUpperCase;
   }

   public void setValueMultiplier(double d) {
      valueMultiplier = d;
   }

   public double getValueMultiplier() {
      return valueMultiplier;
   }

   //  the following methods are for parsing % format strings
   //  as found in the C language.
   protected void parseFormatString(){
      char[] conversionType = {'d','e','E'};
      // Requires formatString to be set; a null format string throws here.
      int loc = formatString.indexOf('%');
      if (loc != -1){
         String remainder = parsePrefixString(formatString);
         remainder = parseLeftJustification(remainder);
         remainder = parseFieldWidth(remainder);
         remainder = parseDecimalPlaces(remainder);
         remainder = parseConversion(remainder);
         postfixString = remainder;
      }
   }

   protected String parsePrefixString(String string){
      prefixString = null;
      if (string == null) {return null;}
      // The '%' position is taken from formatString, not from the argument, so the two must be the
      // same string.
      int loc = formatString.indexOf('%');
      if (loc != -1){
         if (loc > 0){
            prefixString = string.substring(0,loc);
         }
         return string.substring(loc);
      } else {
         prefixString = string;
         return null;
      }
   }

   protected String  parseLeftJustification(String string){
      return string;
   }

   protected String  parseFieldWidth(String string){
      return string;
   }

   protected String  parseDecimalPlaces(String string){
      return string;
   }

   protected String  parseConversion(String string){
      return string;
   }

   public void setLeftJustified(boolean b) {
      leftJustified = b;
   }

   public boolean isLeftJustified() {
      return leftJustified;
   }

/**
 * This method will print the Object according to
 * an internal state.  This uses the property
 * variables.  If the object is not an instance of
 * java.lang.Number then "0" is printed between the prefix
 * and the postfix.  Infinite and NaN values are returned
 * as the output of the object's toString() method.
 *
 @param object, the object desired to be printed according to the
 current state of the format properties.
 @return a reference to the string representation.
 */
   public String toString(Object object) {
      StringBuffer buf = new StringBuffer();
      if (prefixString != null) buf.append(prefixString);
      if (object instanceof java.lang.Number){
         java.lang.Double dbl = new java.lang.Double(((Number)object).doubleValue());
         if (dbl.isInfinite() || dbl.isNaN()){
            // Returns at once, so NaN and infinities get neither prefix nor postfix.
            return object.toString();
         } else if (conversion != DEFAULT_NOTATION){
            buf.append(convert(conversion,dbl.doubleValue()));
         } else {
            // With DEFAULT_NOTATION, Float and Double print in fixed point and every other Number
            // prints as a rounded integer, so convert never receives DEFAULT_NOTATION from here.
            buf.append(convert(defaultConversion(object),dbl.doubleValue()));
         }
      } else buf.append("0");
      if (postfixString != null) buf.append(postfixString);

      return buf.toString();
   }

   protected int defaultConversion(Object object) {
      if (object instanceof java.lang.Float ||
          object instanceof java.lang.Double    ) {
         return FLOAT_NOTATION;
      } else {
         return INTEGER_NOTATION;
      }
   }

   public String toString(byte b) {
      return toString(new Byte(b));
   }

   public String toString(short s) {
      return toString(new Short(s));
   }

   public String toString(int i) {
      return toString(new Integer(i));
   }

   public String toString(long l) {
      return toString(new Long(l));
   }

   public String toString(float f) {
      return toString(new Float(f));
   }

   public String toString(double d) {
      return toString(new Double(d));
   }

   //  *** Class specific  methods  ***
   //  method for formatting numbers
   protected String convert(int format, double d){
      int sign = +1;
      int exponent = 0;
      double mantissa = 0;
      int conversionType = format;
      // unformatted conversion
      if (conversionType == DEFAULT_NOTATION){
         return java.lang.Double.toString(d);
      }
      // determine the sign.
      sign = (d >= 0)?+1:-1;
      // isolate the exponent as a string;
      int ePos = 0;
      // Double.toString writes an exponent only for magnitudes of 1e7 and above or below 1e-3, so
      // mid-range values take the loop path below.
      ePos = String.valueOf(d).indexOf('e');
      if (ePos == -1) ePos = String.valueOf(d).indexOf('E');
      if (ePos != -1){
         exponent = Integer.parseInt(String.valueOf(d).substring(ePos+1));
         mantissa = parseDouble(String.valueOf(d).substring(0,ePos));
         if (mantissa < 0) mantissa = -mantissa;
         // Fixed point conversion
         if (conversionType == FLOAT_NOTATION){
            // does a fixed point conversion have the correct number
            // of decimal places?
            // decimalPlaces VALUE_UNSPECIFIED means use as is.
            if (decimalPlaces != VALUE_UNSPECIFIED &&
                (decimalPlaces < -(exponent + 1) ||
                (decimalPlaces == -(exponent + 1) && Math.rint(mantissa/10) == 0))){
               // no, numbers too small, set to zero.
               d = 0;
               sign = +1;
               mantissa = 0;
               exponent = 0;
            } else {
               // Large or tiny values asked for in fixed point are printed in scientific notation;
               // only values with no exponent in their string form stay fixed point.
               conversionType = SCIENTIFIC_NOTATION;
            }
         }
      } else {
         // no exponent in the string form: compute mantissa and exponent
         if (d == 0){
             mantissa = 0;
             exponent = 0;
         } else {
             double number = java.lang.Math.abs(d);
             // Finds the largest power of ten not above the value. For 345.6 the first loop stops
             // at 3 and the second steps back to 2, giving mantissa 3.456.
             for(exponent = -1; java.lang.Math.pow(10,exponent) < number; exponent++);
             for(; java.lang.Math.pow(10,exponent) > number; exponent--);
             mantissa = number*java.lang.Math.pow(10,-exponent);
         }
      }
      String retVal = generateString(conversionType,d,sign,mantissa,exponent);
      // Rounding can carry the mantissa up to ten, e.g. 9.996 with 2 places gives "10.00"; it is
      // then rebuilt as 0.9996 with the exponent raised by one, printing "1.00e+n".
      if ( conversionType == SCIENTIFIC_NOTATION && fixDecimalPlaces(mantissa,decimalPlaces).startsWith("10.")){
         retVal = generateString(conversionType,d,sign,mantissa/10,exponent+1);
      }
      return retVal;
   }

   protected String generateString(
         int conversionType,
         double value,
         int sign,
         double mantissa,
         int exponent){
      String retString = null;
      StringBuffer signBuf = new StringBuffer();
      StringBuffer exponentBuf = new StringBuffer();
      StringBuffer mantissaBuf = new StringBuffer();
      // the sign is is always the same.
      if (sign == -1) signBuf.append('-');
      else if (isShowSignAlways()) signBuf.append('+');
      // the mantissa for scientific conversion
      if (conversionType == SCIENTIFIC_NOTATION){
         mantissaBuf = new StringBuffer(fixDecimalPlaces(mantissa,decimalPlaces));
      }
      // the exponent
      if (conversionType == SCIENTIFIC_NOTATION){
         char exponentChar = (exponent < 0)?'-':'+';
         exponentBuf.append(Integer.toString(java.lang.Math.abs(exponent)));
         // VALUE_UNSPECIFIED (-1) adds no zeros; 2 turns an exponent of 5 into "e+05".
         while(placesInExponent > exponentBuf.length()) {
            exponentBuf.insert(0,'0');
         }
         exponentBuf.insert(0,exponentChar);
         exponentBuf.insert(0,isExponentUpperCase()?'E':'e');
      }
      // Fixed point conversion
      if (conversionType == FLOAT_NOTATION){
         mantissaBuf = new StringBuffer(fixDecimalPlaces(java.lang.Math.abs(value),decimalPlaces));
      }
      // integer conversion
      if (conversionType == INTEGER_NOTATION) {
         // The value is rounded half-even and its sign is handled separately: -3.5 prints as "-4",
         // 2.5 as "2", and -255 in hex as "-ff".
         mantissaBuf = new StringBuffer(Long.toString((long)java.lang.Math.abs(java.lang.Math.rint(value))));
      }
      // hex conversion
      if (conversionType == HEXADECIMAL_NOTATION) {
         mantissaBuf = new StringBuffer(Long.toHexString((long)java.lang.Math.abs(java.lang.Math.rint(value))));
      }
      // octal conversion
      if (conversionType == OCTAL_NOTATION) {
         mantissaBuf = new StringBuffer(Long.toOctalString((long)java.lang.Math.abs(java.lang.Math.rint(value))));
      }

      // field width conversion
      retString
         = fixPadding(signBuf.toString(),mantissaBuf.toString(),exponentBuf.toString());

      return retString;
   }

   protected String fixPadding(String sign, String mantissa, String exponent){
      StringBuffer buf = new StringBuffer();
      int stringWidth = sign.length()+mantissa.length()+exponent.length();
      // if there is no field width
      if (this.fieldWidth == VALUE_UNSPECIFIED){
         buf.append(sign+mantissa+exponent);
      // field width is too small
      } else if (ma != null &&
                 !ma.isApplet() &&
                 this.fieldWidth < stringWidth){
         ErrorHandler.reportMessage("NumberFormatter: string width exceeds specified width");
         for(int i=0; i < this.fieldWidth; i++) buf.append('#');
      } else {
         StringBuffer pad1 = new StringBuffer();
         StringBuffer pad2 = new StringBuffer();
         StringBuffer pad3 = new StringBuffer();
         for(int i = 0; i < (this.fieldWidth - stringWidth); i++){
            // Zero padding takes precedence over left justification and goes between the sign and
            // the digits. With width 8, -3.14 prints as "-0003.14", or as "   -3.14" when right
            // justified.
            if (this.paddedWithZeros){
               // pad with zeros only in correct positon
               pad2.append('0');
            } else if (this.leftJustified) {
               // pad after the mantissa, space.
               pad3.append(' ');
            } else {
               // insert padding spaces
               pad1.append(' ');
            }
         }
         buf.append(pad1.toString()+sign+pad2.toString()+mantissa+exponent+pad3.toString());
      }
      return buf.toString();
   }

   public static String fixDecimalPlaces(double mantissa,int places){
      String retValue = null;

      if (places == VALUE_UNSPECIFIED){
         // With no fixed places, the result is Double's own text and may contain an exponent.
         retValue = String.valueOf(mantissa);
      } else {
         // BigDecimal(double) keeps the exact binary value, so half-even rounding sees it: 0.125
         // gives "0.12", and 2.675, stored slightly below, gives "2.67".
         java.math.BigDecimal bigDecimal = new java.math.BigDecimal(mantissa);
         java.math.BigDecimal roundedDecimal = bigDecimal.setScale(places,java.math.BigDecimal.ROUND_HALF_EVEN);
         retValue = roundedDecimal.toString();
      }
      return retValue;
   }

   public static void main(String[] args){
      NumberFormatter nf = new NumberFormatter();
      nf.setDecimalPlaces(2);
      // A double with default notation prints in fixed point; 99999.999 rounded to 2 places
      // carries to "100000.00".
      String value = nf.toString(99999.999);
      boolean correct = value.equals("100000.00");
      System.out.println(correct);
   }
}
