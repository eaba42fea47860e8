// Stand-in for the push SDK's message: the after-open action, the extras and the custom payload.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public Map<String, String> extra;
}
