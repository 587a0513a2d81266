package org.seldalio.userif.overlay;

import java.awt.Component;
import java.awt.Container;

/**
 * Overlay interface
 *
 * <p>
 * Overlay implementations implement this
 * </p>
 */
public interface OverlayInterface {

    public void setDrawingPanel(Container ec);

    public Component[] getComponents();
}
