package org.seldalio.userif;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.seldalio.system.ErrorHandler;

/**
 * Lets interface files be dropped onto the desktop: each dropped .jsm or
 * .jsxml file is opened as File > Open would open it.
 */
public class FileTransferHandler extends TransferHandler {

    public FileTransferHandler() {
        super();
    }

    /**
     * Accepts a list of files.
     */
    public boolean canImport(JComponent comp, DataFlavor[] flavors) {
        for (int i = 0; i < flavors.length; i++) {
            if (DataFlavor.javaFileListFlavor.equals(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the dropped interface files; other files are ignored.
     * @return true if at least one interface file is to be opened
     */
    public boolean importData(JComponent comp, Transferable t) {
        boolean opened = false;
        if (!canImport(comp, t.getTransferDataFlavors())) {
            return false;
        }
        try {
            List files = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
            for (Iterator i = files.iterator(); i.hasNext();) {
                // paths are kept with '/' as the file chooser gives them
                String fileName = ((File) i.next()).getAbsolutePath().replace('\\', '/');
                if (fileName.endsWith(UiManager.SELDALIO_EXT) || fileName.endsWith(UiManager.XML_EXT)) {
                    openLater(fileName);
                    opened = true;
                }
            }
        }
        catch (UnsupportedFlavorException e) {
            ErrorHandler.reportException(e, this);
        }
        catch (IOException e) {
            ErrorHandler.reportException(e, this);
        }
        return opened;
    }

    // Opens the file once the drop is over, so that the drag source is not
    // kept waiting while the model loads or a dialog asks about it
    private void openLater(final String fileName) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                UiManager.getUiManager().openInterfaceFile(fileName);
            }
        });
    }
}
