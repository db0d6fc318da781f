/*
 * ActionListener that forwards each action event straight to
 * jCheckBoxMenuItem_FilterCall_actionPerformed of the VltMainPanel that was supplied at
 * construction.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_jCheckBoxMenuItem_FilterCall_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_jCheckBoxMenuItem_FilterCall_actionAdapter(VltMainPanel _adaptee) {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBoxMenuItem_FilterCall_actionPerformed(e);
    }
}
