/*
 * Holds the data behind a set of plots: the model properties being plotted, a grid of KeyColor
 * styles, and a cached count of the keys shown. Only setKeyColors recalculates that count, so the
 * count goes stale if a KeyColor's keyShown changes without another call to setKeyColors. The
 * property array and the fmp name and id arrays are transient and come back null after
 * deserialisation. The styles, the count and newPlotNumber are saved.
 */
package org.seldalio.graph;

import java.awt.Color;
import java.io.Serializable;

import org.seldalio.model.map.ModelPropertyInterface;

public class Series
    implements Serializable{

  public static final long serialVersionUID = 1482306635325355204L;

  /**
   * A shared default palette of eight line-style entries with empty keys; because it is static and
   * its entries are mutable, a change to it is seen by every user.
   */
  public static KeyColor plotColors[] = {
      new KeyColor("",Color.blue, KeyColor.LINE),
      new KeyColor("",Color.red, KeyColor.LINE),
      new KeyColor("",Color.yellow, KeyColor.LINE),
      new KeyColor("",Color.magenta, KeyColor.LINE),
      new KeyColor("",Color.green, KeyColor.LINE),
      new KeyColor("",Color.cyan, KeyColor.LINE),
      new KeyColor("",Color.orange, KeyColor.LINE),
      new KeyColor("",Color.pink, KeyColor.LINE)
  };

  public static int MAX_NEW_PLOT_NUMBER=9999;

  private transient ModelPropertyInterface series[] = null;
  private KeyColor colors[][] = null;
  private int NumberOfKeysShown = 0;
  private transient String fmpPropertyNames[] = null;
  private transient String fmpPropertyIds[] = null;
  private int newPlotNumber=0;

  public Series() {
  }

  public ModelPropertyInterface[] getSeriesProperties() {
    return series;
  }

  public void setSeriesProperties(ModelPropertyInterface[] series) {
    this.series = series;
  }

  public KeyColor [][] getKeyColors() {
    return colors;
  }

  public void setKeyColors(KeyColor [][]colors) {
    this.colors = colors;
    calculateNumberOfKeysShown();
  }

  public int getNewPlotNumber(){
    return newPlotNumber;
  }

  public void setNewPlotNumber(int newPlotNumber){
    this.newPlotNumber=newPlotNumber;
  }

  /**
   * Counts every entry in every row whose keyShown is true. colors, each of its rows and each
   * entry must be non-null.
   */
  protected void calculateNumberOfKeysShown(){
    NumberOfKeysShown=0;
    for (int i=0; i<colors.length; i++){
      for (int j=0; j<colors[i].length; j++){
        if (colors[i][j].isKeyShown()){
          NumberOfKeysShown++;
        }
      }
    }
  }

  public int getNumberOfKeysShown(){
    return NumberOfKeysShown;
  }



  public String[] getFmpPropertyNames() {
    return fmpPropertyNames;
  }

  public void setFmpPropertyNames(String[] fmpPropertyNames) {
    this.fmpPropertyNames = fmpPropertyNames;
  }

  public String[] getFmpPropertyIds() {
    return fmpPropertyIds;
  }

  public void setFmpPropertyIds(String[] fmpPropertyIds) {
    this.fmpPropertyIds = fmpPropertyIds;
  }
}

/*----------------------  End of Series.java     ---------------------*/
