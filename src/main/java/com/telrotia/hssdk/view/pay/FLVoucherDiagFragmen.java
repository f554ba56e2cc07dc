/*
 * Shows the welfare stamp list from a Payment in a full-screen dialog that the user cannot dismiss
 * by back press or outside touch, and reports the pick or a cancellation to a caller-supplied
 * callback. Callers get the shared static instance from getOrCreateInstance, attach data with
 * setPaymentAndCallback, then show it. onCreate stores the activity as context, and onCreateView
 * inflates the layout and runs bindViews to wire the close button, cancel button and list adapter.
 * selectedId is the only selection state: 0 means none, an item click stores that stamp's id, and
 * cancel resets it.
 */
package com.telrotia.hssdk.view.pay;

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

public class FLVoucherDiagFragmen extends MyDiagFragment {

    /**
     * The adapter reads this on every getCount and getItem call, so it must be set before the view
     * is created and its welfare stamp list must be non-null.
     */
    public Payment payment;
    /**
     * Both the use button and the cancel button call this without a null check, so it must be set
     * before either is pressed.
     */
    public FLJVoucherSelectCallback selectCallback;
    /**
     * Nothing in this class clears this, so the same fragment object is reused each time and keeps
     * its payment, callback and selectedId.
     */
    public static FLVoucherDiagFragmen instance;
    /**
     * Set to the hosting activity in onCreate and nulled in onDestroy; bindViews and the adapter
     * use it to resolve ids and inflate rows, so they only work between those two calls.
     */
    public Context context;
    /**
     * Id of the applied stamp, 0 meaning none; rows with a matching id are drawn as used, and the
     * value carries over between showings.
     */
    public int selectedId=0;
    /**
     * Kept in a field so the cancel handler can redraw the rows after it clears the selection.
     */
    public BaseAdapter adapter;

    public interface FLJVoucherSelectCallback {
        void onClickFlj(Payment.ListBean.WelfareStampsListBean welfareStamps);
        void onCancel();
    }

    public static FLJVoucherSelectCallback getSelectCallback(FLVoucherDiagFragmen instance) {
        return instance.selectCallback;
    }

    public static FLVoucherDiagFragmen getInstance() {
        return instance;
    }

    public static Payment getPayment(FLVoucherDiagFragmen instance) {
        return instance.payment;
    }

    public static Context getFragmentContext(FLVoucherDiagFragmen instance) {
        return instance.context;
    }

    // 对话框生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // With this off, the dialog closes only through the dismiss calls in the close button and
        // in an item's use button.
        setCancelable(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ids are looked up by name at runtime, and bindViews runs here after onCreate has set
        // context, which those lookups need.
        View inflate = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(),"doalog_flj_voucher"), container, false);
        bindViews(inflate);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set again in onCreate when the shared instance is shown once more.
        context = null;
    }

    // 生命周期结束
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether from the close button or an item choice, so
        // PayDiagFragmen's flag reads false once the dialog is gone.
        PayDiagFragmen.welfareDialogShowing = false;
    }

    @Override
    public void onResume() {
        super.onResume(); // 执行父类的 onResume
        // Applied on each resume, so the immersive flags are set again whenever the fragment comes
        // back to the foreground.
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
        // MATCH_PARENT on both axes together with the transparent background below makes only the
        // inflated layout visible across the whole screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // 设置背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * Builds the fragment on the first call and returns that same object on every later call.
     */
    public static FLVoucherDiagFragmen getOrCreateInstance() {
        if (instance == null) {
            instance = new FLVoucherDiagFragmen();
        }
        return instance;
    }

    /**
     * Returns this so the call can be chained.
     */
    public FLVoucherDiagFragmen setPaymentAndCallback(Payment payment, FLJVoucherSelectCallback selectCallback) {
        this.payment = payment;
        this.selectCallback = selectCallback;
        return this;
    }

    /**
     * Android P 及以上允许布局延伸到刘海区域，并以沉浸式隐藏状态栏和导航栏
     */
    public static void applyDisplayCutoutFlags(Dialog dialog) {
        // On Android P and above the window may draw into the notch area on the short edges; below
        // P this block is skipped but the flags on the next statement are still applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            dialog.getWindow().setAttributes(lp);
        }
        // The dialog and its window must be non-null here, because this line uses them outside the
        // version check; the flags hide both bars until the user swipes from an edge.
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
                // A nonzero selectedId means a stamp was applied, so onCancel is sent only then;
                // with nothing chosen the user just gets a hint toast.
                if (selectedId!=0){
                    getSelectCallback(FLVoucherDiagFragmen.this).onCancel();
                    selectedId = 0;
                    SdkUtils.showToast("已取消使用");
                }else{
                    SdkUtils.showToast("暂未使用福利劵");
                }
                // Redraws the list so the row that was marked used goes back to the gold use
                // state.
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
                return getPayment(FLVoucherDiagFragmen.this).getList().getWelfareStampsList().size();
            }

            @Override
            public Payment.ListBean.WelfareStampsListBean getItem(int position) {
                return getPayment(FLVoucherDiagFragmen.this).getList().getWelfareStampsList().get(position);
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so the adapter identifies rows by position only.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The ListView recycles row views, so every text, color and the click listener
                // below are set again on each bind to keep no state from another stamp.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getFragmentContext(FLVoucherDiagFragmen.this))
                            .inflate(ResourceIds.getLayoutId(getActivity(), "list_item_voucher_item"), null);
                }
                Payment.ListBean.WelfareStampsListBean welfareStamps = getItem(position);

                TextView tvDetail = (TextView) convertView.findViewById(ResourceIds.getViewId(getFragmentContext(FLVoucherDiagFragmen.this), "item_detail"));
                TextView tvValidity = (TextView) convertView.findViewById(ResourceIds.getViewId(getFragmentContext(FLVoucherDiagFragmen.this), "item_validity"));
                TextView tvTime = (TextView) convertView.findViewById(ResourceIds.getViewId(getFragmentContext(FLVoucherDiagFragmen.this), "item_time"));
                TextView tvGameName = (TextView) convertView.findViewById(ResourceIds.getViewId(getFragmentContext(FLVoucherDiagFragmen.this), "item_gamename"));
                TextView get = (TextView) convertView.findViewById(ResourceIds.getViewId(getFragmentContext(FLVoucherDiagFragmen.this), "item_get"));

                // For example, money 10 and useMoney 100 show "10平台币" with "单笔满100元" on the next
                // line.
                tvDetail.setText(welfareStamps.getMoney()+"平台币"+"\n"+"单笔满"+welfareStamps.getUseMoney()+"元");
                tvValidity.setText("有效期："+welfareStamps.getStart_date()+"-"+welfareStamps.getExpire_date());
                tvTime.setText("领取时间:"+welfareStamps.getAdd_date());
                tvGameName.setText(welfareStamps.getRemark());
                // With selectedId 0, no row is marked used unless a stamp itself has id 0.
                if (welfareStamps.getId() == selectedId){
                    get.setBackgroundColor(Color.parseColor("#66A6A6a6"));
                    get.setText("已使用");
                }else {
                    get.setBackgroundColor(Color.parseColor("#F4BD4B"));
                    get.setText("使用");
                }
                get.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback runs before selectedId is updated and before this
                        // dialog is dismissed.
                        get.setBackgroundColor(Color.parseColor("#66A6A6a6"));
                        get.setText("已使用");
                        getSelectCallback(FLVoucherDiagFragmen.this).onClickFlj(welfareStamps);
                        // Because this is stored after onClickFlj, the callback still sees the
                        // previous selectedId, either the old stamp's id or 0.
                        selectedId = welfareStamps.getId();
                        dismiss();
                    }
                });
                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Lets a caller restore a selection before showing; setSelectedId(5) marks the stamp with id 5
     * as used the next time rows are drawn.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

}
