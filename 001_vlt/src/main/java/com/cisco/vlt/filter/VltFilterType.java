/*
 * Holds the filter settings as two index-aligned arrays of 13 entries: on/off flags and per-column
 * filter strings. VltFilter reads both through getDataAt, the named getters and getFilterStr,
 * while the backup and restore methods let callers save and roll back either array.
 */
package com.cisco.vlt.filter;

public class VltFilterType {

	/**
	 * Index 1 has no named setter or getter and is reachable only through setDataAt and getDataAt.
	 */
	private boolean[] type = new boolean[13] ;
	/**
	 * getFilterStr hands out this array itself, so edits made by VltFilter or any caller change
	 * this object's strings.
	 */
	String[] filterStr = new String[type.length] ;

	/** Creates a new instance of VltFilterType */
	public VltFilterType() {
		for(int i=0; i<type.length; i++){
			type[i] = false ;
		}

		// Flag 9, read by getKeepAlive, starts on; all other flags start off.
		type[9] = true ;

		for(int i=0; i<filterStr.length; i++){
			filterStr[i] = "" ;
		}

	}

	public int getFilterTypeCount(){
		return type.length ;
	}

	public String[] getFilterStr() {
		return filterStr ;
	}

	public void setReSend(boolean flag){
		type[0] = flag ;
	}

	public void setDirection(boolean flag){
		type[2] = flag ;
	}

	public void setDeviceIP(boolean flag){
		type[3] = flag ;
	}

	public void setProtocol(boolean flag){
		type[4] = flag ;
	}

	public void setCmdMsg(boolean flag){
		type[5] = flag ;
	}

	public void setCallRef(boolean flag){
		type[6] = flag ;
	}

	public void setChannel(boolean flag){
		type[7] = flag ;
	}

	public void setCall(boolean flag){
		type[8] = flag ;
	}

	public void setKeepAlive(boolean flag){
		type[9] = flag ;
	}

	public void setSearch(boolean flag){
		type[10] = flag ;
	}

	public void setAbnormDisc(boolean flag){
		type[11] = flag ;
	}

	public void setSelectedRows(boolean flag){
		type[12] = flag ;
	}

	/**
	 * Indexes outside 0 to 12 are ignored, just as getDataAt returns false for them.
	 */
	public void setDataAt(int index, boolean flag){
		if(index >= 0 && index < type.length){
			type[index] = flag ;
		}
	}

	public boolean getReSend(){
		return type[0] ;
	}

	public boolean getDirection(){
		return type[2] ;
	}

	public boolean getDeviceIP(){
		return type[3] ;
	}

	public boolean getProtocol(){
		return type[4] ;
	}

	public boolean getCmdMsg(){
		return type[5] ;
	}

	public boolean getCallRef(){
		return type[6] ;
	}

	public boolean getChannel(){
		return type[7] ;
	}

	public boolean getCall(){
		return type[8] ;
	}

	public boolean getKeepAlive(){
		return type[9] ;
	}

	public boolean getSearch(){
		return type[10] ;
	}

	public boolean getAbnormDisc(){
		return type[11] ;
	}

	public boolean getSelectedRows(){
		return type[12] ;
	}

	public boolean getDataAt(int index){
		if(index >= 0 && index < type.length){
			return type[index] ;
		}
		return false ;
	}

	/**
	 * Clears flags only, including flag 9; the filter strings are left as they are.
	 */
	public void filterClear(){
		for(int i=0; i<type.length; i++){
			type[i] = false ;
		}
	}

	public boolean[] backupTypeArr(){
		boolean[] dest = new boolean[type.length] ;
		System.arraycopy(type, 0, dest, 0, type.length) ;
		return dest ;
	}

	/**
	 * A null array, or one of the wrong length, is ignored rather than partly copied.
	 */
	public void restoreTypeArr(boolean[] src){
		if(src != null && src.length == type.length){
			System.arraycopy(src, 0, type, 0, type.length) ;
		}
	}

	/**
	 * Returns a new array, so later edits made through getFilterStr do not change the backup.
	 */
	public String[] backupFilterStr(){
		String[] dest = new String[filterStr.length] ;
		System.arraycopy(filterStr, 0, dest, 0, dest.length) ;
		return dest ;
	}

	public void restoreFilterStr(String[] src){
		if(src != null && src.length == type.length){
			System.arraycopy(src, 0, filterStr, 0, filterStr.length) ;
		}
	}
}
