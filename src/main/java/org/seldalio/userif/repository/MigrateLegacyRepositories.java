/*
 * Runs a five-step Swing wizard that merges model and interface object definitions and class path
 * entries from an earlier installation into the current repositories. Next and Back move an index
 * through cards registered as "card0" to "card4". Stepping onto the model summary card reads the
 * legacy repositories from the chosen directory and merges them at once, and stepping back from it
 * removes the merged names again. Stepping onto the last card reads the old class paths. No save
 * is called until Finish saves both repositories and applies the paths, and Finish, Cancel and
 * closing the window all end the process.
 */
package org.seldalio.userif.repository;

import java.awt.CardLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.seldalio.system.DefaultDirectories;

/**
 * Wizard that migrates model and interface object definitions and class
 * paths from an earlier SeldaLio Builder installation.
 */

public class MigrateLegacyRepositories 
			    extends javax.swing.JFrame {

	/**
	 * Card indices: each equals the number in the name its panel is added under in initComponents,
	 * so "card" + index selects it.
	 */
	private static final int INTRO_CARD = 0;
	private static final int BROWSE_CARD = 1;
	private static final int MODEL_SUMMARY_CARD = 2;
	private static final int OBJECT_SUMMARY_CARD = 3;
	private static final int PATH_SUMMARY_CARD = 4;
	/**
	 * Equal to PATH_SUMMARY_CARD, the last card, where Next is turned off and Finish turned on.
	 */
	private static final int MAX_CARD = 4;
	
	
	// Data members ---------------------------------------------------------
	
	/** Repository of possible models that can be run */
	private ModelRepository modelRepository;
	
	/** Repository of all interface objects */
	private ObjectRepository objectRepository;
	
	/** Class paths installed in old version */
	private String[] classPaths = new String[0];
	
	/** FileChooser for local paths */
	private JFileChooser chooser;
	
	/** Tracks which card is currrently displayed */
	private int currentCard = INTRO_CARD;
	
	/**
	 * Model names returned by the merge done on entering the model summary card; Back to the
	 * browse card passes them to removeClasses to undo that merge, and the empty start value keeps
	 * that call from getting null.
	 */
	private String[] newModels;
	
	/**
	 * Interface object names returned by the object merge, which runs in the same step as the
	 * model merge and is undone the same way.
	 */
	private String[] newObjects;

	// Constructors ------------------------------------------------------------
	
	/** Creates new form MigrateLegacyRepositories */
	public MigrateLegacyRepositories() {
		newModels = new String[0];
		newObjects = new String[0];
		// Legacy data is merged into these two repositories, and they are the ones saved on
		// Finish.
		modelRepository = ModelRepository.getRepository();
		objectRepository = ObjectRepository.getRepository();
		
		// The icon path is relative, so it resolves against the working directory the program is
		// started from.
		ImageIcon jsIcon = new ImageIcon("systemicons/darkjfish16b.gif");
		setIconImage(jsIcon.getImage());

		initComponents();
	}
	
	// Methods  ----------------------------------------------------------------
	
	
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonPanel = new javax.swing.JPanel();
        backButton = new javax.swing.JButton();
        nextButton = new javax.swing.JButton();
        finishButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        cardPanel = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        jTextPane1 = new javax.swing.JTextPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        installedTF = new javax.swing.JTextField();
        browseInstalledButton = new javax.swing.JButton();
        modelSummaryPanel = new javax.swing.JPanel();
        modelLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        modelList = new javax.swing.JList();
        objectSummaryPanel = new javax.swing.JPanel();
        objectLabel = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        objectList = new javax.swing.JList();
        jPanel2 = new javax.swing.JPanel();
        pathLabel = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        pathList = new javax.swing.JList();

        setTitle("SeldaLio Migration Utility");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Back starts disabled because the wizard opens on the intro card and there is nothing to
        // go back to.
        backButton.setMnemonic('B');
        backButton.setText("< Back");
        backButton.setEnabled(false);
        backButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                backButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(backButton);

        nextButton.setMnemonic('N');
        nextButton.setText("Next >");
        nextButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(nextButton);

        finishButton.setMnemonic('F');
        finishButton.setText("Finish");
        finishButton.setToolTipText("Merge information from the previous installation");
        // Finish stays disabled until the path summary card is reached, so nothing can be saved
        // before paths have been read.
        finishButton.setEnabled(false);
        finishButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                finishButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(finishButton);

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setToolTipText("Close without migrating any information");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        // CardLayout shows one child at a time; the names passed to add below are the keys the
        // Next and Back handlers build from currentCard.
        cardPanel.setLayout(new java.awt.CardLayout());

        jTextPane1.setEditable(false);
        jTextPane1.setText("The migration utility can help you to migrate from older versions of SeldaLio builder in two ways:\n\n\t1) It can copy across the properties of any models and interface objects that you have created.\n\t2) It can update your class path to include the models and interface objects that you created with the older versions of the tool.\n\nIf you prefer, you can simply start from scratch and include your models in the in the current\nversion by importing them as required.");
        jScrollPane4.setViewportView(jTextPane1);

        // "card0" is INTRO_CARD and holds only read-only text.
        cardPanel.add(jScrollPane4, "card0");

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Where is the earlier copy SeldaLio Builder installed?");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(jLabel1, gridBagConstraints1);

        installedTF.setToolTipText("\"Type the installation directory here or click on the browse button");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        jPanel1.add(installedTF, gridBagConstraints1);

        browseInstalledButton.setText("Browse...");
        browseInstalledButton.setToolTipText("Browse for an installed directory");
        browseInstalledButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseInstalledButtonActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        jPanel1.add(browseInstalledButton, gridBagConstraints1);

        // "card1" is BROWSE_CARD; the directory typed or chosen here is read only when Next is
        // pressed.
        cardPanel.add(jPanel1, "card1");

        modelSummaryPanel.setLayout(new java.awt.BorderLayout());

        // Placeholder text, replaced with a count or a "No models" message when the card is
        // entered.
        modelLabel.setText("Model Summary Label");
        modelSummaryPanel.add(modelLabel, java.awt.BorderLayout.NORTH);

        jScrollPane1.setViewportView(modelList);

        modelSummaryPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        cardPanel.add(modelSummaryPanel, "card2");

        objectSummaryPanel.setLayout(new java.awt.BorderLayout());

        objectLabel.setText("Object Summary Label");
        objectSummaryPanel.add(objectLabel, java.awt.BorderLayout.NORTH);

        jScrollPane2.setViewportView(objectList);

        objectSummaryPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        cardPanel.add(objectSummaryPanel, "card3");

        jPanel2.setLayout(new java.awt.BorderLayout());

        pathLabel.setText("Path label");
        jPanel2.add(pathLabel, java.awt.BorderLayout.NORTH);

        jScrollPane3.setViewportView(pathList);

        jPanel2.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        // "card4" is PATH_SUMMARY_CARD, filled by getClassPaths.
        cardPanel.add(jPanel2, "card4");

        getContentPane().add(cardPanel, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton backButton;
	private javax.swing.JButton browseInstalledButton;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton cancelButton;
	private javax.swing.JPanel cardPanel;
	private javax.swing.JButton finishButton;
	private javax.swing.JTextField installedTF;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JScrollPane jScrollPane4;
	private javax.swing.JTextPane jTextPane1;
	private javax.swing.JLabel modelLabel;
	private javax.swing.JList modelList;
	private javax.swing.JPanel modelSummaryPanel;
	private javax.swing.JButton nextButton;
	private javax.swing.JLabel objectLabel;
	private javax.swing.JList objectList;
	private javax.swing.JPanel objectSummaryPanel;
	private javax.swing.JLabel pathLabel;
	private javax.swing.JList pathList;
	// End of variables declaration//GEN-END:variables

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
		// Cancel makes none of the save calls that Finish makes and ends the process at once.
		exitForm(null);
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void finishButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_finishButtonActionPerformed
		// Models are saved, then classPaths goes to updateClasspath, then objects are saved;
		// classPaths holds the entries read on the path summary card, or the empty start array if
		// no read succeeded.
		modelRepository.save();
		modelRepository.updateClasspath(classPaths);
		objectRepository.save();
		JOptionPane.showMessageDialog(this, new String[] {
											"Information from your previous installation has been merged",
											"with the new latest release. If SeldaLio Builder is currently",
											"running, you must restart it before the changes will take effect"},
									"Migration complete", 
									JOptionPane.INFORMATION_MESSAGE,
									null);
		// Reached only after the message is dismissed, since showMessageDialog blocks until then.
		exitForm(null);
    }//GEN-LAST:event_finishButtonActionPerformed

    private void backButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_backButtonActionPerformed
		// Back always moves one card left; every check below acts on the new index.
		currentCard--;
		if (currentCard == 0) {
			backButton.setEnabled(false);
		}
		// Index 1 means the model summary card was just left, so the names merged on entering it
		// are removed again and a later Next merges afresh; for example, if entering card 2 merged
		// three models, Back to card 1 removes those three.
		if (currentCard == 1) {
			modelRepository.removeClasses(newModels);
			objectRepository.removeClasses(newObjects);
		}
		if (currentCard >= 0) {
			((CardLayout) cardPanel.getLayout()).
								show(cardPanel, "card" + currentCard);
		}
		// Every card below the last can be advanced from, so Next is turned back on after the last
		// card disabled it.
		if (currentCard < MAX_CARD) {
			nextButton.setEnabled(true);
		}
    }//GEN-LAST:event_backButtonActionPerformed

    private void nextButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nextButtonActionPerformed
		// The index moves first; on a failed check below, a warn method lowers it again and the
		// return skips showing any card, so the browse card stays in view.
		currentCard++;
		if (currentCard > 0) {
			backButton.setEnabled(true);
		}
		if (currentCard == MODEL_SUMMARY_CARD) {
			String installedDir = installedTF.getText();
			// An empty field and a path that does not exist get the same warning; an existing path
			// is not checked to be a directory here.
			if (installedDir.length() == 0) {
				warnInstallDirRequired();
				return;
			}
			File f = new File(installedDir);
			if (!f.exists()) {
				warnInstallDirRequired();
				return;
			}
			try {
				// A MissingResourceException from loading or merging is reported as no repository
				// found in that directory.
				ModelRepository legacyModels = ModelRepository.getLegacyRepository(installedDir);
				newModels = modelRepository.mergeRepository(legacyModels);
				// Both branches fill the list; only the label differs, so three names give "3
				// models will be migrated".
				if (newModels.length == 0) {
					modelLabel.setText("No models to migrate");
					modelList.setListData(newModels);
				} else {
					modelLabel.setText(newModels.length + " models will be migrated");
					modelList.setListData(newModels);
				}
			} catch (MissingResourceException mre) {
				warnMissingRepository();
				return;
			}
			try {
				ObjectRepository legacyObjects = ObjectRepository.getLegacyRepository(installedDir);
				newObjects = objectRepository.mergeRepository(legacyObjects);
				if (newObjects.length == 0) {
					objectLabel.setText("No visualisation objects to migrate");
					objectList.setListData(newObjects);
				} else {
					objectLabel.setText(newObjects.length + " visualisation objects will be migrated");
					objectList.setListData(newObjects);
				}
			} catch (MissingResourceException mre) {
				warnMissingRepository();
				return;
			}
		} else if (currentCard == PATH_SUMMARY_CARD) {
			getClassPaths();
		}
		// On the last card Next is turned off and Finish on; on any other card Finish is turned
		// off, so it works only after paths were read.
		if (currentCard == PATH_SUMMARY_CARD) {
			nextButton.setEnabled(false);
			finishButton.setEnabled(true);
		} else {
			finishButton.setEnabled(false);
		}
		// Keeps show to the five names registered in initComponents.
		if (currentCard <= MAX_CARD) {
			((CardLayout) cardPanel.getLayout()).
								show(cardPanel, "card" + currentCard);
		}
    }//GEN-LAST:event_nextButtonActionPerformed

    private void browseInstalledButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseInstalledButtonActionPerformed
		// The chooser is made on first use and kept, so its settings and current directory carry
		// over between openings.
		if (chooser == null) {
			chooser = new JFileChooser();
			chooser.setCurrentDirectory(new File(
					DefaultDirectories.getStartDir()));
			chooser.setDialogTitle(
					"Select a SeldaLio installation directory");
			// Only directories can be picked, since the wizard needs the installation root.
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			chooser.setMultiSelectionEnabled(false);
		}
		int option = chooser.showOpenDialog(this);		
		if (option == JFileChooser.APPROVE_OPTION) {
			// Only an approved choice replaces the field text; cancelling leaves what the user
			// typed.
			installedTF.setText(chooser.getSelectedFile().toString());
		}
    }//GEN-LAST:event_browseInstalledButtonActionPerformed

	/** Exit the Application */
	final void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
		// Ends the whole JVM, not just this frame, so anything else running in the same process
		// stops too.
		System.exit(0);
	}
	
	private void getClassPaths() {
		String rootPath = installedTF.getText();
		String[] paths = new String[0];
		// jsbuilder.cp1 is preferred and seldalio.ini is read only when it is absent; if neither
		// exists, paths stays empty and the label reports no new paths.
		File f = new File(rootPath + File.separator + "jsbuilder.cp1");
		try {
			if (f.exists()) {
				paths = loadCp1Paths(rootPath, f);
			} else {
				f = new File(rootPath + File.separator + "seldalio.ini");
				if (f.exists()) {
					paths = loadIniPaths(rootPath, f);
				}
			}
		} catch (IOException ioe) {
			// On a read failure the list and classPaths keep their previous values, so Finish
			// applies whatever an earlier visit read, or nothing on a first visit.
			pathLabel.setText("Failed to read class paths");
			return;
		}
		if (paths.length == 0) {
			pathLabel.setText("No new paths found");
		} else {
			pathLabel.setText(paths.length + " path(s) will be added");
		}
		pathList.setListData(paths);
		// Kept for finishButtonActionPerformed to hand to updateClasspath.
		classPaths = paths;
	}
	private String[] loadCp1Paths(String rootPath, File f) throws IOException {
		Vector v = new Vector();
		String line = "";
		BufferedReader fis = new BufferedReader(new FileReader(f));
		while ((line = fis.readLine()) != null) {
			// Each line is one path; all double quotes are removed before the prefix test, so a
			// quoted entry still matches the root.
			line = line.replaceAll("\"", "");
			// Skips blank lines and entries under the old root; with root "C:\old", the line
			// "\"C:\old\lib\"" becomes C:\old\lib and is dropped, while D:\models is kept. The
			// test is a plain string prefix, so C:\older\x is dropped too.
			if (!line.startsWith(rootPath) && line.length() > 0) {
				v.add(line);
			}
		}
		fis.close();
		return (String[]) v.toArray(new String[v.size()]);
	}
	
	/** Load all but the SeldaLio root directory from the old install */
	private String[] loadIniPaths(String rootPath, File f) throws IOException {
		String line = "";
		BufferedReader fis = new BufferedReader(new FileReader(f));
		// The first line is read and discarded; only the second line is taken as the path list.
		line = fis.readLine();
		line = fis.readLine();
		fis.close();
		// Writes the raw path line to standard error.
		System.err.println("Existing classpath " + line);
		// Entries are split on semicolons and not trimmed; with root "C:\old", the line
		// "C:\old\jsb.jar;D:\models;E:\lib" yields D:\models and E:\lib.
		String[] paths = line.split(";");
		Vector v = new Vector();
		for (int i = 0 ; i < paths.length ; i++) {
			if (!paths[i].startsWith(rootPath)) {
				v.add(paths[i]);
			}
		}
		return (String[]) v.toArray(new String[v.size()]);
	}
	
	/** Update dialog to inform user of need for installed directory */
	private void warnInstallDirRequired() {
		// This reverses the increment made in nextButtonActionPerformed, which then returns
		// without showing a card.
		currentCard--; // Don't move to NEXT card
		JOptionPane.showMessageDialog(this, new String[] {
										"The migration utility needs to know where the earlier",
										"version of SeldaLio Builder was installed. Please provide",
										"this in the text field provided or click \"Browse...\" to ",
										"open a file browser"},
							"Missing directory", 
							JOptionPane.WARNING_MESSAGE,
							null);
	}
	
	/** Update dialog to inform user of failure */
	private void warnMissingRepository() {
		// Same rollback as warnInstallDirRequired; each caller returns right after this call.
		currentCard--; // Don't move to NEXT card
		JOptionPane.showMessageDialog(this, new String[] {
										"The migration utility could not find the repository file",
										"in the directory provided.  Please check the previous install",
										"location and try again."},
							"Missing repository", 
							JOptionPane.WARNING_MESSAGE,
							null);
	}
	
	// Main method ------------------------------------------------------------
	
	/** Start the program from the command line */
	public static void main(String[] args) {
		// The constructor fetches the repositories and builds the frame; from then on the wizard
		// runs on button events and the process ends only through exitForm.
		new MigrateLegacyRepositories().show();
	}
	
}
