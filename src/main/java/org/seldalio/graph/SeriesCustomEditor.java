package org.seldalio.graph;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.seldalio.beans.editors.ColorEditor;
import org.seldalio.beans.editors.PropertyPainter;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;
import org.seldalio.model.map.ModelPropertyInterface;

/**
 * This class is a custom editor for Series.
 */
public class SeriesCustomEditor
    extends JPanel
    implements SimConst
{
  private PropertyEditor pe = null;
  private ModelAccessInterface ma;
  private Series series;
  private Vector allPropertiesVec = null;
  /**
   * keysVec runs parallel to usedPropertiesVec: the KeyColor[] at index i belongs to the property
   * at index i, so every add, remove and move must change both vectors at the same position.
   */
  private Vector usedPropertiesVec = null;
  private Vector keysVec = null;
  private Vector unusedPropertiesVec = null;
  private ModelPropertyInterface currentUsedProperty = null;
  private boolean singleSeries = false;
  private int editSeriesIndex = -1;
  private int editPlotIndex = -1;
  GraphSeriesEditPanel graphSeriesEditPanel = null;
  boolean displayNullDataWarning = true;

  //Overall Customiser
  private int numberKeys = 0;

  private TextField noKeys;

  private KeyColor keyColors;
  private KeyColor oldSeries;

  //Various labels to fill in keys
  private ColorEditor[ ] colorEdits = new ColorEditor[0];
  private PropertyPainter[ ] colorPainters = new PropertyPainter[0];
  private TextField[ ] keyEdits = new TextField[0];
  private PlotChoice[ ] typeEdits = new PlotChoice[0];
  private Label[ ] editLabels = new Label[0];

  //Various panels to hold customiser
  private Panel numberPanel;
  private Panel editPanel;
  private Panel labelPanel;
  private Panel buttonPanel;

  public SeriesCustomEditor(PropertyEditor pe, ModelAccessInterface ma,
                            Series series)
  {
    this.pe = pe;
    this.ma = ma;
    this.series = series;
    createInterface();
  }

  /** Create the customiser interface */
  public void createInterface()
  {
    setLayout(new BorderLayout(0, 0));
    setSize(350, 300);

    graphSeriesEditPanel = new GraphSeriesEditPanel();
    add(graphSeriesEditPanel);

    // Uses the size just set, so layouts get 350 by 300 as the preferred size.
    this.setPreferredSize(this.getSize());
    initialise();
  }

  /** Initialise the used, unused and available property lists and the keys */
  protected void initialise()
  {
    //Create vectors holding current, used and unused properties
    ModelPropertyInterface[ ] currentSeries = null;
    ModelPropertyInterface[ ] allFmp = null;
    usedPropertiesVec = new Vector();
    unusedPropertiesVec = new Vector();
    allPropertiesVec = new Vector();
    keysVec = new Vector();
    //Get properties of current series
    currentSeries = series.getSeriesProperties();
    KeyColor[][ ] keyColors = series.getKeyColors();
    Vector currentKeys = new Vector();
    if (currentSeries != null)
    {
      for (int i = 0; i < currentSeries.length; i++)
      {
        // Assumes getKeyColors() has an entry for every series property, in the same order; a
        // shorter array throws ArrayIndexOutOfBoundsException here.
        currentKeys.add(keyColors[i]);
      }
    }

    //Get properties from ModelAccessInterface
    if (ma != null)
    {
      allFmp = ma.getAllProperties();
    }

    //Have properties to work with...
    if (allFmp != null)
    {
      //Get the types of time series properties and place in collection
      for (int i = 0; i < allFmp.length; i++)
      {
        //Type code holds the dimension in the ten-thousands and the base type below
        int dim = allFmp[i].getType() / 10000;
        int type = allFmp[i].getType() % 10000;
        Object values = allFmp[i].getValue();
        // Only dimension 2 or 3 properties with base types 2 to 7 can be offered or kept in the
        // series.
        if ( (dim == 2 || dim == 3) && (typeAllowed(type)) &&
            (IOtypeAllowed(allFmp[i].getIOType())))
        {
          allPropertiesVec.add(allFmp[i]);
          boolean used = false;
          //See if property in CurrentSeries
          if (currentSeries != null)
          {
            for (int j = 0; j < currentSeries.length; j++)
            {
              // A current series property keeps its old keys only if some model property matches
              // it by sameMapStore; unmatched ones are dropped from the editor.
              if (allFmp[i].sameMapStore(currentSeries[j]))
              {
                usedPropertiesVec.add(allFmp[i]);
                // Index j of currentKeys lines up with index j of currentSeries, which keeps
                // keysVec parallel to usedPropertiesVec.
                keysVec.add(currentKeys.elementAt(j));
                used = true;
                break;
              }
            }
          }
          if (used == false)
          {
            unusedPropertiesVec.addElement(allFmp[i]);
          }
        }
      }
    }
    //Pass the reference of this to GraphSeriesEditPanel 
    graphSeriesEditPanel.setParent(this);
  }

  /** Determine if allowed type str long etc */
  protected boolean typeAllowed(int type)
  {
    return (type >= 2 & type <= 7);
  }

  /** Determine if allowed IO type input or output */
  protected boolean IOtypeAllowed(int type)
  {
    return true;
  }

  /** 
   * Set whether we are editing a single or multiple property series 
   * False for multiple series otherwise true.
   */
  public void setSingleSeries(boolean b)
  {
    singleSeries = b;
    graphSeriesEditPanel.setSingleSeries(b);
  }

  public boolean isSingleSeries()
  {
    return singleSeries;
  }

  public void setNumberOfPlotsEditable(boolean b)
  {
    graphSeriesEditPanel.setNumberOfPlotsEditable(b);
  }

  /** 
   * Increases by one the number of plots for the specified property.
   */
  public void increasePlot(ModelPropertyInterface mp)
  {
    if (series != null)
    {
      int index = usedPropertiesVec.indexOf(mp);
      if (index != -1)
      {
        int newPlotNumber = series.getNewPlotNumber();
        // Builds a new array one longer instead of changing the old one; existing keys keep their
        // positions.
        KeyColor[ ] keyArray = (KeyColor[ ])keysVec.elementAt(index);
        int nplots = keyArray.length + 1;
        KeyColor[ ] keys = new KeyColor[nplots];
        for (int i = 0; i < nplots - 1; i++)
        {
          keys[i] = keyArray[i];
        }

        //add the extra KeyColor
        KeyColor[ ] plotColors = Series.plotColors;
        // Colors cycle by the series plot counter; if plotColors had 8 entries, counter 9 would
        // pick entry 1.
        keys[nplots - 1] = new KeyColor(plotColors[newPlotNumber % plotColors.length]);
        String txt = (mp.getGid() != null) ?
            mp.getGid().toString() : new Integer(mp.getInstId()).toString();
        // The suffix is the new plot count, so going from 2 to 3 plots labels the new key 3.
        keys[nplots - 1].setKey(mp.getName() + " (" + txt + ") " + nplots);

        //Increase the index for new KeyColors
        if (newPlotNumber++ > Series.MAX_NEW_PLOT_NUMBER)
        {
          // The test reads the counter before the increment, so it reaches MAX_NEW_PLOT_NUMBER + 1
          // and drops to 0 on the next call.
          newPlotNumber = 0;
        }
        series.setNewPlotNumber(newPlotNumber);

        keysVec.setElementAt(keys, index);
        updateSeries();
      }
    }
  }

  /** 
   * Reduces the number of plots in the specified property by 1, keeping
   * at least one plot.
   */
  public void reducePlot(ModelPropertyInterface mp)
  {
    if (series != null)
    {
      int index = usedPropertiesVec.indexOf(mp);
      if (index != -1)
      {
        KeyColor[ ] keyArray = (KeyColor[ ])keysVec.elementAt(index);
        // Drops only the last key; earlier keys keep their positions.
        int nplots = keyArray.length - 1;

        //Check data dimensions
        if (nplots > 0)
        {
          KeyColor[ ] keys = new KeyColor[nplots];
          for (int i = 0; i < nplots; i++)
          {
            keys[i] = keyArray[i];
          }

          keysVec.setElementAt(keys, index);
          updateSeries();
        }
      }
    }
  }

  /** Determine the dimension of the given model property */
  private int dimensionOf(ModelPropertyInterface mp)
  {
    return mp.getType() / 10000;
  }

  /** 
   * Determine the number of plots the specified model property will
   * represent.
   */
  private int numberOfPlots(ModelPropertyInterface mp)
  {
    int dim = mp.getType() / 10000;
    if (dim == 2) return 1;
    // Dimension 3 gives one plot per element of the value array, and a null value counts as one
    // plot.
    if (mp.getValue() != null)
    {
      return Array.getLength(mp.getValue());
    } else return 1;
  }

  /** Set the current parameter to operate on */
  private void setCurrentUsedProperty(ModelPropertyInterface mp)
  {
    currentUsedProperty = mp;
  }

  /** Return the current parameter to operate on */
  public ModelPropertyInterface getCurrentUsedProperty()
  {
    return currentUsedProperty;
  }

  /** 
   * Return a KeyColor array for the specified model property, or null if 
   * the specified model property is not in the current series.
   */
  public KeyColor[ ] getKeyColors(ModelPropertyInterface mp)
  {
    KeyColor[ ] keys;
    int i = usedPropertiesVec.indexOf(mp);
    if (i == -1)
    {
      keys = null;
    } else
    {
      keys = (KeyColor[ ])keysVec.elementAt(i);
    }
    return keys;
  }

  /**
   * Return the dimension of the specified model property, or -1 if the 
   * parameter is null.
   */
  public int getSeriesDimension(ModelPropertyInterface mp)
  {
    if (mp != null)
    {
      return (mp.getType() / 10000);
    }
    return -1;
  }

  /** 
   * Return the number of plots for the specified parameter or -1 if the 
   * passed parameter is not part of the current series.
   */
  public int getSeriesPlotNumber(ModelPropertyInterface mp)
  {
    int retval;
    int i = usedPropertiesVec.indexOf(mp);
    if (i == -1)
    {
      retval = -1;
    } else
    {
      KeyColor[ ] kc = (KeyColor[ ])keysVec.elementAt(i);
      retval = kc.length;
    }
    return retval;
  }

  /** 
   * Get the key for the specified model property and plot. This method
   * returns null if the plot or model property could not be found, 
   * or the key does not exist.
   */
  public KeyColor getPlotKey(ModelPropertyInterface mp, int plot)
  {
    KeyColor retval;
    KeyColor[ ] keys = getKeyColors(mp);
    if (keys == null || plot < 0 || plot >= keys.length)
    {
      retval = null;
    } else
    {
      retval = keys[plot];
    }
    return retval;
  }

  /**
   * Set the key for the specified model property and plot. The key is
   * not set if the plot or model property can not be found.
   */
  public void setPlotKey(KeyColor keyColor, ModelPropertyInterface mp,
                         int plot)
  {
    KeyColor[ ] keys = getKeyColors(mp);
    if (keys != null && plot >= 0 && plot < keys.length)
    {
      // getKeyColors returns the array held in keysVec, so this writes straight into the editor's
      // state.
      keys[plot] = keyColor;
    }
    // Fires even when the plot or property was not found.
    updateSeries();
  }

  /** 
   * Add selected series to current series list and remove from available 
   * properties
   */
  public void addSeries(ModelPropertyInterface mp)
  {
    if (mp != null)
    {
      // Properties already used or never offered are ignored, but updateSeries below still fires.
      if (unusedPropertiesVec.contains(mp))
      {
        //Single property series so clear out all used and keys vecs and
        //add all fmp's to available.
        if (isSingleSeries())
        {
          // In single series mode the new property replaces the whole series: every eligible
          // property goes back to unused before mp is taken out again.
          usedPropertiesVec.clear();
          unusedPropertiesVec.clear();
          keysVec.clear();
          for (int i = 0; i < allPropertiesVec.size(); i++)
          {
            unusedPropertiesVec.add( (ModelPropertyInterface)
                                    allPropertiesVec.elementAt(i));
          }
        }
        //Remove from unused and add to current
        unusedPropertiesVec.remove(mp);
        usedPropertiesVec.add(mp);
        int dim = mp.getType() / 10000;
        int nplots;
        if (dim == 2)
        {
          nplots = 1;
        } else if (mp.getValue() != null)
        {
          // Array.getLength throws IllegalArgumentException if a dimension 3 value is not an
          // array.
          nplots = Array.getLength(mp.getValue());
        } else
        {
          if (displayNullDataWarning)
          {
            displayNullPropertyWarning();
          }
          // With no data yet only one key is made; the count is worked out again only when the
          // property is removed and added back.
          nplots = 1;
        }

        int newPlotNumber = series.getNewPlotNumber();
        KeyColor[ ] keys = new KeyColor[nplots];
        for (int i = 0; i < nplots; i++)
        {
          KeyColor[ ] plotColors = Series.plotColors;
          keys[i] = new KeyColor(plotColors[newPlotNumber % plotColors.length]);
          String txt = (mp.getGid() != null) ?
              mp.getGid().toString() : new Integer(mp.getInstId()).toString();
          keys[i].setKey(mp.getName() + " (" + txt + ") " + i);

          //Increase the index for new KeyColors
          if (newPlotNumber++ > Series.MAX_NEW_PLOT_NUMBER)
          {
            newPlotNumber = 0;
          }
          // Saved after every key, so adding a property with n plots moves the series counter on
          // by n colors.
          series.setNewPlotNumber(newPlotNumber);
        }
        keysVec.add(keys);
      }
    }
    updateSeries();
  }

  /** 
   * Display a static warning about the fact that the value has not been set
   * and  will be set to one default plot.
   */
  protected void displayNullPropertyWarning()
  {
    try
    {
      // A dialog error, such as running headless, is swallowed so that adding the property still
      // goes ahead.
      JOptionPane.showMessageDialog(this,
        "The data has not been set for this model property\n" +
        "A single key will be assigned to all plots within this\n" +
        "property.  If this property is removed and re-added after\n" +
        "the data has been set, the number of keys assigned will be\n" +
        "calculated from the available data.\n",
        "Warning",
        JOptionPane.WARNING_MESSAGE);
    }
    catch (Exception e)
    { //Ignore;
    }
  }

  /** Remove selected series from current properties to available series */
  public void removeSeries(ModelPropertyInterface mp)
  {
    if (usedPropertiesVec.contains(mp))
    {
      int i = usedPropertiesVec.indexOf(mp);
      //Remove from current and add to available properties
      usedPropertiesVec.remove(i);
      // Removed at the same index so keysVec stays parallel to usedPropertiesVec.
      keysVec.remove(i);
      //Add back to available properties if it exists in allPropertiesVec
      int index;
      if (allPropertiesVec.contains(mp))
      {
        index = allPropertiesVec.indexOf(mp);
        index = 0;
        for (int j = 0; j < unusedPropertiesVec.size(); j++)
        {
          ModelPropertyInterface prop =
              (ModelPropertyInterface)unusedPropertiesVec.elementAt(j);
          if ( (allPropertiesVec.indexOf(prop)) < index)
          {
            index = j;
          }
        }

        unusedPropertiesVec.insertElementAt(mp, index);
      }
    }
    updateSeries();
  }

  /** Move selected current series up */
  public void moveSeriesUp(ModelPropertyInterface mp)
  {
    int i = usedPropertiesVec.indexOf(mp);
    // Does nothing when mp is already first or not in the series.
    if (i > 0)
    {
      //Remove that series and insert it one position earlier
      usedPropertiesVec.remove(mp);
      usedPropertiesVec.insertElementAt(mp, i - 1);
      //Move this series keys
      KeyColor[ ] keyArray = (KeyColor[ ])keysVec.elementAt(i);
      keysVec.remove(i);
      keysVec.insertElementAt(keyArray, i - 1);
      setCurrentUsedProperty(mp);
      updateSeries();
    }
  }

  /** Move selected current series down */
  public void moveSeriesDown(ModelPropertyInterface mp)
  {
    if (mp != null)
    {
      int i = usedPropertiesVec.indexOf(mp);
      if (i < usedPropertiesVec.size() - 1)
      {
        //Remove that series and insert it one position later
        usedPropertiesVec.remove(mp);
        usedPropertiesVec.insertElementAt(mp, i + 1);
        //Move this series keys
        KeyColor[ ] keyArray = (KeyColor[ ])keysVec.elementAt(i);
        keysVec.remove(i);
        keysVec.insertElementAt(keyArray, i + 1);
        setCurrentUsedProperty(mp);
        updateSeries();
      }
    }
  }

  public void updateSeries()
  {
    //Send property change
    firePropertyChange();
  }

  /**Return the Properties that can be added */
  public ModelPropertyInterface[ ] getAvailableProperties()
  {
    ModelPropertyInterface[ ] retval = new ModelPropertyInterface[
                                       unusedPropertiesVec.size()];

    for (int i = 0; i < retval.length; i++)
    {
      retval[i] = (ModelPropertyInterface)unusedPropertiesVec.elementAt(i);
    }
    return retval;
  }

  /**Return the current properties */
  public ModelPropertyInterface[ ] getCurrentProperties()
  {

    ModelPropertyInterface[ ] retval = new ModelPropertyInterface[
                                       usedPropertiesVec.size()];

    for (int i = 0; i < retval.length; i++)
    {
      retval[i] = (ModelPropertyInterface)usedPropertiesVec.elementAt(i);
    }
    return retval;
  }

  /**
   * Publishes a fresh Series each time instead of changing the one passed to the constructor.
   */
  private void firePropertyChange()
  {
    //Setup new KeyColors and assign to a new series
    Series newSeries = new Series();
    ModelPropertyInterface[ ] mps =
        new ModelPropertyInterface[usedPropertiesVec.size()];

    for (int i = 0; i < mps.length; i++)
    {
      mps[i] = (ModelPropertyInterface)usedPropertiesVec.elementAt(i);
    }

    //Set modelPopertyInterfaces
    newSeries.setSeriesProperties(mps);

    //set KeyColors    
    KeyColor[ ][ ] keys = new KeyColor[keysVec.size()][ ];

    for (int i = 0; i < keys.length; i++)
    {
      KeyColor[ ] keyArray = (KeyColor[ ])keysVec.elementAt(i);
      keys[i] = new KeyColor[keyArray.length];
      for (int j = 0; j < keys[i].length; j++)
      {
        // Builds new KeyColor objects in new arrays, so the published Series shares no arrays with
        // keysVec.
        keys[i][j] = new KeyColor(keyArray[j]);
      }
    }
    newSeries.setKeyColors(keys);

    //Set the values that allows Series to keep track of acceptable colors
    newSeries.setNewPlotNumber(series.getNewPlotNumber());

    // pe must be a PropertyEditorSupport, otherwise the cast on the next line throws
    // ClassCastException.
    pe.setValue(newSeries);

    ( (PropertyEditorSupport) pe).firePropertyChange();
  }
}
