/*
 * Form for a name and ID number that forwards the trimmed text to its presenter and reacts to the
 * result. Account and phone come from the arguments, or from GameConfig when there are no
 * arguments. After success it either opens phone binding in the host LoginActivity or finishes the
 * host activity.
 */
package com.belvenor.jqgamesdk.login.authentication;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 实名认证。参数可为空（游客注册后打开）；key_real_name_show_type 为 3（用户中心）时可关闭
 */
public class RealNameAuthenticationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by the RealNameAuthPresenter constructor; submit clicks assume it is present.
     */
    private RealNameAuthPresenter presenter;
    private EditText nameEdit;
    private EditText idCardEdit;
    private String account;
    private String phone;

    public static RealNameAuthenticationFragment newInstance() {
        return new RealNameAuthenticationFragment();
    }

    public void setPresenter(RealNameAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId("fragment_real_name", "layout"), container, false);
        view.setOnTouchListener(this);
        nameEdit = (EditText) view.findViewById(getResourceId("real_name_et", "id"));
        idCardEdit = (EditText) view.findViewById(getResourceId("id_card_et", "id"));
        view.findViewById(getResourceId("submit_btn", "id")).setOnClickListener(this);
        View closeView = view.findViewById(getResourceId("close_tv", "id"));
        closeView.setOnClickListener(this);
        Bundle args = getArguments();
        // When arguments exist, a missing key yields null rather than the GameConfig value.
        account = args == null ? GameConfig.account : args.getString(getString(getResourceId("key_jq_account", "string")));
        phone = args == null ? GameConfig.phone : args.getString(getString(getResourceId("key_jq_phone", "string")));
        // Bundle.getInt gives 0 for a missing key, so only an explicit 3 shows the close button;
        // with no arguments the type is 1.
        int type = args == null ? 1 : args.getInt(getString(getResourceId("key_real_name_show_type", "string")));
        closeView.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getResourceId("submit_btn", "id")) {
            presenter.submit(nameEdit.getText().toString().trim(), idCardEdit.getText().toString().trim());
        } else {
            getActivity().finish();
        }
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    /**
     * 成年且未绑定手机时提醒绑定，否则关闭
     */
    public void onAuthSuccess(boolean adult) {
        // The network reply may arrive after the fragment is detached, when there is no activity
        // to act on.
        if (getActivity() == null) {
            return;
        }
        // Binding is offered only to adults with no phone whom AppUtils.shouldRemindAccount
        // accepts, and the host must be a LoginActivity for the cast. The AccountInfo passed on
        // has an empty pwd and loginType.
        if (adult && TextUtils.isEmpty(phone) && AppUtils.shouldRemindAccount(account)) {
            ((LoginActivity) getActivity()).showBindPhone(new AccountInfo(GameConfig.uid, account, "", GameConfig.token, "", phone));
        } else {
            getActivity().finish();
        }
    }
}
