/*
 * A code snippet message: its type, snippet id, content and sender, read or sent as JSON.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPSnippetPublishModel {
    @SerializedName("message_type")
    public String messageType;
    public String id;
    public String content;
    public LPUserModel from;
}
