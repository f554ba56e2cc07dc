/*
 * Drives account login and registration, then the post-login sequence. A success code builds an
 * AccountInfo and goes to onLoginSuccess, which publishes the session into GameConfig, stores the
 * account, notifies the game's login callback and checks real-name status. That check decides
 * whether the view opens real-name entry, closes the activity, or falls through to
 * continueAfterAuth, which may ask for phone binding. Other response codes become toasts through
 * showCode, and stream errors show a generic network-failure toast.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultLoginBody;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ByteDanceHelper;
import com.belvenor.jqgamesdk.utils.DeviceCheckUtils;
import com.belvenor.jqgamesdk.utils.GdtActionHelper;
import com.belvenor.jqgamesdk.utils.UcReportUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 极群账号登录/注册
 */
public class JqAccountPresenter {
    private JqAccountRegisterOrLoginFragment view;
    private JqAccountModel model;

    public JqAccountPresenter(JqAccountRegisterOrLoginFragment view, JqAccountModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    /**
     * pwd is final so the observer can put the typed password into the saved AccountInfo. The
     * login response supplies uid, name, token and phone, but not the password.
     */
    public void login(final String account, final String pwd) {
        model.login(account, pwd, new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> result) {
                String code = result.getHead().getResponseCode();
                // Only 00000 counts as success; every other code goes to showCode for a matching
                // message.
                if ("00000".equals(code)) {
                    ResultLoginBody body = result.getBody();
                    // The stored account name is the server's userName, not the typed text.
                    onLoginSuccess(new AccountInfo(body.getUid(), body.getUserName(), pwd, body.getToken(),
                            getString(getResourceId("login_type_jq", "string")), body.getPhone()));
                } else {
                    showCode(code);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(getString(getResourceId("login_fail_please_check_network", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void register(String account, String pwd) {
        model.register(account, pwd, new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> result) {
                String code = result.getHead().getResponseCode();
                if ("00000".equals(code)) {
                    ResultRegisterBody body = result.getBody();
                    // These register-only reports and the device check run before onLoginSuccess.
                    // onLoginSuccess also reports a login, so a new account produces both a
                    // register and a login report.
                    GdtActionHelper.reportRegister();
                    ByteDanceHelper.reportRegister(getString(getResourceId("byte_dance_type_jq", "string")));
                    DeviceCheckUtils.checkDevice();
                    UcReportUtils.reportEvent(getString(getResourceId("byte_dance_type_jq", "string")));
                    // Unlike login, the password comes from the response body and the phone is
                    // empty. This lets continueAfterAuth route a fresh account to phone binding
                    // when the reminder rule allows it.
                    onLoginSuccess(new AccountInfo(body.getUid(), body.getUserName(), body.getPwd(), body.getToken(),
                            getString(getResourceId("login_type_jq", "string")), ""));
                } else {
                    showCode(code);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(getString(getResourceId("login_fail_please_check_network", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Maps server codes to string resource names, for example 30003 gives account_not_exist.
     * Unknown codes fall to login_fail.
     */
    private void showCode(String code) {
        String tip;
        switch (code) {
            case "30001":
                tip = "account_or_pwd_error";
                break;
            case "30002":
                // 30002 returns early because its message is formatted with the QQ number and
                // service phone from GameConfig, not looked up plainly.
                view.showToast(AppUtils.getFormattedString(getResourceId("your_account_has_been_closed", "string"),
                        GameConfig.qqNumber, GameConfig.servicePhone));
                return;
            case "30003":
                tip = "account_not_exist";
                break;
            case "30005":
                tip = "account_exist";
                break;
            case "30010":
                tip = "request_params_error";
                break;
            case "30013":
                tip = "signature_error";
                break;
            case "30021":
                tip = "login_type_exception";
                break;
            case "30022":
                tip = "register_exception";
                break;
            default:
                tip = "login_fail";
                break;
        }
        view.showToast(getString(getResourceId(tip, "string")));
    }

    /**
     * The order matters. GameConfig is filled before the game callback runs, and the account is
     * saved before the real-name check, so it is stored even if the check fails.
     */
    private void onLoginSuccess(final AccountInfo accountInfo) {
        GameConfig.uid = accountInfo.getUid();
        GameConfig.token = accountInfo.getToken();
        GameConfig.account = accountInfo.getAccount();
        GameConfig.phone = accountInfo.getPhone();
        ByteDanceHelper.reportLogin(getString(getResourceId("byte_dance_type_jq", "string")));
        model.saveAccount(accountInfo);
        if (GameHandler.loginCallBack != null) {
            GameHandler.loginCallBack.onSuccess(new LoginInfo(accountInfo.getUid(), accountInfo.getToken()));
        }
        model.checkRealNameAuth(accountInfo.getUid(), new Observer<ResultContent<ResultCheckRealNameAuthBody3>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody3> result) {
                // A non-success code skips every real-name field and continues as if no check were
                // required.
                if ("00000".equals(result.getHead().getResponseCode())) {
                    ResultCheckRealNameAuthBody3 body = result.getBody();
                    GameConfig.realNameRequired = body.isSwitchRealName();
                    // With real-name switched on, the game timer starts before the verified and
                    // age checks decide which screen follows.
                    if (body.isSwitchRealName()) {
                        GameHandler.startGameTimer();
                        GameConfig.realNamePassed = body.isPlayerRealNameStatus();
                        if (!body.isPlayerRealNameStatus()) {
                            view.showRealNameAuth(accountInfo);
                            return;
                        }
                        // Age status 3 is the only value treated as verified. Any other value
                        // closes the activity and skips the phone-binding step.
                        GameConfig.ageVerified = body.getPlayerAgeStatus() == 3;
                        if (!GameConfig.ageVerified) {
                            view.finishActivity();
                            return;
                        }
                    }
                }
                continueAfterAuth(accountInfo);
            }

            @Override
            public void onError(Throwable e) {
                // A failed check does not block login; it goes on to the phone-binding decision.
                continueAfterAuth(accountInfo);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void continueAfterAuth(AccountInfo accountInfo) {
        // Binding is offered only when the account has no phone and AppUtils.shouldRemindAccount
        // allows a reminder for it; otherwise the activity finishes.
        if (TextUtils.isEmpty(accountInfo.getPhone()) && AppUtils.shouldRemindAccount(accountInfo.getAccount())) {
            view.showBindPhone(accountInfo);
        } else {
            view.finishActivity();
        }
    }
}
