/*
 * ActionListener that forwards each action event it receives straight to
 * jCheckBoxMenuItem_EnableSearch_actionPerformed on the VltMainPanel given at construction.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_jCheckBoxMenuItem_EnableSearch_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_jCheckBoxMenuItem_EnableSearch_actionAdapter(VltMainPanel _adaptee) {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBoxMenuItem_EnableSearch_actionPerformed(e);
    }
}
