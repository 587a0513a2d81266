/*
 * A named boolean trigger whose state is set from outside, held as pending, and pushed to its
 * TriggerListener objects when flushed. Its definition is kept in two forms: a TriggerRoot tree,
 * and for saving, the expression text plus three parallel arrays naming the model properties it
 * uses. setTriggerRoot derives the text and arrays from a tree, and createStructure rebuilds the
 * tree by parsing them. Externalization stores only the name, text and arrays, so after reading,
 * setModelAccess must come before createStructure to get a tree back. At design time an override
 * value can replace the real state.
 */
package org.seldalio.trigger;

import java.beans.Beans;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.trigger.expression.BooleanNode;
import org.seldalio.trigger.parser.Parser;

public class TriggerCondition implements Externalizable {
	/**
	 * Holds no duplicates, because addTriggerListener checks contains first.
	 */
	private Vector listeners=new Vector();
	private boolean overrideOn=false;
	private boolean overrideState;
	private TriggerRoot triggerRoot;
	private String name;
	private String expressionString="";
	private boolean enabled=true;
	/**
	 * Set by setTriggerState and cleared by flush, so several state changes between flushes yield
	 * one event carrying the latest value.
	 */
	private boolean triggerPending=false;
	private boolean trueTriggerState=false;
	protected String[] fmpSaveNames=null;
	protected String[] fmpPropertyNames=null;
	protected String[] fmpPropertyIds=null;
	private ModelAccessInterface ma;

	public TriggerCondition() {
	}
	
	public TriggerCondition(String triggerName,String expressionString,String[] fmpSaveNames,String[] fmpPropertyNames,String[] fmpPropertyIds) {
		name=triggerName;
		this.expressionString=expressionString;
		this.fmpSaveNames=fmpSaveNames;
		this.fmpPropertyNames=fmpPropertyNames;
		this.fmpPropertyIds=fmpPropertyIds;
	}
	
	public TriggerCondition(String triggerName) {
		setName(triggerName);
	}

	public void addTriggerListener(TriggerListener triggerListener) {
		if (!listeners.contains(triggerListener))
			listeners.addElement(triggerListener);
	}

	public void removeTriggerListener(TriggerListener triggerListener) {
		if (listeners.contains(triggerListener))
			listeners.remove(triggerListener);
	}

	public int numberOfListeners() {
		return listeners.size();
	}

	/**
	 * Does nothing; the listeners stay registered.
	 */
	public void clearTriggerListeners() {
	}
	
	private void fireTriggerEvent(boolean triggerState){
		if (listeners!=null && listeners.size()>0){
			Vector v;
			synchronized(this){
				// This is important in reentrant situations
				// since the list can change dynamically
				// in response to updates
				v=(Vector)listeners.clone();
			}
			for(int i=0;i<v.size();i++){
				((TriggerListener)v.elementAt(i)).setTriggerState(triggerState);
			}
		}
	}

	/**
	 * The tree walk fills the stack with the expression pieces in order and the table from save
	 * name to property. Index i in the three arrays describes the same property, in the table's
	 * enumeration order; two properties give arrays of length 2.
	 */
	public void setTriggerRoot(TriggerRoot tr) {
		Stack s=new Stack();
		Hashtable h=new Hashtable();
		String key;
		ModelPropertyInterface mp;
		triggerRoot=tr;
		triggerRoot.setTriggerCondition(this);
		triggerRoot.reconstructExpression(s,h);
		int nprop=h.size();
		fmpSaveNames=new String[nprop];
		fmpPropertyNames=new String[nprop];
		fmpPropertyIds=new String[nprop];
		expressionString="";
		for(int i=0;i<s.size();i++){
			expressionString+=(String)s.elementAt(i);
		}
		int i=0;
		for(Enumeration e=h.keys();e.hasMoreElements();){
			key=(String)e.nextElement();
			mp=(ModelPropertyInterface)h.get(key);
			fmpSaveNames[i]=key;
			fmpPropertyNames[i]=mp.getName();
			fmpPropertyIds[i]=mp.getGid();
			i++;
		}
	}

	public TriggerRoot getTriggerRoot() {
		return triggerRoot;
	}

	/**
	 * Does nothing while disabled; otherwise fires getTriggerState, which may be the override
	 * value.
	 */
	public void updateState() {
		if (isEnabled())
			fireTriggerEvent(getTriggerState());
	}

	public void flush() {
		if (triggerPending) {
			triggerPending = false;
			updateState();
		}
	}

	/**
	 * While disabled, incoming states are dropped entirely, not just left unsent.
	 */
	public void setTriggerState(boolean triggerState) {
		if (isEnabled()) {
			triggerPending = true;
			trueTriggerState = triggerState;
		}
	}

	/**
	 * The override applies only at design time; at run time the real state is returned even when
	 * the override is on.
	 */
	public boolean getTriggerState() {
		if (overrideOn&&Beans.isDesignTime()){
			return overrideState;
		} else{
			return trueTriggerState;
		}
	}
	
	/**
	 * Fires the override value directly, whether or not Beans.isDesignTime() is true.
	 */
	public void setOverride(boolean triggerState){
		overrideOn=true;
		overrideState=triggerState;
		if (isEnabled())
			fireTriggerEvent(overrideState);
	}

	public void clearOverride(){
		overrideOn=false;
		if (isEnabled())
			fireTriggerEvent(getTriggerState());
	}
	
	public boolean isOverrideOn(){
		return overrideOn;
	}
	
	public boolean getOverrideState(){
		return overrideState;
	}


	public void setName(String name) {
		this.name=name;
	}

	public String getName() {
		return name;
	}

	public String getExpression() {
		return expressionString;
	}

	public String[] getFmpSaveNames() {
		return fmpSaveNames;
	}

	public String[] getFmpPropertyNames() {
		return fmpPropertyNames;
	}

	public String[] getFmpPropertyIds() {
		return fmpPropertyIds;
	}

	public void setEnabled(boolean enabled) {
		this.enabled=enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Needs the model access, since each saved property is looked up by name and id. The parser
	 * gets the text with "EOE" appended and a table from save names to properties, and
	 * setTriggerRoot then recomputes the arrays. Empty text leaves the tree unchanged.
	 */
	public void createStructure() {
		if (!expressionString.equals("")) {
			// setup temp hash - needed for parsing expression
			Hashtable propertyHash=new Hashtable();
			ModelPropertyInterface mp;
			for(int i=0;i<fmpPropertyNames.length;i++) {
				mp=ma.getProperty(fmpPropertyNames[i],
						fmpPropertyIds[i]);
				propertyHash.put(fmpSaveNames[i],mp);
			}
			
			BooleanNode expression;
			try{
				Parser.getParser(expressionString);
				expression=Parser.generateExpression(expressionString+"EOE",
					propertyHash);
				setTriggerRoot(new TriggerRoot(expression));
				getTriggerRoot().setModelAccess(ma);
			}catch (Exception parseE) {
				// an expression that fails to parse is left without a trigger root
			}
		}
	}

	/**
	 * Acts only when the model access changes, and passes the new one on to the tree.
	 */
	public void setModelAccess(ModelAccessInterface ma){
		if (this.ma!=ma){
			if (triggerRoot!=null)
				triggerRoot.setModelAccess(ma);
			this.ma=ma;
		}
	}

	public ModelAccessInterface getModelAccess() {
		return ma;
	}

	// externalize stuff

	public void writeExternal(ObjectOutput out) throws IOException {
		// The order of these writes must match readExternal, which reads the version and ignores
		// it.
		out.writeInt(1); // version
		out.writeObject(name);
		out.writeObject(expressionString);
		out.writeObject(fmpSaveNames);
		out.writeObject(fmpPropertyNames);
		out.writeObject(fmpPropertyIds);
	}

	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		in.readInt(); // read version
		name = (String) in.readObject();
		expressionString=(String)in.readObject();
		fmpSaveNames=(String[])in.readObject();
		fmpPropertyNames=(String[])in.readObject();
		fmpPropertyIds=(String[])in.readObject();
	}

	/**
	 * Detaches the tree from the model by giving it a null model access.
	 */
	public void finalizeSeldalio() {
		if (triggerRoot!=null)
			triggerRoot.setModelAccess(null);
	}
	
}
