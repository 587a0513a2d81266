package org.seldalio.trigger.expression;

import java.util.Hashtable;
import java.util.Stack;

import org.seldalio.beans.support.ModelAccessInterface;

/**
 * Base class of the nodes of a trigger expression tree. A node joins its left and right child
 * with its operator and may be inverted i.e. !( ... ) and/or enclosed in parentheses.
 */
public abstract class TriggerNode{

	protected StringBuffer nodeText = new StringBuffer();
	protected String operatorText;

	protected TriggerNode parentNode;
	protected TriggerNode leftNode;
	protected TriggerNode rightNode;

	private boolean inverted = false;
	private boolean parenthesised = false;

	public abstract void evaluate();

	public void setParentNode(TriggerNode n){
		parentNode = n;
	}

	/**
	 * Sets the left child and makes this node its parent
	 */
	public void setLeftNode(TriggerNode n){
		leftNode = n;
		if(n!=null){
			n.setParentNode(this);
		}
	}

	/**
	 * Sets the right child and makes this node its parent
	 */
	public void setRightNode(TriggerNode n){
		rightNode = n;
		if(n!=null){
			n.setParentNode(this);
		}
	}

	public boolean isInverted(){
		return inverted;
	}

	public void setInverted(boolean inverted){
		this.inverted = inverted;
	}

	public boolean isParenthesised(){
		return parenthesised;
	}

	public void setParenthesised(boolean parenthesised){
		this.parenthesised = parenthesised;
	}

	public synchronized String getNodeText(){
		return nodeText.toString();
	}

	/**
	 * Rebuilds the display text from the children and passes the change up the tree
	 */
	public void updateNodeText(){
		synchronized(this){
			//start with fresh text
			nodeText.setLength(0);

			//append parentheses if needs be
			if(isParenthesised()){
				nodeText.append("(");
			}
			if(isInverted()){
				nodeText.append("!(");
			}
			if(leftNode!=null){
				nodeText.append(leftNode.getNodeText());
			}
			if(operatorText!=null){
				nodeText.append(operatorText);
			}
			if(rightNode!=null){
				nodeText.append(rightNode.getNodeText());
			}
			//one final parentheses if needs be
			if(isInverted()){
				nodeText.append(")");
			}
			if(isParenthesised()){
				nodeText.append(")");
			}
		}
		if(parentNode !=null)parentNode.updateNodeText();
	}

	/**
	 * Pushes the tokens of the expression below this node onto the stack and the
	 * model properties of its leaves into the hashtable
	 */
	public void reconstructExpression(Stack parseStack, Hashtable propertyHash){
		if(isParenthesised()){
			parseStack.push("(");
		}
		if(isInverted()){
			parseStack.push("!(");
		}
		if(leftNode!=null){
			leftNode.reconstructExpression(parseStack, propertyHash);
		}
		if(operatorText!=null){
			parseStack.push(operatorText);
		}
		if(rightNode!=null){
			rightNode.reconstructExpression(parseStack, propertyHash);
		}
		//one final parentheses if needs be
		if(isInverted()){
			parseStack.push(")");
		}
		if(isParenthesised()){
			parseStack.push(")");
		}
	}

	/**
	 * Passes the model access down to the leaves, which listen to their model properties
	 */
	public void setModelAccess(ModelAccessInterface ma){
		if(leftNode!=null){
			leftNode.setModelAccess(ma);
		}
		if(rightNode!=null){
			rightNode.setModelAccess(ma);
		}
	}

	/**
	 * Releases the model listeners of the tree below this node
	 */
	public void finalizeSeldalio(){
		setModelAccess(null);
	}
}
