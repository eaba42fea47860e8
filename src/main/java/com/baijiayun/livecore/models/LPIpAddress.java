/*
 * Holds an address, a port, a tag and a url as public fields.
 */
package com.baijiayun.livecore.models;

public class LPIpAddress {
    public String ipAddr;
    public int port;
    public String tag;
    public String url;

    public LPIpAddress() {
    }

    public LPIpAddress(String ipAddr, int port) {
        this.ipAddr = ipAddr;
        this.port = port;
    }

    /**
     * Joins address and port with a colon; an instance from the no-arg constructor yields null:0.
     */
    public String getAll() {
        return ipAddr + ":" + port;
    }
}
