/*
 * Forwards action events from the simple radio button to the panel's simple handler, passing each
 * event unchanged; the adapter keeps no state beyond the panel reference.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * VltPanel_jRadioButton_Simple_actionAdapter
 * 
 */

 class VltPanel_jRadioButton_Simple_actionAdapter implements ActionListener {
	VltPanel adaptee;

	VltPanel_jRadioButton_Simple_actionAdapter(VltPanel simpleAdaptee) {
		this.adaptee = simpleAdaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
	    adaptee.jRadioButton_Simple_actionPerformed(e);
	}
}
