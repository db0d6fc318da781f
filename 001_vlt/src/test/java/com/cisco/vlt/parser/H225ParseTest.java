/*
 * Checks Q.931/H.225 handling at three levels: parsing the h225.txt sample into rows through
 * SipParseTest.parse, the detail text VltPanel.getMsgString builds from a parsed row, and
 * TransQ931H225 translating hex message bodies directly. The row helper builds a minimal Q.931 row
 * with only a protocol, a message name and a body, which is all these translator calls are given.
 * Translated text carries &nbsp; for spaces, so each check replaces them before searching.
 */
package com.cisco.vlt.parser;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import com.cisco.vlt.gui.VltPanel;
import com.cisco.vlt.trans.TransQ931H225;

public class H225ParseTest
{
	static MsgRow row(String cmd, String body)
	{
		MsgRow row = new MsgRow();
		row.setData(MsgRow.PROTOCOL, "Q.931");
		row.setData(MsgRow.CMD_MSG, cmd);
		row.setMsgBody(body);
		return row;
	}

	@Test
	public void sampleGivesOneRowPerQ931Message()
	{
		Vector rows = SipParseTest.parse("h225.txt");
		assertEquals(12, rows.size());
		MsgRow setup = (MsgRow) rows.get(0);
		assertEquals("12/24/2004 10:08:23.100|Receive|10.1.1.20|Q.931|SETUP|0x0001", SipParseTest.columns(setup));
		assertEquals("1", setup.getData(MsgRow.CHANNEL));
		assertEquals("5001", setup.getCalling());
		assertEquals("5002", setup.getCalled());
		// Row 1 is the reply: direction Send and call reference 0x8001, the setup's 0x0001 with
		// the high bit set.
		assertEquals("Send|CALL_PROC|0x8001", ((MsgRow) rows.get(1)).getData(2) + "|" + ((MsgRow) rows.get(1)).getData(5) + "|" + ((MsgRow) rows.get(1)).getData(6));
		MsgRow busy = (MsgRow) rows.get(6);
		assertEquals("DISCONNECT|0x8002", busy.getData(5) + "|" + busy.getData(6));
		// The DISCONNECT on call 0x8002 is flagged abnormal, while the one on 0x0001 at row 9 is
		// not.
		assertTrue(busy.isAbConn());
		MsgRow normal = (MsgRow) rows.get(9);
		assertEquals("DISCONNECT|0x0001", normal.getData(5) + "|" + normal.getData(6));
		assertFalse(normal.isAbConn());
		assertEquals("RELEASE_COMP", ((MsgRow) rows.get(11)).getData(MsgRow.CMD_MSG));
	}

	@Test
	public void headerDateNotInYearMonthDayFormLeavesTimeAlone()
	{
		// The header date is not in year-month-day form, so the time column holds the time alone
		// with no date before it.
		Vector rows = SipParseTest.parse("h225_nodate.txt");
		assertEquals(1, rows.size());
		assertEquals("10:08:23.100|Receive|10.1.1.20|Q.931|SETUP|0x0001", SipParseTest.columns((MsgRow) rows.get(0)));
	}

	@Test
	public void detailTranslatesSetupAndFacility()
	{
		MsgRow setup = (MsgRow) SipParseTest.parse("h225.txt").get(0);
		String detail = VltPanel.getMsgString(setup, 2, 0).replaceAll("&nbsp;", " ");
		assertTrue(detail, detail.indexOf("Bearer Capability") >= 0);
		assertTrue(detail, detail.indexOf("CCITT, Speech, Circuit Mode, 64 kbit/s, G.711 u-Law") >= 0);
		assertTrue(detail, detail.indexOf("PRI interface, Exclusive channel 1") >= 0);
		assertTrue(detail, detail.indexOf("'5001' - Plan:ISDN,Type:National") >= 0);
		assertTrue(detail, detail.indexOf("-- Qsig") >= 0 && detail.indexOf("\"Alice\"") > detail.indexOf("callingName:"));
	}

	@Test
	public void causeAndFacilityDecoding()
	{
		TransQ931H225 trans = new TransQ931H225();
		// The cause's two value bytes are shown together in hex, as 0x8091, followed by the cause
		// name.
		String busy = trans.toSimple(row("DISCONNECT", "08 02 80 02 45 08 02 80 91"), 1).replaceAll("&nbsp;", " ");
		assertTrue(busy, busy.indexOf("Cause i = 0x8091 - User busy") >= 0);
		// A STATUS whose cause reports an unimplemented message type also names the reported type,
		// here one the translator does not know.
		String bad = trans.toSimple(row("STATUS", "08 02 80 02 7d 08 03 80 e1 33"), 1).replaceAll("&nbsp;", " ");
		assertTrue(bad, bad.indexOf("Message type not implemented  (MSG = Unknown Message Type)") >= 0);
		String name = trans.toSimple(row("FACILITY", "08 02 00 01 62 1c 13 9f 8b 01 00 a1 0d 02 01 01 02 01 00 80 05 41 6c 69 63 65"), 1);
		assertTrue(name, name.replaceAll("&nbsp;", " ").indexOf("callingName ROSE, NamePresentationAllowedSimple, value='Alice'") >= 0);
		// getMsgType maps a message type code to its name, and code 1 gives Alerting.
		assertEquals("Alerting", trans.getMsgType(1));
	}

	@Test
	public void rejectNamesEachInvokeProblem()
	{
		// A reject carrying two problems must list each one, with its name and number.
		String reject = new TransQ931H225().toDetail(row("FACILITY", "08 02 00 01 62 1c 11 91 a4 06 02 01 01 81 01 03 a4 06 02 01 02 81 01 07"), 1).replaceAll("&nbsp;", " ");
		assertTrue(reject, reject.indexOf("InvokeProblem: resourceLimitation(3)") >= 0);
		assertTrue(reject, reject.indexOf("InvokeProblem: unexpectedChildOperation(7)") >= 0);
	}
}
