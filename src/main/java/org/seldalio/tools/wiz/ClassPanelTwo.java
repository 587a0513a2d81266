package org.seldalio.tools.wiz;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This panel defines whether model is to be a subclass of MainSimClass or
 * SimClass.  It also defines checking times and indication for saving
 * simulation properties.
 * 
 * @see org.seldalio.tools.wiz.SimulationModel
 *
 */
class ClassPanelTwo extends WizardPanel {

    JPanel classDefinitionPanel = new JPanel();

    JLabel subclassFromLabel            = new JLabel("Subclass from");
    JPanel superClassPanel              = new JPanel();
    JLabel checkAutomaticallyLabel      = new JLabel("Check automatically");
    JCheckBox checkAutomaticallyCB      = new JCheckBox();
    JLabel checkIntervalLabel           = new JLabel("Check Interval");
    JTextField checkIntervalTF          = new JTextField(20);
    JLabel savePropertyValuesLabel      = new JLabel("Save output properties");
    JLabel customSaveDataLabel          = new JLabel("Save custom data");
    JCheckBox savePropertyValuesCB      = new JCheckBox();
    JCheckBox customSaveDataCB          = new JCheckBox();
    JRadioButton MainSimClassRB         = new JRadioButton("MainSimClass");
    JRadioButton SimClassRB             = new JRadioButton("SimClass");


    /**
     * Class constructor
     */
    public ClassPanelTwo() {
        this(new SimulationModel());
    }

    /**
     * Class constructor
     *
     * @param model simulation model panel is working on
     */
    public ClassPanelTwo(SimulationModel model) {
        createInterface();
        setSimulationModel(model);
        setToolTips();
        setName("Subclassing and saving");
        setHelpPage("documents/tools/wiz/subclassing/index.htm");
        setVisible(true);
    }

    /**
     * Sets up interface.
     */
    protected void createInterface() {
        setLayout(new GridBagLayout());
        classDefinitionPanel.setLayout(new GridBagLayout());
        superClassPanel.setLayout(new GridBagLayout());
        classDefinitionPanel.setBorder(new TitledBorder("Model Class"));
        addtogrid(this,classDefinitionPanel, 0,0,1,1,0.0,100.0);

        addtogrid(classDefinitionPanel,subclassFromLabel, 0,0,1,1,0.0,100.0);
        addtogrid(classDefinitionPanel,superClassPanel, 1,0,1,1,0.0,100.0);
        addtogrid(classDefinitionPanel,checkAutomaticallyLabel, 0,1,1,1,0.0,100.0);
        addtogrid(classDefinitionPanel,checkAutomaticallyCB, 1,1,1,1,0.0,100.0);
        addtogrid(classDefinitionPanel,checkIntervalLabel, 0,2,1,1,0.0,100.0);
        addtogrid(classDefinitionPanel,checkIntervalTF, 1,2,1,1,0.0,100.0);
        addtogrid(classDefinitionPanel,savePropertyValuesLabel, 0,3,1,1,0.0,100.0);
        addtogrid(classDefinitionPanel,savePropertyValuesCB, 1,3,1,1,0.0,100.0);
        addtogrid(classDefinitionPanel,customSaveDataLabel, 0,4,1,1,0.0,100.0);
        addtogrid(classDefinitionPanel,customSaveDataCB, 1,4,1,1,0.0,100.0);

        addtogrid(superClassPanel,MainSimClassRB, 0,0,1,1,50.0,100.0);
        addtogrid(superClassPanel,SimClassRB, 0,1,1,1,50.0,100.0);


        ButtonGroup SimClassGroup = new ButtonGroup();
        SimClassGroup.add(MainSimClassRB);
        SimClassGroup.add(SimClassRB);

        MainSimClassRB.addActionListener(this);
        SimClassRB.addActionListener(this);

        checkAutomaticallyCB.addActionListener(this);
        checkIntervalTF.addActionListener(this);
        checkIntervalTF.addFocusListener(this);
          
        savePropertyValuesCB.addActionListener(this);
        customSaveDataCB.addActionListener(this);
    }

    /**
     * Sets tooltips
     */
    protected void setToolTips() {
        subclassFromLabel.setToolTipText("Model class superclass");

        MainSimClassRB.setToolTipText("New class extends MainSimClass");
        SimClassRB.setToolTipText("New class extends SimClass");

        checkAutomaticallyLabel.setToolTipText("automatically update");
        checkAutomaticallyCB.setToolTipText("automatically update");

        checkIntervalLabel.setToolTipText("time in ms between updates");
        checkIntervalTF.setToolTipText("time in ms between updates");

        savePropertyValuesLabel.setToolTipText("Save and reload simulation state");
        customSaveDataLabel.setToolTipText("Save and reload custom data");
        savePropertyValuesCB.setToolTipText("Save and reload simulation state");
        customSaveDataCB.setToolTipText("Save and reload custom data");
    }

    /**
     * Simulation model has changed.  Update the components of this panel
     * from the model.
     * 
     * @param smce simulation model change event
     */
    public void simulationModelChanged(SimulationModelChangeEvent smce) {
        String parentClass = simulationModel.getParentClass();

        if (parentClass.equals("MainSimClass")) {
            MainSimClassRB.setSelected(true);
        } else {
            SimClassRB.setSelected(true);
        }

        boolean checkAutomatically = simulationModel.isCheckAutomatically();
        checkAutomaticallyCB.setSelected(checkAutomatically);

        checkIntervalTF.setText(Integer.toString(simulationModel.getCheckInterval()));

        savePropertyValuesCB.setSelected(simulationModel.isSavePropertyValues());
        customSaveDataCB.setSelected(simulationModel.isCustomSaveData());
        handleGreyingOut();
    }

    /**
     * Sets which components in interface are greyed out - or "disabled" in
     * technical speak.
     */
    protected void handleGreyingOut() {
        checkAutomaticallyCB.setEnabled(true);
        checkIntervalTF.setEnabled(checkAutomaticallyCB.isSelected());
        if (SimClassRB.isSelected()) {
            checkAutomaticallyCB.setEnabled(false);
            checkIntervalTF.setEnabled(false);
        }
    }

    /**
     * Sets checking interval in model.  If number used is not in correct
     * format no attempt made to update in simulation model.
     */
    protected void setCheckInterval() {
        try {
            simulationModel.setCheckInterval(Integer.valueOf(checkIntervalTF.getText()));
        }
        catch (Exception e) {
            ;
        }
    }

    /**
     * Determines whether any action has taken place in interface.
     *
     * @param event ActionEvent object
     */
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();

        if (object == MainSimClassRB) {
            simulationModel.setParentClass("MainSimClass");
        }
        else if (object == SimClassRB) {
            simulationModel.setParentClass("SimClass");
        }
        else if (object == checkAutomaticallyCB) {
            simulationModel.setCheckAutomatically(checkAutomaticallyCB.isSelected());
        }
        else if (object == checkIntervalTF) {
            setCheckInterval();
        }
        else if (object == savePropertyValuesCB) {
            simulationModel.setSavePropertyValues(savePropertyValuesCB.isSelected());
        }
        else if (object == customSaveDataCB) {
            simulationModel.setCustomSaveData(customSaveDataCB.isSelected());
        }
    }

    /**
     * Determines whether focus has been lost from components
     *
     * @param event FocusEvent object
     */
    public void focusLost(FocusEvent event) {
        Object object = event.getSource();

        if (object == checkIntervalTF) {
            setCheckInterval();
        }
    }

    /**
     * Determines whether panel is in a state which means that it can move to
     * panel
     *
     * @return Whether panel is in a state which means that it can move to panel 
     */
    public boolean isCompleted() {
        try {
            if (simulationModel.isCheckAutomatically()) {
                simulationModel.verifyCheckInterval();
            }
        }
        catch (SpecificationError e) {
            showError(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Main method - used during testing
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {
      JFrame frame = new JFrame();
      frame.setSize(500,300);
      ClassPanelTwo panel = new ClassPanelTwo();
      frame.getContentPane().add(panel);
      frame.setVisible(true);
    }
}
