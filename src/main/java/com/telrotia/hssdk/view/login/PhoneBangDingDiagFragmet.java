/*
 * Shows a dialog for binding a phone number: the user enters a number, requests an SMS code, and
 * enters the code. requestSmsCode checks the number, posts it, and if the server accepts it runs a
 * 60-second countdown on the code button. The back image clears both fields, cancels any countdown
 * and closes the dialog. Unlike ForgetPwdDiagFragmen, this class keeps no static instance.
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
import android.widget.TextView;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import sdk.game.core.util.ToastUtil;
import app.zenvario.ResourceIds;

import com.telrotia.hssdk.view.MyDiagFragment;

import java.util.Objects;

public class PhoneBangDingDiagFragmet extends MyDiagFragment implements View.OnClickListener{
    /**
     * Stays null until a code request succeeds. The back path checks it before cancelling.
     */
    public PhoneBangDingCountDownTimer countDownTimer;
    public ImageView backImage;
    public EditText phoneEdit;
    public Button getCodeButton;
    public EditText codeEdit;
    public TextView nextText;
    /**
     * Assigned in onCreate, before onCreateView, and used by bindViews for every id lookup.
     */
    public Activity activity;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestFeature must be called before the dialog gets its content, so it comes before
            // inflation.
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        View rootView = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(),"page_bangding_phone"), container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * All three clickable views share this fragment as their listener. onClick tells them apart by
     * id.
     */
    public final void bindViews(View rootView) {
        backImage = rootView.findViewById(ResourceIds.getViewId(activity, "page_iv_bangding_back"));

        phoneEdit = rootView.findViewById(ResourceIds.getViewId(activity, "page_edit_bangding_phone"));


        codeEdit = rootView.findViewById(ResourceIds.getViewId(activity, "page_edit_bangding_code"));
        getCodeButton = rootView.findViewById(ResourceIds.getViewId(activity, "page_btn_bangding_getcode"));

        nextText = rootView.findViewById(ResourceIds.getViewId(activity, "page_tv_next"));

        backImage.setOnClickListener(this);

        getCodeButton.setOnClickListener(this);

        nextText.setOnClickListener(this);
    }

    public final void requestSmsCode() {
        String mobile = phoneEdit.getText().toString();
        // Empty input is rejected here. Anything else goes on to the length check.
        if (mobile.equals("") && mobile.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("手机号码不能为空");
            return;
        }
        // Only the length is checked. Exactly 11 characters pass, whatever they are.
        if (mobile.length() != 11) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("手机号码格式错误");
            return;
        }
        HttpRequest request = HttpRequest.create("https://www.game-sdk.example/?ct=azservice&ac=mobileEditPasswdSendCode");
        request.addParam("mobile", phoneEdit.getText().toString());
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String msg) {
                // Counts down 60000 ms in 1000 ms ticks. The code button stays disabled until
                // onFinish re-enables it.
                countDownTimer = new PhoneBangDingCountDownTimer(60000, 1000);
                countDownTimer.start();
                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                ToastUtil.show(msg);
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The dialog is non-cancelable, so this image is the only close path shown.
        if (id == backImage.getId()) {
            clearInputs();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            dismiss();
        }
        if (id == getCodeButton.getId()) {
            requestSmsCode();
        }

        if (id == nextText.getId()){

        }

    }

    /**
     * An inner class, so the ticks can update this fragment's getCodeButton.
     */
    public class PhoneBangDingCountDownTimer extends CountDownTimer {
        public PhoneBangDingCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Skips the button update if the timer finishes after the fragment has been removed.
            if (PhoneBangDingDiagFragmet.this.isAdded()) {
                getCodeButton.setText("重新获取");
                getCodeButton.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Truncates to whole seconds. For example, 42800 ms shows 42 followed by the seconds
            // unit.
            getCodeButton.setText((millisUntilFinished / 1000) + "秒");
            getCodeButton.setEnabled(false);
        }
    }



    public final void clearInputs() {
        phoneEdit.setText("");
        codeEdit.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Blocks the system back key and outside touches from closing the dialog.
        setCancelable(false);
    }
}
