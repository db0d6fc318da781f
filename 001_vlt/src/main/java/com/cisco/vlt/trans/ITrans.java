/*
 * Contract for protocol translators that render a MsgRow as HTML at raw, simple or detail level,
 * using a font size level from ConvHTML. It also names the protocol strings and lets the GUI read
 * back the font size last used.
 */
package com.cisco.vlt.trans;

import com.cisco.vlt.parser.MsgRow;

/**
  * Interface trans:
  * Msg trans method defined
  */

public interface ITrans {

    /**
     * These values equal VltConfig's CLI_OUTPUT_RAW, CLI_OUTPUT_SIMPLE and CLI_OUTPUT_DETAIL (0,
     * 1, 2).
     */
    public static final int RAW = 0;
    public static final int SIMPLE = 1;
    public static final int DETAIL = 2;
    
    public static final String MGCP  = "MGCP";
    public static final String Q931  = "Q.931";
    public static final String H225  = "H.225";
    public static final String H245  = "H.245";
    public static final String JTAPI = "JTAPI";
    public static final String SCCP  = "SCCP";  // Skinny (SCCP)
    public static final String SIP   = "SIP";
    
    public String       toRaw( MsgRow _msgRow, int _fontSizeLevel );

    public String       toSimple( MsgRow _msgRow, int _fontSizeLevel );

    public String       toDetail( MsgRow _msgRow, int _fontSizeLevel );
    
    /**
     * Gets current font size level to set in GUI
     * @return font size
     */
    public int 			getFontSize();
}
