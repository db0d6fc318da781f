/*
 * Forwards action events from the filter-resend check box menu item to the main panel's handler,
 * so the filtering logic stays in the panel.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_jCheckBoxMenuItem_FilterResend_actionAdapter implements ActionListener {
	VltMainPanel adaptee;

	VltMainPanel_jCheckBoxMenuItem_FilterResend_actionAdapter(
	        VltMainPanel _adaptee) {
		this.adaptee = _adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jCheckBoxMenuItem_FilterResend_actionPerformed(e);
	}
}
