/*
 * Process-wide singleton that keeps the current user info in memory only, so it is null until
 * saveUserInfo runs and again after a restart. The volatile field lets a value saved on one thread
 * be seen on others. isCertified treats missing info as not certified.
 */
package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.module_public.bean.UserInfoBean;

/**
 * 当前用户信息（本次运行内有效）
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private volatile UserInfoBean userInfo;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * 未保存过用户信息时返回 null
     */
    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void saveUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isCertified() {
        return userInfo != null && userInfo.isCertified();
    }
}
