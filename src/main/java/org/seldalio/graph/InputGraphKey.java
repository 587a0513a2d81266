/*
 * A resizable key for an XY graph that, when its graph is an InputGraph, reads and replaces that
 * graph's input series and repaints after a change; finalizing hides the graph's key.
 */
package org.seldalio.graph;

import java.awt.Font;

public class InputGraphKey extends XYGraphKey {
  static final long serialVersionUID = -4302990453294756960L;

  protected transient Series series = new Series();

  public InputGraphKey() {
    title = GraphKey.DEFAULT_TITLE;
    setSize(50, 50);
    resizable = true;
    setTitleFont(new Font("SansSerif", Font.BOLD, 12));
    setKeyFont(new Font("SansSerif", Font.PLAIN, 12));
    String normaltmp[] = {"foreground", "keyFont", "linkId", "numberLinked",
        "title", "titleFont", "borderGap", "keySpacing",
        "minimumSymbolWidth", "titleCentered", "linked", "editable",
        "background"
    };
    normalSaveNames = normaltmp;
  }

  public Series getInputSeries() {
    if (graph != null && graph instanceof InputGraph) {
      return ( (InputGraph) graph).getInputSeries();
    }
    // Returns null when no graph is attached or the graph is not an InputGraph.
    return null;
  }

  public void setInputSeries(Series series) {
    if (graph != null && graph instanceof InputGraph) {
      ( (InputGraph) graph).setInputSeries(series);
      // Repaint only happens after the series is handed to an InputGraph; otherwise the call does
      // nothing.
      repaint();
    }
  }

  public void finalizeSeldalio() {
    if (graph != null) {
      graph.setShowKey(false);
    }
  }

}
