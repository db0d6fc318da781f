/*
 * The tabbed pane of VltMainPanel. Each tab shows a small close mark before its title; clicking it
 * removes the tab's VltPanel from the pane, as the Close menu does, so the main panel's container
 * listener picks the next current panel. The mark is the tab's icon, not a tab component, so the
 * pane's children stay VltPanels only. A change of the selected tab is handed to
 * VltMainPanel.stateChanged.
 */
package com.cisco.vlt.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class VltClosableTabbedPane extends JTabbedPane {

    public VltClosableTabbedPane(final VltMainPanel mainPanel) {
        addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                mainPanel.stateChanged(getSelectedIndex());
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int index = indexAtLocation(e.getX(), e.getY());
                if ((index >= 0) && (getIconAt(index) instanceof CloseIcon)
                        && ((CloseIcon) getIconAt(index)).bounds.contains(e.getPoint())) {
                    remove(getComponentAt(index));
                }
            }
        });
    }

    /**
     * Every tab, however it is added, gets the close mark as its icon.
     */
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, new CloseIcon(), component, tip, index);
    }

    /**
     * An x in a small box; it keeps where it was last painted so a click can be matched to it.
     */
    private static class CloseIcon implements Icon {
        Rectangle bounds = new Rectangle();

        public void paintIcon(Component c, Graphics g, int x, int y) {
            bounds.setBounds(x, y, getIconWidth(), getIconHeight());
            g.setColor(c.getForeground());
            g.drawRect(x, y, 9, 9);
            g.drawLine(x + 2, y + 2, x + 7, y + 7);
            g.drawLine(x + 7, y + 2, x + 2, y + 7);
        }

        public int getIconWidth() {
            return 10;
        }

        public int getIconHeight() {
            return 10;
        }
    }
}
