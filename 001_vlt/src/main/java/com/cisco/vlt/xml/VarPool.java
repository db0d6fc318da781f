/*
 * Stores the string variables that parseLog produces for each line, alongside named hash tables
 * loaded from the profile. Tables live in tablesVector and are found through tablesName, which
 * maps each name to its index written as a decimal string. clearPool empties only the variables,
 * so the tables survive from line to line. A variable whose value is "@Hashtable" stands for the
 * table of the same name: getHashTable records a key in the shared hashkey field, and getVar then
 * returns that table's entry for the key.
 */
package com.cisco.vlt.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Pool of parsed variables and named hash tables.
 */
public class VarPool {
    Hashtable varPool;
    Hashtable tablesName;
    Vector tablesVector;

    String hashkey = "";    
    
    public VarPool() {

	varPool = new Hashtable();
	tablesName = new Hashtable();
	tablesVector = new Vector();
	
    }
    
    public void clearPool() {
        varPool.clear();
    }

    public void addVar(String _varName, String _varVal) {
	if (_varName == null || _varVal == null) 
	    return;
	varPool.put(_varName, _varVal.trim());
    }
    
    public void addHashTable(String _tableName, String _key, String _val) {
        if (_tableName == null || _key==null || _val==null) 
            return;
        Hashtable table;
        int idx = 0;
        // The first entry for a name appends a new table and records its index; later entries
        // reuse that table, and a repeated key replaces the old value.
        if(tablesName.get(_tableName)==null){
            idx = tablesVector.size();
            table = new Hashtable();
            tablesVector.add(idx, table);
            tablesName.put(_tableName,Integer.toString(idx));
        } else {
            idx = Integer.parseInt(tablesName.get(_tableName).toString());
            table = (Hashtable)tablesVector.elementAt(idx);
        }
        table.put(_key, _val.trim());
    }
    
    public String getHashTable(String _tableName, String _hashkey){
       hashkey = _hashkey;
       return getVar(_tableName);
     }

    public String getVar(String _varName) {
        if (_varName == null) 
            return null;

        // remove "$"
        if ((_varName.length() > 0)&& (_varName.substring(0, 1).equals("$"))) {
            _varName = _varName.substring(1, _varName.length());
        }
        
	if (varPool.containsKey(_varName)) {
	    String ret = varPool.get(_varName).toString();
	    // The match ignores case, so "@hashtable" also redirects to the table.
	    if(ret!=null 
		&& ret.startsWith("@")
		&& ret.equalsIgnoreCase("@Hashtable")
	    ){
	        // variable refers to a hash table: look up the current hash key
             	int idx = Integer.parseInt(tablesName.get(_varName).toString());
		Hashtable table = (Hashtable)tablesVector.elementAt(idx) ;
            	ret = (String)table.get(hashkey);
	    }
	    return ret;   
	}
	return null;
    }


    public Hashtable getHashtable(String _tableName){
        if (_tableName == null) 
            return null;
        // Returns null for a null or unknown name; otherwise it returns the table object held in
        // tablesVector.
        Object tableId = tablesName.get(_tableName);
        if(tableId!=null){
            int idx = Integer.parseInt(tableId.toString());
            return (Hashtable)tablesVector.elementAt(idx);
        }
        return null;
    }
    
    public void list() {
	Enumeration keys = varPool.keys();
	String key = "";
	while(keys.hasMoreElements()) {
	    key = keys.nextElement().toString();
	    varPool.get(key).toString();
	}
    }
    
    public void listHashPairs(String _tableName, String[] _keys, String[] _vals) {
        if (_tableName == null) 
            return;
        if (tablesName.get(_tableName)==null) 
            return;
        Hashtable table;
        int idx = Integer.parseInt(tablesName.get(_tableName).toString());
        table = (Hashtable)tablesVector.elementAt(idx);

            // The caller's arrays receive the pairs, so each needs room for the table's size.
            Enumeration keys = table.keys();
	    int i = 0;
            while(keys.hasMoreElements()) {
                _keys[i] = keys.nextElement().toString();
                _vals[i] = table.get(_keys[i]).toString();
                i++;
            }
    }
}
