/*
 * The tabbed pane of VltMainPanel. Each tab shows its title with a small close button; closing a
 * tab removes its VltPanel from the pane, as the Close menu does, so the main panel's container
 * listener picks the next current panel. A change of the selected tab is handed to
 * VltMainPanel.stateChanged.
 */
package com.cisco.vlt.gui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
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
    }

    /**
     * Every tab, however it is added, gets a title label and a close button.
     */
    public void insertTab(String title, Icon icon, final Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);

        JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        tab.setOpaque(false);
        tab.add(new JLabel(title, icon, JLabel.LEFT));
        JButton close = new JButton("x");
        close.setToolTipText("Close this log");
        close.setMargin(new Insets(0, 2, 0, 2));
        close.setBorderPainted(false);
        close.setContentAreaFilled(false);
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remove(component);
            }
        });
        tab.add(close);
        setTabComponentAt(indexOfComponent(component), tab);
    }
}
