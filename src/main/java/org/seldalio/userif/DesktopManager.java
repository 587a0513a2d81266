package org.seldalio.userif;

import java.beans.PropertyVetoException;

import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Used to manage the desktop. Produces different desktop behaviour to the
 * defaults. While maximised a frame can only be activated, restored or
 * minimised.
 */
public class DesktopManager extends DefaultDesktopManager {

    // ivars
    private JDesktopPane desktop;
    /** True if a window is maximised */
    private boolean isMaximised = false;

    // Methods

    /**
     * Construct a DesktopManager
     */
    public DesktopManager(JDesktopPane desktop) {
        this.desktop = desktop;
    }

    /**
     * Activates the frame. If the desktop is maximised, then sets this frame
     * to maximised and then calls the super method
     * 
     * @param jif
     *            The internal frame to activate.
     */
    public void activateFrame(JInternalFrame jif) {
        if (isMaximised && (jif instanceof InterfaceFrame) && !jif.isMaximum()){
            try {
                jif.setMaximum(true);
            } catch (PropertyVetoException e) { 
            }
        }
        super.activateFrame(jif);
    }

    /**
     * Calls the super method and then marks the desktop as maximised
     * 
     * @param jif
     *            The internal frame to maximise.
     */
    public void maximizeFrame(JInternalFrame jif) {
        super.maximizeFrame(jif);
        isMaximised = true;
    }

    /**
     * Restore all frames to their normal size if the desktop is maximised,
     * otherwise calls the super method
     * 
     * @param jif
     *            The internal frame to minimise.
     */
    public void minimizeFrame(JInternalFrame jif) {
        JInternalFrame allFrames[];
        int i;
        // If the desktop is maximised then restore all the frames to there
        // normal size
        if (isMaximised) {
            isMaximised = false;
            allFrames = desktop.getAllFrames();
            for (i = 0; i < allFrames.length; i++) {
                minimizeFrame(allFrames[i]);
                try {
                    allFrames[i].setMaximum(false);
                } catch (PropertyVetoException ignore) { }
            }
        } else if (!jif.isIcon()) {
            super.minimizeFrame(jif);
        }
        activateFrame(jif);
        try {
            jif.setSelected(true);
        } catch (PropertyVetoException ignore) { }
    }
}
