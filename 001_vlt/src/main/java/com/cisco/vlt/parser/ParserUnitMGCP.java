/*
 * Turns MGCP log messages into MsgRow rows and appends them to the shared Vector table. The two
 * entry points read different log layouts. parseMessage reads fields through an engine loaded with
 * "MGCP.xml". parseMessage25 splits the raw text itself on "<!>" line markers and spaces. Both use
 * the static isDlcxCmd/seqDlcx pair, so the reply right after a DLCX can be flagged as an abnormal
 * disconnect, and both search backward through rows already in the table to fill responses and
 * retries from their original command. Messages must therefore arrive in log order, and the
 * current row is added only after these lookups.
 */
package com.cisco.vlt.parser;

import com.cisco.vlt.utils.VltTool;
import com.cisco.vlt.xml.ParserEngine;

import java.io.File;
import java.util.Vector;

public class ParserUnitMGCP implements IParserUnit{
	
	/**
	 * Static, so it is shared by every instance and by both parse methods; it is true only while
	 * the message parsed just before was a DLCX command.
	 */
	static boolean isDlcxCmd = false;
	/**
	 * Sequence number of that DLCX, or -1 after any other message; the next message is compared
	 * against it.
	 */
	static int seqDlcx = -1;

    /**
     * Each parseLog call replaces the engine's variables, so every getVar result describes only
     * the message parsed last.
     */
    ParserEngine mgcpParserEngine = new ParserEngine("MGCP.xml");
    
    /**
     * Rejects null or empty input, fills a MsgRow from engine variables, corrects it from earlier
     * table rows, then appends it; _lineType is not read.
     */
    public void parseMessage(Vector _tableDB, String _rawMsg, int _lineNumber, int _lineType, int _fileIndex, File _file){
    	
    	if(_tableDB == null || _rawMsg == null || _file == null || _rawMsg.equals(""))
    		return;
    	    	    	    	
    	MsgRow msgRow = new MsgRow();               
         
         // Must run before any getVar below, or the values would belong to the previous message.
         mgcpParserEngine.parseLog(_rawMsg);
                     
         String CmdMsg = mgcpParserEngine.getVar("CmdMsg");
         String isRetry = mgcpParserEngine.getVar("isRetry");
         int SeqNum = -1;
         
         String sdiFormat = mgcpParserEngine.getVar("sdiFormat");
         // In the "new" format the column 1 timestamp becomes "<header date> <timestamp>"; when
         // the header date is empty the engine timestamp stands alone.
         if(sdiFormat.equals("new")){
             String headerDateString = MainParser.getDateFromHeader();
             if(headerDateString != null && !headerDateString.equals("")){
                     headerDateString = headerDateString + " ";
             }
             String timeStamp = headerDateString + mgcpParserEngine.getVar("timestamp");
             
             msgRow.setData(MsgRow.TIMESTAMP, timeStamp);
         }else{
        	 msgRow.setData(MsgRow.TIMESTAMP, mgcpParserEngine.getVar("timestamp"));
         }
         msgRow.setData(MsgRow.GWIP, mgcpParserEngine.getVar("GWIP"));
         msgRow.setData(MsgRow.DIRECTION, mgcpParserEngine.getVar("Dir"));             
         
         msgRow.setData(MsgRow.PROTOCOL, mgcpParserEngine.getVar("Protocol"));
         msgRow.setData(MsgRow.CMD_MSG, CmdMsg);             

         String CallRef = mgcpParserEngine.getVar("CallRef");
         // Display only the last four characters of the call id as the call reference.
         if(CallRef != null && CallRef.length() > 4){
        	 CallRef = CallRef.substring( CallRef.length() - 4, CallRef.length());
        	 CallRef = "0x" + CallRef.toUpperCase();
         }
         msgRow.setData(MsgRow.CALL_REF, CallRef);
        
         msgRow.setData(MsgRow.CHANNEL, mgcpParserEngine.getVar("Channel"));
         // Column 0 holds the engine's retry marker; "R" sends the row through the retry copy at
         // the end.
         msgRow.setData(MsgRow.IS_RETRY, isRetry);                     
         // Boolean.valueOf gives true only for "true" in any case, so a missing variable leaves
         // the flag false.
         msgRow.setIsKA(Boolean.valueOf(mgcpParserEngine.getVar("isKA")));
         msgRow.setIsCmd(Boolean.valueOf(mgcpParserEngine.getVar("isCmd")));
                 
         // The full call id is kept here while column 6 holds only the shortened reference.
         msgRow.setCallID(mgcpParserEngine.getVar("CallRef"));
         msgRow.setCLID(mgcpParserEngine.getVar("CLID"));
         msgRow.setNID(mgcpParserEngine.getVar("NID"));
         msgRow.setCT(mgcpParserEngine.getVar("CT"));
        // A non-numeric value makes parseInt throw; with no SeqNum the row keeps its default
        // sequence number and SeqNum stays -1 for the retry search.
        if(mgcpParserEngine.getVar("SeqNum") != null){
        	SeqNum = Integer.parseInt(mgcpParserEngine.getVar("SeqNum"));
        	msgRow.setSeqNO(SeqNum);
        }
         
         msgRow.setEndPoint(mgcpParserEngine.getVar("EndPoint"));
         
         msgRow.setLineNo(_lineNumber);
         msgRow.setMajorLineNum(mgcpParserEngine.getVar("majorlinenumber"));
         msgRow.setFileIndex(_fileIndex);                                     
                                      
         // "<!>" acts as the line break in message bodies, so the SDP header and body follow the
         // MGCP body as extra display lines.
         if(mgcpParserEngine.getVar("SDP").equals("yes")){
                 StringBuffer SdpBody = new StringBuffer(100);
                 SdpBody.append("<OMSGS>");                
                 SdpBody.append("<!>SDP Message<!>");
                 SdpBody.append("Version(v); IP Address(c);<!>Media Description Field(m); Additional Attributes(a)<!>");
                 SdpBody.append("====================================================");
                 SdpBody.append("<!>");
                 SdpBody.append(mgcpParserEngine.getVar("SdpBody"));
                 
                 msgRow.setMsgBody(mgcpParserEngine.getVar("MsgBody") + SdpBody.toString());
         }else{
                 msgRow.setMsgBody(mgcpParserEngine.getVar("MsgBody"));
         }

         // A non-success reply to the preceding DLCX marks an abnormal disconnect.
         if (isDlcxCmd && (seqDlcx == msgRow.getSeqNO()) && !CmdMsg.equals("250") && !CmdMsg.equals("200")) {
			 msgRow.setIsAbConn(true);
		 }

         // The state is updated only after the abnormal check above, so that check always sees the
         // message before this one; because any other message clears it, only the message directly
         // after a DLCX can be flagged.
         if (CmdMsg != null && CmdMsg.equals("DLCX")) {
	    	 isDlcxCmd = true;
	    	 seqDlcx = msgRow.getSeqNO();
	     } else {
	    	 isDlcxCmd = false;	
	    	 seqDlcx = -1;
	     }

         // Responses take their channel, endpoint and call info from the matching command.
         int tableSize = _tableDB.size();	
         // Only responses are matched; walking from the end means the nearest earlier row with the
         // same sequence number wins, e.g. a "200" reply with sequence 1234 takes its fields from
         // the last CRCX with 1234.
         if (msgRow.getData(MsgRow.CMD_MSG) != null && !msgRow.isCmd() && tableSize > 0 ) {
			int seqNO = msgRow.getSeqNO();

			for (int i = tableSize - 1; i >= 0; i--) {
				MsgRow tempMsgRow = (MsgRow) _tableDB.get(i);
				
				// Rows without a positive sequence number are never used as a match.
				if ( tempMsgRow.getSeqNO() > 0 && (tempMsgRow.getSeqNO() == seqNO)) {

					String tempChannel = tempMsgRow.getData(MsgRow.CHANNEL);
					String tempEndPoint = tempMsgRow.getEndPoint();
					String tempCallID = tempMsgRow.getCallID();

					String tempCallRef = tempMsgRow.getData(MsgRow.CALL_REF);
					boolean tempIsKA = tempMsgRow.isKA();

					// Only non-null values overwrite, so a command row with a missing field leaves
					// the response's own value.
					if (tempChannel != null) {
						msgRow.setData(MsgRow.CHANNEL, tempChannel);
					}
					if (tempEndPoint != null) {
						msgRow.setEndPoint(tempEndPoint);
					}
					if (tempCallID != null) {
						msgRow.setCallID(tempCallID);
					}
					
					if (tempCallRef != null) {
						msgRow.setData(MsgRow.CALL_REF, tempCallRef);
					}

					// Keepalive is copied only when true, so matching never clears a flag the
					// response already has.
					if (tempIsKA) {
						msgRow.setIsKA(tempIsKA);
					}

					// This changes a row already in the table, so the command is also marked when
					// its reply was found abnormal.
					if (msgRow.isAbConn()) {
						tempMsgRow.setIsAbConn(true);
					}
					
					break;
				}
			}
		 } 
         
	 // A retry copies the data of the original message with the same sequence number.
	 if (	isRetry != null && isRetry.equals("R")){
        // tableSize was read before this row is added, so the search can't find the retry itself.
        for (int i = tableSize - 1; i >= 0; i--){
            MsgRow tempMsgRow = (MsgRow) _tableDB.get(i);
            if (tempMsgRow.getSeqNO() != SeqNum)
                continue;
            // Rows whose body contains "Retry" are skipped, so a retry copies the first message
            // with that sequence number and not an earlier retry.
            if ( tempMsgRow.getMsgBody().indexOf("Retry") != -1){
                continue;
            }     
            // This copy overwrites every column set above; column 0 is set back to "R" right
            // after.
            System.arraycopy(tempMsgRow.tableData, 0, msgRow.tableData, 0
                    , tempMsgRow.tableData.length);
                            
            msgRow.setData(MsgRow.IS_RETRY, "R");
            msgRow.setFileIndex(tempMsgRow.getFileIndex());
            msgRow.setCallID(tempMsgRow.getCallID());
            msgRow.setCLID(tempMsgRow.getCLID());
            msgRow.setEndPoint(tempMsgRow.getEndPoint());                            
            msgRow.setIsCmd(tempMsgRow.isCmd());
            msgRow.setIsKA(tempMsgRow.isKA());
            msgRow.setNID(tempMsgRow.getNID());
            msgRow.setSeqNO(tempMsgRow.getSeqNO());
            msgRow.setIsAbConn(tempMsgRow.isAbConn());

            // The body becomes the engine's RetryMsg text, a "<!>" break, then the original body.
            StringBuffer msgBody = new StringBuffer(50);
            msgBody.append(mgcpParserEngine.getVar("RetryMsg"));
            msgBody.append("<!>");
            msgBody.append(tempMsgRow.getMsgBody());
            msgRow.setMsgBody(msgBody.toString());
            break;
		}
	}
        
         // Added last, so none of the searches above can match the current row.
         _tableDB.add(msgRow);
    
    }

    /**
     * Reads the same messages without the engine: a message containing "Retry" is filled from its
     * original row, and any other message is split into lines and fields by hand. The line number
     * and file index are set before the null check.
     */
    public void parseMessage25(Vector _tableDB, String _rawMsg, int _lineNumber, int _lineType, int _fileIndex, File _file){
    	
    	MsgRow msgRow = new MsgRow();
    	int j = 0;
    	StringBuffer msgBody = new StringBuffer(50);
    	StringBuffer timestamp = new StringBuffer(25);
    	StringBuffer callRef = new StringBuffer(20);
    	msgRow.setLineNo(_lineNumber);
    	msgRow.setFileIndex(_fileIndex);
         
         if(_file == null || _rawMsg == null)
         	return;
         
         if (_rawMsg.indexOf("Retry") != -1) {
        	 					
       		 // The first two tokens form the timestamp, the third from last is parsed as the
       		 // sequence number, and the text in the last token before "|<CLID::" becomes the retry
       		 // line.
       		 String[] temps = VltTool.split(_rawMsg, " +", 7);
       		 timestamp.append(temps[0]);
       		 timestamp.append(" ");
       		 timestamp.append(temps[1]);
       		 String[] retries = temps[temps.length - 1].split("\\|<CLID::");
       	     int seqNO = Integer.parseInt(temps[temps.length - 3]);       	      
       	     
       	     int tableSize = _tableDB.size();
       	     
         	 msgRow.setData(MsgRow.TIMESTAMP, timestamp.toString());
         	 

       	     // Same backward search as in parseMessage: the nearest earlier non-retry row with the
       	     // same sequence number is copied.
       	     for (int i = tableSize - 1; i >= 0; i--) {
       		     MsgRow tempMsgRow = (MsgRow) _tableDB.get(i);

       		     if (tempMsgRow.getSeqNO() != seqNO
       			     || tempMsgRow.getMsgBody().indexOf("Retry") != -1) {

       		    	 continue;
       		     }
       		     System.arraycopy(tempMsgRow.tableData, 0,
       			     msgRow.tableData, 0, tempMsgRow.tableData.length);

       		     msgRow.setFileIndex(tempMsgRow.getFileIndex());
       		     msgRow.setCallID(tempMsgRow.getCallID());
       		     msgRow.setCLID(tempMsgRow.getCLID());
       		     msgRow.setMsgBody(tempMsgRow.getMsgBody());
       		     msgRow.setEndPoint(tempMsgRow.getEndPoint());
       		     msgRow.setIsCmd(tempMsgRow.isCmd());
       		     msgRow.setIsKA(tempMsgRow.isKA());
       		     msgRow.setNID(tempMsgRow.getNID());
       		     msgRow.setSeqNO(tempMsgRow.getSeqNO());
       		     msgRow.setIsAbConn(tempMsgRow.isAbConn());

		     msgBody.append(retries[0]);
		     msgBody.append("<!>");
		     msgBody.append(msgRow.getMsgBody());
		     msgRow.setMsgBody(msgBody.toString());
		     break;
       	     }
       	     
       	    // When no original row exists, the body stays empty and gets this placeholder, while
       	    // column 1 keeps the retry's own timestamp.
       	    if (msgRow.getMsgBody() == null || msgRow.getMsgBody().equals(""))
       	    	msgRow.setMsgBody("No source message");
       
       	    msgRow.setData(MsgRow.IS_RETRY, "R"); 
         }else{
        	 
        	 String[] msgLines = _rawMsg.split("<!>");
        	 
        	 // Drop blank lines.
        	 for (int i = 0; i < msgLines.length; i++) {
                 if (msgLines[i].trim().length() > 0)
                	 j++;
             }

        	 // The second pass copies into an array sized exactly by the count from the first
        	 // pass.
        	 String[] tempMsgLines = new String [j ];
        	 j = 0;
        	 for (int i = 0; i < msgLines.length; i++) {
        		 if (msgLines[i].trim().length() > 0) {
                	 tempMsgLines [j ] = msgLines[i];
                	 j++;
        		 }
             }
        	 
        	 msgLines = tempMsgLines;
        	 tempMsgLines = null;
        	         	 
        	 String temps[] = VltTool.split(msgLines[0], " +", 2);
        	 timestamp.append(temps[0]);
        	 timestamp.append(" ");
        	 timestamp.append(temps[1]);
        	 msgRow.setData(MsgRow.TIMESTAMP, timestamp.toString());
        	 msgRow.setData(MsgRow.PROTOCOL, "MGCP");  	 
        	 msgRow.setData(MsgRow.GWIP, temps[temps.length - 1]);  	 
        	 if (msgLines[0].indexOf("send") >= 0) {
        	     msgRow.setData(MsgRow.DIRECTION, "Send");
        	 } else {
        	     msgRow.setData(MsgRow.DIRECTION, "Receive");
        	 }

		// Example: "CRCX 1234 S0/DS1-0/1@host" gives command CRCX, sequence 1234, endpoint
		// "S0/DS1-0/1@host" and channel "S0/DS1-0/1".
		if (msgLines.length > 1 && msgLines[1].indexOf("|<CLID::") == -1) {
			 msgBody.append(msgLines[1]);
			 temps = msgLines[1].split(" +");
			 String cmdMsg = temps[0];
		     if (temps.length > 1) {
			msgRow.setSeqNO(Integer.parseInt(temps[1]));
		     }
			 msgRow.setData(MsgRow.CMD_MSG, cmdMsg);
			 
			 // A numeric reply other than 250 to the preceding DLCX marks an abnormal disconnect.
			 if (isDlcxCmd ) {
				 int rc = -1;

				 // A non-numeric value such as a command name leaves rc at -1, so only numeric
				 // replies can be flagged; unlike parseMessage, only 250 counts as success, so 200
				 // is flagged here.
				 try {
				 	rc = Integer.parseInt(cmdMsg);
				 } catch (NumberFormatException nfe) {
				 	rc = -1;	
				 }
				 if (rc != -1 && (seqDlcx == msgRow.getSeqNO()) && rc != 250) {
					 msgRow.setIsAbConn(true);
				 }
			 }

			 // As in parseMessage, the state changes only after the check, so it always reflects
			 // the message before this one.
			 if (cmdMsg.equals("DLCX")) {
		    	 isDlcxCmd = true;
		    	 seqDlcx = msgRow.getSeqNO();
		     } else {
		    	 isDlcxCmd = false;	
		    	 seqDlcx = -1;
		     }

			 // Only the nine verbs known to isCmdMsg count as commands, and the endpoint and
			 // channel come only from a third token.
			 if (isCmdMsg(cmdMsg)) {
				 msgRow.setIsCmd(true);
				 if (temps.length > 2) {
					msgRow.setEndPoint(temps[2]);
					
					String channel;

					// The channel is the endpoint's text before its first "@", or the whole
					// endpoint when it has no "@".
					if (temps[2].indexOf("@") >= 0) {
						channel = temps[2].split("@")[0];
					} else {
						channel = temps[2];	
					}
					msgRow.setData(MsgRow.CHANNEL, channel);
				 }
			 } else {
				msgRow.setIsCmd(false);
			 }				 
		}
		 
		 if (msgLines.length > 2) {
		     // The loop stops one line early so msgLines[i + 1] is valid; the last line is never
		     // added to the body.
		     for (int i = 2; i < msgLines.length - 1; i++) {	
			 // A line with "X: 0" followed directly by a line with "O: " marks the row as
			 // keepalive.
			 if (msgLines[i].indexOf("X: 0") >= 0 && msgLines.length - 1 > i
				 && msgLines[i + 1].indexOf("O: ") >= 0) {
				 msgRow.setIsKA(true);
			 }
			 
			 // Example: "C: 1a2b3c" sets call id "1a2b3c" and column 6 to "0x2B3C".
			 if (msgLines[i].indexOf("C: ") >= 0) {
				String[] callIDs = msgLines[i].split(": ");

				 if (callIDs.length > 1) {
					msgRow.setCallID(callIDs[1]);
				
					String tempCallRef = callIDs[1].toUpperCase();
					callRef.append("0x");
					callRef.append(tempCallRef.substring(Math.max(0, tempCallRef.length() - 4), tempCallRef.length()));
					msgRow.setData(MsgRow.CALL_REF, callRef.toString());
				 }
			 }
			
			 // A line starting with "v=" opens the SDP block, so the header is added once before
			 // it; later lines are appended plainly.
			 if (msgLines[i].trim().indexOf("v=") == 0) {
				msgBody.append("<!>");
				msgBody.append("<OMSGS>");
				msgBody.append("<!>SDP Message<!>");
				msgBody.append("Version(v); IP Address(c);<!>Media Description Field(m); Additional Attributes(a)<!>");
				msgBody.append("====================================================");
				msgBody.append("<!>");
				msgBody.append(msgLines[i]);
		
			 } else {
				msgBody.append("<!>");
				msgBody.append(msgLines[i]);
			 }
		     }
		}


		 	msgRow.setMsgBody(msgBody.toString());	
		 	
        	 // Example: a tail "|<CLID::a><NID::b><CT::c>" gives CLID "a", NID "b" and CT "c"; the
        	 // message must contain both "|<CLID::" and "><NID::" for temps[1] and tails[1] to
        	 // exist.
        	 temps = VltTool.split(_rawMsg, "\\|<CLID::", 2);
        	 String[] tails = temps[1].split("><NID::");
        	 String CLID = tails[0]; 
        	 String NID = tails[1].split("><CT::")[0];
        	 temps = _rawMsg.split("><CT::");
        	 String CT = temps[1].split(">")[0];
        	 
        	 msgRow.setCLID(CLID);
        	 msgRow.setNID(NID);
        	 msgRow.setCT(CT);

        	 // Responses take their channel, endpoint and call info from the matching command.
        	 if (msgRow.getData(MsgRow.CMD_MSG) != null && !isCmdMsg(msgRow.getData(MsgRow.CMD_MSG))) {
        		 int tableSize  = _tableDB.size();

        		 if (tableSize > 0) {
        			int seqNO = msgRow.getSeqNO();
        			
        			for (int i = tableSize - 1; i >= 0; i--) {
        				MsgRow tempMsgRow = (MsgRow) _tableDB.get( i );

        				if (tempMsgRow.getSeqNO() > 0 && (tempMsgRow.getSeqNO() == seqNO)) {

        						String tempChannel = tempMsgRow.getData(MsgRow.CHANNEL);
        						String tempEndPoint = tempMsgRow.getEndPoint();
        						String tempCallID = tempMsgRow.getCallID();
        						String tempCallRef = tempMsgRow.getData(MsgRow.CALL_REF);
        						boolean tempIsKA = tempMsgRow.isKA();

        						if (tempChannel != null) {
        							msgRow.setData(MsgRow.CHANNEL, tempChannel);
        						}
        						if (tempEndPoint != null) {
        							msgRow.setEndPoint(tempEndPoint);
        						}
        						if (tempCallID != null) {
        							msgRow.setCallID(tempCallID);
        						}
        						if (tempCallRef != null) {
        							msgRow.setData(MsgRow.CALL_REF, tempCallRef);
        						}

        						if (tempIsKA) {
        							msgRow.setIsKA(tempIsKA);
        						}

        						if (msgRow.isAbConn()) {
        							tempMsgRow.setIsAbConn(true);
        						}
        						break;
        				}
        			}
        		 }
        	 }
         }		 
         
         if(_tableDB == null || msgRow == null)
         	return;
         
         // Added after matching, so the row never matches itself.
         _tableDB.add(msgRow);
    }
    
    /**
     * Exact, case-sensitive match against nine MGCP verbs; anything else, numeric reply codes
     * included, counts as a response.
     */
    private boolean isCmdMsg(String _cmdMsg) {
	if (_cmdMsg.equals("EPCF")) {
		return true;	
	} else if (_cmdMsg.equals("CRCX")) {
		return true;	
	} else if (_cmdMsg.equals("MDCX")) {
		return true;	
	} else if (_cmdMsg.equals("DLCX")) {
		return true;	
	} else if (_cmdMsg.equals("RQNT")) {
		return true;	
	} else if (_cmdMsg.equals("NTFY")) {
		return true;	
	} else if (_cmdMsg.equals("AUEP")) {
		return true;	
	} else if (_cmdMsg.equals("AUCX")) {
		return true;	
	} else if (_cmdMsg.equals("RSIP")) {
		return true;	
	}

	return false;
    }
}
