/*
 * ActionListener that passes each action event, unchanged, to new_actionPerformed on the
 * VltMainPanel it was built with.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_New_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_New_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.new_actionPerformed(e);
    }
}
