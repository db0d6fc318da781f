/*
 * Relays each action event from the columns menu to the main panel's handler, passing the event on
 * unchanged.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_jMenu_Columns_actionAdapter implements ActionListener {
	VltMainPanel adaptee;

	VltMainPanel_jMenu_Columns_actionAdapter(VltMainPanel _adaptee) {
		this.adaptee = _adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jMenu_Columns_actionPerformed(e);
	}
}
