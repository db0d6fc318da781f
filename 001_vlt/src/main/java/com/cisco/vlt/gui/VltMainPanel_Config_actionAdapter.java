/*
 * ActionListener that passes each action event on to showConfigDialog of the VltMainPanel given
 * when it was constructed.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_Config_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_Config_actionAdapter(VltMainPanel _adaptee) {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.showConfigDialog(e);
    }
}
