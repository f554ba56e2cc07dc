/*
 * Checks the name and ID number locally, then submits them through the model with the uid from
 * GameConfig. On a "00000" response it sets GameConfig.realNamePassed and ageVerified, reports the
 * adult flag to GameHandler and tells the fragment. Other responses and network errors only show a
 * toast.
 */
package com.belvenor.jqgamesdk.login.authentication;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.common.GameHandler;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 实名认证：姓名 + 身份证号（regex 资源），通过后按出生日期判断是否成年并上报
 */
public class RealNameAuthPresenter {
    private RealNameAuthenticationFragment view;
    private RealNameAuthModel model;

    /**
     * Registers itself on the fragment here, so the fragment's submit button works only once this
     * presenter exists.
     */
    public RealNameAuthPresenter(RealNameAuthenticationFragment view, RealNameAuthModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    public void submit(String realName, final String idCard) {
        if (TextUtils.isEmpty(realName)) {
            view.showToast(getString(getResourceId("please_enter_real_name", "string")));
            return;
        }
        // Only the shape is checked here: 17 digits, then a final digit or X/x. The caller passes
        // a trimmed, non-null string.
        if (!idCard.matches("^\\d{17}[\\dXx]$")) {
            view.showToast(getString(getResourceId("please_enter_the_correct_id_card", "string")));
            return;
        }
        model.submit(GameConfig.uid, realName, idCard, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                if ("00000".equals(result.getHead().getResponseCode())) {
                    // Characters 6 to 13 are the birth date, e.g. 19900101 taken from positions 6
                    // to 13 of the number.
                    boolean adult = AppUtils.isAdult(idCard.substring(6, 14));
                    // The flags are set before the report and the fragment callback, so both see
                    // the verified state.
                    GameConfig.realNamePassed = true;
                    GameConfig.ageVerified = adult;
                    GameHandler.reportUserBehavior(adult);
                    view.showToast(getString(getResourceId("real_name_success", "string")));
                    view.onAuthSuccess(adult);
                } else {
                    view.showToast(getString(getResourceId("real_name_fail", "string")) + result.getHead().getResponseMsg());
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
}
