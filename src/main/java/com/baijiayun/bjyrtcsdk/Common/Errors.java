/*
 * An immutable error value made of a code and a message, with a few predefined SDK errors.
 * toString renders, for example, "[11003] signal server disconnected".
 */
package com.baijiayun.bjyrtcsdk.Common;

/**
 * SDK 错误：错误码和说明；信令服务器返回的错误码也以此表示
 */
public class Errors {
    public static final Errors E11003 = new Errors(11003, "signal server disconnected");
    public static final Errors E11010 = new Errors(11010, "failed to create PeerConnectionFactory");
    public static final Errors E12001 = new Errors(12001, "failed to zip log files");

    private final int num;
    public final String message;

    public Errors(int num, String message) {
        this.num = num;
        this.message = message;
    }

    public int getNum() {
        return num;
    }

    @Override
    public String toString() {
        return "[" + num + "] " + message;
    }
}
