/*
 * Forwards action events from the popup menu's abnormal-disconnect check box to the popup menu's
 * matching handler. It keeps only the popup menu reference given at construction and passes events
 * on unchanged.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///////////////////////////////////////////////////////////////
//
//   jCheckBoxMenuItem_AbnormalDisconnect_action functions
//
///////////////////////////////////////////////////////////////

 class VltPopupMenu_jCheckBoxMenuItem_AbnormalDisconnect_actionAdapter implements ActionListener {
	VltPopupMenu adaptee;

	VltPopupMenu_jCheckBoxMenuItem_AbnormalDisconnect_actionAdapter(VltPopupMenu adapt ) {
		this.adaptee = adapt;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jCheckBoxMenuItem_AbnormalDisconnect_actionPerformed(e);
	}
}
