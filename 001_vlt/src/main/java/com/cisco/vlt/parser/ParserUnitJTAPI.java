/*
 * Turns JTAPI log lines into MsgRow records and appends them to a caller's Vector. parseMessage
 * hands each line to a ParserEngine built from JTAPI.xml and copies the engine's named variables
 * into row columns. parseMessage25 splits the line itself on "<!>", builds the timestamp through
 * parseTimestamp, and scans the body fields for call leg, device, parties, abnormal disconnect and
 * sequence number. Both paths take the year from the file's last-modified time through a shared
 * Calendar field, because the log lines parsed here carry no year. The month tables are static and
 * are filled once, by the first constructor call.
 */
package com.cisco.vlt.parser;

import com.cisco.vlt.utils.VltDebug;
import com.cisco.vlt.utils.VltTool;
import com.cisco.vlt.xml.ParserEngine;

import java.io.File;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

public class ParserUnitJTAPI implements IParserUnit {

    /**
     * Reused by both parse paths; each call resets it to the file's modification time before
     * reading the year, so nothing carries over between calls.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Static table for a second written form of the month names, shared by all instances and
     * filled once.
     */
    static Hashtable<String, String> monthCS = null;
    /**
     * Maps English three-letter month names to two-digit numbers, for example "Mar" to "03".
     */
    static Hashtable<String, String> monthUS = null;
    /**
     * parseLog fills named variables from the JTAPI.xml rules, and getVar reads them back.
     */
    ParserEngine jtapiParserEngine = null;

    public ParserUnitJTAPI() {
        jtapiParserEngine = new ParserEngine("JTAPI.xml");

        /* define and initialize month table */
        if (monthUS == null) {
            // The null check means only the first instance fills this table; later instances reuse
            // it.
            monthUS = new Hashtable<String, String>(12);
            monthUS.put("Jan", "01");
            monthUS.put("Feb", "02");
            monthUS.put("Mar", "03");
            monthUS.put("Apr", "04");
            monthUS.put("May", "05");
            monthUS.put("Jun", "06");
            monthUS.put("Jul", "07");
            monthUS.put("Aug", "08");
            monthUS.put("Sep", "09");
            monthUS.put("Oct", "10");
            monthUS.put("Nov", "11");
            monthUS.put("Dec", "12");
        }

        // Keys here are tried in parseTimestamp only after the English names fail to match.
        if (monthCS == null) {
            monthCS = new Hashtable<String, String>(12);
            monthCS.put("\ufffd@\ufffd\ufffd", "01");
            monthCS.put("\ufffdG\ufffd\ufffd", "02");
            monthCS.put("\ufffdT\ufffd\ufffd", "03");
            monthCS.put("\ufffd|\ufffd\ufffd", "04");
            monthCS.put("\ufffd\ufffd\ufffd\ufffd", "05");
            monthCS.put("\ufffd\ufffd\ufffd\ufffd", "06");
            monthCS.put("\ufffdC\ufffd\ufffd", "07");
            monthCS.put("\ufffdK\ufffd\ufffd", "08");
            monthCS.put("\ufffdE\ufffd\ufffd", "09");
            monthCS.put("\ufffdQ\ufffd\ufffd", "10");
            monthCS.put("\ufffdQ\ufffd@\ufffd\ufffd", "11");
            monthCS.put("\ufffdQ\ufffdG\ufffd\ufffd", "12");
        }
    }

    /**
     * Parse and output the time stamp for JTAPI log.
     *
     * @param raw message to be parsed
     * @param _file file to be parsed
     * @return time stamp
     */
    public String parseTimestamp(String raw, File _file) {
        // Fields start empty so that a failed parse still returns the slashes, the year and a
        // trailing space.
        String day = "";
        String month = "";
        String time = "";
        String year = "";

        StringBuffer timestamp;
        timestamp = new StringBuffer(30);

        String[] dateTemps;
        String[] date;

        // Null input gives an empty string rather than a string of separators.
        if (raw == null || _file == null) {
            return "";
        }

        /* get the year from the file's last modified date */
        calendar.setTimeInMillis(_file.lastModified());
        // A file modified in a later year than its lines were written gets that later year.
        year = String.valueOf(calendar.get(Calendar.YEAR));

        try {
            // The header before " %JTAPI-" is cut after ": " into month, day and time. For
            // example, "Mar 5 10:11:12" gives "03/5/<year> 10:11:12"; the day is not zero-padded.
            String[] temps = VltTool.splitTwo(raw, " %JTAPI-");
            dateTemps = VltTool.splitTwo(temps[0], ": ");

            date = VltTool.split(dateTemps[1], " ", 4);

            day = date[1];
            time = date[2];
            // An unknown month name is kept as written, so the output still shows it.
            if (monthUS.containsKey(date[0])) {
                month = monthUS.get(date[0]);
            } else if (monthCS.containsKey(date[0])) {
                month = monthCS.get(date[0]);
            } else {
                month = date[0];
            }
        } catch (Exception e) {
            // Any failure, such as a missing separator leaving an array too short, is only logged;
            // the fields parsed so far are kept.
            VltDebug.log(VltDebug.T_DEBUG, "JTAPI parse error.(timestamp) #108");
        }
        timestamp.append(month);
        timestamp.append("/");
        timestamp.append(day);
        timestamp.append("/");
        timestamp.append(year);
        timestamp.append(" ");
        timestamp.append(time);

        date = null;
        dateTemps = null;
        year = null;
        month = null;
        day =null;
        time =null;

        return timestamp.toString();
    }

    /**
     * Parse and output JTAPI abstract log.
     *
     * @param _tableDB the MsgRow vector the parsed line is added to
     * @param _rawMsg line to be parsed
     * @param _lineNumber line number
     * @param _lineType line type
     * @param _fileIndex file index
     * @param _file file to be parsed
     */
    public void parseMessage(Vector _tableDB, String _rawMsg,
            int _lineNumber, int _lineType, int _fileIndex, File _file) {
        String seqNum = "";

        // Null or empty input adds no row.
        if (_tableDB == null || _rawMsg == null || _file == null ||
                _rawMsg.equals("")) {
            return;
        }

        MsgRow msgRow = new MsgRow();
        StringBuffer timestamp = new StringBuffer(30);

        calendar.setTimeInMillis(_file.lastModified());
        // The year is put before the line between "@" marks, so the JTAPI.xml rules receive it
        // together with the line.
        int year = calendar.get(Calendar.YEAR);

        /* parse the raw data */
        jtapiParserEngine.parseLog("@" + year + "@" + _rawMsg);

        /* assemble the timestamp for UI screen */
        timestamp.append(jtapiParserEngine.getVar("time_month"));
        // Uses the same month/day/year time layout as parseTimestamp.
        timestamp.append("/");
        timestamp.append(jtapiParserEngine.getVar("time_day"));
        timestamp.append("/");
        timestamp.append(jtapiParserEngine.getVar("time_year"));
        timestamp.append(" ");
        timestamp.append(jtapiParserEngine.getVar("time_time"));

        // Column indexes are 1 timestamp, 2 direction, 3 gateway, 4 protocol, 5 message name, 6
        // call leg, 7 channel; parseMessage25 fills the same columns.
        msgRow.setData(MsgRow.TIMESTAMP, timestamp.toString());

        msgRow.setData(MsgRow.GWIP, jtapiParserEngine.getVar("GWIP"));

        /* direction */
        msgRow.setData(MsgRow.DIRECTION, jtapiParserEngine.getVar("Dir"));

        /* protocol */
        msgRow.setData(MsgRow.PROTOCOL, jtapiParserEngine.getVar("Protocol"));

        /* JTAPI message */
        msgRow.setData(MsgRow.CMD_MSG, jtapiParserEngine.getVar("CmdMsg"));

        /* call leg id */
        msgRow.setData(MsgRow.CALL_REF, jtapiParserEngine.getVar("CallRef"));

        msgRow.setData(MsgRow.CHANNEL, jtapiParserEngine.getVar("Channel"));

        // Boolean.valueOf gives false for null or for any text other than "true" in any case.
        msgRow.setIsKA(Boolean.valueOf(jtapiParserEngine.getVar("isKA")));

        // The sequence number is left unset when the engine has no value; a non-numeric value
        // throws NumberFormatException out of this method.
        seqNum = jtapiParserEngine.getVar("SeqNum");
        if (seqNum != null) {
            msgRow.setSeqNO(Integer.parseInt(seqNum));
        }

        msgRow.setIsAbConn(Boolean.valueOf(jtapiParserEngine.getVar("isAbnormal")));
        // Every row from this path is marked as a command.
        msgRow.setIsCmd(true);
        msgRow.setCalling(jtapiParserEngine.getVar("CallingParty"));
        msgRow.setCalled(jtapiParserEngine.getVar("CalledParty"));

        // line number
        msgRow.setLineNo(_lineNumber);
        msgRow.setFileIndex(_fileIndex);
        msgRow.setMsgBody(jtapiParserEngine.getVar("MsgBody"));
        // Adds one row per call to the caller's vector.
        _tableDB.add(msgRow);

    }

    /**
     * Parse and output JTAPI detail log.
     *
     * @param _tableDB the MsgRow vector the parsed line is added to
     * @param _rawMsg line to be parsed
     * @param _lineNumber line number
     * @param _lineType line type, MULTI_LINE means the message carries a body
     * @param _fileIndex file index
     * @param _file file to be parsed
     */
    public void parseMessage25(Vector _tableDB, String _rawMsg,
            int _lineNumber, int _lineType, int _fileIndex, File _file) {

        MsgRow msgRow = new MsgRow();
        StringBuffer msgBody = new StringBuffer();
        String[] GWIPs;
        String[] temps;
        String[] cmdMsgTemps;
        String[] callLegIDs;
        String[] deviceNames;
        String[] seqNOs;
        String[] msgLines;
        String timestamp = "";
        String CalledParty = "";
        String CallingParty = "";
        String tempCalledParty="";
        String tempCallingParty="";

        // Null input returns before any row is built.
        if (_file == null || _rawMsg == null) {
            return;
        }

        /* init msgrow */
        msgRow.setData(MsgRow.CMD_MSG, "");

        // The header comes before the first "<!>" and the body fields after it; msgLines[1] is
        // read only when _lineType is MULTI_LINE.
        msgLines = VltTool.splitTwo(_rawMsg, "<!>");

        timestamp = parseTimestamp(msgLines[0], _file);

        // The gateway is the header text after "-UNK:", then after the next "-", up to the first
        // ")". For example, "-UNK:a-GW1) x" gives "GW1".
        temps = msgLines[0].split("-UNK:");
        if (temps.length > 1) {
            temps = VltTool.split(temps[1], "-", 2);

            GWIPs = VltTool.split(temps[1], "\\)", 2);
            msgRow.setData(MsgRow.GWIP, GWIPs[0]);
        } else {
            // Without the marker, column 3 stays unset and the row is still added.
            VltDebug.log(VltDebug.T_DEBUG, "JTAPI parse error. #177");
        }

        /* direction */
        if (msgLines[0].indexOf("received") >= 0 || msgLines[0].indexOf("Received") >= 0) {
            // When neither keyword is present, column 2 stays unset.
            msgRow.setData(MsgRow.DIRECTION, "Receive");
        } else if (msgLines[0].indexOf("sending") >= 0 || msgLines[0].indexOf("Sending") >= 0) {
            msgRow.setData(MsgRow.DIRECTION, "Send");
        }

        // The message name is the last dot-separated part of the text after the last ": ". For
        // example, "...: pkg.CallEv {" gives "CallEv {", and column 5 becomes "CallEv" after its
        // last two characters are dropped.
        cmdMsgTemps = msgLines[0].split(": ");
        if (cmdMsgTemps.length > 0) {
            cmdMsgTemps = cmdMsgTemps[cmdMsgTemps.length - 1].split("\\.");
        }

        if (_lineType == IParserUnit.MULTI_LINE) {

            /* message name without its last two characters */
            msgRow.setData(MsgRow.CMD_MSG, cmdMsgTemps[cmdMsgTemps.length - 1].substring(0,
                    cmdMsgTemps[cmdMsgTemps.length - 1].length() - 2));
        }

        // The body starts with that name; for other line types column 5 stays "".
        msgBody.append(cmdMsgTemps[cmdMsgTemps.length - 1]);

        if (_lineType == IParserUnit.MULTI_LINE) {

            msgBody.append("<!>");
            msgBody.append(msgLines[1]);

            /* Keep alive */
            if (msgLines[0].indexOf("Heartbeat") >= 0) {
                msgRow.setIsKA(true);
            } else {
                msgRow.setIsKA(false);
            }

            // Body fields are separated by "<!> ", with a trailing space.
            cmdMsgTemps = msgLines[1].split("\\<!\\> ");

            // Once a field with state 1 is seen, it stays set for the rest of this message, so
            // only cause fields after it are checked.
            boolean isIdleState = false;
            for (int i = 0; i < cmdMsgTemps.length; i++) {

                /* call leg id */
                if (cmdMsgTemps[i].indexOf("callLegID") >= 0) {
                    // The value after the last " = " is kept, and a later matching field
                    // overwrites an earlier one.
                    callLegIDs = cmdMsgTemps[i].split(" = ");
                    if (callLegIDs.length > 0) {
                        msgRow.setData(MsgRow.CALL_REF,
                                callLegIDs[callLegIDs.length - 1]);
                    }
                }

                /* channel id */
                if (cmdMsgTemps[i].indexOf("deviceName") >= 0) {
                    deviceNames = cmdMsgTemps[i].split(" = ");
                    if (deviceNames.length > 0) {
                        msgRow.setData(MsgRow.CHANNEL,
                                deviceNames[deviceNames.length - 1]);
                    }
                }

                //if cmdMsgTemps[i] surround with spaces and condition is callingParty.
                //if cmdMsgTemps[i] surround with spaces and condition is calledParty.
                tempCallingParty=(cmdMsgTemps[i].split("="))[0].trim();
                // Only a field whose name before "=" is exactly callingParty sets the value, so a
                // name such as "originalCallingParty" is skipped.
                if (cmdMsgTemps[i].indexOf("callingParty") >= 0) {
                    tempCallingParty=(cmdMsgTemps[i].split("="))[0].trim();
                    if (tempCallingParty.equals("callingParty")) {
                          CallingParty=(cmdMsgTemps[i].split("="))[1].trim();
                             msgRow.setCalling(CallingParty);
                    }
                }
                if (cmdMsgTemps[i].indexOf("calledParty") >= 0) {
                    tempCalledParty=(cmdMsgTemps[i].split("="))[0].trim();
                    if (tempCalledParty.equals("calledParty")) {
                          CalledParty=(cmdMsgTemps[i].split("="))[1].trim();
                             msgRow.setCalled(CalledParty);
                       }
                }
                /* Abnormal connection handling */
                if (cmdMsgTemps[i].indexOf("state") >= 0) {
                    // The value is the trimmed text after the first "=".
                    String val = VltTool.split(cmdMsgTemps[i], "=", 2)[1].trim();
                    if (val.equals("1")) {
                        isIdleState = true;
                    }
                }
                // Causes 0, 16 and 31 after an idle state count as normal; any other cause marks
                // the row abnormal. The continue also skips the sequence-number check for that
                // field.
                if (isIdleState && cmdMsgTemps[i].indexOf("cause") >= 0) {
                    String val = VltTool.split(cmdMsgTemps[i], "=", 2)[1].trim();
                    if (val.equals("0") || val.equals("16") || val.equals("31")) {
                        continue;
                    }
                    msgRow.setIsAbConn(true);
                }

                /* sequence number */
                if (cmdMsgTemps[i].indexOf("sequenceNumber") >= 0) {
                    seqNOs = cmdMsgTemps[i].split(" = ");
                    if (seqNOs.length > 0) {
                        // A non-numeric value throws NumberFormatException and no row is added.
                        msgRow.setSeqNO(Integer.parseInt(seqNOs[seqNOs.length - 1]));
                    }
                }
            }
        }

        // line number
        msgRow.setLineNo(_lineNumber);

        msgRow.setData(MsgRow.TIMESTAMP, timestamp);

        // The protocol column is always "JTAPI" on this path, unlike parseMessage, which takes it
        // from the engine.
        msgRow.setData(MsgRow.PROTOCOL, "JTAPI");

        msgRow.setMsgBody(msgBody.toString());
        msgRow.setFileIndex(_fileIndex);

        /* add msgrow to msg table */
        _tableDB.add(msgRow);

        msgRow = null;
        msgBody = null;
        timestamp = null;
        temps = null;
        cmdMsgTemps = null;
        msgLines = null;
        callLegIDs = null;
        deviceNames = null;
        seqNOs = null;
        GWIPs = null;
    }
}
