/*
 * Builds one message in two parallel forms: plain text, and HTML where each chunk may be wrapped
 * in a bold coloured font tag and spaces become &nbsp; so indentation survives. Callers reset the
 * converter, then call setFontSize to write the opening html/body/font header, then add text and
 * line breaks, then read toHTML or toString. The closing HTML_END is never appended by this class.
 * A caller has to add it if it is wanted.
 */
package com.cisco.vlt.trans;

import com.cisco.vlt.utils.VltTool;

/**convert msg to HTML */

public class ConvHTML {

    public static final int BLACK = 0;
    public static final int RED = 1;
    public static final int GREEN = 2;
    public static final int BLUE = 3;
    public static final int ORANGE = 4;
    /**
     * A compound mode rather than a single colour. addText splits the input and colours the pieces
     * differently.
     */
    public static final int PURPLE_GREEN = 10;
	
    /**
     * Both buffers are appended in the same calls. The plain one gets the raw text, the HTML one
     * gets markup.
     */
    private StringBuffer m_plainText = new StringBuffer();
    private StringBuffer m_htmlText = new StringBuffer();

    /**
     * HTML_START1, then the font size digit, then HTML_START2 form the opening tag that
     * setFontSize writes.
     */
    public static final String HTML_START1 = "<html><body><font face=\"Courier\" size = \"";
    public static final String HTML_START2 = "\">";
    public static final String SIZE_0 = "0";
    public static final String SIZE_1 = "1";
    public static final String SIZE_2 = "2";
    public static final String SIZE_3 = "3";
    public static final String SIZE_4 = "4";
    public static final String SIZE_5 = "5";
    public static final String SIZE_6 = "6";
    public static final String SIZE_7 = "7";
    public static final int SMALL  = 0;
    public static final int NORMAL = 1;
    public static final int LARGE  = 2;
    public static final String HTML_END = "</font></body></html>";
    private static final String FONT_END = "</b></font>";
    private static final String NEW_LINE = "<br>";
    private static final String FONT_RED = "<font color=\"red\"><b>";
    private static final String FONT_GREEN = "<font color=\"green\"><b>";
    private static final String FONT_BLUE = "<font color=\"blue\"><b>";
    private static final String FONT_PURPLE = "<font color=\"#FF00FF\"><b>";
    private static final String FONT_ORANGE = "<font color=\"#FF9900\"><b>";
    /**
     * Holds the HTML font size as a digit string. getFontSize parses it back to an int.
     */
    private String fontSize = SIZE_4;

    /**
     * Append text in the given color
     * @param _input 
     * @param _fontColor 
     */
    public void addText(String _input, int _fontColor) {
        // Null input is ignored, and neither buffer changes.
        if( _input == null)
            return;

        switch (_fontColor) {
        case BLACK:
            m_plainText.append(_input);
            // toHtml escapes the text, and replacing every space with &nbsp; keeps runs of spaces,
            // such as indentation, visible in HTML.
            m_htmlText.append(toHtml(_input));
            break;

        case RED:
            m_htmlText.append(FONT_RED);
            m_htmlText.append(toHtml(_input));
            m_htmlText.append(FONT_END);
            m_plainText.append(_input);
            break;

        case GREEN:
            m_htmlText.append(FONT_GREEN);
            m_htmlText.append(toHtml(_input));
            m_htmlText.append(FONT_END);
            m_plainText.append(_input);
            break;

        case BLUE:
            m_htmlText.append(FONT_BLUE);
            m_htmlText.append(toHtml(_input));
            m_htmlText.append(FONT_END);
            m_plainText.append(_input);
            break;

        case ORANGE:
            m_htmlText.append(FONT_ORANGE);
            m_htmlText.append(toHtml(_input));
            m_htmlText.append(FONT_END);
            m_plainText.append(_input);
            break;

        case PURPLE_GREEN:
        	// The input is divided at the separator. Everything before the first separator goes in
        	// purple after a green " -- ", and the next piece follows in green.
        	String[] pieces = VltTool.split(_input, "<\\*>", -1);
        	if( pieces.length > 1 ) {
        		m_htmlText.append(FONT_GREEN);
        		m_htmlText.append(" -- ".replaceAll(" ", "&nbsp;"));
        		m_htmlText.append(FONT_END);
        		
        		m_htmlText.append(FONT_PURPLE);
        		m_htmlText.append(toHtml(pieces[0]));
                m_htmlText.append(FONT_END);
                
                m_htmlText.append(FONT_GREEN);
        		m_htmlText.append(toHtml(pieces[1]));
                m_htmlText.append(FONT_END);
                
                // Only the first piece reaches the plain text. The " -- " prefix and the green
                // piece appear in HTML only.
                m_plainText.append(pieces[0]);
        	} else {
        		m_htmlText.append(FONT_GREEN);
        		m_htmlText.append(" -- ".replaceAll(" ", "&nbsp;"));
        		m_htmlText.append(FONT_END);
        		
        		m_htmlText.append(FONT_PURPLE);
        		m_htmlText.append(toHtml(pieces[0]));
                m_htmlText.append(FONT_END);
                m_plainText.append(pieces[0]);
        	}	
        	break;
        	
        // An unknown colour code drops the text from both buffers.
        default:
            break;
        }
    }

    /**
     * Escapes &, < and > so message text such as "<sip:1000@10.1.1.1>" shows as written, and turns
     * spaces into &nbsp;. Left as markup: HTML_END, which callers add through addText, and the <br>
     * breaks some translations carry.
     */
    private static String toHtml(String _text) {
        if (_text.equals(HTML_END))
            return _text;
        return _text.replaceAll("&", "&amp;").replaceAll("<(?!br>)", "&lt;")
            .replaceAll("(?<!<br)>", "&gt;").replaceAll(" ", "&nbsp;");
    }

    /**
     * add new line
     */
    public void addNewLine() {
        // A line break is <br> in HTML and "\n" in plain text, so the two forms keep the same line
        // structure.
        m_htmlText.append(NEW_LINE);
        m_plainText.append("\n");
    }

    /**
     * Returns the buffer as it stands. HTML_END is not added here.
     */
    public String toHTML() {
        return m_htmlText.toString();
    }

    @Override
    public String toString() {
        return m_plainText.toString();
    }

    /**
     * Empty message
     *
     */
    public void reset(){
        // New buffers discard the header too, so setFontSize has to be called again before adding
        // text.
        m_plainText = new StringBuffer();
        m_htmlText = new StringBuffer();
    }
    
    /**
     * Define HTML message header
     * @param _fontSizeLevel indicate font size
     */
    
    public void setFontSize(int _fontSizeLevel) {
            	
    	// SMALL gives size 3, NORMAL 4 and LARGE 5. Any other level falls back to 4.
    	switch (_fontSizeLevel) {
    		case SMALL :
    			fontSize = SIZE_3;
    			break;
    		case NORMAL :
    			fontSize = SIZE_4;  
    			break;
    		case LARGE :
    			fontSize = SIZE_5;
    			break;
    		default:
    			fontSize = SIZE_4; 		
    	}
        
        // The header goes at the current end of the buffer, so it lands at the start only when
        // called right after reset.
        m_htmlText.append(HTML_START1);
        m_htmlText.append(fontSize);
        m_htmlText.append(HTML_START2);
    }
    
    /**
     * Returns the HTML size digit, for example 4 for NORMAL, not the level constant that was
     * passed in.
     */
    public int getFontSize() {
    	return Integer.parseInt(fontSize);
    }    
}
