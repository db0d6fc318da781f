/*
 * ActionListener that forwards every action event, unchanged, to help_actionPerformed on the
 * VltMainPanel supplied at construction.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_Help_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_Help_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.help_actionPerformed(e);
    }
}
