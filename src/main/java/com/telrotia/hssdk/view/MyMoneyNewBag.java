/*
 * Shows a four-tile wallet summary (integral, voucher, coin and withdraw), and each tile opens its
 * own screen through one shared click handler. The constructor inflates the layout, binds the
 * views and sets the voucher red dot from a stored flag. It never calls loadWallet, so the totals
 * keep their layout defaults until a caller does. On success, loadWallet parses a WalletInfo and
 * writes it into both the text views and the int fields. hideRedDot and showRedDot later toggle
 * only the voucher dot.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;
import sdk.game.core.util.PrefsStore;
import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;

import com.google.gson.Gson;
import com.telrotia.hssdk.entity.WalletInfo;
import com.telrotia.hssdk.notproguard.HSLoginInfo;

public class MyMoneyNewBag extends LinearLayout implements View.OnClickListener {
    /**
     * This and the two int fields below hold the last loaded values and are zero until loadWallet
     * succeeds. The withdraw total is shown but not kept in a field.
     */
    public int integralTotal;
    public int voucherCount;
    public int coinTotal;
    public LinearLayout integralLayout;
    public TextView integralText;
    public LinearLayout voucherLayout;
    public View voucherRedDot;
    public TextView voucherText;
    public LinearLayout coinLayout;
    public TextView coinText;
    public LinearLayout withdrawLayout;
    public TextView withdrawText;
    /**
     * Every successful load sets this to the same voucher count as voucherCount.
     */
    public int lastVoucherCount;

    public MyMoneyNewBag(Context context) {
        super(context);
        View contentView = View.inflate(getContext(), ResourceIds.getLayoutId(getContext().getApplicationContext(), "user_money_page"), null);
        initViews(contentView);
        addView(contentView);
    }

    @Override
    public void onClick(View view) {

        // The four checks are independent ifs compared against each tile's id, so one click
        // triggers one screen only while the four layouts have distinct ids.
        int id = view.getId();

        if (id == integralLayout.getId()) {
            ToastHelper.showTotalJF();
        }

        if (id == voucherLayout.getId()) {
            ToastHelper.showMyVocer();
        }

        if (id == coinLayout.getId()) {
            ToastHelper.showMyRecordMoney();
        }

        if (id == withdrawLayout.getId()) {
            ToastHelper.showMyCwdMoney();
        }
    }


    public void loadWallet() {
        HttpRequest.create("https://api.wallet.example/mobile/AppGame/wallet").post2(new ResponseHandler() {
            @Override
            public void onSuccess(String response, String message) {
                // The withdraw tile's value comes from getChangwuanTotal and is written only to
                // withdrawText.
                WalletInfo walletInfo = new Gson().fromJson(response, WalletInfo.class);
                integralText.setText(walletInfo.getIntegralTotal() + "");
                voucherText.setText(walletInfo.getVoucherCount() + "");
                coinText.setText(walletInfo.getCoinTotal() + "");
                withdrawText.setText(walletInfo.getChangwuanTotal() + "");
                integralTotal = walletInfo.getIntegralTotal();
                voucherCount = walletInfo.getVoucherCount();
                coinTotal = walletInfo.getCoinTotal();
                lastVoucherCount = walletInfo.getVoucherCount();
            }

            @Override
            public void onSdkLoginInfo(HSLoginInfo info) {
            }
        });
    }

    public void hideRedDot() {
        // voucherRedDot is assigned in initViews during construction. The null check covers a
        // layout without that view, where findViewById returns null.
        if (voucherRedDot != null) {
            voucherRedDot.setVisibility(View.GONE);
        }
    }

    public void showRedDot() {
        if (voucherRedDot != null) {
            voucherRedDot.setVisibility(View.VISIBLE);
        }
    }

    public final void initViews(View contentView) {
        integralLayout = contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"page_ll_jf"));
        View integralRedDot = contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"page_v_jf_red"));
        integralText = contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"page_tv_jf_money"));
        voucherLayout = contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"page_ll_djj"));
        voucherRedDot = contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"page_v_djj_red"));
        voucherText = contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"page_tv_djj_money"));
        coinLayout = contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"page_ll_ptb"));
        View coinRedDot = contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"page_v_ptb_red"));
        coinText = contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"page_tv_ptb_money"));
        withdrawLayout = contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"page_ll_cwd"));
        View withdrawRedDot = contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"page_v_cwd_red"));
        withdrawText = contentView.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"page_tv_cwd_money"));

        // The voucher red dot follows the stored flag
        boolean redvocershow = PrefsStore.getInstance().getBoolean("redvocershow", false);
        // getBoolean falls back to false when the key was never stored, so the dot starts hidden.
        if (redvocershow) {
            voucherRedDot.setVisibility(View.VISIBLE);
        } else {
            voucherRedDot.setVisibility(View.GONE);
        }

        // All four tiles share this view's onClick, which dispatches by view id.
        integralLayout.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
    }

}
