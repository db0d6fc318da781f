/*
 * Finds regex matches in a text one line at a time and reports positions as offsets into the whole
 * text, together with a line counter. set(regex, str) compiles the pattern and restarts the scan,
 * while set(str) swaps the text and keeps the pattern. find cuts each line at the next newline and
 * searches only within it, so a match never spans lines.
 */
package com.cisco.vlt.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class VltMatcher {

	private Pattern pattern = null;
	private Matcher matcher = null;
	private String data = null;
	/**
	 * Offset of the newline that ends the current line. It is -1 before the first line and becomes
	 * data.length() once the unterminated last line is read, which ends the loop.
	 */
	private int newLine = -1;
	private int lineStart = 0;
	private int line = 0;
	private boolean last = false;
	
	public VltMatcher(String regex, String str){
		set(regex, str);
	}

	public boolean set(String str){
		if(str == null || pattern == null)
			return false;
		
		reset();
		data = str;
		return true;
	}
	
	public boolean set(String regex, String str){
		if(regex == null || str == null || regex.length() == 0 || str.length() == 0)
			return false;
		
		if(matcher != null){
			matcher.reset();
			matcher = null;
		}
		
		try {
			pattern = Pattern.compile(regex);
		}
		catch(PatternSyntaxException ePS) {
    		VltDebug.log(VltDebug.T_ERROR, "got PatternSyntaxException (" 
			                                       + ePS.getPattern() + ")");
			pattern = null;
    		throw ePS;
		}
		catch(OutOfMemoryError eOOM) {
			VltDebug.dialogOutOfMemory("No more memory for this operation.", true);
			pattern = null;
    		throw eOOM;
		}

		reset();
		data = str;
		return true;
	}
	
	public boolean find(int start){
		
		if(pattern == null || data == null)
			return false;
		
		String str;
		// A negative start first continues inside the current line after the previous match (one
		// character on after an empty match), then moves on to later lines.
		if(start < 0 && matcher != null && matcher.find())
			return true;

		boolean next = true;
		// A start of 0 or more rescans from that offset, and the counter restarts at the number of
		// newlines before it.
		if(start >= 0){
			newLine = start - 1;
			line = 0;
			for(int i = data.indexOf("\n"); i >= 0 && i < start; i = data.indexOf("\n", i + 1))
				line++;
		}
		
		while(next && newLine < data.length()){
			lineStart = newLine + 1;
			newLine = data.indexOf("\n", lineStart);

			if(newLine < 0){
				last = true;
				str = data.substring(lineStart);
				next = false;
				newLine = data.length();
			}
			else {
				last = false;
				str = data.substring(lineStart, newLine);
				line++;
			}
			
			matcher = pattern.matcher(str);
			if(matcher.find())
				return true;
		}
		
		return false;
	}
	
	public int start(){
		if(matcher != null)
			return lineStart + matcher.start();
		else
			return -1;
	}
	
	public int end(){
		if(matcher != null)
			return lineStart + matcher.end();
		else
			return -1;
	}
	
	public int line(){
		if(line <= 0)
			return 1;
		else
			return line;
	}
	
	public boolean isLastLine(){
		return last;
	}
	
	public void reset(){
		if(matcher != null){
			matcher.reset();
			matcher = null;
		}
		newLine = -1;
		lineStart = 0;
		line = 0;
		last = false;
	}
	
	public void destroy(){
		reset();
		pattern = null;
		data = null;
	}
}
