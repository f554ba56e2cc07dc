/*
 * Validates input for phone binding, calls BindPhoneModel and turns server response codes into
 * toasts on the fragment. A successful bind stores the phone in GameConfig and closes the
 * activity. Skipping stores the no-remind record and closes it too.
 */
package com.belvenor.jqgamesdk.login.phone.bind;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 绑定手机：检查与返回码同 GameHandler.sendVerificationCode / bindPhone2
 */
public class BindPhonePresenter {
    private BindPhoneFragment view;
    private BindPhoneModel model;

    public BindPhonePresenter(BindPhoneFragment view, BindPhoneModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    public void sendVerificationCode(String phone) {
        // An invalid number never reaches the network; the toast is the only effect.
        if (!AppUtils.isValidPhoneNumber(phone)) {
            toast("please_enter_the_correct_phone_number");
            return;
        }
        model.sendVerificationCode(phone, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                // Unlisted codes fall to default and show nothing.
                switch (result.getHead().getResponseCode()) {
                    case "00000":
                        toast("verification_code_sent");
                        break;
                    case "30016":
                        toast("verification_code_exist");
                        break;
                    case "30015":
                        toast("verification_code_send_error");
                        break;
                    case "30014":
                        toast("verify_type_error");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any stream error shows the same message as code 30015.
                toast("verification_code_send_error");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void bindPhone(String account, final String phone, String code) {
        // Checks run phone first, then code, so a bad phone with an empty code shows only the
        // phone message.
        if (!AppUtils.isValidPhoneNumber(phone)) {
            toast("please_enter_the_correct_phone_number");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("please_enter_verification_code");
            return;
        }
        model.bindPhone(account, phone, code, new Observer<ResultContent<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<JSONObject> result) {
                switch (result.getHead().getResponseCode()) {
                    case "00000":
                        // Only GameConfig.phone changes here; this class does not update the local
                        // account database.
                        GameConfig.phone = phone;
                        toast("bind_success");
                        view.finishActivity();
                        break;
                    case "30018":
                        toast("verification_code_expired");
                        break;
                    case "30017":
                        toast("verification_code_error");
                        break;
                    case "30044":
                        toast("phone_occupied");
                        break;
                    // Unlisted codes leave the page open with no message.
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                toast("bind_phone_fail");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void noRemind(String account) {
        // The skip is saved before the page closes.
        model.saveNoRemind(account);
        view.finishActivity();
    }

    /**
     * Looks up a string resource by name and toasts it, for example toast("bind_success") shows
     * that resource's text.
     */
    private void toast(String name) {
        view.showToast(getString(getResourceId(name, "string")));
    }
}
