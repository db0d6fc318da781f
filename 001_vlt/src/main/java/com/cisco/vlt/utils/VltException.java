/*
 * Unchecked exception that carries an integer error type from the package-private constants below.
 * printStackTrace writes a message chosen by that type to standard error before the usual trace.
 */
package com.cisco.vlt.utils;

public class VltException extends RuntimeException {
	
	static final int UNKNOWN = 0;
	static final int SPLIT_NULL = 1;
	static final int SPLIT_LENGTH = 2;
	static final int SPLIT_INTERNAL = 3;
	static final int ARRAY_NULL = 4;
	static final int ARRAY_BOUND = 5;
	
	private static final int TYPE_MAX = 5;
	
	private int type = UNKNOWN;
		
	public VltException(){
		super();
	}
	
	public VltException(int t){
		this();
		setType(t);
	}
	
	public int getType(){
		return this.type;
	}
	
	/**
	 * Example: setType(9) is dropped and leaves the previous type in place, UNKNOWN by default.
	 */
	public void setType(int t){
		// out-of-range types are ignored
		if(t >= 0 && t <= TYPE_MAX)
			this.type = t;
	}
	
	public void printStackTrace(){
		String msg;
	
		switch(type){
		case UNKNOWN:
			msg = "VLTException : Unknown Error";
			break;
		case SPLIT_NULL:
			msg = "VLTException : Null Pointer Error in split()";
			break;
		case SPLIT_LENGTH:
			msg = "VLTException : Array Length Mismatch in split()";
			break;
		case SPLIT_INTERNAL:
			msg = "VLTException : Internal Error in split()";
			break;
		// ARRAY_NULL and ARRAY_BOUND have no text, so an empty line is printed for them.
		default:
			msg = "";
			break;
		}
		
		System.err.println(msg);
		
		super.printStackTrace();
	}
}
