/*
 * Implements the select-login model by delegating token check, login, saving, last-account lookup
 * and the real-name check to one LoginModelImpl. Only requestVerifyCode does its own work: it
 * sends a login-type SMS code request and shows the outcome as a toast itself, since the contract
 * gives it no observer to report to.
 */
package com.belvenor.jqgamesdk.login.second.select;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.login.LoginModelImpl;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.RequestFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 切换账号页的数据：与 LoginModelImpl 相同的请求，另加发送登录验证码
 */
public class SwitchAccountModel implements SelectLoginContract.SelectLoginModel {
    /**
     * One LoginModelImpl per SwitchAccountModel, created with the field, handles every delegated
     * call.
     */
    private final LoginModelImpl loginModel = new LoginModelImpl();

    @Override
    public void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        loginModel.checkToken2(uid, observer);
    }

    @Override
    public void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> observer) {
        loginModel.login2(account, pwd, loginType, observer);
    }

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        loginModel.saveAccount(accountInfo);
    }

    @Override
    public void requestVerifyCode(String phone) {
        // Uses the same login code type as PhoneLoginModel.
        String smsType = AppUtils.getString(AppUtils.getResourceId("verification_code_login", "string"));
        RetrofitUtils.getInstance().getVerificationCode(RequestFactory.getInstance().verificationCodeBody(phone, smsType),
                new Observer<ResultContent<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultContent<JSONObject> result) {
                        String tip;
                        // Maps known codes to a resource name, for example 30016 gives
                        // verification_code_exist. Unlisted codes return without a toast.
                        switch (result.getHead().getResponseCode()) {
                            case "00000":
                                tip = "verification_code_sent";
                                break;
                            case "30016":
                                tip = "verification_code_exist";
                                break;
                            case "30015":
                                tip = "verification_code_send_error";
                                break;
                            case "30014":
                                tip = "verify_type_error";
                                break;
                            default:
                                return;
                        }
                        // ToastUtils is called directly, so this model shows messages without
                        // going through the view.
                        ToastUtils.show(AppUtils.getString(AppUtils.getResourceId(tip, "string")));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error shows the same text as code 30015.
                        ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("verification_code_send_error", "string")));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public String getLastAccount() {
        AccountInfo accountInfo = loginModel.getLastAccount();
        // With no saved account the result is an empty string, not null, so callers can show it
        // directly.
        return accountInfo == null ? "" : accountInfo.getAccount();
    }

    @Override
    public void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody3>> observer) {
        // Delegates with the caller's observer, so result handling stays with the caller.
        loginModel.checkRealNameAuth(uid, observer);
    }
}
