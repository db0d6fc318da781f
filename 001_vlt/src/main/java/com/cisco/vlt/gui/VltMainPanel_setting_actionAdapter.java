/*
 * Forwards action events from the setting control to the main panel's setting handler, passing
 * each event unchanged.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_setting_actionAdapter implements ActionListener {
	VltMainPanel adaptee;

	VltMainPanel_setting_actionAdapter(VltMainPanel _adaptee) {
		this.adaptee = _adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.setting_actionPerformed(e);
	}
}
