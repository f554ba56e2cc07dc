/*
 * Shows the voucher list from a Payment in a full-screen dialog that the user cannot dismiss by
 * back press or outside touch, and reports the chosen voucher or a cancellation to a
 * caller-supplied callback. A caller takes the shared static instance from getOrCreateInstance,
 * sets the payment and callback through setPaymentAndCallback, then shows it. onCreate stores the
 * activity, and onCreateView inflates the layout and hands it to bindViews, which wires the close
 * button, cancel button and adapter. selectedId holds the applied voucher id, 0 meaning none, and
 * dismissal clears PayDiagFragmen.voucherDialogShowing.
 */
package com.telrotia.hssdk.view.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.zenvario.SdkUtils;
import app.zenvario.ResourceIds;

import com.telrotia.hssdk.entity.Payment;
import com.telrotia.hssdk.view.MyDiagFragment;

import java.util.Objects;

public class VoucherDiagFragmen extends MyDiagFragment {

    /**
     * The adapter reads the voucher list from this on every call, so it must be set before the
     * view is built and its list must be non-null.
     */
    public Payment payment;
    /**
     * Called without a null check by both the use button and the cancel button.
     */
    public VoucherSelectCallback selectCallback;
    /**
     * Cleared in onDestroy only when this fragment is the shared one and the activity is finishing
     * or changing configuration; any other destroy keeps it for reuse.
     */
    public static VoucherDiagFragmen instance;
    public Context context;
    /**
     * Id of the applied voucher, 0 meaning none; rows with a matching id are drawn as used.
     */
    public int selectedId=0;
    /**
     * Kept as a field so the cancel handler can refresh rows; onDestroy sets it to null.
     */
    public BaseAdapter adapter;

    public interface VoucherSelectCallback {
        void onClick(Payment.ListBean.voucherNewListBean voucher);
        void onCancel();
    }

    public static VoucherSelectCallback getSelectCallback(VoucherDiagFragmen instance) {
        return instance.selectCallback;
    }

    public static VoucherDiagFragmen getInstance() {
        return instance;
    }

    public static Payment getPayment(VoucherDiagFragmen instance) {
        return instance.payment;
    }

    public static Context getFragmentContext(VoucherDiagFragmen instance) {
        return instance.context;
    }

    @Override
    public void dismiss() {
        // Passes straight through; the close button and an item's use button both close the dialog
        // through here.
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        // For example, a screen rotation destroys the fragment with isChangingConfigurations true,
        // so the next getOrCreateInstance builds a new fragment; with no activity attached the
        // reference is kept.
        if (instance == this && activity != null && (activity.isFinishing() || activity.isChangingConfigurations())) {
            instance = null;
        }
        context = null;
        // Once this is null, the cancel handler's null check skips the list refresh.
        adapter = null;
    }

    // 对话框生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // With this off, only the close button and an item's use button close the dialog.
        setCancelable(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews needs context for its id lookups, and onCreate has already set it by the time
        // this runs.
        View inflate = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(),"doalog_voucher"), container, false);
        bindViews(inflate);
        return inflate;
    }

    // 生命周期结束
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, so PayDiagFragmen's flag is false once the dialog is gone.
        PayDiagFragmen.voucherDialogShowing = false;
    }

    @Override
    public void onResume() {
        super.onResume(); // 执行父类的 onResume
        // Applied on each resume, so the immersive flags are set again whenever the fragment
        // returns to the foreground.
        applyDisplayCutoutFlags(getDialog());
    }
    //平铺铺满
    @Override
    public void onStart() {
        super.onStart();
        // 获取对话框的窗口对象
        Window window = getDialog().getWindow();

        // 设置对话框的宽高
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width and height with a transparent background lets only the inflated layout show
        // across the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // 设置背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    public static VoucherDiagFragmen getOrCreateInstance() {
        // Creates the fragment on the first call, or after onDestroy has cleared it, and returns
        // that same object otherwise.
        if (instance == null) {
            instance = new VoucherDiagFragmen();
        }
        return instance;
    }

    public VoucherDiagFragmen setPaymentAndCallback(Payment payment, VoucherSelectCallback selectCallback) {
        this.payment = payment;
        this.selectCallback = selectCallback;
        return this;
    }

    /**
     * Android P 及以上允许布局延伸到刘海区域，并以沉浸式隐藏状态栏和导航栏
     */
    public static void applyDisplayCutoutFlags(Dialog dialog) {
        // Below Android P this block is skipped, but the system UI flags on the next statement are
        // still applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            dialog.getWindow().setAttributes(lp);
        }
        // The dialog and its window must be non-null here, because this line uses them outside the
        // version check.
        Objects.requireNonNull(dialog.getWindow()).getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public final void bindViews(View view) {
        // Ids are resolved through context, so this only works after onCreate has set it.
        ImageView close = (ImageView) view.findViewById(ResourceIds.getViewId(context, "iv_vouchers_close"));
        ListView listView = (ListView) view.findViewById(ResourceIds.getViewId(context, "list_view"));
        TextView tvCancel = (TextView) view.findViewById(ResourceIds.getViewId(context, "tv_canel"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCancel is sent only when a voucher was applied; with nothing chosen the user
                // just gets a hint toast.
                if (selectedId != 0) {
                    getSelectCallback(VoucherDiagFragmen.this).onCancel();
                    selectedId = 0;
                    SdkUtils.showToast("已取消使用");
                }
                else{
                    SdkUtils.showToast("暂未使用代金券");
                }
                // Refreshes the list so the previously used row returns to the gold use state.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    // The list is read live on each call, so its size must not change without a
                    // notifyDataSetChanged.
                    return getPayment(VoucherDiagFragmen.this).getList().getVoucherNewList().size();
                }

                @Override
                public Payment.ListBean.voucherNewListBean getItem(int position) {
                    return getPayment(VoucherDiagFragmen.this).getList().getVoucherNewList().get(position);
                }

                @Override
                public long getItemId(int position) {
                    // Every row reports id 0, so the adapter identifies rows by position only.
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Recycled row views get every text, color and the click listener set again,
                    // so no state carries over from another voucher.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getFragmentContext(VoucherDiagFragmen.this))
                                .inflate(ResourceIds.getLayoutId(getActivity(), "list_item_voucher_item"), null);
                    }
                    Payment.ListBean.voucherNewListBean voucher = getItem(position);

                    TextView tvDetail = (TextView) convertView.findViewById(ResourceIds.getViewId(getFragmentContext(VoucherDiagFragmen.this), "item_detail"));
                    TextView tvValidity = (TextView) convertView.findViewById(ResourceIds.getViewId(getFragmentContext(VoucherDiagFragmen.this), "item_validity"));
                    TextView tvTime = (TextView) convertView.findViewById(ResourceIds.getViewId(getFragmentContext(VoucherDiagFragmen.this), "item_time"));
                    TextView tvGameName = (TextView) convertView.findViewById(ResourceIds.getViewId(getFragmentContext(VoucherDiagFragmen.this), "item_gamename"));
                    TextView get = (TextView) convertView.findViewById(ResourceIds.getViewId(getFragmentContext(VoucherDiagFragmen.this), "item_get"));

                    // For example, money 5 and use_money 50 show "￥5" with "满50元可用" on the next
                    // line.
                    tvDetail.setText("￥"+voucher.getMoney()+"\n"+"满"+voucher.getUse_money()+"元可用");
                    tvValidity.setText("有效期："+voucher.getStart_date()+"-"+voucher.getExpire_date());
                    tvTime.setText("领取时间:"+voucher.getAdd_date());
                    tvGameName.setText(voucher.getRemark());
                    // With selectedId 0, no row is marked used unless a voucher itself has id 0.
                    if (voucher.getId() == selectedId){
                        get.setBackgroundColor(Color.parseColor("#66A6A6a6"));
                        get.setText("已使用");
                    }
                    else{
                        get.setBackgroundColor(Color.parseColor("#F4BD4B"));
                        get.setText("使用");
                    }

                    get.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Order matters here. The callback fires first, then selectedId is
                            // stored, then this dialog closes.
                            get.setBackgroundColor(Color.parseColor("#66A6A6a6"));
                            get.setText("已使用");
                            getSelectCallback(VoucherDiagFragmen.this).onClick(voucher);
                            // Because this is stored after onClick, the callback still sees the
                            // previous selectedId, either the old voucher's id or 0.
                            selectedId = voucher.getId();
                            dismiss();
                        }
                    });

                    return convertView;
                }
            };
        listView.setAdapter(adapter);
    }

    /**
     * Lets a caller restore a selection before showing; setSelectedId(7) marks the voucher with id
     * 7 as used the next time rows are drawn.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

}
