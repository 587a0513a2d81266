/*
 * Describes one property of a generated simulation class and turns that description into Java
 * source text. Callers fill the fields through the setters, or copy another instance with the copy
 * constructor. They then call getDeclaration for the field declaration and getRegistration for the
 * statement that registers the property; the type code decides which form each produces. The
 * TYPE_* and PRIMITIVE_* codes are plain ints that index typeString and primitiveString, so each
 * array's order must match its constants' values. printEntries reports every field through
 * ErrorHandler.
 */
package org.seldalio.tools.wiz;

import org.seldalio.system.ErrorHandler;

public class SimulationProperty {

  /**
   * Platform line separator, appended after generated statements so the produced code uses the
   * host's line endings.
   */
  private static String CR = System.getProperty("line.separator");

  public final static int TYPE_INPUT = 0;
  public final static int TYPE_OUTPUT = 1;
  public final static int TYPE_DUAL = 2;
  public final static int TYPE_MENU = 3;
  public final static int TYPE_LINKED = 4;

  /**
   * Keywords indexed by TYPE_INPUT, TYPE_OUTPUT and TYPE_DUAL in getRegistration; for example type
   * 2 yields DUALPROP.
   */
  private String[] typeString =
    { "INPROP", "OUTPROP", "DUALPROP", "MENU", "LINKED" };

  public final static int CLASS_CATEGORY_PRIMITIVE = 0;
  public final static int CLASS_CATEGORY_STRING = 1;
  public final static int CLASS_CATEGORY_CLASS = 2;

  public final static int PRIMITIVE_BOOLEAN = 0;
  public final static int PRIMITIVE_CHAR = 1;
  public final static int PRIMITIVE_BYTE = 2;
  public final static int PRIMITIVE_SHORT = 3;
  public final static int PRIMITIVE_INT = 4;
  public final static int PRIMITIVE_LONG = 5;
  public final static int PRIMITIVE_FLOAT = 6;
  public final static int PRIMITIVE_DOUBLE = 7;

  /**
   * Java type names indexed by the PRIMITIVE_* codes, so PRIMITIVE_INT (4) maps to "int"; a code
   * outside 0 to 7 throws ArrayIndexOutOfBoundsException in getDeclaration.
   */
  private String[] primitiveString =
    { "boolean", "char", "byte", "short", "int", "long", "float", "double" };

  protected String name = null;
  /**
   * With these defaults an unconfigured property is a dual, scalar, primitive double.
   */
  protected int type = TYPE_DUAL;
  protected String fieldName = null;
  protected int classCategory = CLASS_CATEGORY_PRIMITIVE;
  protected int primitiveType = PRIMITIVE_DOUBLE;
  protected String className = null;
  /**
   * Number of array dimensions; 0 or less declares a scalar field.
   */
  protected int dimension = 0;
  protected String updateMethod = null;
  protected String linkedToProperty = null;

  SimulationProperty() {
  }

  /**
   * Copies every field of prop through the setters, so the string fields get new String instances
   * rather than shared references.
   */
  SimulationProperty(SimulationProperty prop) {
    setName(prop.getName());
    setType(prop.getType());
    setFieldName(prop.getFieldName());
    setClassCategory(prop.getClassCategory());
    setPrimitiveType(prop.getPrimitiveType());
    setPropertyClassName(prop.getPropertyClassName());
    setDimension(prop.getDimension());
    setUpdateMethod(prop.getUpdateMethod());
    setLinkedToProperty(prop.getLinkedToProperty());
  }

  /**
   * Returns a fresh copy of s, or null for null, so each setter stores its own String object.
   */
  protected String newString(String s) {
    return (s == null) ? null : new String(s);
  }

  public void setName(String s) {
    name = newString(s);
  }

  public String getName() {
    return name;
  }

  public void setType(int i) {
    type = i;
  }

  public int getType() {
    return type;
  }

  public void setClassCategory(int i) {
    classCategory = i;
  }

  public int getClassCategory() {
    return classCategory;
  }

  public void setPrimitiveType(int i) {
    primitiveType = i;
  }

  public int getPrimitiveType() {
    return primitiveType;
  }

 public void setDimension(int i) {
    dimension = i;
  }

  public int getDimension() {
    return dimension;
  }

  public void setPropertyClassName(String s) {
    className = newString(s);
  }

  public String getPropertyClassName() {
    return className;
  }

  public void setFieldName(String s) {
    fieldName = newString(s);
  }

  public String getFieldName() {
    return fieldName;
  }

  public void setUpdateMethod(String s) {
    updateMethod = newString(s);
  }

  public String getUpdateMethod() {
    return updateMethod;
  }

  public void setLinkedToProperty(String s) {
    linkedToProperty = newString(s);
  }

  public String getLinkedToProperty() {
    return linkedToProperty;
  }

  public boolean isLinked() {
    if (type == TYPE_LINKED)
      return true;
    return false;
  }

  /**
   * Builds the field declaration text for the generated class. The menu form upper-cases
   * fieldName, so fieldName must be non-null for menu properties.
   */
  public String getDeclaration() {

    String quote = "\"";
    StringBuffer buf = new StringBuffer();
    if (type == TYPE_MENU) {
      // For fieldName "mode" this emits constants MODE_0, MODE_1 and MODE_2 equal to 0, 1 and 2, a
      // String array modeMenu holding "mode_0", "mode_1" and "mode_2", and int modeSelected =
      // MODE_0, each line ending in CR.
      buf.append(
          new StringBuffer()
            .append("//redefine menu entries as necessary.")
            .append(CR)
            .append("  public final static int ")
            .append(fieldName.toUpperCase())
            .append("_0 = 0;")
            .append(CR)
            .append("  public final static int ")
            .append(fieldName.toUpperCase())
            .append("_1 = 1;")
            .append(CR)
            .append("  public final static int ")
            .append(fieldName.toUpperCase())
            .append("_2 = 2;")
            .append(CR)
            .append("  public String ")
            .append(fieldName)
            .append("Menu[]={ ")
            .append(quote)
            .append(fieldName)
            .append("_0")
            .append(quote)
            .append(",")
            .append(CR)
            .append("                         ")
            .append(quote)
            .append(fieldName)
            .append("_1")
            .append(quote)
            .append(",")
            .append(quote)
            .append(fieldName)
            .append("_2")
            .append(quote)
            .append(",")
            .append("};")
            .append(CR)
            .append("  public int ")
            .append(fieldName)
            .append("Selected = ")
            .append(fieldName.toUpperCase())
            .append("_0;")
            .append(CR)
            .toString());
    } else {
      // This local shadows the type field and holds the Java type name; a classCategory outside
      // the three codes leaves it null, which StringBuffer appends as "null".
      String type = null;
      switch (classCategory) {
        case CLASS_CATEGORY_PRIMITIVE :
          type = primitiveString[primitiveType];
          break;
        case CLASS_CATEGORY_STRING :
          type = "String";
          break;
        case CLASS_CATEGORY_CLASS :
          type = className;
          break;
      }
      // Arrays get one [] per dimension and length 1 in each; for example dimension 2, type double
      // and field x give "public double x[][] = new double [1][1];".
      if (dimension > 0) {
        buf.append(
            new StringBuffer()
              .append("public ")
              .append(type)
              .append(" ")
              .append(fieldName)
              .toString());

        for (int i = 0; i < dimension; i++) {
          buf.append("[]");
        }
        buf.append(" ");
        buf.append("= new ");
        buf.append(new StringBuffer().append(type).append(" ").toString());

        for (int i = 0; i < dimension; i++) {
          buf.append("[1]");
        }
        buf.append(";");

      } else {
        // Scalar form; for example String category and field label give "public String label;".
        // Unlike the menu form, no CR is appended.
        buf.append(
            new StringBuffer()
              .append("public ")
              .append(type)
              .append(" ")
              .append(fieldName)
              .append(";")
              .toString());
      }
    }
    return new String(buf);
  }

  /**
   * Builds the registration call for the generated class; any type code other than the five TYPE_*
   * values yields an empty string.
   */
  public String getRegistration() {
    StringBuffer sb = new StringBuffer();
    String quote = "\"";
    // For a dual property named Speed with field speed and update method upd, the result is the
    // line registerProperty("Speed" , "speed", DUALPROP,"upd"); indented by four spaces.
    if ((type == TYPE_DUAL)
      || (type == TYPE_INPUT)
      || (type == TYPE_OUTPUT)) {
      sb.append(
        new StringBuffer()
          .append("    registerProperty(")
          .append(quote)
          .append(getName())
          .append(quote)
          .append(" , ")
          .append(quote)
          .append(getFieldName())
          .append(quote)
          .append(", ")
          .append(typeString[getType()])
          .toString());
      // The update method becomes an optional last quoted argument, appended only when
      // StringChecker.nullOrZeroString returns false for it.
      if (!StringChecker.nullOrZeroString(updateMethod))
        sb.append(
          new StringBuffer()
            .append(",")
            .append(quote)
            .append(updateMethod)
            .append(quote)
            .toString());
      sb.append(new StringBuffer().append(");").append(CR).toString());
    } else if (type == TYPE_MENU) {
      // Menu registrations take the same name, field and optional update method, but no type
      // keyword.
      sb.append(
        new StringBuffer()
          .append("    registerMenuProperty(")
          .append(quote)
          .append(getName())
          .append(quote)
          .append(" , ")
          .append(quote)
          .append(getFieldName())
          .append(quote)
          .toString());
      if (!StringChecker.nullOrZeroString(updateMethod))
        sb.append(
          new StringBuffer()
            .append(",")
            .append(quote)
            .append(updateMethod)
            .append(quote)
            .toString());
      sb.append(new StringBuffer().append(");").append(CR).toString());
    } else if (type == TYPE_LINKED) {
      // Linked properties pass the target property name in place of an update method; a null
      // linkedToProperty is written as "null" inside the quotes.
      sb.append(
        new StringBuffer()
          .append("    registerLinkedProperty(")
          .append(quote)
          .append(getName())
          .append(quote)
          .append(", ")
          .append(quote)
          .append(getFieldName())
          .append(quote)
          .append(", ")
          .append(quote)
          .append(getLinkedToProperty())
          .append(quote)
          .append(");")
          .append(CR)
          .toString());
    }
    return new String(sb);
  }

  /**
   * Reports each field as its own message, with the type codes shown as their int values.
   */
  public void printEntries() {
    ErrorHandler.reportMessage("name=" + getName());
    ErrorHandler.reportMessage("type=" + getType());
    ErrorHandler.reportMessage("fieldName=" + getFieldName());
    ErrorHandler.reportMessage("tlassCategory=" + getClassCategory());
    ErrorHandler.reportMessage("primitiveType=" + getPrimitiveType());
    ErrorHandler.reportMessage("className=" + getPropertyClassName());
    ErrorHandler.reportMessage("dimension=" + getDimension());
    ErrorHandler.reportMessage("updateMethod=" + getUpdateMethod());
    ErrorHandler.reportMessage("linkedToProperty=" + getLinkedToProperty());
  }

}
