/*
 * Declares paired accessors for a plot key's color, plot type and key.
 */
package org.seldalio.graph;

import java.awt.Color;

public interface PlotKeyInterface {
  void setColor(Color color);
  Color getColor();
  void setPlotType(int plotType);
  int getPlotType();
  void setKey(String key);
  String getKey();

}
