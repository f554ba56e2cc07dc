/*
 * Shows a menu panel inflated from jq_float_window on the content frame of the last resumed
 * activity, and recreates it after each onResume while visible is true. Each item click closes the
 * panel, brings the ball back through GameHandler.showBall, then runs that item's action; close_tv
 * only does the first two.
 */
package com.belvenor.jqgamesdk.ball;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

/**
 * 悬浮窗：用户中心（实名）、绑定手机、联系客服、切换账号，收起后回到悬浮球
 */
public class FloatWindowController implements View.OnClickListener {
    private static FloatWindowController instance;
    private Activity activity;
    private View windowView;
    /**
     * The single flag behind both direct setVisible calls and re-attachment on resume.
     */
    private boolean visible;

    public static synchronized FloatWindowController getInstance() {
        if (instance == null) {
            instance = new FloatWindowController();
        }
        return instance;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            attach();
        } else {
            detach();
        }
    }

    public void dismiss() {
        setVisible(false);
    }

    /**
     * Stored even when hidden, so a later setVisible(true) inflates into this activity.
     */
    public void onResume(Activity activity) {
        this.activity = activity;
        if (visible) {
            attach();
        }
    }

    private void attach() {
        // Detaching first keeps at most one panel on screen; with no activity recorded, nothing is
        // inflated.
        detach();
        if (activity == null) {
            return;
        }
        // Inflated with a null parent, so the FrameLayout params passed to addView below decide
        // its wrap-content size and left-centre position.
        windowView = LayoutInflater.from(activity).inflate(AppUtils.getResourceId("jq_float_window", "layout"), null);
        for (String id : new String[]{"user_center_tv", "bind_phone_tv", "customer_service_tv", "switch_account_tv", "close_tv"}) {
            windowView.findViewById(AppUtils.getResourceId(id, "id")).setOnClickListener(this);
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(windowView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.START | Gravity.CENTER_VERTICAL));
    }

    private void detach() {
        if (windowView != null && windowView.getParent() != null) {
            ((ViewGroup) windowView.getParent()).removeView(windowView);
        }
        windowView = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The panel is closed and the ball restored before any action starts, whichever item was
        // tapped.
        dismiss();
        GameHandler.showBall();
        if (id == AppUtils.getResourceId("user_center_tv", "id")) {
            GameHandler.openUserCenter();
        } else if (id == AppUtils.getResourceId("bind_phone_tv", "id")) {
            GameHandler.openBindPhonePage();
        } else if (id == AppUtils.getResourceId("customer_service_tv", "id")) {
            AppUtils.openQq(GameConfig.qqNumber);
        } else if (id == AppUtils.getResourceId("switch_account_tv", "id")) {
            GameHandler.logout();
        }
    }
}
