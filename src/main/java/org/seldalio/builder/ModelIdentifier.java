/*
 * An immutable pair of a component type index and a build counter for that type. It is
 * serializable so ModelBuildEvent can hold it, and toString renders both numbers as text.
 */
package org.seldalio.builder;

import java.io.Serializable;

public class ModelIdentifier implements Serializable {
    
    private int classIdentifier;
    private int buildIdentifier;
    
    /**
     * The no-argument form leaves both numbers at zero.
     */
    public ModelIdentifier() {
    }
    
    public ModelIdentifier(int classId, int buildId) {
        classIdentifier = classId;
        buildIdentifier = buildId;
    }
    
    public int getClassIdentifier() {
        return classIdentifier;
    }
    
    public int getBuildIdentifier() {
        return buildIdentifier;
    }
    
    public String toString() {
        StringBuffer buff = new StringBuffer("ModelIdentifier: ");
        buff.append("classIdentifier = ");
        buff.append(classIdentifier);
        buff.append(", buildIdentifier = ");
        buff.append(buildIdentifier);
        return buff.toString();
    }
}
