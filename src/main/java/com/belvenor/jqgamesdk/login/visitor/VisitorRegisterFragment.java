/*
 * Shows a newly created visitor account and password, saves a screenshot of them, then counts down
 * before handing the login to the game. onActivityCreated starts registration through the
 * presenter, which fills the text views and calls onRegisterSuccess. That method keeps the uid and
 * token, gets storage permission if needed, captures the layout and starts the timer. When the
 * timer ends, the game's callback gets the login and the presenter checks real-name status. The
 * presenter must be set before the activity is created, since it is called without a null check.
 */
package com.belvenor.jqgamesdk.login.visitor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthModel;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthPresenter;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthenticationFragment;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ByteDanceHelper;
import com.belvenor.jqgamesdk.utils.ScreenshotSaver;
import com.belvenor.jqgamesdk.utils.SupportFragmentHelper;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class VisitorRegisterFragment extends BaseFragment implements VisitorContract.VisitorView {

    private LinearLayout rootLayout;
    private TextView accountView;
    private TextView passwordView;
    private TextView tipsQqView;
    private TextView tipsView;
    private TextView countDownView;
    /**
     * Kept from the register reply because it is the countdown's end, not the reply, that sends
     * the uid and token to the game.
     */
    private String uid;
    private String token;
    private VisitorContract.VisitorPresenter presenter;
    /**
     * Held so onDestroy can cancel it; otherwise onFinish could fire after the fragment is gone
     * and call the presenter and views.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void setPresenter(VisitorContract.VisitorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRegisterSuccess(ResultRegisterBody body) {
        uid = body.getUid();
        token = body.getToken();
        // 检查保存截屏的权限
        if (ActivityCompat.checkSelfPermission(AppUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，请求权限
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // 直接保存截屏到图片文件，并开始倒计时
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This path runs only when permission was already granted: capture and
                    // countdown start 500 ms after registration succeeds, on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 保存屏幕
                            saveScreenshot();
                            // 开始倒计时
                            startCountDown();
                        }
                    });
                }
            }, 500);
        }
    }

    private void initViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(AppUtils.getResourceId("root_ll", "id"));
        accountView = (TextView) view.findViewById(AppUtils.getResourceId("account_tv", "id"));
        passwordView = (TextView) view.findViewById(AppUtils.getResourceId("pwd_tv", "id"));
        tipsQqView = (TextView) view.findViewById(AppUtils.getResourceId("tips_qq_tv", "id"));
        tipsView = (TextView) view.findViewById(AppUtils.getResourceId("tips_tv", "id"));
        countDownView = (TextView) view.findViewById(AppUtils.getResourceId("count_down_tv", "id"));
        // The contact tip is always made visible, with its text taken from GameConfig, whatever
        // the registration result.
        tipsQqView.setVisibility(View.VISIBLE);
        tipsQqView.setText(GameConfig.qqNumber);
    }

    public static VisitorRegisterFragment newInstance() {
        VisitorRegisterFragment fragment = new VisitorRegisterFragment();
        return fragment;
    }

    /**
     * The drawing cache is enabled only for the capture and turned off again right after. The tip
     * appears only if ScreenshotSaver reports success; a failed save shows nothing.
     */
    private void saveScreenshot() {
        rootLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rootLayout.getDrawingCache());
        rootLayout.setDrawingCacheEnabled(false);
        boolean saveResult = ScreenshotSaver.saveScreenshot(bitmap);
        if (saveResult) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(AppUtils.getString(AppUtils.getResourceId("capture_saved", "string")));
        }
    }

    @Override
    public void showAccount(String account) {
        accountView.setVisibility(View.VISIBLE);
        accountView.setText(account);
    }

    @Override
    public void showPassword(String password) {
        passwordView.setVisibility(View.VISIBLE);
        passwordView.setText(password);
    }

    @Override
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    public void startCountDown() {
        // The duration is the integer resource in seconds times 1000, ticking each second. With a
        // value of 5 the timer runs 5000 ms, and a tick at 4999 ms left shows "4" because the
        // division drops the remainder.
        countDownTimer = new CountDownTimer(AppUtils.getInteger(AppUtils.getResourceId("visitor_count_down", "integer")) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String secondString = "" + millisUntilFinished / 1000;
                countDownView.setText(secondString);
            }

            @Override
            public void onFinish() {
                // 倒计时结束，传递登录结果
                LoginInfo loginInfo = new LoginInfo(uid, token);
                // 用于字节跳动上报
                ByteDanceHelper.reportLogin(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_visitor", "string")));
                // GameConfig.account is updated from the visible text only when a callback is set;
                // the real-name check below runs either way.
                if (GameHandler.loginCallBack != null) {
                    // 更新游戏账号为页面显示账号
                    GameConfig.account = accountView.getText().toString().trim();
                    // 回调登录结果
                    GameHandler.loginCallBack.onSuccess(loginInfo);
                }
                presenter.checkRealName(uid);
            }
        }.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration starts once the host activity exists, so each time this runs another
        // visitor account is requested.
        presenter.register();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppUtils.getResourceId("fragment_visitor_register", "layout"), container, false);
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in onRegisterSuccess. The countdown starts here whether
        // or not permission was granted, and without the 500 ms delay. On denial, the tip text is
        // set from the string resource id.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 保存屏幕
                saveScreenshot();
            } else {
                // 权限不足，显示提示
                tipsView.setText(AppUtils.getResourceId("insufficient_permissions", "string"));
            }
            // 开始倒计时
            startCountDown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置页面获取焦点
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is consumed. The listener stays for as long as
                // the view has focus, not just during the countdown, and focus is requested first
                // so the view receives key events.
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    // 屏蔽倒计时期间的返回键
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    public void onReset() {

    }

    @Override
    public void showRealNameAuth() {
        // Replaces whatever is in the content_fl container with a new real-name fragment; this
        // class does not keep the presenter built for it.
        RealNameAuthenticationFragment fragment = RealNameAuthenticationFragment.newInstance();
        RealNameAuthModel model = new RealNameAuthModel();
        new RealNameAuthPresenter(fragment, model);
        SupportFragmentHelper.replaceFragment(getFragmentManager(), fragment,
                AppUtils.getResourceId("content_fl", "id"));
    }
}
