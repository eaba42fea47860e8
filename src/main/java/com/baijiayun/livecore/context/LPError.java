/*
 * Holds an immutable numeric code and message, carried to launch and room error listeners.
 */
package com.baijiayun.livecore.context;

public class LPError {
    private final long code;
    private final String message;

    public LPError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Same as the constructor; each call makes a new instance.
     */
    public static LPError getNewError(long code, String message) {
        return new LPError(code, message);
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
