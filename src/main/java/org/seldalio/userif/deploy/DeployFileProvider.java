package org.seldalio.userif.deploy;

/**
 * An object that needs files deployed with it: "CLASS:a/b/C" names a class,
 * any other entry a file relative to the install directory.
 */
public interface DeployFileProvider {
    public String[] getDeployFiles();
}
