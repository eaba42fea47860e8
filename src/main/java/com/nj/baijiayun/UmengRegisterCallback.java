/*
 * Receives the push SDK's device registration result and only logs it: on failure both error
 * strings are written, on success the device token; nothing is stored or retried here.
 */
package com.nj.baijiayun;

import com.nj.baijiayun.logger.util.AppLogger;
import com.umeng.message.IUmengRegisterCallback;

class UmengRegisterCallback implements IUmengRegisterCallback {
    final BjyApp app;

    UmengRegisterCallback(BjyApp app) {
        this.app = app;
    }

    @Override
    public void onFailure(final String s, final String s1) {
        AppLogger.log("umengSdk 注册失败：-------->  s:" + s + ",s1:" + s1);
    }

    @Override
    public void onSuccess(final String deviceToken) {
        AppLogger.log("umengSdk 注册成功：deviceToken：-------->  " + deviceToken);
    }
}
