/*
 * ActionListener that passes every action event, unchanged, to filterClear_actionPerformed on the
 * VltMainPanel given at construction time.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_FilterClear_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_FilterClear_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.filterClear_actionPerformed(e);
    }
}
