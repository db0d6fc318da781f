/*
 * Forwards clicks on the progress dialog's cancel button to its cancel handler; the dialog creates
 * this adapter and removes it again in destroy.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * VltProgressDialog_jButton_cancel_actionAdapter
 * 
 */

 class VltProgressDialog_jButton_cancel_actionAdapter implements ActionListener {
	private VltProgressDialog adaptee;
	
	VltProgressDialog_jButton_cancel_actionAdapter( VltProgressDialog _adaptee ) {
		this.adaptee = _adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
    	adaptee.jButton_cancel_actionPerformed(e);
}
    
}
