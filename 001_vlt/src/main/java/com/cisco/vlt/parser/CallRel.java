/*
 * Three call strings in slots named by the CALL_REF, CT and CALL_ID constants.
 */
package com.cisco.vlt.parser;

class CallRel {
    public static final int CALL_REF = 0;
    public static final int CT = 1;
    public static final int CALL_ID = 2;

    private String[] data = new String[3];

    CallRel() {
        // Slots start as empty strings, and indexes of 3 or more read as empty and are ignored on
        // set.
        for (int i=0; i<data.length; i++) {
            data[i] = "";
        }
    }

    public String getData(int _index) {
        if (_index < data.length) {
            return data[_index];
        }
        return "";
    }

    public void setData(int _index, String _value) {
        if (_index < data.length) {
            data[_index] = _value;
        }
    }
}
