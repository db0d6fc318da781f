/*
 * Forwards the component-shown event to the VltProgressDialog it was built with, by calling that
 * dialog's this_componentShown on each show.
 */
package com.cisco.vlt.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class VltProgressDialog_this_componentAdapter extends ComponentAdapter
{
    VltProgressDialog adaptee;

    VltProgressDialog_this_componentAdapter(VltProgressDialog argAdaptee)
    {
        this.adaptee = argAdaptee;
    }

    public void componentShown(ComponentEvent e)
    {
        adaptee.this_componentShown(e);
    }
}
