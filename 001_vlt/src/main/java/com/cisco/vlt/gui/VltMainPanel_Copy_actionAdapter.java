/*
 * ActionListener that forwards each action event, unchanged, to copy_actionPerformed on the
 * VltMainPanel supplied at construction.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_Copy_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_Copy_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.copy_actionPerformed(e);
    }
}
