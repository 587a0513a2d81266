package org.seldalio.userif.deploy;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.seldalio.system.DefaultDirectories;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.UiManager;

/**
 * Starts the saves and web deployments of interfaces. Each runs as a
 * DeployTask, kept here by its id until the model hands back its state
 * through completeSave. Also names the two jars Save to Web copies beside the
 * page: the core jar, the applet's class library, and the progress indicator
 * jar. They live in the install directory; when the builder runs from class
 * directories they are written, once a session, before the first web save,
 * from those and from the library jars on the class path.
 */
public class DeployManager implements CompleteSaveInterface
{
    private static final String LIBRARY_DIRECTORY = "lib/";
    private static final String CORE_JAR = "seldaliocore";
    private static final String PROG_IND_JAR = "seldalioprogress";

    // The classes of the core jar, as in a repository deploy list:
    // "a/b/*" for the classes of a package, "a/b/C" for one class
    private static final String[] CORE_CLASSES = {
        "org/seldalio/applet/*",
        "org/seldalio/model/*",
        "org/seldalio/model/access/*",
        "org/seldalio/model/assess/*",
        "org/seldalio/model/event/*",
        "org/seldalio/model/interop/iu/*",
        "org/seldalio/model/map/*",
        "org/seldalio/model/util/timer/*",
        "org/seldalio/crypt/deploy/*",
        "org/seldalio/trigger/*",
        "org/seldalio/trigger/event/*",
        "org/seldalio/trigger/expression/*",
        "org/seldalio/trigger/parser/*",
        "org/seldalio/beans/support/*",
        "org/seldalio/beans/button/*",
        "org/seldalio/beans/calc/*",
        "org/seldalio/beans/choice/*",
        "org/seldalio/beans/digital/*",
        "org/seldalio/beans/gauge/*",
        "org/seldalio/beans/image/*",
        "org/seldalio/beans/meter/*",
        "org/seldalio/beans/numberformatter/*",
        "org/seldalio/beans/realinput/*",
        "org/seldalio/beans/shapes/*",
        "org/seldalio/beans/slider/*",
        "org/seldalio/beans/stripchart/*",
        "org/seldalio/beans/stripchart/axis/*",
        "org/seldalio/beans/table/*",
        "org/seldalio/beans/table/scrollable/*",
        "org/seldalio/beans/text/*",
        "org/seldalio/beans/text/scroller/*",
        "org/seldalio/graph/*",
        "org/seldalio/graph/axis/*",
        "org/seldalio/graph/bargraph/*",
        "org/seldalio/assess/passit/*",
        "org/seldalio/legacy/beans/cped/*",
        "org/seldalio/utils/*",
        "org/seldalio/system/ErrorHandler",
        "org/seldalio/system/SystemColor",
        "org/seldalio/report/ReportList",
        "org/seldalio/report/ReportGenerator",
        "org/seldalio/userif/PanelSaveState",
        "org/seldalio/userif/EditClient",
        "org/seldalio/userif/EditHelperInterface",
        "org/seldalio/userif/overlay/Overlay",
        "org/seldalio/userif/overlay/Overlay$OpaqueComponent",
        "org/seldalio/userif/overlay/OverlayInterface",
        "org/seldalio/userif/containers/BeanContainer",
        "org/seldalio/userif/containers/popup/PopupButton",
        "org/seldalio/userif/containers/popup/PopupButtonInterface",
        "org/seldalio/userif/containers/popup/PopupPanel",
        "org/seldalio/userif/containers/compound/CompoundObject",
        "org/seldalio/userif/deploy/CompleteSaveInterface",
        "org/seldalio/userif/deploy/DeployFileProvider",
        "org/seldalio/builder/event/BuilderListener",
        // Bouncy Castle, for the deploy key check and the hex encoding
        "org/bouncycastle/asn1/*",
        "org/bouncycastle/asn1/x9/*",
        "org/bouncycastle/crypto/*",
        "org/bouncycastle/crypto/constraints/*",
        "org/bouncycastle/crypto/digests/*",
        "org/bouncycastle/crypto/encodings/*",
        "org/bouncycastle/crypto/engines/*",
        "org/bouncycastle/crypto/params/*",
        "org/bouncycastle/crypto/util/*",
        "org/bouncycastle/math/*",
        "org/bouncycastle/math/raw/*",
        "org/bouncycastle/util/*",
        "org/bouncycastle/util/encoders/*"
    };

    private static final String[] PROG_IND_CLASSES = {
        "org/seldalio/applet/ProgressApplet",
        "org/seldalio/applet/ProgressApplet$ProgressIndicator",
        "org/seldalio/applet/ProgressApplet$ProgressIndicator$ProgressPanel",
        "org/seldalio/applet/ProgressApplet$ProgressIndicator$ExitWinAdapter"
    };

    private static DeployManager deployManager = null;

    public String rootDirectoryName = DefaultDirectories.getInstallDir();

    private Hashtable deployTasks = new Hashtable();
    private boolean libraryJarsWritten = false;

    private DeployManager()
    {
    }

    public static DeployManager getDeployManager()
    {
        return (deployManager == null) ? deployManager = new DeployManager() : deployManager;
    }

    public void saveToFile(InterfaceFrame interfaceFrame)
    {
        createTask(interfaceFrame).saveToFile();
    }

    public void saveToNewFile(String fileName, InterfaceFrame interfaceFrame)
    {
        createTask(interfaceFrame).saveToNewFile(fileName);
    }

    public void saveToAndCloseNewFile(String fileName, InterfaceFrame interfaceFrame)
    {
        createTask(interfaceFrame).saveToAndCloseNewFile(fileName);
    }

    public void saveToWeb(String fileName, InterfaceFrame interfaceFrame)
    {
        writeLibraryJars();
        createTask(interfaceFrame).saveToWeb(fileName, false);
    }

    public void webPreview(String fileName, InterfaceFrame interfaceFrame)
    {
        writeLibraryJars();
        createTask(interfaceFrame).saveToWeb(fileName, true);
    }

    public void saveComponent(String fileName, Component c, InterfaceFrame interfaceFrame)
    {
        new DeployTask(interfaceFrame).saveComponent(fileName, c);
    }

    public void saveArchive(String fileName, String[] objects)
    {
        new DeployTask(null).saveArchive(fileName, objects);
    }

    /**
     * The model state asked for by a task has arrived: the task finishes its save
     */
    public void completeSave(long taskId, Object modelState, String[] deployFiles)
    {
        DeployTask task = (DeployTask)deployTasks.remove(Long.valueOf(taskId));
        task.completeLoad(modelState, deployFiles);
    }

    // The task is kept before it asks for the model state, which may come
    // back before the request returns
    private DeployTask createTask(InterfaceFrame interfaceFrame)
    {
        DeployTask task = new DeployTask(interfaceFrame);
        deployTasks.put(Long.valueOf(task.getDeployTaskId()), task);
        return task;
    }

    public String getCoreJarName()
    {
        return CORE_JAR + ".jar";
    }

    public String getCoreJarPath()
    {
        return LIBRARY_DIRECTORY + getCoreJarName();
    }

    public String getProgIndJarName()
    {
        return PROG_IND_JAR + ".jar";
    }

    public String getProgIndJarPath()
    {
        return LIBRARY_DIRECTORY + getProgIndJarName();
    }

    /**
     * The names of the classes in the core jar: a deployment takes these from
     * the class library rather than from the repository's deploy lists
     */
    public Vector getCoreClassNames()
    {
        Vector classNames = new Vector(100);
        File coreJar = new File(rootDirectoryName + '/' + getCoreJarPath());
        if (coreJar.exists())
        {
            try
            {
                JarFile jarFile = new JarFile(coreJar);
                for (Enumeration e = jarFile.entries(); e.hasMoreElements(); )
                {
                    String jname = ((JarEntry)e.nextElement()).getName();
                    if (jname.endsWith(".class"))
                    {
                        classNames.addElement(jname.substring(0, jname.lastIndexOf(".class")).replace('/', '.'));
                    }
                }
                jarFile.close();
            }
            catch (IOException ioe) {ErrorHandler.reportExceptionExtra(ioe, "Error reading the entries of " + coreJar, this);}
        }
        return classNames;
    }

    // When the builder's own classes come from class directories, the core
    // and progress indicator jars are written from them and from the jars on
    // the class path (a builder run from jars keeps the installed ones)
    private void writeLibraryJars()
    {
        if (!libraryJarsWritten && DeployManager.class.getResource("DeployManager.class").getProtocol().equals("file"))
        {
            String libraryDirectory = rootDirectoryName + '/' + LIBRARY_DIRECTORY;
            new File(libraryDirectory).mkdirs();
            try
            {
                File classDirectory = Files.createTempDirectory("seldaliocore").toFile();
                extractJarClasses(CORE_CLASSES, classDirectory.getPath());
                new DeployTask(null).writeLibraryJar(libraryDirectory, CORE_JAR, CORE_CLASSES, classDirectory.getPath());
                new DeployTask(null).writeLibraryJar(libraryDirectory, PROG_IND_JAR, PROG_IND_CLASSES, classDirectory.getPath());
                UiManager.deleteDir(classDirectory);
                libraryJarsWritten = true;
            }
            catch (IOException ioe) {ErrorHandler.reportExceptionExtra(ioe, "Error writing the core jar", this);}
        }
    }

    // Extracts the listed classes that lie in the jars on the class path
    // into the directory, where the jar writer finds them
    private void extractJarClasses(String[] classNames, String directory) throws IOException
    {
        StringTokenizer tok = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
        while (tok.hasMoreTokens())
        {
            String path = tok.nextToken();
            if (path.toLowerCase().endsWith(".jar") && new File(path).exists())
            {
                JarFile jarFile = new JarFile(path);
                for (Enumeration e = jarFile.entries(); e.hasMoreElements(); )
                {
                    JarEntry je = (JarEntry)e.nextElement();
                    if (isListed(je.getName(), classNames))
                    {
                        PatchUtil.extractEntry(jarFile, je, directory);
                    }
                }
                jarFile.close();
            }
        }
    }

    // Whether a jar entry is one of the listed classes or lies in one of the
    // listed packages
    private boolean isListed(String entryName, String[] classNames)
    {
        for (int i = 0; i < classNames.length; i++)
        {
            if (classNames[i].endsWith("*"))
            {
                String packageName = classNames[i].substring(0, classNames[i].lastIndexOf('*'));
                if (entryName.startsWith(packageName) && entryName.endsWith(".class")
                        && entryName.indexOf('/', packageName.length()) == -1)
                {
                    return true;
                }
            }
            else if (entryName.equals(classNames[i] + ".class"))
            {
                return true;
            }
        }
        return false;
    }
}
