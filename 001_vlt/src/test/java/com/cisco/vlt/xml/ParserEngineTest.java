package com.cisco.vlt.xml;

import static org.junit.Assert.*;

import org.junit.Test;

import com.cisco.vlt.parser.MainParser;

public class ParserEngineTest
{
	@Test
	public void rulesRunInProfileOrderOnEachLine()
	{
		ParserEngine engine = new ParserEngine("TestEngine.xml");
		engine.parseLog("[10:00:01] gw1: code=E; num=503 rest");
		assertEquals("10:00:01", engine.getVar("Time"));
		assertEquals("gw1", engine.getVar("Host"));
		assertEquals("Error", engine.getVar("LevelName"));
		// Big is evaluated before Num is set on this line, Late after it
		assertNull(engine.getVar("Big"));
		assertEquals("yes", engine.getVar("Late"));

		engine.parseLog("no markers here");
		assertNull(engine.getVar("Time"));
		assertNull(engine.getVar("Code"));
		assertEquals("Info", engine.getHash("Level", "W"));
		assertEquals("Error", engine.getHash("Level", "E"));

		String[] keys = new String[2];
		String[] vals = new String[2];
		engine.varPool.listHashPairs("Level", keys, vals);
		assertEquals("Error", keys[0].equals("E") ? vals[0] : vals[1]);
		assertEquals("Info", keys[0].equals("E") ? vals[1] : vals[0]);
	}

	@Test
	public void betweenElementsWildcardEndAndLongNumbers()
	{
		ParserEngine engine = new ParserEngine("TestEngine.xml");
		engine.parseLog("id=42; cause=16; tag=x; at=1700000000000");
		// <begin> right after <between> loads, and so do the rules after it
		assertEquals("42", engine.getVar("Id"));
		// the end's first piece ";" also comes before cause=
		assertEquals("16; tag", engine.getVar("Cause"));
		// a millisecond timestamp is past int range
		assertEquals("yes", engine.getVar("Recent"));
	}

	@Test
	public void messageBodyOfALineWithOnePipe()
	{
		String version = MainParser.headerTraceVersion;
		// a trace without a version in its header
		MainParser.headerTraceVersion = null;
		try {
			ParserEngine sip = new ParserEngine("SIP.xml");
			sip.parseLog("12/24/2004 10:08:23.000 |SIPTcp - wait_SdlReadRsp: Incoming SIP TCP message");
			assertEquals("", sip.getVar("MsgBody"));
		} finally {
			MainParser.headerTraceVersion = version;
		}
	}
}
