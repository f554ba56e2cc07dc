/*
 * Shows a phone-number dialog that switches between registering (phone, password, SMS code) and
 * logging in (phone and password), and posts the matching request when the commit button is
 * pressed. The text of switchAccountTextView is the only mode state: "手机登录" means register mode
 * with the code row visible, and commitButton reads it to choose register() or login(). To send an
 * SMS code, the user first completes an image captcha in ImgCodeDiaFra; on success SendCodeTimer
 * locks the send button for 60 seconds. A successful register or login saves the returned user
 * info, runs tracking reports gated by stored flags, fetches the server list and dismisses this
 * dialog and any open LoginDialogFra.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.gism.event.GismEventBuilder;
import lib.gism.event.GismTracker;
import sdk.game.core.util.PrefsStore;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.SdkUtils;
import app.zenvario.SdkLogger;
import app.zenvario.ResourceIds;
import lib.kuaishou.turbo.track.KuaishouTracker;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.Captcha;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.qq.gdt.action.ActionUtils;

import java.util.Objects;

/**
 * 手机注册Dialog
 */
public class PhoneRegisterFragment extends MyDiagFragment {

    /**
     * Widget references are filled by bindViews from layout ids looked up by name, so they stay
     * null until onCreateView has run.
     */
    public EditText phoneNumberEditText;
    public EditText codeEditText;
    public EditText pswEditText;
    public Button commitButton;
    public Button sendCodeButton;
    public TextView switchAccountTextView;
    public TextView agreementTextView;
    public TextView oneKeyLogin;

    /**
     * 60 000 ms total with a tick every 1 000 ms, so the send button is locked for about a minute
     * after each successful SMS request.
     */
    public SendCodeTimer countDownTimer = new SendCodeTimer(60 * 1000, 1000);

    /**
     * Set only after the image captcha succeeds; register() refuses to submit while it is null and
     * reuses its key and code in the registration request.
     */
    public Captcha captcha;
    public LinearLayout llCode;
    public TextView tv_name;


    /**
     * 关闭倒计时
     */
    public final void cancelCountDown() {
        // After the timer is cancelled the field is nulled, so this check keeps a second call from
        // dereferencing null.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            // Once nulled, a late SMS success callback skips starting the countdown instead of
            // touching views of a destroyed fragment.
            countDownTimer = null;
        }
    }

    public PhoneRegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user cannot close the dialog with back or an outside tap, only through the cancel,
        // one-key or switch controls.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the content view is attached, so it is done
        // here rather than in onViewCreated.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        // The layout id is resolved by name at runtime, so a missing "register_dialog_fragment"
        // resource fails here rather than at build time.
        View view = inflater1.inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "register_dialog_fragment"), container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further onTick writes to sendCodeButton after the fragment is
        // gone.
        cancelCountDown();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on every pause means switching away from the app closes the dialog, and the
        // typed input is lost.
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Space and special characters are filtered out of the password as it is typed.
        SdkUtils.blockSpaces(pswEditText);
        SdkUtils.blockSpecialChars(pswEditText);
        agreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementTextView.getPaint().setAntiAlias(true);
        // The flag is read into a local but nothing further depends on it here.
        if (getArguments() != null) {
            boolean fromOneLogin = getArguments().getBoolean("fromOneLogin", false);
        }
    }

    /**
     * Looks up every view by resource name, applies input colours, then wires the click handlers;
     * must run before any method that reads the widget fields.
     */
    public final void bindViews(View view) {
        pswEditText = (EditText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "password"));
        phoneNumberEditText = (EditText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "username"));
        sendCodeButton = (Button) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "sen_yanzhen"));
        codeEditText = (EditText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "yanzhengma"));
        agreementTextView = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "browser_protocol"));
        oneKeyLogin = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "oneLogin"));
        switchAccountTextView = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "to_login"));
        llCode = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "ll_code"));
        LinearLayout checkbox = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "ll_check"));
        commitButton = (Button) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "register"));
        tv_name = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "tv_name"));

        codeEditText.setHintTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_grey")));
        codeEditText.setTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_text")));
        phoneNumberEditText.setTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_text")));
        phoneNumberEditText.setHintTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_grey")));
        pswEditText.setTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_text")));
        pswEditText.setHintTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_grey")));

        // Toggles the mode by rewriting the labels; the switch text always names the other mode,
        // which is why "手机登录" here means the dialog is currently in register mode.
        switchAccountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("手机登录".equals(switchAccountTextView.getText().toString())) {
                    // Hiding the code row turns the form into plain phone-and-password login.
                    llCode.setVisibility(View.GONE);
                    switchAccountTextView.setText("手机注册");
                    commitButton.setText("登录");
                    tv_name.setText("手机登录");
                } else {
                    llCode.setVisibility(View.VISIBLE);
                    switchAccountTextView.setText("手机登录");
                    commitButton.setText("立即注册");
                    tv_name.setText("手机注册");
                }

            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same text check as the switch handler: "手机登录" shows register mode, so register()
                // is called; any other text falls to login().
                if ("手机登录".equals(switchAccountTextView.getText().toString())) {
                    register();
                } else {
                    login();
                }
            }
        });
        oneKeyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog closes before one-click login starts, so the two never show
                // together.
                dismiss();
                LoginDialogFra.startOneClickLogin(true);
            }
        });
        view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the main login dialog only when none is showing, so pressing cancel
                // never stacks a second copy.
                if (null == LoginDialogFra.dialog || !LoginDialogFra.dialog.isVisible()) {
                    new LoginDialogFra().show(getActivity().getFragmentManager(), "");
                }
                dismiss();
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phoneNumberEditText.getText().toString();
                // Only an empty string is rejected here; the 11-digit length check happens later
                // in register().
                if (!mobile.equals("")) {
                    showImageCodeDialog(mobile);
                } else {
                    SdkUtils.showToast("手机号不能为空");
                }
            }
        });
    }

    /**
     * Shows the image-captcha dialog first; the SMS send request is posted only from its callback,
     * so an SMS code cannot be requested without a solved captcha.
     */
    public final void showImageCodeDialog(final String mobile) {
        ImgCodeDiaFra fragment = new ImgCodeDiaFra();
        fragment.setCancelable(false);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fragment.setListener(new ImgCodeDiaFra.CaptchaListener() {
            @Override
            public void onCaptchaReady(Captcha capt) {
                // Stored so register() can resend the same captcha key and code with the
                // registration.
                captcha = capt;
                //验证码弹窗点击发送之后再进行弹窗验证，验证通过后请求发送短信接口

                HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=sendCode&ac=sendMobileCode");
                request.addParam("img_code_key", capt.getImgkey()); //图形验证码key
                request.addParam("img_code", capt.getCode());   //图形验证码
                request.addParam("img_code_type", "androidMini");
                request.addParam("mobile", mobile);
                request.addParam("type", "androidMini");
                request.addParam("format", "0");
                request.post2(new ResponseHandler(){
                    @Override
                    public void onSuccess(String rawBean, String message) {
                        // The countdown starts only on server success; a failed send leaves the
                        // button enabled for another try.
                        if (null != countDownTimer) {
                            countDownTimer.start();
                        }
                        SdkUtils.showToast(message);
                    }
                });
            }
        });
        fragment.show(getActivity().getFragmentManager(), "codeImg");
    }

    /**
     * 手机注册请求
     */
    public final void register() {
        // Closes the soft keyboard before validation so error toasts are not hidden behind it.
        hideKeyboard();
        String username = phoneNumberEditText.getText().toString();
        String password = pswEditText.getText().toString();
        String vCode = codeEditText.getText().toString();

        if (username.isEmpty()) {
            SdkUtils.showToast("请填写手机号码");
            return;
        }
        // Checked before the password and code, so a user who never ran the captcha flow is told
        // to fetch a code first.
        if (null == captcha) {
            SdkUtils.showToast("请获取验证码");
            return;
        }
        if (password.isEmpty()) {
            SdkUtils.showToast("请填写密码");
            return;
        }
        if (vCode.isEmpty()) {
            SdkUtils.showToast("请填写验证码");
            return;
        }
        // Length is checked only after the empty checks, so e.g. "1380013800" (10 digits) shows
        // the format error and nothing is sent.
        if (username.length() != 11) {
            SdkUtils.showToast("手机号码格式错误");
            return;
        }

        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/appGame/mobileReg");
        request.addParam("account", username);
        request.addParam("password", password);
        request.addParam("appId", HSSDK.getAppid());
        request.addParam("mid", HSSDK.getMid());
        request.addParam("member", HSSDK.getMid());
        // Registration type "2" is the same value passed to reportJrttRegistration on success.
        request.addParam("regType", "2");
        request.addParam("vcode", vCode);
        request.addParam("img_key", captcha.getImgkey());
        request.addParam("img_code", captcha.getCode());
        request.addParam("img_code_type", "androidMini");
        request.addParam("mobile_type", "androidMini");
        request.addParam("format", "0");
        request.post2(new ResponseHandler() {
            @Override
            public void onSdkLoginInfo(HSLoginInfo info) {
                super.onSdkLoginInfo(info);
                info.save();
                if (null != HSSDK.hsLoginCallBack) {
                    HSSDK.hsLoginCallBack.onSuccess(info);
                }
            }

            @Override
            public void onSuccess(String rawBean, String message) {
                // Parses the raw response into HSUserInfo and saves it under the "other" key,
                // while login() saves under "".
                HSUserInfo info = new Gson().fromJson(rawBean, HSUserInfo.class);
                info.save("other");

                //响应广点通注册回调
                if (PrefsStore.getInstance().getBoolean("isGDT")) {
                    ActionUtils.onRegister("mobileReg", true);
                }

                // This tracker fires only when its flag is set and the server's reg field is "1";
                // the other reports depend only on their flags.
                if (PrefsStore.getInstance().getBoolean("isACT", false) && info.getReg().equals("1")) {
                    GismTracker.track(GismEventBuilder.builder().setSuccess(true).setEventName("mobileReg").build());
                }

                if (PrefsStore.getInstance().getBoolean("isJRTT", false)) {
                    LoginDialogFra.reportJrttRegistration("2");
                }

                // 快手上报
                if (PrefsStore.getInstance().getBoolean("isKS", false)) {
                    SdkLogger.logInfo("kuaishou sdk PhoneRegistFragment reg start... mobileReg");
                    KuaishouTracker.reportRegister();
                    SdkLogger.logInfo("kuaishou sdk PhoneRegistFragment reg end... mobileReg");
                }

                // The server list is requested before the dialogs close, in the same way as after
                // login.
                HSSDK.getServerList();

                // Closes this dialog and the underlying login dialog together so the game sees no
                // leftover login UI.
                dismiss();
                if (null != LoginDialogFra.dialog) {
                    LoginDialogFra.dialog.dismiss();
                }
                // Marks the session as a real account rather than an anonymous one.
                PrefsStore.getInstance().put("isAnonymity", false, true);
            }
        });
    }

    /**
     * 手机号密码登录请求
     */
    public final void login() {
        // Login needs only the phone and password; unlike register() there is no captcha, code or
        // length check.
        hideKeyboard();
        String username = phoneNumberEditText.getText().toString();
        String password = pswEditText.getText().toString();
        if (username.isEmpty()) {
            SdkUtils.showToast("请填写手机号码");
            return;
        }
        if (password.isEmpty()) {
            SdkUtils.showToast("请填写密码");
            return;
        }

        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/appGame/mobileLogin");
        request.addParam("appId", HSSDK.getAppid());
        request.addParam("account", username);
        request.addParam("password", password);
        request.addParam("mid", HSSDK.getMid());
        request.addParam("member", HSSDK.getMid());
        // The same handler shape as register(): onSdkLoginInfo saves and notifies the host,
        // onSuccess stores user data and closes the UI.
        request.post2(new ResponseHandler() {

            @Override
            public void onSdkLoginInfo(HSLoginInfo info) {
                super.onSdkLoginInfo(info);
                info.save();
                if (null != HSSDK.hsLoginCallBack) {
                    HSSDK.hsLoginCallBack.onSuccess(info);
                }
            }

            @Override
            public void onSuccess(String rawBean, String message) {
                HSUserInfo info = new Gson().fromJson(rawBean, HSUserInfo.class);
                // Saved under the empty key, unlike the "other" key used after registration.
                info.save("");
                HSSDK.getServerList();

                //响应广点通登入回调
                if (PrefsStore.getInstance().getBoolean("isGDT")) {
                    // The login report reuses the event name "mobileReg", the same name as the
                    // registration report.
                    ActionUtils.onLogin("mobileReg", true);
                }
                dismiss();
                if (null != LoginDialogFra.dialog) {
                    LoginDialogFra.dialog.dismiss();
                }
                PrefsStore.getInstance().put("isAnonymity", false, true);
            }
        });
    }

    public void hideKeyboard() {
        InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        // The keyboard is hidden through the token of the dialog's focused view, so this expects
        // some view in the dialog to hold focus.
        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 发送验证码成功后开始倒计时
     */
    public class SendCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The finish callback can fire after the fragment is detached; the isAdded check keeps
            // it from touching the button then.
            if (isAdded()) {
                sendCodeButton.setText("重新获取");
                sendCodeButton.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns the remaining time into whole seconds, e.g. 45 300 ms becomes
            // "45秒", while the button stays disabled.
            sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
            sendCodeButton.setEnabled(false);
        }
    }
}
