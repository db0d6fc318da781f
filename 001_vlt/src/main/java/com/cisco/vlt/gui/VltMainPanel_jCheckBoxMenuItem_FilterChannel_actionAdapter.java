/*
 * ActionListener that hands every action event it receives, unchanged, to
 * jCheckBoxMenuItem_FilterChannel_actionPerformed on the VltMainPanel given to its constructor.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_jCheckBoxMenuItem_FilterChannel_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_jCheckBoxMenuItem_FilterChannel_actionAdapter(VltMainPanel _adaptee) {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBoxMenuItem_FilterChannel_actionPerformed(e);
    }
}
