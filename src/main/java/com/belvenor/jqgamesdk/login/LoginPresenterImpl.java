/*
 * Drives automatic login and what follows it, for LoginActivity. onComplete chooses first login or
 * the logging-in dialog. Once the dialog's delay passes, retryLastLogin replays the last saved
 * account either as a token check or as an account-and-password login. Each server response code
 * maps to a local case, and failures lead to the switch-account, phone-login or account-login
 * screens. On success, onLoginSuccess fills GameConfig, saves the account, notifies the game's
 * login callback and starts a real-name check, whose result decides whether the page closes or
 * moves on to real-name or phone-binding screens.
 */
package com.belvenor.jqgamesdk.login;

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

public class LoginPresenterImpl implements LoginContract.LoginPresenter {
    private LoginContract.LoginView view;
    private LoginContract.LoginModel model;

    public LoginPresenterImpl(LoginContract.LoginView view, LoginContract.LoginModel model) {
        this.view = view;
        this.model = model;
        // The presenter registers itself with the view before returning, so the view can call back
        // as soon as construction ends.
        view.onResult(this);
    }

    @Override
    public void onComplete() {
        if (model.hasNoAccount()) {
            view.showFirstLogin();
        } else {
            // A saved account leads to the dialog, which triggers retryLastLogin after its delay.
            view.showLoggingIn();
        }
    }

    @Override
    public void retryLastLogin() {
        // lastAccount is used without a null check. This relies on onComplete having shown the
        // dialog only when an account is saved.
        AccountInfo lastAccount = model.getLastAccount();
        String type = lastAccount.getLoginType();
        // The saved token is published to GameConfig before either request is sent.
        GameConfig.token = lastAccount.getToken();

        // Only an exact match with the login_type_check_token resource takes the token path. Any
        // other stored type, including null, goes through account and password.
        if (AppUtils.getString(AppUtils.getResourceId("login_type_check_token", "string")).equals(type)) {//如果账号保存的类型是极群token
            loginByToken(lastAccount);//使用token登录
        } else {
            loginByAccount(lastAccount);//使用账号登录
        }
    }

    private void loginByToken(AccountInfo lastAccount) {
        model.checkToken2(lastAccount.getUid(), new Observer<ResultContent<ResultCheckTokenBody>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckTokenBody> value) {
                handleTokenResult(value);
            }


            @Override
            public void onError(Throwable e) {
                // Any error reported for the request closes the dialog and offers the
                // switch-account screen for the same account.
                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                view.hideLoggingIn();
                view.showSwitchAccount(lastAccount);
            }

            @Override
            public void onComplete() {

            }

            private void handleTokenResult(ResultContent<ResultCheckTokenBody> value) {
                // Response codes are first mapped to local case numbers. For example, 30059 and
                // 30011 both reach the expired-token branch, and any unlisted code maps to -1.
                String code = value.getHead().getResponseCode();
                int errType;
                switch (code) {
                    case "00000":
                        errType = 0;
                        break;
                    case "30002":
                        errType = 1;
                        break;
                    case "30011":
                        errType = 3;
                        break;
                    case "30059":
                        errType = 2;
                        break;
                    default:
                        errType = -1;
                        break;
                }
                switch (errType) {
                    case 0:
                        ResultCheckTokenBody body = value.getBody();
                        // The server returns a refreshed token, which replaces the saved one
                        // before onLoginSuccess stores it.
                        lastAccount.setToken(body.getToken());

                        //字节跳动上报登录成功
                        ByteDanceHelper.reportLogin(AppUtils.getString(
                                AppUtils.getResourceId("byte_dance_type_mobile", "string")));

                        onLoginSuccess(lastAccount);//登录成功
                        break;
                    case 1:
                        // For a closed account, the message is formatted with the support QQ
                        // number and service phone from GameConfig.
                        String msg = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"),
                                new Object[]{GameConfig.qqNumber, GameConfig.servicePhone});
                        view.showToast(msg);
                        view.hideLoggingIn();
                        view.showSwitchAccount(lastAccount);
                        break;
                    case 2:
                    case 3:
                        view.hideLoggingIn();
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("token_code_expired", "string")));
                        // Phone login is shown prefilled with the saved phone number, which
                        // showPhoneLogin puts in the fragment's arguments.
                        view.showPhoneLogin(lastAccount);
                        break;
                    default:
                        // Unlisted codes show no toast and only offer account switching.
                        view.hideLoggingIn();
                        view.showSwitchAccount(lastAccount);
                        break;
                }
            }
        });
    }

    private void loginByAccount(AccountInfo lastAccount) {
        model.login2(lastAccount.getAccount(), lastAccount.getPwd(), lastAccount.getLoginType(),
                new Observer<ResultContent<ResultLoginBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultContent<ResultLoginBody> value) {
                        handleLoginResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("login_fail_please_check_network", "string")));
                        view.hideLoggingIn();
                        view.showSwitchAccount(lastAccount);
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleLoginResult(ResultContent<ResultLoginBody> value) {
                        // Codes are mapped to cases 0 to 9 before acting. For example, 30001 maps
                        // to 9, which reopens the account-login view prefilled with the saved
                        // account name.
                        String code = value.getHead().getResponseCode();
                        int errType;

                        switch (code) {
                            case "00000":
                                errType = 0;
                                break;
                            case "30001":
                                errType = 9;
                                break;
                            case "30002":
                                errType = 7;
                                break;
                            case "30003":
                                errType = 8;
                                break;
                            case "30010":
                                errType = 6;
                                break;
                            case "30013":
                                errType = 5;
                                break;
                            case "30017":
                                errType = 4;
                                break;
                            case "30018"://验证码过期
                                errType = 1;
                                break;
                            case "30021":
                                errType = 3;
                                break;
                            case "30045":
                                errType = 2;
                                break;
                            default:
                                errType = -1;
                                break;
                        }
                        switch (errType) {
                            case 0:
                                //登录成功。
                                ResultLoginBody resultLoginBody = value.getBody();
                                // The server's uid, user name, token and phone overwrite the saved
                                // values. These updated values are what onLoginSuccess saves.
                                lastAccount.setUid(resultLoginBody.getUid());
                                lastAccount.setAccount(resultLoginBody.getUserName());
                                lastAccount.setToken(resultLoginBody.getToken());
                                lastAccount.setPhone(resultLoginBody.getPhone());

                                // Only uid is set here. onLoginSuccess sets token, account and
                                // phone.
                                GameConfig.uid = resultLoginBody.getUid();

                                // The expression yields a resource name, not text. Visitor logins
                                // report byte_dance_type_visitor, and every other login type
                                // reports byte_dance_type_jq.
                                String type = lastAccount.getLoginType()
                                        .equals(AppUtils.getString(
                                                AppUtils.getResourceId("login_type_visitor", "string")))
                                        ? "byte_dance_type_visitor" : "byte_dance_type_jq";

                                //字节跳动上报登录成功
                                ByteDanceHelper.reportLogin(AppUtils.getString(
                                        AppUtils.getResourceId(type, "string")));
                                //登录成功
                                onLoginSuccess(lastAccount);
                                break;
                            case 1:
                                // Cases 1 to 6 and 8 show their own message and return to account
                                // switching. Their dialog is closed by the hideLoggingIn that
                                // follows the switch.
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_expired", "string")));
                                view.showSwitchAccount(lastAccount);
                                break;
                            case 2://该手机号未注册
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("phone_num_no_exist", "string")));
                                view.showSwitchAccount(lastAccount);
                                break;
                            case 3://登录方式异常
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("login_type_exception", "string")));
                                view.showSwitchAccount(lastAccount);
                                break;
                            case 4://验证码验证失败
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("verification_code_error", "string")));
                                view.showSwitchAccount(lastAccount);
                                break;
                            case 5://签名异常
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("signature_error", "string")));
                                view.showSwitchAccount(lastAccount);
                                break;
                            case 6://请求参数异常
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                                view.showSwitchAccount(lastAccount);
                                break;
                            case 7://封号

                                String msg = AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"),
                                        new Object[]{GameConfig.qqNumber, GameConfig.servicePhone});
                                view.showToast(msg);
                                // Cases 7 and 9 close the dialog themselves as well. The call
                                // after the switch repeats it, which hideLoggingIn tolerates.
                                view.hideLoggingIn();
                                view.showSwitchAccount(lastAccount);
                                break;
                            case 8://该极群账号未注册
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("account_not_exist", "string")));
                                view.showSwitchAccount(lastAccount);
                                break;
                            case 9://登录失败，账号或密码不正确
                                view.hideLoggingIn();
                                view.showToast(AppUtils.getString(AppUtils.getResourceId("account_or_pwd_error", "string")));
                                view.showJqAccountLogin(lastAccount);
                                break;
                            default:
                                view.showSwitchAccount(lastAccount);
                                break;
                        }
                        // Runs after every case, including success, so the dialog is closed
                        // whatever code the server returned.
                        view.hideLoggingIn();
                    }
                });
    }

    /**
     * 登录成功
     *
     * @param accountInfo 账号实体
     */
    private void onLoginSuccess(AccountInfo accountInfo) {
        //查询是否进行实名认证
        checkRealNameAuth(accountInfo);
        // The real-name check has only been started above. This method does not wait for its
        // observer, which chooses the next screen. The dialog is hidden, GameConfig filled and the
        // account saved here regardless.
        view.hideLoggingIn();
        GameConfig.token = accountInfo.getToken();
        GameConfig.account = accountInfo.getAccount();
        GameConfig.phone = accountInfo.getPhone();
        model.saveAccount(accountInfo);
        // The game is told the login succeeded even when the real-name check goes on to require
        // authentication or ends the page.
        notifyLoginCallback(accountInfo);
    }

    /**
     * 查询是否实名认证
     *
     * @param accountInfo 账号实体
     */
    public void checkRealNameAuth(AccountInfo accountInfo) {
        // The account's uid is what the check sends.
        model.checkRealNameAuth(accountInfo.getUid(), new Observer<ResultContent<ResultCheckRealNameAuthBody3>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody3> value) {

                handleRealNameResult(value);
            }

            @Override
            public void onError(Throwable e) {
                // A failed check does not block login. It routes as if no restriction applied, and
                // the GameConfig real-name flags are left untouched.
                e.printStackTrace();
                routeAfterCheck(accountInfo);
            }

            @Override
            public void onComplete() {

            }

            private void handleRealNameResult(ResultContent<ResultCheckRealNameAuthBody3> value) {
                Log.i("****", "checkAuthentication1: " + new Gson().toJson(value));
                // Any code other than 00000 also skips the flags and routes directly.
                if ("00000".equals(value.getHead().getResponseCode())) {
                    ResultCheckRealNameAuthBody3 resultBody3 = value.getBody();
                    if (resultBody3.isSwitchRealName()) {
                        GameConfig.realNameRequired = true;
                        // The game timer starts whenever real-name checking is switched on,
                        // whether or not this player has completed it.
                        GameHandler.startGameTimer();
                        if (!resultBody3.isPlayerRealNameStatus()) {//未实名
                            GameConfig.realNamePassed = false;

                            // Unverified players go to real-name authentication with show type 1,
                            // and the phone-binding or closing step is skipped.
                            view.showRealNameForAccount(accountInfo);
                            return;
                        } else {
                            GameConfig.realNamePassed = true;

                        }
                        // Only age status 3 lets routing continue. Any other value closes the page
                        // and sets ageVerified to false; the flag is still set because finishing
                        // the activity does not stop this method.
                        if (resultBody3.getPlayerAgeStatus() != 3) {
                            view.closePage();
                            GameConfig.ageVerified = false;
                            return;
                        } else {
                            GameConfig.ageVerified = true;
                        }
                    } else {//关闭
                        GameConfig.realNameRequired = false;
                    }
                }
                routeAfterCheck(accountInfo);
            }
        });
    }

    private void routeAfterCheck(AccountInfo accountInfo) {
        // Phone binding is offered only to accounts with no phone for which
        // AppUtils.shouldRemindAccount returns true. Otherwise login is done and the page closes.
        if (TextUtils.isEmpty(accountInfo.getPhone()) &&
                AppUtils.shouldRemindAccount(accountInfo.getAccount())) {
            view.showBindPhone(accountInfo);
        } else {
            view.closePage();
        }
    }

    private void notifyLoginCallback(AccountInfo accountInfo) {
        // With no game callback registered, the success goes unreported. Otherwise the game
        // receives the uid and current token.
        if (GameHandler.loginCallBack != null) {
            LoginInfo loginInfo = new LoginInfo(accountInfo.getUid(), accountInfo.getToken());
            GameHandler.loginCallBack.onSuccess(loginInfo);
        }
    }

    @Override
    public void showSwitchOrFirstLogin() {
        AccountInfo lastAccount = model.getLastAccount();
        // A null from getLastAccount, such as after a failed read, falls back to first login.
        if (lastAccount != null) {
            view.showSwitchAccount(lastAccount);
        } else {
            view.showFirstLogin();
        }
    }


}
