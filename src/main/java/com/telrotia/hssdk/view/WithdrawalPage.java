/*
 * Shows a withdrawal dialog: onCreateView binds the views, then asks the server through
 * ToastHelper.fetchWithdrawIndex for the balance and the list of withdrawal amounts. The response
 * fills txList and balance, and initTabs builds one tappable amount tab per entry in
 * buttonContainer. Tapping a tab updates selectedIndex and totalPrice, which the submit button
 * reads to decide whether to send a withdrawal request for the selected entry. Dismissing the
 * dialog resets ToastHelper.withdrawalShown.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.zenvario.SdkLogger;
import c.g.a.network.ResponseHandler;
import app.zenvario.SdkUtils;
import app.zenvario.AdLogger;
import app.zenvario.ResourceIds;
import client.game.core.ui.ToastHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.notproguard.HSUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class WithdrawalPage extends MyDiagFragment {
    public GridLayout buttonContainer;
    public TextView totalMoneyView;
    /**
     * Tabs are kept in the same order as txList, so a tab's index is also its entry's index.
     */
    public List<TextView> tabViews;
    public int selectedIndex = 0;
    public List<RedPacketEntry.ListBean> txList;
    /**
     * Balance from the last index response; it stays 0 until that response arrives, so no submit
     * passes the balance check before then.
     */
    public float balance;
    public float totalPrice;
    /**
     * Time of the last accepted submit click in milliseconds; it starts at 0, so the first click
     * always passes the 800 ms check.
     */
    public long lastClickTime = 0;
    public TextView tipTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches don't close the dialog; it closes through the close
        // button or after a successful withdrawal.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to be called before content is added to the window, so the title is
        // removed before inflating.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "withdrawal_win"), container, false);
        // tabViews must exist and the views must be bound before the request starts, since the
        // response handler adds tabs and writes tipTextView.
        tabViews = new ArrayList<>();
        bindViews(view);
        loadRedPacketInfo();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ToastHelper.withdrawalShown = false;
    }

    public final void loadRedPacketInfo() {

        ToastHelper.fetchWithdrawIndex(new ResponseHandler(){
            @Override
            public void onSuccess(String data, String msg) {
                // A response that arrives after the fragment has left its activity is dropped,
                // because building the tabs needs getActivity() as a Context.
                if (getActivity() == null) {
                    return;
                }
                RedPacketEntry redPacketEntry = new Gson().fromJson(data, new TypeToken<RedPacketEntry>() {
                }.getType());
                txList = redPacketEntry.getTxList();
                initTabs();
                // The balance is shown in red through an HTML font tag parsed by Html.fromHtml.
                String string = "零钱余额：<font color=\"#FF0000\">" + redPacketEntry.getTotal() + "</font>元";
                tipTextView.setText(Html.fromHtml(string));
                balance = (float) redPacketEntry.getTotal();
            }
        });

    }


    public final void initTabs() {
        // Each tab is tagged with its index, which the click listener parses back to look up the
        // entry.
        for (int i = 0; i < txList.size(); i++) {
            TextView textView = new TextView(getActivity());
            tabViews.add(textView);
            textView.setGravity(android.view.Gravity.CENTER);
            textView.setTag(i);
            // The grey set further down overwrites this orange, so selectTab(0) after the loop
            // re-applies the highlight to the first tab.
            if (i == 0) {
                textView.setSelected(true);
                textView.setTextColor(Color.parseColor("#FC7000"));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    resetTabStyles();
                    selectTab(index);
                    selectedIndex = index;
                    totalPrice = txList.get(index).getMoney();
                    totalMoneyView.setText("￥" + txList.get(index).getMoney());
                }
            });
            textView.setBackground(createNormalBackground());
            // Zero width with a column weight of 1 makes the tabs in a row share the width
            // equally; each tab is 40dp high with 15dp top and left margins.
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(0, HSUtil.dp2px(getActivity(), 40)));
            layoutParams.setGravity(android.view.Gravity.CENTER);
            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            layoutParams.setMargins(HSUtil.dp2px(getActivity(), 15), HSUtil.dp2px(getActivity(), 15), 0, 0);
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(Color.parseColor("#625F5F"));
            textView.setText( txList.get(i).getMoney() + "元");
            textView.setTextSize(12);
            float num = txList.get(i).getMoney();
            // totalPrice ends the loop at the last entry's amount and is reset to the first
            // entry's below; with amounts 0.3, 1 and 5 it passes through each and ends at 0.3.
            totalPrice = num;
            buttonContainer.addView(textView);
        }
        // selectTab tolerates an empty tab list, so it runs before the empty check that skips the
        // price display.
        selectTab(0);
        if (txList.isEmpty()) {
            return;
        }
        totalMoneyView.setText("￥" + txList.get(0).getMoney());
        totalPrice = txList.get(0).getMoney();
    }

    public final void selectTab(int index) {
        GradientDrawable selectedBackground = createSelectedBackground();
        if (tabViews.size() > 0) {
            // index must lie within tabViews; callers pass 0 or a tab's own tag.
            TextView selectedTab = tabViews.get(index);
            selectedTab.setTextColor(Color.parseColor("#FC7000"));
            selectedTab.setBackground(selectedBackground);
        }
    }

    public final GradientDrawable createSelectedBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#1aff6b00"));
        gradientDrawable.setCornerRadius(HSUtil.dp2px(getActivity(), 5));
        return gradientDrawable;
    }

    public final void resetTabStyles() {
        // All tabs get grey text and share this one background instance, and then the tapped tab
        // is highlighted.
        GradientDrawable normalBackground3 = createNormalBackground();
        if (tabViews.size() > 0) {
            for (TextView textView : tabViews) {
                textView.setTextColor(Color.parseColor("#625F5F"));
                textView.setBackground(normalBackground3);
            }
        }
    }

    public final GradientDrawable createNormalBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#D0D0D0"));
        gradientDrawable.setCornerRadius(HSUtil.dp2px(getActivity(), 5));
        return gradientDrawable;
    }

    public final void bindViews(View view) {
        tipTextView = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "tip_text1"));

        ImageView closeButton = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "close_btn"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView windowTitle = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "title"));
        TextView withdrawalType = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "withdrawal_type"));
        totalMoneyView = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "total_money"));
        TextView withdrawalSubmitBtn = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_submit"));
        buttonContainer = view.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_container1"));
        withdrawalSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();  // 获取实例
                long nowTime = calendar.getTimeInMillis();  // 获取当前时间

                // 防止重复点击
                if (nowTime - lastClickTime > 800) {
                    lastClickTime = nowTime;

                    // Nothing happens until the amount list has loaded with at least one entry.
                    if (txList != null && txList.size() > 0) {

                        SdkLogger.logDebug("当前的零钱余额" + balance + "总价：" + totalPrice);

                        // With balance 0.5 and a selected amount of 1, no request is sent and an
                        // insufficient-balance tip is shown.
                        if (balance >= totalPrice) {
                            // Sends the selected entry's num; on success
                            // ToastHelper.refreshSuspended runs, the server's message appears in a
                            // TipWin and this dialog closes, while failures go to the base handler
                            // and are logged.
                            ToastHelper.fetchWithdrawDeposits(txList.get(selectedIndex).getNum(),new ResponseHandler(){
                                @Override
                                public void onSuccess(String data, String msg) {
                                    ToastHelper.refreshSuspended();
                                    new TipWin().setTitle("")
                                            .setContent(msg)
                                            .show(getActivity().getFragmentManager(), "TipWin");
                                    dismiss();
                                }

                                @Override
                                public void handleResultCode(final String resultCode, final String msg, final String data) {
                                    super.handleResultCode(resultCode, msg, data);
                                    SdkLogger.logDebug("http请求返回参数==========onFailed=====：" + resultCode + msg + data);
                                }
                            });
                        } else {
                            SdkUtils.showTip("零钱不足无法提现");
                        }
                    }

                } else {
                    AdLogger.logDebug("当前点击提现按钮过快");
                }
            }
        });
    }
}
