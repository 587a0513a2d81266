package org.seldalio.system;

import java.io.File;

/**
 * The folders the program finds itself in: the install folder (holding
 * documents/, systemicons/ and the jars) and the working folder at start.
 * The install folder is the system property "seldalio.install" when it is
 * set, otherwise the working folder. Paths are absolute, with '/' separators.
 */
public class DefaultDirectories
{
    public static final String INSTALL_PROPERTY = "seldalio.install";

    private static final String startDir = absolutePath(System.getProperty("user.dir"));

    private static String absolutePath(String path)
    {
        return new File(path).getAbsoluteFile().toPath().normalize().toString().replace('\\', '/');
    }

    public static String getInstallDir()
    {
        return absolutePath(System.getProperty(INSTALL_PROPERTY, System.getProperty("user.dir")));
    }

    public static String getStartDir()
    {
        return startDir;
    }
}
