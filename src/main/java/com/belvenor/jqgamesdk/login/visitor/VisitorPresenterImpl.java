/*
 * Runs visitor sign-up and the real-name check that follows it for VisitorRegisterFragment.
 * register asks the model for a new account. On success, completeRegistration fires the install
 * reports, stores the token, shows and saves the credentials and hands the body to the view. The
 * view later calls checkRealName when its countdown ends; that sets the same GameConfig real-name
 * and age flags as the login flow, then opens the real-name page or closes the activity.
 */
package com.belvenor.jqgamesdk.login.visitor;

import android.util.Log;

import com.google.gson.Gson;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody3;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultRegisterBody;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ByteDanceHelper;
import com.belvenor.jqgamesdk.utils.DeviceCheckUtils;
import com.belvenor.jqgamesdk.utils.GdtActionHelper;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.utils.UcReportUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VisitorPresenterImpl implements VisitorContract.VisitorPresenter {
    private VisitorContract.VisitorModel model;
    private VisitorContract.VisitorView view;

    /**
     * Binds itself to the view through setPresenter, so creating this object is what gives the
     * fragment its presenter.
     */
    public VisitorPresenterImpl(VisitorContract.VisitorView view, VisitorContract.VisitorModel model) {
        this.model = model;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void register() {
        model.register(new Observer<ResultContent<ResultRegisterBody>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResultContent<ResultRegisterBody> resultContent) {
                // Only the success code moves on. The three listed error codes show a toast, and
                // any other code is ignored with no message, leaving the screen as it is.
                switch (resultContent.getHead().getResponseCode()) {
                    case "00000":
                        ResultRegisterBody body = resultContent.getBody();
                        completeRegistration(body);
                        break;
                    case "30005":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("account_exist", "string")));
                        break;
                    case "30010":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("request_params_error", "string")));
                        break;
                    case "30022":
                        view.showToast(AppUtils.getString(AppUtils.getResourceId("register_exception", "string")));
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors go to ToastUtils directly instead of the view, and the screen stays open
                // without a retry.
                ToastUtils.show(AppUtils.getString(AppUtils.getResourceId("login_fail", "string")));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Required by CompleteListener; nothing happens on completion.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void checkRealName(String uid) {
        // Any non-success code or error falls through to finishing the activity, so a failed check
        // never holds the visitor on this screen.
        model.checkRealNameStatus(uid, new Observer<ResultContent<ResultCheckRealNameAuthBody3>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResultContent<ResultCheckRealNameAuthBody3> resultContent) {

                Log.i("****", "checkAuthentication6: " + new Gson().toJson(resultContent));

                if ("00000".equals(resultContent.getHead().getResponseCode())) {
                    ResultCheckRealNameAuthBody3 body = resultContent.getBody();

                    if (!body.isSwitchRealName()) {
                        // 是否强制实名开关 false 不强制 没有实名制弹窗
                        GameConfig.realNameRequired = false;
                    } else {
                        GameConfig.realNameRequired = true;
                        GameHandler.startGameTimer();
                        // Every exit here except this one closes the activity; this branch swaps
                        // in the real-name page instead and leaves GameConfig.ageVerified
                        // untouched.
                        if (!body.isPlayerRealNameStatus()) {
                            // 实名状态 false 不是实名用户 弹实名制窗口
                            GameConfig.realNamePassed = false;
                            view.showRealNameAuth();
                            return;
                        }
                        // 实名状态 true 已通过实名
                        GameConfig.realNamePassed = true;
                        if (body.getPlayerAgeStatus() != 3) {
                            view.finishActivity();
                            GameConfig.ageVerified = false;
                            return;
                        }
                        GameConfig.ageVerified = true;
                    }
                }
                view.finishActivity();
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                view.finishActivity();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reporting and the device check run first. Then the token goes to GameConfig, and the account
     * and password are shown and saved with the visitor login-type string. Only then does the view
     * get the body, which starts its screenshot and countdown.
     */
    private void completeRegistration(ResultRegisterBody body) {
        GdtActionHelper.reportRegister();
        // 游戏注册账号 字节跳动上报
        ByteDanceHelper.reportRegister(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_visitor", "string")));
        DeviceCheckUtils.checkDevice();
        UcReportUtils.reportEvent(AppUtils.getString(AppUtils.getResourceId("byte_dance_type_visitor", "string")));
        GameConfig.token = body.getToken();
        String account = body.getUserName();
        String password = body.getPwd();
        view.showAccount(account);
        view.showPassword(password);
        model.saveAccount(body.getUid(), account, password, body.getToken(), AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string")), "");
        view.onRegisterSuccess(body);
    }
}
