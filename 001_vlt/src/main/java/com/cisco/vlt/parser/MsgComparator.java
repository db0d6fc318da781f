/*
 * Orders MsgRow objects by their timestamp column so a standard sort can put rows in time order,
 * with nulls and short timestamps sorting first.
 */
package com.cisco.vlt.parser;

import java.util.Comparator;

class MsgComparator implements Comparator {
    //The compare method compares msg according to time.
    //By converting the string format mm/dd/yyyy hh:mm:ss:msec to the format yyyy/mm/dd hh:mm:ss:msec
    //We can compare two string to decide which is the early one.
    public int compare(Object first, Object second) {
        // Casting null is legal in Java, so these casts cannot fail on null input; the null checks
        // below handle it.
        MsgRow msgRow1 = (MsgRow) first;
        MsgRow msgRow2 = (MsgRow) second;
        StringBuffer sb1 = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();

        // A null first argument sorts before anything, even another null.
        if (first == null) { return -1; }
        if (second == null) { return 1; }

        String timestamp1 = msgRow1.getData(MsgRow.TIMESTAMP);
        String timestamp2 = msgRow2.getData(MsgRow.TIMESTAMP);
        // A missing timestamp sorts before any other, and two missing ones are equal.
        if(timestamp1 == null && timestamp2 == null) return 0;
        if(timestamp1 == null) return -1;
        if(timestamp2 == null) return 1;
        // A timestamp shorter than 23 characters sorts before a full one; two short ones compare
        // as plain text.
        if (timestamp1.length() < 23 && timestamp2.length() < 23) { return timestamp1.compareTo(timestamp2); }
        if (timestamp1.length() < 23) { return -1; }
        if (timestamp2.length() < 23) { return 1; }

        // Example: 03/15/2004 10:20:30:123 becomes 2004/03/15 10:20:30:123, taking the year from
        // 6-10, month/day from 0-5 and the rest from index 10 on.
        sb1.append(timestamp1.substring(6, 10));
        sb1.append("/");
        sb1.append(timestamp1.substring(0, 5));
        sb1.append(timestamp1.substring(10, timestamp1.length()));

        sb2.append(timestamp2.substring(6, 10));
        sb2.append("/");
        sb2.append(timestamp2.substring(0, 5));
        sb2.append(timestamp2.substring(10, timestamp2.length()));

        return sb1.toString().compareTo(sb2.toString());
    }

    /**
     * Every MsgComparator counts as equal to every other, since the comparator keeps no state.
     */
    public boolean equals(Object obj) {
        if (obj instanceof MsgComparator) {
            return true;
        }
        return false;
    }
}
