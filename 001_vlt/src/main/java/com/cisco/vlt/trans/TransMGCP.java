/*
 * Converts one MGCP message row into HTML at three levels of detail: toRaw copies the lines,
 * toSimple adds a translated header and one line per parameter, and toDetail echoes each line with
 * explanations beneath it. A body is one string of "<!>"-separated lines, optionally led by a
 * retry notice; the first line is the command or response header, and later lines are "code:
 * value" parameters. toDetail sends each parameter through parseParameter, and event lists go on
 * through parseEvent to per-package describers. All renderers reuse one convHTML buffer, and
 * cmdCodeTrans sets bIsReqEventD for parseEventD, so the header is translated before the
 * parameters.
 */
package com.cisco.vlt.trans;

import com.cisco.vlt.parser.MsgRow;
import com.cisco.vlt.utils.VltTool;
import com.cisco.vlt.xml.ParserEngine;

/**
 * Render state lives in instance fields (the convHTML buffer and bIsReqEventD). Overlapping
 * renders on one instance would mix their output. The string a renderer returns is its only
 * result.
 */
public class TransMGCP implements ITrans {
    /**
     * Set by cmdCodeTrans: true after MDCX or RQNT, false after the other seven known verbs, and
     * left unchanged by an unknown verb or null. parseEventD reads it to word a digit event as a
     * request ("Request digit(s) ... detection") rather than a report ("Dial digit(s) ...
     * detected"). It starts false and keeps its value from one message to the next.
     */
    boolean bIsReqEventD;
    /**
     * Output builder shared by all three renderers. Each renderer calls reset and setFontSize
     * before adding text, and toHTML turns what was added into the returned string.
     */
    ConvHTML convHTML;
    /**
     * Lookup tables loaded from Trans_MGCP.xml. getHash takes a section name, usually the name of
     * the calling method, and a code, and returns the matching description text.
     */
    ParserEngine tokenMap;
    /**
     * Used only by toDetail, to expand lines that follow a line containing "=============" after
     * the "OMSGS" marker.
     */
    TransSDP transSDP;

    /**
     * Sets up per-instance helpers.
     */
    public TransMGCP() {
        this.bIsReqEventD = false;
        this.tokenMap = new ParserEngine("Trans_MGCP.xml");
        this.convHTML = new ConvHTML();
        this.transSDP = new TransSDP();
    }

    /**
     * Returns the body lines as HTML, one segment per line, with any retry notice on its own first
     * line; a null row or a null body gives an empty string and nothing is translated. For "Retry
     * 2<!>RQNT 7 ep1 MGCP 1.0<!>X: 9" the output lines are "Retry 2", "RQNT 7 ep1 MGCP 1.0" and
     * "X: 9".
     */
    @Override // com.cisco.vlt.trans.ITrans
    public String toRaw(MsgRow _msgRow, int _fontSizeLevel) {
        if (_msgRow == null) {
            return "";
        }
        String msgBody = _msgRow.getMsgBody();
        // Stays empty unless the body contains "Retry", and that decides below whether a notice
        // line is written.
        String retry = "";
        if (msgBody == null) {
            return "";
        }
        // A retry notice, if present, is the first "<!>"-separated segment
        if (msgBody.indexOf("Retry") >= 0) {
            // A body containing "Retry" must also contain "<!>"; otherwise indexOf returns -1 and
            // substring throws StringIndexOutOfBoundsException.
            retry = msgBody.substring(0, msgBody.indexOf("<!>"));
            // Adding 3 skips the three characters of the "<!>" separator, so the body starts at
            // the next segment.
            msgBody = msgBody.substring(msgBody.indexOf("<!>") + 3, msgBody.length());
        }
        // String.split drops trailing empty segments. A body that is nothing but separators splits
        // to an empty array, so at least one other character is expected before index 0 is read.
        // The "<OMSGS>" marker segment shows as an empty line, as in toSimple and toDetail.
        String[] msgBodies = msgBody.replaceAll("<OMSGS>", "").split("<!>");
        // Clears text left by the previous render on the shared buffer before this call's font
        // size is set.
        this.convHTML.reset();
        this.convHTML.setFontSize(_fontSizeLevel);
        if (retry.length() > 0) {
            // toRaw writes every line in black.
            this.convHTML.addText(retry, ConvHTML.BLACK);
            this.convHTML.addNewLine();
        }
        this.convHTML.addText(msgBodies[0], ConvHTML.BLACK);
        if (msgBodies.length > 1) {
            // Each segment after the first is preceded by a new line, so n segments give n lines
            // with no trailing break.
            for (int i = 1; i < msgBodies.length; i++) {
                this.convHTML.addNewLine();
                this.convHTML.addText(msgBodies[i], ConvHTML.BLACK);
            }
        }
        // The closing tags are added as text after the last line, before the buffer is converted.
        this.convHTML.addText(ConvHTML.HTML_END, ConvHTML.BLACK);
        return this.convHTML.toHTML();
    }

    /**
     * Builds a readable summary. For a command header such as "CRCX 12 ep1 MGCP 1.0" it writes
     * "MGCP Version 1.0", "ep1", "Sequence 12", a blank line, "CreateConnection (CRCX)", then one
     * translated line per parameter. For a numeric response header such as "200 12" it writes
     * "Sequence 12" and "200: " plus the looked-up status text, then any parameters after a blank
     * line. A null row or body gives "".
     */
    @Override // com.cisco.vlt.trans.ITrans
    public String toSimple(MsgRow _msgRow, int _fontSizeLevel) {
        String ver = "";
        String endpoint = "";
        String seqNO = "";
        String cmdMsg = "";
        String statusMsg = "";
        if (_msgRow == null) {
            return "";
        }
        // 0 marks a command header and 1 a numeric response; the value stays 0 when the header
        // yields no tokens.
        int msgType = 0;
        String paramText = "";
        String retry = "";
        this.convHTML.reset();
        this.convHTML.setFontSize(_fontSizeLevel);
        String msgBody = _msgRow.getMsgBody();
        if (msgBody == null) {
            return "";
        }
        if (msgBody.indexOf("Retry") >= 0) {
            retry = msgBody.substring(0, msgBody.indexOf("<!>"));
            msgBody = msgBody.substring(msgBody.indexOf("<!>") + 3, msgBody.length());
        }
        if (retry.length() > 0) {
            // The retry notice is red here and in toDetail, where toRaw writes it in black.
            this.convHTML.addText(retry, ConvHTML.RED);
            this.convHTML.addNewLine();
        }
        // A body containing "No source message" anywhere is shown unchanged, followed by the
        // closing tags, and none of the header or parameter parsing runs.
        if (msgBody.indexOf("No source message") >= 0) {
            this.convHTML.addText(msgBody, ConvHTML.BLACK);
            this.convHTML.addText(ConvHTML.HTML_END, ConvHTML.BLACK);
            return this.convHTML.toHTML();
        }
        // Once set it stays true for the rest of the loop.
        boolean isOtherMsg = false;
        String[] cmdParams = msgBody.split("<!>");
        for (int lineCount = 0; lineCount < cmdParams.length; lineCount++) {
            // The marker segment itself is blanked. It and every later segment skip translation
            // and are appended as they are.
            if (cmdParams[lineCount].indexOf("OMSGS") >= 0) {
                isOtherMsg = true;
                cmdParams[lineCount] = "";
            }
            if (!isOtherMsg) {
                if (lineCount > 0) {
                    // "X: 5" splits into ["X", "5"]. A line with no ": " stays a single element,
                    // and anything after a second ": " is dropped, because procParameterValue
                    // reads only the first two parts.
                    String[] codeAndValue = cmdParams[lineCount].split(": ");
                    // Parameters are joined with "<!>" so that the split before output gives one
                    // line each. The first parameter starts the string without a leading
                    // separator.
                    if (paramText.trim().length() > 0) {
                        paramText = paramText + "<!>" + procParameterValue(codeAndValue);
                    } else {
                        paramText = procParameterValue(codeAndValue);
                    }
                } else {
                    // Header tokens are separated by single spaces: index 0 is the verb or status
                    // code, 1 the sequence number, 2 the endpoint, and 3 and 4 the protocol name
                    // and version.
                    String[] headerTokens = cmdParams[lineCount].split(" ");
                    // A header made only of spaces splits into an empty array, so this length
                    // check keeps index 0 from being read.
                    if (headerTokens != null && headerTokens.length > 0) {
                        // A numeric first token marks a response, otherwise it is a command verb
                        if (headerTokens[0].matches("[0-9]+")) {
                            // For "200 12" this gives statusMsg "200: " plus the stErrCodeTrans
                            // text, and seqNO "Sequence 12".
                            statusMsg = headerTokens[0] + ": " + stErrCodeTrans(headerTokens[0].trim());
                            if (headerTokens.length > 1) {
                                seqNO = "Sequence " + headerTokens[1].trim();
                            }
                            msgType = 1;
                        } else {
                            // cmdCodeTrans also updates bIsReqEventD here. For "RQNT 7 ep1 MGCP
                            // 1.0" the results are cmdMsg "NotificationRequest (RQNT)", seqNO
                            // "Sequence 7", endpoint "ep1" and ver "MGCP Version 1.0".
                            cmdMsg = cmdCodeTrans(headerTokens[0].trim()) + " (" + headerTokens[0] + ")";
                            if (headerTokens.length > 1) {
                                seqNO = "Sequence " + headerTokens[1].trim();
                            }
                            if (headerTokens.length > 2) {
                                endpoint = headerTokens[2].trim();
                            }
                            // A fourth token requires a fifth: a header with exactly four tokens
                            // makes headerTokens[4] throw ArrayIndexOutOfBoundsException.
                            if (headerTokens.length > 3) {
                                ver = headerTokens[3].trim() + " Version " + headerTokens[4].trim();
                            }
                            msgType = 0;
                        }
                    }
                }
            } else {
                // Unparsed segments are always prefixed with "<!>". If no parameter came before
                // them, the list starts with an empty entry, which prints as an empty line.
                paramText = paramText + "<!>" + cmdParams[lineCount];
            }
        }
        // Command layout. A response (msgType 1) takes one of the two branches below, depending on
        // whether any parameter text was collected.
        if (msgType == 0) {
            this.convHTML.addText(ver, ConvHTML.BLACK);
            this.convHTML.addNewLine();
            this.convHTML.addText(endpoint, ConvHTML.BLACK);
            this.convHTML.addNewLine();
            this.convHTML.addText(seqNO, ConvHTML.BLACK);
            this.convHTML.addNewLine();
            this.convHTML.addNewLine();
            this.convHTML.addText(cmdMsg, ConvHTML.BLACK);
            // With no parameters paramText is "", and split returns one empty element, so the
            // command block still ends with one empty line.
            String[] paramLines = paramText.split("<!>");
            for (int i = 0; i < paramLines.length; i++) {
                this.convHTML.addNewLine();
                this.convHTML.addText(paramLines[i], ConvHTML.BLACK);
            }
        } else if (paramText.trim().length() == 0) {
            this.convHTML.addText(seqNO, ConvHTML.BLACK);
            this.convHTML.addNewLine();
            this.convHTML.addText(statusMsg, ConvHTML.BLACK);
        } else {
            this.convHTML.addText(seqNO, ConvHTML.BLACK);
            this.convHTML.addNewLine();
            this.convHTML.addText(statusMsg, ConvHTML.BLACK);
            // This break ends the status line; each loop pass then adds its own break, which
            // leaves one blank line before the parameters.
            this.convHTML.addNewLine();
            String[] paramLines = paramText.split("<!>");
            for (int i = 0; i < paramLines.length; i++) {
                this.convHTML.addNewLine();
                this.convHTML.addText(paramLines[i], ConvHTML.BLACK);
            }
        }
        return this.convHTML.toHTML();
    }

    /**
     * Produces the fullest view. The header is translated as a command or a status, chosen by
     * _msgRow.isCmd(), and each parameter line is echoed and then explained. Lines after an
     * "OMSGS" marker are echoed, and once a line containing "=============" follows, each later
     * non-empty line is also expanded by transSDP. Header translation sets bIsReqEventD before any
     * D/ event is described. "\par" markers from the event describers become "<br>" at the end.
     */
    @Override // com.cisco.vlt.trans.ITrans
    public String toDetail(MsgRow _msgRow, int _fontSizeLevel) {
        String strReturn;
        String ver = "";
        String endpoint = "";
        String seqNO = "";
        String cmd = "";
        String paramCode = "";
        String statusMsg = "";
        String paramValue = "";
        String msgBody = "";
        String tempStatusCode = "";
        String retry = "";
        // Stays 0 when the status token is not a number, which keeps it outside the 400–599 range.
        int statusCode = 0;
        if (_msgRow == null) {
            return "";
        }
        this.convHTML.reset();
        this.convHTML.setFontSize(_fontSizeLevel);
        msgBody = _msgRow.getMsgBody();
        if (msgBody == null) {
            return "";
        }
        if (msgBody.indexOf("Retry") >= 0) {
            retry = msgBody.substring(0, msgBody.indexOf("<!>"));
            msgBody = msgBody.substring(msgBody.indexOf("<!>") + 3, msgBody.length());
        }
        if (retry.length() > 0) {
            this.convHTML.addText(retry, ConvHTML.RED);
            this.convHTML.addNewLine();
        }
        // Turns true at the separator line and stays true for the rest of the message.
        boolean isSDP = false;
        if (msgBody.indexOf("No source message") >= 0) {
            this.convHTML.addText(msgBody, ConvHTML.BLACK);
            this.convHTML.addText(ConvHTML.HTML_END, ConvHTML.BLACK);
            return this.convHTML.toHTML();
        }
        boolean isOtherMsg = false;
        String[] cmdParams = msgBody.split("<!>");
        String parsed = "";
        String[] headerTokens = cmdParams[0].split(" ");
        // The choice rests on isCmd from the row, not on the token itself. A command row therefore
        // needs at least five space-separated header tokens, or the index reads below throw
        // ArrayIndexOutOfBoundsException.
        if (_msgRow.isCmd()) {
            // Must run before the parameter loop, because it sets bIsReqEventD, which decides how
            // D/ digit events below are worded.
            cmd = cmdCodeTrans(headerTokens[0].trim()) + " (" + headerTokens[0] + ")";
            seqNO = "Sequence " + headerTokens[1];
            endpoint = headerTokens[2];
            ver = headerTokens[3].trim() + " Version " + headerTokens[4].trim();
            this.convHTML.addText(ver, ConvHTML.BLACK);
            this.convHTML.addNewLine();
            this.convHTML.addText(endpoint, ConvHTML.BLACK);
            this.convHTML.addNewLine();
            this.convHTML.addText(seqNO, ConvHTML.BLACK);
            this.convHTML.addNewLine();
            this.convHTML.addNewLine();
            this.convHTML.addText(cmd, ConvHTML.BLUE);
            this.convHTML.addNewLine();
        } else {
            // A header of only spaces splits into an empty array, so the length checks keep this
            // branch from reading a missing index; status and sequence then fall back to "".
            if (headerTokens.length > 0) {
                tempStatusCode = headerTokens[0].trim();
            } else {
                tempStatusCode = "";
            }
            statusMsg = tempStatusCode + ": " + stErrCodeTrans(tempStatusCode);
            if (headerTokens.length > 1) {
                seqNO = "Sequence " + headerTokens[1];
            } else {
                seqNO = "";
            }
            this.convHTML.addText(seqNO, ConvHTML.BLACK);
            this.convHTML.addNewLine();
            try {
                // For "404 9" statusCode becomes 404 and the status line is added in red, while
                // "200 9" is added in blue. A non-numeric token such as "" throws here,
                // the exception is ignored, and statusCode stays 0.
                statusCode = Integer.parseInt(tempStatusCode);
            } catch (NumberFormatException e) {
            }
            // Error responses (4xx/5xx) are highlighted differently
            if (statusCode >= 400 && statusCode <= 599) {
                this.convHTML.addText(statusMsg, ConvHTML.RED);
                this.convHTML.addNewLine();
            } else {
                this.convHTML.addText(statusMsg, ConvHTML.BLUE);
                this.convHTML.addNewLine();
            }
        }
        // A message with only a header skips the loop and renders just the header block.
        if (cmdParams.length > 1) {
            for (int lineCount = 1; lineCount < cmdParams.length; lineCount++) {
                // Lines move through three states. Ordinary parameters are handled here until the
                // first line containing "OMSGS". That line goes to the last else, which prints
                // only a blank line and sets isOtherMsg. Every later line goes to the isOtherMsg
                // branch, even one that contains "OMSGS" again.
                if (cmdParams[lineCount].indexOf("OMSGS") == -1 && !isOtherMsg) {
                    // The raw parameter line is shown first, and its explanation goes on the lines
                    // below.
                    this.convHTML.addText(cmdParams[lineCount], ConvHTML.BLACK);
                    this.convHTML.addNewLine();
                    // The first element from VltTool.split on ": " is used as the code passed to
                    // parseParameter.
                    paramCode = VltTool.split(cmdParams[lineCount], ": ", -1)[0];
                    if (cmdParams[lineCount].split(": ").length > 1) {
                        // Only the text between the first and second ": " is used as the value.
                        // For "L: p:20, e:on" the code is "L" and the value is "p:20, e:on"; the
                        // colons inside the value are not split because the separator includes the
                        // space. A bare "S:" has no ": ", so its value is "".
                        paramValue = cmdParams[lineCount].split(": ")[1];
                    } else {
                        paramValue = "";
                    }
                    // The result is either one sentence or "<!>"-joined pairs of raw item and
                    // description, as built by mergeSubParameter.
                    parsed = parseParameter(paramCode, paramValue);
                    if (parsed.indexOf("<!>") >= 0) {
                        // Parsed result alternates raw sub-parameter and its description
                        String[] subParams = parsed.split("<!>");
                        // A multi-item result gets a heading line naming the parameter from the
                        // reqCmdParaCodeTrans table, for example "  -- <name> (L)".
                        this.convHTML.addText("  -- " + reqCmdParaCodeTrans(paramCode) + " (" + paramCode + ")", ConvHTML.GREEN);
                        this.convHTML.addNewLine();
                        if (subParams != null) {
                            for (int i = 0; i < subParams.length; i++) {
                                // For "p:20<!>A packetization period of 20 milliseconds", index 0
                                // prints " - p:20" in orange and index 1 prints "  -- A
                                // packetization period of 20 milliseconds" in green. Event
                                // descriptions carry "<*>" and print in PURPLE_GREEN without the
                                // dash prefix.
                                if (i % 2 == 0) {
                                    this.convHTML.addText(" - " + subParams[i], ConvHTML.ORANGE);
                                    this.convHTML.addNewLine();
                                } else if (subParams[i].indexOf("<*>") >= 0) {
                                    this.convHTML.addText(subParams[i], ConvHTML.PURPLE_GREEN);
                                    this.convHTML.addNewLine();
                                } else {
                                    this.convHTML.addText("  -- " + subParams[i], ConvHTML.GREEN);
                                    this.convHTML.addNewLine();
                                }
                            }
                        }
                    } else {
                        // A single sentence becomes one "  -- " line; this includes the "" that
                        // the parsers return when nothing could be parsed.
                        this.convHTML.addText("  -- " + parsed, ConvHTML.GREEN);
                        this.convHTML.addNewLine();
                    }
                } else if (isOtherMsg) {
                    if (cmdParams != null) {
                        if (cmdParams[lineCount].length() > 0) {
                            // In SDP mode each line is echoed, and procSDP's "<!>"-separated
                            // result is then shown one item per line.
                            if (isSDP) {
                                this.convHTML.addText(cmdParams[lineCount], ConvHTML.BLACK);
                                this.convHTML.addNewLine();
                                String[] sdpValues = this.transSDP.procSDP(cmdParams[lineCount]).split("<!>");
                                for (int i = 0; i < sdpValues.length; i++) {
                                    this.convHTML.addText("  -- " + sdpValues[i], ConvHTML.GREEN);
                                    this.convHTML.addNewLine();
                                }
                            } else if (cmdParams[lineCount].indexOf("=============") >= 0) {
                                isSDP = true;
                                this.convHTML.addText(cmdParams[lineCount], ConvHTML.BLACK);
                                this.convHTML.addNewLine();
                            } else {
                                // Before the separator, lines after the marker are echoed as they
                                // are.
                                this.convHTML.addText(cmdParams[lineCount], ConvHTML.BLACK);
                                this.convHTML.addNewLine();
                            }
                        } else {
                            // Empty lines keep their place as blank lines.
                            this.convHTML.addNewLine();
                        }
                    }
                } else {
                    // The marker line itself is not echoed; a blank line takes its place.
                    this.convHTML.addNewLine();
                    isOtherMsg = true;
                }
            }
        }
        if (this.convHTML != null) {
            strReturn = this.convHTML.toHTML();
        } else {
            strReturn = "";
        }
        // The event describers write the literal text backslash-"par", and the regex "\\\\par"
        // matches exactly that text. If any "\par&nbsp;" is present, only that form is replaced;
        // otherwise each plain "\par" is. For "X\par   -- Y" the result is "X<br>   -- Y".
        if (strReturn != null && strReturn.indexOf("\\par&nbsp;") >= 0) {
            strReturn = strReturn.replaceAll("\\\\par&nbsp;", "<br>");
        } else if (strReturn != null && strReturn.indexOf("\\par") >= 0) {
            strReturn = strReturn.replaceAll("\\\\par", "<br>");
        }
        return strReturn;
    }

    /**
     * Reports the font size level set by the most recent render on this instance.
     */
    @Override // com.cisco.vlt.trans.ITrans
    public int getFontSize() {
        return this.convHTML.getFontSize();
    }

    /**
     * Builds one toSimple parameter line from the name, the code in parentheses and the value. For
     * ["X", "5"] it returns the reqCmdParaCodeTrans text for X followed by "(X): 5"; a single
     * element gives the same without the value. A normalised code is written back into the
     * caller's array.
     */
    private String procParameterValue(String[] _parameter) {
        // A line "S:" contains no ": " to split on, so the whole "S:" arrives here; dropping the
        // colon lets the table lookup find "S".
        if (_parameter[0].equals("S:")) {
            _parameter[0] = "S";
        }
        if (_parameter.length > 1) {
            return reqCmdParaCodeTrans(_parameter[0]) + "(" + _parameter[0] + "): " + _parameter[1];
        }
        return reqCmdParaCodeTrans(_parameter[0]) + "(" + _parameter[0] + ")";
    }

    /**
     * Status wording comes from the "stErrCodeTrans" section of the XML table, keyed by the
     * numeric code as text.
     */
    private String stErrCodeTrans(String strInputCode) {
        return this.tokenMap.getHash("stErrCodeTrans", strInputCode);
    }

    /**
     * Maps the nine known verbs to their full names by exact, case-sensitive match, and sets
     * bIsReqEventD as a side effect. Callers use it both for display and to prepare parseEventD.
     * Null gives "" without touching the flag; any other verb gives "No Such Command!" and leaves
     * the flag as it was.
     */
    public String cmdCodeTrans(String _inputCode) {
        if (_inputCode == null) {
            return "";
        }
        if (_inputCode.equals("EPCF")) {
            this.bIsReqEventD = false;
            return "EndpointConfiguration";
        } else if (_inputCode.equals("CRCX")) {
            this.bIsReqEventD = false;
            return "CreateConnection";
        } else if (_inputCode.equals("MDCX")) {
            this.bIsReqEventD = true;
            return "ModifyConnection";
        } else if (_inputCode.equals("DLCX")) {
            this.bIsReqEventD = false;
            return "DeleteConnection";
        } else if (_inputCode.equals("RQNT")) {
            this.bIsReqEventD = true;
            return "NotificationRequest";
        } else if (_inputCode.equals("NTFY")) {
            this.bIsReqEventD = false;
            return "Notify";
        } else if (_inputCode.equals("AUEP")) {
            this.bIsReqEventD = false;
            return "AuditEndpoint";
        } else if (_inputCode.equals("AUCX")) {
            this.bIsReqEventD = false;
            return "AuditConnection";
        } else if (_inputCode.equals("RSIP")) {
            this.bIsReqEventD = false;
            return "RestartInProgress";
        } else {
            return "No Such Command!";
        }
    }

    /**
     * Looks up parameter names in the "reqCmdParaCodeTrans" section. The result also supplies
     * toDetail headings and the text for empty event parameters in preParseEvent.
     */
    public String reqCmdParaCodeTrans(String _inputCode) {
        return this.tokenMap.getHash("reqCmdParaCodeTrans", _inputCode);
    }

    /**
     * Dispatches on the parameter code by exact, case-sensitive comparison. A null code or value
     * gives "", and codes not listed fall through to parseElse's fixed text. L, M, P, A and the
     * event-list codes R, S, O, T and ES produce "<!>"-joined item/description pairs, or "" when
     * nothing parses. The other codes produce a single sentence.
     */
    public String parseParameter(String _inputCode, String _inputParamVal) {
        if (_inputCode == null || _inputParamVal == null) {
            return "";
        }
        // Same normalisation as in procParameterValue, for a parameter line written "S:" with no
        // value.
        if (_inputCode.equals("S:")) {
            _inputCode = "S";
        }
        if (_inputCode.equals("K")) {
            return parseK(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("B")) {
            return parseB(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("C")) {
            return parseC(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("I")) {
            return parseI(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("N")) {
            return parseN(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("X")) {
            return parseX(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("L")) {
            return parseL(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("M")) {
            return parseM(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("R")) {
            return parseR(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("S")) {
            return parseS(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("D")) {
            return parseD(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("O")) {
            return parseO(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("P")) {
            return parseP(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("E")) {
            return parseE(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("Z")) {
            return parseZ(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("Z2")) {
            return parseZ2(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("I2")) {
            return parseI2(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("F")) {
            return parseF(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("Q")) {
            return parseQ(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("T")) {
            return parseT(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("RM")) {
            return parseRM(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("RD")) {
            return parseRD(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("ES")) {
            return ParseES(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("A")) {
            return parseA(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("RC")) {
            return parseRC(_inputCode, _inputParamVal);
        }
        if (_inputCode.equals("LC")) {
            return parseLC(_inputCode, _inputParamVal);
        }
        return parseElse(_inputCode, _inputParamVal);
    }

    private String parseK(String _inputCode, String _inputParamVal) {
        return "ResponseAck: " + _inputParamVal;
    }

    /**
     * Substring tests run in order: any "mu" wins over "A", and both tests are case-sensitive, so
     * a value such as "MU" matches neither and reports unknown.
     */
    private String parseB(String _inputCode, String _inputParamVal) {
        if (_inputParamVal.indexOf("mu") >= 0) {
            return "Bearer information encoding is mu-law";
        }
        if (_inputParamVal.indexOf("A") >= 0) {
            return "Bearer information encoding is A-law";
        }
        return "Bearer information encoding is unknown";
    }

    private String parseC(String _inputCode, String _inputParamVal) {
        return "Call ID is " + _inputParamVal;
    }

    private String parseI(String _inputCode, String _inputParamVal) {
        return "Connection Identification number is " + _inputParamVal;
    }

    private String parseN(String _inputCode, String _inputParamVal) {
        return "Notified Entity: " + _inputParamVal;
    }

    private String parseX(String _inputCode, String _inputParamVal) {
        return "Request ID is " + _inputParamVal;
    }

    /**
     * Describes local connection options written as "code:value" items separated by ", ". Each
     * recognised item adds a pair through mergeSubParameter. Items with no colon, and items whose
     * code is unknown, add nothing. For "p:20, e:on" the result is "p:20<!>A packetization period
     * of 20 milliseconds<!>e:on<!>Call agent has set Echo cancellation to enable".
     */
    private String parseL(String _inputCode, String _inputParamVal) {
        // The separator is a comma followed by a space. "p:20,e:on" therefore stays one item, and
        // its value becomes "20,e" after the colon split.
        String[] subParams = _inputParamVal.split(",\\ ");
        String parsed = "";
        String tempParsed = "";
        for (int i = 0; i < subParams.length; i++) {
            String subParam = subParams[i].trim();
            tempParsed = "";
            // Only the first two colon-separated parts are read, so anything after a second colon
            // in the value is dropped.
            if (subParam != null && subParam.split(":").length >= 2) {
                String subParamCode = subParam.split(":")[0].trim();
                String subParamValue = subParam.split(":")[1].trim();
                if (subParamCode.equals("p")) {
                    tempParsed = "A packetization period of " + subParamValue + " milliseconds";
                } else if (subParamCode.equals("a")) {
                    tempParsed = "Compression algorithm options: " + subParamValue;
                } else if (subParamCode.equals("b")) {
                    tempParsed = "Bandwidth " + subParamValue + " kb/sec";
                } else if (subParamCode.equals("e")) {
                    // Any value other than exactly "on" is reported as disabled.
                    if (subParamValue.equals("on")) {
                        tempParsed = "Call agent has set Echo cancellation to enable";
                    } else {
                        tempParsed = "Call agent has set Echo cancellation to disable";
                    }
                } else if (subParamCode.equals("gc")) {
                    if (subParamValue.equals("auto")) {
                        tempParsed = "The gain control is auto";
                    } else if (subParamValue.matches("[0-9]+")) {
                        if (Integer.parseInt(subParamValue) > 0) {
                            tempParsed = "The gain control is provided";
                        } else {
                            tempParsed = "The gain control is not provided";
                        }
                    }
                } else if (subParamCode.equals("s")) {
                    // As with echo cancellation, anything but "on" is reported as disabled.
                    if (subParamValue.equals("on")) {
                        tempParsed = "Call agent has set Silence suppression to enable";
                    } else {
                        tempParsed = "Call agent has set Silence suppression to disable";
                    }
                } else if (subParamCode.equals("t")) {
                    tempParsed = "IP header type of service for this call is " + subParamValue;
                } else if (subParamCode.equals("r")) {
                    if (subParamValue.equals("g")) {
                        tempParsed = "The resource reservation is guaranteed service";
                    } else if (subParamValue.equals("cl")) {
                        tempParsed = "The resource reservation is controlled load";
                    } else if (subParamValue.equals("be")) {
                        tempParsed = "The resource reservation is best effort";
                    }
                } else if (subParamCode.equals("k")) {
                    tempParsed = "Encryption key = " + subParamValue;
                } else if (subParamCode.equals("nt")) {
                    // Network types are separated by ";", and unrecognised ones are skipped.
                    // "IN;ATM" gives "The type of network:Internet, ATM". The comma depends on
                    // position, so "X;IN" gives "The type of network:, Internet".
                    String[] networkTypes = subParamValue.split(";");
                    tempParsed = "The type of network:";
                    for (int m = 0; m < networkTypes.length; m++) {
                        String networkType = networkTypes[m].trim();
                        if (networkType.equals("IN")) {
                            if (m != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "Internet";
                        } else if (networkType.equals("ATM")) {
                            if (m != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "ATM";
                        } else if (networkType.equals("LOCAL")) {
                            if (m != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "LOCAL";
                        }
                    }
                } else if (subParamCode.equals("v")) {
                    // Package codes are separated by ";" and matched exactly and case-sensitively;
                    // "G;D" gives "The packages:Generic Media Package, DTMF package". Unknown
                    // codes are skipped, with the same position-based comma as for nt.
                    String[] packageCodes = subParamValue.split(";");
                    tempParsed = "The packages:";
                    for (int k = 0; k < packageCodes.length; k++) {
                        String packageCode = packageCodes[k].trim();
                        if (packageCode.equals("G")) {
                            if (k != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "Generic Media Package";
                        } else if (packageCode.equals("D")) {
                            if (k != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "DTMF package";
                        } else if (packageCode.equals("T")) {
                            if (k != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "Trunk Package";
                        } else if (packageCode.equals("L")) {
                            if (k != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "Line Package ";
                        } else if (packageCode.equals("H")) {
                            if (k != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "Handset Package";
                        } else if (packageCode.equals("SST")) {
                            if (k != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "Supplementary Services Package";
                        } else if (packageCode.equals("DM1")) {
                            if (k != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "Digit Map Extension";
                        } else if (packageCode.equals("SL")) {
                            if (k != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "Signal List Package";
                        } else if (packageCode.equals("FM")) {
                            if (k != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "Media Format Package";
                        } else if (packageCode.equals("R")) {
                            if (k != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "RTP Package";
                        } else if (packageCode.equals("RES")) {
                            if (k != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "Resource Reservation Package";
                        } else if (packageCode.equals("A")) {
                            if (k != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "Announcement Server Package";
                        } else if (packageCode.equals("Script")) {
                            if (k != 0) {
                                tempParsed = tempParsed + ", ";
                            }
                            tempParsed = tempParsed + "Script Package";
                        }
                    }
                } else {
                    tempParsed = "";
                }
                // Blank descriptions are left out of the result.
                if (tempParsed.trim().length() > 0) {
                    parsed = mergeSubParameter(parsed, subParam, tempParsed);
                }
            }
        }
        return parsed;
    }

    /**
     * Appends one raw-item/description pair with "<!>" between every element, so the split result
     * alternates item and description starting at index 0. Starting from "" with ("p:20", "A")
     * gives "p:20<!>A", and adding ("e:on", "B") gives "p:20<!>A<!>e:on<!>B".
     */
    private String mergeSubParameter(String _parsed, String _subParam, String _newParsedValue) {
        if (_parsed.length() > 0) {
            return _parsed + "<!>" + _subParam + "<!>" + _newParsedValue;
        }
        return _subParam + "<!>" + _newParsedValue;
    }

    /**
     * Splits a mode list such as "recvonly,confrnce" on bare commas and looks up each trimmed mode
     * in the "parseM" section. Every item is merged whatever the lookup returns; _inputCode is
     * only checked for null.
     */
    public String parseM(String _inputCode, String _inputParamVal) {
        String paramValue = "";
        String parsed = "";
        if (_inputCode == null || _inputParamVal == null) {
            return "";
        }
        String[] modes = _inputParamVal.trim().split(",");
        for (int k = 0; k < modes.length; k++) {
            paramValue = this.tokenMap.getHash("parseM", modes[k].trim());
            parsed = mergeSubParameter(parsed, modes[k].trim(), paramValue);
        }
        return parsed;
    }

    /**
     * R, S, O, T and ES share the event-list path, in which an empty value gives just the
     * parameter name.
     */
    private String parseR(String _inputCode, String _inputParamVal) {
        return preParseEvent(_inputCode, _inputParamVal);
    }

    private String parseS(String _inputCode, String _inputParamVal) {
        return preParseEvent(_inputCode, _inputParamVal);
    }

    private String parseD(String _inputCode, String _inputParamVal) {
        return "Digit Map: " + _inputParamVal.trim();
    }

    private String parseO(String _inputCode, String _inputParamVal) {
        return preParseEvent(_inputCode, _inputParamVal);
    }

    /**
     * Describes connection statistics such as "PS=10, OS=1600" split on ", "; that example gives
     * "PS=10<!>Packets Sent: 10<!>OS=1600<!>Octets Sent: 1600". An item without "=" makes the
     * whole result "".
     */
    private String parseP(String _inputCode, String _inputParamVal) {
        String[] subParams = _inputParamVal.split(",\\ ");
        String parsed = "";
        String tempParsed = "";
        for (int iCount = 0; iCount < subParams.length; iCount++) {
            String subParam = subParams[iCount].trim();
            if (subParam == null || subParam.split("=").length < 2) {
                return "";
            }
            if (subParams[iCount] == null || subParams[iCount].split("=").length < 2) {
                return "";
            }
            // The split is on "=", so a value that itself contains "=" keeps only the part before
            // it.
            String subParamCode = subParams[iCount].split("=")[0].trim();
            String subParamValue = subParams[iCount].split("=")[1].trim();
            if (subParamCode.equals("PS")) {
                tempParsed = "Packets Sent: " + subParamValue;
            } else if (subParamCode.equals("OS")) {
                tempParsed = "Octets Sent: " + subParamValue;
            } else if (subParamCode.equals("PR")) {
                tempParsed = "Packets Received: " + subParamValue;
            } else if (subParamCode.equals("OR")) {
                tempParsed = "Octets Received: " + subParamValue;
            } else if (subParamCode.equals("PL")) {
                tempParsed = "Packets Lost: " + subParamValue;
            } else if (subParamCode.equals("JI")) {
                tempParsed = "Jitter: " + subParamValue + " milliseconds";
            } else if (subParamCode.equals("LA")) {
                tempParsed = "Latency: " + subParamValue + " milliseconds";
            } else {
                tempParsed = "";
            }
            if (tempParsed.trim().length() > 0) {
                parsed = mergeSubParameter(parsed, subParam, tempParsed);
            } else {
                parsed = "";
            }
        }
        return parsed;
    }

    private String parseE(String _inputCode, String _inputParamVal) {
        // Only the first space-separated token is taken as the reason code. "901 shutdown" gives
        // "Reason Code: 901 Endpoint taken out of service", and codes other than 000, 900, 901 and
        // 902 are shown without a description.
        String reasonCode = _inputParamVal.split(" ")[0].trim();
        if (reasonCode.equals("000")) {
            return "Reason Code: " + reasonCode + " Endpoint state is nominal";
        } else if (reasonCode.equals("900")) {
            return "Reason Code: " + reasonCode + " Endpoint is malfunctioning";
        } else if (reasonCode.equals("901")) {
            return "Reason Code: " + reasonCode + " Endpoint taken out of service";
        } else if (reasonCode.equals("902")) {
            return "Reason Code: " + reasonCode + " Loss of lower layer connectivity";
        } else {
            return "Reason Code: " + reasonCode;
        }
    }

    private String parseZ(String _inputCode, String _inputParamVal) {
        return "Specific Endpoint ID: " + _inputParamVal.trim();
    }

    private String parseZ2(String _inputCode, String _inputParamVal) {
        return "Second Endpoint ID: " + _inputParamVal.trim();
    }

    private String parseI2(String _inputCode, String _inputParamVal) {
        return "Second Connection Identification number is " + _inputParamVal;
    }

    /**
     * Splits the requested audit items on commas; each trimmed code is followed by its
     * "parseFValue" description in parentheses, and items are joined with ", ". "R,D" gives "R(<R
     * text>), D(<D text>)" after the fixed lead-in sentence.
     */
    private String parseF(String _inputCode, String _inputParamVal) {
        String[] valueCodes = _inputParamVal.split(",");
        String auditItems = "";
        for (int iCount = 0; iCount < valueCodes.length; iCount++) {
            if (iCount > 0) {
                auditItems = auditItems + ", " + valueCodes[iCount].trim() + "(" + parseFValue(valueCodes[iCount].trim()) + ")";
            } else {
                auditItems = valueCodes[iCount].trim() + "(" + parseFValue(valueCodes[iCount].trim()) + ")";
            }
        }
        return "Call agent is requesting the endpoint to be Audited the following parameters: " + auditItems;
    }

    private String parseFValue(String _valueCode) {
        return this.tokenMap.getHash("parseFValue", _valueCode);
    }

    private String parseQ(String _inputCode, String _inputParamVal) {
        // Only the first space-separated token is read, and it is matched exactly. "loop" alone
        // counts as "process,loop" and "process" alone as "process,step". "discard,step", an empty
        // value and any unrecognised value all get the discard/step wording.
        String quarantineMode = _inputParamVal.split(" ")[0].trim();
        if (quarantineMode.equals("process,loop") || quarantineMode.equals("loop")) {
            return "Quarantined events is being process and multiple notifications are allowed";
        }
        if (quarantineMode.equals("discard,loop")) {
            return "Quarantined events is being discard and multiple notifications are allowed";
        }
        if (quarantineMode.equals("process,step") || quarantineMode.equals("process")) {
            return "Quarantined events is being process and exactly at most one notification is expected";
        }
        if (quarantineMode.equals("discard,step")) {
            return "Quarantined events is being discard and exactly at most one notification is expected";
        }
        return "Quarantined events is being discard and exactly at most one notification is expected";
    }

    private String parseT(String _inputCode, String _inputParamVal) {
        return preParseEvent(_inputCode, _inputParamVal);
    }

    private String parseRM(String _inputCode, String _inputParamVal) {
        return "Restart Mode: " + _inputParamVal.trim();
    }

    private String parseRD(String _inputCode, String _inputParamVal) {
        return "Restart delay " + _inputParamVal.trim() + " seconds";
    }

    private String ParseES(String _inputCode, String _inputParamVal) {
        return preParseEvent(_inputCode, _inputParamVal);
    }

    /**
     * An event parameter with an empty value, such as a bare "R: " line, is described only by its
     * name from the table, as "<name> (R)". Otherwise the list is parsed event by event.
     */
    private String preParseEvent(String _inputCode, String _inputParamVal) {
        if (_inputParamVal.length() == 0) {
            return reqCmdParaCodeTrans(_inputCode) + " (" + _inputCode + ")";
        }
        return parseEvent(_inputCode, _inputParamVal);
    }

    /**
     * Works like parseL but words each item as an endpoint capability, for "code:value" items
     * separated by ", "; an item without a colon makes the whole result "". Its defaults differ
     * from parseL: a gc that is neither "auto" nor a number, and an s that is neither "on" nor
     * "off", report support, and an r other than "g" or "cl" reports best effort.
     */
    public String parseA(String _inputCode, String _inputParamVal) {
        String subParamValue;
        if (_inputParamVal == null) {
            return "";
        }
        String[] subParams = _inputParamVal.split(",\\ ");
        if (_inputCode == null || _inputParamVal == null) {
            return "";
        }
        String parsed = "";
        String tempParsed = "";
        for (int i = 0; i < subParams.length; i++) {
            String subParam = subParams[i].trim();
            tempParsed = "";
            if (subParam == null || subParam.split(":").length < 2) {
                return "";
            }
            // The code is not trimmed after the split, although the item as a whole was.
            String subParamCode = subParam.split(":")[0];
            if (subParam.split(":").length > 1) {
                if (subParam.split(":")[1].length() > 0) {
                    subParamValue = subParam.split(":")[1];
                } else {
                    subParamValue = "";
                }
            } else {
                subParamValue = "";
            }
            if (subParamCode.equals("p")) {
                tempParsed = "A packetization period of " + subParamValue + " milliseconds";
            } else if (subParamCode.equals("a")) {
                tempParsed = "Compression algorithm options: " + subParamValue;
            } else if (subParamCode.equals("b")) {
                tempParsed = "Bandwidth " + subParamValue + " kb/sec";
            } else if (subParamCode.equals("e")) {
                if (subParamValue.equals("on")) {
                    tempParsed = "Echo cancellation is supported for this codec";
                } else {
                    tempParsed = "Echo cancellation is not supported for this codec";
                }
            } else if (subParamCode.equals("gc")) {
                if (subParamValue.equals("auto")) {
                    tempParsed = "The gain control is auto";
                } else if (subParamValue.matches("[0-9]+")) {
                    if (Integer.parseInt(subParamValue) > 0) {
                        tempParsed = "The gain control is supported";
                    } else {
                        tempParsed = "The gain control is not supported";
                    }
                } else {
                    tempParsed = "The gain control is supported";
                }
            } else if (subParamCode.equals("s")) {
                if (subParamValue.equals("on")) {
                    tempParsed = "Silence suppression is supported for this codec";
                } else if (subParamValue.equals("off")) {
                    tempParsed = "Silence suppression is not supported for this codec";
                } else {
                    tempParsed = "Silence suppression is supported for this codec";
                }
            } else if (subParamCode.equals("t")) {
                // "t:0" is reported as unsupported; any other value is shown as a hexadecimal
                // type-of-service value.
                if (subParamValue.equals("0")) {
                    tempParsed = "The type of service is not supported";
                } else {
                    tempParsed = "IP header type of service for this call is hexadecimal " + subParamValue;
                }
            } else if (subParamCode.equals("r")) {
                if (subParamValue.equals("g")) {
                    tempParsed = "The endpoint supports both guaranteed and controlled load service";
                } else if (subParamValue.equals("cl")) {
                    tempParsed = "The endpoint supports controlled load service";
                } else {
                    tempParsed = "The endpoint supports best effort service";
                }
            } else if (subParamCode.equals("k")) {
                tempParsed = "Encryption key = " + subParamValue;
            } else if (subParamCode.equals("nt")) {
                if (subParamValue.equals("IN")) {
                    tempParsed = "The type of network is Internet";
                } else if (subParamValue.equals("ATM")) {
                    tempParsed = "The type of network is ATM";
                } else if (subParamValue.equals("LOCAL")) {
                    tempParsed = "The type of network is LOCAL";
                }
            } else if (subParamCode.equals("v")) {
                // The v and m values are shown as given, without the per-package expansion that
                // parseL performs.
                tempParsed = "The endpoint supports following event packages: " + subParamValue;
            } else if (subParamCode.equals("m")) {
                tempParsed = "The endpoint supports following modes: " + subParamValue;
            }
            if (tempParsed.trim().length() > 0) {
                parsed = mergeSubParameter(parsed, subParam, tempParsed);
            } else {
                parsed = "";
            }
        }
        return parsed;
    }

    /**
     * The descriptor contents are not examined; only a fixed label is returned.
     */
    private String parseRC(String _inputCode, String _inputParamVal) {
        return "Remote Connection Descriptor";
    }

    private String parseLC(String _inputCode, String _inputParamVal) {
        return "Local Connection Descriptor";
    }

    /**
     * Fallback for any code parseParameter does not recognise; the value is ignored.
     */
    private String parseElse(String _inputCode, String _inputParamVal) {
        return "Could not parse this message!";
    }

    /**
     * Parses an event list such as "L/hd, D/[0-9]" split on ", ". The package code before the
     * first "/" selects a describer, matched case-insensitively, and the rest of the event is its
     * state. Any event without a "/" makes the whole result "". Results are merged as
     * raw-event/description pairs.
     */
    private String parseEvent(String _inputParameterCode, String _inputEvent) {
        String parsed = "";
        String tempParsed = "";
        String[] events = _inputEvent.split(", ");
        if (events == null) {
            return "";
        }
        int i = 0;
        while (i < events.length) {
            String event = events[i];
            tempParsed = "";
            // Events look like "package/event", the event part may itself contain "/"
            String[] subEvents = event.split("/");
            if (subEvents == null || subEvents.length < 2) {
                return "";
            }
            String eventCode = subEvents[0].trim();
            String eventState;
            if (subEvents.length < 3) {
                eventState = subEvents[1].trim();
            } else {
                eventState = subEvents[1].trim();
                // Later parts are joined again with "/" and left untrimmed, so a state such as
                // "x/y" in "T/x/y" reaches the describer whole.
                for (int j = 2; j < subEvents.length; j++) {
                    eventState = eventState + "/" + subEvents[j];
                }
            }
            if (eventCode.equalsIgnoreCase("G")) {
                tempParsed = parseEventG(eventState);
            } else if (eventCode.equalsIgnoreCase("D")) {
                tempParsed = parseEventD(eventState);
                // "<^>" marks where the digits are inserted into the description
                if (tempParsed.indexOf("<^>") >= 0 && subEvents.length > 1) {
                    // After an RQNT header, "D/[0-9#]" makes parseEventD return "Request
                    // digit(s)<^>detection<*> using in the DTMF Package", and the marker is
                    // replaced by " [0-9#] " to give "Request digit(s) [0-9#] detection<*> using
                    // in the DTMF Package". subEvents[1] is inserted untrimmed.
                    tempParsed = tempParsed.split("<\\^>")[0] + " " + subEvents[1] + " " + tempParsed.split("<\\^>")[1];
                }
            } else if (eventCode.equalsIgnoreCase("M")) {
                tempParsed = parseEventM(eventState);
            } else if (eventCode.equalsIgnoreCase("T")) {
                tempParsed = parseEventT(eventState);
            } else if (eventCode.equalsIgnoreCase("L")) {
                tempParsed = parseEventL(eventState);
            } else if (eventCode.equalsIgnoreCase("H")) {
                tempParsed = parseEventH(eventState);
            } else if (eventCode.equalsIgnoreCase("R")) {
                tempParsed = parseEventR(eventState);
            } else if (eventCode.equalsIgnoreCase("N")) {
                tempParsed = parseEventN(eventState);
            } else if (eventCode.equalsIgnoreCase("A")) {
                tempParsed = parseEventA(eventState);
            } else if (eventCode.equalsIgnoreCase("DT")) {
                tempParsed = parseEventDT(eventState);
            } else if (eventCode.equalsIgnoreCase("MS")) {
                tempParsed = parseEventMS(eventState);
            } else if (eventCode.equalsIgnoreCase("BL")) {
                tempParsed = parseEventBL(eventState);
            } else if (eventCode.equalsIgnoreCase("DO")) {
                tempParsed = ParseEventDO(eventState);
            } else if (eventCode.equalsIgnoreCase("MD")) {
                tempParsed = parseEventMD(eventState);
            } else if (eventCode.equalsIgnoreCase("MO")) {
                tempParsed = parseEventMO(eventState);
            } else if (eventCode.equalsIgnoreCase("Script")) {
                tempParsed = parseEventScript(eventState);
            }
            if (event.trim().length() > 0) {
                parsed = mergeSubParameter(parsed, event, tempParsed);
            } else {
                parsed = "";
            }
            i++;
        }
        return parsed;
    }

    private String parseEventG(String _inputEventState) {
        // Only the first two characters of the state are looked up, so "rt(x)" is looked up as
        // "rt". A state shorter than two characters makes substring throw
        // StringIndexOutOfBoundsException.
        return this.tokenMap.getHash("parseEventG", _inputEventState.substring(0, 2));
    }

    private String parseEventD(String _inputEventState) {
        if (_inputEventState.equals("L")) {
            return "Long duration indicator<*> (duration:2 seconds) in the DTMF Package";
        }
        if (_inputEventState.equals("T")) {
            return "Interdigit timer<*> (duration:4 seconds) in the DTMF Package";
        }
        if (_inputEventState.equals("of")) {
            return "Report failure<*> in the DTMF Package";
        }
        // Any state other than L, T or of is treated as a digit pattern. bIsReqEventD chooses
        // between request and report wording, and parseEvent fills in the "<^>" marker.
        if (this.bIsReqEventD) {
            return "Request digit(s)<^>detection<*> using in the DTMF Package";
        }
        return "Dial digit(s)<^>detected<*> using in the DTMF Package";
    }

    /**
     * The full state is looked up, including any part in parentheses.
     */
    private String parseEventM(String _inputEventState) {
        return this.tokenMap.getHash("parseEventM", _inputEventState);
    }

    public String parseEventT(String _inputEventState) {
        return this.tokenMap.getHash("parseEventT", _inputEventState);
    }

    /**
     * Most states are matched exactly, but the "adsi", "ci" and second "wt" tests match anywhere
     * in the state, so order matters: "wt" alone is call waiting, while any other state containing
     * "wt", such as "wt1", is the alternative tone. Unrecognised states give "". The "rs" text has
     * no "<*>" marker, so toDetail prints it with the "  -- " prefix instead of in PURPLE_GREEN.
     */
    public String parseEventL(String _inputEventState) {
        if (_inputEventState == null) {
            return "";
        }
        if (_inputEventState.indexOf("adsi") >= 0) {
            return "adsi display<*> in the Line Package (Brief signal)";
        }
        if (_inputEventState.equals("vmwi")) {
            return "visual message waiting indicator<*> in the Line Package (On/Off Signal)";
        }
        if (_inputEventState.equals("hd")) {
            return "Off hook transition<*> in the Line Package";
        }
        if (_inputEventState.equals("hu")) {
            return "On hook transition<*> in the Line Package";
        }
        if (_inputEventState.equals("hf")) {
            return "Flash hook<*> in the Line Package";
        }
        if (_inputEventState.equals("aw")) {
            return "Answer tone<*> in the Line Package (On/Off signal)";
        }
        if (_inputEventState.equals("bz")) {
            return "Busy tone<*> timeout 30 seconds (Timeout signal)";
        }
        // Any state containing "ci" that was not matched above goes to the caller-id parser before
        // the remaining exact tests run.
        if (_inputEventState.indexOf("ci") >= 0) {
            return parseEventLci(_inputEventState);
        }
        if (_inputEventState.equals("wt")) {
            return "Call Waiting tone<*> timeout 30 seconds in the Line Package (Timeout signal)";
        }
        if (_inputEventState.indexOf("wt") >= 0) {
            return "Alternative call<*> waiting tones";
        }
        if (_inputEventState.equals("dl")) {
            return "Dial tone<*> in the Line Package (Timeout signal)";
        }
        if (_inputEventState.equals("mwi")) {
            return "Message waiting ind.<*>  timeout 16 seconds in the Line Package (Timeout signal)";
        }
        if (_inputEventState.equals("nbz")) {
            return "Network busy<*> (fast cycle busy) in the Line Package (On/Off signal)";
        }
        if (_inputEventState.equals("ro")) {
            return "Reorder tone<*> timeout 30 seconds in the Line Package (Timeout signal)";
        }
        if (_inputEventState.equals("rg")) {
            return "Ringing<*> timeout 180 seconds in the Line Package (Timeout signal)";
        }
        if (_inputEventState.equals("rs")) {
            return "Ringsplash in the Line Package (Brief signal)";
        }
        if (_inputEventState.equals("r")) {
            return "Distinctive ringing<*> timeout 180 seconds in the Line Package (Timeout signal)";
        }
        if (_inputEventState.equals("p")) {
            return "Prompt tone<*> in the Line Package (Brief signal)";
        }
        if (_inputEventState.equals("e")) {
            return "Error tone<*> in the Line Package (Brief signal)";
        }
        if (_inputEventState.equals("sl")) {
            return "Stutter dialtone<*> timeout 16 seconds in the Line Package (Timeout signal)";
        }
        if (_inputEventState.equals("v")) {
            return "Alerting Tone<*> in the Line Package (On/Off signal)";
        }
        if (_inputEventState.equals("y")) {
            return "Recorder Warning Tone<*> in the Line Package (On/Off signal)";
        }
        if (_inputEventState.equals("sit")) {
            return "SIT tone<*> in the Line Package";
        }
        if (_inputEventState.equals("z")) {
            return "Calling Card Service Tone<*> in the Line Package (On/Off signal)";
        }
        if (_inputEventState.equals("oc")) {
            return "Report on completion<*> in the Line Package";
        }
        if (_inputEventState.equals("ot")) {
            return "Off hook warning tone<*> in the Line Package (Timeout signal)";
        }
        if (_inputEventState.equals("of")) {
            return "Report failure<*> in the Line Package";
        }
        if (_inputEventState.equals("s")) {
            return "Distinctive tone pattern<*> in the Line Package (Brief signal)";
        }
        return "";
    }

    /**
     * Splits "ci(time,number,name)" at "(" and reads up to three comma-separated fields into time,
     * number and name. Missing fields stay "" and extra ones are ignored. "ci(T,N,X)" gives the
     * lines "Time: T", "Number: N" and "Name: X". A bare "ci" or "ci(" splits into one element and
     * gets the heading only.
     */
    private String parseEventLci(String _inputEventState) {
        String[] eventStates = _inputEventState.split("\\(");
        if (eventStates.length > 1) {
            // Only the text between the first and a second "(" is used.
            String allEventValue = eventStates[1];
            // Drops the final character, expected to be ")".
            String eventValueList = allEventValue.substring(0, allEventValue.length() - 1);
            String[] eventValues = eventValueList.split(",");
            String time = "";
            String number = "";
            String name = "";
            if (eventValues != null) {
                for (int i = 0; i < eventValues.length; i++) {
                    if (i == 0) {
                        time = eventValues[0];
                    } else if (i == 1) {
                        number = eventValues[1];
                    } else if (i == 2) {
                        name = eventValues[2];
                    }
                }
            }
            // Fields are separated with "<br>" directly rather than with the "\par" marker the
            // other describers use.
            return "Caller-id<*> in the Line Package (Brief signal)<br>   -- Time: " + time + "<br>   -- " + "Number: " + number + "<br>   -- " + "Name: " + name;
        }
        return "Caller-id<*> in the Line Package (Brief signal)";
    }

    /**
     * Uses exact matches plus two patterns: "r0" to "r7" for distinctive ringing, and "s("
     * followed by exactly three digits and ")" for a tone pattern. States such as "r8" or "s(12)"
     * match nothing and give "", as does null.
     */
    public String parseEventH(String _inputEventState) {
        if (_inputEventState == null) {
            return "";
        }
        if (_inputEventState.equals("adsi")) {
            return "adsi display<*> in the Handset Package (Brief signal)";
        }
        if (_inputEventState.equals("tdd")) {
            return "RFC 2705 does not explain";
        }
        if (_inputEventState.equals("vmwi")) {
            return "visual message waiting indicator<*> in the Handset Package (On/Off Signal)";
        }
        if (_inputEventState.equals("hd")) {
            return "Off hook transition<*> in the Handset Package";
        }
        if (_inputEventState.equals("hu")) {
            return "On hook transition<*> in the Handset Package";
        }
        if (_inputEventState.equals("aw")) {
            return "Answer tone<*> in the Handset Package (On/Off signal)";
        }
        if (_inputEventState.equals("bz")) {
            return "Busy tone<*> timeout 30 seconds in the Handset Package (Timeout signal)";
        }
        if (_inputEventState.equals("wt")) {
            return "Call Waiting tone<*> timeout 30 seconds in the Handset Package (Timeout signal)";
        }
        if (_inputEventState.equals("dl")) {
            return "Dial tone<*> in the Handset Package (Timeout signal)";
        }
        if (_inputEventState.equals("nbz")) {
            return "Network busy<*> (fast cycle busy) in the Handset Package (On/Off signal)";
        }
        if (_inputEventState.equals("rg")) {
            return "Ringing<*> timeout 180 seconds in the Handset Package (Timeout signal)";
        }
        if (_inputEventState.matches("r[0-7]")) {
            return "Distinctive ringing<*> timeout 180 seconds in the Handset Package (Timeout signal)";
        }
        if (_inputEventState.equals("p")) {
            return "Prompt tone<*> in the Handset Package (Brief signal)";
        }
        if (_inputEventState.equals("e")) {
            return "Error tone<*> in the Handset Package (Brief signal)";
        }
        if (_inputEventState.equals("sdl")) {
            return "Stutter dialtone<*> timeout 16 seconds in the Handset Package (Timeout signal)";
        }
        if (_inputEventState.equals("v")) {
            return "Alerting tone<*> in the Handset Package (On/Off signal)";
        }
        if (_inputEventState.equals("y")) {
            return "Recorder warning tone<*> in the Handset Package (On/Off signal)";
        }
        if (_inputEventState.equals("z")) {
            return "Calling card service tone<*> in the Handset Package (On/Off signal)";
        }
        if (_inputEventState.equals("oc")) {
            return "Report on completion<*> in the Handset Package";
        }
        if (_inputEventState.equals("ot")) {
            return "Off hook warning tone<*> in the Handset Package (Timeout signal)";
        }
        if (_inputEventState.matches("s\\([0-9][0-9][0-9]\\)")) {
            return "Distinctive tone pattern<*> in the Handset Package (Brief signal)";
        }
        if (_inputEventState.equals("of")) {
            return "Report failure<*> in the Handset Package";
        }
        return "";
    }

    /**
     * SR, JI and PL need exactly three digits in parentheses, so "PL(050)" matches and "PL(5)"
     * gives "".
     */
    private String parseEventR(String _inputEventState) {
        if (_inputEventState.equals("UC")) {
            return "Used codec changed<*> in the RTP Package";
        }
        if (_inputEventState.matches("SR\\([0-9][0-9][0-9]\\)")) {
            return "Sampling rate changed<*> in the RTP Package";
        }
        if (_inputEventState.matches("JI\\([0-9][0-9][0-9]\\)")) {
            return "Jitter buffer size changed<*> in the RTP Package";
        }
        if (_inputEventState.matches("PL\\([0-9][0-9][0-9]\\)")) {
            return "Packet loss exceeded<*> in the RTP Package";
        }
        if (_inputEventState.equals("qa")) {
            return "Quality alert<*> in the RTP Package";
        }
        if (_inputEventState.equals("col1")) {
            return "Continuity tone<*> (single tone, or return tone) in the RTP Package (On/Off signal)";
        }
        if (_inputEventState.equals("col2")) {
            return "Continuity test<*> (go tone, in dual tone procedures) in the RTP Package (On/Off signal)";
        }
        if (_inputEventState.equals("of")) {
            return "Report failure<*> in the RTP Package";
        }
        return "";
    }

    private String parseEventN(String _inputEventState) {
        return this.tokenMap.getHash("parseEventN", _inputEventState);
    }

    private String parseEventA(String _inputEventState) {
        return this.tokenMap.getHash("parseEventA", _inputEventState);
    }

    /**
     * States are tested by prefix in the order written, so the first matching prefix wins. "oc("
     * is tested before "oc" and "of(" before "of", which sends parameterised completion and
     * failure reports to parsSubEventOcOf. Null and unrecognised states give "".
     */
    public String parseEventDT(String _inputEventState) {
        if (_inputEventState == null) {
            return "";
        }
        if (_inputEventState.indexOf("ans") == 0) {
            return "Call Answer<*> in the DT Package (Brief signal) (Persistent Event)";
        }
        if (_inputEventState.indexOf("bl") == 0) {
            return "Block<*> in the DT Package (Brief signal) (Can Be audited Event)";
        }
        if (_inputEventState.indexOf("bz") == 0) {
            return "Busy tone<*> timeout 30 seconds in the DT Package (Timeout signal)";
        }
        if (_inputEventState.indexOf("dl") == 0) {
            return "Dial tone<*> timeout 16 seconds in the DT Package (Timeout signal)";
        }
        if (_inputEventState.indexOf("oc(") == 0) {
            // substring(2) keeps the part in parentheses. For "oc(l/hd)" subEvent is "(l/hd)",
            // and the result reads "(l/hd) Operation Complete<*> in the DT Package\par   -- l/hd:
            // " followed by the looked-up text for "hd" and " in L Package".
            String subEvent = _inputEventState.substring(2, _inputEventState.length());
            return subEvent + " Operation Complete<*> in the DT Package\\par   -- " + parsSubEventOcOf(subEvent);
        } else if (_inputEventState.indexOf("oc") == 0) {
            return "Operation Complete<*> in the DT Package (Event)";
        } else {
            if (_inputEventState.indexOf("of(") == 0) {
                String subEvent = _inputEventState.substring(2, _inputEventState.length());
                return subEvent + " Operation Fail<*> in the DT Package\\par   -- " + parsSubEventOcOf(subEvent);
            } else if (_inputEventState.indexOf("of") == 0) {
                return "Operation Fail<*> in the DT Package (Event)";
            } else {
                if (_inputEventState.indexOf("rel") == 0) {
                    return "Release Call<*> in the DT Package (Brief signal) (Persistent Event)";
                }
                if (_inputEventState.indexOf("res") == 0) {
                    return "Resume call<*> in the DT Package (Brief signal) (Persistent Event)";
                }
                if (_inputEventState.indexOf("rlc") == 0) {
                    return "Release complete<*> in the DT Package (Brief signal) (Persistent Event) (Can Be audited Event)";
                }
                if (_inputEventState.indexOf("ro") == 0) {
                    return "Reorder tone<*> timeout 30 seconds in the DT Package (Timeout signal)";
                }
                if (_inputEventState.indexOf("rt") == 0) {
                    return "Ringback tone<*> timeout 180 seconds in the DT Package (Timeout signal)";
                }
                if (_inputEventState.indexOf("sus") == 0) {
                    return "Suspend call<*> in the DT Package (Brief signal) (Persistent Event)";
                }
                if (_inputEventState.indexOf("sup") == 0) {
                    // "sup" and its parameters go to parseEventStatusSup along with this package's
                    // name.
                    return parseEventStatusSup(_inputEventState, "DT");
                }
                return "";
            }
        }
    }

    // Expects "(package/value)" and describes the referenced event
    private String parsSubEventOcOf(String _inputEventState) {
        // Drops the first and last characters, expected to be "(" and ")". The inner text must
        // contain "/", or index 1 of the split is missing and ArrayIndexOutOfBoundsException is
        // thrown; text after a second "/" is ignored.
        String tempState = _inputEventState.substring(1, _inputEventState.length() - 1);
        String packageName = tempState.split("/")[0].toUpperCase();
        String value = tempState.split("/")[1];
        // Only the value is looked up, so an event name reads the same whatever its package; the
        // package code is upper-cased only for display.
        return tempState + ": " + this.tokenMap.getHash("parsSubEventOcOf", value) + " in " + packageName + " Package";
    }

    /**
     * Uses the same prefix-ordered scheme as parseEventDT with MS wording, and adds "inf".
     */
    private String parseEventMS(String _inputEventState) {
        if (_inputEventState.indexOf("ans") == 0) {
            return "Call Answer<*> in the MS Package (Brief signal) (Persistent Event)";
        }
        if (_inputEventState.indexOf("bl") == 0) {
            return "Block<*> in the MS Package (Brief signal) (Can Be audited Event)";
        }
        if (_inputEventState.indexOf("bz") == 0) {
            return "Busy tone<*> timeout 30 seconds in the MS Package (Timeout signal)";
        }
        if (_inputEventState.indexOf("inf") == 0) {
            // "inf(...)" gets its digit codes described inside the text; plain "inf" gets the
            // generic line.
            if (_inputEventState.indexOf("(") >= 0) {
                return "Information Digits<*> (" + parseEventValueInf(_inputEventState) + ") in the MS Package (Event)";
            }
            return "Information Digits<*> in the MS Package (Event)";
        } else if (_inputEventState.indexOf("oc(") == 0) {
            String subEvent = _inputEventState.substring(2, _inputEventState.length());
            return subEvent + " Operation Complete<*> in the MS Package\\par   -- " + parsSubEventOcOf(subEvent);
        } else if (_inputEventState.indexOf("oc") == 0) {
            return "Operation Complete<*> in the MS Package (Event)";
        } else {
            if (_inputEventState.indexOf("of(") == 0) {
                String subEvent = _inputEventState.substring(2, _inputEventState.length());
                return subEvent + " Operation Fail<*> in the MS Package\\par   -- " + parsSubEventOcOf(subEvent);
            } else if (_inputEventState.indexOf("of") == 0) {
                return "Operation Fail<*> in the MS Package (Event)";
            } else {
                if (_inputEventState.indexOf("rel") == 0) {
                    return "Release Call<*> in the MS Package (Brief signal) (Persistent Event)";
                }
                if (_inputEventState.indexOf("res") == 0) {
                    return "Resume call<*> in the MS Package (Brief signal) (Persistent Event)";
                }
                if (_inputEventState.indexOf("rlc") == 0) {
                    return "Release complete<*> in the MS Package (Brief signal) (Persistent Event) (Can Be audited Event)";
                }
                if (_inputEventState.indexOf("ro") == 0) {
                    return "Reorder tone<*> timeout 30 seconds in the MS Packag (Timeout signal)";
                }
                if (_inputEventState.indexOf("rt") == 0) {
                    return "Ringback tone<*> timeout 180 seconds in the MS Packag (Timeout signal)";
                }
                if (_inputEventState.indexOf("sus") == 0) {
                    return "Suspend call<*> in the MS Packag (Brief signal) (Persistent Event)";
                }
                if (_inputEventState.indexOf("sup") == 0) {
                    return parseEventStatusSup(_inputEventState, "MS");
                }
                return "";
            }
        }
    }

    private String parseEventValueInf(String _inputEventStatus) {
        String tempResult = "";
        String[] stateParts = _inputEventStatus.split("\\(");
        // Takes the text after the first "(" up to the final character, which is expected to be
        // ")".
        String allValue = stateParts[1].substring(0, stateParts[1].length() - 1);
        String[] values = allValue.split(",");
        for (int i = 0; i < values.length; i++) {
            // For "inf(a, b)" each trimmed code is looked up and followed by a comma, giving "<a
            // text>,<b text>," before the last comma is removed below.
            tempResult = tempResult + parseEventValueInfValue(values[i].trim()) + ",";
        }
        return tempResult.substring(0, tempResult.length() - 1);
    }

    private String parseEventValueInfValue(String _inputValue) {
        // Codes are upper-cased before the lookup, so "a" and "A" read the same.
        return this.tokenMap.getHash("parseEventValueInfValue", _inputValue.toUpperCase());
    }

    /**
     * BL package, using the same prefix order: hook events first, then parameterised and plain
     * "oc"/"of", then tones.
     */
    private String parseEventBL(String _inputEventState) {
        if (_inputEventState.indexOf("bz") == 0) {
            return "Busy tone<*> timeout 30 seconds in the BL Package (Timeout signal)";
        }
        if (_inputEventState.indexOf("dl") == 0) {
            return "Dial tone<*> timeout 16 seconds in the BL Package (Timeout signal)";
        }
        if (_inputEventState.indexOf("hd") == 0) {
            return "Off-hook<*> in the BL Package (Persistent Event) (Can Be audited Event)";
        }
        if (_inputEventState.indexOf("hf") == 0) {
            return "Flash hook<*> in the BL Package (Persistent Event)";
        }
        if (_inputEventState.indexOf("hu") == 0) {
            return "On-hook<*> in the BL Package (Persistent Event) (Can Be audited Event)";
        }
        if (_inputEventState.indexOf("oc(") == 0) {
            String subEvent = _inputEventState.substring(2, _inputEventState.length());
            return subEvent + " Operation Complete<*> in the BL Package\\par   -- " + parsSubEventOcOf(subEvent);
        } else if (_inputEventState.indexOf("oc") == 0) {
            return "Operation Complete<*> in the BL Package (Event)";
        } else {
            if (_inputEventState.indexOf("of(") == 0) {
                String subEvent = _inputEventState.substring(2, _inputEventState.length());
                return subEvent + " Operation Fail<*> in the BL Package\\par   -- " + parsSubEventOcOf(subEvent);
            } else if (_inputEventState.indexOf("of") == 0) {
                return "Operation Fail<*> in the BL Package (Event)";
            } else {
                if (_inputEventState.indexOf("rel") == 0) {
                    return "Release<*> in the BL Package (Brief signal)";
                }
                if (_inputEventState.indexOf("rg") == 0) {
                    return "Ringing<*> timeout 180 seconds in the BL Package (Timeout signal)";
                }
                if (_inputEventState.indexOf("ro") == 0) {
                    return "Reorder tone<*> timeout 30 seconds in the BL Package (Timeout signal)";
                }
                if (_inputEventState.indexOf("rt") == 0) {
                    return "Ringback tone<*> timeout 180 seconds in the BL Package (Timeout signal)";
                }
                return "";
            }
        }
    }

    /**
     * DO package. "ci" is tried first, then the hook events, then the "oc("/"of(" routing used in
     * parseEventDT. The release states use two-letter prefixes, so "re" takes any state beginning
     * with "re" before "rg" and "rl" are tried, and "su" hands any state beginning with "su" to
     * parseEventStatusSup.
     */
    private String ParseEventDO(String _inputEventState) {
        if (_inputEventState.indexOf("ci") == 0) {
            return parseEventDOci(_inputEventState);
        }
        if (_inputEventState.indexOf("hd") == 0) {
            return "Off-hook<*> in the DO Package (Brief signal)";
        }
        if (_inputEventState.indexOf("hf") == 0) {
            return "Flash hook<*> in the DO Package (Brief signal)";
        }
        if (_inputEventState.indexOf("hu") == 0) {
            return "On-hook<*> in the DO Package (Brief signal)";
        }
        if (_inputEventState.indexOf("oc(") == 0) {
            String subEvent = _inputEventState.substring(2, _inputEventState.length());
            return subEvent + " Operation Complete<*> in the DO Package\\par   -- " + parsSubEventOcOf(subEvent);
        } else if (_inputEventState.indexOf("oc") == 0) {
            return "Operation Complete<*> in the DO Package (Event)";
        } else {
            if (_inputEventState.indexOf("of(") == 0) {
                String subEvent = _inputEventState.substring(2, _inputEventState.length());
                return subEvent + " Operation Fail<*> in the DO Package\\par   -- " + parsSubEventOcOf(subEvent);
            } else if (_inputEventState.indexOf("of") == 0) {
                return "Operation Fail<*> in the DO Package (Event)";
            } else {
                if (_inputEventState.indexOf("re") == 0) {
                    return "Release<*> in the DO Package (Persistent Event)";
                }
                if (_inputEventState.indexOf("rg") == 0) {
                    return "Ringing<*> in the DO Package (Persistent Event) (Can Be audited Event)";
                }
                if (_inputEventState.indexOf("rl") == 0) {
                    return "Release complete<*> in the DO Package (Persistent Event) (Can Be audited Event)";
                }
                if (_inputEventState.indexOf("su") == 0) {
                    return parseEventStatusSup(_inputEventState, "DO");
                }
                return "";
            }
        }
    }

    private String parseEventDOci(String _inputEventState) {
        String[] eventStates = _inputEventState.split("\\(");
        if (eventStates.length > 1) {
            String allEventValue = eventStates[1];
            String eventValueList = allEventValue.substring(0, allEventValue.length() - 1);
            String[] eventValues = eventValueList.split(",");
            // At least three comma-separated fields are needed; with fewer, the reads at index 1
            // or 2 throw ArrayIndexOutOfBoundsException.
            String date = eventValues[0];
            String number = eventValues[1];
            String userName = eventValues[2];
            // Date arrives as MMDD...YYYY
            String year = date.substring(date.length() - 4, date.length());
            // The date needs at least four characters; an eight-character "MMDDYYYY" becomes
            // "MM/DD/YYYY".
            String month = date.substring(0, 2);
            String day = date.substring(2, 4);
            // Lines are separated with the "\par" marker, which toDetail turns into "<br>".
            return "Caller-id<*> in the DO Package (Brief signal)\\par   -- Date: " + month + "/" + day + "/" + year + "\\par   -- " + "Number: " + number + "\\par   -- " + "User name: " + userName;
        }
        return "Caller-id<*> in the DO Package (Brief signal)";
    }

    /**
     * MD package, using the same prefix scheme as DT and MS, plus the "awk" and "swk" wink events.
     */
    private String parseEventMD(String _inputEventState) {
        if (_inputEventState.indexOf("ans") == 0) {
            return "Call Answer<*> in the MD Package (Brief signal) (Persistent Event)";
        }
        if (_inputEventState.indexOf("awk") == 0) {
            return "Acknowledge<*> wink in the MD Package (Brief signal) (Persistent Event)";
        }
        if (_inputEventState.indexOf("bl") == 0) {
            return "Block<*> in the MD Package (Brief signal) (Can Be audited Event)";
        }
        if (_inputEventState.indexOf("bz") == 0) {
            return "Busy tone<*> timeout 30 seconds in the MD Package (Timeout signal)";
        }
        if (_inputEventState.indexOf("inf") == 0) {
            if (_inputEventState.indexOf("(") >= 0) {
                return "Information Digits<*> (" + parseEventValueInf(_inputEventState) + ") in the MD Package (Event)";
            }
            return "Information Digits<*> in the MD Package (Event)";
        } else if (_inputEventState.indexOf("oc(") == 0) {
            String subEvent = _inputEventState.substring(2, _inputEventState.length());
            return subEvent + " Operation Complete<*> in the MD Package\\par   -- " + parsSubEventOcOf(subEvent);
        } else if (_inputEventState.indexOf("oc") == 0) {
            return "Operation Complete<*> in the MD Package (Event)";
        } else {
            if (_inputEventState.indexOf("of(") == 0) {
                String subEvent = _inputEventState.substring(2, _inputEventState.length());
                return subEvent + " Operation Fail<*> in the MD Package\\par   -- " + parsSubEventOcOf(subEvent);
            } else if (_inputEventState.indexOf("of") == 0) {
                return "Operation Fail<*> in the MD Package (Event)";
            } else {
                if (_inputEventState.indexOf("rel") == 0) {
                    return "Release Call<*> in the MD Package (Brief signal) (Persistent Event)";
                }
                if (_inputEventState.indexOf("res") == 0) {
                    return "Resume call<*> in the MD Package (Brief signal) (Persistent Event)";
                }
                if (_inputEventState.indexOf("rlc") == 0) {
                    return "Release complete<*> in the MD Package (Brief signal) (Persistent Event) (Can Be audited Event)";
                }
                if (_inputEventState.indexOf("ro") == 0) {
                    return "Reorder tone<*> timeout 30 seconds in the MD Package (Timeout signal)";
                }
                if (_inputEventState.indexOf("rt") == 0) {
                    return "Ringback tone<*> timeout 180 seconds in the MD Package (Timeout signal)";
                }
                if (_inputEventState.indexOf("sus") == 0) {
                    return "Suspend call<*> in the MD Package (Brief signal) (Persistent Event)";
                }
                if (_inputEventState.indexOf("swk") == 0) {
                    return "Start wink<*> in the MD Package (Event)";
                }
                if (_inputEventState.indexOf("sup") == 0) {
                    return parseEventStatusSup(_inputEventState, "MD");
                }
                return "";
            }
        }
    }

    /**
     * MO package, with the same "oc("/"of(" routing; the "ans" text names no package.
     */
    private String parseEventMO(String _inputEventState) {
        if (_inputEventState.indexOf("ans") == 0) {
            return "Call Answer<*> (Persistent Event)";
        }
        if (_inputEventState.indexOf("oc(") == 0) {
            String subEvent = _inputEventState.substring(2, _inputEventState.length());
            return subEvent + " Operation Complete<*> in the MO Package\\par   -- " + parsSubEventOcOf(subEvent);
        } else if (_inputEventState.indexOf("oc") == 0) {
            return "Operation Complete<*> in the MO Package (Event)";
        } else {
            if (_inputEventState.indexOf("of(") == 0) {
                String subEvent = _inputEventState.substring(2, _inputEventState.length());
                return subEvent + " Operation Fail<*> in the MO Package\\par   -- " + parsSubEventOcOf(subEvent);
            } else if (_inputEventState.indexOf("of") == 0) {
                return "Operation Fail<*> in the MO Package (Event)";
            } else {
                if (_inputEventState.indexOf("orb") == 0) {
                    return "Operator Ringback<*>  in the MO Package (Event)";
                }
                if (_inputEventState.indexOf("rbz") == 0) {
                    return "Reverse make busy<*>  in the MO Package (Persistent Event) (Can Be audited Event)";
                }
                if (_inputEventState.indexOf("rcl") == 0) {
                    return "Operator Recall<*>  in the MO Package (Brief signal)";
                }
                if (_inputEventState.indexOf("rel") == 0) {
                    return "Release Call<*>  in the MO Package (Brief signal) (Persistent Event)";
                }
                if (_inputEventState.indexOf("res") == 0) {
                    return "Resume call<*>  in the MO Package (Brief signal)";
                }
                if (_inputEventState.indexOf("rlc") == 0) {
                    return "Release complete<*>  in the MO Package (Brief signal) (Persistent Event) (Can Be audited Event)";
                }
                if (_inputEventState.indexOf("sus") == 0) {
                    return "Suspend call<*>  in the MO Package (Brief signal)";
                }
                if (_inputEventState.indexOf("swk") == 0) {
                    return "Start wink<*>  in the MO Package (Event)";
                }
                if (_inputEventState.indexOf("sup") == 0) {
                    return parseEventStatusSup(_inputEventState, "MO");
                }
                return "";
            }
        }
    }

    /**
     * Matched on two-letter prefixes: any state starting with "ja", "pe", "tc" or "xm" is a script
     * load, "oc" and "of" give the short report texts, and anything else gives "".
     */
    private String parseEventScript(String _inputEventState) {
        if (_inputEventState.indexOf("ja") == 0) {
            return "Load a java script<*> (Timeout signal)";
        }
        if (_inputEventState.indexOf("pe") == 0) {
            return "Load a perl script<*> (Timeout signal)";
        }
        if (_inputEventState.indexOf("tc") == 0) {
            return "Load a TCL script<*> (Timeout signal)";
        }
        if (_inputEventState.indexOf("xm") == 0) {
            return "Load a XML script<*> (Timeout signal)";
        }
        if (_inputEventState.indexOf("oc") == 0) {
            return "Report on completion<*>";
        }
        if (_inputEventState.indexOf("of") == 0) {
            return "Report failure<*>";
        }
        return "";
    }

    /**
     * Describes a call-setup signal such as "sup(addr(...),id(...))" for the named package. A
     * state of three characters or fewer, such as a bare "sup", gets only the heading. Otherwise
     * the text after the first "(", without its last character, is split into pieces. For each
     * piece a name and value are cut out by character positions and passed to
     * parseEventStatusSupParam, and each result is appended after a "\par   -- " marker.
     */
    private String parseEventStatusSup(String _inputEventState, String iPackageName) {
        String tempResult = "";
        String statusParamValue = "";
        if (_inputEventState.length() > 3) {
            // Parameters follow the first "(" as "name(value),name(value)..."
            int subStrLen = (_inputEventState.length() - _inputEventState.indexOf("(")) - 1;
            // subStrLen counts the characters after the first "(". For "sup(x)" indexOf is 3 and
            // the length is 6, so subStrLen is 2 and allStatusParam is "x)", which the next line
            // trims to "x".
            String allStatusParam = _inputEventState.substring(_inputEventState.length() - subStrLen, _inputEventState.length());
            String statusParamList = allStatusParam.substring(0, subStrLen - 1);
            // Pieces are separated by "),", so every piece except the last loses its closing ")".
            String[] statusParams = statusParamList.split("\\),");
            int paramCount = statusParams.length;
            if (paramCount > 1) {
                for (int i = 0; i < paramCount; i++) {
                    String statusParam = statusParams[i];
                    String statusParamName = statusParam.substring(0, statusParam.indexOf("("));
                    if (statusParam.indexOf(")") == -1) {
                        statusParamValue = statusParam.substring(statusParam.indexOf("("), statusParam.length()) + ")";
                    } else {
                        statusParamValue = statusParam.substring(statusParam.indexOf("("), statusParam.length());
                    }
                    tempResult = tempResult + "\\par   -- " + parseEventStatusSupParam(statusParamName, statusParamValue);
                }
                return "Call Setup<*>, timeout when signal completes out-plusing in the " + iPackageName
                        + " Package (Timeout signal) (Persistent Event) (Can Be audited Event)" + tempResult;
            }
            // With a single piece, this heading has an extra space before the marker.
            String statusParam = statusParams[0];
            String statusParamName = statusParam.substring(0, statusParam.indexOf("("));
            statusParamValue = statusParam.substring(statusParam.indexOf("("), statusParam.length());
            tempResult = "\\par   -- " + parseEventStatusSupParam(statusParamName, statusParamValue);
            return "Call Setup<*>, timeout when signal completes out-plusing in the " + iPackageName
                    + " Package (Timeout signal) (Persistent Event) (Can Be audited Event) " + tempResult;
        }
        return "Call Setup<*>, timeout when signal completes out-plusing in the " + iPackageName
                + " Package (Timeout signal) (Persistent Event) (Can Be audited Event)";
    }

    /**
     * Maps the four known call-setup parameter names to sentences. A "ca" value containing "nda"
     * gets the direct-access text and any other "ca" value the tandem-access text; other names
     * give "".
     */
    private String parseEventStatusSupParam(String iParamName, String iParamValue) {
        if (iParamName.equals("addr")) {
            return "The destination number is " + iParamValue;
        }
        if (iParamName.equals("id")) {
            return "The identification of the caller is " + iParamValue;
        }
        if (iParamName.equals("ct")) {
            return "The country address informationis " + iParamValue;
        }
        if (iParamName.equals("ca")) {
            if (iParamValue.indexOf("nda") >= 0) {
                return "The CAS signaling type is (North American Direct Access) for EANA";
            }
            return "The CAS signaling type is (North American Tandem Access) for EAIN";
        }
        return "";
    }
}
