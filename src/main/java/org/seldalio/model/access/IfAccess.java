package org.seldalio.model.access;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.report.ReportList;
import org.seldalio.userif.PanelSaveState;

/**
 * Provide and access function to simplify creation of if objects in the model.
 */
public interface IfAccess
{
    /**
     * Get the preferred size
     */
    public Dimension getPreferredSize();

    /**
     * Show the error in the interface files if possible
     */
    public void showError(String message);

    public Component[] getComponents();

    public Component addIfObject(String name, ModelPropertyInterface property);

    /**
     * The annotation is a persistent object that is usually used to allow
     * handler and model classes to exchange data
     */
    public void setAnnotation(Object ann);

    public Object getAnnotation();

    /**
     * The local id, generated when the model was built, reflects the object
     * position in the view
     */
    public void setLocalId(int id);

    public int getLocalId();

    /**
     * The session identifier
     */
    public void setGlobalId(int id);

    public int getGlobalId();

    public Color getBackground();

    public void setBackground(Color col);

    public Color getSelectColor();

    public void setSelectColor(Color col);

    public boolean isSaveMessages();

    public void setSaveMessages(boolean toggle);

    public boolean isClearMessages();

    public void setClearMessages(boolean toggle);

    public boolean isPrintMessages();

    public void setPrintMessages(boolean toggle);

    public boolean isEditMessages();

    public void setEditMessages(boolean toggle);

    public String getMessagePrintTitle();

    public void setMessagePrintTitle(String title);

    public PanelSaveState getSaveState();

    public void setSaveState(PanelSaveState state);

    public ReportList getReportList();

    public int getReportPeriod();
}
