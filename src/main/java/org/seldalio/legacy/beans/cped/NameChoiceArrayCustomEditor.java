package org.seldalio.legacy.beans.cped;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;

/** NameChoiceArrayCustomEditor - class which enables you to edit an array of names and bools.
 * at present, it displays a list of check boxes.
*/


public class NameChoiceArrayCustomEditor extends Panel implements ItemListener{
	PropertyEditor pe;
	NameChoiceArray nca;
	
	public NameChoiceArrayCustomEditor(PropertyEditor pe,NameChoiceArray nca) {
		super();
		this.pe=pe;
		this.nca=nca;
		setLayout(new GridLayout(0,1));
		String [] names = nca.getNames();
		for (int i=0;i<names.length;i++) {
			Checkbox cb = new Checkbox(names[i],nca.isSelected(i));
			cb.addItemListener(this);
			cb.setName(String.valueOf(i));
			add(cb);
		}
	}

	/** This notifies the system that something has changed.
	*/
	public void itemStateChanged(ItemEvent e) {
		// cast the checkbox
		Checkbox cb=(Checkbox) e.getSource();
		// retrieve the item number from the name.
		int id = new Integer(cb.getName()).intValue();
		// get the current state of the checkbox
		nca.setSelected(id,cb.getState());
		// set the value back in the editor.
		pe.setValue(nca);
	}

}
