/*
 * Listens for action events and ignores every one of them.
 */
package org.seldalio.builder.iface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BuilderButtonStub implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
	}

}
