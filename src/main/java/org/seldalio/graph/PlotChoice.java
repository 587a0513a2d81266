/*
 * An AWT drop-down of plot type names that converts between KeyColor codes and list positions.
 * Positions 0 to 6 equal codes 0 to 6, and later positions map to NO_OFFSET codes. For example,
 * NOLINE_CIRCLE 21 selects position 21-20+6 = 7, and position 7 returns 21.
 */
package org.seldalio.graph;

import java.awt.Choice;

public class PlotChoice extends Choice{

  public static final String
      choiceNames[] = {"line", "-circle-", "-cross-", "-square-", "-tri up-", "-tri down-", "-tri2-",
      "circle", "cross", "square", "tri up", "tri down", "tri2"};

  public PlotChoice(int plotType){
    super();
    for (int i = 0; i < choiceNames.length; i++) {
      add(choiceNames[i]);
    }
    if (plotType>KeyColor.NO_OFFSET){
      select(plotType-KeyColor.NO_OFFSET+KeyColor.LINE_END);
    }else{
      select(plotType);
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

/*----------------------  End of PlotChoice.java     ---------------------*/
