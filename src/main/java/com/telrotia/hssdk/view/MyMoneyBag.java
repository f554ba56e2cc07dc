/*
 * Builds a wallet panel from an inflated layout whose behaviour is fixed by the int type passed to
 * the constructor. The constructor binds the child views and wires their click handlers, then
 * requests data, and only then attaches the layout. For type 0 the fetched entry fills the amount
 * view and the rule string. Other types never load anything and show tipText in the help dialog, a
 * public field this class never assigns. The withdraw handler reads the amount text at click time,
 * so it sees whatever the last fetch wrote.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.g.a.network.ResponseHandler;
import client.game.core.ui.ToastHelper;
import app.zenvario.ResourceIds;
import app.zenvario.SdkUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.entity.RedPacketEntry;
import com.telrotia.hssdk.notproguard.HSSDK;

public class MyMoneyBag extends RelativeLayout {
    public TextView moneyView;
    public int type;
    public String rule;
    public String tipText;
    public TextView rechargeView;

    public MyMoneyBag(Context context, int type) {
        super(context);
        // Inflated with a null root so it stays detached until addView at the end of the
        // constructor.
        View view = View.inflate(getContext(), ResourceIds.getLayoutId(getContext().getApplicationContext(), "my_money_bag"), null);
        this.type = type;
        initViews(view,type);
        // initViews must run first because setData writes moneyView, which initViews assigns.
        getData();
        addView(view);
    }
    private void setData(RedPacketEntry detailEntry) {
        // Appending an empty string turns the total into text, and the withdraw check later
        // compares that text literally.
        moneyView.setText(detailEntry.getTotal()+"");
        rule = detailEntry.getRule();
    }

    public void getData() {
        // Only type 0 loads its balance and rule text from the server
        if (type == 0) {
            ToastHelper.fetchTxIndex(new ResponseHandler() {
                @Override
                public void onSuccess(String response, String message) {
                    // The whole response body is parsed as one RedPacketEntry through a TypeToken.
                    RedPacketEntry list = new Gson().fromJson(response, new TypeToken<RedPacketEntry>() {
                    }.getType());
                    setData(list);
                }

            });
        }
    }

    /**
     * The type parameter carries the same value as the field, and the click listeners below
     * capture this parameter rather than the field.
     */
    public final void initViews(View view, int type) {
        rechargeView = (TextView) view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"chongzhi_coin"));
        TextView withdrawView =  view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"tixian"));
        TextView titleTextView = (TextView) view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"title"));
        Button questionMarkView = (Button) view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"wenti"));
        moneyView = view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"money"));
        ImageView iconView = (ImageView) view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(),"icon"));
        TextView pay_record = view.findViewById(ResourceIds.getViewId(getContext().getApplicationContext(), "pay_record"));
        pay_record.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                ToastHelper.showWradRecord(type);
            }
        });
        // Type 0 hides the recharge view, so the type-0 branch of its click handler runs only if
        // the view is made visible again.
        if (type == 0) {
            rechargeView.setVisibility(GONE);
        }
        rechargeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    ToastHelper.showExchange();
                } else {
                    ToastHelper.showRechargeCoin();
                }
            }
        });
        withdrawView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Withdrawal is blocked with a tip only when the amount text reads exactly "0" or
                // "0.00". Any other text, for example "0.0", goes on to the withdrawal screen.
                if (moneyView.getText().equals("0") || moneyView.getText().equals("0.00")) {
                    SdkUtils.showTip("零钱不足，无法提现");
                    return;
                }
                ToastHelper.showWithdrawal();
            }
        });
        questionMarkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 shows the server-supplied rule, which stays null until a fetch succeeds.
                // Other types show tipText.
                if (type == 0) {
                    new TipWin()
                            .setTitle("说明")
                            .setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
                            .setContent(rule)
                            .show(HSSDK.getA().getFragmentManager(), "TipWin");
                } else {
                    new TipWin()
                            .setTitle("说明")
                            .setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START)
                            .setContent(tipText)
                            .show(HSSDK.getA().getFragmentManager(), "TipWin");
                }
            }
        });
    }
}
