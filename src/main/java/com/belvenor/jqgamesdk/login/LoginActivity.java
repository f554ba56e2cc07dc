/*
 * Hosts the login flow. onCreate builds a LoginPresenterImpl over a LoginModelImpl; the presenter
 * hands itself back through onResult. onCreate then picks a starting screen from the EXTRA_TYPE
 * intent value. Each screen is a fragment placed into the content_fl container, built with its own
 * model and presenter and given its inputs through a Bundle keyed by string resources. Automatic
 * login runs through showLoggingIn, which shows a dialog and schedules retryRunnable after a delay
 * set in a resource. Switching account from the dialog, or destroying the activity, cancels that
 * pending retry.
 */
package com.belvenor.jqgamesdk.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.belvenor.jqgamesdk.config.GameConfig;
import com.belvenor.jqgamesdk.base.BaseActivity;
import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthModel;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthPresenter;
import com.belvenor.jqgamesdk.login.authentication.RealNameAuthenticationFragment;
import com.belvenor.jqgamesdk.login.first.FirstLoginFragment;
import com.belvenor.jqgamesdk.login.first.FirstLoginModel;
import com.belvenor.jqgamesdk.login.first.FirstLoginPresenter;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountModel;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountPresenter;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountRegisterOrLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginModel;
import com.belvenor.jqgamesdk.login.phone.register.PhoneRegisterPresenter;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhoneFragment;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhoneModel;
import com.belvenor.jqgamesdk.login.phone.bind.BindPhonePresenter;
import com.belvenor.jqgamesdk.login.second.select.SelectLoginPresenter;
import com.belvenor.jqgamesdk.login.second.select.SwitchAccountModel;
import com.belvenor.jqgamesdk.login.second.select.SwitchLoggedinAccountFragment;
import com.belvenor.jqgamesdk.utils.AppUtils;
import com.belvenor.jqgamesdk.utils.SupportFragmentHelper;
import com.belvenor.jqgamesdk.utils.ToastUtils;
import com.belvenor.jqgamesdk.view.LoggingInDialog;
import com.belvenor.jqgamesdk.view.TimeOutDialog;

public class LoginActivity extends BaseActivity implements LoginContract.LoginView {

    /**
     * Assigned only by onResult, which the presenter's constructor calls. It is null until
     * onCreate builds the presenter, so nothing may use it before then.
     */
    private LoginContract.LoginPresenter presenter;
    private LoggingInDialog loggingInDialog;
    /**
     * Created when the activity is constructed and used only to delay and cancel retryRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Deferred automatic login of the last saved account. showLoggingIn posts it, and it is
     * removed when the user switches account or the activity is destroyed.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            presenter.retryLastLogin();
        }
    };

    /**
     * Always requests start type 1, the automatic-login path. Types 2 to 4 come only from intents
     * that callers build themselves.
     */
    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("EXTRA_TYPE", 1);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppUtils.getResourceId("activity_login", "layout"));
        // A missing extra falls back to 1, so such an intent behaves like newIntent. Any value
        // outside 1 to 4 hits the default branch and shows no screen.
        int type = getIntent().getIntExtra("EXTRA_TYPE", 1);
        LoginModelImpl model = new LoginModelImpl();
        // The instance is not kept here. Its constructor calls onResult(this), which fills
        // presenter before the switch below uses it.
        new LoginPresenterImpl(this, model);
        switch (type) {
            case 1:
                // The presenter shows first login when no account is saved, otherwise the
                // logging-in dialog.
                presenter.onComplete();
                break;
            case 2:
                presenter.showSwitchOrFirstLogin();
                break;
            // Types 3 and 4 build their screens from the account, phone, uid and token already
            // held in GameConfig, not from the saved-account database.
            case 3:
                showRealNameRegister();
                break;
            case 4:
                // The empty strings fill the AccountInfo constructor's other slots. showBindPhone
                // reads only the account name.
                showBindPhone(new AccountInfo(GameConfig.uid, GameConfig.account, "", GameConfig.token, "", GameConfig.phone));
                break;
            default:
                break;
        }

    }

    /**
     * The dialog's real-name button opens authentication in show type 4, through
     * showRealNameVerify.
     */
    private void showTimeOutDialog() {

        new TimeOutDialog(this, new TimeOutDialog.OnClickListener() {
            @Override
            public void onClickRealName() {
                showRealNameVerify();
            }
        }).show();

    }

    /**
     * 验证实名
     */
    private void showRealNameVerify() {
        // Show type 4 here, 3 in showRealNameRegister and 1 in showRealNameForAccount. The
        // fragment receives the number under key_real_name_show_type.
        showRealNameAuthentication(GameConfig.account, GameConfig.phone, 4);
    }

    private void showRealNameRegister() {
        showRealNameAuthentication(GameConfig.account, GameConfig.phone, 3);
    }

    @Override
    public void showFirstLogin() {
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        // Each screen gets a fresh model and presenter. The presenter is created for the fragment
        // and is not kept by the activity.
        FirstLoginModel model = new FirstLoginModel();
        new FirstLoginPresenter(fragment, model);
        SupportFragmentHelper.replaceFragment(getSupportFragmentManager(), fragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showPhoneLogin(AccountInfo accountInfo) {
        // Installs the switch-account screen for the same account, then at once replaces it in the
        // same container with phone login. The fragment receives the saved phone number under
        // key_phone_num.
        showSwitchAccount(accountInfo);
        PhoneLoginFragment fragment = PhoneLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_phone_num", "string")), accountInfo.getPhone());
        fragment.setArguments(bundle);
        PhoneLoginModel model = new PhoneLoginModel();
        // Phone login is wired to PhoneRegisterPresenter over a PhoneLoginModel.
        new PhoneRegisterPresenter(fragment, model);
        SupportFragmentHelper.replaceFragment(getSupportFragmentManager(), fragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void onResult(LoginContract.LoginPresenter presenter) {
        // This is the only place presenter is set.
        this.presenter = presenter;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showLoggingIn() {
        // Choosing switch account in the dialog abandons the pending automatic login. Removing
        // retryRunnable first stops it from firing after the screen has changed.
        loggingInDialog = new LoggingInDialog(this, true, new LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(LoggingInDialog dialog) {
                handler.removeCallbacks(retryRunnable);
                presenter.showSwitchOrFirstLogin();
            }
        });
        loggingInDialog.show();
        // The delay comes from the delayed_login_duration integer resource, in milliseconds as
        // postDelayed expects. retryLastLogin runs only after it elapses.
        int duration = AppUtils.getInteger(AppUtils.getResourceId("delayed_login_duration", "integer"));
        handler.postDelayed(retryRunnable, duration);
    }

    @Override
    public void showJqAccountLogin(AccountInfo accountInfo) {
        showSwitchAccount(accountInfo);
        JqAccountRegisterOrLoginFragment fragment = JqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // true opens the shared register-or-login fragment in its login view, prefilled with the
        // saved account name.
        bundle.putBoolean(AppUtils.getString(AppUtils.getResourceId("key_is_login_view", "string")), true);
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string")), accountInfo.getAccount());
        fragment.setArguments(bundle);
        JqAccountModel model = new JqAccountModel();
        new JqAccountPresenter(fragment, model);
        SupportFragmentHelper.replaceFragment(getSupportFragmentManager(), fragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending retry so the presenter is not invoked for a finished activity, then
        // dismisses the dialog so it does not outlive its window.
        handler.removeCallbacks(retryRunnable);
        hideLoggingIn();
        super.onDestroy();
    }

    @Override
    public void showBindPhone(AccountInfo account) {
        BindPhoneFragment fragment = BindPhoneFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string")),
                account.getAccount());
        fragment.setArguments(bundle);
        BindPhoneModel model = new BindPhoneModel();
        new BindPhonePresenter(fragment, model);
        SupportFragmentHelper.replaceFragment(getSupportFragmentManager(), fragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void hideLoggingIn() {
        // Safe when the dialog was never created or is already closed. onDestroy and several
        // presenter branches call it, sometimes twice in a row.
        if (loggingInDialog != null) {
            if (loggingInDialog.isShowing()) {
                loggingInDialog.dismiss();
            }
        }
    }

    @Override
    public void showRealNameForAccount(AccountInfo accountInfo) {
        // Show type 1 is used when the real-name check after a login finds the player unverified.
        showRealNameAuthentication(accountInfo.getAccount(), accountInfo.getPhone(), 1);
    }

    /**
     * Shared by the three real-name entry points. Only the show type and the source of account and
     * phone differ.
     */
    private void showRealNameAuthentication(String account, String phone, int type) {
        RealNameAuthenticationFragment fragment = RealNameAuthenticationFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_account", "string")),
                account);
        bundle.putString(AppUtils.getString(AppUtils.getResourceId("key_jq_phone", "string")),
                phone);
        bundle.putInt(AppUtils.getString(AppUtils.getResourceId("key_real_name_show_type",
                "string")), type);
        fragment.setArguments(bundle);
        RealNameAuthModel model = new RealNameAuthModel();
        new RealNameAuthPresenter(fragment, model);
        SupportFragmentHelper.replaceFragment(getSupportFragmentManager(), fragment,
                AppUtils.getResourceId("content_fl", "id"));
    }

    @Override
    public void showSwitchAccount(AccountInfo accountInfo) {
        SwitchLoggedinAccountFragment fragment = SwitchLoggedinAccountFragment.newInstance();
        Bundle bundle = new Bundle();
        // The whole AccountInfo is passed as a Parcelable, where the other screens receive single
        // strings.
        bundle.putParcelable(AppUtils.getString(AppUtils.getResourceId("key_account_info", "string")),
                accountInfo);
        fragment.setArguments(bundle);
        SwitchAccountModel model = new SwitchAccountModel();
        new SelectLoginPresenter(fragment, model);
        SupportFragmentHelper.replaceFragment(getSupportFragmentManager(), fragment,
                AppUtils.getResourceId("content_fl", "id"));
    }
}
