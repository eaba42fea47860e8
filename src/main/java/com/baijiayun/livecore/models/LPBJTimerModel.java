/*
 * Timer payload: action, current, total, a string type flag, and start_timer mapped to startTimer.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPBJTimerModel {
    public String action;
    public long current;
    public long total;
    /** "1" 倒计时，"0" 正计时 */
    public String type;
    @SerializedName("start_timer")
    public long startTimer;
}
