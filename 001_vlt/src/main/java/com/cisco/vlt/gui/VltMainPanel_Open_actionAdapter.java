/*
 * ActionListener that forwards each action event straight to openSelected_actionPerformed of the
 * VltMainPanel supplied at construction time.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_Open_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_Open_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.openSelected_actionPerformed(e);
    }
}
