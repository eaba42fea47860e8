/*
 * One user's submission for a snippet, linked to it by id, with content and sender.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

public class LPSnippetSubmitModel {
    @SerializedName("message_type")
    public String messageType;
    /** 所属代码片段 id */
    public String id;
    public String content;
    public LPUserModel from;
}
