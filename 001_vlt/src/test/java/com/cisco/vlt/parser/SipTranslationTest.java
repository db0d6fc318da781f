/*
 * Checks that SIP translations show message text literally while keeping the markup the translator
 * adds. Each test parses sip.txt, takes its first row (the INVITE), may edit its body, and renders
 * it. The result is then turned back into visible text through a Swing HTML document.
 */
package com.cisco.vlt.parser;

import static org.junit.Assert.*;

import javax.swing.JEditorPane;
import javax.swing.text.Document;

import org.junit.Test;

import com.cisco.vlt.gui.VltPanel;
import com.cisco.vlt.trans.TransSCCP;

public class SipTranslationTest
{
	/** the text the Translation pane shows for the HTML */
	static String shown(String html) throws Exception
	{
		// The HTML is loaded into an HTML document the way the Translation pane loads it.
		// Non-breaking spaces from &nbsp; become plain spaces so indexOf can match ordinary text.
		Document doc = new JEditorPane("text/html", html).getDocument();
		return doc.getText(0, doc.getLength()).replace('\u00a0', ' ');
	}

	@Test
	public void bracketsAndAmpersandsShowAsWritten() throws Exception
	{
		MsgRow invite = (MsgRow) SipParseTest.parse("sip.txt").get(0);
		// the raw form the program falls back to when a translation fails
		assertTrue(shown(new TransSCCP().toRaw(invite, 3)).indexOf("From: <sip:1000@10.1.1.1>;tag=a1") > 0);
		// The added line holds a tag-like element and an entity. Seeing "&amp;" on screen proves
		// the translator escaped both the brackets and the ampersand.
		invite.setMsgBody(invite.getMsgBody() + "<!><note>Tom &amp; Jerry</note>");
		String detail = VltPanel.getMsgString(invite, 2, 3);
		assertTrue(shown(detail).indexOf("From: <sip:1000@10.1.1.1>;tag=a1") > 0);
		assertTrue(shown(detail).indexOf("<note>Tom &amp; Jerry</note>") > 0);
		// the colours and breaks ConvHTML adds stay markup
		assertTrue(detail.indexOf("<font color=\"blue\"><b>INVITE</b></font>") > 0);
		assertTrue(detail.endsWith("<br>"));
	}

	@Test
	public void sdpVideoAndEmailLinesAreDescribed() throws Exception
	{
		MsgRow invite = (MsgRow) SipParseTest.parse("sip.txt").get(0);
		// An e= line goes before the c= line, and a video m= line is added at the end, so both get
		// described in the SDP part.
		invite.setMsgBody(invite.getMsgBody().replace("<!>c=", "<!>e=j.doe@example.com<!>c=") + "<!>m=video 16386 RTP/AVP 31");
		String detail = shown(VltPanel.getMsgString(invite, 2, 3));
		assertTrue(detail.indexOf("e=j.doe@example.com   -- Email address: j.doe@example.com") > 0);
		assertTrue(detail.indexOf("m=video 16386 RTP/AVP 31   -- Media mode: video service   -- Transport port: 16386") > 0);
		assertTrue(detail.indexOf("-- 31: The H261 codec") > 0);
		assertEquals(-1, detail.indexOf("network access"));
	}
}
