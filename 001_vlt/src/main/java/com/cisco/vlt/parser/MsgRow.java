/*
 * Holds one parsed log message for display and correlation. A nine-slot string array holds the
 * table columns, addressed by index constants, and separate fields hold per-message values such as
 * call and node identifiers, line numbers and sequence numbers. Two error bits in one byte decide
 * whether getMsgBody returns the stored body as is or behind an error header. Parser units create
 * a row, fill it through setData and the setters, and then append it to a table vector.
 */
package com.cisco.vlt.parser;

public class MsgRow {
    /**
     * Column indexes into tableData.
     */
    public static final int             IS_RETRY = 0;
    public static final int             TIMESTAMP = 1;
    public static final int             GWIP = 3;
    public static final int             DIRECTION = 2;
    public static final int             PROTOCOL = 4;
    public static final int             CMD_MSG = 5;
    public static final int             CALL_REF = 6;
    public static final int             CHANNEL = 7;
    public static final int             CALL_ID = 8;

    /**
     * The parser units write these same direction words as string literals.
     */
    public static final String          DIR_IN = "Receive";
    public static final String          DIR_OUT = "Send";

    // Members
    String[] tableData = new String[9];
    /**
     * The line number handed to the parser, also shown in the error headers from getMsgBody.
     */
    private int m_lineNo = 0;
    private int m_fileIndex;
    private String m_callID = null;
    private String m_CLID = null;
    private String m_msgBody = null;
    private String m_endPoint = null;
    private boolean m_isCmd;
    private boolean m_isKA;
    private String m_NID = null;
    private int m_seqNO;
    private boolean m_IsAbConn;
    private String m_sccpSeqNO = null;
    private String m_CT = null;
    private String m_callingNum = null;
    private String m_calledNum = null;
    /**
     * Bit 0x01 marks a parse error and bit 0x02 a translation error, and both may be set at once.
     */
    private byte errorCode = 0;                 //used to store the possible error when parse and translate
    private String m_majorLineNum = null;

    // public interface

    // table data methods
    public String getTableData(int _index) {
        // Range-checked read: an index outside 0 to 8 gives null rather than an exception, and a
        // slot reads null until setData or reset fills it.
        if(_index >= 0 && _index < tableData.length) {
            return tableData[_index];
        } else {
            return null;
        }
    }

    public int getTableDataColumnCount() {
        return tableData.length;
    }

    /**
     * Same lookup as getTableData; MsgComparator reads the timestamp through this method.
     */
    public String getData(int _index) {
        if(_index >= 0 && _index < tableData.length) {
            return tableData[_index];
        } else {
            return null;
        }
    }
    /**
     * Same value as getTableDataColumnCount, 9 for the array created here.
     */
    public int getTableDataSize() {
        return tableData.length;
    }

    /**
     * An out-of-range index is silently ignored, so a wrong constant drops the value without any
     * error.
     */
    public void setData(int _index, String _value) {
        if(_index >= 0 && _index < tableData.length) {
            tableData[_index] = _value;
        }
    }

    public boolean isAbConn() {
        return m_IsAbConn;
    }
    public void setIsAbConn(boolean _isAbConn) {
        m_IsAbConn = _isAbConn;
    }

    public String getCallID() {
        return m_callID;
    }
    public void setCallID(String _callID) {
        m_callID = _callID;
    }

    public String getCLID() {
        return m_CLID;
    }
    public void setCLID(String _CLID) {
        m_CLID = _CLID;
    }

    public String getEndPoint() {
        return m_endPoint;
    }
    public void setEndPoint(String _endPoint) {
        m_endPoint = _endPoint;
    }

    public int getFileIndex() {
        return m_fileIndex;
    }
    public void setFileIndex(int _fileIndex) {
        m_fileIndex = _fileIndex;
    }

    public boolean isCmd() {
        return m_isCmd;
    }
    public void setIsCmd(boolean _isCmd) {
        m_isCmd = _isCmd;
    }

    public boolean isKA() {
        return m_isKA;
    }
    public void setIsKA(boolean _isKA) {
        m_isKA = _isKA;
    }

    public int getLineNo() {
        return m_lineNo;
    }
    public void setLineNo(int _lineNo) {
        m_lineNo = _lineNo;
    }

    /**
     * Returns the stored body unchanged unless an error bit is set, in which case an error header
     * naming m_lineNo comes first.
     */
    public String getMsgBody() {
        // A parse error takes precedence over a translation error, so only one header is ever
        // produced.
        if (isParseError()){
            String header = "VLT Parse Error Around Line " + this.m_lineNo + " : This log message cannot be recognized.";
            if (m_msgBody==null){
                return header;
            }else{
                return header+VltConfig.NEW_LINE+VltConfig.NEW_LINE+m_msgBody;}
        }else 
        if (isTransError()){
            String header = "VLT Translation Error Around Line " + this.m_lineNo + " : This log message cannot be translated.";
            if (m_msgBody==null){
                return header;
            }else{
                return header+VltConfig.NEW_LINE+VltConfig.NEW_LINE+m_msgBody;}
        }else{
            return m_msgBody;
        }
    }
    public void setMsgBody(String _msgBody) {
        m_msgBody = _msgBody;
    }

    public String getNID() {
        return m_NID;
    }
    public void setNID(String _NID) {
        m_NID = _NID;
    }

    public int getSeqNO() {
        return m_seqNO;
    }
    public void setSeqNO(int _seqNO) {
        m_seqNO = _seqNO;
    }

    public String getSccpSeqNO() {
        return m_sccpSeqNO;
    }
    public void setSccpSeqNO(String _seqNO) {
        m_sccpSeqNO = _seqNO;
    }

    public String getCT() {
        return m_CT;
    }
    public void setCT(String _ct) {
        m_CT = _ct;
    }

    public String getCalling() {
        return m_callingNum;
    }
    public void setCalling(String _call) {
        m_callingNum = _call;
    }

    public String getCalled() {
        return m_calledNum;
    }
    public void setCalled(String _call) {
        m_calledNum = _call;
    }

    /**
     * Sets every column to an empty string, leaving the other fields and the error bits untouched.
     */
    public void reset() {
        for (int i=0; i<tableData.length; i++) {
            tableData[i] = "";
        }
    }

    public boolean isParseError(){
        // Tests only bit 0x01, independent of the translation bit.
        return (errorCode & 0x01) != 0;
    }

    public void setIsParseError(boolean error){
        if (error){
            errorCode |= 0x01;
        }else{
            // Clears only bit 0x01; the int mask is narrowed back to byte by the compound
            // assignment.
            errorCode &= (~0x01);
        }
    }

    public boolean isTransError(){
        return (errorCode & 0x02) != 0;
    }

    public void setIsTransError(boolean error){
        if (error){
            errorCode |= 0x02;
        }else{
            // Clears only bit 0x02, keeping any parse-error bit.
            errorCode &= (~0x02);
        }
    }

    /**
     * Kept as the string read from the parser engine, separate from the int line number.
     */
    public String getMajorLineNum() {
        return m_majorLineNum;
    }

    public void setMajorLineNum(String _majorLineNum) {
        m_majorLineNum = _majorLineNum;
    }
}
