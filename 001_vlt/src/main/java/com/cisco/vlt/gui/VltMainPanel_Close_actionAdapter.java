/*
 * ActionListener that forwards each action event, unchanged, to close_actionPerformed on the
 * VltMainPanel supplied to its constructor.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_Close_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_Close_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.close_actionPerformed(e);
    }
}
