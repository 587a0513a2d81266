/*
 * Swing frame that runs a card-based wizard over eight WizardPanel pages sharing one
 * SimulationModel. A CardLayout shows one page at a time, and cardIndex tracks its position in
 * both wizardCards and the cards vector. Back and Next call panelExited on the page being left and
 * panelEntered on the page reached. They skip MainSimClass-specific pages when the model does not
 * extend MainSimClass, then refresh the buttons and title. Finish saves the generated code through
 * FinishPanel. Cancel and the window close box both ask for confirmation before exiting the JVM.
 */
package org.seldalio.tools.wiz;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.seldalio.system.BrowserControl;
import org.seldalio.system.DefaultDirectories;
import org.seldalio.system.ErrorHandler;

public class ModelClassWizard extends JFrame implements ActionListener
{
  private static String fileSep = System.getProperty("file.separator");
  
  String APPLICATION_NAME = "Model Wizard";
  
  JPanel mainPanel = new JPanel();
  JPanel navigationPanel = new JPanel();
  
  FinishPanel finishPanel = new FinishPanel();
  
  /**
   * Array order is page order. finishPanel is kept last because handleBtnGreyingOut enables Finish
   * only at the final index.
   */
  WizardPanel [] wizardCards = { new IntroPanel(), new ClassPanelOne(), new ClassPanelTwo(),
                     new PropertiesPanel(), new MethodPanel(), new ThreadSupportPanel(),
                     new CustomObjectPanel(), finishPanel };
  /**
   * Holds the same panels in the same order as wizardCards; currentCard reads from it by
   * cardIndex.
   */
  Vector cards = new Vector();
  
  JButton backBtn = new JButton("<Back");
  JButton nextBtn = new JButton("Next>");
  JButton finishBtn = new JButton("Finish");
  JButton cancelBtn = new JButton("Cancel");
  JButton helpBtn = new JButton("Help");
  
  /**
   * Must move in step with the CardLayout; gotoNext and gotoPrevious are the only places that
   * change both.
   */
  int cardIndex = 0;
  public SimulationModel model = null;
  HTMLJDialog helpDialog = null;
  
  
  public ModelClassWizard()
  {
    
    setTitle(APPLICATION_NAME);
    
    // The frame does not close itself, so the close box goes through SymWindow and the exit
    // confirmation.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    getContentPane().setLayout(new BorderLayout(0 ,0));
    setSize(620, 550);
    setVisible(false);
    
    SymWindow aSymWindow = new SymWindow(this);
    this.addWindowListener(aSymWindow);
    getContentPane().setLayout(null);
    
    // The model is created before createInterface because the card loop hands it to every page.
    model = new SimulationModel();
    
    createInterface();

    
    ImageIcon mvIcon = new ImageIcon("systemicons/darkjfish16b.gif");
    setIconImage(mvIcon.getImage());


    setVisible(false);
  }
  
  protected void createInterface()
  {
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout(0, 0));
    
    mainPanel.setLayout(new CardLayout(0, 0));
    getContentPane().add("Center", mainPanel);
    getContentPane().add("South", navigationPanel);
    
    for(int i=0; i < wizardCards.length; i++)
    {
      // Each page's name serves both as its CardLayout key and as the window title suffix.
      mainPanel.add(wizardCards[i].getName(), wizardCards[i]);
      wizardCards[i].setSimulationModel(model);
      cards.addElement(wizardCards[i]);
    }
    
    // set panel to first Panel to be shown
    ((CardLayout)mainPanel.getLayout()).first(mainPanel);
    // The first page gets panelEntered here because no navigation precedes it.
    currentCard().panelEntered();
    
    navigationPanel.add(backBtn);
    navigationPanel.add(nextBtn);
    navigationPanel.add(finishBtn);
    navigationPanel.add(cancelBtn);
    navigationPanel.add(helpBtn);
    
    // At index 0, Back has nowhere to go and Finish is not yet reachable.
    backBtn.setEnabled(false);
    finishBtn.setEnabled(false);
    
    backBtn.addActionListener(this);
    nextBtn.addActionListener(this);
    finishBtn.addActionListener(this);
    cancelBtn.addActionListener(this);
    helpBtn.addActionListener(this);
    
    setTitle(APPLICATION_NAME+" : "+currentCard().getName());
  }
  
  public void navigateBack()
  {
    CardLayout layout = (CardLayout)(mainPanel.getLayout());
    // On pages after index 1, Back is refused while the current page is incomplete; pages 0 and 1
    // can always go back. The title is refreshed either way.
    if(cardIndex > 1 && !currentCard().isCompleted())
    {
      
    }
    else
    {
      currentCard().panelExited();
      
      gotoPrevious();
      
      // skip extension specific panels if model doesn't support extension
      while(!model.extendsMainSimClass() && currentCard().isMainSimClassSpecific())
      {
        gotoPrevious();
      }
      
      currentCard().panelEntered();
      handleBtnGreyingOut();
    }
    
    setTitle(APPLICATION_NAME+" : "+currentCard().getName());
  }
  
  public void navigateNext()
  {
    
    // Next does nothing until the current page reports itself completed.
    if(currentCard().isCompleted())
    {
      currentCard().panelExited();
      
      gotoNext();
      
      // skip extension specific panels if model doesn't support extension
      while(!model.extendsMainSimClass() && currentCard().isMainSimClassSpecific())
      {
        gotoNext();
      }
      
      currentCard().panelEntered();
      handleBtnGreyingOut();
      setTitle(APPLICATION_NAME+" : "+currentCard().getName());
    }
    
  }
  
  public void gotoPrevious()
  {
    // The guard stops at the first page, since CardLayout.previous would otherwise wrap to the
    // last page and put cardIndex out of step.
    if(cardIndex > 0)
    {
      CardLayout layout = (CardLayout)(mainPanel.getLayout());
      layout.previous(mainPanel);
      cardIndex--;
    }
    
  }
  
  public void gotoNext()
  {
    
    // The guard stops at the last page, since CardLayout.next would otherwise wrap to the first
    // page.
    if(cardIndex < (wizardCards.length - 1))
    {
      CardLayout layout = (CardLayout)(mainPanel.getLayout());
      layout.next(mainPanel);
      cardIndex++;
    }
    
  }
  
  /**
   * Saves the generated files. On IOException the message is shown and the wizard stays open for
   * another try.
   */
  public void navigateFinish()
  {
    try
    {
      finishPanel.saveClassCode();
      displaySavePanel("Files saved to "+model.getSavedInDirectory());
    }
    catch(IOException e)
    {
      showError(e.getMessage());
    }
    
  }
  
  public void navigateCancel()
  {
    try
    {
      exitApplication();
    }
    catch(Exception e)
    {
      
    }
  }
  
  public void navigateHelp()
  {
    displayHelp();
  }
  
  protected WizardPanel currentCard()
  {
    return (WizardPanel)cards.elementAt(cardIndex);
  }
  
  /**
   * With eight cards, index 0 disables Back. Index 7 enables Finish and disables Next. Every index
   * in between enables Back and Next but not Finish.
   */
  protected void handleBtnGreyingOut()
  {
    backBtn.setEnabled(cardIndex != 0);
    finishBtn.setEnabled(cardIndex == (wizardCards.length - 1));
    nextBtn.setEnabled(cardIndex != (wizardCards.length - 1));
  }
  
  /**
   * Creates the wizard with the given title.
   * @param sTitle the frame title
   */
  public ModelClassWizard(String sTitle)
  {
    // this() has already built the interface; the custom title lasts until the next navigation
    // resets it.
    this();
    setTitle(sTitle);
  }
  /**
   * Starts the application.
   * @param args an array of command-line arguments
   */
  public static void main(String[] args)
  {
    // Any Throwable during construction is reported and ends the process with status 1.
    try {
      ModelClassWizard aModelClassWizard;
      aModelClassWizard = new ModelClassWizard();
      aModelClassWizard.setVisible(true);
    } catch (Throwable exception){
      ErrorHandler.reportException(exception, null);
      System.exit(1);
    }
  }
  /**
   * Adjusts the frame size once for the insets and menu bar height.
   */
  public void addNotify(){
    // Record the size of the window prior to calling parents addNotify.
    Dimension size = getSize();

    // The size is recorded before super.addNotify, so the growth below is applied to the 620x550
    // requested in the constructor.
    super.addNotify();

    // addNotify can run more than once, so the flag limits the adjustment to the first call.
    if (frameSizeAdjusted)
    return;
    frameSizeAdjusted = true;

    // Adjust size of frame according to the insets
    JMenuBar menuBar = getRootPane().getJMenuBar();
    int menuBarHeight = 0;
    if(menuBar != null)
    {
      menuBarHeight = menuBar.getPreferredSize().height;
    }

    Insets insets = getInsets();
    // For example, 620x550 with side insets of 4 each, a top of 30, a bottom of 4 and no menu bar
    // becomes 628x584.
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
  }
  // Used by addNotify

  boolean frameSizeAdjusted = false;

  /**
   * Asks the user to confirm and exits the application.
   */
  void exitApplication()
  {
    
    try
    {
      // Ask user if they want exit
      Toolkit.getDefaultToolkit().beep();
      int reply = JOptionPane.showConfirmDialog(ModelClassWizard.this, "Do you really want to exit?", "Model Wizard - Exit", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      // 0 is YES_OPTION. No, or closing the dialog, keeps the wizard running.
      if(reply == 0)
      {
        setVisible(false); // Hide the ModelClassWizard
        dispose();         // Free the system resources
        System.exit(0);    // Close the application
      }
    }
    catch(Exception excep)
    {
      
    }
  }
  protected void displayHelp()
  {
    // The current page's relative help path is appended to the install directory, so the help
    // shown follows whichever page is visible.
    BrowserControl.displayURL("file:"+DefaultDirectories.getInstallDir()+File.separatorChar+currentCard().getHelpPage());
  }
  protected void showError(String message)
  {
    try
    {
      JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
    }
    catch(Exception e)
    {
      
    }
  }
  
  protected void showInfo(String message)
  {
    try
    {
      JOptionPane.showMessageDialog(this, message, "Information", JOptionPane.INFORMATION_MESSAGE);
    }
    catch(Exception e)
    {
      
    }
  }
  
  protected void displaySavePanel(String message)
  {
    try
    {
      
      // Saving does not force an exit; answering No leaves the wizard open for further changes.
      int confirm = JOptionPane.showConfirmDialog(this, message+"\nDo you want to exit the application?", "Information", JOptionPane.YES_NO_OPTION);
      if(confirm == JOptionPane.YES_OPTION)
      {
        setVisible(false); // Hide the ModelClassWizard
        dispose();         // Free the system resources
        System.exit(0);    // Close the application
      }
    }
    catch(Exception e)
    {
      
    }
  }
  public void actionPerformed(ActionEvent event)
  {
    Object object = event.getSource();
    
    if(object == backBtn)
    {
      navigateBack();
    }
    else if(object == nextBtn)
    {
      navigateNext();
    }
    else if(object == finishBtn)
    {
      navigateFinish();
    }
    else if(object == cancelBtn)
    {
      navigateCancel();
    }
    else if(object == helpBtn)
    {
      navigateHelp();
    }
  }
  
    
/**
 * Window adapter for the wizard that asks for confirmation before closing.
 */
static class SymWindow extends WindowAdapter
{
  
  /**
   * The nested class is static, so it keeps an explicit reference to the frame whose exit it
   * triggers.
   */
  private final ModelClassWizard wizard;
  
  SymWindow(ModelClassWizard wiz)
  {
    wizard = wiz;
  }
  
  public void windowClosing(WindowEvent event)
  {
    try
    {
      wizard.exitApplication();
    }
    catch(Exception e)
    {
      
    }
  }
}
}
