/*
 * Base for report senders: subclasses implement sendReport, and the URL string is kept for them.
 */
package org.seldalio.report;

import org.seldalio.model.access.ModelAccess;

public abstract class ReportGenerator { 
  protected String urlString=null;
  
  public abstract void sendReport(ModelAccess ma, Object report);
  
  public void setUrlString(String s) {
    urlString=s;
  }
  public String getUrlString() {
    return urlString;
  }
}
