/*
 * Forwards action events from the popup menu's enable-search check box to the popup menu's
 * matching handler. It holds only the popup menu reference set at construction and passes events
 * on unchanged.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///////////////////////////////////////////////////////////////
//
//   jCheckBoxMenuItem_EnableSearch_action functions
//
///////////////////////////////////////////////////////////////

 class VltPopupMenu_jCheckBoxMenuItem_EnableSearch_actionAdapter implements ActionListener {
	VltPopupMenu adaptee;

	VltPopupMenu_jCheckBoxMenuItem_EnableSearch_actionAdapter( VltPopupMenu adapt ) {
		this.adaptee = adapt;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jCheckBoxMenuItem_EnableSearch_actionPerformed(e);
	}
}
