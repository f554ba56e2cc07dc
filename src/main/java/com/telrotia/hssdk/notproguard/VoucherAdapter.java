/*
 * Shows vouchers and welfare stamps as one list below the payment methods. Positions below the
 * voucher count map to vouchers, and the rest map to stamps, offset by that count. Row taps and
 * checkbox changes go to selectVoucher or selectWelfareStamps. These set the checked flags on the
 * shared Payment beans, store selectedPosition, and refresh this list and, when the method flags
 * change, the payment-method list through paymentAdapter. Choosing a voucher unchecks every
 * payment method, while choosing a stamp leaves a checked method in place or checks the
 * recommended ones.
 */
package com.telrotia.hssdk.notproguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.zenvario.ResourceIds;

import com.telrotia.hssdk.entity.Payment;

public class VoucherAdapter extends BaseAdapter {

    public final PaymentMethodAdapter paymentAdapter;

    public VoucherAdapter(PaymentMethodAdapter paymentAdapter) {
        this.paymentAdapter = paymentAdapter;
    }

    // Position of the selected voucher or welfare stamp; vouchers come first, then stamps
    public int selectedPosition = -1;

    @Override
    public int getCount() {
        // Both lists make one sequence: 2 vouchers and 3 stamps give 5 rows.
        return paymentAdapter.payment.getList().getVoucherList().size() + paymentAdapter.payment.getList().getWelfareStampsList().size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are resolved by position inside getView, so no item object is returned.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Reuses the payment-method row layout, so the same view ids are looked up.
            view = LayoutInflater.from(paymentAdapter.context).inflate(ResourceIds.getLayoutId(paymentAdapter.context, "list_item_payment_dialog"), null);
        }

        final ImageView logoView = view.findViewById(ResourceIds.getViewId(paymentAdapter.context, "iv_logo"));
        TextView nameView = view.findViewById(ResourceIds.getViewId(paymentAdapter.context, "tv_name"));
        CheckBox checkBox = view.findViewById(ResourceIds.getViewId(paymentAdapter.context, "check_box"));

        // The listener is cleared before the state is restored, so binding does not re-run a
        // selection.
        checkBox.setOnCheckedChangeListener(null);
        // A row's check comes from selectedPosition, not from the bean flags.
        checkBox.setChecked(i == selectedPosition);

        // With 2 vouchers, position 1 is voucher 1 and position 3 is stamp 1.
        if (i < paymentAdapter.payment.getList().getVoucherList().size()) {
            Payment.ListBean.VoucherListBean voucher = paymentAdapter.payment.getList().getVoucherList().get(i);
            Glide.with(paymentAdapter.context).load(voucher.getLogo()).into(logoView);
            nameView.setText(voucher.getName());

            // The listeners carry the position so a selection can store it in selectedPosition.
            view.findViewById(ResourceIds.getViewId(paymentAdapter.context, "container")).setOnClickListener(new VoucherClickListener(this, voucher, i));
            checkBox.setOnCheckedChangeListener(new VoucherCheckedListener(this, voucher, i));
        } else {
            Payment.ListBean.WelfareStampsListBean stamps = paymentAdapter.payment.getList().getWelfareStampsList().get(i - paymentAdapter.payment.getList().getVoucherList().size());
            Glide.with(paymentAdapter.context).load(stamps.getLogo()).into(logoView);
            nameView.setText(stamps.getName());

            view.findViewById(ResourceIds.getViewId(paymentAdapter.context, "container")).setOnClickListener(new WelfareStampsClickListener(this, stamps, i));
            checkBox.setOnCheckedChangeListener(new WelfareStampsCheckedListener(this, stamps, i));
        }

        return view;
    }

    public static void onVoucherClicked(VoucherAdapter adapter, Payment.ListBean.VoucherListBean voucher, int i) {
        adapter.selectVoucher(voucher, i);
    }

    public static void onWelfareStampsClicked(VoucherAdapter adapter, Payment.ListBean.WelfareStampsListBean stamps, int i) {
        adapter.selectWelfareStamps(stamps, i);
    }

    public final void selectWelfareStamps(Payment.ListBean.WelfareStampsListBean stamps, int i) {
        // Set when any payment method is already checked; if none is, the recommended methods are
        // checked below.
        boolean onePaymentMethodChecked = false;

        // The method check runs only when the previous selection was a voucher or nothing, since
        // -1 is below any list size.
        if (selectedPosition < paymentAdapter.payment.getList().getVoucherList().size()) {
            for (Payment.ListBean.PaymentMethodListBean paymentMethod : paymentAdapter.payment.getList().getPaymentMethodList()) {
                if (paymentMethod.isChecked()) {
                    onePaymentMethodChecked = true;
                }
            }
            if (!onePaymentMethodChecked) {
                for (Payment.ListBean.PaymentMethodListBean paymentMethod : paymentAdapter.payment.getList().getPaymentMethodList()) {
                    // Every method with rec == 1 is checked, so two recommended methods would both
                    // end up checked.
                    if (paymentMethod.getRec() == 1) {
                        paymentMethod.setChecked(true);
                    }
                }
                ((BaseAdapter) paymentAdapter.paymentListView.getAdapter()).notifyDataSetChanged();
            }
        }
        // Vouchers and stamps exclude each other: all vouchers are cleared, and only the stamp
        // bean that is this exact object stays checked.
        for (Payment.ListBean.VoucherListBean v : paymentAdapter.payment.getList().getVoucherList()) {
            v.setChecked(false);
        }

        for (Payment.ListBean.WelfareStampsListBean s : paymentAdapter.payment.getList().getWelfareStampsList()) {
            s.setChecked(s == stamps);
        }

        // Stores the combined position, e.g. stamp index 0 after 2 vouchers is stored as 2.
        selectedPosition = i;

        notifyDataSetChanged();
    }

    /**
     * Choosing a voucher unchecks all payment methods and all stamps, and leaves only this voucher
     * object checked.
     */
    public final void selectVoucher(Payment.ListBean.VoucherListBean voucher, int i) {
        selectedPosition = i;

        for (Payment.ListBean.PaymentMethodListBean paymentMethod : paymentAdapter.payment.getList().getPaymentMethodList()) {
            paymentMethod.setChecked(false);
        }

        for (Payment.ListBean.VoucherListBean v : paymentAdapter.payment.getList().getVoucherList()) {
            v.setChecked(v == voucher);
        }

        for (Payment.ListBean.WelfareStampsListBean s : paymentAdapter.payment.getList().getWelfareStampsList()) {
            s.setChecked(false);
        }

        ((BaseAdapter) paymentAdapter.paymentListView.getAdapter()).notifyDataSetChanged();

        // Rebinds this list so only the row at selectedPosition shows checked; the payment-method
        // list was refreshed just above.
        notifyDataSetChanged();
    }
}
