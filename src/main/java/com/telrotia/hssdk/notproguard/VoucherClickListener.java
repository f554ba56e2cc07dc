/*
 * Passes a tap anywhere on a voucher row's container to VoucherAdapter.onVoucherClicked, with the
 * voucher and its combined position, the same path the row's checkbox takes.
 */
package com.telrotia.hssdk.notproguard;

import android.view.View;

import com.telrotia.hssdk.entity.Payment;

public class VoucherClickListener implements View.OnClickListener {

    public final VoucherAdapter voucherAdapter;
    public final Payment.ListBean.VoucherListBean voucher;
    public final int position;

    public VoucherClickListener(VoucherAdapter voucherAdapter, Payment.ListBean.VoucherListBean voucher, int position) {
        this.voucherAdapter = voucherAdapter;
        this.voucher = voucher;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        VoucherAdapter.onVoucherClicked(voucherAdapter, voucher, position);
    }
}
