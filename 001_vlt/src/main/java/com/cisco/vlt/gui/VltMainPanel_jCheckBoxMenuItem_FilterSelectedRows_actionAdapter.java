/*
 * Forwards action events from the filter-selected-rows check box menu item to the main panel's
 * handler method, passing each event on unchanged.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_jCheckBoxMenuItem_FilterSelectedRows_actionAdapter implements ActionListener {
	VltMainPanel adaptee;

	VltMainPanel_jCheckBoxMenuItem_FilterSelectedRows_actionAdapter(
	        VltMainPanel _adaptee) {
		this.adaptee = _adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jCheckBoxMenuItem_FilterSelectedRows_actionPerformed(e);
	}
}
