/*
 * Forwards each componentShown event of the About dialog to its this_componentShown method, which
 * recenters the dialog and refreshes its memory figures.
 */
package com.cisco.vlt.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class VltAboutBox_this_componentAdapter
    extends ComponentAdapter {
  VltAboutBox adaptee;
  VltAboutBox_this_componentAdapter(VltAboutBox argAdaptee) {
    adaptee = argAdaptee;
  }

  public void componentShown(ComponentEvent e) {
    adaptee.this_componentShown(e);
  }
}
