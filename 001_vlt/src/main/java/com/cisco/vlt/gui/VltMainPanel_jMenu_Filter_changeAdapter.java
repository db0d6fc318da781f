/*
 * Calls the main panel's filter GUI refresh whenever the filter menu changes state; the change
 * event itself is not passed on.
 */
package com.cisco.vlt.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VltMainPanel_jMenu_Filter_changeAdapter implements ChangeListener {
	VltMainPanel adaptee;

	VltMainPanel_jMenu_Filter_changeAdapter(VltMainPanel _adaptee) {
		this.adaptee = _adaptee;
	}

	public void stateChanged(ChangeEvent e) {
		adaptee.updateFilterGUI();
	}
}
