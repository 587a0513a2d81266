/*
 * Sets up the series custom editor for input series: it edits a single series, lets the number of
 * plots be changed, and narrows which types and IO types it accepts.
 */
package org.seldalio.graph;

import java.beans.PropertyEditor;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;

public class InputSeriesCustomEditor
    extends SeriesCustomEditor
    implements SimConst{

  public InputSeriesCustomEditor(PropertyEditor pe, ModelAccessInterface ma, Series series) {
    super(pe, ma, series);
    setSingleSeries(true);
    setNumberOfPlotsEditable(true);
  }
  
  protected boolean typeAllowed(int type){
    return (type>=6&type<=7);
  }
  
  protected boolean IOtypeAllowed(int type){
    if (type!=0&&type!=2){
      return false;
    }
    return true;
  }
}
