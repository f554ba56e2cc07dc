package com.belvenor.jqgamesdk.login.second.select;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

/**
 * Defines the model, presenter and view roles for the select-login screen. The model covers token
 * checks, login with an explicit login type, saving accounts, sending a verification code, reading
 * the last account name and the real-name check. The view can show the last account and messages,
 * and can move to code entry, phone binding, the login page or real-name entry.
 */
public interface SelectLoginContract {
    interface SelectLoginModel {
        void checkToken(String uid, Observer<ResultContent<ResultCheckTokenBody>> observer);

        void login(String account, String pwd, String loginType, Observer<ResultContent<ResultLoginBody>> observer);

        void saveAccount(AccountInfo accountInfo);

        void requestVerifyCode(String phone);

        String getLastAccount();

        void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody3>> observer);
    }

    interface SelectLoginPresenterApi {
        void onStart();

        void login(AccountInfo accountInfo);

        void sendVerifyCode(String phone);

        void showLastAccount();
    }

    interface SelectLoginView {
        void setPresenter(SelectLoginPresenterApi presenter);

        void showMessage(String message);

        void hideLoading();

        void showVerifyCodePage(String phone);

        void showAccount(String account);

        void showBindPhonePage(AccountInfo accountInfo);

        void showLoginPage();

        void showRealNameAuth(AccountInfo accountInfo);
    }
}
