/*
 * ActionListener that hands each action event straight to listCallRefs_actionPerformed of the
 * VltMainPanel given to its constructor.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_ListCallRefs_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_ListCallRefs_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.listCallRefs_actionPerformed(e);
    }
}
