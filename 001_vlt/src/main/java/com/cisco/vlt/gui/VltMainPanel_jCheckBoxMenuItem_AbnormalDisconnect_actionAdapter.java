/*
 * ActionListener that passes every action event, unchanged, to
 * jCheckBoxMenuItem_AbnormalDisconnect_actionPerformed on the VltMainPanel supplied when this
 * listener was constructed.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_jCheckBoxMenuItem_AbnormalDisconnect_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_jCheckBoxMenuItem_AbnormalDisconnect_actionAdapter(VltMainPanel _adaptee) {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBoxMenuItem_AbnormalDisconnect_actionPerformed(e);
    }
}
