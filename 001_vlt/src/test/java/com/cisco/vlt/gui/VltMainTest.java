/*
 * Checks standalone start through VltMain.createFrame: the frame's first content child is a
 * VltMainPanel, and the menu bar has the five top menus in order. A theme switch through
 * setLookAndFeel must repaint both the panel and the menu bar. Each test destroys the panel and
 * disposes the frame itself.
 */
package com.cisco.vlt.gui;

import static org.junit.Assert.*;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import org.junit.Test;

public class VltMainTest
{
	@Test
	public void standaloneStartBuildsWindowAndMenuBar() throws Exception
	{
		final JFrame[] frame = new JFrame[1];
		// createFrame builds Swing components, so it runs on the event thread; invokeAndWait
		// blocks until the frame exists, and the one-element array carries it out of the Runnable,
		// which can capture only final locals.
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				frame[0] = VltMain.createFrame();
			}
		});
		assertTrue(frame[0].getContentPane().getComponent(0) instanceof VltMainPanel);
		JMenuBar bar = frame[0].getJMenuBar();
		StringBuffer menus = new StringBuffer();
		for (int i = 0; i < bar.getMenuCount(); i++)
			menus.append(bar.getMenu(i).getText()).append(' ');
		assertEquals("File Edit Filter View Help ", menus.toString());
		((VltMainPanel) frame[0].getContentPane().getComponent(0)).destroy();
		frame[0].dispose();
	}

	@Test
	public void newThemeReachesTheStandaloneWindow() throws Exception
	{
		final JFrame[] frame = new JFrame[1];
		// Every check here runs inside the Runnable, so the theme switches and the color reads
		// happen on the event thread in order.
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				frame[0] = VltMain.createFrame();
				VltMainPanel main = (VltMainPanel) frame[0].getContentPane().getComponent(0);
				main.setLookAndFeel(1, 1); // High Contrast
				assertEquals(java.awt.Color.WHITE, main.getBackground());
				assertEquals(java.awt.Color.WHITE, frame[0].getJMenuBar().getMenu(0).getBackground());
				main.setLookAndFeel(0, 1);
				assertFalse(java.awt.Color.WHITE.equals(main.getBackground()));
				main.destroy();
				frame[0].dispose();
			}
		});
	}
}
