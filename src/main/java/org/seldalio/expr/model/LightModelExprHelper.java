/*
 * Holds one expression as a model object. The serialized evaluator string is decoded into an
 * expression tree, its variables are collected, and the tree is sampled over a range of x to fill
 * outputArray with (x, value) rows. decodeEvaluator, validateRange and setParameteValue can each
 * end by rebuilding outputArray. A variable named x must exist for sampling, and all gathered
 * variables are passed to the main class for dynamic properties.
 */
package org.seldalio.expr.model;

import java.util.Hashtable;
import java.util.Vector;

import org.seldalio.expr.eval.EvalExpressionInterface;
import org.seldalio.expr.eval.VariableNode;
import org.seldalio.model.MainSimClass;
import org.seldalio.model.SimClass;
import org.seldalio.utils.StringSerialize;

public class LightModelExprHelper extends SimClass 
{
  public static final String EXPRESSION_NAME_PROPERTY = "Expression name";
  public static final String EXPRESSION_STRING_PROPERTY = "Expression string";
  public static final String EXPRESSION_ENCODE_EVAL_PROPERTY = "Encoded evaluator";
  public static final String EXPRESSION_RANGE_MIN_PROPERTY = "Range min";
  public static final String EXPRESSION_RANGE_MAX_PROPERTY = "Range max";
  public static final String EXPRESSION_RANGE_STEP_PROPERTY = "Range step";
  public static final String EXPRESSION_OUTPUT_ARRAY_PROPERTY = "Output Array";

  private EvalExpressionInterface evaluator = null;
  private Hashtable expressionVars = null;
  private ExpressionMainClass mainClass = null;
  /**
   * The VariableNode for x found by decodeEvaluator. generateOutputArray writes each sample point
   * into it, and it stays null when the expression has no x.
   */
  private VariableNode xNode = null;  // cached

  public String expressionName = "";
  public String expressionString = "";
  public String encodedEvaluator = "";
  public double rangeMin = 0.0, rangeMax = 1.0, rangeStep = 0.1;
  public double[][] outputArray = new double[0][0];

  public LightModelExprHelper(MainSimClass mainClass)
  {
    super(mainClass);
    // The cast requires the owning main class to be an ExpressionMainClass.
    this.mainClass = (ExpressionMainClass)mainClass;
    registerProperty(EXPRESSION_NAME_PROPERTY,"expressionName",2);
    registerProperty(EXPRESSION_STRING_PROPERTY,"expressionString",2);
    registerProperty(EXPRESSION_ENCODE_EVAL_PROPERTY,"encodedEvaluator",2,"decodeEvaluator");
    registerProperty(EXPRESSION_RANGE_MIN_PROPERTY,"rangeMin",2,"validateRange");
    registerProperty(EXPRESSION_RANGE_MAX_PROPERTY,"rangeMax",2,"validateRange");
    registerProperty(EXPRESSION_RANGE_STEP_PROPERTY,"rangeStep",2,"validateRange");
    registerProperty(EXPRESSION_OUTPUT_ARRAY_PROPERTY,"outputArray",2);

    setUpdateMethod("decodeEvaluator");
  }

  public void decodeEvaluator()
  {
    // Reverses the storage encoding: the string is deserialized into a byte array, which is
    // unzipped and cast to an evaluator.
    evaluator = (EvalExpressionInterface)StringSerialize.byteUnzip((byte[])StringSerialize.stringDeserializeObject(encodedEvaluator));
    if (evaluator != null)
    {
      // A fresh table on each decode, so variables of a previous expression do not survive into
      // the lookups of x and named parameters.
      expressionVars = new Hashtable();
      evaluator.gatherVariables(expressionVars);
      xNode = (VariableNode)expressionVars.get("x");
      mainClass.createDynamicProperties(this,expressionVars);
      generateOutputArray();
    }
  }

  public void generateOutputArray()
  {
    if ((evaluator != null) && (xNode != null))
    {
      Vector v = new Vector();
      // Inclusive sweep from rangeMin to rangeMax, where the rangeStep > 0 test stops a zero or
      // negative step from looping forever. With min 0, max 1 and step 0.5 the rows are (0, f(0)),
      // (0.5, f(0.5)) and (1, f(1)).
      for (double d = rangeMin; rangeStep > 0 && d <= rangeMax; d+=rangeStep)
      {
        xNode.setValue(d);
        v.addElement(new double[]{d,evaluator.getValue()});
      }
      outputArray = new double[v.size()][];
      for (int i = 0; i < outputArray.length; i++)
        outputArray[i] = (double[])v.elementAt(i);
    }
    else
    {
      outputArray = new double[0][0];
      System.err.println("Could not find variable \"x\" or evaluator");
    }
  }

  public void validateRange()
  {
    // Only an increasing range is acted on, so equal or inverted bounds leave outputArray as it
    // is. When there is no evaluator yet, decoding also produces the array.
    if (rangeMin < rangeMax)
      if (evaluator == null)
        decodeEvaluator();
      else
        generateOutputArray();
  }

  public String getExpressionName() {
    return expressionName;
  }

  public void setExpressionName(String expressionName) {
    this.expressionName = expressionName;
  }

  public String getExpressionString() {
    return expressionString;
  }

  public void setExpressionString(String expressionString)
  {
    this.expressionString = expressionString;
  }

  /**
   * Return a set of class names for the expression
   */
  public void gatherClassNames(Hashtable t)
  {
    if (evaluator != null)
      evaluator.gatherClassNames(t);
  }

  public void initialiseAfterSave()
  {
    decodeEvaluator();
  }

  /**
   * Unknown names, and calls made before a successful decode, are ignored. Setting x has no
   * lasting effect on outputArray, because the sweep overwrites x at each point.
   */
  public void setParameteValue(String valueName, double value)
  {
    if (expressionVars != null)
    {
      VariableNode var = (VariableNode)expressionVars.get(valueName);
      if (var != null)
      {
        var.setValue(value);
        generateOutputArray();
      }
    }
  }
}
