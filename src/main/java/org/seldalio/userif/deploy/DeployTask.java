/*
 * Saves an interface frame, with its model state, as a serialized .jsm stream (plus an XML copy
 * for file saves), or deploys it for the web. A web deploy writes an HTML page that hosts applets,
 * builds a jar of the classes, icons and directories the model and components need, copies extra
 * files and the core and progress jars, then may offer a content package. Saving runs in two
 * phases: saveToFile or saveToWeb records the mode in delayedTaskType and asks the frame for its
 * model state, and completeLoad later receives that state and does the writing. The Hashtables
 * deployClassNames, deployIconNames and deployDirectories act as sets and are rebuilt for each
 * run, together with the search path in pathsVec. getSortedJarNames merges them into the jar's
 * entry list. The class also builds repository archives, library jars and single-component files.
 */
package org.seldalio.userif.deploy;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.seldalio.beans.support.BeanContainerSupport;
import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.BeanWriteHelper;
import org.seldalio.beans.support.JSClassHelper;
import org.seldalio.beans.support.JSExternalizableBean;
import org.seldalio.model.access.FrameModelInterface;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.system.DefaultDirectories;
import org.seldalio.system.ErrorHandler;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.TriggerManager;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.PropertiesEditHelper;
import org.seldalio.userif.containers.compound.CompoundObject;
import org.seldalio.userif.containers.popup.PopupButton;
import org.seldalio.userif.overlay.Overlay;
import org.seldalio.userif.repository.InsertMenuHelper;
import org.seldalio.userif.repository.MenuHelper;
import org.seldalio.userif.repository.ModelRepository;
import org.seldalio.userif.repository.NewMenuHelper;
import org.seldalio.userif.repository.ObjectMenuHelper;
import org.seldalio.userif.repository.ObjectRepository;
import org.seldalio.userif.repository.Repository;
import org.seldalio.xml.XMLWriteHelper;

/**
 * Holds the state of one save or deploy run; deployTaskId is fixed when the instance is built, and
 * the collections are refilled by each deploy method.
 */
public class DeployTask 
{
    /**
     * Values for delayedTaskType; completeLoad acts only on these two and ignores the initial -1.
     */
    public static final int DELAYED_SAVE_TO_WEB = 0;
    public static final int DELAYED_SAVE_TO_FILE = 1;
    /**
     * Extension of the serialized object stream; the HTML page's loadFile parameter points at the
     * file with this extension.
     */
    public static final String SELDALIO_EXT = ".jsm";
    public static final String XML_EXT = ".jsxml";
    
    /**
     * Set only when the "SCORM SCO" package type is chosen; it makes saveHtml add a licence
     * comment, LMS script includes, an onunload handler and a Done form. It is never reset on this
     * instance.
     */
    private boolean scoCreateActive = false;
    /**
     * Stays -1 until a save method sets it, so completeLoad does nothing for a task that never
     * started a save.
     */
    private int delayedTaskType = -1;
    /**
     * When true, deployFiles skips the package dialog at the end.
     */
    private boolean preview = false;
    /**
     * Set by saveToAndCloseNewFile; completeLoad disposes of the frame after a file save when it
     * is true.
     */
    private boolean interfaceClosedAfterSave = false;
    
    /**
     * Written as an int at the head of a model stream and as a float at the head of a
     * single-component stream.
     */
    public static int SAVE_VERSION = 1;
    private InterfaceFrame interfaceFrame;
    private String fileName;
    private ModelAccess ma;
    private DeployManager deployManager;
    private ObjectRepository objectRepository;
    private ModelRepository modelRepository;
    /**
     * Relative file paths, without duplicates, that transferFiles copies from the deploy root into
     * the save directory.
     */
    private Vector transferFiles;
    /**
     * Directory entries of the class path, searched in order by getFile and findClassFile;
     * prefixVec collects the entries that supplied at least one file.
     */
    private Vector pathsVec;
    private Vector prefixVec;
    /**
     * Class names from the deploy manager's core list; deployComponent(String) skips these so they
     * are not packed a second time into the model jar.
     */
    private Vector checkedClassNames;
    /**
     * Used as sets, with key and value equal; directory keys end in '/'. Class keys are
     * slash-separated paths without ".class", and icon keys are full relative paths.
     */
    private Hashtable deployDirectories;
    private Hashtable deployClassNames;
    private Hashtable deployIconNames;
    private Component[] components;
    private Vector interfaceClassNames;
    /**
     * shortname is the save path after its last slash, modelName the fully qualified model class,
     * and shortModelName its part after the last dot, which names the deployed jar.
     */
    private String shortname;
    private String modelName;
    private String shortModelName;
    private String installDir = DefaultDirectories.getInstallDir();
    /**
     * Timestamp taken at construction and passed to getModelState together with the deploy
     * manager.
     */
    private long deployTaskId = -1;
    /**
     * Stays null unless a class named modelName + "FMI" can be instantiated. When set, the page is
     * named "<base>m.html" and template files are generated.
     */
    private FrameModelInterface frameProvider = null;
    
    /** Creates a new instance of DeployTask */
    public DeployTask(InterfaceFrame interfaceFrame) 
    {
        // A null frame is accepted here; fileName and ma then stay null.
        this.interfaceFrame = interfaceFrame;
        deployTaskId = System.currentTimeMillis();
        fileName = (interfaceFrame == null) ? null : interfaceFrame.getFilePath();
        ma = (interfaceFrame == null) ? null : interfaceFrame.getModelAccess();
        deployManager = DeployManager.getDeployManager();
    }
    /**
     * get Interface frame
     */
    public InterfaceFrame getInterfaceFrame()
    {
        return interfaceFrame;
    }

    /**
     * First half of a file save: the mode is set before the state request so that completeLoad,
     * which dispatches on it, finds DELAYED_SAVE_TO_FILE.
     */
    public void saveToFile()
    {
        delayedTaskType = DELAYED_SAVE_TO_FILE;
        interfaceFrame.getModelState(deployManager, deployTaskId);
    }

    /**
     * Replaces the target path, which may carry a .jsm or .jsxml extension, before starting the
     * usual file save.
     */
    public void saveToNewFile(String fileName)
    {
        this.fileName = fileName;
        saveToFile();
    }
    
    /**
     * Like saveToNewFile, but completeLoad also disposes of the frame once the file is written.
     */
    public void saveToAndCloseNewFile(String fileName)
    {
        this.fileName = fileName;
        interfaceClosedAfterSave = true;
        saveToFile();
    }
    
    /**
     * First half of a web deploy; preview only controls whether the package dialog appears later
     * in deployFiles.
     */
    protected void saveToWeb(String filename, boolean preview)
    {
        this.preview = preview;
        delayedTaskType = DELAYED_SAVE_TO_WEB;
        this.fileName = filename;
        interfaceFrame.getModelState(deployManager, deployTaskId);
    }

    /**
     * Second half of a web deploy. "/web/demo.jsm" becomes "/web/demo". generateSaveNames must run
     * before loadFrameProvider, because the provider class name is built from modelName. Nothing
     * happens when fileName is null.
     */
    private void saveToWeb(Object modelState, String[] deployFiles)
    {
        String fname = fileName;
        if (fileName != null)
        {
            if (fileName.endsWith(SELDALIO_EXT) || fileName.endsWith(XML_EXT))
            {
                fname = fileName.substring(0,fileName.lastIndexOf('.'));
            }
            generateSaveNames(fname);
            loadFrameProvider();
            deployFiles(fname, modelState, deployFiles);
        }
    }
    /**
     * Splits the target at its last '/': "/lib/extra.jar" gives directory "/lib/" and name
     * "extra.jar", and a name with no slash gives directory "". The repository fields must be set
     * here because deployArchive reads them without fetching them.
     */
    public void saveArchive(final String fname, final String[] objects)
    {
        modelRepository = ModelRepository.getRepository();
        objectRepository = ObjectRepository.getRepository();
        deployArchive(fname.substring(0,fname.lastIndexOf('/') + 1), fname.substring(fname.lastIndexOf('/') + 1), objects);
    }

    /**
     * Strips a known extension, always writes base + ".jsm", and adds base + ".jsxml" only for
     * file saves. "demo.jsxml" yields "demo.jsm" and "demo.jsxml". A web deploy passes an already
     * stripped name, so only "demo.jsm" is written.
     */
    private void saveIfObjectsFile(String fname, Object modelState)
    {
        String base = fname;
        if (fname.endsWith(SELDALIO_EXT))
        {
            base = fname.substring(0, fname.lastIndexOf(SELDALIO_EXT));
        }
        else if (fname.endsWith(XML_EXT))
        {
            base = fname.substring(0, fname.lastIndexOf(XML_EXT));
        }
        try
        {
            saveIfObjects(new FileOutputStream(base + SELDALIO_EXT), modelState);
            if (delayedTaskType == DELAYED_SAVE_TO_FILE)
            {
                XMLWriteHelper.getInstance().writeXML(base + XML_EXT, interfaceFrame, modelState);
            }
        } 
        catch (IOException ioerr){ErrorHandler.reportExceptionExtra(ioerr,"Error opening the file " + fname, this);}
    }

    /**
     * The ObjectOutputStream wraps the given stream, and writeModelAndInterface closes it when
     * done. An IOException is reported with an extra message, any other exception through the
     * plain report.
     */
    private void saveIfObjects(OutputStream os, Object modelState)
    {
        try
        {
            ObjectOutputStream oos = new ObjectOutputStream(os);
            writeModelAndInterface(oos, interfaceFrame.getModelName(), modelState);
        }
        catch(IOException ios) {ErrorHandler.reportExceptionExtra(ios, "Error while outputting objects", this);}
        catch(Exception io) {ErrorHandler.reportException(io, this);}
   }

    /**
     * Trigger block layout: a format int of 1, the condition count, then for each condition a
     * JSClassHelper followed by the condition's own externalized data. A reader must consume the
     * parts in exactly this order.
     */
    protected void writeTriggerConditions(ObjectOutputStream oos) throws IOException
    {
        oos.writeInt(1);
        TriggerManager tm = interfaceFrame.getModelAccess().getTriggerManager();
        TriggerCondition tcs[] = tm.getTriggerConditions();
        oos.writeInt(tcs.length);
        for (int i=0; i<tcs.length; i++)
        {
            oos.writeObject(new JSClassHelper(tcs[i]));
            tcs[i].writeExternal(oos);
        }
    }

    /**
     * Stream layout, which loading code must match: version int, model name, model object, trigger
     * block, JSClassHelper array of panel components, frame properties, panel save state, then
     * tool status.
     */
    protected void writeModelAndInterface(ObjectOutputStream oos, String modelName, Object modelObject)
                throws IOException
    {
        Component[] components;
        boolean objectsOnOverlay = false;
        Object annotation = interfaceFrame.getProperties();
        int componentCount = 0;
        
        oos.writeInt(SAVE_VERSION);
        oos.writeObject(modelName);
        oos.writeObject(modelObject);
        
        writeTriggerConditions(oos);
        components = interfaceFrame.getPanelComponents();
        componentCount = components.length;
        for (int i=0; i<components.length; i++)
        {
            // getFromParent can pull panel components into the overlay. If the panel then holds
            // fewer components than it held at first, the flag is set so that the array is re-read
            // after the loop.
            if (components[i] instanceof Overlay)
            {
                ((Overlay)components[i]).getFromParent();
                if (componentCount > interfaceFrame.getPanelComponents().length)
                {
                    objectsOnOverlay = true;
                }
            }
        }
        if (objectsOnOverlay)
        {
            components = interfaceFrame.getPanelComponents();
        }
        Vector classHelpers = new Vector();
        BeanWriteHelper beanWriteHelper = BeanWriteHelper.getWriteHelper();
        JSClassHelper currentHelper = null;
        // Only JSExternalizableBean components get a class helper. Others are reported and left
        // out, so the written array can be shorter than the panel's component list.
        for (int i=0; i<components.length; i++)
        {
            if (components[i] instanceof JSExternalizableBean)
            {
                currentHelper = new JSClassHelper(components[i]);
                beanWriteHelper.initialiseClassHelper(currentHelper, (JSExternalizableBean)components[i]);
                classHelpers.addElement(currentHelper);
            }
            else
            {
                ErrorHandler.printMessage("Could not write interface component " + components[i].getClass().getName());
            }
        }
        // Written as a typed JSClassHelper array rather than the Vector.
        oos.writeObject((JSClassHelper[])classHelpers.toArray(new JSClassHelper[0]));
        oos.writeObject(annotation);
        oos.writeObject(interfaceFrame.getPanelSaveState());
        // A failure while writing the tool status is printed and swallowed, so the stream is still
        // flushed and closed and the save goes on.
        try
        {
            interfaceFrame.getModelAccess();
            ModelAccess.getToolStatusHelper().writeToolStatus(oos);
        }
        catch (Throwable t)
        {
            System.err.println("Expection was " + t);
            t.printStackTrace();
        }
        // Closing here also closes the stream the caller passed in.
        oos.flush();
        oos.close();
        // Moves overlay contents back to the panel, undoing getFromParent, but only when
        // components were actually moved.
        if (objectsOnOverlay)
        {
            for (int i=0; i<components.length; i++)
            {
                if (components[i] instanceof Overlay)
                {
                    ((Overlay)components[i]).moveToParent();
                    objectsOnOverlay = false;
                }
            }
        }
    }

    /**
     * With fname "/web/demo" and model "com.x.Model", this gives shortname "demo" and
     * shortModelName "Model". A model name without a dot is used whole, since lastIndexOf gives -1
     * and the substring then starts at 0.
     */
    private void generateSaveNames(String fname)
    {
        shortname = getShortName(fname);
        modelName = interfaceFrame.getModelName();
        shortModelName = modelName.substring(modelName.lastIndexOf(".") + 1);
    }

    /**
     * Frame properties are either a legacy String or a String array. Element 2 of the parsed
     * result is used as the page title, and the title is empty when there is no frame.
     */
    private String getTitle()
    {
        String retval = "";
        if (interfaceFrame != null)
        {
            Object properties = interfaceFrame.getProperties();
            if (properties instanceof String)
            {
                retval = PropertiesEditHelper.extractLegacyProperties((String)properties)[2];
            }
            else
            {
                retval = PropertiesEditHelper.extractMetaProperties((String[])properties)[2];
            }
        }
        return retval;
    }

    /**
     * The local fileName shadows the field. The page is "<fname>.html", or "<fname>m.html" when a
     * frame provider was loaded.
     */
    private void saveHtml(String fname)
    {
        boolean mayScript = false;
        String fileName = (frameProvider == null) ? fname + ".html" : fname + "m.html";
        
        try
        {
            PrintWriter out = new PrintWriter(new FileOutputStream(fileName));
            out.println("<html>");
            // In SCO mode a licence comment is placed right after the opening html tag.
            if (scoCreateActive)
            {
                out.println("<!--");
                out.println("/*******************************************************************************");
                out.println("** Concurrent Technologies Corporation (CTC) grants you (\"Licensee\") a non-");
                out.println("** exclusive, royalty free, license to use, modify and redistribute this");
                out.println("** software in source and binary code form, provided that i) this copyright");
                out.println("** notice and license appear on all copies of the software; and ii) Licensee");
                out.println("** does not utilize the software in a manner which is disparaging to CTC.");
                out.println("** This software is provided \"AS IS,\" without a warranty of any kind.  ALL");
                out.println("** EXPRESS OR IMPLIED CONDITIONS, REPRESENTATIONS AND WARRANTIES, INCLUDING ANY");
                out.println("** IMPLIED WARRANTY OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE OR NON-");
                out.println("** INFRINGEMENT, ARE HEREBY EXCLUDED.  CTC AND ITS LICENSORS SHALL NOT BE LIABLE");
                out.println("** FOR ANY DAMAGES SUFFERED BY LICENSEE AS A RESULT OF USING, MODIFYING OR");
                out.println("** DISTRIBUTING THE SOFTWARE OR ITS DERIVATIVES.  IN NO EVENT WILL CTC OR ITS");
                out.println("** LICENSORS BE LIABLE FOR ANY LOST REVENUE, PROFIT OR DATA, OR FOR DIRECT,");
                out.println("** INDIRECT, SPECIAL, CONSEQUENTIAL, INCIDENTAL OR PUNITIVE DAMAGES, HOWEVER");
                out.println("** CAUSED AND REGARDLESS OF THE THEORY OF LIABILITY, ARISING OUT OF THE USE OF");
                out.println("** OR INABILITY TO USE SOFTWARE, EVEN IF CTC  HAS BEEN ADVISED OF THE");
                out.println("** POSSIBILITY OF SUCH DAMAGES.");
                out.println("**");
                out.println("*******************************************************************************/");
                out.println("-->");
            }
            out.println("<head>");
            out.println("<title>");
            out.println(getTitle());
            out.println("</title>");
            // The model's script strings go into the head. If there is at least one, mayScript
            // adds the MAYSCRIPT attribute to the main applet below.
            if (ma != null)
            {
                String [] scripts = ma.getScriptStrings();
                if (scripts.length > 0)
                {
                    for (int i=0; i<scripts.length; i++)
                    {
                        out.println(scripts[i]);
                    }
                    mayScript = true;
                }
            }
            // Script files the SCO body relies on for loadPage, doLMSGetValue, unloadPage and
            // doQuit.
            if (scoCreateActive)
            {
                out.println("<script language=javascript src=\"APIWrapper.js\"></script>");
                out.println("<script language=javascript src=\"SCOFunctions.js\"></script>");
            }
            out.println("</head>");
            if (scoCreateActive)
            {
                out.println("<body bgcolor=\"#FFFFFF\" onunload=\"return unloadPage('incomplete')\">");
            }
            else
            {
                out.println("<body bgcolor=\"#FFFFFF\">");
            }
            out.println("<div align=\"center\">");
            out.println("<table border=\"0\" cellpadding=\"3\">");
            out.println("<tr><td>");
            out.println("<div align=\"center\">");
            // A 1x1 progress applet from the progress-indicator jar, told through loadApplet which
            // named applet to wait for, namely shortname.
            out.println("<applet  code = \"org.seldalio.applet.ProgressApplet.class\"");
            out.println("         archive = \"" + deployManager.getProgIndJarName() + "\"");
            out.println("         width = \"1\" height=\"1\">");
            out.println("<param name=\"loadApplet\" value = \"" + shortname + "\"" + ">");
            out.println("</applet>");
            // The main applet loads from the core jar plus "<shortModelName>.jar", the names
            // written by copyCoreJarFile and writeJarFile. It is named shortname to match the
            // progress applet's loadApplet value.
            out.println("<applet  code = \"org.seldalio.applet.JSApplet\"");
            out.println("         archive = \"" + deployManager.getCoreJarName() + "," + shortModelName + ".jar\" name = \"" + shortname + "\"");
            if (mayScript)
            {
            out.println(" width = \"" + interfaceFrame.getPanelPreferredSize().width + "\"" +
                            " height = \"" + interfaceFrame.getPanelPreferredSize().height + "\" MAYSCRIPT>");
            }
            else
            {
            out.println(" width = \"" + interfaceFrame.getPanelPreferredSize().width + "\"" +
                            " height = \"" + interfaceFrame.getPanelPreferredSize().height + "\">");
            }
            out.println("<param name=\"isPanel\" value = \"X\">");
            // Relative name of the .jsm file saveIfObjectsFile writes beside the page, with the
            // model class passed as well.
            out.println("<param name=\"loadFile\" value=\"" + shortname + SELDALIO_EXT + "\">");
            out.println("<param name=\"modelClass\" value=\"" + modelName + "\">");
            out.println("</applet>");
            out.println("</div>");
            out.println("</td></tr>");
            out.println("<tr><td>");
		    // The image referenced here is queued in transferFiles by deployFiles, so it is copied
		    // next to the page.
		    out.println("<div align=\"right\"><a href=\"http://www.simpowered.example/\" target=\"new\"><img src=\"images/jspowered.gif\" alt=\"Powered by SeldaLio\" width=\"125\" height=\"37\" border=\"0\"></a></div>");
            out.println("</td></tr>");
            out.println("</table>");
            out.println("</div>");
            // SCO body: calls loadPage, greets the learner using the LMS student name when it is
            // not empty, and adds a Done button that calls doQuit with "completed".
            if (scoCreateActive)
            {
                out.println("<b>Enjoy the SeldaLio<b>");
                out.println("<script language=\"javascript\">");
                out.println("loadPage();");
                out.println("var studentName = \"!\";");
                out.println("var lmsStudentName = doLMSGetValue(  \"cmi.core.student_name\" );");
                out.println("if ( lmsStudentName  != \"\" )");
                out.println("{");
                out.println(" studentName = \" \" + lmsStudentName +   \"!\";");
                out.println("}");
                out.println("document.write(studentName);");
                out.println("</script>");
                out.println("<hr>");
                out.println("<form>");
                out.println("<table cols=\"3\"	width=\"100%\" align=\"center\">");
                out.println("<tr>");
                out.println("<td	align=\"middle\"><input type = \"button\" value	= \"  Done  \" onClick = \"doQuit('completed')\" id=button2 name=button2></td>");
                out.println("</tr>");
                out.println("</table>");
                out.println("</form>");
            }
            out.println("</body>");
            out.println("</html>");
            out.close();
        }
        catch (IOException e) {ErrorHandler.reportExceptionExtra(e, "Unable to save " + fname + ".html", this);}
    }

    /**
     * Keeps the text after the last '/', so "a/b/demo" gives "demo". Because the test is index >
     * 0, a name whose only slash is at position 0, such as "/demo", is returned unchanged.
     */
    private String getShortName(String fname)
    {
        int index = -1;
        String shortname;
        if ((index = fname.lastIndexOf('/')) > 0)
        {
            shortname = fname.substring(index+1);
        }
        else
        {
            shortname =fname;
        }
        return shortname;
    }

    /**
     * Main web deploy. saveDirectory keeps the trailing slash ("/web/demo" gives "/web/"), since
     * jar names are appended to it directly. The sets are rebuilt before checkForJarMerge because
     * a merge fills deployClassNames. Choosing Cancel there skips every later step.
     */
    protected void deployFiles(String fname, Object modelState, String[] modelDeployFiles)
    {
        String saveDirectory = fname.substring(0,fname.lastIndexOf('/') + 1);
        modelRepository = ModelRepository.getRepository();
        objectRepository = ObjectRepository.getRepository();
        checkedClassNames = deployManager.getCoreClassNames();
        interfaceClassNames = new Vector(10);
        deployClassNames = new Hashtable();
        deployIconNames = new Hashtable();
        deployDirectories = new Hashtable();
        pathsVec = new Vector(10);
        parseClasspath();
        prefixVec = new Vector(10);
        transferFiles = new Vector(10);
        transferFiles.addElement("images/jspowered.gif");
        if (checkForJarMerge(saveDirectory))
        {
            // The page, template files and .jsm are written before the class lists are collected;
            // they do not depend on them.
            saveHtml(fname);
            
            if (frameProvider != null)
            {
                frameProvider.generateTemplateFiles(fname);
            }
            saveIfObjectsFile(fname, modelState);
            // Walks the panel recursively, collecting deploy lists for each component class and
            // any extra files the components name.
            components = interfaceFrame.getPanelComponents();
            for (int i=0; i<components.length; i++)
            {
                deployComponent(components[i]);
            }
            // Adds the model's own deploy list; a model missing from the repository is reported,
            // and its classes are then absent from the jar.
            if (modelRepository.contains(interfaceFrame.getModelName()))
            {
                addDeployClassNames(modelRepository.getDeployList(interfaceFrame.getModelName()));
            }
            else
            {
                ErrorHandler.reportMessage("Could not deploy the model " + interfaceFrame.getModelName() + ", not found in repository");
            }
            // An assessment helper class named by the model is deployed like the model itself when
            // the repository holds it.
            if (ma != null)
            {
                String assessName = ma.getAssessmentClassName();
                if (assessName != null && assessName.length() > 0)
                {
                    if (modelRepository.contains(assessName))
                    {
                        addDeployClassNames(modelRepository.getDeployList(assessName));
                    }
                    else
                    {
                        ErrorHandler.reportMessage("Could not find assessment helper " + assessName + " in repository");
                    }
                }
            }
            
            
            // Only the class of the first trigger condition is looked up, and a core class is
            // skipped as usual.
            TriggerManager tm = interfaceFrame.getModelAccess().getTriggerManager();
            TriggerCondition tcs[] = tm.getTriggerConditions();
            if (tcs.length > 0)
            {
                deployComponent(tcs[0].getClass().getName());
            }
            
            // Extra entries from the model: "CLASS:com/x/Helper" loses its six-character prefix
            // and is added as class "com/x/Helper". Any other entry is queued for copying if it is
            // not already queued.
            if (modelDeployFiles != null)
            {
                for (int i=0; i<modelDeployFiles.length; i++)
                {
                    if (modelDeployFiles[i].startsWith("CLASS:"))
                    {
                        // interface class file
                        addDeployClass(modelDeployFiles[i].substring(6));
                    }
                    else 
                    {
                        if (!transferFiles.contains(modelDeployFiles[i]))
                        {
                            transferFiles.addElement(modelDeployFiles[i]);
                        }
                    }
                }
            }
            
            // The model jar is built from the collected names, then the extra files, the core jar
            // and the progress jar are copied into the save directory. The package dialog comes
            // last unless this is a preview.
            writeJarFile(saveDirectory, getSortedJarNames());
            transferFiles(saveDirectory);
            copyCoreJarFile(saveDirectory);
            copyProgIndJarFile(saveDirectory);
            if (!preview)
            {
                offerPackageOptions(saveDirectory);
            }
        }
    }
    
    /**
     * The model repository is checked before the object repository. Objects also get a BeanInfo
     * class when one loads, and names found in neither repository are skipped without a message.
     * Relies on saveArchive having set both repository fields.
     */
    protected void deployArchive(String saveDirectory, String filename, String objects[])
    {
        deployClassNames = new Hashtable();
        deployIconNames = new Hashtable();
        deployDirectories = new Hashtable();
        pathsVec = new Vector(10);
        parseClasspath();
        prefixVec = new Vector(10);
        for (int i=0; i<objects.length; i++)
        {
            if (modelRepository.contains(objects[i]))
            {
                addDeployClassNames(modelRepository.getDeployList(objects[i]));
                addDeployIconNames(modelRepository.getIconList(objects[i]));
                addRepositoryFile(modelRepository.getRepositoryFile(objects[i]));
            }
            else if (objectRepository.contains(objects[i]))
            {
                addDeployBeanInfo(objects[i]);
                addDeployClassNames(objectRepository.getDeployList(objects[i]));
                addDeployIconNames(objectRepository.getIconList(objects[i]));
                addRepositoryFile(objectRepository.getRepositoryFile(objects[i]));
            }
        }
        writeArchive(saveDirectory, filename, objects, getSortedJarNames());
    }

    /**
     * Packs the named classes, found on the directory class path or else in classDirectory, which
     * is searched last. shortModelName is overwritten so that writeJarFile produces directoryName
     * + jarName + ".jar", which means directoryName needs its own trailing separator.
     */
    protected void writeLibraryJar(String directoryName, String jarName, String classNames[], String classDirectory)
    {
        deployClassNames = new Hashtable();
        deployIconNames = new Hashtable();
        deployDirectories = new Hashtable();
        pathsVec = new Vector(10);
        parseClasspath();
        pathsVec.add(classDirectory);
        prefixVec = new Vector(10);
        addDeployClassNames(classNames);
        shortModelName = jarName;
        writeJarFile(directoryName, getSortedJarNames());
    }

    /**
     * The core jar comes from the deploy root. If it is missing, a warning dialog is shown and the
     * deploy still completes without it.
     */
    private void copyCoreJarFile(String saveDirectory)
    {
        String coreJarName = deployManager.rootDirectoryName + '/' + deployManager.getCoreJarPath();
        File f = new File(coreJarName);
        if (f.exists())
        {
            copyFile(coreJarName, saveDirectory + '/' + deployManager.getCoreJarName());
        }
        else
        {
            JOptionPane.showMessageDialog(interfaceFrame, "Could not find " + deployManager.getCoreJarName() + " not added to deployment", "Missing file", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Same as the core jar copy, for the progress-indicator jar used by the page's first applet.
     */
    private void copyProgIndJarFile(String saveDirectory)
    {
        String progJarName = deployManager.rootDirectoryName + '/' + deployManager.getProgIndJarPath();
        File f = new File(progJarName);
        if (f.exists())
        {
            copyFile(progJarName, saveDirectory + '/' + deployManager.getProgIndJarName());
        }
        else
        {
            JOptionPane.showMessageDialog(interfaceFrame, "Could not find " + deployManager.getProgIndJarName() + " not added to deployment", "Missing file", JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Button indexes are 0 for Merge, 1 for Overwrite and 2 for Cancel. Only Cancel returns false,
     * so a dialog closed without a choice (-1) proceeds as an overwrite. A merge only records the
     * old jar's names; the files themselves are read again from the search path when the jar is
     * written, and names not found there are reported.
     */
    private boolean checkForJarMerge(String directoryName)
    {
        boolean retval = true;
        File existingJar = new File(directoryName + shortModelName + ".jar");
        if (existingJar.exists())
        {
            int choice = JOptionPane.showInternalOptionDialog(interfaceFrame,
                    shortModelName +".jar exists - do you want to merge or overwrite?" ,
                    "Merge jar files?", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
                    null, new Object[]{"Merge", "Overwrite", "Cancel"}, "Merge");
            if (choice == 0)
            {
                readJarEntries(existingJar);
            }
            else if (choice == 2)
            {
                retval = false;
            }
        }
        return retval;
    }
    
    /**
     * Directory entries go through addDirectory and class entries into deployClassNames; any other
     * entry, such as an icon, is not carried over.
     */
    private void readJarEntries(File jf)
    {
        try
        {
            JarFile jarFile = new JarFile(jf);
            for (Enumeration e = jarFile.entries(); e.hasMoreElements(); )
            {
                JarEntry je = (JarEntry)e.nextElement();
                String jname = je.getName();
                if (jname.endsWith("/"))
                {
                    addDirectory(jname);
                }
                else if (jname.endsWith(".class"))
                {
                    // "com/x/A.class" is stored as "com/x/A", the same form the repository deploy
                    // lists use.
                    deployClassNames.put(jname.substring(0,jname.indexOf(".class")), jname.substring(0,jname.indexOf(".class")));
                }
            }
            jarFile.close();
        }
        catch (IOException ioe) {ErrorHandler.reportExceptionExtra(ioe, "Error reading exising jar entries", this);}
    }

    /**
     * Components that are not BeanInterface are ignored together with their children and deploy
     * files. A CompoundObject that is not a BeanContainerSupport contributes only its children,
     * not its own class. Popup buttons contribute their panel components and overlays their
     * children, and the recursion runs before the component's own deploy files are queued.
     */
    private void deployComponent(Component c)
    {
        Component[] containedComponents = null;
        
        if (!(c instanceof BeanInterface))
        {
            return;
        }
        if (c instanceof CompoundObject || c instanceof BeanContainerSupport)
        {
            containedComponents = ((Container)c).getComponents();
            if (c instanceof BeanContainerSupport)
            {
                deployComponent(c.getClass().getName());
            }
        }
        else
        {
            if (c instanceof PopupButton)
            {
                containedComponents = ((PopupButton)c).getPanelComponents();
                deployComponent(c.getClass().getName());
            }
            else
            {
                if (c instanceof Overlay)
                {
                    containedComponents = ((Container)c).getComponents();
                    deployComponent(c.getClass().getName());
                }
                else
                {
                    deployComponent(c.getClass().getName());
                }
            }
        }
        if (containedComponents != null)
        {
            for (int i=0; i<containedComponents.length; i++)
            {
                deployComponent(containedComponents[i]);
            }
        }
        if (c instanceof DeployFileProvider)
        {
            String[] files = ((DeployFileProvider)c).getDeployFiles();
            if (files != null)
            {
                for (int i=0; i<files.length; i++)
                {
                    if (!transferFiles.contains(files[i]))
                    {
                        transferFiles.addElement(files[i]);
                    }
                }
            }
        }
    }

    /**
     * Classes on the core list return at once. Other classes take their deploy list from the
     * object repository, and classes missing from it are reported.
     */
    private void deployComponent(String className)
    {
        if (checkedClassNames.contains(className))
        {
            return; // Component on class library
        }
        // Take the deploy list from the object repository
        if (objectRepository.contains(className))
        {
            addDeployClassNames(objectRepository.getDeployList(className));
        }
        else
        {
            ErrorHandler.reportMessage("Unabled to deploy " + className + " not found in repository");
        }
    }

    private void addDeployClassNames(String classNames[])
    {
        for (int i=0; i<classNames.length; i++)
        {
            if (classNames[i].endsWith("*"))
            {
                String[] matchingFiles = findClassFile(classNames[i]);
                for (int j=0; j<matchingFiles.length; j++)
                {
                    addDeployClass(matchingFiles[j]);
                }
            }
            else
            {
                if (!deployClassNames.containsKey(classNames[i]))
                {
                    addDeployClass(classNames[i]);
                }
            }
        }
    }
    
    /**
     * Also registers the class's directory and its parents: "com/x/A" adds "com/x/" and then
     * "com/".
     */
    private void addDeployClass(String className)
    {
        deployClassNames.put(className,className);
        addDirectory(className.substring(0, className.lastIndexOf('/') + 1));
    }

    /**
     * Takes a dotted class name and checks that "<name>BeanInfo" can be loaded. It then stores the
     * slash form, e.g. "com.x.Bean" gives "com/x/BeanBeanInfo". If the class is absent, nothing is
     * added.
     */
    private void addDeployBeanInfo(String className)
    {
        try
        {
            Class.forName(className + "BeanInfo");
            String beanInfoClassName = className.replace('.','/') + "BeanInfo";
            deployClassNames.put(beanInfoClassName,beanInfoClassName);
        }
        catch(ClassNotFoundException cnfe)
        {
        }
    }

    /**
     * The repository file is stored like an icon, so it is packed under its own relative path with
     * its directories.
     */
    private void addRepositoryFile(String fileName)
    {
        addDeployIconNames(new String[]{fileName});
    }

    /**
     * Null, empty and duplicate names are skipped; each new name also registers its directory
     * chain.
     */
    private void addDeployIconNames(String iconNames[])
    {
        for (int i=0; i<iconNames.length; i++)
        {
            if (iconNames[i] != null && iconNames[i].length() > 0 && !deployIconNames.containsKey(iconNames[i]))
            {
                deployIconNames.put(iconNames[i],iconNames[i]);
                addDirectory(iconNames[i].substring(0, iconNames[i].lastIndexOf('/') + 1));
            }
        }
    }

    /**
     * Adds a directory and then its parents, stopping at one already present: "a/b/c/" adds
     * "a/b/c/", "a/b/" and "a/". The test index > 0 keeps an empty or root-only parent out.
     */
    private void addDirectory(String directory)
    {
        if (!deployDirectories.containsKey(directory))
        {
            deployDirectories.put(directory, directory);
            directory = directory.substring(0, directory.length() - 1); // Remove trailing slash
            int index = directory.lastIndexOf('/');
            if (index > 0)
            {
                addDirectory(directory.substring(0, index + 1));
            }
        }
    }
    
    /**
     * Splits the class path on the platform separator and keeps only directory entries. Entries
     * ending in .jar or .zip, in any case, are skipped, since files are looked up in directories.
     */
    private void parseClasspath()
    {
        String classpath = System.getProperty("java.class.path");
        StringTokenizer tok = new StringTokenizer(classpath, File.pathSeparator);
        int tokens = tok.countTokens();
        for (int i=0; i<tokens; i++)
        {
            String str = tok.nextToken();
            if (!(str.toLowerCase().endsWith(".zip") || str.toLowerCase().endsWith(".jar")))
            {
                pathsVec.add(new String(str));
            }
        }
    }
    
    /**
     * Wildcard mode lists the package directory under every path entry and returns
     * package-relative class names without ".class", so the same name can appear once per entry.
     * Plain mode returns the full file path of the first match only. addDeployClassNames calls
     * this only for wildcards.
     */
    private String[] findClassFile(String className)
    {
        String fname;
        Vector found = new Vector(10);
        if (className.endsWith("*"))
        {
            String packageName = className.substring(0,className.lastIndexOf("*"));
            for (int i=0; i<pathsVec.size(); i++)
            {
                String dir = new String((String)pathsVec.elementAt(i) + '/' + packageName);
                File directory = new File(dir);
                String[] contents = directory.list();
                if (contents != null)
                {
                    for (int j=0; j<contents.length; j++)
                    {
                        if (contents[j].endsWith(".class"))
                        {
                            fname = new String(packageName + contents[j].substring(0,contents[j].lastIndexOf(".class")));
                            found.add(fname);
                        }
                    }
                }
            }
        }
        else
        {
            for (int i=0; i<pathsVec.size(); i++)
            {
                String dir = (String)pathsVec.elementAt(i);
                fname = new String(dir + '/' + className + ".class");
                File f = new File(fname);
                if (f.exists())
                {
                    found.add(fname);
                    break;
                }
            }
        }
        String[] classes = new String[found.size()];
        for (int i=0; i<classes.length; i++)
        {
            classes[i] = (String) found.elementAt(i);
        }
        return classes;
    }
    
    /**
     * Records each search-path entry once, in the order it first supplied a file.
     */
    private void addPrefixDirectory(String dir)
    {
        if (!prefixVec.contains(dir))
        {
            prefixVec.addElement(dir);
        }
    }
    
    /**
     * Returns the file from the first path entry that holds it, so earlier class path directories
     * take precedence; null when no entry has it.
     */
    private File getFile(String fileName)
    {
        for (int i=0; i<pathsVec.size(); i++)
        {
            File f = new File((String)pathsVec.elementAt(i), fileName);
            if (f.exists())
            {
                addPrefixDirectory((String)pathsVec.elementAt(i));
                return f;
            }
        }
        return null;
    }
    
    /**
     * Reports the collected directories, the class names and the merged sorted list through the
     * error handler's message output.
     */
    private void debugShow()
    {
        Enumeration e = deployDirectories.keys();
        ErrorHandler.reportMessage("Directories deployed:");
        while (e.hasMoreElements() )
        {
            ErrorHandler.reportMessage("  "  + e.nextElement());
        }
        ErrorHandler.reportMessage("Files deployed:");
        e = deployClassNames.keys();
        while (e.hasMoreElements())
        {
            ErrorHandler.reportMessage("  " + e.nextElement());
        }
        ErrorHandler.reportMessage("Sorted files");
        String[] sorted = getSortedJarNames();
        for (int i=0; i<sorted.length; i++)
        {
            ErrorHandler.reportMessage("  " + sorted[i]);
        }
    }

    /**
     * Merges the three sets into one array: directories as stored, class names with ".class"
     * appended, icons as stored. Sorting places "com/" before "com/x/" and before "com/x/A.class",
     * because a prefix sorts first, so each directory entry precedes its contents.
     */
    private String[] getSortedJarNames()
    {
        int size = deployDirectories.size() + deployClassNames.size() + deployIconNames.size();
        String[] retval = new String[size];
        int next = 0;
        for (Enumeration e = deployDirectories.keys(); e.hasMoreElements() ;)
        {
            retval[next++] = (String) e.nextElement();
        }
        for (Enumeration e = deployClassNames.keys(); e.hasMoreElements() ;)
        {
            retval[next++] = (String) e.nextElement() + ".class";
        }
        for (Enumeration e = deployIconNames.keys(); e.hasMoreElements() ;)
        {
            retval[next++] = (String) e.nextElement();
        }
        Arrays.sort(retval);
        return retval;
    }
    
    /**
     * Two passes over the same list. The first adds a manifest section with the file's
     * modification date for each file that exists, and the second writes the entries. Names not
     * found are reported and left out of both passes. The output name is the one checkForJarMerge
     * tests and the HTML archive attribute names.
     */
    private void writeJarFile(String directoryName, String[] fileList)
    {
        try
        {
            Manifest man = new Manifest();
            man.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
            for (int i=0; i<fileList.length; i++)
            {
                File f = getFile(fileList[i]);
                if (f != null && f.exists())
                {
                    Attributes attr = new Attributes();
                    attr.put(new Attributes.Name("Date"), new Date(f.lastModified()).toString());
                    man.getEntries().put(fileList[i], attr);
                }
                else
                {
                    ErrorHandler.reportMessage("Could not find " + fileList[i] + " to add to deployment");
                }
            }
            man.write(System.out);
            JarOutputStream jos = new JarOutputStream(new FileOutputStream(directoryName + shortModelName + ".jar"), man);
            byte buf[] = new byte[1024];
            for (int i=0; i<fileList.length; i++)
            {
                File f = getFile(fileList[i]);
                if (f != null && f.exists())
                {
                    JarEntry je = new JarEntry(fileList[i]);
                    jos.setLevel(9);
                    jos.putNextEntry(je);
                    // Directories become empty entries; files are copied through the 1 KB buffer
                    // until read returns -1.
                    if (!f.isDirectory())
                    {
                        FileInputStream fis = new FileInputStream(f);
                        int len;
                        while ((len = fis.read(buf)) >= 0)
                        {
                            jos.write(buf,0,len);
                        }
                        fis.close();
                    }
                }
            }
            jos.close();
        }
        catch(Exception e) {ErrorHandler.reportExceptionExtra(e, "Error writing jar file", this);}
    }

    /**
     * Like writeJarFile, but the output name is given and three menu entries are added first.
     * Their manifest sections carry the current date rather than a file date.
     */
    private void writeArchive(String directoryName, String filename, String objects[], String[] fileList)
    {
        InsertMenuHelper insertMenuHelper = InsertMenuHelper.getMenuHelper();
        NewMenuHelper newMenuHelper = NewMenuHelper.getMenuHelper();
        ObjectMenuHelper objectMenuHelper = ObjectMenuHelper.getMenuHelper();
        try
        {
            Manifest man = new Manifest();
            man.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
            Attributes attr = new Attributes();
            attr.put(new Attributes.Name("Date"), new Date().toString());
            man.getEntries().put(insertMenuHelper.getMenuName(), attr);
            man.getEntries().put(newMenuHelper.getMenuName(), attr);
            man.getEntries().put(objectMenuHelper.getMenuName(), attr);
            for (int i=0; i<fileList.length; i++)
            {
                File f = getFile(fileList[i]);
                if (f != null && f.exists())
                {
                    attr = new Attributes();
                    attr.put(new Attributes.Name("Date"), new Date(f.lastModified()).toString());
                    man.getEntries().put(fileList[i], attr);
                }
                else
                {
                    ErrorHandler.reportMessage("Could not find " + fileList[i] + " to add to deployment");
                }
            }
            man.write(System.out);
            JarOutputStream jos = new JarOutputStream(new FileOutputStream(directoryName + filename), man);
            byte buf[] = new byte[1024];

            addMenuToArchive(jos,insertMenuHelper,objects);
            addMenuToArchive(jos,newMenuHelper,objects);
            addMenuToArchive(jos,objectMenuHelper,objects);
            
            for (int i=0; i<fileList.length; i++)
            {
                File f = getFile(fileList[i]);
                if (f != null && f.exists())
                {
                    JarEntry je = new JarEntry(fileList[i]);
                    jos.setLevel(9);
                    jos.putNextEntry(je);
                    if (!f.isDirectory())
                    {
                        FileInputStream fis = new FileInputStream(f);
                        int len;
                        while ((len = fis.read(buf)) >= 0)
                        {
                            jos.write(buf,0,len);
                        }
                        fis.close();
                    }
                }
            }
            jos.close();
        }
        catch(Exception e) {ErrorHandler.reportExceptionExtra(e, "Error writing jar file", this);}
    }

    /**
     * Adds an entry named after the repository; nothing is printed into it, so the entry is empty.
     */
    protected void addRepositoryToArchive(JarOutputStream jos, Repository repository, String[] objects) throws IOException
    {
        JarEntry je = new JarEntry(repository.getRepositoryName());
        jos.setLevel(9);
        jos.putNextEntry(je);
        PrintWriter pw = new PrintWriter(jos);
        pw.flush();
    }

    /**
     * The menu text for the chosen objects is written through a PrintWriter that is flushed but
     * not closed, because closing it would also close the jar stream still needed for later
     * entries.
     */
    protected void addMenuToArchive(JarOutputStream jos, MenuHelper menuHelper, String[] objects) throws IOException
    {
        JarEntry je = new JarEntry(menuHelper.getMenuName());
        jos.setLevel(9);
        jos.putNextEntry(je);
        PrintWriter pw = new PrintWriter(jos);
        menuHelper.printMenu(pw, objects);
        pw.flush();
    }
    
    /**
     * Each queued relative path is copied from the deploy root to the same relative path under the
     * save directory, creating subdirectories as needed.
     */
    private void transferFiles(String saveDirectory)
    {
        if (transferFiles.size() > 0)
        {

            for (int i=0; i<transferFiles.size(); i++)
            {
                String fileName = (String) transferFiles.elementAt(i);
                copyFile(deployManager.rootDirectoryName + '/' + fileName, saveDirectory + '/' + fileName);
            }
        }
    }

    /**
     * Backslashes are turned into '/' so that the parent directory is found at the last '/'.
     * Missing parents are created, and if creation fails the copy is skipped with a message. Read
     * or write errors are reported, not thrown.
     */
    protected void copyFile(String source, String destination)
    {
        destination = destination.replace('\\', '/');
        File destinationDir = new File(destination.substring(0,destination.lastIndexOf('/')));
        if (!destinationDir.exists())
        {
            if (!destinationDir.mkdirs())
            {
                ErrorHandler.reportMessage("Failed to make directories and transfer to " + destination);
                return;
            }
        }
            
        byte[] buf = new byte[1024];
        int len = 0;
        try
        {
            FileInputStream fis = new FileInputStream(source);
            FileOutputStream fos = new FileOutputStream(destination);
            while ((len = fis.read(buf)) >= 0)
            {
                fos.write(buf,0,len);
            }
            fis.close();
            fos.flush();
            fos.close();
        }
        catch(IOException e)
        {
            ErrorHandler.reportMessage("File output exception occured during transfer of " + destination + " " + e);
        }
    }

    /**
     * Writes one component to its own file; I/O errors are reported, not thrown.
     */
    public void saveComponent(String fname, Component c)
    {
        try
        {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(fname));
            saveComponent(oos, c);
        }
        catch(IOException ioe) {ErrorHandler.reportExceptionExtra(ioe, "IOException writing bean object", this);}
    }

    /**
     * The version goes out as a float here, not as the int used by the model stream. A component
     * that is not JSExternalizableBean leaves only that version in the file.
     */
    private void saveComponent(ObjectOutputStream oos, Component c) throws IOException
    {
        oos.writeFloat(SAVE_VERSION);
        if (c instanceof JSExternalizableBean)
        {
            JSClassHelper currentHelper = new JSClassHelper(c);
            BeanWriteHelper.getWriteHelper().initialiseClassHelper(currentHelper, (JSExternalizableBean)c);
            oos.writeObject(currentHelper);
        }
        else
        {
            ErrorHandler.printMessage("Could not write interface component " + c.getClass().getName());
        }
        oos.flush();
        oos.close();
    }
    
    public long getDeployTaskId()
    {
        return deployTaskId;
    }
    
    /**
     * Second half of a save, called with the state the frame produced. A web save strips the
     * extension itself. A file save passes the full path, and saveIfObjectsFile strips it; with
     * the close flag set, the frame is disposed and finalized only after writing.
     */
    public void completeLoad(Object modelState, String[] deployFiles)
    {
        if (delayedTaskType == DELAYED_SAVE_TO_WEB)
        {
            saveToWeb(modelState, deployFiles);
        }
        else if (delayedTaskType == DELAYED_SAVE_TO_FILE)
        {
            saveIfObjectsFile(fileName, modelState);
            if (interfaceClosedAfterSave)
            {
                interfaceFrame.dispose();
                interfaceFrame.finalizeSeldalio();
            }
        }
    }
    
    /**
     * The combo index picks the package helper: 0 IMS content package, 1 SCORM content package, 2
     * SCORM SCO. For an SCO, scoCreateActive is set and the page is written again with the SCO
     * content before packaging. This happens only when fileName ends in .jsm or .jsxml.
     */
    private void offerPackageOptions(String saveDirectory)
    {
        JComboBox combo = new JComboBox(new String[]{"IMS Content Package", "SCORM Content Package", "SCORM SCO"});
        int choice = JOptionPane.showInternalOptionDialog(interfaceFrame,
                    new Object[]{"Would you like to generate an IMS or SCORM compatible",
                    "Package Interchange File? Select the package type from", 
                    "the drop down list and press create to produce a package", combo},
                    "Generate Package Intechange File?",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, new Object[]{"Create", "Cancel"}, "Create");
        if (choice == JOptionPane.YES_OPTION)
        {
            switch (combo.getSelectedIndex())
            {
                case 0:
                    new IMSPackageHelper(this).createContentPackage(saveDirectory);
                    break;
                case 1:
                    new ScormPackageHelper(this).createContentPackage(saveDirectory);
                    break;
                case 2:
                    scoCreateActive = true;
                    String fname = null;
                    if (fileName != null && (fileName.endsWith(".jsm") || fileName.endsWith(".jsxml")))
                    {
                        fname = fileName.substring(0,fileName.lastIndexOf('.'));
                        saveHtml(fname);
                    }

                    new ScormSCOPackageHelper(this).createContentPackage(saveDirectory);
                    break;
            }
        }
    }
    
    /**
     * Any failure to load or create the provider class is swallowed, leaving frameProvider as it
     * was (null by default).
     */
    private void loadFrameProvider()
    {
        try
        {
            frameProvider = (FrameModelInterface)Class.forName(modelName + "FMI").newInstance();
        }
        catch (Exception e) {}
    }
    
    /**
     * Files queued during the last deployFiles run, or null if none has run.
     */
    protected Vector getTransferFiles()
    {
        return transferFiles;
    }
    
    protected String getShortModelName()
    {
        return shortModelName;
    }
    
    protected String getShortFileName()
    {
        return shortname;
    }
    
    protected FrameModelInterface getFrameProvider()
    {
        return frameProvider;
    }
}
