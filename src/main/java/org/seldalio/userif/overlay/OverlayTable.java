/*
 * Shows a list of overlays as a Swing table, one row per element of a shared Vector, with columns
 * for an editable title, an edit radio button, a visibility check box and a trigger-condition
 * button. Row i always stands for element i, so the rows and the vector must change together:
 * addOverlay appends to both, and setOverlays rebuilds the rows from the vector. Cell editors pass
 * user actions to an OverlayTableListener, which must be set before any editor fires because the
 * handlers call it without a null check. Renderers and editors are chosen by the class of each
 * column's row-0 value. A title rename is checked against existing titles and committed either on
 * Enter or when editing stops after a double-click.
 */
package org.seldalio.userif.overlay;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.seldalio.trigger.TriggerCondition;

public class OverlayTable extends JTable {
	/**
	 * The caller's Vector itself, not a copy, so its changes are seen here; lookups by selected
	 * row index into it directly.
	 */
	private Vector overlays;
	//GUI Constants for Overlay Capability
	private final int INITIAL_ROWHEIGHT = 32;
	public static final int TEXTFIELD = 0;
	public static final int RADIOBUTTON = 1;
	public static final int CHECKBOX = 2;
	public static final int BUTTON = 3;
	//Column Names for Table
	private String[] columnNames = {"Overlay Name", "Edit", "Visibility", "Trigger Condition"};
	//Listener for Communication with the Interface Overlay Panel
	private OverlayTableListener listener = null;
	/**
	 * Title before the current rename, used to tell whether the text changed and to restore it
	 * when the new title is a duplicate.
	 */
	private String oldTitle = "";
	/**
	 * Row whose title is being edited after a double-click, or -1 when no rename is pending;
	 * checkTitleChange acts only when it is 0 or more.
	 */
	private int lastTextRow = -1;

	/**
	 * The model starts with zero rows; getColumnClass reads row 0, so column classes only resolve
	 * once a row exists.
	 */
	public OverlayTable() {
		OverlayTableModel ovModel = new OverlayTableModel(this,
				columnNames,0);
		lastTextRow = -1;
		this.setModel(ovModel);
		this.setRowHeight(INITIAL_ROWHEIGHT);
		this.getTableHeader().setReorderingAllowed(false);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setUpRenderers();
		this.setUpButtonEditor();
		this.setUpRadioButtonEditor();
		this.setUpCheckBoxEditor();
		this.setUpTextFieldEditor();
	}

	/**
	 * Puts a new button labelled with the trigger name in the cell, then tells the listener about
	 * each overlay whose title matches this row's title.
	 */
	public void setTriggerButtonText(int index, String triggerName) {
		this.setValueAt(new JButton(triggerName),index,3);

		for (int i = 0; i < overlays.size(); i++) {
			Overlay tempOv = (Overlay) overlays.elementAt(i);
			if (tempOv.getTitle().equals(this.getOverlayName(index))) {
				listener.setTriggerCondition(tempOv,triggerName);
			}
		}
	}

	/**
	 * Commits a pending title edit whenever any cell editor stops, so a double-clicked title is
	 * saved even if Enter was never pressed.
	 */
	public void editingStopped(ChangeEvent e) {
		super.editingStopped(e);
		this.checkTitleChange();
	}


	/**
	 * Writes the title into both the model cell and the shared column-0 text field, so a reverted
	 * title also shows in an open editor.
	 */
	public void setSelectedText(int row, String title) {
		if (row != -1) {
			this.setValueAt(title, row, 0);
			OverlayTableEditor editor = (OverlayTableEditor)this.getCellEditor(row, 0);
			((JTextField)editor.getComponent()).setText(title);
		}

		this.validate();
	}

	/**
	 * Reads the live editor text rather than the model value, since the edit may not have been
	 * committed yet.
	 */
	private String getTitleText(int row) {
		return ((JTextField) ((OverlayTableEditor)this.getCellEditor(row, 0)).getComponent()).getText();
	}

	//---Overlay Table Methods
	protected void setOverlays (Vector overlays) {
		this.overlays = overlays;
		this.removeAllRows();

		for(int i = 0; i < overlays.size(); i++) {
			this.addRow ((Overlay) overlays.elementAt(i), false);
			TriggerCondition triggerCondition = ((Overlay) overlays.elementAt(i)).getTriggerCondition();
			if (triggerCondition != null && !triggerCondition.getName().equals("")) this.setValueAt(new JButton(triggerCondition.getName()),i,3);
		}
	}

	public void setOverlayTableListener(OverlayTableListener listener) {
			this.listener = listener;
	}

	/**
	 * With no selection getSelectedRow returns -1 and elementAt throws, so a row must be selected.
	 */
	protected Overlay getSelectedOverlay() {
		return (Overlay) overlays.elementAt(this.getSelectedRow());
	}

	/**
	 * The new overlay is last in both the vector and the table, at index size - 1, and is added
	 * with edit and visibility both on.
	 */
	public void addOverlay (Overlay ov) {
		overlays.addElement(ov);
		this.addRow (ov,true);
		this.setRowSelectionInterval(overlays.size() - 1,
		overlays.size() - 1);
	}

	public void addRow (Overlay ov, boolean selected) {
		// Each row gets its own JButton object as the cell value; the renderer and editor copy its
		// text and name.
		JButton triggerButton = new JButton("Trigger Conditions");
		// Order matches columnNames: title, edit flag, visibility flag, trigger button.
		Object[] object = {ov.getTitle(),
				new RendererBoolean(selected),
				new Boolean(selected),
				triggerButton};

		this.addRow (object);
	}

	private void addRow(Object[] ob) {
		((OverlayTableModel)this.getModel()).addRow(ob);
		// Every row except the new last one has its edit flag cleared, so at most the added row
		// stays marked; with 3 rows, rows 0 and 1 become false and row 2 keeps its given value.
		if (getRowCount() > 0) {
					for (int i = 0; i < getRowCount() - 1; i++) {
								setValueAt(new RendererBoolean(false),i,1);
					}

		}
	}

	/**
	 * The count is taken before the loop and row 0 is removed each time, since indices shift after
	 * every removal.
	 */
	private void removeAllRows() {
		lastTextRow = -1;
		OverlayTableModel model = (OverlayTableModel) this.getModel();

		int rows = this.getRowCount();

		if (rows > 0) {
			for (int i = 0; i < rows; i++) {
				model.removeRow(0);
			}
		}
	}

	public void deselectAllEditButtons() {
		if (getRowCount() > 0) {
					for (int i = 0; i < getRowCount(); i++) {
								setValueAt(new RendererBoolean(false),i,1);
					}

		}

		this.repaint();
	}

	public void deselectAllVisibilityCheckBoxes() {
		if (getRowCount() > 0) {
			for (int i = 0; i < getRowCount(); i++) {
				setValueAt(new Boolean(false),i,2);
			}

		}
		this.repaint();
	}

	/**
	 * Searches the vector, not the table, and returns the first title match or -1; callers use the
	 * result as a row index, relying on rows matching vector order.
	 */
	public int getOverlayIndex(String name) {
		int index = -1;
		for (int i = 0;i < overlays.size();i++) {
			if (((Overlay) overlays.elementAt(i)).getTitle().equals(name)) {
				index = i;
				break;
			}
		}

		return index;
	}

	public String getOverlayName(int row) {
		String overlayName = "";
		if (row != -1) overlayName = (String) getValueAt(row, 0);
		return overlayName;
	}

	public String getButtonName(int index) {
		String name = "";
		// Returns the button's component name, not its visible text.
		if (index != -1) name = ((JButton) this.getValueAt(index, 3)).getName();
		return name;
	}

	public void updateVisibility(String name, boolean newState) {
		int rowIndex = getOverlayIndex(name);
		if (rowIndex != -1) {
			setValueAt(new Boolean(newState), rowIndex, 2);
			this.repaint();
		}
	}

	/**
	 * Makes index the only row marked for editing, selects it and sets it visible; index -1 only
	 * clears every edit flag.
	 */
	public void updateEditButton(int index) {
		this.deselectAllEditButtons();
		if ((getRowCount() > 0) && (index != -1)) {
			this.setValueAt(new RendererBoolean(true), index, 1);
			this.setRowSelectionInterval(index, index);
			this.setValueAt(new Boolean(true), index, 2);
		}

		this.repaint();
	}

	/**
	 * Index of the first row whose edit flag is set, or -1; this is the edit row, not the table's
	 * selected row.
	 */
	public int getSelectedOverlayIndex() {
		int index = -1;

		int rowCount = this.getRowCount();

		if (rowCount > 0) {
			for (int i = 0; i < rowCount; i++) {
				boolean selected = ((RendererBoolean) getValueAt(i, 1)).booleanValue();
				if (selected) {
					index = i;
					break;
				}
			}
		}

		return index;
	}

	/**
	 * Removes only the table row; the overlay vector is left unchanged here.
	 */
	public void deleteSelectedRow() {
		((OverlayTableModel) this.getModel()).removeRow(this.getSelectedRow());
		lastTextRow = -1;
	}

	public void updateTableVisibility(Overlay ov) {
		int index = getOverlayIndex(ov.getTitle());
		if (index != -1) {
			setValueAt(new Boolean(ov.isVisible()), index, 2);
		}
	}

	/**
	 * Cells holding JButton use ButtonRenderer and cells holding RendererBoolean use
	 * RadioButtonRenderer; Boolean and String cells fall back to JTable's built-in renderers.
	 */
	private void setUpRenderers() {
		// The class is loaded on first use and cached in a static field that the editor setup
		// reuses.
		this.setDefaultRenderer((jButtonClass == null ?
				(jButtonClass = classForName("javax.swing.JButton")) :
				jButtonClass), new ButtonRenderer(this));
		this.setDefaultRenderer((rendererBooleanClass == null ?
				(rendererBooleanClass = classForName("org.seldalio.userif.overlay.RendererBoolean")) :
				rendererBooleanClass), new RadioButtonRenderer(this));
	}

	private void setSelectedCell(boolean bool) {
		if (this.getSelectedRow() >= 0)
			setValueAt(new RendererBoolean(bool),this.getSelectedRow(),1);
	}

	/**
	 * Removes any open editor first, so an editor component is not left over a row that is no
	 * longer selected.
	 */
	public void clearSelection() {
		if (getEditorComponent() != null) {
			removeEditor();
		}
		super.clearSelection();;
	}

	/**
	 * Turning the radio on disables the interface edit button, makes this row the sole edit row
	 * and visible, and sets it as the current overlay; turning it off re-enables the interface
	 * button only if no row is still marked.
	 */
	private void setUpRadioButtonEditor() {
			final JRadioButton rb = new JRadioButton();
			rb.setHorizontalAlignment(SwingConstants.CENTER);
			rb.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					listener.changeInterfaceEditButton(false);
					if (rb.isSelected()) {
						updateEditButton(getSelectedRow());
						setSelectedCell(true);
						if (getSelectedRow() >= 0) listener.setCurrentOverlay((Overlay) overlays.elementAt(getSelectedRow()));
					} else {
						checkForEditMode();
					}
				}
			});

			this.setDefaultEditor((rendererBooleanClass == null ?
					(rendererBooleanClass = classForName("org.seldalio.userif.overlay.RendererBoolean")) :
					rendererBooleanClass), new OverlayTableEditor(rb));
	}

	private void checkForEditMode() {
			int index = -1;
			int rowCount = this.getRowCount();
			if (rowCount > 0) {
				for (int i = 0; i < rowCount; i++) {
					boolean selected = ((RendererBoolean) getValueAt(i, 1)).booleanValue();

					if (selected) {
						index = i;
						break;
					}
				}
			}

			if (index == -1) listener.changeInterfaceEditButton(true);
	}

		/**
		 * Toggling a visibility box reports the selected row's overlay and its new state to the
		 * listener.
		 */
		private void setUpCheckBoxEditor() {
			final JCheckBox cb = new JCheckBox();
			cb.setHorizontalAlignment(SwingConstants.CENTER);
			cb.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					listener.updateOverlayVis((Overlay) overlays.elementAt(getSelectedRow()), cb.isSelected());
				}
			});

			this.setDefaultEditor((booleanClass == null ?
					(booleanClass = classForName("java.lang.Boolean")) :
					booleanClass), new OverlayTableEditor(cb));
		}

		/**
		 * Registered for Object, so String title cells use this text field through class lookup up
		 * the hierarchy.
		 */
		private void setUpTextFieldEditor() {
			final JTextField textField = new JTextField();
			textField.addMouseListener(new MouseListener() {
				public void mouseClicked(MouseEvent e) {
				}

				public void mouseEntered(MouseEvent e) {
				}

				public void mouseExited(MouseEvent e) {
				}

				// A double press records the row and the title before editing, which arms
				// checkTitleChange.
				public void mousePressed(MouseEvent e) {
					if (e.getClickCount() == 2) {
						lastTextRow = getSelectedRow();
						oldTitle = textField.getText();
					}
				}

				public void mouseReleased(MouseEvent e) {
				}
			});
			// Enter commits the rename at once when the text differs from the recorded title.
			textField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!textField.getText().equals(oldTitle)) {
						changeOverlayName(getSelectedRow(), textField.getText());
					}
				}
			});

			this.setDefaultEditor((objectClass == null ?
					(objectClass = classForName("java.lang.Object")) :
					objectClass), new OverlayTableEditor(textField));
		}

		/**
		 * Exact, case-sensitive comparison against every overlay title.
		 */
		private boolean nameExists(String name) {
			for (int i=0; i<overlays.size();i++) {
				if (name.equals(((Overlay)overlays.elementAt(i)).getTitle())) return true;
			}
			return false;
		}

	/**
	 * With titles "A" and "B", renaming row 1 from "B" to "A" shows the error dialog and restores
	 * "B"; a unique title renames the overlay, notifies the listener and advances oldTitle, so
	 * committing the same text again does nothing, and lastTextRow is reset in both cases.
	 */
	private void changeOverlayName(int row, String newTitle) {
			if (!newTitle.equals(oldTitle)) {
				if (nameExists(newTitle)) {
					JOptionPane.showMessageDialog(null,"An overlay titled '" + newTitle + "' already exists","Duplicate Title",JOptionPane.ERROR_MESSAGE);
					setSelectedText(row,oldTitle);
				} else {
					((Overlay) overlays.elementAt(row)).setTitle(newTitle);
					listener.overlayTitleChanged((Overlay) overlays.elementAt(row));

					oldTitle = newTitle;
				}
			}
			lastTextRow = -1;
	}

	public void checkTitleChange() {
			if (lastTextRow >= 0) this.changeOverlayName(lastTextRow,this.getTitleText(lastTextRow));
	}


	/**
	 * One shared button serves every row; a click ends editing through ButtonEditor and asks the
	 * listener to set up trigger conditions for the selected row's overlay.
	 */
	private void setUpButtonEditor() {
		final JButton button = new JButton("Trigger Conditions");
		button.setBackground(Color.white);
		button.setBorderPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));
		ButtonEditor buttonEditor = new ButtonEditor(this, button);
		this.setDefaultEditor((jButtonClass == null ?
				(jButtonClass = classForName("javax.swing.JButton")) :
				jButtonClass), buttonEditor);

		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				listener.setUpTriggerCondition((Overlay) overlays.elementAt(getSelectedRow()));
			}
		});
	}

	//--- Renderers and custom editors for buttons, radio buttons and text fields
	static Class jButtonClass;
	static Class rendererBooleanClass;
	static Class booleanClass;
	static Class objectClass;

	/**
	 * One component is reused for every cell and reconfigured on each call; a null value shows as
	 * unselected.
	 */
	static class RadioButtonRenderer extends JRadioButton implements
			TableCellRenderer {
			private final OverlayTable overlayTable;

		RadioButtonRenderer(OverlayTable overlayTable) {
			this.overlayTable = overlayTable;
		}

		public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {
				if (isSelected) {
					setForeground(table.getSelectionForeground());
					super.setBackground(table.getSelectionBackground());
				}
				else {
					setForeground(table.getForeground());
					setBackground(table.getBackground());
				}
				setSelected((value != null && ((RendererBoolean)value).booleanValue()));
				setHorizontalAlignment(SwingConstants.CENTER);

				return this;
			}
	}

	/**
	 * The JCheckBox only satisfies DefaultCellEditor's constructor and is replaced by the given
	 * button; editing starts on one click.
	 */
	static class ButtonEditor extends DefaultCellEditor {
		JButton button;
		private final OverlayTable overlayTable;

		public ButtonEditor(OverlayTable overlayTable,JButton b) {
			super(new JCheckBox());
			this.overlayTable = overlayTable;
			button = null;
			editorComponent = b;
			setClickCountToStart(1);
			b.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
				}
			});
		}

		protected void fireEditingStopped() {
			super.fireEditingStopped();
		}

		/**
		 * Returns the cell's own JButton, so committing writes the same object back.
		 */
		public Object getCellEditorValue() {
			return button;
		}

		/**
		 * Copies text and name from the row's button onto the shared editor button so it looks
		 * like that row.
		 */
		public Component getTableCellEditorComponent(JTable table,
		Object value,
		boolean isSelected,
		int row,
		int column) {
			( (JButton) editorComponent).setText( ( (JButton) value).getText());
			( (JButton) editorComponent).setName( ( (JButton) value).getName());
			this.button = (JButton) value;

			return editorComponent;
		}
	}

	static class ButtonRenderer extends JButton implements
			TableCellRenderer {
			private final OverlayTable overlayTable;

		ButtonRenderer(OverlayTable overlayTable) {
			this.overlayTable = overlayTable;
		}

		/**
		 * Copies background, text and name from each cell's JButton onto this one reused button.
		 */
		public Component getTableCellRendererComponent(JTable table, Object button, boolean isSelected, boolean hasFocus, int row, int column) {
				setBackground(((JButton)button).getBackground());
				setText(((JButton)button).getText());
				setName(((JButton)button).getName());

				return this;
			}
	}

	/**
	 * Turns the checked exception into an Error so callers need not declare it.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static class OverlayTableModel extends DefaultTableModel {
			private final OverlayTable overlayTable;

			public OverlayTableModel(OverlayTable overlayTable, Object[] columnNames, int numRows) {
				super(columnNames, numRows);
				this.overlayTable = overlayTable;
			}

			//override default table model method to return correct column class for renderers and editors
			public Class getColumnClass(int c) {
				return getValueAt(0, c).getClass();
			}
		}
}
