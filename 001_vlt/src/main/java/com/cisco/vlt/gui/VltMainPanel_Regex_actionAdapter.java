/*
 * ActionListener that passes each action event straight to regex_actionPerformed on the
 * VltMainPanel supplied to its constructor.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_Regex_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_Regex_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.regex_actionPerformed(e);
    }
}
