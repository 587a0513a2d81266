package org.seldalio.userif.overlay;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor of the OverlayTable: a radio button for the "Edit" column
 * (value RendererBoolean), a check box for "Visibility" (value Boolean) and a
 * text field for the overlay name (value String). The buttons start editing
 * on a single click, the text field on a double click; a click on a button or
 * Enter in the text field ends the edit.
 */
public class OverlayTableEditor extends AbstractCellEditor implements TableCellEditor {
	private JComponent editorComponent;
	private int type;
	private int clickCountToStart;

	public OverlayTableEditor(JRadioButton radioButton) {
		this(radioButton, OverlayTable.RADIOBUTTON, 1);
		radioButton.addActionListener(new StopEditingListener());
	}

	public OverlayTableEditor(JCheckBox checkBox) {
		this(checkBox, OverlayTable.CHECKBOX, 1);
		checkBox.addActionListener(new StopEditingListener());
	}

	public OverlayTableEditor(JTextField textField) {
		this(textField, OverlayTable.TEXTFIELD, 2);
		textField.addActionListener(new StopEditingListener());
	}

	private OverlayTableEditor(JComponent editorComponent, int type, int clickCountToStart) {
		this.editorComponent = editorComponent;
		this.type = type;
		this.clickCountToStart = clickCountToStart;
	}

	/**
	 * Returns the component used to edit the cell.
	 */
	public Component getComponent() {
		return editorComponent;
	}

	public Object getCellEditorValue() {
		switch (type) {
			case OverlayTable.RADIOBUTTON:
				return new RendererBoolean(((JRadioButton) editorComponent).isSelected());
			case OverlayTable.CHECKBOX:
				return Boolean.valueOf(((JCheckBox) editorComponent).isSelected());
			default:
				return ((JTextField) editorComponent).getText();
		}
	}

	public boolean isCellEditable(EventObject e) {
		if (e instanceof MouseEvent) {
			return ((MouseEvent) e).getClickCount() >= clickCountToStart;
		}
		return true;
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		switch (type) {
			case OverlayTable.RADIOBUTTON:
				((JRadioButton) editorComponent).setSelected(value != null && ((RendererBoolean) value).booleanValue());
				break;
			case OverlayTable.CHECKBOX:
				((JCheckBox) editorComponent).setSelected(value != null && ((Boolean) value).booleanValue());
				break;
			default:
				((JTextField) editorComponent).setText(value == null ? "" : value.toString());
		}
		return editorComponent;
	}

	// Ends the edit when the button is clicked or Enter is pressed
	private class StopEditingListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			stopCellEditing();
		}
	}
}
