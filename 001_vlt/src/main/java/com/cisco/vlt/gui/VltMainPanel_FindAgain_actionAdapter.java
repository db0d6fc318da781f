/*
 * ActionListener that hands each action event, unchanged, to findAgain_actionPerformed of the
 * VltMainPanel it was built with.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_FindAgain_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_FindAgain_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.findAgain_actionPerformed(e);
    }
}
