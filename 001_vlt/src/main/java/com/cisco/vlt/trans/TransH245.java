/*
 * Renders H.245 message bodies to HTML through one ConvHTML that is reset on each call. toRaw
 * splits the body on VltConfig.NEW_LINE and emits each line unchanged. Both toSimple and toDetail
 * go through procEnum, which adds a green "// ..." note, indented like the line, above lines that
 * mention media channels, a network address or a tsapIdentifier.
 */
package com.cisco.vlt.trans;

import com.cisco.vlt.parser.MsgRow;
import com.cisco.vlt.parser.VltConfig;
import com.cisco.vlt.utils.VltTool;

/**
 * implement H245 message translation
 */

public class TransH245 implements ITrans {

	
	/**
	 * One converter shared by every method of this instance. Concurrent calls would interleave
	 * into the same buffers.
	 */
	ConvHTML convHTML = new ConvHTML();
	
	public String toRaw(MsgRow _msgRow, int _fontSizeLevel) {
		// A null row or a null body gives null.
		if( _msgRow == null || _msgRow.getMsgBody() == null)
			return null;
		
		String[] msgBodies = VltTool.split(_msgRow.getMsgBody(),VltConfig.NEW_LINE,-1);
            
        int size = msgBodies.length;
            
        convHTML.reset();
        
        convHTML.setFontSize(_fontSizeLevel);
        
        for ( int i=0; i < size; i++ ){
            // The break comes before each line, so the output starts with <br> right after the
            // header.
            convHTML.addNewLine();
            convHTML.addText(msgBodies[i], ConvHTML.BLACK);
        }
                
        return convHTML.toHTML();
	}

	public String toSimple(MsgRow _msgRow, int _fontSizeLevel) {
		if( _msgRow == null)
			return null;
		// Simple and detail produce identical output.
		return procEnum(_msgRow.getMsgBody(),_fontSizeLevel);
	}

	public String toDetail(MsgRow _msgRow, int _fontSizeLevel) {
		if( _msgRow == null)
			return null;
		return procEnum(_msgRow.getMsgBody(),_fontSizeLevel);
	}

	public String toString(MsgRow _msgRow, int _fontSizeLevel) {
		throw new UnsupportedOperationException("Method toString() not yet implemented.");
	}

	
	/**
	 * process enum decoding
	 * @param _input
	 * @return String
	 */

	private String procEnum(String _input,int _fontSizeLevel) {
		
		if ( _input == null )
			return null;
		 
		
		boolean isNeedTranslation = false;
		
        convHTML.reset();
        
        convHTML.setFontSize(_fontSizeLevel);

	    String[] strSubCommands = VltTool.split(_input, VltConfig.NEW_LINE, -1);

	    String strTranslation = "";
	    for (int i = 0; i < strSubCommands.length; i++) {
	       
	    	if (strSubCommands[i].indexOf("mediaChannel") >= 0)  {
	            strTranslation = "RTP";
	            isNeedTranslation = true;
	        } else if (strSubCommands[i].indexOf("mediaControlChannel") >= 0) {
	            strTranslation = "RTCP";
	            isNeedTranslation = true;
	        } else if (strSubCommands[i].indexOf("network '") >= 0) {
	            // Splits into at most two parts at " '". The text after the quote loses its last
	            // three characters before intelToDecimal turns it into the IP note.
	            String[] strValues = VltTool.split(strSubCommands[i], " '", 2);
	            
	            String strAddress = strValues[1].substring(0, strValues[1].length()-3);
	            strTranslation = "IP = " + VltTool.intelToDecimal(strAddress, strAddress.length());
	            isNeedTranslation = true;
	        } else if (strSubCommands[i].indexOf("tsapIdentifier ") >= 0) {
	            
	            // Everything after "tsapIdentifier " is shown as the port, unchanged.
	            String[] strValues = VltTool.split(strSubCommands[i], "tsapIdentifier ", 2);
	            
	            strTranslation = "Port = " + strValues[1];
	            isNeedTranslation = true;
	        }
	        
	        if (isNeedTranslation) {
	            
	            // The count is the total whitespace trimmed from both ends. For example, "
	            // tsapIdentifier 5000" gives 4, so the note reads "    // Port = 5000".
	            int iSpaces = strSubCommands[i].length() - strSubCommands[i].trim().length();
	            
	            StringBuffer spaceSB = new StringBuffer();
	            
	            for (int j = 0; j < iSpaces; j++)
	                spaceSB.append(" ");
	            
	            spaceSB.append("// ");
	            spaceSB.append(strTranslation);
	            
	            convHTML.addText(spaceSB.toString(), ConvHTML.GREEN);
	            convHTML.addNewLine();
	            
                // The flag is cleared per line, so a note is written only for the line that
                // matched.
                isNeedTranslation = false;
                spaceSB = null;
	        }
	            
	        // The original line is always written, after any note.
	        convHTML.addText(strSubCommands[i],ConvHTML.BLACK);
            convHTML.addNewLine();
	    }
	        
		return convHTML.toHTML();
	}
	
	public int getFontSize() {
		return convHTML.getFontSize();
	} 
}
