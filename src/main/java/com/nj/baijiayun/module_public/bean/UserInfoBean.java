/*
 * Holds the user's avatar and identity certification details. isCertified turns the integer status
 * into yes or no: only 1 counts, while 0, 2 or any other value mean not certified.
 */
package com.nj.baijiayun.module_public.bean;

/**
 * 用户信息；authStatus 为 1 表示已实名认证
 */
public class UserInfoBean {
    private String avatar;
    private String authName;
    private String authNum;
    private int authStatus;

    public String getAvatar() {
        return avatar;
    }

    public String getAuthName() {
        return authName;
    }

    public String getAuthNum() {
        return authNum;
    }

    public boolean isCertified() {
        return authStatus == 1;
    }
}
