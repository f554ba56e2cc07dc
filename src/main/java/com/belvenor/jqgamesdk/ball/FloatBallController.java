/*
 * Keeps one floating ball view on the content frame of whichever activity last reported onResume,
 * and recreates it there on every resume while shown. Two flags gate it: show() sets shown and
 * destroy() clears it, while setVisible() toggles visible. The view is VISIBLE only when both are
 * true. A tap hands the current activity to GameHandler.showFloatBall.
 */
package com.belvenor.jqgamesdk.ball;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.utils.AppUtils;

/**
 * 悬浮球：挂在当前 Activity 的内容区上，每次 onResume 换到新的 Activity；点击展开悬浮窗
 */
public class FloatBallController implements View.OnClickListener {
    private static FloatBallController instance;
    private Activity activity;
    private TextView ballView;
    /**
     * Decides whether onResume recreates the ball in the new activity.
     */
    private boolean shown;
    /**
     * Survives re-attachment, so a hidden ball stays hidden after switching activities.
     */
    private boolean visible;

    public static synchronized FloatBallController getInstance() {
        if (instance == null) {
            instance = new FloatBallController();
        }
        return instance;
    }

    public FloatBallController show() {
        shown = true;
        visible = true;
        attach();
        return this;
    }

    /**
     * Before the first attach there is no view, so only the flag is stored, and it is applied at
     * the next attach.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (ballView != null) {
            ballView.setVisibility(shown && visible ? View.VISIBLE : View.GONE);
        }
    }

    public void destroy() {
        shown = false;
        detach();
    }

    /**
     * The activity is recorded even while the ball is not shown, so a later show() attaches to it.
     */
    public void onResume(Activity activity) {
        this.activity = activity;
        if (shown) {
            attach();
        }
    }

    private void attach() {
        // Removing the old view first keeps at most one ball on screen; with no activity recorded
        // yet, the method leaves no view.
        detach();
        if (activity == null) {
            return;
        }
        ballView = new TextView(activity);
        ballView.setText(AppUtils.getString(AppUtils.getResourceId("float_ball_text", "string")));
        ballView.setGravity(Gravity.CENTER);
        ballView.setTextColor(AppUtils.getColor(AppUtils.getResourceId("jq_white", "color")));
        ballView.setBackgroundResource(AppUtils.getResourceId("jq_float_ball_bg", "drawable"));
        ballView.setOnClickListener(this);
        int size = (int) AppUtils.getDimension(AppUtils.getResourceId("float_ball_size", "dimen"));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ballView,
                new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        setVisible(visible);
    }

    private void detach() {
        if (ballView != null && ballView.getParent() != null) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
        }
        ballView = null;
    }

    @Override
    public void onClick(View v) {
        GameHandler.showFloatBall(activity);
    }
}
