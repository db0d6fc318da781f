/*
 * ActionListener that forwards each action event it receives to filterCustomized_actionPerformed
 * on the VltMainPanel supplied to its constructor.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_FilterCustomized_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_FilterCustomized_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.filterCustomized_actionPerformed(e);
    }
}
