/*
 * Callback interface: implementers receive each RepositoryChangeEvent passed to repositoryChanged.
 */
package org.seldalio.userif.repository;

public interface RepositoryChangeListener
{
    public void repositoryChanged(RepositoryChangeEvent rce);
}
