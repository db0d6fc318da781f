/*
 * ActionListener that passes every action event it receives, unchanged, to
 * jCheckBoxMenuItem_FilterCallRef_actionPerformed on the VltMainPanel given at construction time.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_jCheckBoxMenuItem_FilterCallRef_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_jCheckBoxMenuItem_FilterCallRef_actionAdapter(VltMainPanel _adaptee) {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBoxMenuItem_FilterCallRef_actionPerformed(e);
    }
}
