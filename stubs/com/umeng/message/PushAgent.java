// Stand-in for the push SDK's agent: register() asks for a device token and answers the callback
// on the main thread (a token derived from the package name, or a failure when the package has no
// name); the click handler set here gets the messages that deliver() hands in, as a tap would.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        String pkg = context.getPackageName();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pkg == null || pkg.isEmpty()) {
                callback.onFailure("-1", "no package name");
            } else {
                // The token here is a UUID made from the package name, with no dashes. The real
                // SDK gets its token from the push service.
                callback.onSuccess(UUID.nameUUIDFromBytes(pkg.getBytes()).toString().replace("-", ""));
            }
        });
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A notification tap: hands the message to the click handler. */
    public void deliver(UMessage msg) {
        clickHandler.handleMessage(context, msg);
    }
}
