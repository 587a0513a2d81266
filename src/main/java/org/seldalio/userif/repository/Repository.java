package org.seldalio.userif.repository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenuItem;

import org.seldalio.system.ErrorHandler;

public abstract class Repository implements TypeFlags
{

    // The repository identifier, with everything up to and including
    // the first '.' stripped
    protected String repositoryName;

    // The root directory from which the property files will be loaded
    public static String ROOT_DIRECTORY;

    // Repository version number
    protected int version;

    // The flag for indicating whether a backup of this class store has
    // been made or not
    protected boolean backupComplete = false;

    // The number of objects in this repository
    protected int objectCount;

    // The hashtable for all objects, keyed by classname
    protected Hashtable infoHash;

    // A handy list of the info stores
    protected ObjectInfoStore[] allClassInfo;

    // The names of the classes available in this repository
    protected String[] allClassNames;

    // A list of listeners which require to be informed about changes to
    // this repository
    protected Vector listeners;

    // The class names of all the objects which have been removed from
    // the repository, so that their property files can be deleted on save
    protected Vector deletedItems;

    protected Repository(String name)
    {
	this(name, null);
    }

    protected Repository(String name, String loadURL)
    {
	// First get the current directory from which the root should
	//  be defined. If we cannot get it, just use an empty root
	try
	{
	    ROOT_DIRECTORY = new File(".").getCanonicalPath();
	}
	catch (IOException ioe)
	{
	    ROOT_DIRECTORY = "";
	}

	// If the load URL has been specified, load from there, otherwise
	//  from the default location. If we are loading from a URL then we
	//  use a class loader over that location for the bundle
	if (loadURL != null)
	{
	    URL legacyURL = null;
	    try
	    {
		legacyURL = new File(loadURL).toURL();
	    }
	    catch (MalformedURLException mue)
	    {
		System.err.println("Failed to create legacy load URL " +
		    loadURL);
	    }

	    repositoryName = name;
	    if (legacyURL == null)
	    {
		initialiseLegacyRepository(ResourceBundle.getBundle(name));
	    }
	    else
	    {
		URLClassLoader loader = URLClassLoader.newInstance
		    (new URL[]{legacyURL}, null);
		initialiseLegacyRepository(ResourceBundle.getBundle
					   (name, Locale.getDefault(), loader));
	    }
	    repositoryName = name.substring(name.indexOf('.') + 1);
	}
	else
	{
	    // Read the repository name, this is of the form:  repository.<name>
	    //  and so we take everything after the first '.'
	    repositoryName = name.substring(name.indexOf('.') + 1);
	    initialiseRepository();
	}
	listeners = new Vector();
	deletedItems = new Vector();
    }


    protected void initialiseLegacyRepository(ResourceBundle rb)
    {
	// The version of this repository
	try
	{
	    version = Integer.parseInt(getResourceString(rb,"version.number"));
	}
	catch (Exception e)
	{
	    version = 0;
	    ErrorHandler.reportExceptionExtra(e,"ObjectRepository: Could not establish version", this);
	}

	// The number of objects in this repository
	try
	{
	    objectCount = Integer.parseInt(getResourceString(rb,"number.objects"));
	}
	catch (Exception e)
	{
	    objectCount = 0;
	    ErrorHandler.reportExceptionExtra(e,"ObjectRepository: count missing, format error?", this);
	}

	
	// Establish the array of names, as this gives an easier access
	// to the classnames, than can be retrieved via the hashtable
	allClassNames = new String[objectCount];
	infoHash = new Hashtable();

	for (int i = 0; i < objectCount; i++)
	{
	    allClassNames[i] = getResourceString(rb, "classname." + (i +1));
	    infoHash.put(allClassNames[i],
		new ObjectInfoStore(initialiseMenuProperties(rb,allClassNames[i],true),
		                    initialiseModelProperties(rb,allClassNames[i],true),
		                    new DeployList(rb,allClassNames[i],true)));
	}

	allClassInfo = (ObjectInfoStore[])infoHash.values().toArray(new ObjectInfoStore[0]);

    }

    protected void initialiseRepository()
    {
	// The version of this repository
	version = 0;

	// The number of objects in this repository.
	// We will take this to be the number of properties files that
	//  exist within this repository.
	String[] propertyFiles = findPropertyFiles();
	allClassNames = new String[propertyFiles.length];
	infoHash = new Hashtable();

	// Create placeholders for each of the objects in this repository
	for (int i = 0; i < propertyFiles.length; i++)
	{
	    String bundleName = propertyFiles[i].substring(ROOT_DIRECTORY.length() + 1);
	    bundleName = bundleName.replace(File.separatorChar,'.');
	    bundleName = bundleName.substring(0,bundleName.lastIndexOf('.'));
	    ResourceBundle rb = ResourceBundle.getBundle(bundleName);
	    String className = getResourceString(rb,"menu.class");
	    infoHash.put(className,
		new ObjectInfoStore(
	        initialiseMenuProperties(rb, className, false),
		initialiseModelProperties(rb, className, false),
		new DeployList(rb, className, false)));
	}

	// Build the class name and info arrays from the hashtable
	extractAllClassInfo();
    }

    public ObjectInfoStore createInfoStore(ResourceBundle rb) {
	String className = getResourceString(rb,"menu.class");
	return new ObjectInfoStore(
	        initialiseMenuProperties(rb, className, false),
		initialiseModelProperties(rb, className, false),
		new DeployList(rb, className, false));
    }

    private void extractAllClassInfo()
    {
	allClassNames = (String[])infoHash.keySet().toArray(new String[0]);
	allClassInfo = new ObjectInfoStore[allClassNames.length];
	for (int i = 0; i < allClassNames.length; i++)
	{
	    allClassInfo[i] = (ObjectInfoStore)infoHash.get(allClassNames[i]);
	}
    }

    // Add to this repository
    protected String[] mergeRepository(Repository toMerge)
    {
	Vector mergeList = new Vector();

	Hashtable mergeInfo = toMerge.infoHash;
	
	String[] mergeKeys = (String[])mergeInfo.keySet().toArray(new String[0]);
	for (int i = 0; i < mergeKeys.length; i++)
	{
	    // If I do not have this object already, I need to add it to my infostore
	    // The way I handle this is to add fully specified objects, but to mark
	    //  them as having been updated, this way a subsequent save() call will
	    //  write properties
	    if (!infoHash.containsKey(mergeKeys[i]))
	    {
		mergeList.add(mergeKeys[i]);
		ObjectInfoStore mergeObject = (ObjectInfoStore)mergeInfo.get(mergeKeys[i]);
		mergeObject.setUpdated(true);
		infoHash.put(mergeKeys[i],mergeObject);
	    }
	}

	// Point allClassnames et al at the new data
	extractAllClassInfo();
	
	return (String[])mergeList.toArray(new String[mergeList.size()]);
    }

    protected void removeClasses(String[] removeList)
    {
	// The purpose here is to remove all classes that feature in the removelist
	for (int i = 0; i < removeList.length; i++)
	{
	    infoHash.remove(removeList[i]);
	}

	extractAllClassInfo();
    }


    protected abstract MenuProperties initialiseMenuProperties(ResourceBundle rb, String className, boolean loadFromBundle);

    protected abstract ModelProperties[] initialiseModelProperties(ResourceBundle rb, String className, boolean loadFromBundle);

    protected abstract ObjectInfoStore getNewInfoStore(String className, Class constructorType);

    public String [] getClassNames()
    {
	return allClassNames;
    }

    public String getRepositoryName()
    {
	return repositoryName;
    }

    public String getRepositoryFile(String classname)
    {
	classname = classname.replace('.','/');
	return repositoryName + "/" + classname + ".properties";
    }

    public String[] getMenuLabels()
    {
	String[] retval = new String[allClassNames.length];
	for (int i = 0; i < allClassNames.length; i++)
	{
	    retval[i] = getObjectInfo(allClassNames[i]).getMenuProperties().getLabel();
	}
	return retval;
    }

    public String[] getMenuLabels(String classnames[])
    {
	String[] retval = new String[classnames.length];
	for (int i = 0; i < classnames.length; i++)
	{
	    try
	    {
		retval[i] = getObjectInfo(classnames[i]).getMenuProperties().getLabel();
	    }
	    catch (Exception e)
	    {
		retval[i] = null;
	    }
	}
	return retval;
    }


    public JMenuItem getMenuItem(String className)
    {
	ObjectInfoStore is = (ObjectInfoStore)infoHash.get(className);
	return (is!=null) ? is.getMenuProperties().getMenuItem() : null;
    }

    public Action getAction(String className)
    {
	ObjectInfoStore is = (ObjectInfoStore)infoHash.get(className);
	return (is!=null) ? is.getMenuProperties().getAction() : null;
    }

    protected String getResourceString(ResourceBundle rb, String s)
    {
	String retval;
	try
	{
	    retval = rb.getString(s);
	}
	catch (MissingResourceException e)
	{
	    retval = null;
	}
	return retval;
    }


    public ObjectInfoStore getObjectInfo(String className)
    {
	return (ObjectInfoStore) ((ObjectInfoStore)infoHash.get(className)).clone();
    }

    public String getMenuLabel(String className)
    {
	ObjectInfoStore ois = (ObjectInfoStore)infoHash.get(className);
	String retval = null;
	if (ois != null)
	{
	    MenuProperties mps = ois.getMenuProperties();
	    if (mps != null)
	    {
		retval = mps.getLabel();
	    }
	}
	return retval;
    }

    // This will return an array of all of the fully-qualified classnames 
    // that are candidates for deployment.
    public String[] getDeployList(String className)
    {
	return ((ObjectInfoStore)infoHash.get(className)).getDeployList().getDeployList();
    }

    public String[] getIconList(String className)
    {
	String[] iconList = new String[1];
	iconList[0] = ((ObjectInfoStore)infoHash.get(className)).getMenuProperties().getIcon();
	return iconList;
    }

    public boolean contains(String className)
    {
	return infoHash.containsKey(className);
    }

    // This method is called when the user changes anything in the repository:
    // Whether that be menu properties, model properties, or whether that be
    // changing the list of deployable objects.
    // Objects in the delete list are removed; objects in the change list are
    // added if unknown, otherwise the existing entry is updated from them.
    public void update(ObjectInfoStore[] deleteList, ObjectInfoStore[] changeList)
    {
	// Record the changes made for any objects listeners
	Vector changeEvents = new Vector();

	// Remove first the objects selected for deletion
	if (deleteList != null)
	{
	    for (int i = 0; i < deleteList.length; i++)
	    {
		if (infoHash.containsKey(deleteList[i].getClassName()))
		{
		    deletedItems.add(deleteList[i].getClassName());
		    infoHash.remove(deleteList[i].getClassName());
		    changeEvents.add(new RepositoryChangeEvent(this,RepositoryChangeEvent.DELETION_EVENT,deleteList[i].getClassName()));
		}
	    }
	}

	// Add/update the objects that have possibly changed
	for (int i = 0; i < changeList.length; i++)
	{
	    if (!infoHash.containsKey(changeList[i].getClassName()))
	    {
		infoHash.put(changeList[i].getClassName(),changeList[i]);
		deletedItems.remove(changeList[i].getClassName());
		changeEvents.add(new RepositoryChangeEvent(this,RepositoryChangeEvent.ADDITION_EVENT,changeList[i].getClassName()));
	    }
	    else
	    {
		((ObjectInfoStore)infoHash.get(changeList[i].getClassName())).update(changeList[i]);
		changeEvents.add(new RepositoryChangeEvent(this,RepositoryChangeEvent.CHANGE_EVENT,changeList[i].getClassName()));
	    }
	}

	// Now reset all of the individual arrays, as well as the array
	allClassInfo = (ObjectInfoStore[])infoHash.values().toArray(new ObjectInfoStore[0]);
	objectCount = allClassInfo.length;
	allClassNames = new String[objectCount];
	for (int i = 0; i < objectCount; i++)
	{
	    allClassNames[i] = allClassInfo[i].getClassName();
	}
	    
	// Now loop over the changeEvents list and inform all of the observers
	if (changeEvents != null)
	{
	    Enumeration e = changeEvents.elements();
	    while (e.hasMoreElements())
	    {
		notifyChangeListeners((RepositoryChangeEvent)e.nextElement());
	    }
	}
    }

    // Save this repository on disk
    public void save()
    {
	save(false);
    }

    // Save all classes in repository (not just the changed ones) back to file
    public void saveAll()
    {
	save(true);
    }

    private void save(boolean saveAll)
    {
	// check each class that is flagged as updated
	for (int i = 0; i < allClassInfo.length; i++)
	{
	    if (saveAll || allClassInfo[i].isUpdated())
	    {
		String className = allClassInfo[i].getMenuProperties().getClassName();
		try
		{
		    // Create the file into which the props will be written
		    File file = new File(ROOT_DIRECTORY + File.separatorChar +
				repositoryName + File.separatorChar +
				className.substring(0,className.lastIndexOf('.')).
				          replace('.',File.separatorChar));
		    file.mkdirs();
		    file = getPropertyFile(className);
		    PrintWriter pw = new PrintWriter(new FileOutputStream(file));

		    // make the header
		    pw.println("# This file is created automatically, do not edit except as");
		    pw.println("# advised by SeldaLio Partners");
		    pw.println();
		    pw.println(allClassInfo[i].getMenuProperties().getMenuProperties());
		    pw.println(allClassInfo[i].getDeployList().getDeployProperties());

		    // Established the list of ModelProperties, and print them out
		    ModelProperties[] modProps = allClassInfo[i].getModelProperties();
		    pw.println("property.count = " + modProps.length);
		    for (int j = 0; j < modProps.length; j++)
		    {
			pw.println("property.name." + (j + 1) + " = " + modProps[j].getPropertyName());
			pw.println(modProps[j].getPropertiesString());
			pw.println();
		    }
		    pw.close();
		}
		catch (IOException e)
		{
		    System.err.println("Failed to write property file for " + className);
		    e.printStackTrace();
		    return;
		}
	    }
	}
	// Now remove the deleted properties as well
	for (int i = 0; i < deletedItems.size(); i++)
	{
	    String className = (String)deletedItems.get(i);
	    File file = getPropertyFile(className);
	    if (file.delete())
	    {
		System.out.println("Removed " + className);
	    }
	    else
	    {
		System.err.println("Failed to remove properties for " + className);
	    }
	}
    }

    // construct the propertyfile from the package representation: create
    // the properties file in this location, same basename as java file
    private File getPropertyFile(String className)
    {
	return new File(ROOT_DIRECTORY + File.separator +
			repositoryName + File.separatorChar +
			className.replace('.',File.separatorChar) +
			".properties");
    }

    // Find all the property files in this directory, and in this repository.
    // This list will be used to define what is known as the repository
    private String[] findPropertyFiles()
    {
	File propertyRoot = new File(ROOT_DIRECTORY + File.separatorChar +
				     repositoryName);
	Vector files = new Vector();
	findPropertyFiles(propertyRoot,files);
	return (String[])files.toArray(new String[files.size()]);
    }

    // find all of the filenames that end with .properties and add them
    // to the passed vector
    private void findPropertyFiles(File propertyRoot, Vector v)
    {
	if (propertyRoot.isDirectory())
	{
	    File[] files = propertyRoot.listFiles();
	    for (int i = 0; i < files.length; i++)
	    {
		if (files[i].isDirectory())
		{
		    findPropertyFiles(files[i],v);
		}
		else
		{
		    if (files[i].getName().endsWith(".properties"))
			v.add(files[i].getAbsolutePath());
		}
	    }
	}
    }


    // print this repository to the specified PrintWriter
    public void printRepository2(PrintWriter pw, String[] objects)
    {
	Vector objectVec = new Vector(10);
	for (int i = 0; i < objects.length; i++)
	{
	    if (contains(objects[i]))
		objectVec.addElement(objects[i]);
	}

	pw.println("# This file is created automatically, do not edit except as");
	pw.println("# advised by SeldaLio Partners.");
	pw.println("number.objects = " + objectVec.size());
	pw.println();

	for (int i = 0; i < objectVec.size(); i++)
	{
	    String className = (String)objectVec.elementAt(i);
	    ObjectInfoStore info = getObjectInfo(className);
	    
	    pw.println("classname." + (i+1) + "=" + className);
	    pw.println();
	    pw.println(info.getMenuProperties().getMenuProperties());
	    pw.println();
	    pw.println(info.getDeployList().getDeployProperties());
	    pw.println();

	    ModelProperties[] modProps = info.getModelProperties();

	    // Established the list of ModelProperties, and print them out
	    pw.println("property.count = " + modProps.length);
	    for (int j = 0; j < modProps.length; j++)
	    {
		pw.println("property.name." + (j + 1) + " = " + modProps[j].getPropertyName());
		pw.println(modProps[j].getPropertiesString());
		pw.println();
	    }
	}
    }


    // Add new objects to the repository, either from the named bundle or
    // from the given ResourceBundle. Every object listed in the bundle is
    // passed to the update method, and the repository is then saved
    public void addObjects(String fileName)
    {
	addObjects(ResourceBundle.getBundle(fileName));
    }

    public void addObjects(ResourceBundle rb)
    {
	// The number of objects in the bundle
	int numObjects;
	try
	{
	    numObjects = Integer.parseInt(getResourceString(rb,"number.objects"));
	}
	catch (Exception e)
	{
	    numObjects = 0;
	    ErrorHandler.reportExceptionExtra(e,"ObjectRepository: count missing, format error?", this);
	}

	ObjectInfoStore[] changeList = new ObjectInfoStore[numObjects];
	String[] className = new String[numObjects];
	for (int i = 0; i < numObjects; i++)
	{
	    className[i] = getResourceString(rb, "classname." + (i +1));
	    changeList[i] = new ObjectInfoStore(
		initialiseMenuProperties(rb,className[i],true),
		initialiseModelProperties(rb,className[i],true),
		new DeployList(rb,className[i],true));
	}

	// Now just call the standard update method, and then save it, all
	// we are saying by this call is that the repository is to be supersed
	// by the list passed in
	update(new ObjectInfoStore[0], changeList);
	save();
    }


    // Add the selected objects from the given bundle to the repository.
    // Only objects that the bundle lists are added
    public void addObjects(ResourceBundle rb, String[] objects)
    {
	Vector changeVec = new Vector(10);
	Vector availableVec = new Vector(10);
	int numObjects;
	try
	{
	    numObjects = Integer.parseInt(getResourceString(rb,"number.objects"));
	}
	catch (Exception e)
	{
	    numObjects = 0;
	    ErrorHandler.reportExceptionExtra(e,"ObjectRepository: count missing, format error?", this);
	}

	ObjectInfoStore[] changeList = new ObjectInfoStore[numObjects];
	for (int i = 0; i < numObjects; i++)
	{
	    availableVec.add(getResourceString(rb, "classname." + (i +1)));
	}
	
	// Now look through the passed in array of objects to be added
	// and create a store for each of them
	for (int i = 0; i < objects.length; i++)
	{
	    // Check the list of available objects in the passed in bundle.
	    if (availableVec.contains(objects[i]))
	    {
		String className = objects[i];
		ObjectInfoStore info = new ObjectInfoStore(
			 initialiseMenuProperties(rb,className,true),
		         initialiseModelProperties(rb,className,true),
		         new DeployList(rb,className,true));
		changeVec.addElement(info);
	    }
	}

	// Now just call the standard update method, and then save it, all
	// we are saying by this call is that the repository is to be superseded
	// by the list passed in
	changeList = (ObjectInfoStore[])changeVec.toArray(new ObjectInfoStore[0]);
	update(new ObjectInfoStore[0], changeList);
	save();
    }



    // Listener specific methods
    public void addRepositoryChangeListener(RepositoryChangeListener item)
    {
	listeners.add(item);
    }

    public void removeRepositoryChangeListener(RepositoryChangeListener item)
    {
	try
	{
	    listeners.removeElement(item);
	}
	catch (Exception e)
	{
	    ErrorHandler.reportError("Failed to remove repository Listener", this);
	}
    }

    protected void notifyChangeListeners(RepositoryChangeEvent rce)
    {
	if (listeners != null)
	{
	    Enumeration e = listeners.elements();
	    while (e.hasMoreElements())
	    {
		Object o =e.nextElement();
		if (o instanceof RepositoryChangeListener)
		{
		    ((RepositoryChangeListener)o).repositoryChanged(rce);
		}
	    }
	}
    }
}
