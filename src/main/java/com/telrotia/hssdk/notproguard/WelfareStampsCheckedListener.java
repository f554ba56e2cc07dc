/*
 * Passes any checkbox state change on a welfare-stamp row to
 * VoucherAdapter.onWelfareStampsClicked, with the stamp and its combined position (voucher count
 * plus stamp index). isChecked is ignored, so unchecking selects the stamp too.
 */
package com.telrotia.hssdk.notproguard;

import android.widget.CompoundButton;

import com.telrotia.hssdk.entity.Payment;

public class WelfareStampsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final VoucherAdapter voucherAdapter;
    public final Payment.ListBean.WelfareStampsListBean stamps;
    public final int position;

    public WelfareStampsCheckedListener(VoucherAdapter voucherAdapter, Payment.ListBean.WelfareStampsListBean stamps, int position) {
        this.voucherAdapter = voucherAdapter;
        this.stamps = stamps;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VoucherAdapter.onWelfareStampsClicked(voucherAdapter, stamps, position);
    }
}
