/*
 * Runs a password-reset screen in two steps: request a code for an 11-character phone entry, then
 * submit that code with a new password and its confirmation. sendCode posts the phone number and,
 * on success, starts a 60 s ResendTimer that rewrites the get-code button label every second. The
 * label also blocks repeat requests, because sendCode goes ahead only when it reads exactly
 * '获取验证码'. submitNewPassword posts all four fields and, on success, returns RESULT_OK and closes.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ForgetPwd extends Activity {

    public EditText phoneInput;
    public EditText codeInput;
    public EditText newPwdInput;
    public EditText confirmPwdInput;
    public TextView getCodeButton;

    public ResendTimer timer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up by resource name through ResourceIds, so the layout must provide
        // phone, getCode, code, new_pwd, pwd_confirm, confirm and iv_back.
        setContentView(ResourceIds.getLayoutId(getApplicationContext(),"act_set_pwd"));
        phoneInput = findViewById(ResourceIds.getViewId(getApplicationContext(),"phone"));
        getCodeButton = findViewById(ResourceIds.getViewId(getApplicationContext(),"getCode"));
        codeInput = findViewById(ResourceIds.getViewId(getApplicationContext(),"code"));
        newPwdInput = findViewById(ResourceIds.getViewId(getApplicationContext(),"new_pwd"));
        confirmPwdInput = findViewById(ResourceIds.getViewId(getApplicationContext(),"pwd_confirm"));
        findViewById(ResourceIds.getViewId(getApplicationContext(),"confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNewPassword();
            }
        });
        findViewById(ResourceIds.getViewId(getApplicationContext(),"iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    public final void sendCode() {
        if (!getCodeButton.getText().toString().equals("获取验证码")) {
            return;
        }
        if (phoneInput.getText().toString().isEmpty()) {
            SdkUtils.showToast("请输入您的手机号");
            return;
        }
        // Only the length is checked here, so any 11 characters pass.
        if (!(phoneInput.getText().toString().length() == 11)) {
            SdkUtils.showToast("请输入正确的手机号");
            return;
        }
        HttpRequest hr = HttpRequest.create("https://www.sdk-service.example/?ct=azservice&ac=mobileEditPasswdSendCode");
        hr.addParam("mobile", phoneInput.getText().toString());
        hr.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String success, String message) {
                // The response can arrive after the user has left; returning early avoids starting
                // a timer for a finished activity.
                if (ForgetPwd.this.isFinishing()) {
                    return;
                }
                // Cancelling the old timer keeps two countdowns from writing the label at once.
                if (timer != null) {
                    timer.cancel();
                }
                // 60000 ms in total, with a tick every 1000 ms.
                timer = new ResendTimer(60000, 1000);
                timer.start();
                SdkUtils.showToast(message);
            }
        });

    }

    public final void submitNewPassword() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        String confirmPwd = confirmPwdInput.getText().toString();
        if (phone.isEmpty()) {
            SdkUtils.showToast("请输入手机号");
            return;
        }
        // Same 11-character rule as in sendCode.
        if (!(phoneInput.getText().toString().length() == 11)) {
            SdkUtils.showToast("请输入正确的手机号");
            return;
        }
        if (code.isEmpty()) {
            SdkUtils.showToast("请输入验证码");
            return;
        }
        if (newPwd.isEmpty()) {
            SdkUtils.showToast("请输入新密码");
            return;
        }
        if (confirmPwd.isEmpty()) {
            SdkUtils.showToast("请确认新密码");
            return;
        }
        HttpRequest hr = HttpRequest.create("https://www.sdk-service.example/?ct=azservice&ac=mobileEditPasswd");
        hr.addParam("mobile", phone);
        hr.addParam("code", code);
        hr.addParam("new_pass", newPwd);
        hr.addParam("again_pass", confirmPwd);
        hr.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String success, String message) {
                SdkUtils.showToast(message);
                // RESULT_OK tells a caller that used startActivityForResult that the reset
                // succeeded.
                ForgetPwd.this.setResult(RESULT_OK);
                ForgetPwd.this.finish();
            }
        });

    }

    public class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ForgetPwd.this.getCodeButton.setText(formatSeconds(millisUntilFinished) + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Restoring this exact text is what lets sendCode run again.
            ForgetPwd.this.getCodeButton.setText("获取验证码");
        }

        /**
         * Formats the remaining time as the zero-padded seconds field of a Date: 45300 ms gives
         * '45' and 5000 ms gives '05'. The timer never exceeds 60000 ms, so the minutes that 'ss'
         * drops do not matter here.
         */
        public final String formatSeconds(Long m){
            SimpleDateFormat sdf = new SimpleDateFormat("ss");
             return sdf.format(new Date(m));
        }
    }

}
