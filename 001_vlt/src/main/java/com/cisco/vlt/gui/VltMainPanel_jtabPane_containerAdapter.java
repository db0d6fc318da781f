/*
 * Handles only component removal from a container and forwards that event to the main panel; other
 * container events keep ContainerAdapter's empty defaults.
 */
package com.cisco.vlt.gui;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

class VltMainPanel_jtabPane_containerAdapter extends ContainerAdapter {
	VltMainPanel adaptee;

	VltMainPanel_jtabPane_containerAdapter(VltMainPanel _adaptee) {
		this.adaptee = _adaptee;
	}

	public void componentRemoved(ContainerEvent e) {
		adaptee.jtabPane_componentRemoved(e);
	}
}
