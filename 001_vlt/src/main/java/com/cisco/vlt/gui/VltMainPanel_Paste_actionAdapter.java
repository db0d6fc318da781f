/*
 * ActionListener that hands every action event, unchanged, to paste_actionPerformed on the
 * VltMainPanel given at construction.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_Paste_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_Paste_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.paste_actionPerformed(e);
    }
}
