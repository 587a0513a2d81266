/*
 * Holds a serializable snapshot of a panel's display and message settings: background and
 * selection colours, four message flags, a print title, a report list and a report period. The
 * IfAccess constructor copies each value from its source, and the setters change the snapshot
 * afterwards. Nothing shown here assigns the ids or the version, so they stay at -1 and 2.0. The
 * background is kept twice, as a plain Color and wrapped in a JSColorHelper, and its getter
 * prefers the helper whenever one exists.
 */
package org.seldalio.userif;

import java.awt.Color;
import java.io.Serializable;

import org.seldalio.beans.support.JSColorHelper;
import org.seldalio.model.access.IfAccess;
import org.seldalio.report.ReportList;

public class PanelSaveState implements Serializable
{
    /**
     * Fixed so that previously serialized instances still pass the stream's class check; changing
     * it makes those instances fail to deserialize with InvalidClassException.
     */
    static final long serialVersionUID = 587424574170129490L;

    private float versionNumber = 2.0F;
    private Object reserved = new Object[5];
    private int localId = -1;
    private int globalId = -1;
    private Color background;
    private Color select;
    private boolean saveMessages;
    private boolean clearMessages;
    private boolean printMessages;
    private boolean editMessages;
    private String printTitle;
    /**
     * Null after the no-argument constructor, in which case getBackground falls back to the plain
     * background field.
     */
    private JSColorHelper bgHelper = null;
    private ReportList reportList;
    private int reportPeriod;

    public PanelSaveState()
    {
    }
    
    public PanelSaveState(IfAccess dp)
    {
    	background = dp.getBackground();
    	// The helper is built from the same colour just read, so both forms of the background
    	// agree from the start.
    	bgHelper = new JSColorHelper(background);
    	select = dp.getSelectColor();
		saveMessages = dp.isSaveMessages();
		clearMessages = dp.isClearMessages();
		printMessages = dp.isPrintMessages();
		editMessages = dp.isEditMessages();
		printTitle = dp.getMessagePrintTitle();
		reportList = dp.getReportList();
		reportPeriod = dp.getReportPeriod();
		
	}

	public float getVersionNumber()
	{
		return versionNumber;
	}

	public int getGlobalId()
	{
		return globalId;
	}

	public int getLocalId()
	{
		return localId;
	}

	public Color getBackground()
	{
		// The helper, when present, is the preferred source of the colour; the plain field answers
		// only when no helper was ever created.
		if(bgHelper != null)
		{
			return(bgHelper.getColor());
		}
		else
		{
			return(background);
		}
	}

	public void setBackground(Color bg)
	{
		// Replaces the helper as well as the field, so the two copies of the background never
		// diverge after a set.
		bgHelper = new JSColorHelper(bg);
		background = bg;
	}

	public Color getSelectColor()
	{
		return select;
	}

	public void setSelectColor(Color sc)
	{
		 select = sc;
	}

	public boolean isSaveMessages()
	{
		return saveMessages;
	}

	public void setSaveMessages(boolean b)
	{
		this.saveMessages = b;
	}

	public boolean isClearMessages()
	{
		return clearMessages;
	}

	public void setClearMessages(boolean b)
	{
		this.clearMessages = b;
	}

	public boolean isPrintMessages()
	{
		return printMessages;
	}

	public void setPrintMessages(boolean b)
	{
		this.printMessages = b;
	}

	public boolean isEditMessages()
	{
		return editMessages;
	}

	public void setEditMessages(boolean b)
	{
		this.editMessages = b;
	}

	public String getMessagePrintTitle()
	{
		return printTitle;
	}

	public void setMessagePrintTitle(String title)
	{
		printTitle = title;
	}

	public ReportList getReportList()
	{
		return reportList;
	}

	public void setReportList(ReportList reportList)
	{
		this.reportList = reportList;
	}

	public int getReportPeriod()
	{
		return reportPeriod;
	}

	public void setReportPeriod(int reportPeriod)
	{
		this.reportPeriod = reportPeriod;
	}
}
