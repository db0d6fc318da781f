/*
 * ActionListener that passes each action event straight to
 * jCheckBoxMenuItem_FilterCmdMsg_actionPerformed on the VltMainPanel that it was built with.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_jCheckBoxMenuItem_FilterCmdMsg_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_jCheckBoxMenuItem_FilterCmdMsg_actionAdapter(VltMainPanel _adaptee) {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBoxMenuItem_FilterCmdMsg_actionPerformed(e);
    }
}
