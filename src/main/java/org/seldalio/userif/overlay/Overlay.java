/*
 * Lets Seldalio beans be placed over components already in a drawing panel. At design time the
 * overlay paints its own content: an optional opaque fill, the edit helper's grid, its children
 * and the edit helper's decorations. At run time it paints nothing itself; instead its trigger
 * state moves its children into the drawing panel (moveToParent) or takes them out again
 * (getFromParent). retainedComponents holds the children while they are away, and getComponents
 * returns that array so callers still see them. setModelAccess passes the model to the children
 * and restores or looks up the trigger condition, and setDrawingPanel must be called before any
 * child can be moved.
 */
package org.seldalio.userif.overlay;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.Beans;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.BeanPropertyHelper;
import org.seldalio.beans.support.BeanReadHelper;
import org.seldalio.beans.support.ComponentContainer;
import org.seldalio.beans.support.JSExternalizableBean;
import org.seldalio.beans.support.LinkedComponentParent;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.ShowError;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.model.access.IfAccess;
import org.seldalio.model.access.LocalModelAccess;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.report.ReportList;
import org.seldalio.system.ErrorHandler;
import org.seldalio.trigger.TriggerCondition;
import org.seldalio.trigger.Triggerable;
import org.seldalio.userif.EditClient;
import org.seldalio.userif.EditHelperInterface;
import org.seldalio.userif.PanelSaveState;

/**
 * This class allows Seldalio objects to appear above other, already placed components.<br>
 * <br>
 * After the Overlay itself is placed, other Seldalio  
 * components can be placed on top of it. These components may now or later be kludged 
 * into the position occupied by this overlay. This overlay optionally shows itself in opaque mode.<br>
 * <br>
 * Overlays don't have their own property dialog, and the properties that 
 * are shown are those essential for use of the edit helper.
 *
 */
public class Overlay extends Container 
	implements EditClient, IfAccess, ShowError, 
	JSExternalizableBean, Triggerable, OverlayInterface, LinkedComponentParent, 
	ComponentContainer {
    
    /**
     * Read and written through setVersion and getVersion; starts at 1.
     */
    private int version = 1; 
    
    private boolean opaque = false;
    /**
     * width and height are copied from each setBounds call and used by both paint methods to size
     * the opaque fill.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Held from setSavedTriggers until setModelAccess supplies a model to restore them against,
     * then cleared.
     */
    private BeanPropertyHelper[] savedTriggerConditions;
    /**
     * Created lazily by addOpaqueComponent and lives in the drawing panel, not in this container.
     */
    private OpaqueComponent opComponent = null;

    /**
     * A null title reads back as "Untitled".
     */
    public String getTitle() { return title == null ? "Untitled" : title; }
    public void setTitle(String title) { this.title = title;}

    protected String title = null;

    /**
     * Passes visibility to every entry of getComponents, which is the retained array while the
     * children sit in the drawing panel; the stored flag decides whether paint draws the children.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        this.visible = visible;
        Component[] cs = getComponents();
        for (int i=0; i < cs.length; i++)
            cs[i].setVisible(visible);
    }

    // we store this state so we can pass it on
    protected boolean visible = false;

    private EditHelperInterface editHelper = null; 
    private Container drawingPanel = null;
    private ModelAccess lma = null;
    public ModelAccess modt = null;
    private Dimension overlaySize = null;
    private boolean inEditMode = false;
    /**
     * True only between moveToParent and getFromParent or restoreToOverlay, while the children are
     * in the drawing panel.
     */
    boolean inParent = false;
    /** Name of the property controlling this overlay's trigger */
    String  triggerPropertyName = null;
    private TriggerCondition triggerCondition = null;
    boolean triggerState = false;
    // a reference should remain to the components we remove from ourselves when we are in a parent
    Component[] retainedComponents = null;

    public Overlay(){
    }

    /**
     * A null layout lets children keep the absolute bounds they were placed with; only this
     * constructor creates its own LocalModelAccess.
     */
    public Overlay(int width, int height) {
        setLayout(null);
        setSize(width, height); 
        setVisible(true);
        lma = new LocalModelAccess();
        setEditMode(true);
    }

    /**
     * The opaque component is given the same rectangle, so it stays over the area this overlay
     * covers.
     */
    public void setBounds(int x, int y, int w, int h)
    {
        super.setBounds(x, y, w, h);
        width = w;
        height = h;
        if (opComponent != null)
            opComponent.setBounds(x, y, w, h);
    }

    /**
     * Turning opacity off removes the backing component at once; turning it on adds one now only
     * if the children are already in the parent, otherwise moveToParent adds it later.
     */
    public void setOpaque(boolean b) 
    {
        opaque = b;
        if (!opaque)
            removeOpaqueComponent();
        else
            if (inParent)
                addOpaqueComponent();
        repaint();	
    }

    public boolean isOpaque()
    {
        return opaque;
    }

    public void setEditMode(boolean inEditMode){
        this.inEditMode = inEditMode;
    }

    public boolean getEditMode(){
        return this.inEditMode;
    }

    public void setDrawingPanel(Container drawingPanel)
    {
        this.drawingPanel = drawingPanel;
    }

    /**
     * The helper is told to edit this overlay; passing null clears the field without
     * deregistering.
     */
    public void setEditHelper(EditHelperInterface editHelper){
        this.editHelper = editHelper;
        if (this.editHelper != null) 
            this.editHelper.setEditClient(this);
    }

    public void setWasEdited(boolean val){
    }

    /**
     * The edit flag is ignored on set and always reads as true.
     */
    public boolean isWasEdited(){return true;};

    public void addBean(BeanInterface bean)
    {
    }

    public void showHelp(String label){ }
    public void clearHelp(){ };

    public Component getCurrentObject(){
        return null;
    }

    public Component addIfObject(String ifserver,ModelPropertyInterface mp){
        // Overlays can't have their own if objects
        return null;
    }
    
    public void setAnnotation(Object annotation){}
    public Object getAnnotation(){return null;}
    
    public Color getSelectColor(){return null;}
    public void setSelectColor(Color selectColor){}

    public boolean isSaveMessages() {return false;}
    public void setSaveMessages(boolean saveMessages) {}

    public boolean isClearMessages() {return false;}
    public void setClearMessages(boolean clearMessages) {}

    public boolean isPrintMessages() {return false;}
    public void setPrintMessages(boolean printMessages) {}

    public boolean isEditMessages() {return false;} 
    public void setEditMessages(boolean editMessages) {}

    public String getMessagePrintTitle() {return "YES";}
    public void setMessagePrintTitle(String printTitle) {}

    /**
     * A new PanelSaveState is built on every call, and setSaveState discards what it is given.
     */
    public PanelSaveState getSaveState() {return new PanelSaveState(this); }
    public void setSaveState(PanelSaveState saveState) {}

    public ReportList getReportList() {return null;}
    
    /** returns 1 - overlays don't have change listeners */
    public int getReportPeriod(){ return 1;}

    /**
     * While the children are in the parent this returns the retained array, not the actual AWT
     * children.
     */
    public Component[] getOverlayComponents() {return getComponents();}
    public void setUserHelp(String help) {}
    public String getUserHelp() {return null;}
    public void setEditHelp(String help) {}
    public String getEditHelp() {return null;}

    /**
     * Stays -1 until setLocalId is called.
     */
    protected int localId = -1;
    public void setLocalId(int lid){localId = lid;}
    public int getLocalId(){return localId;}

    public void setGlobalId(int id){}

    /** returns -1 - overlays are not expected to have model properties */
    public int getGlobalId(){ return -1; }

    protected ModelAccessInterface ma = null;
    /**
     * Every BeanInterface child gets the same model access. Saved trigger conditions take priority
     * and are used only once; after that, or when there are none, a stored trigger property name
     * is looked up through the model's trigger manager, so ma must be non-null whenever a name is
     * set.
     */
    public void setModelAccess(ModelAccessInterface ma){
        this.ma = ma;
        Component[] components = getComponents();
        for (int i=0; i<components.length; i++) {
            if (components[i] instanceof BeanInterface)
                ((BeanInterface)components[i]).setModelAccess(ma);
        }
        if (this.savedTriggerConditions != null) {
            BeanReadHelper.getReadHelper().restoreTriggerConditions(this, savedTriggerConditions, ma);
            savedTriggerConditions = null;
        }
        else if (triggerPropertyName != null)
            setTriggerCondition(ma.getTriggerManager().getTriggerCondition(triggerPropertyName));
    }

    public ModelAccessInterface getModelAccess()
    { return ma; }


    public void initialiseBeanObjects()
    {
    }

    public void setResizable(boolean b) { }
    public boolean isResizable() { return false; }

    /**
     * Hides and drops the opaque component, hides the overlay and its children, then finalizes and
     * removes each bean child before detaching from the edit helper and the trigger condition.
     */
    public void finalizeSeldalio()
    {
        if (opComponent != null) {
            opComponent.setVisible(false);
            opComponent = null;
        }
        setVisible(false);
        Component[] components = getComponents();
        for (int i=0; i<components.length; i++) {
            if (components[i] instanceof BeanInterface)
                ((BeanInterface)components[i]).finalizeSeldalio();
            remove(components[i]);
        }
        if (editHelper != null) editHelper.deregisterEditClient(this);
        if (triggerCondition != null) triggerCondition.removeTriggerListener(this);
    }

    /**
     * Any children still held in the drawing panel are first added back so they paint inside the
     * overlay. The order is fill, grid, children, then the edit helper's marks on top; at run time
     * nothing is drawn here.
     */
    public void paint(Graphics g)
    {
        if (Beans.isDesignTime()) {
            if (this.retainedComponents != null)
                restoreToOverlay();
            if (opaque) {
                g.setColor(getBackground());
                g.fillRect(0, 0, width, height);
            }
            if (editHelper != null)
                editHelper.drawGrid(g);
            if (visible)
                super.paint(g);
            if (editHelper != null)
                editHelper.paint(g);
        }
    }

    public void setTriggerPropertyName(String triggerPropertyName) { this.triggerPropertyName = triggerPropertyName; }
    
    public String getTriggerPropertyName() { return triggerPropertyName; }

    /**
     * Reports any exceptions to the containing component,
     * or to the ErrorHandler
     */
    public void showError(String errorStr) {
        // Errors pass up to the nearest parent that can show them and fall back to the
        // ErrorHandler when there is none.
        Component c = getParent();
        if (c != null && (c instanceof ShowError)) {
            ((ShowError)c).showError(errorStr);
        }
        else {
            ErrorHandler.reportMessage(errorStr);
        }
    }

    /**
     Replaces the trigger condition, moving the listener to the new one
     and applying its current state
     */
    public void setTriggerCondition(TriggerCondition tc) { 
        // The old condition loses this listener first so it stops sending state changes.
        if (triggerCondition != null)
            triggerCondition.removeTriggerListener(this);
        triggerCondition = tc; 
        if (triggerCondition != null) {
            // The name is kept in step with the condition so a later setModelAccess can look it up
            // again.
            triggerPropertyName = tc.getName();
            triggerCondition.addTriggerListener(this);
            setTriggerState(triggerCondition.getTriggerState());
        }
        else {
            triggerPropertyName = null; 
            setTriggerState(false);
        }
    }
    
    public TriggerCondition getTriggerCondition() { return this.triggerCondition; }
    
    /**
     * Index 0 puts the backing component in front of everything in the drawing panel. In
     * moveToParent the children are added afterwards at index 0, which pushes it behind them.
     */
    private void addOpaqueComponent()
    {
        if (opComponent == null)
            opComponent = new OpaqueComponent(this, this);
        opComponent.setBounds(getBounds());
        // it goes on top of the drawing panel's other components, but below our own components if they are already there
        int index = (inParent && retainedComponents != null && retainedComponents.length > 0)
                ? drawingPanel.getComponentZOrder(retainedComponents[retainedComponents.length - 1]) + 1 : 0;
        drawingPanel.add(opComponent, index);
    }
    
    /**
     * Without a parent the component is kept for reuse and not discarded.
     */
    private void removeOpaqueComponent() {
        if ((opComponent != null) &&
            (opComponent.getParent() != null)) {
            opComponent.getParent().remove(opComponent);
            opComponent = null;
        }
    }
    
    /**
     * Adding a component to this container takes it out of the drawing panel, so the children
     * return here and the overlay is no longer in the parent.
     */
    private void restoreToOverlay() {
        for (int i=0; i<retainedComponents.length; i++)
            add(retainedComponents[i]);
        inParent = false;
        retainedComponents = null;
    }
    
    /**
     * Only at run time and only once per entry; the child array is captured a single time, since
     * adding a child to the drawing panel removes it from this container.
     */
    public void moveToParent() {
        if (!Beans.isDesignTime()) {
            if (!inParent && drawingPanel != null) {
                if (opaque)
                    addOpaqueComponent();
                if (retainedComponents == null) {
                    retainedComponents = getComponents();
                }
                // Working from the last child to the first and inserting each at index 0 keeps the
                // original order: child 0 ends up frontmost at z-order 0.
                for (int i=retainedComponents.length - 1; i>=0; i--) {
                    drawingPanel.add(retainedComponents[i], 0);
                    retainedComponents[i].setVisible(true);
                }
                inParent = true;
                drawingPanel.repaint(10);
            }
        }
    }

    /**
     * The children are removed from the drawing panel and hidden but stay in retainedComponents,
     * and are not added back here; the next moveToParent reuses the same array.
     */
    public void getFromParent() {
        if (inParent) {
            removeOpaqueComponent();
            if (retainedComponents != null) {
                for (int i=0; i<retainedComponents.length; i++) {
                    drawingPanel.remove(retainedComponents[i]);
                    retainedComponents[i].setVisible(false);
                }
            }
            inParent = false;
            drawingPanel.repaint(10);
        }
    }

    /**
     Make it show or hide the contents
     */
    public void setTriggerState(boolean triggerState) {
        // At design time a trigger change only causes a repaint; at run time it moves the children
        // in or out of the drawing panel.
        this.triggerState = triggerState;
        if (Beans.isDesignTime())
            repaint();
        else {
            if (triggerState)
                moveToParent();
            else
                getFromParent();
        }
    }

    public boolean getTriggerState() { return triggerState; }
    
    public BeanInterface addLinkedComponent(String className, ModelPropertyInterface mpi)
    {
        // Without an edit helper no linked component can be created, so null is returned.
        if (editHelper == null)
            return null;
        return editHelper.addNamedIfObject(className, mpi);
    }

    public BeanInterface addLinkedComponent(BeanInterface bean, 
                                            ModelPropertyInterface mpi)
    {
        // addBean does nothing here, so the bean only receives its model property and is returned
        // as it was given.
        if (mpi != null && bean instanceof SimpleBeanInterface)
            ((SimpleBeanInterface)bean).setModelProperty(mpi);
        addBean(bean);
        return bean;
    }

    /**
     * While the children are in the drawing panel this array stands in for the real children, so
     * painting, saving and model access still reach them.
     */
    public Component[] getComponents() 
    { return retainedComponents != null ? retainedComponents : super.getComponents(); }
    
    public String[] getFmpSaveNames() { return null; }

    public String[] getNormalSaveNames() {
        // Opacity, background and title are the only normal properties saved; the trigger
        // condition is saved separately.
        return new String[]{"opaque", "background", "title"};
    }

    public String[] getTriggerSaveNames()
    {
        return new String[]{"triggerCondition"};
    }
    
    public void setVersion(int version) { this.version = version; }
    
    public int getVersion() { return version; }
    
    public void setCustomData(Object[] o){}
    public Object[] getCustomData(){return null;}

    public void setSavedModelProperties(BeanPropertyHelper[] savedModelProperties) { }
    
    public BeanPropertyHelper[] getSavedModelProperties() 
    { return null; }
    
    public void setSavedTriggers(BeanPropertyHelper[] savedTriggerConditions) { 
        this.savedTriggerConditions = savedTriggerConditions;
    }
    
    /** 
    * Override to give us a chance to communicate our real size to our layout manager, 
    * otherwise we end up at zero dimensions and can't paint
    * this affects beans even when we're not in design time
    */
    public java.awt.Dimension getPreferredSize() { 
        // Uses the furthest right and bottom edges of the children. For children at (10,5,20,30)
        // and (40,0,10,10) the result is 50 by 35; with no children it is 0 by 0.
        int xmax = Integer.MIN_VALUE;
        int ymax = Integer.MIN_VALUE;
        Component[] components = getComponents();
        if (components.length > 0) {
            Rectangle r = null;
            for (int i=0; i<components.length; i++)
                {
                r = components[i].getBounds();
                int cxmax = r.x + r.width;
                int cymax = r.y + r.height;
                if (cxmax > xmax) xmax = cxmax;
                if (cymax > ymax) ymax = cymax;
            }
        }
        else {
            xmax = 0;
            ymax = 0;
        }
        return new Dimension(xmax, ymax);
    }

    /**
    * Paints the overlay's background over its area in the drawing panel,
    * without introducing an extra level of containment
    */
    static class OpaqueComponent extends Component {
        /**
         * The constructor takes its size from the second argument but paints with the owner's
         * background and recorded width and height; addOpaqueComponent passes this overlay for
         * both.
         */
        private final Overlay owner;
        public OpaqueComponent(Overlay owner, Overlay overlay) {
            this.owner = owner;
            setSize(overlay.getSize());
        }

        public void paint(Graphics g) {
            super.paint(g);
            g.setColor(owner.getBackground());
            g.fillRect(0, 0, owner.width, owner.height);
        }
    }
}
