/*
 * ActionListener that passes each action event, unchanged, to about_actionPerformed on the
 * VltMainPanel given at construction.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_About_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_About_actionAdapter(VltMainPanel _adaptee)
    {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.about_actionPerformed(e);
    }
}
