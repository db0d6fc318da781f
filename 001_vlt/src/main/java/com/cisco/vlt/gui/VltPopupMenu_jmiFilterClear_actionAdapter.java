/*
 * Forwards action events from the popup menu's filter-clear item to the popup menu's matching
 * handler, holding only the popup menu reference given at construction.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///////////////////////////////////////////////////////////////
//
//   jmiFilterClear_action functions
//
///////////////////////////////////////////////////////////////

 class VltPopupMenu_jmiFilterClear_actionAdapter implements ActionListener {
	VltPopupMenu adaptee;

	VltPopupMenu_jmiFilterClear_actionAdapter( VltPopupMenu adapt ) {
		this.adaptee = adapt;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jmiFilterClear_actionPerformed(e);
	}
}
