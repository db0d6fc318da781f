/*
 * Forwards action events from the detail radio button to the panel's detail handler, passing each
 * event unchanged; the adapter keeps no state beyond the panel reference.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * VltPanel_jRadioButton_Detail_actionAdapter
 * 
 */

 class VltPanel_jRadioButton_Detail_actionAdapter implements ActionListener {
	VltPanel adaptee;

	VltPanel_jRadioButton_Detail_actionAdapter(VltPanel detailAdaptee) {
		this.adaptee = detailAdaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
	    adaptee.jRadioButton_Detail_actionPerformed(e);
	}
}
