/*
 * ActionListener that passes every action event it receives, unchanged, to
 * jCheckBoxMenuItem_FilterProtocols_actionPerformed on the VltMainPanel that was supplied to its
 * constructor.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_jCheckBoxMenuItem_FilterProtocols_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_jCheckBoxMenuItem_FilterProtocols_actionAdapter(VltMainPanel _adaptee) {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBoxMenuItem_FilterProtocols_actionPerformed(e);
    }
}
