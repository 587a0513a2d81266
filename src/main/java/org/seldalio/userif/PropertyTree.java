/*
 * Builds a Swing tree of model properties from a Structure array, shows it in this panel and
 * tracks which property is selected. initialiseTree builds the model, wires a new JTree to this
 * panel as selection listener and to a mouse listener, then installs it through setCurrentTree,
 * which also reads its selection. Selection changes pass through valueChanged to
 * setSelectedObject, which sets currentMpi. A right-button release calls showPopup, which acts
 * only when the active interface allows editing and a property is selected, and lists the
 * repository's compatible objects.
 */
package org.seldalio.userif;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.seldalio.model.access.Structure;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.repository.ObjectRepository;

/**
 * Displays the model properties as a tree. In edit mode a popup offers the
 * objects compatible with the selected property.
 */
public class PropertyTree extends JPanel implements TreeSelectionListener
{
    private UiManager uiManager = null;

    private JTree tree = null;

    private static final int popUpOffset = 20;

    protected ObjectRepository beanBag;

    protected EditHelper editHelper;

    /**
     * Null when nothing is selected or the selected node is not a property; showPopup does nothing
     * while it is null.
     */
    protected ModelPropertyInterface currentMpi;

    /** Creates the tree */
    public PropertyTree(UiManager uiManager, EditHelper editHelper)
    {
        this.uiManager = uiManager;
        this.editHelper = editHelper;
        setLayout(new java.awt.BorderLayout());
        beanBag = ObjectRepository.getRepository();
        currentMpi = null;
    }

    /** Changes the displayed tree */
    protected void setCurrentTree(JTree newTree)
    {
        // The old tree is removed first so the panel never holds two trees in its centre.
        if(tree != null)
        {
            remove(tree);
        }
        tree = newTree;
        if(newTree != null)
        {
            add(tree, java.awt.BorderLayout.CENTER);
            setBackground(newTree.getBackground());
            // Re-reads the selection so currentMpi belongs to the new tree, not the replaced one.
            setSelectedObject(tree.getSelectionPath());
        }
        repaint();
        // Lays the panel out again after the add or remove above.
        validate();
    }

    /** Returns the current tree */
    protected JTree getCurrentTree()
    {
        return tree;
    }

    /** Initialises the tree from the supplied structure */
    protected JTree initialiseTree(Structure[] structure)
    {
        // Populate the JTree
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(structure[0].name);
        // structure must hold at least one element, since its first name labels the root.
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        DefaultMutableTreeNode classRoot = null;
        DefaultMutableTreeNode leaf = null;
        ModelPropertyInterface nextFmp = null;
        // the first structure's properties go directly under the root
        int leafPosn = 0;
        // The first structure's properties become direct root children; each later structure gets
        // a named child node appended after them. Example: structure[0] with 2 shown properties
        // and structure[1] with 3 gives a root with 2 leaves, then one class node holding 3
        // leaves.
        for(int i = 0; i < structure.length; i++)
        {
            classRoot = null;
            if(i > 0)
            {
                classRoot = new DefaultMutableTreeNode(structure[i].name);
                treeModel.insertNodeInto(classRoot, root, treeModel.getChildCount(root));
            }
            leafPosn = 0;
            for(int j = 0; j < structure[i].fmps.length; j++)
            {
                nextFmp = structure[i].fmps[j];
                // don't show the internal properties
                if(nextFmp != null && nextFmp.getIOType() != 4)
                {
                    leaf = new DefaultMutableTreeNode(nextFmp);
                    if(classRoot != null)
                    {
                        // leafPosn counts only inserted leaves, so skipped null or internal
                        // entries leave no gaps in the indices.
                        treeModel.insertNodeInto(leaf, classRoot, leafPosn++);
                    }
                    else
                    {
                        treeModel.insertNodeInto(leaf, root, leafPosn++);
                    }
                }
            }
        }
        // Create a new JTree using the tree we built
        JTree newTree = new JTree(treeModel);
        newTree.putClientProperty("JTree.lineStyle", "Angled");
        newTree.setCellRenderer(new PropertyTreeCellRenderer());
        // React to tree selections
        newTree.addTreeSelectionListener(this);
        // React to button triggered popups
        newTree.addMouseListener(new PopupEventListener(this));
        newTree.setShowsRootHandles(true);
        // Enable tool tips for the tree.
        ToolTipManager.sharedInstance().registerComponent(newTree);
        setCurrentTree(newTree);
        return newTree;
    }

    private void setSelectedObject(TreePath tp)
    {
        if(tp != null)
        { // something actually selected
            // Class nodes and the root hold plain names, so they fall to the else branch and clear
            // currentMpi.
            DefaultMutableTreeNode activeNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
            if(activeNode.getUserObject() instanceof ModelPropertyInterface)
            {
                currentMpi = (ModelPropertyInterface) activeNode.getUserObject();
            }
            else
            {
                currentMpi = null;
            }
        }
        else
        {
            currentMpi = null;
        }
    }

    /**
     * Required by the TreeSelectionListener interface. Makes the selected
     * property current; if the selection is not a property the current
     * property is set to null.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        setSelectedObject(e.getNewLeadSelectionPath());
    }

    public void setEditHelper(EditHelper editHelper)
    {
        this.editHelper = editHelper;
    }

    // Inner class for popup listener
    private static class PopupEventListener extends MouseAdapter
    {
        private final PropertyTree propertyTree;

        private PopupEventListener(final PropertyTree propertyTree)
        {
            this.propertyTree = propertyTree;
        }

        public void mouseReleased(MouseEvent e)
        {
            // The BUTTON3 check also catches right clicks on platforms that report the popup
            // trigger on press rather than on release.
            if(e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
            {
                propertyTree.showPopup(e.getX(), e.getY());
            }
        }
    }

    // mouse listener method
    private void showPopup(int x, int y)
    {
        if(uiManager.getActiveInterface().isEditEnabled())
        {
            if(tree != null && currentMpi != null)
            {
                JPopupMenu popUp = createPopup();
                if(popUp != null)
                {
                    int parentW = getParent().getWidth();
                    // The menu is shown once at x so its real size is known, then moved if it
                    // overflows. Example: parent width 300, x 250, menu width 120 gives 370 > 300,
                    // so it is shown again at 180.
                    popUp.show(this, x, y);
                    int popUpWidth = popUp.getSize().width;
                    if(popUpWidth + x > parentW)
                    {
                        popUp.show(this, parentW - popUpWidth, y);
                    }
                }
            }
        }
    }

    private JPopupMenu createPopup()
    {
        JPopupMenu popUp = new JPopupMenu("Available Objects");
        JMenuItem[] objMenus = beanBag.getCompatibleObjectMenus(currentMpi);
        // An empty result yields null, so showPopup shows no menu; null entries in a non-empty
        // array are skipped.
        if(objMenus.length > 0)
        {
            for(int i = 0; i < objMenus.length; i++)
            {
                if(objMenus[i] != null)
                {
                    popUp.add(objMenus[i]);
                }
            }
        }
        else
        {
            popUp = null;
        }
        return popUp;
    }
}
