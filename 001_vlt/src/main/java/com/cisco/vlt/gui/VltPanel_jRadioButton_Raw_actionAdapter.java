/*
 * Forwards action events from the raw radio button to the panel's raw handler, passing each event
 * unchanged; only the panel reference is stored.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * VltPanel_jRadioButton_Raw_actionAdapter
 * 
 */

 class VltPanel_jRadioButton_Raw_actionAdapter implements ActionListener {
	VltPanel adaptee;

	VltPanel_jRadioButton_Raw_actionAdapter(VltPanel rawAdaptee) {
		this.adaptee = rawAdaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
	    adaptee.jRadioButton_Raw_actionPerformed(e);
	}
}
