/*
 * Turns a SIP log message into a MsgRow through an engine loaded with "SIP.xml" and appends it to
 * the table. Every field comes from the engine, and in the "new" format the log header date is
 * prefixed to the timestamp. Rows are not matched against earlier rows as MGCP responses are.
 */
package com.cisco.vlt.parser;

import com.cisco.vlt.xml.ParserEngine;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class ParserUnitSIP implements IParserUnit {
	final static boolean DEBUG_FLAG = true;
        /**
         * Static, created by the first constructor call and shared by all instances afterwards.
         */
        static Hashtable map = null;
        
        ParserEngine sipParserEngine = new ParserEngine("SIP.xml");
	   
	public ParserUnitSIP() {
  	  if (map == null) {
			map = new Hashtable();
		}
	}
  
  public void parseMessage(Vector _tableDB, String _rawMsg, int _lineNumber, int _lineType, int _fileIndex, File _file) {
    
    if(_rawMsg == null || _tableDB == null || _file == null)
    	return;
    
    MsgRow msgRow = new MsgRow();
    
    sipParserEngine.parseLog(_rawMsg);
    
    String sdiFormat = sipParserEngine.getVar("sdiFormat");
    if(sdiFormat.equals("new")){
    	String headerDateString = MainParser.getDateFromHeader();
    	if(headerDateString != null && !headerDateString.equals("")){
    		headerDateString = headerDateString + " ";
    	}
    	String timeStamp = headerDateString + sipParserEngine.getVar("timestamp");
    	
    	msgRow.setData(MsgRow.TIMESTAMP, timeStamp);
    }else{
    	msgRow.setData(MsgRow.TIMESTAMP, sipParserEngine.getVar("timestamp"));
    }
    msgRow.setData(MsgRow.GWIP, sipParserEngine.getVar("GWIP"));
    msgRow.setData(MsgRow.DIRECTION, sipParserEngine.getVar("Dir"));
    msgRow.setData(MsgRow.PROTOCOL, sipParserEngine.getVar("Protocol"));
    msgRow.setData(MsgRow.CMD_MSG, sipParserEngine.getVar("CmdMsg"));
    msgRow.setData(MsgRow.CALL_REF, sipParserEngine.getVar("CallRef"));
    msgRow.setData(MsgRow.CHANNEL, sipParserEngine.getVar("Channel"));
    // Boolean.valueOf is true only for "true" in any case, so a missing variable gives false.
    msgRow.setIsAbConn(Boolean.valueOf(sipParserEngine.getVar("isAbnormal")));
    
    msgRow.setCT(sipParserEngine.getVar("CT"));
    msgRow.setIsKA(Boolean.valueOf(sipParserEngine.getVar("isKA")));
    
    msgRow.setLineNo(_lineNumber);
    msgRow.setMajorLineNum(sipParserEngine.getVar("majorlinenumber"));
    // Every SIP row is marked as a command, with no request/response split.
    msgRow.setIsCmd(true);
    msgRow.setFileIndex(_fileIndex);    
    
    msgRow.setMsgBody(sipParserEngine.getVar("MsgBody"));
    
    _tableDB.add(msgRow);
  }
}
