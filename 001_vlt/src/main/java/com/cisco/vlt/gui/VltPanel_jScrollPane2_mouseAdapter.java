/*
 * Sends both mouse presses and mouse releases on the scroll pane to the same panel click handler,
 * so a single click runs that handler once on press and once on release.
 */
package com.cisco.vlt.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * VltPanel_jScrollPane2_mouseAdapter
 * 
 */
class VltPanel_jScrollPane2_mouseAdapter extends MouseAdapter {
	VltPanel adaptee;

	VltPanel_jScrollPane2_mouseAdapter( VltPanel scrollPane2MouseAdaptee) {
		this.adaptee = scrollPane2MouseAdaptee;
	}

    public void mouseReleased(MouseEvent e) {
        adaptee.jScrollPane2_mouseClicked(e);
    }
    
	public void mousePressed(MouseEvent e) {
	    adaptee.jScrollPane2_mouseClicked(e);
	}
}
