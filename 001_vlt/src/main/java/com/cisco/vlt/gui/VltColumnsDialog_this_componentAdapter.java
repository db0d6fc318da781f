/*
 * Forwards component-shown events to its VltColumnsDialog so the dialog re-centers each time it
 * appears; the other component events keep ComponentAdapter's empty handlers.
 */
package com.cisco.vlt.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class VltColumnsDialog_this_componentAdapter extends java.awt.event.ComponentAdapter{
	VltColumnsDialog adaptee;

  	VltColumnsDialog_this_componentAdapter(VltColumnsDialog adaptee){
    	this.adaptee = adaptee;
  	}

	public void componentShown(ComponentEvent e){
    	adaptee.this_componentShown(e);
    }

}
