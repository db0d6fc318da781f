/*
 * Turns one SDP line of the form "type=value" into readable English text for display. procSDP
 * splits off the type letter, cuts the value into tokens and hands them to a parser for that type.
 * Several parsers return more than one item joined by the "<!>" separator, which the caller splits
 * into separate output lines. Audio media lines look up their payload numbers in a static table of
 * payload descriptions; the first constructed instance fills it and all later instances share it.
 * Time values in repeat and zone lines are turned from d, h or m suffixes into seconds by
 * parseTime.
 */
package com.cisco.vlt.trans;

/**
 * Translate SDP Message
 *
 */
public class TransSDP
{

    /**
     * Fills the shared payload table only when it is still null, so every instance after the first
     * reuses the same array without rebuilding it.
     */
    public TransSDP()
    {
        if (SDPPayLoadTypeMap == null)
        {
            SDPPayLoadTypeMap = new String[SDP_MAP_SIZE];
            initSDPPayLoadType();
        }
    }

    /**
     * Returns the description of one SDP line, or an empty string for null input, input without
     * "=", an empty value or an unrecognised type letter. The type is the trimmed text before the
     * first "=", and the untrimmed rest is the value. For example "a=rtpmap:0 PCMU/8000" gives
     * type "a" and value "rtpmap:0 PCMU/8000", which is split at ":" and ends as "The encoding of
     * dynamic audio formats: 8 kHz PCMU codec".
     */
    public String procSDP(String _msg)
    {
        String type = "";

        if ((_msg == null) || (_msg.indexOf("=") == -1))
        {
            return "";
        }

        // The limit of 2 keeps any later "=" inside the value, such as padding in base64 key text.
        String[] typeAndValue = _msg.split("=", 2);

        if (typeAndValue.length > 0)
        {
            type = (typeAndValue[0]).trim();
        }

        // Splitting on every "=" drops trailing empty pieces, so "v=" yields one piece and returns
        // an empty string here, although typeAndValue holds an empty value.
        if (_msg.split("=").length <= 1)
        {
            return "";
        }

        String value = typeAndValue[1];
        String[] tokens;

        // Values with a colon are tokenised at every colon, so "AS:64" becomes AS and 64. Lines of
        // type c and o are split on spaces even when a colon appears, so an address containing
        // colons stays one token. Splitting on single spaces turns repeated spaces into empty
        // tokens.
        if (value.indexOf(":") < 0 || type.equals("c") || type.equals("o"))
        {
            tokens = value.split(" ");
        }
        else
        {
            tokens = value.split(":");
        }

        if (type.equals("v"))
        {
            return parseSDPv(tokens);
        }
        else if (type.equals("c"))
        {
            return parseSDPc(tokens);
        }
        else if (type.equals("m"))
        {
            return parseSDPm(tokens);
        }
        else if (type.equals("a"))
        {
            return parseSDPa(tokens);
        }
        else if (type.equals("o"))
        {
            return parseSDPo(tokens);
        }
        else if (type.equals("s"))
        {
            // These types, s through p, label the whole untokenised value and never fail on its
            // content.
            return "Session name: " + value;
        }
        else if (type.equals("i"))
        {
            return "Session information = " + value;
        }
        else if (type.equals("u"))
        {
            return "URI: " + value;
        }
        else if (type.equals("e"))
        {
            return "Email address: " + value;
        }
        else if (type.equals("p"))
        {
            return "Phone number: " + value;
        }
        else if (type.equals("k"))
        {
            // The method is the first of clear, base64, uri or Prompt found anywhere in the value,
            // checked in that order. A fixed count of leading characters is then cut off to leave
            // the key: 7, 8, 5 and 8 respectively. A value shorter than that count throws
            // StringIndexOutOfBoundsException. A value with none of these words is returned whole
            // as the key.
            String method = "";
            String content = "";

            if (value.indexOf("clear") >= 0)
            {
                method = "clear";
                content = value.substring(7);
            }
            else if (value.indexOf("base64") >= 0)
            {
                method = "base64";
                content = value.substring(8);
            }
            else if (value.indexOf("uri") >= 0)
            {
                method = "uri";
                content = value.substring(5);
            }
            else if (value.indexOf("Prompt") >= 0)
            {
                method = "Prompt";
                content = value.substring(8);
            }
            else
            {
                return "Encryption key: " + value;
            }

            return "Encryption method: " + method + "<!>" +
                   "Encryption key: " + content;
        }
        else if (type.equals("b"))
        {
            return parseSDPb(tokens);
        }
        else if (type.equals("z"))
        {
            return parseSDPz(tokens);
        }
        else if (type.equals("t"))
        {
            return parseSDPt(tokens);
        }
        else if (type.equals("r"))
        {
            return parseSDPr(tokens);
        }
        else
        {
            return "";
        }

    }

    /**
     * Reports the first token as the version, so "v=0" gives "The version is: 0".
     */
    private String parseSDPv(String[] _sdpValues)
    {
        if (_sdpValues.length <= 0)
        {
            return "";
        }

        return "The version is: " + _sdpValues[0];
    }

    /**
     * Reads a space-split connection line by its first token. For "c=IN IP4 addr" the tokens are
     * IN, IP4 and addr, and the result starts "Network type: IP4 Internet". ATM lines read the
     * addressing variant from token 1 and the address from token 3. Any other network type reads
     * token 2 as the endpoint name. Missing tokens throw ArrayIndexOutOfBoundsException.
     */
    private String parseSDPc(String[] _sdpValues)
    {
        if (_sdpValues.length <= 0)
        {
            return "";
        }

        String message = "";
        String netType = "";
        String addrType = "";
        String ip = "";

        if (_sdpValues[0].equals("IN"))
        {
            netType = _sdpValues[1] + " Internet";
            // The literal text "\par" is not the "<!>" separator, so the caller keeps the address
            // in the same item as the network type.
            ip = "\\par   -- The connection address: " + _sdpValues[2];
            message = "Network type: " + netType + ip;
        }
        else if (_sdpValues[0].equals("ATM"))
        {
            netType = "ATM";
            addrType = "\\par   -- ATM addressing variant: " + _sdpValues[1];
            ip = "\\par   -- ATM address is: " + _sdpValues[3];
            message = "Network type: " + netType + addrType + ip;
        }
        else
        {
            netType = "Local";
            ip = "\\par   -- Endpoint name is" + _sdpValues[2];
            message = "Network type: " + netType + ip;
        }

        return message;
    }

    /**
     * Chooses a fixed sentence by the media token; only "audio" and "video" go on to list their
     * payload codes. Any token matched by none of the tests is named as it is.
     */
    private String parseSDPm(String[] _sdpValues)
    {
        if (_sdpValues.length <= 0)
        {
            return "";
        }

        if (_sdpValues[0].equals("data"))
        {
            return "Media mode is a data access service.";
        }
        else if (_sdpValues[0].equals("audio") || _sdpValues[0].equals("video"))
        {
            return parseSDPmAudio(_sdpValues);
        }
        else if (_sdpValues[0].equals("nas/radius"))
        {
            return "Media mode is a network access service and the access control method" +
                   " is 'Authentication according to the Radius protocol'.";
        }
        else if (_sdpValues[0].equals("nas/tacacs"))
        {
            return "Media mode is a network access service and the access control method" +
                   " is 'Authentication according to the TACACS+ protocol.'";
        }
        else if (_sdpValues[0].equals("nas/diameter"))
        {
            return "Media mode is a network access service and the access control method" +
                   " is 'Authentication according to the Diameter protocol'.";
        }
        else if (_sdpValues[0].equals("nas/l2tp"))
        {
            return "Media mode is a network access service and the access control method" +
                   " is 'Level 2 tunneling protocol. The address and port are those of the LNS'.";
        }
        else if (_sdpValues[0].equals("nas/login"))
        {
            return "Media mode is a network access service and the access control method" +
                   " is 'Local login'.";
        }
        else if (_sdpValues[0].equals("nas/none"))
        {
            return "Media mode is a network access service and the access control method" +
                   " is 'no authentication required'.";
        }
        else
        {
            return "Media mode: " + _sdpValues[0] + " service";
        }
    }

    /**
     * Expects space-split tokens in the order media, port and protocol, then payload numbers from
     * index 3 on. For "m=audio 49170 RTP/AVP 0 8" it adds "0: The 8kHz PCMU codec" and "8: The
     * 8kHz PCMA codec" after the heading, each as its own "<!>" item. Token 2 is never read,
     * because the protocol text is fixed. Fewer than two tokens throw
     * ArrayIndexOutOfBoundsException.
     */
    private String parseSDPmAudio(String[] _sdpValues)
    {
        int len = _sdpValues.length;
        String tempCode = "";
        String transportPort = _sdpValues[1];
        String message = "";

        if (_sdpValues.length > 3)
        {
            for (int i = 3; i < len; i++)
            {
                if (i < (len - 1))
                {
                    // Tokens before the last are parsed after trimming. An empty token from two
                    // adjacent spaces makes parseInt throw NumberFormatException.
                    tempCode = paseSDPPayLoadType(_sdpValues[i].trim());
                }
                else
                {
                    // Only the last token's final character is checked. Codes 48 to 58 cover '0'
                    // to '9' and ':'; any other final character is cut off before parsing, so
                    // "8\r" is read as 8.
                    int ascii = _sdpValues[i].charAt(_sdpValues[i].length() - 1);

                    if ((ascii >= 48) && (ascii <= 58))
                    {
                        tempCode = paseSDPPayLoadType(_sdpValues[i].trim());
                    }
                    else
                    {
                        tempCode = paseSDPPayLoadType(_sdpValues[i].substring(0, _sdpValues[i].length() -
                                    1).trim());
                    }
                }

                // Each code is appended as its own "<!>" item, in the order the tokens appear.
                message = message + "<!>" + tempCode;
            }
        }

        message = "Media mode: " + _sdpValues[0] + " service" + "<!>" +
                  "Transport port: " + transportPort + "<!>" +
                  "Transport protocol: " + "RTP with Audio/Video Profile" + "<!>" +
                  "-------------------------------------------" + "<!>" +
                  "Based on the following codec:" + message;

        return message;
    }

    /**
     * Dispatches on the attribute name without regard to case. The value was split at every colon,
     * so token 1 holds only the text up to a second colon. Flag attributes such as "a=sendrecv"
     * have no colon and arrive as one space-split token. Names that need a value throw
     * ArrayIndexOutOfBoundsException when token 1 is absent; unknown names give a fixed
     * placeholder sentence.
     */
    private String parseSDPa(String[] _sdpValues)
    {
        if (_sdpValues.length <= 0)
        {
            return "";
        }

        if (_sdpValues[0].equalsIgnoreCase("rtpmap"))
        {
            return "The encoding of dynamic audio formats: " + ParseSDPaRtpmap(_sdpValues[1]);
        }
        else if (_sdpValues[0].equalsIgnoreCase("Ptime"))
        {
            return "The duration of the packet: " + _sdpValues[1];
        }
        else if (_sdpValues[0].equalsIgnoreCase("sendonly"))
        {
            return "The type of connection: send only";
        }
        else if (_sdpValues[0].equalsIgnoreCase("recvonly"))
        {
            return "The type of connection: receive only";
        }
        else if (_sdpValues[0].equalsIgnoreCase("sendrecv"))
        {
            return "The type of connection: both send and receive";
        }
        else if (_sdpValues[0].equalsIgnoreCase("inactive"))
        {
            return "The type of connection : neither send nor receive";
        }
        else if (_sdpValues[0].equalsIgnoreCase("bearer"))
        {
            return parseSDPaBearer(_sdpValues[1]);
        }
        else if (_sdpValues[0].equalsIgnoreCase("framing"))
        {
            return parseSDPaframing(_sdpValues[1]);
        }
        else if (_sdpValues[0].equalsIgnoreCase("dialed"))
        {
            return "The called number: " + _sdpValues[1];
        }
        else if (_sdpValues[0].equalsIgnoreCase("called"))
        {
            return "The number to which the call was delivered: " + _sdpValues[1];
        }
        else if (_sdpValues[0].equalsIgnoreCase("dialing"))
        {
            return "The calling number: " + _sdpValues[1];
        }
        else if (_sdpValues[0].equalsIgnoreCase("subnet"))
        {
            return parseSDPSubnet(_sdpValues[1]);
        }
        else if (_sdpValues[0].equalsIgnoreCase("k"))
        {
            return "Encryption key:" + _sdpValues[1];
        }
        else if (_sdpValues[0].equalsIgnoreCase("connection_type"))
        {
            return "Connection type: " + _sdpValues[1];
        }
        else
        {
            return "other attribute's name";
        }
    }

    /**
     * Takes text shaped like "payload encoding/rate[/params]" and ignores the payload number. It
     * shows the rate in whole kHz from 1000 up, so "97 AMR/8000/1" gives "8 kHz AMR codec" and a
     * rate of 11025 gives 11 kHz by integer division. Text without a space, such as "97", gives
     * the unknown-codec message, and a non-numeric rate throws NumberFormatException.
     */
    private String ParseSDPaRtpmap(String _sdpValue)
    {
        if (_sdpValue.trim().length() <= 0)
        {
            return "Codec is unknown!";
        }

        String[] sdpValues = _sdpValue.split(" ");

        if (sdpValues.length > 1)
        {
            sdpValues = sdpValues[1].split("/");

            String codec = sdpValues[0];

            if (sdpValues.length > 1)
            {
                int hz = Integer.parseInt(sdpValues[1]);
                String hzStr;

                if (hz >= 1000)
                {
                    hz = hz / 1000;
                    hzStr = String.valueOf(hz) + " kHz";
                }
                else
                {
                    hzStr = String.valueOf(hz) + " Hz";
                }

                return hzStr + " " + codec + " codec";
            }
            else
            {
                return codec + " codec";
            }
        }
        else
        {
            return "Codec is unknown!";
        }
    }

    /**
     * Maps four bearer names, compared after trimming, to descriptions. Any other value is
     * returned untrimmed, just as it came in.
     */
    private String parseSDPaBearer(String _subValue)
    {
        if (_subValue.trim().equals("ppp-asynch"))
        {
            return "PPP, asynchronous framing";
        }
        else if (_subValue.trim().equals("ppp-hdlc"))
        {
            return "PPP, HDLC framing";
        }
        else if (_subValue.trim().equals("slip"))
        {
            return "SLIP, asynchronous";
        }
        else if (_subValue.trim().equals("asynch"))
        {
            return "Asynchronous, no framing";
        }
        else
        {
            return _subValue;
        }
    }

    /**
     * Matches by substring in a fixed order. The two named V.90 variants must be tested before the
     * general "V.90/" and plain "V.90" checks, which would otherwise catch them first. Null gives
     * an empty string, and an unmatched value is returned unchanged.
     */
    public String parseSDPaframing(String _subValue)
    {
        if (_subValue == null)
        {
            return "";
        }

        if (_subValue.indexOf("V.34") >= 0)
        {
            return "ITU modem standard: V.34";
        }
        else if (_subValue.indexOf("V.35") >= 0)
        {
            return "ITU modem standard: V.35";
        }
        else if (_subValue.indexOf("V.90/rockwell") >= 0)
        {
            return "ITU modem standard: V.90/Qualified by Rockwell";
        }
        else if (_subValue.indexOf("V.90/3com") >= 0)
        {
            return "ITU modem standard: V.90/Qualified by 3COM";
        }
        else if (_subValue.indexOf("V.90/") >= 0)
        {
            return "ITU modem standard: " + _subValue;
        }
        else if (_subValue.indexOf("V.90") >= 0)
        {
            return "ITU modem standard: V.90";
        }
        else if (_subValue.indexOf("X2") >= 0)
        {
            return "Well known modem types: (X2 , K56flex)";
        }
        else if (_subValue.indexOf("ISDN64") >= 0)
        {
            return "ISDN transparent access, 64 kbps";
        }
        else if (_subValue.indexOf("ISDN56") >= 0)
        {
            return "ISDN transparent access, 56 kbps";
        }
        else
        {
            return _subValue;
        }
    }

    /**
     * Expects at least three space-separated tokens: network type, address type and range. Each
     * becomes its own "<!>" item, and fewer tokens throw ArrayIndexOutOfBoundsException.
     */
    private String parseSDPSubnet(String _subValue)
    {
        String[] subValues = _subValue.split(" ");
        String message = "The range of addresses that could be used by the dialup client on its LAN:";

        message = message + "<!>" +
                  "Network type: " + subValues[0] +
                  "<!>" +
                  "Address type: " + subValues[1] +
                  "<!>" +
                  "The range of address: " + subValues[2];

        return message;
    }

    /**
     * Reads six space-split origin fields in order: user name, session ID, version, network type,
     * address type and address. Network type IN is shown as "Internet" and any other is shown as
     * given. Fewer than six tokens throw ArrayIndexOutOfBoundsException.
     */
    private String parseSDPo(String[] _sdpValues)
    {
        String userName = _sdpValues[0];
        String sessionID = _sdpValues[1];
        String version = _sdpValues[2];
        String netType;

        if (_sdpValues[3].equals("IN"))
        {
            netType = "Internet";
        }
        else
        {
            netType = _sdpValues[3];
        }

        String addrType = _sdpValues[4];
        String addr = _sdpValues[5];
        return "Owner/creator and session identifier: " + "<!>" +
               "User name: " + userName + "<!>" +
               "Session ID: " + sessionID + "<!>" +
               "Version: " + version + "<!>" +
               "Network type: " + netType + "<!>" +
               "Address type: " + addrType + "<!>" +
               "Address: " + addr;
    }

    /**
     * A line such as "b=AS:64" arrives split at the colon into AS and 64, giving the modifier and
     * "64 kb/sec". A value that yields only one token throws ArrayIndexOutOfBoundsException.
     */
    private String parseSDPb(String[] _sdpValues)
    {
        return "Bandwidth modifier: " + _sdpValues[0] + "<!>" +
               "Maximum bandwidth: " + _sdpValues[1] + " kb/sec";
    }

    /**
     * Reads tokens in pairs of adjustment time and offset, and adds one "<!>" item for each
     * complete pair, with the offset converted by parseTime. For "2882844526 -1h 2898848070 0" the
     * offsets become -3600 and 0. A trailing time with no offset is built but never appended, so
     * it is dropped.
     */
    private String parseSDPz(String[] _sdpValues)
    {
        String tempZone = "";
        String timeZone = "";
        String offset;

        for (int i = 0; i < _sdpValues.length; i++)
        {
            if ((i % 2) == 0)
            {
                tempZone = "<!>adjuntment time: " + _sdpValues[i];
            }
            else
            {
                offset = parseTime(_sdpValues[i]);
                tempZone = tempZone + "  offset: " + offset;
                timeZone = timeZone + tempZone;
            }
        }

        return "Time zone (second) :" + timeZone;
    }

    /**
     * Shows the start and stop tokens exactly as given, without converting them; a single token
     * throws ArrayIndexOutOfBoundsException.
     */
    private String parseSDPt(String[] _sdpValues)
    {
        return "Start time: " + _sdpValues[0] +
               "<!>" +
               "Stop time: " + _sdpValues[1];
    }

    /**
     * Token 0 is the repeat interval, token 1 the active duration and each further token an
     * offset, all passed through parseTime. For example "7d 1h 0 25h" gives 604800 and 3600, then
     * offsets 0 and 90000.
     */
    private String parseSDPr(String[] _sdpValues)
    {
        String msg = "Repeat interval: " + parseTime(_sdpValues[0]) +
                     "<!>" +
                     "Active duration: " + parseTime(_sdpValues[1]);

        if (_sdpValues.length > 2)
        {
            for (int i = 2; i < _sdpValues.length; i++)
            {
                msg = msg + "<!>" +
                      "Offset: " +
                      parseTime(_sdpValues[i]);
            }
        }

        return msg;
    }

    /**
     * Turns a value with a d, h or m unit into seconds by dropping its last character and
     * multiplying: "2d" is 2 × 86400 = 172800, "3h" is 10800 and "5m" is 300. The unit letter is
     * searched anywhere in the string, d before h before m, and the last character is the one
     * removed. Values without these letters, plain seconds included, are returned unchanged.
     */
    private String parseTime(String _timeValue)
    {
        int time;

        if (_timeValue.indexOf("d") >= 0)
        {
            time = Integer.parseInt(_timeValue.substring(0, _timeValue.length() - 1)) *
                   60 * 60 * 24;
        }
        else if (_timeValue.indexOf("h") >= 0)
        {
            time = Integer.parseInt(_timeValue.substring(0, _timeValue.length() - 1)) *
                   60 * 60;
        }
        else if (_timeValue.indexOf("m") >= 0)
        {
            time = Integer.parseInt(_timeValue.substring(0, _timeValue.length() - 1)) *
                   60;
        }
        else
        {
            return _timeValue;
        }

        return String.valueOf(time);
    }

    /**
     * Fills only payload slots 0 to 18, 25, 26, 28 and 31 to 34; the other slots stay null.
     * paseSDPPayLoadType answers the unfilled codes before it would read the array.
     */
    private void initSDPPayLoadType()
    {
        SDPPayLoadTypeMap[0] = "0: The 8kHz PCMU codec";
        SDPPayLoadTypeMap[1] = "1: The 8kHz 1016 codec";
        SDPPayLoadTypeMap[2] = "2: The 8kHz G726-32 codec";
        SDPPayLoadTypeMap[3] = "3: The 8kHz GSM codec";
        SDPPayLoadTypeMap[4] = "4: The 8kHz G723 codec";
        SDPPayLoadTypeMap[5] = "5: The 8kHz DVI4 codec";
        SDPPayLoadTypeMap[6] = "6: The 16kHz DVI4 codec";
        SDPPayLoadTypeMap[7] = "7: The 8kHz LPC codec";
        SDPPayLoadTypeMap[8] = "8: The 8kHz PCMA codec";
        SDPPayLoadTypeMap[9] = "9: The 8kHz G722 codec";
        SDPPayLoadTypeMap[10] = "10: The 44.1kHz stereo L16 codec";
        SDPPayLoadTypeMap[11] = "11: The 44.1kHz mono L16 codec";
        SDPPayLoadTypeMap[12] = "12: The 8kHz QCELP codec";
        SDPPayLoadTypeMap[13] = "13: The 8kHz CN codec";
        SDPPayLoadTypeMap[14] = "14: The MPA codec";
        SDPPayLoadTypeMap[15] = "15: The 8kHz G728 codec";
        SDPPayLoadTypeMap[16] = "16: The 11.025kHz DVI4 codec";
        SDPPayLoadTypeMap[17] = "17: The 22.050kHz DVI4 codec";
        SDPPayLoadTypeMap[18] = "18: The 8kHz G729 codec";
        SDPPayLoadTypeMap[25] = "25: The CelB codec";
        SDPPayLoadTypeMap[26] = "26: The JPEG codec";
        SDPPayLoadTypeMap[28] = "28: The nv codec";
        SDPPayLoadTypeMap[31] = "31: The H261 codec";
        SDPPayLoadTypeMap[32] = "32: The MPV codec";
        SDPPayLoadTypeMap[33] = "33: The MP2T codec";
        SDPPayLoadTypeMap[34] = "34: The H263 codec";
    }

    /**
     * Sorts a payload number by range, testing the unassigned ranges first so that within 0 to 34
     * only filled table slots are read. For example 8 returns the table text, 27 gives "27:
     * (Unassigned)", 74 gives "(Reserved)" and 100 gives "(Dynamic)". Anything outside 0 to 127
     * comes back as the bare number, and non-numeric input throws NumberFormatException.
     */
    private String paseSDPPayLoadType(String _sdpValue)
    {
        int valueCode;
        String payValue;

        valueCode = Integer.parseInt(_sdpValue);

        if ((((valueCode >= 19) && (valueCode <= 24)) || (valueCode == 27)) ||
            (((valueCode >= 29) && (valueCode <= 30)) ||
            ((valueCode >= 35) && (valueCode <= 71))) ||
            ((valueCode >= 77) && (valueCode <= 95)))
        {
            payValue = _sdpValue + ": (Unassigned)";
        }
        else if ((valueCode >= 0) && (valueCode <= 34))
        {
            payValue = SDPPayLoadTypeMap[valueCode];
        }
        else if ((valueCode >= 72) && (valueCode <= 76))
        {
            payValue = _sdpValue + ": (Reserved)";
        }
        else if ((valueCode >= 96) && (valueCode <= 127))
        {
            payValue = _sdpValue + ": (Dynamic)";
        }
        else
        {
            payValue = _sdpValue;
        }

        return payValue;
    }
    /**
     * Shared by all instances; the first constructor that finds it null creates and fills it.
     */
    static String[] SDPPayLoadTypeMap = null;
    /**
     * Array length; the payload numbers read from the array lie in 0 to 34.
     */
    final static int SDP_MAP_SIZE = 40;
}
