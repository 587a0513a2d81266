/*
 * Supplies an arithmetic tree leaf whose value is read from a numeric model property rather than
 * held as a constant. setModelAccess subscribes the leaf to updates for its property; each update
 * re-reads the value and, only when it differs from the cached one, asks the parent to
 * re-evaluate, so changes climb toward the root. Display text and parse tokens wrap the property
 * reference in "!(" when inverted and "(" when parenthesised.
 */
package org.seldalio.trigger.expression;

import java.util.Hashtable;
import java.util.Stack;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.trigger.TriggerManager;

/**
 * Represents a leaf with no children that represents a Numeric model property in an arithmetic expression
 */

public class PropertyLeaf extends ArithmeticNode implements ModelUpdateListener{

	ModelPropertyInterface property;
	ModelAccessInterface ma;
	
	/**
	 * The property must be non-null here, because updateNodeText reads its name and instance id.
	 */
	public PropertyLeaf(ModelPropertyInterface property){

		this.property = property;

		updateNodeText();
		//trigger initial state from model 
		evaluate();
	}
	
	public void evaluate(){
		if(property!=null){
			// The property value must be a Number, or this cast fails.
			double newValue = ((Number)property.getValue()).doubleValue();
			if(value != newValue){
				value = newValue;
				if(parentNode!=null){
					parentNode.evaluate();
				}
			}
		}
	}

	//not used
	public double doArithmetic(double l, double r){return 42;}
	
	public synchronized String getNodeText(){
		return nodeText.toString();
	}	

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
			// A property named speed with instance id 3 gives [speed(3)]; inverted and
			// parenthesised, it gives (!([speed(3)])).
			nodeText.append("["+property.getName()+"("+property.getInstId()+")"+"]");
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

	public void reconstructExpression(Stack parseStack, Hashtable propertyHash){
		if(isParenthesised()){
			parseStack.push("(");
		}
		if(isInverted()){
			parseStack.push("!(");
		}
		String key = "P[\""+TriggerManager.createFmpTag(property)+"\"]";

		parseStack.push(key);
		// The hash maps each quoted tag key back to its property object.
		propertyHash.put(key, property);
		//one final parentheses if needs be
		if(isInverted()){
			parseStack.push(")");
		}
		if(isParenthesised()){
			parseStack.push(")");
		}
	}

	public synchronized void handleModelUpdate(ModelPropertyInterface fmp){
		evaluate();
	}

	public void setModelAccess(ModelAccessInterface ma){
		ModelAccessInterface oldMa = this.ma;
		this.ma = ma;
		// The listener is moved only when the access object changes, so repeating a call with the
		// same one does not register twice.
		if(oldMa != ma){
			if(oldMa != null){
				oldMa.removeModelUpdateListener(property,this);	
			}
			if(ma != null){
				ma.addModelUpdateListener(property, this);
			}
		}
	}		
}
