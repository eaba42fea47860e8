// Stand-in for the router library's launcher (the real one needs generated route tables and dex
// scanning, which this JVM host has not). init() reads @Route(path) from each activity that the
// manifest declares; navigation starts the matching activity with the postcard's extras, and a path
// with no route is reported (log and toast) and returns null.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static Application app;
    private final Map<String, Class<?>> routes = new HashMap<>();

    public static void init(Application application) {
        app = application;
        INSTANCE.routes.clear();
        try {
            ActivityInfo[] activities = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                Class<?> cls = load(info.name);
                Route route = cls == null ? null : cls.getAnnotation(Route.class);
                if (route != null) {
                    INSTANCE.routes.put(route.path(), cls);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("ARouter init failed", e);
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "manifest activity not found: " + name);
            return null;
        }
    }

    public static ARouter getInstance() {
        if (app == null) {
            // Throws IllegalStateException here; the library throws its own InitException with
            // this message.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public Object navigate(Postcard postcard) {
        Class<?> target = routes.get(postcard.getPath());
        if (target == null) {
            String msg = "There is no route match the path [" + postcard.getPath() + "]";
            Log.w(TAG, msg);
            // The toast shows on every miss here; the library shows it only in debug mode.
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
            return null;
        }
        app.startActivity(new Intent(app, target).putExtras(postcard.getExtras()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return null;
    }
}
