/*
 * Lays out a fixed-position panel with two single-selection lists, one for series in use with Move
 * up, Move down and Remove buttons, and one for series that can be added with an Add button. Every
 * button press goes through one shared listener to a handler that passes the selected name to the
 * parent editor. The lists are filled from the parent's current and available property arrays, so
 * setParent must run before any button press or updateContents call.
 */
package org.seldalio.beans.editors.images;

import java.awt.GridLayout;

public class XYImageEditPanel extends javax.swing.JPanel {

  /**
   * Stays null until setParent; a button press or updateContents before then throws
   * NullPointerException.
   */
  XYImageCustomEditor parent = null;

  public XYImageEditPanel() {
    // With no layout manager, each child shows only where its own setBounds call places it.
    setLayout(null);
    setSize(350,300);
    // Field initializers run before this constructor body, so every component used here already
    // exists.
    usedSeriesScroller.setOpaque(true);
    add(usedSeriesScroller);
    usedSeriesScroller.setBounds(12,20,192,95);
    usedSeries.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    usedSeries.setToolTipText("Deployed files, select for deletion");
    // Placing the list in the scroller's viewport makes it scroll once its entries exceed the
    // 95-pixel height.
    usedSeriesScroller.getViewport().add(usedSeries);
    usedSeries.setBounds(0,0,189,92);
    // Three rows in the 84-pixel-high panel give each of the three buttons 28 pixels, stacked top
    // to bottom.
    usedSeriesButtonPanel.setLayout(new GridLayout(3,1,0,0));
    add(usedSeriesButtonPanel);
    usedSeriesButtonPanel.setBounds(216,24,108,84);
    moveUpButton.setText("Move up");
    moveUpButton.setActionCommand("jbutton");
    moveUpButton.setToolTipText("Move the selected series up one position");
    usedSeriesButtonPanel.add(moveUpButton);
    moveDownButton.setText("Move down");
    moveDownButton.setActionCommand("jbutton");
    moveDownButton.setToolTipText("Move the selected series down one position");
    usedSeriesButtonPanel.add(moveDownButton);
    removeButton.setText("Remove");
    removeButton.setActionCommand("jbutton");
    removeButton.setToolTipText("Remove the selected item");
    usedSeriesButtonPanel.add(removeButton);
    unusedSeriesScroller.setOpaque(true);
    add(unusedSeriesScroller);
    unusedSeriesScroller.setBounds(12,132,192,95);
    unusedSeries.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    unusedSeriesScroller.getViewport().add(unusedSeries);
    unusedSeries.setBounds(0,0,189,92);
    addSeriesButton.setText("Add");
    addSeriesButton.setActionCommand("Add");
    addSeriesButton.setToolTipText("Add the selected series");
    add(addSeriesButton);
    addSeriesButton.setBounds(216,156,106,31);

    // One listener serves all four buttons and tells them apart by event source.
    SymAction lSymAction = new SymAction();
    addSeriesButton.addActionListener(lSymAction);
    moveUpButton.addActionListener(lSymAction);
    moveDownButton.addActionListener(lSymAction);
    removeButton.addActionListener(lSymAction);
  }

  javax.swing.JScrollPane usedSeriesScroller = new javax.swing.JScrollPane();
  javax.swing.JList usedSeries = new javax.swing.JList();
  javax.swing.JPanel usedSeriesButtonPanel = new javax.swing.JPanel();
  javax.swing.JButton moveUpButton = new javax.swing.JButton();
  javax.swing.JButton moveDownButton = new javax.swing.JButton();
  javax.swing.JButton removeButton = new javax.swing.JButton();
  javax.swing.JScrollPane unusedSeriesScroller = new javax.swing.JScrollPane();
  javax.swing.JList unusedSeries = new javax.swing.JList();
  javax.swing.JButton addSeriesButton = new javax.swing.JButton();

  /**
   * Stores the editor and fills both lists at once.
   */
  public void setParent(XYImageCustomEditor xyce) {
    parent = xyce;
    updateContents();
  }

  /**
   * setListData takes an array snapshot, so the lists do not follow later changes in the parent
   * until this runs again.
   */
  public void updateContents() {
    boolean scrollToItem = true;
    usedSeries.setListData(parent.getCurrentProperties());
    unusedSeries.setListData(parent.getAvailableProperties());
  }

  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent event) {
      // Compares by reference against each button field, so only these four instances are handled.
      Object object = event.getSource();
      if (object == addSeriesButton) {
        addSeriesButton_actionPerformed(event);
      }
      else if (object == moveUpButton) {
        moveUpButton_actionPerformed(event);
      }
      else if (object == moveDownButton) {
        moveDownButton_actionPerformed(event);
      }
      else if (object == removeButton) {
        removeButton_actionPerformed(event);
      }
    }
  }

  void addSeriesButton_actionPerformed(java.awt.event.ActionEvent event) {
    // getSelectedValue returns null when nothing is selected, and that null is passed on; no
    // handler refreshes the lists itself.
    parent.addSeries( (String) unusedSeries.getSelectedValue());
  }


  void moveUpButton_actionPerformed(java.awt.event.ActionEvent event) {
    parent.moveSeriesUp( (String) usedSeries.getSelectedValue());
  }


  void moveDownButton_actionPerformed(java.awt.event.ActionEvent event) {
    parent.moveSeriesDown( (String) usedSeries.getSelectedValue());
  }


  void removeButton_actionPerformed(java.awt.event.ActionEvent event) {
    parent.removeSeries( (String) usedSeries.getSelectedValue());
  }


}
