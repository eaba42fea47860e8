/*
 * Gson payload carrying one int, read from the JSON key prepare_time.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPAnswerRacerStartModel {
    @SerializedName("prepare_time")
    public int prepareTime;
}
