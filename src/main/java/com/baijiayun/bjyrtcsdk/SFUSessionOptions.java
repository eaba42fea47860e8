/*
 * Mutable settings for an SFU session: server selection, signaling URL, user and area, simulcast,
 * video level, keyframe interval and automatic switching. PublisherEventHandler reads the video
 * level to pick a bandwidth, sends the keyframe interval as firPeriod, and logs the media server.
 * Setters store values as given, without validation.
 */
package com.baijiayun.bjyrtcsdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SFUSessionOptions {
    @Deprecated
    private String MediaServer;
    private String ExcludedServerList;
    private String PreferedServerList;
    /**
     * Used unless setSignalServerUrl replaces it.
     */
    private String SignalServerUrl = "wss://test-webrtc.example:3010";
    private String UserNumber;
    private String Area;
    /**
     * Kept as a raw string; nothing in this class parses it.
     */
    private String AutoSwitchThresholds;

    private boolean SimulcastEnabled = false;
    private int VideoLevel = 0;
    /**
     * Sent unchanged as firPeriod in the publish options.
     */
    private int KeyframeInterval = 2000;
    private boolean AutoSwitchEnabled = true;

    public String getMediaServer() {
        return MediaServer;
    }

    public void setMediaServer(String mediaServer) {
        MediaServer = mediaServer;
    }

    /**
     * Wraps the whole excluded-server string as one array element under "exclude", so "a,b" gives
     * {"exclude":["a,b"]} and is not split.
     */
    public JSONObject getMediaServerJSONObject() {
        JSONObject exclude = new JSONObject();
        JSONArray arr = new JSONArray();
        arr.put(ExcludedServerList);
        try {
            exclude.put("exclude", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exclude;
    }

    public String getExcludedServerList() {
        return ExcludedServerList;
    }

    public void setExcludedServerList(String excludedServerList) {
        ExcludedServerList = excludedServerList;
    }

    public String getSignalServerUrl() {
        return SignalServerUrl;
    }

    public void setSignalServerUrl(String signalServerUrl) {
        SignalServerUrl = signalServerUrl;
    }

    public String getUserNumber() {
        return UserNumber;
    }

    public void setUserNumber(String userNumber) {
        UserNumber = userNumber;
    }

    public boolean isSimulcastEnabled() {
        return SimulcastEnabled;
    }

    public int getVideoLevel() {
        return VideoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        VideoLevel = videoLevel;
    }

    public int getKeyframeInterval() {
        return KeyframeInterval;
    }

    public void setKeyframeInterval(int keyframeInterval) {
        KeyframeInterval = keyframeInterval;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public void setAutoSwitchEnabled(boolean autoSwitchEnabled) {
        AutoSwitchEnabled = autoSwitchEnabled;
    }

    public boolean isAutoSwitchEnabled() {
        return AutoSwitchEnabled;
    }

    public void setAutoSwitchThresholds(String autoSwitchThresholds) {
        AutoSwitchThresholds = autoSwitchThresholds;
    }

    public String getAutoSwitchThresholds() {
        return AutoSwitchThresholds;
    }

    public void setSimulcastEnabled(boolean simulcastEnabled) {
        SimulcastEnabled = simulcastEnabled;
    }
}
