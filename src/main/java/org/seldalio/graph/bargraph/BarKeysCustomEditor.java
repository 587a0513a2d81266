/*
 * Implements a custom bean editor for a two-row BarKey array, using row 0 for major categories and
 * row 1 for minor ones. Each row is shown in its own tab by a BarKeyEditPanel. The panels call
 * addNewCategory, removeCategory and updateCategories; these replace or refresh a row, reload both
 * panels and then push a fresh copy of all keys to the PropertyEditor. The editor passed in must
 * be a PropertyEditorSupport, because publishing casts it to fire the change.
 */
package org.seldalio.graph.bargraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.seldalio.beans.editors.ColorEditor;
import org.seldalio.beans.editors.PropertyPainter;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;
import org.seldalio.model.map.ModelPropertyInterface;

public class BarKeysCustomEditor extends JPanel implements SimConst, PropertyChangeListener, ActionListener, ItemListener{

	/**
	 * Colours cycled through for new keys; addNewCategory picks the entry at the new row length
	 * modulo the table size.
	 */
	private BarKey [] defaultColors = new BarKey[]{
		new BarKey("Unnamed",Color.blue,0),
		new BarKey("Unnamed",Color.red,0),
		new BarKey("Unnamed",Color.yellow,0),
		new BarKey("Unnamed",Color.magenta,0),
		new BarKey("Unnamed",Color.green,0),
		new BarKey("Unnamed",Color.cyan,0),
		new BarKey("Unnamed",Color.orange,0),
		new BarKey("Unnamed",Color.pink,0)
	};

	/**
	 * Receives every published key array and must be a PropertyEditorSupport, because
	 * firePropertyChange casts it.
	 */
	private PropertyEditor pe = null;
	private ModelAccessInterface ma;
	private Vector allPropertiesVec = null;
	private Vector usedPropertiesVec = null; //contains currently used properties
	private Vector keysVec = null;
	private Vector unusedPropertiesVec = null; //contains those properties which are available in the panel
	private String currentUsedProperty = null;
	private int editSeriesIndex = -1;
	private int editPlotIndex = -1;
	private int numberKeys=0;

	private TextField noKeys;

	private BarKey [][] keys = null;

	private ColorEditor [] colorEdits = new ColorEditor[0];
	private PropertyPainter [] colorPainters = new PropertyPainter[0];
	private TextField [] keyEdits = new TextField[0];
	private Label [] editLabels = new Label [0];

	private Panel numberPanel;
	private Panel editPanel;
	private Panel labelPanel;
	private Panel buttonPanel;

	/**
	 * The outer array and each row are copied, while the BarKey objects themselves are shared with
	 * the caller. At least two rows are expected, since initialise reads rows 0 and 1.
	 */
	public BarKeysCustomEditor(PropertyEditor pe, BarKey[][] keys){
		this.pe = pe;
		this.keys = new BarKey[keys.length][];
		for(int i=0;i<keys.length;i++){
			this.keys[i] = new BarKey[keys[i].length];
			for(int j=0;j<keys[i].length;j++){
				this.keys[i][j] = keys[i][j];
			}
		}

		setLayout(new BorderLayout(0,0));
		setSize(350,300);

		add("Center",tabbedPane);
		majorCategoriesPanel.setLayout(null);
		tabbedPane.add(majorCategoriesPanel);
		majorCategoriesPanel.setBounds(2,24,345,273);
		majorCategoriesPanel.setVisible(false);
		minorCategoriesPanel.setLayout(null);
		tabbedPane.add(minorCategoriesPanel);
		minorCategoriesPanel.setBounds(2,24,345,273);
		minorCategoriesPanel.setVisible(false);
		// Tab index 0 is the major panel, matching key group 0.
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setSelectedComponent(majorCategoriesPanel);
		tabbedPane.setTitleAt(0,"Major categories");
		tabbedPane.setTitleAt(1,"Minor categories");
		setPreferredSize(getSize());

		initialise();
	}

	/**
	 * Parents are set before the categories are loaded, so any selection event raised while
	 * loading already has a parent to call back.
	 */
	protected void initialise(){
		majorCategoriesPanel.setParent(this);
		minorCategoriesPanel.setParent(this);
		majorCategoriesPanel.setCategories(keys[0]);
		minorCategoriesPanel.setCategories(keys[1]);
	}

	/**
	 * The type code's ten-thousands digit gives the dimension. For example, type 20005 gives dim 2
	 * and one plot; any other dimension returns the length of the property's value array.
	 */
	private int numberOfPlots(String request){
		ModelPropertyInterface mp = ma.getProperty(request);
		int type = ma.getProperty(request).getType();
		//the dimension is held in the ten-thousands part of the type code
		int dim = type/10000;
		if(dim == 2)
			return 1;
		else return Array.getLength(mp.getValue());
	}

	private void setCurrentUsedProperty(String used){
		currentUsedProperty = used;
	}

	public String getCurrentUsedProperty(){
		return currentUsedProperty;
	}

	/**
	 * Reloads both panels whichever one changed, then publishes the keys.
	 */
	public void updateCategories(BarKeyEditPanel panel){
		//reinitialise data in edit panels
		majorCategoriesPanel.setCategories(keys[0]);
		minorCategoriesPanel.setCategories(keys[1]);
		firePropertyChange();
	}

	/**
	 * The group is chosen by panel identity, so any panel other than the major one edits the minor
	 * row. For example, with 3 existing keys the new row has length 4, and the new key is built
	 * from defaultColors[4 % 8], the green entry.
	 */
	public void addNewCategory(BarKeyEditPanel panel){
		int group = (panel==majorCategoriesPanel)?0:1;
		BarKey [] newKeys = new BarKey[keys[group].length+1];
		for(int i=0;i<keys[group].length;i++){
			newKeys[i] = keys[group][i];
		}
		//get a default color
		newKeys[newKeys.length-1] = new BarKey(defaultColors[newKeys.length%defaultColors.length]);

		if(panel == majorCategoriesPanel){
			keys[0]=newKeys;
			majorCategoriesPanel.setCategories(keys[0]);
		}
		else{
			keys[1]=newKeys;
			minorCategoriesPanel.setCategories(keys[1]);
		}
		firePropertyChange();
	}

	/**
	 * Ignores the request when nothing is selected, when the index is past the end, or when only
	 * one key is left, so each group keeps at least one key. For example, removing index 1 from
	 * four keys copies key 0, then keys 2 and 3 shift down to indexes 1 and 2.
	 */
	public void removeCategory(BarKeyEditPanel panel, int list){
		int group = (panel==majorCategoriesPanel)?0:1;
		if(list==-1 || keys[group].length<=1 ||(list>=keys[group].length)){
			return;
		}
		BarKey [] newKeys = new BarKey[keys[group].length-1];
		for(int i=0;i<list;i++){
			newKeys[i] = keys[group][i];
		}
		for(int i=list;i<newKeys.length;i++){
			newKeys[i] = keys[group][i+1];
		}

		if(panel == majorCategoriesPanel){
			keys[0]=newKeys;
			majorCategoriesPanel.setCategories(keys[0]);
		}
		else{
			keys[1]=newKeys;
			minorCategoriesPanel.setCategories(keys[1]);
		}
		firePropertyChange();
	}

	/**
	 * Copies the vector's elements in order, casting each one to String.
	 */
	public String[] getAvailableProperties(){
		String [] retval = new String[unusedPropertiesVec.size()];
		for(int i=0;i<retval.length;i++){
			retval[i] = (String)unusedPropertiesVec.elementAt(i);
		}
		return retval;
	}

	public String [] getCurrentProperties(){
		String [] retval = new String[usedPropertiesVec.size()];
		for(int i=0;i<retval.length;i++){
			retval[i] = (String)usedPropertiesVec.elementAt(i);
		}
		return retval;
	}

	public void propertyChange(PropertyChangeEvent e){
	}

	public void actionPerformed(ActionEvent e){
	}

	public void itemStateChanged(ItemEvent e){
	}

	/**
	 * New outer and row arrays are built before setValue, so the editor's value does not share
	 * arrays with this editor's later changes; the BarKey objects are still shared.
	 */
	private void firePropertyChange(){
		BarKey [][] newkeys = new BarKey[keys.length][];
		//copy over
		for(int i=0;i<keys.length;i++){
			newkeys[i] = new BarKey[keys[i].length];
			for(int j=0;j<keys[i].length;j++){
				newkeys[i][j] = keys[i][j];
			}
		}

		pe.setValue(newkeys);
		((PropertyEditorSupport)pe).firePropertyChange();
	}

	//tabs
	JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Group 0 is decided by identity with this field in addNewCategory and removeCategory.
	 */
	BarKeyEditPanel majorCategoriesPanel = new BarKeyEditPanel();
	BarKeyEditPanel minorCategoriesPanel = new BarKeyEditPanel();
}
