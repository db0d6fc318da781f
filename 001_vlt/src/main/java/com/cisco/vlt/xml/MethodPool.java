/*
 * Static extractors that pull fields out of trace message lines: Q.931 call reference and the byte
 * after it from space-separated hex bytes, IPv4 from 8-digit hex, and the correlation triple,
 * body, timestamp, date, line number and SDP body from pipe-delimited lines. Most extractors
 * branch on MainParser.getTraceVersion(): null selects the layout with the caret-separated triple
 * after the last pipe, any other value the layout with it between the last two pipes. getCT,
 * getGWIP and getChannel read fields 0, 1 and 2 of that same triple.
 */
package com.cisco.vlt.xml;

import com.cisco.vlt.parser.MainParser;
import com.cisco.vlt.utils.VltTool;

/**
 * All VLT parsing related method should be put here.
 */
public class MethodPool 
{
	/*
	* Returns the Q.931 call reference: the byte count at byte 1,
	* followed by that many call reference bytes.
	*/
	public static String getQ931CallRef(String _msg)
	{
		// Each byte is two hex digits plus a separator, so byte n starts at n*3; the length byte
		// is parsed as decimal, e.g. "08 02 00 1a 05" gives length 2, bytes at 6 and 9, result
		// "0x001A".
		int len = 0;
		String CallRef = "";
		int idx=1;
		//The MethodId field shall start from byte 1.
		int pos = idx *3;

		if(_msg!=null && _msg.length()>5)
			len = Integer.parseInt(_msg.substring(pos,pos+2));
			
		//Concatenate the call reference bytes that follow the length byte.
		for(idx=2; idx<2+len; idx++)
		{
	    	pos = idx*3;
	    	CallRef = CallRef + _msg.substring(pos, pos+2);
		}
	
		return "0x" + CallRef.toUpperCase();
					
	}//End of getQ931CallRef
	
	
	/**
	 * Skips the length byte and the call reference to reach the next byte: in "08 02 00 1a 05"
	 * length 2 gives idx 4, pos 12, result "05"; too short a message gives "".
	 */
	public static String getQ931CmdId(String _msg)
	{
			
		int len = 0;
		String CmdId = "";
		int idx=1;
		int pos = idx * 3;
		
		if(_msg!=null && _msg.length()>pos+2)
		{
			len = Integer.parseInt(_msg.substring(pos,pos+2));
			idx = idx + len +1; 
			pos = idx * 3; 
			if (_msg.length() >= pos+2)
				CmdId = _msg.substring(pos,pos+2);
		}
		
		return CmdId.toUpperCase();
		
	} //End of getQ931CmdId

	

  	/**
	*	Translate from long IP to decimal IPv4 address.
	*	In long IP, the four bytes intel format was used, so it looks like the reverse of IPv4 dotted formatted IP.
	*	Returns an empty string for 0.0.0.0.
	*/
	public static String longToIP(String _longIP)
	{
		StringBuffer ipSB = new StringBuffer();
		
		int ip1 = 0, ip2 = 0, ip3 = 0, ip4 = 0;

		if(_longIP!=null)
		{
			   if(_longIP.length() ==7)
			    	_longIP="0"+_longIP;		
				if(_longIP.length()==8)
				{
	
					String hxIP1 = _longIP.substring(0,2);
					String hxIP2 = _longIP.substring(2,4);
					String hxIP3 = _longIP.substring(4,6);
					String hxIP4 = _longIP.substring(6,8);
	
					ip4 = Integer.parseInt(hxIP1,16);
					ip3 = Integer.parseInt(hxIP2,16);
					ip2 = Integer.parseInt(hxIP3,16);
					ip1 = Integer.parseInt(hxIP4,16);
	
					
				}

		}
		
		ipSB.append(ip1);
		ipSB.append(".");
		ipSB.append(ip2);
		ipSB.append(".");
		ipSB.append(ip3);
		ipSB.append(".");
		ipSB.append(ip4);
		
		if(ip1==0 && ip2==0 && ip3==0 && ip4==0)
			return "";

		return ipSB.toString();

	}//End of longToIP
	
	
	
	/**
	 * fnGetMsgId
	 */
	public static String fnGetMsgId(String _msg)
	{

	  /* the message id is the first byte of the message */

	  String[] msgContents = VltTool.split(_msg.trim(), " ", -1);
	  // The first token is parsed as hex and printed as uppercase hex without padding, so "0a"
	  // returns "A".
	  int intPD = Integer.parseInt(msgContents[0], 16);

	  /* convert Numeric values to hex digits, user will
	  understand easier. msgId field is always 1 byte
	  long, so padding zeros should not be necessary */

	  return Integer.toHexString(intPD).toUpperCase();

	}//End of fnGetMsgId
	
	
	/**
	 * Returns the field trimmed, an empty string for "*", or null when no valid triple is found.
	 */
	public static String getCT(String _msg)
	{
		String ct = null;
		if (MainParser.getTraceVersion() == null)
		{
			// In this layout the text after the last pipe must split into exactly three caret
			// fields.
			int trailerStartIdx = _msg.lastIndexOf("|");
			if(trailerStartIdx > -1)
			{
				String trailerString = _msg.substring(trailerStartIdx + 1);
				
				String[] trailerStrings = trailerString.split("\\^");
				if(trailerStrings.length == 3)
				{
					ct = trailerStrings[0];
					
					if(ct.trim().equals("*"))
						ct = new String();
				}
			}
		}
		else
		{
			final String DELIM = "|";
			final String correlationInfoRegEx = ".*\\^.*\\^.*";
			
			int endIdx = _msg.lastIndexOf(DELIM);
			// When no pipe exists, endIdx-1 is -2 and lastIndexOf returns -1, so the check below
			// rejects the line.
			int startIdx = _msg.lastIndexOf(DELIM, endIdx-1);
			
			if((startIdx > -1) && (endIdx > -1))
			{
				String correlationInfo = _msg.substring(startIdx + DELIM.length(), endIdx);
				// The regex needs two carets; the split count check still matters because split
				// drops trailing empty fields, so "a^b^" yields only two.
				if(correlationInfo.matches(correlationInfoRegEx))
				{
					String[] correlationInfoStrings = correlationInfo.split("\\^");
					if(correlationInfoStrings.length == 3)
					{
						ct = correlationInfoStrings[0];
						if(ct.trim().equals("*"))
							ct = new String();					
					}						
				}
			}
		}
		
		if(ct!=null)
			ct = ct.trim();

		return ct;

	}//End of getCT


	/**
	 * Same layout rules as getCT, reading field 1 of the triple.
	 */
	public static String getGWIP(String _msg)
	{
		String gwIP = null;
		if (MainParser.getTraceVersion() == null)
		{
			int trailerStartIdx = _msg.lastIndexOf("|");
			if(trailerStartIdx > -1)
			{
				String trailerString = _msg.substring(trailerStartIdx + 1);
				
				String[] trailerStrings = trailerString.split("\\^");
				if(trailerStrings.length == 3)
				{
					gwIP = trailerStrings[1];
					
					if(gwIP.trim().equals("*"))
						gwIP = new String();									
				}
			}
		}
		else
		{
			final String DELIM = "|";
			final String correlationInfoRegEx = ".*\\^.*\\^.*";
			
			int endIdx = _msg.lastIndexOf(DELIM);
			int startIdx = _msg.lastIndexOf(DELIM, endIdx-1);
			
			if((startIdx > -1) && (endIdx > -1))
			{
				String correlationInfo = _msg.substring(startIdx + DELIM.length(), endIdx);
				if(correlationInfo.matches(correlationInfoRegEx))
				{
					String[] correlationInfoStrings = correlationInfo.split("\\^");
					if(correlationInfoStrings.length == 3)
					{
						gwIP = correlationInfoStrings[1];
						if(gwIP.trim().equals("*"))
							gwIP = new String();					
					}						
				}
			}		
		}
		
		if(gwIP!=null)
			gwIP = gwIP.trim();

		return gwIP;
	}//End of getGWIP
	
	
	/**
	 * Field 2 is last, so an empty channel after the final caret is dropped by split and the
	 * triple is rejected, returning null.
	 */
	public static String getChannel(String _msg)
	{
		String channel = null;		
		if (MainParser.getTraceVersion() == null)
		{
			int trailerStartIdx = _msg.lastIndexOf("|");
			if(trailerStartIdx > -1)
			{
				String trailerString = _msg.substring(trailerStartIdx + 1);
				
				String[] trailerStrings = trailerString.split("\\^");
				
				if(trailerStrings.length == 3)
				{
					channel = trailerStrings[2];
					
					if(channel.trim().equals("*"))
						channel = new String();				
				}
			}
		}
		else
		{
			final String DELIM = "|";
			final String correlationInfoRegEx = ".*\\^.*\\^.*";
			
			int endIdx = _msg.lastIndexOf(DELIM);
			int startIdx = _msg.lastIndexOf(DELIM, endIdx-1);
			
			if((startIdx > -1) && (endIdx > -1))
			{
				String correlationInfo = _msg.substring(startIdx + DELIM.length(), endIdx);
				if(correlationInfo.matches(correlationInfoRegEx))
				{
					String[] correlationInfoStrings = correlationInfo.split("\\^");
					if(correlationInfoStrings.length == 3)
					{
						channel = correlationInfoStrings[2];
						if(channel.trim().equals("*"))
							channel = new String();					
					}						
				}
			}			
		}
		
		if(channel!=null)
			channel = channel.trim();

		return channel;
		
	}//End of getChannel
	
	
	public static String getMessageBody(String _msg)
	{
		final String DELIM = "|";
		String messageBody = new String();
		
		if (MainParser.getTraceVersion() == null)
		{
			// Body lies between the first and last pipes in this layout, or is empty if there are
			// fewer than two.
			int messageBodyStartIdx = _msg.indexOf("|") + 1;
			int messageBodyEndIdx = _msg.lastIndexOf("|");
			
			
			if (messageBodyEndIdx >= messageBodyStartIdx)
				messageBody = _msg.substring(messageBodyStartIdx, messageBodyEndIdx);		
		}
		else
		{
			// In this layout the body is everything after the third pipe, or empty if there are
			// fewer than three.
			int delimIdx = _msg.indexOf(DELIM);
			if(delimIdx > -1)
			{
				delimIdx = _msg.indexOf(DELIM, delimIdx + DELIM.length());
				if(delimIdx > -1)
				{
					int messageBodyStartIdx = _msg.indexOf(DELIM, delimIdx + DELIM.length());
					if(messageBodyStartIdx > -1)
					{
						messageBody = _msg.substring(messageBodyStartIdx + DELIM.length());
					}						
				}
			}					
		}
		
		return messageBody;
		
	}//End of getMessageBody
	
	
	public static String getTimeStamp(String _msg)
	{
		// The delimiter is space-pipe; the first layout takes the text before it, the second the
		// text between its first two occurrences.
		final String DELIM = " |";
		String timeStamp = null;
		
		if (MainParser.getTraceVersion() == null)
		{
			int timeStampEndIdx = _msg.indexOf(DELIM);
			if(timeStampEndIdx > -1)
			{	
				timeStamp = _msg.substring(0, timeStampEndIdx);			
			}
		}
		else
		{
			int timeStampStartIdx = _msg.indexOf(DELIM);
			int timeStampEndIdx = _msg.indexOf(DELIM, timeStampStartIdx + 1);
			
			if(timeStampStartIdx > -1 && timeStampEndIdx > -1)
				timeStamp = _msg.substring(timeStampStartIdx + DELIM.length(), timeStampEndIdx);
			
		}
		if(timeStamp != null)
		timeStamp = timeStamp.trim();
		
		return timeStamp;
		
	}//End of getTimeStamp
	
	
	public static String getDateString(String _msg)
	{
		final String DATE_START_TAG = "Date: ";
		final String DATE_END_TAG = ",";
		final String DATE_SPLIT_TAG = "/";
		
		String dateString = null;
		
		// Reorders "Date: x/y/z," into "y/z/x"; null unless both tags are present and the date
		// splits into exactly three parts.
		int dateStartIdx = _msg.indexOf(DATE_START_TAG);
		int dateEndIdx = _msg.indexOf(DATE_END_TAG, dateStartIdx);
		if((dateStartIdx > -1) && (dateEndIdx > -1) && (dateEndIdx > dateStartIdx))
		{
			String tempDateString = _msg.substring(dateStartIdx + DATE_START_TAG.length(), dateEndIdx);
			
			String[] dateSubStrings = tempDateString.split(DATE_SPLIT_TAG);
			if(dateSubStrings.length == 3)
			{
				dateString = dateSubStrings[1] + DATE_SPLIT_TAG + dateSubStrings[2] + DATE_SPLIT_TAG + dateSubStrings[0];
			}
		}
		
		return dateString;
		
	}//End of getDateString
	
	public static String getMajorLineNumber(String _msg)
	{
		final String DELIM = ".";
		String lineNumber = null;
		
		// Keeps the prefix before the first dot only if it parses as an int: "12.3" gives "12",
		// "ab.c" or no dot gives null.
		int delimIdx = _msg.indexOf(DELIM);
		if(delimIdx > -1)
		{
			lineNumber = _msg.substring(0, delimIdx);
			try
			{
				// only checks that the prefix is numeric
				Integer.parseInt(lineNumber);
			}
			catch(NumberFormatException nex)
			{
				lineNumber = null;
			}
			
		}
		
		return lineNumber;
		
	}//End of getMajorLineNumber
	
	
	public static String getMgcpSdpBody(String _msg)
	{
		
		final String SDP_START_TAG = "v=";
		
		String sdpBody = null;
		
		// Only for a non-null trace version; returns everything from the first "v=" to the end,
		// else null.
		if(MainParser.getTraceVersion() != null)
		{
			int startIdx = _msg.indexOf(SDP_START_TAG);
			
			if(startIdx > -1)
			{
				 sdpBody = _msg.substring(startIdx);
			}
		}
		return sdpBody;		
	}//End of getMgcpSdpBody
	
}
