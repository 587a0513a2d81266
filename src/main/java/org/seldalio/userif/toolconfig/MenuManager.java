package org.seldalio.userif.toolconfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 *
 * Extend this class to create an object that handles menu structure editing
 *
 */
public abstract class MenuManager extends JPanel implements ActionListener
{
	protected JButton add = new JButton("Add");
	protected JButton delete = new JButton("Delete");
	protected JButton submenu = new JButton("Sub Menu");
	protected JButton separator = new JButton("Separator");
	public ImageIcon arrowright = new ImageIcon("systemicons/arrowright16.gif");
	protected JButton right = new JButton(arrowright);
	public ImageIcon arrowleft = new ImageIcon("systemicons/arrowleft16.gif");
	protected JButton left = new JButton(arrowleft);
	public ImageIcon arrowup = new ImageIcon("systemicons/arrowup16.gif");
	protected JButton up = new JButton(arrowup);
	public ImageIcon arrowdown = new ImageIcon("systemicons/arrowdown16.gif");
	protected JButton down = new JButton(arrowdown);	

	private MenuTree tree;

	protected void addObjects()
	{
		JPanel controls = new JPanel(new BorderLayout());
		controls.add(makeButtonPanel(),BorderLayout.NORTH);
		controls.add(makeArrowPanel(),BorderLayout.SOUTH);
		
		add(controls, BorderLayout.EAST);
	}
	
	protected JPanel makeButtonPanel()
	{
		JPanel buttons = new JPanel();
		
		buttons.setLayout(new GridLayout(4,1,5,5));
		
		buttons.add(add); add.addActionListener(this);
		buttons.add(delete); delete.addActionListener(this);
		buttons.add(submenu); submenu.addActionListener(this);
		buttons.add(separator); separator.addActionListener(this);
		return buttons;
	}
	protected JPanel makeArrowPanel()
	{
		JPanel arrowPanel = new JPanel(new BorderLayout());
		JPanel upPanel = new JPanel(new FlowLayout());
		JPanel downPanel = new JPanel(new FlowLayout());
		JButton blank = new JButton();

		arrowPanel.add(right, BorderLayout.EAST); right.addActionListener(this);
		arrowPanel.add(left, BorderLayout.WEST); left.addActionListener(this);
		upPanel.add(blank); upPanel.add(up); up.addActionListener(this); upPanel.add(blank);
		downPanel.add(blank); downPanel.add(down); down.addActionListener(this); downPanel.add(blank);
		arrowPanel.add(upPanel, BorderLayout.NORTH);
		arrowPanel.add(downPanel, BorderLayout.SOUTH);
		arrowPanel.add(blank, BorderLayout.CENTER);
		blank.setEnabled(false);

		return arrowPanel;
	}
	
	public MenuTree getTree(){return tree;}

	/* where we want to generate change events */
	abstract int getChangeEventId();
	
	/**
	 * 
	 * Binds this edit object to its menu tree. Without it the object
	 * will not display any trees that get created.
	 * 
	 * As long as this object is "binded" it will be tracking changes. Assume anything it
	 * currently has is a valid view and start to track changes from there.
	 * 
	 * @param n (the new tree to bind to this edit object)
	 */
	protected void setTree(MenuTree n)
	{
		tree = n;
		n.setListeners(n.getCurrentTree());
	}
	
	public void setLeftButtonState(boolean topOfList)
	{
		left.setEnabled(!topOfList);
	}
	public void actionPerformed(ActionEvent e)
	{
		Component source = (Component)e.getSource();
		
		if (source == add) tree.addObject();
		else if (source == delete)
		{
			tree.removeCurrentNode();
		}
		else if (source == submenu) addSubMenu();
		else if (source == separator) 
		{  addSeparator();
	}
		else if (source == left) tree.moveNodeOutofSubMenu();
		else if (source == right) tree.moveNodeIntoSubMenu();
		else if (source == up) tree.moveNodeUp();
		else if (source == down) tree.moveNodeDown();
	}
	private void addSubMenu()
	{
		FieldEditor theSubMenu = new FieldEditor(ToolConfigManager.instance(), true, "new sub menu",
				"Insert name for new sub menu");
		String newName = theSubMenu.getNewSchemeName();
		theSubMenu.dispose();
		
		if (newName != null) tree.addSubMenuNode(newName, true);
	}
	private void addSeparator()
	{
		tree.addSeparator();
	}
}
