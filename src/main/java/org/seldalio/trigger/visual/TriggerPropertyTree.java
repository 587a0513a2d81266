package org.seldalio.trigger.visual;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.access.Structure;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.userif.repository.TypeFlags;

/**
* This class provides a simple tree model for selecting model properties
* and value tags.
*/
public class TriggerPropertyTree extends JTree implements javax.swing.event.TreeSelectionListener, TypeFlags {

	///////////////////////////////////////
	// ATTRIBUTES.
	///////////////////////////////////////

	private ModelAccess ma;

	private Vector tagVals;

	// Delimiter between each part of this tag.
	public static final String DELIMITER = "$";

	// Prompt for an unassigned value
	public static final String UNASSIGNED = "Not Assigned";

	private int typeFlags;

	public ModelPropertyInterface selectedProperty;

	///////////////////////////////////////
	// METHODS.
	///////////////////////////////////////

	/** Default Constructor
	*/
	public TriggerPropertyTree() {
		super();
		tagVals = new Vector();
	}

	/** Creates a new model tree based on the refed modelaccess.
	 *  All class trigger tags and value tags are displayed as a node,
	 *  indented.  Class nodes are not selectable.
	 */
	public void populateTree(int typeFlags) {

		this.typeFlags = typeFlags;
		createTags();
		selectedProperty = null;

		String[] tags = (String[])tagVals.toArray( new String[0] );
		// Add the root node to the model tree.
		DefaultMutableTreeNode root = new PropTreeNode(this, "Available Properties:", false);

		// The root node will be the one seen by the viewing tree.
		DefaultTreeModel treeModel = new DefaultTreeModel(root);

		int nodePosn = 0;
		int leafPosn = 0;
		TreeNode[] selectedPath = null;
		PropTreeNode classRoot = new PropTreeNode(this,false);

		for (int i = 0; i < tags.length; i++)
		{
			String tagName = extractName(tags[i]);

			if (isValueTag(tagName))
			{
				PropTreeNode leaf = new PropTreeNode(this,tags[i], true);
				treeModel.insertNodeInto(leaf, classRoot, leafPosn++);
			}
			else
			{
				classRoot = new PropTreeNode(this,tagName, false);
				treeModel.insertNodeInto(classRoot, root, nodePosn++);
				leafPosn = 0;
			}
		}
		setModel(treeModel);
		expandRow(1);
		putClientProperty("JTree.lineStyle", "Angled");
		setCellRenderer(new MyTreeCellRenderer(this));
	}

	/**
	* Sets the model access reference to the ModelAccess containing
	* the actual model information.
	*/
	public void setModelAccess(ModelAccessInterface ma) {
		if (ma instanceof ModelAccess) {
			this.ma = (ModelAccess)ma;
		}
	}


	/**
	* Returns true if this tag corresponds to an actual model property,
	* rather this is an object name, class name or an object instance.
	*/
	public boolean isValueTag(String tagName) {
		if (ma != null)
			return ma.getProperty(tagName) != null;
		return false;
	}


	/**
	* This populates the vector of tag values which can be put in the tree.
	* Each structure name is added, followed by its compatible properties.
	*/
	private void createTags() {
		if (ma != null) {
			Structure[] modelStruct = ma.getStructure();
			tagVals.removeAllElements();
			for (int i = 0; i < modelStruct.length; i++) {
				tagVals.addElement(modelStruct[i].name + DELIMITER);
				for (int j = 0; j < modelStruct[i].fmps.length; j++) {
					int fmpType = ma.getProperty(modelStruct[i].fmps[j].getClassId(),
												 modelStruct[i].fmps[j].getInstId(),
												 modelStruct[i].fmps[j].getPropertyId()).getType();
					int fmpIOType = modelStruct[i].fmps[j].getIOType();
					// properties of IO type 4 are skipped
					if ((fmpIOType != 4) && isCompatible(fmpType)) {
						tagVals.addElement( ma.getTriggerManager().createFmpTag(modelStruct[i].fmps[j]) );
					}
				}
			}
		}
	}

	/**
	 *  The most basic form of type compatibility.
	 *  The inheriting class must make sure further compatibility checks are performed.
	 */
	private boolean isTypeCompatible(int type) {
		boolean retval = false;

		// types -1 and 12 are never compatible
		if ( type != -1 &&
			 type != 12 )
			retval = (typeFlags & FLAGS[type]) > 0;

		return retval;
	}

	/* Returns true for compatible properties.
	 */
	public boolean isCompatible(int propertyType)
	{
		int dimensions = propertyType / 10000;
		propertyType = propertyType % 10000;

		return ( isTypeCompatible(propertyType) &&
					dimensions == 0 );
	}

	public static String extractName(String tag)
	{
		// find the delimiter.
		int delimPos = tag.indexOf( DELIMITER );

		if (delimPos == -1)
		{
			return tag;
		}
		else
		{
			return tag.substring(0, delimPos);
		}
	}

	  /**
	  * Implements javax.swing.event.TreeSelectionListener
	  * When the selection in the tree changes this method is called.
	  */
	public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
		TreePath tp = e.getNewLeadSelectionPath();

		handleSelection(tp);
	}

	protected void handleSelection(TreePath tp) {
		if (tp != null) {
			PropTreeNode activeNode = (PropTreeNode)tp.getLastPathComponent();

			if (activeNode.isSelectable())
			{
				String currentSeln = (String)activeNode.getUserObject();

				selectedProperty = getProperty(currentSeln);

				this.propertySelected(selectedProperty, typeFlags);
			}
		}
	}

	public ModelPropertyInterface getModelProperty() {
		TreePath tp = getSelectionPath();
		if (tp != null) {
			PropTreeNode activeNode = (PropTreeNode)tp.getLastPathComponent();

			if (activeNode.isSelectable())
			{
				String currentSeln = (String)activeNode.getUserObject();
				return getProperty(currentSeln);
			}
		}
		return null;
	}

	/** Called when a model property is selected
	*/
	public void propertySelected(ModelPropertyInterface mp, int type)
	{
		// subclass should override.
	}

	private ModelPropertyInterface getProperty(String s)
	{
		// get the class, instance and property ids.

		// discard the class name.
		int nextDelim;
		s.substring(0, (nextDelim = s.indexOf(DELIMITER)) );

		// extract class id, instid and propid.
		int classId =
			Integer.parseInt( s.substring(nextDelim + DELIMITER.length(), (nextDelim = s.indexOf(DELIMITER, nextDelim+1)) ) );

		int instId =
			Integer.parseInt( s.substring(nextDelim + DELIMITER.length(), (nextDelim = s.indexOf(DELIMITER, nextDelim+1)) ) );

		int propId =
			Integer.parseInt( s.substring(nextDelim + DELIMITER.length(), (nextDelim = s.indexOf(DELIMITER, nextDelim+1)) ) );

		// get the property

		return ma.getProperty(classId, instId, propId);
	}
	///////////////////////////////////////
	// STATIC CLASSES
	///////////////////////////////////////
	private static class PropTreeNode extends DefaultMutableTreeNode
	{
		private boolean isSelectable;
		private final TriggerPropertyTree tree;

		PropTreeNode(TriggerPropertyTree tree, Object o, boolean selectable)
		{
			super(o);

			this.tree = tree;
			isSelectable = selectable;
		}

		PropTreeNode(TriggerPropertyTree tree, boolean selectable)
		{
			this(tree, null, selectable);
		}

		public boolean isSelectable()
		{
			return isSelectable;
		}
	}

	public static class MyTreeCellRenderer extends JLabel implements TreeCellRenderer
	{

		private Color textSelectionColor;
		private Color backgroundSelectionColor;
		private Color backgroundNonSelectionColor;
		private final TriggerPropertyTree tree;

		public MyTreeCellRenderer(TriggerPropertyTree tree) {
			super();

			this.tree = tree;

			textSelectionColor = UIManager.getColor("Tree.selectionForeground");
			backgroundSelectionColor = UIManager.getColor("Tree.selectionBackground");
			backgroundNonSelectionColor = UIManager.getColor("Tree.textBackground");

			setFont(new Font("Monospaced", Font.PLAIN, 14));
			this.setHorizontalAlignment(SwingConstants.CENTER);
		}

		public java.awt.Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			// Only string user objects are rendered as text.
			Object userValue = null;

			if (value instanceof DefaultMutableTreeNode)
			{
				userValue = ((DefaultMutableTreeNode)value).getUserObject();
			}

			if (selected) {
				setOpaque(true);
				setForeground( new Color(textSelectionColor.getRGB()) );
				setBackground( new Color(backgroundSelectionColor.getRGB()) );
			} else {
				setOpaque(false);
				setForeground(Color.black);
				setBackground(backgroundNonSelectionColor);
			}

			if (userValue instanceof String)
			{
				String text = (String)userValue;

				setText( TriggerPropertyTree.extractName(text) );
			}

			return this;
		}
	}
}
