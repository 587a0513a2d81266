/*
 * Holds one class's menu properties, model properties and deploy list, with a flag recording
 * whether the store has been merged with newer data. clone goes through the private copy
 * constructor to make a deep copy, while update folds another store into this one and raises the
 * flag, which stays set until setUpdated clears it.
 */
package org.seldalio.userif.repository;

public class ObjectInfoStore {

    private MenuProperties menuProperties;
    private ModelProperties[] modelProperties;
    private DeployList deployList;
    private boolean updated = false;

    public ObjectInfoStore(final MenuProperties menuProperties,
                           final ModelProperties[] modelProperties, final DeployList deployList) {
        this.menuProperties = menuProperties;
        this.modelProperties = modelProperties;
        this.deployList = deployList;

    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }


    /**
     * Each part is copied with its own clone, so edits to the copy's menu, deploy list or property
     * entries leave the source untouched; the updated flag is carried over as is.
     */
    private ObjectInfoStore(final ObjectInfoStore store) {
        this.menuProperties = (MenuProperties) store.menuProperties.clone();
        this.deployList = (DeployList) store.deployList.clone();
        this.modelProperties = new ModelProperties[store.modelProperties.length];
        for (int i = 0; i < this.modelProperties.length; i++) {
            this.modelProperties[i] = (ModelProperties) store.modelProperties[i].clone();
        }
        this.updated = store.isUpdated();
    }

    public Object clone() {
        return new ObjectInfoStore(this);
    }

    public String getClassName() {
        return this.menuProperties.getClassName();
    }

    public MenuProperties getMenuProperties() {
        return this.menuProperties;
    }

    /**
     * Linear scan that returns the first entry whose name equals propertyName, or null when none
     * matches, including when the array is empty.
     */
    public ModelProperties getNamedProperty(final String propertyName) {
        for (int i = 0; i < modelProperties.length; i++) {
            if (modelProperties[i].getPropertyName().equals(propertyName)) {
                return modelProperties[i];
            }
        }
        return null;
    }

    public ModelProperties[] getModelProperties() {
        return this.modelProperties;
    }

    public DeployList getDeployList() {
        return this.deployList;
    }


    /**
     * The property array and deploy list are taken by reference from info, but the menu properties
     * are merged into this store's existing object, so anything already holding that object sees
     * the new values.
     */
    protected void update(final ObjectInfoStore info) {
        this.modelProperties = info.modelProperties;
        this.deployList = info.deployList;
        this.menuProperties.update(info.menuProperties);
        // Signal this has been updated
        this.updated = true;
    }
}
