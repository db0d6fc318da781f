/*
 * Renders one parsed message row as HTML in three forms: the raw body split on a "<!>" separator,
 * a simple list of parameter entries, or that list with a decoded description under each entry.
 * toSimpleDetail splits the body text after the command word on spaces, then regroups the pieces
 * into whole "name=value" entries. ParseParameter turns each entry into readable text, using
 * lookup tables from a ParserEngine plus hard-coded branches. Every render call resets the one
 * shared ConvHTML builder first, so an instance must not render two rows at the same time.
 */
package com.cisco.vlt.trans;

import com.cisco.vlt.parser.MsgRow;
import com.cisco.vlt.utils.VltTool;
import com.cisco.vlt.xml.ParserEngine;

public class TransSCCP implements ITrans {

    /**
     * Output buffer shared by all render methods; each one resets it, so the returned HTML
     * reflects only the latest call.
     */
    ConvHTML convHTML;

    // transform table
    ParserEngine tokenMap;
    
    public TransSCCP() {
        super();
        this.convHTML = new ConvHTML();
        // Lookup tables, queried by table name and key through getHash in ParseParameter and its
        // helpers.
        this.tokenMap= new ParserEngine("Trans_SCCP.xml");
    }

    /**
     * Returns the size last set on the builder by a render call.
     */
    public int getFontSize() {
        return convHTML.getFontSize();
    }
    
    /**
     * Returns null when the row or its body is missing; for example, the body "A<!>B" becomes A, a
     * line break, then B, followed by the closing tags.
     */
    public String toRaw(MsgRow  _msgRow, int _fontSizeLevel) {
	    if (_msgRow == null|| _msgRow.getMsgBody() ==null) return null;
		String[] msgBodies= _msgRow.getMsgBody().split("<!>");
    	int i, size= msgBodies.length;

		convHTML.reset();
		convHTML.setFontSize(_fontSizeLevel);
  		convHTML.addText(msgBodies[0], ConvHTML.BLACK);
 		if (msgBodies.length>1) {			
			for (i=1; i<size; i++) {
  				convHTML.addNewLine();
				convHTML.addText(msgBodies[i], ConvHTML.BLACK);
			}
		}
        convHTML.addText(ConvHTML.HTML_END, ConvHTML.BLACK);
        return convHTML.toHTML();
	}

    public String toSimpleDetail(MsgRow _msgRow, int _fontSizeLevel, boolean _isDetail) {
    		if (_msgRow == null|| _msgRow.getMsgBody() ==null) return null;
    		
    		String msgBody= _msgRow.getMsgBody().trim();
	    	String strEntry, strParam, strValue, strCall, 
	        		strCmd= "" + _msgRow.getData(MsgRow.CMD_MSG);
			String[] valueParts, strIEContents;
			// quote characters that may enclose values containing spaces
			String[] quotes= new String[2];
			quotes[0]= "'";
			quotes[1]= "\"";
			int i, iCount;

			convHTML.reset();
			convHTML.setFontSize(_fontSizeLevel);

			// Header lines come first: the handle from the row's sequence number, the device name
			// from column 7, and the command in blue.
			convHTML.addText("TcpHandle(TCPPid) = " + _msgRow.getSccpSeqNO(), ConvHTML.BLACK);
			convHTML.addNewLine();

			convHTML.addText("Device Name = " +  _msgRow.getData(MsgRow.CHANNEL), ConvHTML.BLACK);
			convHTML.addNewLine();

			convHTML.addText(strCmd, ConvHTML.BLUE);
			convHTML.addNewLine();
			
			// split treats the command as a regular expression and drops trailing empty parts, so
			// the test only passes when some text follows the command; the part after its first
			// occurrence becomes the parameter list.
			if (msgBody.length() > 0 &&  msgBody.split(strCmd).length > 1)  {
				strCall= VltTool.split(msgBody, strCmd, 2)[1].trim();
				// Splitting on single spaces leaves empty tokens where spaces repeat; such a token
				// has no "=" and so joins onto the following tokens.
				strIEContents= strCall.split(" ");
				for (iCount=0; iCount<strIEContents.length; iCount++) {
					strEntry= strIEContents[iCount].trim();
					// A lone "." token is skipped and produces no line.
					if (! strEntry.equals(".")) {
						// join tokens until the opening quote is closed
						for (i=0; i<2; i++) {
							// A token holding only one quote of a kind takes in the following
							// tokens until one holding that quote; for example, "name='a", "b" and
							// "c'" become "name='a b c'". The single-quote pass runs before the
							// double-quote pass.
							if ( InStr(strEntry, quotes[i])) {
								if ( strEntry.indexOf(quotes[i], (strEntry.indexOf(quotes[i])+ 1)) < 0 ) {
									boolean isCatch= false;
									while ((isCatch ==false) && iCount < (strIEContents.length- 1) ) {
										iCount= iCount+1;
										strCall= strIEContents[iCount].trim();
										strEntry= strEntry + " " + strCall;
										if (InStr(strCall, quotes[i]) ) {
											isCatch= true;
										}
									}
								}
							}
						}
						// A token without "=" takes in the following tokens until an added token
						// holds ".", "," or "=", so "Hello" and "world." become "Hello world.".
						if (InStr(strEntry, "=") == false) {
								boolean isCatch= false;
								while ((isCatch ==false) && iCount < (strIEContents.length- 1)) {
									iCount= iCount+1;
									String strNext= strIEContents[iCount].trim();
									strEntry= strEntry + " " + strNext;
									// After a "myIP" text, an added type token pulls in one more
									// token, and a type of 2 pulls in one more after that.
									if ( InStr(strEntry, "myIP")==true && InStr(strNext, "IpAddr.type")==true) {
									    iCount= iCount+1;
										strNext= strIEContents[iCount].trim();
										strEntry= strEntry + " " + strNext;
								    	if (InStr(strEntry, "IpAddr.type:2")==true) {
									    	iCount= iCount+1;
											strNext= strIEContents[iCount].trim();
											strEntry= strEntry + " " + strNext;	
										}
									}
									
									if (InStr(strNext, ".")  ||  InStr(strNext, ",") || InStr(strNext, "=")) {
										isCatch= true;
									}
								}
			            } else if (strEntry.endsWith("=") || InStr(strEntry, "timeDateInfo=")) {
			            	// collect tokens up to the next parameter
			            	boolean isCatch= false;
							while ((isCatch ==false) && iCount < (strIEContents.length- 1)) {
								iCount= iCount+1;
								strCall= strIEContents[iCount].trim();
								if (InStr(strCall, "=")) {
									isCatch= true;
									// Steps back one token so the next pass of the outer loop
									// reads the token holding "=" as its own entry; for example,
									// "timeDateInfo=", "Mon", "Jan", "x=1" give "timeDateInfo= Mon
									// Jan" and then "x=1".
									iCount= iCount- 1;
								}
								else {
									strEntry= strEntry + " " + strCall;
								}
							}
						} else if ( InStr(strEntry, "sourceIpAddr=") ||
	        			(InStr(strEntry.toLowerCase(), "ipaddr=") && InStr(strEntry, "IpAddr.type")) ||
							(InStr(strEntry, "remoteIpAddress=") && InStr(strEntry, "IpAddr.type"))) {	
								iCount=iCount+1;
								String strNext= strIEContents[iCount].trim();
								strEntry= strEntry + " " + strNext;
						}
				while (strEntry.indexOf('\t') == 0) strEntry= strEntry.substring(1);
				// Entries are trimmed before they are written, so the endsWith("=") test below
				// sees the real last character.
				strEntry= strEntry.trim();

					convHTML.addText(strEntry, ConvHTML.BLACK);
					convHTML.addNewLine();
						if (_isDetail) {
							String strDesc;
							// The name is the text before the first "=", and the value is the
							// second part of VltTool.split with a limit of 2.
							if (InStr(strEntry, "=")) {
								String[] nameParts= strEntry.split("=");
								strParam= nameParts[0].trim();
								if (strEntry.endsWith("=")) {
									strValue= "";
								} else {
									strValue= VltTool.split(strEntry, "=", 2)[1].trim();
								}
								// A single "." or "," at the very end is dropped, so "5." becomes
								// "5"; "1.2.3.4." is kept because its first "." is not its last
								// character.
								if ( InStr(strValue, ".") && strValue.indexOf(".")==strValue.length()-1) {
									valueParts= strValue.split("\\.");
									// For a value of just ".", split returns an empty array, so
									// the value becomes "".
									if ( valueParts.length > 0) strValue= valueParts[0].trim();
									else strValue= "";
								} else if ( InStr(strValue, ",") && strValue.indexOf(",")==strValue.length()-1) {
									valueParts= strValue.split(",");
									if ( valueParts.length > 0) strValue= valueParts[0].trim();
									else strValue= "";
								}
								
								// The description goes on its own line in green; an entry
								// without "=" gets a bare " -- " line.
								strDesc= " -- " + ParseParameter(strParam, strValue);
							}
							else strDesc= " -- ";
							convHTML.addText(strDesc, ConvHTML.GREEN);

							convHTML.addNewLine();
						}
					}
					
					
				}
			}
			
			return convHTML.toHTML();
        }
    
    /**
     * Same listing with no description lines.
     */
    public String toSimple(MsgRow  _msgRow, int _fontSizeLevel) {
    	
        return toSimpleDetail(_msgRow, _fontSizeLevel, false);
    }

    /**
     * Same listing with a description line under every entry.
     */
    public String toDetail(MsgRow  _msgRow, int _fontSizeLevel) {
    		return toSimpleDetail(_msgRow, _fontSizeLevel, true);
    }

    /**
     * Every call throws; callers must use one of the other render methods.
     */
    public String toString(MsgRow  _msgRow, int _fontSizeLevel) {
        throw new UnsupportedOperationException("Method toString() not yet implemented.");
    }
    
    /**
     * Returns null if either argument is null. A non-empty "MainParameter" entry for the code
     * takes priority over every hard-coded branch below, and a code that no branch matches yields
     * "".
     */
    public String ParseParameter(String strInputCode, String strInputValue) { 
		if ( strInputCode==null || strInputValue==null) return null;

		String description = "";
		String ret= tokenMap.getHash("MainParameter", strInputCode);
		if (ret != null && !ret.equals("")) { 
			try {
				// Every "@" in the table text is replaced by the value, which replaceAll reads as
				// a replacement string, so "$" or "\" in it can throw; the two caught exceptions
				// fall back to removing the placeholder.
				return ret.replaceAll("@", strInputValue);
			} catch (IllegalArgumentException ex) {
				return ret.replaceAll("@", "");
			} catch (StringIndexOutOfBoundsException e) {
				return ret.replaceAll("@", "");
			 }
		}
		else if (strInputCode.equals("result")== true) {
			description = "The Add Participant result is " + strInputValue + " (" + ParseParticipantResult(strInputValue) + ")";
		} else if (strInputCode.equals("callType")== true) {
			// These tests look for the digit anywhere in the value, so branch order decides the
			// result: "12" gives "InBound.".
			if ( strInputValue.indexOf("1") >= 0 ) {
				description = "InBound.";
			} else if ( strInputValue.indexOf("2") >= 0) {
				description = "OutBound.";
			} else if ( strInputValue.indexOf("3") >= 0 ) {
				description = "Forward.";
			}
		} else if (strInputCode.equals("callSecurityStatus")== true) {
			description = "This call\'s security status is " + strInputValue;
			// Values containing neither digit keep only the bare status sentence.
			if ( strInputValue.indexOf("1") >= 0) {
				description += " (Status Unknow)";
			} else if ( strInputValue.indexOf("2") >= 0) {
				description += " (Not Authenticated)";
			}
		} else if (strInputCode.equals("callState")== true) {
			// When the CallState table has no entry for the value, the result stays "".
			ret= tokenMap.getHash("CallState", strInputValue);
			if (ret != null)
				description= ret;				
		}  else if (strInputCode.equals("resourceType")== true) {
			// Matches the value exactly, unlike the substring tests used by the other codes.
			if ( strInputValue.equals("0") ) {
				description = "Conference.";
			} else if ( strInputValue.equals("1") ) {
				description = "IRV.";
			}
		} else if (strInputCode.equals("headsetStatus")== true) {
			description= "Ip Phone\'s headset status = ";
			if (InStr(strInputValue, "1") == true) 
				description+= "On. (Enabled)";
			else if (InStr(strInputValue, "2") == true)
				description+= "Off. (Disabled)";
		} else if (strInputCode.equals("kpButton")== true) {
			description= "KeyPadButton = " + strInputValue;
			// Both tests are substring matches, and the Star test runs first.
			if (InStr(strInputValue, "e") == true || InStr(strInputValue, "14") == true)
				description+= " (Star)";
			else if (InStr(strInputValue, "f") == true || InStr(strInputValue, "15") == true)
				description+= " (Pound)";
		} else if (strInputCode.equals("remoteIpAddr")== true) {
			// Every address code follows one pattern: a value holding "IpAddr.type" goes to
			// ParseIpAddrTypeAndValue, a value holding "0x" is converted by ParseIpAddr, and any
			// other value is printed as is.
			if (InStr(strInputValue, "IpAddr.type") == true)
				description= ParseIpAddrTypeAndValue(strInputCode,strInputValue);
			else if (InStr(strInputValue, "0x") == true)
				description= "Remote Ip address : " + ParseIpAddr(strInputValue);
			else 
				description= "Remote Ip address : " + strInputValue;
		} else if (strInputCode.equals("receptionStatus")== true) {
			if (InStr(strInputValue, "0") == true)
				description= "Multicast Media Reception Status = OK";
			else 
				description= "Multicast Media Reception Status = Error";
		} else if (strInputCode.equals("tone")== true) {
			description= "DeviceTone = " + strInputValue + ParseDeviceTone(strInputValue);
		} else if (strInputCode.equals("ipAddr")== true) {
			if (InStr(strInputValue, "IpAddr.type") == true)
				description= ParseIpAddrTypeAndValue(strInputCode,strInputValue);
			else if (InStr(strInputValue, "0x") == true)
				description= "Ip address : " + ParseIpAddr(strInputValue);
			else 
				description= "Ip address : " + strInputValue;
		} else if (strInputCode.equals("stationIpAddr")== true) {
			if (InStr(strInputValue, "IpAddr.type") == true)
				description= ParseIpAddrTypeAndValue(strInputCode,strInputValue);
			else if (InStr(strInputValue, "0x") == true)
				description= "Ip address : " + ParseIpAddr(strInputValue);
			else 
				description= "Ip address : " + strInputValue;
		} else if (strInputCode.equals("deviceType")== true) {
			description= "Devicetype = " + strInputValue + ParseDeviceType(strInputValue);
		} else if (strInputCode.equals("resetType")== true) {
			if (InStr(strInputValue, "1") == true) 
				description= "Device Reset.";
			else if (InStr(strInputValue, "2") == true)
				description= "Device Restart.";
		} else if (strInputCode.equals("softKeySetIndex")== true) {
			// A value already holding "(" is printed unchanged; otherwise the SoftKeyIndex lookup
			// is appended.
			if (InStr(strInputValue, "(") == true)
				description= "Softkey Set Index = " + strInputValue;
			else
				description= "Softkey Set Index = " + strInputValue + " " + ParseSoftKeyIndex(strInputValue);
		} else if (strInputCode.equals("serverIpAddr")== true) {
			if (InStr(strInputValue, "IpAddr.type") == true)
				description= ParseIpAddrTypeAndValue(strInputCode,strInputValue);
			else if (InStr(strInputValue, "0x") == true)
				description= "Server\'s Ip address : " + ParseIpAddr(strInputValue);
			else 
				description= "Server\'s Ip address : " + strInputValue;
		} else if (strInputCode.equals("stimulus")== true || strInputCode.equals("stim")== true) {
			description= "Device stimulus = " + strInputValue + ParseStimulus(strInputValue);
		} else if (strInputCode.equals("lampMode")== true || strInputCode.equals("mode")== true) {
			description= "Lamp mode : " + strInputValue + ParseLampMode(strInputValue);
		} else if (strInputCode.equals("micMode")== true) {
			description= "Microphone mode : " + strInputValue + ParseMicMode(strInputValue);
		} else if (strInputCode.equals("ringMode")== true) {
			description= "Ring mode : " + strInputValue + ParseRingMode(strInputValue);
		} else if (strInputCode.equals("ringDuration")== true) {
			description= "Ring duration : " + strInputValue + ParseRingDuration(strInputValue);
		} else if (strInputCode.equals("speakerMode")== true) {
			description= "Speaker mode : " + strInputValue + ParseSpeakerMode(strInputValue);
		} else if (strInputCode.equals("softKeyEvent")== true) {
			description= "SoftKeyEvent = " + strInputValue + " (" + ParseSoftKey(strInputValue) + ")";
		} else if (strInputCode.equals("softKeySets")== true) {
			if (InStr(strInputValue, "(") == true)
				description= "Softkey Sets = " + strInputValue;
			else
				description= "Softkey Sets = " + strInputValue + " " + ParseSoftKeyIndex(strInputValue);
		} else if (strInputCode.equals("multicastIpAddr")== true ) {
			if (InStr(strInputValue, "IpAddr.type") == true)
				description= ParseIpAddrTypeAndValue(strInputCode,strInputValue);
			else if (InStr(strInputValue, "0x") == true)
				description= "Multicast Ip address : " + ParseIpAddr(strInputValue);
			else 
				description= "Multicast Ip address : " + strInputValue;
        } else if (strInputCode.equals("IPAddr")== true) {
			if (InStr(strInputValue, "IpAddr.type") == true)
				description= ParseIpAddrTypeAndValue(strInputCode,strInputValue);
			else if (InStr(strInputValue, "0x") == true)
				description= "Ip address : " + ParseIpAddr(strInputValue);
			else 
				description= "Ip address : " + strInputValue;
		} else if (strInputCode.equals("remoteIpAddress")== true) {
			if (InStr(strInputValue, "IpAddr.type") == true)
				description= ParseIpAddrTypeAndValue(strInputCode,strInputValue);
			else if (InStr(strInputValue, "0x") == true)
				description= "Remote Ip address : " + ParseIpAddr(strInputValue);
			else 
				description= "Remote Ip address : " + strInputValue;
		} else if (strInputCode.equals("IpAddr")== true) {
			if (InStr(strInputValue, "IpAddr.type") == true)
				description= ParseIpAddrTypeAndValue(strInputCode,strInputValue);
			else if (InStr(strInputValue, "0x") == true)
				description= "Ip address : " + ParseIpAddr(strInputValue);
			else 
				description= "Ip address : " + strInputValue;
		} else if (strInputCode.equals("sourceIpAddr")== true) {
			// For this code, only the typed form is described, and any other value yields "".
			if (InStr(strInputValue, "IpAddr.type") == true)
				description= ParseIpAddrTypeAndValue(strInputCode,strInputValue);
		}
      		return description;
	}
    
    private String ParseDeviceTone(String _code) {
    		// Returns the table result directly, with no fallback for a missing key.
    		return tokenMap.getHash("DeviceTone", _code);
    }
    
    private String ParseSoftKey(String _code) {
    		return tokenMap.getHash("SoftKey", _code);
    }
    
    private String ParseParticipantResult(String _code) {
		return tokenMap.getHash("ParticipantResult", _code);
    }
    
    private String ParseStimulus(String _code) {
		return tokenMap.getHash("Stimulus", _code);
    }
    
    private String ParseLampMode(String _code) {
		return tokenMap.getHash("LampMode", _code);
    }
    
    private String ParseMicMode(String _code) {
		String micMode= "";
		if (_code.equals("1"))
			micMode= "(MicOff)";
		else if (_code.equals("2"))
			micMode= "(MicOn)";
		
		return micMode;
    }
    
    private String ParseRingMode(String _code) {
    		// A missing RingMode entry becomes "", so the caller's concatenation never adds
    		// "null".
    		String ret= tokenMap.getHash("RingMode", _code);
    		if (ret != null)
    			return ret;
    		else
    			return "";
    }
    
    private String ParseRingDuration(String _code) {
		String ringDuration= "";
		if (_code.equals("1"))
		    ringDuration= "(NormalRing)";
		else if (_code.equals("2"))
		    ringDuration= "(SingleRing)";
		
		return ringDuration;
    }
    
    private String ParseSpeakerMode(String _code) {
		String speakerMode= "";
		if (_code.equals("1"))
		    speakerMode= "(SpeakerOff)";
		else if (_code.equals("2"))
		    speakerMode= "(SpeakerOn)";
		
		return speakerMode;
    }
    
    private String ParseDeviceType(String _code) {
		return tokenMap.getHash("DeviceType", _code);
    }
    
    private String ParseSoftKeyIndex(String _code) {
		String ret= this.tokenMap.getHash("SoftKeyIndex", _code);
		// An empty lookup result is shown as "(Unknow)".
		if (ret.equals("")) return "(Unknow)";
		else
		    return ret;
    }
    
    // converts a little-endian hex address (0xDDCCBBAA) to dotted form
    private String ParseIpAddr(String _hexIP) {
		String ret= "";
		if (_hexIP.startsWith("0x")) {
		    _hexIP= _hexIP.substring("0x".length());
		}
		// A 7-digit form has lost its leading zero, so one is put back to restore 8 digits.
		if ( _hexIP.length()==7) {
		    _hexIP= "0"+_hexIP;
		}
		// After padding, any length other than 8 is shown as "?.?.?.?".
		if (_hexIP.length() != 8) return "?.?.?.?";
		
		for (int i= 6; i>=0; i-=2) {
		    ret= ret + Integer.parseInt(_hexIP.substring(i, i+2), 16);
		    if (i>0) ret+= ".";
		}
		
		return ret;
    }
    
    /**
     * Only chooses the label by code; codes outside these groups give "".
     */
    private String ParseIpAddrTypeAndValue(String strInputCode, String strInputValue) {
		String ret= "";
		if ( strInputCode.equals("remoteIpAddr") || strInputCode.equals("remoteIpAddress")) {
		    ret= "Remote Ip address type : " + getAddrType(strInputValue) + ", "
			    + "Remote Ip address : " + getAddress(strInputValue);
		} else if (strInputCode.equals("sourceIpAddr")) {
		    ret= "Source Ip address type : " + getAddrType(strInputValue) + ", "
			    + "Source Ip address : " + getAddress(strInputValue);
		} else if (strInputCode.equals("IpAddr") || strInputCode.equals("IPAddr")
			   || strInputCode.equals("ipAddr") || strInputCode.equals("stationIpAddr")) {
		    ret= "Ip address type : " + getAddrType(strInputValue) + ", "
			    + "Ip address : " + getAddress(strInputValue);
		} else if (strInputCode.equals("serverIpAddr")) {
		    ret= "Server\'s  Ip address type : " + getAddrType(strInputValue) + ", "
			    + "Server\'s  Ip address : " + getAddress(strInputValue);
		} else if (strInputCode.equals("multicastIpAddr")) {
		    ret= "Multicast Ip address type : " + getAddrType(strInputValue) + ", "
			    + "Multicast Ip address : " + getAddress(strInputValue);
		}
		return ret;
    }
    
    private String getAddrType(String strInput) {
		String ipAddrType= "Unknown";
		String typeStr= strInput.substring(strInput.indexOf("IpAddr.type:"), strInput.indexOf(" "));
		
		typeStr= typeStr.split(":")[1];
		if (typeStr.equals("0"))
		    ipAddrType= "IPv4";
		else if (typeStr.equals("1"))
		    ipAddrType= "IPv6";
		
		return ipAddrType;
    }
    
    private String getAddress(String strInput) {
		// Takes the text between the first "(" and the first ")"; it is accepted with 4
		// dot-separated parts or 8 colon-separated parts, and anything else becomes "?.?.?.?".
		String ipAddr= strInput.substring((strInput.indexOf("(")+1), strInput.indexOf(")"));
		if ((ipAddr.split("\\.").length == 4) || (ipAddr.split(":").length == 8))
		    return ipAddr;
		else
		    return "?.?.?.?";
    }
    
    /**
     * Substring test that returns false if either argument is null.
     */
    private boolean InStr(String _str1, String _str2) {
		if( _str1==null || _str2==null) return false;
		if(_str1.indexOf(_str2) >=0) return true;
		else return false;
    }
    

}
