/*
 * Shows a dialog that cannot be cancelled, for exchanging a pocket-money balance into platform
 * coins. onCreateView inflates exchange_win, binds the views, then requests the option list
 * through ToastHelper. Gson parses the response into RedPacketEntry, which fills the balance text
 * and one grid tab per coin option. Tabs track the selected index and its price. The submit button
 * sends the selected option's num to ToastHelper.exchangeCoin only when the balance covers the
 * price.
 */
package com.telrotia.hssdk.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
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
import app.zenvario.ResourceIds;
import client.game.core.ui.ToastHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.notproguard.HSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExchangePage extends MyDiagFragment {

    public TextView tipView, totalMoneyView;//零钱提示、提现总金额
    public GridLayout buttonContainer;//兑换选项容器
    public List<RedPacketEntry.ListBean> coinList;
    /**
     * Index into both coinList and tabViews; it starts at 0 to match the first tab, which
     * buildTabs highlights.
     */
    public int selectedIndex = 0;//默认选中索引
    public List<TextView> tabViews;//选择框视图集合
    /**
     * Money of the selected option and the balance from the server, compared on submit; both stay
     * 0 until data loads.
     */
    public float price = 0f;
    public float balance = 0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches do not close the dialog; only the close button or a
        // successful exchange dismisses it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.getLayoutId(getActivity().getApplicationContext(), "exchange_win"), container, false);
        // Created before loadData so that buildTabs has a list to append to when the response
        // arrives.
        tabViews = new ArrayList<>();
        bindViews(view);
        // Runs after bindViews because the response handler writes to tipView, totalMoneyView and
        // buttonContainer.
        loadData();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resets the shared ToastHelper flag on every way the dialog can close.
        ToastHelper.exchangeShown = false;
    }

    //加载零钱兑换数据
    public final void loadData() {
        ToastHelper.fetchExchangeCoinIndex(new ResponseHandler() {
            @Override
            public void onSuccess(String rep, String msg) {
                // The response may arrive after the fragment has detached; buildTabs needs
                // getActivity() to create tabs, so the result is dropped in that case.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                RedPacketEntry data = gson.fromJson(rep, new TypeToken<RedPacketEntry>() {
                }.getType());
                coinList = data.getCoinList();
                buildTabs();
                // Html markup shows the total in red; for a total of 12.5 the label reads
                // 零钱余额：12.5元 with the number in red.
                String textSrc = "零钱余额：<font color=\"#FF0000\">" + data.getTotal() + "</font>元";
                tipView.setText(Html.fromHtml(textSrc));
                balance = (float) data.getTotal();
            }
        });
    }
    //创建零钱兑换选项
    public final void buildTabs() {
        for (int i = 0; i < coinList.size(); i++) {
            TextView tab = new TextView(getActivity());
            tabViews.add(tab);

            tab.setGravity(Gravity.CENTER);//文字居中
            // The tag holds the position, so the click listener can find which option was tapped.
            tab.setTag(i);
            if (i == 0) {
                tab.setSelected(true);
                tab.setTextColor(Color.parseColor("#FC7000"));
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears every tab, then highlights the tapped one and copies its money into
                    // price and the total label.
                    int selectedIndex = Integer.parseInt(v.getTag().toString());
                    resetTabStyles();
                    highlightTab(selectedIndex);
                    ExchangePage.this.selectedIndex = selectedIndex;
                    totalMoneyView.setText("￥" + coinList.get(selectedIndex).getMoney());
                    price = coinList.get(selectedIndex).getMoney();
                }
            });

            tab.setBackground(createNormalDrawable());
            // Width 0 with column weight 1 makes the tabs share the row width equally; height is
            // fixed at 40dp, with 15dp left and top margins.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(new ViewGroup.LayoutParams(0, HSUtil.dp2px(getActivity(), 40)));
            params.setGravity(Gravity.CENTER);//在格子中居中
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.setMargins(HSUtil.dp2px(getActivity(), 15), HSUtil.dp2px(getActivity(), 15), 0, 0);
            tab.setLayoutParams(params);

            tab.setTextColor(Color.parseColor("#625F5F"));
            tab.setText(coinList.get(i).getCoin() + "平台币");
            tab.setTextSize(12);

            buttonContainer.addView(tab);


        }
        // Every tab leaves the loop with grey text and the normal background, so the first tab's
        // selected look is applied here; with no options highlightTab does nothing and price stays
        // 0.
        highlightTab(0);
        if (tabViews.size() > 0) {
            totalMoneyView.setText("￥" + coinList.get(0).getMoney());  //提现总金额
            price = coinList.get(0).getMoney();
        }
    }
    //高亮选中的选项
    public final void highlightTab(int index) {
        GradientDrawable drawable = createSelectedDrawable();
        // An empty list is skipped; otherwise index must lie within tabViews.
        if (tabViews.size() > 0) {
            TextView tab = tabViews.get(index);
            tab.setTextColor(Color.parseColor("#FC7000"));
            tab.setBackground(drawable);
        }
    }

    public final void resetTabStyles() {
        GradientDrawable drawable = createNormalDrawable();
        if (tabViews.size() > 0) {
            // One drawable instance is shared by every tab.
            for (TextView view : tabViews) {
                view.setTextColor(Color.parseColor("#625F5F"));
                view.setBackground(drawable);
            }
        }
    }

    public final GradientDrawable createSelectedDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Mostly transparent orange fill with 5dp rounded corners.
        gradientDrawable.setColor(Color.parseColor("#1aff6b00"));
        gradientDrawable.setCornerRadius(HSUtil.dp2px(getActivity(), 5));
        return gradientDrawable;
    }

    public final GradientDrawable createNormalDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#D0D0D0"));
        gradientDrawable.setCornerRadius(HSUtil.dp2px(getActivity(), 5));
        return gradientDrawable;
    }


    public final void bindViews(View v) {
        tipView = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "tip_text2"));
        ImageView closeBtn = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "close_btn"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tv_title = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "title"));
        TextView withdrawal_type = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "withdrawal_type"));
        totalMoneyView = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "total_money"));
        TextView btnSubmit = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_submit"));
        buttonContainer = v.findViewById(ResourceIds.getViewId(getActivity().getApplicationContext(), "btn_container1"));
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the options have loaded.
                if (coinList != null && coinList.size() > 0) {
                    SdkLogger.logDebug("当前的零钱余额" + balance + "总价：" + price);
                    // A float comparison: a balance of 5.0 against a price of 6.0 shows the
                    // shortfall tip and makes no server call.
                    if (balance >= price) {
                        ToastHelper.exchangeCoin(coinList.get(selectedIndex).getNum(), new ResponseHandler() {
                            @Override
                            public void onSuccess(String rep, String msg) {

                                // On success the suspended window is refreshed, the server message
                                // is shown in a TipWin with an empty title, and then this dialog
                                // closes.
                                ToastHelper.refreshSuspended();
                                TipWin tw = new TipWin();
                                tw.setTitle("").setContent(msg);
                                tw.show(getActivity().getFragmentManager(), "TipWin");
                                dismiss();
                            }
                        });
                    } else {
                        SdkUtils.showTip("零钱不足无法兑换");
                    }
                }
            }
        });
    }
}
