/*
 * Swing panel for choosing report properties by clicking them in a tree. The tree comes from the
 * model structure of the editor's current ReportList. The first structure entry becomes the root,
 * each later entry a branch under it, and properties whose IO type is not 4 become leaves. A click
 * toggles the node, updates a private copy of the selected vector, and hands a fresh ReportList
 * back to the property editor, which fires a change.
 */
package org.seldalio.report;

import java.awt.BorderLayout;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.seldalio.model.access.Structure;
import org.seldalio.model.map.ModelPropertyInterface;

public class ReportListCustomEditor extends JPanel implements TreeSelectionListener {
  private PropertyEditor pe=null;
  private JTree tree;
  Vector selectedProperties=null;
  
  public ReportListCustomEditor(PropertyEditor pe) {
    this.pe=pe;
    // The editor's value must already be a ReportList with its model access set, since the tree is
    // built from that model's structure.
    tree=initialiseTree((ReportList)pe.getValue());

    setLayout(new  BorderLayout());
    add(tree,BorderLayout.CENTER);
  }
  
  protected JTree initialiseTree(ReportList reportList) {
    Structure[] structure=reportList.getModelAccess().getStructure();

    ReportTreeNode root=new ReportTreeNode(structure[0].name);
    ReportTreeNode classRoot=null;
    int leafPosn=0;
    ReportTreeNode[] classRoots=new ReportTreeNode[structure.length];
    classRoots[0]=root;
    // Works on a clone, so toggling does not alter the vector of the ReportList passed in; changes
    // reach the editor only as a new ReportList.
    selectedProperties=(Vector)reportList.getSelectedProperties().clone();
    ReportTreeNode leaf=null;
    ModelPropertyInterface nextFmp=null;
    
    DefaultTreeModel treeModel=new DefaultTreeModel(root);
    for(int i=0;i<structure.length;i++) {
      classRoot=null;
      if(i>0) { // this part of structure is not the root
        // add to root node
        classRoot=new ReportTreeNode(structure[i].name);
        treeModel.insertNodeInto(classRoot,root,treeModel.getChildCount(root));
        classRoots[i]=classRoot; // save node for checking selected nodes
      }
      // Leaf positions restart for each entry; the root entry is handled first, so its leaves come
      // before the branches appended later.
      leafPosn=0;
      for(int j=0;j<structure[i].fmps.length;j++) {
        nextFmp=structure[i].fmps[j];
        if(nextFmp!=null&&nextFmp.getIOType()!=4) {
          // add none-function properties as leaves
          leaf=new ReportTreeNode(nextFmp);
          if(classRoot!=null) treeModel.insertNodeInto(leaf,classRoot,leafPosn++);
          else treeModel.insertNodeInto(leaf,root,leafPosn++);
        }
      }
    }

    // Marks the leaves that are already selected so the renderer draws them as active from the
    // start.
    setNodeSelectionStatus(structure,classRoots);

    // tree model completed
    JTree newTree=new JTree(treeModel); // add the tree
    newTree.putClientProperty("JTree.lineStyle","Angled");
    newTree.setCellRenderer(new ReportTreeCellRenderer());
    newTree.addTreeSelectionListener(this);
    newTree.setShowsRootHandles(true);
    ToolTipManager.sharedInstance().registerComponent(newTree);
    
    return newTree;
  }
  
  /**
   * For each selected property, finds the structure entry whose first property has the same gid
   * and marks the matching leaf under that entry's node; a property whose gid matches no entry
   * stays unmarked.
   */
  private void setNodeSelectionStatus(Structure[] structure,ReportTreeNode[] classRoots) {
    ModelPropertyInterface fmp=null;
    ReportTreeNode workingNode=null;
    Object gid=null;
    for(int i=0;i<selectedProperties.size();i++) {
      fmp=(ModelPropertyInterface)selectedProperties.elementAt(i);
      gid=fmp.getGid();
      for(int j=0;j<structure.length;j++) {
        if(structure[j].fmps[0].getGid().equals(gid)) {
          setNodePropertyStatus(classRoots[j],fmp);
          break;
        }
      }
    }
  }
  
  /**
   * Looks only at direct children and marks the first one whose property matches.
   */
  private void setNodePropertyStatus(ReportTreeNode classRoot,ModelPropertyInterface fmp) {
    int childCount=classRoot.getChildCount();
    ReportTreeNode workingNode=null;
    for(int i=0;i<childCount;i++) {
      workingNode=(ReportTreeNode)classRoot.getChildAt(i);
      if(workingNode.getMapProperty().matches(fmp)) {
        workingNode.setReportingActive(true);
        break;
      }
    }
  }
  
  /**
   * The new ReportList carries no model access, and the editor is assumed to be a
   * PropertyEditorSupport.
   */
  private void firePropertyChange() {
    ReportList newval=new ReportList();
    newval.setSelectedProperties(selectedProperties);
    pe.setValue(newval);
    ((PropertyEditorSupport)pe).firePropertyChange();
  }
  
  /**
   * Treats the new lead selection as a click. Clearing the selection afterwards lets the same node
   * be clicked again to toggle it back; the event that clearing fires has no lead path and is
   * ignored by the null check.
   */
  public void valueChanged(TreeSelectionEvent e) {
    ReportTreeNode node=null;
    TreePath tp=e.getNewLeadSelectionPath();
    if(tp!=null) {
      node=(ReportTreeNode)e.getNewLeadSelectionPath().getLastPathComponent();
      node.setReportingActive(!node.isReportingActive());
      if(node.isReportingActive()) {
        addSelectedProperty(node.getMapProperty());
      } else {
        removeSelectedProperty(node.getMapProperty());
      }
      tree.getSelectionModel().clearSelection();
      firePropertyChange();
    }
  }
  
  private void addSelectedProperty(ModelPropertyInterface fmp) {
    selectedProperties.addElement(fmp);
  }
  /**
   * Removes only the first matching entry.
   */
  private void removeSelectedProperty(ModelPropertyInterface fmp) {
    for(int i=0;i<selectedProperties.size();i++) {
      if(fmp.matches((ModelPropertyInterface)selectedProperties.elementAt(i))) {
        selectedProperties.removeElementAt(i);
        break;
      }
    }
  }
}
