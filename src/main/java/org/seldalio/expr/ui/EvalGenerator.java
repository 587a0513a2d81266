/*
 * Turns an expression string into an evaluator tree and samples it. setExpressionString runs the
 * ANTLR lexer and parser, then getExpressionNode walks the resulting AST recursively, mapping
 * operator, sign, number and identifier tokens to node objects; identifiers with children become
 * function nodes looked up by class name. varTable is shared across the walk so each variable name
 * maps to one VariableNode, which lets evaluateSingle and getExpressionValueArray set one node and
 * re-evaluate the root. Problems are recorded in the error flag and message instead of being
 * thrown, so callers check isErrorSet after setting the string.
 */
package org.seldalio.expr.ui;

import antlr.BaseAST;
import antlr.CommonAST;
import antlr.Parser;
import antlr.RecognitionException;
import antlr.TokenStreamException;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

import org.seldalio.expr.antlr.ExprLexer;
import org.seldalio.expr.antlr.ExprParser;
import org.seldalio.expr.antlr.ExprParserTokenTypes;
import org.seldalio.expr.eval.BinaryNode;
import org.seldalio.expr.eval.DivideNode;
import org.seldalio.expr.eval.EvalExpressionInterface;
import org.seldalio.expr.eval.FloatNode;
import org.seldalio.expr.eval.MinusNode;
import org.seldalio.expr.eval.MultiplyNode;
import org.seldalio.expr.eval.PlusNode;
import org.seldalio.expr.eval.PowerNode;
import org.seldalio.expr.eval.SignNode;
import org.seldalio.expr.eval.VariableNode;

/**
 * This class takes a collection of AST elements and turns them into an expression tree
 * We use a Hashtable to store our variable names so they only get
 * added to the tree once
 */
public class  EvalGenerator implements ExprParserTokenTypes
{
  public static final String NODE_PACKAGE_STR = "org.seldalio.expr.eval.";
  public static final Class[] NO_CLASS_ARRAY = new Class[0];

  /**
   * Printable token names indexed by numeric token type, used by dumpAST. The order has to match
   * the numbering in ExprParserTokenTypes.
   */
  public static String[] TYPES = {
      "ZERO!",
      "EOF",
      "Unused",
      "NULL_TREE_LOOKAHEAD",
      "SIGN_PLUS",
      "SIGN_MINUS",
      "ASSIGN",
      "PLUS",
      "MINUS",
      "MULT",
      "DIV",
      "POW",
      "ID",
      "LPAREN",
      "COMMA",
      "RPAREN",
      "FLOAT",
      "CHAR_LITERAL",
      "STRING_LITERAL",
      "WS",
      "ESC",
      "DIGIT",
      "EXPONENT"
                     };

  private Hashtable varTable; // needed to ensure only one variableNode per variable
  private EvalExpressionInterface rootEvalNode;
  private String expressionString = "";
  private boolean errorSet = false;
  private String errorMsg = "";

  public EvalGenerator()
  {
    varTable = new Hashtable();
  }

  /**
   * Build the evaluation node for the given AST node and its children
   */
  public EvalExpressionInterface getExpressionNode(BaseAST ast) throws ExprCreateException
  {
    // For any token type not listed, such as ASSIGN, a warning is printed and null is returned, so
    // a parent node receives null as that child.
    EvalExpressionInterface retval = null;
    switch (ast.getType())
    {
      case PLUS:
        retval = new PlusNode();
        addBinaryNode((BinaryNode)retval,ast);
        break;
      case MINUS:
        retval = new MinusNode();
        addBinaryNode((BinaryNode)retval,ast);
        break;
      case MULT:
        retval = new MultiplyNode();
        addBinaryNode((BinaryNode)retval,ast);
        break;
      case DIV:
        retval = new DivideNode();
        addBinaryNode((BinaryNode)retval,ast);
        break;
      case POW:
        retval = new PowerNode();
        addBinaryNode((BinaryNode)retval,ast);
        break;
      case SIGN_PLUS:
        retval = getSignNode(ast,true);
        break;
      case SIGN_MINUS:
        retval = getSignNode(ast,false);
        break;
      case ID:
        // An identifier without children is a variable reference. One carrying child nodes is
        // treated as a function call whose children are the arguments.
        int children = ast.getNumberOfChildren();
        if (children == 0)
          retval = getVariableNode(ast.getText());
        else  // function
          retval = getFunctionNode(ast,children);
        break;
      case FLOAT:
        retval = new FloatNode();
        ((FloatNode)retval).setValue(ast.getText());
        break;
      default:
        System.err.println("Warning expression token not recognised "+ast.getType());
        break;
    }
    return retval;
  }
  

  private void addBinaryNode(BinaryNode node, BaseAST ast) throws ExprCreateException
  {
    // Exactly two operands are read: the first child is the left operand and its next sibling the
    // right. They are added in that order so minus, divide and power keep their operand order.
    BaseAST parameter = (BaseAST)ast.getFirstChild();
    node.addChild(getExpressionNode(parameter));
    parameter = (BaseAST)parameter.getNextSibling();
    node.addChild(getExpressionNode(parameter));
  }

  private EvalExpressionInterface getVariableNode(String varName)
  {
    // Reuses the node already made for this name, so x + x * x yields one shared VariableNode that
    // a single setValue updates everywhere.
    EvalExpressionInterface retval = (EvalExpressionInterface)varTable.get(varName);
    if (retval == null)  // first time for this variable
    {
      retval = new VariableNode();
      ((VariableNode)retval).setVarName(varName);
      varTable.put(varName,retval);
    }
    return retval;
  }

  private EvalExpressionInterface createFunctionNode(String functionName) throws ExprCreateException
  {
    EvalExpressionInterface retval = null;
    Class functionClass = null;

      try
      {
        // The node class name comes from capitalising the first letter and appending Node. The
        // caller lowercases first, so SIN becomes sin, then SinNode, loaded as
        // org.seldalio.expr.eval.SinNode.
        String nodeName = new StringBuffer().append(functionName.substring(0,1).toUpperCase()).
                  append(functionName.substring(1)).append("Node").toString();
        functionClass = Class.forName(new StringBuffer().append(NODE_PACKAGE_STR).
                  append(nodeName).toString());
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new ExprCreateException("Could not evaluate function: "+functionName);
      }
      if (functionClass != null)
      {
        try
        {
          // The class needs a public no-argument constructor, and any failure to find or call it
          // is reported as an ExprCreateException.
          Constructor constructor = functionClass.getConstructor(NO_CLASS_ARRAY);
          retval = (EvalExpressionInterface)constructor.newInstance(NO_CLASS_ARRAY);
        }
        catch (Exception e)
        {
          throw new ExprCreateException("Could create function: "+functionName);
        }
      }
    if (retval == null)
    {
      retval = new FloatNode();
      ((FloatNode)retval).setValue("1.0");
    }
    return retval;
  }

  private EvalExpressionInterface getFunctionNode(BaseAST ast, int params) throws ExprCreateException
  {
    EvalExpressionInterface retval = createFunctionNode(ast.getText().toLowerCase());
    if (retval != null)
    {
      BaseAST parameter = (BaseAST)ast.getFirstChild();
      // Parameters are added in order: index 0 is the first child and each later one is its
      // predecessor's next sibling. An IllegalArgumentException raised while adding is reported by
      // setExpressionString as a wrong argument count or type.
      for (int i = 0; i < params; i++)
      {
        if (i == 0)
          retval.addChild(getExpressionNode(parameter));
        else
        {
          parameter = (BaseAST)parameter.getNextSibling();
          retval.addChild(getExpressionNode(parameter));
        }
      }
    }
    return retval;
  }

  private EvalExpressionInterface getSignNode(BaseAST ast, boolean isPositive) throws ExprCreateException
  {
    SignNode retval = new SignNode();
    retval.setPositive(isPositive);
    retval.addChild(getExpressionNode((BaseAST)ast.getFirstChild()));
    return retval;
  }

  public double evaluateSingle(String varName, double value)
  {
    // An unknown name leaves every variable unchanged and just evaluates the tree with its current
    // values.
    VariableNode var = (VariableNode)varTable.get(varName);
    if (var != null)
      var.setValue(value);
    return rootEvalNode.getValue();
  }

  public double[][] getExpressionValueArray(String varName, double start, double increment, double stopval)
  {
    Vector v = new Vector();
    VariableNode var = (VariableNode)varTable.get(varName);
    // The same inclusive sweep with an increment > 0 guard. Start 0, increment 0.25 and stop 0.5
    // give three rows, for 0, 0.25 and 0.5. When the variable is unknown, every row holds the same
    // value.
    for (double d = start; increment > 0 && d <= stopval; d+=increment)
    {
      if (var != null)
        var.setValue(d);
      v.addElement(new double[]{d,rootEvalNode.getValue()});
    }
    double[][] retval = new double[v.size()][];
    for (int i = 0; i < retval.length; i++)
      retval[i] = (double[])v.elementAt(i);
    return retval;
  }

  /**
   * For debug purposes
   */
  public static void dumpAST(BaseAST ast, int level)
  {
    if (ast != null)
    {
      // Depth-first print: children are indented one level deeper and siblings stay at the same
      // level.
      for (int i = 0; i < level; i++)
        System.out.print("  ");
      System.out.println("Node text "+ast.getText()+" children "+ast.getNumberOfChildren()+" "+TYPES[ast.getType()]);
      dumpAST((BaseAST)ast.getFirstChild(),level+1);
      dumpAST((BaseAST)ast.getNextSibling(),level);
    }
  }

  public void setExpressionString(String exprString)
  {
    ExprParser parser = null;
    ExprLexer lexer = null;
    clearErrors();
    expressionString = exprString;
    // Clearing the table keeps variable nodes from a previous expression out of the new tree.
    varTable.clear();
    try
    {
      lexer = new ExprLexer(new StringReader(exprString));
      parser = new ExprParser(lexer);
      ((Parser)parser).setASTNodeType("antlr.CommonAST");  // needed for node creation
      parser.expr();
    }
    catch (RecognitionException re)
    {
      setError("Part of your expression was not recognised");
    }
    catch (TokenStreamException tse)
    {
      setError("Part of your expression could not be read");
    }

    // This is reached even after a parse error, so tree building is still attempted with whatever
    // AST the parser holds. A later error message replaces the earlier one.
    CommonAST ast = (CommonAST)((Parser)parser).getAST();
    if (ast != null)
    {
      try
      {
        rootEvalNode = getExpressionNode(ast);
      }
      catch (IllegalArgumentException iae)
      {
        setError("A function may contain the wrong number/type of argument(s)");
      }
      catch (ExprCreateException ece)
      {
        setError(ece.getMessage());
      }
    }
    else
    {
      setError("Expression tree could not be created");
      System.out.println("null AST");
    }
  }

  public String getExpressionString()
  {
    return expressionString;
  }

  public EvalExpressionInterface getRootNode()
  {
    return rootEvalNode;
  }

  /*
   * Error handling
   */
  public boolean isErrorSet()
  {
    return errorSet;
  }

  public String getErrorMsg()
  {
    return errorMsg;
  }

  private void setError(String errorMsg)
  {
    this.errorSet = true;
    this.errorMsg = errorMsg;
  }

  private void clearErrors()
  {
    errorMsg = "";
    errorSet = false;
  }
}
