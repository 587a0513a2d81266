/*
 * Holds the settings a wizard edits for a generated simulation class: package, target directory,
 * class name, parent class, properties, action methods and custom objects. It turns them into Java
 * source text. Most setters store a value and then notify the registered SimulationModelListener
 * objects. The add and update methods check their input and throw SpecificationError before any
 * table is changed. Call generateClassCode before saveClassCode, which writes classCode into a
 * package directory under the destination. updateRepository and updateNewMenu then register the
 * generated class with the ModelRepository and in the newmenu properties file under
 * ROOT_DIRECTORY.
 */
package org.seldalio.tools.wiz;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.repository.DeployList;
import org.seldalio.userif.repository.ModelMenuProperties;
import org.seldalio.userif.repository.ModelProperties;
import org.seldalio.userif.repository.ModelRepository;
import org.seldalio.userif.repository.ObjectInfoStore;

public class SimulationModel  {

  /**
   * Values for propertyEditStatus. editNamedProperty, addProperty and deleteProperty switch
   * between them, depending on whether the editor holds a stored property or a new one.
   */
  public final static int ADDING_NEW_PROPERTY = 0;
  public final static int UPDATING_CURRENT_PROPERTY  = 1;
  /**
   * extendsMainSimClass compares parentClass exactly against this name. That choice decides the
   * constructor form and whether thread, action-method and run-method stubs are generated.
   */
  public final static String MAIN_SIM_CLASS = "MainSimClass";
  public final static String SIM_CLASS = "SimClass";


  /**
   * Line ending used throughout the generated source text. The default comes from the running
   * platform.
   */
  private static String CR = System.getProperty("line.separator");
  private static String fileSep = System.getProperty("file.separator");


  protected EventListenerList changeListeners = new EventListenerList();
  /**
   * Created on the first addSimulationModelChangeListener call, so it is null until then. Both
   * fire methods check for null before iterating.
   */
  protected Vector listeners;
  protected SimulationModelChangeEvent simulationModelChangeEvent = null;

  private String packageName = null;
  private String destinationDirectory = null;
  /**
   * Stays null until saveClassCode has written a file, and then holds the package directory it
   * wrote into.
   */
  private String savedInDirectory = null;

  private String simulationClassName = null;
  private String parentClass  = null;
  private boolean checkAutomatically = true;
  /**
   * Emitted as the argument of super(...) in the generated constructor, but only when the parent
   * is MAIN_SIM_CLASS and checkAutomatically is set. verifyCheckInterval rejects values of 0 or
   * less.
   */
  private int  checkInterval = 100;
  private boolean savePropertyValues = false;
  private boolean customSaveData = false;

  /**
   * properties maps each name to its property, while propertiesVec keeps them in insertion order.
   * The generated declarations and registrations follow that order. addProperty and deleteProperty
   * change both collections together, so they always hold the same objects.
   */
  protected Hashtable properties = new Hashtable();
  protected Vector propertiesVec = new Vector(10);
  /**
   * Keyed by menu string. customObjectStringCheck also keeps class names unique across entries.
   */
  protected Hashtable customObjects = new Hashtable();


  private int propertyEditStatus = 0;
  /**
   * editingProperty is the working copy the editor shows. currentProperty is the stored instance
   * being edited, or null when a new property is being added. addProperty compares against
   * currentProperty by identity to allow a name or field name to match itself.
   */
  protected SimulationProperty editingProperty = new SimulationProperty();
  protected SimulationProperty currentProperty = null;


  /**
   * Keyed by method name. actionMethodStringCheck also keeps action names unique across entries.
   */
  protected Hashtable actionMethods = new Hashtable();

  /**
   * When any of these three flags is set, isThreadSupportSelected returns true. Each flag also
   * adds its own run method stub when the parent is MAIN_SIM_CLASS.
   */
  protected boolean initialiseMethodSelected = false;
  protected boolean checkMethodSelected = false;
  protected boolean calculateMethodSelected = false;

  /**
   * Stays null until generateClassCode or setClassCode assigns it. saveClassCode writes this text
   * as it is.
   */
  protected String classCode = null;

  /**
   * existingClasses is a snapshot of repository class names taken once in the constructor.
   * updateRepository does not refresh it.
   */
  protected ModelRepository repository = ModelRepository.getRepository();
  protected String[] existingClasses = null;

  protected ResourceBundle rb;
  /**
   * Every constructor call overwrites this static with the canonical working directory. If
   * resolving the path fails it becomes an empty string, and the newmenu paths then start at the
   * file separator.
   */
  public static String ROOT_DIRECTORY;

  /**
   * Defaults are set first, then the repository class list is read, then the root path is
   * resolved. Events fired during setup reach nobody because no listener exists yet.
   */
  public SimulationModel(){
   initialisePropertyValues();
   initialiseRepositoryInfo();
   try {
     SimulationModel.ROOT_DIRECTORY = new File(".").getCanonicalPath();
   } catch (IOException e) {
     SimulationModel.ROOT_DIRECTORY = "";
   }
  }

  /**
   * setCheckAutomatically fires an event. propertyEditStatus and the three method flags are
   * assigned without one.
   */
  protected void initialisePropertyValues(){
    setPackageName("org.seldalio.myPackage");
    setDestinationDirectory(System.getProperty("user.dir"));
    setSimulationClassName("mySimulation");
    setParentClass(MAIN_SIM_CLASS);
    setCheckAutomatically(true);
    propertyEditStatus = ADDING_NEW_PROPERTY;
    setInitialiseMethodSelected(false);
    setCheckMethodSelected(false);
    setCalculateMethodSelected(false);
  }

  protected void initialiseRepositoryInfo(){
    existingClasses = repository.getClassNames();
  }

  /**
   * Does a linear, case-sensitive scan of the class names captured at construction. className must
   * not be null.
   */
  public boolean classInRepository(String className){
    for (int i =0; i < existingClasses.length; i++){
      if (className.equals(existingClasses[i])) return true;
    }
    return false;
  }

  /**
   * Example: package "org.seldalio.myPackage" with class "mySimulation" gives
   * "org.seldalio.myPackage.mySimulation", which is used both as the class name and as the menu
   * label argument.
   */
  public void updateRepository(){
    String fullClassName = new String(packageName + "." + simulationClassName);
    updateRepository(getDestinationDirectory(),fullClassName,fullClassName);
  }



  /**
   * Adds location to the repository classpath. It then builds a deploy list covering the whole
   * package directory and a menu entry labelled with the simple class name, with no model
   * properties. It submits this as one updated entry and an empty first array, then saves the
   * repository.
   */
  protected void updateRepository(String location,String fullClassName, String label){
    repository.updateClasspath(location);



    DeployList dlist = new DeployList(fullClassName);
    String packagePath = fullClassName.substring(0,fullClassName.lastIndexOf('.')).replace('.','/');
    String[] deploymentClasses = new String[1];
    deploymentClasses[0] = new String(packagePath + "/*");
    dlist.setDeployList(deploymentClasses);

    ModelProperties[] modelProperties  = new ModelProperties[0];

    ModelMenuProperties mp = new ModelMenuProperties(label);
    mp.setLabel(simulationClassName);

    ObjectInfoStore[] updateList = {new ObjectInfoStore(mp, modelProperties, dlist)};
    updateList[0].setUpdated(true);
    repository.update(new ObjectInfoStore[0], updateList);
    repository.save();
  }

  /**
   * Clearing the ResourceBundle cache makes the bundle be read again after an earlier saveNewMenu
   * rewrote it. The loaded bundle goes into the rb field, which saveNewMenu and printMenuItem then
   * read. If the class is already listed, nothing is written.
   */
  public void updateNewMenu(){
    String fullClassName = new String(packageName + "." + simulationClassName);
    String baseName = "new.menu";
    ResourceBundle.clearCache();
    rb = ResourceBundle.getBundle("resources.newmenu");

    // check for entry
    int count =0;
    String cstring = getResourceString(rb,baseName+".count");
    if  (cstring != null){
      // A count value that is not an integer throws NumberFormatException here. Items are numbered
      // from 1, so a count of 2 checks new.menu.item.1 and new.menu.item.2.
      count = Integer.parseInt(cstring);
      for (int i=0; i<count;i++){

        String mstring = getResourceString(rb,baseName+".item."+ (i+1));
        if (mstring.equals(fullClassName)) return;
      }
    }

    saveNewMenu("resources.newmenu", fullClassName);

  }

  /**
   * Returns null rather than throwing when a key is absent, and callers test for that null.
   */
  protected String getResourceString(ResourceBundle rb, String resourceName){
    String retval;
    try {
      retval = rb.getString(resourceName);
    } catch (MissingResourceException e){
      retval = null;
    }
    return retval;
  }


  /**
   * Reads rb, so updateNewMenu (or some other code) must have loaded the bundle first. A missing
   * or non-numeric version.number gives version 0 and an error message, and the method then
   * carries on.
   */
  public void saveNewMenu(String newMenuName, String newClass){
    int version;
    try {
      version = Integer.parseInt(getResourceString(rb, "version.number"));
    } catch (Exception e){
      version = 0;
      ErrorHandler.reportMessage("newmenu.properties: Could not establish version");
    }

    // Example: "resources.newmenu" at version 3 writes
    // ROOT_DIRECTORY/resources/newmenu.properties, after renaming the old file to
    // ROOT_DIRECTORY/resources/newmenu.v3.
    String newMenuFilename =  ROOT_DIRECTORY + File.separator + newMenuName.replace('.', File.separatorChar) +  ".properties";
    File repositoryFile = new File(newMenuFilename);
    // rename older repository to keep it safe
    File backupFile = new File(ROOT_DIRECTORY + File.separator + newMenuName.replace('.', File.separatorChar) +  ".v" + version);
    // If the rename fails, only a message is reported, and the write below still replaces the
    // file.
    if (!repositoryFile.renameTo(backupFile)){
      ErrorHandler.reportMessage("unable to create backup repository");
    }


    // open repository for output
    repositoryFile = new File(newMenuFilename);
    try {
      // FileOutputStream creates or truncates the file. An IOException is reported through
      // ErrorHandler and not rethrown, so callers get no failure signal.
      PrintWriter pw = new PrintWriter(new FileOutputStream(repositoryFile));
      printNewMenu(pw, version, newClass );
      pw.flush();
      pw.close();

    } catch (IOException e) {

      ErrorHandler.reportExceptionExtra(e,"Unable to create a newmenu.properties file", this);
    }
  }

  /**
   * Writes the version one higher than the one read (3 becomes 4), then a fixed title and
   * mnemonic, then the whole menu tree from "new.menu" with newClass added as its last item.
   */
  protected void printNewMenu(PrintWriter pw, int version, String newClass ){
    pw.println("# Model items to be added to the new menu");
    pw.println("version.number = " + (version+1));
    pw.println();
    pw.println("new.menu.new.title=Untitled");
    pw.println("new.menu.mnemonic=N");
    pw.println();
    printMenuItem("new.menu",pw,newClass);
  }

  /**
   * Recursively copies one menu node from rb. It writes the label, the count (raised by one when
   * extra is given) and every item line, then extra as a new last item with its own label. Finally
   * it recurses into each item as its own baseName, with no extra. Example: items "A" and "-" plus
   * extra "X" give count=3, item.3=X, X.label=X, and then one recursion into "A".
   */
  protected void printMenuItem(String baseName, PrintWriter pw, String extra){
    Vector modelStoreList = new Vector();
    // check for label
    String label = getResourceString(rb,baseName+".label");
    if (label != null) pw.println(baseName+ ".label=" + label);
    // check count for items
    int count=0;
    try {
      // A missing count makes parseInt(null) throw, which is caught here, as is any non-numeric
      // value; both leave count at 0.
      count = Integer.parseInt(getResourceString(rb,baseName+".count"));
    } catch (Exception e){
      count = 0;
    }
    if (extra != null){
      pw.println(baseName+ ".count=" + (count+1));
    } else if (count>0){
      pw.println(baseName+ ".count=" + count);
    }

    // print the item entries
    for (int i=1; i<count+1;i++){
      String key = baseName+".item."+i;
      String item = getResourceString(rb,key);
      pw.println(key+"="+item);
    }
    // print the extra, if we have one
    if (extra!=null){
      // The added class uses its full name as its own label.
      pw.println(baseName+ ".item."+ (count+1) + "=" + extra);
      pw.println();
      pw.println(extra+".label=" + extra);
      pw.println();
    }

    // blank line
    if ((label !=null) || (count >0))pw.println();

    // print the items
    for (int i=1; i<count+1;i++){
      String key = baseName+".item."+i;
      String item = getResourceString(rb,key);
      // "-" entries are copied as items but not expanded, since they have no keys of their own.
      // How deep the recursion goes follows the nesting of keys in the bundle.
      if (!item.equals("-")) printMenuItem(item, pw, null);
    }
  }

  public void setPackageName(String packageName){
    // Trimming removes leading and trailing blanks, so verifyPackageName only sees inner spaces.
    // packageName must not be null.
    this.packageName = new String(packageName.trim());
    fireSimulationModelChanged();
  }

  public String getPackageName(){
    return packageName;
  }

  /**
   * Rejects an empty name first, then any name containing spaces, each with a message meant for
   * the user.
   */
  public void verifyPackageName() throws SpecificationError {
    if (StringChecker.nullOrZeroString(packageName)){
      throw new SpecificationError("You must specify a Package name");
    }
    if (StringChecker.spacesInString(packageName)){
      throw new SpecificationError("Package name cannot contain spaces");
    }
  }

  public void setDestinationDirectory(String destinationDirectory){
    // Unlike the package name, this value is not trimmed.
    this.destinationDirectory = new String(destinationDirectory);
    fireSimulationModelChanged();
  }

  public String  getDestinationDirectory(){
    return destinationDirectory;
  }

  public void verifyDestinationDirectory() throws SpecificationError {
    if (StringChecker.nullOrZeroString(destinationDirectory)){
      throw new SpecificationError("You must specify a Destination directory");
    }
  }

  public String getSavedInDirectory(){
    return savedInDirectory;
  }

  public void setSimulationClassName(String simulationClassName){
    this.simulationClassName = new String(simulationClassName);
    fireSimulationModelChanged();
  }

  public String getSimulationClassName(){
    return simulationClassName;
  }

  /**
   * Same empty and space checks as verifyPackageName, applied to the simple class name.
   */
  public void verifySimulationClassName() throws SpecificationError {
    if (StringChecker.nullOrZeroString(simulationClassName)){
      throw new SpecificationError("You must specify a class name");
    }
    if (StringChecker.spacesInString(simulationClassName)){
      throw new SpecificationError("class name cannot contain spaces");
    }
  }

  public void setParentClass(String parentClass){
    this.parentClass = new String(parentClass);
    fireSimulationModelChanged();
  }

  public String getParentClass(){
    return parentClass;
  }

  /**
   * Case-sensitive comparison. Any other parent string selects the constructor form that takes a
   * MainSimClass argument.
   */
  public boolean extendsMainSimClass(){
    if (getParentClass().equals(MAIN_SIM_CLASS)) return true;
    return false;
  }

  /**
   * Returns true when at least one of the three run method flags is set. classConstructor then
   * registers start, stop and pause actions.
   */
  public boolean isThreadSupportSelected(){
    if (!initialiseMethodSelected && !checkMethodSelected &&
        !calculateMethodSelected) return false;
    return true;
  }

  public void setCheckAutomatically(boolean value){
    this.checkAutomatically = value;
    fireSimulationModelChanged();
  }

  public boolean isCheckAutomatically(){
    return checkAutomatically;
  }

  /**
   * No range check happens here; verifyCheckInterval does that separately.
   */
  public void setCheckInterval(int checkInterval){
    this.checkInterval = checkInterval;
    fireSimulationModelChanged();
  }

  public int getCheckInterval(){
    return checkInterval;
  }

  public void verifyCheckInterval() throws SpecificationError{
    if (checkInterval <= 0){
      throw new SpecificationError("checkInterval must be greater than zero");
    }
  }

  public void setSavePropertyValues(boolean value){
    this.savePropertyValues = value;
    fireSimulationModelChanged();
  }

  public boolean isSavePropertyValues(){
    return savePropertyValues;
  }

  public void setCustomSaveData(boolean value){
    this.customSaveData = value;
    fireSimulationModelChanged();
  }

  public boolean isCustomSaveData(){
    return customSaveData;
  }

  /**
   * These three flag setters fire no change event, unlike the other setters.
   */
  public void setInitialiseMethodSelected(boolean value){
    initialiseMethodSelected = value;
  }

  public boolean isInitialiseMethodSelected(){
    return initialiseMethodSelected;
  }

  public void setCheckMethodSelected(boolean value){
    checkMethodSelected = value;
  }

  public boolean isCheckMethodSelected(){
    return checkMethodSelected;
  }

  public void setCalculateMethodSelected(boolean value){
    calculateMethodSelected = value;
  }

  public boolean isCalculateMethodSelected(){
    return calculateMethodSelected;
  }

  public int getPropertyEditStatus(){
    return propertyEditStatus;
  }

  /**
   * Fires a model-changed event so listeners can redraw the editor with the new working copy.
   */
  public void setEditingProperty(SimulationProperty property){
    editingProperty = property;
    fireSimulationModelChanged();
  }

  public SimulationProperty  getEditingProperty(){
    return editingProperty;
  }

  /**
   * Stores the same instance as both current and editing property, without firing an event or
   * changing propertyEditStatus.
   */
  public void setCurrentProperty(SimulationProperty property){
    currentProperty = property;
    editingProperty = property;
  }

  public SimulationProperty  getCurrentProperty(){
    return currentProperty;
  }

  /**
   * When the name is found, the editor gets a copy, so edits leave the stored property unchanged
   * until addProperty replaces it. When the name is unknown, or the lookup throws (a null key in a
   * Hashtable does), the editor resets to adding a new, blank property.
   */
  public void editNamedProperty(String propertyName){
    try{
      SimulationProperty property = (SimulationProperty) properties.get(propertyName);
      if (property != null){
        currentProperty = property;
        propertyEditStatus = UPDATING_CURRENT_PROPERTY;
        setEditingProperty(new SimulationProperty(currentProperty));
      }else{
        currentProperty = null;
        propertyEditStatus = ADDING_NEW_PROPERTY;
        setEditingProperty(new SimulationProperty());
      }
    } catch (Exception e) {
      currentProperty = null;
      propertyEditStatus = ADDING_NEW_PROPERTY;
      setEditingProperty(new SimulationProperty());
    }
  }

  /**
   * Removes the property from both collections, and resets the editor if the property was the one
   * being edited. Any exception is swallowed. It fires properties-changed on every call and
   * returns null.
   */
  public String deleteProperty(String propertyName)
    throws SpecificationError {
    String warningString = null;
    try{
      SimulationProperty  itemToDelete = (SimulationProperty) properties.get(propertyName);
      if (itemToDelete != null){
        properties.remove(itemToDelete.getName());
        propertiesVec.remove(itemToDelete);
        if (itemToDelete == currentProperty){
          currentProperty = null;
          propertyEditStatus = ADDING_NEW_PROPERTY;
          setEditingProperty(new SimulationProperty());
        }
      }
    } catch (Exception e) {
    }
    fireSimulationPropertiesChanged();
    return warningString;
  }

  /**
   * Linear search over the values. If several properties share a field name, which one comes back
   * depends on the Hashtable's enumeration order.
   */
  protected SimulationProperty fieldNameToProperty (String fieldName){
    if (StringChecker.nullOrZeroString(fieldName)) return null;
    SimulationProperty property;
    String key;
    for (Enumeration e = properties.keys() ; e.hasMoreElements() ;) {
      key = (String) e.nextElement();
      property = (SimulationProperty) properties.get(key);
      if (fieldName.equals(property.getFieldName())){
        return property;
      }
    }
    return null;
  }

  /**
   * Try to match the update method specified to a property that already exists
   */
  protected SimulationProperty UpdateMethodToProperty (String updateMethod){
    // An empty or null method name never matches, so such properties are not reported as sharing
    // it.
    if (StringChecker.nullOrZeroString(updateMethod)) return null;
    SimulationProperty property;
    String key;
    for (Enumeration e = properties.keys() ; e.hasMoreElements() ;) {
      key = (String) e.nextElement();
      property = (SimulationProperty) properties.get(key);
      if (updateMethod.equals(property.getUpdateMethod())){
        return property;
      }
    }
    return null;
  }

  /**
   * Entries are keyed by method name, so finding one by action name takes a scan of the values.
   */
  protected ActionMethod ActionNameToMethod(String actionName){
    if (StringChecker.nullOrZeroString(actionName)) return null;
    ActionMethod actionMethod;
    String key;
    for (Enumeration e = actionMethods.keys() ; e.hasMoreElements() ;) {
      key = (String) e.nextElement();
      actionMethod = (ActionMethod) actionMethods.get(key);
      if (actionName.equals(actionMethod.getActionName())){
        return actionMethod;
      }
    }
    return null;
  }

  /**
   * Entries are keyed by menu string, so finding one by class name takes a scan of the values.
   */
  protected CustomObject classNameToCustomObject(String className){
    if (StringChecker.nullOrZeroString(className)) return null;
    CustomObject customObject;
    String key;
    for (Enumeration e = customObjects.keys() ; e.hasMoreElements() ;) {
      key = (String) e.nextElement();
      customObject = (CustomObject) customObjects.get(key);
      if (className.equals(customObject.getClassName())){
        return customObject;
      }
    }
    return null;
  }

  /**
   * Save the property specified.
   * An exception derived from SpecificationError will be thrown if
   * any problems with specification saving the property.
   */
  public void addProperty(SimulationProperty property) throws SpecificationError{
    // Checks run in a fixed order: name present and unused, field name present, without spaces and
    // unused, class name for category 2, update method format, and link target. The first failure
    // throws, before anything is stored.
    String propertyName = property.getName();
    if (StringChecker.nullOrZeroString(propertyName)){
       throw new SpecificationError("You must specify a property name");
    }
    SimulationProperty existingProperty =
        (SimulationProperty) properties.get(property.getName());

    // A clash is allowed only with the property being edited. That lets an update keep its own
    // name, and a rename to an unused name also passes.
    if ((existingProperty != null) && (existingProperty != currentProperty)){
       throw new SpecificationError("A property with this name already exists!");
    }
    if (StringChecker.nullOrZeroString(property.getFieldName())){
       throw new SpecificationError("You must specify a field name");
    }
    if (StringChecker.spacesInString(property.getFieldName())){
       throw new SpecificationError("Field name cannot contain spaces");
    }

    existingProperty = fieldNameToProperty(property.getFieldName());

    if ((existingProperty != null) && (existingProperty != currentProperty)){
       throw new SpecificationError("Field name already used by " + existingProperty.getName());
    }

    if (property.getClassCategory() == 2){
      String className = property.getPropertyClassName();
      if (StringChecker.nullOrZeroString(className)){
       throw new SpecificationError("You must specify a class");
      }
      if (StringChecker.spacesInString(className)){
       throw new SpecificationError("Class name cannot contain spaces");
      }
    }

    String updateMethod = property.getUpdateMethod();

    if (!StringChecker.nullOrZeroString(updateMethod)
        && StringChecker.spacesInString(updateMethod)){
       throw new SpecificationError("Update method cannot contain spaces");
    }
    // Type 3, which the message calls menu properties, must name an update method.
    if ((property.getType() == 3)
           && (StringChecker.nullOrZeroString(updateMethod))){
           throw new SpecificationError("Menu properties must have an update method");
    }
    // A linked property must name a stored property other than the one currently being edited.
    if (property.isLinked()){
      existingProperty = (SimulationProperty) properties.get(property.getLinkedToProperty());
      if (existingProperty == null){
        throw new SpecificationError("Invalid linked to property");
      }
      if (existingProperty == currentProperty){
        throw new SpecificationError("An object cannot be linked to itself!");
      }
   }

    // A copy is stored, so the caller's object can stay in use as the editor's working copy.
    SimulationProperty newProperty = new SimulationProperty(property);


    // When replacing, the old name's key is removed first, so a rename leaves no stale entry.
    // setElementAt keeps the property's position in propertiesVec, so generated declaration order
    // does not change.
    if (currentProperty == null){
      properties.put(newProperty.getName(), newProperty);
      propertiesVec.add(newProperty);
    }else{
      properties.remove(currentProperty.getName());
      properties.put(newProperty.getName(), newProperty);
      int index = propertiesVec.indexOf(currentProperty);
      propertiesVec.setElementAt(newProperty, index );
    }
    // After a successful save the editor returns to adding a new, blank property.
    currentProperty = null;
    propertyEditStatus = ADDING_NEW_PROPERTY;
    setEditingProperty(new SimulationProperty());

    fireSimulationPropertiesChanged();
  }

  public void updateProperty(SimulationProperty property)throws SpecificationError  {
     // Updating without a stored property being edited only reports a message and returns without
     // saving.
     if (currentProperty == null){
      ErrorHandler.reportMessage("currentProperty == null");
      return;
    }
    addProperty(property);
  }

  public String addActionMethod(String methodName, String actionName, boolean fileMethod) throws SpecificationError{

    String warningString = null;
    try{
      // The returned warning is not an error. It is set when the method name is also some
      // property's update method.
      warningString = actionMethodStringCheck(null,methodName,actionName);
    } catch (SpecificationError error){
      throw error;
    }
    ActionMethod method = new ActionMethod(methodName,actionName,fileMethod);
    actionMethods.put(methodName,method );
    fireSimulationModelChanged();
    return warningString;
  }

  public String updateActionMethod(String oldMethod, String methodName, String actionName, boolean fileMethod)
    throws SpecificationError{

    String warningString = null;
    try{
     warningString = actionMethodStringCheck(oldMethod,methodName,actionName);
    } catch (SpecificationError error){
      throw error;
    }

    ActionMethod method = new ActionMethod(methodName,actionName,fileMethod);
    // Removing the old key before putting the new one handles a rename. When oldMethod equals
    // methodName this simply replaces the entry.
    actionMethods.remove(oldMethod);
    actionMethods.put(methodName,method );
    fireSimulationModelChanged();
    return warningString;
  }

  /**
   * oldMethod is null when adding. Example: updating "doRun" without renaming it skips the
   * duplicate-method check, because oldMethod equals methodName. The action-name check then passes
   * if the matching action already belongs to "doRun".
   */
  protected String actionMethodStringCheck(String oldMethod, String methodName, String actionName) throws SpecificationError{
    String warningString = null;
    SimulationProperty existingProperty = null;
    ActionMethod existingActionMethod = null;

    if (StringChecker.nullOrZeroString(methodName)){
       throw new SpecificationError("You must specify a method name");
    }
    if (StringChecker.spacesInString(methodName)){
       throw new SpecificationError("method name cannot contain spaces");
    }

    if (StringChecker.nullOrZeroString(actionName)){
       throw new SpecificationError("You must specify an action name");
    }
    if ((oldMethod == null) || (!oldMethod.equals(methodName))){
      // check that method is not already acounted for
      existingActionMethod = (ActionMethod) actionMethods.get(methodName);
      if (existingActionMethod != null){
         throw new SpecificationError("An action is already associated with this method");
      }
    }
// check that action name is not already  accounted for
    existingActionMethod = ActionNameToMethod(actionName);

    if ((existingActionMethod != null ) &&
        ((oldMethod == null) || (!oldMethod.equals(existingActionMethod.getMethodName())))){
       throw new SpecificationError("Action name is already associated with a method");
    }

    // A method that is also an update method is allowed. classMethods emits only one stub for that
    // name, because its methodNames table removes duplicates.
    existingProperty = UpdateMethodToProperty(methodName);
    if (existingProperty != null){
      warningString = new  String("Method specified is also used by the property:"+existingProperty.getName());
    }
    return warningString;
  }

  /**
   * Throws NoActionMethodError when the key is absent. Otherwise it fires a change event and
   * returns null.
   */
  public String deleteActionMethod(String actionMethod) throws NoActionMethodError,
    SpecificationError{
    String warningString = null;
    if (actionMethods.containsKey(actionMethod)){
      actionMethods.remove(actionMethod);
    } else {
      throw new NoActionMethodError("The specified action method does not exist!");
    }
    fireSimulationModelChanged();
    return warningString;
  }

  /**
   * The array follows Hashtable enumeration order, not the order the methods were added.
   */
  public String[] getActionMethodList(){
    int i = 0;
    String methods[] = new String[actionMethods.size()];

    for (Enumeration e = actionMethods.keys() ; e.hasMoreElements() ;) {
      methods[i++] = (String) e.nextElement();
    }
    return methods;
  }

  public boolean hasActionMethod(String methodName){
    return actionMethods.containsKey(methodName);
  }

  public ActionMethod getActionMethod(String methodName) throws NoActionMethodError{
    ActionMethod method;
    method = (ActionMethod) actionMethods.get(methodName);
    if (method == null){
      throw new NoActionMethodError("The Selected Method does not exist");
    }
    return method;
  }

  /**
   * The object is stored under its menu string once customObjectStringCheck accepts it.
   */
  public String addCustomObject(String menuString, String className) throws SpecificationError{

    String warningString = null;
    try{
      warningString = customObjectStringCheck(null, menuString, className);
    } catch (SpecificationError error){
      throw error;
    }
    CustomObject object = new CustomObject(menuString,className);
    customObjects.put(menuString,object );
    fireSimulationModelChanged();
    return warningString;
  }

  public String updateCustomObject(String oldObject, String menuString, String className)
    throws SpecificationError{

    String warningString = null;
    try{
     warningString = customObjectStringCheck(oldObject, menuString, className);
    } catch (SpecificationError error){
      throw error;
    }

    CustomObject customObject = new CustomObject(menuString,className);
    // Removing the old key before putting the new one allows the menu string to be renamed.
    customObjects.remove(oldObject);
    customObjects.put(menuString,customObject );
    fireSimulationModelChanged();
    return warningString;
  }

  protected String customObjectStringCheck(String oldObject, String menuString, String className)
    throws SpecificationError{
    String warningString = null;
    CustomObject existingCustomObject = null;

    if (StringChecker.nullOrZeroString(menuString)){
       throw new SpecificationError("You must specify a menu string for the object");
    }


    if (StringChecker.nullOrZeroString(className)){
       throw new SpecificationError("You must specify a class Name");
    }
    if (StringChecker.spacesInString(className)){
       throw new SpecificationError("class name cannot contain spaces!");
    }
    // The class name must begin with this package prefix, matching the text in the error message.
    if (!className.startsWith("org.seldalio")){
       throw new SpecificationError("class name must start with 'org.seldalio.'");
    }

    if ((oldObject == null) || (!oldObject.equals(menuString))){
      // check that menu string is not already accounted for
      existingCustomObject = (CustomObject) customObjects.get(menuString);
      if (existingCustomObject != null){
         throw new SpecificationError("An object is already associated with this menu string");
      }
    }

    // A class name may repeat only on the entry being updated, which is identified by its old menu
    // string.
    existingCustomObject = classNameToCustomObject(className);
    if ((existingCustomObject != null ) &&
        ((oldObject == null) || (!oldObject.equals(existingCustomObject.getMenuString())))){
       throw new SpecificationError("class Name is already associated with a menu String");
    }

    return warningString;
  }

  public String deleteCustomObject(String customObject) throws NoCustomObjectError,
    SpecificationError{
    String warningString = null;
    if (customObjects.containsKey(customObject)){
      customObjects.remove(customObject);
    } else {
      throw new NoCustomObjectError("The specified custom object does not exist!");
    }
    fireSimulationModelChanged();
    return warningString;
  }

  public String[] getCustomObjectList(){
    int i = 0;
    String objects[] = new String[customObjects.size()];

    for (Enumeration e = customObjects.keys() ; e.hasMoreElements() ;) {
      objects[i++] = (String) e.nextElement();
    }
    return objects;
  }

  public boolean hasCustomObject(String menuString){
    return customObjects.containsKey(menuString);
  }

  public CustomObject getCustomObject(String menuString) throws NoCustomObjectError{
    CustomObject customObject;
    customObject = (CustomObject) customObjects.get(menuString);
    if (customObject == null){
      throw new NoCustomObjectError("The Selected Object does not exist");
    }
    return customObject;
  }


  /**
   * Lists link candidates in insertion order, leaving out the property being edited. Example: with
   * three stored properties while one is being edited, the array has two names.
   */
  public String[]  getPossibleLinkProperties(){
    String retVal[] = null;
    SimulationProperty prop;
    int number = properties.size();
    if (currentProperty != null) number--;
    retVal = new String[number];
    int index = 0;
    for (int i=0;i<propertiesVec.size();i++){
      prop = (SimulationProperty) propertiesVec.elementAt(i);
      if (prop != currentProperty){
        retVal[index++] = prop.getName();
      }
    }
    return retVal;
  }

  /**
   * Relies on properties and propertiesVec having the same size, which addProperty and
   * deleteProperty keep true.
   */
  public String[]  getAllPropertyNames(){
    String retVal[] = null;
    SimulationProperty prop;
    int number = properties.size();
    retVal = new String[number];
    for (int i=0;i<propertiesVec.size();i++){
      prop = (SimulationProperty) propertiesVec.elementAt(i);
        retVal[i] = prop.getName();
    }
    return retVal;
  }

  public String getClassCode(){
    return classCode;
  }

  public void setClassCode(String code){
    classCode = code;
  }

  /**
   * Builds the source text in four parts: header, constructor, stub methods, closing brace. The
   * result is stored in classCode rather than returned.
   */
  public void generateClassCode(){
    StringBuffer sb = new StringBuffer();

    sb.append(classHeader());
    sb.append(classConstructor());
    sb.append(classMethods());
    sb.append(classTerminator());

    classCode = new String(sb);
  }

  /**
   * Writes the package line, one wildcard import, and the class declaration extending parentClass.
   * It then writes one field declaration per property, in insertion order, followed by a blank
   * line only if there were any.
   */
  protected String classHeader(){
    StringBuffer buf = new StringBuffer();

    buf.append("package " + packageName +";"+ CR +
                "import org.seldalio.model.*;"+ CR+
                CR +
                "public class "+simulationClassName +
                " extends "+parentClass+"{"+CR+
                CR
                );
    if (propertiesVec.size()>0){
      SimulationProperty property = null;
      for (int i = 0; i < propertiesVec.size(); i++) {
        property = (SimulationProperty) propertiesVec.elementAt(i);
        buf.append("  " + property.getDeclaration() + CR);
      }
      buf.append(CR);
    }

    return new String(buf);
  }
  protected String classConstructor(){
    StringBuffer sb = new StringBuffer();
    SimulationProperty property = null;
    ActionMethod actionMethod = null;
    CustomObject customObject = null;
    String key = null;
    String quote = "\"";


    // Other parents get an extra no-argument constructor, with a comment explaining why it must
    // stay, ahead of the constructor that takes MainSimClass.
    if (!extendsMainSimClass()){
      sb.append("  /**"+CR);
      sb.append(
      "   * A parameterless constructor is required to save/restore the model state"+CR);
      sb.append(
      "   * and create instances dynamically.  This constructor should not be removed."+CR);
      sb.append("   */"+CR);
      sb.append("  public "+simulationClassName +"(){}" + CR);
      sb.append(CR);
    }

    if (extendsMainSimClass()){
      sb.append("  public "+simulationClassName +"(){" + CR);
    } else {
      sb.append("  public "+simulationClassName +"(MainSimClass mainClass){" + CR);
      sb.append("    super(mainClass);" + CR);
    }

    // This super(checkInterval) call follows the constructor's opening line directly, so it is the
    // first statement, as Java requires.
    if (extendsMainSimClass() && isCheckAutomatically()){
      sb.append("    super("+ checkInterval +");" + CR);
    }

    if (isSavePropertyValues()){
      sb.append("    setSaveOutputs(true);" + CR);
    }

    sb.append("    //Register properties" + CR);
    // Registrations are grouped by type from 0 to 3, keeping insertion order within each type.
    // Example: types 2, 0, 1 are emitted as 0, 1, 2. Properties with any other type are never
    // registered.
    for (int i = 0; i < 4; i++){
      for (int j = 0; j < propertiesVec.size(); j++) {
        property = (SimulationProperty) propertiesVec.elementAt(j);
        if (property.getType()==i){
          sb.append(property.getRegistration() )  ;
        }
      }
    }
    sb.append(CR);

    if (extendsMainSimClass() &&  isThreadSupportSelected()){
      sb.append("    registerActionMethod(\"start\",\"Start\");"+
                 CR);
      sb.append("    registerActionMethod(\"stop\",\"Stop\");"+
                 CR);
      sb.append("    registerActionMethod(\"pause\",\"Pause\");"+
                 CR);
      sb.append(CR);
    }
    sb.append("    //Action Methods" + CR);

    // Action methods and custom objects are registered in Hashtable enumeration order. Action
    // registrations are emitted whatever the parent class, although their stubs appear only under
    // MAIN_SIM_CLASS.
    for (Enumeration e = actionMethods.keys() ; e.hasMoreElements() ;) {
      key = (String) e.nextElement();
      actionMethod = (ActionMethod) actionMethods.get(key);
      sb.append(actionMethod.getRegistration() );
    }
    sb.append(CR);
    sb.append("    //Custom Objects" + CR);

    for (Enumeration e = customObjects.keys() ; e.hasMoreElements() ;) {
      key = (String) e.nextElement();
      customObject = (CustomObject) customObjects.get(key);
      sb.append(customObject.getRegistration() );
    }

    sb.append("  }"+CR+CR);

    return new String(sb);
  }

  /**
   * Emits one empty stub per distinct update method, in insertion order. Under MAIN_SIM_CLASS it
   * then emits action method stubs, skipping names already emitted; a file method takes a String
   * fileName parameter. After that come the optional save-data and run method stubs.
   */
  protected String classMethods(){
    StringBuffer sb = new StringBuffer();

    Vector methodsVec = new Vector(10);
    Hashtable methodNames = new Hashtable();
    SimulationProperty property = null;
    ActionMethod actionMethod = null;
    String key = null;
    String updateMethod = null;
    String methodName = null;


    for (int i = 0; i < propertiesVec.size(); i++) {
     property = (SimulationProperty) propertiesVec.elementAt(i);
     updateMethod = property.getUpdateMethod();
     if (!StringChecker.nullOrZeroString(updateMethod)){
       // Hashtable.put returns null only the first time a key is added, so each update method name
       // gets exactly one stub.
       if (methodNames.put(updateMethod,updateMethod) == null){
         methodsVec.add(updateMethod);
       }
     }
    }

    for (int i = 0; i < methodsVec.size(); i++) {
      updateMethod = (String) methodsVec.elementAt(i);
      sb.append("  public void "+ updateMethod+"(){"+CR+
                "    /"+"/insert code" +CR+
                "  }"+CR+CR);
    }

    if (extendsMainSimClass()){
      for (Enumeration e = actionMethods.keys(); e.hasMoreElements();) {
        key = (String) e.nextElement();
        actionMethod = (ActionMethod) actionMethods.get(key);
        methodName = actionMethod.getMethodName();
        if (!StringChecker.nullOrZeroString(methodName)){
          // The same methodNames table is used here, so an action method that shares an update
          // method's name gets no second stub.
          if (methodNames.put(methodName,methodName) == null){
            sb.append("  public void "+ methodName+(actionMethod.isFileMethod() ? "(String fileName){" : "(){")+CR+
                      "    /"+"/insert code" +CR+
                       "  }"+CR+CR);
          }
        }
      }
    }

    // getCustomSaveData and setCustomSaveData stubs are added together when custom save data is
    // selected.
    if (isCustomSaveData()){
      sb.append("  public Object getCustomSaveData(){"+CR+
                 "    /"+"/insert code here"+CR+
                 "    return null;"+CR+
                "  }"+CR+CR+
                 "  public void setCustomSaveData(Object  v) {"+CR+
                 "    /"+"/insert code here"+CR+
                 "  }"+CR+CR
                   );
     }

    // Each run method stub appears only when its flag is set and the parent is MAIN_SIM_CLASS.
    if (extendsMainSimClass() && isInitialiseMethodSelected()){
      sb.append("  /*"+CR+
                "   *  Called at the start of a cycle of calculations"+CR+
                "  */"+CR+
                "  public void runInitialise(){"+CR+
                "    /"+"/insert code here"+CR+
                 "  }"+CR+CR);
    }

    if (extendsMainSimClass() && isCheckMethodSelected()){
      sb.append("  /*"+CR+
                "   *  Called after each iteration to determine whether"+CR+
                "   *  another iteration is to be performed."+CR+
                "  */"+CR+
                "  public boolean runCheck(){"+CR+
                "    boolean retVal = true;"+CR+
                "    /"+"/insert code here"+CR+
                "    return retVal;"+CR+
                 "  }"+CR+CR);
    }

    if (extendsMainSimClass() && isCalculateMethodSelected()){
      sb.append("  /*"+CR+
                "   *  Perform calculation"+CR+
                "  */"+CR+
                "  public void runCalc(){"+CR+
                "    /"+"/insert code here"+CR+
                 "  }"+CR+CR);
    }
    return new String(sb);
  }



  protected String classTerminator(){
    StringBuffer buf = new StringBuffer();

    buf.append( "}" +CR);

    return new String(buf);
  }

  /**
   * Example: destination "/work" with package "org.seldalio.myPackage" creates
   * "/work/org/seldalio/myPackage" and writes mySimulation.java into it. The result of mkdirs is
   * ignored. A null classCode is written as the text "null".
   */
  protected void saveClassCode() throws IOException{
    String dirName = new String(destinationDirectory+fileSep+
                                 packageName.replace('.',File.separatorChar));
    (new File(dirName)).mkdirs();

    String fname = new String(destinationDirectory+fileSep+
                                 packageName.replace('.',File.separatorChar)+fileSep+
                                 simulationClassName+".java");
    try{
      PrintWriter out = new PrintWriter(new FileOutputStream(fname));
      out.print(classCode);
      out.close();
    } catch (IOException e) {
      StringBuffer sb = new StringBuffer();
      sb.append(e.getMessage());
      // The new exception carries only the original message. savedInDirectory is left unchanged,
      // because that line is reached only after a successful write.
      throw new IOException(new String(sb));
    }
   savedInDirectory = dirName;
  }

  /**
   * The same listener is never added twice. The change event fired at the end goes to every
   * registered listener, so the new one receives the current state straight away.
   */
  public void addSimulationModelChangeListener(SimulationModelListener l){

    if (listeners == null){
       listeners = new Vector(2);
    }

    if (!listeners.contains(l)){
      listeners.addElement(l);
    }
    fireSimulationModelChanged();
  }

  public void removeSimulationModelChangeListener(SimulationModelListener l){
    if ( listeners != null){
      if ( listeners.contains(l)){
        listeners.removeElement(l);
      }
    }
  }

  protected void fireSimulationModelChanged(){
    fireSimulationModelChanged(new SimulationModelChangeEvent(this));
  }

  /**
   * Listeners are called in the order they were added, on the calling thread, all with the same
   * event object.
   */
  protected void fireSimulationModelChanged(SimulationModelChangeEvent e) {
    if (listeners != null) { // if there are listeners
      for (int i = 0; i < listeners.size(); i++) {
        ((SimulationModelListener) listeners.elementAt(i)).
          simulationModelChanged(e);
      }
    }
  }

  /**
   * Fired only by addProperty and deleteProperty. It calls simulationPropertiesChanged instead of
   * simulationModelChanged, so listeners can refresh property lists on their own.
   */
  protected void fireSimulationPropertiesChanged(){
    fireSimulationPropertiesChanged(new SimulationModelChangeEvent(this));
  }

  protected void fireSimulationPropertiesChanged(SimulationModelChangeEvent e) {
    if (listeners != null) { // if there are listeners
      for (int i = 0; i < listeners.size(); i++) {
        ((SimulationModelListener) listeners.elementAt(i)).
          simulationPropertiesChanged(e);
      }
    }
  }

}
