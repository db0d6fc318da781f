/*
 * Index constants for the nine columns of a parsed message row.
 */
package com.cisco.vlt.parser;

public class ColumnMap {
    public static final int IS_RETRY = 0;
    public static final int TIMESTAMP = 1;
    /**
     * GWIP is 2 and DIRECTION is 3 here, while MsgRow assigns these two the other way round.
     */
    public static final int GWIP = 2;
    public static final int DIRECTION = 3;
    public static final int PROTOCOL = 4;
    public static final int CMD_MSG = 5;
    public static final int CALL_REF = 6;
    public static final int CHANNEL = 7;
    public static final int CALL_ID = 8;
}
