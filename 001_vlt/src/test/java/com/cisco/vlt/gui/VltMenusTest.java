/*
 * Drives the menu actions of a shown standalone window against the SIP sample, calling the methods
 * the actions call rather than clicking menus. Before each test a frame is built and shown on the
 * event thread and a VltPanel is filled from sip.txt; after each test the panel is closed and
 * destroyed and the frame disposed. Private fields and methods are reached by reflection, so
 * renaming any field named here breaks these tests. Tests that wait for a dialog or a status text
 * poll every 50 ms.
 */
package com.cisco.vlt.gui;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The menus over an opened SIP log, driven through the methods their actions call. */
public class VltMenusTest
{
	JFrame frame;
	VltMainPanel main;
	VltPanel panel;
	JTable table;

	/**
	 * getDeclaredField looks only at the object's runtime class, not its superclasses, so a field
	 * inherited from a parent class throws NoSuchFieldException.
	 */
	static Object get(Object o, String name) throws Exception
	{
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Before
	public void open() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				frame = VltMain.createFrame();
				frame.setVisible(true);
			}
		});
		main = (VltMainPanel) frame.getContentPane().getComponent(0);
		// as VltMainPanel.addVltPanel(Vector) does on its worker thread
		panel = new VltPanel(frame, main);
		panel.setProgressDialog(new VltProgressDialog(null));
		Vector files = new Vector();
		files.add(new File("src/test/resources/com/cisco/vlt/logs/sip.txt"));
		panel.addFiles(files);
		// The panel is not added to the tab pane here, yet after addFiles it must already be
		// main's current panel.
		assertSame(panel, get(main, "vltCurrentPanel"));
		table = (JTable) get(panel, "jTable_Messages");
		assertEquals(9, table.getRowCount()); // keepalives excluded by default
	}

	/** Opens a sample in a new tab as File > Open does on its worker thread. */
	void openOnWorker(String log) throws Exception
	{
		Vector files = new Vector();
		files.add(new File("src/test/resources/com/cisco/vlt/logs/" + log + ".txt"));
		// addVltPanel is private, so reflection calls it; invoke runs it on the test thread, which
		// is not the event thread, as a worker thread would be.
		java.lang.reflect.Method open = VltMainPanel.class.getDeclaredMethod("addVltPanel", Vector.class);
		open.setAccessible(true);
		open.invoke(main, files);
	}

	@After
	public void close() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				// Teardown runs in one event-thread task, so no menu or tab event can fall between
				// close, destroy and dispose.
				main.close_actionPerformed(null);
				main.destroy();
				frame.dispose();
			}
		});
	}

	@Test
	public void configurationOkWithLargeFontsRedrawsTheLog() throws Exception
	{
		final VltConfigDialog dialog = (VltConfigDialog) get(main, "configDialog");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				// Index 0 and index 2 are positions in the dialog's theme and font-size combos;
				// okActionPerformed applies them as the Ok button would.
				try {
					((javax.swing.JComboBox) get(dialog, "jComboBox_theme")).setSelectedIndex(0);
					((javax.swing.JComboBox) get(dialog, "jComboBox_fontSize")).setSelectedIndex(2);
					dialog.okActionPerformed(null);
					assertEquals(20, table.getRowHeight()); // 16 points and 4 between rows
					// Resetting to the default before leaving the event thread keeps the larger
					// font out of later tests.
					main.setLookAndFeel(0, 1);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// Read after invokeAndWait has returned, so the row height already reflects the reset.
		assertEquals(16, table.getRowHeight());
	}

	@Test(timeout = 60000)
	public void dropOnTheTableAppendsToThatLog() throws Exception
	{
		// This opens a second panel on sip.txt; the drop below targets it, not the panel from
		// setup.
		openOnWorker("sip");
		final javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) get(main, "jtabPane");
		final VltPanel opened = (VltPanel) tabs.getComponentAt(0); // the new tab, not yet selected
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				// The selection runs on the event thread, as a click on the tab would, so the new
				// panel is current before the drop.
				tabs.setSelectedIndex(0);
			}
		});
		final java.awt.dnd.DropTarget target = ((JTable) get(opened, "jTable_Messages")).getDropTarget();
		// Offers a list holding only mgcp.txt in the Java file-list flavor, the form a dragged
		// file arrives in.
		final java.awt.datatransfer.Transferable mgcp = new java.awt.datatransfer.Transferable() {
			public java.awt.datatransfer.DataFlavor[] getTransferDataFlavors()
			{
				return new java.awt.datatransfer.DataFlavor[] { java.awt.datatransfer.DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor flavor)
			{
				return flavor.isFlavorJavaFileListType();
			}

			public Object getTransferData(java.awt.datatransfer.DataFlavor flavor)
			{
				return java.util.Collections.singletonList(new File("src/test/resources/com/cisco/vlt/logs/mgcp.txt"));
			}
		};
		// invokeLater, not invokeAndWait: the drop handler shows a modal question that blocks its
		// event-thread call, so the test thread must stay free to find and press Yes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				// acceptDrop and dropComplete do nothing because no real drag session exists; the
				// drop action and source actions 1 are DnDConstants.ACTION_COPY.
				target.drop(new java.awt.dnd.DropTargetDropEvent(target.getDropTargetContext(), new java.awt.Point(), 1, 1) {
					public java.awt.datatransfer.Transferable getTransferable()
					{
						return mgcp;
					}

					public void acceptDrop(int action)
					{
					}

					public void dropComplete(boolean success)
					{
					}
				});
			}
		});
		javax.swing.JButton yes = null;
		// Searches every visible JDialog for a Yes button until the question appears; the
		// 60-second timeout ends the test if it never does.
		while (yes == null) {
			Thread.sleep(50);
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w.isVisible() && w instanceof javax.swing.JDialog)
					yes = (javax.swing.JButton) com.cisco.vlt.filter.VltFilterTest.find((javax.swing.JDialog) w, javax.swing.JButton.class, "Yes");
		}
		yes.doClick();
		Object bar = get(main, "statusBar");
		// The append is not done when Yes returns, so the test waits until the status bar counts
		// the second file.
		while (!" 2 Files ".equals(((javax.swing.JLabel) get(bar, "jlFileCount")).getText()))
			Thread.sleep(50);
		// The dropped-on panel must still be current after the append.
		assertSame(opened, get(main, "vltCurrentPanel"));
		assertEquals(2, tabs.getTabCount());
	}

	@Test
	public void saveTranslationWritesRowsAndTranslations() throws Exception
	{
		// The temporary file is removed when the JVM exits.
		File out = File.createTempFile("vlt", ".txt");
		out.deleteOnExit();
		panel.saveTrans(out);
		String text = new String(java.nio.file.Files.readAllBytes(out.toPath()));
		// Entries are set apart by runs of 68 dashes; subtracting one from the piece count of the
		// split must give the 9 rows shown.
		assertEquals(9, text.split("-{68}").length - 1);
		// Each entry opens with the row's columns joined by tabs: time, direction, device,
		// protocol, message and call reference.
		assertTrue(text.startsWith("12/24/2004 10:08:22.123\tReceive\t10.1.1.1\tSIP\tINVITE\tcall-1@10.1.1.1\t"));
		assertTrue(text.indexOf("\nINVITE sip:2000@10.1.1.2:5060 SIP/2.0\n") > 0);
	}

	@Test(timeout = 60000)
	public void saveIntoMissingFolderTellsTheUser() throws Exception
	{
		// The nanoTime suffix names a folder that does not exist, so writing out.txt inside it
		// fails.
		final File out = new File(new File(System.getProperty("java.io.tmpdir"), "vlt-missing-" + System.nanoTime()), "out.txt");
		// saveTrans runs on its own thread because its error message is modal; the test thread
		// finds the JOptionPane and presses OK.
		Thread save = new Thread() {
			public void run()
			{
				panel.saveTrans(out);
			}
		};
		save.start();
		javax.swing.JOptionPane shown = null;
		// The loop also stops if the save thread ends without showing anything, and then
		// assertNotNull fails instead of the test hanging.
		while (shown == null && save.isAlive()) {
			Thread.sleep(50);
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w.isVisible() && w instanceof javax.swing.JDialog)
					shown = (javax.swing.JOptionPane) com.cisco.vlt.filter.VltFilterTest.find((javax.swing.JDialog) w, javax.swing.JOptionPane.class, null);
		}
		assertNotNull(shown);
		assertEquals("Translations could not be saved to " + out.getPath() + ".", shown.getMessage());
		((javax.swing.JButton) com.cisco.vlt.filter.VltFilterTest.find(shown, javax.swing.JButton.class, "OK")).doClick();
		// join waits for saveTrans to return after OK, so its thread does not outlive the test.
		save.join();
	}

	@Test
	public void advancedFilterClosedAfterAnotherWasDestroyedEnablesTheFrame() throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				// A first dialog is created and destroyed before the second is shown; closing the
				// second must still enable the frame again.
				new VltAdvancedFilterDialog(frame, "Advanced Filter", true).destroy();
				VltAdvancedFilterDialog dialog = new VltAdvancedFilterDialog(frame, "Advanced Filter", true);
				// show returns at once here, and the owner frame stays disabled while the dialog
				// is up.
				dialog.show(null, null);
				assertFalse(frame.isEnabled());
				// A window-closing event goes through the dialog's close handling, as the title
				// bar close button would, and must re-enable the frame.
				dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING));
				assertTrue(frame.isEnabled());
				dialog.destroy();
				dialog.dispose();
			}
		});
	}

	@Test
	public void findSelectsMatchesInTranslation() throws Exception
	{
		// Row 0 is the INVITE, whose translation holds the request URI that the pattern below
		// matches.
		table.setRowSelectionInterval(0, 0);
		final JEditorPane pane = (JEditorPane) get(panel, "jEditorPane_Trans");
		final VltFindDialog dialog = (VltFindDialog) get(panel, "findDialog");
		// find opens the find dialog, which may block, so it is queued with invokeLater and the
		// test polls until the dialog is visible.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				panel.find();
			}
		});
		while (!dialog.isVisible())
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				((JTextField) get(dialog, "jtfFind")).setText("sip:\\d+@10\\.1\\.1\\.2");
				dialog.jButton_FindNext_actionPerformed(null);
			}

			// This local get wraps the checked reflection exceptions, which run cannot throw.
			Object get(Object o, String name)
			{
				try { return VltMenusTest.get(o, name); } catch (Exception e) { throw new RuntimeException(e); }
			}
		});
		// The empty task returns only after the events queued by Find Next have run, so the
		// selection is read after them.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
			}
		});
		assertEquals("sip:2000@10.1.1.2", pane.getSelectedText());
		int first = pane.getSelectionStart();
		// findAgain must find the same text again, starting past the current selection.
		panel.findAgain();
		assertEquals("sip:2000@10.1.1.2", pane.getSelectedText());
		assertTrue(pane.getSelectionStart() > first);
	}

	@Test
	public void listCallRefsHasOneRowPerCall() throws Exception
	{
		// Column 2 of the List Call Refs model holds the call reference and column 0 the time of
		// that call's first row.
		VltListCallRefsModel model = (VltListCallRefsModel) get(get(panel, "listCallRefsDialog"), "listCallRefsModel");
		assertEquals("call-1@10.1.1.1", model.getValueAt(0, 2));
		assertEquals("12/24/2004 10:08:22.123", model.getValueAt(0, 0));
		// No later row repeats the first row's call reference, so that call appears only once.
		for (int i = 1; i < model.getRowCount(); i++)
			assertFalse(model.getValueAt(i, 2).equals(model.getValueAt(0, 2)));
	}

	@Test
	public void columnsMenuHidesAndShowsColumn() throws Exception
	{
		// Unchecking Direction and running the Columns action hides column 2 while column 3 stays
		// shown; checking it again brings column 2 back.
		JCheckBoxMenuItem direction = (JCheckBoxMenuItem) get(main, "jCheckBoxMenuItem_Direction");
		direction.setSelected(false);
		main.jMenu_Columns_actionPerformed(null);
		assertFalse(panel.isColumnSelected(2));
		assertTrue(panel.isColumnSelected(3));
		direction.setSelected(true);
		main.jMenu_Columns_actionPerformed(null);
		assertTrue(panel.isColumnSelected(2));
	}

	@Test
	public void headerClickKeepsRowsLikeTheSelectedOne() throws Exception
	{
		table.setRowSelectionInterval(0, 0);
		// The x lies 5 pixels inside the header rectangle of column 5, the message column, so the
		// click lands on that header.
		int x = table.getTableHeader().getHeaderRect(5).x + 5;
		MouseEvent click = new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false);
		// With row 0, the INVITE, selected, the header click keeps only rows with that message and
		// renames the header (Message).
		panel.TableHeader_mouseClicked(click);
		assertEquals("(Message)", table.getColumnName(5));
		assertTrue(table.getRowCount() < 9);
		for (int i = 0; i < table.getRowCount(); i++)
			assertEquals("INVITE", table.getValueAt(i, 5));
		// A second click on the same header removes that filter, and all 9 rows show again.
		panel.TableHeader_mouseClicked(click);
		assertEquals(9, table.getRowCount()); // keepalives excluded by default
	}

	@Test
	public void openTraceFileGoesToTheSelectedMessage() throws Exception
	{
		table.setRowSelectionInterval(1, 1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				// openSelected opens the trace file in a viewer that main keeps in hashFileViewer
				// and puts the caret on the selected row's line.
				panel.openSelected();
			}
		});
		// Only one trace file has been opened, so the first viewer in the table is the one just
		// opened.
		VltFileViewer viewer = (VltFileViewer) ((java.util.Hashtable) get(main, "hashFileViewer")).elements().nextElement();
		javax.swing.JTextArea text = (javax.swing.JTextArea) get(viewer, "jtaViewer");
		// line numbers count from 1, text area lines from 0
		assertEquals(((com.cisco.vlt.parser.MsgRow) ((VltMsgsModel) get(panel, "msgsModel")).getData().get(1)).getLineNo() - 1, text.getLineOfOffset(text.getCaretPosition()));
		viewer.dispose();
	}

	@Test
	public void openShowsCountsInStatusBar() throws Exception
	{
		// The status bar is read right after the call, so its counts must already be updated when
		// addVltPanel returns.
		openOnWorker("mgcp");
		Object bar = get(main, "statusBar");
		// The count label uses the singular for one file and is padded with a space on each side.
		assertEquals(" 1 File ", ((javax.swing.JLabel) get(bar, "jlFileCount")).getText());
		assertTrue(((javax.swing.JLabel) get(bar, "jlMsgEntries")).getText().endsWith(" Entries "));
	}
}
