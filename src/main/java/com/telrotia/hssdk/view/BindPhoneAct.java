/*
 * Full-screen activity that binds a phone number to the account through an SMS code. onCreate
 * finds views by resource name and wires the back, get-code and bind handlers. With the intent
 * extra isBindPhone set to true it becomes read-only: it shows the passed phone and hides every
 * code and bind control. requestSmsCode posts the number and, on success, starts a CodeTimer that
 * relabels the get-code view every second. bindPhone posts the number and code, then finishes with
 * RESULT_OK; the get-code label doubles as the resend lock, and onDestroy cancels any running
 * timer.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import sdk.util.SoftKeyboardAdjuster;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BindPhoneAct extends Activity {

    public EditText et_phone;
    public EditText et_code;
    public TextView get_code;
    public Button bind;
    /**
     * Created only after a successful code request, so it stays null until then, which is why
     * onDestroy checks it before cancelling.
     */
    public CodeTimer codeTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up from string names through ResourceIds, so a renamed
        // resource fails only at runtime, not at compile time.
        setContentView(ResourceIds.getLayoutId(getApplicationContext(),"act_bind_phone"));
        et_phone=(EditText)findViewById(ResourceIds.getViewId(getApplicationContext(),"phone"));
        get_code=(TextView)findViewById(ResourceIds.getViewId(getApplicationContext(),"getCode"));
        et_code=(EditText)findViewById(ResourceIds.getViewId(getApplicationContext(),"code"));
        bind=(Button) findViewById(ResourceIds.getViewId(getApplicationContext(),"bind"));
        SoftKeyboardAdjuster.assistActivity(this);
        // Read-only mode: the number comes from the phone extra and editing is turned off. The
        // code row, code field, get-code and bind views are all hidden, so neither request can be
        // started from this screen.
        if (getIntent().getBooleanExtra("isBindPhone",false)){
            et_phone.setText(getIntent().getStringExtra("phone"));
            et_phone.setEnabled(false);
            get_code.setVisibility(View.GONE);
            bind.setVisibility(View.GONE);
            et_code.setVisibility(View.GONE);
            findViewById(ResourceIds.getViewId(getApplicationContext(),"ll_code")).setVisibility(View.GONE);
        }
        findViewById(ResourceIds.getViewId(getApplicationContext(),"iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
    }



    public final void requestSmsCode(){
        // The label equals the default text only while no countdown runs. While CodeTimer shows
        // 'NN秒后重发', taps fall through and do nothing, which blocks a second SMS inside the
        // 60-second window.
        if (get_code.getText().toString().equals("获取验证码")){
            if (get_code.getText().toString().equals("获取验证码")){
                if (et_phone.getText().toString().isEmpty()){
                    SdkUtils.showToast("请输入手机号码");
                }else if (et_phone.getText().toString().length()!=11){
                    SdkUtils.showToast("请输入正确的手机号码");
                }else {
                    HttpRequest request = HttpRequest.create("https://api.example/?ct=azmember&ac=bindPhoneSendCode");
                    request.addParam("phone", et_phone.getText().toString());
                    request.post2(new ResponseHandler() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            // 60000 ms in total with 1000 ms ticks gives about 60 label updates
                            // before onFinish restores the default text and unlocks the button.
                            // The timer starts only in onSuccess, so a failed request leaves the
                            // button usable at once.
                            codeTimer = new CodeTimer(60000, 1000);
                            codeTimer.start();
                            SdkUtils.showToast(msg);
                        }
                    });
                }


            }



        }
    }

    /**
     * Checks an empty phone, then a length other than 11, then an empty code; the first failure
     * shows a toast and no request is sent.
     */
    public final void bindPhone(){
        if (et_phone.getText().toString().isEmpty()){
            SdkUtils.showToast("请输入手机号码");
        }else if (et_phone.getText().toString().length()!=11){
            SdkUtils.showToast("请输入正确的手机号码");
        }else if (et_code.getText().toString().isEmpty()){
            SdkUtils.showToast("请输入验证码");
        }else {
            HttpRequest request = HttpRequest.create("https://api.example/?ct=azmember&ac=bindPhone");
            request.addParam("phone", et_phone.getText().toString());
            request.addParam("code", et_code.getText().toString());
            request.post2(new ResponseHandler() {
                @Override
                public void onSuccess(String data, String msg) {
                    SdkUtils.showToast("绑定成功");

                        // RESULT_OK tells a caller that used startActivityForResult that binding
                        // succeeded; closing by the back icon leaves the default cancelled result.
                        setResult(RESULT_OK);
                        finish();

                }
            });
        }

    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls, which would otherwise keep writing to get_code
        // after the activity is gone.
        if (codeTimer!=null) {
            codeTimer.cancel();
        }
    }

    /**
     * Inner, non-static class, so its callbacks can reach the activity's get_code label directly.
     */
    public class CodeTimer extends CountDownTimer {

        public CodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            get_code.setText(formatSeconds(millisUntilFinished) + "秒后重发");
        }

        @Override
        public void onFinish() {

            get_code.setText("获取验证码");
        }

        public final String formatSeconds(Long millisUntilFinished) {

            // 'ss' keeps only the seconds field of the remaining time as two digits, e.g. 42500 ms
            // becomes '42' and 5000 ms becomes '05'.
            SimpleDateFormat formatter = new SimpleDateFormat("ss");
            Date date = new Date(millisUntilFinished);
            return formatter.format(date);
        }
    }

}
