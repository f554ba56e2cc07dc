/*
 * Runs phone-number login by SMS code as the view side of PhoneRegisterContract. Both buttons
 * first require a valid phone number. Send asks the presenter for a code, and login asks it to
 * validate the typed code. onVerificationCodeValid then calls loginWithPassword with the phone and
 * code. Real-name outcomes come back through onRealNameNotVerified and onRealNameCheckFinished,
 * and onDestroy forwards to the presenter.
 */
package com.belvenor.jqgamesdk.login.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.login.phone.register.PhoneRegisterContract;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 手机号+短信验证码登录
 */
public class PhoneLoginFragment extends BaseFragment implements PhoneRegisterContract.View, View.OnClickListener {
    private PhoneRegisterContract.Presenter presenter;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button sendCodeButton;

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId("fragment_phone_login", "layout"), container, false);
        view.setOnTouchListener(this);
        phoneEdit = (EditText) view.findViewById(getResourceId("phone_et", "id"));
        codeEdit = (EditText) view.findViewById(getResourceId("code_et", "id"));
        sendCodeButton = (Button) view.findViewById(getResourceId("send_code_btn", "id"));
        sendCodeButton.setOnClickListener(this);
        view.findViewById(getResourceId("login_btn", "id")).setOnClickListener(this);
        // Arguments are optional here; when present they pre-fill the phone number.
        if (getArguments() != null) {
            phoneEdit.setText(getArguments().getString(getString(getResourceId("key_phone_num", "string"))));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString().trim();
        // The phone check runs for either button, so an invalid number blocks login as well as
        // sending a code.
        if (!AppUtils.isValidPhoneNumber(phone)) {
            showToast(getString(getResourceId("please_enter_the_correct_phone_number", "string")));
        } else if (v.getId() == getResourceId("send_code_btn", "id")) {
            presenter.sendVerificationCode(phone);
        } else {
            // The code is not checked here before it is passed on.
            presenter.validateVerificationCode(codeEdit.getText().toString().trim());
        }
    }

    @Override
    public void setPresenter(PhoneRegisterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // Loading disables only the send-code button; the login button stays clickable.
        sendCodeButton.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        sendCodeButton.setEnabled(true);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onVerificationCodeValid() {
        // Both fields are re-read when this callback runs, so any edits made while validation was
        // pending are the values sent.
        presenter.loginWithPassword(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
    }

    /**
     * Builds the AccountInfo from the session values in GameConfig, with empty password and login
     * type. It uses whatever the login step left there.
     */
    @Override
    public void onRealNameNotVerified() {
        ((LoginActivity) getActivity()).showRealNameForAccount(new AccountInfo(GameConfig.uid, GameConfig.account,
                "", GameConfig.token, "", GameConfig.phone));
    }

    @Override
    public void onRealNameCheckFinished() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is not null-checked here, so setPresenter must have run before the fragment is
        // destroyed.
        presenter.onDestroy();
    }
}
