/*
 * Drives the phone verification-code login screen. It requests a code, logs in with phone and
 * code, and turns each server response code into a toast. On success it publishes the session into
 * static GameConfig fields, fires the reporting helpers, saves the login record, starts the
 * real-name check and calls the game's login callback. Subscriptions for the code and login
 * requests are collected in one CompositeDisposable that onDestroy clears. The constructor
 * registers itself on the view, so the view must exist first and the caller need not keep a
 * reference.
 */
package com.belvenor.jqgamesdk.login.phone.register;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.ByteDanceHelper;
import com.belvenor.jqgamesdk.utils.DeviceCheckUtils;
import com.belvenor.jqgamesdk.utils.GdtActionHelper;
import com.belvenor.jqgamesdk.utils.UcReportUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import static com.belvenor.jqgamesdk.utils.AppUtils.getFormattedString;
import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

public class PhoneRegisterPresenter implements PhoneRegisterContract.Presenter {
    private PhoneRegisterContract.Model model;
    private PhoneRegisterContract.View view;
    /**
     * Holds the subscriptions added in sendVerificationCode and loginWithPassword, so onDestroy
     * can cancel any request still running when the screen goes away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PhoneRegisterPresenter(PhoneRegisterContract.View view, PhoneRegisterContract.Model model){
        this.view = view;
        this.model = model;

        // Wires the view back to this presenter; the view holds the reference that keeps this
        // object reachable.
        view.setPresenter(this);
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess(ResultLoginBody data){
        // Each reporting call is tagged with the same mobile login type string, and register and
        // login are both reported for one successful response.
        GdtActionHelper.reportRegister();
        ByteDanceHelper.reportRegister(getString(getResourceId("byte_dance_type_mobile","string")));

        ByteDanceHelper.reportLogin(getString(getResourceId("byte_dance_type_mobile","string")));
        DeviceCheckUtils.resetDeviceCheck();
        UcReportUtils.reportEvent(getString(getResourceId("byte_dance_type_mobile","string")));

        // These static fields are the session other SDK code reads; they are set before the
        // real-name check below, which runs asynchronously and later updates the realName flags in
        // GameConfig.
        GameConfig.token = data.getToken();
        GameConfig.account = data.getUserName();
        GameConfig.phone = data.getPhone();
        GameConfig.uid = data.getUid();

        // 实名认证检查
        checkRealNameAuth(data.getUid());

        // The saved record is tagged with the check-token login type, alongside the uid, name,
        // password, token and phone from the response.
        model.saveLoginInfo(
                data.getUid(),
                data.getUserName(),
                data.getPwd(),
                data.getToken(),
                getString(getResourceId("login_type_check_token", "string")),
                data.getPhone()
        );

        // Needed here because the success branch of handleResponse returns before reaching its own
        // hideLoading call.
        view.hideLoading();
        LoginInfo info = new LoginInfo(data.getUid(),data.getToken());
        // The callback is optional and receives only uid and token.
        if (GameHandler.loginCallBack != null) {
            GameHandler.loginCallBack.onSuccess(info);
        }
    }

    @Override
    public void sendVerificationCode(String phone) {
        // Every path below, including the error path, hides this indicator again.
        view.showLoading();
        model.sendVerificationCode(phone, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            void handleResponse(final ResultContent<JSONObject> result){
                // "00000" means sent; three known failure codes get their own message, and any
                // other code shows no toast but still hides the loading indicator.
                switch (result.getHead().getResponseCode()){
                    case "00000":
                        view.showToast(getString(getResourceId("verification_code_sent","string")));
                        break;
                    case "30014":
                        view.showToast(getString(getResourceId("verify_type_error","string")));
                        break;
                    case "30015":
                        view.showToast(getString(getResourceId("verification_code_send_error","string")));
                        break;
                    case "30016":
                        view.showToast(getString(getResourceId("verification_code_exist","string")));
                        break;
                    default:
                        break;
                }
                view.hideLoading();
            }

            @Override
            public void onNext(ResultContent<JSONObject> objectResultContent) {
                handleResponse(objectResultContent);
            }

            @Override
            public void onError(Throwable e) {
                // A transport or parsing failure reuses the send-failed message, the same text as
                // code "30015".
                view.showToast(getString(getResourceId("verification_code_send_error","string")));
                view.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void loginWithPassword(String phone, String verificationCode) {
        // Sends the phone and the verification code to the model's login call; no loading
        // indicator is shown here.
        model.login(phone, verificationCode, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            void handleResponse(final ResultContent<ResultLoginBody> result){
                switch (result.getHead().getResponseCode()) {
                    case "00000":
                        //登录成功
                        view.showToast(getString(getResourceId("login_success","string")));
                        onLoginSuccess(result.getBody());
                        // Return instead of break so the hideLoading below is skipped;
                        // onLoginSuccess hides it after saving the session.
                        return;
                    case "30001":
                        //手机号或密码错误
                        view.showToast(getString(getResourceId("phone_num_or_pwd_error","string")));
                        break;
                    case "30002":
                        //账号封禁
                        String str = getFormattedString(getResourceId("your_account_has_been_closed","string"),GameConfig.qqNumber, GameConfig.servicePhone);
                        view.showToast(str);
                        break;
                    case "30003":
                        //账号不存在
                        view.showToast(getString(getResourceId("account_not_exist","string")));
                        break;
                    case "30010":
                        //请求参数错误
                        view.showToast(getString(getResourceId("request_params_error","string")));
                        break;
                    case "30013":
                        //签名错误
                        view.showToast(getString(getResourceId("signature_error","string")));
                        break;
                    case "30017":
                        //验证码错误
                        view.showToast(getString(getResourceId("verification_code_error","string")));
                        break;
                    case "30018":
                        //验证码已过期
                        view.showToast(getString(getResourceId("verification_code_expired","string")));
                        break;
                    case "30021":
                        //该登录类型异常
                        view.showToast(getString(getResourceId("login_type_exception","string")));
                        break;
                    case "30045":
                        //手机号不存在
                        view.showToast(getString(getResourceId("phone_num_no_exist","string")));
                        break;
                    // "40007" and any unlisted code share the service-exception message.
                    case "40007":
                    default:
                        view.showToast(getString(getResourceId("background_service_exception","string")));
                        break;
                }

                view.hideLoading();
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> objectResultContent) {
                handleResponse(objectResultContent);
            }

            @Override
            public void onError(Throwable e) {
                // Network or stream errors never reach handleResponse, so loading must be hidden
                // here too.
                view.showToast(getString(getResourceId("login_fail_please_check_network","string")));
                view.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void validateVerificationCode(String verificationCode) {
        // TextUtils.isEmpty treats null the same as "", so both ask the user to enter a code; only
        // a non-empty value reaches the view's success hook.
        if (TextUtils.isEmpty(verificationCode)){
            view.showToast(getString(getResourceId("please_enter_verification_code","string")));
        }else {
            view.onVerificationCodeValid();
        }
    }

    @Override
    public void onDestroy() {
        // clear() disposes every collected subscription and leaves the container reusable.
        disposables.clear();
    }

    /**
     * Ends in exactly one view signal: onRealNameNotVerified when the switch is on and the player
     * is unverified, otherwise onRealNameCheckFinished.
     */
    public void checkRealNameAuth(String uid){
        //检查实名认证开关
        model.checkRealNameAuth(uid,new Observer<ResultContent<ResultCheckRealNameAuthBody3>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            void handleResponse(final ResultContent<ResultCheckRealNameAuthBody3> result){
                Gson gson = new Gson();
                Log.i("****","checkAuthentication4: "+gson.toJson(result));
                // A non-success code leaves all GameConfig real-name flags unchanged and falls
                // through to the finished signal.
                if ("00000".equals(result.getHead().getResponseCode())) {
                    ResultCheckRealNameAuthBody3 body = result.getBody();
                    if(!body.isSwitchRealName()){
                        //实名认证开关未开启
                        GameConfig.realNameRequired=false;
                    }else{
                        GameConfig.realNameRequired=true;
                        // The game timer starts only when the real-name switch is on, whether or
                        // not the player has passed.
                        GameHandler.startGameTimer();
                        // Returning here skips onRealNameCheckFinished, so the view handles the
                        // unverified case instead.
                        if(!body.isPlayerRealNameStatus()){
                            //未通过实名制认证
                            GameConfig.realNamePassed=false;
                            view.onRealNameNotVerified();
                            return;
                        }else{
                            GameConfig.realNamePassed=true;
                            // Example: age status 3 sets ageVerified true and falls through to the
                            // finished call below; status 1 calls finished first, then sets
                            // ageVerified false, so the view sees the flag before it changes.
                            if(body.getPlayerAgeStatus() == 3){
                                GameConfig.ageVerified=true;
                            }else{
                                view.onRealNameCheckFinished();
                                GameConfig.ageVerified=false;
                                return;
                            }
                        }
                    }
                }
                view.onRealNameCheckFinished();
            }

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody3> objectResultContent) {
                handleResponse(objectResultContent);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Signals finished even on failure so the login flow is not left waiting;
                // GameConfig flags keep their earlier values.
                view.onRealNameCheckFinished();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
