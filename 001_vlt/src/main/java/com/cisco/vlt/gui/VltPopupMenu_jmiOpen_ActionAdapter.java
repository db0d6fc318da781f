/*
 * Routes action events from the popup menu's open item to the popup menu's trace file open
 * handler.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class VltPopupMenu_jmiOpen_ActionAdapter implements ActionListener {
	VltPopupMenu adaptee;

	VltPopupMenu_jmiOpen_ActionAdapter( VltPopupMenu adapt ) {
		this.adaptee = adapt;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.openTraceFile_actionPerformed(e);
	}
}
