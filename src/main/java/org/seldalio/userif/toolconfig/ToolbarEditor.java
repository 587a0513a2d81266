package org.seldalio.userif.toolconfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.GridBagHelper;
import org.seldalio.userif.Hideable;

/**
 * A class for editing the user toolbars.
 *
 */
public class ToolbarEditor extends JPanel implements ConfigEditorInterface {
  private static String EDITOR_NAME = "Toolbars";

  /**
   * The sides at which a toolbar can be located.
   */
  private String[] posns = {"North", "South", "East", "West"};
   
    private JPanel panel;
    private JPanel tbSelect;
    private JPanel tbLocn;
    private JPanel tbEntries;
    private JPanel tbVis;
    private ButtonGroup bg;
    private JRadioButton rb;
    private JRadioButton[] locnButtons;
    private JRadioButton[] editorButtons;
    private JCheckBox tbVisibility;

    private ConfigEditorInterface[] editors = new ConfigEditorInterface[numEditors];
    private ConfigEditorInterface activeEditor;
    /**
     * This variable should be changed to match the number of toolbars that
     * can be edited
     */
    private static int numEditors = 4;
    private static int defaultEditor = 0;
    
    public ToolbarEditor() {  
	editors[0] = FileToolbarEditor.instance();
	editors[1] = EditToolbarEditor.instance();
	editors[2] = DrawingToolbarEditor.instance();
	editors[3] = ObjectToolbarEditor.instance();
	
      setLayout(new BorderLayout());
      panel = new JPanel();
		panel.setPreferredSize(new Dimension(500, 250));
      panel.setLayout(new GridBagLayout()); 
      
      // Create panel for selection of active editors
      editorButtons = new JRadioButton[editors.length];
      
      tbSelect = new JPanel();
      // Lay out the editor buttons in a single column
      tbSelect.setLayout(new GridLayout(editors.length,1));
      tbSelect.setBorder(new TitledBorder("Toolbars"));
      
      // Create button group and display
      bg  = new ButtonGroup();
      EditorSelectionListener editorListener = new EditorSelectionListener();
      for (int i =0; i < editors.length;i++) {
				bg.add(editorButtons[i] = new JRadioButton(editors[i].getEditorName(), i == defaultEditor));
				tbSelect.add(editorButtons[i]);
				editorButtons[i].addItemListener(editorListener);
      }      	 
      GridBagHelper.addComponent(this.panel,
				 this.tbSelect,
				 0, 0, 1, 1, 
				 10.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST);
	    
      // Create panel for showing visibility of active toolbar
      tbVis = new JPanel();
      tbVis.setBorder(new TitledBorder("Visible?"));
      tbVisibility = new JCheckBox("On");
      tbVisibility.addItemListener(new VisChangeListener());
      tbVis.add(tbVisibility);
      GridBagHelper.addComponent(this.panel,
				 this.tbVis,
				 1, 0, 1, 1, 
				 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.NORTH);

      // Create panel for selection of active toolbar location

      locnButtons = new JRadioButton[posns.length];

      tbLocn = new JPanel();
      // Lay out the location buttons in a single row
      tbLocn.setLayout(new GridLayout(1,posns.length));
      tbLocn.setBorder(new TitledBorder("Toolbar Location"));
      
      // Create button group and display
       bg  = new ButtonGroup();
      PosnChangeListener locnListener = new PosnChangeListener();
      for (int i =0; i < posns.length;i++) {
				bg.add(locnButtons[i] = new JRadioButton(posns[i].substring(0,1), i == 0));
				tbLocn.add(locnButtons[i]);
				locnButtons[i].addItemListener(locnListener);
      }      	 
       GridBagHelper.addComponent(this.panel,
				 this.tbLocn,
				 0, 1, 2, 1, 
				 0.0, 0.0, GridBagConstraints.NONE, GridBagConstraints.WEST);

       tbEntries = new JPanel();
		 tbEntries.setBorder(new TitledBorder("Available Toolbar Buttons"));
		 tbEntries.setPreferredSize(new Dimension(350, 250));
		 
       GridBagHelper.addComponent(this.panel,
				 this.tbEntries,
				 2, 0, 1, 3, 
				 90.0, 0.0, GridBagConstraints.VERTICAL, GridBagConstraints.EAST);

		setEditor(editors[defaultEditor]);
		 		 		 
		 this.setBorder(new TitledBorder("User Toolbar Preferences..."));
		 add(panel, BorderLayout.CENTER);
    }

	 /* Translate abbreviated location to full type
	  */	 
	 private String expandLocn(String abbrevn) {		  
		 String result = posns[0];
		 /* Search for full version of location */
		 for (int i =0;i<posns.length;i++) {
			 if (posns[i].startsWith(abbrevn)) {
				 result = posns[i];
				 break;
			 }
		 }	
		 return result;
	 } 

	 private void setEditorLocation() {
		 if (activeEditor instanceof LocationEditor) {
       		 String locn = ((LocationEditor) activeEditor).getLocn();
       		 for (int i = 0; i < this.locnButtons.length; i++) {
		       if (locn.equals(expandLocn(locnButtons[i].getText()))) {
				 	locnButtons[i].setSelected(true);
			        break;
			  }
       		 }
		 }
	 }

	 private void setEditorVisibility() {
		 if (activeEditor instanceof Hideable) 
		       tbVisibility.setSelected(((Hideable) activeEditor).getIsVisible());
	 }

	 private void setEditor(ConfigEditorInterface editor) {
      	 tbEntries.removeAll();
      	 activeEditor = editor;
		 if (activeEditor instanceof JPanel) {
			tbEntries.add((JPanel)activeEditor);
			tbEntries.invalidate();
		 }
		 
		 setEditorLocation();
		 setEditorVisibility();
		 
		 validate();
		 repaint();
	 }
	 
/**
 * A private inner class for switching the active editor on selection changes. 
 */     
    private class EditorSelectionListener implements ItemListener {
	public void itemStateChanged(ItemEvent ie) {
	    if (((JRadioButton)ie.getSource()).isSelected()) {
		for (int i = 0; i < editors.length; i++) {
		    if (editors[i].getEditorName().equals(((JRadioButton)ie.getSource()).getText())) {
								setEditor(activeEditor = editors[i]);
			break;
		    }
		}
	    }
	}
    }

/**
 * A private listener class for switching active toolbar locations
 */
    private class PosnChangeListener implements ItemListener {
      public void itemStateChanged(ItemEvent ie) {
	if (((JRadioButton)ie.getSource()).isSelected()) {
	  if (activeEditor instanceof LocationEditor) {
			String newLocn = expandLocn(((JRadioButton)ie.getSource()).getText());
	    if (!((LocationEditor) activeEditor).getLocn().equals(newLocn))
	      ((LocationEditor) activeEditor).setLocn(newLocn);
	  }
	}
      }  
    }

    /**
     * A private listener for changing visibility of the active toolbar 
     */
	private class VisChangeListener implements ItemListener {
      public void itemStateChanged(ItemEvent ie) {
	if (activeEditor instanceof Hideable) {
	  ((Hideable) activeEditor).setIsVisible(((JCheckBox) ie.getSource()).isSelected());
	
	}
      }
    }
/**
 * This method implements the required method of the same name in ConfigEditorInterface 
 */
    public void applyChanges() {
	for (int i = 0; i < editors.length; i++) {
	    editors[i].applyChanges();
	}
    }

/**
 * This method implements the required method of the same name in ConfigEditorInterface 
 */
  public void cancelChanges() {
    for (int i = 0; i < editors.length; i++) {
		 editors[i].cancelChanges();
    }
	 setEditor(activeEditor);
  }

/**
 * This method implements the required method of the same name in ConfigEditorInterface 
 */
    public void addPreferenceChangeListener(PreferenceChangeListener item) {
      for (int i = 0; i < editors.length; i++) {
		  editors[i].addPreferenceChangeListener(item);
	  }  
    }              

/**
 * This method implements the required method of the same name in ConfigEditorInterface 
 */
    public void removePreferenceChangeListener(PreferenceChangeListener item) {
       try {
			for (int i = 0; i < editors.length; i++) {
				editors[i].removePreferenceChangeListener(item);
		 	}  
	    }
	    catch (Exception e) {
	      ErrorHandler.reportError("Failed to remove preferences Listener",this);
	    }
    }      

/**
 * This method implements the required method of the same name in ConfigEditorInterface 
 */
    public String getEditorName() {
	return EDITOR_NAME;
    }
}
