package com.baijiayun.groupclassui.global;

/**
 * Commands to the own video window; the payload is a Boolean (on/off).
 */
public enum EventCode {
    /**
     * true turns the own camera on and false turns it off; AttachAudio does the same for the mic.
     */
    AttachVideo,
    AttachAudio
}
