/*
 * Sends Enter presses in the keyword field to VltToolBar.jtfSearch_actionPerformed, which stores
 * the keyword and reruns the filter.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltToolBar_jtfSearch_actionAdapter implements ActionListener
{
  VltToolBar adaptee;

  VltToolBar_jtfSearch_actionAdapter(VltToolBar keywordAdaptee)
  {
    adaptee = keywordAdaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jtfSearch_actionPerformed(e);
  }
}
