/*
 * Keeps a list of expression helpers on top of MainSimClass, with menu actions to add or delete
 * them and an index of the selected one, both sent out as updates after each change. It also
 * collects the class names the expressions need, and turns them into deploy entries. Each helper
 * variable other than "x" becomes a dynamic property stored in the jagged dynamicValues array.
 * dynamicMap maps each "expressionName:varName" key to its {helperIndex, storageIndex} pair, and
 * dynamicUpdate uses that pair to copy the stored value back into the helper.
 */
package org.seldalio.expr.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.seldalio.expr.eval.VariableNode;
import org.seldalio.model.MainSimClass;
import org.seldalio.model.SimClass;
import org.seldalio.userif.deploy.DeployFileProvider;

public class ExpressionMainClass extends MainSimClass implements DeployFileProvider
{
  public static final String ADD_MENU_STRING = "SYSTEM:add expression";
  public static final String DELETE_MENU_STRING = "SYSTEM:delete expression";
  public static final String EXPRESSION_INDEX_STRING = "Current expression index";
  public static final String EXPRESSION_HELPERS_STRING = "Expr helpers";

  /**
   * These names are always added to the class list, whatever the expressions themselves use.
   */
  private static final String[] BASE_CLASSES = {"org.seldalio.expr.model.ExpressionMainClass",
                                        "org.seldalio.expr.model.LightModelExprHelper",
                                        "org.seldalio.expr.eval.EvalExpressionInterface", 
                                        "org.seldalio.expr.eval.BinaryNode", 
                                        "org.seldalio.expr.eval.FloatNode",  
                                        "org.seldalio.expr.eval.UnaryNode", 
                                        "org.seldalio.expr.eval.VariableNode"
                                        };

  private Hashtable expressionVars = new Hashtable();
  public Vector helperVec = new Vector();
  /**
   * A helper's position here is its row number in dynamicValues. Both grow together in
   * extendDynamicArray.
   */
  private Vector dynamicVec = new Vector();
  public double[][] dynamicValues = new double[0][0];
  private Hashtable dynamicMap = new Hashtable();

  private int helperCount = 0;

  public int expressionIndex = 0;

  public ExpressionMainClass()
  {
    this(100);
  }

  public ExpressionMainClass(int parDelay) 
  {
    super(100);
    registerProperty(EXPRESSION_HELPERS_STRING,"helperVec",2);
    registerProperty(EXPRESSION_INDEX_STRING,"expressionIndex",2);
    
    registerActionMethod("addExprHelper",ADD_MENU_STRING);
    registerActionMethod("deleteExprHelper",DELETE_MENU_STRING);

    registerActionMethod("dumpExprClasses","Debug:dump expression classes");
    registerActionMethod("dumpPlots","Debug:dump expression plots");
  }

  public void deleteExprHelper() 
  {
    // Removes the selected helper. Vector.elementAt throws ArrayIndexOutOfBoundsException if the
    // list is empty.
    SimClass sc = (SimClass)helperVec.elementAt(expressionIndex);
    helperVec.removeElementAt(expressionIndex);
    deleteSimClass(sc);
    // Moves the selection down one slot, e.g. deleting index 2 of three helpers leaves it at 1,
    // while index 0 stays at 0.
    if (expressionIndex > 0) expressionIndex--;
    sendUpdate(EXPRESSION_INDEX_STRING);  // fire off update
    sendUpdate(EXPRESSION_HELPERS_STRING);  // fire off update
  }

  public void addExprHelper()
  {
    LightModelExprHelper helper = (LightModelExprHelper)createSimClass("org.seldalio.expr.model.LightModelExprHelper");
    helper.setExpressionName("Expression:"+helper.getUniqueIdStr());
    helperVec.add(helper);
    // Selects the newly appended helper.
    expressionIndex = helperVec.size()-1;
    sendUpdate(EXPRESSION_INDEX_STRING);  // fire off update
    sendUpdate(EXPRESSION_HELPERS_STRING);  // fire off update
  }

  /**
   * Return all class names used by the expressions
   */
  public String[] getExpressionClasses()
  {
    // Hashtable keys remove duplicate names and the values are unused. The result follows
    // Hashtable enumeration order, not insertion order.
    Hashtable t = new Hashtable();
    //add superclasses
    for (int i = 0; i < BASE_CLASSES.length; i++)
      t.put(BASE_CLASSES[i],"");
    //return classes used in expressions
    for (int i = 0; i < helperVec.size(); i++)
      ((LightModelExprHelper)helperVec.elementAt(i)).gatherClassNames(t);

    String[] retval = new String[t.size()];
    Enumeration e = t.keys();
    int count = 0;
    while (e.hasMoreElements())
      retval[count++] = (String)e.nextElement();

    return retval;
  }

  public void dumpPlots()
  {
    for (int i = 0; i < helperVec.size(); i++)
    {
      LightModelExprHelper h = (LightModelExprHelper)helperVec.elementAt(i);
      System.out.println("Plot values for "+h.getExpressionName());
      for (int j = 0; j < h.outputArray.length; j++)
        System.out.println("\t("+h.outputArray[j][0]+","+h.outputArray[j][1]+")");
    }
  }

  public void dumpExprClasses()
  {
    String[] classes = getExpressionClasses();
    for (int i = 0; i < classes.length; i++)
      System.out.println("Class "+i+" -> "+classes[i]);
  }

  public String[] getDeployFiles()
  {
    String[] retval = getExpressionClasses();
    // For example, "org.seldalio.expr.eval.FloatNode" becomes
    // "CLASS:org/seldalio/expr/eval/FloatNode".
    for (int i = 0; i < retval.length; i++)
      retval[i] = "CLASS:"+retval[i].replace('.','/');
    return retval;
  }

  /**
   * Dynamic property stuff etc
   */
  private int createDynamicStorage(int helperIndex, VariableNode var)
  {
    // Grows the helper's row by one slot, keeps the old values and seeds the new slot with the
    // variable's current value. A row of length 2 becomes length 3, and the method returns 2, the
    // new slot's index.
    int len = dynamicValues[helperIndex].length;
    double[] newStorage = new double[len+1];
    System.arraycopy(dynamicValues[helperIndex],0,newStorage,0,len);
    newStorage[len] = var.getValue();
    dynamicValues[helperIndex] = newStorage;
    return len;
  }

  private int extendDynamicArray(LightModelExprHelper helper)
  {
    // Appends the helper and a new empty row at the same index, so that dynamicVec and
    // dynamicValues stay aligned.
    int helperIndex = dynamicVec.size();
    dynamicVec.addElement(helper);  
    double[][] newStorage = new double[helperIndex+1][];
    System.arraycopy(dynamicValues,0,newStorage,0,helperIndex);
    newStorage[helperIndex] = new double[0];
    dynamicValues = newStorage;
    return helperIndex;
  }

  private void createDynamicProperty(String dynamicKey, int helperIndex, int storageIndex)
  {
    String updateMethod = "dynamicUpdate("+dynamicKey+")";
    // After map info has been sent, the key is registered as a dynamic property on this object;
    // before that, a plain registration is used. Both bind the key to its array cell and to
    // dynamicUpdate(key).
    if (reg.isMapInfoSent())
      registerDynamicProperty(this,dynamicKey,
                            "dynamicValues["+helperIndex+"]["+storageIndex+"]",
                            0,updateMethod);
    else
      registerProperty(dynamicKey,
                       "dynamicValues["+helperIndex+"]["+storageIndex+"]",
                       0,updateMethod);
  }

  public void dynamicUpdate(String parameter)
  {
    int[] indices = (int[])dynamicMap.get(parameter);
    // Keys that are not in dynamicMap are ignored.
    if (indices != null)
    {
      // the expression name may itself contain ':', so take the part after the last one
      String varName = parameter.substring(parameter.lastIndexOf(":")+1);
      LightModelExprHelper helper = (LightModelExprHelper)dynamicVec.elementAt(indices[0]);
      helper.setParameteValue(varName,dynamicValues[indices[0]][indices[1]]);
    }
  }

  public void createDynamicProperties(LightModelExprHelper helper, Hashtable vars)
  {
    // A value of -1 means the helper has no row yet. A row is made only when a first unmapped
    // variable is found.
    int helperIndex = dynamicVec.indexOf(helper);
    Enumeration keys = vars.keys();
    while (keys.hasMoreElements())
    {
      String varName = (String)keys.nextElement();
      // "x" never gets a property or storage.
      if (!varName.equals("x"))
      {
        String dynamicKey = helper.getExpressionName()+":"+varName;
        if (!dynamicMap.containsKey(dynamicKey))
        {
          if (helperIndex == -1)
            helperIndex = extendDynamicArray(helper);
          int storageIndex = createDynamicStorage(helperIndex,(VariableNode)vars.get(varName));
          createDynamicProperty(dynamicKey,helperIndex,storageIndex);
          dynamicMap.put(dynamicKey,new int[]{helperIndex,storageIndex});
        }
        else
          dynamicUpdate(dynamicKey);
      }
    }
  }

  public void initialiseAfterSave()
  {
    // Pushes every stored dynamic value back into its helper.
    Enumeration e = dynamicMap.keys();
    while (e.hasMoreElements())
      dynamicUpdate((String)e.nextElement());
  }

}
