/*
 * Provides a Swing panel used as a custom editor for a property editor, holding a tabbed pane
 * whose single tab is an XYImageEditPanel. It tracks series names in parallel vectors: names in
 * use, with a key at the same index for each, and names still available to add. The edit panel
 * calls removeSeries and moveSeriesDown with the name selected in its lists, and reads
 * getCurrentProperties and getAvailableProperties to fill them. A successful move down calls
 * updatePanels and then updateSeries, which calls firePropertyChange.
 */
package org.seldalio.beans.editors.images;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.seldalio.beans.editors.ColorEditor;
import org.seldalio.beans.editors.PropertyPainter;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;

public class XYImageCustomEditor extends javax.swing.JPanel
    implements SimConst, java.beans.PropertyChangeListener,
    ActionListener, ItemListener {

  /**
   * Property editor this panel was built for, stored by the constructor.
   */
  private java.beans.PropertyEditor pe = null;

  private ModelAccessInterface ma;

  /**
   * Master list of names; removeSeries hands a removed name back to unusedPropertiesVec only if it
   * appears here.
   */
  private Vector allPropertiesVec = null;
  /**
   * Index i here and index i in keysVec describe the same series, so every change to one vector
   * must change the other at the same index.
   */
  private Vector usedPropertiesVec = null;
  private Vector keysVec = null;
  /**
   * Names offered for adding, copied out by getAvailableProperties.
   */
  private Vector unusedPropertiesVec = null;

  private String currentUsedProperty = null;

  private int editSeriesIndex = -1;
  private int editPlotIndex = -1;
  private int numberKeys = 0;
  private TextField noKeys;

  private ColorEditor[] colorEdits = new ColorEditor[0];
  private PropertyPainter[] colorPainters = new PropertyPainter[0];
  private TextField[] keyEdits = new TextField[0];
  private Label[] editLabels = new Label[0];

  private Panel numberPanel;
  private Panel editPanel;
  private Panel labelPanel;
  private Panel buttonPanel;


  /**
   * Builds a 350x300 panel with the edit panel as tab 0, titled "xy Images", then calls initialise
   * once the layout exists.
   */
  public XYImageCustomEditor(java.beans.PropertyEditor pe) {
    this.pe = pe;
    JTabbedPane tabbedPane = new javax.swing.JTabbedPane();
    XYImageEditPanel XYImageEditPanel1 = new XYImageEditPanel();
    setLayout(new BorderLayout(0, 0));
    setSize(350,300);
    add("Center", tabbedPane);
    XYImageEditPanel1.setLayout(null);
    tabbedPane.add(XYImageEditPanel1);
    XYImageEditPanel1.setBounds(2,24,345,273);
    XYImageEditPanel1.setVisible(false);
    tabbedPane.setSelectedIndex(0);
    tabbedPane.setSelectedComponent(XYImageEditPanel1);
    tabbedPane.setTitleAt(0,"xy Images");

    // Copies the fixed 350x300 size into the preferred size so a layout manager sizing this editor
    // keeps it.
    setPreferredSize(getSize());

    initialise();

    SymAction lSymAction = new SymAction();
    SymListSelection lSymListSelection = new SymListSelection();
    SymMouse aSymMouse = new SymMouse(this);

  }

  protected void initialise() {
  }

  public void addSeries(String name) { //called on this by XYImageEditPanel

  }

  /**
   * The dialog is modal, and any exception it throws, such as one raised without a display, is
   * caught and dropped so the caller goes on.
   */
  protected void displayNullPropertyWarning() {
    try {
      JOptionPane.showMessageDialog(this,
                                    "The data has not been set for this model property\n" +
                                    "A single key will be assigned to all plots within this\n" +
                                    "property.  If this property is removed and re-added after\n" +
                                    "the data has been set, the number of keys assigned will be\n" +
                                    "calculated from the available data.\n",
                                    "Warning", JOptionPane.WARNING_MESSAGE);

    }
    catch (Exception e) {
    }
  }

  /**
   * An unknown name changes nothing; for used [A,B,C] with keys [k1,k2,k3], removing B leaves
   * [A,C] and [k1,k3].
   */
  public void removeSeries(String name) { //called on this by XYImageEditPanel
    if (usedPropertiesVec.contains(name)) {
      int i = usedPropertiesVec.indexOf(name);
      usedPropertiesVec.remove(i);
      keysVec.remove(i);
      // A name not in allPropertiesVec is dropped for good rather than offered again.
      if (allPropertiesVec.contains(name)) {
        unusedPropertiesVec.add(name);
      }
    }
  }

  public void moveSeriesUp(String name) { //called on this by XYImageEditPanel
  }

  /**
   * Swaps the series with the one after it; for [A,B,C], moving A gives i=0, removal leaves [B,C],
   * insertion at 1 gives [B,A,C].
   */
  public void moveSeriesDown(String name) { //called on this by XYImageEditPanel
    int i = usedPropertiesVec.indexOf(name);
    // The last entry cannot move, and an unknown name gives i = -1, so both leave the vectors as
    // they were.
    if (i >= 0 && i < (usedPropertiesVec.size() - 1)) {
      usedPropertiesVec.remove(name);
      usedPropertiesVec.insertElementAt(name, i + 1);
      // keep the key at the same index as its property
      keysVec.insertElementAt(keysVec.remove(i), i + 1);

      updatePanels();
      updateSeries();
    }
  }

  private void updatePanels() {
  }

  public void updateSeries() {
    firePropertyChange();
  }

  /**
   * Copies into a new array so the list widget gets a snapshot; each element must be a String or
   * the cast fails.
   */
  public String[] getAvailableProperties() {
    String[] retval = new String[unusedPropertiesVec.size()];
    for (int i = 0; i < retval.length; i++) {
      retval[i] = (String) unusedPropertiesVec.elementAt(i);
    }
    return retval;
  }

  public String[] getCurrentProperties() {
    String[] retval = new String[usedPropertiesVec.size()];
    for (int i = 0; i < retval.length; i++) {
      retval[i] = (String) usedPropertiesVec.elementAt(i);
    }
    return retval;
  }

  public void actionPerformed(ActionEvent e) {
  }

  public void itemStateChanged(ItemEvent e) {
  }

  private void firePropertyChange() {
  }

  public void itemStateChange(ItemEvent e) {
  }

  public void actionPeformed(ActionEvent e) {}

  public void propertyChange(PropertyChangeEvent e) {
  }

  class SymAction implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent event) {
    }
  }
  class SymListSelection implements javax.swing.event.ListSelectionListener {
    public void valueChanged(javax.swing.event.ListSelectionEvent event) {
    }
  }


  /**
   * Static, so it has no implicit outer instance and keeps the editor it was given explicitly.
   */
  static class SymMouse extends java.awt.event.MouseAdapter {
    private final XYImageCustomEditor editor;

    SymMouse(XYImageCustomEditor editor) {
      this.editor = editor;
    }

    public void mouseClicked(java.awt.event.MouseEvent event) {
    }

  }


}
