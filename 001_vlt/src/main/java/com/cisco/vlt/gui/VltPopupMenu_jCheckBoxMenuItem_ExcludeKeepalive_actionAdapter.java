/*
 * Forwards action events from the popup menu's exclude-keepalive check box to the popup menu's
 * matching handler. It keeps only the popup menu reference given at construction and passes events
 * on unchanged.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///////////////////////////////////////////////////////////////
//
//   jCheckBoxMenuItem_ExcludeKeepalive_action functions
//
///////////////////////////////////////////////////////////////

 class VltPopupMenu_jCheckBoxMenuItem_ExcludeKeepalive_actionAdapter implements ActionListener {
	VltPopupMenu adaptee;

	VltPopupMenu_jCheckBoxMenuItem_ExcludeKeepalive_actionAdapter( VltPopupMenu adapt ) {
		this.adaptee = adapt;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jCheckBoxMenuItem_ExcludeKeepalive_actionPerformed(e);
	}
}
