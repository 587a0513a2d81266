package org.seldalio.userif;

import javax.imageio.ImageIO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;

import org.seldalio.builder.ModelResourceManager;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.access.ModelLoadException;
import org.seldalio.model.access.Structure;
import org.seldalio.model.event.StructureChangeEvent;
import org.seldalio.model.event.StructureChangeListener;
import org.seldalio.system.ErrorHandler;

public class InterfaceFrame extends JInternalFrame implements ParentInterface, StructureChangeListener {

	private DrawingPanel editClient;
    private int newVariable;
    private boolean editEnabled = false;
    private String fileName;
    private String filePath;
    private ModelAccess ma;
    private EditHelper editHelper;
    private JTree storedPropertyTree = null;
    private PropertyTree propertyTreeViewer = null;
    private boolean wasEdited = false;
    private String[] fileMenuStrings = null;
    private JMenuItem[] fileMenuExtraItems = null;
    private String[] actionMenuStrings = null;
    private String[] objectMenuStrings = null;
    private PageFormat newformat = null;
    private JScrollPane comp = null;
    private Image image;
    protected ModelResourceManager modelResourceManager;
	public static final int THUMB_SIZE = 150;     

	public InterfaceFrame(EditHelper editHelper) {
		
		super("",true,true,true,true);
		this.editHelper = editHelper;
		editClient = new DrawingPanel(100,100,this,false);
		setBounds(0,0,300,200);
		setFrameIcon(new ImageIcon("systemicons/darkjfish16b.gif"));
		setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		comp = new JScrollPane(editClient);
		getContentPane().add(comp);
		setKeyboardActions();
	}

    public int getModelIdentifier() {return ma!=null?ma.getModelIdentifier():-1;}
	
	public void setModelAccess(ModelAccess mAccess) {
		ma = mAccess;
		
		ma.setEditHelper(editHelper);

        try {

            ma.setBaseURL(new File(".").getCanonicalFile().toURI().toURL());

        } catch (Exception e) {

            ErrorHandler.reportException(e,"base url could no be set", this);

        }

		ma.setMainEditClient(editClient);
		editClient.setModelAccess(ma);

		editClient.setEditHelper(editHelper);

	}

    public void updateOverlays(boolean newInterface) {

        editHelper.updateOverlays(newInterface);

    }

    public void saveOverlayNames() {

        editHelper.saveOverlayNames();

    }

    private void setKeyboardActions() {
		
		
		// Support for delete object key
        registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
        			if ((Beans.isDesignTime()) && (editHelper != null)) {
						editHelper.cutCurrentObject();
        			}
                }
            },
            KeyStroke.getKeyStroke("DELETE"),
            WHEN_IN_FOCUSED_WINDOW);
        
    }

    public void printCurrent() {

        PrinterJob pj = PrinterJob.getPrinterJob();
        // set the page format, if it's null then set to default page
        newformat = (newformat == null) ? pj.defaultPage() : newformat;
        Book pagesToPrint = new Book();
        org.seldalio.print.JSPrintable printable = new org.seldalio.print.JSPrintable(editClient, newformat);
        printable.scaleToFitX();
        org.seldalio.print.JSPageable pageable = printable;
        for(int i = 0 ; i<pageable.getNumberOfPages();i++)
            pagesToPrint.append(pageable.getPrintable(i),pageable.getPageFormat(i));
        pj.setPageable(pagesToPrint);

        if (pj.printDialog()) {

            try {

                pj.print();

            } catch (PrinterException pe) {

                ErrorHandler.reportException(pe, this);

            }

        }

    }

    public void readModelFile(String filePath) throws ModelLoadException {

        try {
        	setFilePath(filePath);

            ma.readModelFile(filePath);

        } catch (ModelLoadException e) {

            throw e;

        }

    }

	public void readIfObjectsFile(String filePath) throws ModelLoadException {

        setFilePath(filePath);

		try {

			ma.readIfObjectsFile(filePath);

		} catch (Exception e) {
            ErrorHandler.reportMessage("Exception on load, new internal frame");
            throw new ModelLoadException("Cannot read from: " + filePath + "(" + e + ")", e);
		}

	}

    /**
     * Loads the model portion of a deployment package
     * @param modelFName file path of the model
     * @param modelName name of the model to load
     * @throws ModelLoadException
     */
    public void loadModel(String modelFName, String modelName) throws ModelLoadException {

        setFilePath(modelFName);

        try {
            ma.loadModel(modelName, null, org.seldalio.userif.deploy.DeployTask.SAVE_VERSION);
        } catch (Exception e) {
            throw new ModelLoadException("Error loading model portion of " + modelName);
        }

    }

	public void readIfObjectsURL(String flname, URL urlStart) throws ModelLoadException {
        setFileName(flname.substring(flname.lastIndexOf('/')+1));
        ErrorHandler.reportMessage("FilePath = " + flname.substring(flname.lastIndexOf('/')+1));
        setFilePath(flname);

        try {
            ma.readIfObjectsURL(urlStart);

        } catch (Exception e){

			ErrorHandler.reportMessage("Exception on load, new internal frame");

            throw new ModelLoadException("Cannot read from: " + flname + "(" + e + ")", e);

		}
        editClient.initialiseBeanObjects();

	}

    public boolean importIfObjectsFile(String fname) throws ModelLoadException {

        try {

            return ma.importIfObjectsFile(fname);

        } catch (ModelLoadException e) {

            throw new ModelLoadException("Cannot read from: " + fname + "(" + e + ")", e);

        }

    }

    public JMenuItem[] getFileMenuExtraItems() {

        return fileMenuExtraItems;

    }

    public void setFileMenuExtraItems(JMenuItem[] extraItems) {

        fileMenuExtraItems = extraItems;

    }

    public String[] getFileMenuExtraStrings() {

        return fileMenuStrings;

    }

    public void setFileMenuStrings() {

        fileMenuStrings = ma.getFileMenuStrings();

    }

    /**
     * Invokes a file special within the simulation
     *
     * @param  extraNum
     */
    public void invokeFileMenuExtra(int extraNum, String fileName) {

        ma.invokeFileSpecial(extraNum, fileName);

    }

    public String[] getActionMenuStrings() {

        return actionMenuStrings;

    }

    public void setActionMenuStrings() {

        actionMenuStrings = ma.getActionMenuStrings();

    }

    /**
    * Invokes a method within the simulation
    *
    * @param  extraNum
    */
    public void invokeActionMethod(int extraNum) {

        ma.invokeActionMethod(extraNum);

    }

    /**
     * Sets the custom object menu items.
     *
     */
    public void setObjectMenuStrings() {

        objectMenuStrings = ma.getCustomObjectStrings();

    }

    public String[] getObjectMenuStrings() {

      return objectMenuStrings;

  }

	public void setWasEdited(boolean wasEdited) {
        editClient.setWasEdited(wasEdited);
	}

	public boolean isWasEdited() {
		return editClient.isWasEdited();
	}

	/**
	 * Restore the edit helper responsible for handling the drawing panel and its components
     * Note: irrespective of whether the edit client has changed will always restore.
	 */
	public void restoreEditClient() {

        if (editHelper != null) {
            if (editHelper.getEditClient() != null) {
                editHelper.getEditClient().setEditHelper(editHelper);
            } else {
                editClient.setEditHelper(editHelper);                
            }
        } else {
            ErrorHandler.reportMessage("Unexpected error restoring edit client re-evaluate");
        }
	}
	
	public void setFilePath(String filePath) {
        this.filePath = filePath;
        String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
        setFileName(fileName);
        if (ma != null) {
            ma.setFileName(filePath);
        }
    }

    /**
     * @return File path of original file
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        setTitle(fileName + (editEnabled ? " (Edit mode)" : ""));
    }

    public String getFileName() {
        return fileName;
    }

    public ModelAccess getModelAccess() {

        return ma;

    }

    public void loadComponent(String componentName) throws ModelLoadException {

        try {

            ma.loadComponent(componentName);

        } catch (ModelLoadException e) {

			ErrorHandler.reportMessage("Exception on load new bean");

			throw new ModelLoadException("Cannot read from: " + componentName + "(" + e + ")", e);

		}

    }

    public Structure[] getModelStructure() {
        return ma.getStructure();
    }

	public void setEditHelper(EditHelper editHelper) {
        editClient.setEditHelper(editHelper);

        propertyTreeViewer.setCurrentTree(storedPropertyTree);

	}

	public EditClient getEditClient() {
		return editClient;
	}

    public EditHelper getEditHelper() {
        return editHelper;
    }

	public void setEditEnabled(boolean editEnabled) {
		this.editEnabled = editEnabled;
        setFileName(fileName);
        if (storedPropertyTree != null) {
            storedPropertyTree.setEnabled(editEnabled);
        }
	}
	
	public boolean isEditEnabled() {
		return editEnabled;
	}

    protected void initialisePropertyTreeViewer(org.seldalio.userif.PropertyTree propertyTreeViewer) {
        this.propertyTreeViewer = propertyTreeViewer;
        storedPropertyTree = propertyTreeViewer.initialiseTree(getModelStructure());
        ma.addStructureChangeListener(this);
    }

    /**
     * Set a property defining the subject: depends upon the object implementation
     * @param properties object defining annotation for this interface
     */
    public void setProperties(Object properties) {

        editClient.setAnnotation(properties);

    }

    /**
     * Get a property defining the subject: depends upon the object implementation
     * @return properties object defining annotations for this interface
     */
    public Object getProperties() {

        return editClient.getAnnotation();

        
    }

    public void toggleEdit(boolean editMode) {

    }
    
    /**
	 * Set a property defining the document title
	 * @param documentName string defining the name of document
	 */

	public void setDocumentName(String documentName) {

		fileName = documentName;

	}

	/**
	 * Gets a property defining the document title
	 */

	public String getDocumentName() {

		return fileName;

	}

	/**
	 * Set the help text assists implementation with ParentInterface
	 * @param helpString string defining help text
	 */
	public void setHelpText(String helpString) {

	}
	
	/**
	 * Get help text assists implementation with ParentInterface
	 * @return string defining help text
	 */
	public String getHelpText() {

		return null;

	}

	/**
	 * Clear help text assists implementation with ParentInterface
	 */
	public void clearHelpText() {

	}

	/**
	 * Part of ParentInterface; custom objects are not handled here.
	 * @param objectsToAdd custom objects to add
	 */
	public void addCustomObjects(Vector objectsToAdd) {

	}
	/**
	 * Part of ParentInterface; file specials are not handled here.
	 * @param specialsToAdd file specials to add
	 */
	public void addFileSpecials(Vector specialsToAdd) {

	}

    /**
     * Part of ParentInterface; action methods are not handled here.
     *
     * @param methodsToAdd action methods to add
     */
	 public void addActionMethods(Vector methodsToAdd) {



	 }

	 public void saveImage(String fname, boolean addToSearchEngine)
	 {
		 Image image = createImage(editClient.getSize().width,editClient.getSize().height);
		 Graphics offscreenGraphics = image.getGraphics();
		 editClient.paint(offscreenGraphics);
		 offscreenGraphics.dispose();
		 BufferedImage outImage;
		 if(addToSearchEngine){
			 double scale = THUMB_SIZE / (double)image.getHeight(null);
			 //if the width is greater than the height then divide by the width.
			 if(image.getWidth(null) > image.getHeight(null)){
				 scale = THUMB_SIZE / (double)image.getWidth(null);
			 }
			 int width = (int)(scale*image.getWidth(null));
			 int height = (int)(scale*image.getHeight(null));

			 outImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			 AffineTransform tx = new AffineTransform();
			 //if the image is smaller don't make it bigger.
			 if(scale<1){
				 tx.scale(scale,scale);
			 }

			 Graphics2D g2d = outImage.createGraphics();
			 g2d.drawImage(image, tx, null);
			 g2d.dispose();
			 saveEncodedImage(fname,outImage);
		 } else {
			 outImage = new BufferedImage(editClient.getSize().width, editClient.getSize().height, BufferedImage.TYPE_INT_RGB);
			 Graphics g = outImage.createGraphics();
			 g.drawImage(image, 0, 0, null);
			 g.dispose();
			 saveEncodedImage(fname,outImage);
		 }
	 }
	 private void saveEncodedImage(String fname,BufferedImage outImage)
	 {
		try{
		 OutputStream os =   new FileOutputStream(fname);
		 ImageIO.write(outImage, "jpg", os);
		 os.close();
		}catch(IOException ioe)
		{
			ErrorHandler.reportError("Could not save jpeg image",this);
			ioe.printStackTrace();
		}
	 }

	static class PrintHandler extends JPanel implements Printable, Runnable {
		Image OSC;
		double scale;
		Dimension copyEditClientDims, checkDims;
		Image offscreenImage;
		Graphics offscreenGraphics;
		DrawingPanel copyEditClient;
		int width, height;

        private final InterfaceFrame interfaceFrame;

		PrintHandler(InterfaceFrame interfaceFrame) {

            this.interfaceFrame = interfaceFrame;

			copyEditClientDims = new Dimension(0,0);
			width = 0; height = 0;
		}

		public void PrintHandler() {

		}

		public void setScaling(PageFormat pf) {
			copyEditClientDims = copyEditClient.getPreferredSize();
			scale = copyEditClientDims.width/pf.getImageableWidth();

			offscreenImage = interfaceFrame.createImage(copyEditClientDims.width,copyEditClientDims.height);
			offscreenGraphics = offscreenImage.getGraphics();

			setSize((int) pf.getImageableWidth(),(int) pf.getImageableHeight());

			copyEditClient.paint(offscreenGraphics);
			width = (int) pf.getImageableWidth();
			height = (int) pf.getImageableHeight();
		}

		public int print(Graphics g, PageFormat pf, int pageIndex) {
			// Where g is the Graphics to use, pf is the PageFormat
			// describing the intended printing, and pageIndex specifies
			// which page to print.
			// The function itself returns a code
			// PAGE_EXISTS (or 0) if the page was drawn, or NO_SUCH_PAGE
			// (or 1) if the page number was out of range.

			// kick out if we are past the end of the page range
			if (pageIndex >= 1) return(1);

			// set the landscape format
			pf.setOrientation(PageFormat.LANDSCAPE);

			checkDims = copyEditClient.getSize();
			if (checkDims.width != copyEditClientDims.width || checkDims.height != copyEditClientDims.height) { setScaling(pf); };

			// convert to 2D graphics
			Graphics2D g2 = (Graphics2D)g;

			g2.translate(pf.getImageableX(),pf.getImageableY());
			paint(g2);
			return(Printable.PAGE_EXISTS);

		}

		// Overide "paint" - to ensure that the Printing page is updated upon module "paint" calls
		public void paint(Graphics g) {
			super.paint(g);
			g.setColor(Color.white); g.fillRect(0,0,width,height);
			g.drawImage(offscreenImage,0,0,width,height,0,0,copyEditClientDims.width,copyEditClientDims.height,null);
		}

		public void run() {
			copyEditClient = (DrawingPanel) interfaceFrame.editClient.getClone();
			PrinterJob pj = PrinterJob.getPrinterJob();
			pj.setPrintable(this);
			if (pj.printDialog()) try { pj.print(); }
			catch (PrinterException pe) {
                ErrorHandler.reportException(pe, this);}
                }

	}

    /**
     * Return the state of the model
     * @param csi interface to the model thread that stores saved state
     */
    public void getModelState(org.seldalio.userif.deploy.CompleteSaveInterface csi, long taskId) {

        ma.getModelState(csi, taskId);
        
    }

    /**
     * Returns the deploy files of the model.
     */

    public String[] getDeployFiles() {

        return ma.getDeployFiles();

    }

    /**
     * GUI state requested from the edit client
     */
    public PanelSaveState getPanelSaveState() {

        return editClient.getSaveState();

    }

    /**
     * Restore GUI state of the edit client
     */
    public void setPanelSaveState(PanelSaveState savePanelState) {

        editClient.setSaveState(savePanelState);

    }

    public Component[] getPanelComponents() {

        return editClient.getComponents();

    }

    public Dimension getPanelPreferredSize() {

        return editClient.getPreferredSize();

    }

    public void finalizeSeldalio() {

        editClient.finalizeSeldalio();
        ma.finalizeSeldalio();

    }

    public void setSelected(boolean selected) throws java.beans.PropertyVetoException {

        super.setSelected(selected);
        editClient.setSelected(selected);

    }

    public void handleStructureChangeEvent(StructureChangeEvent e) {

        ma.createHierarchy();
        storedPropertyTree = propertyTreeViewer.initialiseTree(getModelStructure()); // refresh
        propertyTreeViewer.setCurrentTree(storedPropertyTree); // refresh

    }

    public void setClosed(boolean closed) throws java.beans.PropertyVetoException {
        try {
            super.setClosed(closed);
        } catch (NullPointerException e) { // ignored while closing
        }
    }

    protected void createModelResourceManager() throws ModelLoadException {

        if (ma.isBuilderModel()) {

            try {

                modelResourceManager = new ModelResourceManager(ma.getModelName());
                modelResourceManager.setEditClient(editClient);
                modelResourceManager.getWiringHelper().setModelBuildListener(ma.getBuilderListener());
                ma.addStructureChangeListener(modelResourceManager);

            } catch (ModelLoadException e) {

                throw e;

            }

        }
    }

    public ModelResourceManager getModelResourceManager() {

        return modelResourceManager;

    }

    /**
     * returns true if this component is a model composer object
     */
    public boolean isBuilder() {

        return modelResourceManager != null;

    }

    /**
     * If this is a model composer returns an array of actions, otherwise an empty array
     */
    public javax.swing.Action [] getBuilderActions() {

        javax.swing.Action[] actionArray = null;

        if (isBuilder()) {

            actionArray = modelResourceManager.getActions();

        } else {

            actionArray = new javax.swing.Action[0];

        }

        return actionArray;

    }

    public String getModelName() {

        return ma.getModelName();

    }

    public boolean isEditable() {

        return ma.isEditable();

    }

}
