/*
 * Translates one signaling message, held in a MsgRow as space-separated hex bytes, into HTML text
 * at a raw, simple or detail level. toSimple and toDetail both follow the same path: reset the
 * shared ConvHTML buffer, write a header, turn the tokens into a 1-based int array with
 * convertStrToHex, and pass it to decodeIOSIE. decodeIOSIE walks the information elements and
 * returns one "<!>"-separated string, handing chosen elements to show* helpers. Most helpers mask
 * a byte and look up its text in the static tokenMap. toDetail also prints each element's raw
 * bytes and passes facility bytes to QsigDecoder, and every level ends with procEntireISDN's
 * offset dump of the body.
 */
package com.cisco.vlt.trans;

import com.cisco.vlt.parser.MsgRow;
import com.cisco.vlt.utils.VltTool;
import com.cisco.vlt.xml.ParserEngine;

public class TransQ931H225 implements ITrans {

    /**
     * Output buffer shared by all translation methods. Each one resets it first and returns its
     * toHTML() text at the end, so calls on one instance must not interleave.
     */
    ConvHTML convHTML = new ConvHTML();
    /**
     * Used only by toDetail's facility scan. It is fed one byte block at a time, and its print()
     * result is read right after each decode.
     */
    QsigDecoder qsigDecoder = new QsigDecoder();

    /**
     * These protocol discriminator values are compared with the first byte after it has been
     * re-rendered by Integer.toHexString, which drops leading zeros. That is why they carry none:
     * the token "03" becomes "3" and matches MAINTENANCE.
     */
    final public static String Q931 = "8";           // Q931 protocol.
    final public static String MAINTENANCE = "3";     // Maintenance protocol.
    final public static String MAINTENANCE_NI2 = "43";  // Maintenance NI2.
    /**
     * Loaded once for the class from Trans_H225.xml and shared by every instance. Each getHash
     * call passes a section name and a key of "0x" plus hex digits. The file's keys must match the
     * case each caller builds: most callers uppercase the digits, but getMsgType and
     * bcInfoTransferCap do not.
     */
    static ParserEngine tokenMap = new ParserEngine("Trans_H225.xml");

    /**
     * 
     * @param _msgRow
     * @return translated message on the raw level
     */
    public String toRaw(MsgRow _msgRow, int _fontSizeLevel) {
        // A null row gives null. A row with a null body still gets the heading, and procEntireISDN
        // then adds nothing after it.
        if (_msgRow == null)
            return null;

        String msgBody = _msgRow.getMsgBody();
        convHTML.reset();
        convHTML.setFontSize(_fontSizeLevel);
        convHTML.addText("Entire Message:", ConvHTML.BLACK);
        // The raw level decodes no elements; it only shows the offset dump of the body.
        procEntireISDN(msgBody);
        return convHTML.toHTML();
    }

    /**
     * 
     * @param _msgRow
     * @return translated message on the simple level
     */
    public String toSimple(MsgRow _msgRow, int _fontSizeLevel) {
        // Both a null row and a null body give null, because the body is split and parsed as hex
        // below.
        if (_msgRow == null || _msgRow.getMsgBody() == null)
            return null;

        String msgBody = _msgRow.getMsgBody().trim();
        // Every token is expected to be one hex byte. Token 0 is the protocol discriminator, and
        // the low nibble of token 1 is the call-reference length.
        String[] msgContents = VltTool.split(msgBody, " ", -1);

        convHTML.reset();
        convHTML.setFontSize(_fontSizeLevel);

        // Parsing and re-rendering strip leading zeros and uppercase the digits: "08" becomes "8"
        // and "2b" becomes "2B". A first token that is not hex throws NumberFormatException.
        int intPD = Integer.parseInt(msgContents[0], 16);
        String pd = Integer.toHexString(intPD).toUpperCase();
        if (pd.equals(MAINTENANCE))
            pd += "(Maintenance)";
        else if (pd.equals(MAINTENANCE_NI2))
            pd += "(Maintenance NI2)";
        // The header line joins row fields 5 and 6 with the labels "pd = " and "callref = ". What
        // those fields hold is up to MsgRow.
        String msgHeader = _msgRow.getData(MsgRow.CMD_MSG) + ", pd = " +
                pd + ", callref = " + _msgRow.getData(MsgRow.CALL_REF);
        int posIE = 1 + (Integer.parseInt(msgContents[1], 16) & 0x0F) + 2;
        convHTML.addText(msgHeader, ConvHTML.BLACK);

        // decode ISDN info element
        int size = msgContents.length;
        // The copy is shifted up by one slot, so decodeIOSIE works on indexes 1 through size.
        int[] msgIntContents = convertStrToHex(msgContents, size);
        String ieContent = decodeIOSIE(msgIntContents, size);

        // decodeIOSIE closes every element with "<!>", so each piece of the split lands on its own
        // line.
        if (ieContent.trim().length() > 0) {
            String[] ieContents = VltTool.split(ieContent, "<!>", -1);
            for (int i = 0; i < ieContents.length; i++) {
                convHTML.addNewLine();
                convHTML.addText(ieContents[i], ConvHTML.BLACK);
            }
        }

        // Two line breaks separate the decoded elements from the hex dump.
        convHTML.addNewLine();
        convHTML.addNewLine();
        convHTML.addText("Entire Message:", ConvHTML.BLACK);
        procEntireISDN(msgBody);

        return convHTML.toHTML();
    }

    /**
     * 
     * @param _msgRow
     * @return translated message on the DETAIL level
     */
    public String toDetail(MsgRow _msgRow, int _fontSizeLevel) {
        // Same null rule as toSimple: the body is split and parsed below.
        if (_msgRow == null || _msgRow.getMsgBody() == null)
            return null;

        convHTML.reset();
        convHTML.setFontSize(_fontSizeLevel);
        String[] msgContents = VltTool.split(_msgRow.getMsgBody().trim(), " ",
                -1);

        // Re-rendered exactly as in toSimple, so "03" and "43" pick up their maintenance labels.
        int intPD = Integer.parseInt(msgContents[0], 16);
        String pd = Integer.toHexString(intPD).toUpperCase();
        if (pd.equals(MAINTENANCE))
            pd += "(Maintenance)";
        else if (pd.equals(MAINTENANCE_NI2))
            pd += "(Maintenance NI2)";


        String msgHeader = _msgRow.getData(MsgRow.CMD_MSG) + ", pd = " +
                pd + ", callref = " + _msgRow.getData(MsgRow.CALL_REF);

        convHTML.addText("Message Header", ConvHTML.BLUE);
        convHTML.addNewLine();

        // posIE is the 0-based token index of the first element. It skips the discriminator, the
        // length byte, the call-reference bytes and the message type. Example: a length token "02"
        // gives 1 + 2 + 2 = 5. Later it tracks where the next decoded element's raw bytes begin.
        int posIE = 1 + (Integer.parseInt(msgContents[1], 16) & 0x0F) + 2;
        String rawMsgHeader = msgContents[0];
        // Collects tokens 0 through posIE-1, so the raw header shows every byte before the first
        // element.
        for (int i = 1; i < posIE; i++)
            rawMsgHeader += " " + msgContents[i];

        convHTML.addText(rawMsgHeader, ConvHTML.BLACK);
        convHTML.addNewLine();
        convHTML.addText(" -- " + msgHeader, ConvHTML.GREEN);
        convHTML.addNewLine();
        convHTML.addNewLine();

        // decode ISDN info element
        int size = msgContents.length;
        // The same 1-based copy as in toSimple. The facility scan after the element loop also
        // reads it.
        int[] msgIntContents = convertStrToHex(msgContents, size);
        String ieContent = decodeIOSIE(msgIntContents, size);

        if (ieContent.trim().length() > 0) {
            convHTML.addText("Information Element(s)", ConvHTML.BLUE);
            convHTML.addNewLine();

            // Only pieces containing "i = " consume raw bytes at posIE. decodeIOSIE writes that
            // marker for codeset-0 variable-length elements only: shifted-codeset elements use "i=
            // ", and single-octet elements use no marker. All other pieces are printed as plain
            // lines.
            String[] ieContents = VltTool.split(ieContent, "<!>", -1);
            for (int i = 0; i < ieContents.length; i++) {
            	
                if (ieContents[i].trim().length() > 0) {
                    if (ieContents[i].indexOf("i = ") >= 0) {
                        // At least the identifier token and its length token must remain at posIE.
                        // If they don't, the piece prints nothing.
                        if (posIE < msgContents.length - 1) {
                            // The length token follows the identifier, so ieQsig holds the
                            // identifier, the length and ieLen content bytes. The j bound stops
                            // copying at the last token, which leaves any uncopied slots as zero
                            // chars.
                            int ieLen = Integer.parseInt(msgContents[posIE + 1], 16);
                            String rawIE = "";
                            char[] ieQsig = new char[ieLen + 2];
                            for (int j = posIE; j <= posIE + 1 + ieLen; j++) {
                                if (j < msgContents.length) {
                                    rawIE += " " + msgContents[j];
                                    ieQsig[j - posIE] = (char) Integer.parseInt(msgContents[j], 16);
                                }
                            }
                            // rawIE puts a space before each token, so the raw line starts with a
                            // space.
                            convHTML.addText(rawIE, ConvHTML.BLACK);
                            convHTML.addNewLine();

                            // Q931 IE structure
                            // IE-TYPE + IE-LENGTH + QSIG APDU (ieQsig)
                            String ie = "";
                            // The decoded text is split around " i = " and rejoined with a "<*>"
                            // marker between the element name and its values. How that marker is
                            // rendered is up to ConvHTML.
                            if (ieContents[i].indexOf("i = ") >= 0) {
                                String[] ieParts = VltTool.split(ieContents[i], " i = ",
                                        0);
                                if (ieParts != null && ieParts.length > 1)
                                    ie = ieParts[0] + "<*> i = " + ieParts[1];
                            } else
                                ie = ieContents[i];

                            // Only Display Q931 IE body for non-Facility IE
                            if (ieQsig[0] != 0x1C) {
                                convHTML.addText(ie, ConvHTML.PURPLE_GREEN);
                                convHTML.addNewLine();
                            }

                            // Moves past the identifier, the length and the content: posIE 5 with
                            // ieLen 3 becomes 10.
                            posIE = posIE + 2 + ieLen;
                        }
                    } else {
                        // Pieces that are not decoded elements are shift, single-octet or warning
                        // texts. Text containing "Error" is shown in red; the rest in blue.
                        if (ieContents[i].indexOf("Error") == -1) {
                            convHTML.addText(ieContents[i], ConvHTML.BLUE);
                        } else
                            convHTML.addText(ieContents[i], ConvHTML.RED);
                        convHTML.addNewLine();
                    }
                } else {
                    convHTML.addNewLine();
                    convHTML.addNewLine();
                }
            }
        } else {
            convHTML.addText("No Information Element", ConvHTML.BLUE);
            convHTML.addNewLine();
            convHTML.addNewLine();
        }
		
        // Look for Rose
        for (int i = 0; i < msgIntContents.length - 2; i++) {
            if (msgIntContents[i] == 0x1C
                    && (msgIntContents[i + 2] == 0x9F || msgIntContents[i + 2] == 0x91)) {
                int lenQsig = msgIntContents[i + 1];
                char[] ieQsig = new char[lenQsig + 2];
                for (int j = i; j < i + lenQsig + 2 && j < msgIntContents.length; j++) {
                    ieQsig[j - i] = (char) msgIntContents[j];
                }
                qsigDecoder.decodeQ931FacilityAsn(ieQsig);
                // print() separates lines with "\n", which become <br> for the HTML output.
                String transQsig = qsigDecoder.print().replaceAll("\n", "<br>");
                convHTML.addText(" -- Qsig " + transQsig, ConvHTML.GREEN);
            }
        }

        // Display the original
        convHTML.addNewLine();
        convHTML.addText("Entire Message:", ConvHTML.BLUE);
        // The dump uses the body as stored, not the trimmed copy that was split above.
        procEntireISDN(_msgRow.getMsgBody());

        return convHTML.toHTML();
    }

    /**
     * 
     * @param _msgRow
     * @return translated message on the String level
     */
    public String toString(MsgRow _msgRow, int _fontSizeLevel) {
        // Every call throws, so callers must use the raw, simple or detail level instead.
        throw new UnsupportedOperationException(
                "Method toString() not yet implemented.");
    }

    /**
     * @param _value
     * @return message type for Q931
     */
    public String getMsgType(int _value) {
        // The key is lowercase and unpadded hex: 5 becomes "0x5" and 0x7b becomes "0x7b".
        // showCause uses this lookup for diagnostic bytes.
        return (tokenMap.getHash("MsgType", "0x" + Integer.toHexString(_value)));
    }

    /**
     * This function decodes the Q931 Information Elements of the frame and
     * returns them as a String, separated by "<!>".
     */
    public String decodeIOSIE(int[] _frame, int _size) {
        /*
         * _frame is the array to dissect, i is the current position in it;
         * returns the decoded information elements
         */
        int ieLength = 0;
        String ieString = "";
        // Holds the identifier of the previous codeset-0 variable-length element, for the order
        // check below.
        int last_ie = 0x00;
        // Either flag ends the walk once its error text has been added.
        boolean lenErr = false;
        boolean outOfBounds = false;

        // _frame comes from convertStrToHex and is 1-based, so _frame[2] is the call-reference
        // length byte. Example: a length of 2 puts the discriminator at 1, the length at 2, the
        // reference at 3–4 and the message type at 5, so the first element is at 2 + 4 = 6.
        int i = VltTool.arrayGetInt(_frame, 2) & 0x0f;
        i = i + 4;
        // codeSet is never changed in this method and stays 0. curCodeSet holds the codeset chosen
        // by a shift element and is set back to codeSet after the element that follows it.
        int codeSet = 0;
        int curCodeSet = 0;
        // _size is the token count and the array has _size + 1 slots, so the loop runs while i is
        // a valid index. Each pass appends one element's text followed by "<!>".
        while (i <= _size) {
            boolean doAscii = false;
            boolean doChannel = false;
            boolean doStatus = false;
            boolean doFacility = false;
            boolean doProgress = false;
            boolean doSignal = false;

            int frameDataI = VltTool.arrayGetInt(_frame, i);
            // Bit 0x80 marks a single-octet element, whose identifier and value share one byte, so
            // the step is 1.
            if ((frameDataI & 0x80) > 0) {
                ieLength = 1;

                // A shift element is printed as "Locking" when bit 0x08 is clear, and its low
                // three bits give the codeset. Examples: 0x96 gives "Locking Shift to CodeSet 6",
                // and 0x9D gives "Shift to CodeSet 5".
                if ((frameDataI & 0x70) == 0x10) { // shift
                    ieString += ((frameDataI & 0x08) > 0) ? "" : "Locking ";
                    ieString += "Shift to CodeSet " + Integer.toString(frameDataI & 0x07);
                    if ((frameDataI & 0x07) > 0) {
                        curCodeSet = frameDataI & 0x07;
                    } else {
                        // Since codeSet is 0, this error text is added for every shift to codeset
                        // 0.
                        if ((frameDataI & 0x07) <= codeSet) {
                            ieString += "   Decode Error: shift from codeset " + codeSet + " to " + Integer.toString(frameDataI & 0x07);
                        }
                        curCodeSet = codeSet;
                    }
                } else if (curCodeSet == 0) {
                    // In codeset 0, single-octet elements are matched first on two fixed bytes and
                    // then on bits 0x70: 0x00 is reserved, 0x30 is congestion level and 0x50 is
                    // repeat indicator. Any other byte is shown as its raw identifier.
                    if (frameDataI == 0xa0) // more data
                    {
                        ieString += "More Data";
                    } else if (frameDataI == 0xa1) // sending complete
                    {
                        ieString += "Sending Complete";
                    } else if ((frameDataI & 0x70) == 0x00) {
                        ieString += "RESERVED = " + Integer.toString(frameDataI & 0x07);
                        ieString += "0x" + formatHex(frameDataI);
                    } else if ((frameDataI & 0x70) == 0x30) {
                        // The congestion level is the low nibble: 0 means ready, 15 means not
                        // ready, and other values are reported as reserved. Example: 0xB0 gives
                        // "Congestion Level = 0x0 (receiver ready)".
                        int congestionLevel = frameDataI & 0x0f;
                        ieString += "Congestion Level = 0x" + Integer.toString(congestionLevel);
                        if (congestionLevel == 0) {
                            ieString += " (receiver ready)";
                        } else if (congestionLevel == 15) {
                            ieString += " (receiver not ready)";
                        } else {
                            ieString += " (Error: reserved value " + formatHex(frameDataI) + ")";
                        }
                    } else if ((frameDataI & 0x70) == 0x50) {
                        // Only low nibble 2 is accepted here: 0xD2 gives "Repeat Indicator = 0x02
                        // (Prioritized list...)". Anything else is reported as reserved.
                        ieString += "Repeat Indicator = 0x" + formatHex(frameDataI & 0x0f);
                        if ((frameDataI & 0x0f) == 0x2) {
                            ieString += " (Prioritized list for selecting one possibility)";
                        } else {
                            ieString += " (Error: reserved value)";
                        }
                    } else {
                        ieString += "IE 0x" + formatHex(frameDataI);
                    }
                } else {
                    // A single-octet element read while a shift is active is shown only as a
                    // codeset label and raw hex, and then the shift ends.
                    ieString += "Codeset " + Integer.toString(frameDataI & 0x07) + " IE 0x" + formatHex(frameDataI);
                    curCodeSet = codeSet;
                }
                i = i + ieLength;
            } else {
                // A variable-length element needs its length byte at i+1, with content from i+2
                // on. Without that byte the walk stops with an out-of-bounds error.
                if (i + 1 < _size) {
                    ieLength = VltTool.arrayGetInt(_frame, i + 1);

                    // Elements under a shifted codeset are not looked up in the table. Their
                    // content goes through showData with ASCII runs, marked "i= ", which toDetail
                    // does not treat as a decoded element.
                    if (curCodeSet != 0) {
                        ieString += "Codeset " + curCodeSet + " IE 0x" + formatHex(frameDataI) + " i= ";

                        // The element is too long when its content, from i+2 through i+1+length,
                        // would pass index _size. Example: _size 12, i 9 and length 4 gives 4 >=
                        // 3, so showData prints the 2 bytes at 11–12 and lenErr ends the walk. A
                        // length of 2 fits exactly.
                        if (ieLength >= _size - i) {
                            ieString += showData(_frame, _size - 1 - i, true, i + 2);
                            lenErr = true;
                        } else {
                            ieString += showData(_frame, ieLength, true, i + 2);
                        }
                    } else {
                        // Codeset-0 elements are expected in ascending identifier order. A lower
                        // identifier than the previous one adds a separate warning piece before
                        // this element's own text.
                        if (frameDataI < last_ie) {
                            ieString += "IE out of order or end of private IEs --<!>";
                        }
                        last_ie = frameDataI;

                        // The extra decoders are chosen by exact comparison with the names ieType
                        // returns. Renaming an entry in Trans_H225.xml therefore changes which
                        // helpers run and whether content is shown as ASCII.
                        String ieName = ieType(frameDataI);
                        if (ieName.equals("Change Status Indicator")) {
                            doStatus = true;
                        } else if (ieName.equals("Channel ID")) {
                            doChannel = true;
                        } else if (ieName.equals("Progress Ind")) {
                            doProgress = true;
                        } else if (ieName.equals("Facility")) {
                            doFacility = true;
                        } else if (ieName.equals("Display")) {
                            doAscii = true;
                        } else if (ieName.equals("Keypad Facility")) {
                            doAscii = true;
                        } else if (ieName.equals("Signal")) {
                            doSignal = true;
                        } else if (ieName.equals("SPID Information")) {
                            doAscii = true;
                        } else if (ieName.equals("Calling Party Number")) {
                            doAscii = true;
                        } else if (ieName.equals("Calling Party SubAddr")) {
                            doAscii = true;
                        } else if (ieName.equals("Called Party Number")) {
                            doAscii = true;
                        } else if (ieName.equals("Called Party SubAddr")) {
                            doAscii = true;
                        } else if (ieName.equals("Original Called Number")) {
                            doAscii = true;
                        } else if (ieName.equals("Redirecting Number")) {
                            doAscii = true;
                        } else if (ieName.equals("Transit Net Select")) {
                            doAscii = true;
                        } else if (ieName.equals("Connected Number")) {
                            doAscii = true;
                        }

                        // The identifier branches below pick how the content is formatted. The
                        // flags set above then append more text after it; for example, a Channel
                        // ID element gets showData's bytes followed by showChannel's summary.
                        ieString += ieName + " i = ";
                        // The length check comes first and overrides every identifier-specific
                        // formatter.
                        if (ieLength >= _size - i) {
                            ieString += showData(_frame, _size - 1 - i, doAscii, i + 2);
                            lenErr = true;
                        } else if (frameDataI == 0x7e) // user-user
                        {
                            int tempInt = VltTool.arrayGetInt(_frame, i + 1) + VltTool.arrayGetInt(_frame, i + 2);
                            if (tempInt < _size - i) {
                                ieString += showData(_frame, tempInt, doAscii, i + 3);
                                ieLength = tempInt + 1;
                            } else {
                                ieString += showData(_frame, ieLength, doAscii, i + 2);
                            }

                        }
                        else if (frameDataI == 0x04) //bearer capability
                        {
                            // Bearer capability and cause use their own formatters driven by
                            // ieLength. The calling and called party formatters also receive
                            // doAscii, which is set only when the table names matched above.
                            ieString += showBearerCap(_frame, ieLength, i + 2);
                        } else if (frameDataI == 0x6c) //calling party number 
                        {
                            ieString += showDataCgpn(_frame, ieLength, doAscii, i + 2);
                        } else if (frameDataI == 0x70) //called party number 
                        {
                            ieString += showDataCdpn(_frame, ieLength, doAscii, i + 2);
                        } else if (frameDataI == 0x14) // call state
                        {
                            ieString += showCallState(VltTool.arrayGetInt(_frame, i + 2)) + ", " + showCallStateCoding(VltTool.arrayGetInt(_frame, i + 2));
                        } else if (frameDataI == 0x08) // cause
                        {
                            ieString += showCause(_frame, ieLength, i + 2);
                        } else {
                            ieString += showData(_frame, ieLength, doAscii, i + 2);
                        }
                        // showChannel reads the first and third content bytes and the length byte
                        // just before them.
                        if (doChannel) {
                            ieString += showChannel(_frame, ieLength, i + 2);
                            doChannel = false;
                        }
                        if (doFacility) {
                            // showFacility is given the element's start, not its content, because
                            // it reads the length byte itself.
                            ieString += showFacility(_frame, i);
                            doFacility = false;
                        }
                        if (doProgress) {
                            // Progress text comes from the second content byte at i+3, with no
                            // mask applied.
                            ieString += showProgress(VltTool.arrayGetInt(_frame, i + 3));
                            doProgress = false;
                        }
                        if (doSignal) {
                            // Signal text comes from the first content byte.
                            ieString += showSignal(VltTool.arrayGetInt(_frame, i + 2));
                            doSignal = false;
                        }
                        if (doStatus) {
                            // The first content byte picks the change-status word.
                            ieString += " - ";
                            switch (VltTool.arrayGetInt(_frame, i + 2)) {
                                case 0xC0:
                                    ieString += "in-service ";
                                    break;
                                case 0xC1:
                                    ieString += "maintenance ";
                                    break;
                                case 0xC2:
                                    ieString += "out-of-service ";
                                    break;
                                default:
                                    ieString += "unknown ";
                                    break;
                            }
                            doStatus = false;
                        }
                    }
                } else {
                    outOfBounds = true;
                } // end if i + 1 < _size

                // The error piece shows the length byte, and moving i past _size ends the loop
                // after this pass's "<!>".
                if (lenErr == true) {
                    ieString += "<!>     Decode Error: IE Length Error (0x"
                            + formatHex(VltTool.arrayGetInt(_frame, i + 1))
                            + ")";
                    i = _size + 1;
                } else if (outOfBounds == true) {
                    ieString += "<!>     Decode Error: Out of Bounds";
                    i = _size + 1;
                } else {
                    // A normal step moves past the identifier, the length byte and the content: i
                    // 6 with length 3 goes to 11.
                    i = i + 2 + ieLength;
                }
                // Resetting here limits a shift to the one element that follows it.
                curCodeSet = codeSet;
            }

            // Add newline character for each IE
            ieString += "<!>";
        }
        return (ieString);
    }

    /**
     * Pads to at least two uppercase digits: 0x5 becomes "05" and 0x1C becomes "1C". Larger values
     * are not padded, so 0x100 becomes "100".
     */
    private String formatHex(int _value) {
        if (_value <= 0x0F) {
            return ("0" + Integer.toHexString(_value).toUpperCase());
        } else {
            return (Integer.toHexString(_value).toUpperCase());
        }
    }

    /*
     * This function gets a list of integer values and returns a String with
     * numerical values
     * together with hex coding if "ascii==true", all the values which are
     * printable are
     * presented as ASCII with the corresponding Ascii character.
     */
    private String showData(int[] _frame, int _length, boolean _ascii, int _index) {
        // Example with _ascii true on the bytes 0x81, '1', '2', 0x05: this gives "0x81, '12',
        // 0x05". With _ascii false the same bytes become "0x81313205", because hex bytes are
        // joined with no separator. A length of zero or less returns an empty string.
        boolean inString = false;
        boolean first = true;
        String dataString = "";

        if (_length > 0) {
            for (int i = _index; i < _index + _length; i++) {
                int frameDataI = VltTool.arrayGetInt(_frame, i);
                if (_ascii == true && frameDataI >= 0x20 && frameDataI <= 0x7E) {
                    if (inString == false) {
                        inString = true;
                        if (first == true) {
                            first = false;
                        } else {
                            dataString += ", ";
                        }
                        dataString += "'";
                    }
                    dataString += (char) frameDataI;
                } else {
                    if (inString == true) {
                        dataString += "', 0x";
                        inString = false;
                    } else if (first == true) {
                        dataString += "0x";
                        first = false;
                    }
                    dataString += formatHex(frameDataI);
                }
            }
        }
        if (inString == true) {
            dataString += "'";
        }
        return (dataString);
    }

    /**
     * @param _intIE
     * @return String value of Information Elements in Q931
     */
    private String ieType(int _intIE) {
        // The key is uppercase hex, so 0x6c looks up "0x6C". The returned name drives
        // decodeIOSIE's string comparisons.
        return (tokenMap.getHash("ieType", "0x"
                + Integer.toHexString(_intIE).toUpperCase()));
    }

    /**
     * @param _frame
     * @param _length
     * @param _index
     * @return bearer capability - information element
     */
    private String showBearerCap(int[] _frame, int _length, int _index) {
        // All content bytes are listed in hex. Only content of exactly 3 bytes is decoded further:
        // byte 0 gives coding and transfer capability, byte 1 gives mode and rate, and byte 2
        // gives the layer 1 protocol. Any exception returns "" instead of partial text.
        int i = 0;
        try {
            String strBearerCap = "0x";
            for (i = _index; i < _index + _length; i++) {
                strBearerCap += formatHex(VltTool.arrayGetInt(_frame, i));
            }

            if (_length != 3) {
                return (strBearerCap + ", Unknown Bearer Capability");
            } else {
                return (strBearerCap + ", "
                        + bcCoding(VltTool.arrayGetInt(_frame, _index)) + ", "
                        + bcInfoTransferCap(VltTool.arrayGetInt(_frame, _index))
                        + ", "
                        + bcTransferMode(VltTool.arrayGetInt(_frame, _index + 1))
                        + ", "
                        + bcTransferRate(VltTool.arrayGetInt(_frame, _index + 1))
                        + ", "
                        + bcUserL1Protocol(VltTool.arrayGetInt(_frame,
                        _index + 2)));
            }
        } catch (Exception ex) {
        }
        return ("");

    }

    /**
     * returns String information transfer capability based on the
     * information bearer capability
     */
    private String bcInfoTransferCap(int _intCap) {
        // Mask 0x9F keeps bit 7 and the low five bits, so 0xA8 looks up "0x88". The key is not
        // uppercased, unlike the other bearer lookups.
        int intCapTemp = _intCap & 0x9f;
        String strCap = (tokenMap.getHash("TransferCap",
                "0x" + Integer.toHexString(intCapTemp)));
        return (strCap);
    }

    /**
     * returns String value of Coding Standard based on the
     * Information Bearer Coding value
     */
    private String bcCoding(int _intCoding) {
        // Keeps the top three bits: 0x88 looks up "0x80".
        int intCodingTemp = _intCoding & 0xe0;
        return (tokenMap.getHash("bcCoding", "0x"
                + Integer.toHexString(intCodingTemp).toUpperCase()));
    }

    /**
     * returns Transfer Mode based on the
     * Information Bearer Transfer Mode
     */
    private String bcTransferMode(int _intMode) {
        // Keeps the top three bits: 0x90 looks up "0x80".
        int intModeTemp = _intMode & 0xe0;
        return (tokenMap.getHash("bcTransferMode", "0x"
                + Integer.toHexString(intModeTemp).toUpperCase()));
    }

    /**
     * returns Transfer Rate based on the
     * Information Bearer Capability Rate
     */
    private String bcTransferRate(int _intRate) {
        // Keeps bit 7 and the low five bits: 0xB0 looks up "0x90".
        int intRateTemp = _intRate & 0x9f;
        return (tokenMap.getHash("bcTransferRate", "0x"
                + Integer.toHexString(intRateTemp).toUpperCase()));
    }

    /**
     * returns the user layer 1 protocol of the bearer capability
     */
    private String bcUserL1Protocol(int _intProto) {
        // Keeps the low six bits: 0xA2 looks up "0x22".
        int intProtoTemp = _intProto & 0x3f;
        return (tokenMap.getHash("bcUserL1Protocol", "0x"
                + Integer.toHexString(intProtoTemp).toUpperCase()));
    }

    /**
     * @param _stateCoding
     * @return Information Element value of Call State
     */
    private String showCallStateCoding(int _stateCoding) {        //   stateCodingTemp = 0xc0
        // Keeps only the top two bits: 0x43 looks up "0x40".
        int stateCodingTemp = _stateCoding & 0xc0;
        return (tokenMap.getHash("showCallStateCoding", "0x"
                + Integer.toHexString(stateCodingTemp).toUpperCase()));
    }

    /**
     * @param _state
     * @return raw value and description of the call state
     */
    private String showCallState(int _state) {
        //   state sample value:
        //   stateTemp = 0x03
        int stateTemp = _state & 0x3f;
        // The low six bits select the text, and the full byte is shown: 0x83 looks up "0x3" and
        // returns "0x83 - " followed by that text.
        String stateString = tokenMap.getHash("showCallState",
                 "0x" + Integer.toHexString(stateTemp).toUpperCase());
        return ("0x" + formatHex(_state) + " - " + stateString);
    }//END showCallState()

    /**
     * This function receives a list of integer values and returns a text
     * string describing the cause value
     */
    private String showCause(int[] _intCause, int _intLength, int _index) {
        // Every content byte is joined into one hex string. The array is indexed directly, so
        // content past its end throws.
        String strCauseHex = "0x";
        String strCause = "Unknown Cause value ";
        for (int i = _index; i < _index + _intLength; i++) {
            strCauseHex += formatHex(_intCause[i]);

        }

        // Moving on to the cause text
        int intReason = _index + 1;
        // without the extension bit the cause value is one byte further
        if ((_intCause[_index] & 0x80) == 0) {
            intReason = _index + 2;
        }
        // Example: content 0x80 0x90 puts the cause at _index+1, giving "Normal call clearing".
        // Content 0x00 0x81 0x90 moves it to _index+2. Case values include bit 0x80, and any value
        // not listed keeps "Unknown Cause value".
        switch (_intCause[intReason]) {
            case 0x81:
                strCause = "Unallocated/unassigned number ";
                break; //1
            case 0x82:
                strCause = "No route to specified network ";
                break;//2
            case 0x83:
                strCause = "No route to destination ";
                break;//3
            case 0x84:
                strCause = "Vacant code or prefix digit not dialed ";
                break;//4
            case 0x86:
                strCause = "Channel unacceptable ";
                break;//6
            case 0x87:
                strCause = "Call awarded and delivered in established channel ";
                break;//7
            case 0x88:
                strCause = "Call is proceeding or prefix 0 dialed in error ";
                break;//8
            case 0x89:
                strCause = "Prefix 1 dialed in error ";
                break;//9
            case 0x8a:
                strCause = "Prefix 1 not dialed ";
                break;//10
            case 0x8b:
                strCause = "Excessive digits received, call is proceeding ";
                break;//11
            case 0x8d:
                strCause = "Service denied ";
                break;//13
            case 0x90:
                strCause = "Normal call clearing ";
                break;//16
            case 0x91:
                strCause = "User busy ";
                break;//17
            case 0x92:
                strCause = "No user responding ";
                break;         //18
            case 0x93:
                strCause = "No answer from user ";
                break;          //19
            case 0x94:
                strCause = "Subscriber absent ";
                break;            //20
            case 0x95:
                strCause = "Call rejected ";
                break;                  //21
            case 0x96:
                strCause = "Number changed ";
                break;                   //22
            case 0x9a:
                strCause = "Non-selected user clearing ";
                break;     //26
            case 0x9b:
                strCause = "Destination out of order ";
                break;          //27
            case 0x9c:
                strCause = "Invalid number format or Special Intercept ";
                break;//28
            case 0x9d:
                strCause = "Facility rejected or Special intercept, code undefined ";
                break;
            case 0x9e:
                strCause = "Response to STATUS ENQUIRY or number unassigned ";
                break;//30
            case 0x9f:
                strCause = "Normal, unspecified "
                        + "or Special intercept, call blocked group restriction ";
                break;
            case 0xa2:
                strCause = "No channel available ";
                break;//34
            case 0xa6:
                strCause = "Network out of order ";
                break;//38
            case 0xa9:
                strCause = "Temporary failure ";
                break;//41
            case 0xaa:
                strCause = "Switching equipment congestion ";
                break;//42
            case 0xab:
                strCause = "Access information discarded ";
                break;//43
            case 0xac:
                strCause = "Requested channel not available ";
                break;//44
            case 0xaf:
                strCause = "Resources unavailable, unspecified ";
                break;//47
            case 0xb1:
                strCause = "Quality of service unavailable ";
                break;//49
            case 0xb2:
                strCause = "Requested facility not subscribed ";
                break;//50
            case 0xb3:
                strCause = "Bearer capability incompatible with service request ";
                break;//51
            case 0xb5:
                strCause = "Service operation violated ";
                break;//53
            case 0xb6:
                strCause = "Incoming calls are barred ";
                break;//54
            case 0xb9:
                strCause = "Bearer capability not authorized ";
                break;//57
            case 0xba:
                strCause = "Bearer capability not presently available ";
                break;//58
            case 0xbf:
                strCause = "Service/option not available, unspecified ";
                break;//63
            case 0xc1:
                strCause = "Bearer capability not implemented ";
                break;//65
            case 0xc2:
                strCause = "Channel type not implemented ";
                break;//66
            case 0xc5:
                strCause = "Requested facility not implemented ";
                break;//69
            case 0xc6:
                strCause = "Only restricted digital info bearer capability available ";
                break;//70
            case 0xcf:
                strCause = "Service/option not implemented, unspecified ";
                break;//79
            case 0xd1:
                strCause = "Invalid call reference value ";
                break;   //81
            case 0xd2:
                strCause = "Channel does not exist ";
                break;     //82
            case 0xd3:
                strCause = "Suspended call exists, but call id does not ";
                break;   //83
            case 0xd4:
                strCause = "Call id in use ";
                break;                   //84
            case 0xd5:
                strCause = "No call suspended ";
                break;                 //85
            case 0xd6:
                strCause = "Call with requested call id has been cleared ";
                break;  //86
            case 0xd8:
                strCause = "Incompatible destination ";
                break;     //88
            case 0xda:
                strCause = "Segmentation error ";
                break;              //90
            case 0xdb:
                strCause = "Invalid transit network selection "
                        + "or Reassembly error ";
                break;  //91
            case 0xdf:
                strCause = "Invalid message, unspecified ";
                break;       //95
            case 0xe0:
                strCause = "Mandatory IE missing ";
                // A diagnostic is named only when exactly one byte follows the cause value inside
                // the element. Example: _index 8, length 3 and cause at 9 give 8 + 3 - 10 = 1, so
                // byte 10 is named through ieType.
                if (_index + _intLength - (intReason + 1) == 1) {
                    strCause = strCause + " (IE = "
                            + ieType(_intCause[intReason + 1]) + ")"; //96
                }
                break;
            case 0xe1:
                strCause = "Message type not implemented ";
                // Same one-byte rule as above, but the trailing byte is named through getMsgType
                // as a message type.
                if (_index + _intLength - (intReason + 1) == 1)
                    strCause = strCause + " (MSG = "
                            + getMsgType(_intCause[intReason + 1]) + ")"; //97
                break;
            case 0xe2:
                strCause = "Message not compatible with call state or not implemented ";
                if (_index + _intLength - (intReason + 1) == 1)
                    strCause = strCause + " (MSG = "
                            + getMsgType(_intCause[intReason + 1]) + ")"; //98
                break;
            case 0xe3:
                strCause = "IE Not implemented ";
                if (_index + _intLength - (intReason + 1) == 1)
                    strCause = strCause + " (IE = "
                            + ieType(_intCause[intReason + 1]) + ")"; //99
                break;
            case 0xe4:
                strCause = "Invalid IE contents ";
                if (_index + _intLength - (intReason + 1) == 1)
                    strCause = strCause + " (IE = "
                            + ieType(_intCause[intReason + 1]) + ")"; //100
                break;
            case 0xe5:
                strCause = "Message not compatible with call state or "
                        + "protocol error threshold exceeded ";
                if (_index + _intLength - (intReason + 1) == 1) {
                    strCause = strCause + " (MSG = "
                            + getMsgType(_intCause[intReason + 1]) + ")"; //101
                }
                break;
            case 0xe6:
                strCause = "Recovery on timer expiry ";
                break; //102
            case 0xef:
                strCause = "Protocol error, unspecified ";
                break;      //111
            case 0xff:
                strCause = "Interworking, unspecified ";
                break;          //127
        }//END SWITCH
        // Example result: "0x8090 - Normal call clearing ".
        return (strCauseHex + " - " + strCause);
    }//END showCause()

    /**
     * This function decodes a ROSE facility IE starting at i:
     * i+0=Facility (=0x1c)
     * i+1=Length of the data part
     * i+2=Protocol profile byte
     * Recognizes the callingName and informationFollowing operations.
     */
    private String showFacility(int[] _frame, int i) {

        String strNameType = "";
        String strName = "";
        boolean doName = false;
        boolean isName = false;
        boolean isNull = true;
        boolean isInfoFollowing = false;

        // index moves to the protocol profile byte. The template offsets below are counted from
        // there, and the byte at index+5 is not compared.
        int index = i;
        int ieLength = VltTool.arrayGetInt(_frame, index + 1);
        index += 2;
        // Content of fewer than 14 bytes is never matched, so it ends as "Facility code not
        // parsed".
        if (ieLength >= 14) {  // extra checking to look Rose info
            // the different ROSE commands can potentially have the same ROSE
            // template, so we have to check the opcodes
            if (VltTool.arrayGetInt(_frame, index) == 0x9f
                    && VltTool.arrayGetInt(_frame, index + 1) == 0x8b
                    && VltTool.arrayGetInt(_frame, index + 2) == 0x01
                    && VltTool.arrayGetInt(_frame, index + 3) == 0x00
                    && VltTool.arrayGetInt(_frame, index + 4) == 0xa1
                    && VltTool.arrayGetInt(_frame, index + 6) == 0x02
                    && VltTool.arrayGetInt(_frame, index + 7) == 0x01
                    && VltTool.arrayGetInt(_frame, index + 8) == 0x01) {
                doName = true;
            }

        }
        if (doName == true) {
            // The byte at index+12 selects the name form. Only 0x80 carries a name value; 0x84 and
            // 0x87 give a name type with no value.
            switch (VltTool.arrayGetInt(_frame, index + 12)) {
                case 0x80: // presentation allowed simple
                    isName = true;
                    isNull = false;

                    // The name length is read from index+13 and the characters start at index+14.
                    // hexToAscii indexes the array directly.
                    int intNameLength = VltTool.arrayGetInt(_frame, index + 13);
                    strNameType = "NamePresentationAllowedSimple";

                    strName = hexToAscii(_frame, intNameLength, index + 14);
                    break;
                case 0x84:
                    isName = true;
                    isNull = true;
                    strNameType = "NameNotAvailable";
                    break;
                case 0x87:
                    isName = true;
                    isNull = true;
                    strNameType = "NamePresentationRestrictedNull";
                    break;
                default:
                    isName = false;
                    isNull = true;
                    // For any other form, a fixed 12-byte run from index+9 through index+20 marks
                    // an informationFollowing operation.
                    if (VltTool.arrayGetInt(_frame, index + 9) == 0x06
                            && VltTool.arrayGetInt(_frame, index + 10) == 0x07
                            && VltTool.arrayGetInt(_frame, index + 11) == 0x2a
                            && VltTool.arrayGetInt(_frame, index + 12) == 0x86
                            && VltTool.arrayGetInt(_frame, index + 13) == 0x48
                            && VltTool.arrayGetInt(_frame, index + 14) == 0xce
                            && VltTool.arrayGetInt(_frame, index + 15) == 0x15
                            && VltTool.arrayGetInt(_frame, index + 16) == 0x00
                            && VltTool.arrayGetInt(_frame, index + 17) == 0x04
                            && VltTool.arrayGetInt(_frame, index + 18) == 0x0a
                            && VltTool.arrayGetInt(_frame, index + 19) == 0x01
                            && VltTool.arrayGetInt(_frame, index + 20) == 0x00) {
                        isInfoFollowing = true;
                    }
                    break;
            }
        }
        // A name type without a value is returned alone, with no leading ", ". The other results
        // start with ", " so they read as an addition to the hex shown before them.
        if (isName & isNull) {
            return (strNameType);
        } else if (isName & !isNull) {
            return ", callingName ROSE, " + strNameType + ", value='" + strName
                    + "'";
        } else if (isInfoFollowing) {
            return ", informationFollowing ROSE";
        } else {
            return ", Facility code not parsed ";
        }
    }

    /**
     * This function receives a list of integer values and returns a text
     * string with decoded IRA characters
     */
    private String hexToAscii(int[] _hex, int _length, int _index) {

        // Casts each value straight to a char, one char per byte, so 0xE9 becomes U+00E9.
        String strAscii = "";
        for (int i = _index; i < (_index + _length); i++) {
            strAscii += (char) _hex[i];
        }
        return (strAscii);
    }

    /**
     * This function receives a list of integer values and returns a text
     * string describing the IE progress indication field value
     */
    private String showProgress(int _progress) {
        // The raw byte is the key without a mask: 0x88 looks up "0x88".
        return (tokenMap.getHash("showProgress", "0x"
                + Integer.toHexString(_progress).toUpperCase()));
    }

    /**
     * This function receives a list of integer values and returns a text
     * string describing the IE Signal field value
     */
    private String showSignal(int _signal) {
        String signalString = tokenMap.getHash("showSignal", "0x"
                + Integer.toHexString(_signal).toUpperCase());

        // Bytes 0x40 through 0x47 replace the table text with a fixed phrase that does not include
        // the pattern number.
        if (_signal >= 0x40 && _signal <= 0x47) {
            signalString = " - Alerting on - pattern ";
        }
        return (signalString);
    }

    /**
     * This function receives an integer value and returns a text
     * string describing the Number Plan
     */
    private String showNumPlan(int _numplan) {
        // Keeps the low nibble: 0xA1 looks up "0x1".
        int numplanTemp = _numplan & 0x0f;
        return (tokenMap.getHash("showNumPlan", "0x"
                + Integer.toHexString(numplanTemp).toUpperCase()));
    }

    /**
     * This function receives an integer value and returns a text
     * string describing the type of the number
     */
    private String showNumType(int _numtype) {
        // Keeps bits 4–6: 0xA1 looks up "0x20".
        int numtypeTemp = _numtype & 0x70;
        return (tokenMap.getHash("showNumType", "0x"
                + Integer.toHexString(numtypeTemp).toUpperCase()));
    }

    //   Call Party Presentation
    private String showPresentation(int _pres) {
        //   pres sample value:
        //   presTemp = 0b01100000
        int presTemp = _pres & 0xe0;
        // Keeps the top three bits: 0xA3 looks up "0xA0".
        return (tokenMap.getHash("showPresentation", "0x"
                + Integer.toHexString(presTemp).toUpperCase()));
    }

    //   Call Party Screening
    private String showScreening(int _screen) {
        //   screen sample value;
        //   screenTemp = 0b10000011
        int screenTemp = _screen & 0x83;
        // Keeps bit 7 and the low two bits: 0xA3 looks up "0x83".
        return (tokenMap.getHash("showScreening", "0x"
                + Integer.toHexString(screenTemp).toUpperCase()));
    }

    /**
     * This function receives a list of integer values and returns a text
     * string describing the Channel information element
     */
    private String showChannel(int[] _channel, int _length, int _index) {
        // Example: content 0xA9 0x83 0x97 with length 3 gives ", PRI interface, Exclusive channel
        // 23". Here 0xA9 has bits 0x20 and 0x08 set, and 0x97 & 0x7F is 23. Any exception returns
        // "".
        try {
            int channelTemp = _channel[_index + 2] & 0x7f;
            int intTemp = _channel[_index] & 0x20;
            int prefTemp = _channel[_index] & 0x08;
            String intType = "";
            String pref = "";
            String channelString = "";

            // the IntType; - its either a BRI or PRI interface
            switch (intTemp) {
                case 0x00:
                    intType = "BRI interface";
                    break;
                case 0x20:
                    intType = "PRI interface";
                    break;
                default:
            }

            // Channel preference
            switch (prefTemp) {
                case 0x00:
                    pref = "Preferred";
                    break;
                case 0x08:
                    pref = "Exclusive";
                    break;
                default:
            }

            // _index-1 is the element's length byte. Lengths above 3 are not decoded.
            if (_channel[_index - 1] > 3) {
                channelString = " - Unsupported decode";
            } else {
                channelString = ", " + intType + ", " + pref + " channel "
                        + channelTemp;
            }

            return (channelString);
        } catch (Exception ex) {
            return ("");
        }

    }

    /**
     * 
     * Get Calling Information
     */
    private String showDataCgpn(int[] _frame, int _length, boolean _ascii, int _index) {
        int firstByte = VltTool.arrayGetInt(_frame, _index);
        boolean extended;
        // Bit 0x80 clear in the first content byte means a presentation and screening byte follows
        // at _index+1.
        if (firstByte <= 127) { //  It MIGHT be an extended field
            extended = true;
        } else {
            extended = false;
        } //  This is indeed NOT an extended field

        boolean inString = false;
        boolean first = true;
        String dataString = "";
        String typeString = "";
        if (_length > 0) {
            for (int i = _index; i < _index + _length; i++) {
                int frameDataI = VltTool.arrayGetInt(_frame, i);
                // Only digit bytes 0x30–0x39 are kept. Other bytes are skipped without closing the
                // quote, so all the digits form one quoted run.
                if (_ascii == true && frameDataI >= 0x30 && frameDataI <= 0x39) {
                    if (inString == false) {
                        inString = true;
                        if (first == true) {
                            first = false;
                        } else {
                            dataString += ", ";
                        }
                        dataString += "'";
                    }
                    dataString += (char) frameDataI;
                }
            } // end FOR
        }

        if (inString == true) {
            dataString += "'";
        }

        // Plan and type both come from the first content byte, using different masks.
        String planString = showNumPlan(firstByte);
        typeString = showNumType(firstByte);

        // Example: content 0x21 0x81 '5' '0' '1' is extended with length 5, so it returns "'501' -
        // " then plan and type, ", ", then presentation and screening. Shorter extended content
        // leaves out the digits.
        if (extended == true && _length > 2) {
            String presString = showPresentation(VltTool.arrayGetInt(_frame, _index + 1));
            String screenString = showScreening(VltTool.arrayGetInt(_frame, _index + 1));
            return (dataString + " - " + planString + typeString + ", " + presString + screenString);
        } else if (extended == true && _length <= 2) {
            String presString = showPresentation(VltTool.arrayGetInt(_frame, _index + 1));
            String screenString = showScreening(VltTool.arrayGetInt(_frame, _index + 1));
            return (planString + typeString + ", " + presString + screenString);
        } else if ((extended == false) && (_length > 1)) {
            return (dataString + " - " + planString + typeString);
        } else {
            return (planString + typeString);
        }
    }

    /**
     * Get Called Information
     */
    private String showDataCdpn(int[] _frame, int _length, boolean _ascii, int _index) {
        boolean inString = false;
        boolean first = true;
        String dataString = "";
        String typeString = "";
        // Bytes 0x20–0x7E are kept and the others skipped, all in one quoted run. Example: content
        // 0x80 '1' '2' gives "'12' - " followed by the plan text for "0x0" and the type text for
        // "0x0".
        if (_length > 0) {
            for (int i = _index; i < _index + _length; i++) {
                int frameDataI = VltTool.arrayGetInt(_frame, i);
                if (_ascii == true && frameDataI >= 0x20 && frameDataI <= 0x7E) {
                    if (inString == false) {
                        inString = true;
                        if (first == true) {
                            first = false;
                        } else {
                            dataString += ", ";
                        }
                        dataString += "'";
                    }
                    dataString += (char) frameDataI;
                }
            } // end FOR
        }

        if (inString == true) {
            dataString += "'";
        }

        String planString = showNumPlan(VltTool.arrayGetInt(_frame, _index));
        typeString = showNumType(VltTool.arrayGetInt(_frame, _index));

        if (_length > 1) {
            return (dataString + " - " + planString + typeString);
        } else {
            return (dataString + planString + typeString);
        }
    }

    private int[] convertStrToHex(String[] _inputs, int _size) {
        // Slot 0 is a zero pad, so token k goes to slot k+1: ["08","02"] becomes [0, 8, 2]. Any
        // token that is not hex throws NumberFormatException.
        int[] iHexs = new int[_size + 1];
        iHexs[0] = 0;
        for (int i = 1; i <= _size; i++) {
            iHexs[i] = Integer.parseInt(_inputs[i - 1], 16);
        }
        return (iHexs);
    }

    private void procEntireISDN(String _msgBody) {
        if (_msgBody == null) {
            return;
        }
        // for Entire ISDN
        int tempHeader = 0;
        String msgBody = _msgBody;
        int length = msgBody.length();

        // Message fits on a single line
        if (length <= 48) {
            convHTML.addNewLine();
            convHTML.addText("0010: " + msgBody, ConvHTML.BLACK);
        } else {
            // Split the message into lines of 48 characters
            do {
                StringBuffer msgLine = new StringBuffer();

                convHTML.addNewLine();
                // Each line's offset grows by 16 before it is used, so labels start at 0010. Zero
                // padding keeps them four digits wide: 0x10 becomes "0010" and 0x100 becomes
                // "0100".
                tempHeader = tempHeader + 16;
                if (tempHeader < 256) {
                    msgLine.append("00");
                } else if (tempHeader < 4096) {
                    msgLine.append("0");
                }

                msgLine.append(Integer.toHexString(tempHeader).toUpperCase());
                msgLine.append(": ");
                if (length > 48) {
                    msgLine.append(msgBody.substring(0, 48));
                    msgBody = msgBody.substring(48, length);
                } else if (length > 0) {
                    msgLine.append(msgBody);
                }
                length = length - 48;

                convHTML.addText(msgLine.toString(), ConvHTML.BLACK);
            } while (length > 0);
        }
        // close the html
        convHTML.addText(ConvHTML.HTML_END, ConvHTML.BLACK);
    }

    public int getFontSize() {
        // Returns whatever ConvHTML holds, which is the size set by the most recent translation
        // call.
        return convHTML.getFontSize();
    }
}//END CLASS
