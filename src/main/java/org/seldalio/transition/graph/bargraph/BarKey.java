package org.seldalio.transition.graph.bargraph;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.seldalio.transition.graph.PlotKeyInterface;

/**
 * This class is to be used as a key to the colours and types of bar (for BarGraph).
 * Each bar key is bound to the graphical bar drawn. 
 * At the moment The type is not used (i.e. it is assumed to be 0). 
 *
 * @see BarGraph#setBarKeys(BarKey[] color)
 */
public class BarKey implements Serializable, PlotKeyInterface {
    /** The serial version unique identifier (stored along with each
     * class). */
    static final long serialVersionUID = -3402833934930252500L;
    
    /**
     * Set the bar to be solid.
     */
    public static final int SOLID = 0;
    /**
     * The color reference for the bar.
     */
    private transient Color barColor;
    
    /**
     * The RGB value of the bar color, serialised in place of the color.
     */
    private int barRGB;
    
    /**
     * The title of the bar.
     */
    private String barTitle = "";
    /**
     * The type of the bar.
     */
    private int barType = SOLID;
    
    /**
     * Create a new bar key.
     */
    public BarKey(){
    	
    }
    
    /** 
     * Create a new BarKey with the same properties as the given key.
     * 
     */
    public BarKey(BarKey key){
    	this(key.barTitle, key.barColor, key.barType);
    }
    
    /**
     * Create a new BarKey with the given title, color and type.
     * 
     * @param title the title of the key.
     * @param color the color of the bar.
     * @param type the type of the bar.
     */
    public BarKey(String title, Color color, int type){
        barTitle = title;
        barColor = color;
        barType = type; 
        barRGB = color.getRGB();
    }
    
    /**
     * Set the color fill to use with the bar.
     * 
     * @param color the color fill to use.
     */
    public void setColor(Color color){
        barColor = color;
        barRGB = color.getRGB();
    }
    
    
    /**
     * Get the color fill for the bar.
     * 
     * @return the color fill of the bar.
     */
    public Color getColor(){
        return barColor;
    }
    
    /**
     * Set the plot type of the bar to be used.
     *
     * @param type the plot type to use.
     */
    public void setPlotType(int type){
        barType = type;  
    }

    /**
     * Get the plot type used for this bar.
     * 
     * @return the plot type used.
     */
    public int getPlotType(){
        return barType;
    }
    
    /**
     * Set the title of the key.
     * 
     * @param title the title of the key.
     */
    public void setKey(String title){
        barTitle = title;
    }
    
    /**
     * Get the current title for the key.
     * 
     * @return the current title of the key.
     */
    public String getKey(){
        return barTitle;
    }
    
  
    /**
     * Write the object to the passed output stream.
     * 
     * The color is written as its RGB value.
     */
    private void writeObject(ObjectOutputStream stream) 
    			throws IOException{
        stream.defaultWriteObject();
	}
    
    /**
     * Read a serialised object from the given stream.
     * The Color field is transient, so it is rebuilt from
     * the stored RGB value.
     */
    private void readObject(ObjectInputStream stream) throws IOException, 
    													ClassNotFoundException{
    	stream.defaultReadObject();
    	barColor = new Color(barRGB);
    }
}
