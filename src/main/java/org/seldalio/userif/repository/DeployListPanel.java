/*
 * The panel keeps its own Vector of entries and writes it back into the DeployList after every add
 * or remove. Add and Remove are live only while a list is shown. setParent must be called before
 * the first edit, because each edit tells that editor to enable its Cancel and Apply buttons.
 */
package org.seldalio.userif.repository;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The "Deployment properties" tab of the ObjectRepositoryEditor: shows the
 * classes deployed with the current object and lets the user add and remove
 * entries. The DeployList given to initialise is edited in place.
 */
public class DeployListPanel extends JPanel implements ActionListener, ListSelectionListener {

   /**
    * Null before initialise and after clear; enableControls keys off this field.
    */
   private DeployList deployList;
   private ObjectRepositoryEditor parent;
   /**
    * Working copy shown by the JList; the DeployList gets a fresh array built from it on each
    * change.
    */
   private Vector entries = new Vector(10);

   JLabel listLabel = new JLabel();
   JList deployJList = new JList();
   JScrollPane listScroll = new JScrollPane();
   JLabel entryLabel = new JLabel();
   JTextField entryTF = new JTextField();
   JButton addButton = new JButton();
   JButton removeButton = new JButton();

   public DeployListPanel() {
      setLayout(null);
      setSize(440,270);
      listLabel.setText("Classes deployed with this object:");
      add(listLabel);
      listLabel.setBounds(12,12,300,24);
      deployJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      deployJList.setToolTipText("Class paths ('/' separated, no .class); pkg/* deploys a whole package");
      listScroll.setViewportView(deployJList);
      add(listScroll);
      listScroll.setBounds(12,36,300,168);
      removeButton.setText("Remove");
      removeButton.setActionCommand("Remove");
      removeButton.setToolTipText("Remove the selected entry from the deploy list");
      add(removeButton);
      removeButton.setBounds(324,36,96,24);
      entryLabel.setText("New entry:");
      add(entryLabel);
      entryLabel.setBounds(12,216,80,24);
      entryTF.setToolTipText("Enter a class (a/b/MyClass or a.b.MyClass) or a package (a/b/*)");
      add(entryTF);
      entryTF.setBounds(92,216,220,24);
      addButton.setText("Add");
      addButton.setActionCommand("Add");
      addButton.setToolTipText("Add the entry to the deploy list");
      add(addButton);
      addButton.setBounds(324,216,96,24);

      // Register listeners
      addButton.addActionListener(this);
      // Enter in the entry field adds the entry, like the Add button.
      entryTF.addActionListener(this);
      removeButton.addActionListener(this);
      deployJList.addListSelectionListener(this);
      // No list is set yet, so all of the edit controls start disabled.
      enableControls();
   }

   public void setParent(ObjectRepositoryEditor parent) {
      this.parent = parent;
   }

   /**
    * Shows the given list; later changes are made to it directly.
    */
   public void initialise(DeployList dl) {
      // Held by reference, not copied: edits go straight into the caller's DeployList.
      deployList = dl;
      entries.removeAllElements();
      String[] list = dl.getDeployList();
      for (int i = 0; i < list.length; i++) {
         entries.addElement(list[i]);
      }
      deployJList.setListData(entries);
      entryTF.setText("");
      enableControls();
   }

   /**
   * Empties the list and the entry field.
   */
   public void clear() {
      deployList = null;
      entries.removeAllElements();
      deployJList.setListData(entries);
      entryTF.setText("");
      enableControls();
   }

   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if (source == addButton || source == entryTF) addEntry();
      else if (source == removeButton) removeEntry();
   }

   public void valueChanged(ListSelectionEvent e) {
      enableControls();
   }

   private void addEntry() {
      String entry = entryTF.getText().trim();
      if (entry.endsWith(".class")) entry = entry.substring(0, entry.length() - 6);
      entry = entry.replace('\\','/');
      if (!entry.endsWith("/*")) entry = entry.replace('.','/');
      if (entry.length() > 0 && !entries.contains(entry)) {
         entries.addElement(entry);
         updateDeployList();
         // Selecting the new last entry also enables Remove through valueChanged.
         deployJList.setSelectedIndex(entries.size() - 1);
      }
      entryTF.setText("");
   }

   private void removeEntry() {
      int index = deployJList.getSelectedIndex();
      // Guards against no selection (-1), even though Remove is normally disabled then.
      if (index >= 0) {
         entries.removeElementAt(index);
         updateDeployList();
      }
   }

   // Write the entries back into the deploy list and tell the editor
   private void updateDeployList() {
      deployList.setDeployList((String[])entries.toArray(new String[0]));
      deployJList.setListData(entries);
      enableControls();
      // Fails if setParent was never called.
      parent.setCancelAndApplyEnabled(true);
   }

   private void enableControls() {
      addButton.setEnabled(deployList != null);
      entryTF.setEnabled(deployList != null);
      // Remove needs both a list and a selected entry.
      removeButton.setEnabled(deployList != null && deployJList.getSelectedIndex() >= 0);
   }

}
