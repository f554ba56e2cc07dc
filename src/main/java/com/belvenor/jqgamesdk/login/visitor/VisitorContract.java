/*
 * Declares the three roles of the visitor sign-up screen: a model that registers, checks real-name
 * status and stores credentials, a presenter the view drives, and a view that shows the new
 * account and then closes or moves to real-name authentication.
 */
package com.belvenor.jqgamesdk.login.visitor;

import com.belvenor.jqgamesdk.base.CompleteListener;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;

import io.reactivex.Observer;

public interface VisitorContract {
    interface VisitorModel {
        void register(Observer<ResultContent<ResultRegisterBody>> listener);

        void checkRealNameStatus(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody3>> listener);

        /**
         * Takes the credentials as separate strings; the visitor presenter passes the visitor
         * login type in the type slot and an empty string as loginType.
         */
        void saveAccount(String uid, String account, String password, String token, String type, String loginType);
    }

    interface VisitorPresenter extends CompleteListener {
        void register();

        void checkRealName(String uid);
    }

    interface VisitorView {
        void setPresenter(VisitorPresenter presenter);

        void showAccount(String account);

        void onRegisterSuccess(ResultRegisterBody body);

        void showPassword(String password);

        void showToast(String message);

        void finishActivity();

        void showRealNameAuth();
    }

}
