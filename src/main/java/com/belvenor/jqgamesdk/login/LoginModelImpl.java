/*
 * Implements LoginModel in two ways. Network requests go to the RetrofitUtils singleton, with
 * bodies built by RequestFactory, and responses are delivered to the caller's Observer. Saved
 * accounts are read and written through AccountDbManager, and the read methods close both the
 * cursor and the database after each call.
 */
package com.belvenor.jqgamesdk.login;

import android.database.Cursor;

import com.belvenor.jqgamesdk.db.AccountCursor;
import com.belvenor.jqgamesdk.db.AccountDbManager;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.utils.RequestFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

public class LoginModelImpl implements LoginContract.LoginModel {


    @Override
    public void login2(String account, String pwd, String type, Observer<ResultContent<ResultLoginBody>> observer) {
        RetrofitUtils.getInstance().login(RequestFactory.getInstance()
                .createLoginRequest(account, pwd, type), observer);
    }

    @Override
    public void checkToken2(String uid, Observer<ResultContent<ResultCheckTokenBody>> observer) {
        RetrofitUtils.getInstance().checkToken(RequestFactory.getInstance()
                .createCheckTokenRequest(uid), observer);
    }

    @Override
    public boolean hasNoAccount() {
        Cursor cursor = AccountDbManager.queryAccounts();
        try {
            int count = cursor.getCount();
            // An empty or negative count both mean no saved account.
            return count <= 0;
        } finally {
            // Closed in finally, so the cursor and database are released even if getCount throws.
            cursor.close();
            AccountDbManager.closeDb();
        }
    }

    @Override
    public AccountInfo getLastAccount() {
        AccountCursor cursor = null;
        AccountInfo account = null;
        try {
            cursor = new AccountCursor(AccountDbManager.queryAccounts());
            cursor.moveToFirst();
            // Only the first row of the query is read.
            account = cursor.getAccountInfo();
        } catch (Exception e) {
            // Any failure while reading is caught, so callers receive null. showSwitchOrFirstLogin
            // treats that null as no account.
            e.printStackTrace();
        } finally {
            assert cursor != null;
            cursor.close();
            AccountDbManager.closeDb();
        }
        return account;
    }

    @Override
    public void saveAccount(AccountInfo account) {
        // All six fields are stored, including the password, which loginByAccount later sends
        // again.
        AccountDbManager.insertAccount(account.getUid(), account.getAccount(), account.getPwd(),
                account.getToken(), account.getLoginType(), account.getPhone());
    }

    @Override
    public void checkRealNameAuth(String token, Observer<ResultContent<ResultCheckRealNameAuthBody3>> subscriber) {
        // The string received as token goes unchanged into the request built by
        // createRealNameAuthRequest.
        RetrofitUtils.getInstance().checkRealNameAuthStatus3(RequestFactory.getInstance()
                .createRealNameAuthRequest(token), subscriber);
    }
}
