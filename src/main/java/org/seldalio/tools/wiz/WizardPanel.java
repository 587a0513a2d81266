/*
 * Abstract base for wizard pages that holds the shared SimulationModel and implements the model,
 * focus and action listener methods as no-ops for subclasses to override. Subclass constructors
 * set the model, a help page and the main-class flag. panelEntered and panelExited are empty
 * hooks, and isCompleted defaults to true. Helpers place components in a GridBagLayout, enable or
 * disable a whole component tree, and show error and warning dialogs.
 */
package org.seldalio.tools.wiz;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

abstract class WizardPanel
extends JPanel
implements SimulationModelListener, FocusListener, ActionListener {

  protected SimulationModel simulationModel = null;

  /**
   * Holds the last state applied by setAllEnabled; it starts true to match newly created
   * components.
   */
  protected boolean allEnabled = true;

  boolean complete = false;

  boolean MainSimClassSpecific = false;
  protected String helpPage = null;

  public WizardPanel() {
  }

  /**
   * Stores the model that subclass handlers read and write, and registers this panel with it as a
   * change listener.
   */
  public void setSimulationModel(SimulationModel simModel) {
    if (simModel != null)
      simModel.removeSimulationModelChangeListener(this);
    simulationModel = simModel;
    simulationModel.addSimulationModelChangeListener(this);
  }

  public SimulationModel getSimulationModel() {
    return simulationModel;
  }

  public String getHelpPage() {
    return helpPage;
  }

  public void setHelpPage(String page) {
    helpPage = page;
  }

  public boolean isMainSimClassSpecific() {
    return MainSimClassSpecific;
  }

  public void setMainSimClassSpecific(boolean b) {
    MainSimClassSpecific = b;
  }

  /**
   * Shorthand that uses HORIZONTAL fill.
   */
  protected void addtogrid(
    Container cont,
    Object obj,
    int x,
    int y,
    int w,
    int h,
    double weightx,
    double weighty) {
    addtogrid(
      cont,
      obj,
      x,
      y,
      w,
      h,
      weightx,
      weighty,
      GridBagConstraints.HORIZONTAL);
  }

  protected void addtogrid(
    Container cont,
    Object obj,
    int x,
    int y,
    int w,
    int h,
    double weightx,
    double weighty,
    int fill) {
    // cont must use a GridBagLayout and obj must be a Component, otherwise these casts throw
    // ClassCastException.
    GridBagLayout gbl = (GridBagLayout) cont.getLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = fill;
    c.gridx = x;
    c.gridy = y;
    c.gridwidth = w;
    c.gridheight = h;
    c.weightx = weightx;
    c.weighty = weighty;
    Component comp = (Component) obj;
    // The component is added first and then given its constraints; for example x=0, y=1, w=2
    // places it in row 1, spanning columns 0 and 1.
    cont.add(comp);
    gbl.setConstraints(comp, c);
  }

  protected void setAllEnabled(boolean enabled) {
    // Skips the tree walk when the state is unchanged, so repeated calls do no work.
    if (enabled != allEnabled) {
      allEnabled = enabled;
      setJComponentEnabled(this, enabled);
    }
  }

  /**
   * Recurses depth-first; children that are not JComponents, and everything beneath them, keep
   * their current state.
   */
  protected void setJComponentEnabled(JComponent c, boolean state) {

    c.setEnabled(state);
    Component[] components = c.getComponents();
    for (int i = 0; i < components.length; ++i) {
      if (components[i] instanceof JComponent)
        setJComponentEnabled((JComponent) components[i], state);
    }

  }

  protected void showError(String message) {
    // Any exception from showing the dialog, such as in a headless environment, is discarded.
    try {
      JOptionPane.showMessageDialog(
        this,
        message,
        "Error",
        JOptionPane.ERROR_MESSAGE);
    } catch (Exception e) {
    }
  }

  protected void showWarning(String message) {
    try {
      JOptionPane.showMessageDialog(
        this,
        message,
        "Warning",
        JOptionPane.WARNING_MESSAGE);
    } catch (Exception e) {
    }
  }

  public void panelEntered() {
  }

  public void panelExited() {
  }

  /**
   * @see SimulationModelListener
   */
  public void simulationModelChanged(SimulationModelChangeEvent e) { }
  /**
   * @see SimulationModelListener
   */
  public void simulationPropertiesChanged(SimulationModelChangeEvent e) { }

  /**
   * @see FocusListener
   */
  public void focusGained(FocusEvent e) { };
  /**
   * @see FocusListener
   */
  public void focusLost(FocusEvent e) { };

  /**
   * @see ActionListener
   */
  public void actionPerformed(ActionEvent e) {
    e.getSource();
  }

  /**
   * Defaults to true; subclasses can override it to report unfinished input.
   */
  public boolean isCompleted() { return true; }

}
