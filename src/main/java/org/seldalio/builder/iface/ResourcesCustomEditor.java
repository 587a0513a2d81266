package org.seldalio.builder.iface;

import java.beans.PropertyEditor;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;

/** Custom editor panel for the methods recording and
 * method group resource keys. */
 
public class ResourcesCustomEditor extends javax.swing.JPanel  implements TableModelListener, SimConst  {
	/** Parent editor */
	private PropertyEditor pe = null;
	
	/** Model access required */
	private ModelAccessInterface ma;

	/** Column names for records */
	private String columnNames[] = {"Resource", "Icon", "Help Text", "Enabled"};

	/**Creates new form ResourcesCustomEditor*/
	public ResourcesCustomEditor(PropertyEditor propEditor, ModelAccessInterface ma, String[][] resources) {
		this.pe = propEditor;
		this.ma = ma;
		
		Object[][] tableData = convertTableTypes(resources);
    	// Set up the form 
		resourceTable.getTableHeader().setReorderingAllowed(false);
		
		// Creat a table model from the 2 Dimensional Arrays.
		resourceTable.setModel(new DefaultTableModel(tableData, columnNames)
    	{
    		// Redefined to ensure the correct column Object types are set up.
			public Class getColumnClass(int c) 
			{ 
				return getValueAt(0, c).getClass(); 
			}
        });
		
	    resourceTable.getModel().addTableModelListener(this);

    	// Set up the form 
    	/*CENTER*/
        setLayout(new java.awt.BorderLayout(0, 0));
        setSize(364,249);
        
        scrollPane.setOpaque(true);

	    
        this.add("Center", scrollPane);
        scrollPane.getViewport().add(resourceTable);
        
        resourceTable.setBounds(0,0,361,0);
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER,5,5));
        /*SOUTH*/
        add("South", buttonPanel);
        
        addResourceButton.setText("Add");
        addResourceButton.setActionCommand("Add");
        
        buttonPanel.add(addResourceButton);
        
        removeResourceButton.setText("Remove");
        removeResourceButton.setActionCommand("Remove");
        
        buttonPanel.add(removeResourceButton);
        
        this.setPreferredSize(this.getSize());
        
        validate();

		SymAction lSymAction = new SymAction();
		addResourceButton.addActionListener(lSymAction);
		removeResourceButton.addActionListener(lSymAction);
	}
	
	/** Check that the object is correct for using in the table. */
	private Object[][] convertTableTypes(String[][] resources) {
		Object[][] returnObjVersion = new Object[resources.length][];
		for (int i=0; i<resources.length; i++) {
			String[] row = resources[i];
			returnObjVersion[i] = new Object[row.length];
			for (int j=0; j<row.length; j++) {
				if (j==3) {
					returnObjVersion[i][j] = new Boolean(resources[i][j]);
				}
				else {
					returnObjVersion[i][j] = resources[i][j] == null ? "" : resources[i][j];
				}
			}
		}
		
		return returnObjVersion;
	}
    
	/** Private method to remove the last resource from the table. */
	private void removeLastResource() {
		DefaultTableModel model = (DefaultTableModel)resourceTable.getModel();
		if (model.getRowCount() > 0 ) {
			model.removeRow(model.getRowCount() -1);
		}
	}
    
	/** Private method to append new resource to the table. */
	private void appendNewResource() {
		DefaultTableModel model = (DefaultTableModel)resourceTable.getModel();
		Object[] newRow = new Object[4];
		for (int i=0; i<newRow.length; i++) {
			if (i==3) {
				newRow[i] = new Boolean(true);
			}
			else {
				newRow[i] = new String();
			}
		}
		
		model.addRow(newRow);
	}
    
	/** Handles change in table. */
	public void tableChanged(TableModelEvent e) {
		// Update the property
		firePropertyChange();
	}
    
	/** Fires update of property based on changes in the contents of the table. */
	private void firePropertyChange() {
		DefaultTableModel model = (DefaultTableModel)resourceTable.getModel();
		java.util.Vector dataVector = model.getDataVector();
		String[][] value = new String[model.getRowCount()][model.getColumnCount()];
		for (int i=0; i<model.getRowCount(); i++) {
			for (int j=0; j<model.getColumnCount(); j++) {
				if (j==3) {
					Boolean enableValue = (Boolean)((Vector)dataVector.elementAt(i)).elementAt(j);
					value[i][j] = enableValue.toString();
				}
				else {
					value[i][j] = (String)((Vector)dataVector.elementAt(i)).elementAt(j);
				}
			}
		}
		pe.setValue(value);
		((java.beans.PropertyEditorSupport)pe).firePropertyChange();
	} 
	
	JScrollPane scrollPane = new JScrollPane();
	JTable resourceTable = new JTable();
	JPanel buttonPanel = new JPanel ();
	JButton addResourceButton	= new javax.swing.JButton();
	JButton removeResourceButton	= new javax.swing.JButton();
	
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == addResourceButton) {
				addResourceButton_actionPerformed(event);
			}
			else if (object == removeResourceButton) {
				removeResourceButton_actionPerformed(event);
			}
		}
	}

	void addResourceButton_actionPerformed(java.awt.event.ActionEvent event) {
		// add a new resource.
		appendNewResource();
	}

	void removeResourceButton_actionPerformed(java.awt.event.ActionEvent event) {
		// remove the last resource.
		removeLastResource();
	}
}
