/*
 * Builds the network requests for account login, account registration and the real-name status
 * check, and hands each one to the shared Retrofit client. Results go to the caller's observer.
 * saveAccount stores a logged-in account in the local account database.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.db.AccountDbManager;
import com.belvenor.jqgamesdk.utils.RequestFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 极群账号登录、注册的数据
 */
public class JqAccountModel {

    public void login(String account, String pwd, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestFactory.getInstance().createLoginRequest(account, pwd,
                getString(getResourceId("login_type_jq", "string"))), observer);
    }

    public void register(String account, String pwd, Observer<ResultContent<ResultRegisterBody>> observer) {
        // Registration reuses the visitor-register request builder, passing the register type for
        // this login and an empty final argument.
        RetrofitUtils.getInstance().register(RequestFactory.getInstance().visitorRegisterRequest(account, pwd,
                getString(getResourceId("register_type_jq", "string")), ""), observer);
    }

    public void saveAccount(AccountInfo account) {
        // Passes the six AccountInfo fields in the order uid, account, password, token, login
        // type, phone.
        AccountDbManager.saveAccount(account.getUid(), account.getAccount(), account.getPwd(), account.getToken(),
                account.getLoginType(), account.getPhone());
    }

    /**
     * Only the uid is sent. The response body carries the real-name switch and the player status
     * fields that the presenter reads.
     */
    public void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody3>> observer) {
        RetrofitUtils.getInstance().checkRealNameAuthStatus3(RequestFactory.getInstance().realNameAuthBody(uid), observer);
    }
}
