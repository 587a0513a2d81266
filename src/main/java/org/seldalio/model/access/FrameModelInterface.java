/*
 * Declares how to generate template files from a frame state string and how to list the frame file
 * names.
 */
package org.seldalio.model.access;

public interface FrameModelInterface
{
    public void generateTemplateFiles(String frameState);

    public String[] getFrameFiles();
}
