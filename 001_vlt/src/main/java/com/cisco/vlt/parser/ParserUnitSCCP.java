/*
 * Turns one raw log line carrying a Skinny (SCCP) message into a MsgRow and appends it to a Vector
 * supplied by the caller. isSkinny decides whether a line belongs to this unit. parseMessage hands
 * the line to a ParserEngine configured from "SCCP.xml" and copies the variables it exposes into
 * the row. parseMessage25 parses the line by hand with mySplit, extract and isNumber, and looks up
 * direction in a static name-to-flag table. That table is shared by all instances and filled once
 * by the first constructor.
 */
package com.cisco.vlt.parser;

import com.cisco.vlt.utils.VltTool;
import com.cisco.vlt.xml.ParserEngine;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class ParserUnitSCCP implements IParserUnit {
   /**
    * Markers tested by isSkinny; the first, third and fifth also choose the layout branch in
    * parseMessage25.
    */
   final static String SKINNYTOKEN1 = "StationD: ";
   final static String SKINNYTOKEN2 = "StationInit: ";
   final static String SKINNYTOKEN3 = "StationD(";
   final static String SKINNYTOKEN4 = "TCPPid";
   final static String SKINNYTOKEN5 = "StationInit - ";
   final static String SKINNYTOKEN6 = "Stim - ";
   final static String SKINNYTOKEN7 = "MessageI";
   final static String SKINNYTOKEN8 = "AckI";

	static final boolean DEBUG_FLAG = true;
	/**
	 * Per-instance engine; parseMessage relies on parseLog filling its variables before any getVar
	 * call reads them.
	 */
	ParserEngine sccpParserEngine = null;
	/**
	 * Message-name to direction-flag table shared by every instance; it stays null until the first
	 * constructor builds it.
	 */
	static Hashtable map = null;
	
	
	/**
	 * Each instance gets its own engine, but the static map is filled only while it is still null,
	 * so later instances reuse the table built by the first.
	 */
	public ParserUnitSCCP() {
		this.sccpParserEngine = new ParserEngine("SCCP.xml");
		if(map == null) {
			map = new Hashtable();
			initSkinnyMap();
		}
	}
	
	
	/**
	 * True when the line holds "StationD: " or "StationInit: ", or holds both "StationInit - " and
	 * "Stim - " but neither "MessageI" nor "AckI", or holds both "StationD(" and "TCPPid"; a null
	 * line fails every test and returns false.
	 */
	public static boolean isSkinny(String _rawMsg) {
		if(isSubs(_rawMsg, SKINNYTOKEN1) || isSubs(_rawMsg, SKINNYTOKEN2) || (isSubs(_rawMsg, SKINNYTOKEN5) && isSubs(_rawMsg, SKINNYTOKEN6) && !isSubs(_rawMsg, SKINNYTOKEN7) && !isSubs(_rawMsg, SKINNYTOKEN8)) || (isSubs(_rawMsg, SKINNYTOKEN3) && isSubs(_rawMsg, SKINNYTOKEN4)))
			return true;
		else
			return false;
	}
	
	/**
	 * Engine-driven parser: nothing is added for a null table, line or file, or for an empty line,
	 * and no row is added when the engine yields no SeqNum.
	 */
	public void parseMessage(Vector _tableDB, String _rawMsg, int _lineNumber, int _lineType, int _fileIndex, File _file) {
		String headerDate="";
		if(_tableDB != null && _rawMsg != null && _file != null && !_rawMsg.equals("")){
			sccpParserEngine.parseLog(_rawMsg);
			MsgRow msgRow;
			msgRow = new MsgRow();
			String sdiFormat = sccpParserEngine.getVar("sdiFormat");
			// With the "new" format the engine timestamp has no date, so the log-header date is
			// prepended with a separating space; a null or empty header date leaves the timestamp
			// unchanged.
			if(sdiFormat.equals("new")){
				
				headerDate = MainParser.getDateFromHeader();
				
				if(headerDate != null && !headerDate.equals("")) headerDate+=" ";
				 String timeStamp = headerDate + sccpParserEngine.getVar("timestamp");
				msgRow.setData(MsgRow.TIMESTAMP, timeStamp );				
			}else{
				msgRow.setData(MsgRow.TIMESTAMP, sccpParserEngine.getVar("timestamp") );	
			}
            
			// Column slots shared with parseMessage25: 1 time, 2 direction, 3 gateway address, 4
			// protocol, 5 command, 6 call reference, 7 channel.
			msgRow.setData(MsgRow.GWIP, sccpParserEngine.getVar("GWIP") );
			msgRow.setData(MsgRow.DIRECTION, sccpParserEngine.getVar("Dir") );
			msgRow.setData(MsgRow.PROTOCOL, sccpParserEngine.getVar("Protocol") );
			msgRow.setData(MsgRow.CMD_MSG, sccpParserEngine.getVar("CmdMsg") );
			msgRow.setData(MsgRow.CALL_REF, sccpParserEngine.getVar("CallRef") );
			msgRow.setData(MsgRow.CHANNEL, sccpParserEngine.getVar("Channel") );

			// Boolean.valueOf gives true only for "true" in any letter case, so a missing or other
			// value leaves the flag false; the same holds for isAbnormal below.
			msgRow.setIsKA(Boolean.valueOf(sccpParserEngine.getVar("isKA")).booleanValue());
			String SeqNum = sccpParserEngine.getVar("SeqNum");
			// Returning here drops the line, and the row built so far is never added.
			if(SeqNum == null) return;
			// A sequence number without a dot is treated as hex and gets the prefix, so "1A2B"
			// becomes "0x1A2B" while "435.947775" is kept as it is.
			if( SeqNum.indexOf(".") < 0){
				SeqNum = "0x" + SeqNum;
			}
			msgRow.setSccpSeqNO(SeqNum);
			msgRow.setIsAbConn(Boolean.valueOf(sccpParserEngine.getVar("isAbnormal")).booleanValue());
			
			msgRow.setIsCmd(true);
			msgRow.setCT(sccpParserEngine.getVar("CT"));
			msgRow.setCalling(sccpParserEngine.getVar("CallingParty"));
			msgRow.setCalled(sccpParserEngine.getVar("CalledParty"));
			msgRow.setEndPoint(sccpParserEngine.getVar("EndPoint"));
			msgRow.setLineNo(_lineNumber);	
			msgRow.setMajorLineNum(sccpParserEngine.getVar("majorlinenumber"));
			msgRow.setFileIndex(_fileIndex);
			String msgBody = sccpParserEngine.getVar("MsgBody");
			if(msgBody != null){
				// blank out unprintable and garbled characters
				msgBody = msgBody.replace('\uFFFD', ' ');
				msgBody = msgBody.replace('\u20AC', ' ');
				msgBody = msgBody.replace('\u0013', ' ');
				msgBody = msgBody.replace('\u0017', ' ');
				msgBody = msgBody.replace('\u0018', ' ');
				// Code points 8352 to 8399 (U+20A0 to U+20CF) are blanked as well, with one
				// replace pass per character.
				for(int i=8352; i<=8399;i++){
                    msgBody = msgBody.replace((char)i, ' ');
				}
				// replaceAll takes a regex, but this pattern and the two below contain no
				// metacharacters, so they match literally; "a = b" becomes "a=b".
				msgBody = msgBody.replaceAll(" = ", "=");
				// For capabilities responses "Msg Size" is joined into one word and the space
				// after each comma is removed.
				if(_rawMsg.indexOf("CapabilitiesResMessageID") >= 0 && _rawMsg.indexOf("Msg Size(") >= 0){
                	msgBody = msgBody.replaceAll("Msg Size", "MsgSize");
                	msgBody = msgBody.replaceAll(", ", ",");
                }
			}
			msgRow.setMsgBody(msgBody);
			_tableDB.add(msgRow);
		}
	}
	
	/**
	 * Hand-written parser for the same lines. It picks one of five command layouts, then derives
	 * call reference, direction, keep-alive and party fields from markers in the line. Unlike
	 * parseMessage it accepts an empty line, and it adds a row whenever it gets past the null
	 * checks without an exception.
	 */
	public void parseMessage25(Vector _tableDB, String _rawMsg, int _lineNumber, int _lineType, int _fileIndex, File _file) {
		if(_rawMsg != null && _tableDB != null && _file != null) {
			MsgRow msgRow;
			msgRow = new MsgRow();
			String[] tmpToken = new String[2];
			String[] handleEnds = new String[3];
			String[] Timestamp = new String[2];
			String tmpCmdParam = "";
			String tmpSkinnyMsg = "";
			String tmpCommand = "";
			String tmpCallRef = "";
			String CallRef = "";
			String tmpDir="";
			boolean isKA = false;
			String tmpChannel = null;
			String tmpMGIP = "";
			String tmpSeqNum = "";
			String tmpEndpoint = "";
			boolean isAbnormal = false;
			
			
			// Elements 0 and 1 of the space split become the displayed timestamp; the command text
			// is the segment VltTool.split yields after the literal '|' separator.
			String[] timeTokens = VltTool.split(_rawMsg, " ", 2);			

			String tmpCmd = VltTool.split(_rawMsg, "\\|", 2)[1];
			Timestamp[0] = timeTokens[0];
			Timestamp[1] = timeTokens[1];
			
			
			// Layout "StationD: <ref> ...": the command is the second space-separated token, or
			// the third when the second holds parentheses and a comma; the first token becomes the
			// call reference with a "0x" prefix.
			if(isSubs(tmpCmd, SKINNYTOKEN1)) {
				tmpCmdParam = mySplit(tmpCmd, SKINNYTOKEN1, 1);
				tmpSkinnyMsg = mySplit(tmpCmdParam, " ", 1);
				if(isSubs(tmpSkinnyMsg, "(") && isSubs(tmpSkinnyMsg, ")") && isSubs(tmpSkinnyMsg, ",")) {
					// - >StationD: 435.1 1-31 (0x0AFFF00, 0, 0) CallState (RingInRemote)
					tmpSkinnyMsg = mySplit(tmpCmdParam, " ", 2);
				}
				// - >StationD: Digit=9 (0x00025450, 0, 1) callType=1.(InBound) calledParty='9' cdpnVoiceMailbox='' calling
				if(isSubs(tmpSkinnyMsg, ".")) {
					// Cutting at the first dot and keeping only the text after "Station" leaves a
					// bare name such as "OpenReceiveChannel", which is the form the direction
					// table uses as its key.
					tmpSkinnyMsg = mySplit(tmpSkinnyMsg, ".", 0);
				}
				
				if(isSubs(tmpSkinnyMsg, "Station")) {
					tmpSkinnyMsg = mySplit(tmpSkinnyMsg, "Station", 1);
				}
				
				tmpCommand = tmpSkinnyMsg;
				tmpCallRef = "0x" + mySplit(tmpCmdParam, " ", 0);
			} else if(isSubs(tmpCmd, SKINNYTOKEN3) && isSubs(tmpCmd, "TCPPid = [")) {
				// Layout "StationD(... TCPPid = [x] Cmd ...": the command is the first token after
				// the closing bracket, and the call reference is the bracket content with no
				// prefix.
				tmpCmdParam = mySplit(tmpCmd, "] ", 1);
				tmpSkinnyMsg = mySplit(tmpCmdParam, " ", 0);
				if(isSubs(tmpSkinnyMsg, ".")) {
					tmpSkinnyMsg = mySplit(tmpSkinnyMsg, ".", 0);
				}
				
				if(isSubs(tmpSkinnyMsg, "Station")) {
					tmpSkinnyMsg = mySplit(tmpSkinnyMsg, "Station", 1);
				}
				
				tmpCommand = tmpSkinnyMsg;
				tmpCallRef = extract(tmpCmd, "TCPPid = [", "]");
				
			} else if(isSubs(tmpCmd, "StationInit:")) {
				// There are two sub-forms. With "TCPPid=[" the text is split at "StationInit:" and
				// the reference comes from the brackets; otherwise it is split at "StationInit: "
				// and the first token gets "0x", as in the StationD: layout.
				tmpToken[0] = "StationInit:";
				tmpToken[1] = "StationInit: ";
				int tmpIdx;
				if(isSubs(tmpCmd, "TCPPid=[")) {
					tmpIdx = 0;
				}
				else {
					tmpIdx = 1;
				}
				
				tmpCmdParam = mySplit(tmpCmd, tmpToken[tmpIdx], 1);
				// Without a space there is no command token, so tmpCommand stays empty and
				// skinnyMap finds no direction.
				if(isSubs(tmpCmdParam, " ")) {
					tmpSkinnyMsg = mySplit(tmpCmdParam, " ", 1);
					if(isSubs(tmpSkinnyMsg, ".")) {
						tmpSkinnyMsg = mySplit(tmpSkinnyMsg, ".", 0);
					}
					
					if(isSubs(tmpSkinnyMsg, "Station")) {
						tmpSkinnyMsg = mySplit(tmpSkinnyMsg, "Station", 1);
					}
					
					tmpCommand = tmpSkinnyMsg;
				}
				if(tmpIdx == 0) {
					tmpCallRef = extract(tmpCmd, "TCPPid=[", "]");
				}
				else {
					tmpCallRef = "0x"+mySplit(tmpCmdParam, " ", 0);
				}
			}
			else if(isSubs(tmpCmd, "StationD - ")) {
				// Layout "StationD - Cmd ...": only the command is read and the call reference
				// stays empty, so the sequence number is empty too.
				tmpCmdParam = mySplit(tmpCmd, "StationD - ", 1).trim();
				if(tmpCmdParam.indexOf(" ") >= 0) {
					tmpSkinnyMsg = mySplit(tmpCmdParam, " ", 0).trim();
					if(tmpSkinnyMsg.indexOf(".") >= 0) {
						tmpSkinnyMsg = mySplit(tmpSkinnyMsg, ".", 0).trim();
					}
					tmpCommand = tmpSkinnyMsg;
					tmpCallRef = "";
				}
			}
			else if(isSubs(tmpCmd, SKINNYTOKEN5)) {
				// Layout "StationInit - <dir>boundStim - Cmd: ...": the command is the second " -
				// " segment cut at ':' and '.', with any leading "Station" dropped.
				tmpCmdParam = mySplit(tmpCmd, "StationInit - ", 1).trim();
				if(tmpCmdParam.indexOf(" - ") >= 0) {
					String[] tmpSkinnyCmds = VltTool.split(tmpCmdParam, " - ", 2);
					tmpSkinnyMsg = tmpSkinnyCmds[1].trim();
					if(tmpSkinnyMsg.indexOf(":") >= 0) {
						tmpSkinnyMsg = VltTool.splitTwo(tmpSkinnyMsg, ":")[0].trim();
					}
					if(tmpSkinnyMsg.indexOf(".") >= 0) {
						tmpSkinnyMsg = VltTool.split(tmpSkinnyMsg, "\\.", 1)[0].trim();
					}
					if(tmpSkinnyMsg.indexOf("Station") >= 0) {
						tmpSkinnyMsg = mySplit(tmpSkinnyMsg, "Station", 1).trim();
					}
					tmpCommand = tmpSkinnyMsg;
					
					// callReference
					tmpToken[0] = "TCPHandle=";
					tmpToken[1] = "tcpHandle=";
					handleEnds[0] = ",";
					handleEnds[1] = "|";
					handleEnds[2] = " ";
					// break leaves only the inner loop. For each handle spelling, the first
					// delimiter that occurs anywhere in the line is used, and a "tcpHandle=" match
					// overwrites a "TCPHandle=" one.
					for(int i=0; i<2; i++) {
						for(int j=0; j<3; j++) {
							if(isSubs(tmpCmd, tmpToken[i]) && isSubs(tmpCmd, handleEnds[j])) {
								tmpCallRef = extract(tmpCmd, tmpToken[i], handleEnds[j]);
								break;
							}
						}
					}
					// TCPPid = [435.947775] or TCPPid=[960.1221551]
					tmpToken[0] = "TCPPid = [";
					// A TCPPid bracket value, in either spacing, replaces any handle found above.
					tmpToken[1] = "TCPPid=[";
					for(int i=0; i<2; i++) {
						if(tmpCmd.indexOf(tmpToken[i]) >= 0) {
							tmpCallRef = extract(tmpCmd, tmpToken[i], "]");
						}
					}
					// A handle gets the prefix unless it already has one or is dotted, so "1A2B"
					// becomes "0x1A2B" and "960.1221551" is kept.
					if(tmpCallRef.indexOf("0x") < 0 && tmpCallRef.indexOf(".") < 0) {
						tmpCallRef = "0x"+tmpCallRef;
					}
					// The text ahead of "boundStim" in the first segment is the provisional
					// direction; a table flag or a callType value further down can still replace
					// it.
					tmpDir = VltTool.split(tmpSkinnyCmds[0], "boundStim", 1)[0].trim();

				}
			}
			
			// Keep-alive rows are flagged and take their channel from "<DEV::...>", but a line
			// mentioning "keepAliveInterval=" does not count; in all other cases the channel
			// column stays null.
			if(tmpCmdParam.indexOf("KeepAlive") >= 0 && tmpCmdParam.indexOf("keepAliveInterval=") < 0) {
				isKA = true;
				tmpChannel = extract(_rawMsg, "<DEV::", ">");
			}
			// extract returns null when "<NID::" or ">" is absent, which leaves the address column
			// null.
			tmpMGIP = extract(_rawMsg, "<NID::", ">");

			// The sequence number is the layout's own reference (handle, TCPPid or prefixed
			// token); CallRef is kept apart and filled from named fields below.
			tmpSeqNum = tmpCallRef;

			// Only the first marker that matches is used, and "callReference=" is tested before
			// "reference=" because the latter is a substring of the former. On CallState lines the
			// text after "callState=" goes to the endpoint and is also the call reference, unless
			// a non-zero numeric callReference follows.
			if(tmpCmd.indexOf(" CallState ") >= 0) { // StationD - 1-31 0x0A240000 CallState (TerminatedCall)
				CallRef = VltTool.split(mySplit(tmpCmd, "callState=", 1).trim(), " ", 1)[0].trim();
				if(CallRef.indexOf("(") >= 0) CallRef = VltTool.split(CallRef, "\\)", 1)[0].trim();
				tmpEndpoint = CallRef;
				if(tmpCmd.indexOf("callReference=") >= 0) {
					// '|' is tried first as the end delimiter and a space second, because isNumber
					// rejects any value that ran past the number.
					String tmp = extract(tmpCmd, "callReference=", "|");
					if(!isNumber(tmp)) {
						tmp = extract(tmpCmd, "callReference=", " ");
					}
					// only take the call ref if it is a non-zero number
					if(isNumber(tmp) && !tmp.equals("0")) CallRef = tmp;
				}
			}
			else if(tmpCmd.indexOf("callReference=") >= 0) {
				// isNumber uses Long.parseLong, so a hex value such as "0x1F", or null from
				// extract, is refused and CallRef keeps its earlier value.
				String tmp = extract(tmpCmd, "callReference=", ".");
				// fall back to a space delimiter
				if(!isNumber(tmp)) {
					tmp = extract(tmpCmd, "callReference=", " ");
				}
				// only take the call ref if it is a non-zero number
				if(isNumber(tmp) && !tmp.equals("0")) CallRef = tmp;
			}
			else if(tmpCmd.indexOf("reference=") >= 0) {
				String tmp = extract(tmpCmd, "reference=", " ");
				// fall back to a dot delimiter
				if(!isNumber(tmp)) {
					tmp = extract(tmpCmd, "reference=", ".");
				}
				// only take the call ref if it is a non-zero number
				if(isNumber(tmp) && !tmp.equals("0")) CallRef = tmp;
			}
			else if(tmpCmd.indexOf("callIdentifier=") >= 0) {
				String tmp = extract(tmpCmd, "callIdentifier=", " ");
				// fall back to a dot delimiter
				if(!isNumber(tmp)) {
					tmp = extract(tmpCmd, "callIdentifier=", ".");
				}
				// only take the call ref if it is a non-zero number
				if(isNumber(tmp) && !tmp.equals("0")) CallRef = tmp;
			}
			else if(tmpCmd.indexOf("CI=") >= 0 && tmpCmd.indexOf("GCI=") < 0) {
				// CI= is read without a number check, so any text other than "0" is used; "GCI="
				// lines are left out because they also contain "CI=".
				String tmp = mySplit(tmpCmd, "CI=", 1).trim();
				tmpToken[0] = " ";
				tmpToken[1] = "\\.";
				for(int i=0; i<2; i++) {
					if(tmp.indexOf(tmpToken[i]) >= 0) {
						tmp = VltTool.split(tmp, tmpToken[i], 1)[0].trim();
					}
				}
				// only take the call ref if it is non-zero
				if(!tmp.equals("0")) CallRef = tmp;
			}
			
			// Flags "F" and "T" set the direction to Out or In; "B", "D" and names missing from
			// the table (which give "") leave tmpDir as it was.
			String dirFlag = skinnyMap(tmpCommand);
			if(dirFlag.equals("F")) tmpDir = "Out";
			if(dirFlag.equals("T")) tmpDir = "In";
			
			// An explicit callType overrides both earlier sources: "callType=1.(InBound)" yields
			// "In".
			if(tmpCmd.indexOf("callType=") >= 0 && tmpCmd.indexOf("Bound)") >= 0) { // StationD: Digit=9 (0x00050003, 0, 3) callType=1.(InBound) calledParty='' cdpnVoiceMailbox='' calling
				tmpDir = extract(mySplit(tmpCmd, "callType=", 1), "(", "Bound)");
			}

			if(isSubs(_rawMsg, "ReorderTone")) {
				isAbnormal = true;
			}
			
			// These three fields are set only when their markers appear; the calling and called
			// numbers run up to the voicemail-box field that follows each of them.
			if(isSubs(_rawMsg, "<CT::")) msgRow.setCT(extract(_rawMsg, "<CT::", ">"));
			if(isSubs(_rawMsg, "callingParty=")) msgRow.setCalling(extract(_rawMsg, "callingParty=", "cgpnVoiceMailbox"));
			if(isSubs(_rawMsg, "calledParty=")) msgRow.setCalled(extract(_rawMsg, "calledParty=", "cdpnVoiceMailbox"));			

			// "In" and "Out" in any letter case become "Receive" and "Send"; any other value,
			// including "", is stored unchanged.
			if(tmpDir.equalsIgnoreCase("In")) tmpDir = "Receive";
			if(tmpDir.equalsIgnoreCase("Out")) tmpDir = "Send";
			
			msgRow.setData(MsgRow.TIMESTAMP, Timestamp[0] + " " + Timestamp[1]);
			msgRow.setData(MsgRow.GWIP, tmpMGIP);
			msgRow.setData(MsgRow.DIRECTION, tmpDir);
			msgRow.setData(MsgRow.PROTOCOL, "SCCP");
			msgRow.setData(MsgRow.CMD_MSG, tmpCommand);
			msgRow.setData(MsgRow.CALL_REF, CallRef);
			msgRow.setData(MsgRow.CHANNEL, tmpChannel);
			msgRow.setEndPoint(tmpEndpoint);
			msgRow.setIsKA(isKA);
			msgRow.setLineNo(_lineNumber);
			msgRow.setSccpSeqNO(tmpSeqNum);
			msgRow.setIsAbConn(isAbnormal);
			msgRow.setIsCmd(true);
			msgRow.setFileIndex(_fileIndex);
			// The body column holds the text after the layout marker, and it is empty when no
			// layout matched.
			msgRow.setMsgBody(tmpCmdParam);
			_tableDB.add(msgRow);
		}
	}
	
	/**
	 * Returns the flag string, or "" when the name is not a key; Hashtable.containsKey throws
	 * NullPointerException for a null name.
	 */
	private String skinnyMap(String _cmd) {
		if(map.containsKey(_cmd)) 
			return map.get(_cmd).toString();
		else
			return "";
	}
	
	/**
	 * Containment test that tolerates null: false when either argument is null.
	 */
	private static boolean isSubs(String _str1, String _str2) {
		if(_str1 != null && _str2 != null && _str1.indexOf(_str2) >= 0) 
			return true;
		else
			return false;
	}
	
	/**
	 * Accepts only what Long.parseLong accepts, an optional sign and decimal digits within long
	 * range, so "0x1A", "", "1.5" and values above 2^63-1 all give false.
	 */
	private boolean isNumber(String _str) {
		if(_str == null) return false;
		
		try {
			Long.parseLong(_str);
			return true;
		}
		catch(NumberFormatException ne) {
			return false;
		}
	}
	
	/**
	 * Escapes the delimiter, then returns the trimmed element _idx of VltTool.split with a limit
	 * of _idx+1; a null input or a negative index gives null. The array index is not checked, so
	 * the element must exist.
	 */
	private String mySplit(String _str, String _delim, int _idx) {
		if(_str != null && _delim != null && _idx >= 0) {
			_delim = fixRegex(_delim);
			return VltTool.split(_str, _delim, _idx+1)[_idx].trim();
		}
		return null;
	}
	
	// escapes regex meta characters so the string can be used as a split delimiter
	private String fixRegex(String _str) {
		// Each of these eight characters gets a backslash before it, so "TCPPid = [" becomes
		// "TCPPid = \[" and "|" becomes "\|"; all other characters are left unchanged.
		String[] tmpToken = {".", "|", "(", ")", "[", "]", "{", "}"};
		for(int i=0; i<tmpToken.length; i++) {
			_str = _str.replaceAll("\\"+tmpToken[i], "\\\\"+tmpToken[i]);
		}
		return _str;
	}
	
	/**
	 * Returns the trimmed text after the first _strL, cut at the next _strR, or null when either
	 * string does not occur. Both are searched anywhere in _str, not in order, and _str must be
	 * non-null because it is dereferenced directly.
	 */
	private String extract(String _str, String _strL, String _strR) {
		String tmp[];
		String ret = null;
		
		int idx1 = _str.indexOf(_strL);
		int idx2 = _str.indexOf(_strR);

		if(idx1 > -1 && idx2 > -1) {
			_strL = fixRegex(_strL);
			_strR = fixRegex(_strR);

			tmp = VltTool.split(_str, _strL, 2);
			tmp = VltTool.split(tmp[1].trim(), _strR, 1);
			ret = tmp[0].trim();
		}
		return ret;
	}
	
	
	// message name -> direction flag (F = out, T = in, B = both, D = undefined)
	private void initSkinnyMap() {
		// Adding a row means raising both this array size and the loop bound below, which must
		// stay one less than the size.
		String skinnyMsg[][] = new String[157][2];
		
		skinnyMsg[0][0]="ActivateCallPlane"; skinnyMsg[0][1]="F"; 
		skinnyMsg[1][0]="AddParticipantReq"; skinnyMsg[1][1]="F"; 
		skinnyMsg[2][0]="AddParticipantRes"; skinnyMsg[2][1]="T"; 
		skinnyMsg[3][0]="Alarm"; skinnyMsg[3][1]="T"; 
		skinnyMsg[4][0]="AnnouncementFinish"; skinnyMsg[4][1]="T"; 
		skinnyMsg[5][0]="AuditConferenceReq"; skinnyMsg[5][1]="F";
		skinnyMsg[6][0]="AuditConferenceRes"; skinnyMsg[6][1]="T";
		skinnyMsg[7][0]="AuditParticipantReq"; skinnyMsg[7][1]="F";
		skinnyMsg[8][0]="AuditParticipantRes"; skinnyMsg[8][1]="T";
		skinnyMsg[9][0]="BackSpaceReq"; skinnyMsg[9][1]="F";
		skinnyMsg[10][0]="ButtonTemplate"; skinnyMsg[10][1]="F";
		skinnyMsg[11][0]="ButtonTemplateReq"; skinnyMsg[11][1]="T";
		skinnyMsg[12][0]="CallInfo"; skinnyMsg[12][1]="F";
		skinnyMsg[13][0]="CallSelectStat"; skinnyMsg[13][1]="F";
		skinnyMsg[14][0]="CallState"; skinnyMsg[14][1]="F";
		skinnyMsg[15][0]="CapabilitiesReq"; skinnyMsg[15][1]="F";
		skinnyMsg[16][0]="CapabilitiesRes"; skinnyMsg[16][1]="T";
		skinnyMsg[17][0]="ClearConference"; skinnyMsg[17][1]="T";
		skinnyMsg[18][0]="ClearDisplay"; skinnyMsg[18][1]="F";
		skinnyMsg[19][0]="ClearNotify"; skinnyMsg[19][1]="F";
		skinnyMsg[20][0]="ClearPromptStatus"; skinnyMsg[20][1]="F";
		skinnyMsg[21][0]="CloseMultiMediaReceiveChannel"; skinnyMsg[21][1]="F";
		skinnyMsg[22][0]="CloseReceiveChannel"; skinnyMsg[22][1]="F";
		skinnyMsg[23][0]="ConfigStat"; skinnyMsg[23][1]="F";
		skinnyMsg[24][0]="ConfigStatReq"; skinnyMsg[24][1]="T";
		skinnyMsg[25][0]="ConnectionStatisticsReq"; skinnyMsg[25][1]="F";
		skinnyMsg[26][0]="ConnectionStatisticsRes"; skinnyMsg[26][1]="T";
		skinnyMsg[27][0]="CreateConferenceReq"; skinnyMsg[27][1]="F";
		skinnyMsg[28][0]="CreateConferenceRes"; skinnyMsg[28][1]="T";
		skinnyMsg[29][0]="DeactivateCallPlane"; skinnyMsg[29][1]="F";
		skinnyMsg[30][0]="DefineTimeDate"; skinnyMsg[30][1]="F";
		skinnyMsg[31][0]="DeleteConferenceReq"; skinnyMsg[31][1]="F";
		skinnyMsg[32][0]="DeleteConferenceRes"; skinnyMsg[32][1]="T";
		skinnyMsg[33][0]="DeviceToUserData"; skinnyMsg[33][1]="T";
		skinnyMsg[34][0]="DeviceToUserDataMessageVersion1"; skinnyMsg[34][1]="T";
		skinnyMsg[35][0]="DeviceToUserDataResponse"; skinnyMsg[35][1]="T";
		skinnyMsg[36][0]="DeviceToUserDataResponseMessageVersion1"; skinnyMsg[36][1]="T";
		skinnyMsg[37][0]="DialedNumber"; skinnyMsg[37][1]="T";
		skinnyMsg[38][0]="DisplayNotify"; skinnyMsg[38][1]="F";
		skinnyMsg[39][0]="DisplayPromptStatus"; skinnyMsg[39][1]="F";
		skinnyMsg[40][0]="DisplayText"; skinnyMsg[40][1]="F";
		skinnyMsg[41][0]="DropParticipantReq"; skinnyMsg[41][1]="F";
		skinnyMsg[42][0]="EnblocCall"; skinnyMsg[42][1]="T";
		skinnyMsg[43][0]="EnunciatorCommand"; skinnyMsg[43][1]="D";
		skinnyMsg[44][0]="FlowControlCommand"; skinnyMsg[44][1]="B";
		skinnyMsg[45][0]="FeatureStat"; skinnyMsg[45][1]="F";
		skinnyMsg[46][0]="FeatureStatReq"; skinnyMsg[46][1]="T";
		skinnyMsg[47][0]="ForwardStat"; skinnyMsg[47][1]="F";
		skinnyMsg[48][0]="ForwardStatReq"; skinnyMsg[48][1]="T";
		skinnyMsg[49][0]="HeadsetStatus"; skinnyMsg[49][1]="T";
		skinnyMsg[50][0]="HookFlash"; skinnyMsg[50][1]="T";
		skinnyMsg[51][0]="IpPort"; skinnyMsg[51][1]="T";
		skinnyMsg[52][0]="KeepAliveAck"; skinnyMsg[52][1]="F";
		skinnyMsg[53][0]="KeepAlive"; skinnyMsg[53][1]="B";
		skinnyMsg[54][0]="KeypadButton"; skinnyMsg[54][1]="T";
		skinnyMsg[55][0]="LineStat"; skinnyMsg[55][1]="F";
		skinnyMsg[56][0]="LineStatReq"; skinnyMsg[56][1]="T";
		skinnyMsg[57][0]="MediaPortList"; skinnyMsg[57][1]="D";
		skinnyMsg[58][0]="MediaTransmissionFailure"; skinnyMsg[58][1]="T";
		skinnyMsg[59][0]="MiscellaneousCommand"; skinnyMsg[59][1]="B";
		skinnyMsg[60][0]="ModifyConferenceReq"; skinnyMsg[60][1]="F";
		skinnyMsg[61][0]="ModifyConferenceRes"; skinnyMsg[61][1]="T";
		skinnyMsg[62][0]="MulticastMediaReceptionAck"; skinnyMsg[62][1]="T";
		skinnyMsg[63][0]="NotifyDtmfTone"; skinnyMsg[63][1]="T";
		skinnyMsg[64][0]="OffHook"; skinnyMsg[64][1]="T";
		skinnyMsg[65][0]="OffHookWithCgpn"; skinnyMsg[65][1]="T";
		skinnyMsg[66][0]="OnHook"; skinnyMsg[66][1]="T";
		skinnyMsg[67][0]="OpenMultiMediaReceiveChannel"; skinnyMsg[67][1]="F";
		skinnyMsg[68][0]="OpenMultiMediaReceiveChannelAck"; skinnyMsg[68][1]="T";
		skinnyMsg[69][0]="OpenReceiveChannelAck"; skinnyMsg[69][1]="T";
		skinnyMsg[70][0]="OpenReceiveChannel"; skinnyMsg[70][1]="F";
		skinnyMsg[71][0]="RegisterAck"; skinnyMsg[71][1]="F";
		skinnyMsg[72][0]="RegisterAvailableLines"; skinnyMsg[72][1]="T";
		skinnyMsg[73][0]="Register"; skinnyMsg[73][1]="T";
		skinnyMsg[74][0]="RegisterReject"; skinnyMsg[74][1]="F";
		skinnyMsg[75][0]="RegisterTokenAck"; skinnyMsg[75][1]="F";
		skinnyMsg[76][0]="RegisterTokenReject"; skinnyMsg[76][1]="F";
		skinnyMsg[77][0]="RegisterTokenReq"; skinnyMsg[77][1]="T";
		skinnyMsg[78][0]="Reset"; skinnyMsg[78][1]="F";
		skinnyMsg[79][0]="SelectSoftKeys"; skinnyMsg[79][1]="F";
		skinnyMsg[80][0]="SendDtmfTone"; skinnyMsg[80][1]="F";
		skinnyMsg[81][0]="ServerReq"; skinnyMsg[81][1]="T";
		skinnyMsg[82][0]="ServerRes"; skinnyMsg[82][1]="F";
		skinnyMsg[83][0]="ServiceURLStat"; skinnyMsg[83][1]="F";
		skinnyMsg[84][0]="ServiceURLStatReq"; skinnyMsg[84][1]="T";
		skinnyMsg[85][0]="SetHkFDetect"; skinnyMsg[85][1]="D";
		skinnyMsg[86][0]="SetLamp"; skinnyMsg[86][1]="F";
		skinnyMsg[87][0]="SetMicroMode"; skinnyMsg[87][1]="F";
		skinnyMsg[88][0]="SetRinger"; skinnyMsg[88][1]="F";
		skinnyMsg[89][0]="SetSpeakerMode"; skinnyMsg[89][1]="F";
		skinnyMsg[90][0]="SoftKeyEvent"; skinnyMsg[90][1]="T";
		skinnyMsg[91][0]="SoftKeySetReq"; skinnyMsg[91][1]="T";
		skinnyMsg[92][0]="SoftKeySetRes"; skinnyMsg[92][1]="F";
		skinnyMsg[93][0]="SoftKeyTemplateReq"; skinnyMsg[93][1]="T";
		skinnyMsg[94][0]="SoftKeyTemplateRes"; skinnyMsg[94][1]="F";
		skinnyMsg[95][0]="SpeedDialStat"; skinnyMsg[95][1]="F";
		skinnyMsg[96][0]="SpeedDialStatReq"; skinnyMsg[96][1]="T";
		skinnyMsg[97][0]="StartAnnouncement"; skinnyMsg[97][1]="F";
		skinnyMsg[98][0]="StartMediaFailureDetection"; skinnyMsg[98][1]="F";
		skinnyMsg[99][0]="StartMediaTransmission"; skinnyMsg[99][1]="F";
		skinnyMsg[100][0]="StartMulticastMediaReception"; skinnyMsg[100][1]="F";
		skinnyMsg[101][0]="StartMulticastMediaTransmission"; skinnyMsg[101][1]="F";
		skinnyMsg[102][0]="StartMultiMediaTransmission"; skinnyMsg[102][1]="F";
		skinnyMsg[103][0]="StartSessionTransmission"; skinnyMsg[103][1]="F";
		skinnyMsg[104][0]="StartTone"; skinnyMsg[104][1]="F";
		skinnyMsg[105][0]="Stimulus"; skinnyMsg[105][1]="T";
		skinnyMsg[106][0]="StopAnnouncement"; skinnyMsg[106][1]="F";
		skinnyMsg[107][0]="StopMediaTransmission"; skinnyMsg[107][1]="F";
		skinnyMsg[108][0]="StopMulticastMediaReception"; skinnyMsg[108][1]="F";
		skinnyMsg[109][0]="StopMulticastMediaTransmission"; skinnyMsg[109][1]="F";
		skinnyMsg[110][0]="StopMultiMediaTransmission"; skinnyMsg[110][1]="F";
		skinnyMsg[111][0]="StopSessionTransmission"; skinnyMsg[111][1]="F";
		skinnyMsg[112][0]="StopTone"; skinnyMsg[112][1]="F";
		skinnyMsg[113][0]="SubscribeDtmfPayloadErr"; skinnyMsg[113][1]="T";
		skinnyMsg[114][0]="SubscribeDtmfPayloadReq"; skinnyMsg[114][1]="F";
		skinnyMsg[115][0]="SubscribeDtmfPayloadRes"; skinnyMsg[115][1]="T";
		skinnyMsg[116][0]="TimeDateReq"; skinnyMsg[116][1]="T";
		skinnyMsg[117][0]="UnregisterAck"; skinnyMsg[117][1]="F";
		skinnyMsg[118][0]="Unregister"; skinnyMsg[118][1]="T";
		skinnyMsg[119][0]="UnSubscribeDtmfPayloadErr"; skinnyMsg[119][1]="T";
		skinnyMsg[120][0]="UnSubscribeDtmfPayloadReq"; skinnyMsg[120][1]="F";
		skinnyMsg[121][0]="UnSubscribeDtmfPayloadRes"; skinnyMsg[121][1]="T";
		skinnyMsg[122][0]="UpdateCapabilities"; skinnyMsg[122][1]="T";
		skinnyMsg[123][0]="UserToDeviceData"; skinnyMsg[123][1]="F";
		skinnyMsg[124][0]="UserToDeviceDataMessageVersion1"; skinnyMsg[124][1]="F";
		skinnyMsg[125][0]="Version"; skinnyMsg[125][1]="F";
		skinnyMsg[126][0]="VersionReq"; skinnyMsg[126][1]="T";
		skinnyMsg[127][0]="UpdateCapabilities"; skinnyMsg[127][1]="T";
		skinnyMsg[128][0]="OpenMultiMediaReceiveChannelAck"; skinnyMsg[128][1]="T";
		skinnyMsg[129][0]="OpenMultiMediaReceiveChannel"; skinnyMsg[129][1]="F";
		skinnyMsg[130][0]="StartMultiMediaTransmission"; skinnyMsg[130][1]="F";
		skinnyMsg[131][0]="StopMultiMediaTransmission"; skinnyMsg[131][1]="F";
		skinnyMsg[132][0]="CloseMultiMediaReceiveChannel"; skinnyMsg[132][1]="F";
		skinnyMsg[133][0]="MiscellaneousCommand"; skinnyMsg[133][1]="B";
		skinnyMsg[134][0]="FlowControlCommand"; skinnyMsg[134][1]="B";
		skinnyMsg[135][0]="ClearConference"; skinnyMsg[135][1]="T";
		skinnyMsg[136][0]="CreateConferenceReq"; skinnyMsg[136][1]="F";
		skinnyMsg[137][0]="DeleteConferenceReq"; skinnyMsg[137][1]="F";
		skinnyMsg[138][0]="ModifyConferenceReq"; skinnyMsg[138][1]="F";
		skinnyMsg[139][0]="AddParticipantReq"; skinnyMsg[139][1]="F";
		skinnyMsg[140][0]="DropParticipantReq"; skinnyMsg[140][1]="F";
		skinnyMsg[141][0]="AuditConferenceReq"; skinnyMsg[141][1]="F";
		skinnyMsg[142][0]="AuditParticipantReq"; skinnyMsg[142][1]="F";
		skinnyMsg[143][0]="CreateConferenceRes"; skinnyMsg[143][1]="T";
		skinnyMsg[144][0]="DeleteConferenceRes"; skinnyMsg[144][1]="T";
		skinnyMsg[145][0]="ModifyConferenceRes"; skinnyMsg[145][1]="T";
		skinnyMsg[146][0]="AddParticipantRes"; skinnyMsg[146][1]="T";
		skinnyMsg[147][0]="AuditConferenceRes"; skinnyMsg[147][1]="T";
		skinnyMsg[148][0]="AuditParticipantRes"; skinnyMsg[148][1]="T";
		skinnyMsg[149][0]="ClearConference"; skinnyMsg[149][1]="T";
		skinnyMsg[150][0]="UserToDeviceDataReqVersion1"; skinnyMsg[150][1]="F";
		skinnyMsg[151][0]="DeviceToUserDataResVersion1"; skinnyMsg[151][1]="T";
		skinnyMsg[152][0]="DeviceToUserDataVersion1"; skinnyMsg[152][1]="T";
		skinnyMsg[153][0]="Register"; skinnyMsg[153][1]="T";
		skinnyMsg[154][0]="OutputDisplayText"; skinnyMsg[154][1]="F";
		skinnyMsg[155][0]="SetMicrophoneMode"; skinnyMsg[155][1]="F";
		skinnyMsg[156][0]="DisplayPriNotify"; skinnyMsg[156][1]="F";
		
		// Later rows repeat earlier names (UpdateCapabilities, Register, and the conference and
		// multimedia messages). put overwrites, but every repeat carries the same flag as its
		// first entry, so the table simply holds fewer keys than rows.
		for(int i =0; i<=156; i++){
			map.put(skinnyMsg[i][0], skinnyMsg[i][1]);
		}
	}	
	
}
