/*
 * Holder for the cT, gwIP and channel strings, each read and written through its own getter and
 * setter.
 */
package com.cisco.vlt.parser;

public class CorrelationInfo {

    // members
    private String cT = new String();
    /**
     * Fields start as empty strings, not null, so getters return non-null until a setter stores
     * null.
     */
    private String gwIP = new String();
    private String channel = new String();


    // public interface
    public void setCT(String cT) {
        this.cT = cT;
    }
    public String getCT() {
        return cT;
    }

    public void setGWIP(String gwIP) {
        this.gwIP = gwIP;
    }
    public String getGWIP() {
        return gwIP;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
    public String getChannel() {
        return channel;
    }

}
