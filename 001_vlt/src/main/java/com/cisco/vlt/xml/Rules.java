/*
 * Plain holder for one def element of a profile, filled by ParserEngine.parseProfile and read by
 * parseLog; a null field means that step is absent.
 */
package com.cisco.vlt.xml;

import java.util.Vector;

/**
 * Java Bean for rule definition
 * 
 */
public class Rules {
    /**
     * Initial capacity of includes and excludes; the vectors grow past it.
     */
    static final int INITIAL_CAPACITY = 10;

    /**
     * Variable the result is stored under, and also the name of this def's hash table.
     */
    String name = null;

    // value rule
    String value = null;

    // base rule
    String base = null;

    // after() rule
    String after = null;

    // before() rule
    String before = null;

    // betweenBegin() rule
    String betweenBegin = null;

    //betweenEnd() rule
    String betweenEnd = null;
    
    //betweenBeginWith rule
    boolean betweenBeginWith = false;
    
    //betweenEndWith rule
    boolean betweenEndWith = false;

    //include rule
    Vector includes = new Vector(INITIAL_CAPACITY);
    
    //exclude rule
    Vector excludes = new Vector(INITIAL_CAPACITY);

    // if rule
    String ifCondition = null;
    
    // function rule
    String functionName = null;
    
    // equals rule
    String equalsVarName = null;
    String equalsVarValue = null;
}
