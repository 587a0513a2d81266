/*
 * Wizard page for adding, editing and deleting the action methods held in the shared
 * SimulationModel. The upper form (file-method checkbox, action name, method name) is used both
 * for new entries and for changing an existing one. Selecting a name in the lower list loads that
 * method into the form and switches to update mode. The status field and methodBeingUpdated record
 * which mode the form is in. After each successful add or update, the form is reset and the list
 * is reloaded from the model.
 */
package org.seldalio.tools.wiz;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MethodPanel extends WizardPanel implements ListSelectionListener
{
  /**
   * Mode constants kept in status; they decide whether the Delete button deletes the selected
   * method or only clears the form.
   */
  protected final static int ADDING_METHOD = 0;
  protected final static int UPDATING_METHOD = 1;
  
  protected int status = ADDING_METHOD;
  /**
   * Name under which the loaded method is stored in the model; passed as the key to
   * updateActionMethod so a method can be renamed. It is null while adding.
   */
  protected String methodBeingUpdated = null;
  
  JPanel addActionMethodPanel = new JPanel(), 
  editActionMethodPanel = new JPanel();
  JLabel fileActionLabel = new JLabel("File action"), 
  methodNameLabel = new JLabel("Method name"), 
  actionNameLabel = new JLabel("Action name");
  JCheckBox fileMethodCB = new JCheckBox("");
  JTextField methodNameTF = new JTextField(10), 
  actionNameTF = new JTextField(10);
  JPanel addMethodBtnPanel = new JPanel();
  JButton addMethodBtn = new JButton("Add"), 
  updateMethodBtn = new JButton("Update"), clearMethodBtn = new JButton("Delete");
  JScrollPane scroller = new JScrollPane();
  
  /**
   * Holds the String array from getActionMethodList, so selected values are cast back to String.
   */
  JList existingMethodsList = new JList();
  
  
  /**
   * Starts with a fresh model of its own; ModelClassWizard swaps in the shared one through
   * setSimulationModel.
   */
  public MethodPanel()
  {
    this(new SimulationModel());
  }
  
  public MethodPanel(SimulationModel model)
  {
    createInterface();
    setSimulationModel(model);
    setToolTips();
    
    // Flags the page so ModelClassWizard skips it whenever the model does not extend MainSimClass.
    setMainSimClassSpecific(true);
    
    setName("Action methods");
    setHelpPage("documents/tools/wiz/actionMethod/index.htm");
    setMainSimClassSpecific(true);

    setVisible(true);
  }

  protected void createInterface()
  {
    // The two titled panels are stacked in one column, with the add/edit form above the list of
    // existing methods.
    setLayout(new GridBagLayout());

    addActionMethodPanel.setLayout(new GridBagLayout());
    editActionMethodPanel.setLayout(new GridBagLayout());
    addMethodBtnPanel.setLayout(new GridBagLayout());

    addActionMethodPanel.setBorder(new TitledBorder("Add Action Method"));
    editActionMethodPanel.setBorder(new TitledBorder("Edit Action Method"));
    
    // First add the panels to the frame
    addtogrid(this, addActionMethodPanel, 0, 0, 1, 1, 100, 100);
    addtogrid(this, editActionMethodPanel, 0, 1, 1, 1, 100, 100);
    
    // Now add all the other components
    // To the Add Action Method panel
    addtogrid(addActionMethodPanel, fileActionLabel, 0, 0, 1, 1, 0, 100);
    addtogrid(addActionMethodPanel, fileMethodCB, 1, 0, 1, 1, 0, 0);

    addtogrid(addActionMethodPanel, actionNameLabel, 0, 1, 1, 1, 0, 100);
    addtogrid(addActionMethodPanel, actionNameTF, 1, 1, 2, 1, 0, 100);
    
    addtogrid(addActionMethodPanel, methodNameLabel, 0, 2, 1, 1, 0, 100);
    addtogrid(addActionMethodPanel, methodNameTF, 1, 2, 2, 1, 0, 100);
    addtogrid(addActionMethodPanel, addMethodBtnPanel, 1, 3, 2, 1, 0, 100);

    addtogrid(addMethodBtnPanel, addMethodBtn, 0, 0, 1, 1, 0, 100);
    addtogrid(addMethodBtnPanel, updateMethodBtn, 1, 0, 1, 1, 0, 100);
    addtogrid(addMethodBtnPanel, clearMethodBtn, 2, 0, 1, 1, 0, 100);

    
    // To the Edit Action Method panel
    addtogrid(editActionMethodPanel, scroller, 0, 0, 1, 2, 100, 100);
    
    // The list is placed in the viewport directly, and a vertical scrollbar is always shown even
    // when the list is short.
    scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    scroller.setOpaque(true);
    scroller.setSize(150,100);
    scroller.getViewport().add(existingMethodsList);
    
    // Initialise components
    fileMethodCB.setSelected(false);

    // Now activate the listeners
    existingMethodsList.addListSelectionListener(this);
    
    // One listener, this panel, serves all three buttons; actionPerformed tells them apart by
    // event source.
    addMethodBtn.addActionListener(this);
    updateMethodBtn.addActionListener(this);
    clearMethodBtn.addActionListener(this);
  }
  
  protected void setToolTips()
  {
    fileActionLabel.setToolTipText("Register method as a file method");
    fileMethodCB.setToolTipText("Register method as a file method");
    methodNameLabel.setToolTipText("The name of the method in the class");
    methodNameTF.setToolTipText("The name of the method in the class");
    actionNameLabel.setToolTipText("The name that will be used to describe the action at the user interface");
    actionNameTF.setToolTipText("The name that will be used to describe the action at the user interface");
    addMethodBtn.setToolTipText("Add action method");
    updateMethodBtn.setToolTipText("Update action method");
    clearMethodBtn.setToolTipText("Clear action");
    scroller.setToolTipText("Existing methods");
    existingMethodsList.setToolTipText("Existing methods");
  }
  
  /**
   * Only the adding branch does more than store the mode: it drops methodBeingUpdated. Callers
   * switching to updating must therefore set methodBeingUpdated first, as editSelectedMethod does.
   */
  protected void setStatus(int status)
  {
    this.status = status;
    if (status == UPDATING_METHOD)
    {
      
    }
    else if (status == ADDING_METHOD)
    {
      methodBeingUpdated = null;
    }
  }
  
  /**
   * Update stays disabled on entry until a list selection loads an existing method.
   */
  public void panelEntered()
  {
    updateMethodBtn.setEnabled(false);
  }
  
  /**
   * Leaving the page discards any half-filled form and reloads the names, so the list matches the
   * model when the user comes back.
   */
  public void panelExited()
  {
    clearMethod();
    String[] methodsNames = simulationModel.getActionMethodList();
    existingMethodsList.setListData(methodsNames);
  }
  
  public void simulationModelChanged(SimulationModelChangeEvent smce)
  {
    // The selection listener is detached while the list is rebuilt, so setListData and
    // setSelectedValue do not fire valueChanged and reload the form partway through.
    existingMethodsList.removeListSelectionListener(this);
    
    // The page is editable only when the model's parent class is exactly "MainSimClass"; any other
    // parent disables it.
    if(simulationModel.getParentClass().equals("MainSimClass"))
    {
      this.setAllEnabled(true);
    }
    else
    {
      setAllEnabled(false);
    }
    
    // The current selection is saved because setListData clears it. It is then restored by value
    // without scrolling; a name that is no longer listed leaves nothing selected.
    Object value = existingMethodsList.getSelectedValue();
    String [] methodsNames = simulationModel.getActionMethodList();
    existingMethodsList.setListData(methodsNames);
    if(methodsNames != null)
    {
      if(value != null)
      {
        existingMethodsList.setSelectedValue(value, false);
      }
    }
    
    if(status == UPDATING_METHOD)
    {
      if(simulationModel.hasActionMethod(methodBeingUpdated))
      {
        clearMethod();
      }
    }
    
    existingMethodsList.addListSelectionListener(this);
  }
  
  /**
   * Reads the form and lets the model validate it. A returned warning is shown, but the entry
   * still counts as added. A SpecificationError is shown and the form is left as typed, so the
   * user can correct it.
   */
  protected void addMethod()
  {
    String warningMessage = null;
    String methodName = methodNameTF.getText();
    String actionName = actionNameTF.getText();
    boolean fileMethod = fileMethodCB.isSelected();
    
    try
    {
      warningMessage = simulationModel.addActionMethod(methodName, actionName, fileMethod);
      
      if(warningMessage != null)
      {
        showWarning(warningMessage);
      }
      
      clearMethod();
      
      String[] methodsNames = simulationModel.getActionMethodList();
      existingMethodsList.setListData(methodsNames);
      updateMethodBtn.setEnabled(false);
    }
    catch(SpecificationError error)
    {
      showError(error.getMessage());
    }
  }
  
  /**
   * Same flow as addMethod, except that the old name and the new field values are passed together,
   * so the method name itself can change.
   */
  protected void updateMethod()
  {
    String warningMessage = null;
    String methodName = methodNameTF.getText();
    String actionName = actionNameTF.getText();
    boolean fileMethod = fileMethodCB.isSelected();
    
    try
    {
      warningMessage = simulationModel.updateActionMethod(methodBeingUpdated, methodName, actionName, fileMethod);

      if(warningMessage != null)
      {
        showWarning(warningMessage);
      }
      
      clearMethod();
      
      String[] methodsNames = simulationModel.getActionMethodList();
      existingMethodsList.setListData(methodsNames);
      updateMethodBtn.setEnabled(false);
    }
    catch(SpecificationError error)
    {
      showError(error.getMessage());
    }
  }
  
  /**
   * Resets every field and returns to adding mode, which also clears methodBeingUpdated through
   * setStatus.
   */
  protected void clearMethod()
  {
    methodNameTF.setText("");
    actionNameTF.setText("");
    fileMethodCB.setSelected(false);
    
    setStatus(ADDING_METHOD);
    updateMethodBtn.setEnabled(false);
  }
  
  /**
   * Runs on every selection change. A null selection, for example right after the list is rebuilt,
   * leaves the form untouched. If the model no longer has the name, the panel falls back to adding
   * mode and the fields keep their previous text.
   */
  protected void editSelectedMethod()
  {
    methodBeingUpdated = (String)existingMethodsList.getSelectedValue();
    if(methodBeingUpdated != null)
    {
      try
      {
        ActionMethod method = simulationModel.getActionMethod(methodBeingUpdated);
        methodNameTF.setText(method.getMethodName());
        actionNameTF.setText(method.getActionName());
        fileMethodCB.setSelected(method.isFileMethod());
        
        setStatus(UPDATING_METHOD);
        updateMethodBtn.setEnabled(true);
      }
      catch(NoActionMethodError error)
      {
        methodBeingUpdated = null;
        setStatus(ADDING_METHOD);
        showError(error.getMessage());
      }
    }
    
  }
  
  protected void deleteSelectedMethod()
  {
    // Deletes whatever is selected in the list, which may differ from the method loaded in the
    // form.
    String methodBeingDeleted = (String)existingMethodsList.getSelectedValue();
    if(methodBeingDeleted != null)
    {
      // If the deleted method is the one being edited, the form is cleared first so no update can
      // target a name that is gone. equals also copes with methodBeingUpdated being null.
      if(methodBeingDeleted.equals(methodBeingUpdated))
      {
        clearMethod();
        methodBeingUpdated = null;
        setStatus(ADDING_METHOD);
      }
      
      try
      {
        String warningMessage = simulationModel.deleteActionMethod(methodBeingDeleted);
        
        if(warningMessage != null)
        {
          showWarning(warningMessage);
        }
      }
      catch(NoActionMethodError error)
      {
        showError(error.getMessage());
      }
      catch(SpecificationError specError)
      {
        showError(specError.getMessage());
      }
      
      
    }
    
  }
  
  public void actionPerformed(ActionEvent event)
  {
    Object object = event.getSource();
    
    if(object == addMethodBtn)
    {
      addMethod();
    }
    else if(object == updateMethodBtn)
    {
      updateMethod();
    }
    else if(object == clearMethodBtn)
    {
      // The button labelled Delete deletes only in update mode; in adding mode it just empties the
      // form.
      if(status == UPDATING_METHOD)
      {
        deleteSelectedMethod();
      }
      else
      {
        clearMethod();
      }
      
      
    }
  }
  
  public void valueChanged(ListSelectionEvent e)
  {
    Object object = e.getSource();
    
    if(object == existingMethodsList)
    {
      // Each selection event reloads the form from the model.
      editSelectedMethod();
    }
  }
  
}
