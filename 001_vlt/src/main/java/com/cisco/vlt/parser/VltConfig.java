/*
 * Holds the settings for one parsing session: which filter slots are selected and their text, the
 * CLI output type, the last open path, and an ordered list of input file names. The list and a
 * name-to-index hash are kept in step so a path can be looked up by position or by name. Duplicate
 * paths are ignored when adding. destroy empties everything and nulls the fields, so the instance
 * must not be used afterwards. PARSE_ABORT and APPEND_FLAG are static, so they are shared by every
 * instance.
 */
package com.cisco.vlt.parser;

import com.cisco.vlt.filter.VltFilterType;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class VltConfig {
	
    /**
     * NULL_TYPE sits outside the 0..12 slot range, so setSelected and setData ignore it.
     */
    public static final int NULL_TYPE        = -1;

	/**
	 * Filter slot indexes. TOTAL_SIZE (13) is the slot count and the exclusive upper bound checked
	 * by setSelected and setData.
	 */
	public static final int IS_RETRY         = 0;
	public static final int TIMESTAMP        = 1;
	public static final int DIRECTION        = 2;
	public static final int DEVICE_IP        = 3;
	public static final int PROTOCOL         = 4;
	public static final int CMD_MSG          = 5;
	public static final int CALL_REF         = 6;
	public static final int CHANNEL          = 7;
	public static final int CALL             = 8;
	public static final int KEEPALIVE        = 9;
	public static final int SEARCH           = 10;
	public static final int ABNORMDISC       = 11;
	public static final int SELECTED_ROWS    = 12;
	public static final int TOTAL_SIZE       = 13;
	
	public static final int CLI_OUTPUT_RAW		= 0;
	public static final int CLI_OUTPUT_SIMPLE   = 1;
	public static final int CLI_OUTPUT_DETAIL   = 2;
	public static final int CLI_OUTPUT_CALLREF  = 3;
	/**
	 * Exclusive bound for setOutputType. With it, only 0 to 3 are accepted.
	 */
	private static final int CLI_OUTPUT_SIZE    = 4;
		
    /**
     * Line separator inside message bodies. The translators split a body on this marker to get its
     * display lines.
     */
    public static final String NEW_LINE = "<!>";
    
    public final static int MSG_LINE_TYPE1 = 1;
    public final static int MSG_LINE_TYPE2 = 2;
			

    public static boolean PARSE_ABORT = false; /* has user abort this parsing/sorting */
    public static final int PARSE_ABORT_FLAG = -2;
    
	/* Append flag, used on add a file */
    public static boolean APPEND_FLAG = false;

    private int outputType = CLI_OUTPUT_SIMPLE;

    /**
	 * filter
	 */
	private VltFilterType filterType = new VltFilterType();

	
	/** 
	 * file name list
	 */
	private Vector fileNameList = new Vector(0);
	/**
	 * Maps each path to its position in fileNameList. Only addFiles and destroy change either
	 * collection, and each changes both.
	 */
	private Hashtable fileHash = new Hashtable(0);

    /**
	 * Open file Path
	 */
	private String openPath = null;

	
	
	public VltFilterType  getFilterType() {
		return filterType;
	}

	/**
	 * clear filter
	 */
	public void resetFilters()
	{
		filterType.filterClear();
	}
	
	public VltConfig() {
		super();
		resetFilters();

	}
	
	/**
	 * Once this runs the fields are null, so calls such as fileCount, addFiles or getFilterType
	 * would then throw NullPointerException or return null.
	 */
	public void destroy()
	{
		filterType.filterClear();
		
		int length = fileNameList.size();
		try {
			for (int i=0; i < length; i++) {
				// Removing index 0 on each pass empties the list from the front. Each removed name
				// is also dropped from the hash.
				Object o = fileNameList.remove(0);
				fileHash.remove(o);
			}
		} catch (ArrayIndexOutOfBoundsException eAIOOB) {
			eAIOOB.printStackTrace();
		}
		fileNameList = null;
		fileHash = null;
		openPath = null;
		filterType = null;
	}	
	
	public int getOutputType() {
		return this.outputType;
	}
	
	public void setOutputType(int type) {
		// Any value out of range, such as 4 or -1, falls back to CLI_OUTPUT_SIMPLE rather than
		// failing.
		if( (type >= 0) && (type < CLI_OUTPUT_SIZE) ) {
			this.outputType = type;
		} else {
			this.outputType = CLI_OUTPUT_SIMPLE;
		}			
	}

	/**
	 * Set open path, ignored if null
	 * @param path
	 */
	
	public void setOpenPath(String path) {
		if( path != null)
			openPath = path;
	}
	
	public String getOpenPath() {
		return openPath;
	}
	
	/**
	 * get file name list
	 * @return file name list, null if empty
	 */
	public Vector getFileNameList() {
		// Returns null instead of an empty Vector, so callers must null-check the result.
		if (fileNameList.isEmpty()) {
			return null;
		}
        return fileNameList;
    }
	
	public int fileCount() {
		return fileNameList.size();
	}
	
	/**
	 * Add files to file name list
	 * @param files : added files
	 * @return int: number of files added
	 */
	public int addFiles(Vector files){
		// A null argument adds nothing and returns 0.
		if(files==null)
			return 0;
		
		int retVal = 0;
		int size = files.size();
		
		File file = null;
		String fileName = null;
		Object o = null;
		
        for (int i = 0; i < size; i++) {
        	o = files.get(i);
        	
        	// Elements that are not File objects are skipped without error.
        	if(o instanceof File) {
        		file = (File)o;
        	} else {
        		continue;
        	}

        	// note: there is no check for file existance here
    		fileName = new String(file.getPath());
    		// Paths already present are skipped. For example, adding the same File twice stores it
    		// once at index 0 and returns 1.
    		if (fileHash.get(fileName) == null) {
    			fileNameList.add(fileName);
    			// The stored index is size-1 taken right after the add, which is the position of
    			// the new entry.
    			fileHash.put(fileName, new Integer(fileNameList.size()-1));
    			retVal++;
    		}
        }
        
        fileName = null;
        file = null;
        o = null;
        return retVal;
	}
	
	/**
	 * get file name
	 * @param index
	 * @return String
	 */
	public String getFileName(int index){
		// An out-of-range index gives null rather than an exception.
		if(index>=0 && index<fileNameList.size())
		{
			return (String)fileNameList.get(index);
		}
		return null;
	}
	
	/**
	 * get index of a file name
	 * @param sPath
	 * @return index, -1 if not found
	 */
	public int getFileIndex(String sPath) {
		if (sPath == null) {
			return -1;
		}
		
		Object o = fileHash.get(sPath);
		if (o == null) {
			return -1;
		} else {
			return ((Integer)o).intValue();
		}
	}
	
	/**
	 * set selected status
	 * @param no
	 * @param bool
	 */
	public void setSelected(int no, boolean bool)
	{
		// Only slots 0 to 12 are accepted. Any other number is ignored without error.
		if(no>=IS_RETRY && no<TOTAL_SIZE)
		{
			filterType.setDataAt(no, bool);
		}
	}
	
	/**
	 * set Data
	 * @param no: filter no
	 * @param filterData
	 */
	public void setData(int no, String filterData)
	{
		if(no>=IS_RETRY && no<TOTAL_SIZE)
		{
			// The string is written straight into the array returned by getFilterStr.
			filterType.getFilterStr()[no] = filterData;
		}		
	}
		
}
