/*
 * Lets the user choose between phone login and account login. Each click builds the target
 * fragment, a fresh model and a presenter whose constructor attaches itself to that fragment. The
 * new fragment then replaces whatever is in the content_fl container. The title text is set once
 * the activity is created.
 */
package com.belvenor.jqgamesdk.login.second.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvenor.jqgamesdk.base.BaseFragment;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountModel;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountPresenter;
import com.belvenor.jqgamesdk.login.jqaccount.JqAccountRegisterOrLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginFragment;
import com.belvenor.jqgamesdk.login.phone.PhoneLoginModel;
import com.belvenor.jqgamesdk.login.phone.register.PhoneRegisterPresenter;
import com.belvenor.jqgamesdk.utils.SupportFragmentHelper;

import static com.belvenor.jqgamesdk.utils.AppUtils.getResourceId;
import static com.belvenor.jqgamesdk.utils.AppUtils.getString;

public class OtherLoginMethodFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleView;
    private ImageView phoneLoginIcon;
    private ImageView jqAccountLoginIcon;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId("fragment_other_login_method","layout"),container,false);
        // Passes the fragment itself as the view's touch listener, so BaseFragment must implement
        // View.OnTouchListener.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

    private void initViews(View root){
        titleView = (TextView) root.findViewById(getResourceId("title_tv","id"));
        phoneLoginIcon = (ImageView) root.findViewById(getResourceId("phone_login_iv","id"));
        jqAccountLoginIcon = (ImageView) root.findViewById(getResourceId("jq_account_login_iv","id"));

        phoneLoginIcon.setOnClickListener(this);
        jqAccountLoginIcon.setOnClickListener(this);
    }

    private void showPhoneLogin(){
        PhoneLoginFragment phoneFragment = PhoneLoginFragment.newInstance();
        PhoneLoginModel phoneLoginModel = new PhoneLoginModel();
        // The presenter is not kept; its constructor calls the fragment's setPresenter, so the
        // fragment holds the only reference. The phone login screen is paired with
        // PhoneRegisterPresenter and a PhoneLoginModel.
        new PhoneRegisterPresenter(phoneFragment,phoneLoginModel);
        SupportFragmentHelper.replaceFragment(getFragmentManager(), phoneFragment, getResourceId("content_fl","id"));
    }

    private void showJqAccountLogin(){
        JqAccountRegisterOrLoginFragment jqAccountLoginFragment = JqAccountRegisterOrLoginFragment.newInstance();
        Bundle bundle = new Bundle();
        // The key is the value of a string resource, so the target fragment must read the same
        // resource to find it; true asks for the login variant rather than registration.
        bundle.putBoolean(getString(getResourceId("key_is_login_view","string")),true);
        jqAccountLoginFragment.setArguments(bundle);

        JqAccountModel jqAccountModel = new JqAccountModel();
        // Same pattern as phone login: the presenter wires itself to the fragment, so dropping the
        // return value is enough.
        new JqAccountPresenter(jqAccountLoginFragment,jqAccountModel);
        SupportFragmentHelper.replaceFragment(getFragmentManager(), jqAccountLoginFragment, getResourceId("content_fl","id"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setText(int) treats the argument as a string resource id; titleView was bound earlier in
        // onCreateView.
        titleView.setText(getResourceId("please_select_the_login_method","string"));
    }

    @Override
    public void onClick(View view) {
        // Only the two icons have this fragment as click listener, so any other id does nothing.
        if(view.getId() == getResourceId("phone_login_iv","id")){
            showPhoneLogin();
        }else if(view.getId() == getResourceId("jq_account_login_iv","id")){
            showJqAccountLogin();
        }
    }
}
