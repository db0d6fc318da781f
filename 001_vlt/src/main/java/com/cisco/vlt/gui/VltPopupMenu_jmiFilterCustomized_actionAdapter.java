/*
 * Forwards action events from the popup menu's customized-filter item to the popup menu's matching
 * handler, holding only the popup menu reference given at construction.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///////////////////////////////////////////////////////////////
//
//   jmiFilterCustomized_action functions
//
///////////////////////////////////////////////////////////////

 class VltPopupMenu_jmiFilterCustomized_actionAdapter implements ActionListener {
	VltPopupMenu adaptee;

	VltPopupMenu_jmiFilterCustomized_actionAdapter( VltPopupMenu adapt ) {
		this.adaptee = adapt;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jmiFilterCustomized_actionPerformed(e);
	}
}
