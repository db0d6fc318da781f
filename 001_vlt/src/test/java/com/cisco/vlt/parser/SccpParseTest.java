package com.cisco.vlt.parser;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

import com.cisco.vlt.gui.VltPanel;
import com.cisco.vlt.xml.ParserEngine;

public class SccpParseTest
{
	static String sccp(MsgRow row)
	{
		return SipParseTest.columns(row) + "|" + row.getData(7) + "|" + row.getData(8) + "|" + row.getSccpSeqNO();
	}

	@Test
	public void twoPhoneCallsGiveRowsCallsChannelsAndSipRelation()
	{
		Vector rows = SipParseTest.parse("sccp.txt");
		assertEquals(58, rows.size());
		// keepalives: marked KA, device name from the SDL signal line, no call reference
		MsgRow ka = (MsgRow) rows.get(0);
		assertEquals("12/24/2004 10:10:00.000|Receive|10.1.1.50|SCCP|KeepAlive||SEP001122AA0001|null|0x00a40001", sccp(ka));
		assertTrue(ka.isKA());
		assertTrue(((MsgRow) rows.get(57)).isKA());
		// OffHook has no call reference of its own: it takes the next one of its TCP handle, and
		// the device name learned from the handle's keepalive
		assertEquals("12/24/2004 10:10:01.000|Receive|null|SCCP|OffHook|16777217|SEP001122AA0001|sipsccp 1|0x00a40001",
			sccp((MsgRow) rows.get(4)));
		assertFalse(((MsgRow) rows.get(4)).isKA());
		// CT and gateway address come from the SDL signal line of the same major line number
		assertEquals("1,100,49,1.21", ((MsgRow) rows.get(5)).getCT());
		// the called phone's OffHook joins its ringing call, and callReference=0 is no call
		assertEquals("OffHook|16777218|SEP001122BB0002", ((MsgRow) rows.get(13)).getData(5) + "|"
			+ ((MsgRow) rows.get(13)).getData(6) + "|" + ((MsgRow) rows.get(13)).getData(7));
		assertEquals("SelectSoftKeys|16777217", ((MsgRow) rows.get(29)).getData(5) + "|" + ((MsgRow) rows.get(29)).getData(6));
		// the OpenReceiveChannel of phone A shares two CTs with the SIP call: both get one call id
		assertEquals("12/24/2004 10:10:04.200|Send|10.1.1.50|SCCP|OpenReceiveChannel|16777217|SEP001122AA0001|sipsccp 1|0x00a40001",
			sccp((MsgRow) rows.get(18)));
		assertEquals("INVITE|sipsccp 1", ((MsgRow) rows.get(8)).getData(5) + "|" + ((MsgRow) rows.get(8)).getData(8));
		assertEquals("BYE|sipsccp 1", ((MsgRow) rows.get(25)).getData(5) + "|" + ((MsgRow) rows.get(25)).getData(8));
		// phone B's leg and the second call stay apart
		assertEquals("12/24/2004 10:10:04.300|Send|null|SCCP|OpenReceiveChannel|16777218|SEP001122BB0002|null|0x00a40002",
			sccp((MsgRow) rows.get(20)));
		assertEquals("12/24/2004 10:11:21.000|Receive|null|SCCP|OnHook|16777220|SEP001122AA0001|null|0x00a40001",
			sccp((MsgRow) rows.get(55)));
	}

	@Test
	public void detailViewTranslatesSccpParameters()
	{
		MsgRow ack = (MsgRow) SipParseTest.parse("sccp.txt").get(19);
		String detail = VltPanel.getMsgString(ack, 2, 3).replaceAll("&nbsp;", " ");
		assertTrue(detail.indexOf("TcpHandle(TCPPid) = 0x00a40001<br>Device Name = SEP001122AA0001<br>") > 0);
		assertTrue(detail.indexOf("<b>OpenReceiveChannelAck</b>") > 0);
		assertTrue(detail.indexOf("ipAddr=0x3201010a<br><font color=\"green\"><b> -- Ip address : 10.1.1.50</b>") > 0);
		assertTrue(detail.indexOf(" -- Call reference = 16777217") > 0);
		assertEquals(-1, VltPanel.getMsgString(ack, 1, 3).indexOf("10.1.1.50"));
		MsgRow keys = (MsgRow) SipParseTest.parse("sccp.txt").get(6);
		assertTrue(VltPanel.getMsgString(keys, 2, 3).replaceAll("&nbsp;", " ").indexOf(" -- Softkey Set Index = 4 (OffHook)") > 0);
	}

	@Test
	public void detailViewDecodesTypedLowercaseIpAddr()
	{
		MsgRow ack = (MsgRow) SipParseTest.parse("sccp.txt").get(19);
		ack.setMsgBody(ack.getMsgBody().replace("ipAddr=0x3201010a", "ipAddr=IpAddr.type:0 (10.1.1.50)"));
		assertTrue(VltPanel.getMsgString(ack, 2, 3).replaceAll("&nbsp;", " ")
			.indexOf("ipAddr=IpAddr.type:0 (10.1.1.50)<br><font color=\"green\"><b> -- Ip address type : IPv4, Ip address : 10.1.1.50</b>") > 0);
	}

	@Test
	public void stationDDashCommandIsCutAtItsDot()
	{
		Vector rows = new Vector();
		new ParserUnitSCCP().parseMessage25(rows, "12/24/2004 10:10:04.200 |StationD - OpenReceiveChannel.1 conferenceID=16777217",
			1, 0, 0, new File("sccp.txt"));
		assertEquals("Send|OpenReceiveChannel", ((MsgRow) rows.get(0)).getData(2) + "|" + ((MsgRow) rows.get(0)).getData(5));
	}

	@Test
	public void stationLinesAloneStartSccpRecords()
	{
		ParserEngine all = new ParserEngine("AllProtocols.xml");
		all.parseLog("00000306.001 |10:10:01.010 |AppInfo  |StationD: 00a40001 CallState callState=1");
		assertEquals("SCCP", all.getVar("Protocol"));
		all.parseLog("12/24/2004 10:10:01.000 |StationInit: 00a40001 OffHook|1,100,49,1.21^10.1.1.50^*");
		assertEquals("SCCP", all.getVar("Protocol"));
		all.parseLog("00000306.002 |10:10:01.011 |SdlSig   |StationOutputCallState |wait |StationD(1,100,48,1) |1,100,49,1.21^10.1.1.50^*|[R:N-H:0]");
		assertEquals("SDLSig", all.getVar("Protocol"));
	}
}
