/*
 * Adapts the visitor contract to shared network and storage helpers. Both requests are built with
 * RequestFactory and sent through the RetrofitUtils singleton, with results going to the caller's
 * observer. Saving goes straight to AccountDbManager.
 */
package com.belvenor.jqgamesdk.login.visitor;

import com.belvenor.jqgamesdk.db.AccountDbManager;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.RequestFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class VisitorModelImpl implements VisitorContract.VisitorModel {
    @Override
    public void register(Observer<ResultContent<ResultRegisterBody>> listener) {
        // Requests a new visitor account without user input: three request fields are empty
        // strings, and the register type comes from a string resource.
        RetrofitUtils.getInstance().register(RequestFactory.builder().visitorRegisterRequest("",
                "", AppUtils.getString(AppUtils.getResourceId("register_type_visitor", "string")), ""), listener);
    }

    @Override
    public void checkRealNameStatus(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody3>> listener) {
        RetrofitUtils.getInstance().checkRealNameAuthStatus3(RequestFactory.builder().
                realNameStatusRequest(uid), listener);
    }

    @Override
    public void saveAccount(String uid, String account, String password, String token, String type, String loginType) {
        AccountDbManager.saveAccount(uid, account, password, token, type, loginType);
    }
}
