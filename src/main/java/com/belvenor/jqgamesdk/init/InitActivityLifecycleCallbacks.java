/*
 * Handles lifecycle events of every activity in the app once InitActivity registers it. On resume
 * it reports app start, runs the device check and shows the float ball, then hides the ball again
 * unless the activity's class name is in ballShownActivities, or if the name is in
 * ballHiddenActivities. On pause it runs the device check, and on stop it hides the ball when the
 * app is no longer in the foreground.
 */
package com.belvenor.jqgamesdk.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belvenor.jqgamesdk.ball.FloatBallController;
import com.belvenor.jqgamesdk.ball.FloatWindowController;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.DeviceCheckUtils;
import com.belvenor.jqgamesdk.utils.GdtActionHelper;

import java.util.Iterator;

class InitActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * The lists are read through this reference on each resume, so the InitActivity object stays
     * reachable while this callback is registered.
     */
    final InitActivity initActivity;

    InitActivityLifecycleCallbacks(InitActivity activity) {
        this.initActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        GdtActionHelper.reportAppStart(activity);
        DeviceCheckUtils.onResume(activity);
        // The ball is shown first and then filtered by the two lists below, so the outcome depends
        // on the activity's exact class name.
        GameHandler.showBall();
        FloatBallController.getInstance().onResume(activity);
        FloatWindowController.getInstance().onResume(activity);
        String name = activity.getClass().getName();
        boolean visible = false;
        // Hide the ball on activities that are not in the shown list
        Iterator it = this.initActivity.ballShownActivities.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (name.equals((String) it.next())) {
                visible = true;
                break;
            }
        }
        if (!visible) {
            GameHandler.hideBall();
        }
        // Checked after the shown list, so a name in both lists still gets hideBall. With both
        // lists empty, the ball is shown and then hidden on every resume.
        Iterator it2 = this.initActivity.ballHiddenActivities.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            } else if (name.equals((String) it2.next())) {
                GameHandler.hideBall();
                break;
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        DeviceCheckUtils.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop during a switch between this app's own activities leaves the ball alone. Only
        // leaving the foreground hides it.
        boolean isAppForegound = AppUtils.isAppInForeground();
        if (!isAppForegound) {
            GameHandler.hideBall();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
