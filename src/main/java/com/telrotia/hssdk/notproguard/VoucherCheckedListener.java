/*
 * Passes any checkbox state change on a voucher row to VoucherAdapter.onVoucherClicked, with the
 * voucher and its combined position. isChecked is ignored, so unchecking the box selects that
 * voucher too.
 */
package com.telrotia.hssdk.notproguard;

import android.widget.CompoundButton;

import com.telrotia.hssdk.entity.Payment;

public class VoucherCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final VoucherAdapter voucherAdapter;
    public final Payment.ListBean.VoucherListBean voucher;
    public final int position;

    public VoucherCheckedListener(VoucherAdapter voucherAdapter, Payment.ListBean.VoucherListBean voucher, int position) {
        this.voucherAdapter = voucherAdapter;
        this.voucher = voucher;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VoucherAdapter.onVoucherClicked(voucherAdapter, voucher, position);
    }
}
