/*
 * Forwards the window-closing event of a file viewer to its destroy method.
 */
package com.cisco.vlt.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class VltFileViewer_this_windowAdapter extends WindowAdapter
{
    VltFileViewer adaptee;
    
    VltFileViewer_this_windowAdapter(VltFileViewer thisAdaptee)
    {
        adaptee = thisAdaptee;
    }
    
    public void windowClosing(WindowEvent e)
    {
        adaptee.destroy();
    }
}
