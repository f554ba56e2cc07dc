/*
 * Non-cancelable dialog fragment that binds a phone number, with two server flows chosen by the
 * isAnonymity flag in PrefsStore. Regular accounts send the code request and the bind straight to
 * the azmember endpoints. Anonymous accounts must first pass an ImgCodeDiaFra image captcha before
 * a code is sent, and they bind through bindPhoneAccount with extra fields. A successful code
 * request starts a CodeTimer whose label shows the countdown and also locks the get-code button.
 * nextMode must be set before the view is built; it decides whether a 'next' link lets the user
 * leave without binding.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import sdk.game.core.util.PrefsStore;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.telrotia.hssdk.entity.Captcha;
import com.telrotia.hssdk.entity.HSUserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class BindPhoneDia extends MyDiagFragment {

    public EditText et_phone;
    public EditText et_code;
    public Button get_code;
    public CodeTimer codeTimer;
    /**
     * Last captcha handed back by the image dialog; it is assigned in onCaptchaReady right before
     * its key and answer are posted.
     */
    public Captcha captcha;
    /**
     * 1, the default, shows the next link and any other value hides it. It is read only in
     * onCreateView, so setNextMode must be called before the dialog is shown.
     */
    public int nextMode=1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and outside taps cannot close the dialog; only the next link, when shown,
        // or a successful bind dismisses it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before content is attached, so it comes before
        // inflation; requireNonNull turns a missing window into an immediate NullPointerException.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(
                ResourceIds.getLayoutId(getActivity().getApplicationContext(), "dia_bind_phone"), container, false);
        et_phone=(EditText)view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"phone"));
        et_code=(EditText)view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"code"));
        get_code=(Button) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"getCode"));
        TextView next=(TextView)view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"next"));
        // The next link only dismisses; nothing is bound and no result is reported.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (nextMode==1){
            next.setVisibility(View.VISIBLE);
        }else {
            next.setVisibility(View.GONE);
        }
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });
        view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        // Text and hint colours come from named colour resources and are set after lookup, so they
        // override whatever the layout declares.
        et_phone.setTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_text")));
        et_phone.setHintTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_grey")));
        et_code.setTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_text")));
        et_code.setHintTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_grey")));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling prevents later ticks from writing to get_code after the fragment is
        // destroyed.
        if (codeTimer!=null) {
            codeTimer.cancel();
        }
    }

    /**
     * Same phone checks as the code request, plus an empty-code check; only when all pass is one
     * of the two bind endpoints called.
     */
    public final void bindPhone(){
        if (et_phone.getText().toString().isEmpty()){
            SdkUtils.showToast("请输入手机号码");
        }else if (et_phone.getText().toString().length()!=11){
            SdkUtils.showToast("请输入正确的手机号码");
        }else if (et_code.getText().toString().isEmpty()){
            SdkUtils.showToast("请输入验证码");
        }else {
            // Anonymous accounts bind through a separate endpoint with other parameter names
            // (mobile, vcode) and also send a pwd taken from the current user.
            if (PrefsStore.getInstance().getBoolean("isAnonymity", false)){
                HttpRequest request = HttpRequest.create("https://api.example/mobile/any/bindPhoneAccount");
                request.addParam("mobile", et_phone.getText().toString());
                // pwd is the current user's display name with every '*' removed, e.g. 'ab**12' is
                // sent as 'ab12'. getCurrentUser must return a user here, or this line throws.
                request.addParam("pwd", HSUserInfo.getCurrentUser().getShowName().replaceAll("\\*",""));
                request.addParam("vcode", et_code.getText().toString());
                request.post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        SdkUtils.showToast("绑定成功");

                        // The dialog is dismissed only on success, so a failed bind leaves it open
                        // for another try.
                        dismiss();

                    }
                });
            }else {
                HttpRequest request = HttpRequest.create("https://api.example/?ct=azmember&ac=bindPhone");
                request.addParam("phone", et_phone.getText().toString());
                request.addParam("code", et_code.getText().toString());
                request.post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        SdkUtils.showToast("绑定成功");

                        dismiss();

                    }
                });
            }

        }

    }

    public final void requestSmsCode(){
        // The text matches the default label only when no countdown is active, so taps during the
        // 60-second resend wait are ignored.
        if (get_code.getText().toString().equals("获取验证码")) {
            if (et_phone.getText().toString().isEmpty()){
                SdkUtils.showToast("请输入手机号码");
            }else if (et_phone.getText().toString().length()!=11){
                SdkUtils.showToast("请输入正确的手机号码");
            }else {
                // Regular accounts request the SMS directly; anonymous accounts go through the
                // image captcha first.
                if (!PrefsStore.getInstance().getBoolean("isAnonymity", false)) {
                    HttpRequest request = HttpRequest.create("https://api.example/?ct=azmember&ac=bindPhoneSendCode");
                    request.addParam("phone", et_phone.getText().toString());
                    request.post2(new ResponseHandler() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            codeTimer = new CodeTimer(60000, 1000);
                            codeTimer.start();
                            SdkUtils.showToast(msg);
                        }
                    });
                }else {
                    // The captcha dialog is also non-cancelable and has no title. The SMS request
                    // is sent only from its callback, so no code is requested until a captcha is
                    // delivered.
                    ImgCodeDiaFra dialog = new ImgCodeDiaFra();
                    dialog.setCancelable(false);
                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE , 0);
                    dialog.setListener(new ImgCodeDiaFra.CaptchaListener() {
                        @Override
                        public void onCaptchaReady(Captcha obtainedCaptcha) {
                            captcha = obtainedCaptcha;
                            HttpRequest request = HttpRequest.create("https://api.example/mobile/?ct=sendCode&ac=bindPhoneSendCode");
                            request.addParam("img_code_key", captcha.getImgkey());
                            request.addParam("img_code", captcha.getCode());
                            // The captcha key and answer, a fixed client type, the phone and the
                            // bindPhoneAccount purpose are posted together. The phone is read when
                            // the callback runs, so an edit made while the captcha was open is the
                            // one sent.
                            request.addParam("img_code_type", "androidMini");
                            request.addParam("mobile", et_phone.getText().toString());
                            request.addParam("type", "bindPhoneAccount");
                            request.addParam("format","0");
                            request.post2(new ResponseHandler() {
                                @Override
                                public void onSuccess(String data, String msg) {
                                    codeTimer = new CodeTimer(60000, 1000);
                                    codeTimer.start();
                                    SdkUtils.showToast(msg);
                                }
                            });
                        }
                    });
                    // Uses this fragment's FragmentManager, so it must run while this dialog is
                    // attached.
                    dialog.show(getFragmentManager(), "codeImg");

                }

            }

        }
    }

    public void setNextMode(int nextMode) {
        this.nextMode = nextMode;
    }

    /**
     * Adds the fragment through commitAllowingStateLoss instead of show(), so the call does not
     * throw after the host has saved its state; such a commit can be lost if the host is later
     * restored.
     */
    public void showDialog(FragmentManager manager, String className) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, className);
        ft.commitAllowingStateLoss();
    }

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

            // Only the seconds field is formatted, e.g. 9000 ms becomes '09'.
            SimpleDateFormat formatter = new SimpleDateFormat("ss");
            Date date = new Date(millisUntilFinished);
            return formatter.format(date);
        }
    }
}
