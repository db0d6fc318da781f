/*
 * ActionListener that hands every action event it receives straight to append_actionPerformed on
 * the VltMainPanel it was built with.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_Append_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_Append_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.append_actionPerformed(e);
    }
}
