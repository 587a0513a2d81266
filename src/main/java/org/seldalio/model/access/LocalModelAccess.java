/*
 * Hosts a model that runs in the same JVM. It creates the model class by name through reflection,
 * feeds it saved state from an object stream, and hands that state and any deploy file list to a
 * save callback. In loadModel, a model of the same class is reused; otherwise a new one is built,
 * wired in as the reference, action and interface listener, and hooked to the property layer. The
 * browser access object is created by reflection on first request and then cached.
 */
package org.seldalio.model.access;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.util.TooManyListenersException;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.MainSimClass;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.deploy.CompleteSaveInterface;
import org.seldalio.userif.deploy.DeployFileProvider;

/**
 * This class deals with most of the model access that requires the model to be
 * local, i.e. All application-style execution, plus some of the setup required
 * for applets.
 * <p>
 */
public class LocalModelAccess extends ModelAccess implements
        InterfaceUpdateListener, ModelAccessInterface
{
    /**
     * Stays null until it is first requested, and stays null if reflective creation fails, so
     * getBrowserAccess tries again on each later call.
     */
    private BrowserAccessInterface browserAccess = null;

    /**
     * Build a model that can be accessed via a simple method call
     */
    public LocalModelAccess()
    {
        super();
        // Marks this access as local; no model exists until loadModel runs.
        local = true;
        model = null;
    }

    /**
     * Standard method for requesting the current model state
     */
    public void getModelState(CompleteSaveInterface csi, long deployTaskId)
    {
        // With no model the callback still runs, with null state and null deploy files, so the
        // caller's save task completes.
        if (model == null) {
            csi.completeSave(deployTaskId, null, null);
        } else {
            csi.completeSave(deployTaskId, model.getSaveState(),
                    this.getDeployFiles());
        }
    }

    public String getModelName()
    {
        // Returns a fixed placeholder name when nothing is loaded.
        if (model == null) {
            return "noModel";
        } else {
            return model.getClass().getName();
        }
    }

    /**
     * Wipe any data that is currently in the model, ready for loading. Must be
     * called before new data.
     */
    protected void tidyOnLoad()
    {
        // Both the model and the property layer are finalized before the model reference is
        // dropped; the base class then clears its own state.
        if (model != null)
            model.finalizeSeldalio();
        if (mlayer != null)
            mlayer.finalizeSeldalio();
        model = null;
        super.tidyOnLoad();
    }

    /*
     * Load a copy of the main model class.
     */
    private boolean getModelInstance(String ModelName)
            throws ModelLoadException
    {
        Class toLoad = null;
        try {
            // The class must be on the classpath; a missing class is reported and turned into a
            // load exception.
            toLoad = Class.forName(ModelName);
        } catch (ClassNotFoundException cnf) {
            ErrorHandler.reportException(cnf, this);
            throw new ModelLoadException("Could not find " + ModelName
                    + ", please check that this model is installed");
        }
        // loaded is cleared before instantiation, so a failure below leaves it false.
        loaded = false;
        try {
            model = (MainSimClass) toLoad.newInstance();
        } catch (InstantiationException ie) {
            throw new ModelLoadException(
                    "Error instantiating model class " + ie);
        } catch (IllegalAccessException iae) {
            throw new ModelLoadException("Error accessing model class " + iae);
        }
        // The same model instance serves as all three listeners held by the base class.
        refListener = model;
        actionListener = model;
        interfaceListener = model;
        return true;
    }

    /**
     * Load the model specified
     */
    public boolean loadModel(String modelName, ObjectInputStream ois,
            int saveVersion) throws ModelLoadException
    {
        // An existing model is reused only when its class name matches exactly; a different name
        // raises a load exception built with the flag true, and the current model is kept.
        if (model != null) {
            if (model.getClass().getName().equals(modelName)) {
                readModelSetup(ois, saveVersion);
                loaded = true;
            } else {
                throw new ModelLoadException(true);
            }
        } else {
            try {
                getModelInstance(modelName);
            } catch (ModelLoadException e) {
                throw new ModelLoadException("Error in loading model ", e);
            }
            model.setBrowserAccessProvider(this);
            readModelSetup(ois, saveVersion);
            // The property layer is attached only after the saved state has been read; the model
            // rejects a second listener with TooManyListenersException.
            try {
                model.addPropertyUpdateListener(mlayer);
            } catch (TooManyListenersException e) {
                throw new ModelLoadException(
                        "Listeners already set for model access");
            }
        }
        return true;
    }

    /**
     * Read the standard setup information, or check the bean initialisation
     * when no stream is given
     */
    protected void readModelSetup(ObjectInputStream ois, int saveVersion)
            throws ModelLoadException
    {
        // The next object in the stream must be a Vector holding the model's save state; with no
        // stream, checkBeanInit is called with 4 instead.
        if (ois != null) {
            try {
                model.setSaveState((Vector) ois.readObject());
            } catch (OptionalDataException e) {
                ErrorHandler.reportException(e, this);
                throw new ModelLoadException(
                        "Error reading model setup  " + e + " " + e.getMessage());
            } catch (ClassNotFoundException e) {
                ErrorHandler.reportException(e, this);
                throw new ModelLoadException(
                        "Error reading model setup  " + e + " " + e.getMessage());
            } catch (IOException e) {
                ErrorHandler.reportException(e, this);
                throw new ModelLoadException(
                        "Error reading model setup  " + e + " " + e.getMessage());
            }
        } else {
            checkBeanInit(4);
        }
    }

    /**
     * Call the finalize method on the model and the property layer
     */
    public void finalizeSeldalio()
    {
        // Requires both a loaded model and a property layer; garbage collection is requested only
        // after both are finalized.
        model.finalizeSeldalio();
        mlayer.finalizeSeldalio();
        System.gc();
    }

    public String[] getDeployFiles()
    {
        // Only models that implement DeployFileProvider supply files; any other model, and no
        // model, yield null.
        if (model instanceof DeployFileProvider) {
            return ((DeployFileProvider) model).getDeployFiles();
        } else {
            return null;
        }
    }

    public BrowserAccessInterface getBrowserAccess()
    {
        if (browserAccess == null) {
            loadBrowserAccess();
        }
        return browserAccess;
    }

    private void loadBrowserAccess()
    {
        try {
            // The implementation is looked up by name at run time, so this class needs no
            // compile-time link to it; any failure is reported and leaves the field null.
            browserAccess = (BrowserAccessInterface) Class
                    .forName("org.seldalio.model.access.SystemBrowserAccess")
                    .newInstance();
        } catch (Exception e) {
            ErrorHandler.reportExceptionExtra(e,
                    "Could create system browser access", this);
        }
    }

}
