/*
 * Runs the SDK's start screen. It reads the Android ID, then the device ID once READ_PHONE_STATE
 * is granted or refused, and sends an init request; when offline it waits for connectivity, and
 * after request errors it retries. A splash animation runs at the same time, and the activity
 * finishes only when both initDone and splashDone are true, so whichever finishes last calls
 * finish. The server reply leads to a close notice, a forced or optional update dialog, or saving
 * float ball and contact settings. Outcomes reach JqGameHandler.initCallBack through
 * reportInitSuccess or reportInitFail, and both of these set initDone.
 */
package com.belvenor.jqgamesdk.init;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.config.SdkConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ConnectionStateUtils;
import com.belvenor.jqgamesdk.utils.DeviceInfo;
import com.belvenor.jqgamesdk.utils.RequestFactory;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.common.JqGameHandler;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class InitActivity extends BaseActivity {
    /**
     * Created when the activity is constructed, so it posts to that thread's looper. It carries
     * only the delayed retries, which onDestroy clears.
     */
    public Handler handler = new Handler();
    public boolean initDone = false;
    public BroadcastReceiver receiver;
    /**
     * Counts request errors over the life of this activity and is never reset, so the retry limit
     * applies to all errors, not only errors in a row.
     */
    public int retryCount = 0;
    public boolean splashDone = false;
    /**
     * InitActivityLifecycleCallbacks reads both lists on each activity resume. No code in this
     * class adds to them.
     */
    public List<String> ballShownActivities = new ArrayList<>();
    public List<String> ballHiddenActivities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the Application, so the callback gets lifecycle events for every activity
        // in the app, not only this one.
        getApplication().registerActivityLifecycleCallbacks(new InitActivityLifecycleCallbacks(this));
        setContentView(AppUtils.getResourceId("activity_init", "layout"));
        SdkConfig.androidId = Settings.System.getString(getContentResolver(), "android_id");
        // 0 is the granted result. If the permission is missing, init starts from
        // onRequestPermissionsResult instead, so checkNetworkThenInit runs on one branch or the
        // other.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 1);
        } else {
            String imei = DeviceInfo.getDeviceId();
            // A null or empty ID is stored as "".
            SdkConfig.deviceId = TextUtils.isEmpty(imei) ? "" : imei;
            checkNetworkThenInit();
        }
        // The splash starts on both permission branches and runs alongside the permission prompt
        // and the init request.
        showSplashAnimation();
    }

    public final void showSplashAnimation() {
        // The decor view is cast to FrameLayout so the splash can be laid over the whole window.
        final FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
        final View splashView = LayoutInflater.from(this).inflate(AppUtils.getResourceId("anim_splash", "layout"), rootView, false);
        // Swallow touches while the splash is shown
        splashView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        rootView.addView(splashView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Animator animator = AnimatorInflater.loadAnimator(this, AppUtils.getResourceId("splash", "animator"));
        animator.setTarget(splashView);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootView.removeView(splashView);
                // The flag is set before finishIfReady runs, so the check sees that the splash is
                // done.
                InitActivity.this.splashDone = true;
                InitActivity.this.finishIfReady();
            }
        });
        animator.start();
    }

    public final void finishIfReady() {
        // Both flags must be true. For example, if the splash ends at 2 s while init is pending,
        // nothing happens; when the reply at 3 s sets initDone, finish runs. The isFinishing check
        // stops a second finish call.
        if (!isFinishing() && this.initDone && this.splashDone) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults (a cancelled prompt) or a denied result (non-zero) leaves the
        // device ID as "". Init still goes ahead.
        if (1 != requestCode || grantResults.length <= 0 || grantResults[0] != 0) {
            SdkConfig.deviceId = "";
        } else {
            String imei = DeviceInfo.getDeviceId();
            SdkConfig.deviceId = TextUtils.isEmpty(imei) ? "" : imei;
        }
        checkNetworkThenInit();
    }

    public final void checkNetworkThenInit() {
        if (ConnectionStateUtils.isConnected()) {
            requestInit();
            return;
        }
        ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("network_not_available", "string")));
        // With no network, init waits for a connectivity broadcast. requestInit runs on the first
        // broadcast that finds the network up, and the receiver is then unregistered.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The identity check ignores deliveries to a receiver that has already been
                // cleared from the field.
                if (ConnectionStateUtils.isConnected() && InitActivity.this.receiver == this) {
                    InitActivity.this.unregisterReceiver(this);
                    InitActivity.this.receiver = null;
                    InitActivity.this.requestInit();
                }
            }
        };
        registerReceiver(this.receiver, filter);
    }

    public final void requestInit() {
        RetrofitUtils.getInstance(true).init(RequestFactory.getInstance().initBody(), new Observer<ResultContent<ResultInitBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultInitBody> result) {
                String responseCode = result.getHead().getResponseCode();
                // 65535 means no match. Each constant is the String hash of the code compared
                // right after it, and equals confirms it. Any other response code reports failure.
                char c = 65535;
                int hashCode = responseCode.hashCode();
                // Only "00000" and "30046" are matched. A null body from a matched success code is
                // passed on to handleInitResult without a check.
                if (hashCode != 45806640) {
                    if (hashCode == 48577333 && responseCode.equals("30046")) {
                        c = 1;
                    }
                } else if (responseCode.equals("00000")) {
                    c = 0;
                }
                if (c == 0) {
                    InitActivity.this.handleInitResult(result.getBody());
                } else if (c == 1) {
                    ToastUtils.showRes(AppUtils.getResourceId("player_is_banned", "string"));
                    InitActivity.this.reportInitFail();
                } else {
                    InitActivity.this.reportInitFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Only transport errors reach onError and retry. A reply with a failing response
                // code reports failure at once, with no retry.
                InitActivity.this.retryInit();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void retryInit() {
        // Allows 3 retries, 3000 ms apart. After the fourth failure a toast is shown and init
        // reports failure.
        if (++retryCount <= 3) {
            ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("retry_init_please_wait", "string")));
            // Posted on the handler so that onDestroy can cancel a pending retry before it sends
            // another request.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InitActivity.this.requestInit();
                }
            }, 3000);
            return;
        }
        ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("retry_init_fail", "string")));
        reportInitFail();
    }

    public final void handleInitResult(ResultInitBody body) {
        String closeState = body.getCloseState();
        // A closed state opens the close URL and reports failure, and settings are not saved.
        if ("1".equals(closeState)) {
            openBrowser(body.getCloseUrl());
            reportInitFail();
            return;
        }
        String updateState = body.getUpdateState();
        // "2" forces an update: settings are not saved and success is never reported. "1" saves
        // settings now and reports success from either dialog button. Any other value, null
        // included, saves and reports success at once.
        if ("2".equals(updateState)) {
            showForceUpdateDialog(body.getUpdateUrl());
        } else if ("1".equals(updateState)) {
            showUpdateDialog(body.getUpdateUrl());
            saveInitConfig(body);
        } else {
            saveInitConfig(body);
            reportInitSuccess();
        }
    }

    public final void openBrowser(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    public final void saveInitConfig(ResultInitBody body) {
        // Only the exact string "1" hides the ball. Null or any other value leaves it shown.
        if ("1".equals(body.getIsFloatDisable())) {
            GameConfig.floatBallHidden = true;
        } else {
            GameConfig.floatBallHidden = false;
        }
        // Copied as given, which may be null.
        GameConfig.qqNumber = body.getLinkQq();
        GameConfig.servicePhone = body.getLinkTel();
    }

    public final void showForceUpdateDialog(final String url) {
        // Not cancelable, with only one button, and back presses are ignored, so the only way out
        // is Update, which opens the URL and reports failure.
        new AlertDialog.Builder(this).setTitle(AppUtils.getResourceId("update_title", "string")).setCancelable(false).setPositiveButton(AppUtils.getResourceId("update", "string"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InitActivity.this.openBrowser(url);
                InitActivity.this.reportInitFail();
            }
        }).create().show();
    }

    public final void showUpdateDialog(final String url) {
        // Settings were already saved by handleInitResult before this dialog opens. Both buttons
        // report success; Update also opens the URL first.
        new AlertDialog.Builder(this).setTitle(AppUtils.getResourceId("update_title", "string")).setCancelable(false).setPositiveButton(AppUtils.getResourceId("update", "string"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InitActivity.this.openBrowser(url);
                InitActivity.this.reportInitSuccess();
            }
        }).setNegativeButton(AppUtils.getResourceId("cancel", "string"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InitActivity.this.reportInitSuccess();
            }
        }).create().show();
    }

    public final void reportInitSuccess() {
        // initCallBack is dereferenced directly, so it must be set before init finishes.
        JqGameHandler.initCallBack.onSuccess(AppUtils.getString(AppUtils.getResourceId("init_success", "string")));
        this.initDone = true;
        finishIfReady();
    }

    public final void reportInitFail() {
        JqGameHandler.initCallBack.onFail(AppUtils.getString(AppUtils.getResourceId("init_fail", "string")));
        // Failure also sets initDone, so the activity still closes once the splash has ended. The
        // caller learns the result only through the callback.
        this.initDone = true;
        finishIfReady();
    }

    /**
     * Left empty so the user cannot leave before init and the splash both finish.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending retry so no request starts after the activity is destroyed.
        this.handler.removeCallbacksAndMessages(null);
        BroadcastReceiver broadcastReceiver = this.receiver;
        // The receiver exists only while the network has stayed down since start, so null means
        // nothing is registered.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }
}
