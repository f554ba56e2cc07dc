/*
 * Sends the bind-phone code request and the bind request through the shared Retrofit client. A
 * skip is recorded in preferences as today's date plus the account.
 */
package com.belvenor.jqgamesdk.login.phone.bind;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.PrefsManager;
import com.belvenor.jqgamesdk.utils.RequestFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 绑定手机的数据；"暂不绑定"记下日期和账号，AppUtils.shouldRemindAccount 据此 5 天内不再提醒
 */
public class BindPhoneModel {

    public void sendVerificationCode(String phone, Observer<ResultContent<JSONObject>> observer) {
        // Uses the bind-phone code type rather than the login type.
        RetrofitUtils.getInstance().getVerificationCode(RequestFactory.getInstance().verificationCodeBody(phone,
                getString(getResourceId("verification_code_bind_phone", "string"))), observer);
    }

    public void bindPhone(String account, String phone, String code, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().bindPhone(RequestFactory.getInstance().bindPhoneBody(account, phone, code), observer);
    }

    public void saveNoRemind(String account) {
        // Both keys are overwritten on each skip, so only the most recent date and account are
        // kept.
        PrefsManager.getInstance().putString(getString(getResourceId("key_no_remind_day", "string")), AppUtils.getCurrentDate());
        PrefsManager.getInstance().putString(getString(getResourceId("key_no_remind_account", "string")), account);
    }
}
