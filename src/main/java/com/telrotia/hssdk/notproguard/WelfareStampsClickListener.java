/*
 * Passes a tap on a welfare-stamp row's container to VoucherAdapter.onWelfareStampsClicked, with
 * the stamp and its combined position, the same selection the row's checkbox triggers.
 */
package com.telrotia.hssdk.notproguard;

import android.view.View;

import com.telrotia.hssdk.entity.Payment;

public class WelfareStampsClickListener implements View.OnClickListener {

    public final VoucherAdapter voucherAdapter;
    public final Payment.ListBean.WelfareStampsListBean stamps;
    public final int position;

    public WelfareStampsClickListener(VoucherAdapter voucherAdapter, Payment.ListBean.WelfareStampsListBean stamps, int position) {
        this.voucherAdapter = voucherAdapter;
        this.stamps = stamps;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        VoucherAdapter.onWelfareStampsClicked(voucherAdapter, stamps, position);
    }
}
