package org.seldalio.userif;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultDesktopManager;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.seldalio.system.DeveloperSystemColor;
import org.seldalio.userif.console.ConsolePanel;
import org.seldalio.userif.toolconfig.GenericToolbarEditor;
import org.seldalio.userif.toolconfig.MenuCustomEditor;
import org.seldalio.userif.toolconfig.NewMenuManager;
import org.seldalio.userif.toolconfig.ObjectMenuManager;
import org.seldalio.userif.toolconfig.PreferenceChangeEvent;
import org.seldalio.userif.toolconfig.PreferenceChangeListener;
import org.seldalio.userif.toolconfig.ToolConfigManager;

/**
 * The class that builds and controls the seldalio user interface.
 */

public class UserIf extends javax.swing.JFrame implements WindowListener, ComponentListener, MenuListener,
		PreferenceChangeListener {
	/** A newline string. */
	public static String CR = System.getProperty("line.separator");
	public static final String PRODUCT_NAME = "SeldaLio Builder";

	// =================================================
	// Members.
	// =================================================
	protected UiManager uiManager;

	// ================================================================
	// GUI objects.
	// ================================================================
	private JSplitPane vertSplitPane;
	private JSplitPane horizSplitPane;
	private JScrollPane rightScroller;
	private JScrollPane bottomScroller;
	private JPanel deskPanel;
	private JPanel centralPanel;
	private JDesktopPane desk;

	// A menubar.
	protected MvMenuBar menuBar;
	private FileMenu file;
	private EditMenu edit;
	private ViewMenu view;
	private InsertMenu insert;
	private ActionMenu action;
	private ObjectMenu object;
	private BuilderMenu builder;
	private WindowMenu window;
	private HelpMenu help;

	// A status bar.
	private StatusHelp statusHelp;

	// A desktop manager.
	private DefaultDesktopManager desktopManager;

	// Toolbars.
	private MvToolbar editTb;
	private MvToolbar fileTb;
	private ObjectToolbar objectTb;
	private DrawingToolbar drawingTb;
	private java.util.Vector toolBars;
	private java.util.Vector toolBarPanels; // for storing the panels added to the GUI.

	// Store the state of the property tree
	private boolean propertyTreeDisplayed = false;

	// Indicated whether the system console
	// is displayed
	private boolean consoleDisplayed = false;

	// Divider size used for the split panes when their second
	// component is shown.
	private int dividerSize;

	// Stored heights and widths for re-use when
	// items are re-displayed.
	private int consoleHeight = 150;
	private int propertyTreeWidth = 150;

	// ================================================================
	// Static CS.
	// ================================================================
	static final String usageString = "usage: UserIf [-options]" + UserIf.CR
			+ "       -v[erbose]  show debug output" + UserIf.CR
			+ "       -f          interface to open on startup" + UserIf.CR + "       -endUser    do not allow editing" + UserIf.CR;
	protected static String ifFile = null;
	protected static boolean endUser = false;

	// ================================================================
	// Construction.
	// ================================================================
	/** Constructor. We build the whole user interface here. */
	public UserIf(boolean endUser) {
		super();

		DeveloperSystemColor.setAppletStatus(false);

		// Control of all classes and their use will be done by
		// the ui manager. All activities will be "owned" by this object.
		uiManager = getUiManager();

		// Since it is the main frame, don't shut it until we want all
		// frames to shut down (ie, when this window is closed, we are done).
		setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);

		// ================================================================
		// Create and set up the window.
		// ================================================================
		// Get the size of the screen.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Set the window title and icon.
		setTitle(PRODUCT_NAME);
		final ImageIcon mvIcon = new ImageIcon("systemicons/darkjfish16b.gif");
		setIconImage(mvIcon.getImage());

		// Set the window size.
		setSize((int) (screenSize.width * 0.85), (int) (screenSize.height * 0.85));

		// ================================================================
		// Set up various managers
		// ================================================================
		// Set up the ui manager.
		uiManager.setEndUser(endUser);
		uiManager.setManagedInterface(this);


		// ================================================================
		// Set up the content pane and central panels
		// ================================================================
		getContentPane().setLayout(new java.awt.BorderLayout());

		centralPanel = new JPanel(new java.awt.BorderLayout());

		// Set up split panes.
		vertSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		horizSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		dividerSize = vertSplitPane.getDividerSize();

		// Set up the desktop.
		deskPanel = new JPanel(new java.awt.BorderLayout());
		deskPanel.setSize((int) (getSize().width * 0.85), (int) (getSize().height * 0.9));
		desk = new JDesktopPane();
		desk.setBorder(new javax.swing.border.LineBorder(Color.black));
		desktopManager = new DesktopManager(desk);
		desk.setDesktopManager(desktopManager);

		// Transfer handler for drops onto the desktop.
		desk.setTransferHandler(new FileTransferHandler());

		getContentPane().add(centralPanel, java.awt.BorderLayout.CENTER);
		centralPanel.add(vertSplitPane, java.awt.BorderLayout.CENTER);
		vertSplitPane.setTopComponent(horizSplitPane);
		bottomScroller = new JScrollPane();
		vertSplitPane.setBottomComponent(null);
		vertSplitPane.setDividerSize(0);

		deskPanel.add(desk, java.awt.BorderLayout.CENTER);
		horizSplitPane.setLeftComponent(deskPanel);
		// Scroller for the property tree; it is added to the
		// split pane only when the tree is shown.
		rightScroller = new JScrollPane(uiManager.getPropertyTree());
		horizSplitPane.setRightComponent(null);
		horizSplitPane.setDividerSize(0);

		// ================================================================
		// Menus.
		// ================================================================
		// Create the menu bar.
		setJMenuBar(menuBar = new MvMenuBar());

		// Add the menus, which fill in the menu bar.
		try {
			menuBar.add(file = new org.seldalio.userif.FileMenu(endUser));
		} catch (NullPointerException npe) {
			System.err.println("Null pointer " + npe);
			npe.printStackTrace();
		}

		menuBar.add(edit = new org.seldalio.userif.EditMenu());
		menuBar.add(view = new org.seldalio.userif.ViewMenu(uiManager, uiManager.getEditHelper(), endUser));
		menuBar.add(insert = new org.seldalio.userif.InsertMenu());
		menuBar.add(action = new org.seldalio.userif.ActionMenu(uiManager));
		menuBar.add(object = new org.seldalio.userif.ObjectMenu());
		menuBar.add(builder = new org.seldalio.userif.BuilderMenu());
		menuBar.add(window = new org.seldalio.userif.WindowMenu(uiManager));
		addHelpMenu();
		builder.setVisible(false); // initially hidden

		if (endUser) { // turn off various elements
			edit.setVisible(false);
			insert.setVisible(false);
			object.setVisible(false);
		}

		// Add mnemonics.
		file.setMnemonic('F');
		edit.setMnemonic('E');
		view.setMnemonic('V');
		insert.setMnemonic('I');
		action.setMnemonic('A');
		object.setMnemonic('O');
		builder.setMnemonic('B');
		window.setMnemonic('W');
		help.setMnemonic('H');

		uiManager.setFileMenu(file);
		uiManager.setEditMenu(edit);
		uiManager.setViewMenu(view);
		uiManager.setInsertMenu(insert);
		uiManager.setHelpMenu(help);
		uiManager.setActionMenu(action);
		uiManager.setObjectMenu(object);
		uiManager.setBuilderMenu(builder);
		uiManager.setWindowMenu(window);

		edit.setEnabled(false);
		insert.setEnabled(false);
		action.setEnabled(false);
		object.setEnabled(false);
		builder.setEnabled(false);
		window.setEnabled(false);

		// ================================================================
		// Status bar.
		// ================================================================
		statusHelp = new StatusHelp();
		statusHelp.setBackground(Color.lightGray);

		addWindowListener(this);
		addComponentListener(this);
		rightScroller.addComponentListener(this);
		bottomScroller.addComponentListener(this);
		file.addMenuListener(this);
		edit.addMenuListener(this);
		view.addMenuListener(this);
		insert.addMenuListener(this);
		action.addMenuListener(this);
		object.addMenuListener(this);
		window.addMenuListener(this);
		help.addMenuListener(this);
		help.setShowStatusHelp(true);

		// set-up toolbars
		toolBars = new java.util.Vector<>(4);
		toolBarPanels = new java.util.Vector<>();
		if (!endUser) {
			initialiseToolbars();
		}

		// ================================================================
		// Other stuff.
		// ================================================================
		// Listen for changes to the preference manager
		ToolConfigManager.instance().addPreferenceChangeListener(this);

		show();

		view.setPropertyTreeEnabled(true);
		view.setShowConsole(true);
	}

	/**
	 * Returns the ui manager.
	 */
	protected UiManager getUiManager() {
		return org.seldalio.userif.helpers.UiManager.getUiManager();
	}

	// ================================================================
	// Methods.
	// ================================================================
	private void addComponent(Container cont, Component item, int gX, int gY, int gW, int gH, double wX, double wY,
			int fill, int anchor) {
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gbl = (GridBagLayout) cont.getLayout();
		c.gridx = gX;
		c.gridy = gY;
		c.gridwidth = gW;
		c.gridheight = gH;
		c.weightx = wX;
		c.weighty = wY;
		c.anchor = anchor;
		c.fill = fill;
		cont.add(item);
		gbl.setConstraints(item, c);
	}

	/** Adds the help menu. */
	protected void addHelpMenu() {
		menuBar.add(help = new org.seldalio.userif.HelpMenu(uiManager));
	}

	/** Removes the help menu. */
	protected void removeHelpMenu() {
		menuBar.remove(help);
	}

	private void addToolbarsToPanel(Hashtable allToolBars, JPanel pan) {
		Object obj;
		if (allToolBars != null) {
			String locn;

			toolBarPanels.removeAllElements(); // any old panels have now gone

			Enumeration e = allToolBars.keys();
			while (e.hasMoreElements()) {
				locn = (String) e.nextElement();
				int anchor = 0;
				int xPos = 0;
				int yPos = 0;
				int xInc = 0;
				int yInc = 0;
				if (locn.equals("North") || locn.equals("South")) {
					xInc = 1;
					yInc = 0;
					anchor = GridBagConstraints.WEST;
				} else {
					xInc = 0;
					yInc = 1;
					anchor = GridBagConstraints.NORTH;
				}

				JPanel temp = new JPanel();
				toolBarPanels.add(temp);
				temp.setLayout(new java.awt.GridBagLayout());
				Vector tBars = (Vector) allToolBars.get(locn);
				if (tBars != null) {
					// group position, and locations
					Enumeration enumeration = tBars.elements();
					while (enumeration.hasMoreElements()) {
						obj = enumeration.nextElement();
						if (obj instanceof Component) {
							addComponent(temp, (Component) obj, xPos, yPos, 1, 1, 0, 0, GridBagConstraints.NONE, anchor);
							xPos += xInc;
							yPos += yInc;
						}
					}
					// Add the panel
					pan.add(temp, locn);
					temp.setVisible(true);
				}
			}
			// Ensure proper display
			pan.invalidate();
			pan.validate();
			pan.repaint();
		}
	}

	private void positionToolbars() {

		// Remove any previously added toolbar panels.
		if (toolBarPanels != null) {
			Enumeration e = toolBarPanels.elements();
			while (e.hasMoreElements()) {
				deskPanel.remove((Component) e.nextElement());
			}
		}
		
		Hashtable<String, Vector> allToolbars = new Hashtable<String, Vector>(4);
		String pos;
		Vector north = null;
		Vector south = null;
		Vector east = null;
		Vector west = null;

		MvToolbar m = null;
		// Group them according to position
		Enumeration e = toolBars.elements();
		while (e.hasMoreElements()) {
			m = (MvToolbar) e.nextElement();
			pos = m.getAnchor();

			if (m.getComponentCount() > 0) {
				if (pos.equals("North")) {
					if (north == null) {
						north = new Vector<>();
						allToolbars.put("North", north);
					}
					north.addElement(m);
				} else if (pos.equals("South")) {
					if (south == null) {
						south = new Vector<>();
						allToolbars.put("South", south);
					}
					south.addElement(m);
				} else if (pos.equals("East")) {
					if (east == null) {
						east = new Vector<>();
						allToolbars.put("East", east);
					}
					east.addElement(m);
				} else if (pos.equals("West")) {
					if (west == null) {
						west = new Vector<>();
						allToolbars.put("West", west);
					}
					west.addElement(m);
				} else { // any other anchor defaults to north
					if (north == null) {
						north = new Vector<>();
						allToolbars.put("North", north);
					}
					north.addElement(m);
				}
			}

		}
		// Process into panels
		addToolbarsToPanel(allToolbars, deskPanel);

	}

	/** Constructs the toolbars and adds them to the interface. */
	private void initialiseToolbars() {
		toolBars.addElement(fileTb = new org.seldalio.userif.MvToolbar(file));

		toolBars.addElement(editTb = new org.seldalio.userif.MvToolbar(edit));

		// Use a customised toolbar for drawing.
		toolBars.addElement(drawingTb = new org.seldalio.userif.DrawingToolbar(insert));

		toolBars.addElement(objectTb = new org.seldalio.userif.ObjectToolbar(object));

		// Register the drawing toolbar with the ui manager.
		uiManager.setDrawingToolbar(drawingTb);
		// Lay out the toolbars.
		positionToolbars();
	}

	/**
	 * Add a frame for displaying the interface. We do this to the internal desktop
	 * pane. The supplied frame is already initialised.
	 */
	public void addInterfaceFrame(InterfaceFrame newFrame) {
		Dimension deskSize = desk.getSize();
		newFrame.setBounds(0, 0, (int) (deskSize.width * 0.9), (int) (deskSize.height * 0.9));
		desk.add(newFrame, 0);
		this.validate();
		newFrame.setVisible(true);
	}

	/**
	 * Remove a frame for displaying the interface from the desktop pane.
	 */
	public void removeInterfaceFrame(InterfaceFrame oldFrame) {
		desk.remove(oldFrame);
	}

	public void setActiveFrame(InterfaceFrame frame) {
		desktopManager.activateFrame(frame);
		this.validate();
	}

	public void setStatusHelpEnabled(boolean statusHelpEnabled) {
		if (statusHelpEnabled) {
			this.getContentPane().add(statusHelp, BorderLayout.SOUTH);
			uiManager.getEditHelper().setStatusHelp(statusHelp);
		} else {
			this.getContentPane().remove(statusHelp);
			uiManager.getEditHelper().setStatusHelp(null);
		}
		this.validate();
	}

	/** Displays the property tree. */
	public void showPropertyTree() {
		if (!propertyTreeDisplayed) {
			// Set the view and add the panel to the right hand side.
			rightScroller.setViewportView(uiManager.getPropertyTree());
			horizSplitPane.setRightComponent(rightScroller);
			horizSplitPane.setDividerSize(dividerSize);
			propertyTreeDisplayed = true;
			this.validate();
			setPropertyTreeWidth(uiManager.getPropertyTree().getPreferredSize().width + 20);
		}
	}

	/** Hides the property tree. */
	public void hidePropertyTree() {
		if (propertyTreeDisplayed) {
			// remove the tree from the right hand side and adjust the divider
			horizSplitPane.setRightComponent(null);
			horizSplitPane.setDividerSize(0);
			propertyTreeDisplayed = false;
		}
	}

	public void setConsoleDisplayed(ConsolePanel theLog, boolean show) {
		if (show) {
			bottomScroller.setViewportView(theLog);
			vertSplitPane.setBottomComponent(bottomScroller);
			vertSplitPane.setDividerSize(dividerSize);
			setConsoleHeight(consoleHeight);

		} else {
			vertSplitPane.setBottomComponent(null);
			vertSplitPane.setDividerSize(0);
		}
	}

	public final void disableInterface() {
		file.setEnabled(false);
		edit.setEnabled(false);
		view.setEnabled(false);
		insert.setEnabled(false);
		action.setEnabled(false);
		object.setEnabled(false);
		window.setEnabled(false);
		help.setEnabled(false);
	}

	/** Parses command line options and returns a flag. */
	protected static boolean parseOptions(String[] args) {
		boolean validArgs = true;
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				// -v or -verbose
				if (args[i].equalsIgnoreCase("-v") || args[i].equalsIgnoreCase("-verbose"))
					org.seldalio.system.ErrorHandler.setDebugMode(true);
				else if (args[i].equalsIgnoreCase("-f")) {
					if (args.length > (i + 1) && !args[++i].startsWith("-"))
						ifFile = args[i];
					else {
						validArgs = false;
						break;
					}
				} // -endUser - no editing allowed
				else if (args[i].equalsIgnoreCase("-enduser"))
					endUser = true;
				// Not understood.
				else {
					validArgs = false;
					break;
				}
			}
		}
		return validArgs;
	}

	/**
	 * Creates the user interface. Optional filename for an initial interface.
	 */
	public static void main(String[] args) throws Exception {

		// ================================================================
		// Parse command line options.
		// ================================================================
		if (UserIf.parseOptions(args)) {
			// Build on the event thread, which also rebuilds the menu bar
			// when menus are hidden
			java.awt.EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					new org.seldalio.userif.UserIf(endUser);
					if (ifFile != null)
						UiManager.getUiManager().createInterface(ifFile);
				}
			});
		} else
			System.out.println(usageString);
	}

	// ================================================================
	// Event handling methods.
	// ================================================================
	public void windowActivated(WindowEvent e) {
		EditHelper helper = uiManager.getEditHelper();
		if (helper != null) {
			if (helper.getEditClient() == null) {
				uiManager.restoreActiveFrame();
			} else if (helper.getEditClient().getClass().getName().lastIndexOf("Popup") < 0) {
				uiManager.restoreActiveFrame();
			}
		} else
			System.err.println("No userif frame restored");
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {

		this.exit();

	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void menuCanceled(MenuEvent e) {
	}

	public void menuDeselected(MenuEvent e) {
	}

	public void menuSelected(MenuEvent e) {
		if (e.getSource() != insert && e.getSource() != edit && uiManager.getEditHelper() != null)
			uiManager.getEditHelper().setDefaultMode();
	}

	public void componentResized(ComponentEvent e) {
		if (e.getSource() == this) {
			this.setConsoleHeight(consoleHeight);
			this.setPropertyTreeWidth(propertyTreeWidth);
		} else if (e.getSource() == rightScroller) {
			if (horizSplitPane.getRightComponent() != null) {
				propertyTreeWidth = rightScroller.getSize().width;
				int maxWidth = uiManager.getPropertyTree().getPreferredSize().width + 20;
				if (propertyTreeWidth > maxWidth) {
					propertyTreeWidth = maxWidth;
					this.setPropertyTreeWidth(maxWidth);
				}
			}
		} else if (e.getSource() == bottomScroller) { // only do this if this
			// was showing
			if (vertSplitPane.getBottomComponent() != null) {
				consoleHeight = bottomScroller.getSize().height;
			}
		}
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}

	// ================================================================
	// Allow other methods to adjust sizes of certain items.
	// ================================================================
	/** Sets the height of the console panel if shown. */
	public void setConsoleHeight(int height) {
		if (vertSplitPane.getBottomComponent() != null) {
			int dh = vertSplitPane.getBottomComponent().getSize().height - height;
			vertSplitPane.setDividerLocation(vertSplitPane.getSize().height - height);
		}
	}

	/** Sets the width of the property tree if shown. */
	public void setPropertyTreeWidth(int width) {
		if (horizSplitPane.getRightComponent() != null) {
			int dw = horizSplitPane.getRightComponent().getSize().width - width;
			int location = horizSplitPane.getDividerLocation();

			horizSplitPane.setDividerLocation(location + dw);

			this.validate();
		}
	}

	private void updateToolbar(GenericToolbarEditor editor) {
	}

	/**
	 * Manager responds to changes in the preferences - in particular, ensures that the
	 * toolbars are updated.
	 */
	public void preferenceChangeOccurred(PreferenceChangeEvent pce) {
		Object o = pce.getSource();
		// manage according to the type of source
		if (pce.getId() == 11 || pce.getId() == 12) {
			if (o instanceof MenuCustomEditor) {
				if (pce.getId() == 11) {
					JMenu menuItem = NewMenuManager.instance().getTree().getMenuStructure();
					file.updateNewMenu(menuItem);
				}
				if (pce.getId() == 12) {
					JMenu menuItem = ObjectMenuManager.instance().getTree().getMenuStructure();
					object.updateObjectMenu(menuItem);
				}
			}
			this.centralPanel.invalidate(); // ensure relayout
			this.getContentPane().repaint();
		} else if (pce.getId() >= 20
				&& pce.getId() <= 23) {
			if (o instanceof GenericToolbarEditor) { // got one we know about
				switch (pce.getId()) {
				case 20:
					fileTb.setAnchor(((GenericToolbarEditor) o).getLocn());
					fileTb.setIsVisible(((GenericToolbarEditor) o).getIsVisible());
					fileTb.setUserPrefs(((GenericToolbarEditor) o).getUserPrefs());
					break;
				case 21:
					editTb.setAnchor(((GenericToolbarEditor) o).getLocn());
					editTb.setIsVisible(((GenericToolbarEditor) o).getIsVisible());
					editTb.setUserPrefs(((GenericToolbarEditor) o).getUserPrefs());
					break;
				case 22:
					drawingTb.setAnchor(((GenericToolbarEditor) o).getLocn());
					drawingTb.setIsVisible(((GenericToolbarEditor) o).getIsVisible());
					drawingTb.setUserPrefs(((GenericToolbarEditor) o).getUserPrefs());
					break;
				case 23:
					objectTb.setAnchor(((GenericToolbarEditor) o).getLocn());
					objectTb.setIsVisible(((GenericToolbarEditor) o).getIsVisible());
					objectTb.setUserPrefs(((GenericToolbarEditor) o).getUserPrefs());
					break;
				default:
					break;
				}
				positionToolbars();
			}
			this.centralPanel.invalidate(); // ensure relayout
			this.getContentPane().repaint();
		} else if (pce.getId() >= 0
				&& pce.getId() <= 3) {
			uiManager.preferenceChangeOccurred(pce);
		}
	}

	public void exit() {
		UiManager.getUiManager().exit();
	}
}
