/*
 * Passes component-shown events to VltSettingDialog.this_componentShown, which recenters the
 * dialog each time it appears.
 */
package com.cisco.vlt.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class VltSettingDialog_this_componentAdapter extends ComponentAdapter
{
    VltSettingDialog adaptee;

    VltSettingDialog_this_componentAdapter(VltSettingDialog thisAdaptee)
    {
        adaptee = thisAdaptee;
    }

    public void componentShown(ComponentEvent e)
    {
        adaptee.this_componentShown(e);
    }
}
