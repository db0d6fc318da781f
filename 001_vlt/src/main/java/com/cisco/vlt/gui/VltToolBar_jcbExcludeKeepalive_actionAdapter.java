/*
 * Sends action events from the exclude-keepalive check box to
 * VltToolBar.jcbExcludeKeepalive_actionPerformed, which updates and reruns the filter.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltToolBar_jcbExcludeKeepalive_actionAdapter implements ActionListener
{
  VltToolBar adaptee;

  VltToolBar_jcbExcludeKeepalive_actionAdapter(VltToolBar keepaliveAdaptee)
  {
    adaptee = keepaliveAdaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jcbExcludeKeepalive_actionPerformed(e);
  }
}
