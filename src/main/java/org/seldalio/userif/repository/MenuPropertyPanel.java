/*
 * Binds four text fields to a MenuProperties object and writes every edit back to it as the user
 * types. initialise attaches the object and the document listeners, and clear detaches it.
 * handleFieldUpdate picks the setter by comparing the event's document with the cached documents
 * and then enables cancel and apply on the parent editor. The Browse button fills the icon field
 * with a path relative to Repository.ROOT_DIRECTORY when the chosen file lies below it. setParent
 * has to be called before edits arrive while properties are bound, because each edit calls the
 * parent.
 */
package org.seldalio.userif.repository;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.SimpleFileFilter;
import org.seldalio.userif.filechooser.FileChooser;

public class MenuPropertyPanel extends JPanel implements DocumentListener, ActionListener {

	/**
	 * True on platforms whose separator is a backslash; icon paths are then stored with forward
	 * slashes, both from Browse and from typed text.
	 */
	private static boolean SWAP_SEPARATORS = File.separatorChar == '\\';

   private MenuProperties menuProperties;
   private String currentDirectory;
   private ObjectRepositoryEditor parent;
   private Document labelDoc,
                    iconDoc,
                    mnemonicDoc,
                    tooltipDoc;

   public MenuPropertyPanel() {
      setLayout(null);
      setSize(440,270);
      labelLabel.setText("Label text:");
      add(labelLabel);
      labelLabel.setBounds(12,24,108,24);
      mnemonicLabel.setText("Mnemonic:");
      add(mnemonicLabel);
      mnemonicLabel.setBounds(12,60,108,24);
      iconLabel.setText("Icon file name:");
      add(iconLabel);
      iconLabel.setBounds(12,96,108,24);
      tooltipLabel.setText("Tooltip text");
      add(tooltipLabel);
      tooltipLabel.setBounds(12,132,108,24);
      labelTF.setToolTipText("Enter the menu label");
      add(labelTF);
      labelTF.setBounds(108,24,180,24);
      mnemonicTF.setToolTipText("Enter the mnemonic character");
      add(mnemonicTF);
      mnemonicTF.setBounds(108,60,180,24);
      iconTF.setToolTipText("Enter the icon name or click browse button");
      add(iconTF);
      iconTF.setBounds(108,96,180,24);
      tooltipTF.setToolTipText("Enter the tooltip for the current component");
      add(tooltipTF);
      tooltipTF.setBounds(108,132,180,24);
      browseButton.setText("Browse...");
      browseButton.setActionCommand("Browse...");
      browseButton.setToolTipText("Browse for the icon file");
      add(browseButton);
      browseButton.setBounds(312,96,96,24);

      // Register listeners
      browseButton.addActionListener(this);
      // The file chooser first opens here, and later opens in the directory of the last icon
      // chosen below the root.
      currentDirectory = Repository.ROOT_DIRECTORY;
   }

   JLabel labelLabel = new JLabel();
   JLabel mnemonicLabel = new JLabel();
   JLabel iconLabel = new JLabel();
   JLabel tooltipLabel = new JLabel();
   JTextField labelTF = new JTextField();
   JTextField mnemonicTF = new JTextField();
   JTextField iconTF = new JTextField();
   JTextField tooltipTF = new JTextField();
   JButton browseButton = new JButton();

   protected void setParent(ObjectRepositoryEditor parent) {
      this.parent = parent;
   }

   public void initialise(MenuProperties mp) {
      menuProperties = mp;
      labelTF.setText( mp.getLabel() );
      mnemonicTF.setText( mp.getMnemonic() );
      iconTF.setText( mp.getIcon() );
      tooltipTF.setText( mp.getTooltip() );
      // Listeners are attached only once, and on the first call only after the fields are filled,
      // so that first fill pushes no updates back into mp.
      if (labelDoc == null) {
         labelDoc    = labelTF.getDocument();
         iconDoc     = iconTF.getDocument() ;
         tooltipDoc  = tooltipTF.getDocument();
         mnemonicDoc = mnemonicTF.getDocument();
         labelDoc.addDocumentListener(this);
         iconDoc.addDocumentListener(this);
         tooltipDoc.addDocumentListener(this);
         mnemonicDoc.addDocumentListener(this);
      }
   }

   /**
   * Empties all the text fields.
   */
   public void clear() {
      // Set to null before the fields are emptied so that the resulting document events are
      // ignored by handleFieldUpdate.
      menuProperties = null;
      labelTF.setText( "" );
      mnemonicTF.setText( "" );
      iconTF.setText( "" );
      tooltipTF.setText( "" );

   }

   public void actionPerformed(ActionEvent e) {
      FileChooser chooser = new FileChooser(currentDirectory);
      chooser.addChoosableFileFilter(new SimpleFileFilter(new String[] {"gif","jpg"}, "Icon images"));
      int selection = chooser.showOpenDialog(parent);
      if (selection == JFileChooser.APPROVE_OPTION) {
         File selectedFile = chooser.getSelectedFile();
         try {
            // For example, with root /home/app and a chosen /home/app/icons/open.gif, the field
            // gets icons/open.gif (the +1 skips the separator) and currentDirectory becomes
            // /home/app/icons/. Files outside the root keep their full canonical path and trigger
            // the warning.
            if (!selectedFile.getCanonicalPath().startsWith(Repository.ROOT_DIRECTORY)) {
               showDirectoryWarning();
               iconTF.setText(selectedFile.getCanonicalPath());
            }
            else {
               String path = selectedFile.getCanonicalPath();
               iconTF.setText(path.substring(Repository.ROOT_DIRECTORY.length()+1));
               currentDirectory = path.substring(0, path.indexOf(selectedFile.getName()));
	         }
	      }
         catch (IOException ioe) {
            // The separator swap below still runs on this text.
            iconTF.setText("File not found");
	      }
         if (SWAP_SEPARATORS) {
            String path = iconTF.getText().replace('\\','/');
            iconTF.setText(path);
	      }
      }
   }

   public void showDirectoryWarning() {
      JOptionPane.showMessageDialog(parent, "Menu icons should be in a direcory relative to the start directory");
   }

   /**
    * Attribute changes only produce a message and leave the bound properties unchanged.
    */
   public void changedUpdate(DocumentEvent e) {
      ErrorHandler.reportMessage("Document changed");
   }

   public void insertUpdate(DocumentEvent e) {
      handleFieldUpdate(e);
   }

   public void removeUpdate(DocumentEvent e) {
      handleFieldUpdate(e);
   }

   /**
    * Each call copies the whole current text of the changed field, so setText (a remove followed
    * by an insert) ends with the final value.
    */
   public void handleFieldUpdate(DocumentEvent e) {
      if (menuProperties == null) return;
      Document source = e.getDocument();
      if (source == labelDoc)    menuProperties.setLabel( labelTF.getText() );
      else if (source == mnemonicDoc) menuProperties.setMnemonic( mnemonicTF.getText() );
      else if (source == iconDoc)     menuProperties.setIcon( SWAP_SEPARATORS ? iconTF.getText().replace('\\', '/') : iconTF.getText());
      else if (source == tooltipDoc)  menuProperties.setTooltip( tooltipTF.getText() );
      // Runs after any change to one of the four fields while properties are bound.
      parent.setCancelAndApplyEnabled(true);
   }

}
