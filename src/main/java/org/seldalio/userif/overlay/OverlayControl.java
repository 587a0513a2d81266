package org.seldalio.userif.overlay;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import org.seldalio.model.access.ModelAccess;
import org.seldalio.trigger.TriggerChooser;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.TriggerManager;
import org.seldalio.trigger.Triggerable;
import org.seldalio.trigger.visual.TriggerManagementControls;
import org.seldalio.userif.DrawingPanel;
import org.seldalio.userif.EditClient;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.UiManager;

/**
 * Control panel for overlays
 */
public class OverlayControl extends JFrame implements ComponentListener,
		WindowListener, OverlayTableListener, PropertyChangeListener {
	/**
	 * Created on the first getInstance call and kept for the life of the class.
	 */
	private static OverlayControl overlayControl = null;
	private OverlayTable table = null;
	private String title = "";
	private JButton triggerButton = null;
	private UiManager uiManager = null; // reference to uiManager

	private int numOverlays = 0;
	private JButton newButton = null;
	private JButton deleteButton = null;
	private JButton closeButton = null;
	private JPanel titlePanel = null;

	private JLabel intTitle = null;

	private ModelAccess lma;

	private EditHelper editHelper = null;
	private EditClient drawingPanel = null;// reference to the DrawingPanel on
											// UserInterface
	private InterfaceFrame activeInterface = null;
	private Vector overlays = new Vector(); // list of current overlays
	private Overlay currentOverlay = null;
	private JPanel buttonPanel;
	private org.seldalio.beans.editors.TriggerEditor te = null;

	private boolean overlayPanelActive = false;
	private Dimension overlaySize = null;
	private OverlayControlListener overlayControlListener;
	private JScrollPane controlScrollPane = null;

	private JScrollBar scrollBar = new JScrollBar();

	private JRadioButton editInterface;

	private boolean editRemoteClientInterface = true;

	private boolean inControl = true;

	private boolean interfaceBeingEdited = false;

	// ////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Constuctor
	 */
	private OverlayControl() {
		// A relative path, resolved against the working directory.
		ImageIcon mvIcon = new ImageIcon("systemicons/darkjfish16b.gif"); //$NON-NLS-1$
		setIconImage(mvIcon.getImage());

		// //////////////////////////////////////
		// instantiate table panel
		// //////////////////////////////////////
		table = new OverlayTable();
		controlScrollPane = new JScrollPane(table);
		controlScrollPane.setOpaque(true);
		controlScrollPane.setMinimumSize(new Dimension(600, 100));
		controlScrollPane.setPreferredSize(new Dimension(650, 100));
		controlScrollPane.setMaximumSize(new Dimension(650, 400));
		getContentPane().add("Center", //$NON-NLS-1$
				controlScrollPane);

		setTitle("Overlay Editor"); //$NON-NLS-1$

		// //////////////////////////////////////
		// instantiate java button panel
		// //////////////////////////////////////
		buttonPanel = new JPanel();

		newButton = new JButton("New"); //$NON-NLS-1$
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				createNewOverlay();
			}
		});

		deleteButton = new JButton("Delete"); //$NON-NLS-1$

		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table != null && !editInterface.isSelected()
						&& table.getSelectedOverlayIndex() != -1) {
					removeFromPanel(table.getSelectedOverlay());
				}
			}
		});

		closeButton = new JButton("Finished"); //$NON-NLS-1$

		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (inControl) {
					closeWindow();
				}
			}
		});
		buttonPanel.add(newButton);
		buttonPanel.add(deleteButton);
		buttonPanel.add(closeButton);

		// //////////////////////////////////////////
		// instantiate edit interface / overlay button panel
		// //////////////////////////////////////////
		titlePanel = new JPanel();
		// Zero rows with four columns lets rows grow as needed. The two empty labels fill the
		// first row.
		GridLayout overlayLayout = new GridLayout();
		overlayLayout.setColumns(4);
		overlayLayout.setRows(0);
		overlayLayout.setHgap(30);
		titlePanel.setLayout(overlayLayout);

		intTitle = new JLabel("Edit Interface"); //$NON-NLS-1$
		titlePanel.add(intTitle);
		editInterface = new JRadioButton("", true); //$NON-NLS-1$
		editInterface.setName("interface"); //$NON-NLS-1$

		editInterface.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// 1 is ItemEvent.SELECTED. Deselection is ignored, so leaving interface mode is
				// driven only by code paths such as setCurrentOverlay.
				if (e.getStateChange() == 1) {
					table.deselectAllEditButtons();
					if (currentOverlay != null) {
						editClientInterface(editRemoteClientInterface);

					}
				}

			}

		});

		// Clicking a selected radio button with no ButtonGroup would deselect it. Forcing it back
		// means the user can only switch to interface mode, never out of it.
		editInterface.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editInterface.setSelected(true);
			}
		});
		titlePanel.add(editInterface);
		titlePanel.add(new JLabel("")); //$NON-NLS-1$
		titlePanel.add(new JLabel("")); //$NON-NLS-1$
		titlePanel.setVisible(true);

		getContentPane().add("North", titlePanel); //$NON-NLS-1$
		getContentPane().add("South", buttonPanel); //$NON-NLS-1$
		// Closing is routed through windowClosing, so the frame stays open when this instance is
		// not in control.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		table.setOverlayTableListener(this);
		pack();
		deleteButton.setEnabled(false);
		te = new org.seldalio.beans.editors.TriggerEditor();
	}

	/**
	 * Check if instance has overall control
	 * 
	 * @param hasControl
	 */
	public void setInControl(boolean hasControl) {
		inControl = hasControl;
	}

	/**
	 * Enable/disable overlay panel
	 * 
	 * @param enable
	 *            The state to set it to
	 */
	public void enableOverlayPanel(boolean enable) {
		// If this changes the radio button to selected, the item listener runs editClientInterface
		// and hides all overlays before the panel is disabled.
		if (currentOverlay != null) {
			editInterface.setSelected(true);
		}
		if (uiManager == null) {
			uiManager = UiManager.getUiManager();
		}

		// The window is hidden and marked inactive whether enable is true or false.
		setOverlayPanelActive(false);

		setControlVisible(false);
		if (editInterface != null) {
			editInterface.setEnabled(enable);
		}

		if (newButton != null) {
			newButton.setEnabled(enable);
		}
		if (closeButton != null) {
			closeButton.setEnabled(enable);
		}
		if (table != null) {
			table.setEnabled(enable);
		}
		// Delete stays disabled while the interface itself is being edited, regardless of enable.
		if (editInterface != null && editInterface.isSelected()) {
			deleteButton.setEnabled(false);
		} else {
			deleteButton.setEnabled(enable);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Single instance Class - provides accessor method to single instance of the
	 * OverlayControl Class
	 * 
	 * @return Returns a static reference to the maintained instance. If one is not
	 *         available if will create it first.
	 */
	public static OverlayControl getInstance() {
		if (overlayControl == null) {
			overlayControl = new OverlayControl();
		}
		return overlayControl;
	}

	
	/**
	 * When edit mode is switched on, calls getFromParent on every overlay
	 * 
	 * @param editMode
	 *            true when edit mode is switched on
	 */
	public void setEditMode(boolean editMode) {
		if (editMode) {
			for (int i = 0; i < overlays.size(); i++) {
				((Overlay) overlays.elementAt(i)).getFromParent();
			}
		}
	}

	/**
	 * Provides a reference to the current DrawingPanel being used
	 * 
	 * @param editClient
	 * 
	 */
	public void setDrawingPanel(EditClient editClient) {

		if (editHelper == null) {
			editHelper = EditHelper.getEditHelper();
		}
		// A null client empties the list and detaches the resize listener. checkTitleChange runs
		// before the vector is cleared.
		if (editClient == null) // interface no longer being used
		{
			table.checkTitleChange();
			overlays.removeAllElements();
			table.setOverlays(overlays);
			if (drawingPanel != null) {
				((Component) drawingPanel).removeComponentListener(this);
			}
			drawingPanel = null;
		} else if (drawingPanel != editClient) {
			if (drawingPanel != null) {
				table.checkTitleChange();
				((Component) drawingPanel).removeComponentListener(this);
			}
			drawingPanel = editClient; // points to which DP should get actions
										// applied to
			overlaySize = drawingPanel.getSize();
			((Component) drawingPanel).addComponentListener(this);
			initialiseOverlaysVector((Container) drawingPanel);
		}
	}

	/**
	 * Initialises/polls the overlays vector from the Drawingpanel
	 * 
	 */
	private void initialiseOverlaysVector(Container c) {
		// Only direct children of type Overlay are collected, in component order, and each is
		// rebound to the current drawing panel.
		Component[] components = c.getComponents();

		overlays.removeAllElements();

		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof Overlay) {
				overlays.addElement(components[i]);
				((Overlay) components[i]).setDrawingPanel((Container) drawingPanel);
			}
		}
		table.setOverlays(overlays);
	}

	/**
	 * Invoked when a window is in the process of being closed.
	 * 
	 * @param e
	 */
	public void windowClosing(WindowEvent e) {

		if (inControl) {
			closeWindow();
		}

	}

	public void windowActivated(WindowEvent e) {

	}

	public void windowClosed(WindowEvent e) {

	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {

	}

	public void windowIconified(WindowEvent e) {

	}

	public void windowOpened(WindowEvent e) {

	}

	/**
	 * Invoked when a component's size changes. When drawing panel is resized any
	 * overlays contained within it are resized.
	 * 
	 * @param e
	 */
	public void componentResized(ComponentEvent e) {
		// This local shadows the field, which is not updated here. Every overlay is sized to the
		// whole panel.
		Dimension overlaySize = ((Component) e.getSource()).getSize();
		for (int i = 0; i < overlays.size(); i++) {
			((Overlay) overlays.elementAt(i)).setSize(overlaySize);
		}

	}

	public void componentMoved(ComponentEvent e) {

	}

	public void componentShown(ComponentEvent e) {

	}

	public void componentHidden(ComponentEvent e) {

	}

	/*
	 * Creates a new overlay the same size as the drawing panel and makes it the
	 * current overlay
	 */
	private void createNewOverlay() {
		// Requires a non-null drawingPanel set through setDrawingPanel, and an active interface.
		uiManager = UiManager.getUiManager();
		activeInterface = uiManager.getActiveInterface();
		editHelper = EditHelper.getEditHelper();
		lma = activeInterface.getModelAccess();
		overlaySize = ((Component) drawingPanel).getSize();
		Overlay newOverlay = new Overlay(overlaySize.width, overlaySize.height);
		// The edit helper is rebound to the drawing panel only when another client holds it.
		if (editHelper.getEditClient() != drawingPanel) {
			drawingPanel.setEditHelper(editHelper);
		}

		newOverlay.setTitle(getOverlayTitle(overlays.size()));
		newOverlay.setVisible(true);
		editHelper.addBean(newOverlay);
		newOverlay.setEditHelper(editHelper);
		newOverlay.setDrawingPanel((Container) drawingPanel);
		newOverlay.setModelAccess(lma);
		table.addOverlay(newOverlay);
		setCurrentOverlay(newOverlay);
		setInEditMode(true); // enables overlay for editting
		if (overlayControlListener != null) {
			overlayControlListener.overlayAdded(newOverlay.getLocalId());
		}
	}

	/**
	 * Adds a new overlay to the overlayControl.
	 * 
	 * @param newOverlay
	 *            The new overlay to be added
	 */
	public void addNewOverlay(Overlay newOverlay) {
		table.addOverlay(newOverlay);
		setCurrentOverlay(newOverlay);
		setInEditMode(true);
	}

	/**
	 * Shows the overlay with the given title as selected by a remote client
	 * 
	 * @param name
	 */
	public void overlaySelectedForRemoteClient(String name) {
		Overlay ov = null;
		EditClient currentEditClient = null;

		for (int i = 0; i < overlays.size(); i++) {
			// The first overlay with this title wins. currentOverlay is not changed here.
			if (((Overlay) overlays.elementAt(i)).getTitle().equals(name)) {
				ov = (Overlay) overlays.elementAt(i);
				table.updateEditButton(i);
				editInterface.setSelected(false);
				currentEditClient = editHelper.getEditClient();
				// The helper is handed to the drawing panel for the visibility change, then given
				// back to whichever client held it before.
				drawingPanel.setEditHelper(editHelper);
				ov.setVisible(true);
				currentEditClient.setEditHelper(editHelper);
				break;
			}
		}
	}

	private void editClientInterface(boolean remoteClient) {
		editInterface();
		if (remoteClient) {
			deleteButton.setEnabled(false);
			if (overlayControlListener != null) {
				overlayControlListener.editInterface();
			}
		}
	}

	/**
	 * Mark interface as being edited.
	 */
	public void editInterface() {
		interfaceBeingEdited = true;
		setInEditMode(false);
		drawingPanel.setEditHelper(editHelper);
		for (int i = 0; i < overlays.size(); i++) {
			currentOverlay = (Overlay) overlays.elementAt(i);
			editHelper.lower(currentOverlay);
			currentOverlay.setVisible(false);
			table.updateTableVisibility(currentOverlay);
		}
		// Must stay before editInterface.setSelected(true). The item listener only re-enters
		// editClientInterface while currentOverlay is non-null, so clearing it first stops the
		// recursion.
		currentOverlay = null;
		table.clearSelection();
		editInterface.setSelected(true);
		deleteButton.setEnabled(false);
	}

	/**
	 * Switches the edit interface button; when not in control all overlays are
	 * hidden and the controls are only updated
	 * 
	 * @param newState
	 */
	public synchronized void changeInterfaceEditButton(boolean newState) {
		// When in control, a false newState does nothing.
		if (inControl) {
			if (newState) {
				editInterface();
				if (overlayControlListener != null) {
					overlayControlListener.editInterface();
				}
			}
		} else {
			// Overlays are only hidden here, not lowered, and no listener is notified.
			for (int j = 0; j < overlays.size(); j++) {
				((Overlay) overlays.elementAt(j)).setVisible(false);
			}
			// Cleared around the setSelected call so that the item listener runs
			// editClientInterface(false), which skips notifying the listener and leaves the delete
			// button alone. It is set back to true straight after.
			editRemoteClientInterface = false;
			editInterface.setSelected(newState);
			if (inControl && deleteButton != null) {
				deleteButton.setEnabled(!newState);
			} else if (deleteButton != null) {
				deleteButton.setEnabled(false);
			}
			editRemoteClientInterface = true;
			table.deselectAllEditButtons();
			table.deselectAllVisibilityCheckBoxes();
		}
	}

	public void overlayTitleChanged(Overlay ov) {
		if (overlayControlListener != null) {
			overlayControlListener.overlayRenamed(ov.getLocalId(),
					ov.getTitle());
		}
	}

	/**
	 * Call in from trigger button of the currently selected overlay
	 */
	public void setUpTriggerCondition(Overlay overlayToTrigger) {
		if (overlayToTrigger != null) {
			te.addPropertyChangeListener(this);
			te.setTriggeredObject(overlayToTrigger);
			te.setValue(overlayToTrigger.getTriggerCondition());
			te.setModelAccess(overlayToTrigger.getModelAccess());
			Component tcs = TriggerChooser.getInstance();
			((TriggerChooser) tcs).setTriggerManager(te);
			tcs.setVisible(true);
			tcs.repaint();
		}
	}

	/**
	 * Called when the editor has changed its value - implements the
	 * PropertyChangeListener Interface
	 * <p>
	 * Adds in any changes to the connected overlay
	 * </p>
	 * 
	 * @param evt
	 *            the propertyChangeEvent to be handled
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		org.seldalio.beans.editors.TriggerEditor te = (org.seldalio.beans.editors.TriggerEditor) evt
				.getSource();
		TriggerCondition tc = (TriggerCondition) te.getValue();
		// A null condition is shown as "Not Assigned" on the trigger button.
		String triggerName = (tc == null) ? "Not Assigned" : tc.getName(); // $NON-NLS-1$
		Triggerable triggeredObj = te.getTriggeredObject();
		if (triggeredObj instanceof Overlay) {
			// ///////////////////////
			// found an overlay
			// ///////////////////////
			table.setTriggerButtonText(table
					.getOverlayIndex(((Overlay) triggeredObj).getTitle()),
					triggerName);
		}
	}

	public void setTriggerCondition(Overlay overlay, String triggerName) {
		if (inControl && overlayControlListener != null) {
			overlayControlListener.overlayTriggerSet(overlay, triggerName);
		}
	}

	/**
	 * overlayName must match an existing title, since getOverlay returns null otherwise and it is
	 * dereferenced below.
	 */
	public void setRemoteTriggerCondition(String overlayName, String triggerName) {
		table.setTriggerButtonText(table.getOverlayIndex(overlayName),
				triggerName);

		if (drawingPanel != null) {
			getOverlay(overlayName).setDrawingPanel((Container) drawingPanel);
		}

		TriggerManager triggerManager = TriggerManagementControls.instance()
				.getTriggerManager();
		getOverlay(overlayName).setTriggerCondition(
				triggerManager.getTriggerCondition(triggerName));
	}

	/**
	 * Get the overlay with the given title
	 */
	private Overlay getOverlay(String title) {
		// Returns the first title match, or null.
		Overlay retval = null;
		for (int i = 0; i < overlays.size(); i++) {
			if (((Overlay) overlays.elementAt(i)).getTitle().equals(title)) {
				retval = (Overlay) overlays.elementAt(i);
				break;
			}
		}
		return retval;
	}

	/**
	 * Get the overlay with the given local id
	 * 
	 * @param id
	 * @return the matching overlay, or null if there is none
	 */
	public Overlay getOverlayWithId(int id) {
		Overlay retval = null;
		for (int i = 0; i < overlays.size(); i++) {
			if (((Overlay) overlays.elementAt(i)).getLocalId() == id) {
				retval = (Overlay) overlays.elementAt(i);
				break;
			}
		}
		return retval;
	}

	/**
	 * Remove current overlay from edit panel.
	 * 
	 * @param delOverlay
	 *            Overlay to be deleted
	 */
	private void removeFromPanel(Overlay delOverlay) {

		boolean sucess = deleteOverlay(delOverlay, false);

		// The listener hears of a removal only after the deletion was confirmed.
		if (overlayControlListener != null && delOverlay != null && sucess) {
			overlayControlListener.overlayRemoved(delOverlay.getLocalId());
		}
	}

	/**
	 * Deletes a specified overlay.
	 * 
	 * @param delOverlay
	 *            Overlay to be deleted
	 */
	public boolean deleteOverlay(Overlay delOverlay, boolean remoteClient) {
		int option;
		boolean sucess = false;
		if (delOverlay == null && !remoteClient) {
			JOptionPane
					.showMessageDialog(
							null,
							"No Overlay is selected. Please select an Overlay then Press Delete", "Delete Warning", //$NON-NLS-1$ //$NON-NLS-2$
							JOptionPane.ERROR_MESSAGE);
		} else {
			// Local deletions ask for confirmation; remote ones are applied directly.
			if (!remoteClient) {
				option = JOptionPane
						.showConfirmDialog(
								null,
								("Delete overlay '" + (delOverlay.getTitle()) + "'?"), "Delete Confirmation", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								JOptionPane.YES_NO_OPTION);
				if (option == JOptionPane.YES_OPTION) {
					removeOverlay(delOverlay);
					sucess = true;
				}
			}

			else {
				removeOverlay(delOverlay);
				sucess = true;
			}
		}
		// After a deletion the first remaining overlay becomes current. With no rows left,
		// interface mode is selected and delete is disabled.
		if (sucess) {
			int rows = table.getRowCount();
			if (rows == 0) {
				editInterface.setSelected(true);
				deleteButton.setEnabled(false);
			} else {
				table.updateEditButton(0);
				setCurrentOverlay((Overlay) overlays.elementAt(0));
			}
		}
		return sucess;
	}

	/**
	 * remove the Overlay from all the containers
	 * 
	 * @param ov
	 */
	private void removeOverlay(Overlay ov) {
		// The index in overlays is used as the table row, so table rows must follow the vector
		// order. With -1 the table is left untouched, but the overlay is still removed from the
		// helper and the panel.
		int row = overlays.indexOf(ov);
		if (row != -1) {
			table.setRowSelectionInterval(row, row);
			table.deleteSelectedRow();
		}
		overlays.remove(ov);
		editHelper.removeObject(ov, false);
		drawingPanel.remove(ov);
		drawingPanel.repaint();
	}

	/**
	 * Set overlay panel active indication to state
	 * 
	 * @param active
	 *            active state of panel
	 */
	private void setOverlayPanelActive(boolean active) {
		overlayPanelActive = active;
	}

	/**
	 * Check if overlaypanel is active
	 * 
	 * @return overlayPanelActive
	 */
	public boolean isOverlayPanelActive() {
		return overlayPanelActive;
	}

	/**
	 * 
	 * @param oldName
	 * @param newName
	 */
	public void overlayRenamed(String oldName, String newName) {
		// The row index is looked up before renaming, because once setTitle runs the old name no
		// longer matches. Every overlay titled oldName is renamed, not just the first.
		int index = table.getOverlayIndex(oldName);
		for (int i = 0; i < overlays.size(); i++) {
			if (((Overlay) overlays.elementAt(i)).getTitle().equals(oldName))
				((Overlay) overlays.elementAt(i)).setTitle(newName);
		}
		table.setSelectedText(index, newName);

	}

	/**
	 * Switch back to interface editing and hide the control window
	 * 
	 */
	public void closeControlWindow() {

		// Unlike closeWindow, this sends no controlWindowClosed notification.
		changeInterfaceEditButton(true);

		if (uiManager == null) {
			uiManager = UiManager.getUiManager();
		}
		uiManager.setOverlayMenuState(false);

		setOverlayPanelActive(false);
		setControlVisible(false);
	}

	/**
	 * Close the Overlay Control window and restore editHelper to the normal draw
	 * panel
	 * 
	 */
	public void closeWindow() {
		// Pending title edits are handled before the overlays are hidden.
		table.checkTitleChange();
		if (currentOverlay != null) {
			editInterface();
		}

		if (uiManager == null) {
			uiManager = UiManager.getUiManager();
		}
		uiManager.setOverlayMenuState(false);

		setOverlayPanelActive(false);

		setControlVisible(false);
		if (overlayControlListener != null) {
			overlayControlListener.controlWindowClosed();
		}
		if (TriggerChooser.getInstance().isVisible())
			TriggerChooser.getInstance().setVisible(false);
	}

	/**
	 * Calls OverlayTable checkTitleChange()
	 * 
	 */
	public void saveOverlayNames() {
		table.checkTitleChange();
	}

	/**
	 * Sets the overlayControl Visible.
	 * 
	 * @param vis
	 *            if set to true sets the Visible state to visible
	 */
	public void setVisible(boolean vis) {

		// The overlays are refreshed from their parent before showing. Only this override notifies
		// the listener; internal hides go through setControlVisible to avoid that.
		if (vis) {
			for (int i = 0; i < overlays.size(); i++) {
				((Overlay) overlays.elementAt(i)).getFromParent();
			}
		}
		setControlVisible(vis);
		if (overlayControlListener != null) {
			if (vis)
				overlayControlListener.controlWindowOpened();
			else
				overlayControlListener.controlWindowClosed();
		}
	}

	/**
	 * Set control window visible attribute (denpending on whether overlay table
	 * previously was also visible
	 * 
	 * @param vis
	 *            visibility state of overlay control window
	 */
	public void setControlVisible(boolean vis) {
		// Calls super.setVisible. Calling this.setVisible here would recurse through the override,
		// which calls setControlVisible again.
		super.setVisible(vis);

		if (vis) {
			// The menu state is set only when the panel was already active before this call; the
			// panel is then marked active.
			if (isOverlayPanelActive()) {
				(UiManager.getUiManager()).setOverlayMenuState(vis);
			}
			setOverlayPanelActive(vis);
			// When not in control the content pane is disabled, while the window still shows.
			if (!inControl) {
				getContentPane().setEnabled(false);
			} else {
				getContentPane().setEnabled(true);
			}
		}

	}

	/**
	 * Assigns default titles "new ov0", "new ov1", ... to overlays
	 * 
	 * @param overlayNum
	 *            overlay number
	 * @return String return the new overlay title
	 */
	private String getOverlayTitle(int overlayNum) {
		// A single pass, bumping the number on each match. For example, with titles "new ov2",
		// "new ov3" in that order and overlayNum 2, "new ov2" and then "new ov3" match, so the
		// result is "new ov4".
		String newTitle = "new ov";
		String searchTitle = newTitle + overlayNum;
		for (int i = 0; i < overlays.size(); i++) {
			if (((Overlay) overlays.elementAt(i)).getTitle()
					.equals(searchTitle)) {
				overlayNum++;
				searchTitle = (newTitle + overlayNum);
			}
		}
		return searchTitle;
	}

	/**
	 * Sets the current overlay that is being edited. The previous overlay is
	 * hidden, the new one is raised, made visible and put in edit mode.
	 * 
	 * @param overlay
	 *            the overlay to be set as currentOverlay
	 */
	public void setCurrentOverlay(Overlay overlay) {
		if (currentOverlay != null) {
			currentOverlay.setVisible(false);
			table.updateTableVisibility(currentOverlay);
		}
		currentOverlay = overlay;
		if (overlay != null) {

			editInterface.setSelected(false);
			drawingPanel.setEditHelper(editHelper);
			editHelper.raise(currentOverlay);
			// Delete is enabled only when this instance is in control.
			deleteButton.setEnabled(inControl);

			currentOverlay.setEditHelper(editHelper);
			setInEditMode(true);
			// The table is updated only when the visibility actually changes.
			if (!currentOverlay.isVisible()) {
				currentOverlay.setVisible(true);
				table.updateTableVisibility(currentOverlay);
			}
			table.repaint();
			if (overlayControlListener != null) {
				overlayControlListener.overlaySelected(currentOverlay
						.getTitle());
			}
		}

	}

	/**
	 * Clears edit mode on all overlays, then puts the current overlay in edit
	 * mode if requested
	 * 
	 * @param ovToEdit
	 *            true to put the current overlay in edit mode
	 */
	private void setInEditMode(boolean ovToEdit) {
		// Leaves at most one overlay in edit mode. A true ovToEdit requires currentOverlay to be
		// non-null.
		Overlay tempOverlay = null;

		for (int i = 0; i < overlays.size(); i++) {
			tempOverlay = (Overlay) overlays.elementAt(i);
			tempOverlay.setEditMode(false);
		}
		if (ovToEdit) {
			currentOverlay.setEditMode(true);
		}

	}

	public void updateOverlayVis(Overlay ov, boolean newState) {

		// The listener is told before the change is applied locally.
		if (overlayControlListener != null) {
			overlayControlListener.visibilityChanged(ov.getLocalId(), newState);
		}

		overlayVisibilityChanged(ov, newState, false);
	}

	/**
	 * Shows or hides an overlay; when no overlay is left visible the interface
	 * itself is edited again
	 * 
	 * @param ov
	 * @param newState
	 * @param remoteClient
	 */
	public void overlayVisibilityChanged(Overlay ov, boolean newState,
			boolean remoteClient) {

		boolean overlaysVisible = false;
		Overlay tempOverlay = null;
		EditClient currentEditClient = null;

		currentEditClient = editHelper.getEditClient();

		if (!newState) {
			
			drawingPanel.setEditHelper(editHelper);
			ov.setVisible(false);

			currentEditClient.setEditHelper(editHelper);
		} else {
			drawingPanel.setEditHelper(editHelper);
			ov.setVisible(true);
			// A shown overlay becomes current only when a DrawingPanel holds the helper. Otherwise
			// the helper goes back to its previous client.
			if (currentEditClient instanceof DrawingPanel) {
				setCurrentOverlay(ov);
				ov.setEditHelper(editHelper);

				for (int i = 0; i < overlays.size(); i++) {
					if (((Overlay) overlays.elementAt(i)).getTitle().equals(
							currentOverlay.getTitle())) {
						table.updateEditButton(i);
						// Setting i to the size ends the loop after the first title match.
						i = overlays.size(); // stops loop
					}
				}
			} else {
				currentEditClient.setEditHelper(editHelper);
			}
		}

		deleteButton.setEnabled(inControl);
		
		for (int j = 0; j < overlays.size(); j++) {
			tempOverlay = (Overlay) overlays.elementAt(j);
			if (tempOverlay.isVisible()) {
				overlaysVisible = true;
				break;
			}
		}

		// Once no overlay is visible, editing falls back to the interface. Remote changes skip
		// editClientInterface, so nothing is echoed back to the listener.
		if (!overlaysVisible) {
			changeInterfaceEditButton(true);
			if (!remoteClient) {
				editClientInterface(true);
			}
		}

		// Remote changes update the table's visibility entry and always leave delete disabled.
		if (remoteClient) {
			table.updateVisibility(ov.getTitle(), newState);
			deleteButton.setEnabled(false);
		}
	}

	/**
	 * Re-reads the overlays from the drawing panel for a new interface
	 * 
	 * @param newInterface
	 */
	public void updateOverlayPanel(boolean newInterface) {
		// Overlays are re-read only for a new interface and when a panel is set.
		if (newInterface && drawingPanel != null) {
			initialiseOverlaysVector((Container) drawingPanel);
		}
	}

	public void setOverlayControlListener(
			OverlayControlListener overlayControlListener) {
		this.overlayControlListener = overlayControlListener;
	}

	private OverlayControlListener getOverlayControlListener() {
		return overlayControlListener;
	}

}
