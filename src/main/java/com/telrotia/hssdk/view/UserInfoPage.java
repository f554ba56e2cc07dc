/*
 * Account page that shows the current user's name and UID, sends taps on its rows to ToastHelper
 * calls, and reflects whether phone, ID card and Alipay are bound. During construction it requests
 * member info. For each of the three flags, a value of 1 marks the row bound and stores true under
 * a preference key, and any other value stores false. The stored phone flag later decides whether
 * tapping the phone row opens binding or only shows an already-bound tip.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.game.core.util.PrefsStore;
import c.g.a.network.ResponseHandler;
import app.zenvario.SdkUtils;
import app.zenvario.ResourceIds;
import client.game.core.ui.ToastHelper;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.entity.UserData;

public class UserInfoPage extends LinearLayout implements View.OnClickListener {
    public LinearLayout bindPhoneContainer, pwdManagerContainer, payPwdManagerContainer, checkIdContainer;

    public TextView logoutButton, wxAccButton, accountName, bindPhoneButton, bindIdButton, bindAlipayButton;

    /**
     * The mark methods hide these red points, and nothing in this class makes them visible again.
     */
    public View phoneRedPoint, idCardRedPoint, alipayRedPoint;

    public UserInfoPage(Context context) {
        super(context);
        View v = View.inflate(getContext(), ResourceIds.getLayoutId(getContext().getApplicationContext(), "user_info_page"), null);
        initViews(v);
        addView(v);
    }

    public final void initViews(View layout) {
        // HSUserInfo.getCurrentUser() must return a user with a non-null show name here, since
        // isEmpty is called on it directly.
        final HSUserInfo user = HSUserInfo.getCurrentUser();

        accountName = (TextView) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "account_name"));
        // An empty show name leaves account_name with whatever text the layout gives it.
        if (!user.getShowName().isEmpty()) {
            accountName.setText("账号:" + user.getShowName());
        }


        logoutButton = (TextView) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "logout_account"));
        TextView tvWXAcc = (TextView) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "wx_acc"));

        wxAccButton = (TextView) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "wx_acc_btn"));
        bindPhoneContainer = (LinearLayout) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "bind_phone_container"));
        bindPhoneButton = (TextView) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "bind_phone_btn"));
        phoneRedPoint = layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "red_point_phone"));
        pwdManagerContainer = (LinearLayout) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "pwd_manager_container"));
        payPwdManagerContainer = (LinearLayout) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "pay_pwd_manager_container"));
        checkIdContainer = (LinearLayout) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "check_id"));
        idCardRedPoint = layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "red_point_bind_id"));
        bindIdButton = (TextView) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "bind_id_btn"));
        bindAlipayButton = (TextView) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "bind_alipay_btn"));
        alipayRedPoint = layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "red_point_alipay"));

        TextView roleUid = (TextView) layout.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "role_uid"));
        roleUid.setText("UID :" + HSUserInfo.getCurrentUser().getUid());
        logoutButton.setOnClickListener(this);
        bindPhoneContainer.setOnClickListener(this);
        pwdManagerContainer.setOnClickListener(this);
        payPwdManagerContainer.setOnClickListener(this);
        checkIdContainer.setOnClickListener(this);
        wxAccButton.setOnClickListener(this);

        roleUid.setVisibility(View.VISIBLE);

        // The request goes out after every field above is assigned, so the mark calls in the
        // callback find their views. Only success is handled; otherwise the red points and button
        // labels keep their layout state and the stored flags keep their previous values.
        ToastHelper.fetchMemberInfo(new ResponseHandler() {
            @Override
            public void onSuccess(String json, String msg) {
                Gson gson = new Gson();
                UserData data = gson.fromJson(json, UserData.class);
                // Each flag counts as bound only when it equals 1. bindPhone 1 hides the phone red
                // point, labels the button bound and stores checkBindPhone true; 0 or any other
                // value stores false and leaves the views untouched.
                if (data.getBindPhone() == 1) {
                    UserInfoPage.this.markPhoneBound();
                    PrefsStore.getInstance().putBoolean("checkBindPhone", true, true);
                } else {
                    PrefsStore.getInstance().putBoolean("checkBindPhone", false, true);
                }

                if (data.getFcm() == 1) {
                    UserInfoPage.this.markIdCardBound();
                    PrefsStore.getInstance().putBoolean("bindIdCard", true, true);
                } else {
                    PrefsStore.getInstance().putBoolean("bindIdCard", false, true);
                }

                if (data.getBindAlipay() == 1) {
                    UserInfoPage.this.markAlipayBound();
                    PrefsStore.getInstance().putBoolean("bindAlipay", true, true);
                } else {
                    PrefsStore.getInstance().putBoolean("bindAlipay", false, true);
                }


            }

        });
    }

    /**
     * Unlike the other two mark methods, this one also stores bindIdCard true, so the bound state
     * persists even when it is called from UserCenter without a server reply.
     */
    public void markIdCardBound() {
        PrefsStore.getInstance().putBoolean("bindIdCard", true, true);
        idCardRedPoint.setVisibility(View.GONE);
        bindIdButton.setText("已绑定");
        bindIdButton.setTextColor(Color.GRAY);
    }

    /**
     * Changes only the views; the stored checkBindPhone flag, which onClick consults, is left as
     * it was.
     */
    public void markPhoneBound() {
        phoneRedPoint.setVisibility(View.GONE);
        bindPhoneButton.setText("已绑定");
        bindPhoneButton.setTextColor(Color.GRAY);
    }

    /**
     * Changes only the views; the bindAlipay preference is left as it was.
     */
    public void markAlipayBound() {
        alipayRedPoint.setVisibility(View.GONE);
        bindAlipayButton.setText("已绑定");
        bindAlipayButton.setTextColor(Color.GRAY);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == logoutButton.getId()) {
            ToastHelper.logout();
        }
        if (id == bindPhoneContainer.getId()) {
            // Defaults to false, so a tap made before any member-info reply has been stored opens
            // phone binding.
            boolean checkBindPhone = PrefsStore.getInstance().getBoolean("checkBindPhone", false);
            if (!checkBindPhone) {
                ToastHelper.showBindPhone();
            } else {
                SdkUtils.showTip("手机号已绑定");
            }
        }
        if (id == pwdManagerContainer.getId()) {
            ToastHelper.checkPasswordSetup();
        }
        // The pay-password row opens Alipay binding, and the id-check row below opens ID-card
        // binding.
        if (id == payPwdManagerContainer.getId()) {
            ToastHelper.showBindAliPay();
        }
        if (id == checkIdContainer.getId()) {
            ToastHelper.showBindIdCard();
        }
        if (id == wxAccButton.getId()) {
        }
    }



}
