/*
 * Contract for a parser that turns one raw log message into a row added to a table vector.
 */
package com.cisco.vlt.parser;

import java.io.File;
import java.util.Vector;

public interface IParserUnit {

    /**
     * Values passed as _lineType to parseMessage.
     */
    public final static int SINGLE_LINE = 1;
    public final static int MULTI_LINE = 2;

    public void parseMessage(
        Vector _tableDB,
        String _rawMsg,
        int _lineNumber,
        int _lineType,
        int _fileIndex,
        File _file);
}
