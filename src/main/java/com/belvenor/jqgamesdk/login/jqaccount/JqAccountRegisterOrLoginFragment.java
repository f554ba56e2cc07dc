/*
 * Shows one form that acts as either account login or account registration. The mode comes from
 * the key_is_login_view argument and is toggled by the switch text. Submit trims both fields,
 * rejects empty input with a toast and passes the rest to the presenter's login or register. The
 * presenter answers through showToast, showRealNameAuth, showBindPhone or finishActivity. The
 * presenter's constructor calls setPresenter, which must happen before any submit click.
 */
package com.belvenor.jqgamesdk.login.jqaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 极群账号登录或注册（key_is_login_view 为 true 时是登录页，可切换到注册页）
 */
public class JqAccountRegisterOrLoginFragment extends BaseFragment implements View.OnClickListener {
    private JqAccountPresenter presenter;
    private boolean isLoginView;
    private TextView titleView;
    private TextView switchView;
    private Button submitButton;
    private EditText accountEdit;
    private EditText pwdEdit;

    public static JqAccountRegisterOrLoginFragment newInstance() {
        return new JqAccountRegisterOrLoginFragment();
    }

    public void setPresenter(JqAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId("fragment_jq_account", "layout"), container, false);
        view.setOnTouchListener(this);
        titleView = (TextView) view.findViewById(getResourceId("title_tv", "id"));
        switchView = (TextView) view.findViewById(getResourceId("switch_mode_tv", "id"));
        submitButton = (Button) view.findViewById(getResourceId("submit_btn", "id"));
        accountEdit = (EditText) view.findViewById(getResourceId("account_et", "id"));
        pwdEdit = (EditText) view.findViewById(getResourceId("pwd_et", "id"));
        switchView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // getArguments() is used without a null check, so the fragment needs an arguments Bundle.
        // A missing mode flag reads as false, which is the register view; a missing account leaves
        // the field empty.
        isLoginView = getArguments().getBoolean(getString(getResourceId("key_is_login_view", "string")));
        accountEdit.setText(getArguments().getString(getString(getResourceId("key_jq_account", "string"))));
        showMode();
        return view;
    }

    private void showMode() {
        // Each call sets the title, button and switch text from isLoginView, so toggling the mode
        // needs only this call.
        titleView.setText(getResourceId(isLoginView ? "jq_account_login" : "jq_account_register", "string"));
        submitButton.setText(getResourceId(isLoginView ? "login" : "register", "string"));
        switchView.setText(getResourceId(isLoginView ? "go_register" : "go_login", "string"));
    }

    @Override
    public void onClick(View v) {
        // Only the switch text and the submit button have this listener, so any click not on the
        // switch is a submit.
        if (v.getId() == getResourceId("switch_mode_tv", "id")) {
            isLoginView = !isLoginView;
            showMode();
            return;
        }
        String account = accountEdit.getText().toString().trim();
        // The password is trimmed too, so leading or trailing spaces in it are dropped before
        // sending.
        String pwd = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            showToast(getString(getResourceId("please_enter_account_and_pwd", "string")));
        } else if (isLoginView) {
            presenter.login(account, pwd);
        } else {
            presenter.register(account, pwd);
        }
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    /**
     * Requires the host activity to be LoginActivity, because of the cast.
     */
    public void showRealNameAuth(AccountInfo accountInfo) {
        ((LoginActivity) getActivity()).showRealNameForAccount(accountInfo);
    }

    public void showBindPhone(AccountInfo accountInfo) {
        ((LoginActivity) getActivity()).showBindPhone(accountInfo);
    }

    /**
     * getActivity() can be null once the fragment is detached, and these callbacks arrive after
     * network replies.
     */
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
