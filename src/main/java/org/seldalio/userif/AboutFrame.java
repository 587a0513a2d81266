package org.seldalio.userif;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.seldalio.system.BrowserControl;
import org.seldalio.system.BuildDetails;
import org.seldalio.system.DefaultDirectories;

/**
 * The class is a frame that displays version details of the application
 */
public class AboutFrame extends JFrame {
	private static final int ABOUT_WIDTH = 550;

	private static final int ABOUT_HEIGHT = 180;

	public static final String ABOUT_TITLE = "About SeldaLio Builder";

	public static final String CLOSE = "Close";

	public static final String MORE_DETAILS = "SeldaLio Details";

	public static final String DOC_SUBDIR = "/documents/";
	
	public static final String ABOUT_DOC = "about.html";
	
	public static final String SELDALIO_LOGO = DOC_SUBDIR + "images/jelsimandstrapline.jpg";
	
	JPanel mainPanel;

	private AboutFrame() {
		super(ABOUT_TITLE);
		// Size the About frame, make it not resizable
		setSize(ABOUT_WIDTH, ABOUT_HEIGHT);
		setResizable(false);

		// Work out where in the centre of the screen we will put the frame
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screen = toolkit.getScreenSize();
		int screenX = screen.width / 2 - ABOUT_WIDTH / 2;
		int screenY = screen.height / 2 - ABOUT_HEIGHT / 2;
		setLocation(screenX, screenY);

		setupMainPanel();
		Container cp = getContentPane();
		cp.add(mainPanel);
	}

	private static AboutFrame _instance = null;

	public static AboutFrame instance() {
		if (null == _instance)
			_instance = new AboutFrame();
		return _instance;
	}

	/**
	 * Set up the main panel for the frame that does all the work
	 */
	private void setupMainPanel() {
		mainPanel = new JPanel(true);
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setOpaque(true);
		mainPanel.setBackground(Color.white);
		GridBagConstraints c = new GridBagConstraints();
		// Bottom left is where the More Details button goes
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.5;
		c.weighty = 0.5;
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.SOUTHWEST;
		addMoreDetailsButton(c);
		// Bottom right is where the Close button goes
		c.gridx = 1;
		c.gridy = 2;
		c.anchor = GridBagConstraints.SOUTHEAST;
		addCloseButton(c);
		// Left side on top is where the jelsimandstrapline logo image goes
		c.gridx = 0;
		c.gridy = 0;
		c.gridheight = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		addMultiVerseLogo(c);
		// Right side on top is where to production version info goes
		c.gridx = 1;
		c.gridy = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.SOUTHWEST;
		addVersionDetails(c);
	}

	/**
	 * Add a button that when clicked opens a html window with more detailed
	 * information about the product
	 * 
	 * @param c
	 *            Contraint
	 */
	private void addMoreDetailsButton(GridBagConstraints c) {
		JButton moreDetailsButton = new JButton(MORE_DETAILS);

		moreDetailsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				BrowserControl.displayURL("file:"
						+ DefaultDirectories.getInstallDir() 
						+ DOC_SUBDIR + ABOUT_DOC);
			}
		});

		mainPanel.add(moreDetailsButton, c);
	}

	/**
	 * Add a close button that hides the frame
	 * 
	 * @param c
	 *            Contraint
	 */
	private void addCloseButton(GridBagConstraints c) {
		JButton closeButton = new JButton(CLOSE);

		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
			}
		});

		mainPanel.add(closeButton, c);
	}

	/**
	 * Add a label with the jelsimandstrapline logo
	 * 
	 * @param c
	 *            Contraint
	 */
	private void addMultiVerseLogo(GridBagConstraints c) {
		ImageIcon logoIcon = new ImageIcon(getClass().getResource(
				SELDALIO_LOGO));
		JLabel logoLabel = new JLabel(logoIcon);
		mainPanel.add(logoLabel, c);
	}

	/**
	 * Add a text box with version details
	 * 
	 * @param c
	 *            Contraint
	 */
	private void addVersionDetails(GridBagConstraints c) {
		JLabel versionText = new JLabel("Version: " + BuildDetails.getRevisionAndBuildNumber(), SwingConstants.LEFT);
		mainPanel.add(versionText, c);
	}
}
