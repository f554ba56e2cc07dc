/*
 * A login dialog for a game SDK with several ways to sign in: phone number plus SMS code, account
 * plus password, quick registration of a name, WeChat or QQ authorization, and operator one-click
 * login through JVerification. onCreateView inflates the layout and calls initLoginState, which
 * may fetch generated credentials and then fetches the server's login-mode list. That list reaches
 * bindViews, which wires the widgets, hides mode tabs and starts one-click login. Each login
 * request posts to a portal endpoint; success handlers save an HSUserInfo and fetch the server
 * list, and the onSdkLoginInfo hooks save the HSLoginInfo and notify HSSDK.hsLoginCallBack. The
 * static activeInstance and progressDialog are shared by every instance and by other classes.
 */
package com.telrotia.hssdk.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.sdk.core.AppHolder;
import sdk.game.core.util.AppInfo;
import com.telrotia.hssdk.notproguard.HSUtil;
import com.belvenor.jqgamesdk.utils.DeviceInfo;
import app.zenvario.SdkLogger;
import sdk.game.core.util.PrefsStore;
import sdk.game.core.util.ToastUtil;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import com.bytedance.applog.GameReportHelper;
import lib.gism.event.GismEventBuilder;
import lib.gism.event.GismTracker;
import lib.kuaishou.turbo.track.KuaishouTracker;
import app.zenvario.AesUtil;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.LoginListData;
import com.telrotia.hssdk.entity.QQEntry;
import com.telrotia.hssdk.entity.QQUserInfo;
import com.telrotia.hssdk.entity.UnionId;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.notproguard.OnTencentResult;
import com.qq.gdt.action.ActionUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPageFragment extends MyDiagFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnTencentResult {
    // 当前显示的登录弹窗实例
    public static LoginPageFragment activeInstance;
    public EditText phoneInput;// 电话
    public EditText phonePwdInput;// 密码验证码
    public EditText quickAccInput;// 快速登录账号
    public EditText quickPwdInput;// 快速登录密码
    public EditText accInput;// 账号登录账号
    public EditText accPwdInput;// 账号登录密码
    public ImageButton quickShowPwdButton;
    public ImageButton accShowPwdButton;
    public Button forgetPwdButton; // 忘记密码
    public Button gotoRegButton; // 前往注册页面
    public Button getCodeButton; // 获取验证码
    public Button submitButton; // 提交按钮
    public TextView agreementLink; // 链接
    public TextView agreementLink1; // 快速登录链接
    public LinearLayout loginContainer;
    public LinearLayout thirdLoginContainer;
    public LinearLayout accContainer;
    public LinearLayout phoneContainer;
    public LinearLayout forgetRegContainer;
    public RadioButton quickLoginRadio;
    public RadioButton accLoginRadio;
    public RadioButton phoneLoginRadio;
    public RadioButton thirdLoginRadio;
    public AgreementDialog agreementDialog;
    public CodeCountDownTimer countDownTimer;
    public View rootView;
    public IWXAPI wxApi;
    public LinearLayout wxLoginLayout;
    public LinearLayout qqLoginLayout;
    public LinearLayout serviceLayout;
    public LinearLayout serviceLayout2;
    /**
     * These four fields are written by the TextWatchers in bindViews on every edit.
     * updateLoginTypeViews reads them to put the typed text back when the user switches tabs.
     */
    public String accAccount = "";
    public String accPassword = "";
    public String phoneAccount = "";
    public String phonePassword = "";
    /**
     * Filled by initLoginState from the cached current user; the code shown here only logs it.
     */
    public HSUserInfo userInfo;
    /**
     * quickLoginAcc and quickLoginPwd are filled from the getRegInfo response, and quickLoginPwd
     * is also rewritten by the quick password TextWatcher. If that JSON fails to parse, they keep
     * their earlier values, which start as null.
     */
    public String quickLoginAcc;
    public String quickLoginPwd;
    public RegistPageFragment registFragment;
    public Button oneKeyLoginButton;
    public Button autoLoginButton;
    public LinearLayout oneKeyContainer;
    public Tencent tencent;
    /**
     * Static so the static showProgress/dismissProgress and the anonymous response handlers can
     * reach it. Each onCreateView replaces it with a new dialog on HSSDK.getA(), so it must be
     * created before either helper runs.
     */
    public static ProgressDialog progressDialog;

    /**
     * Cancels only while the dialog is showing, so several handlers can call this one after
     * another and only the first call has any effect.
     */
    public static void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Drives the get-code button while a resend is blocked. sendSmsCode builds it with 60000 ms
     * total and 1000 ms ticks, and cancelCountDown stops it and drops it.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Puts the button back only while the fragment is still attached to its activity.
            if (isAdded()) {
                getCodeButton.setText("重新获取");
                getCodeButton.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: with 42,300 ms left the button reads "42秒". The button
            // is disabled again on every tick, so it stays off until onFinish.
            getCodeButton.setText((millisUntilFinished / 1000) + "秒");
            getCodeButton.setEnabled(false);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second instance shown while another is still registered leaves activeInstance pointing
        // at the first one.
        if (activeInstance == null) {
            activeInstance = this;
        }
        super.show(manager, tag);
    }

    /**
     * Setting the field to null makes sendSmsCode build a new timer next time. onDestroy calls
     * this so the button stops changing once the fragment is gone.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void hideKeyboard() {
        // Precondition: the dialog must currently have a focused view whose window token can be
        // passed to the input method manager.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Only the phone and account fields are cleared; the quick-registration fields keep their
     * text. Each setText also fires the TextWatchers, so phoneAccount, phonePassword, accAccount
     * and accPassword become "" as well.
     */
    public final void clearLoginInputs() {
        phoneInput.setText("");// 电话
        phonePwdInput.setText("");// 密码验证码
        accInput.setText("");// 账号登录账号
        accPwdInput.setText("");// 账号登录密码
    }

    /**
     * Each check shows a centered toast and returns at the first failure: empty number, length
     * other than 11, then empty code. trim only removes outer whitespace, so " 13800000000 "
     * passes but "138 0000 0000" (13 characters) fails.
     */
    public final void validatePhoneInput() {
        String phone = phoneInput.getText().toString().trim();
        String pwd = phonePwdInput.getText().toString().trim();
        if (phone.equals("") && phone.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("手机号不能为空");
            return;
        }

        if (phone.length() != 11) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("手机号不正确");
            return;
        }
        if (pwd.equals("") && pwd.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("验证码不能为空");
            return;
        }

        verifyPhoneLogin();
    }

    /**
     * Hides the keyboard, encrypts the number, then posts to getLoginBtn as a precheck. Only a
     * success response goes on to loginByPhoneCode, with the encrypted number and the unencrypted
     * code.
     */
    public final void verifyPhoneLogin() {
        hideKeyboard();

        String phone = phoneInput.getText().toString();
        String pwd = phonePwdInput.getText().toString();

        // The AES key is the prefix SdkUtils derives from AppHolder.appKey plus a fixed suffix.
        // The get-code click builds the same key, so the SMS request and the login request send
        // the number in the same encrypted form.
        String key = SdkUtils.getAppKeyPrefix(AppHolder.appKey) + "18300000";
        final String encrypted = AesUtil.encrypt(key, phone);
        Log.d("aesP", phone + "==" + encrypted);
        showProgress();
        HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/activation/getLoginBtn");
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String message, String data) {
                dismissProgress();
            }

            @Override
            public void onSuccess(String data, String message) {
                loginByPhoneCode(encrypted, pwd);

                dismissProgress();
            }
        });
    }

    // 手机验证码登录
    public final void loginByPhoneCode(final String phone, String pwd) {
        final String plainPhone = phoneInput.getText().toString();

        showProgress();
        HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/appGame/sdkMobileLogin");

        httpRequest.addParam("appId", HSSDK.getAppid());
        httpRequest.addParam("mobile", phone);
        httpRequest.addParam("vcode", pwd);
        httpRequest.addParam("isPass", 1);
        httpRequest.addParam("mid", HSSDK.getMid());

        httpRequest.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String message, String data) {
                dismissProgress();
                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                ToastUtil.show(message);
            }

            @Override
            public void onSuccess(String data, String message) {
                // The spinner is hidden and the inputs cleared before the response is parsed. The
                // user record is marked with login type 3 and saved under "2", while the shared
                // "loginType" preference is set to 1 a few steps later.
                dismissProgress();
                clearLoginInputs();
                HSUserInfo hsUserInfo = new Gson().fromJson(data, HSUserInfo.class);
                hsUserInfo.setLoginType(3);
                hsUserInfo.save("2");


                HSSDK.getServerList();


                // refreshUserStatus copies the bind statuses into whatever
                // HSUserInfo.getCurrentUser returns, so it runs after the new user has been saved.
                refreshUserStatus();
                PrefsStore.getInstance().putInt("loginType", 1, true);
                // reg equal to "1" marks a newly created account. Only then are the returned
                // password passed to SaveFra and the registration events reported to the trackers
                // enabled by the "isGDT", "isJRTT" and "isKS" flags.
                if ("1".equals(hsUserInfo.getReg())) {

                    if (hsUserInfo.getPassword() != null && !hsUserInfo.getPassword().isEmpty()) {
                        SaveFra.saveAccountScreenshot(plainPhone, hsUserInfo.getPassword());
                    }
                    if (PrefsStore.getInstance().getBoolean("isGDT")) {
                        ActionUtils.onLogin("mobileReg", true);
                    }

                    if (PrefsStore.getInstance().getBoolean("isJRTT", false)) {
                        SdkLogger.logInfo("toutiao sdk reg start... mobile");
                        GameReportHelper.onEventRegister("mobile", true);
                        SdkLogger.logInfo("toutiao sdk reg end... mobile");
                        HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/toutiao/activate");
                        // The uid comes from HSUserInfo.getCurrentUser() at this moment, not from
                        // hsUserInfo. The callback only logs success, and failures go to the
                        // ResponseHandler defaults.
                        httpRequest.addParam("uid", HSUserInfo.getCurrentUser().getUid());
                        httpRequest.addParam("mid", HSSDK.getMid());
                        httpRequest.addParam("gid", HSSDK.getAppid());
                        httpRequest.addParam("type", "reg");
                        httpRequest.addParam("reg_type", "mobile");

                        httpRequest.post2(new ResponseHandler() {
                            @Override
                            public void onSuccess(String data, String message) {
                                SdkLogger.logDebug(new Object[]{"TeaLog:reg_type success"});
                            }
                        });
                    }

                    if (PrefsStore.getInstance().getBoolean("isKS", false)) {
                        SdkLogger.logInfo("kuaishou sdk LoginPageFragment reg start... mobile");
                        KuaishouTracker.reportRegister();
                        SdkLogger.logInfo("kuaishou sdk LoginPageFragment reg end... mobile");
                    }
                }

                // Dismisses the separate LoginDialogFra dialog if one is open; this dialog closes
                // in onSdkLoginInfo.
                if (LoginDialogFra.dialog != null) {
                    DialogFragment fragment = LoginDialogFra.dialog;
                    fragment.dismiss();
                }

                PrefsStore.getInstance().putBoolean("isAnonymity", false, true);

            }

            // ResponseHandler hook; calling super runs the base behaviour first. It saves the
            // login info, dismisses the registered dialog and resets activeInstance, then passes
            // the info to the game's callback if one is set.
            public void onSdkLoginInfo(HSLoginInfo info) {
                super.onSdkLoginInfo(info);
                dismissProgress();
                info.save();
                if (activeInstance != null) {
                    activeInstance.dismiss();
                    activeInstance = null;
                }

                if (HSSDK.hsLoginCallBack != null) {
                    HSSDK.hsLoginCallBack.onSuccess(info);
                }
            }
        });
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // The branches are independent ifs, not else-ifs, so every branch whose view id matches
        // runs. phoneInput and phonePwdInput are registered as listeners but no branch matches
        // them, so clicks on them do nothing here.
        int id = v.getId(); // 获取点击元素Id

        // 微信登录
        if (id == wxLoginLayout.getId()) {
            loginWithWeChat();
        }

        // QQ登录
        if (id == qqLoginLayout.getId()) {
            loginWithQQ();
        }

        // 快速登录密码显示 / 隐藏
        if (id == quickShowPwdButton.getId()) {
            // The selected state is flipped first, so selected means the password is shown:
            // show_pwd icon with the visible-password input type, otherwise hide_pwd with the
            // masked type.
            quickShowPwdButton.setSelected(!quickShowPwdButton.isSelected());//选中，非选中切换

            //判断当前点击的是显示还是隐藏密码
            Drawable dwable = null;
            if (quickShowPwdButton.isSelected()) {
                dwable = getResources().getDrawable(ResourceIds.getDrawableId(getActivity(), "show_pwd"));
                quickPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                dwable = getResources().getDrawable(ResourceIds.getDrawableId(getActivity(), "hide_pwd"));
                quickPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            quickShowPwdButton.setImageDrawable(dwable);
            quickPwdInput.setSelection(quickPwdInput.getText().toString().length());//光标置于密码末尾
        }

        // 账号登录密码显示 / 隐藏
        if (id == accShowPwdButton.getId()) {
            accShowPwdButton.setSelected(!accShowPwdButton.isSelected());//选中，非选中切换

            //判断当前点击的是显示还是隐藏密码
            Drawable dwable = null;
            if (accShowPwdButton.isSelected()) {
                dwable = getResources().getDrawable(ResourceIds.getDrawableId(getActivity(), "show_pwd"));
                accPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                dwable = getResources().getDrawable(ResourceIds.getDrawableId(getActivity(), "hide_pwd"));
                accPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            accShowPwdButton.setImageDrawable(dwable);
            accPwdInput.setSelection(accPwdInput.getText().toString().length());//光标置于密码末尾
        }

        // 提交按钮
        if (id == submitButton.getId()) {
            // The submit button's tag chooses the flow: "phone" validates and logs in by SMS code,
            // "acc" logs in with the account fields, and "auto" checks the quick name and then
            // registers. getTag must be non-null; bindViews sets "phone" before this listener can
            // fire.
            if (submitButton.getTag().toString().equals("auto")) {
                checkUsernameAndLogin();
            }

            if (submitButton.getTag().toString().equals("acc")) {
                loginByAccount(accInput.getText().toString(), accPwdInput.getText().toString());
            }

            if (submitButton.getTag().toString().equals("phone")) {
                validatePhoneInput();
            }
        }

        // 获取验证码
        if (id == getCodeButton.getId()) {
            SdkLogger.logDebug(new Object[]{"get_code onClick"});

            // Uses the untrimmed text: for example "1380000000" (10 characters) fails the length
            // check. A valid number runs the same getLoginBtn precheck as the phone login, and
            // only its success encrypts the number and requests the SMS.
            final String phone = phoneInput.getText().toString();

            if (phone.equals("") && phone.length() <= 0) {
                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                ToastUtil.show("手机号码不能为空");
                return;
            }

            if (phone.length() != 11) {
                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                ToastUtil.show("手机号码格式错误");
                return;
            }
            showProgress();
            HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/activation/getLoginBtn");
            httpRequest.post2(new ResponseHandler() {
                @Override
                public void handleResultCode(String code, String message, String data) {
                    dismissProgress();
                }

                @Override
                public void onSuccess(String data, String message) {
                    // The spinner is hidden before sendSmsCode posts, so it is off while the SMS
                    // request is pending.
                    dismissProgress();

                    String key = SdkUtils.getAppKeyPrefix(AppHolder.appKey) + "18300000";
                    Log.d("aesP", phone);
                    final String encrypted = AesUtil.encrypt(key, phone);

                    sendSmsCode(encrypted);
                }
            });
        }


        //点击用户协议和隐私政策的跳转
        if (id == agreementLink.getId() || id == agreementLink1.getId()) {
            // One AgreementDialog is reused and is not opened again while it is visible. It is
            // made non-cancelable so the user has to close it through its own controls.
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog();
            }
            if (getActivity() != null && !agreementDialog.isVisible()) {
                agreementDialog.setCancelable(false);
                agreementDialog.showDialog(getFragmentManager(), "", "https://www.sdk-portal.example/agreement.html");
            }
        }

        //点击客服的跳转
        if (id == serviceLayout.getId() || id == serviceLayout2.getId()) {
            HSWebActivity.start(getActivity(), "客服", "https://www.sdk-portal.example/mobile/?ct=Login&ac=service");
        }

        // 前往注册页面
        if (id == gotoRegButton.getId()) {
            // The registration page is created once and reused. The state checks keep it from
            // being shown while it is already added, visible or being removed; adding an
            // already-added fragment throws IllegalStateException.
            if (registFragment == null) {
                registFragment = new RegistPageFragment();
            }

            if (!registFragment.isAdded() && !registFragment.isVisible() && !registFragment.isRemoving()) {
                registFragment.show(HSSDK.getA().getFragmentManager(), "Reg");
            }
        }

        // 一键登录
        if (id == oneKeyLoginButton.getId()) {
            startOneClickLogin(true);
        }

        // 前往找回密码页面
        if (id == forgetPwdButton.getId()) {
            // A new page is built on each click and shown on the fragment manager of HSSDK.getA(),
            // not on this dialog's manager.
            SetPwdPage setPwdPage = new SetPwdPage();
            if (!setPwdPage.isAdded() && !setPwdPage.isVisible() && !setPwdPage.isRemoving()) {
                setPwdPage.show(HSSDK.getA().getFragmentManager(), "setPwdPage");
            }
        }

        // 使用保存的账号自动登录
        if (id == autoLoginButton.getId()) {
            // Reads the credentials that registerByName saved under "auto_acc" and "auto_pwd".
            // loginByAccount shows a toast and stops if either one is empty.
            PrefsStore prefsStore = PrefsStore.open("AUTOACC", 0);
            loginByAccount(prefsStore.getString("auto_acc"), prefsStore.getString("auto_pwd"));
        }
    }

    // 切换登录方式时刷新视图
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The arguments are ignored; updateLoginTypeViews reads isChecked on every radio, so the
        // result depends only on the current states.
        updateLoginTypeViews();

    }

    /**
     * There are three independent blocks. Example with the third-party tab checked: the account
     * block hides the account fields and shows oneKeyContainer, the phone block hides the phone
     * fields and the one-key button, and the third block hides loginContainer and shows the
     * WeChat/QQ container. loginContainer is only shown here by the account or phone block; the
     * third block is the only one that hides it.
     */
    public final void updateLoginTypeViews() {
        PrefsStore.open("AUTOACC", 0);

        if (accLoginRadio.isChecked()) {
            //讲弹窗改为账号登录页面视图
            loginContainer.setVisibility(View.VISIBLE);
            accContainer.setVisibility(View.VISIBLE);
            // setText fires the TextWatchers, which write the same value back into accAccount and
            // accPassword.
            accInput.setText(accAccount);
            accPwdInput.setText(accPassword);
            submitButton.setTag("acc");
            accLoginRadio.setTextColor(Color.parseColor("#FFA11A"));

            forgetRegContainer.setVisibility(View.VISIBLE);
            oneKeyContainer.setVisibility(View.GONE);
        } else {
            forgetRegContainer.setVisibility(View.GONE);
            oneKeyContainer.setVisibility(View.VISIBLE);
            accContainer.setVisibility(View.GONE);
            accLoginRadio.setTextColor(Color.WHITE);
        }
        if (phoneLoginRadio.isChecked()) {
            //将弹窗改为手机登录页面视图
            loginContainer.setVisibility(View.VISIBLE);
            this.phoneContainer.setVisibility(View.VISIBLE);
            this.phoneInput.setText(phoneAccount);
            this.submitButton.setTag("phone");
            this.phonePwdInput.setText(phonePassword);
            phoneLoginRadio.setTextColor(Color.parseColor("#FFA11A"));
            oneKeyLoginButton.setVisibility(View.VISIBLE);
        } else {
            oneKeyLoginButton.setVisibility(View.GONE);
            this.phoneContainer.setVisibility(View.GONE);
            phoneLoginRadio.setTextColor(Color.WHITE);
        }

        // When the third-party tab is hidden, thirdLoginContainer keeps whatever visibility the
        // layout gave it.
        if (this.thirdLoginRadio.getVisibility() == View.VISIBLE) {
            if (thirdLoginRadio.isChecked()) {
                thirdLoginRadio.setTextColor(Color.parseColor("#FFA11A"));
                loginContainer.setVisibility(View.GONE);
                thirdLoginContainer.setVisibility(View.VISIBLE);
            } else {
                thirdLoginRadio.setTextColor(Color.WHITE);
                thirdLoginContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A valid earlier session is logged out first, so the login starts fresh. The result comes
     * back through result(), which hands it to qqListener.
     */
    public final void loginWithQQ() {
        if (tencent.isSessionValid()) {
            tencent.logout(getActivity());
        }
        tencent.login(getActivity(), "all", qqListener);
    }

    public final void loginWithWeChat() {
        // The API object is created and registered on every click with AppHolder.wxAppId.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), AppHolder.wxAppId, false);
        wxApi.registerApp(AppHolder.wxAppId);

        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("您的设备未安装微信客户端");
        } else {
            // 发送授权请求
            SendAuth.Req req = new SendAuth.Req();
            // 授权读取用户信息
            req.scope = "snsapi_userinfo";
            // 自定义信息
            req.state = "wechat_login_game";
            // sendReq only sends the authorization request; no response is handled in this method.
            wxApi.sendReq(req);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The Tencent instance is created once per fragment creation and is used by loginWithQQ.
        // setCancelable(false) stops back presses and outside touches from closing the dialog.
        tencent = Tencent.createInstance(AppHolder.qqAppId, getActivity());
        getActivity();
        setCancelable(false);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //取消对话框的标题
        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestFeature must be called before content is added to the window, which is why it
            // comes before inflation.
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);

        }
        //布局的创建===========================================================================
        rootView = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "login_page"), container, false);

        // 读取缓存账号并加载登录方式列表
        initLoginState();

        // bindViews calls showProgress, so this dialog has to exist before the login-list response
        // is handled.
        progressDialog = new ProgressDialog(HSSDK.getA());
        progressDialog.setMessage("加载中.....");
        progressDialog.setCancelable(false);

        // 初始化推送SDK
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getActivity());
        //判断是否初始化成功
        JVerificationInterface.init(getActivity(), new RequestCallback<String>() {
            @Override
            public void onResult(int i, String s) {
                Log.d("sssssssssssss", "code = " + i + " msg = " + s);
            }
        });


        JVerificationInterface.preLogin(this.getActivity(), 5000, new PreLoginListener() {
            @Override
            public void onResult(int code, String message) {
                SdkLogger.logDebug("ssssssssss", code, message);
            }
        });

        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // A fully transparent window background (alpha 0) so only the inflated layout's own
        // background is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause", "onDismiss");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("onDestroyView", "onDismiss");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the resend countdown so the timer does not keep ticking after the fragment is
        // destroyed.
        cancelCountDown();
        Log.e("onDestroy", "onDismiss");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e("onDismiss", "onDismiss");
    }

    /**
     * Called only from fetchLoginList's handlers. List positions 0 to 3 control the quick,
     * account, phone and third-party tabs. The first three stay visible unless their entry exists
     * with a status other than 1. The third-party tab starts hidden and appears only when entry 3
     * has status 1. Example: [status 1, status 0] leaves quick visible, hides account, keeps phone
     * (no entry) and hides third-party.
     */
    public final void bindViews(View view, List<LoginListData> loginListData) {
        //找到快速登录相关的控件
        LinearLayout quickContainer = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "quick_container"));

        quickAccInput = (EditText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "quick_login_acc"));
        quickPwdInput = (EditText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "quick_login_pwd"));
        quickPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps quickLoginPwd in step with the field, replacing any value from getRegInfo.
                quickLoginPwd = s.toString();
            }
        });

        //找到账号登录相关的控件
        accContainer = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "acc_container"));
        accInput = (EditText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "acc_login_acc"));
        accPwdInput = (EditText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "acc_login_pwd"));
        accInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                accAccount = s.toString();
            }
        });
        accPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                accPassword = s.toString();
            }
        });

        //找到手机短信登录相关的控件
        phoneContainer = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "phone_container"));
        phoneInput = (EditText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "login_acc"));
        phonePwdInput = (EditText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "login_pwd"));
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneAccount = s.toString();
            }
        });
        phonePwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phonePassword = s.toString();
            }
        });

        this.forgetRegContainer = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "container_forget_reg"));

        this.quickLoginRadio = (RadioButton) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_quick_login"));
        if (loginListData.size() > 0) {
            if (loginListData.get(0).getStatus() != 1) {
                this.quickLoginRadio.setVisibility(View.GONE);
            }
        }

        this.accLoginRadio = (RadioButton) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_acc_login"));
        if (loginListData.size() > 1) {
            if (loginListData.get(1).getStatus() != 1) {
                this.accLoginRadio.setVisibility(View.GONE);
            }
        }

        this.phoneLoginRadio = (RadioButton) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_phone_login"));
        if (loginListData.size() > 2) {
            if (loginListData.get(2).getStatus() != 1) {
                this.phoneLoginRadio.setVisibility(View.GONE);
            }
        }

        this.thirdLoginRadio = (RadioButton) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_third_login"));
        thirdLoginRadio.setVisibility(View.GONE);
        if (loginListData.size() > 3) {
            if (loginListData.get(3).getStatus() == 1) {
                thirdLoginRadio.setVisibility(View.VISIBLE);
            }
        }


        // 初始化按钮对象
        forgetPwdButton = (Button) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "forget_pwd"));
        gotoRegButton = (Button) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "goto_reg"));
        submitButton = (Button) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_submit"));
        oneKeyContainer = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "oneKey_login_container"));

        // 设置默认选中的项
        phoneLoginRadio.setChecked(true);
        this.submitButton.setTag("phone");

        //找到 用户协议和客服 相关控件
        agreementLink = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_xieyi"));
        serviceLayout = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_kefu"));
        serviceLayout2 = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_kefu_1"));

        //找到三方登录相关的控件
        loginContainer = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "container_login"));
        wxLoginLayout = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_wx"));
        qqLoginLayout = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_qq"));
        thirdLoginContainer = (LinearLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "container_wx_qq"));


        getCodeButton = (Button) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "get_code"));
        //找到显示密码按钮
        quickShowPwdButton = (ImageButton) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "is_show_pwd"));
        accShowPwdButton = (ImageButton) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "is_show_pwd_acc"));
        //找到一件登录按钮
        oneKeyLoginButton = (Button) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "oneKey_login"));
        EditText editText = (EditText) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "quick_login_acc_1"));

        RelativeLayout autoLoginContainer = (RelativeLayout) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "container_auto_login"));

        agreementLink1 = (TextView) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_xieyi_1"));
        autoLoginButton = (Button) view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_submit_1"));

        // Only the quick password and the SMS code fields get these input filters.
        SdkUtils.blockSpaces(quickPwdInput);
        SdkUtils.blockSpaces(phonePwdInput);

        SdkUtils.blockSpecialChars(quickPwdInput);
        SdkUtils.blockSpecialChars(phonePwdInput);

        agreementLink1.setOnClickListener(this);
        autoLoginButton.setOnClickListener(this);

        //显示密码的按钮点击初始样式
        quickShowPwdButton.setSelected(false);
        // The two toggles start in opposite states. A first click on the account toggle sets it to
        // unselected, which applies hide_pwd and the masked input type.
        accShowPwdButton.setSelected(true);
        //显示密码按钮的监听器
        quickShowPwdButton.setOnClickListener(this);
        accShowPwdButton.setOnClickListener(this);

        phoneInput.setOnClickListener(this);
        //密码输入框点击的监听器
        phonePwdInput.setOnClickListener(this);
        // 忘记密码
        forgetPwdButton.setOnClickListener(this);
        // 前往注册页面
        gotoRegButton.setOnClickListener(this);
        // 发送验证码按钮
        getCodeButton.setOnClickListener(this);
        // 登录提交按钮
        submitButton.setOnClickListener(this);
        // 前往协议页面
        agreementLink.setOnClickListener(this);
        //前往客服页面
        serviceLayout.setOnClickListener(this);
        serviceLayout2.setOnClickListener(this);
        //三方登录
        wxLoginLayout.setOnClickListener(this);
        qqLoginLayout.setOnClickListener(this);
        //一键登录
        oneKeyLoginButton.setOnClickListener(this);

        //按钮组的监听器
        accLoginRadio.setOnCheckedChangeListener(this);
        phoneLoginRadio.setOnCheckedChangeListener(this);
        thirdLoginRadio.setOnCheckedChangeListener(this);

        // Without the third-party tab, the account tab gets a background rounded at the bottom
        // left and the phone tab one rounded at the top left. Both get 8 dp horizontal and 30 dp
        // vertical padding, converted with HSUtil.dp2px.
        if (thirdLoginRadio.getVisibility() == View.GONE) {
            //获取选择器
            int left_bottom = ResourceIds.getDrawableId(getActivity().getApplicationContext(), "circle_only_left_bottom");
            Drawable drawable = getResources().getDrawable(left_bottom);
            //获取选择器
            accLoginRadio.setBackground(drawable);

            int left_top = ResourceIds.getDrawableId(getActivity().getApplicationContext(), "circle_only_left_top");
            drawable = getResources().getDrawable(left_top);
            //获取选择器
            phoneLoginRadio.setBackground(drawable);


            accLoginRadio.setPadding(HSUtil.dp2px(getActivity(), 8), HSUtil.dp2px(getActivity(), 30), HSUtil.dp2px(getActivity(), 8), HSUtil.dp2px(getActivity(), 30));
            phoneLoginRadio.setPadding(HSUtil.dp2px(getActivity(), 8), HSUtil.dp2px(getActivity(), 30), HSUtil.dp2px(getActivity(), 8), HSUtil.dp2px(getActivity(), 30));
        }

        // 更新视图
        updateLoginTypeViews();

        // startOneClickLogin begins by dismissing this spinner. Passing false means a failed
        // one-click attempt shows no toast on this automatic start.
        showProgress();
        // 聚合一键登录
        startOneClickLogin(false);
    }

    /**
     * Precondition: onCreateView must already have created progressDialog.
     */
    public static void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    // 检查用户名后注册
    public final void checkUsernameAndLogin() {
        HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/AppUser/checkUsername");
        httpRequest.addParam("name", quickAccInput.getText().toString());
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String message) {
                registerByName(quickAccInput.getText().toString(), quickPwdInput.getText().toString());
            }
        });
    }

    /**
     * The empty checks stop with a toast before any request is sent. The request sends the name
     * and password as given, together with the app id and mid.
     */
    public final void registerByName(String name, String password) {
        if (name.equals("") && name.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("账号不能为空");
            return;
        }

        if (password.equals("") && password.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("密码不能为空");
            return;
        }

        HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/AppUser/regByName");

        httpRequest.addParam("appId", HSSDK.getAppid());
        httpRequest.addParam("name", name);
        httpRequest.addParam("password", password);
        httpRequest.addParam("mid", HSSDK.getMid());

        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String message) {
                // clearLoginInputs leaves the quick fields untouched, so the reads of
                // quickAccInput and quickPwdInput below still see what the user registered with.
                clearLoginInputs();
                HSUserInfo hsUserInfo = new Gson().fromJson(data, HSUserInfo.class);
                // The user record is marked with login type 1 while the "loginType" preference is
                // set to 2. The password comes from the input because it is taken from the field,
                // not from the response.
                hsUserInfo.setLoginType(1);
                PrefsStore.getInstance().putInt("loginType", 2, true);
                hsUserInfo.setPassword(quickPwdInput.getText().toString());
                hsUserInfo.save("1");

                // 保存登录信息
                PrefsStore prefs_account = PrefsStore.open("AUTOACC", 0);
                prefs_account.putString("auto_acc", quickAccInput.getText().toString());
                prefs_account.putString("auto_pwd", quickPwdInput.getText().toString(), true);

                HSSDK.getServerList();

                SdkLogger.logDebug(new Object[]{!quickAccInput.getText().toString().isEmpty() + ", " + !quickPwdInput.getText().toString().isEmpty()});
                // 是否需要保存账号
                if (!quickAccInput.getText().toString().isEmpty() && !quickPwdInput.getText().toString().isEmpty()) {
                    SaveFra.saveAccountScreenshot(hsUserInfo.getUserName(), hsUserInfo.getPassword());
                }
                refreshUserStatus();
                PrefsStore.getInstance().putBoolean("isAnonymity", false, true);
                // A non-empty time is parsed with Integer.parseInt, so it must be a decimal
                // integer, for example "300" gives 300. The last argument is 0 here and 1 in
                // thirdPartyLogin.
                if (!hsUserInfo.getTime().isEmpty()) {
                    LoginDialogFra.scheduleBindPhoneCheck(HSSDK.getA(), HSSDK.getA().getFragmentManager(), Integer.parseInt(hsUserInfo.getTime()), 0);
                }
            }

            public void onSdkLoginInfo(HSLoginInfo info) {
                super.onSdkLoginInfo(info);

                info.save();
                if (activeInstance != null) {
                    activeInstance.dismiss();
                    activeInstance = null;
                }

                if (HSSDK.hsLoginCallBack != null) {
                    HSSDK.hsLoginCallBack.onSuccess(info);
                }
            }
        });

    }

    /**
     * Same empty checks as registerByName, and the account is sent both as "name" and as
     * "account". The password argument is kept for the success handler, which stores it in the
     * saved user.
     */
    public final void loginByAccount(String account, String password) {
        if (account.equals("") && account.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("账号不能为空");
            return;
        }

        if (password.equals("") && password.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("密码不能为空");
            return;
        }


        HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/appGame/mobileLogin");

        httpRequest.addParam("appId", HSSDK.getAppid());
        httpRequest.addParam("name", account);
        httpRequest.addParam("account", account);
        httpRequest.addParam("password", password);

        httpRequest.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String data, String message) {
                clearLoginInputs();
                HSUserInfo hsUserInfo = new Gson().fromJson(data, HSUserInfo.class);
                // Marks the session as non-anonymous before saving the user record under "1" with
                // login type 2.
                PrefsStore.getInstance().putBoolean("isAnonymity", false, true);
                hsUserInfo.setLoginType(2);
                hsUserInfo.setPassword(password);
                hsUserInfo.save("1");

                HSSDK.getServerList();
                PrefsStore.getInstance().putInt("loginType", 2, true);
                refreshUserStatus();
                if (!hsUserInfo.getTime().isEmpty()) {
                    LoginDialogFra.scheduleBindPhoneCheck(HSSDK.getA(), HSSDK.getA().getFragmentManager(), Integer.parseInt(hsUserInfo.getTime()), 0);
                }
            }

            public void onSdkLoginInfo(HSLoginInfo info) {
                super.onSdkLoginInfo(info);

                info.save();
                if (activeInstance != null) {
                    activeInstance.dismiss();
                    activeInstance = null;
                }

                if (HSSDK.hsLoginCallBack != null) {
                    HSSDK.hsLoginCallBack.onSuccess(info);
                }
            }
        });
    }

    /**
     * The spinner is hidden first. The same config builder is used for both orientation arguments,
     * through two separate calls, so each configuration gets its own views. The result goes to
     * OneClickVerifyListener: showToast is false on the automatic start from bindViews and true
     * when the one-key button is pressed. Page events are ignored.
     */
    public void startOneClickLogin(boolean showToast) {
        dismissProgress();

        SharedPreferences preferences = HSSDK.getActivity().getSharedPreferences("HSSDK", Context.MODE_PRIVATE);

        JVerificationInterface.setCustomUIWithConfig(buildAuthUiConfig(), buildAuthUiConfig());
        JVerificationInterface.loginAuth(HSSDK.getActivity(), true, new OneClickVerifyListener(LoginPageFragment.this, preferences, showToast), new AuthPageEventListener() {//授权页面事件回调
            @Override
            public void onEvent(int type, String result) {
            }
        });

    }

    /**
     * Tracker reports, each gated by its own preference flag. Under "isGDT", reg "1" reports a
     * registration named channel+"Reg" and anything else reports a login. The other trackers
     * report only registrations. getReg must be non-null whenever any of these flags is set.
     */
    public static void reportRegistration(HSUserInfo userInfo, String channel, String regType) {
        if (PrefsStore.getInstance().getBoolean("isGDT")) {
            if (userInfo.getReg().equals("1")) {
                ActionUtils.onRegister(channel + "Reg", true);
            } else {
                ActionUtils.onLogin(channel, true);
            }

        }

        if (PrefsStore.getInstance().getBoolean("isGism", false)) {
            if (userInfo.getReg().equals("1")) {
                // The first registration with "isACT" false initializes the tracker, sets the flag
                // and delays the event by 1000 ms. Later ones are tracked at once. new Handler()
                // binds to the calling thread's Looper, so this must run on a thread that has one.
                if (PrefsStore.getInstance().getBoolean("isACT", false)) {
                    GismTracker.track(GismEventBuilder.builder().setSuccess(true).setEventName(channel).build());
                } else {
                    GismTracker.init();
                    PrefsStore.getInstance().putBoolean("isACT", true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GismTracker.track(GismEventBuilder.builder().setSuccess(true).setEventName(channel).build());
                        }
                    }, 1000);
                }

            }
        }

        if (PrefsStore.getInstance().getBoolean("isJRTT", false)) {
            if (userInfo.getReg().equals("1")) {
                reportJrttRegistration(regType);
            }
        }


        if (PrefsStore.getInstance().getBoolean("isKS", false)) {
            if (userInfo.getReg().equals("1")) {
                SdkLogger.logInfo("kuaishou sdk LoginPageFragment reg start...");
                KuaishouTracker.reportRegister();
                SdkLogger.logInfo("kuaishou sdk LoginPageFragment reg end...");
            }
        }
    }

    /**
     * Runs only when AppHolder.jjttRegAppId is the string "true". regType codes map to event
     * names, for example "3" gives "wechat". An unknown code sends no event but still posts the
     * activation request with that reg_type.
     */
    public static void reportJrttRegistration(String regType) {
        if ("true".equals(AppHolder.jjttRegAppId)) {
            Log.e("TeaLog", "今日 open jrtt reg");
            switch (regType) {
                case "1":
                    SdkLogger.logInfo("toutiao sdk reg start... oneLoginReg");
                    GameReportHelper.onEventRegister("oneLoginReg", true);
                    SdkLogger.logInfo("toutiao sdk reg end... oneLoginReg");
                    break;
                case "2":
                    SdkLogger.logInfo("toutiao sdk reg start... phoneReg");
                    GameReportHelper.onEventRegister("phoneReg", true);
                    SdkLogger.logInfo("toutiao sdk reg end... phoneReg");
                    break;
                case "3":
                    SdkLogger.logInfo("toutiao sdk reg start... wechat");
                    GameReportHelper.onEventRegister("wechat", true);
                    SdkLogger.logInfo("toutiao sdk reg end... wechat");
                    break;
                case "4":
                    SdkLogger.logInfo("toutiao sdk reg start... QQReg");
                    GameReportHelper.onEventRegister("QQReg", true);
                    SdkLogger.logInfo("toutiao sdk reg end... QQReg");
                    break;
                case "0":
                    SdkLogger.logInfo("toutiao sdk reg start... anyReg");
                    GameReportHelper.onEventRegister("anyReg", true);
                    SdkLogger.logInfo("toutiao sdk reg end... anyReg");
                    break;
            }

            HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/toutiao/activate");
            // The uid is read from the cached current user, so it must already be saved when this
            // runs.
            httpRequest.addParam("uid", HSUserInfo.getCurrentUser().getUid());
            httpRequest.addParam("mid", HSSDK.getMid());
            httpRequest.addParam("gid", HSSDK.getAppid());
            httpRequest.addParam("type", "reg");
            httpRequest.addParam("reg_type", regType);

            httpRequest.post2(new ResponseHandler() {
                @Override
                public void onSuccess(String data, String message) {
                    SdkLogger.logDebug(new Object[]{"TeaLog:reg_type success"});
                }
            });
        } else {
            Log.e("TeaLog", "今日 close jrtt reg");
        }
    }

    /**
     * Builds the one-click authorization page as a centered dialog, 300 high and not at the
     * bottom. In landscape (x > y) the width is the screen height converted by HSUtil.px2dp; in
     * portrait it is the converted width minus 60. If px2dp gives 360 for a portrait width, the
     * dialog is 300 wide. The vertical offsets stack the number at 104, the slogan at 135 and the
     * button at 161.
     */
    public static JVerifyUIConfig buildAuthUiConfig() {
        // 获取当前的Display对象
        Display display = HSSDK.getA().getWindowManager().getDefaultDisplay();
        // 使用Point类来存储屏幕的尺寸
        Point size = new Point();
        // 获取屏幕的大小
        display.getSize(size);

        // 检查屏幕方向
        int layoutWidth;
        if (size.x > size.y) {
            layoutWidth = HSUtil.px2dp(size.y);
        } else {
            layoutWidth = HSUtil.px2dp(size.x) - 60;
        }

        int layoutHeight = 300;
        int layoutX = 0;
        int layoutY = 0;
        boolean isBottom = false;
        //授权
        JVerifyUIConfig.Builder configBuilder = new JVerifyUIConfig.Builder()
                .setDialogTheme(layoutWidth, layoutHeight, layoutX, layoutY, isBottom)
                .setLogoHidden(true)
                .setNumFieldOffsetY(104)            //手机号码
                .setNumberColor(0xff000000)
                .setSloganOffsetY(135)             //标语位置
                .setSloganTextColor(0xff8e8e8e)
                .setSloganTextSize(10)
                .setLogBtnOffsetY(161)             //登录按钮位置
                .setPrivacyOffsetY(15)              //协议开关位置
                .setCheckedImgPath("cb_chosen")//复选框选中时的背景图片
                .setUncheckedImgPath("cb_unchosen")//复选框未选中时的背景图片
                .setNumberColor(0xff1b1e2f)  //手机号码颜色
                .setLogBtnImgPath("umcsdk_login_btn_bg")     //登录按钮背景
                .setPrivacyState(true)      //设置隐私条款的选中状态
                .setLogBtnText("本机号码一键登录")   //登录按钮文字
                .setLogBtnHeight(40)               //登录按钮高度
                .setLogBtnWidth(220)
                .setAppPrivacyColor(0xff8e8e8e, 0xff4c93ff)//隐私条款字体颜色
                .setPrivacyText("登录即同意《", "", "", "》并授权" + AppInfo.getAppName() + "获取本机号码")
                .setPrivacyCheckboxHidden(true)//隐藏多选框
                .setPrivacyTextCenterGravity(true)//隐私条款默认对齐方式
                .setPrivacyTextSize(10);//隐私条款字体大小
        // 添加logo
        LinearLayout.LayoutParams linearLayoutLayoutParams;
        // The logo is a 58 dp image, top-aligned 20 dp down and centered. The custom view is added
        // as not clickable, with no callback.
        LinearLayout linearLayout = new LinearLayout(HSSDK.getA());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置外边距  本身控件 根据父容器上边===========================================================
        layoutParams.setMargins(0, HSUtil.dp2px(20), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE); // 顶部对齐
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE); // 水平居中
        layoutParams.setLayoutDirection(ViewGroup.LAYOUT_DIRECTION_LTR);

        // 设置控件的布局参数
        linearLayout.setLayoutParams(layoutParams);

        ImageView imageView = new ImageView(HSSDK.getA());
        // 设置 ImageView 的 Drawable
        imageView.setImageDrawable(HSSDK.getA().getDrawable(ResourceIds.getDrawableId(HSSDK.getA().getApplicationContext(), "logo_plat")));

        // 设置布局参数，并设置宽高
        linearLayoutLayoutParams = new LinearLayout.LayoutParams(HSUtil.dp2px(58), HSUtil.dp2px(58));
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).setMargins(8, HSUtil.dp2px(14), 0, 0);
        linearLayout.addView(imageView, linearLayoutLayoutParams);
        configBuilder.addCustomView(linearLayout, false, null);


        TextView textView = new TextView(HSSDK.getA());
        textView.setText("选择其他登录方式");
        // 设置文本颜色
        textView.setTextColor(Color.parseColor("#FFA11A"));
        // 设置布局参数
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        textLayoutParams.setMargins(0, 0, 0, HSUtil.dp2px(72));
        textView.setLayoutParams(textLayoutParams);

        // The clickable "other login methods" text is placed 72 dp above the bottom. Clicking it
        // closes the authorization page and leaves this login dialog underneath; the close result
        // is only logged.
        configBuilder.addCustomView(textView,
                true,
                new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context ctx, View v) {
                        JVerificationInterface.dismissLoginAuthActivity(true, new RequestCallback<String>() {
                            @Override
                            public void onResult(int i, String s) {

                                SdkLogger.logDebug(new Object[]{"[dismissLoginAuthActivity] code = " + i + " desc = " + s});

                            }
                        });
                    }
                });

        return configBuilder.build();
    }

    /**
     * With no saved "auto_acc" the generated credentials are fetched first. Otherwise the login
     * list is fetched directly. Either path ends in bindViews.
     */
    public final void initLoginState() {
        // 读取当前用户
        userInfo = HSUserInfo.getCurrentUser();
        SdkLogger.logDebug(userInfo);

        PrefsStore prefs_account = PrefsStore.open("AUTOACC", 0);
        if (prefs_account.getString("auto_acc").isEmpty()) {
            // 获取注册信息
            fetchRegInfo();
        } else {
            if (!prefs_account.getString("bindPhone", "").isEmpty()) {
                prefs_account.getString("bindPhone", "");
            }
            prefs_account.getString("auto_pwd");
            fetchLoginList();
        }
    }

    /**
     * Both a failure code and a success go on to fetchLoginList, so the dialog is built even when
     * credentials cannot be fetched.
     */
    public final void fetchRegInfo() {
        HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/AppUser/getRegInfo");
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String message, String data) {
                SdkLogger.logDebug(new Object[]{"code = " + code + "data = " + data + ",message = " + message});
                fetchLoginList();
            }

            @Override
            public void onSuccess(String data, String message) {
                SdkLogger.logDebug(new Object[]{"data = " + data + ",message = " + message});
                try {
                    JSONObject object = new JSONObject(data);
                    quickLoginAcc = object.getString("name");
                    quickLoginPwd = object.getString("passWord");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fetchLoginList();
            }
        });
    }

    /**
     * bindViews always receives a non-null list. A failure code or empty data gives an empty list.
     * A missing or unparsable "list" leaves list1 null, Gson returns null for null input, and the
     * fallback empty list is used.
     */
    public final void fetchLoginList() {
        HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/?ct=Login&ac=initLoginList");
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String message, String data) {
                SdkLogger.logDebug(new Object[]{"code = " + code + "data = " + data + ",message = " + message});
                List<LoginListData> loginListData = new ArrayList<>();
                bindViews(rootView, loginListData);
            }

            @Override
            public void onSuccess(String data, String message) {
                if ("".equals(data)) {
                    bindViews(rootView, new ArrayList<LoginListData>());
                    return;
                }
                String list1 = null;
                try {
                    JSONObject object = new JSONObject(data);
                    list1 = object.getString("list");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<LoginListData> loginListData = new Gson().fromJson(list1, new TypeToken<List<LoginListData>>() {
                }.getType());
                bindViews(rootView, loginListData != null ? loginListData : new ArrayList<LoginListData>());
            }
        });
    }

    /**
     * Copies only the phone-bind status, ID-card bind status and message count into the cached
     * current user and saves it with "". The current user must be non-null when the response
     * arrives. Failure codes are ignored.
     */
    public final void refreshUserStatus() {
        HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/?ct=Login&ac=getValid");
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String message, String data) {

            }

            @Override
            public void onSuccess(String data, String message) {
                SdkLogger.logDebug(new Object[]{"data = " + data + ",message = " + message});
                HSUserInfo hsUserInfo = new Gson().fromJson(data, HSUserInfo.class);
                HSUserInfo cache = HSUserInfo.getCurrentUser();
                cache.setMobile_bind_status(hsUserInfo.getMobile_bind_status());
                cache.setIdcard_bind_status(hsUserInfo.getIdcard_bind_status());
                cache.setMessage_count(hsUserInfo.getMessage_count());
                cache.save("");
            }
        });
    }

    /**
     * Delegates unchanged to reportRegistration; OneClickLoginCallback and thirdPartyLogin call
     * this one.
     */
    public static void reportLoginSuccess(HSUserInfo hsUserInfo, String oneLogin, String regType) {
        reportRegistration(hsUserInfo, oneLogin, regType);
    }

    // 发送短信验证码
    public final void sendSmsCode(String phone) {
        HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/?ct=sendCode&ac=sendSdkLoginCode");

        httpRequest.addParam("mobile", phone);
        httpRequest.post2(new ResponseHandler() {
            @Override
            public void handleResultCode(String code, String message, String data) {
                android.util.Log.e("aesP2", data + "==" + message);
                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                ToastUtil.show(message);
                dismissProgress();
            }

            @Override
            public void onSuccess(String data, String message) {
                android.util.Log.e("aesP2", data + "==" + message);

                ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                ToastUtil.show(message);

                // 设置一个60s的倒计时
                if (countDownTimer == null) {
                    countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                }
                countDownTimer.start();

                dismissProgress();
            }
        });

    }

    /**
     * Receives results passed through the OnTencentResult interface and hands them to the Tencent
     * SDK, which calls back qqListener.
     */
    @Override
    public void result(int requestCode, int resultCode, Intent data) {
        SdkLogger.logDebug(new Object[]{"qq  result"});
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    //qq登录的监听
    public final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            final QQEntry qqEntry = new Gson().fromJson(o.toString(), QQEntry.class);
            String oauth_consumer_key = AppHolder.qqAppId;
            String access_token = qqEntry.getAccess_token();
            String openid = qqEntry.getOpenid();
            String url = "https://graph.qq.com/user/get_user_info?access_token=" + access_token + "&oauth_consumer_key=" + oauth_consumer_key + "&openid=" + openid;
            SdkLogger.logDebug(new Object[]{"qq callback + " + qqEntry.getOpenid()});
            HttpRequest httpRequest = HttpRequest.create(url);
            httpRequest.get2(new ResponseHandler() {

                @Override
                public void onSuccess(String data, String message) {
                    final QQUserInfo qqUserInfo = new Gson().fromJson(data, QQUserInfo.class);
                    qqUserInfo.setOpenid(qqEntry.getOpenid());
                    SdkLogger.logDebug(new Object[]{"qq callback onSuccess + " + qqEntry.getOpenid()});
                    String url2 = "https://graph.qq.com/oauth2.0/me?access_token=" + access_token + "&unionid=1";
                    HttpRequest httpRequest = HttpRequest.create(url2);
                    httpRequest.get2(new ResponseHandler() {
                        public void onSuccess(String data, String message) {
                            // 去掉 JSONP 的 callback( ); 包裹
                            String json = data.replace("callback(", "").replace(");", "");
                            UnionId entry = new Gson().fromJson(json, UnionId.class);
                            qqUserInfo.setUnionid(entry.getUnionid());
                            thirdPartyLogin(new Gson().toJson(qqUserInfo), "4");
                        }
                    });

                }
            });
        }

        @Override
        public void onError(UiError uiError) {
            SdkLogger.logDebug(new Object[]{"ooo" + uiError});
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * A regType of "3" is treated as WeChat and saved as "weixin" and reported as "weChat". Any
     * other value, including QQ's "4", is saved as "qq" and reported as "QQ". Both handlers
     * dismiss this fragment directly without resetting activeInstance. mid is sent under both
     * "mid" and "member".
     */
    public void thirdPartyLogin(String data, String regType) {
        HttpRequest httpRequest = HttpRequest.create("https://www.sdk-portal.example/mobile/appGame/thirdLogin");
        httpRequest.addParam("account", data);
        httpRequest.addParam("mid", HSSDK.getMid());
        httpRequest.addParam("member", HSSDK.getMid());
        httpRequest.addParam("isPass", 1);
        httpRequest.addParam("appId", HSSDK.getAppid());
        httpRequest.addParam("device", DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
        httpRequest.addParam("regType", regType);
        httpRequest.post2(new ResponseHandler() {
            public void onSdkLoginInfo(HSLoginInfo info) {

                LoginPageFragment.this.dismiss();
                super.onSdkLoginInfo(info);
                info.save();
                if (HSSDK.hsLoginCallBack != null) {
                    HSSDK.hsLoginCallBack.onSuccess(info);
                }
            }

            @Override
            public void onSuccess(String data, String message) {
                LoginPageFragment.this.dismiss();
                HSUserInfo hsUserInfo = new Gson().fromJson(data, HSUserInfo.class);
                hsUserInfo.save(("3".equals(regType) ? "weixin" : "qq"));

                reportLoginSuccess(hsUserInfo, "3".equals(regType) ? "weChat" : "QQ", regType);

                HSSDK.getServerList();
                // Same time-based bind-phone check as the other logins, with a final argument of 1
                // instead of 0.
                if (!hsUserInfo.getTime().isEmpty()) {
                    LoginDialogFra.scheduleBindPhoneCheck(HSSDK.getA(), HSSDK.getA().getFragmentManager(), Integer.parseInt(hsUserInfo.getTime()), 1);
                }
                PrefsStore.getInstance().putBoolean("isAnonymity", false, true);
            }
        });
    }
}
