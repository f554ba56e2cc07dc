// Stand-in for blankj utilcode's Utils (support-library era 1.x; Maven Central serves only 1.30.7, built on
// AndroidX). Keeps the Application and the activity last resumed (for PermissionUtils' requests).
package com.telrotia.hssdk.blankj;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class Utils {
    private static Application app;
    private static Activity topActivity;

    public static void init(Application application) {
        if (app != null || application == null) return;
        app = application;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { topActivity = activity; }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { topActivity = activity; }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            // Destroying the tracked activity leaves no top activity here, where utilcode keeps a
            // list of live activities and falls back to the one below.
            @Override public void onActivityDestroyed(Activity activity) { if (topActivity == activity) topActivity = null; }
        });
    }

    public static Application getApp() {
        if (app == null) throw new NullPointerException("u should init first");
        return app;
    }

    static Activity getTopActivity() {
        return topActivity;
    }
}
