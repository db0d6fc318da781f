package com.cisco.vlt.xml;

import static org.junit.Assert.*;

import org.junit.Test;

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
	}
}
