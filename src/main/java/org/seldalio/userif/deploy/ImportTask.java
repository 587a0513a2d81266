/*
 * importModels and importObjects pick a repository and the menu helpers for it, then importArchive
 * calls readArchive and reports the outcome. readArchive walks the archive once. It extracts plain
 * files at once, but only collects the menu bundles and the repository entries. Those are merged
 * after the jar is closed, and only if at least one entry for the chosen repository was found. The
 * user then sees a list of the imported class names, a warning when there were none, or an error
 * dialog when an IOException stops the import.
 */
package org.seldalio.userif.deploy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JOptionPane;

import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;
import org.seldalio.userif.repository.InsertMenuHelper;
import org.seldalio.userif.repository.MenuHelper;
import org.seldalio.userif.repository.ModelRepository;
import org.seldalio.userif.repository.NewMenuHelper;
import org.seldalio.userif.repository.ObjectInfoStore;
import org.seldalio.userif.repository.ObjectMenuHelper;
import org.seldalio.userif.repository.ObjectRepository;
import org.seldalio.userif.repository.Repository;

/**
 * Imports a SeldaLio archive (.jsa) as DeployTask.writeArchive writes it. The
 * classes and icons are extracted into the working directory, which is on
 * the class path and holds the repositories and menus; the repository
 * entries (one properties file a class) are merged into the model or object
 * repository, and the archive's menus into the New menu, or the Insert and
 * Object menus.
 */
public class ImportTask
{
    private static final String MANIFEST_DIRECTORY = "META-INF/";
    /**
     * All three menu files are collected whatever the kind, but only the helpers passed in are
     * applied.
     */
    private static final String[] MENU_NAMES = {InsertMenuHelper.MENU_NAME, NewMenuHelper.MENU_NAME, ObjectMenuHelper.MENU_NAME};

    private String jsaFile;

    public ImportTask(String jsaFile)
    {
        this.jsaFile = jsaFile;
    }

    public void importModels()
    {
        // Models go to the New menu only; objects go to both the Insert and Object menus.
        importArchive(ModelRepository.getRepository(), new MenuHelper[]{NewMenuHelper.getMenuHelper()}, "models");
    }

    public void importObjects()
    {
        importArchive(ObjectRepository.getRepository(),
                new MenuHelper[]{InsertMenuHelper.getMenuHelper(), ObjectMenuHelper.getMenuHelper()}, "objects");
    }

    private void importArchive(Repository repository, MenuHelper[] menuHelpers, String kind)
    {
        UserIf parent = UiManager.getUiManager().getManagedInterface();
        try
        {
            String[] classNames = readArchive(repository, menuHelpers);
            if (classNames.length > 0)
            {
                // One header line, one line per class, then the restart note, so two classes give
                // four lines.
                String[] lines = new String[classNames.length + 2];
                lines[0] = "The " + kind + " imported from " + jsaFile + " are";
                System.arraycopy(classNames, 0, lines, 1, classNames.length);
                lines[lines.length - 1] = "Please restart SeldaLio builder before using them.";
                JOptionPane.showMessageDialog(parent, lines, "Archive Imported", JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                JOptionPane.showMessageDialog(parent, new String[]{"No " + kind + " were found in", jsaFile},
                        "Archive Imported", JOptionPane.WARNING_MESSAGE);
            }
        }
        catch (IOException ioe)
        {
            ErrorHandler.reportExceptionExtra(ioe, "Error importing the archive " + jsaFile, this);
            JOptionPane.showMessageDialog(parent,
                    new String[]{"The archive " + jsaFile + " could not be imported:", String.valueOf(ioe.getMessage())},
                    "Import Failed", JOptionPane.ERROR_MESSAGE);
        }
    }

    // Extracts the files, then merges the repository entries and the menus;
    // returns the class names of the repository entries
    private String[] readArchive(Repository repository, MenuHelper[] menuHelpers) throws IOException
    {
        // Only properties entries under this prefix count as entries of this repository.
        String repositoryDirectory = repository.getRepositoryName() + '/';
        Vector infoStores = new Vector(10);
        Hashtable menus = new Hashtable();
        JarFile jarFile = new JarFile(jsaFile);
        for (Enumeration e = jarFile.entries(); e.hasMoreElements(); )
        {
            JarEntry je = (JarEntry)e.nextElement();
            String jname = je.getName();
            // Archive manifest entries are neither extracted nor read.
            if (jname.startsWith(MANIFEST_DIRECTORY))
            {
                continue;
            }
            // A menu is matched by exact entry name.
            if (isMenuName(jname))
            {
                menus.put(jname, readBundle(jarFile, je));
            }
            else if (jname.endsWith(".properties"))
            {
                // Repository entry, taken only by its own repository
                if (jname.startsWith(repositoryDirectory))
                {
                    // Marked as updated before the merge below.
                    ObjectInfoStore infoStore = repository.createInfoStore(readBundle(jarFile, je));
                    infoStore.setUpdated(true);
                    infoStores.addElement(infoStore);
                }
            }
            else
            {
                // Classes and icons land under the working directory. Properties files outside
                // this repository's directory match no branch and are skipped.
                PatchUtil.extractEntry(jarFile, je, Repository.ROOT_DIRECTORY);
            }
        }
        jarFile.close();

        String[] classNames = new String[infoStores.size()];
        for (int i = 0; i < classNames.length; i++)
        {
            classNames[i] = ((ObjectInfoStore)infoStores.elementAt(i)).getClassName();
        }
        // With no entries nothing is merged and no menu changes, but files already extracted stay
        // on disk.
        if (classNames.length > 0)
        {
            // The new stores go in as the second argument, with an empty array as the first; the
            // repository is saved before the menus change.
            repository.update(new ObjectInfoStore[0], (ObjectInfoStore[])infoStores.toArray(new ObjectInfoStore[0]));
            repository.save();
            for (int i = 0; i < menuHelpers.length; i++)
            {
                // A helper whose menu is not in the archive is skipped.
                ResourceBundle rb = (ResourceBundle)menus.get(menuHelpers[i].getMenuName());
                if (rb != null)
                {
                    String[] objects = menuHelpers[i].getClasses(rb);
                    // The menu is only changed when its bundle names at least one class.
                    if (objects.length > 0)
                    {
                        menuHelpers[i].addObjects(rb, objects);
                    }
                }
            }
        }
        return classNames;
    }

    private boolean isMenuName(String jname)
    {
        for (int i = 0; i < MENU_NAMES.length; i++)
        {
            if (MENU_NAMES[i].equals(jname))
            {
                return true;
            }
        }
        return false;
    }

    private ResourceBundle readBundle(JarFile jarFile, JarEntry je) throws IOException
    {
        InputStream is = jarFile.getInputStream(je);
        // The bundle reads the stream in its constructor, so the stream can be closed right after.
        ResourceBundle rb = new PropertyResourceBundle(is);
        is.close();
        return rb;
    }
}
