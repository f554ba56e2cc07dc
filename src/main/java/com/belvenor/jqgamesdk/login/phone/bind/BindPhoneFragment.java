/*
 * Collects a phone number and SMS code to bind to the account named in the key_jq_account
 * argument. Three views share one click handler, which forwards to BindPhonePresenter to send a
 * code, bind the phone, or stop reminders. The presenter reports back through showToast and
 * finishActivity.
 */
package com.belvenor.jqgamesdk.login.phone.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 绑定手机
 */
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {
    private BindPhonePresenter presenter;
    private String account;
    private EditText phoneEdit;
    private EditText codeEdit;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    public void setPresenter(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId("fragment_bind_phone", "layout"), container, false);
        view.setOnTouchListener(this);
        // getArguments() is used without a null check, so the fragment needs a Bundle. The account
        // may still be null if the key is absent.
        account = getArguments().getString(getString(getResourceId("key_jq_account", "string")));
        phoneEdit = (EditText) view.findViewById(getResourceId("phone_et", "id"));
        codeEdit = (EditText) view.findViewById(getResourceId("code_et", "id"));
        for (String id : new String[]{"send_code_btn", "bind_btn", "no_remind_tv"}) {
            view.findViewById(getResourceId(id, "id")).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The phone is read on every click, though only send and bind use it.
        String phone = phoneEdit.getText().toString().trim();
        if (v.getId() == getResourceId("send_code_btn", "id")) {
            presenter.sendVerificationCode(phone);
        } else if (v.getId() == getResourceId("bind_btn", "id")) {
            presenter.bindPhone(account, phone, codeEdit.getText().toString().trim());
        } else {
            presenter.noRemind(account);
        }
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
