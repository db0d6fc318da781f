/*
 * Renders a SIP message row as HTML text for display, either raw or with keywords coloured.
 * Keywords and their colour names are read once from the "Keywords" table of SIP.xml into two
 * parallel arrays. Each rendering call splits the row body into lines at "<!>", escapes angle
 * brackets and writes into one ConvHTML buffer shared by every call, which each call resets first.
 * In detail mode, once a line looks like SDP, that line and each later keyword-free line go to
 * TransSDP, and each returned item is printed beneath the line.
 */
package com.cisco.vlt.trans;

import com.cisco.vlt.parser.MsgRow;
import com.cisco.vlt.xml.ParserEngine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 * Translate SIP Message
 *
 */
public class TransSIP implements ITrans
{
    TransSDP transSDP;

    public TransSIP()
    {
        convHTML = new ConvHTML();
        myParserEngine = new ParserEngine("SIP.xml");
        transSDP = new TransSDP();

        Hashtable table = myParserEngine.getHashtable("Keywords");
        Enumeration keys = table.keys();
        int size = table.size();
        hashKeys = new String[size];
        hashVals = new String[size];

        // hashKeys[i] and hashVals[i] stay paired by index, in the order the Hashtable enumeration
        // returns them.
        for (int i = 0; keys.hasMoreElements(); i++)
        {
            hashKeys[i] = keys.nextElement().toString();
            hashVals[i] = table.get(hashKeys[i]).toString();
        }
    }

    public int getFontSize()
    {
        return convHTML.getFontSize();
    }

    public String toString(MsgRow _msgRow, int _fontSizeLevel)
    {
        throw new UnsupportedOperationException("Method toString() not yet implemented.");
    }

    /**
     * Returns null when the row or its body is null. Each "<!>" piece goes on its own line as it is,
     * and ConvHTML escapes it. The closing tags are appended after the last piece.
     */
    public String toRaw(MsgRow _msgRow, int _fontSizeLevel)
    {
        if ((_msgRow != null) && (_msgRow.getMsgBody() != null))
        {
            String[] msgBodies = _msgRow.getMsgBody().split("<!>");
            int size = msgBodies.length;

            convHTML.reset();
            convHTML.setFontSize(_fontSizeLevel);
            convHTML.addText(msgBodies[0], ConvHTML.BLACK);

            if (msgBodies.length > 1)
            {
                for (int i = 1; i < size; i++)
                {
                    convHTML.addNewLine();
                    convHTML.addText(msgBodies[i], ConvHTML.BLACK);
                }
            }

            convHTML.addText(ConvHTML.HTML_END, ConvHTML.BLACK);

            return convHTML.toHTML();
        }

        return null;
    }

    public String toSimple(MsgRow _msgRow, int _fontSizeLevel)
    {
        return toSimpleDetail(_msgRow, _fontSizeLevel, false);
    }

    public String toDetail(MsgRow _msgRow, int _fontSizeLevel)
    {
        return toSimpleDetail(_msgRow, _fontSizeLevel, true);
    }

    /**
     * Returns null for a missing row or body. For each line it records, by start index, the
     * longest keyword found there, then writes the text in index order with each keyword in its
     * colour style. Only the first occurrence of each keyword in a line is found.
     */
    public String toSimpleDetail(MsgRow _msgRow, int _fontSizeLevel, boolean _isDetail)
    {
        if ((_msgRow == null) || (_msgRow.getMsgBody() == null))
        {
            return null;
        }

        convHTML.reset();
        convHTML.setFontSize(_fontSizeLevel);

        String[] msgBodyArray = _msgRow.getMsgBody().split("<!>");
        int idx = -1;
        int len = 0;
        boolean isSDP = false;
        String color = "";

        for (int i = 0; i < msgBodyArray.length; i++)
        {
            String line = msgBodyArray[i];

            // keyword start index -> "length:color" of the longest keyword found there
            TreeMap mapIdxLen = new TreeMap();

            for (int j = 0; j < hashKeys.length; j++)
            {
                String keyword = hashKeys[j];
                color = hashVals[j];
                idx = line.indexOf(keyword);

                if (idx >= 0)
                {
                    len = keyword.length();

                    Integer index = new Integer(idx);
                    String stored = (String) mapIdxLen.get(index);

                    // An entry is replaced only by a strictly longer keyword. If "INV" and
                    // "INVITE" both start at 0, the line keeps length 6 and colours the whole
                    // word.
                    if ((stored == null) || (Integer.parseInt(stored.substring(0, stored.indexOf(":"))) <
                            len))
                    {
                        mapIdxLen.put(index, len + ":" + color);
                    }
                }
            }

            Object[] objIdx = mapIdxLen.keySet().toArray();
            String lenAndColor;

            if (objIdx.length > 0)
            {
                int lastIdx = 0;

                // TreeMap keys come out in ascending start index, so lastIdx marks the end of the
                // text already written.
                for (int j = 0; j < objIdx.length; j++)
                {
                    lenAndColor = mapIdxLen.get(objIdx[j]).toString();
                    idx = Integer.parseInt(objIdx[j].toString());
                    len = Integer.parseInt(lenAndColor.split(":")[0]);
                    color = lenAndColor.split(":")[1];

                    // A keyword that starts inside text already written is skipped. Setting idx to
                    // lastIdx and len to 0 makes the tail below start right after the written text
                    // if this is the last entry.
                    if (lastIdx > idx)
                    {
                        idx = lastIdx;
                        len = 0;
                    }
                    else
                    {
                        convHTML.addText(line.substring(lastIdx, idx), ConvHTML.BLACK);

                        // Colour names map to the ConvHTML colour of that name, and any other name
                        // to BLACK.
                        if (color.equalsIgnoreCase("BLUE"))
                        {
                            convHTML.addText(line.substring(idx, idx + len), ConvHTML.BLUE);
                        }
                        else if (color.equalsIgnoreCase("RED"))
                        {
                            convHTML.addText(line.substring(idx, idx + len), ConvHTML.RED);
                        }
                        else if (color.equalsIgnoreCase("GREEN"))
                        {
                            convHTML.addText(line.substring(idx, idx + len), ConvHTML.GREEN);
                        }
                        else
                        {
                            convHTML.addText(line.substring(idx, idx + len), ConvHTML.BLACK);
                        }

                        lastIdx = idx + len;
                    }
                }

                // Writes the rest of the line after the last keyword written.
                convHTML.addText(line.substring(idx + len, line.length()), ConvHTML.BLACK);
                convHTML.addNewLine();
            }
            else
            {
                // A keyword-free line with "=" at position 1 or 2 starts the SDP part. The heading
                // is written once, and isSDP stays true for all later lines of the message.
                if (!isSDP && ((line.indexOf("=") == 1) || (line.indexOf("=") == 2)))
                {
                    isSDP = true;
                    convHTML.addNewLine();
                    convHTML.addText("SDP Message", ConvHTML.BLACK);
                    convHTML.addNewLine();
                    convHTML.addText("====================================================",
                        ConvHTML.BLACK);
                    convHTML.addNewLine();
                }

                convHTML.addText(line, ConvHTML.BLACK);
                convHTML.addNewLine();

                // In detail mode each keyword-free line from the SDP start onward is described.
                // procSDP returns an empty string for a line it cannot read, which still prints
                // one empty "  -- " item.
                if (isSDP && _isDetail)
                {
                    String[] sdpValue = transSDP.procSDP(line).split("<!>");

                    for (int j = 0; j < sdpValue.length; j++)
                    {
                        convHTML.addText("  -- " + sdpValue[j], ConvHTML.GREEN);
                        convHTML.addNewLine();
                    }
                }
            }
        }

        return convHTML.toHTML();
    }
    ConvHTML convHTML;
    String[] hashKeys;
    String[] hashVals;
    ParserEngine myParserEngine;
}
