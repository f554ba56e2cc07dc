/*
 * A sign-in dialog that offers two modes: account name plus password, or phone number plus an SMS
 * verification code. bindViews wires the two tabs to flip loginMode and the matching layouts, and
 * the login button routes on that mode to accountLogin or to validateAndLogin → requestLogin →
 * phoneLogin. Getting a code posts a preliminary request, AES-encrypts the phone number and calls
 * sendCode, which starts a 60-second resend countdown. A successful login parses the user with
 * Gson, saves it, requests the server list, closes this dialog and the outer login dialog, then
 * passes login info to HSSDK.hsLoginCallBack. One static progress dialog, created in onCreateView,
 * is shared by every request and must exist before showProgress or dismissProgress run.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.sdk.core.AppHolder;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import app.zenvario.AesUtil;
import app.zenvario.ResourceIds;
import app.zenvario.SdkLogger;
import app.zenvario.SdkUtils;
import sdk.game.core.util.PrefsStore;
import lib.kuaishou.turbo.track.KuaishouTracker;
import com.bytedance.applog.GameReportHelper;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginCallBack;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.qq.gdt.action.ActionUtils;

import java.util.Objects;

public class PhoneRegisterFragmentNew extends MyDiagFragment {
    public ImageView closeButton;
    public TextView getCodeButton;
    public TextView forgetPwd;
    /**
     * Static, so all instances share it, and each onCreateView replaces it. showProgress and
     * dismissProgress dereference it without a null check, so they need onCreateView to have run
     * first.
     */
    public static ProgressDialog progressDialog;
    public EditText accountInput, passwordInput, codeInput, phoneInput;
    public Button loginButton; // 登录/注册按钮
    public Button oneClickLoginButton;
    public TextView protocolLink; // 绑定点击协议
    public CheckBox agreeCheck;
    public AgreementDialog agreementDialog; // 协议

    /**
     * Resend countdown for the get-code button. sendCode creates it on first use and reuses it
     * after that; cancelTimer cancels it and sets it back to null.
     */
    public MessageUtil countDownTimer;
    /**
     * Set to this same fragment by show() when it is null. phoneLogin clears it after dismissing,
     * so the next show sets it again. The one-click and phone-login paths close the dialog through
     * it.
     */
    public PhoneRegisterFragmentNew firstInstance;
    /**
     * Static reference to the fragment most recently passed through show().
     */
    public static PhoneRegisterFragmentNew instance;

    // 手机登录与账号登录的相关组件
    public LinearLayout accountLayout, phoneLayout, accountTab, phoneTab;
    public View accountLine, phoneLine;

    // 当前登录的方式  0:账号登录 1:手机号登录
    public int loginMode = 1;
    @Override
    public void dismiss() {
        // Every dismiss resets to phone mode, so the next login-button press goes to
        // validateAndLogin until the account tab is tapped again.
        loginMode = 1;
        super.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart(){
        super.onStart();
        // A colour value of 0 is fully transparent, so only the inflated layout's own background
        // is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // passwordInput is assigned in bindViews during onCreateView, which runs before this
        // method, so these input filters attach to the bound field.
        SdkUtils.blockSpaces(passwordInput);
        SdkUtils.blockSpecialChars(passwordInput);
        protocolLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        protocolLink.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches can't close the dialog. Only the close button and the
        // login paths call dismiss.
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog content is set, which is why this
        // runs here and not in onViewCreated.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(
                ResourceIds.getLayoutId(getActivity() .getApplicationContext(), "register_dialog_fragment_new"),container,false);
        bindViews(view);
        // The spinner is tied to the activity returned by HSSDK.getA(), not to this fragment's own
        // activity.
        progressDialog = new ProgressDialog(HSSDK.getA());
        progressDialog.setMessage("加载中.....");
        progressDialog.setCancelable(false);
        return view;
    }

    /**
     * View ids are looked up by name at runtime through ResourceIds, so each string must match an
     * id in the "register_dialog_fragment_new" layout or findViewById returns null.
     */
    public final void bindViews(View view) {
        accountInput = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "account"));
        passwordInput = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "password"));
        phoneInput = view. findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "phone_num"));
        codeInput = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "input_code"));
        getCodeButton = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "getCode"));
        accountTab =view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "account_but"));
        phoneTab =view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "phone_but"));
        accountLine =view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "account_line"));
        phoneLine =view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "phone_line"));
        accountLayout = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"account_layout"));
        phoneLayout = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"phone_layout"));
        forgetPwd = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(),"forget_pwd"));

        closeButton = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "close_window"));
        oneClickLoginButton = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "yk_login"));
        loginButton = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "login"));
        agreeCheck = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "check_box"));
        protocolLink = view. findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "browser_protocol"));
        passwordInput.setTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_text")));
        passwordInput.setHintTextColor(getResources().getColor(ResourceIds.getColorId(getActivity().getApplicationContext(), "input_grey")));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneRegisterFragmentNew.this.dismiss();
                // The login dialog is shown again only when it isn't already added, visible or
                // being removed. Calling show on a fragment that is already added throws
                // IllegalStateException.
                if (!LoginDialogFra.dialog.isAdded() && !LoginDialogFra.dialog.isVisible() && !LoginDialogFra.dialog.isRemoving()) {
                    SdkLogger.logDebug("LOGIN_BTN----2");
                    LoginDialogFra.dialog.show(HSSDK.getA().getFragmentManager(),  "login");
                }
            }

        });

        /**
         * 点击 "账号登录" Tab
         */
        accountTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 sends the next login-button press to accountLogin and shows the account
                // layout and the forgot-password link.
                loginMode = 0;
                accountLine.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.VISIBLE);
                forgetPwd.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                phoneLine.setVisibility(View.INVISIBLE);
            }
        });

        /**
         * 点击 "手机验证码" Tab
         */
        phoneTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 sends the next login-button press to validateAndLogin and hides the
                // account fields.
                loginMode = 1;
                accountLine.setVisibility(View.INVISIBLE);
                forgetPwd.setVisibility(View.INVISIBLE);
                accountLayout.setVisibility(View.GONE);
                phoneLine.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.VISIBLE);
            }
        });

        /**
         * 点击 "忘记密码"
         */
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent (HSSDK.getA(), ForgetPwd.class);
                // Opens the password-recovery activity with request code 0.
                startActivityForResult (intent, 0);
            }
        });

        /**
         * 点击 "一键登录" 按钮
         */
        oneClickLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes true to start one-click login, then closes this dialog through
                // firstInstance. If show() never ran, firstInstance is null and nothing is
                // dismissed.
                LoginDialogFra.startOneClickLogin(true);
                if (firstInstance != null) {
                    firstInstance.dismiss();
                }
            }
        });

        /**
         * 点击 "服务协议"
         */
        protocolLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement dialog is created once and reused. The isVisible check keeps a
                // second copy from opening while one is already on screen.
                if (agreementDialog == null){
                    agreementDialog = new AgreementDialog();
                }
                if (getActivity() != null && !agreementDialog.isVisible()){
                    agreementDialog.setCancelable(false);
                    agreementDialog.showDialog(getFragmentManager(), "", "https://www.gameservice.example/agreement.html");
                }
            }
        });

        /**
         * 点击 "登录/注册 按钮"
         */
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loginMode == 0) {
                    accountLogin();
                } else {
                    validateAndLogin();
                }
            }
        });

        /**
         * 点击 "获取验证码"
         */
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneInput.getText().toString();
                // Empty input gets its own message. Any other length than 11 gets a format error,
                // so "1380013800" (10 characters) shows the format toast and no request is sent.
                if (phone.equals("") && phone.length() <= 0) {
                    SdkUtils.showToast("手机号码不能为空");
                    return;
                }
                if (phone.length() != 11) {
                    SdkUtils.showToast("手机号码格式错误");
                    return;
                }
                showProgress();
                // A preliminary request with no parameters. Only its success path encrypts the
                // number and sends the code; on failure the spinner is just hidden.
                HttpRequest.create("https://www.gameservice.example/mobile/activation/getLoginBtn").post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String data, String message) {
                        dismissProgress();
                        // requestLogin builds the key the same way, so the mobile value sent when
                        // asking for a code and when logging in is encrypted with the same key.
                        String key = SdkUtils.getAppKeyPrefix(AppHolder.appKey) + "18300000";
                        Log.d("aesP", phone);
                        String encryptedPhone = AesUtil.encrypt(key, phone);
                        sendCode(encryptedPhone);
                    }
                    @Override
                    public void handleResultCode(String msg, String message, String code) {
                        dismissProgress();
                    }
                });
            }
        });
    }

    /**
     * Both fields are trimmed before the checks, so input made only of spaces counts as empty. No
     * agreement-checkbox check is made on this path.
     */
    public final void accountLogin() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (account.equals("") && account.length() <= 0) {
            SdkUtils.showToast("账号不能为空");
            return;
        }
        if (password.equals("") && password.length() <= 0) {
            SdkUtils.showToast("密码不能为空");
            return;
        }
        HttpRequest request = HttpRequest.create("https://www.gameservice.example/mobile/appGame/mobileLogin");
        request.addParam("appId", HSSDK.getAppid());
        request.addParam("account", account);
        request.addParam("password", password);
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String message) {
                // Order on success: clear the fields, persist the parsed user, fetch the server
                // list, then close this dialog and the outer login dialog.
                clearInputs();
                Gson gson = new Gson();
                HSUserInfo userInfo = gson.fromJson(data, HSUserInfo.class);
                userInfo.save("");
                HSSDK.getServerList();
                PhoneRegisterFragmentNew.this.dismiss();
                if (LoginDialogFra.dialog != null) {
                    LoginDialogFra.dialog.dismiss();
                }
                PrefsStore.getInstance().put("isAnonymity",false,true);

            }

            @Override
            public void onSdkLoginInfo(HSLoginInfo info) {
                super.onSdkLoginInfo(info);
                info.save();
                HSLoginCallBack loginCallBack = HSSDK.hsLoginCallBack;
                if (loginCallBack != null) {
                    loginCallBack.onSuccess(info);
                }
            }
        });
    }

    /**
     * Expects the already-encrypted phone number from the get-code handler. On success or failure
     * the server's message is shown as a toast.
     */
    public final void sendCode(String phone) {
        final String mobile = phone;
        HttpRequest request = HttpRequest.create("https://www.gameservice.example/mobile/?ct=sendCode&ac=sendSdkLoginCode");
        request.addParam("mobile", mobile);
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String message) {
                Log.e("aesP2", data+"=="+message);
                SdkUtils.showToast(message);
                // The countdown is 60 s with 1 s ticks. Calling start again on the reused timer
                // restarts it from the full 60 s.
                if (countDownTimer == null){
                    countDownTimer = new MessageUtil(60000, 1000);
                }
                countDownTimer.start();
                dismissProgress();
            }

            @Override
            public void handleResultCode(String msg, String message, String code) {
                Log.e("aesP2", code+"=="+message);
                SdkUtils.showToast(message);
                dismissProgress();
            }
        });
    }

    /**
     * Encrypts the phone number with the same key as the get-code path, then gates phoneLogin
     * behind the same preliminary request.
     */
    public final void requestLogin() {
        final String phone = phoneInput.getText().toString();
        final String code = codeInput.getText().toString();
        String key = SdkUtils.getAppKeyPrefix(AppHolder.appKey) + "18300000";
        final String encryptedPhone = AesUtil.encrypt(key, phone);
        Log.d("aesP", phone+"=="+encryptedPhone);

        showProgress();
        HttpRequest.create("https://www.gameservice.example/mobile/activation/getLoginBtn").post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String message) {
                phoneLogin(encryptedPhone,code);
                // phoneLogin only queues its request, so the spinner is cancelled right after
                // queueing. dismissProgress checks isShowing, so the later calls from phoneLogin's
                // handlers do nothing once it is hidden.
                dismissProgress();
            }

            @Override
            public void handleResultCode(String msg, String message, String code) {
                dismissProgress();
            }
        });
    }

    public static void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Same as dismissProgress, but with a null guard, so it can be called before any onCreateView
     * has created the dialog.
     */
    public static void onRequestFailed() {
        if (progressDialog != null) {
            dismissProgress();
        }
    }

    public static void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Sends the encrypted mobile, the raw code, the app id and the mid value. It shows the spinner
     * itself, so it also works when called directly.
     */
    public final void phoneLogin(String encryptedPhone, String code) {
        final String mobile = encryptedPhone;
        String vcode = code;
        showProgress();
        HttpRequest request = HttpRequest.create("https://www.gameservice.example/mobile/appGame/sdkMobileLogin");
        request.addParam("appId", HSSDK.getAppid());
        request.addParam("mobile", mobile);
        request.addParam("vcode", vcode);
        request.addParam("mid",HSSDK.getMid());
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String message) {
                dismissProgress();
                clearInputs();
                Gson gson = new Gson();
                HSUserInfo userInfo = gson.fromJson(data, HSUserInfo.class);
                userInfo.save("");
                HSSDK.getServerList();
                // A reg value of "1" marks a newly registered account. The password dialog opens
                // only when the server returned a non-empty password, then each analytics report
                // runs only if its flag in PrefsStore is true.
                if ("1".equals(userInfo.getReg())) {//新注册的用户
                    //弹出密码框
                    if (userInfo.getPassword() != null && !userInfo.getPassword().isEmpty()) {
                        SaveFra.showDialog(HSSDK.getA().getFragmentManager(), userInfo.getShowName(), userInfo.getPassword());
                    }
                    //广点通 注册上报
                    if (PrefsStore.getInstance().getBoolean("isGDT")) {
                        ActionUtils.onLogin("mobileReg", true);
                    }
                    //今日头条
                    if (PrefsStore.getInstance().getBoolean("isJRTT",false)){
                        //头条sdk
                        SdkLogger.logInfo("toutiao sdk reg start... mobile");
                        GameReportHelper.onEventRegister("mobile",true);

                        SdkLogger.logInfo("toutiao sdk reg end... mobile");

                        // Server-side registration ping. The uid comes from
                        // HSUserInfo.getCurrentUser() and is read after userInfo.save above. Only
                        // success is logged.
                        HttpRequest activateRequest = HttpRequest.create("https://www.gameservice.example/mobile/toutiao/activate");
                        activateRequest.addParam("uid", HSUserInfo.getCurrentUser().getUid());
                        activateRequest.addParam("mid", HSSDK.getMid());
                        activateRequest.addParam("gid", HSSDK.getAppid());
                        activateRequest.addParam("type", "reg");
                        activateRequest.addParam("reg_type", "mobile");
                        activateRequest.post2(new ResponseHandler() {
                            @Override
                            public void onSuccess(String data, String message) {
                                SdkLogger.logDebug("TeaLog:reg_type success");
                            }
                        });
                    }
                    //快手上报
                    if (PrefsStore.getInstance().getBoolean("isKS",false)){
                        //快手sdk
                        SdkLogger.logInfo("kuaishou sdk PhoneRegistFragmentNew reg start... mobileReg");
                        KuaishouTracker.reportRegister();
                        SdkLogger.logInfo("kuaishou sdk PhoneRegistFragmentNew reg end... mobileReg");
                    }
                }
                if (LoginDialogFra.dialog != null) {
                    LoginDialogFra.dialog.dismiss();
                }
                codeInput.setText("");
                phoneInput.setText("");
                // firstInstance is cleared after dismissing, so the next show() sets it again.
                if (firstInstance != null) {
                    firstInstance.dismiss();
                    firstInstance = null;
                }
                PrefsStore.getInstance().put("isAnonymity", false, true);
            }

            @Override
            public void onSdkLoginInfo(HSLoginInfo info) {
                super.onSdkLoginInfo(info);
                // Repeats the cleanup from onSuccess, because this callback may run without it.
                // Clearing the fields twice and dismissing a null firstInstance are both guarded
                // or have no further effect.
                dismissProgress();
                info.save();
                codeInput.setText("");
                phoneInput.setText("");
                if (firstInstance != null) {
                    firstInstance.dismiss();
                    firstInstance = null;
                }
                HSLoginCallBack loginCallBack = HSSDK.hsLoginCallBack;
                if (loginCallBack != null) {
                    loginCallBack.onSuccess(info);
                }
            }

            @Override
            public void handleResultCode(String msg, String message, String code) {
                dismissProgress();
                SdkUtils.showToast(message);
            }
        });
    }

    /**
     * A non-static inner class, so it can reach getCodeButton and isAdded. Integer division turns
     * milliseconds into whole seconds, so 45500 ms shows "45秒", and the button stays disabled
     * while ticks continue.
     */
    public class MessageUtil extends CountDownTimer {
        public MessageUtil(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setText(((millisUntilFinished / 1000) + "秒"));
            getCodeButton.setEnabled(false);
        }
        @Override
        public void onFinish() {
            // onFinish can fire after the fragment has left its activity, so the button is reset
            // only while the fragment is still added.
            if (isAdded()){
                getCodeButton.setText(("重新获取"));
                getCodeButton.setEnabled(true);
            }
        }
    }

    /**
     * Checks only that the trimmed phone and code are non-empty. The 11-digit length rule applies
     * only when requesting a code, and the user-agreement checkbox must be ticked before
     * requestLogin runs.
     */
    public final void validateAndLogin() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (phone.equals("") && phone.length() <= 0) {
            SdkUtils.showToast("手机号不能为空");
            return;
        }
        if (code.equals("") && code.length() <= 0) {
            SdkUtils.showToast("验证码不能为空");
            return;
        }
        if (agreeCheck.isChecked()) {
            requestLogin();
        } else {
            SdkUtils.showToast("请先勾选用户协议");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("onDestroyView", "onDismiss");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the countdown from calling onTick on the button after the fragment
        // is destroyed.
        cancelTimer();
        Log.e("onDestroy", "onDismiss");

    }

    public final void cancelTimer() {
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
            // Setting it to null makes the next sendCode create a fresh timer instead of
            // restarting a cancelled one.
            countDownTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e("onDismiss", "onDismiss");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause", "onDismiss");
    }

    /**
     * Clears all four inputs, whichever login mode is active.
     */
    public final void clearInputs() {
        accountInput.setText("");
        passwordInput.setText("");
        codeInput.setText("");
        phoneInput.setText("");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Only the first show() after firstInstance is cleared sets it, while instance is updated
        // on every show.
        if (firstInstance == null) {
            firstInstance = this;
        }
        instance = this;
        super.show(manager, tag);
    }
}
