package com.cisco.vlt.parser;

import static org.junit.Assert.*;
import static com.cisco.vlt.parser.MgcpParseTest.row;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

import org.junit.Test;

import com.cisco.vlt.gui.VltPanel;

public class JtapiParseTest
{
	/** the Detail text without its spacing and colour tags */
	static String detail(MsgRow row)
	{
		return VltPanel.getMsgString(row, 2, 3).replaceAll("&nbsp;", " ").replaceAll("</?(font|b)( [^>]*)?>", "");
	}

	static String columns(MsgRow row)
	{
		return row.getData(1) + "|" + row.getData(2) + "|" + row.getData(3) + "|" + row.getData(4) + "|"
			+ row.getData(5) + "|" + row.getData(6) + "|" + row.getData(7);
	}

	/** JTAPI lines carry no year: the unit takes it from the file date. */
	static String year()
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(new File("src/test/resources/com/cisco/vlt/logs/jtapi.txt").lastModified());
		return String.valueOf(c.get(Calendar.YEAR));
	}

	@Test
	public void jtapiLogGivesOneRowPerRequestResponseAndEvent()
	{
		Vector rows = SipParseTest.parse("jtapi.txt");
		// the provider info line gives no row
		assertEquals(13, rows.size());
		String y = year();
		MsgRow make = row(rows, 0);
		assertEquals("12/24/" + y + " 10:08:21.100|Send|10.1.1.20|JTAPI|MakeCallRequest|null|SEP000A0B0C0D01", columns(make));
		assertEquals(11, make.getSeqNO());
		assertEquals("1000", make.getCalling());
		assertEquals("2000", make.getCalled());
		assertEquals("12/24/" + y + " 10:08:21.150|Receive|10.1.1.20|JTAPI|MakeCallResponse|25001|null", columns(row(rows, 1)));
		// a header wrapped before the class name is joined to the next line
		MsgRow wrapped = row(rows, 3);
		assertEquals("12/24/" + y + " 10:08:23.400|Receive|10.1.1.20|JTAPI|CallStateChangedEvent|25001|SEP000A0B0C0D01", columns(wrapped));
		assertTrue(wrapped.getMsgBody().startsWith("5: Dec 24 10:08:23.400 %JTAPI-PROTOCOL-7-UNK:(P1-10.1.1.20) [SS_TC-1] received:<!>com.cisco."));
		assertTrue(row(rows, 5).isKA());
		assertTrue(row(rows, 6).isKA());
		assertFalse(row(rows, 4).isKA());
		// idle with cause 16 is normal, idle with cause 41 is not
		assertFalse(row(rows, 7).isAbConn());
		assertEquals("12/24/" + y + " 10:09:09.000|Receive|10.1.1.20|JTAPI|CallStateChangedEvent|25002|SEP000A0B0C0D02", columns(row(rows, 12)));
		assertTrue(row(rows, 12).isAbConn());
		assertEquals("3000", row(rows, 12).getCalling());
	}

	@Test
	public void detailViewAnnotatesEnumsAndAddresses()
	{
		Vector rows = SipParseTest.parse("jtapi.txt");
		String detail = detail(row(rows, 12));
		assertTrue(detail.indexOf("// Idle<br>    state = 1") > 0);
		assertTrue(detail.indexOf("// Temporary failure<br>    cause = 41") > 0);
		assertTrue(detail.indexOf("// External<br>") > 0);
		assertTrue(detail.indexOf("// Forward all<br>") > 0);
		String media = detail(row(rows, 4));
		assertTrue(media.indexOf("// 10.1.1.30<br>    ipAddr = 503382282") > 0);
		assertTrue(media.indexOf("// G.711 mu-law<br>") > 0);
		assertTrue(VltPanel.getMsgString(row(rows, 11), 2, 3).indexOf("//&nbsp;Digit&nbsp;#") > 0);
	}

	@Test
	public void ipAddrNoteForHighHexAddressAndNoneCarriedOver()
	{
		Vector rows = SipParseTest.parse("jtapi_ipaddr.txt");
		assertEquals(2, rows.size());
		// a hex address whose first byte is 0x80 or more
		assertTrue(detail(row(rows, 0)).indexOf("// 192.168.1.50<br>    ipAddr = c0a80132<br>") > 0);
		// an address that gives no note takes none from the line before it
		assertTrue(detail(row(rows, 1)).indexOf("    compressionType = 4<br>    ipAddr = 0<br>") > 0);
	}
}
