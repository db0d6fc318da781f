package com.cisco.vlt.parser;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

import com.cisco.vlt.gui.VltPanel;
import com.cisco.vlt.gui.VltProgressDialog;

public class SipParseTest
{
	/** Parses one sample log the way VltPanel.run does. */
	static Vector parse(String name)
	{
		VltConfig config = new VltConfig();
		Vector files = new Vector();
		files.add(new File("src/test/resources/com/cisco/vlt/logs/" + name));
		config.addFiles(files);
		Vector rows = new Vector();
		assertEquals(1, new MainParser().parseFiles(rows, config, 1, new VltProgressDialog(null)));
		return rows;
	}

	static String columns(MsgRow row)
	{
		return row.getData(1) + "|" + row.getData(2) + "|" + row.getData(3) + "|" + row.getData(4) + "|"
			+ row.getData(5) + "|" + row.getData(6);
	}

	@Test
	public void interleavedSipLogGivesOneRowPerMessage()
	{
		Vector rows = parse("sip.txt");
		assertEquals(11, rows.size());
		MsgRow invite = (MsgRow) rows.get(0);
		assertEquals("12/24/2004 10:08:22.123|Receive|10.1.1.1|SIP|INVITE|call-1@10.1.1.1", columns(invite));
		// CT comes from the SDL signal line of the same major line number
		assertEquals("1,100,95,1.1", invite.getCT());
		assertEquals("12/24/2004 10:08:22.130|Send|10.1.1.1|SIP|100 Trying|call-1@10.1.1.1",
			columns((MsgRow) rows.get(1)));
		// the resent INVITE of call 2 stays a row of its own
		assertEquals(columns((MsgRow) rows.get(3)).substring(23), columns((MsgRow) rows.get(4)).substring(23));
		// procSipKA marks the whole OPTIONS exchange as keepalive
		assertTrue(((MsgRow) rows.get(7)).isKA());
		assertTrue(((MsgRow) rows.get(8)).isKA());
		assertFalse(((MsgRow) rows.get(5)).isKA());
		// a BYE with a Q.850 cause other than 16 is an abnormal disconnect
		assertFalse(((MsgRow) rows.get(9)).isAbConn());
		assertTrue(((MsgRow) rows.get(10)).isAbConn());
	}

	@Test
	public void detailViewTranslatesSipAndSdp()
	{
		MsgRow invite = (MsgRow) parse("sip.txt").get(0);
		String detail = VltPanel.getMsgString(invite, 2, 3);
		assertTrue(detail.indexOf("<font color=\"blue\"><b>INVITE</b></font>") > 0);
		assertTrue(detail.indexOf("SDP&nbsp;Message") > 0);
		assertTrue(detail.indexOf("PCMU&nbsp;codec") > 0);
		assertEquals(-1, VltPanel.getMsgString(invite, 1, 3).indexOf("PCMU&nbsp;codec"));
	}

	@Test
	public void endMarkerLogJoinsLinesAndKeepsUnterminatedMessage()
	{
		Vector rows = parse("sip_endmarker.txt");
		assertEquals(3, rows.size());
		MsgRow invite = (MsgRow) rows.get(0);
		assertEquals("12/24/2004 10:08:22.123|Receive|10.1.1.1|SIP|INVITE|call-1@10.1.1.1", columns(invite));
		assertEquals("1,100,95,1.1", invite.getCT());
		assertEquals("5", invite.getData(MsgRow.CHANNEL));
		// the |<CLID:: line ends a message too
		assertEquals("180 Ringing", ((MsgRow) rows.get(1)).getData(MsgRow.CMD_MSG));
		// the last message has no end marker before the end of the file and is parsed as it is
		MsgRow bye = (MsgRow) rows.get(2);
		assertFalse(bye.isParseError());
		assertEquals("12/24/2004 10:08:23.000|Receive|10.1.1.1|SIP|BYE|call-1@10.1.1.1", columns(bye));
	}

	@Test(timeout = 10000)
	public void failingMessageGivesOneErrorRowAndParsingGoesOn()
	{
		// the reply after a DLCX without transaction id is one line without a command, which
		// the MGCP unit fails on
		Vector rows = parse("parser_errors.txt");
		assertEquals(4, rows.size());
		MsgRow failed = (MsgRow) rows.get(1);
		assertTrue(failed.isParseError());
		assertEquals("12/24/2004 10:09:10.200|||MGCP||", columns(failed));
		assertEquals("OPTIONS", ((MsgRow) rows.get(2)).getData(MsgRow.CMD_MSG));
		// the error row does not stop the correlation passes: procSipKA marks the reply
		assertTrue(((MsgRow) rows.get(3)).isKA());
	}

	@Test
	public void sipMgcpCorrelationSkipsRowsWithoutCommandAndComparesEachCallsOwnCtNames()
	{
		Vector rows = parse("parser_edges.txt");
		// a SIP message with no start line, between the CRCX and the DLCX of call 1
		assertEquals("12/24/2004 10:11:01.200|Receive|10.1.1.1|SIP|null|null", columns((MsgRow) rows.get(3)));
		// call 1 shares two CT names with its CRCX..DLCX span
		assertEquals("sipmgcp 1", ((MsgRow) rows.get(1)).getData(MsgRow.CALL_ID));
		assertEquals("sipmgcp 1", ((MsgRow) rows.get(4)).getData(MsgRow.CALL_ID));
		assertEquals("sipmgcp 1", ((MsgRow) rows.get(7)).getData(MsgRow.CALL_ID));
		// call 2 shares none with its span; only call 1's names did
		assertEquals("INVITE", ((MsgRow) rows.get(9)).getData(MsgRow.CMD_MSG));
		assertNull(((MsgRow) rows.get(9)).getData(MsgRow.CALL_ID));
		assertEquals("CRCX", ((MsgRow) rows.get(10)).getData(MsgRow.CMD_MSG));
		assertNull(((MsgRow) rows.get(10)).getData(MsgRow.CALL_ID));
	}
}
