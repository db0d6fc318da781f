/*
 * Turns log lines into named string variables using rules read from an XML profile on the
 * classpath. parseProfile converts each def element into a Rules object and stores the profile's
 * hash entries in the VarPool. parseLog then runs every rule, in profile order, against one line.
 * The helpers after, before, between, isSubW and ifCondition either compute a rule's result or
 * veto it. Results land in the shared varPool, so a rule can read variables set by earlier rules
 * through "$name" references, and callers read them back with getVar or getHash once parseLog
 * returns.
 */
package com.cisco.vlt.xml;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parser engine
 *
 */
public class ParserEngine { 
    
    /**
     * @param _profile profile resource name under com/cisco/vlt/config/
     */
    public ParserEngine(String _profile) {
	// If the resource cannot be found the engine keeps no rules and reports nothing.
	loadProfile(_profile);
    }
    
    public void loadProfile(String _profile){
	// Each call appends to the same rulesVector, so loading a second profile runs both sets of
	// rules, the earlier profile's rules first.
	URL url = ParserEngine.class.getClassLoader().getResource("com/cisco/vlt/config/"+_profile);
	if(url!=null){
	    parseProfile(url.toString(), rulesVector, varPool); 
	}
    }

    public String getVar(String _varName){
        return varPool.getVar(_varName);
    }
    
    public String getHash(String _tableName, String _hashKey){
	// Returns "" when either argument is null and null when no table has that name. Otherwise it
	// returns the key's value, or failing that the "#default#" entry, or "" if neither exists. For
	// example a table {"1"->"up", "#default#"->"unknown"} gives "unknown" for key "9".
	if(_tableName==null || _hashKey==null) return "";
        Hashtable table = getHashtable(_tableName);
        if(table==null) return null;
        Object val = table.get(_hashKey);
        if(val==null){
            // fall back to the "#default#" entry
            val = table.get("#default#");
            if(val==null) return "";
        }
        return val.toString();
    }
    
    public Hashtable getHashtable(String _tableName){
        return varPool.getHashtable(_tableName);
    }
    /**
     * Rules kept in profile order; parseLog evaluates them in this order, which is what lets a
     * later rule use variables an earlier one produced.
     */
    Vector rulesVector = new Vector();
    
    /**
     * Holds both the per-line variables, which each parseLog resets, and the profile's hash
     * tables, which persist across lines.
     */
    VarPool varPool = new VarPool();

    /**
     * Parse the profile and save the parsing rules to the rules vector
     * 
     * @param _fileName profile location
     * @param _rulesVector receives the parsed rules
     * @param _varPool receives the hash tables defined in the profile
     */
    public void parseProfile(String _fileName, Vector _rulesVector, VarPool _varPool) {
	Node child;
	Node betweenChild;
	Rules msgRules;

	// Any exception, such as one from a malformed profile, is printed and ends parsing; rules
	// already added to _rulesVector stay there.
	try {
	   DOMParser domParser = new DOMParser();
	   // do not resolve external entities or load external DTDs
	   domParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	   domParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	   domParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	   domParser.parse(_fileName);
	   Document doc = domParser.getDocument();

	    Node defsElm = doc.getDocumentElement();

	    Node node = defsElm.getFirstChild();

	    // Only direct children of the root element named def (in any case) become rules; text
	    // nodes and other elements between them are skipped.
	    while (node != null) {
	        if(!node.getNodeName().equalsIgnoreCase("def")){
	            node = node.getNextSibling();
	            continue;
	        }
		msgRules = new Rules();

		NamedNodeMap attrs = node.getAttributes();
		NodeList children = node.getChildNodes();
		int len = attrs.getLength();

		// Only the name, value and base attributes are read; any other attribute is ignored.
		for (int i = 0; i < len; i++) {
		    Attr attr = (Attr) attrs.item(i);
		    String attrName = attr.getNodeName();
		    String attrValue = attr.getNodeValue();
		    if (attrName.equalsIgnoreCase("name")) {
			msgRules.name = attrValue;
		    } else if (attrName.equalsIgnoreCase("value")) {
			msgRules.value = attrValue;
		    } else if (attrName.equalsIgnoreCase("base")) {
			msgRules.base = attrValue;
		    }
		}

		len = children.getLength();

		for (int i = 0; i < len; i++) {
		    child = children.item(i);

		    if (child.getNodeName().equalsIgnoreCase("between")) {
		        int betweenLen = child.getChildNodes().getLength();
		        String text = child.getFirstChild().getNodeValue();
		        int commaIdx = (text == null) ? -1 : text.indexOf(",");
		        
		        // The one-line form needs exactly one child node holding a comma: "[,]" gives
		        // begin "[" and end "]", and both markers are left out of the result. A first child
		        // that is an element has no text, so it goes to the element form.
		        if (betweenLen == 1 && commaIdx >= 0) { 
		            // "begin,end" text form
		            msgRules.betweenBegin = text.substring(0,commaIdx);
		            msgRules.betweenBeginWith = false;
		            msgRules.betweenEnd = text.substring(commaIdx+1,text.length());
		            msgRules.betweenEndWith = false;
		        } else {
		            // begin/beginWith/end/endWith child elements
			    for (int j = 0; j < betweenLen; j++ ){
			        // The beginWith and endWith variants set the flags that make between() keep
			        // that marker in its result; a later element for the same end overrides an
			        // earlier one.
			        betweenChild = child.getChildNodes().item(j);
			        if (betweenChild.getNodeName().equalsIgnoreCase("begin")) {
			            msgRules.betweenBegin = betweenChild.getFirstChild().getNodeValue();
			            msgRules.betweenBeginWith = false;
			        } else if (betweenChild.getNodeName().equalsIgnoreCase("beginWith")) {
			            msgRules.betweenBegin = betweenChild.getFirstChild().getNodeValue();
			            msgRules.betweenBeginWith = true;
			        } else if (betweenChild.getNodeName().equalsIgnoreCase("end")) {
			            msgRules.betweenEnd = betweenChild.getFirstChild().getNodeValue();
				    msgRules.betweenEndWith = false;
			        } else if (betweenChild.getNodeName().equalsIgnoreCase("endWith")) {
			            msgRules.betweenEnd = betweenChild.getFirstChild().getNodeValue();
				    msgRules.betweenEndWith = true;
			        }
			    }
		        }
	            }
		    // Repeated after, before, if or function elements overwrite one another, so the last
		    // one wins; include and exclude elements accumulate instead, and every one of them is
		    // checked.
		    if (child.getNodeName().equalsIgnoreCase("after")) {
			msgRules.after = child.getFirstChild().getNodeValue();
		    }
		    if (child.getNodeName().equalsIgnoreCase("before")) {
			msgRules.before = child.getFirstChild().getNodeValue();
		    }
		    if (child.getNodeName().equalsIgnoreCase("include")) {
			msgRules.includes.add(child.getFirstChild().getNodeValue());
		    }
		    if (child.getNodeName().equalsIgnoreCase("exclude")) {
			msgRules.excludes.add(child.getFirstChild().getNodeValue());
		    }
		    if (child.getNodeName().equalsIgnoreCase("if")) {
			msgRules.ifCondition = child.getFirstChild().getNodeValue();
		    }
		    if (child.getNodeName().equalsIgnoreCase("function")) {
			msgRules.functionName = child.getFirstChild().getNodeValue();
		    }
		    if (child.getNodeName().equalsIgnoreCase("equals")) {
			// The variable name comes from the element's first attribute, whatever that attribute
			// is called; the element's text is the value the variable must equal.
			msgRules.equalsVarName = child.getAttributes().item(0).getNodeValue();
			msgRules.equalsVarValue = child.getFirstChild().getNodeValue();
		    }
		    if (child.getNodeName().equalsIgnoreCase("hash")) {
		        String entry = child.getFirstChild().getNodeValue();
		        int commaIdx = entry.indexOf(",");
		        // Entries have the form "key,value". The comma must not come first and the text
		        // needs at least three characters, so ",x" and "a," are skipped while "ab," stores
		        // key "ab" with an empty value. Entries go into the table named after this def.
		        if(commaIdx<=0||entry.length()<3) continue;
		        String key = entry.substring(0,commaIdx);
		        String val = entry.substring(commaIdx+1,entry.length());
		        _varPool.addHashTable(msgRules.name,key,val);
		    }
		}
		_rulesVector.add(msgRules);
		msgRules = null;

		// Find Next Sibling
		node = node.getNextSibling();

	    }

	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Parse the log line and store the extracted variables in the pool
     * 
     * @param _logMsg
     *            input log message
     */
    public void parseLog(String _logMsg) {

        // Variables from the previous line are dropped first, so a rule sees only values set
        // earlier in this same call.
        varPool.clearPool();
	// parse log line using defined rules
	for (int n = 0; n < rulesVector.size(); n++) {
	    Rules msgRules = (Rules) rulesVector.elementAt(n);

	    String result = null;
	    // input is what the extraction and filter steps examine; result is what gets stored. The
	    // steps run in a fixed order and each extraction overwrites result, so if a rule sets both
	    // after and between, the between result wins.
	    String input = _logMsg;

	    // value rule
	    if (msgRules.value != null) {
	        result = msgRules.value;
	        if (result.startsWith("$")) {
	            // A "$table:key" value looks up a hash table; when the key contains "$" it is
	            // first resolved from a variable. For example "$status:$code" with code "2" gives
	            // table status's entry for "2". indexOf(":")>1 requires a name between "$" and the
	            // colon. Without a colon the value is copied from the named variable.
	            if(result.indexOf(":")>1) {
	                String hashName = result.split(":")[0];
	                String hashKey = result.split(":")[1];
		        if(hashKey.indexOf("$")>=0) {
		            hashKey = varPool.getVar(hashKey);
		        }
		        if(hashKey !=null) {
	                    result = varPool.getHashTable(hashName, hashKey);
	                } else {
	                    result = null;
	                }
	            } else{
	                result = varPool.getVar(result);
	            }
	        }
	    }

	    // base rule
	    if (msgRules.base != null) {
		String base = msgRules.base;
		// A "$name" base runs the rest of this rule against that variable instead of the log line,
		// with an unset variable giving ""; any other base is used as literal text.
		if (base.startsWith("$")) {
		    input = varPool.getVar(base);
		    if(input==null) input = "";
		} else {
		    input = base;
		}

	    }

	    // after rule
	    if (msgRules.after != null) {
		result = after(input, msgRules);
	    }

	    // before rule
	    if (msgRules.before != null) {
		result = before(input, msgRules);
	    }

	    // between rule
	    if (msgRules.betweenBegin != null && msgRules.betweenEnd != null) {
		result = between(input, msgRules);
	    }

            // includes rule
	    for (int i = 0; i < msgRules.includes.size(); i++) {
		String include = msgRules.includes.elementAt(i).toString();
                if(!isSubW(input, include)) {
                    result = null;
                }   
	    }

            // excludes rule
	    for (int i = 0; i < msgRules.excludes.size(); i++) {
		String exclude = msgRules.excludes.elementAt(i).toString();
                if(isSubW(input, exclude)) {
                    result = null;
                }
	    }
	    
	    // if condition rule
	    if (    (msgRules.ifCondition != null)
		    && (ifCondition(input, msgRules) == false)) {
		result = null;
	    }
	    
	    // function rule
	    if (msgRules.functionName != null) {
		// Calls a public static MethodPool method that takes the input String; its return value
		// replaces result. A missing method or any thrown exception leaves no variable.
		try {
		    Class runClass = Class.forName("com.cisco.vlt.xml.MethodPool");
		    Class[] cls = { String.class };
		    Object[] args = { input };
		    Method runMethod = runClass.getMethod(msgRules.functionName, cls );
		    result = (String) runMethod.invoke( null, args );
		} catch (Exception e) {
		    result = null;
		}
	    }
	    
	    // equals value rule
	    if (msgRules.equalsVarName != null) {
		// An unset variable never equals the expected text, so it also clears the result.
		String varValue = varPool.getVar(msgRules.equalsVarName);
		if(!msgRules.equalsVarValue.equals(varValue)) {
		    result = null;
		}
	    }

	    // put the variable into varPool
	    if (result != null) {
		// addVar trims the value. A null result leaves untouched any variable of the same name
		// that an earlier rule set on this line.
		varPool.addVar(msgRules.name, result);
	    }
	}
    }

    /**
     * @param input
     * @param msgRules
     * @return true if the rule's condition holds
     */
    private boolean ifCondition( String input, Rules msgRules ) 
    {
	String condition = msgRules.ifCondition;
	boolean ret = false;
	// Two-character operators are tried before > and <, so "n>=5" splits at ">=" and not at ">".
	// An operator at position 0, or no operator at all, makes the condition false.
	if (condition.indexOf("==") > 0) {
	    ret = ifCompare(condition, "==");
	} else if (condition.indexOf("!=") > 0) {
	    ret = ifCompare(condition, "!=");
	} else if (condition.indexOf(">=") > 0) {
	    ret = ifCompare(condition, ">=");
	} else if (condition.indexOf("<=") > 0) {
	    ret = ifCompare(condition, "<=");
	} else if (condition.indexOf(">") > 0) {
	    ret = ifCompare(condition, ">");
	} else if (condition.indexOf("<") > 0) {
	    ret = ifCompare(condition, "<");
	}
	return ret;
    }
    
    /**
     * @param condition
     * @param op
     * @return true if the variable compares to the value as op requires
     */
    private boolean ifCompare(String condition, String op) 
    {
	BigInteger iVar = BigInteger.ZERO;
	BigInteger iValue = BigInteger.ZERO;
	boolean ret = false;
	int opIdx = condition.indexOf(op);
	// The text left of the first occurrence of op is a variable name, looked up with or without
	// "$"; the text to its right is a literal. == and != compare strings. The ordering operators
	// need both sides to be unsigned digit strings, of any length, so "count>=10" is true when count
	// is "12" but false when count is "-1".
	String var = condition.substring(0, opIdx);
	String value;
	var = varPool.getVar(var);
	if (var == null) {
	    return false;
	}
	value = condition.substring(opIdx +  op.length(), condition.length());
	if (op.startsWith(">") || op.startsWith("<")) {
	    if (!var.matches("[0-9]+") || !value.matches("[0-9]+"))
		return false;
	    iVar = new BigInteger(var);
	    iValue = new BigInteger(value);
	}
	if (op.equals("==")) {
	    if (var.equals(value))
		ret = true;
	} else if (op.equals("!=")) {
	    if (!var.equals(value))
		ret = true;
	} else if (op.equals(">=")) {
	    if (iVar.compareTo(iValue) >= 0)
		ret = true;
	} else if (op.equals("<=")) {
	    if (iVar.compareTo(iValue) <= 0)
		ret = true;
	} else if (op.equals(">")) {
	    if (iVar.compareTo(iValue) > 0)
		ret = true;
	}
	else if (op.equals("<")) {
	    if (iVar.compareTo(iValue) < 0)
		ret = true;
	}
	return ret;
    }
    
    /**
     * after method definition
     * 
     * @param input
     *            main string for after returning
     * @param msgRules
     *            rule holding the after() parameter value
     * @return after() result if found; null if not found
     */
    private String after(String input, Rules msgRules) 
    {
	int idx;
	String beginStr = msgRules.after;
	if (input == null)
	    return null;
	// A "$name" marker is read from the pool, and an unset one yields nothing. Otherwise the
	// method returns the text after the marker's first occurrence, e.g. "user=bob" after "user="
	// gives "bob".
	if (beginStr.startsWith("$")) {
	    beginStr = varPool.getVar(beginStr);
	    if(beginStr==null) return null;
	}
	idx = input.indexOf(beginStr);

	if (idx < 0) {
	    return null;
	} else {
	    return input.substring(idx + beginStr.length(), input.length());
	}

    }

    /**
     * before method definition
     * 
     * @param input
     *            main string for before returning
     * @param msgRules
     *            rule holding the before() parameter value
     * @return before() result if found; null if not found
     */
    private String before(String input, Rules msgRules)
    {
	int idx;
	String endStr = msgRules.before;
	if (input == null)
	    return null;
	// Works like after() but returns the text before the marker's first occurrence, e.g. "a:b"
	// before ":" gives "a".
	if (endStr.startsWith("$")) {
	    endStr = varPool.getVar(endStr);
	    if(endStr==null) return null;
	}
	idx = input.indexOf(endStr);

	if (idx < 0) {
	    return null;
	} else {
	    return input.substring(0, idx);
	}

    }

    /**
     * between method definition
     * 
     * @param input
     *            main string for between returning
     * @param msgRules
     *            rule holding the begin and end parameter values
     * @return between() result if found; null if not found
     */
    private String between(String input, Rules msgRules) 
    {
	String beginStr = msgRules.betweenBegin;
	String endStr = msgRules.betweenEnd;

	if (input == null)
	    return null;

	int dollarIdx = beginStr.indexOf("$");
	int openIdx = beginStr.indexOf("(");
	int closeIdx = beginStr.indexOf(")");
	// An embedded "$(name)" in the begin marker is replaced by that variable's value, so
	// "id=$(code);" with code "7" searches for "id=7;".
	if (dollarIdx >=0 && openIdx >=1 && closeIdx >=2) {
	    String varName = beginStr.substring(openIdx+1, closeIdx);
	    String varValue = varPool.getVar(varName);
	    beginStr = beginStr.substring(0,dollarIdx) + varValue + beginStr.substring(closeIdx+1, beginStr.length()) ;
	}
	
	// A marker that is wholly a "$name" reference is replaced by that variable; an unset variable
	// yields no result.
	if (beginStr.startsWith("$")){
	    beginStr = varPool.getVar(beginStr);
	    if(beginStr==null) return null;
	}
	if (endStr.startsWith("$")){
	    endStr = varPool.getVar(endStr);
	    if(endStr==null) return null;
	}
	int iBegin = input.indexOf(beginStr);
	int lenBeginStr = beginStr.length();
	
	// use the last begin occurrence before the first end
	int firstEnd = input.indexOf(endStr, iBegin + lenBeginStr);
        // For example, in "[a [b] c]" with markers "[" and "]", the first end after the first "["
        // is at 5. The loop moves iBegin from 0 to 3, and the result is "b".
        int nextBegin = iBegin;
        while(nextBegin < firstEnd) {
            nextBegin = input.indexOf(beginStr, iBegin + 1); 
            if(nextBegin >=0 &&nextBegin < firstEnd) {
        	iBegin = nextBegin;
            } else 
                break;
        }
	
	if(beginStr.indexOf("*")>=0) { // beginStr contains "*"
	    // A wildcard begin restarts the search at the first occurrence of its first piece, and
	    // lenBeginStr then covers everything through its last piece plus the spaces after each
	    // piece. For example, "id*=" in "id  x= 42;" with end ";" gives iBegin 0; the spaces at 2
	    // and 3 are skipped, "=" at 5 gives a length of 6, one trailing space makes it 7, and the
	    // result is "42".
	    String[] subBeginStr = beginStr.split("\\*");
	    String firstSubBeginStr = subBeginStr[0];
	    String lastSubBeginStr = subBeginStr[subBeginStr.length-1]; 
	    if(!isSubW(input, beginStr)) return null;
            iBegin = input.indexOf(firstSubBeginStr);
	    int iLastSubBeginStr = 0;
	    int pos = 0;
	    // skip spaces after first subString
	    int delta = 0; 
	    pos = iBegin + firstSubBeginStr.length();
	    while(pos < input.length() && (input.charAt(pos++)==' ')) delta++; 
	    iLastSubBeginStr = input.indexOf(lastSubBeginStr,iBegin+firstSubBeginStr.length()+delta);
	    lenBeginStr = iLastSubBeginStr + lastSubBeginStr.length() - iBegin; 
	    // skip spaces after last subString
	    delta = 0;
	    pos = iBegin + lenBeginStr;
	    while(pos < input.length() && (input.charAt(pos++)==' ')) delta++; 
	    lenBeginStr +=delta;
	}
	
	int iEnd = input.indexOf(endStr,iBegin + lenBeginStr);
	
	int lenEndStr = endStr.length();
	if(endStr.indexOf("*")>=0) { // endStr contains "*"
	    // A wildcard end is located after the begin marker: its first piece gives iEnd, and its last
	    // piece, found after that, gives lenEndStr, which matters only when betweenEndWith keeps the
	    // end marker.
	    String[] subEndStr = endStr.split("\\*");
	    String firstSubEndStr = subEndStr[0];
	    String lastSubEndStr = subEndStr[subEndStr.length-1]; 
	    if(!isSubW(input, endStr)) return null;
            iEnd = input.indexOf(firstSubEndStr, iBegin + lenBeginStr);
	    if(iEnd < 0 || !isSubW(input.substring(iEnd), endStr)) return null;
            lenEndStr = input.indexOf(lastSubEndStr, iEnd + firstSubEndStr.length()) - iEnd + lastSubEndStr.length();
	}
	// The begin marker must finish before the end marker starts, so an empty span such as "[]"
	// gives null. beginWith keeps the begin marker and endWith appends the end marker: "[a]" gives
	// "[a]" with both flags set and "a" with neither.
	if ((iBegin >= 0) && (iEnd >=0) && ((iBegin + beginStr.length()) < iEnd)) {
	    return (!msgRules.betweenBeginWith? input.substring(iBegin+lenBeginStr, iEnd+(!msgRules.betweenEndWith?0:lenEndStr)) : 
		input.substring(iBegin, iEnd+(!msgRules.betweenEndWith?0:lenEndStr)));
	} else {
	    return null;
	}
    }
    
    // look for sub wildcard string in text
    private boolean isSubW(String text, String pattern) {
	int idx = 0;
	int lastIdx = 0;
	int lastLen = 0; 
	
	// Without "*" this is a plain substring test. With it, the pieces must appear in order without
	// overlapping, each searched from the end of the previous match, so "a*c" matches "abc" but
	// "c*a" does not.
	if(pattern.indexOf("*")<0){
	    if (text.indexOf(pattern) < 0)
		return false;
	    else 
		return true;
	}
	    
	String[] pieces = pattern.split("\\*");
	for(int i=0; i<pieces.length; i++){
	    idx = text.indexOf(pieces[i],lastIdx+lastLen);
	    int len = pieces[i].length();
	    if(idx < 0)
		return false;
	    lastIdx = idx;
	    lastLen = len;
	}
	return true;
    }
    
    public static void debug(String str) {
	System.out.println(str);
    }

}
