/*
 * Wizard page whose three check boxes choose whether initialise, check and calculate methods are
 * generated, kept in step with a SimulationModel. The no-argument constructor first binds a fresh
 * model through the model constructor, then lays out the boxes inside a titled panel and wires
 * them to a SymAction. Clicking a box writes its state into the model through the matching
 * handler. panelEntered copies the model's three flags back into the boxes when the page is
 * entered; model change events are ignored, so the boxes refresh only then.
 */
package org.seldalio.tools.wiz;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Panel for selecting which thread support methods are generated
 *
 */
class ThreadSupportPanel extends WizardPanel {

  /**
   * Only this constructor builds the components; the model constructor alone leaves the page
   * empty. The field initialisers below run during the delegated call, so the components exist
   * before this body uses them.
   */
  public ThreadSupportPanel() {

    this(new SimulationModel());
    setAlignmentX(LEFT_ALIGNMENT);
    setLayout(new GridBagLayout());
    setSize(253, 248);
    threadSupportPanel.setAlignmentX(LEFT_ALIGNMENT);
    threadSupportPanel.setBorder(titledBorder1);
    threadSupportPanel.setToolTipText("Thread support");
    threadSupportPanel.setLayout(new GridBagLayout());
    // Weights of 1.0 with HORIZONTAL fill let the titled panel stretch across the page width.
    add(
      threadSupportPanel,
      new GridBagConstraints(
        0,
        0,
        1,
        1,
        1.0,
        1.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0),
        0,
        0));
    // A vertical BoxLayout stacks the three check boxes one per row.
    JPanel1.setLayout(new BoxLayout(JPanel1, BoxLayout.Y_AXIS));
    threadSupportPanel.add(
      JPanel1,
      new GridBagConstraints(
        GridBagConstraints.RELATIVE,
        GridBagConstraints.RELATIVE,
        1,
        1,
        0.0,
        0.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0),
        0,
        0));
    initialiseCB.setHorizontalTextPosition(SwingConstants.RIGHT);
    initialiseCB.setText("initialise");
    // All three boxes share this action command, so SymAction tells them apart by source object,
    // not by command.
    initialiseCB.setActionCommand("jcheckBox");
    initialiseCB.setToolTipText("Create a runInitialise() method");
    JPanel1.add(initialiseCB);
    checkCB.setText("check");
    checkCB.setActionCommand("jcheckBox");
    checkCB.setToolTipText("Create a runCheck() method");
    JPanel1.add(checkCB);
    calculateCB.setText("calculate");
    calculateCB.setActionCommand("jcheckBox");
    calculateCB.setToolTipText("Create a runCalc() method");
    JPanel1.add(calculateCB);

    titledBorder1.setTitle("Thread support");
    // The boxes report to SymAction rather than to this panel's own actionPerformed.
    SymAction lSymAction = new SymAction();
    checkCB.addActionListener(lSymAction);
    initialiseCB.addActionListener(lSymAction);
    calculateCB.addActionListener(lSymAction);
  }

  /**
   * Binds the panel to simModel and sets its page name and help page; false marks the page as not
   * specific to the main simulation class.
   */
  public ThreadSupportPanel(SimulationModel simModel) {
    setSimulationModel(simModel);
    this.setName("Thread support");
    this.setHelpPage("documents/tools/wiz/threadSupport/index.htm");
    setMainSimClassSpecific(false);
    this.setVisible(true);
  }

  public void simulationModelChanged(SimulationModelChangeEvent smce) {

  }

  public void simulationPropertiesChanged(SimulationModelChangeEvent e) {
  }

  /**
   * Pulls the selections from the model on each entry, so the boxes show the model's state rather
   * than only their last clicks.
   */
  public void panelEntered() {

    checkCB.setSelected(simulationModel.isCheckMethodSelected());
    initialiseCB.setSelected(simulationModel.isInitialiseMethodSelected());
    calculateCB.setSelected(simulationModel.isCalculateMethodSelected());

  }

  /**
   * @see ActionListener
   */
  public void actionPerformed(ActionEvent event) {
    // Reads the source but does nothing; check-box events are handled by SymAction.
    event.getSource();
  }

  /**
   * @see FocusListener
   */
  public void focusLost(FocusEvent event) {
    event.getSource();
  }

  JPanel threadSupportPanel = new JPanel();
  JPanel JPanel1 = new JPanel();
  JCheckBox initialiseCB = new JCheckBox();
  JCheckBox checkCB = new JCheckBox();
  JCheckBox calculateCB = new JCheckBox();
  TitledBorder titledBorder1 = new TitledBorder("");

  /**
   * Dispatches each event by the identity of its source to the handler for that box; events from
   * any other source are ignored.
   */
  class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == checkCB)
        checkCB_actionPerformed(event);
      else if (object == initialiseCB)
        initialiseCB_actionPerformed(event);
      else if (object == calculateCB)
        calculateCB_actionPerformed(event);
    }
  }

  /**
   * Each handler stores its box's new selected state in the model as soon as the box is clicked.
   */
  void checkCB_actionPerformed(ActionEvent event) {
    simulationModel.setCheckMethodSelected(checkCB.isSelected());
  }

  void initialiseCB_actionPerformed(ActionEvent event) {
    simulationModel.setInitialiseMethodSelected(initialiseCB.isSelected());
  }

  void calculateCB_actionPerformed(ActionEvent event) {
    simulationModel.setCalculateMethodSelected(calculateCB.isSelected());
  }

}
