/*
 * Sends action events from the keyword check box to VltToolBar.jcbSearch_actionPerformed, which
 * toggles keyword filtering and reruns the filter.
 */
package com.cisco.vlt.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VltToolBar_jcbSearch_actionAdapter implements ActionListener
{
  VltToolBar adaptee;

  VltToolBar_jcbSearch_actionAdapter(VltToolBar keywordAdaptee)
  {
    adaptee = keywordAdaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jcbSearch_actionPerformed(e);
  }
}
