/*
 * Declares the three roles of the login screen's model-view-presenter split. LoginModel makes
 * network calls that report through RxJava Observers, and reads or writes saved accounts.
 * LoginView switches screens and dialogs, and LoginPresenter decides between them. The view
 * receives its presenter through the inherited ResultCallback.onResult. CompleteListener supplies
 * the onComplete entry point that starts automatic login.
 */
package com.belvenor.jqgamesdk.login;

import com.belvenor.jqgamesdk.base.CompleteListener;
import com.belvenor.jqgamesdk.base.ResultCallback;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

public interface LoginContract {
    interface LoginModel {

        void login2(String account, String pwd, String type, Observer<ResultContent<ResultLoginBody>> observer);

        void checkToken2(String uid, Observer<ResultContent<ResultCheckTokenBody>> observer);

        /**
         * True when no account is saved. It decides between first login and automatic login.
         */
        boolean hasNoAccount();

        /**
         * The presenter treats this as the most recently used account.
         */
        AccountInfo getLastAccount();

        void saveAccount(AccountInfo account);

        void checkRealNameAuth(String token, Observer<ResultContent<ResultCheckRealNameAuthBody3>> subscriber);
    }

    interface LoginView extends ResultCallback<LoginPresenter> {
        void showToast(String msg);

        void showLoggingIn();

        void showSwitchAccount(AccountInfo accountInfo);

        void showJqAccountLogin(AccountInfo accountInfo);

        void showRealNameForAccount(AccountInfo accountInfo);

        void showBindPhone(AccountInfo account);

        void closePage();

        void hideLoggingIn();

        void showFirstLogin();

        void showPhoneLogin(AccountInfo accountInfo);
    }

    interface LoginPresenter extends CompleteListener {

        /**
         * Logs in again with the saved account. LoginPresenterImpl calls it only after confirming
         * an account exists.
         */
        void retryLastLogin();

        void showSwitchOrFirstLogin();
    }
}
