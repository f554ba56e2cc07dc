/*
 * Supplies the network and storage calls behind PhoneRegisterContract.Model for SMS-code login:
 * request a code, log in with phone and code, store the account, and check real-name status. Each
 * network call builds its body through RequestFactory and sends it through the shared Retrofit
 * client to the caller's observer.
 */
package com.belvenor.jqgamesdk.login.phone;

import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.db.AccountDbManager;
import com.belvenor.jqgamesdk.login.phone.register.PhoneRegisterContract;
import com.belvenor.jqgamesdk.utils.RequestFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 手机号+短信验证码登录的数据
 */
public class PhoneLoginModel implements PhoneRegisterContract.Model {

    @Override
    public void sendVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer) {
        // The verification_code_login type requests a login code, as opposed to the bind-phone
        // type that BindPhoneModel sends.
        RetrofitUtils.getInstance().getVerificationCode(RequestFactory.getInstance().verificationCodeBody(phone,
                getString(getResourceId("verification_code_login", "string"))), observer);
    }

    @Override
    public void login(String phone, String verificationCode, Observer<ResultContent<ResultLoginBody>> observer) {
        // The SMS code goes in the password slot of the ordinary login request, alongside the
        // phone login type.
        RetrofitUtils.getInstance().login(RequestFactory.getInstance().createLoginRequest(phone, verificationCode,
                getString(getResourceId("login_type_phone", "string"))), observer);
    }

    @Override
    public void saveLoginInfo(String uid, String userName, String pwd, String token, String loginType, String phone) {
        AccountDbManager.saveAccount(uid, userName, pwd, token, loginType, phone);
    }

    @Override
    public void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody3>> observer) {
        RetrofitUtils.getInstance().checkRealNameAuthStatus3(RequestFactory.getInstance().realNameAuthBody(uid), observer);
    }
}
