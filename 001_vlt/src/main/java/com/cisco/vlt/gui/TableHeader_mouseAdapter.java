/*
 * Relays every click on a table header to the VltPanel given at construction. The adapter keeps no
 * state of its own and leaves all handling to that panel's TableHeader_mouseClicked method.
 */
package com.cisco.vlt.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * <p>Description: The Table Header Mouse Adapter</p>
 */
class TableHeader_mouseAdapter
    extends MouseAdapter {

  /**
   * This is the parent vltPanel
   */
  VltPanel adaptee;

  /**
   * This is the TableHeader_mouseAdapter Constructor
   * @param tableHeaderMouseAdaptee VltPanel
   */
  TableHeader_mouseAdapter(VltPanel tableHeaderMouseAdaptee) {
    adaptee = tableHeaderMouseAdaptee;
  }

  /**
   * Forwards a mouse click on the table header to the parent panel.
   * @param e MouseEvent
   */
  public void mouseClicked(MouseEvent e) {
    adaptee.TableHeader_mouseClicked(e);
  }

}
