package org.seldalio.model.access;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.beans.Beans;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.net.URL;
import java.net.URLConnection;
import java.util.TooManyListenersException;
import java.util.Vector;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.BeanReadHelper;
import org.seldalio.beans.support.IfLinkChildInterface;
import org.seldalio.beans.support.IfLinkParentInterface;
import org.seldalio.beans.support.JSClassHelper;
import org.seldalio.beans.support.JSExternalizableBean;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.builder.event.BuilderListener;
import org.seldalio.model.MainSimClass;
import org.seldalio.model.RefPair;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.SeldalioActionEvent;
import org.seldalio.model.event.SeldalioActionListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.event.RefUpdateEvent;
import org.seldalio.model.event.RefUpdateListener;
import org.seldalio.model.event.StructureChangeListener;
import org.seldalio.model.event.TableUpdateEvent;
import org.seldalio.model.map.ClassInstance;
import org.seldalio.model.map.ClassTemplate;
import org.seldalio.model.map.MapLayer;
import org.seldalio.model.map.ModelLoadCompleteInterface;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.model.map.RefUpdate;
import org.seldalio.report.ReportGenerator;
import org.seldalio.system.ErrorHandler;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.TriggerManager;
import org.seldalio.userif.EditClient;
import org.seldalio.userif.EditHelperInterface;
import org.seldalio.userif.PanelSaveState;
import org.seldalio.userif.containers.compound.CompoundObject;
import org.seldalio.userif.containers.popup.PopupButtonInterface;
import org.seldalio.userif.deploy.CompleteSaveInterface;
import org.seldalio.userif.overlay.OverlayInterface;
import org.seldalio.utils.StringSerialize;

public abstract class ModelAccess
  implements ModelAccessInterface,ModelLoadCompleteInterface,InterfaceUpdateListener,BuilderListener {

    // constants for load complete
    protected final int MAP_LAYER_READY=2;
    protected final int IF_OBJECTS_READY=4;
    protected final int LOAD_STATUS_COMPLETE=MAP_LAYER_READY | IF_OBJECTS_READY;

    // flags of the load stages completed so far
    private int loadStatus=0;

    // model status helper
    private ModelStatusInterface modelStatusHelper;

    // tool status helper
    private static ToolStatusInterface toolStatusHelper;

    /**
     *  Holds a vector of all visual interface objects in the drawing panel.
     */
    protected Vector ifobjects=null;

	protected IfAccess dp;
    protected boolean local;
    protected Structure[] structure=null;
    protected boolean loaded=false;
    protected boolean triggersRead=false;
    protected Object annotation=null;
    protected MainSimClass model=null;
    public MapLayer mlayer=null;
    protected RefUpdateListener refListener=null;
    protected SeldalioActionListener actionListener=null;
    protected InterfaceUpdateListener interfaceListener=null;
    protected int nextLocalId=0;
    protected EditHelperInterface editHelper=null;
    protected URL baseURL=null;
    protected ReportGenerator reportGenerator=null;
    protected String reportURLString=null;
    protected String beanDirectory="./setups";
    private String fileName=null;
    protected TriggerManager triggerManager=null;
    protected Component mainEditClient;

    /**
     *  Constructor of ModelAccess
     */
    public ModelAccess() {
        // set up model variables
        structure=null;
        loaded=false;
        triggersRead=false;
        ifobjects=new Vector(20,10);

        // set up layer
        mlayer=new MapLayer(this);
        triggerManager=new TriggerManager(this);
        mlayer.setTriggerManager(triggerManager);
    }

    /**
     *  Gets the builderListener attribute of the ModelAccess object
     *
     *@return    The builderListener value
     */
    public BuilderListener getBuilderListener() {
        if (model instanceof BuilderListener) {
            return(BuilderListener)model;
        }
        else {
            return null;
        }
    }

    /**
     *  Sets the base url of the program for helping to find links. It is up to
      * the implementer to detect free standing vs applet and provide the
      * correct url.
     *
     *@param  url  The base url
     */
    public void setBaseURL(URL url) {
        baseURL=url;
    }

    /**
     *  Gets the baseURL attribute of the ModelAccess object
     *
     *@return    The baseURL value
     */
    public URL getBaseURL() {
        return baseURL;
    }

    /**
     *  Sets the filename attribute of the ModelAccess object
     *
     *@param  fileName  The new filename value
     */
    public void setFileName(String fileName) {
        this.fileName=fileName;
    }

    /**
     *  Gets the filename attribute of the ModelAccess object
     *
     *@return    The filename value
     */
    public String getFileName() {
        return fileName;
    }

    /**
     *  Sets the edit helper object
     *
     *@param  editHelper  The new edit helper value
     */
    public void setEditHelper(EditHelperInterface editHelper) {
        this.editHelper=editHelper;
    }

    /**
     *  Gets the editHelper attribute of the ModelAccess object
     *
     *@return    The editHelper value
     */
    public EditHelperInterface getEditHelper() {
        return editHelper;
    }

    /**
     *  Sets the main edit client for this model (which is a component)
     *
     *@param  mainEditClient  The new mainEditClient value
     */
    public void setMainEditClient(EditClient mainEditClient) {
        this.mainEditClient=(Component)mainEditClient;
    }


    /**
     *  Gets the mainEditClient attribute of the ModelAccess object
     *
     *@return    The mainEditClient value
     */
    public java.awt.Component getMainEditClient() {
        return mainEditClient;
    }

    /**
     *  Sets the edit client to be used for edit operations following adding of
      * a bean to components (do not confuse with main edit client)
     *
     *@param  editClient  The new editClient value
     */
    public void setEditClient(EditClient editClient) {
        if (Beans.isDesignTime()) {
            if (editHelper != null) {
                editHelper.setEditClient(editClient);
            }
        }
    }

    /**
     *  Gets the triggerManager attribute of the ModelAccess object
     *
     *@return    The triggerManager value
     */
    public TriggerManager getTriggerManager() {
        return triggerManager;
    }

    /**
     *  Returns whether the model has been loaded
     *
     *@return    true if the model is loaded
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     *  Gets the annotation attribute of the ModelAccess object
     *
     *@return    The annotation value
     */
    public Object getAnnotation() {
        return annotation;
    }

    /**
     *  Gets the customObjectStrings attribute of the ModelAccess object
     *
     *@return    The customObjectStrings value
     */
    public String[] getCustomObjectStrings() {
        String strs[]=null;
        Vector v=mlayer.getCustomObjectStrings();
        if (v != null) {
            strs=new String[v.size()];
            for (int i=0; i < v.size(); i++) {
                strs[i]=(String)v.elementAt(i);
            }
        }
        return strs;
    }

    /**
     *  Returns the object vector (the vector used to reference interface
      * objects on the drawing panel).
     *
     *@return    The objectVector value
     */
    public Vector getObjectVector() {
        return ifobjects;
    }

    /**
     *  Returns whether or not the drawing panel has loaded a model
     *
     *@return    true if model loaded false otherwise
     */
    public boolean hasModel() {
        return loaded;
    }

    /**
     *  Sets the drawing panel (this is provided by the launcher)
     *
     *@param  dp  The new drawingPanel value
     */
    public void setDrawingPanel(IfAccess dp) {
        this.dp=dp;
    }

    /**
     *  Returns whether or not the system is running locally ie. the
      * installation is all on a local device
     *
     *@return    true if local, false otherwise
     */
    public boolean isLocal() {
        return local;
    }

    /**
     *  This method is implemented on the ModelAccess classes and differs on the server and browser
     *
     *@param  modelName                the model class to be loaded
     *@param  ois                      the input stream (formatted)
     *@param  fileVersion              the version of the save file
     *@return                          The modelLoaded value
     *@exception  Exception            generalised exception
     */
    abstract public boolean loadModel(String modelName,ObjectInputStream ois,
                                      int fileVersion)
        throws Exception;

    /**
     *  Method called to determine if a model is loaded returns model name
     *
     *@return    The modelName value
     */
    abstract public String getModelName();

    /**
     *  Helps to replace a special string in strings - eg "%20".
     *
     *@param  source  original string
     *@param  oldStr  search string
     *@param  newStr  replacement string
     *@return         The string with the replacements made.
     */
    static public String replaceAll(String source,String oldStr,String newStr) {
        ErrorHandler.setDebugMode(true);
        StringBuffer sb=new StringBuffer();
        int rlen=oldStr.length();
        int start=0;
        int rindex=source.indexOf(oldStr);
        if (rindex < 0) {
            return source;
        }
        for (; rindex >= 0; rindex=source.indexOf(oldStr,start)) {
            sb.append(source.substring(start,rindex));
            sb.append(newStr);
            start=rindex+rlen;
        }
        if (start < source.length()) {
            sb.append(source.substring(start));
        }
        return sb.toString();
    }

    /**
     *  Reads saved data (in serialised form) of visual objects in the drawing
      * panel. The code for this method is generalised and should not have to be
      * overridden. The file is assumed to contain model information first
      * followed by layout information
     *
     *@param  fname                  filename (local only) for reading
     *@exception  ModelLoadException  if the file cannot be read
     */
    public void readIfObjectsFile(String fname)
        throws ModelLoadException {
        try {
            readIfObjects(new FileInputStream(replaceAll(fname,"%20"," ")));
        }
        catch (IOException e) {
            e.printStackTrace();
            ErrorHandler.reportExceptionExtra(e,"Cannot read from: "+fname,
                this);
            throw new ModelLoadException("Cannot read from: "+fname+"("+e
                +")",e);
        }
    }

    /**
     *  Imports a file to the editor.
     *
     *@param  fname                  the file to be imported
     *@return                        the current editability of the model
     *@exception  ModelLoadException
     */
    public boolean importIfObjectsFile(String fname)
        throws ModelLoadException {
        if (model == null) {
            // no model, treat as a read
            readIfObjectsFile(fname);
            return true;
        }
        else {
            try {
                // current model, import
                return importIfObjects(new FileInputStream(fname));
            }
            catch (IOException ioerr) {
                throw new ModelLoadException("Cannot import from "+fname+" "
                    +ioerr);
            }
        }
    }

    /**
     *  Reads saved data (in serialised form) of visual objects in the drawing
      * panel via URL. The code for this method is generalised and should not
      * have to be overridden. The file is assumed to contain model information
      * first followed by layout information
     *
     *@param  url                    Url to read interface objects
     *@exception  ModelLoadException
     */
    public void readIfObjectsURL(URL url)
        throws ModelLoadException {
        try {
            URLConnection urlc=url.openConnection();
            urlc.setDefaultUseCaches(true);
            readIfObjects(urlc.getInputStream());
        }
        catch (IOException e) {
            e.printStackTrace();
            throw new ModelLoadException("Cannot read from: "+url+"("+e+")",e);
        }
    }

    /**
     *  Performs tidy at the end of model class load
     */
    protected void tidyOnLoad() {
        System.gc();
    }

    /**
     *  Set up the appropriate file input streams for the model load information
      * then call readModelInfo
     *
     *@param  fileName               the name of the file to load the model from
     *@exception  ModelLoadException
     */
    public void readModelFile(String fileName)
        throws ModelLoadException {
        ObjectInputStream ois=null;
        InputStream is=null;
        try {
            is=new FileInputStream(fileName);
            ois=new ObjectInputStream(is);
            ois.setObjectInputFilter(StringSerialize.SAVED_CLASSES);
            readModelInfo(ois);
        }
        catch (ModelLoadException e) {
            ErrorHandler.reportExceptionExtra(e,"Model Access read exception",
                this);
            throw e;
        }
        catch (FileNotFoundException e) {
            ErrorHandler.reportExceptionExtra(e,
                "Error while reading model portion of snapshot",this);
            throw new ModelLoadException("Input corrupt, can't find file :"
                +fileName);
        }
        catch (IOException e) {
            ErrorHandler.reportExceptionExtra(e,
                "Error while reading model portion of snapshot",this);
            throw new ModelLoadException("Input corrupt, unable to open input "
                +"out put stream");
        }
        finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                else if (is != null) {
                    is.close();
                }
            }
            catch (IOException e) {
                // ignore errors on close
            }
        }
    }

    /**
     *  Reads model information from a stream in order to create the current
      * model instance, calls load model on the device specific access class. The
      * code for this method is generalised and should not have to be
      * overridden. Any error while reading is reported and rethrown as a
      * ModelLoadException
     *
     *@param  ois                    An object input stream that contains the
      *      model and layout information
     *@return                        The file version
     *@exception  ModelLoadException
     */
    protected int readModelInfo(ObjectInputStream ois)
        throws ModelLoadException {
        String modelName=null;
        int savedFileVersion=0;

        try {
            savedFileVersion=ois.readInt();         // read version
            modelName=(String)ois.readObject();

            if (modelName != null) {
                loadModel(modelName,ois,savedFileVersion);
            }
            else {
                ois.readObject();
                tidyOnLoad();         // empty name, empty model
                loaded=false;
            }

            // now read trigger conditions
            readTriggerConditions(ois);
        }
        catch (ModelLoadException e) {
            ErrorHandler.reportExceptionExtra(e,
                "Error while reading model portion of snapshot",this);
            throw e;
        }
        catch (java.io.OptionalDataException e) {
            ErrorHandler.reportException(e,this);
            throw new ModelLoadException("Error reading model information  "
                +e+" "+e.getMessage());
        }
        catch (java.lang.ClassNotFoundException e) {
            ErrorHandler.reportException(e,this);
            throw new ModelLoadException("Error reading model information  "
                +e+" "+e.getMessage());
        }
        catch (java.io.IOException e) {
            ErrorHandler.reportException(e,this);
            throw new ModelLoadException("Error reading model information  "
                +e+" "+e.getMessage());
        }
        catch (Exception e) {
            ErrorHandler.reportException(e,this);
            throw new ModelLoadException("Error reading model information  "
                +e+" "+e.getMessage());
        }

        return savedFileVersion;
    }

    /**
     *  Reads saved data (in serialised form) of the model and of the visual
      * objects in the drawing panel using the input stream provided. The code
      * for this method is generalised and should not have to be overridden.
     *
     *@param  is                     the input stream for reading the stored
      *      information
     *@exception  ModelLoadException
     */
    public void readIfObjects(InputStream is)
        throws ModelLoadException {
        Vector objects=null;
        int savedFileVersion=0;

        try {
            ObjectInputStream ois=new ObjectInputStream(is);
            ois.setObjectInputFilter(StringSerialize.SAVED_CLASSES);
            savedFileVersion=readModelInfo(ois);

            // now read interface objects information
            objects=readObjectVector(ois,savedFileVersion);

            // read drawing panel information
            annotation=ois.readObject();
            dp.setAnnotation(annotation);
            dp.setSaveState((PanelSaveState)ois.readObject());
            getModelStatusHelper().readFileStatus(ois);
            ois.close();

            // add the objects
            for (int i=0; i < objects.size(); i++) {
                addIfObject((BeanInterface)objects.elementAt(i));
            }
        }
        catch (java.io.OptionalDataException e) {
            ErrorHandler.reportException(e,this);
            throw new ModelLoadException("Error in reading interface object "
                +e+" "+e.getMessage());
        }
        catch (java.lang.ClassNotFoundException e) {
            ErrorHandler.reportException(e,this);
            throw new ModelLoadException("Error in reading interface object  "
                +e+" "+e.getMessage());
        }
        catch (java.io.IOException e) {
            ErrorHandler.reportException(e,this);
            throw new ModelLoadException("Error in reading interface object  "
                +e+" "+e.getMessage());
        }
        catch (Exception e) {
            ErrorHandler.reportException(e,this);
            throw new ModelLoadException("Error in reading interface object "
                +e+" "+e.getMessage());
        }

        // now check for completion of bean restore
        checkBeanInit(IF_OBJECTS_READY);
    }

    /**
     *  Reads an array of trigger condition objects from the input stream
     *
     *@param  ois           Object input stream which has trigger objects
     *@return               Trigger objects in an array
     *@exception  IOException
     *@exception  ClassNotFoundException
     */
    private TriggerCondition[] readTriggerObjects(ObjectInputStream ois)
        throws IOException,ClassNotFoundException {

        ois.readInt();         // leading value is not used
        TriggerCondition tcs[];
        int numberTriggers=ois.readInt();
        JSClassHelper obj;

        tcs=new TriggerCondition[numberTriggers];
        for (int i=0; i < tcs.length; i++) {
            obj=(JSClassHelper)ois.readObject();
            tcs[i]=(TriggerCondition)obj.newInstance();
            tcs[i].readExternal(ois);
        }
        return tcs;
    }

    /**
     *  Called at the start and end of model loading, validates trigger
      * structures if model and trigger object information are ready
     */
    private void validateTriggerStructures() {
        if (loaded && triggersRead) {
            createTriggerStructures();
        }
    }

    /**
     *  Populates trigger objects with references to components to be triggered
     */
    protected void createTriggerStructures() {
        triggerManager.createTriggerStructures();
    }

    /**
     *  Reads trigger conditions from an object input stream
     *
     *@param  ois                        Object input stream with triggers
     *@exception  IOException
     *@exception  ClassNotFoundException
     */
    private void readTriggerConditions(ObjectInputStream ois)
        throws IOException,ClassNotFoundException {

        triggerManager.addTriggerConditions(readTriggerObjects(ois));
        triggersRead=true;

        // if restore has completed, attach the conditions to the mlayer
        validateTriggerStructures();
    }

    /**
     *  Sets the trigger conditions from another source than the saved stream
     *
     *@param  tcs  The new triggerConditions value
     */
    public void setTriggerConditions(TriggerCondition tcs[]) {
        // add them to the trigger manager
        triggerManager.addTriggerConditions(tcs);
        triggersRead=true;
        // if restore has completed, attach the conditions to the mlayer
        validateTriggerStructures();
    }

    /**
     *  Reads a vector of interface objects from an input stream
     *
     *@param  ois                    Object input stream
     *@param  savedFileVersion       Version of the saved file
     *@return                        Vector of interface objects read from file
     *@exception  ModelLoadException
     *@exception  IOException
     */
    private Vector readObjectVector(ObjectInputStream ois,int savedFileVersion)
        throws ModelLoadException,IOException {
        Vector objects=new Vector();
        JSClassHelper[] helpers=null;
        try {
            helpers=(JSClassHelper[])ois.readObject();
        }
        catch (java.io.InvalidClassException ice) {
            ErrorHandler.reportException(ice,this);
        }
        catch (ClassNotFoundException cnf) {
            ErrorHandler.reportExceptionExtra(cnf,
                "Failed to locate IfObject during load",this);
        }
        catch (OptionalDataException ode) {
            ErrorHandler.reportException(ode,this);
            if (ode.eof) {
                ois.close();
                throw new ModelLoadException("Unexpected end of file"+ode);
            }
            else {
                ois.skipBytes(ode.length);
                ErrorHandler.reportMessage("Interface object helpers ODE:"
                    +ode);
            }
        }

        // process the retrieved objects
        if (helpers != null) {
            BeanReadHelper readHelper=BeanReadHelper.getReadHelper();
            for (int i=0; i < helpers.length; i++) {
                Object o=helpers[i].newInstance();
                if (o instanceof JSExternalizableBean) {
                    readHelper.restoreBean(helpers[i],
                        (JSExternalizableBean)o);
                    if (o instanceof BeanInterface) {
                        objects.addElement(o);
                        // hide any annotations etc
                        if (o instanceof OverlayInterface) {
                            ((Component)o).setVisible(false);
                        }
                    }
                    else {
                        ErrorHandler.reportMessage("Saved object "
                            +o.getClass().getName()
                            +"not recognised");
                    }
                }
                else {
                    System.err
                        .println("Internal error 42: non-serialized bean "
                        +"restore error "+o.getClass().getName());
                }
            }
        }

        // now restore relationships
        reformLinks(objects);

        return objects;
    }

    /**
     *  Utility method, add the components of a container and any children which
      * are containers to a vector
     *
     *@param  components  components of a container
     *@param  v           the vector the components are added to
     *@return             the number of linked parents found among the components
     */
    private int addContainerComponents(Component[] components,Vector v) {
        int linkCount=0;
        for (int i=0; i < components.length; i++) {
            if (components[i] instanceof IfLinkParentInterface
                && ((IfLinkParentInterface)components[i]).isLinked()) {
                linkCount++;
            }
            if (components[i] instanceof Container) {
                linkCount+=addContainerComponents(((Container)components[i])
                    .getComponents(),v);
            }
            v.addElement(components[i]);
        }
        return linkCount;
    }

    /**
     *  Reforms links where an IfLinkInterface indicates that there will be a
      * number of linked components which refer back to the main interface
     *
     *@param  v  objects vector
     */
    private void reformLinks(Vector v) {
        int linkCount=0;
        Vector v2=(Vector)(v.clone());
        Object element=null;
        // count number of links, and add components of containers, other than bean
        // objects, to a new vector
        for (int i=0; i < v.size(); i++) {
            element=v.elementAt(i);
            if (element instanceof Container) {
                linkCount+=addContainerComponents(((Container)element)
                    .getComponents(),v2);
            }
            if (element instanceof IfLinkParentInterface
                && ((IfLinkParentInterface)element).isLinked()) {
                linkCount++;
            }
        }
        reformLinks(linkCount,v2);
    }

    /**
     *  Utility method, reforms links between components
     *
     *@param  numberLinks  number of links to work on
     *@param  objects      the vector with the components or beans
     */
    private void reformLinks(int numberLinks,Vector objects) {
        int size=objects.size();
        int numberLinked;
        int searchLinkId;
        for (int i=0; i < size && numberLinks > 0; i++) {
            Object o=objects.elementAt(i);
            if (o instanceof IfLinkParentInterface
                && ((IfLinkParentInterface)o).isLinked()) {
                // matching link id
                numberLinked=((IfLinkParentInterface)o).getNumberLinked();
                searchLinkId=((IfLinkParentInterface)o).getLinkId();
                for (int j=0; j < size && numberLinked > 0; j++) {
                    Object oj=objects.elementAt(j);
                    if (oj instanceof IfLinkChildInterface
                        && (((IfLinkChildInterface)oj).getLinkId()
                        ==searchLinkId)) {
                        ((IfLinkChildInterface)oj)
                            .setLinkComponent(searchLinkId,(Component)o);
                        --numberLinked;
                    }
                }
                numberLinks--;
            }
        }
    }

    /**
     *  Import graphical objects (partial sections of a whole model file)
      * together with data relevant to the current model. Title data etc is
      * discarded, but trigger conditions are merged.
      * Returns whether or not the import was successful
     *
     *@param  is                     the file to read the objects from
     *@return                        the current editability of the model
     *@exception  ModelLoadException
     */
    public boolean importIfObjects(InputStream is)
        throws ModelLoadException {

        Vector objects=null;
        int savedFileVersion=0;

        // first transfer model status details to the tool
        // status provider
        getToolStatusHelper().setModelHelper(getModelStatusHelper());

        //--- use a similar read as normal objects read but discard irrelevant data
        try {
            ObjectInputStream ois=new ObjectInputStream(is);
            ois.setObjectInputFilter(StringSerialize.SAVED_CLASSES);
            savedFileVersion=ois.readInt();
            // discard model name
            ois.readObject();
            //  discard the following model object
            ois.readObject();
            //  read trigger conditions
            mergeTriggerConditions(ois);
            // now read interface objects information
            objects=readObjectVector(ois,savedFileVersion);
            // discard annotation
            ois.readObject();
            //  discard drawing panel information
            ois.readObject();
            //  get model status from other source
            getModelStatusHelper().readSavedStatus(ois);
            ois.close();
            if (!getModelStatusHelper().isEditable()) {
                return false;
            }
        }
        catch (java.io.OptionalDataException e) {
            ErrorHandler.reportException(e,this);
            throw new ModelLoadException("Error in reading interface object "
                +e+" "+e.getMessage());
        }
        catch (java.lang.ClassNotFoundException e) {
            ErrorHandler.reportException(e,this);
            throw new ModelLoadException("Error in reading interface object  "
                +e+" "+e.getMessage());
        }
        catch (java.io.IOException e) {
            ErrorHandler.reportException(e,this);
            throw new ModelLoadException("Error in reading interface object  "
                +e+" "+e.getMessage());
        }
        catch (Exception e) {
            ErrorHandler.reportException(e,this);
            throw new ModelLoadException("Error in reading interface object "
                +e+" "+e.getMessage());
        }
        if (editHelper != null) {
            for (int i=objects.size()-1; i >= 0; i--) {
                editHelper.addBean((BeanInterface)objects.elementAt(i));
            }
        }
        else {
            if (dp != null) {
                dp.showError("No edit client to add imported objects to");
            }
            ErrorHandler.reportMessage("No edit client to add imported objects "
                +"to");
        }
        return true;
    }

    /**
     *  Merges the triggers read from the stream with any current triggers
     *
     *@param  ois                        The object containing the triggers
     *@exception  IOException
     *@exception  ClassNotFoundException
     */
    private void mergeTriggerConditions(ObjectInputStream ois)
        throws IOException,ClassNotFoundException {
        triggerManager.mergeTriggerConditions(readTriggerObjects(ois));
    }

    /**
     *  Gets the string which uniquely identifies a class instance on the model:
     *  the user assigned unique value if it is available, otherwise the instance
     *  number
     *
     *@param  mp  the property of the instance
     *@return     The uniqueClassId value
     */
    private String getUniqueClassId(ModelPropertyInterface mp) {
        String txt=null;
        if (mp.getUniqueValue() != null) {
            txt=mp.getUniqueValue().toString();
        }
        else {
            txt=new Integer(mp.getInstId()).toString();
        }
        return new StringBuffer().append(" (").append(txt).append("):")
            .toString();
    }

    /**
     *  Creates a hierarchical structure which is used to describe the model
     *  elements.
     */
    public void createHierarchy() {

        // create the hierarchy of model elements
        Vector hierarchy=mlayer.getHierarchy();
        Vector vs=new Vector();
        String name=null;
        Vector insts;
        ClassTemplate template;
        ModelPropertyInterface p[];

        // add each instance to the structure hierarchy
        for (int i=0; i < hierarchy.size(); i++) {
            insts=(Vector)hierarchy.elementAt(i);

            // assign class names
            template=mlayer.getTemplate(i);
            name=template.getClassName();
            name=name.substring(name.lastIndexOf('.')+1);

            // add each of the instances
            for (int j=0; j < insts.size(); j++) {
                p=(ModelPropertyInterface[])insts.elementAt(j);
                vs.addElement(new Structure(new StringBuffer().append(name)
                    .append(getUniqueClassId(p[0])).toString(),0,p));
            }
        }

        // convert vector to array
        structure=new Structure[vs.size()];
        vs.copyInto(structure);
    }

    /**
     *  Gets the structure describing the model elements
     *
     *@return    The structure value
     */
    public Structure[] getStructure() {
        return structure;
    }

    /**
     *  Gets the modelIdentifier attribute of the ModelAccess object
     *
     *@return    The modelIdentifier value
     */
    public int getModelIdentifier() {
        return mlayer.getModelIdentifier();
    }

    /**
     *  Returns true if this is a user structured model, false otherwise
     *
     *@return    The structuredModel value
     */
    public boolean isBuilderModel() {
        if (model != null) {
            return model.isBuilderModel();
        }
        else {
            return false;
        }
    }

    /**
     *  Maps interface update events from the user interface into model updates;
      * this is the main user interface access event. Events other than table
      * updates are passed to the model layer, and every event is passed on to
      * the interface listener carrying the model identifier.
     *
     *@param  e  the user interface event
     */
    public void handleInterfaceUpdate(InterfaceUpdateEvent e) {
        if (!(e instanceof TableUpdateEvent)) {
            // pass it on to the model
            mlayer.handleInterfaceUpdate(e);

            // pass event with new model id on to user interface
            // as it is asynchronous regardless
            interfaceListener.handleInterfaceUpdate(new InterfaceUpdateEvent(e
                ,mlayer.getModelIdentifier()));
        }
        else {
            // pass event, model id on to user interface
            // as it is asynchronous regardless
            interfaceListener
                .handleInterfaceUpdate(new TableUpdateEvent((TableUpdateEvent)
                e,mlayer.getModelIdentifier()));

        }
    }

    /**
     *  Registers an interested party for changes to model property values.
      * Implementation passes the listener to the mlayer object
     *
     *@param  mp                        the property to update
     *@param  listener                  the listener for changes to the property
     */
    public void addModelUpdateListener(ModelPropertyInterface mp,
                                       ModelUpdateListener listener) {
        mlayer.addModelUpdateListener(mp,listener);
    }

    /**
     *  Removes an interested party for changes to model property values.
      * Implementation passes the listener to the mlayer object
     *
     *@param  mp                        the property to update
     *@param  listener                  the listener for changes to the property
     */
    public void removeModelUpdateListener(ModelPropertyInterface mp,
                                          ModelUpdateListener listener) {
        mlayer.removeModelUpdateListener(mp,listener);
    }

    /**
     *  Adds an interested party for changes to structures of the model
     *
     *@param  listener  The feature to be added to the StructureChangeListener
      *      attribute
     */
    public void addStructureChangeListener(StructureChangeListener listener) {
        mlayer.addStructureChangeListener(listener);
    }

    /**
     *  Gets all the properties in the model as a list!
     *
     *@return    The properties value
     */
    public ModelPropertyInterface[] getAllProperties() {
        ModelPropertyInterface retval[]=null;

        if (mlayer != null) {
            retval=mlayer.getProperties();
        }
        else {
            retval=new ModelPropertyInterface[0];
        }

        return retval;
    }

    /**
     *  Gets the user interface element model property referenced by the passed
      * property
     *
     *@param  mp  the model property which references a user interface element
     *@return     The property value
     */
    public ModelPropertyInterface getProperty(ModelPropertyInterface mp) {
        return mlayer.getProperty(mp);
    }

    /**
     *  Gets a reference to a model property with the given properties
     *
     *@param  name  The name of the user interface object
     *@param  gid   The identifier
     *@return       The property value
     */
    public ModelPropertyInterface getProperty(String name,Object gid) {
        return mlayer.getProperty(name,gid);
    }

    /**
     *  Gets a reference to a model property with the given class, instance and
      * property
     *
     *@param  classId  The class identifier
     *@param  instId   The instance identifier
     *@param  propId   The property identifier
     *@return          The property value
     */
    public ModelPropertyInterface getProperty(int classId,int instId,int propId) {
        return mlayer.getProperty(classId,instId,propId);
    }

    /**
     *  Gets a reference to a model property with the given unique name
     *
     *@param  name  unique name
     *@return       property (or null)
     */
    public ModelPropertyInterface getProperty(String name) {
        return mlayer.getProperty(name);
    }

    /**
     *  Generates an update to the user interface that a new referencable model
      * instance is defined. The user interface may use the app instance as a
      * reference for generating an instance
     *
     *@param  cpi   applet instance
     *@param  pname
     */
    public void newRefInstance(ClassInstance cpi,String pname) {
        // remove any reference to the parent pair
        cpi.setRefPair(null);
        // pass the update to the model, register that this class should signal
        // that this instance is to be referenced
        refListener.handleRefUpdate(new RefUpdateEvent(new RefUpdate(cpi,pname
            )));
    }

    /**
     *  Generates an update to the user interface that a new referencable model
      * instance is defined. The user interface may use the app instance as a
      * reference for generating an instance
     *
     *@param  cpi                       applet instance
     */
    public void newRefInstance(ClassInstance cpi) {
        newRefInstance(cpi,null);
    }

    /**
     *  Generates an update to the user interface that an instance reference has
      * changed
     *
     *@param  cpi
     */
    public void changeRefInstance(ClassInstance cpi) {
        // pass the update to the model, register that this class should signal
        // that this instance is to be referenced
        refListener.handleRefUpdate(new RefUpdateEvent(new RefUpdate(cpi)));
    }

    /**
     *  Gets the properties associated with the given reference pair
     *
     *@param  rp  reference pair
     *@return     The assocRefProperties value
     */
    public java.util.Vector getAssocRefProperties(RefPair rp) {
        return mlayer.getAssocRefProperties(rp);
    }

    /**
     *  Gets the reference count of the given reference pair
     *
     *@param  rp  reference pair
     *@return     The refCount value
     */
    public int getRefCount(RefPair rp) {
        return mlayer.getRefCount(rp);
    }

    /**
     *  Gets the refProperty attribute of the ModelAccess object
     *
     *@param  rp  reference pair
     *@return     The refProperty value
     */
    public ClassInstance getRefProperty(RefPair rp) {
        return mlayer.getRefProperty(rp);
    }

    /**
     *  Get all the action menu strings assumes they will be unique
     *
     *@return    The actionMenuStrings value
     */
    public String[] getActionMenuStrings() {
        String strs[]=null;
        Vector v=mlayer.getActionMenuStrings();
        if (v != null) {
            strs=new String[v.size()];
            for (int i=0; i < v.size(); i++) {
                strs[i]=(String)v.elementAt(i);
            }
        }
        return strs;
    }

    /**
     *  Get the action menu string for a particular method
     *
     *@param  strno  position in vector of action method strings
     *@return        The actionMenuString value
     */
    public String getActionMenuString(int strno) {
        return mlayer.getActionMenuString(strno);
    }

    /**
     *  Get all the file menu strings.
     *
     *@return    The fileMenuStrings value
     */
    public String[] getFileMenuStrings() {
        String strs[]=null;
        Vector v=mlayer.getFileMenuStrings();
        if (v != null) {
            strs=new String[v.size()];
            for (int i=0; i < v.size(); i++) {
                strs[i]=(String)v.elementAt(i);
            }
        }
        return strs;
    }

    /**
     *  Get the file menu string for a particular method
     *
     *@param  strno  position in vector of fileMenu method strings
     *@return        The fileMenuString value
     */
    public String getFileMenuString(int strno) {
        return mlayer.getFileMenuString(strno);
    }

    /**
     *  Invoke an action menu call on the model according to a name of the method.
      * This presumes that the action menu strings are unique - if any match is
      * found to the method name then the call is made
     *
     *@param  methodName  method name to call
     */
    public void invokeActionMethod(String methodName) {
        Vector v=mlayer.getActionMenuStrings();
        for (int i=0; i < v.size(); i++) {
            if (((String)v.elementAt(i)).equals(methodName)) {
                invokeActionMethod(i);
                return;
            }
        }
        dp.showError(
            new StringBuffer().append("Action method name ").append(methodName)
            .append(" not registered").toString());
    }

    /**
     *  Invoke an action menu call on the model according to the number of the
      * method to be called
     *
     *@param  actionNumber  from the position of the item in action menu array
     */
    public void invokeActionMethod(int actionNumber) {
        actionListener.handleActionEvent(new SeldalioActionEvent(actionNumber));
    }

    /**
     *  Invoke a file menu special call on the model according to the number of
      * the method to be called and the file name for the operation
     *
     *@param  fsno   from the position of the item in file menu array
     *@param  fname  filename used for computation
     */
    public void invokeFileSpecial(int fsno,String fname) {
        actionListener.handleActionEvent(new SeldalioActionEvent(fsno,fname));
    }

    /**
     *  Adds a bean to the interface objects, assigning local ids to it and to
      * the beans contained in compound, popup and overlay objects
     *
     *@param  bean  the bean to add to the interface objects
     */
    public synchronized void addIfObject(BeanInterface bean) {
        if (!ifobjects.contains(bean)) {
            if (bean instanceof CompoundObject) {
                setLocalIds(((CompoundObject)bean).getComponents());
            }
            else if (bean instanceof PopupButtonInterface) {
                setLocalIds(((PopupButtonInterface)bean)
                    .getPanelComponents());
            }
            else if (bean instanceof OverlayInterface) {
                setLocalIds(((OverlayInterface)bean).getComponents());
            }
            if (bean.getLocalId() < 0) {
                bean.setLocalId(nextLocalId++);
            }
            if (nextLocalId <= bean.getLocalId()) {
                nextLocalId=bean.getLocalId()+1;
            }
            ifobjects.addElement(bean);
        }
    }

    /**
     *  set the local ids of the beans among the given components
     *
     *@param  beans  components to assign local ids
     */
    private void setLocalIds(Component[] beans) {
        for (int i=0; i < beans.length; i++) {
            if (beans[i] instanceof BeanInterface) {
                BeanInterface bean=(BeanInterface)beans[i];
                if (bean.getLocalId() < 0) {
                    bean.setLocalId(nextLocalId++);
                }
                if (nextLocalId <= bean.getLocalId()) {
                    nextLocalId=bean.getLocalId()+1;
                }
                if (bean instanceof CompoundObject) {
                    setLocalIds(
                        (Component[])((CompoundObject)bean).getComponents
                        ());
                }
                else if (bean instanceof PopupButtonInterface) {
                    setLocalIds(
                        (Component[])((PopupButtonInterface)bean)
                        .getPanelComponents());
                }
                else if (bean instanceof OverlayInterface) {
                    setLocalIds((Component[])((OverlayInterface)bean)
                        .getComponents());
                }
            }
        }
    }

    /**
     *  Tests for presence of an interface object on the panel
     *
     *@param  o  Interface object to look for
     *@return    true if object found
     */
    public boolean ifObjectExists(Object o) {
        return ifobjects.contains(o);
    }

    /**
     *  Removes an interface object from the drawing panel
     *
     *@param  o  Object to be removed
     */
    public synchronized void removeIfObject(Object o) {
        ifobjects.removeElement(o);
    }

    /**
     *  Scans the dp vector for a user interface object with the same global id
     *
     *@param  gid  identifier to search on
     *@return      component (null if none found)
     */
    public Component getGlobalObj(int gid) {
        Component lobj=null;
        int i;
        for (i=0; i < ifobjects.size(); i++) {
            lobj=(Component)ifobjects.elementAt(i);
            if ((lobj instanceof BeanInterface) && (
                ((BeanInterface)lobj).getGlobalId() == gid)) {
                break;
            }
        }
        if (i < ifobjects.size()) {
            return lobj;
        }
        else {
            return null;
        }

    }

    /**
     *  Detects a user interface object with a particular local id
     *
     *@param  id  identifier
     *@return     requested object
     */
    public Component getLocalObj(int id) {
        Component lobj=null;
        int i;
        for (i=0; i < ifobjects.size(); i++) {
            lobj=(Component)ifobjects.elementAt(i);
            if ((lobj instanceof BeanInterface) && (
                ((BeanInterface)lobj).getLocalId() == id)) {
                break;
            }
        }
        if (i < ifobjects.size()) {
            return lobj;
        }
        else {
            return null;
        }
    }

    /**
     *  Returns the context in which a model runs: if false it runs as an
      * application, otherwise as a browser applet.
     *
     *@return    <code>true</code> if applet, otherwise <code>false</code>
     */
    public boolean isApplet() {
        return false;
    }

    /**
     *  Generates a management report (internal)
     *
     *@param  o  fields for the management report
     */
    public void generateMgmtReport(Object o) {
        if (reportGenerator != null) {
            reportGenerator.sendReport(this,o);
        }
        else {
            ErrorHandler.reportMessage("No report generator has been created");
        }
    }

    /**
     *  Sets the reportGenerator attribute of the ModelAccess object
     *
     *@param  rg  The new reportGenerator value
     */
    public void setReportGenerator(ReportGenerator rg) {
        reportGenerator=rg;
    }

    /**
     *  Sets the reportURL attribute of the ModelAccess object
     *
     *@param  urlstr  The new reportURL value
     */
    public void setReportURL(String urlstr) {
        reportURLString=urlstr;
    }

    /**
     *  Loads a component from a file
     *
     *@param  fname                  name of the file with component to load
     *@exception  ModelLoadException
     */
    public void loadComponent(String fname)
        throws ModelLoadException {
        try {
            ObjectInputStream ois=new ObjectInputStream(new FileInputStream(fname));
            ois.setObjectInputFilter(StringSerialize.SAVED_CLASSES);
            loadComponent(ois);
        }
        catch (IOException ioe) {
            ErrorHandler.reportExceptionExtra(ioe,
                "Cannot read from "+fname,this);
            throw new ModelLoadException("Unable to load bean "+fname);
        }
    }

    /**
     *  Loads a bean from an object input stream
     *
     *@param  ois                    Object input stream
     *@exception  IOException
     */
    private void loadComponent(ObjectInputStream ois)
        throws IOException {
        Object o=null;
        ois.readInt();
        JSClassHelper helper;
        BeanReadHelper readHelper;
        Rectangle bounds;
        try {
            o=ois.readObject();
            if (o instanceof JSClassHelper) {
                helper=(JSClassHelper)o;
                readHelper=BeanReadHelper.getReadHelper();
                o=helper.newInstance();
                if (o instanceof JSExternalizableBean) {
                    readHelper.restoreBean(helper,
                        (JSExternalizableBean)o);
                }
            }
            ois.close();
        }
        catch (ClassNotFoundException cnf) {
            ErrorHandler.reportExceptionExtra(cnf,
                "Failed to locate IfObject during load"+cnf.getMessage()
                ,this);
        }
        if (o != null) {
            Component c=(Component)o;

            // x,y coordinates of loaded beans are meaningless,
            // so move the bean to the origin keeping its size
            bounds=c.getBounds();
            c.setBounds(0,0,bounds.width,bounds.height);
            addIfObject((BeanInterface)o);
            editHelper.initialiseBean((BeanInterface)c);
        }
    }

    /**
     *  Save bean method for the destined beans. The interface of ModelAccess
      * indicates what can be implemented for generalised beans, however, it is
      * up to the implementing class to define the actual implementation. Thus
      * this implementation is an empty one -- special access classes should
      * implement these methods.
     *
     *@param  parent
     */
    public void saveBean(Frame parent) {
    }


    /**
     *  Load bean method for the destined beans. The interface of ModelAccess
      * indicates what can be implemented for generalised beans, however, it is
      * up to the implementing class to define the actual implementation. Thus
      * this implementation is an empty one -- special access classes should
      * implement these methods.
     *
     *@param  parent
     */
    public void loadBean(Frame parent) {
    }

    //--------------------- new model access definitions

    /**
     *  Gets the modelState on the current model stored in the compound save
      * interface
     *
     *@param  saveInterface    interface for storing state of model
     *@param  buildTimeStamp  time of the last build or save
     */
    abstract public void getModelState(
        CompleteSaveInterface saveInterface,
        long buildTimeStamp);

    /**
     *  Get the deploy jar resources (on the classpath)
     *
     *@return    The deployFiles value
     */
    abstract public String[] getDeployFiles();

    /**
     *  Completes the loading of the model: from interface which is informed by
      * the model
     *
     */
    public void completeModelLoad() {

        // create the hierarchy of model elements
        createHierarchy();
        loaded=true;
        // validateTriggerStructures will establish trigger structures if they
        // are ready first time it is called by readTriggerConditions, the
        // second time should be through here need a check in case there are
        // no triggers
        validateTriggerStructures();
        checkBeanInit(MAP_LAYER_READY);
    }


    /**
     *  Check for completion of bean loading, if loading is complete then
      * initialise any bean objects and complete the model load in the edit
      * helper
     *
     *@param  statusFlag  the load stage that has been completed
     */
    protected void checkBeanInit(int statusFlag) {
        loadStatus|=statusFlag;
        if (loadStatus==LOAD_STATUS_COMPLETE && editHelper != null) {
            editHelper.initialiseBeanObjects();
            editHelper.completeModelLoad();
        }
    }

    /**
     *  Performs tidy and removal tasks on finalisation of the editor
     */
    abstract public void finalizeSeldalio();

    // ---------------  model status code ---------------

    /**
     *  Returns whether or not the model is available for edits, as reported
     *  by the model status helper
     *
     *@return    Editable if fully checked model or not known model
     */
    public final boolean isEditable() {
        // first transfer the model property to tool status provider
        getToolStatusHelper().setModelHelper(getModelStatusHelper());
        return getModelStatusHelper().isEditable();
    }

    /**
     *  Gets the modelStatusHelper attribute of the ModelAccess object
     *
     *@return    The modelStatusHelper value
     */
    public final ModelStatusInterface getModelStatusHelper() {
        if (modelStatusHelper == null) {
            modelStatusHelper=loadModelStatusHelper();
        }
        return modelStatusHelper;
    }

    /**
     *  Returns the default model status helper loaded from an appropriate class
     *  If the resources of the helper are not found then a default helper is
     *  returned instead.
     *
     *@return    The modelStatusHelper value
     */
    private ModelStatusInterface loadModelStatusHelper() {
        ModelStatusInterface retval=null;
        if (checkStatusResources()) {
            retval=(ModelStatusInterface)loadClassInstance("org.seldalio.model.access.ModelStatusHelper");
        }
        if (retval==null) {
            retval=new DefaultModelStatusHelper();
        }
        retval.setModelAccess(this);
        return retval;
    }

    /**
     *  Gets the toolStatusHelper attribute of the ModelAccess object
     *
     *@return    The toolStatusHelper value
     */
    public final static ToolStatusInterface getToolStatusHelper() {
        if (toolStatusHelper==null) {
            toolStatusHelper=loadToolStatusHelper();
        }
        return toolStatusHelper;
    }

    /**
     * Checks whether we can load ModelStatusResources
     * This is used to switch off restrictive panels in the absence of model deployment
     *
     */
    final private static boolean checkStatusResources() {
        boolean statusOk=true;
        try {
            Class.forName("org.seldalio.model.access.ModelStatusResources");
        } catch (ClassNotFoundException cnf) {
            statusOk=false;
        }
        return statusOk;
    }

    /**
     *  Loads the tool status helper, falling back to a default helper
     *
     *@return    The toolStatusHelper value
     */
    private final static ToolStatusInterface loadToolStatusHelper() {
        ToolStatusInterface retval=null;
        if (checkStatusResources()) {
            retval=(ToolStatusInterface)loadClassInstance("org.seldalio.model.access.ToolStatusHelper");
        }
        if (retval==null) {
            retval=new DefaultToolStatusHelper();
        }
        return retval;
    }

    /**
     *  Sets the modelInstance attribute of the ModelAccess object
     *
     *@param  model  The new modelInstance value
     */
    public void setModelInstance(MainSimClass model) {

        this.model=model;
        refListener=model;
        actionListener=model;
        interfaceListener=model;

        try {
            model.addPropertyUpdateListener(mlayer);
            model.setBrowserAccessProvider(this);
        } catch (TooManyListenersException e) {
            System.err.println("Model listener already established");
        }

    }

    /**
     *  Sets the objectVector attribute of the ModelAccess object
     *
     *@param  v  The new objectVector value
     */
    public void setObjectVector(Vector v) {
        // now restore relationships
        reformLinks(v);
        for (int i=0; i < v.size(); i++) {
            addIfObject( (BeanInterface)v.elementAt(i));
        }
        checkBeanInit(IF_OBJECTS_READY);
    }

    /**
     *  Substitutes an existing bean with another one: the new bean takes over
      * the local and global ids and the position of the old bean, and the old
      * bean is finalized.
     *
     *@param  oldBean  the bean to be replaced
     *@param  newBean  the replacing bean
     */
    public void replaceBeanInstance(BeanInterface oldBean,BeanInterface newBean) {
        int index;
        index=ifobjects.indexOf(oldBean);
        if (index>=0) {
            newBean.setLocalId(oldBean.getLocalId());
            newBean.setGlobalId(oldBean.getGlobalId());
            ifobjects.setElementAt(newBean,index);
            oldBean.finalizeSeldalio();
            System.err.println(oldBean.getClass().getName()
                +" substituted by "
                +newBean.getClass().getName());
            System.err.println("Please verify that this bean functions as expected");
        }
        else {
            System.err.println("Model access: Unable to replace old bean with new");
        }
    }

    /**
     *  Returns an array of scripts to be used.
     *
     *@return    The role scripts
     */
    public String[] getScriptStrings() {
        return model!=null ? model.getScriptStrings() : new String[0];
    }

    /**
     *  Gets the assessmentClassName attribute of the ModelAccess object
     *
     *@return    The assessmentClassName value
     */
    public String getAssessmentClassName() {
        return model!=null ? model.getAssessmentClassName() : null;
    }

    /**
     *  Loads a class using a class name, returns a new instance of the class from
      * a no parameter constructor or null otherwise prints out any load errors
      *
     *@param  className                              Name of class to be loaded
     *@return                                        The new instance, or null
     */
    static final private Object loadClassInstance(String className) {

        if (className==null) {
            return null;
        }

        Class toLoad=null;
        Object retval=null;

        try {
            toLoad=Class.forName(className);
        }
        catch(ClassNotFoundException cnf) {
            ErrorHandler.reportError("Could not load "+className,cnf);
            return null;
        }

        try {
           retval=toLoad.newInstance();
        }
        catch(InstantiationException ie) {
            ErrorHandler.reportError("Could not instantiate "+className,ie);
        }
        catch(IllegalAccessException iae) {
            ErrorHandler.reportError("Could not access "+className,iae);
        }
        return retval;
    }

    /**
     * Returns the browser access of this model
     */
    public abstract BrowserAccessInterface getBrowserAccess();

    // end model status code

}
