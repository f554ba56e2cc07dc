/*
 * Shows a non-cancelable dialog for resetting a password by phone number. The get-code button
 * checks that the phone entry is 11 characters and posts it to the send-code endpoint. On success
 * it starts a 60-second ResendCodeTimer, which disables the button and counts down on its label.
 * submit() checks account, code and new password in that order, then posts all three and closes on
 * success. A static instance is set in show() and cleared in onDismiss() only if it still points
 * to this dialog; onDismiss also stops the timer.
 */
package com.telrotia.hssdk.view;

import static app.zenvario.ResourceIds.getLayoutId;
import static app.zenvario.ResourceIds.getViewId;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import client.game.core.ui.ToastHelper;
import sdk.game.core.util.ToastUtil;

import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.Objects;

public class SetPwdPage extends MyDiagFragment {
    public EditText accountInput;
    public EditText codeInput;
    public EditText passwordInput;
    public Button getCodeButton;
    public Button submitButton;
    public ImageView closeButton;

    /**
     * Null until the first successful code request. It is cancelled and replaced on each later
     * success, and cancelled and set to null on dismiss.
     */
    public ResendCodeTimer countDownTimer;
    /**
     * Shared by all instances, and rebuilt against HSSDK.getA() every time a view is created, so
     * it always belongs to the newest dialog.
     */
    public static ProgressDialog loadingDialog;
    /**
     * Holds the dialog most recently passed to show().
     */
    public static SetPwdPage instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel disabled, the back key and outside taps do nothing, so the dialog closes
        // only through the close button, a successful submit or code calling dismiss().
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉dialog的标题，需要在setContentView()之前
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        // 初始化ProgressDialog
        loadingDialog = new ProgressDialog(HSSDK.getA());
        loadingDialog.setMessage("加载中.....");
        // 设置不可取消
        loadingDialog.setCancelable(false);
        // The layout and every view id below are looked up by resource name through ResourceIds,
        // so the set_pwd_page layout must define each of these names.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(getActivity().getApplicationContext(), "set_pwd_page"), container, false);
        accountInput = view.findViewById(getViewId(getActivity().getApplicationContext(), "set_acc"));
        codeInput = view.findViewById(getViewId(getActivity().getApplicationContext(), "set_code"));
        passwordInput = view.findViewById(getViewId(getActivity().getApplicationContext(), "set_pwd"));
        getCodeButton = view.findViewById(getViewId(getActivity().getApplicationContext(), "get_code"));
        submitButton = view.findViewById(getViewId(getActivity().getApplicationContext(), "set_btn_submit"));
        closeButton = view.findViewById(getViewId(getActivity().getApplicationContext(), "close_btn"));
        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SetPwdPage.this.submit();
                    }
                });
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SetPwdPage.this.dismiss();
                    }
                });
        getCodeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String phoneNumber = accountInput.getText().toString();
                        if (phoneNumber.equals("") && phoneNumber.length() <= 0) {
                            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtil.show("手机号码不能为空");
                            return;
                        }
                        // Only the character count is checked: a 10-character entry is rejected,
                        // while any 11 characters pass, including letters.
                        if (phoneNumber.length() != 11) {
                            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtil.show("手机号码格式错误");
                            return;
                        }

                        String url = "https://www.game-sdk.example/?ct=azservice&ac=mobileEditPasswdSendCode";
                        HttpRequest request = HttpRequest.create(url);
                        request.addParam("mobile", accountInput.getText().toString());
                        // Only onSuccess is overridden, so the countdown starts only from a
                        // success callback.
                        request.post2(new ResponseHandler() {
                            @Override
                            public void onSuccess(String code, String msg) {
                                // Cancelling first stops an earlier countdown from writing over
                                // the new one's button text when codes are requested twice.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                // The response can arrive after the dialog is gone. The isAdded
                                // check stops a timer from being started against a detached view.
                                // 60000 ms with 1000 ms ticks gives about sixty updates.
                                if (isAdded()) {
                                    countDownTimer = new ResendCodeTimer(60000, 1000);
                                    countDownTimer.start();
                                }
                                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtil.show(msg);
                            }
                        });
                    }
                });
        return view;
    }

    /**
     * An inner, non-static class, so it writes directly to the enclosing fragment's getCodeButton.
     */
    public class ResendCodeTimer extends CountDownTimer {
        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates, so 45,800 ms left shows "45秒" and 59,999 ms shows "59秒".
            getCodeButton.setText(l / 1000 + "秒");
            getCodeButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // The label and enabled state are restored only while the fragment is still attached.
            if (isAdded()) {
                getCodeButton.setText("重新获取");
                getCodeButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The static field is cleared only when it still refers to this dialog, so closing an
        // older dialog cannot wipe a newer one's registration.
        if (instance == this) {
            instance = null;
        }
        // Resets the shared ToastHelper.setPwdShown flag on every dismissal.
        ToastHelper.setPwdShown = false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Overwrites unconditionally, so the most recently shown dialog is the one recorded.
        instance = this;
        super.show(manager, tag);
    }

    /**
     * Checks run in order and the first failure shows a toast and returns, so only one message
     * appears per tap.
     */
    public final void submit() {
        if (accountInput.getText().toString().isEmpty()) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("请输入手机号");
            return;
        }

        if (accountInput.getText().toString().length() != 11) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("请输入正确的手机号");
            return;
        }

        if (codeInput.getText().toString().isEmpty()) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("请输入验证码");
            return;
        }

        if (passwordInput.getText().toString().isEmpty()) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("请输入新密码");
            return;
        }

        String url = "https://www.game-sdk.example/?ct=azservice&ac=mobileEditPasswd";
        HttpRequest request = HttpRequest.create(url);
        request.addParam("mobile", accountInput.getText().toString());
        request.addParam("code", codeInput.getText().toString());
        request.addParam("new_pass", passwordInput.getText().toString());
        // check_again is always sent as "1".
        request.addParam("check_again", "1");

        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String code, String msg) {
                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                ToastUtil.show(msg);
                // The code argument is not inspected, so every onSuccess callback shows msg and
                // closes the dialog.
                SetPwdPage.this.dismiss();
            }
        });
    }
}
