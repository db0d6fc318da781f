package com.cisco.vlt.filter;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import com.cisco.vlt.gui.VltAdvancedFilterDialog;
import com.cisco.vlt.gui.VltMsgsModel;
import com.cisco.vlt.gui.VltPanel;
import com.cisco.vlt.gui.VltProgressDialog;
import com.cisco.vlt.parser.VltConfig;

/**
 * Filters over the SIP sample as VltPanel joins them. Row numbers are those of the 11 parsed rows:
 * 0 INVITE, 1 Trying, 2 Ringing, 5 200 OK, 6 ACK, 9 BYE of call 1 from 10.1.1.1 (9 a normal BYE);
 * 3 and 4 INVITE (sent twice), 10 abnormal BYE of call 2 at 10.1.1.3; 7 and 8 the OPTIONS keepalive.
 */
public class VltFilterTest
{
	VltPanel panel = new VltPanel(null, null);
	JTable table;
	Vector all;

	public VltFilterTest()
	{
		// an earlier test's frame would make VltDebug show its modal regex error dialogs here
		com.cisco.vlt.utils.VltDebug.setRootFrame(null);
		panel.setProgressDialog(new VltProgressDialog(null));
		Vector files = new Vector();
		files.add(new File("src/test/resources/com/cisco/vlt/logs/sip.txt"));
		panel.addFiles(files);
		table = (JTable) find(panel, JTable.class, null);
		panel.setTableToDefault();
		all = new Vector(model().getData());
		assertTrue(panel.execFilter(0));
	}

	VltMsgsModel model()
	{
		return (VltMsgsModel) table.getModel();
	}

	/** The shown rows, as their numbers among all parsed rows. */
	String view()
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < table.getRowCount(); i++)
			b.append(i == 0 ? "" : " ").append(all.indexOf(model().getData().get(i)));
		return b.toString();
	}

	public static Component find(Container c, Class type, String text)
	{
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
				return k;
			if (k instanceof Container && (k = find((Container) k, type, text)) != null)
				return k;
		}
		return null;
	}

	/** Selects the view rows and toggles one filter flag on and back off as the Filter menus do. */
	String filtered(int flag, int... rows)
	{
		table.setRowSelectionInterval(rows[0], rows[0]);
		for (int r : rows)
			table.addRowSelectionInterval(r, r);
		panel.getConfig().setSelected(flag, true);
		assertTrue(panel.execFilter(0));
		String kept = view();
		panel.getConfig().setSelected(flag, false);
		assertTrue(panel.execFilter(0));
		return kept;
	}

	/**
	 * Fills the Advanced Filter dialog field next to the named check box and presses Ok. The panel
	 * is not on screen, so runAdvancedFilter prints an IllegalComponentStateException and leaves
	 * the dialog non-modal.
	 */
	static VltAdvancedFilterDialog advanced(String[] boxesAndPatterns)
	{
		VltAdvancedFilterDialog dialog = null;
		for (Window w : Window.getWindows())
			if (w instanceof VltAdvancedFilterDialog && w.isVisible())
				dialog = (VltAdvancedFilterDialog) w;
		for (int i = 0; i < boxesAndPatterns.length; i += 2) {
			JCheckBox box = (JCheckBox) find(dialog, JCheckBox.class, boxesAndPatterns[i]);
			box.setSelected(true);
			GridBagLayout grid = (GridBagLayout) box.getParent().getLayout();
			for (Component k : box.getParent().getComponents())
				if (k instanceof JTextField && grid.getConstraints(k).gridy == grid.getConstraints(box).gridy)
					((JTextField) k).setText(boxesAndPatterns[i + 1]);
		}
		((AbstractButton) find(dialog, AbstractButton.class, "Ok")).doClick();
		return dialog;
	}

	@Test
	public void eachFilterKeepsItsRows()
	{
		// keepalive is excluded from the start
		assertEquals("0 1 2 3 4 5 6 9 10", view());
		assertEquals("0 3 4 6 9", filtered(VltConfig.DIRECTION, 0));
		assertEquals("3 4 10", filtered(VltConfig.DEVICE_IP, 3));
		assertEquals("0 1 2 3 4 5 6 9 10", filtered(VltConfig.PROTOCOL, 0));
		assertEquals("0 3 4 9 10", filtered(VltConfig.CMD_MSG, 0, 7));
		assertEquals("0 1 2 5 6 9", filtered(VltConfig.CALL_REF, 1));
		assertEquals("0 1 2 3 4 5 6 9 10", filtered(VltConfig.CHANNEL, 0));
		assertEquals("3 4 10", filtered(VltConfig.CALL, 4));
		assertEquals("10", filtered(VltConfig.ABNORMDISC, 0));
		// no SIP row is a retry, so the filter leaves nothing
		panel.getConfig().setSelected(VltConfig.IS_RETRY, true);
		assertEquals(0, new VltFilter(panel.getConfig().getFilterType(), false).doFilter(all, new String[13]).size());
		panel.getConfig().setSelected(VltConfig.IS_RETRY, false);

		table.setRowSelectionInterval(1, 2);
		assertTrue(panel.execFilter(2));
		assertEquals("1 2", view());
		panel.getConfig().setSelected(VltConfig.SELECTED_ROWS, false);
		assertTrue(panel.execFilter(0));

		// toolbar: the keyword field (a regex, searched in the body and the columns) and the keepalive box
		JTextField keyword = (JTextField) find(panel.getToolBar(), JTextField.class, null);
		keyword.setText("Ringing|ACK");
		keyword.postActionEvent();
		assertEquals("2 6", view());
		assertTrue(((JCheckBox) find(panel.getToolBar(), JCheckBox.class, "Keyword :")).isSelected());
		keyword.setText("");
		keyword.postActionEvent();
		assertEquals("0 1 2 3 4 5 6 9 10", view());
		((JCheckBox) find(panel.getToolBar(), JCheckBox.class, "Exclude Keepalive")).doClick();
		assertEquals("0 1 2 3 4 5 6 7 8 9 10", view());

		panel.runAdvancedFilter();
		advanced(new String[] { "Filter by Message Type :", "INVITE|BYE", "Filter by Device Name/IP :", "3$" });
		assertEquals("3 4 10", view());
	}

	@Test(timeout = 60000)
	public void cancelledOrFailedAppendKeepsThePanelUsable()
	{
		// a pattern the advanced filter cannot compile, as the dialog stores it before its run
		panel.getConfig().setData(VltConfig.CMD_MSG, "INVITE(");
		Vector files = new Vector();
		files.add(new File("src/test/resources/com/cisco/vlt/logs/mgcp.txt"));
		panel.addFiles(files);
		assertFalse(panel.isParsing());
		assertTrue(panel.getToolBar().isVisible());
		assertEquals(31, table.getRowCount()); // 11 SIP and 20 MGCP rows, unfiltered

		new VltProgressDialog(null).jButton_cancel_actionPerformed(null);
		try {
			files.set(0, new File("src/test/resources/com/cisco/vlt/logs/sccp.txt"));
			panel.addFiles(files);
		} finally {
			VltConfig.PARSE_ABORT = false;
		}
		assertFalse(panel.isParsing());
		assertTrue(panel.getToolBar().isVisible());
		assertEquals(31, table.getRowCount());
		// a later append to the same panel is still parsed
		files.set(0, new File("src/test/resources/com/cisco/vlt/logs/h225.txt"));
		panel.addFiles(files);
		assertTrue(table.getRowCount() > 31);
	}

	@Test
	public void clearAllFiltersShowsEveryRow()
	{
		panel.getConfig().setSelected(VltConfig.ABNORMDISC, true);
		assertTrue(panel.execFilter(0));
		assertEquals("10", view());
		panel.getConfig().resetFilters();
		panel.setTableToDefault();
		panel.updateToolBar();
		assertEquals("0 1 2 3 4 5 6 7 8 9 10", view());
		assertFalse(((JCheckBox) find(panel.getToolBar(), JCheckBox.class, "Exclude Keepalive")).isSelected());
	}

	@Test
	public void badPatternLeavesViewAsItWas()
	{
		panel.runAdvancedFilter();
		VltAdvancedFilterDialog dialog = advanced(new String[] { "Filter by Message Type :", "INVITE(" });
		// the dialog stays open; in the program VltDebug shows "Invalid Pattern : INVITE(" first
		assertTrue(dialog.isVisible());
		dialog.hideDialog();
		assertEquals("0 1 2 3 4 5 6 9 10", view());
		assertFalse(panel.getConfig().getFilterType().getCmdMsg());
		// a bad keyword is skipped: the filter runs without it
		JTextField keyword = (JTextField) find(panel.getToolBar(), JTextField.class, null);
		keyword.setText("BYE(");
		keyword.postActionEvent();
		assertEquals("0 1 2 3 4 5 6 9 10", view());
	}
}
