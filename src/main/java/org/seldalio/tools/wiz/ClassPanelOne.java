package org.seldalio.tools.wiz;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.seldalio.userif.filechooser.FileChooser;

/**
 * This panel defines the package and class of the models class.
 *
 * @see org.seldalio.tools.wiz.SimulationModel
 *
 */
class ClassPanelOne extends WizardPanel {

    JPanel classDefinitionPanel = new JPanel();

    JLabel packageNameLabel             = new JLabel("Package name");
    JTextField packageNameTF            = new JTextField(20);

    JLabel destinationDirLabel          = new JLabel("Destination directory");
    JTextField destinationDirTF         = new JTextField(20);
    JButton destinationDirBtn           = new JButton("Browse");

    JLabel simulationClassNameLabel     = new JLabel("Class name");
    JTextField simulationClassNameTF    = new JTextField(20);

    String path="C:";


    /**
     * Class constructor
     */
   public ClassPanelOne() {
        this(new SimulationModel());
    }

    /**
     * Class constructor
     *
     * @param model simulation model panel is working on
     */
    public ClassPanelOne(SimulationModel model) {
        createInterface();
        setName("Introduction");
        setSimulationModel(model);
        setToolTips();
        setName("Package and class definition");
        setHelpPage("documents/tools/wiz/package/index.htm");
        setVisible(true);
    }

    /**
     * Sets up interface.
     */
    protected void createInterface() {
        setLayout(new GridBagLayout());
        classDefinitionPanel.setLayout(new GridBagLayout());
        classDefinitionPanel.setBorder(new TitledBorder("Model Class"));

        addtogrid(this,classDefinitionPanel, 0,0,1,1,0.0,100.0);

        addtogrid(classDefinitionPanel,packageNameLabel, 0,0,1,1,0.0,100.0);
        addtogrid(classDefinitionPanel,packageNameTF, 1,0,1,1,0.0,100.0);

        addtogrid(classDefinitionPanel,destinationDirLabel, 0,1,1,1,0.0,100.0);
        addtogrid(classDefinitionPanel,destinationDirTF, 1,1,1,1,0.0,100.0);
        addtogrid(classDefinitionPanel,destinationDirBtn, 2,1,1,1,0.0,100.0);

        addtogrid(classDefinitionPanel,simulationClassNameLabel, 0,2,1,1,0.0,100.0);
        addtogrid(classDefinitionPanel,simulationClassNameTF, 1,2,1,1,0.0,100.0);

        packageNameTF.addActionListener(this);
        packageNameTF.addFocusListener(this);

        destinationDirTF.addActionListener(this);
        destinationDirTF.addFocusListener(this);

        destinationDirBtn.addActionListener(this);

        simulationClassNameTF.addActionListener(this);
        simulationClassNameTF.addFocusListener(this);

    }

    /**
     * Sets tooltips
     */
    protected void setToolTips() {
        packageNameLabel.setToolTipText("Enter name of package");
        packageNameTF.setToolTipText("Enter name of package");

        destinationDirLabel.setToolTipText("Location of seldalio directory");
        destinationDirTF.setToolTipText("Location of seldalio directory");

        simulationClassNameLabel.setToolTipText("Enter class name");
        simulationClassNameTF.setToolTipText("Enter class name");

        destinationDirBtn.setToolTipText("Browse for destination directory");
    }

     /**
      * Show directory chooser
      */
     void selectDestinationDirectory() {
        int returnVal;
        FileChooser chooser = new FileChooser(path);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	returnVal = chooser.showOpenDialog(this);

        if(returnVal == JFileChooser.APPROVE_OPTION) {
            path = chooser.getSelectedFile().getPath();
            destinationDirTF.setText(path);
        }
        setDestinationDirectory();
    }

    /**
     * Set destination directory in model
     */
     protected void setDestinationDirectory() {
        simulationModel.setDestinationDirectory(destinationDirTF.getText().trim());
    }

    /**
     * Simulation model has changed.  Update the fields of this panel from
     * the model.
     *
     * @param e simulation model change event
     */
    public void simulationModelChanged(SimulationModelChangeEvent e) {
        packageNameTF.setText(simulationModel.getPackageName());
        destinationDirTF.setText(simulationModel.getDestinationDirectory());
        simulationClassNameTF.setText(simulationModel.getSimulationClassName());
    }

    /**
     * Determines whether any action has taken place in interface.
     *
     * @param event ActionEvent object
     */
    public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();

        if (object == packageNameTF) {
            simulationModel.setPackageName(packageNameTF.getText());
        }
        else if (object == destinationDirBtn) {
            selectDestinationDirectory();
        }
        else if (object == destinationDirTF) {
            setDestinationDirectory();
        }
        else if (object == simulationClassNameTF) {
            simulationModel.setSimulationClassName(simulationClassNameTF.getText());
        }
    }

    /**
     * Determines whether focus has been lost from components
     *
     * @param event FocusEvent object
     */
    public void focusLost(FocusEvent event) {
        Object object = event.getSource();

        if (object == packageNameTF) {
            simulationModel.setPackageName(packageNameTF.getText());
        }
        if (object == destinationDirTF) {
            setDestinationDirectory();
        }
        if (object == simulationClassNameTF) {
            simulationModel.setSimulationClassName(simulationClassNameTF.getText());
        }
    }

    /**
     * Determines whether panel is in a state which means that it can move to
     * panel
     *
     * @return Whether panel is in a state which means that it can move to panel 
     */
    public boolean isCompleted() {
        boolean ok;

        try {
            simulationModel.verifyPackageName();
            simulationModel.verifyDestinationDirectory();
            simulationModel.verifySimulationClassName();
        }
        catch (SpecificationError e) {
            showError(e.getMessage());
            return false;
        }
        ok = repositoryCheck();
        return ok;
    }

    /**
     * Carry out check in model repository to see whether model has already
     * been defined.
     *
     * @return whether the model may be written (it does not exist yet or the
     * user agreed to overwrite it)
     */
    private boolean repositoryCheck() {
        String className = new String(simulationModel.getPackageName() + "." +
                                     simulationModel.getSimulationClassName());
        boolean alreadyExists = simulationModel.classInRepository(className);

        if (alreadyExists) {
            int reply = JOptionPane.showConfirmDialog(this, "An entry for " + className + " exists in the \n" +
                                                      "model repository.  Are you sure you wish to overwrite\n" +
                                                      "this model?", "Model Wizard - Confirmation",
                                                      JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (reply == 0) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return true;
        }
    }

    /**
     * Main method - used during testing
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {
      JFrame frame = new JFrame();
      frame.setSize(500,300);
      ClassPanelOne panel = new ClassPanelOne();
      frame.getContentPane().add(panel);
      frame.setVisible(true);
    }
}
