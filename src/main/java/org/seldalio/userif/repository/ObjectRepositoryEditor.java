package org.seldalio.userif.repository;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.seldalio.system.ErrorHandler;

/**
 * A frame for editing the object info stores of either the visualisation or the model repository.
 * Edits and deletions are held locally until applied, saved or cancelled.
 */
public class ObjectRepositoryEditor extends JFrame implements ActionListener
{
	/**
	 * Keys for selectRepository. Any value other than VISUALISATION selects the model repository.
	 */
	public static final int VISUALISATION = 0;
	public static final int MODEL = 1;
	public static final String VISUALISATION_TITLE = "Visualisation object repository editor";
	public static final String MODEL_TITLE = "Model object repository editor";

	Repository objectRepository = ObjectRepository.getRepository();
	Repository modelRepository = ModelRepository.getRepository();
	/**
	 * The editor starts on the visualisation repository, which matches the preselected radio item
	 * and the final title.
	 */
	Repository repository = objectRepository;

	// All objects that have been altered
	private Hashtable localInfo = new Hashtable();

	// The ObjectInfoStore associated with the object currently selected in the combo
	// box at the top of the frame
	private ObjectInfoStore currentInfo;

	// Objects marked for deletion since the last apply
	private Vector deleteVec = new Vector(5);

	// Should we confirm the deletion of an object
	private boolean confirmDelete = true;

	// Should we confirm the action of the apply button
	private boolean confirmApply = true;

	// Boolean used to override button enable calls
	private boolean overrideButtonEnable = false;

	/**
	 * Open the editor on its own
	 */
	public static void main(String[] args)
	{
		ObjectRepositoryEditor ed = new ObjectRepositoryEditor();
		ed.setVisible(true);
	}

		JPanel selectPanel = new JPanel();
		JComboBox currentObjectCombo = new JComboBox();
		JPanel buttonPanel = new JPanel();
		JButton deleteButton = new JButton();
		JButton newButton = new JButton();
	    JPanel actionPanel = new JPanel();
		JButton okButton = new JButton();
		JButton cancelButton = new JButton();
		JButton applyButton = new JButton();
		JButton saveButton = new JButton();
		TitledBorder selectTitle;
		TitledBorder titledBorder1;
		JTabbedPane editTabs = new JTabbedPane();
		MenuPropertyPanel menuPropertyEditor = new MenuPropertyPanel();
		ModelPropertyPanel ModelPropertyInterfaceEditor = new ModelPropertyPanel();
		DeployListPanel deployListEditor = new DeployListPanel();
	    JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu();
		JMenuItem applyMI = new JMenuItem();
		JMenuItem cancelMI = new JMenuItem();
		JMenuItem saveMI = new JMenuItem();
		JSeparator JSeparator1 = new JSeparator();
		JMenuItem exitMI = new JMenuItem();
		JMenu viewMenu = new JMenu();
		JRadioButtonMenuItem	visualisationRBM	= new JRadioButtonMenuItem();
		JRadioButtonMenuItem	modelRBM	= new JRadioButtonMenuItem();

	public ObjectRepositoryEditor()
	{
		super("Interface object info editor");

		setJMenuBar(menuBar);
	    // With a null layout, every panel is placed by the setBounds calls below.
	    getContentPane().setLayout(null);
		setSize(512,538);
	    setVisible(false);

		// Set up the selection panel holding the currentObjectCombo
	    selectTitle = new TitledBorder("Edit properties");
	    selectPanel.setBorder(selectTitle);
		selectPanel.setLayout(new GridLayout(2,1,3,3));
		getContentPane().add(selectPanel);
		selectPanel.setBounds(0,12,492,96);
		currentObjectCombo.setToolTipText("Select an object to edit or delete");
		selectPanel.add(currentObjectCombo);

		// Set up the button panel
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		selectPanel.add(buttonPanel);

		// The delete button
		deleteButton.setText("Delete");
		deleteButton.setActionCommand("Delete");
		deleteButton.setToolTipText("Delete the current object from the system");
		deleteButton.setMnemonic((int)'D');
		buttonPanel.add(deleteButton);

		// the new button
		newButton.setText("New...");
		newButton.setActionCommand("Delete");
		newButton.setToolTipText("Add a new component to the system");
		newButton.setMnemonic((int)'N');
		buttonPanel.add(newButton);

		// the actionPanel contains all the buttons to commit changes etc
		editTabs.setBounds(0,108,492,320);

		actionPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		getContentPane().add(actionPanel);
		actionPanel.setBounds(84,432,312,36);

		// The ok button
		okButton.setText("Ok");
		okButton.setActionCommand("Ok");
		okButton.setToolTipText("Save all changes and exit");
		okButton.setMnemonic((int)'O');
		actionPanel.add(okButton);

		// The cancel button
		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		cancelButton.setToolTipText("Cancel all changes made so far");
		cancelButton.setMnemonic((int)'C');
		// Cancel, apply and save stay disabled until a change is made.
		cancelButton.setEnabled(false);
		actionPanel.add(cancelButton);

		// The apply button
		applyButton.setText("Apply");
		applyButton.setActionCommand("Apply");
		applyButton.setToolTipText("Apply all changes on exit");
		applyButton.setMnemonic((int)'A');
		applyButton.setEnabled(false);
		actionPanel.add(applyButton);

		// The save button
		saveButton.setText("Save");
		saveButton.setActionCommand("Save");
		saveButton.setToolTipText("Apply changes and save");
		saveButton.setMnemonic((int)'S');
		saveButton.setEnabled(false);
		actionPanel.add(saveButton);

		// Set up the edit panels
		titledBorder1 = new TitledBorder("Select class:");
		editTabs.setBorder(selectTitle);
		getContentPane().add(editTabs);
		menuPropertyEditor.setLayout(null);
		editTabs.add(menuPropertyEditor);
		menuPropertyEditor.setBounds(7,44,477,268);
		menuPropertyEditor.setVisible(false);
		ModelPropertyInterfaceEditor.setLayout(null);
		editTabs.add(ModelPropertyInterfaceEditor);
		ModelPropertyInterfaceEditor.setBounds(7,44,477,268);
		ModelPropertyInterfaceEditor.setVisible(false);
		deployListEditor.setLayout(null);
		editTabs.add(deployListEditor);
		deployListEditor.setBounds(7,44,477,268);
		deployListEditor.setVisible(false);

		// set alignments and zero location
		editTabs.setSelectedIndex(0);
		editTabs.setSelectedComponent(menuPropertyEditor);

		// set titles for the editors
		editTabs.setTitleAt(0,"Menu Properties");
		editTabs.setTitleAt(1,"Model Properties");
		editTabs.setTitleAt(2,"DeploymentProperties");

		// The File menu
		fileMenu.setText("File");
		fileMenu.setActionCommand("File");
		fileMenu.setMnemonic((int)'F');
		menuBar.add(fileMenu);

		// Apply menu item
		applyMI.setEnabled(false);
		applyMI.setText("Apply");
		applyMI.setActionCommand("Apply");
		applyMI.setMnemonic((int)'A');
		fileMenu.add(applyMI);

		// Cancel menu item
		cancelMI.setEnabled(false);
		cancelMI.setText("Cancel changes");
		cancelMI.setActionCommand("Cancel changes");
		cancelMI.setMnemonic((int)'C');
		fileMenu.add(cancelMI);

		// Save MI
		saveMI.setEnabled(false);
		saveMI.setText("Save");
		saveMI.setActionCommand("Save");
		saveMI.setMnemonic((int)'S');
		fileMenu.add(saveMI);

		// Separator
		fileMenu.add(JSeparator1);

		// Exit MI
		exitMI.setText("Exit");
		exitMI.setActionCommand("Exit");
		exitMI.setMnemonic((int)'X');
		fileMenu.add(exitMI);

		// View menu
		viewMenu.setText("View");
		viewMenu.setActionCommand("View");
		viewMenu.setMnemonic((int)'V');
		menuBar.add(viewMenu);

		// View visualisation
		visualisationRBM.setText("Visualisation objects");
		visualisationRBM.setSelected(true);
		visualisationRBM.setMnemonic((int) 'V');
		viewMenu.add(visualisationRBM);

		// view model
		modelRBM.setText("Model objects");
		modelRBM.setMnemonic((int) 'M');
		viewMenu.add(modelRBM);

		// This title is replaced by VISUALISATION_TITLE at the end of the constructor.
		setTitle("A simple interface");

		// set the internal parents of the interfaaces
		menuPropertyEditor.setParent(this);
		ModelPropertyInterfaceEditor.setParent(this);
		deployListEditor.setParent(this);

		// Runs after the panels are given their parent. It also attaches the combo listener.
		initialiseCurrentObjectCombo();

		// Button listeners
		deleteButton.addActionListener(this);
		newButton.addActionListener(this);

		// Add listeners
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		cancelMI.addActionListener(this);
		applyButton.addActionListener(this);
		applyMI.addActionListener(this);
		saveButton.addActionListener(this);
		saveMI.addActionListener(this);
		exitMI.addActionListener(this);

		// Listeners for views
		ButtonGroup group = new ButtonGroup();
		group.add(visualisationRBM);
		group.add(modelRBM);
		visualisationRBM.addActionListener(this);
		modelRBM.addActionListener(this);

		// Set title according to repository
		setTitle(VISUALISATION_TITLE);
	}

	/**
	 * Set up the current menu by retreiving all the class names from
	 * the current repository's tables.
	 */
	private void initialiseCurrentObjectCombo()
	{
		// Remove the current list
		currentObjectCombo.removeActionListener(this);

		// The count is taken once because it shrinks as items are removed. Removing index 0 that
		// many times empties the combo, for example 4 items means 4 removals.
		int itemCount = currentObjectCombo.getItemCount();

		for(int i = 0; i < itemCount; i++)
		{
			currentObjectCombo.removeItemAt(0);
		}

		// Retrieve class names
		String[] classNames = repository.getClassNames();

		// The sort runs before the prompt is inserted, so the prompt stays at index 0 above the
		// alphabetical names.
		Arrays.sort(classNames);

		// Add the classes
		for(int i = 0; i < classNames.length; i++)
		{
			currentObjectCombo.addItem(classNames[i]);
		}

		// Set up prompt and first selection
		currentObjectCombo.insertItemAt("-Select an object-",0);
		// The listener is detached at this point, so selecting the prompt does not trigger
		// initialiseEditPanels.
		currentObjectCombo.setSelectedIndex(0);

		// restore action listeners
		currentObjectCombo.addActionListener(this);
	}

	/**
	 * Action performed for GUI component listeners
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Every registered source is a Swing component, so the cast holds for the events wired
		// here.
		Component source = (Component)e.getSource();

		if(source == currentObjectCombo)
		{
			// update panels in feditor
			initialiseEditPanels((String)currentObjectCombo.getSelectedItem());
		}
		else if(source == newButton)
		{
			createNewObject();
		}
		else if(source == deleteButton)
		{
			confirmAndDelete();
		}
		else if(source == okButton)
		{
			confirmExit();
		}
		else if(source == cancelButton || source == cancelMI)
		{
			confirmCancel();
		}
		else if(source == applyButton || source == applyMI)
		{
			confirmAndApply();
		}
		else if(source == saveButton || source == saveMI)
		{
			applyAndSave();
		}
		else if(source == visualisationRBM)
		{
			selectRepository(VISUALISATION);
		}
		else if(source == modelRBM)
		{
			selectRepository(MODEL);
		}
		else if(source == exitMI)
		{
			confirmExit();
		}
		else
		{
			// Any unexpected source is reported rather than ignored.
			ErrorHandler.reportMessage("Action event source "+e.getSource());
		}
	}

	/**
	 * select the indicated repository
	 *
	 */
	private void selectRepository(int repKey)
	{
		// need to decide whether any pending changes should be saved
		if(saveButton.isEnabled())
		{
			// pending changes belong to the repository being left
			String msg;

			if(repKey == VISUALISATION)
			{
				msg = "Do you want to save your changes to the Model repository";
			}
			else
			{
				msg = "Do you want to save your changes to the visualisation repository";
			}

			int confirm = JOptionPane.showConfirmDialog(this,msg,"Save changes?",JOptionPane.YES_NO_CANCEL_OPTION);

			if(confirm == JOptionPane.YES_OPTION)
			{
				// This runs before the repository field is switched below, so the pending changes
				// are committed and saved to the repository being left.
				commitChanges();
				repository.save();
			}
			else if(confirm == JOptionPane.CANCEL_OPTION)
			{
				// Restore the previous selection and then return
				if(repKey == VISUALISATION)
				{
					// Cancel keeps the current repository, so its radio item is reselected. The
					// ButtonGroup then clears the one just clicked.
					modelRBM.setSelected(true);
				}
				else
				{
					visualisationRBM.setSelected(true);
				}

				return;
			}

			else
			{
				// Choosing No, or closing the dialog, discards the pending changes before the
				// switch.
				cancelChanges();
			}
		}
		else
		{
			// Even with nothing pending, deletions and cached stores are reset so nothing carries
			// over to the other repository.
			cancelChanges();
		}

		if(repKey == VISUALISATION)
		{
			// From here on, every commit and save goes to the newly selected repository.
			repository = objectRepository;
			setTitle(VISUALISATION_TITLE);
		}
		else
		{
			repository = modelRepository;
			setTitle(MODEL_TITLE);
		}

		// reintialise panels with new content
		clearPanels();
		initialiseCurrentObjectCombo();
	}

	/**
	 * Retreive (if available) ObjectInfoStore relevent to the specified
	 * class and set the current object
	 */
	private void initialiseEditPanels(String className)
	{
		// the first entry is only the prompt
		if(!className.equals("-Select an object-"))
		{
			// pick up relevent info store for current panels
			// check local store first
			currentInfo = (ObjectInfoStore)localInfo.get(className);

			// if not available get one from the object repository
			if(currentInfo == null)
			{
				// The first time an object is viewed, its store is cached in localInfo. Later
				// edits reach the same instance, and every object viewed since the last commit is
				// sent in the change list.
				localInfo.put(className,currentInfo = repository.getObjectInfo(className));
			}

			initialisePanels();
		}
		else
		{
			clearPanels();
		}
	}

	/**
	 * fill edit panels with current values
	 */
	private void initialisePanels()
	{
		// While this flag is set, setCancelAndApplyEnabled does nothing. Filling the panels
		// therefore neither enables the commit buttons nor marks currentInfo as updated.
		overrideButtonEnable = true;

		menuPropertyEditor.initialise(currentInfo.getMenuProperties());
		ModelPropertyInterfaceEditor.initialise(currentInfo.getModelProperties());
		deployListEditor.initialise(currentInfo.getDeployList());

		overrideButtonEnable = false;
	}

	/**
	 * clear panels
	 */
	private void clearPanels()
	{
		overrideButtonEnable = true;

		menuPropertyEditor.clear();
		ModelPropertyInterfaceEditor.clear();
		deployListEditor.clear();

		overrideButtonEnable = false;
	}

	/**
	 * create a new object by requesting the fully qualified path name of the master class
	 */
	public void createNewObject()
	{
		// retreive new class name
		String newClassName = (String)JOptionPane.showInputDialog(this,"Please provide the full pathname of the main class to be added","Add new object",JOptionPane.QUESTION_MESSAGE,null,null,null);

		// A null result means the input dialog was cancelled.
		if(newClassName != null)
		{
			// check if this class is already in the hash table
			if(!localInfo.containsKey(newClassName) && !repository.contains(newClassName))
			{
				// new item
				currentInfo = createNewInfoStore(newClassName);

				// update user interface
				if(currentInfo != null)
				{
					// update gui
					initialisePanels();
					localInfo.put(newClassName,currentInfo);
					// The new class goes in just after the prompt, not in sorted order. It is
					// stored in localInfo first, so the selection event that follows finds it
					// there instead of asking the repository for a class it does not yet hold.
					currentObjectCombo.insertItemAt(newClassName,1);
					currentObjectCombo.setSelectedIndex(1);
				}
			}
			else
			{
				// inform the user that the object already exists and has been selected
				JOptionPane.showMessageDialog(this,"Existing class has been selected");
				// Selecting the existing name fires the combo listener, which loads that object
				// into the panels.
				currentObjectCombo.setSelectedItem(newClassName);
			}
		}
	}

	/**
	 * create a new ObjectInfoStore using the supplied class name
	 */
	private ObjectInfoStore createNewInfoStore(String className)
	{
		Class objClass;
		ObjectInfoStore retval = null;

		try
		{
			// If loading fails, the user is told and null is returned. createNewObject then leaves
			// the panels and combo unchanged.
			objClass = Class.forName(className);
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(this,"Could not load "+className+" please check that it appears on the CLASSPATH");
			objClass = null;
		}

		if(objClass != null)
		{
			retval = repository.getNewInfoStore(className,objClass);
		}

		return retval;
	}

	/**
	 * Confirm the deletion of the current object
	 */
	private void confirmAndDelete()
	{
		// nothing to delete while no object is selected
		if(currentInfo == null || currentObjectCombo.getSelectedIndex() <= 0)
		{
			return;
		}

		// check if we can delete
		if(confirmDelete)
		{
			JCheckBox confirmCB = new JCheckBox("Don't show me this dialog again",false);
			int confirm = JOptionPane.showConfirmDialog(this,new Object[]{"Are you sure that you want to remove the "+currentInfo.getClassName()+" Object from the system",confirmCB},"Delete "+currentInfo.getClassName()+"?",JOptionPane.YES_NO_OPTION);

			if(confirm == JOptionPane.YES_OPTION)
			{
				deleteCurrentObject();
			}

			// Set confirm delete
			if(confirmCB.isSelected())
			{
				confirmDelete = false;
			}
		}
		else
		{
			deleteCurrentObject();
		}
	}

	/**
	 * Delete the current object
	 */
	private void deleteCurrentObject()
	{
		// Mark the object for deletion on the next commit
		deleteVec.addElement(currentInfo);

		// remove class name from combo box
		currentObjectCombo.removeItem(currentInfo.getClassName());

		// enable save, apply and cancel
		setCancelAndApplyEnabled(true);
	}

	/**
	 * Enable cancel and apply enabled
	 */
	protected void setCancelAndApplyEnabled(boolean enabled)
	{
		// only perform if we are allowed
		if(!overrideButtonEnable)
		{
			saveButton.setEnabled(enabled);
			saveMI.setEnabled(enabled);
			applyButton.setEnabled(enabled);
			applyMI.setEnabled(enabled);
			cancelButton.setEnabled(enabled);
			cancelMI.setEnabled(enabled);

			// update current object if enabled
			if(enabled)
			{
				// This requires currentInfo to be set. Enabling is the only path that marks the
				// current store as updated.
				currentInfo.setUpdated(true);
			}
		}
	}

	/**
	 * Confirm the application of all pending changes
	 */
	private void confirmAndApply()
	{
		if(confirmApply)
		{
			// confirmation dialogue
			JCheckBox confirmCB = new JCheckBox("Don't show me this dialog again",false);
			int confirm = JOptionPane.showConfirmDialog(this,new Object[]{"Are you sure that you want apply all changes",confirmCB},"Apply changes?",JOptionPane.YES_NO_OPTION);

			// if confirmed
			if(confirm == JOptionPane.YES_OPTION)
			{
				commitChanges();
			}

			// As with delete, ticking the box stops later confirmations even if the apply was
			// declined.
			if(confirmCB.isSelected())
			{
				confirmApply = false;
			}
		}
		else
		{
			commitChanges();
		}
	}

	/**
	 * commit all changes to the object repository
	 */
	private void commitChanges()
	{
		// update the repository
		setCancelAndApplyEnabled(false);

		// The pending deletions are copied into an array because repository.update takes arrays.
		ObjectInfoStore[] deleteList = new ObjectInfoStore[deleteVec.size()];
		deleteVec.copyInto(deleteList);

		// remove all deleted items from local list (if they exist)
		for(int i = 0; i < deleteList.length; i++)
		{
			if(localInfo.containsKey(deleteList[i].getClassName()))
			{
				localInfo.remove(deleteList[i].getClassName());
			}
		}

		// The change list holds every store still in localInfo, whether or not it was edited.
		// Deleted entries were removed just above, so no store is passed as both deleted and
		// changed.
		ObjectInfoStore[] changeList = (ObjectInfoStore[])localInfo.values().toArray(new ObjectInfoStore[0]);

		repository.update(deleteList,changeList);

		// reset all pending objects
		localInfo.clear();
		deleteVec.clear();
	}

	/**
	 * Query the user if all changes should be saved befor exit (if necessary)
	 */
	private void confirmExit()
	{
		// if we have unsaved changes ask the user if they wish to save before leaving
		if(saveButton.isEnabled())
		{
			// Closing this dialog is not treated as Cancel, so the frame closes without
			// committing.
			int confirm = JOptionPane.showConfirmDialog(this,"Save changes before exiting?","Save and exit?",JOptionPane.YES_NO_CANCEL_OPTION);

			if(confirm == JOptionPane.YES_OPTION)
			{
				// Changes are committed and saved before the frame is closed.
				commitChanges();
				repository.save();
			}
			else if(confirm == JOptionPane.CANCEL_OPTION)
			{
				return;
			}

			// exit
			setVisible(false);
			dispose();
		}
		else
		{
			// just exit
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Apply changes and save according to user workds
	 */
	private void applyAndSave()
	{
		commitChanges();
		// This commits and saves even when nothing is pending.
		repository.save();
	}

	/**
	 * Query the user's intentions before reverting to last save
	 */
	private void confirmCancel()
	{
		int confirm = JOptionPane.showConfirmDialog(this,"Are you sure that you want cancel all changes since the last apply?","Cancel changes?",JOptionPane.YES_NO_OPTION);

		if(confirm == JOptionPane.YES_OPTION)
		{
			cancelChanges();
		}
	}

	/**
	 * Revert to last save
	 */
	private void cancelChanges()
	{
		// reinstate any deleted classes
		for(int i = 0; i < deleteVec.size(); i++)
		{
			// Reinstated names are appended at the end of the combo, not in their sorted place.
			currentObjectCombo.addItem(((ObjectInfoStore)deleteVec.elementAt(i)).getClassName());
		}

		deleteVec.removeAllElements();
		// Discarding the cached stores means the next selection fetches each object afresh from
		// the repository.
		localInfo.clear();
		currentObjectCombo.setSelectedIndex(0);
		// The buttons are disabled only when the override flag is clear.
		setCancelAndApplyEnabled(false);
	}
}
