/*
 * Renders JTAPI message bodies to HTML through one reused ConvHTML. toRaw joins the body lines
 * with line breaks and appends HTML_END. toSimple and toDetail both use procEnum. procEnum splits
 * each line at "= " into a key and a value. Known keys get a green "// ..." note above the line,
 * taken from lookups in a ParserEngine loaded with "Trans_JTAPI.xml" by category name, or from
 * IPv4 and IPv6 address conversions. Which category decodes "reason" depends on the whole message
 * text.
 */
package com.cisco.vlt.trans;

import com.cisco.vlt.parser.MsgRow;
import com.cisco.vlt.parser.VltConfig;
import com.cisco.vlt.utils.VltTool;
import com.cisco.vlt.xml.ParserEngine;

/**
 * implement JTAPI message translation
 */

public class TransJTAPI implements ITrans {

	/**
	 * Reset on each call, so output from an earlier call is discarded when the next one starts.
	 */
	private ConvHTML convHTML = new ConvHTML();
	
	// model token map
	ParserEngine tokenMap = new ParserEngine("Trans_JTAPI.xml");
	

	public String toRaw(MsgRow _msgRow, int _fontSizeLevel) {
		// A null row gives an empty string here, where TransH245 returns null.
		if( _msgRow == null)
			return "";

		String[] msgBodies = VltTool.split(_msgRow.getMsgBody(),VltConfig.NEW_LINE,-1);
        if( msgBodies == null )
            return "";
            
        convHTML.reset();
        convHTML.setFontSize(_fontSizeLevel);
        // The first line has no leading break. Every later line is preceded by one.
        convHTML.addText(msgBodies[0], ConvHTML.BLACK);

        if(msgBodies.length>1){
            for ( int i=1; i < msgBodies.length; i++ ){
                convHTML.addNewLine();
                convHTML.addText(msgBodies[i], ConvHTML.BLACK);
            }
        }
        
        // Added through addText, so HTML_END also ends up in the plain text buffer.
        convHTML.addText(ConvHTML.HTML_END, ConvHTML.BLACK);
        
        return convHTML.toHTML();
	}

	public String toSimple(MsgRow _msgRow, int _fontSizeLevel) {
		if( _msgRow == null)
			return "";
		return procEnum(_msgRow.getMsgBody(),_fontSizeLevel);
	}

	public String toDetail(MsgRow _msgRow, int _fontSizeLevel) {
		if( _msgRow == null)
			return "";
		return procEnum(_msgRow.getMsgBody(),_fontSizeLevel);
	}

	public String toString(MsgRow _msgRow, int _fontSizeLevel) {
		throw new UnsupportedOperationException("Method toString() not yet implemented.");
	}
	
	
	// parse call origin
    private String parseCallOrigin(String _code) {
    	// Each helper passes its own category name and the code to tokenMap.getHash.
    	return tokenMap.getHash("CallOrigin", _code);
    }
    

    // parse call reason
    private String parseCallReason(String _code) {
    	return tokenMap.getHash("CallReason", _code);
    }

 
    // parse call state
    private String parseCallState(String _code) {
    	return tokenMap.getHash("CallState", _code);
    }
    
    // parse call state Cause
    private String parseCallStateCause(String _code) {
    	return tokenMap.getHash("CallStateCause", _code);
    }

    	
    // parse DeviceCloseReason
    private String parseDeviceCloseReason(String _code) {
    	return tokenMap.getHash("DeviceCloseReason", _code);
    }
    
    // parse DeviceRegisteredReason
    private String parseDeviceRegisteredReason(String _code) {
    	return tokenMap.getHash("DeviceRegisteredReason", _code);
    }
    
    // parse DeviceType
    private String parseDeviceType(String _code) {
    	return tokenMap.getHash("DeviceType", _code);
    }

    // parse CompressionType
    private String parseCompressionType(String _code) {
    	return tokenMap.getHash("CompressionType", _code);
    }
    
    // parse Digit
    private String parseDigit(String _code) {
    	return tokenMap.getHash("Digit", _code);
    }
	
	/**
	 * process enum decoding
	 * @param _input
	 * @return HTML text
	 */
	private String procEnum(String _input,int _fontSizeLevel) {
		
		// A null body gives an empty string.
		if ( _input == null )
		    return "";
		                   
		   
		boolean isNeedTranslation = false;
		
        convHTML.reset();
        
        convHTML.setFontSize(_fontSizeLevel);
              
	      
	    String[] strSubCommands = VltTool.split(_input, VltConfig.NEW_LINE,-1); 
	          
	    String strTranslation = "";
	    
	    for (int i = 0; i < strSubCommands.length; i++) {
	            
	    	String[] strValues;
	    	// Each line starts without a note, so one left by an earlier line is not shown again.
	    	strTranslation = "";
	    	
	        try {
	        	// Splits into at most two parts at "= ". A line without that separator gives a
	        	// single part, which is why each branch checks strValues.length before reading
	        	// strValues[1].
	        	strValues = VltTool.split(strSubCommands[i], "= ",2);
	        } catch (Exception ex) {
	            // If splitting throws, lines ending in "=" are dropped. Any other line is shown
	            // plain, without a note.
	            if (!strSubCommands[i].trim().endsWith("=")) {
	                convHTML.addText(strSubCommands[i], ConvHTML.BLACK);
	                convHTML.addNewLine();
                }
	            
	            continue;
	        }

	        if (strValues[0].trim().equals("type")) {
	        	
	            if (strValues.length > 1) 
	                strTranslation = parseDeviceType(strValues[1].trim()); 
	            
	            isNeedTranslation = true;
	            
	        } else if (strValues[0].trim().equals("reason")) {
	            
	        	isNeedTranslation = true;    
	        	
	            // The choice is made from the whole message, not the current line.
	            // DeviceRegistered is checked before DeviceClosed, and call reason is the
	            // fallback.
	            if (_input.indexOf("DeviceRegistered") >= 0) {
	            	
	            	if (strValues.length > 1)
	            		strTranslation = parseDeviceRegisteredReason(strValues[1].trim());
	            	
	            } else if (_input.indexOf("DeviceClosed") >= 0) {
	            	
	            	if (strValues.length > 1)
	            		strTranslation = parseDeviceCloseReason(strValues[1].trim());
	            	
	            } else {
	            	
	            	if (strValues.length > 1)
	            		strTranslation = parseCallReason(strValues[1].trim());
	            }
	            
	        } else if (strValues[0].trim().equals("state")) {
	        	
	            if (strValues.length > 1)
	                strTranslation = parseCallState(strValues[1].trim());
	            
	            isNeedTranslation = true;
	            
	        } else if (strValues[0].trim().equals("cause")) {
	        	
	            if (strValues.length > 1)
	            	strTranslation = parseCallStateCause(strValues[1].trim());
	            
	            isNeedTranslation = true;
	            
	        } else if (strValues[0].trim().equals("origin")) {
	           
	            if (strValues.length > 1)
	            	strTranslation = parseCallOrigin(strValues[1].trim());
	            
	            isNeedTranslation = true;
	            
	        } else if (strValues[0].trim().equals("ipAddr")) {
	            
	        	if (strValues.length > 1) {
	        		
	        		String ipAddr = strValues[1].trim();	                
	                
	                // A decimal value is turned into Intel byte order first. A value that is not
	                // decimal but parses as hex, "c0a80132" too, is kept as it is. Anything else
	                // becomes empty.
	                try {	                	
	                	ipAddr = VltTool.convertToIntelFormat(Integer.parseInt(ipAddr));
	                } catch(NumberFormatException intEx){
	                	
	                	try {	                		
	                		Long.parseLong(ipAddr, 16);
	                	} catch(NumberFormatException hexEx) {	    	                	
	                		ipAddr = "";
	                	}
	                }
	                // Only strings longer than six characters are converted. A short hex value
	                // such as "abc" parses but yields no note.
	                if (ipAddr.length() > 6)	                
	            		strTranslation = VltTool.intelToDecimal(ipAddr, ipAddr.length()); 
	        	}
	            if (!strTranslation.equals(""))
	            	isNeedTranslation = true;
	            
	        } else if (strValues[0].trim().equals("ipAddr_v6")) {          
	            if (strValues.length > 1) {
	                
	                String ip6Addr = strValues[1].trim();

	                // The literal text "null" means no address and gives no note.
	                if (ip6Addr.equals("null")) {	               
	                	strTranslation = "";
	                
	                } else if (ip6Addr.startsWith("16@")){	                	
	                	
	                	// e.g. 16@12366[2c:8b:20:07:00:ba:12:c6:00:00:00:00:00:00:00:cc]
	                	
	                	int ip6AddrStartIdx = ip6Addr.indexOf("[");
	                	// The address is the text between the first "[" and the first "]". In the
	                	// example above, that is the colon-separated bytes, which are then passed
	                	// to convertToStandardizedIPv6Address.
	                	int ip6AddrEndIdx = ip6Addr.indexOf("]");

	                	if (ip6AddrStartIdx != -1 && ip6AddrEndIdx != -1
	                			&& ip6AddrStartIdx < ip6AddrEndIdx){
	                		ip6Addr = ip6Addr.substring(ip6AddrStartIdx + 1, ip6AddrEndIdx);	                        
	    	                strTranslation = VltTool.convertToStandardizedIPv6Address(ip6Addr);
	                	
	                	} else {	                		
	                		strTranslation = "";
	                	}
	                
	                } else {	                	
	                	strTranslation = "";
	                }
	            }
	            
	            if (!strTranslation.equals("")){
	           	    isNeedTranslation = true;
	            }
	                
	        } else if (strValues[0].trim().equals("compressionType")) {
	        	
	            if (strValues.length > 1)
	                strTranslation = parseCompressionType(strValues[1].trim());
	            
	            isNeedTranslation = true;
	            
	        } else if (strValues[0].trim().equals("digit")) {
	        	
	            if (strValues.length > 1)
	                strTranslation = parseDigit(strValues[1].trim());
	            
	            isNeedTranslation = true;
	        }	            
	             
	      
	        if (isNeedTranslation) {
	               
	            // The note is indented by the whitespace count trimmed from the line, matching the
	            // indentation of the line it describes.
	            int iSpaces = strSubCommands[i].length() - strSubCommands[i].trim().length();
	            
	            StringBuffer spaceSB = new StringBuffer();
	            
	            for (int j = 0; j < iSpaces; j++)
	                spaceSB.append(" ");
	            
	            spaceSB.append("// ");
	            spaceSB.append(strTranslation);
	          
	            convHTML.addText(spaceSB.toString(), ConvHTML.GREEN);
	            convHTML.addNewLine();
	            
	            isNeedTranslation = false;
	        }
	       
	        // The original line is always written, after any note.
	        convHTML.addText(strSubCommands[i], ConvHTML.BLACK);
	        convHTML.addNewLine();	        
	    }
	        
	    return convHTML.toHTML();	
	}	
	
	/**
	 * Returns the numeric HTML size last set on the shared converter.
	 */
	public int getFontSize() {
		return convHTML.getFontSize();
	} 
}
