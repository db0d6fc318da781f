/*
 * ActionListener that hands each action event straight to jButton_Columns_actionPerformed on the
 * VltMainPanel given at construction time.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltMainPanel_jButton_Columns_actionAdapter implements ActionListener
{
    VltMainPanel adaptee;

    VltMainPanel_jButton_Columns_actionAdapter(VltMainPanel _adaptee) {
        this.adaptee = _adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton_Columns_actionPerformed(e);
    }
}
