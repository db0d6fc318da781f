/*
 * ActionListener that forwards every action event it receives, unchanged, to
 * jCheckBoxMenuItem_FilterDirection_actionPerformed of the VltMainPanel supplied at construction
 * time.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_jCheckBoxMenuItem_FilterDirection_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_jCheckBoxMenuItem_FilterDirection_actionAdapter(VltMainPanel _adaptee) {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBoxMenuItem_FilterDirection_actionPerformed(e);
    }
}
