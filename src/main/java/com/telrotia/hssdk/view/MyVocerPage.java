/*
 * Shows the user's vouchers in a dialog that cannot be cancelled, with one list for active
 * vouchers and one for expired vouchers. onCreateView inflates the layout and then calls
 * initViews, which finds the views, builds the Handler and then calls loadVouchers. loadVouchers
 * sends two POST requests. Each success callback stores its list and either changes view
 * visibility itself when the list is empty or sends message 1 or 3 so the Handler binds an
 * adapter. The vouchers and expiredVouchers fields are shared between both callbacks, the Handler
 * and the tv_more toggle.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.zenvario.CommonAdapter;
import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;
import app.zenvario.ViewHolder;
import sdk.game.core.util.PrefsStore;
import c.g.a.network.HttpRequest;
import c.g.a.network.ResponseHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.MyVocerList;
import com.telrotia.hssdk.notproguard.HSSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyVocerPage extends MyDiagFragment {

    /**
     * Active vouchers, replaced by the list parsed from the first response; the second callback
     * and the Handler read its size.
     */
    public List<MyVocerList.VocerBean> vouchers;
    public VoucherAdapter adapter;
    public ExpiredVoucherAdapter expiredAdapter;
    public ListView listView;
    public TextView vocer;
    /**
     * Expired-voucher list; listView above holds the active vouchers.
     */
    public ListView listViewt;
    public ImageView close_btn;

    public TextView tv_more;  //更多
    public LinearLayout ll_more;

    public Handler handler;
    /**
     * True while the active list is shown and the expired list hidden; each tv_more click flips
     * it.
     */
    public boolean isExpanded = true;
    public List<MyVocerList.VocerBean> expiredVouchers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the dialog, so close_btn's dismiss() is
        // the only way the shown code closes it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog title bar; this must happen before any content is added to the
        // window.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(STYLE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "page_my_voce"), container, false);
        // One-shot flag: when set, it is cleared and the floating buttons of the two other dialogs
        // are hidden while this page opens.
        if(PrefsStore.getInstance().getBoolean("redvocershow")){
            PrefsStore.getInstance().putBoolean("redvocershow",false,true);
            TestDialogFra.getInstance().hideFloatButton();
            TimeDialogFraRepNew.getCurrent().hideButton();
        }
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending messages so handleMessage does not run for responses that arrive after
        // the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the shared shown flag on every dismissal so the page can be opened again.
        ToastHelper.myVocerShown = false;
    }

    public void loadVouchers() {
        // Both lists start empty before either request is sent, because each callback reads the
        // size of the other list, which may not have arrived yet.
        vouchers = new ArrayList<>();
        expiredVouchers = new ArrayList<>();
        final HttpRequest request = HttpRequest.create("https://www.sdk-host.example/mobile/UserVoucher/getUserVoucherPageList");
        request.addParam("appId", HSSDK.getAppid());
        request.addParam("status", 1);
        request.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String body, String info) {
                Gson gson = new Gson();
                final MyVocerList vocerList = gson.fromJson(body, new TypeToken<MyVocerList>() {

                }.getType());

                vouchers = vocerList.getList();
                // Empty active list: it is hidden. If the expired list has already arrived
                // non-empty, the expired list and ll_more are shown with the toggle hidden;
                // otherwise no_data appears. If the expired response comes later, its own callback
                // handles the layout.
                if (vouchers.size() == 0) {
                    listView.setVisibility(View.GONE);
                    if (expiredVouchers.size() > 0) {
                        listViewt.setVisibility(View.VISIBLE);
                        ll_more.setVisibility(View.VISIBLE);
                        tv_more.setVisibility(View.GONE);
                    } else {
                        vocer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-empty list is bound by the Handler's message 1 branch.
                    handler.sendMessage(handler.obtainMessage(1));
                }
            }

            @Override
            public void handleResultCode(String code, String appendCode, String message) {
                super.handleResultCode(code, appendCode, message);
                // Message 2 matches neither branch of handleMessage, so it changes no views.
                handler.sendMessage(handler.obtainMessage(2));
            }
        });
        //加载过期代金券

        HttpRequest request1 = HttpRequest.create("https://www.sdk-host.example/mobile/UserVoucher/getSevenExpiredUserVoucherPageListByUid");
        request1.addParam("appId", HSSDK.getAppid());
        request1.addParam("status", 1);
        request1.post2(new ResponseHandler() {
            @Override
            public void onSuccess(String body, String info) {
                Gson gson = new Gson();
                final MyVocerList vocerList = gson.fromJson(body, new TypeToken<MyVocerList>() {

                }.getType());

                expiredVouchers = vocerList.getList();
                // Mirror of the active case: with nothing expired, the expired list and its
                // controls are hidden, and no_data is shown only if the active list is also empty
                // at that moment.
                if (expiredVouchers.size() == 0) {
                    listViewt.setVisibility(View.GONE);
                    ll_more.setVisibility(View.GONE);
                    tv_more.setVisibility(View.GONE);
                    if (vouchers.size() == 0) {
                        vocer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-empty expired list is bound by the Handler's message 3 branch.
                    handler.sendMessage(handler.obtainMessage(3));
                }
            }

            @Override
            public void handleResultCode(String code, String appendCode, String message) {
                super.handleResultCode(code, appendCode, message);
                handler.sendMessage(handler.obtainMessage(2));
            }
        });

    }


    public final void initViews(View view) {
        // A Handler built without a Looper attaches to the thread calling initViews, which is the
        // main thread during onCreateView, so handleMessage can touch views.
        handler = new Handler() {
            // 1: 有效代金券已加载，3: 过期代金券已加载
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Once the fragment is detached, getActivity() is null and both layout ids and
                // adapters would need it, so the message is ignored.
                if (getActivity() == null) {
                    return;
                }
                if (msg.what == 1) {
                    if (vouchers.size() > 0) {
                        vocer.setVisibility(View.GONE);

                    }
                    // A new adapter is built for every message 1, replacing any earlier one on
                    // listView.
                    adapter = new VoucherAdapter(getActivity(), ResourceIds.getLayoutId(getActivity(), "list_new_vocer_item"), vouchers);
                    listView.setAdapter(adapter);

                }
                if (msg.what==3){
                    if (expiredVouchers.size()>0){
                        vocer.setVisibility(View.GONE);
                        // The expired list takes the place of the active list only when the active
                        // one was hidden for being empty; in that case the toggle is hidden
                        // because there is nothing to switch back to.
                        if (listView.getVisibility()==View.GONE){

                            listViewt.setVisibility(View.VISIBLE );
                            ll_more.setVisibility(View.VISIBLE );
                            tv_more.setVisibility(View.GONE );
                        }

                    }
                    expiredAdapter = new ExpiredVoucherAdapter(getActivity(), ResourceIds.getLayoutId(getActivity(), "list_old_vocer_item"), expiredVouchers);
                    listViewt.setAdapter(expiredAdapter);
                }

            }
        };
        close_btn = view.findViewById(ResourceIds.getViewId(getActivity(), "close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });
        vocer = view.findViewById(ResourceIds.getViewId(getActivity(), "no_data"));
        // no_data stays hidden until a callback finds both lists empty.
        vocer.setVisibility(View.GONE);

        listView = view.findViewById(ResourceIds.getViewId(getActivity(), "listView"));
        listViewt = view.findViewById(ResourceIds.getViewId(getActivity(), "listViewt"));

        ll_more = view.findViewById(ResourceIds.getViewId(getActivity(), "ll_more_mx"));
        tv_more = view.findViewById(ResourceIds.getViewId(getActivity(), "tv_more"));
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no expired vouchers, the click only shows a toast and leaves the views and
                // isExpanded unchanged.
                if ( expiredVouchers.size()==0){
                    SdkUtils.showToast("无更多失效代金券");
                    return;
                }
                // First click: isExpanded is true, so the active list hides, the expired list
                // shows and the flag becomes false; a second click restores both lists and sets it
                // back to true.
                if (isExpanded) {
                    isExpanded=false;
                    listView.setVisibility(View.GONE);
                    listViewt.setVisibility(View.VISIBLE);
                    tv_more.setText("隐藏更多");
                } else {
                    isExpanded=true;
                    listView.setVisibility(View.VISIBLE);
                    listViewt.setVisibility(View.GONE);
                    tv_more.setText("显示更多");
                }

            }

        });
        // Called last, because the callbacks use the handler and the views assigned above.
        loadVouchers();
    }

    /**
     * Binds each VocerBean into a row; the stored activity is used to look up view ids by name.
     */
    public class VoucherAdapter extends CommonAdapter {
        public Activity activity;

        public VoucherAdapter(Activity activity, int layoutId, List mDatas) {
            super(activity, layoutId, mDatas);
            this.activity = activity;
        }


        @Override
        public void convert(ViewHolder holder, Object s) {
            MyVocerList.VocerBean vocerBean =(MyVocerList.VocerBean) s;
            LinearLayout voucherLayout = (LinearLayout) holder.findView(ResourceIds.getViewId(activity, "ll_voucher"));

            // The row shows the amount with a currency sign, the minimum spend, the remark, and
            // the start and expiry dates joined by a dash.
            holder.setText2(ResourceIds.getViewId(activity, "item_money"),"￥"+vocerBean.getMoney());
            holder.setText2(ResourceIds.getViewId(activity, "item_detail"),"满"+vocerBean.getUse_money()+"可用");
            holder.setText2(ResourceIds.getViewId(activity, "tv_mark"),""+vocerBean.getRemark());
            holder.setText2(ResourceIds.getViewId(activity, "time_lingqu"),"有效期："+vocerBean.getStart_date()+"-"+vocerBean.getExpire_date());

            // Every row that is bound hides no_data again.
            vocer.setVisibility(View.GONE);
        }
    }


    /**
     * Same row binding as VoucherAdapter, but it is created with the list_old_vocer_item layout
     * for expired vouchers.
     */
    public class ExpiredVoucherAdapter extends CommonAdapter {
        public Activity activity;

        public ExpiredVoucherAdapter(Activity activity, int layoutId, List mDatas) {
            super(activity, layoutId, mDatas);
            this.activity = activity;
        }

        @Override
        public void convert(ViewHolder holder, Object s) {
            MyVocerList.VocerBean vocerBean =(MyVocerList.VocerBean) s;
            LinearLayout voucherLayout = (LinearLayout) holder.findView(ResourceIds.getViewId(activity, "ll_voucher"));
            holder.setText2(ResourceIds.getViewId(activity, "item_money"),"￥"+vocerBean.getMoney());
            holder.setText2(ResourceIds.getViewId(activity, "item_detail"),"满"+vocerBean.getUse_money()+"可用");
            holder.setText2(ResourceIds.getViewId(activity, "tv_mark"),""+vocerBean.getRemark());
            holder.setText2(ResourceIds.getViewId(activity, "time_lingqu"),"有效期："+vocerBean.getStart_date()+"-"+vocerBean.getExpire_date());

            vocer.setVisibility(View.GONE);

        }
    }
}
