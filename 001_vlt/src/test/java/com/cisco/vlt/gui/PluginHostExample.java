/*
 * Example only: plays the part of the host program that loads VltMainPanel as a plugin. The host
 * gives the panel its own window and two labels for status, and destroys the panel on close.
 */
package com.cisco.vlt.gui;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PluginHostExample
{
	public static void main(String[] args)
	{
		JFrame frame = new JFrame("Host");
		JLabel info = new JLabel();
		JLabel value = new JLabel();
		final VltMainPanel panel = new VltMainPanel(frame, info, value);
		JPanel status = new JPanel();
		status.add(info);
		status.add(value);
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		frame.getContentPane().add(status, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				panel.destroy();
			}
		});
		frame.setSize(1000, 700);
		frame.setVisible(true);
	}
}
