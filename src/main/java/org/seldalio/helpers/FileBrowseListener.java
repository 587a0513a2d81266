/*
 * Callback contract: implementers receive a file path string through one method.
 */
package org.seldalio.helpers;

public interface FileBrowseListener {
    void handleFileBrowse(String filePath);
}
