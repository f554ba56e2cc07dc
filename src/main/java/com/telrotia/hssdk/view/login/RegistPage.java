/*
 * Implements the phone-number registration and login page shown inside the login dialog. The user
 * enters an 11-character phone number, accepts the agreement, requests an SMS code and submits it.
 * Both the code request and the submit first post to the same getLoginBtn endpoint and continue
 * only from its success callback. The phone is then AES-encrypted with a key built from the app
 * key prefix, and the encrypted value goes to the server. The agreement flag is persisted in
 * CachPasswordStore. A successful login saves the user, starts follow-up requests, reports first
 * registrations to the enabled trackers and dismisses the dialog.
 */
package com.telrotia.hssdk.view.login;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.GameReportHelper;
import lib.kuaishou.turbo.track.KuaishouTracker;
import lib.sdk.core.AppHolder;
import app.zenvario.AdLogger;
import app.zenvario.AesUtil;
import app.zenvario.ResourceIds;
import app.zenvario.SdkLogger;
import app.zenvario.SdkUtils;
import app.password.cache.CachPasswordStore;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import com.telrotia.hssdk.notproguard.HSUtil;
import sdk.game.core.util.PrefsStore;
import sdk.game.core.util.ToastUtil;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.AgreementDialog;
import com.telrotia.hssdk.view.SaveFra;
import com.qq.gdt.action.ActionUtils;

/**
 * A LinearLayout that inflates page_regist_info and serves as the one click listener for all five
 * interactive views, dispatching on view id in onClick.
 */
public class RegistPage extends LinearLayout implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private CheckBox checkBox;
    private TextView submitText, xieyiText;
    private LinearLayout checkLayout;

    private Button getCodeButton;
    /**
     * Created lazily on the first successful code send and reused afterwards; each start()
     * restarts the full 60-second lockout of the code button.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * Unencrypted phone text captured in submitLogin, so the login success callback can still pass
     * it to SaveFra after clearInputs has emptied the fields.
     */
    private String plainPhone;


    /**
     * Used for drawable lookups and for the FragmentManager that hosts the agreement dialog.
     */
    private Activity activity;
    private AgreementDialog agreementDialog;

    public RegistPage(Activity activity) {
        super(activity);
        this.activity = activity;
        // The layout is inflated with a null parent, so its root layout_* attributes are not
        // applied; the view is then attached with addView using this LinearLayout's defaults.
        View view = inflate(getContext(), ResourceIds.getLayoutId(getContext().getApplicationContext(), "page_regist_info"), null);
        // Binds the views and sets the checkbox from the stored agreement flag, so a new page
        // reflects an earlier acceptance.
        initViews(view);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        // Independent if blocks compare against each view's id; since the ids differ, at most one
        // branch acts per click.
        int id = v.getId();

        // A direct tap has already toggled the CheckBox itself, so this branch only mirrors the
        // new state into the drawable, the stored flag and the size.
        if (id == checkBox.getId()) {
            if (checkBox.isChecked()) {
                checkBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "gouxuan_xieyi")));
                CachPasswordStore.getInstance(getContext()).setAgreementAccepted(true);
                // 设置固定大小
                ViewGroup.LayoutParams params = checkBox.getLayoutParams();
                // Checked shows the 14dp tick drawable; unchecked shows a 10dp gray circle. Every
                // place that sets the state uses the same pair.
                params.height = HSUtil.dp2px(14);
                params.width = HSUtil.dp2px(14);
                checkBox.setLayoutParams(params);
            } else {
                checkBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "circle_gray_stroke_1")));
                CachPasswordStore.getInstance(getContext()).setAgreementAccepted(false);
                // 设置固定大小
                ViewGroup.LayoutParams params = checkBox.getLayoutParams();
                params.height = HSUtil.dp2px(10);
                params.width = HSUtil.dp2px(10);
                checkBox.setLayoutParams(params);
            }
        }
        // Tapping the surrounding row does not toggle the CheckBox, so the state is flipped here
        // by hand and then styled exactly as in the direct-tap branch.
        if (checkLayout.getId() == id) {
            if (!checkBox.isChecked()) {
                checkBox.setChecked(true);
                checkBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "gouxuan_xieyi")));
                CachPasswordStore.getInstance(getContext()).setAgreementAccepted(true);

                // 设置固定大小
                ViewGroup.LayoutParams params = checkBox.getLayoutParams();
                params.height = HSUtil.dp2px(14);
                params.width = HSUtil.dp2px(14);
                checkBox.setLayoutParams(params);
            } else {
                checkBox.setChecked(false);
                checkBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "circle_gray_stroke_1")));
                CachPasswordStore.getInstance(getContext()).setAgreementAccepted(false);
                // 设置固定大小
                ViewGroup.LayoutParams params = checkBox.getLayoutParams();
                params.height = HSUtil.dp2px(10);
                params.width = HSUtil.dp2px(10);
                checkBox.setLayoutParams(params);
            }
        }
        if (id == submitText.getId()) {//注册
            validateInput();
        }

        // Only emptiness and agreement are checked here; the 11-character length rule is enforced
        // inside requestSmsCode.
        if (id == getCodeButton.getId()) {//获取验证码
            String mobile = phoneEdit.getText().toString();
            if (!TextUtils.isEmpty(mobile)) {
                if (checkBox.isChecked()) {
                    requestSmsCode(mobile);
                } else {
                    SdkUtils.showToast("请勾选同意协议");
                }
            } else {
                SdkUtils.showToast("手机号不能为空");
            }
        }
        // The dialog is created once and reused. The isVisible check stops a second show while it
        // is already on screen, and it is made non-cancelable so back or an outside touch cannot
        // close it.
        if (id == xieyiText.getId()) {
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog();
            }
            if (getContext() != null && !agreementDialog.isVisible()) {
                agreementDialog.setCancelable(false);
                agreementDialog.showDialog(activity.getFragmentManager(), "", "https://www.sdkhost.example/agreement.html");
            }
        }
    }

    /**
     * View ids are looked up by name at runtime through ResourceIds rather than through compiled R
     * constants.
     */
    private void initViews(View view) {
        xieyiText = view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_tv_xieyi_regist"));
        submitText = view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_tv_submit_regist"));
        getCodeButton = view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_btn_getCode"));
        codeEdit = view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_edit_code"));
        phoneEdit = view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_edit_phone_regist"));
        checkBox = view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "page_check_box"));
        checkLayout = view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "ll_chek_regin"));
        // This reset is immediately overridden by the stored-flag branch below; it only fixes the
        // state before the listeners are attached.
        checkBox.setChecked(false);
        submitText.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        xieyiText.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        // 设置初始宽高
        if (CachPasswordStore.getInstance(getContext()).isAgreementAccepted()) {
            checkBox.setChecked(true);
            checkBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "gouxuan_xieyi")));
            ViewGroup.LayoutParams params = checkBox.getLayoutParams();
            params.height = HSUtil.dp2px(14);
            params.width = HSUtil.dp2px(14);
            checkBox.setLayoutParams(params);
        } else {
            checkBox.setChecked(false);
            checkBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "circle_gray_stroke_1")));
            ViewGroup.LayoutParams params = checkBox.getLayoutParams();
            params.height = HSUtil.dp2px(10);
            params.width = HSUtil.dp2px(10);
            checkBox.setLayoutParams(params);
        }
    }

    // 按已保存的协议勾选状态刷新勾选框
    public void updateCheckBoxState() {
        // Same mapping as initViews. Accepted means checked with the 14dp tick; otherwise
        // unchecked with the 10dp gray circle. Being public, the host can resync the box after the
        // flag changes elsewhere.
        if (CachPasswordStore.getInstance(getContext()).isAgreementAccepted()) {
            checkBox.setChecked(true);
            checkBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "gouxuan_xieyi")));
            ViewGroup.LayoutParams params = checkBox.getLayoutParams();
            params.height = HSUtil.dp2px(14);
            params.width = HSUtil.dp2px(14);
            checkBox.setLayoutParams(params);
        } else {
            checkBox.setChecked(false);
            checkBox.setBackground(getResources().getDrawable(ResourceIds.getDrawableId(activity, "circle_gray_stroke_1")));
            ViewGroup.LayoutParams params = checkBox.getLayoutParams();
            params.height = HSUtil.dp2px(10);
            params.width = HSUtil.dp2px(10);
            checkBox.setLayoutParams(params);
        }
    }


    private void clearInputs() {
        // Called only from the login success callback, after the values have already been copied
        // into the request and plainPhone.
        phoneEdit.setText("");
        codeEdit.setText("");
    }

    /**
     * Checks run in order and stop at the first failure with a centered toast: empty phone, then
     * length not exactly 11 after trimming, then empty code. Only length is checked, not digits.
     * For example, " 123 " trims to "123", which has 3 characters and shows 手机号不正确.
     */
    private void validateInput() {
        String uphone = phoneEdit.getText().toString().trim();
        String ucode = codeEdit.getText().toString().trim();
        if (uphone.equals("") && uphone.length() <= 0) {
            // ToastUtil gravity is set before every show so the message appears centered.
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("手机号不能为空");
            return;
        }
        if (uphone.length() != 11) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("手机号不正确");
            return;
        }
        if (ucode.equals("") && ucode.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("验证码不能为空");
            return;
        }
        submitLogin();
    }

    public void hideKeyboard() {
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this page's window token, so the keyboard opened by either EditText is closed when
        // submitting.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Runs only after onClick has confirmed a non-empty number and an accepted agreement; repeats
     * the validation with its own messages.
     */
    private void requestSmsCode(String phoneNum) {
        SdkLogger.logDebug("get_code onClick");

        if (phoneNum.equals("") && phoneNum.length() <= 0) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("手机号码不能为空");
            return;
        }
        if (phoneNum.length() != 11) {
            ToastUtil.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.show("手机号码格式错误");
            return;
        }
        // The progress shown here is hidden in both callbacks of the gate request, and again in
        // sendSmsCode's callbacks.
        LoginDiagFragmentWin.getInstance().showProgress();
        // Gate request with no parameters. Its response data is ignored; only reaching onSuccess
        // allows the code to be sent, and any other result just hides progress without a message.
        HttpRequest.create("https://www.sdkhost.example/mobile/activation/getLoginBtn")
                .post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String data, String message) {
                        LoginDiagFragmentWin.getInstance().hideProgress();
                        // Key is the app key prefix plus a fixed suffix, identical to the key
                        // built in submitLogin, so both requests send the number encrypted the
                        // same way.
                        String s = SdkUtils.getAppKeyPrefix(AppHolder.appKey) + "18300000";
                        Log.d("aesP", phoneNum);
                        String encrypted = AesUtil.encrypt(s, phoneNum);
                        sendSmsCode(encrypted);
                    }

                    @Override
                    public void handleResultCode(String code, String message, String data) {
                        LoginDiagFragmentWin.getInstance().hideProgress();
                    }
                });


    }

    private void sendSmsCode(String encrypted) {

        // The only parameter is the encrypted phone. The server's message is toasted on both
        // success and failure.
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/?ct=sendCode&ac=sendSdkLoginCode");
        request.addParam("mobile", encrypted);
        request.post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String data, String message) {
                        Log.e("aesP2", data + "==" + message);
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show(message);
                        // 60 * 1000 ms in total with 1000 ms ticks. The button is disabled from
                        // the first tick until onFinish.
                        if (countDownTimer == null) {
                            countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                        }
                        countDownTimer.start();
                        LoginDiagFragmentWin.getInstance().hideProgress();
                    }

                    @Override
                    public void handleResultCode(String code, String message, String data) {
                        Log.e("aesP2", data + "==" + message);
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show(message);
                        LoginDiagFragmentWin.getInstance().hideProgress();
                    }

                });
    }


    /**
     * Inner (non-static) class so its callbacks can update getCodeButton on this page directly.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        //millisInFuture:表示以毫秒为单位 倒计时的总数
        //例如 millisInFuture=1000 表示1秒
        //countDownInterval:表示 间隔 多少毫秒 调用一次 onTick 方法
        //例如: countDownInterval =1000; 表示每1000毫秒调用一次onTick()

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) { //用于显示时间
            // Integer division floors the remaining time. For example, 59999 ms becomes 59, shown
            // as "59秒"; 999 ms becomes "0秒".
            getCodeButton.setText(millisUntilFinished / 1000 + "秒");
            getCodeButton.setEnabled(false); //设置不能点击
        }

        @Override
        public void onFinish() { //重写父类方法 计时器结束时会调用的方法
            // Restores the button after the countdown so another code can be requested.
            getCodeButton.setText("重新获取");
            getCodeButton.setEnabled(true);
        }
    }

    /**
     * Called only by validateInput after all three checks pass. The raw field text is read again
     * here.
     */
    private void submitLogin() {
        hideKeyboard();
        String phone = phoneEdit.getText().toString();
        // Kept in a field because the success callback later needs the readable number after the
        // fields are cleared.
        plainPhone = phone;
        String code = codeEdit.getText().toString();

        // 生成手机号加密所用的密钥
        String s = SdkUtils.getAppKeyPrefix(AppHolder.appKey) + "18300000";
        // Encrypted before the gate request; the callback captures this value and the code, so
        // later edits to the fields do not affect the login.
        String encrypted = AesUtil.encrypt(s, phone);
        Log.d("aesP", phone + "==" + encrypted);
        LoginDiagFragmentWin.getInstance().showProgress();
        // Same gate endpoint as the SMS flow. Login proceeds only from its onSuccess, and failure
        // only hides progress.
        HttpRequest.create("https://www.sdkhost.example/mobile/activation/getLoginBtn")
                .post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String data, String message) {
                        LoginDiagFragmentWin.getInstance().hideProgress();
                        loginWithMobile(encrypted, code);
                    }

                    @Override
                    public void handleResultCode(String code, String message, String data) {
                        LoginDiagFragmentWin.getInstance().hideProgress();
                    }
                });

    }

    /**
     * Sends the app id, encrypted mobile, SMS code, isPass 1 and mid. The handler may answer
     * through onSuccess, handleResultCode or onSdkLoginInfo.
     */
    private void loginWithMobile(String phone, String code) {
        LoginDiagFragmentWin.getInstance().showProgress();
        HttpRequest request = HttpRequest.create("https://www.sdkhost.example/mobile/appGame/sdkMobileLogin");
        request.addParam("appId", HSSDK.getAppid());
        request.addParam("mobile", phone);
        request.addParam("vcode", code);
        request.addParam("isPass", 1);
        request.addParam("mid", HSSDK.getMid());
        request.post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String data, String message) {
                        LoginDiagFragmentWin.getInstance().hideProgress();
                        clearInputs();
                        // The response data is parsed into HSUserInfo, tagged with login type 3
                        // and saved with "2" before the follow-up requests start.
                        HSUserInfo user = new Gson().fromJson(data, HSUserInfo.class);
                        user.setLoginType(3);
                        user.save("2");
                        HSSDK.getServerList();
                        // Asynchronous. Its callback merges bind status and message count into
                        // HSUserInfo.getCurrentUser().
                        requestUserInfo();
                        PrefsStore.getInstance().put("loginType", 1, true);

                        AdLogger.logDebug("SDK_MOBILE_LOGIN reg" + user.getReg());
                        // Tracker reporting and the account screenshot happen only when the server
                        // marks this login as a new registration with reg "1"; for existing users
                        // the flow skips straight to dismiss.
                        if ("1".equals(user.getReg())) {
                            if (user.getPassword() != null && !user.getPassword().isEmpty()) {
                                // Skipped when the server returns no password or an empty one.
                                SaveFra.saveAccountScreenshot(plainPhone, user.getPassword());
                            }
                            // isregistone defaults to true and is cleared before any tracker call,
                            // so later registrations on this install are not reported again, even
                            // if a report fails.
                            if (PrefsStore.getInstance().getBoolean("isregistone", true)) {
                                AdLogger.logDebug("RegistPage SDK_MOBILE_LOGIN reg = 1 当前未上报注册，进行注册上报,设置IS_REG_ONE 为false");
                                PrefsStore.getInstance().putBoolean("isregistone", false);
                                // Each tracker is reported only when its own preference flag is
                                // set, so any combination of them may fire.
                                if (PrefsStore.getInstance().getBoolean("isGDT")) {
                                    ActionUtils.onRegister("mobileReg", true);
                                }
                                if (PrefsStore.getInstance().getBoolean("isJRTT", false)) {
                                    SdkLogger.logInfo("toutiao sdk RegistPage reg start... mobile");
                                    GameReportHelper.onEventRegister("mobile", true);
                                    SdkLogger.logInfo("toutiao sdk RegistPage reg end... mobile");
                                    // Server-side activation record for the new registration,
                                    // keyed by the saved user's uid, mid and app id. Only its
                                    // success is logged.
                                    HttpRequest activateRequest = HttpRequest.create("https://www.sdkhost.example/mobile/toutiao/activate");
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

                                if (PrefsStore.getInstance().getBoolean("isKS", false)) {
                                    SdkLogger.logInfo("kuaishou sdk RegistPage reg start... mobileReg");
                                    KuaishouTracker.reportRegister();
                                    SdkLogger.logInfo("kuaishou sdk RegistPage reg end... mobileReg");
                                }

                            } else {
                                AdLogger.logDebug("RegistPage 手机一键登录 reg = 1 当前已上报注册，不处理");
                            }
                        }
                        // Reached for both new and existing users: the dialog closes and the
                        // anonymous flag is cleared.
                        LoginDiagFragmentWin.getInstance().dismiss();
                        PrefsStore.getInstance().put("isAnonymity", false, true);
                    }


                    @Override
                    public void handleResultCode(String code, String message, String data) {
                        // Server-side rejection such as a wrong code. The message is shown and the
                        // entered values are kept so the user can correct them.
                        LoginDiagFragmentWin.getInstance().hideProgress();
                        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtil.show(message);
                    }

                    @Override
                    public void onSdkLoginInfo(HSLoginInfo info) {
                        super.onSdkLoginInfo(info);
                        LoginDiagFragmentWin.getInstance().hideProgress();
                        info.save();
                        LoginDiagFragmentWin.getInstance().dismiss();
                        if (HSSDK.hsLoginCallBack != null) {
                            HSSDK.hsLoginCallBack.onSuccess(info);
                        }

                    }

                });
    }

    /**
     * Copies only mobile bind status, ID card bind status and message count from the response onto
     * the current user, then saves it. Failures are ignored.
     */
    private void requestUserInfo() {
        HttpRequest.create("https://www.sdkhost.example/mobile/?ct=Login&ac=getValid").
                post2(new ResponseHandler() {
                    @Override
                    public void onSuccess(String data, String message) {
                        SdkLogger.logDebug("data = " + data + ",message = " + message);
                        HSUserInfo user = new Gson().fromJson(data, HSUserInfo.class);
                        HSUserInfo currentUser = HSUserInfo.getCurrentUser();
                        currentUser.setMobile_bind_status(user.getMobile_bind_status());
                        currentUser.setIdcard_bind_status(user.getIdcard_bind_status());
                        currentUser.setMessage_count(user.getMessage_count());
                        currentUser.save("");
                    }

                    @Override
                    public void handleResultCode(String code, String message, String data) {
                    }

                });
    }

}
