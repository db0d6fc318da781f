package com.cisco.vlt.parser;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import com.cisco.vlt.gui.VltPanel;
import com.cisco.vlt.trans.TransMGCP;

public class MgcpParseTest
{
	static String columns(MsgRow row)
	{
		return row.getData(0) + "|" + row.getData(1) + "|" + row.getData(2) + "|" + row.getData(3) + "|"
			+ row.getData(4) + "|" + row.getData(5) + "|" + row.getData(6) + "|" + row.getData(7) + "|"
			+ row.getData(8);
	}

	static MsgRow row(Vector rows, int i)
	{
		return (MsgRow) rows.get(i);
	}

	static String text(String html)
	{
		return html.replaceAll("&nbsp;", " ");
	}

	@Test
	public void interleavedMgcpLogGivesRowsWithEndpointCallRefAndCorrelation()
	{
		Vector rows = SipParseTest.parse("mgcp.txt");
		assertEquals(20, rows.size());
		MsgRow crcx = row(rows, 3);
		assertEquals("null|12/24/2004 10:09:01.100|Send|10.1.1.10|MGCP|CRCX|0x1A2B|S0/DS1-0/1|sipmgcp 1", columns(crcx));
		assertEquals("S0/DS1-0/1@gw1.example.com", crcx.getEndPoint());
		assertEquals("A3F00000000000000000000000001A2B", crcx.getCallID());
		assertEquals(1001, crcx.getSeqNO());
		assertTrue(crcx.isCmd());
		// CT comes from the SDL signal line of the same major line number
		assertEquals("1,100,95,1.1", crcx.getCT());
		// a response takes endpoint, channel and call reference from its command
		MsgRow ok = row(rows, 4);
		assertEquals("null|12/24/2004 10:09:01.200|Receive|10.1.1.10|MGCP|200|0x1A2B|S0/DS1-0/1|sipmgcp 1", columns(ok));
		assertFalse(ok.isCmd());
		assertEquals("S0/DS1-0/1@gw1.example.com", ok.getEndPoint());
		assertEquals("NTFY", row(rows, 11).getData(MsgRow.CMD_MSG));
		assertEquals("0x1A2B", row(rows, 11).getData(MsgRow.CALL_REF));
		// the SIP call sharing two CT names with the CRCX..DLCX span is tagged on both sides
		assertEquals("INVITE", row(rows, 2).getData(MsgRow.CMD_MSG));
		assertEquals("sipmgcp 1", row(rows, 2).getData(MsgRow.CALL_ID));
		assertEquals("sipmgcp 1", row(rows, 13).getData(MsgRow.CALL_ID));
		// the first MGCP row after the DLCX, its 250 reply, is tagged too
		assertEquals("null|12/24/2004 10:09:10.200|Receive|10.1.1.10|MGCP|250|0x1A2B|S0/DS1-0/1|sipmgcp 1", columns(row(rows, 15)));
		// call 2: gateway IP written as hex in Intel byte order, other endpoint, no SIP call
		assertEquals("null|12/24/2004 10:09:20.000|Send|10.1.1.20|MGCP|CRCX|0x3C4D|S0/DS1-1/5|null", columns(row(rows, 16)));
		assertEquals("null|12/24/2004 10:09:20.100|Receive|10.1.1.20|MGCP|200|0x3C4D|S0/DS1-1/5|null", columns(row(rows, 17)));
	}

	@Test
	public void detailViewTranslatesMgcpParametersStatusAndSdp()
	{
		Vector rows = SipParseTest.parse("mgcp.txt");
		TransMGCP trans = new TransMGCP();
		String crcx = text(trans.toDetail(row(rows, 3), 3));
		assertTrue(crcx.indexOf("CreateConnection (CRCX)") > 0);
		assertTrue(crcx.indexOf("Call ID is A3F00000000000000000000000001A2B") > 0);
		assertTrue(crcx.indexOf("-- LocalConnectionOptions (L)") > 0);
		assertTrue(crcx.indexOf("A packetization period of 20 milliseconds") > 0);
		assertTrue(crcx.indexOf("The gateway should only receive packets") > 0);
		String ok = text(trans.toDetail(row(rows, 4), 3));
		assertTrue(ok.indexOf("200: The requested transaction was executed normally") > 0);
		assertTrue(ok.indexOf("SDP Message") > 0);
		assertTrue(ok.indexOf("PCMU") > 0);
		String ntfy = text(trans.toDetail(row(rows, 11), 3));
		assertTrue(ntfy.indexOf("Dial digit(s) 5 detected") > 0);
		// error replies are shown in red
		String err = trans.toDetail(row(rows, 19), 3);
		assertTrue(text(err).indexOf("<font color=\"red\"><b>515: The transaction refers to an incorrect connection-id") > 0);
		// the Detail radio button of VltPanel gives the same translation
		assertEquals(text(trans.toDetail(row(rows, 19), 3)), text(VltPanel.getMsgString(row(rows, 19), 2, 3)));
	}

	@Test
	public void detailViewDescribesCallSetupSignalsHandsetEventsAndCapabilities()
	{
		Vector rows = SipParseTest.parse("mgcp_events.txt");
		TransMGCP trans = new TransMGCP();
		String rqnt = text(trans.toDetail(row(rows, 0), 3));
		// H/hu is the on-hook event of the handset package
		assertTrue(rqnt.indexOf("On hook transition") > 0);
		assertEquals(-1, rqnt.indexOf("Flash hook"));
		// each parameter of a call-setup signal gets its own line
		assertTrue(rqnt.indexOf("<br>  -- The destination number is (5551234)<br>  -- The identification of the caller is (1000)"
			+ "<br>  -- The CAS signaling type is (North American Direct Access)") > 0);
		String single = text(trans.toDetail(row(rows, 1), 3));
		assertTrue(single.indexOf("(Can Be audited Event) <br>  -- The destination number is (5559876)") > 0);
		// a capability list of one item keeps its value
		String caps = text(trans.toDetail(row(rows, 3), 3));
		assertTrue(caps.indexOf("-- Compression algorithm options: PCMU<") > 0);
	}

	@Test
	public void retryCopiesOriginalRowAndLeadsWithRetryNotice()
	{
		Vector rows = SipParseTest.parse("mgcp.txt");
		MsgRow original = row(rows, 8);
		MsgRow retry = row(rows, 9);
		assertNull(original.getData(MsgRow.IS_RETRY));
		assertEquals("R", retry.getData(MsgRow.IS_RETRY));
		// the row copies every column of the first RQNT 1003, its timestamp included
		assertEquals(columns(original).substring(4), columns(retry).substring(1));
		assertEquals("Retry 1<!>" + original.getMsgBody(), retry.getMsgBody());
		String raw = text(new TransMGCP().toRaw(retry, 3));
		assertTrue(raw.indexOf("Retry 1<br>RQNT 1003 ") > 0);
	}

	@Test
	public void nonSuccessReplyToDlcxMarksBothAbnormal()
	{
		Vector rows = SipParseTest.parse("mgcp.txt");
		// 250 after the DLCX of call 1 is normal
		assertFalse(row(rows, 14).isAbConn());
		assertFalse(row(rows, 15).isAbConn());
		// 515 after the DLCX of call 2 flags the reply and, through the sequence match, the DLCX
		assertEquals("DLCX", row(rows, 18).getData(MsgRow.CMD_MSG));
		assertTrue(row(rows, 18).isAbConn());
		assertTrue(row(rows, 19).isAbConn());
	}

	@Test
	public void callIdShorterThanFourCharactersGivesWholeIdAsCallRef()
	{
		Vector rows = new Vector();
		new ParserUnitMGCP().parseMessage25(rows, "12/24/2004 10:11:20.000 send 10.1.1.10<!>CRCX 1105 S0/DS1-0/3@gw1.example.com"
			+ "<!>C: 9c<!>M: recvonly<!>|<CLID::StandAloneCluster><NID::10.1.1.2><CT::1,100,95,1.1>", 1, 2, 0, new java.io.File("mgcp.txt"));
		assertEquals("0x9C", row(rows, 0).getData(MsgRow.CALL_REF));
		// such a CRCX in a trace does not stop the correlation passes
		rows = SipParseTest.parse("parser_edges.txt");
		assertEquals("9c", row(rows, 16).getCallID());
		assertEquals("sipmgcp 1", row(rows, 1).getData(MsgRow.CALL_ID));
	}
}
