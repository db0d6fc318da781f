/*
 * ActionListener that hands each action event, unchanged, to
 * jCheckBoxMenuItem_ExcludeKeepalive_actionPerformed of the VltMainPanel that was supplied to its
 * constructor.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_jCheckBoxMenuItem_ExcludeKeepalive_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_jCheckBoxMenuItem_ExcludeKeepalive_actionAdapter(VltMainPanel _adaptee) {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBoxMenuItem_ExcludeKeepalive_actionPerformed(e);
    }
}
