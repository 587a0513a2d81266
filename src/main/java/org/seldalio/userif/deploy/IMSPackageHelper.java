/*
 * createContentPackage runs three steps in order. It gathers the deployment's files, writes the
 * manifest from that list with the first entry as the launch page, then puts the manifest at the
 * front of the list and zips everything. The manifest is written before it joins the list, so the
 * zip holds it but its resource element does not list it. Subclasses change the output by
 * overriding getPackageFiles, printNamespaces or getResourceAttributes. An IOException from any
 * step is reported once, with the package name.
 */
package org.seldalio.userif.deploy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.seldalio.model.access.FrameModelInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.InterfaceFrame;
import org.seldalio.userif.PropertiesEditHelper;

/**
 * Makes an IMS content package (Package Interchange File) of a web
 * deployment: writes imsmanifest.xml, describing the page and the files it
 * needs as one web content resource, into the deploy directory and zips it
 * with those files into &lt;short name&gt;.zip beside them.
 */
public class IMSPackageHelper
{
    public static final String MANIFEST_NAME = "imsmanifest.xml";

    protected DeployTask deployTask;

    public IMSPackageHelper(DeployTask deployTask)
    {
        this.deployTask = deployTask;
    }

    public void createContentPackage(String saveDir)
    {
        // saveDir is joined to names without a separator, so it must end with one; with "out/" and
        // short name "calc" the package is "out/calc.zip".
        String packageName = saveDir + deployTask.getShortFileName() + ".zip";
        try
        {
            Vector files = getPackageFiles(saveDir);
            writeManifest(saveDir + MANIFEST_NAME, files);
            // Index 0 puts the manifest first in the zip, while the resource href written above
            // still names the launch page.
            files.insertElementAt(MANIFEST_NAME, 0);
            writePackage(packageName, saveDir, files);
            ErrorHandler.printMessage("Content package written to " + packageName);
        }
        catch (IOException ioe) {ErrorHandler.reportExceptionExtra(ioe, "Error writing the content package " + packageName, this);}
    }

    /**
     * The files of the deployment, relative to the deploy directory, the page
     * to launch first; files the deployment did not write are left out
     */
    protected Vector getPackageFiles(String saveDir) throws IOException
    {
        DeployManager deployManager = DeployManager.getDeployManager();
        String shortName = deployTask.getShortFileName();
        FrameModelInterface frameProvider = deployTask.getFrameProvider();
        Vector names = new Vector(10);
        // With no frame provider the single page is the launch page; with frames the frame files
        // come first, so the first existing frame file becomes the launch page.
        if (frameProvider == null)
        {
            names.addElement(shortName + ".html");
        }
        else
        {
            String[] frameFiles = frameProvider.getFrameFiles();
            for (int i = 0; i < frameFiles.length; i++)
            {
                names.addElement(frameFiles[i]);
            }
            // The page inside the frames; for short name "calc" this is "calcm.html".
            names.addElement(shortName + "m.html");
        }
        names.addElement(shortName + DeployTask.SELDALIO_EXT);
        names.addElement(deployTask.getShortModelName() + ".jar");
        names.addElement(deployManager.getCoreJarName());
        names.addElement(deployManager.getProgIndJarName());
        Vector transferFiles = deployTask.getTransferFiles();
        for (int i = 0; i < transferFiles.size(); i++)
        {
            names.addElement(transferFiles.elementAt(i));
        }
        Vector files = new Vector(names.size());
        for (int i = 0; i < names.size(); i++)
        {
            // Backslashes become '/', so zip entry names and hrefs use one separator; duplicates
            // and files absent from disk are dropped, and order is kept.
            String name = ((String)names.elementAt(i)).replace('\\', '/');
            if (!files.contains(name) && new File(saveDir + name).exists())
            {
                files.addElement(name);
            }
        }
        return files;
    }

    protected void writeManifest(String manifestName, Vector files) throws IOException
    {
        // UTF-8 here must match the XML declaration below; a PrintStream does not throw on write
        // errors, hence the checkError after close.
        PrintStream ps = new PrintStream(new FileOutputStream(manifestName), false, "UTF-8");
        // One suffix shared by all identifiers ties the item to its resource through
        // identifierref; task 42 gives "ORG-SELDALIO-42" and "RES-SELDALIO-42".
        String id = "SELDALIO-" + deployTask.getDeployTaskId();
        String title = PropertiesEditHelper.escapeXml(getTitle());
        ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        ps.println("<manifest identifier=\"MANIFEST-" + id + "\" version=\"1.1\"");
        printNamespaces(ps);
        // The metadata block must fall between the manifest start tag, closed by printNamespaces,
        // and the organizations element.
        new PropertiesEditHelper().writeMetaData(deployTask.getInterfaceFrame(), ps);
        ps.println("  <organizations default=\"ORG-" + id + "\">");
        ps.println("    <organization identifier=\"ORG-" + id + "\">");
        ps.println("      <title>" + title + "</title>");
        ps.println("      <item identifier=\"ITEM-" + id + "\" identifierref=\"RES-" + id + "\">");
        ps.println("        <title>" + title + "</title>");
        ps.println("      </item>");
        ps.println("    </organization>");
        ps.println("  </organizations>");
        ps.println("  <resources>");
        // files must hold at least one name, since element 0 gives the resource's launch href.
        ps.println("    <resource identifier=\"RES-" + id + "\" type=\"webcontent\"" + getResourceAttributes()
                + " href=\"" + getHref((String)files.elementAt(0)) + "\">");
        for (int i = 0; i < files.size(); i++)
        {
            ps.println("      <file href=\"" + getHref((String)files.elementAt(i)) + "\"/>");
        }
        ps.println("    </resource>");
        ps.println("  </resources>");
        ps.println("</manifest>");
        ps.close();
        if (ps.checkError())
        {
            throw new IOException("Error writing " + manifestName);
        }
    }

    /** Namespace attributes closing the manifest's start tag */
    protected void printNamespaces(PrintStream ps)
    {
        ps.println("          xmlns=\"http://www.imsproject.org/xsd/imscp_rootv1p1p2\"");
        ps.println("          xmlns:imsmd=\"http://www.imsglobal.org/xsd/imsmd_rootv1p2p1\"");
        ps.println("          xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        ps.println("          xsi:schemaLocation=\"http://www.imsproject.org/xsd/imscp_rootv1p1p2 imscp_rootv1p1p2.xsd"
                + " http://www.imsglobal.org/xsd/imsmd_rootv1p2p1 imsmd_rootv1p2p1.xsd\">");
    }

    /** Attributes added to the resource element */
    protected String getResourceAttributes()
    {
        // An override returns attributes starting with a space, as they follow type="webcontent"
        // directly.
        return "";
    }

    protected void writePackage(String packageName, String saveDir, Vector files) throws IOException
    {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(packageName));
        // Each file is copied through this 1024 byte buffer into its own entry, named by its path
        // relative to saveDir.
        byte buf[] = new byte[1024];
        for (int i = 0; i < files.size(); i++)
        {
            String name = (String)files.elementAt(i);
            zos.putNextEntry(new ZipEntry(name));
            FileInputStream fis = new FileInputStream(saveDir + name);
            int len;
            while ((len = fis.read(buf)) >= 0)
            {
                zos.write(buf, 0, len);
            }
            fis.close();
            zos.closeEntry();
        }
        zos.close();
    }

    private String getTitle()
    {
        InterfaceFrame interfaceFrame = deployTask.getInterfaceFrame();
        // Properties are either one legacy String or a String array; both extractors give an array
        // indexed by META_TITLE.
        Object properties = interfaceFrame.getProperties();
        if (properties instanceof String)
        {
            return PropertiesEditHelper.extractLegacyProperties((String)properties)[PropertiesEditHelper.META_TITLE];
        }
        return PropertiesEditHelper.extractMetaProperties((String[])properties)[PropertiesEditHelper.META_TITLE];
    }

    // A file name as a URI reference in the manifest
    private String getHref(String name)
    {
        // Escaping comes before the space replacement, so "my page.html" becomes "my%20page.html"
        // and '&' becomes "&amp;".
        return PropertiesEditHelper.escapeXml(name).replaceAll(" ", "%20");
    }
}
