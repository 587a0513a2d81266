/*
 * Declares the model-access services beans call. These cover per-property update listeners,
 * property lookup by several keys, reference instances and their counts, action and file menu
 * entries, loading objects from a file or URL, and access to edit and trigger helpers.
 */
package org.seldalio.beans.support;

import java.net.URL;
import java.util.Vector;

import org.seldalio.model.RefPair;
import org.seldalio.model.access.BrowserAccessProvider;
import org.seldalio.model.access.ModelLoadException;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.ClassInstance;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.trigger.TriggerManager;
import org.seldalio.userif.EditHelperInterface;

public interface ModelAccessInterface extends BrowserAccessProvider {
    /**
     * The support classes in this package pair each add with a remove for the same property and
     * listener, both when the bound property changes and at finalization.
     */
    void addModelUpdateListener(ModelPropertyInterface fmp, ModelUpdateListener mul);
    void removeModelUpdateListener(ModelPropertyInterface fmp, ModelUpdateListener mul);

    ModelPropertyInterface [] getAllProperties();
    /**
     * Property lookup is overloaded to take a property, a name, a parent with an index, or three
     * integers.
     */
    ModelPropertyInterface getProperty(ModelPropertyInterface prop);
    ModelPropertyInterface getProperty(String name);
    ModelPropertyInterface getProperty(String parent, Object parentIndex);    
    ModelPropertyInterface getProperty(int source, int index, int arrIndex);
    void newRefInstance(ClassInstance ci);
    void newRefInstance(ClassInstance ci, String mapFile);
    void changeRefInstance(ClassInstance ci);
    Vector getAssocRefProperties(RefPair refPair);
    int getRefCount(RefPair refPair);
    ClassInstance getRefProperty(RefPair refPair);
    
    String[] getActionMenuStrings();
    String getActionMenuString(int i);
    /**
     * Action methods can be invoked by their string or by an int index, and file menu entries are
     * likewise read by index.
     */
    void invokeActionMethod(String actionMeth);
    void invokeActionMethod(int i);
    String[] getFileMenuStrings();
    String getFileMenuString(int i);
    void invokeFileSpecial(int i, String fileSpecialStr);
    boolean isLocal();
    boolean isApplet();    
    /**
     * Both readers report load failures through ModelLoadException rather than returning a status.
     */
    void readIfObjectsFile(String fullFilePath) throws ModelLoadException;
    void readIfObjectsURL(URL url) throws ModelLoadException;
    URL getBaseURL();
     
    void generateMgmtReport(Object beanThatCalled);
    
    EditHelperInterface getEditHelper();
    TriggerManager getTriggerManager();

    int getModelIdentifier();    
            
}
