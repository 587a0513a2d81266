package org.seldalio.userif;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * MvMenuBar is derived from JMenuBar to maintain visible and
 * hidden menus
 *
 */

public class MvMenuBar extends JMenuBar implements ComponentListener {
	
	Vector menuVec = new Vector(10);
	
	
	/**
	 * Add a JMenu to the MenuBar - default method
	 * 
	 * @param c - JMenu
	 */
	public JMenu add(JMenu c) {
		c.addComponentListener(this);
		menuVec.addElement(c);
		super.add(c);
		return c;
	}
	
	
	public void componentResized(ComponentEvent e) {}
	
	public void componentMoved(ComponentEvent e) {}
	
	public void componentShown(ComponentEvent e) {
		// a menu has become visible, rebuild the MenuBar
		refresh();
	}
	
	public void componentHidden(ComponentEvent e) {
		JMenu menu = (JMenu) e.getSource();
		super.remove(menu);
		refresh();
	}
	
	private void refresh() {
		removeAll();
		for (int i = 0; i < menuVec.size(); i++) {
			JMenu menu = (JMenu) menuVec.elementAt(i);
			if (menu.isVisible()) {
				super.add(menu);
			}
		}
		validate();
	}
	
}
