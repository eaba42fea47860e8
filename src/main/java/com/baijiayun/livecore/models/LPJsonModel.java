/*
 * Holds a message's "data" member as raw JSON, which is how getObservableOfAttentionDetection
 * delivers it.
 */
package com.baijiayun.livecore.models;

import com.google.gson.JsonObject;

public class LPJsonModel {
    public JsonObject data;
}
