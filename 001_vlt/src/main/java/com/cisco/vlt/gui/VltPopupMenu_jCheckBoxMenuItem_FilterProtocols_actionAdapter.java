/*
 * Forwards action events from the popup menu's filter-protocols check box to the popup menu's
 * matching handler. It keeps only the popup menu reference given at construction and passes each
 * event on unchanged.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///////////////////////////////////////////////////////////////
//
//   jCheckBoxMenuItem_FilterProtocols_action functions
//
///////////////////////////////////////////////////////////////

 class VltPopupMenu_jCheckBoxMenuItem_FilterProtocols_actionAdapter implements ActionListener {
	VltPopupMenu adaptee;

	VltPopupMenu_jCheckBoxMenuItem_FilterProtocols_actionAdapter( VltPopupMenu adapt ) {
		this.adaptee = adapt;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jCheckBoxMenuItem_FilterProtocols_actionPerformed(e);
	}
}
