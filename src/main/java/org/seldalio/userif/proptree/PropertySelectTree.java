package org.seldalio.userif.proptree;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.access.Structure;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.PropertyTreeCellRenderer;
import org.seldalio.userif.repository.TypeFlags;

/**
 * A tree of the model's properties for picking one: a node per model object
 * with its properties below it, limited to the types of a TypeFlags mask
 * (arrays of those types included). The PropertyTreeSelectListeners are told
 * of each selection (null when the selection is not a property).
 */
public class PropertySelectTree extends JTree implements TreeSelectionListener, TypeFlags {

    private ModelAccess ma = null;

    // the types shown, as TypeFlags bits; all of them until a filter is set
    private int typeFlags;

    private Vector listeners = new Vector();

    public PropertySelectTree() {
        super(new DefaultTreeModel(new DefaultMutableTreeNode("Available Properties:")));
        for (int i = 0; i < FLAGS.length; i++) {
            typeFlags |= FLAGS[i];
        }
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        putClientProperty("JTree.lineStyle", "Angled");
        setShowsRootHandles(true);
        setCellRenderer(new PropertyTreeCellRenderer());
        addTreeSelectionListener(this);
    }

    /**
     * Adds a listener told of each property selected.
     */
    public void addPropertyTreeSelectListener(PropertyTreeSelectListener l) {
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    /**
     * Limits the properties shown to the types of the mask.
     * @param mask TypeFlags bits of the types to show
     */
    public void setTypeFilter(int mask) {
        typeFlags = mask;
        populateTree();
    }

    /**
     * Sets the model access whose properties are shown.
     */
    public void setModelAccess(ModelAccess ma) {
        this.ma = ma;
        populateTree();
    }

    /**
     * Returns the selected property, or null if the selection is not a property.
     */
    public ModelPropertyInterface getModelProperty() {
        return getProperty(getSelectionPath());
    }

    /**
     * Rebuilds the tree from the model structure: a node for each model object
     * holding a property of the types shown, with those properties below it.
     */
    private void populateTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Available Properties:");
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        if (ma != null) {
            Structure[] structure = ma.getStructure();
            for (int i = 0; i < structure.length; i++) {
                DefaultMutableTreeNode classNode = new DefaultMutableTreeNode(structure[i].name);
                for (int j = 0; j < structure[i].fmps.length; j++) {
                    ModelPropertyInterface fmp = structure[i].fmps[j];
                    // properties of IO type 4 are internal
                    if (fmp != null && fmp.getIOType() != 4 && isCompatible(fmp.getType())) {
                        classNode.add(new DefaultMutableTreeNode(fmp));
                    }
                }
                if (classNode.getChildCount() > 0) {
                    root.add(classNode);
                }
            }
        }
        setModel(treeModel);
        expandRow(1);
    }

    /**
     * Returns true for a property of one of the types shown, of any dimension.
     */
    private boolean isCompatible(int propertyType) {
        int type = propertyType % SIMARRAYMOD;
        // types -1 and 12 are never compatible
        return type != SIMINVALID && type != SIMUNKNOWN && (typeFlags & FLAGS[type]) > 0;
    }

    // The property at the end of the path, or null...
    private ModelPropertyInterface getProperty(TreePath tp) {
        if (tp != null) {
            Object userObject = ((DefaultMutableTreeNode) tp.getLastPathComponent()).getUserObject();
            if (userObject instanceof ModelPropertyInterface) {
                return (ModelPropertyInterface) userObject;
            }
        }
        return null;
    }

    /**
     * Implements TreeSelectionListener: tells the listeners of the property
     * selected.
     */
    public void valueChanged(TreeSelectionEvent e) {
        ModelPropertyInterface mpi = getProperty(e.getNewLeadSelectionPath());
        Vector v;
        synchronized (this) {
            v = (Vector) listeners.clone();
        }
        for (int i = 0; i < v.size(); i++) {
            ((PropertyTreeSelectListener) v.elementAt(i)).handleTreePropertySelect(mpi);
        }
    }
}
