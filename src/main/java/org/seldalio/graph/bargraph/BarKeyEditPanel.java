/*
 * Provides one tab's editor for a list of bar keys: a list of key strings, plus a text field and
 * color painter for the selected key, and Add and Remove buttons. The key array it shows is the
 * parent editor's own array, so edits to the key string and color change those BarKey objects in
 * place. After each change it calls back into BarKeysCustomEditor, which rebuilds the lists
 * through setCategories and publishes the result. setParent must be called before any edit or
 * button press, because every callback dereferences parent.
 */
package org.seldalio.graph.bargraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import org.seldalio.beans.editors.ColorEditor;
import org.seldalio.beans.editors.PropertyPainter;

public class BarKeyEditPanel extends JPanel implements PropertyChangeListener,ItemListener {

	/**
	 * Set only by setParent; stays null until then.
	 */
	BarKeysCustomEditor parent = null;
	ColorEditor colorEditor = null;
	/**
	 * The array passed in by setCategories, not a copy, so writes to its elements reach the
	 * parent's data.
	 */
	BarKey[] keys = null;
	PropertyPainter colorPainter = null;

	/**
	 * Uses absolute positioning. The color editor starts at red, and editing stays disabled until
	 * a list row is selected.
	 */
	public BarKeyEditPanel(){

		setLayout(null);
		setSize(350,216);
		JLabel1.setText("Bar keys");
		add(JLabel1);
		JLabel1.setBounds(24,12,96,24);
		JScrollPane3.setOpaque(true);
		add(JScrollPane3);
		JScrollPane3.setBounds(24,36,192,60);
		JScrollPane3.getViewport().add(JList1);
		JList1.setBounds(0,0,189,57);
		JPanel1.setLayout(new GridLayout(2,2,0,0));
		add(JPanel1);
		JPanel1.setBounds(24,108,240,84);
		plotLabelLabel.setText("Key string");
		JPanel1.add(plotLabelLabel);
		JPanel1.add(JTextField1);
		plotColorLabel.setText("Color");
		JPanel1.add(plotColorLabel);
		colorPanel.setLayout(new BorderLayout(0,0));
		JPanel1.add(colorPanel);
		JButton1.setText("Add");
		JButton1.setActionCommand("Add");
		add(JButton1);
		JButton1.setBounds(240,36,96,24);
		JButton2.setText("Remove");
		JButton2.setActionCommand("Remove");
		add(JButton2);
		JButton2.setBounds(240,72,96,24);
		colorEditor = new ColorEditor();
		colorEditor.setValue(Color.red);
		colorEditor.addPropertyChangeListener(this);
		colorPainter = new PropertyPainter(colorEditor);
		colorPanel.add(colorPainter);
		setEditingEnabled(false);

		SymListSelection lSymListSelection = new SymListSelection();
		JList1.addListSelectionListener(lSymListSelection);
		SymAction lSymAction = new SymAction();
		JTextField1.addActionListener(lSymAction);
		SymFocus aSymFocus = new SymFocus(this);
		JTextField1.addFocusListener(aSymFocus);
		JButton1.addActionListener(lSymAction);
		JButton2.addActionListener(lSymAction);
	}


	public void setParent(BarKeysCustomEditor parentEditor){
		parent = parentEditor;
		updateContents();
	}

	public void updateContents(){
	}

	/**
	 * Setting new list data replaces the model and drops the selection, so the old index is read
	 * first and then re-applied. Re-selecting fires the selection listener, which refreshes the
	 * edit fields. If the list shrank, an index past the new end leaves nothing selected and the
	 * edit fields disabled.
	 */
	public void setCategories(BarKey [] theKeys){
		int currentIndex = JList1.getSelectedIndex();
		keys = theKeys;
		String [] keyStrings = new String [keys.length];
		for(int i=0;i<keyStrings.length;i++){
			keyStrings[i] = keys[i].getKey();
		}
		JList1.setListData(keyStrings);
		JList1.setSelectedIndex(currentIndex);
	}

	/**
	 * A row index of -1 (no selection) or one outside the key array clears the text and disables
	 * editing; otherwise the fields are filled from that key, and a null color is shown as black.
	 */
	private void setupEditPanel(int list){
		if(list!= -1 && (keys!=null) && keys.length>0 && (list<keys.length)){
			BarKey key = keys[list];
			JTextField1.setText(key.getKey());
			Color c = key.getColor();
			if(c == null)c = Color.black;
			// The listener is detached while the value is set from the model, so this programmatic
			// change does not come back through propertyChange as a user edit and notify the
			// parent.
			colorEditor.removePropertyChangeListener(this);
			colorEditor.setValue(c);
			colorEditor.addPropertyChangeListener(this);
			colorPainter.repaint();
			setEditingEnabled(true);
		}
		else {
			JTextField1.setText("");
			setEditingEnabled(false);
		}
		// Runs on every selection change, whether or not a row is selected.
		colorPainter.hideCustomEditor();
	}

	/**
	 * Runs on Enter and on focus loss. It writes only when the text differs from the list entry,
	 * so tabbing out without typing causes no update.
	 */
	private void updateKeyString(){
		int index = JList1.getSelectedIndex();
		if(index != -1){
			String oldKey = (String)JList1.getSelectedValue();
			String newKey = JTextField1.getText();
			if(oldKey.equals(newKey)==false){
				keys[index].setKey(JTextField1.getText());
				parent.updateCategories(this);
			}
		}
	}

	/**
	 * The painter is hidden as well as disabled, so no color is shown while nothing is selected.
	 */
	private void setEditingEnabled(boolean enable){
		JTextField1.setEnabled(enable);
		colorPainter.setEnabled(enable);
		colorPainter.setVisible(enable);
	}

	/**
	 * A color picked in the editor is stored on the selected key and the parent is told. The
	 * comparison is by reference, so any new Color object counts as a change.
	 */
	public void propertyChange(PropertyChangeEvent e){
		if(e.getSource()==colorEditor){
			colorPainter.repaint();
			int index = JList1.getSelectedIndex();
			if(index != -1){
				Color oldColor = keys[index].getColor();
				Color newColor= (Color)colorEditor.getValue();
				if(oldColor != newColor){
					keys[index].setColor((Color)colorEditor.getValue());
					parent.updateCategories(this);
				}
			}
		}
	}

	public void itemStateChanged(ItemEvent e){
	}
	javax.swing.JLabel JLabel1 = new javax.swing.JLabel();
	javax.swing.JScrollPane JScrollPane3 = new javax.swing.JScrollPane();
	javax.swing.JList JList1 = new javax.swing.JList();
	javax.swing.JPanel JPanel1 = new javax.swing.JPanel();
	javax.swing.JLabel plotLabelLabel = new javax.swing.JLabel();
	javax.swing.JTextField JTextField1 = new javax.swing.JTextField();
	javax.swing.JLabel plotColorLabel = new javax.swing.JLabel();
	javax.swing.JPanel colorPanel = new javax.swing.JPanel();
	javax.swing.JButton JButton1 = new javax.swing.JButton();
	javax.swing.JButton JButton2 = new javax.swing.JButton();

	class SymListSelection implements javax.swing.event.ListSelectionListener{
		public void valueChanged(javax.swing.event.ListSelectionEvent event){
			Object object = event.getSource();
			if(object == JList1)
				JList1_valueChanged(event);
		}
	}

	void JList1_valueChanged(javax.swing.event.ListSelectionEvent event){
		setupEditPanel(JList1.getSelectedIndex());
	}

	class SymAction implements java.awt.event.ActionListener{
		public void actionPerformed(java.awt.event.ActionEvent event){
			Object object = event.getSource();
			if ( object == JTextField1 )
				JTextField1_actionPerformed(event);
			else if ( object == JButton1 )
				JButton1_actionPerformed(event);
			else if ( object == JButton2 )
				JButton2_actionPerformed(event);
		}
	}

	void JTextField1_actionPerformed(java.awt.event.ActionEvent event){
		updateKeyString();
	}

	/**
	 * Holds the panel explicitly because, as a static nested class, it has no enclosing instance.
	 */
	static class SymFocus extends java.awt.event.FocusAdapter{
		private final BarKeyEditPanel adaptee;

		SymFocus(BarKeyEditPanel adaptee){
			this.adaptee = adaptee;
		}

		public void focusLost(java.awt.event.FocusEvent event){
			Object object = event.getSource();
			if ( object == adaptee.JTextField1 )
				adaptee.JTextField1_focusLost(event);
		}
	}

	void JTextField1_focusLost(java.awt.event.FocusEvent event) {
		updateKeyString();
	}


	void JButton1_actionPerformed(java.awt.event.ActionEvent event){
		parent.addNewCategory(this);
	}

	/**
	 * Passes -1 when nothing is selected; removeCategory ignores that case.
	 */
	void JButton2_actionPerformed(java.awt.event.ActionEvent event){
		parent.removeCategory(this, JList1.getSelectedIndex());
	}

}
