/*
 * Parses a trace header with an engine built from Header.xml and keeps its date string and trace
 * version for later reads.
 */
package com.cisco.vlt.parser;

import com.cisco.vlt.xml.ParserEngine;

public class ParserUnitHeader {
    // for XML format parsing
    ParserEngine headerParserEngine = new ParserEngine("Header.xml");

    /**
     * Both fields start empty, and each parseMessage call overwrites them with the values it
     * reads.
     */
    String dateString = new String();
    String traceVersion = new String();


    public void parseMessage(
        String _rawMsg) {
        headerParserEngine.parseLog(_rawMsg);

        dateString = headerParserEngine.getVar("datestring");
        traceVersion = headerParserEngine.getVar("traceVersion");
    }

    public String getDate(){
        return dateString;
    }

    public String getTraceVersion() {
        return traceVersion;
    }
}
