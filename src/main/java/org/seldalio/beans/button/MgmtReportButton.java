/*
 * A JSButton that carries a ReportList and shares its model access with it. performaction hands
 * the list's property report to the model access's generateMgmtReport.
 */
package org.seldalio.beans.button;

import java.awt.Color;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.report.ReportList;

public class MgmtReportButton extends JSButton
{
	static final long serialVersionUID = 8411896035521211909L;
	public ReportList reportList = new ReportList();

	public MgmtReportButton()
	{
		super();
		this.setPressedColor(Color.black);
		this.setTitle("Report button");
		// reportList leads the names saved for this button, together with the inherited appearance
		// settings.
		normalSaveNames = new String[]{"reportList","editHelp","imagePath","pressedColor","backgroundColor","borderWidth","userHelp","imagePathType","textColor","title","transparent","font","borderColor", "pressedImagePath", "rolloverImagePath"};
	}

	public void setModelAccess(ModelAccessInterface ma)
	{
		super.setModelAccess(ma);
		if(reportList != null)
			reportList.setModelAccess(ma);
	}

	public ModelAccessInterface getModelAccess()
	{
		return ma;
	}

	public void setReportList(ReportList reportList)
	{
		this.reportList = reportList;
		// Passes the current ma on, even if the button has not been given one yet; a later
		// setModelAccess updates the list again.
		reportList.setModelAccess(ma);
	}
	public ReportList getReportList() { return reportList; }

	public void performaction()
	{
		ma.generateMgmtReport(reportList.getPropertyReport());
	}
}
