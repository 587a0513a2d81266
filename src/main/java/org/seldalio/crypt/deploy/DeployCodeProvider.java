/*
 * Looks up the DeployCode for a given DeployKey, or fails with DeployException.
 */
package org.seldalio.crypt.deploy;

public interface DeployCodeProvider {

    public DeployCode getDeployCode(DeployKey dk) throws DeployException;

}
