/*
 * Entry login screen: button clicks go to a FirstLoginPresenter, and the public show methods
 * switch screens or show a toast. Every follow-up screen, including the agreement and privacy
 * pages, replaces the content in content_fl through SupportFragmentHelper.
 */
package com.belvenor.jqgamesdk.login.first;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.login.protocol.ProtocolFragment;
import com.belvenor.jqgamesdk.login.second.other.OtherLoginMethodFragment;
import com.belvenor.jqgamesdk.login.visitor.VisitorModelImpl;
import com.belvenor.jqgamesdk.login.visitor.VisitorPresenterImpl;
import com.belvenor.jqgamesdk.login.visitor.VisitorRegisterFragment;
import com.belvenor.jqgamesdk.utils.SupportFragmentHelper;
import com.belvenor.jqgamesdk.utils.ToastUtils;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;

/**
 * 首次登录：游客快速登录、其他登录方式、用户协议与隐私政策
 */
public class FirstLoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Must be set before onActivityCreated, which calls start() on it.
     */
    private FirstLoginPresenter presenter;
    private CheckBox agreeBox;

    public static FirstLoginFragment newInstance() {
        return new FirstLoginFragment();
    }

    public void setPresenter(FirstLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId("fragment_first_login", "layout"), container, false);
        view.setOnTouchListener(this);
        agreeBox = (CheckBox) view.findViewById(getResourceId("agree_cb", "id"));
        for (String id : new String[]{"visitor_login_btn", "other_login_btn", "user_agreement_tv", "privacy_tv"}) {
            view.findViewById(getResourceId(id, "id")).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // start() runs before the checkbox listener is attached, so a showAgreed call during start
        // sets the box without echoing back into setAgreed.
        presenter.start();
        agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setAgreed(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name on each click and match the four views wired in onCreateView.
        if (id == getResourceId("visitor_login_btn", "id")) {
            presenter.visitorLogin();
        } else if (id == getResourceId("other_login_btn", "id")) {
            presenter.otherLogin();
        } else {
            // Index 0 opens the user agreement; privacy_tv, the only other wired id, gets 1.
            show(ProtocolFragment.newInstance(id == getResourceId("user_agreement_tv", "id") ? 0 : 1));
        }
    }

    public void showAgreed(boolean agreed) {
        agreeBox.setChecked(agreed);
    }

    public void showVisitorRegister() {
        VisitorRegisterFragment fragment = VisitorRegisterFragment.newInstance();
        // The presenter receives the fragment before it is shown; this class keeps no reference to
        // it.
        new VisitorPresenterImpl(fragment, new VisitorModelImpl());
        show(fragment);
    }

    public void showOtherLogin() {
        // Shown without a presenter from this class.
        show(new OtherLoginMethodFragment());
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    private void show(Fragment fragment) {
        // Uses the manager this fragment belongs to and the content_fl container for every screen
        // change.
        SupportFragmentHelper.replaceFragment(getFragmentManager(), fragment, getResourceId("content_fl", "id"));
    }
}
