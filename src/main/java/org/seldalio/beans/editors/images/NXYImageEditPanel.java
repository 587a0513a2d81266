/*
 * Swing panel for editing an ordered list of image names: a single-selection list, a column of
 * Move up, Move down and Remove buttons, an Add button and a preview that reads the same list. The
 * panel holds no list data of its own. updateContents pulls the list and selection from the parent
 * editor, and each click sends the selected value and index to that editor. setParent must be
 * called before any click or refresh, since both use parent, which starts as null.
 */
package org.seldalio.beans.editors.images;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Edit panel for NXYImage
 *
 */
public class NXYImageEditPanel extends JPanel implements ActionListener 
{

	// Fields
	NXYImageCustomEditor parent = null; // keep track of the gui 

	// for selection
	JScrollPane selectedImagesScroller = new JScrollPane();
	/**
	 * Field initialisers run in order, so this list exists before the preview field below is built
	 * with it.
	 */
	JList usedImages = new JList();

	// Buttons
	JPanel usedImagesButtonPanel = new JPanel();
	JButton moveUpButton = new JButton();
	JButton moveDownButton = new JButton();
	JButton removeButton = new JButton();
	JButton addSeriesButton = new JButton();

	// Preview image
	NXYImagePreview imagePreview = new NXYImagePreview(usedImages);

	public NXYImageEditPanel() 
	{
		// Define geometry
		setLayout(null);
		// With the null layout, each child is placed only by its setBounds call.
		setSize(350, 250);

		// JLIST that holds the used images 
		selectedImagesScroller.setOpaque(true);
		add(selectedImagesScroller);
		selectedImagesScroller.setBounds(12, 20, 250, 95);

		usedImages.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		usedImages.setToolTipText("Image files used by NXYImage");
		selectedImagesScroller.getViewport().add(usedImages);
		usedImages.setBounds(0, 0, 189, 92);
		// One column of three rows, so each of the three buttons gets 84 / 3 = 28 pixels of the
		// panel's height.
		usedImagesButtonPanel.setLayout(new GridLayout(3, 1, 0, 0));

		// Buttons
		add(usedImagesButtonPanel);
		usedImagesButtonPanel.setBounds(274, 24, 108, 84);
		moveUpButton.setText("Move up");
		// The three list buttons share this command string; actionPerformed tells them apart by
		// event source, not by command.
		moveUpButton.setActionCommand("jbutton");
		moveUpButton.setToolTipText("Move the selected image up one position");
		usedImagesButtonPanel.add(moveUpButton);
		moveDownButton.setText("Move down");
		moveDownButton.setActionCommand("jbutton");
		moveDownButton.setToolTipText("Move the selected image down one position");
		usedImagesButtonPanel.add(moveDownButton);
		removeButton.setText("Remove");
		removeButton.setActionCommand("jbutton");
		removeButton.setToolTipText("Remove the selected image");
		usedImagesButtonPanel.add(removeButton);
		addSeriesButton.setText("Add");
		addSeriesButton.setActionCommand("Add");
		addSeriesButton.setToolTipText("Add an image");
		add(addSeriesButton);
		addSeriesButton.setBounds(274, 156, 106, 31);
		imagePreview.setBounds(85, 140, 100, 75);
		add(imagePreview);
		imagePreview.setVisible(true);		

		// Register listeners
		addSeriesButton.addActionListener(this);
		moveUpButton.addActionListener(this);
		moveDownButton.addActionListener(this);
		removeButton.addActionListener(this);

	}

	public void setParent(NXYImageCustomEditor nxyce) 
	{
		parent = nxyce;
		// Runs only after parent is set, because updateContents reads the list from it.
		updateContents();
	}
		
	/********************************************************
	 * Update the preview panels when adding, removing, etc.
	 */
	public void updateContents() 
	{
		boolean scrollToItem = true;
		// Replacing the list data clears the selection, so the parent's stored index is applied
		// again below when the list shows rows and that index is not negative.
		usedImages.setListData(parent.getCurrentList());			
		// ensure correct selection is maintained for iterative use of add buttons
		if ((usedImages.getFirstVisibleIndex() != -1)
				&&(parent.getCurrentlySelectedIndex() >=0)) 
		{	
			usedImages.setSelectedIndex(parent.getCurrentlySelectedIndex());
		}

	}

	/**********************************************************************
	 * Main interaction with user input to add, move or remove the selected image
	 */
	public void actionPerformed(ActionEvent event) 
	{
		Object object = event.getSource();

		if (object == addSeriesButton) {
			parent.addImage();
		} else if (object == moveUpButton) {
			// With nothing selected, this passes a null value and index -1 on to the parent.
			parent.moveImageUp((String) usedImages.getSelectedValue(), usedImages
					.getSelectedIndex());
		} else if (object == moveDownButton) {
			parent.moveImageDown((String) usedImages.getSelectedValue(), usedImages
					.getSelectedIndex());
		} else if (object == removeButton) {
			parent.removeImage((String) usedImages.getSelectedValue(), usedImages
					.getSelectedIndex());
		}
	} // Main actionPerformed
	
} // NXYImageEditPanel
