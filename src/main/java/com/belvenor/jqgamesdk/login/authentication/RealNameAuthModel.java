/*
 * Sends a real-name submission: RequestFactory builds the body from the uid, name and ID number,
 * and RetrofitUtils delivers the response to the given observer.
 */
package com.belvenor.jqgamesdk.login.authentication;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.RequestFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

/**
 * 提交实名信息
 */
public class RealNameAuthModel {

    public void submit(String uid, String realName, String idCard, Observer<ResultContent<JSONObject>> observer) {
        RetrofitUtils.getInstance().realNameAuth(RequestFactory.getInstance().realNameSubmitBody(uid, realName, idCard), observer);
    }
}
