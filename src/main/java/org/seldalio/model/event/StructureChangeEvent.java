package org.seldalio.model.event;

/**
 * Event signalling a change in the structure of the model:
 * type 0 an instance added, 1 an instance removed, 2 a dynamic property.
 */
public class StructureChangeEvent extends SeldalioEvent {

    private int type = 0;
    private String lastCreatedUniqueName = null;

    public StructureChangeEvent(Object source) {
        super(source);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLastCreatedUniqueName() {
        return lastCreatedUniqueName;
    }

    public void setLastCreatedUniqueName(String name) {
        lastCreatedUniqueName = name;
    }
}
