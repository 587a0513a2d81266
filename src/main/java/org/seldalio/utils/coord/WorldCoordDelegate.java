package org.seldalio.utils.coord;

import java.io.Serializable;

/**
 * Delegate class to handle world coordinates.  It especially manages transformations
 * between a world space AKA data space, and screen spaces AKA device space.
 */
public class WorldCoordDelegate implements Serializable {
    
    private double worldOriginX = 0;
    private double worldOriginY = 0;
    
    private double maxWorldX = 0;
    private double maxWorldY = 0;
    
    private double scaleX = 1.0;
    private double scaleY = 1.0;
    
    private int maxScreenY = 0;
    private int maxScreenX = 0;
    
    private boolean plotYUp = false;
    
    private static final int TE = 0;
    private static final int TL = 1;
    
    
    /**
     * Constructor
     */
    public WorldCoordDelegate() {
    }
    
    /**
     * Constructor
     */
    public WorldCoordDelegate(double worldOriginX, double worldOriginY,
    double scaleX, double scaleY, boolean plotYUp, int maxScreenY, int maxScreenX){
        this.worldOriginX = worldOriginX;
        this.worldOriginY = worldOriginY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.plotYUp = plotYUp;
        this.maxScreenY = maxScreenY;
        this.maxScreenX = maxScreenX;
        
        setMaxWorldX();
        setMaxWorldY();
    }
    
    /**
     * Simplest Constructor.
     */
    public WorldCoordDelegate(double worldOriginX, double worldOriginY, double scaleX, double scaleY){
        this(worldOriginX, worldOriginY, scaleX, scaleY, false, 0, 0);
    }
    
    /**
     * Copy Constructor.
     */
    public WorldCoordDelegate(WorldCoordDelegate wcd) {
        this(wcd.worldOriginX, wcd.worldOriginY, wcd.scaleX, wcd.scaleY, wcd.plotYUp,
                wcd.maxScreenY, wcd.maxScreenX);
    }
    
    private void setMaxWorldX(){
        maxWorldX = worldOriginX + (maxScreenX / scaleX);
    }
    
    private void setMaxWorldY(){
        maxWorldY = worldOriginY + (maxScreenY / scaleY);
    }
    
    /**
     * Sets the minimum x value in world coordinates
     */
    public void setWorldOriginX(double worldOriginX) {
        this.worldOriginX = worldOriginX;
        setMaxWorldX();
    }
    
    /**
     * Returns the minimum x-value in world coordinates
     */
    public double getWorldOriginX() {
        return worldOriginX;
    }
    
    /**
     * Sets the minimum y-value in world coordinates
     */
    public void setWorldOriginY(double worldOriginY) {
        this.worldOriginY = worldOriginY;
        setMaxWorldY();
    }
    
    /**
     * Returns the minimum y-value in world coordinates
     */
    public double getWorldOriginY() {
        return worldOriginY;
    }
    
    /**
     * Sets the scale parameter defining how many screen x-pixels equal 1 x-world unit
     */
    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
        setMaxWorldX();
    }
    
    /**
     * Returns the scale parameter defining how many screen x-pixels equal 1 x-world unit
     */
    public double getScaleX() {
        return scaleX;
    }
    
    /**
     * Sets the scale parameter defining how many screen y-pixels equal 1 y-world unit
     */
    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
        setMaxWorldY();
    }
    
    /**
     * Returns the scale parameter defining how many screen y-pixels equal 1 y-world unit
     */
    public double getScaleY() {
        return scaleY;
    }
    
    /**
     * If true, world y-values increase upward, measured from the bottom of the screen
     */
    public void setPlotYUp(boolean b){
        this.plotYUp = b;
    }
    
    /**
     * Returns true if world y-values increase upward, measured from the bottom of the screen
     */
    public boolean isPlotYUp(){
        return plotYUp;
    }
    
    /**
     * Sets the maximum y-pixel northing
     */
    public void setMaxScreenY(int maxy){
        this.maxScreenY = maxy;
        setMaxWorldY();
    }
    
    /**
     * Gets the maximum y-pixel northing
     */
    public int getMaxScreenY(){
        return maxScreenY;
    }
    
    /**
     * Sets the maximum x-pixel easting
     */
    public void setMaxScreenX(int maxX){
        this.maxScreenX = maxX;
        setMaxWorldX();
    }
    
    /**
     * Gets the maximum x-pixel easting
     */
    public int getMaxScreenX(){
        return this.maxScreenX;
    }
    
    /**
     * Transforms the x-value in world coordinates to the x-pixel easting position.
     */
    public int worldX2screen(double wx){
        return (int) ((wx - worldOriginX) * scaleX);
    }
    
    /**
     * Transforms the y-value in world coordinates to the y-pixel northing position.
     */
    public int worldY2screen(double wy){
        return plotYUp ? (int) (maxScreenY - (wy - worldOriginY) * scaleY) :
            (int) ((wy - worldOriginY) * scaleY);
    }
    
    /**
     * Transforms the x-pixel easting position to the x-value in world coordinates
     */
    public double screenX2world(int sx){
        return (sx / scaleX) + worldOriginX;
    }
    
    /**
     * Transforms the y-pixel northing position to the y-value in world coordinates
     */
    public double screenY2world(int sy){
        return plotYUp ? ((maxScreenY - sy)/scaleY) + worldOriginY :
            (sy / scaleY) + worldOriginY;
    }
    
    /**
     * Returns the length of the screen drawing area diagonal in pixels, truncated to an int
     */
    public int getScreenDiagonal(){
        return (int) Math.sqrt((maxScreenX * maxScreenX) +
                (maxScreenY * maxScreenY));
    }
    
    /**
     * Utility function for clipping world coord positions to the delegate's maximum possible values.
     */
    private boolean CLIPt(double denom, double num, double[] T){
        double t = num / denom;
        
        if(denom > 0){
            if(t > T[TL]){
                return false;
            }
            if(t > T[TE]){
                T[TE] = t;
            }
        } else if(denom < 0){
            if(t < T[TE]){
                return false;
            }
            if(t < T[TL]){
                T[TL] = t;
            }
        } else if(num > 0){
            return false;
        }
        
        return true;
    }
    
    /**
     * If the input world coordinate positions define a line that is within the maximum
     * drawable area, returns the screen coordinates (x0, y0, x1, y1).  If the input
     * world coordinates contain any values that exceed those defined as maximum or
     * minimum for the delegate's world space, the points are clipped at those values.
     *
     * If the line lies entirely outside the delegate's drawing extents, returns null.
     */
    public int[] getClippedLine(double x0, double y0, double x1, double y1){
        double[] T = new double[]{0, 1};
        double dx = x1 - x0;
        double dy = y1 - y0;
        boolean visible = false;
        
        if(dx == 0 && dy == 0){
            visible = true;
        } else if((x0 >= worldOriginX && x0 <= maxWorldX) &&
                (y0 >= worldOriginY && y0 <= maxWorldY) &&
                (x1 >= worldOriginX && x1 <= maxWorldX) &&
                (y1 >= worldOriginY && y1 <= maxWorldY)
                ) {
            visible = true;
        } else {
            if(CLIPt(dx, worldOriginX - x0, T) &&
                    CLIPt(-dx, x0 - maxWorldX, T) &&
                    CLIPt(dy, worldOriginY - y0, T) &&
                    CLIPt(-dy, y0 - maxWorldY, T)){
                visible = true;
                if(T[TL] < 1) {
                    x1 = x0 + T[TL] * dx;
                    y1 = y0 + T[TL] * dy;
                }
                if(T[TE] > 0){
                    x0 = x0 + T[TE] * dx;
                    y0 = y0 + T[TE] * dy;
                }
            } // else not visible.
        }
                
        if(visible){
            int[] ret = new int[] {
                worldX2screen(x0), worldY2screen(y0),
                worldX2screen(x1), worldY2screen(y1)
            };
            return ret;
        }
        
        return null;
    }

}
