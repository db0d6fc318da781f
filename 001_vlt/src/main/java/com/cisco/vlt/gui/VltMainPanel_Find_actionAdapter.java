/*
 * ActionListener that passes each action event straight to find_actionPerformed on the
 * VltMainPanel given at construction.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_Find_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_Find_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.find_actionPerformed(e);
    }
}
