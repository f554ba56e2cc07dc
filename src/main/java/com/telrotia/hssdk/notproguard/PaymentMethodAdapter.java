/*
 * Fills the pay dialog's method list from a Payment, one checkable row per payment method. A row
 * tap and a checkbox change both reach selectPaymentMethod, which checks the chosen bean, unchecks
 * the others and shows or hides the voucher section. VoucherAdapter reaches the same Payment beans
 * through this adapter's public fields. Both lists change selection by editing the shared beans
 * and then calling notifyDataSetChanged, so a row's look always comes from the bean flags at bind
 * time.
 */
package com.telrotia.hssdk.notproguard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import app.zenvario.ResourceIds;

import com.bumptech.glide.request.target.SimpleTarget;
import com.telrotia.hssdk.entity.Payment;
import com.telrotia.hssdk.view.FreeText;

public final class PaymentMethodAdapter extends BaseAdapter {

    public final Context context;
    public final Payment payment;
    public final ListView paymentListView;
    public final LinearLayout voucherContainer;
    public final ListView voucherListView;
    // The recommended payment method is checked automatically only once
    public boolean autoCheckPending = true;

    public PaymentMethodAdapter(Payment payment, Context context, LinearLayout voucherContainer, ListView voucherListView, ListView paymentListView) {
        this.payment = payment;
        this.context = context;
        this.voucherContainer = voucherContainer;
        this.voucherListView = voucherListView;
        this.paymentListView = paymentListView;
    }

    @Override
    public int getCount() {
        return payment.getList().getPaymentMethodList().size();
    }

    @Override
    public Payment.ListBean.PaymentMethodListBean getItem(int i) {
        return payment.getList().getPaymentMethodList().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; rows are located only by position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The row is inflated with a null parent, so the layout params of the XML root are not
            // applied.
            view = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(HSSDK.getActivity(),"list_item_payment_dialog"), null);
        }

        final Payment.ListBean.PaymentMethodListBean item = getItem(i);
        final ImageView logoView = view.findViewById(ResourceIds.getViewId(context, "iv_logo"));
        // The tag records which logo URL this row wants now; the image callback below compares
        // against it.
        logoView.setTag(item.getLogo());
        TextView nameView = view.findViewById(ResourceIds.getViewId(context, "tv_name"));
        final CheckBox checkBox = view.findViewById(ResourceIds.getViewId(context, "check_box"));
        TextView recommendView = (FreeText) view.findViewById(ResourceIds.getViewId(context, "tv_recommend"));
        TextView totalView = (FreeText) view.findViewById(ResourceIds.getViewId(context, "tv_total"));

        // The listener is removed before setChecked below, so restoring a recycled row's state
        // does not call selectPaymentMethod for the wrong item.
        checkBox.setOnCheckedChangeListener(null);

        // A custom target is used instead of into(logoView), so the tag check is what keeps a late
        // image off a reused row.
        Glide.with(context).load(item.getLogo()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                Object o = logoView.getTag();
                String s = o.toString();

                // Skip images that arrive after the row was recycled for another item
                if (item.getLogo().equals(s)) {
                    logoView.setImageDrawable(resource);
                }
            }
        });
        nameView.setText(item.getName());
        checkBox.setChecked(item.isChecked());

        view.findViewById(ResourceIds.getViewId(context, "container")).setOnClickListener(new PaymentMethodClickListener(this, item));
        // The listeners are attached after the checkbox state is restored, so binding a row never
        // triggers a selection by itself.
        checkBox.setOnCheckedChangeListener(new PaymentMethodCheckedListener(this, item));

        recommendView.setVisibility(item.getRec() == 1 ? View.VISIBLE : View.GONE);

        // The first rec == 1 row bound while the flag is true gets checked. The change is posted,
        // so it runs after getView returns. The new listener then calls selectPaymentMethod, which
        // unchecks the rest and refreshes. Clearing the flag here stops that refresh and later
        // binds from checking again.
        if (autoCheckPending && item.getRec() == 1) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    checkBox.setChecked(true);
                }
            });
            autoCheckPending = false;
        }
        // The balance text appears only when the method carries a total, e.g. a total of 50 shows
        // as 余额:50.
        if(item.getTotal()!=null) {
            totalView.setVisibility(View.VISIBLE);
            totalView.setText("余额:"+item.getTotal());
        }else{
            totalView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Shared entry point for the row click listener and the checkbox listener.
     */
    public static void onPaymentMethodClicked(PaymentMethodAdapter adapter, Payment.ListBean.PaymentMethodListBean paymentMethod) {
        adapter.selectPaymentMethod(paymentMethod);
    }

    public final void selectPaymentMethod(Payment.ListBean.PaymentMethodListBean paymentMethod) {
        // Beans are matched by id: choosing id 3 unchecks ids 1, 2 and 4, and any other bean with
        // id 3 keeps its current flag.
        paymentMethod.setChecked(true);

        for (Payment.ListBean.PaymentMethodListBean item : payment.getList().getPaymentMethodList()) {
            if (item.getId() == paymentMethod.getId()) {
                continue;
            }
            item.setChecked(false);
        }

        // A method whose name contains 平台币 hides the voucher section. Any other method shows it
        // only when vouchers plus stamps exceed zero, e.g. 2 + 0 shows it, while 0 + 0 leaves the
        // section's visibility as it was.
        if (paymentMethod.getName().contains("平台币")) {
            voucherContainer.setVisibility(View.GONE);
        } else {
            Log.e("getPaymentList1:", "getVoucherList" + payment.getList().getVoucherList().size());
            Log.e("getPaymentList2:", "getWelfareStampsList" + payment.getList().getWelfareStampsList().size());
            Log.e("getPaymentList3:", "getVoucherList" + (payment.getList().getVoucherList().size() + payment.getList().getWelfareStampsList().size()));
            Log.e("getPaymentList4:", "getVoucherList" + (payment.getList().getVoucherList().size() + payment.getList().getWelfareStampsList().size() > 0));
            if (payment.getList().getVoucherList().size() + payment.getList().getWelfareStampsList().size() > 0) {
                voucherContainer.setVisibility(View.VISIBLE);
                // A new VoucherAdapter is built on each such selection, so its selectedPosition
                // restarts at -1.
                voucherListView.setAdapter(new VoucherAdapter(this));
            }
        }

        // Rebinds the rows so each checkbox reflects the flags set above.
        notifyDataSetChanged();
    }

}
