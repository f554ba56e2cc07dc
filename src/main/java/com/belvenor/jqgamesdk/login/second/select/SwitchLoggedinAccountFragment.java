/*
 * Lets a player pick a saved account and log in with it. The view shows the account from the
 * arguments and lists every account read from the local database as tappable rows. The chosen
 * account is kept in accountInfo. The presenter must arrive through setPresenter before
 * onActivityCreated starts it, and it receives accountInfo when the login button is pressed. Its
 * callbacks then either re-enable the button or ask LoginActivity to open the next page for the
 * selected account.
 */
package com.belvenor.jqgamesdk.login.second.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.db.AccountCursor;
import com.belvenor.jqgamesdk.db.AccountDbManager;
import com.belvenor.jqgamesdk.login.LoginActivity;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

/**
 * 切换账号：显示上次登录的账号和本地保存的其他账号，选中后登录
 */
public class SwitchLoggedinAccountFragment extends BaseFragment implements SelectLoginContract.SelectLoginView, View.OnClickListener {
    private SelectLoginContract.SelectLoginPresenterApi presenter;
    /**
     * Account that a login will use. It starts as the one from the arguments and is replaced
     * whenever a saved row is tapped.
     */
    private AccountInfo accountInfo;
    private TextView accountView;
    private Button loginButton;

    public static SwitchLoggedinAccountFragment newInstance() {
        return new SwitchLoggedinAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId("fragment_switch_account", "layout"), container, false);
        view.setOnTouchListener(this);
        // Requires the arguments to hold an AccountInfo under the key_account_info string; nothing
        // here checks for its absence.
        accountInfo = getArguments().getParcelable(getString(getResourceId("key_account_info", "string")));
        accountView = (TextView) view.findViewById(getResourceId("account_tv", "id"));
        loginButton = (Button) view.findViewById(getResourceId("login_btn", "id"));
        loginButton.setOnClickListener(this);
        view.findViewById(getResourceId("other_login_tv", "id")).setOnClickListener(this);
        accountView.setText(accountInfo.getAccount());
        LinearLayout accountsLayout = (LinearLayout) view.findViewById(getResourceId("accounts_ll", "id"));
        // Each database row becomes one inflated item added to accounts_ll; with no rows the list
        // stays empty and only the passed account is shown.
        AccountCursor cursor = new AccountCursor(AccountDbManager.queryAccounts());
        try {
            while (cursor.moveToNext()) {
                final AccountInfo saved = cursor.getAccountInfo();
                TextView item = (TextView) inflater.inflate(getResourceId("item_saved_account", "layout"), accountsLayout, false);
                item.setText(saved.getAccount());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row only changes the selection and the label; logging in still
                        // needs the login button.
                        accountInfo = saved;
                        accountView.setText(saved.getAccount());
                    }
                });
                accountsLayout.addView(item);
            }
        } finally {
            // Closing in finally releases the cursor even if inflating or reading a row throws.
            cursor.close();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on setPresenter having been called already, since presenter is used without a
        // null check.
        presenter.onStart();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getResourceId("login_btn", "id")) {
            // The button stays disabled until the presenter calls hideLoading, which blocks
            // repeated taps during one login.
            loginButton.setEnabled(false);
            presenter.login(accountInfo);
        } else {
            // The only other view with this listener is other_login_tv, which goes back to the
            // first login page.
            loginActivity().showFirstLogin();
        }
    }

    private LoginActivity loginActivity() {
        return (LoginActivity) getActivity();
    }

    @Override
    public void setPresenter(SelectLoginContract.SelectLoginPresenterApi presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void hideLoading() {
        loginButton.setEnabled(true);
    }

    @Override
    public void showVerifyCodePage(String phone) {
        // The phone argument is not used; the page opens for the currently selected account.
        loginActivity().showPhoneLogin(accountInfo);
    }

    @Override
    public void showAccount(String account) {
        // The account argument is not used; the selected accountInfo is passed instead.
        loginActivity().showJqAccountLogin(accountInfo);
    }

    @Override
    public void showBindPhonePage(AccountInfo accountInfo) {
        // Unlike the two methods above, this one passes the presenter's account rather than the
        // selected field.
        loginActivity().showBindPhone(accountInfo);
    }

    @Override
    public void showLoginPage() {
        loginActivity().closePage();
    }

    @Override
    public void showRealNameAuth(AccountInfo accountInfo) {
        loginActivity().showRealNameForAccount(accountInfo);
    }
}
