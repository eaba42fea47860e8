/*
 * Wraps a single list of LPUserModel entries and nothing else.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPAttentionEndModel {
    /** 检测期间报告在场的用户 */
    public List<LPUserModel> users;
}
