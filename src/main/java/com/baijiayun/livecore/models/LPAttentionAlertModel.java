/*
 * Pairs a text content with the list of its recipients.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPAttentionAlertModel {
    /** 接收提醒的用户编号 */
    public List<String> to;
    public String content;
}
