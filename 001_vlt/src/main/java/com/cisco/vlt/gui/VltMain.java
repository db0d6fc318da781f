/*
 * Starts the program standalone: a frame holding one VltMainPanel with its menu bar.
 */
package com.cisco.vlt.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class VltMain
{
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				createFrame().setVisible(true);
			}
		});
	}

	/**
	 * The panel is destroyed when the window closes, as standalone mode asks of its caller.
	 */
	static JFrame createFrame()
	{
		JFrame frame = new JFrame("VLT");
		final VltMainPanel panel = new VltMainPanel(frame, null, null);
		frame.getContentPane().add(panel);
		panel.buildMenuBar(frame);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				panel.destroy();
			}
		});
		frame.setSize(1000, 700);
		return frame;
	}
}
