/*
 * Gates visitor registration and the other login choices behind the stored agreement flag. start
 * pushes the saved state to the view, the checkbox writes through setAgreed, and each login action
 * asks checkAgreed first.
 */
package com.belvenor.jqgamesdk.login.first;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 首次登录：同意协议后才能游客注册或选择其他登录方式
 */
public class FirstLoginPresenter {
    private FirstLoginFragment view;
    private FirstLoginModel model;

    public FirstLoginPresenter(FirstLoginFragment view, FirstLoginModel model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }

    public void start() {
        view.showAgreed(model.isAgreed());
    }

    public void setAgreed(boolean agreed) {
        model.setAgreed(agreed);
    }

    public void visitorLogin() {
        if (checkAgreed()) {
            view.showVisitorRegister();
        }
    }

    public void otherLogin() {
        if (checkAgreed()) {
            view.showOtherLogin();
        }
    }

    /**
     * Reads the flag twice. On false it shows the please-agree toast and returns false, so the
     * caller does nothing further.
     */
    private boolean checkAgreed() {
        if (!model.isAgreed()) {
            view.showToast(getString(getResourceId("please_agree_protocol", "string")));
        }
        return model.isAgreed();
    }
}
