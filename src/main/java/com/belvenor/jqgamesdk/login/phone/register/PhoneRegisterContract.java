package com.belvenor.jqgamesdk.login.phone.register;

import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * Defines the view, presenter and model roles for SMS-code phone login. The view shows loading
 * state, toasts and real-name outcomes. The presenter sends and validates codes and logs in. The
 * model does the requests and the account storage. In the phone-login screen, the fragment answers
 * onVerificationCodeValid by calling loginWithPassword, with the SMS code passed in the password
 * position.
 */
public interface PhoneRegisterContract {
    interface Presenter {
        void sendVerificationCode(String phone);

        void loginWithPassword(String phone, String verificationCode);

        void validateVerificationCode(String verificationCode);

        void onDestroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void showLoading();

        void hideLoading();

        void showToast(String message);

        void onVerificationCodeValid();

        void onRealNameNotVerified();

        void onRealNameCheckFinished();
    }

    interface Model {
        void sendVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer);

        void login(String phone, String verificationCode, Observer<ResultContent<ResultLoginBody>> observer);

        void saveLoginInfo(String uid, String userName, String pwd, String token, String loginType, String phone);

        void checkRealNameAuth(String uid, Observer<ResultContent<ResultCheckRealNameAuthBody3>> observer);
    }
}
