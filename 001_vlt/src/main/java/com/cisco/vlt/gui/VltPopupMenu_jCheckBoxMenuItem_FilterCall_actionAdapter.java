/*
 * Forwards action events from the popup menu's filter-call check box to the popup menu's matching
 * handler. It keeps only the popup menu reference given at construction and passes events on
 * unchanged.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///////////////////////////////////////////////////////////////
//
//   jCheckBoxMenuItem_FilterCall_action functions
//
///////////////////////////////////////////////////////////////

 class VltPopupMenu_jCheckBoxMenuItem_FilterCall_actionAdapter implements ActionListener {
	VltPopupMenu adaptee;

	VltPopupMenu_jCheckBoxMenuItem_FilterCall_actionAdapter( VltPopupMenu adapt ) {
		this.adaptee = adapt;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jCheckBoxMenuItem_FilterCall_actionPerformed(e);
	}
}
