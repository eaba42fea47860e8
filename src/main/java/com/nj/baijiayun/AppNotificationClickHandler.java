/*
 * Handles taps on push notifications: the launch, open-activity and open-URL cases run the SDK's
 * default handling first and then log, while custom actions replace it. Launching also passes the
 * message extras to PushHelper and logs them as JSON.
 */
package com.nj.baijiayun;

import android.content.Context;
import android.widget.Toast;

import com.nj.baijiayun.logger.util.AppLogger;
import com.nj.baijiayun.module_common.util.CommonJsonUtil;
import com.nj.baijiayun.module_public.helper.push.PushHelper;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class AppNotificationClickHandler extends UmengNotificationClickHandler {
    final BjyApp app;

    AppNotificationClickHandler(BjyApp app) {
        this.app = app;
    }

    @Override
    public void launchApp(final Context context, final UMessage uMessage) {
        super.launchApp(context, uMessage);
        // Extras reach PushHelper only after the default launch handling has returned.
        PushHelper.handleExtra(uMessage.extra);
        AppLogger.log("umengSdk  notificationClickHandler：--------> launchApp " + CommonJsonUtil.gson().toJson(uMessage.extra));
    }

    @Override
    public void openActivity(final Context context, final UMessage uMessage) {
        super.openActivity(context, uMessage);
        AppLogger.log("umengSdk  notificationClickHandler：-------->  openActivity");
    }

    @Override
    public void openUrl(final Context context, final UMessage uMessage) {
        super.openUrl(context, uMessage);
        AppLogger.log("umengSdk  notificationClickHandler：--------> openUrl ");
    }

    @Override
    public void dealWithCustomAction(final Context context, final UMessage uMessage) {
        // No super call: the custom string itself is shown to the user as a long toast, then
        // logged.
        Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
        AppLogger.log("umengSdk  notificationClickHandler：" + " dealWithCustomAction-------->  " + uMessage.custom);
    }
}
