/*
 * Reads CT, gateway address, channel and major line number from an SDL signal log line through an
 * engine loaded with "SDLSig.xml". The values stay in fields until the next parseMessage call.
 * getCorrelationInfo packs three of them into a CorrelationInfo. No table row is written.
 */
package com.cisco.vlt.parser;

import com.cisco.vlt.xml.ParserEngine;

public class ParserUnitSDLSig { 	
	
	ParserEngine sdlSigParserEngine = new ParserEngine("SDLSig.xml");

	String cT = new String();
	String gwIP = new String();
	String channel = new String();
	String majorLineNum = new String();
        
	public void parseMessage(String _rawMsg){
			
		sdlSigParserEngine.parseLog(_rawMsg);					
		cT = sdlSigParserEngine.getVar("CT");
		gwIP = sdlSigParserEngine.getVar("GWIP");
		channel = sdlSigParserEngine.getVar("Channel");
		majorLineNum = sdlSigParserEngine.getVar("majorlinenumber");							
	}
	
	public String getCT(){
		return cT;
	}
	
	public String getGWIP(){
		return gwIP;
	}
	
	public String getChannel(){
		return channel;
	}

	public String getMajorLineNum(){
	    return majorLineNum;
	}
	
	/**
	 * Builds a new object from the current fields; the major line number is not included.
	 */
	public CorrelationInfo getCorrelationInfo(){
			
		CorrelationInfo corrInfo = new CorrelationInfo();
		corrInfo.setCT(getCT());
		corrInfo.setGWIP(getGWIP());
		corrInfo.setChannel(getChannel());
		
		return corrInfo;
	}
}
