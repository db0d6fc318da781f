/*
 * Turns an H.225/Q.931 log message into a MsgRow through an engine loaded with "H225.xml" and
 * appends it to the table. A DISCONNECT whose body doesn't end in "80 90" is flagged as abnormal.
 * The calling and called numbers are then cut out of the simple translation that TransQ931H225
 * builds from the row. Apart from the engine's variables, nothing carries over between calls.
 */
package com.cisco.vlt.parser;

import com.cisco.vlt.trans.TransQ931H225;
import com.cisco.vlt.xml.ParserEngine;

import java.io.File;
import java.util.Vector;

public class ParserUnitQ931H225 implements IParserUnit {

   /**
    * Each parseLog call replaces the engine's variables with those of the new message.
    */
   ParserEngine Q931ParserEngine = new ParserEngine("H225.xml");
   
   public void parseMessage(Vector _tableDB, String _rawMsg, int _lineNumber, int _lineType, int _fileIndex, File _file) {
	   
	   MsgRow msgRow = new MsgRow();
	   
	   // The row built above is discarded on this early return.
	   if(_tableDB == null || _rawMsg == null || _rawMsg.length() == 0)
		   return;

	   Q931ParserEngine.parseLog(_rawMsg);
	   
	   String sdiFormat = Q931ParserEngine.getVar("sdiFormat");
	   if(sdiFormat.equals("new")){
		   String headerDateString = MainParser.getDateFromHeader();
		   if(headerDateString != null && !headerDateString.equals("")){
			   headerDateString = headerDateString + " ";
		   }
		   String timeStamp = headerDateString + Q931ParserEngine.getVar("timestamp");
		   
		   msgRow.setData(MsgRow.TIMESTAMP, timeStamp);
	   }else{
		   msgRow.setData(MsgRow.TIMESTAMP, Q931ParserEngine.getVar("timestamp"));
	   }
    	   
	   msgRow.setData(MsgRow.GWIP, Q931ParserEngine.getVar("GWIP"));
	   msgRow.setData(MsgRow.DIRECTION, Q931ParserEngine.getVar("Dir"));
	   
	   msgRow.setData(MsgRow.PROTOCOL, Q931ParserEngine.getVar("Protocol"));
	   msgRow.setData(MsgRow.CMD_MSG, Q931ParserEngine.getVar("CmdMsg"));    			                     
	   msgRow.setData(MsgRow.CALL_REF, Q931ParserEngine.getVar("CallRef"));
	   
	   msgRow.setCLID(Q931ParserEngine.getVar("CLID"));
	   msgRow.setNID(Q931ParserEngine.getVar("NID"));
	   

	   msgRow.setLineNo(_lineNumber);
	   msgRow.setMajorLineNum(Q931ParserEngine.getVar("majorlinenumber"));
	   msgRow.setFileIndex(_fileIndex);                                                  
	   msgRow.setMsgBody(Q931ParserEngine.getVar("MsgBody"));
	   
	   String cmdMsg = Q931ParserEngine.getVar("CmdMsg");
	   String msgBody = Q931ParserEngine.getVar("MsgBody");
	   
		if (cmdMsg.equals("DISCONNECT")) {
			// A disconnect whose body doesn't end in cause "80 90" is abnormal.
			String cnnState = msgBody.substring(msgBody.length() - 5, msgBody.length());
				if (!cnnState.equalsIgnoreCase("80 90")) {
					msgRow.setIsAbConn(true);
				}
			}
	   
	   
	   // Pick the calling and called numbers out of the simple translation.
      TransQ931H225 transQ931H225 = new TransQ931H225();
	 
      String simpleTrans = transQ931H225.toSimple(msgRow, 1);
      if (simpleTrans != null && simpleTrans.indexOf("Party") >= 0) {
	 String calling = "";
	 String called = "";	
	 // HTML spaces are turned into plain spaces first so the fixed-width labels below can match.
	 simpleTrans =  simpleTrans.replaceAll("&nbsp;", " ");
	 if (simpleTrans.indexOf(" Party Number") >= 0) {
	     // 25 and 24 are the lengths of "Calling Party Number i = " and "Called Party Number i =
	     // "; a four-character probe after each label checks for a quote.
	     int j = simpleTrans.indexOf("Calling Party Number i = ");
	     
	     if (j >= 0 && simpleTrans.length() > j + 29)
		calling = simpleTrans.substring(j + 25, j + 29); 
	     int k = simpleTrans.indexOf("Called Party Number i = ");
	     if (k >= 0 && simpleTrans.length() > k + 28)
		called = simpleTrans.substring(k + 24, k + 28); 

	     if (calling != null && calling.indexOf("'") >= 0) {
		 int m = simpleTrans.indexOf("' - Plan", j);
		 // The number is read from just after the opening quote up to "' - Plan", e.g. "Calling
		 // Party Number i = '1234' - Plan" gives "1234".
		 calling = simpleTrans.substring(j + 26 , m );
		 msgRow.setCalling(calling);	
	     } 

	     if (called != null && called.indexOf("'") >= 0) {
		 int n = simpleTrans.indexOf("' - Plan", k);

		 called = simpleTrans.substring(k + 25 , n); 
		 msgRow.setCalled(called);
	     }
	 }
      }

	   _tableDB.add(msgRow);
   }
}
