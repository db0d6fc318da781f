/*
 * ActionListener that forwards each action event, unchanged, to saveTrans_actionPerformed of the
 * VltMainPanel it was created with.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_SaveTrans_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_SaveTrans_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.saveTrans_actionPerformed(e);
    }
}
