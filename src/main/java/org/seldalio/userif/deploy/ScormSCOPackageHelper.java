package org.seldalio.userif.deploy;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Makes a SCORM 1.2 package whose page is a SCO: the page written for it
 * calls the learning management system through the ADL style scripts
 * APIWrapper.js and SCOFunctions.js, copied beside it from the scorm folder
 * of the install directory and packed with it.
 */
public class ScormSCOPackageHelper extends ScormPackageHelper
{
    public static final String SCRIPT_DIRECTORY = "scorm/";
    public static final String[] SCRIPT_FILES = {"APIWrapper.js", "SCOFunctions.js"};

    public ScormSCOPackageHelper(DeployTask deployTask)
    {
        super(deployTask);
    }

    protected Vector getPackageFiles(String saveDir) throws IOException
    {
        String rootDirectoryName = DeployManager.getDeployManager().rootDirectoryName;
        for (int i = 0; i < SCRIPT_FILES.length; i++)
        {
            deployTask.copyFile(rootDirectoryName + '/' + SCRIPT_DIRECTORY + SCRIPT_FILES[i], saveDir + SCRIPT_FILES[i]);
        }
        Vector files = super.getPackageFiles(saveDir);
        for (int i = 0; i < SCRIPT_FILES.length; i++)
        {
            if (!files.contains(SCRIPT_FILES[i]) && new File(saveDir + SCRIPT_FILES[i]).exists())
            {
                files.addElement(SCRIPT_FILES[i]);
            }
        }
        return files;
    }

    protected String getScormType()
    {
        return "sco";
    }
}
