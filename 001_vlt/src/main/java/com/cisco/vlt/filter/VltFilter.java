/*
 * Selects which parsed message rows stay visible in the table. Each filter method walks a Vector
 * of MsgRow and first drops rows by the on/off flags held in the shared VltFilterType. It then
 * tests each enabled column against that object's per-column filter strings, then optionally runs
 * a keyword search, and returns the kept rows in their original order. doFilter matches exact
 * values written as "(v1), (v2)" lists; compileFilterString builds these from selected table rows,
 * and the two static converters translate them to and from the user's "v1|v2" form. doAdvFilter
 * instead treats each string as a regular expression.
 */
package com.cisco.vlt.filter;

import com.cisco.vlt.gui.VltMsgsModel;
import com.cisco.vlt.parser.MsgRow;
import com.cisco.vlt.parser.VltConfig;
import com.cisco.vlt.utils.VltDebug;
import com.cisco.vlt.utils.VltMatcher;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class VltFilter {

	public static final int NORMAL_FILTER = 0 ;
	public static final int FOR_APPEND_FILE = 1 ;
	public static final int SELECTED_ROWS = 2 ;
	public static final int ADVANCED_FILTER = 3 ;

	/**
	 * When false, an invalid keyword pattern is skipped silently; column regex errors in
	 * doAdvFilter still show a dialog.
	 */
	private boolean usePopup ;

	private VltFilterType filterType ;

	/** Creates a new instance of VltFilter */
	public VltFilter(VltFilterType ft, boolean _usePopup) {
		filterType = ft ;

		usePopup = _usePopup ;
	}

	/**
	 * Copies the rows at the given indexes, in the given order. Any failure, such as an index past
	 * the end of data, is printed, and the rows gathered so far are returned.
	 */
	public Vector doFilterBySelectedRows(int[] selectedRows, Vector data){
		Vector tableView = new Vector(10, 10) ;
		try{
			for(int i=0; i<selectedRows.length; i++){
				tableView.add(data.elementAt(selectedRows[i])) ;
			}
		}catch(Exception e){
		    System.out.println("Error in Filter by Selected Rows");
		}
		return tableView ;
	}
	
	/**
	 * A non-empty column string is compiled as a regex and must be found somewhere in the column
	 * text; a null value is tested as the text "null". An empty string instead requires the column
	 * to be null or empty. Returns null after a dialog if any column regex fails to compile, and
	 * an empty Vector when filterType or data is null. For example, "^10\." on enabled column 3
	 * keeps rows whose value starts with "10.".
	 */
	public Vector doAdvFilter(Vector data){
		Vector tableView = new Vector(100, 50) ;
		Matcher filterMatcher = null ;
		boolean invalidKeyword = false ;
		
		if(filterType == null){
			return tableView ;
		}
		
		String[] advFilterStr = filterType.getFilterStr() ;
		Pattern[] filterPattern = new Pattern[advFilterStr.length] ;
		
		if(data == null){
			return tableView ;
		}
			
		// Patterns are compiled once, before any row is read; empty strings leave a null slot that
		// the matching loop never touches, since it checks for an empty string first. The keyword,
		// string 10, is left to the keyword step, which skips it when it is not a valid pattern.
		for(int i=0; i<filterPattern.length; i++){

			if(advFilterStr[i].compareTo("") == 0 || i == VltConfig.SEARCH){
				continue ;
			}
			try{
			    if (i != VltConfig.CHANNEL){
			        filterPattern[i] = Pattern.compile(advFilterStr[i]) ;
			    }
			    else {
			        // a lone "*" in the channel column is taken literally
			        if (advFilterStr[i].equals("*")){
			            // A lone "*" is not a valid regex, so without the escape it would abort
			            // the whole filter.
			            filterPattern[i] = Pattern.compile("\\" + advFilterStr[i]) ;
			        }
			        else {
			            filterPattern[i] = Pattern.compile(advFilterStr[i]) ;
			        }
			    }
			}
			catch(PatternSyntaxException ePS){
				VltDebug.dialogRegexError(ePS, "Please read Regular Expression Reference.");
				return null ;
			}
			
		}
		
		Iterator itr = data.iterator();
		while(itr.hasNext()){
			MsgRow row = (MsgRow) itr.next() ;
			boolean addFlag = true ;

			// Flag-driven drops: rows where isKA is true when flag 9 is set, rows where isAbConn
			// is false when flag 11 is set, and rows with no column 0 value when flag 0 is set.
			if((filterType.getKeepAlive() && row.isKA()) || (filterType.getAbnormDisc() && !row.isAbConn())
					|| (filterType.getReSend() && row.getData(MsgRow.IS_RETRY) == null))
				continue ;

			if(advFilterStr != null){
				for(int i=0; i<filterType.getFilterTypeCount(); i++){
					// Indexes 0, 9, 10, 11 and 12 are not matched as columns here.
					if(filterType.getDataAt(i) && i != VltConfig.ABNORMDISC && i != VltConfig.KEEPALIVE
						&& i != VltConfig.IS_RETRY && i != VltConfig.SEARCH && i != VltConfig.SELECTED_ROWS ){
						if(advFilterStr[i].compareTo("") != 0){
							filterMatcher = filterPattern[i].matcher(
								row.getData(i) == null ? "null" : row.getData(i) ) ;
							if(!filterMatcher.find()){
								addFlag = false ;
								break ;
							}
						}
						else{
							if(row.getData(i) != null && row.getData(i).compareTo("") != 0){
								addFlag = false ;
								break ;
							}
						}
					}
				}
			}

			if(addFlag && !invalidKeyword)
			{
				VltMatcher matcher = new VltMatcher(null, null);
				String str = "" ;
				try{
					// Keyword step: string 10 is searched first in the message body, with each
					// "<!>" turned into a newline, and then in each table column; the row is kept
					// if any of them matches.
					str = advFilterStr[VltConfig.SEARCH];
					if( filterType.getSearch() && str != null && str.length() > 0){
						String msgBody = row.getMsgBody();
						if (msgBody != null) {
							msgBody = msgBody.replaceAll("<!>", "\n");
						}
						matcher.set(str, msgBody);
						addFlag = false;
						if (matcher.find(-1)) {
							addFlag = true;
						} else {
							int length = row.getTableDataColumnCount();
							for (int i = 0; i<length; i++) {
								str = row.getData(i);
								if (str != null) {
									matcher.set(str);
									if (matcher.find(-1)) {
										addFlag = true;
										break;
									}
								}
							}
						}
						matcher.reset();
						matcher = null;
					}
				}catch(PatternSyntaxException ePS){
					// Disables the keyword step for the remaining rows of this call, so the dialog
					// appears at most once; the current row keeps whatever addFlag held when the
					// exception came.
					invalidKeyword = true ;
					if(usePopup){
						VltDebug.dialogRegexError(ePS, "Keyword filter will not be performed.\nPlease read \"Regular Expression Reference\" in Help") ;
					}
				} finally {
					if (matcher != null) {
						matcher.destroy();
						matcher = null;
					}
				}
			}

			if(addFlag){
				tableView.add(row) ;
			}
		}
		return tableView ;
	}

	public Vector doFilter(Vector data, String[] filterStr){
		Vector tableView = new Vector(100, 50) ;
		if(filterType == null || data == null){
			return tableView ;
		}
		
		Iterator itr = data.iterator();
		boolean invalidKeyword = false ;
		while(itr.hasNext()){
			MsgRow row = (MsgRow) itr.next() ;
			boolean addFlag = true ;

			if((filterType.getKeepAlive() && row.isKA()) || (filterType.getAbnormDisc() && !row.isAbConn())
					|| (filterType.getReSend() && row.getData(MsgRow.IS_RETRY) == null))
				continue ;

			if(filterStr != null && filterStr.length == 13){
				String str = "" ;
				for(int i=0; i<filterType.getFilterTypeCount(); i++){
					if(filterType.getDataAt(i) && i != VltConfig.ABNORMDISC && i != VltConfig.KEEPALIVE
							&& i != VltConfig.IS_RETRY && i != VltConfig.SEARCH && i != VltConfig.SELECTED_ROWS ){
						// Column 6 goes through filterCallRef, so a reference also matches its
						// top-bit-flipped form.
						if(i == VltConfig.CALL_REF){
							if(!filterCallRef(row.getData(i), filterStr[i])){
								addFlag = false ;
								break ;
							}
						}else if(i == VltConfig.CALL){
							// Column 8 is matched directly when present; when it is null, the row
							// is judged by its column 6 value against filterStr[6] instead.
							str = "(" + row.getData(i) + ")" ;
							if(row.getData(i) != null){
								if(filterStr[i].indexOf(str) == -1){
									addFlag = false ;
									break ;
								}
							}else{
								if(!filterCallRef(row.getData(MsgRow.CALL_REF),
										filterStr[VltConfig.CALL_REF])){
									addFlag = false ;
									break ;
								}
							}
						}else{
							if(row.getData(i) != null && row.getData(i).compareTo("") != 0){
								str = "(" + row.getData(i) + ")" ;
							}
							else{
								str = "(null)" ;
							}
		
							// Searching for the parenthesized form keeps "(1)" from matching
							// inside "(10)", so entries compare as whole values.
							if(filterStr[i].indexOf(str) == -1){
								addFlag = false ;
								break ;
							}
						}
					}
				}

				if(addFlag && !invalidKeyword)
				{
					VltMatcher matcher = new VltMatcher(null, null);
					try{
						str = filterStr[VltConfig.SEARCH];
						if( filterType.getSearch() && str != null && str.length() > 0){
							String msgBody = row.getMsgBody();
							if (msgBody != null) {
								msgBody = msgBody.replaceAll("<!>", "\n");
							}
							matcher.set(str, msgBody);
							addFlag = false;
							if (matcher.find(-1)) {
								addFlag = true;
							} else {
								int length = row.getTableDataColumnCount();
								for (int i = 0; i<length; i++) {
									str = row.getData(i);
									if (str != null) {
										matcher.set(str);
										if (matcher.find(-1)) {
											addFlag = true;
											break;
										}
									}
								}
							}
							matcher.reset();
							matcher = null;
						}
					}catch(PatternSyntaxException ePS){
						invalidKeyword = true ;
						if(usePopup){
							VltDebug.dialogRegexError(ePS, "Keyword filter will not be performed.\nPlease read \"Regular Expression Reference\" in Help") ;
						}
					} finally {
						if (matcher != null) {
							matcher.destroy();
							matcher = null;
						}
					}
				}
				str = null ;
			}
			if(addFlag){
				tableView.add(row) ;
			}
		}
		return tableView ;
	}

	/**
	 * For every enabled column, collects each distinct value of the rows at selectedRows once, as
	 * "(value)", joined by ", ". It writes into and returns filterType's own string array,
	 * clearing every entry except 10, which is kept. Returns null when any argument is null, or
	 * when all resulting strings are empty. For example, column 3 values "a", "a", "b" give "(a),
	 * (b)".
	 */
	public String[] compileFilterString(int[] selectedRows, VltMsgsModel model){
		if(selectedRows == null || model == null || filterType == null){
			return null ;
		}
		String[] reStr = filterType.getFilterStr() ;
		for(int i=0; i<reStr.length; i++){
			if(i != VltConfig.SEARCH){
				reStr[i] = "" ;
			}
		}
		for(int i=0; i<filterType.getFilterTypeCount(); i++){
			if(filterType.getDataAt(i)&& i != VltConfig.KEEPALIVE && i != VltConfig.ABNORMDISC &&
					i != VltConfig.IS_RETRY && i != VltConfig.SEARCH && i != VltConfig.SELECTED_ROWS){
				for(int j=0; j<selectedRows.length; j++){
					String entry = (String) model.getValueAt(selectedRows[j], i) ;
					
					if(entry != null && entry.compareTo("") != 0)
						entry = "(" + model.getValueAt(selectedRows[j], i) + ")" ;
					else entry = "(null)" ;
					// With column 8 enabled but 6 not, column 6 values are gathered too, since
					// doFilter falls back to filterStr[6] for rows whose column 8 is null.
					if(i == VltConfig.CALL && !filterType.getDataAt(VltConfig.CALL_REF)){					
						String callRefEntry = (String) model.getValueAt(selectedRows[j], MsgRow.CALL_REF);
						if (callRefEntry != null && callRefEntry.compareTo("") != 0)
							callRefEntry = "(" +  model.getValueAt(selectedRows[j], MsgRow.CALL_REF) + ")" ;
						else callRefEntry = "(null)" ;
						if (reStr[VltConfig.CALL_REF].indexOf(callRefEntry) == -1){
							reStr[VltConfig.CALL_REF] += callRefEntry + ", " ;
						}
					}
					if( reStr[i].indexOf(entry) == -1 ){
						reStr[i] += entry ;
						reStr[i] +=  ", " ;
					}
				}
			}
		}
		// Drops the trailing ", " left after the last entry; the kept keyword, entry 10, is not cut.
		for(int i=0; i<reStr.length; i++){
			int index = reStr[i].lastIndexOf(", ") ;
			if(index != -1 && i != VltConfig.SEARCH){
				reStr[i] = reStr[i].substring(0, index) ;
			}
		}
		for(int i=0; i<reStr.length ; i++){
			if(reStr[i] != null && reStr[i].compareTo("") != 0)
				return reStr ;
		}
		return null ;
	}

	public VltFilterType getFilterType(){
		return filterType ;
	}

	// A hex call reference also matches the same reference with its top bit flipped.
	private boolean filterCallRef(String callRef, String filterStr){
		if(callRef != null && callRef.compareTo("") != 0 && callRef.indexOf("0x") != -1){
			if( filterStr.indexOf("(" + callRef+ ")") != -1)
				return true ;

			// Flips the high bit of the first hex digit: digits 8 to F drop by 8, and digits 0 to
			// 7 gain 8, with results 10 to 15 written A to F. For example, "0xC3" is also accepted
			// as "(0x43)", and "0x1A" as "(0x9A)".
			String str = callRef.substring(2, callRef.length()) ;
			if(str.length() < 1){
				return false ;
			}
			byte firstbyte = Byte.parseByte(str.substring(0, 1), 16) ;
			if(firstbyte >= 8 ){
				if( filterStr.indexOf("(0x" +(firstbyte - 8) + str.substring(1, str.length()) + ")") == -1)
					return false ;
			}else{
				firstbyte += 8 ;
				if(firstbyte >= 10){
					char firstchar = (char)(65 + (firstbyte - 10)) ;
					if( filterStr.indexOf("(0x" +firstchar+ str.substring(1, str.length()) + ")") == -1)
						return false ;
				}else{
					if( filterStr.indexOf("(0x" +firstbyte + str.substring(1, str.length()) + ")") == -1)
						return false ;
				}
			}
		}else{
			// Non-hex references need an exact entry; null or empty ones need "(null)".
			String str = "" ;
			if(callRef != null
					&&callRef.compareTo("") != 0){
				str = "(" + callRef + ")" ;
			}
			else{
				str = "(null)" ;
			}
			if(filterStr.indexOf(str) == -1){
				return false ;
			}
		}
		return true ;
	}

	/**
	 * Turns "a | b" into "(a), (b)", trimming each piece; StringTokenizer skips empty pieces, so
	 * "a||b" gives the same result. Null or empty input gives an empty string.
	 */
	public static String transToFilterFormat(String userStr){
		String reStr = "" ;

		if(userStr != null && userStr.length() > 0 && userStr.compareTo("") != 0){
			StringTokenizer st = new StringTokenizer(userStr, "|") ;
			while(st.hasMoreTokens()){
				String value = st.nextToken().trim() ;
				reStr += "(" + value + ")";
				if(st.countTokens() != 0){
					reStr += ", " ;
				}
			}
		}

		VltDebug.log(VltDebug.T_DEBUG, userStr + " -> " + reStr);
		return reStr ;
	}

	/**
	 * Reverses transToFilterFormat for every entry except 10, which is copied as is. For example,
	 * "(a), (null), (b)" becomes "a|b", because "null" and empty pieces are dropped. A null entry
	 * becomes an empty string, and a null array returns null.
	 */
	public static String[] transToUserFormat(String[] filterStr){
		String[] reStr = null ;

		if(filterStr != null){
			reStr = new String[filterStr.length] ;

			for(int i=0; i<filterStr.length; i++){
				if(i == VltConfig.SEARCH){
					reStr[i] = filterStr[i] ;
				}else{
					reStr[i] = "" ;
					if(filterStr[i] != null){
						StringTokenizer st = new StringTokenizer(filterStr[i], "(),") ;
						while(st.hasMoreTokens()){
							String value = st.nextToken().trim() ;
							if(value.compareTo("") != 0 && value.compareTo("null") != 0)
								reStr[i] += value + "|";
						}
					}
				}
			}
		}

		if(reStr != null){
			for(int i=0; i<reStr.length; i++){
				if(reStr[i].endsWith("|")){
					reStr[i] = reStr[i].substring(0, reStr[i].length() - 1) ;
				}
			}
		}
		return reStr ;
	}

}
