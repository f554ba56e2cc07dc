/*
 * Runs a two-step password reset dialog: the first step asks for the phone number and SMS code,
 * and the second asks for the new password twice. The text of nextText doubles as the step marker.
 * onClick compares it with the labels that showPhoneStep and showPasswordStep set, so those labels
 * and the comparisons must change together. requestSmsCode posts the phone number and, once the
 * server accepts it, starts a 60-second countdown on the code button. submitNewPassword checks
 * every field again, posts all four values, and on success clears the form and dismisses.
 * getInstance hands out one static instance, and onDestroy releases it.
 */
package com.telrotia.hssdk.view.login;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import sdk.game.core.util.ToastUtil;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.telrotia.hssdk.view.MyDiagFragment;

import java.util.Objects;

public class ForgetPwdDiagFragmen extends MyDiagFragment implements View.OnClickListener{
    /**
     * The shared instance from getInstance. onDestroy sets it back to null only while it still
     * points at the fragment being destroyed.
     */
    public static ForgetPwdDiagFragmen instance;
    /**
     * Holds the latest countdown so the back path can cancel it. It stays null until the first
     * code request succeeds.
     */
    public ForgetPwdCountDownTimer countDownTimer;
    public ImageView backImage;
    public EditText phoneEdit;
    public Button getCodeButton;
    public EditText codeEdit;
    public EditText newPwdEdit;
    public EditText againPwdEdit;
    public TextView nextText;
    public LinearLayout phoneLayout;
    public LinearLayout forgetLayout;
    public LinearLayout newPwdLayout;
    public LinearLayout againPwdLayout;
    /**
     * Set in onCreate. bindViews resolves every view id through it, so it must be assigned before
     * onCreateView runs, and the fragment lifecycle orders the calls that way.
     */
    public Activity activity;

    /**
     * Creates the fragment lazily and then returns the same one until it is destroyed. Its views are
     * bound again each time onCreateView runs.
     */
    public static ForgetPwdDiagFragmen getInstance() {
        if (instance == null) {
            instance = new ForgetPwdDiagFragmen();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestFeature must be called before the dialog gets its content, which is why it
            // runs here ahead of inflation.
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        View rootView = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(),"page_forget_pwd"), container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Looks up each view by its resource name. All three clickable views share this fragment as
     * their listener, and onClick tells them apart by id.
     */
    public final void bindViews(View rootView) {
        backImage = rootView.findViewById(ResourceIds.getViewId(activity, "page_iv_forget_back"));

        phoneEdit = rootView.findViewById(ResourceIds.getViewId(activity, "page_edit_forget_phone"));
        phoneLayout = rootView.findViewById(ResourceIds.getViewId(activity, "page_ll_forget_phone"));
        forgetLayout = rootView.findViewById(ResourceIds.getViewId(activity, "page_ll_forget"));

        codeEdit = rootView.findViewById(ResourceIds.getViewId(activity, "page_edit_forget_code"));
        getCodeButton = rootView.findViewById(ResourceIds.getViewId(activity, "page_btn_forget_getcode"));

        newPwdLayout = rootView.findViewById(ResourceIds.getViewId(activity, "page_ll_newpwd"));
        newPwdEdit = rootView.findViewById(ResourceIds.getViewId(activity, "page_edit_newpwd"));

        againPwdLayout = rootView.findViewById(ResourceIds.getViewId(activity, "page_ll_aginpwd"));
        againPwdEdit = rootView.findViewById(ResourceIds.getViewId(activity, "page_edit_aginpwd"));

        nextText = rootView.findViewById(ResourceIds.getViewId(activity, "page_tv_next"));

        backImage.setOnClickListener(this);

        getCodeButton.setOnClickListener(this);

        nextText.setOnClickListener(this);
    }

    public final void requestSmsCode() {
        String mobile = phoneEdit.getText().toString();
        // An empty field fails here. Any non-empty text goes on to the length check.
        if (mobile.equals("") && mobile.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("手机号码不能为空");
            return;
        }
        // Only the length is checked, not whether the characters are digits. For example, a
        // 10-character entry is rejected, and any 11-character entry passes.
        if (mobile.length() != 11) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("手机号码格式错误");
            return;
        }
        HttpRequest request = HttpRequest.create("https://www.game-sdk.example/?ct=azservice&ac=mobileEditPasswdSendCode");
        request.addParam("mobile", phoneEdit.getText().toString());
        // Only onSuccess is overridden, so the countdown starts only after the server accepts the
        // request.
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String msg) {
                // Counts down 60000 ms in 1000 ms steps. The button stays disabled and shows the
                // remaining seconds until onFinish re-enables it.
                countDownTimer = new ForgetPwdCountDownTimer(60000, 1000);
                countDownTimer.start();
                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Also sets the label that onClick reads to mean the phone step is showing.
     */
    public final void showPhoneStep() {
        phoneLayout.setVisibility(View.VISIBLE);
        forgetLayout.setVisibility(View.VISIBLE);
        newPwdLayout.setVisibility(View.GONE);
        againPwdLayout.setVisibility(View.GONE);
        nextText.setText("下一步");
    }

    /**
     * Hides the phone and code rows but keeps their text, which submitNewPassword reads later.
     */
    public final void showPasswordStep() {
        phoneLayout.setVisibility(View.GONE);
        forgetLayout.setVisibility(View.GONE);
        newPwdLayout.setVisibility(View.VISIBLE);
        againPwdLayout.setVisibility(View.VISIBLE);
        nextText.setText("确认");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // On the password step, back returns to the phone step and keeps what was typed. On the
        // phone step, it clears all fields, stops any countdown and closes the dialog.
        if (id == backImage.getId()) {
            if (nextText.getText().equals("确认")) {
                showPhoneStep();
                return;
            }else if (nextText.getText().equals("下一步")){
                clearInputs();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                dismiss();
            }
        }
        if (id == getCodeButton.getId()) {
            requestSmsCode();
        }
        if (id == nextText.getId()){
            if (nextText.getText().equals("确认")){
                submitNewPassword();
            }
            // The label is read again here. submitNewPassword does not change it synchronously, so
            // a click on the confirm step does not also run this branch.
            if (nextText.getText().equals("下一步")){
                if (phoneEdit.getText().toString().isEmpty()) {
                    SdkUtils.showToast("请输入手机号");
                    return;
                }
                if (phoneEdit.getText().toString().length() != 11) {
                    SdkUtils.showToast("请输入正确的手机号");
                    return;
                }
                // Only the presence of the code is checked here. The code itself goes to the
                // server with the final request in submitNewPassword.
                if (codeEdit.getText().toString().isEmpty()) {
                    SdkUtils.showToast("请输入验证码");
                    return;
                }
                showPasswordStep();
            }
        }

    }

    /**
     * An inner class, so it can reach getCodeButton and the enclosing fragment.
     */
    public class ForgetPwdCountDownTimer extends CountDownTimer {
        public ForgetPwdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // onFinish can fire after the dialog has closed, so isAdded guards the button update.
            if (ForgetPwdDiagFragmen.this.isAdded()) {
                getCodeButton.setText("重新获取");
                getCodeButton.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction. For example, 59400 ms left gives 59400 / 1000 =
            // 59, so the button shows 59 followed by the seconds unit.
            getCodeButton.setText((millisUntilFinished / 1000) + "秒");
            getCodeButton.setEnabled(false);
        }
    }

    /**
     * Repeats the phone-step checks before checking the two password fields, so nothing is posted
     * unless all five checks pass. Both passwords are sent as separate parameters.
     */
    public final void submitNewPassword() {
        if (phoneEdit.getText().toString().isEmpty()) {
            SdkUtils.showToast("请输入手机号");
            return;
        }
        if (phoneEdit.getText().toString().length() != 11) {
            SdkUtils.showToast("请输入正确的手机号");
            return;
        }
        if (codeEdit.getText().toString().isEmpty()) {
            SdkUtils.showToast("请输入验证码");
            return;
        }
        if (newPwdEdit.getText().toString().isEmpty()) {
            SdkUtils.showToast("请输入新密码");
            return;
        }

        if (againPwdEdit.getText().toString().isEmpty()) {
            SdkUtils.showToast("请确认新密码");
            return;
        }

        HttpRequest request = HttpRequest.create("https://www.game-sdk.example/?ct=azservice&ac=mobileEditPasswd");
        request.addParam("mobile", phoneEdit.getText().toString());
        request.addParam("code", codeEdit.getText().toString());
        request.addParam("new_pass", newPwdEdit.getText().toString());
        request.addParam("again_pass", againPwdEdit.getText().toString());
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String msg) {
                SdkUtils.showToast(msg);
                // Inputs are cleared before dismissing; onDestroy then drops the shared instance.
                clearInputs();
                dismiss();

            }
        });
    }

    /**
     * Used before dismissing on both the back path and the success path.
     */
    public final void clearInputs() {
        phoneEdit.setText("");
        codeEdit.setText("");
        newPwdEdit.setText("");
        againPwdEdit.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Non-cancelable, so the system back key and outside touches do not close the dialog. Only
        // the back image or a successful submit closes it.
        setCancelable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance from getInstance from being dropped when an older
        // fragment is destroyed.
        if (instance == this) {
            instance = null;
        }
    }
}
