/*
 * Per-remote-user state for the Tencent backend, keyed by a numeric uid fixed at construction. It
 * holds subscription and first-media flags, the last reported video size, and three one-shot flags
 * that record whether an availability or publish event has already been raised. Only the three
 * has-fired flags are read and written through synchronized methods on the instance, so their
 * latest value is visible across threads. The other flags and the size are plain fields with no
 * locking.
 */
package com.baijiayun.bjyrtcengine.Defines;

public class TencentPeer{
    /**
     * Set only in the constructor and has no setter, so a peer's identity never changes.
     */
    private int uid;
    private boolean mUserEnableVideo;
    private boolean mSubscribed;
    private boolean mFirstVideoFrame;
    private boolean mFirstVideoDecoded;
    private boolean mFirstAudioArrived;
    /**
     * Guarded by the instance lock through their synchronized getters and setters.
     */
    private boolean mHasFiredAudioAvailable;
    private boolean mHasFiredVideoAvablable;
    private boolean mHasFiredPublishResult;

    /**
     * Returns 0 until setVideoSize has been called.
     */
    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getUid(){
        return this.uid;
    }

    public boolean isUserEnableVideo() {
        return mUserEnableVideo;
    }

    public boolean isSubscribed() {
        return mSubscribed;
    }

    public boolean isFirstVideoDecoded() {
        return mFirstVideoDecoded;
    }

    public boolean isFirstAudioArrived() {
        return mFirstAudioArrived;
    }

    public synchronized boolean hasFiredAudioAvailable() {
        return mHasFiredAudioAvailable;
    }

    public synchronized boolean hasFiredVideoAvailable() {
        return mHasFiredVideoAvablable;
    }

    public synchronized boolean hasFiredPublishResult() {
        return mHasFiredPublishResult;
    }

    public void setUserEnableVideo(boolean enabled) {
        mUserEnableVideo = enabled;
    }
    public void setSubscribed(boolean subscribed) {
        mSubscribed = subscribed;
    }
    public void setFirstVideoFrame(boolean firstFrame) {
        mFirstVideoFrame = firstFrame;
    }
    public void setFirstVideoDecoded(boolean firstDecoded) {
        mFirstVideoDecoded = firstDecoded;
    }
    public void setFirstAudioArrived(boolean firstArrived) {
        mFirstAudioArrived = firstArrived;
    }

    public synchronized void setHasFiredAudioAvailable(boolean hasFiredAudioAvailable) {
        this.mHasFiredAudioAvailable = hasFiredAudioAvailable;
    }

    public synchronized void setHasFiredVideoAvailable(boolean hasFiredVideoAvablable) {
        this.mHasFiredVideoAvablable = hasFiredVideoAvablable;
    }

    public synchronized void setHasFiredPublishResult(boolean hasPublished) {
        this.mHasFiredPublishResult = hasPublished;
    }

    /**
     * Width and height are written together without a lock, so a reader on another thread may see
     * one updated and not the other.
     */
    public void setVideoSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    private int mWidth;
    private int mHeight;
    /**
     * Every boolean flag starts false and the size starts at 0x0.
     */
    public TencentPeer(int uid) {
        this.uid = uid;
    }
}
