/*
 * ActionListener that hands each action event straight to jMenu_Exit_actionPerformed of the
 * VltMainPanel it was created with.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_Exit_actionAdapter implements ActionListener {
    VltMainPanel adaptee;

    VltMainPanel_Exit_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jMenu_Exit_actionPerformed(e);
    }
}
