/*
 * Checks H.245 parsing of the h245.txt sample, the detail view of an H.245 message, and two
 * ParserEngine profiles used directly. columns appends column 3 to the SipParseTest form. Parsed
 * bodies keep their line breaks as <!> marks, and the detail view shows them as <br>.
 */
package com.cisco.vlt.parser;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import com.cisco.vlt.gui.VltPanel;
import com.cisco.vlt.xml.ParserEngine;

public class H245ParseTest
{
	static String columns(MsgRow row)
	{
		return SipParseTest.columns(row) + "|" + row.getData(3);
	}

	@Test
	public void interleavedH245LogGivesOneRowPerMessage()
	{
		Vector rows = SipParseTest.parse("h245.txt");
		// Seven rows: the H.245 messages plus a SIP row at index 5, which keeps its own protocol.
		assertEquals(7, rows.size());
		MsgRow tcs = (MsgRow) rows.get(1);
		// GWIP and CT come from the SDL signal line of the same major line number
		assertEquals("12/24/2004 10:08:24.100|Send|10.1.1.5|H.245|terminalCapabilitySet|null|10.1.1.5", columns(tcs));
		assertEquals("1,100,80,1.3", tcs.getCT());
		assertTrue(tcs.getMsgBody().startsWith("terminalCapabilitySet<!>{<!>  sequenceNumber 1,<!>"));
		assertTrue(tcs.getMsgBody().endsWith("<!>}"));
		MsgRow ack = (MsgRow) rows.get(2);
		// The acknowledgement has no device and no column 3 value, so both print as null.
		assertEquals("12/24/2004 10:08:24.200|Receive|null|H.245|terminalCapabilitySetAck|null|null", columns(ack));
		assertEquals("terminalCapabilitySetAck<!>{<!>  sequenceNumber 1<!>}", ack.getMsgBody());
		assertEquals("openLogicalChannel", ((MsgRow) rows.get(3)).getData(MsgRow.CMD_MSG));
		assertEquals("openLogicalChannelAck", ((MsgRow) rows.get(4)).getData(MsgRow.CMD_MSG));
		assertEquals("SIP", ((MsgRow) rows.get(5)).getData(MsgRow.PROTOCOL));
		// a one-line command names the choice before its value and has no ASN.1 body
		MsgRow end = (MsgRow) rows.get(6);
		assertEquals("12/24/2004 10:08:30.100|Send|10.1.1.5|H.245|endSessionCommand|null|10.1.1.5", columns(end));
		assertEquals("No H.245 ASN Message!", end.getMsgBody());
	}

	@Test
	public void detailViewNotesMediaAddresses()
	{
		MsgRow ack = (MsgRow) SipParseTest.parse("h245.txt").get(4);
		// Detail level 2 adds RTP, RTCP, IP and port notes to the media channels; level 0, checked
		// last, adds no RTP note.
		String detail = VltPanel.getMsgString(ack, 2, 3);
		assertTrue(detail.indexOf("openLogicalChannelAck<br>{") > 0);
		assertTrue(detail.indexOf("//&nbsp;RTP</b></font><br>&nbsp;&nbsp;&nbsp;&nbsp;mediaChannel") > 0);
		assertTrue(detail.indexOf("//&nbsp;RTCP</b></font>") > 0);
		assertTrue(detail.indexOf("//&nbsp;IP&nbsp;=&nbsp;10.1.1.5</b></font>") > 0);
		assertTrue(detail.indexOf("//&nbsp;Port&nbsp;=&nbsp;16384</b></font>") > 0);
		assertEquals(-1, VltPanel.getMsgString(ack, 0, 3).indexOf("RTP"));
	}

	@Test
	public void profilesClassifyAndSplitTheFirstLine()
	{
		// The AllProtocols.xml profile classifies each line by protocol, so an indented
		// continuation line of an ASN.1 value gets None.
		ParserEngine all = new ParserEngine("AllProtocols.xml");
		String line = "00000307.001 |10:08:30.100 |AppInfo  |H245 - TtPid=(1,100,80,1) -Incoming -value "
			+ "MultimediaSystemControlMessage ::= indication : userInput : alphanumeric : \"5\"";
		all.parseLog(line);
		assertEquals("H.245", all.getVar("Protocol"));
		all.parseLog("      network '0A010105'H,");
		assertEquals("None", all.getVar("Protocol"));

		// end-marker layout: the record ends on a |<CLID::..><NID::..> tail
		ParserEngine h245 = new ParserEngine("H245.xml");
		// The H245.xml profile takes the direction, the message name, and CLID and NID from the
		// tail; Incoming becomes Receive.
		h245.parseLog("12/24/2004 10:08:30.100 |H245 - -Incoming -value MultimediaSystemControlMessage ::= "
			+ "response : roundTripDelayResponse<!>{<!>  sequenceNumber 3<!>}|<CLID::Cluster1><NID::10.1.1.2>");
		assertEquals("Receive|roundTripDelayResponse|Cluster1|10.1.1.2", h245.getVar("Dir") + "|"
			+ h245.getVar("CmdMsg") + "|" + h245.getVar("CLID") + "|" + h245.getVar("NID"));
	}
}
