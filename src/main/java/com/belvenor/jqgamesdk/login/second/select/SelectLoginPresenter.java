/*
 * Drives the login step for an account picked from a saved list. It turns the model's network
 * replies into view updates and global GameConfig fields. login chooses between a token check by
 * uid and a full account-and-password login. Both successful paths meet in onLoginSuccess, which
 * stores the session, saves the account, notifies the game's login callback and then asks for
 * real-name status. checkRealName sets the real-name and age flags, and continueAfterAuth picks
 * between the bind-phone page and the login page.
 */
package com.belvenor.jqgamesdk.login.second.select;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultCheckTokenBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ByteDanceHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SelectLoginPresenter implements SelectLoginContract.SelectLoginPresenterApi {

    private SelectLoginContract.SelectLoginView view;
    private SelectLoginContract.SelectLoginModel model;

    /**
     * Registers itself with the view through setPresenter, so the view must be ready to accept it
     * when this runs; the model is only stored.
     */
    public SelectLoginPresenter(SelectLoginContract.SelectLoginView view, SelectLoginContract.SelectLoginModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    /**
     * Re-validates a saved session by uid alone, without sending the password; every branch except
     * the success one hides the loading state itself, because on success onLoginSuccess does it.
     */
    private void checkToken(final AccountInfo accountInfo) {
        model.checkToken(accountInfo.getUid(), new Observer<ResultContent<ResultCheckTokenBody>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckTokenBody> resultContent) {
                switch (resultContent.getHead().getResponseCode()) {
                    case "00000":
                        // 检查成功，保存token
                        accountInfo.setToken(resultContent.getBody().getToken());
                        onLoginSuccess(accountInfo);
                        break;
                    // The account-closed message is formatted with the service contact values held
                    // in GameConfig.
                    case "30002":
                        String prompt = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"), GameConfig.qqNumber, GameConfig.servicePhone);
                        view.showMessage(prompt);
                        view.hideLoading();
                        break;
                    // Both codes share one branch that shows the expired message and opens the
                    // verify-code page with the account's phone filled in.
                    case "30011":
                    case "30059":
                        view.hideLoading();
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("token_code_expired", "string")));
                        view.showVerifyCodePage(accountInfo.getPhone());
                        break;
                    default:
                        view.hideLoading();
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Any error delivered to the observer ends the attempt with a generic network
                // message, and no retry is made.
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 使用手机号、账号、游客号登录
     */
    private void loginByAccount(final AccountInfo accountInfo) {
        // On the success code the server's user name, uid, token and phone overwrite the fields of
        // the passed AccountInfo, so the caller's object is changed in place before it is saved.
        model.login(accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getLoginType(),
                new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> resultContent) {
                String prompt;
                // Only the success branch and the account-or-password branch do more than show a
                // message; the latter also refills the account field. Codes not listed show
                // nothing.
                switch (resultContent.getHead().getResponseCode()) {
                    case "00000":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("login_success", "string")));
                        ResultLoginBody body = resultContent.getBody();
                        accountInfo.setAccount(body.getUserName());
                        accountInfo.setUid(body.getUid());
                        accountInfo.setToken(body.getToken());
                        accountInfo.setPhone(body.getPhone());
                        // In this class only this path sets GameConfig.uid; the token path leaves
                        // it as it was.
                        GameConfig.uid = body.getUid();
                        onLoginSuccess(accountInfo);
                        break;
                    case "30001":
                        view.hideLoading();
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("account_or_pwd_error", "string")));
                        view.showAccount(accountInfo.getAccount());
                        break;
                    case "30003":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("account_not_exist", "string")));
                        break;
                    case "30010":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    case "30013":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("signature_error", "string")));
                        break;
                    case "30021":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("login_type_exception", "string")));
                        break;
                    case "30017":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                        break;
                    case "30045":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist", "string")));
                        break;
                    case "30002":
                        prompt = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"), GameConfig.qqNumber, GameConfig.servicePhone);
                        view.showMessage(prompt);
                        break;
                    case "30018":
                        view.showMessage(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                        break;
                }
                // Runs for every code, listed or not, so the loading state never stays up after a
                // reply; on success it repeats the call onLoginSuccess already made.
                view.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                view.showMessage(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Shared end of both login paths. GameConfig is filled and the account saved before the game's
     * callback receives the uid and token. The real-name check starts only afterwards, so the game
     * learns of the login before real-name status is known. A null callback skips only the
     * notification, not the check.
     */
    private void onLoginSuccess(AccountInfo accountInfo) {
        view.hideLoading();
        GameConfig.token = accountInfo.getToken();
        GameConfig.account = accountInfo.getAccount();
        GameConfig.phone = accountInfo.getPhone();
        model.saveAccount(accountInfo);
        // 用于字节跳动上报
        ByteDanceHelper.reportLogin(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_jq", "string")));
        LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
        if (GameHandler.loginCallBack != null) {
            // 回调登录结果
            GameHandler.loginCallBack.onSuccess(loginInfo);
        }
        checkRealName(accountInfo);
    }

    /**
     * Opens the bind-phone page only when the phone is null or empty and
     * AppUtils.shouldRemindAccount agrees for this account; otherwise it returns to the login
     * page.
     */
    private void continueAfterAuth(AccountInfo accountInfo) {
        if (TextUtils.isEmpty(accountInfo.getPhone()) && AppUtils.shouldRemindAccount(accountInfo.getAccount())) {
            view.showBindPhonePage(accountInfo);
        } else
            view.showLoginPage();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void login(AccountInfo accountInfo) {
        // Set before either request, so GameConfig.token holds the saved token while the request
        // runs; a successful reply replaces it in onLoginSuccess.
        GameConfig.token = accountInfo.getToken();
        // The check-token path is taken only when the saved login type equals that resource text
        // exactly; every other type, including null, goes to the account login.
        if (AppUtils.getString(AppUtils.getResourceId("login_type_check_token", "string")).equals(accountInfo.getLoginType())) {
            checkToken(accountInfo);
        } else {
            loginByAccount(accountInfo);
        }
    }

    @Override
    public void sendVerifyCode(String phone) {
        model.requestVerifyCode(phone);
    }

    @Override
    public void showLastAccount() {
        String account = model.getLastAccount();
        view.showMessage(account);
    }

    /**
     * A reply other than "00000" leaves the GameConfig flags as they were and continues, and an
     * error does the same, so a failed check never blocks the login.
     */
    public void checkRealName(final AccountInfo accountInfo) {
        model.checkRealNameAuth(accountInfo.getUid(), new Observer<ResultContent<ResultCheckRealNameAuthBody3>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody3> resultContent) {
                Log.i("****", "checkAuthentication5: " + new Gson().toJson(resultContent));
                if ("00000".equals(resultContent.getHead().getResponseCode())) {
                    ResultCheckRealNameAuthBody3 body = resultContent.getBody();
                    // Cases: switch off sets only realNameRequired to false and continues. Switch
                    // on and not real-named starts the game timer and opens the real-name page,
                    // ending here. Switch on, real-named and age status 3 marks age verified and
                    // continues. Any other age status marks it unverified and returns to the login
                    // page, skipping the bind-phone decision.
                    if (!body.isSwitchRealName()) {
                        // 是否强制实名开关 false 不强制 没有实名制弹窗
                        GameConfig.realNameRequired = false;
                    } else {
                        GameConfig.realNameRequired = true;
                        GameHandler.startGameTimer();
                        if (!body.isPlayerRealNameStatus()) {
                            // 实名状态 false 不是实名用户 弹实名制窗口
                            GameConfig.realNamePassed = false;
                            view.showRealNameAuth(accountInfo);
                            return;
                        }
                        // 实名状态 true 已通过实名
                        GameConfig.realNamePassed = true;
                        if (body.getPlayerAgeStatus() != 3) {
                            view.showLoginPage();
                            GameConfig.ageVerified = false;
                            return;
                        }
                        GameConfig.ageVerified = true;
                    }
                }
                continueAfterAuth(accountInfo);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                continueAfterAuth(accountInfo);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
