/*
 * Lets the user pick a zip or jar patch archive and unpacks it into the install directory, then
 * reports how many files were written. importPatch runs the file chooser and the dialogs,
 * applyPatch walks the archive's entries and counts the files, and extractEntry writes each entry.
 */
package org.seldalio.userif.deploy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.seldalio.system.DefaultDirectories;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.SimpleFileFilter;
import org.seldalio.userif.UiManager;
import org.seldalio.userif.UserIf;
import org.seldalio.userif.filechooser.FileChooser;

/**
 * Applies a patch to the installation: the user chooses a patch archive (a
 * zip or jar file) whose entries, named relative to the install directory,
 * replace or add the files there. The builder is restarted to use them.
 */
public class PatchUtil
{
    private static final String MANIFEST_DIRECTORY = "META-INF/";

    public void importPatch()
    {
        UserIf parent = UiManager.getUiManager().getManagedInterface();
        FileChooser chooser = new FileChooser();
        chooser.setCurrentDirectory(new File(DefaultDirectories.getStartDir()));
        chooser.setMultiSelectionEnabled(false);
        chooser.addChoosableFileFilter(new SimpleFileFilter(new String[]{".zip", ".jar"}, "SeldaLio Patch File (*.zip, *.jar)"));
        if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
        {
            File patchFile = chooser.getSelectedFile();
            String installDir = DefaultDirectories.getInstallDir();
            try
            {
                int count = applyPatch(patchFile, installDir);
                // An array message makes the dialog show each string on a line of its own.
                JOptionPane.showMessageDialog(parent,
                        new String[]{patchFile.getName() + " was applied to", installDir,
                        count + " files were installed. Please restart SeldaLio builder."},
                        "Patch Imported", JOptionPane.INFORMATION_MESSAGE);
            }
            catch (IOException ioe)
            {
                ErrorHandler.reportExceptionExtra(ioe, "Error applying the patch " + patchFile, this);
                // String.valueOf turns a null message into the text "null".
                JOptionPane.showMessageDialog(parent,
                        new String[]{"The patch " + patchFile.getName() + " could not be applied:", String.valueOf(ioe.getMessage())},
                        "Patch Failed", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private int applyPatch(File patchFile, String installDir) throws IOException
    {
        int count = 0;
        ZipFile zipFile = new ZipFile(patchFile);
        for (Enumeration e = zipFile.entries(); e.hasMoreElements(); )
        {
            ZipEntry entry = (ZipEntry)e.nextElement();
            // Entries under META-INF/, such as a jar's manifest, are not installed.
            if (!entry.getName().startsWith(MANIFEST_DIRECTORY))
            {
                extractEntry(zipFile, entry, installDir);
                // Directory entries are created but not counted.
                if (!entry.isDirectory())
                {
                    count++;
                }
            }
        }
        zipFile.close();
        return count;
    }

    /**
     * Writes an archive entry into the directory under the entry's name
     */
    static void extractEntry(ZipFile zipFile, ZipEntry entry, String directory) throws IOException
    {
        File f = new File(directory, entry.getName());
        String base = new File(directory).getCanonicalPath() + File.separator;
        // Both paths get a trailing separator so that a sibling such as /opt/app2 does not match
        // the base /opt/app/; an entry "../app2/x.jar" resolves to /opt/app2/x.jar/ and is
        // rejected, while the directory itself (/opt/app/) passes. The IOException stops the patch
        // with entries already written left in place.
        if (!(f.getCanonicalPath() + File.separator).startsWith(base))
        {
            throw new IOException("Entry is outside the target directory: " + entry.getName());
        }
        if (entry.isDirectory())
        {
            f.mkdirs();
        }
        else
        {
            // Needed when the archive lists a file before its directory, or has no directory
            // entries at all.
            f.getParentFile().mkdirs();
            InputStream is = zipFile.getInputStream(entry);
            FileOutputStream fos = new FileOutputStream(f);
            byte buf[] = new byte[1024];
            int len;
            // read returns -1 only at the end of the entry.
            while ((len = is.read(buf)) >= 0)
            {
                fos.write(buf, 0, len);
            }
            is.close();
            fos.close();
        }
    }
}
