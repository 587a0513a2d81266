package org.seldalio.userif.repository;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The list of class files that must be deployed with a repository object.
 * Each entry is a class path with '/' separators and without the ".class"
 * ending (e.g. "org/seldalio/models/ohmslaw/OhmsLaw"), or a package path
 * ending in "/*" for every class of that package.
 * <p>
 * In a repository property file the list is held as
 * <code>deploy.count</code> and <code>deploy.item.N</code>; in the legacy
 * repository file the same keys are prefixed with "&lt;class name&gt;.".
 */
public class DeployList implements MenuStringDefs {

    public static final String DEPLOY_COUNT = "deploy.count";
    public static final String DEPLOY_ITEM = "deploy.item.";

    // The class this list belongs to
    private String className;

    // The class paths to deploy
    private String[] deployList;

    /**
     * A deploy list holding only the class itself.
     */
    public DeployList(String className) {
        this.className = className;
        this.deployList = new String[] {className.replace('.', '/')};
    }

    /**
     * Reads the deploy list of a class from a repository bundle. A bundle
     * that holds no list gives the class itself.
     *
     * @param rb the repository bundle
     * @param className the class the list belongs to
     * @param legacy true if the keys are prefixed with the class name
     */
    public DeployList(ResourceBundle rb, String className, boolean legacy) {
        this.className = className;
        String prefix = legacy ? className + "." : "";
        int count;
        try {
            count = Integer.parseInt(getResourceString(rb, prefix + DEPLOY_COUNT).trim());
        }
        catch (Exception e) {
            count = -1;
        }
        if (count < 0) {
            deployList = new String[] {className.replace('.', '/')};
        }
        else {
            deployList = new String[count];
            for (int i = 0; i < count; i++) {
                deployList[i] = getResourceString(rb, prefix + DEPLOY_ITEM + (i + 1));
            }
        }
    }

    private DeployList(DeployList list) {
        this.className = list.className;
        this.deployList = (String[])list.deployList.clone();
    }

    public Object clone() {
        return new DeployList(this);
    }

    public String getClassName() {
        return className;
    }

    /**
     * @return the class paths to deploy ('/' separated, no ".class")
     */
    public String[] getDeployList() {
        return deployList;
    }

    public void setDeployList(String[] deployList) {
        this.deployList = deployList;
    }

    /**
     * @return the list in the form read by the bundle constructor
     */
    public String getDeployProperties() {
        StringBuffer sb = new StringBuffer("# Deployment list for " + className + LINESEP);
        sb.append(DEPLOY_COUNT);
        sb.append("=");
        sb.append(deployList.length);
        sb.append(LINESEP);
        for (int i = 0; i < deployList.length; i++) {
            sb.append(DEPLOY_ITEM);
            sb.append(i + 1);
            sb.append("=");
            sb.append(deployList[i]);
            sb.append(LINESEP);
        }
        return sb.toString();
    }

    protected String getResourceString(ResourceBundle rb, String key) {
        String result;
        try {
            result = rb.getString(key);
        }
        catch (MissingResourceException e) {
            result = null;
        }
        return result;
    }
}
