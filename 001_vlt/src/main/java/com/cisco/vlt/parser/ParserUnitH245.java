/*
 * Turns one H.245 log message into a MsgRow and appends it to the caller's table vector.
 * parseMessage feeds the raw text to a parser engine built from H245.xml and copies its named
 * variables into the row. parseMessage25 instead splits the text itself with VltTool, handling
 * single-line messages and multi-line ones joined by <!>, with a |<CLID::...><NID::...> tail. Both
 * fill the timestamp, direction, protocol, command, CLID, NID, line number and file index before
 * adding the row. One engine instance serves every call, so each parseLog result is read back
 * before the next message is parsed.
 */
package com.cisco.vlt.parser;

import com.cisco.vlt.utils.VltTool;
import com.cisco.vlt.xml.ParserEngine;

import java.io.File;
import java.util.Vector;

public class ParserUnitH245 implements IParserUnit {

    // for XML format parsing
    ParserEngine h245ParserEngine = new ParserEngine("H245.xml");


    public void parseMessage(
        Vector _tableDB,
        String _rawMsg,
        int _lineNumber,
        int _lineType,
        int _fileIndex,
        File _file) {

        // The row is built before the input check, so a null table or empty message returns
        // without adding anything.
        MsgRow msgRow = new MsgRow();

        if(_tableDB == null || _rawMsg == null || _rawMsg.length() == 0)
            return;

        // parser engine
        h245ParserEngine.parseLog(_rawMsg);
        // Read once because it fills both the CMD_MSG column and the prefix of the body.
        String cmdMsg = h245ParserEngine.getVar("CmdMsg");

        // set time stamp
        String sdiFormat = h245ParserEngine.getVar("sdiFormat");
        // In the new format, the date from MainParser's header is put before the engine's
        // timestamp with a space; when that date is empty, the bare timestamp is used.
        if(sdiFormat.equals("new")){
            String headerDateString = MainParser.getDateFromHeader();
            if(headerDateString != null && !headerDateString.equals(""))
                headerDateString += " ";
            String timeStamp = headerDateString + h245ParserEngine.getVar("timestamp");
            msgRow.setData(MsgRow.TIMESTAMP, timeStamp);
        }else{
            msgRow.setData(MsgRow.TIMESTAMP, h245ParserEngine.getVar("timestamp"));
        }

        // set parsed value to MsgRow
        msgRow.setData(MsgRow.DIRECTION, h245ParserEngine.getVar("Dir"));
        msgRow.setData(MsgRow.PROTOCOL, h245ParserEngine.getVar("Protocol"));
        msgRow.setData(MsgRow.CMD_MSG, cmdMsg);

        msgRow.setCLID(h245ParserEngine.getVar("CLID"));
        msgRow.setNID(h245ParserEngine.getVar("NID"));
        msgRow.setLineNo(_lineNumber);
        msgRow.setMajorLineNum(h245ParserEngine.getVar("majorlinenumber"));

        msgRow.setFileIndex(_fileIndex);
        // set message body
        String msgBody = h245ParserEngine.getVar("MsgBody");
        // With no MsgBody variable, the row gets fixed placeholder text; otherwise the command
        // name is put in front of the body.
        if (msgBody == null){
            msgRow.setMsgBody("No H.245 ASN Message!");
        }else{
            msgRow.setMsgBody(cmdMsg + msgBody);
        }

        // insert full parsed MsgRow to database
        _tableDB.add(msgRow);
    }

    public void parseMessage25(
        Vector _tableDB,
        String _rawMsg,
        int _lineNumber,
        int _lineType,
        int _fileIndex,
        File _file) {

        MsgRow msgRow = new MsgRow();
        StringBuffer msgBody = new StringBuffer();
        StringBuffer timestamp = new StringBuffer();

        String temps[];

        if(_tableDB == null || _rawMsg == null || _rawMsg.length() == 0)
            return;

        // The timestamp joins the first two pieces of a split on runs of spaces with a single
        // space.
        temps = VltTool.split(_rawMsg, " +", 2);
        timestamp.append(temps[0]);
        timestamp.append(" ");
        timestamp.append(temps[1]);
        msgRow.setData(MsgRow.TIMESTAMP, timestamp.toString());

        String cmdMsg;
        String direction;
        // Single-line messages split after the command or indication marker, and cmdMsg is the
        // leading piece before whichever of the genericRequest, alphanumeric or disconnect markers
        // the message contains; there is no ASN body.
        if (_lineType == IParserUnit.SINGLE_LINE) {
            if(_rawMsg.indexOf(" ::= command : ") >= 0){
                temps = VltTool.split(_rawMsg, " ::= command : ", 2);
            }else{
                temps = VltTool.split(_rawMsg, " ::= indication : ", 2);
            }
            if(_rawMsg.indexOf(" : genericRequest : ") >= 0){
                cmdMsg = VltTool.splitTwo(temps[1], " : genericRequest : ")[0];
            }else if(_rawMsg.indexOf(" : alphanumeric : ") >= 0){
                cmdMsg = VltTool.splitTwo(temps[1], " : alphanumeric : ")[0];
            }else{
                cmdMsg = VltTool.splitTwo(temps[1], " : disconnect : ")[0];
            }

            // When a TtPid=( field is present, the direction is the third piece of the split on "
            // -" rather than the second.
            if (_rawMsg.indexOf("TtPid=(") >= 0){
                direction = VltTool.split(temps[0], " -", 3)[2];
            }else{
                direction = VltTool.split(temps[0], " -", 2)[1];
            }
            direction = direction.trim();

            msgBody.append("No H.245 ASN Message!");
        } else {        //MULTI_LINE
            // Multi-line messages split on <!>; cmdMsg comes from the first line after " : ", and
            // the body is cmdMsg, a <!> break, then text from the second line.
            String[] msgLines = VltTool.splitTwo(_rawMsg, "<!>");
            cmdMsg = VltTool.split(msgLines[0], " : ", 2)[1];
            if (_rawMsg.indexOf("TtPid=(") >= 0){
                direction = VltTool.split(msgLines[0], " -", 3)[2];
            }else{
                direction = VltTool.split(msgLines[0], " -", 2)[1];
            }
            msgBody.append(cmdMsg);
            msgBody.append("<!>");
            msgBody.append(VltTool.split(msgLines[1], "\\|<CLID::",1)[0]);
        }

        String CLID, NID;
        // Example: the tail |<CLID::a><NID::b> gives CLID a and a NID piece b>, whose last
        // character the substring drops, leaving b.
        temps = VltTool.split(_rawMsg, "\\|<CLID::", 2);
        String [] tails = VltTool.split(temps[1], "\\>\\<NID::", 2);
        CLID = tails[0];
        NID = tails[1].substring(0, tails[1].length() - 1);
        msgRow.setLineNo(_lineNumber);
        msgRow.setMsgBody(msgBody.toString());
        msgRow.setData(MsgRow.CMD_MSG, cmdMsg);

        // Any text containing Incoming or Outgoing maps to Receive or Send; other direction text
        // is stored as found.
        if (direction.indexOf("Incoming")>=0) direction="Receive";
        else if (direction.indexOf("Outgoing")>=0) direction="Send";

        msgRow.setData(MsgRow.DIRECTION, direction);
        msgRow.setData(MsgRow.PROTOCOL, "H.245");
        msgRow.setCLID(CLID);
        msgRow.setNID(NID);
        // The NID also serves as the GWIP column value.
        msgRow.setData(MsgRow.GWIP, NID);
        msgRow.setFileIndex(_fileIndex);

        // insert full parsed MsgRow to database
        _tableDB.add(msgRow);

        // release references for garbage collection
        msgBody = null;
        timestamp = null;
        temps = null;
        tails = null;
        direction = null;
        cmdMsg = null;
        NID = null;
        CLID = null;
    }
}
