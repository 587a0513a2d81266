package org.seldalio.transition.graph;

import java.awt.Color;

/**
 * Define interface to set colour, plot type and plot description for graphs.
 */
public interface PlotKeyInterface
{
    void setColor(Color c);
    Color getColor();
    void setPlotType(int p);
    int getPlotType();
    void setKey(String p);
    String getKey();
}
