package org.seldalio.system;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The folders the user works in: interfaces, beans, images, deployed and
 * previewed applets, and deploy keys. The user's choices are kept in
 * dirnames.properties in the mvuserhome folder under the user's home; the
 * file is read at first use and written by saveDirNames. A folder the user
 * has not chosen is a default below mvuserhome (images: below the install
 * folder, where image files must reside).
 */
public class Directories
{
    private static final String MV_USER_HOME = "mvuserhome";
    private static final String DIR_NAMES_FILE = "dirnames.properties";

    private static final String INTERFACE_KEY = "interface.dir";
    private static final String BEANS_KEY = "beans.dir";
    private static final String IMAGE_KEY = "image.dir";
    private static final String DEPLOY_KEY = "deploy.dir";
    private static final String PREVIEW_KEY = "preview.dir";
    private static final String KEYS_KEY = "keys.dir";

    private static Properties dirNames = null;

    private static Defaults defaults = null;

    /**
     * The default folders, as offered by Restore Defaults in the path editor.
     */
    public static class Defaults
    {
        private Defaults()
        {
        }

        public String getInterfaceDir()
        {
            return getMvUserHome() + "/interfaces";
        }

        public String getBeansDir()
        {
            return getMvUserHome() + "/beans";
        }

        public String getImageDir()
        {
            return DefaultDirectories.getInstallDir() + "/images";
        }

        public String getDeployDir()
        {
            return getMvUserHome() + "/deploy";
        }

        public String getPreviewDir()
        {
            return getMvUserHome() + "/preview";
        }

        public String getKeysDir()
        {
            return getMvUserHome() + "/keys";
        }
    }

    public static Defaults instance()
    {
        if (defaults == null)
        {
            defaults = new Defaults();
        }
        return defaults;
    }

    /**
     * The user's own folder for preferences: mvuserhome in the user's home.
     */
    public static String getMvUserHome()
    {
        return System.getProperty("user.home").replace('\\', '/') + "/" + MV_USER_HOME;
    }

    private static String getDirNamesFile()
    {
        return getMvUserHome() + "/" + DIR_NAMES_FILE;
    }

    /**
     * Read the user's folders at first use; a missing file leaves all defaults.
     */
    private static void checkDirNames()
    {
        if (dirNames == null)
        {
            dirNames = new Properties();
            File file = new File(getDirNamesFile());
            if (file.exists())
            {
                try
                {
                    FileInputStream in = new FileInputStream(file);
                    try
                    {
                        dirNames.load(in);
                    }
                    finally
                    {
                        in.close();
                    }
                }
                catch (IOException e)
                {
                    ErrorHandler.reportException(e, "Unable to read the user directories from " + file, null);
                }
            }
        }
    }

    private static String getDir(String key, String defaultDir)
    {
        checkDirNames();
        return dirNames.getProperty(key, defaultDir);
    }

    private static void setDir(String key, String dir)
    {
        checkDirNames();
        dirNames.setProperty(key, dir);
    }

    /**
     * Write the user's folders to the file in mvuserhome.
     */
    public static void saveDirNames()
    {
        checkDirNames();
        File home = new File(getMvUserHome());
        if (!home.exists() && !home.mkdirs())
        {
            ErrorHandler.reportMessage("Unable to create user prefs folders " + home);
            return;
        }
        try
        {
            FileOutputStream out = new FileOutputStream(getDirNamesFile());
            try
            {
                dirNames.store(out, "SeldaLio user directories");
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            ErrorHandler.reportException(e, "Unable to save the user directories to " + getDirNamesFile(), null);
        }
    }

    public static String getInterfaceDir()
    {
        return getDir(INTERFACE_KEY, instance().getInterfaceDir());
    }

    public static void setInterfaceDir(String dir)
    {
        setDir(INTERFACE_KEY, dir);
    }

    public static String getBeansDir()
    {
        return getDir(BEANS_KEY, instance().getBeansDir());
    }

    public static void setBeansDir(String dir)
    {
        setDir(BEANS_KEY, dir);
    }

    public static String getImageDir()
    {
        return getDir(IMAGE_KEY, instance().getImageDir());
    }

    public static void setImageDir(String dir)
    {
        setDir(IMAGE_KEY, dir);
    }

    public static String getDeployDir()
    {
        return getDir(DEPLOY_KEY, instance().getDeployDir());
    }

    public static void setDeployDir(String dir)
    {
        setDir(DEPLOY_KEY, dir);
    }

    public static String getPreviewDir()
    {
        return getDir(PREVIEW_KEY, instance().getPreviewDir());
    }

    public static void setPreviewDir(String dir)
    {
        setDir(PREVIEW_KEY, dir);
    }

    public static String getKeysDir()
    {
        return getDir(KEYS_KEY, instance().getKeysDir());
    }

    public static void setKeysDir(String dir)
    {
        setDir(KEYS_KEY, dir);
    }
}
