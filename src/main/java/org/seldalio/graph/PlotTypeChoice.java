/*
 * The Swing counterpart of PlotChoice, with the same names and the same mapping. A code up to
 * LINE_END selects its own position, while NOLINE_TRI_TWO 26 selects 26-20+6 = 12, which
 * getPlotType turns back into 26.
 */
package org.seldalio.graph;

import javax.swing.JComboBox;

public class PlotTypeChoice
    extends JComboBox{

  public static final String
      choiceNames[] = {"line", "-circle-", "-cross-", "-square-", "-tri up-", "-tri down-", "-tri2-",
      "circle", "cross", "square", "tri up", "tri down", "tri2"};

  public PlotTypeChoice(int plotType){
    super();
    for (int i = 0; i < choiceNames.length; i++) {
      addItem(choiceNames[i]);
    }
    if (plotType>KeyColor.NO_OFFSET){
      setSelectedIndex(plotType - KeyColor.NO_OFFSET + KeyColor.LINE_END);
    }else{
      setSelectedIndex(plotType);
    }
  }

  public int getPlotType(){
    int plotType = getSelectedIndex();
    if (plotType>KeyColor.LINE_END){
      return plotType - KeyColor.LINE_END + KeyColor.NO_OFFSET;
    }
    return plotType;
  }
}
